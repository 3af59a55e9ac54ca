import javax.microedition.lcdui.Graphics;

/**
 * Pickups: objects on the play field, sprite kind at x, y (pixels, centre); a blast removes them.
 */
public final class Pickups {
    static int count;
    static int[] kind = new int[8];
    static int[] x = new int[8];
    static int[] y = new int[8];

    static void reset() {
        count = 0;
    }

    /** Removes every object within r pixels of (cx, cy). */
    static void hitArea(int cx, int cy, int r) {
        count = removeWithin(cx, cy, r, count, kind, x, y);
    }

    static void draw(Graphics g, int offsetX, int offsetY) {
        drawAll(g, offsetX, offsetY, count, kind, x, y);
    }

    /** Removes the objects within r pixels of (cx, cy) from the first count; gives the new count. */
    static int removeWithin(int cx, int cy, int r, int count, int[] kind, int[] x, int[] y) {
        for (int i = count - 1; i >= 0; i--) {
            int dx = cx - x[i];
            int dy = cy - y[i];
            if (dx * dx + dy * dy < r * r) {
                --count;
                kind[i] = kind[count];
                x[i] = x[count];
                y[i] = y[count];
            }
        }
        return count;
    }

    static void drawAll(Graphics g, int offsetX, int offsetY, int count, int[] kind, int[] x, int[] y) {
        for (int i = 0; i < count; i++) {
            DrawUtil.drawImage(g, kind[i], x[i] + offsetX, y[i] + offsetY, Graphics.HCENTER | Graphics.VCENTER);
        }
    }
}
