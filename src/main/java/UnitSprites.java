import javax.microedition.lcdui.Image;

/**
 * The ball images: for each of Palette.colorCount kinds, 9 directions (0 to 8 of 16; 9 to 15 are
 * drawn mirrored) of 8 roll frames, at kind * 72 + direction * 8 + frame.
 */
final class UnitSprites {
    static Image[] frames;

    // The image of each ball kind, in the kind order of SlotTables.pickedImages (the same ids as the
    // local table beside SlotTables.particleTypes). The image table holds one picture per kind, so
    // every direction and roll frame of a kind shows it.
    private static final int[] KIND_IMAGES = {159, 160, 162, 163, 161};

    // Fills frames from the image table (GameRenderer2.loadSprites, while a level loads).
    static void load() {
        frames = new Image[KIND_IMAGES.length * 72];
        for (int i = 0; i < frames.length; i++) {
            int id = KIND_IMAGES[i / 72];
            Resources.load(id);
            frames[i] = (Image) GameCanvas.sprites[id].image;
        }
    }
}
