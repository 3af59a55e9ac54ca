/**
 * Obstacles: objects at x, y (pixels) that a blast removes.
 */
public final class Obstacles {
    static int count;
    static int[] x = new int[8];
    static int[] y = new int[8];

    /** Removes every object within r pixels of (cx, cy). */
    static void hitArea(int cx, int cy, int r) {
        for (int i = count - 1; i >= 0; i--) {
            int dx = cx - x[i];
            int dy = cy - y[i];
            if (dx * dx + dy * dy < r * r) {
                --count;
                x[i] = x[count];
                y[i] = y[count];
            }
        }
    }
}
