// Records sprite draws while Tiles.mode asks for it (GameCanvas.drawSprite); mode 0 records nothing.
final class DrawRecorder {
    static int count;
    static int lastType;
    static int lastGroup;
    static int lastSprite;
    static int lastX;
    static int lastY;
    static int lastId;
    static int lastAnchor;

    static void dispatch(int type, int group, int sprite, int x, int y, int id, int anchor) {
        if (type == 0) return;
        lastType = type;
        lastGroup = group;
        lastSprite = sprite;
        lastX = x;
        lastY = y;
        lastId = id;
        lastAnchor = anchor;
        count++;
    }
}
