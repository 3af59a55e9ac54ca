/**
 * Shields: boxes in pixels (x, y, w, h) that stop shots while Blockers are enabled.
 */
public final class Shields {
    static int count;
    static int[] x = new int[8];
    static int[] y = new int[8];
    static int[] w = new int[8];
    static int[] h = new int[8];

    /** fx and fy are a shot's position in fixed point. */
    static boolean hitTest(int fx, int fy) {
        return Bumpers.contains(fx, fy, count, x, y, w, h);
    }
}
