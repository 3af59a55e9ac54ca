/**
 * Walls: boxes in pixels (x, y, w, h) that stop shots while Blockers are enabled.
 */
public final class Walls {
    static int count;
    static int[] x = new int[8];
    static int[] y = new int[8];
    static int[] w = new int[8];
    static int[] h = new int[8];

    /** fx and fy are a shot's position in fixed point. */
    static boolean hitTest(int fx, int fy) {
        int px = FixedMath.toIntTruncated(fx);
        int py = FixedMath.toIntTruncated(fy);
        for (int i = 0; i < count; i++) {
            if (px >= x[i] && px < x[i] + w[i] && py >= y[i] && py < y[i] + h[i]) {
                return true;
            }
        }
        return false;
    }
}
