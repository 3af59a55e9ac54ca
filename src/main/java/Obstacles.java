import javax.microedition.lcdui.Graphics;

/**
 * Obstacles: objects on the play field, sprite kind at x, y (pixels, centre); a blast removes them.
 */
public final class Obstacles {
    static int count;
    static int[] kind = new int[8];
    static int[] x = new int[8];
    static int[] y = new int[8];

    /** Removes every object within r pixels of (cx, cy). */
    static void hitArea(int cx, int cy, int r) {
        count = Pickups.removeWithin(cx, cy, r, count, kind, x, y);
    }

    static void draw(Graphics g, int offsetX, int offsetY) {
        Pickups.drawAll(g, offsetX, offsetY, count, kind, x, y);
    }
}
