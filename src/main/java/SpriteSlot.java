// One entry of the canvas's sprite table (GameCanvas.sprites): the decoded image and the keys
// loadSprite compares to share an image between entries.
final class SpriteSlot {
    Object image;
    int mask;
    int opaqueFlags;
    // bit 0: mirror horizontally, bit 1: mirror vertically (drawSprite)
    byte flags;
}
