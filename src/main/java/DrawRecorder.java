// Hands on sprite draws while Tiles.mode asks for it (GameCanvas.drawSprite); nothing keeps them.
final class DrawRecorder {
    static void dispatch(int type, int group, int sprite, int x, int y, int id, int anchor) {
    }
}
