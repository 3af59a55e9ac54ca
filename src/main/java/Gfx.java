import javax.microedition.lcdui.Graphics;

public final class Gfx {

    // The full canvas area (the soft-key bar is hidden while the shutter covers it).
    static int width = GameCanvas.fixedWidth;
    static int height = GameCanvas.fixedHeight;

    static int spriteWidth(int id) {
        return GameCanvas.getSpriteWidth(id);
    }

    static int spriteHeight(int id) {
        return GameCanvas.getSpriteHeight(id);
    }

    static void fillBackground(Graphics g, int x, int y, int w, int h) {
        g.setColor(0);
        RotatedGraphics.fillRect(g, x, y, w, h);
    }

    // Repeats sprite id from (x, y) over len pixels, each copy overlapping the previous one by overlap pixels.
    static void drawStrip(Graphics g, int id, int x, int y, int len, int overlap, int anchor, boolean horizontal) {
        int size = horizontal ? spriteWidth(id) : spriteHeight(id);
        if (size <= 0) return;

        int step = Math.max(1, size - overlap);
        for (int pos = 0; pos < len; pos += step) {
            if (horizontal) {
                RotatedGraphics.drawSprite(g, id, x + pos, y, anchor);
            } else {
                RotatedGraphics.drawSprite(g, id, x, y + pos, anchor);
            }
        }
    }
}
