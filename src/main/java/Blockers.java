/**
 * Blockers: boxes in pixels (x, y, w, h). While enabled, shots are tested against them and
 * against Walls and Shields, and a burst fires one shot instead of three.
 */
public final class Blockers {
    static boolean enabled;
    static int count;
    static int[] x = new int[8];
    static int[] y = new int[8];
    static int[] w = new int[8];
    static int[] h = new int[8];

    /** fx and fy are a shot's position in fixed point; both shot modes are stopped. */
    static boolean hitTest(int fx, int fy, int mode) {
        return Bumpers.contains(fx, fy, count, x, y, w, h);
    }
}
