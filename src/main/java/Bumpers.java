/**
 * Bumpers: boxes in pixels (x, y, w, h) that stop shots and the aim ray.
 */
public final class Bumpers {
    static int count;
    static int[] x = new int[8];
    static int[] y = new int[8];
    static int[] w = new int[8];
    static int[] h = new int[8];

    /** fx and fy are a shot's position in fixed point. */
    static boolean hitTest(int fx, int fy) {
        return contains(fx, fy, count, x, y, w, h);
    }

    /** Whether the shot at (fx, fy), fixed point, lies in one of the first count boxes. */
    static boolean contains(int fx, int fy, int count, int[] x, int[] y, int[] w, int[] h) {
        int px = FixedMath.toIntTruncated(fx);
        int py = FixedMath.toIntTruncated(fy);
        for (int i = 0; i < count; i++) {
            if (px >= x[i] && px < x[i] + w[i] && py >= y[i] && py < y[i] + h[i]) {
                return true;
            }
        }
        return false;
    }

    /**
     * Casts the ray from (x1, y1) to (x2, y2) in pixels. The nearest bumper it meets, at a fraction
     * t (fixed point) of the ray with t * bound below max, is a hit: its point goes to RayHit.point.
     */
    static boolean rayCast(int x1, int y1, int x2, int y2, int bound, int max) {
        int dx = x2 - x1;
        int dy = y2 - y1;
        long best = -1;
        for (int i = 0; i < count; i++) {
            long enter = 0;
            long exit = 16384;
            int[] p = {-dx, dx, -dy, dy};
            int[] q = {x1 - x[i], x[i] + w[i] - x1, y1 - y[i], y[i] + h[i] - y1};
            boolean miss = false;
            for (int k = 0; k < 4 && !miss; k++) {
                if (p[k] == 0) {
                    miss = q[k] < 0;
                } else {
                    long r = ((long) q[k] << 14) / p[k];
                    if (p[k] < 0) {
                        enter = Math.max(enter, r);
                    } else {
                        exit = Math.min(exit, r);
                    }
                }
            }
            if (!miss && enter <= exit && enter * bound < max && (best == -1 || enter < best)) {
                best = enter;
            }
        }
        if (best == -1) {
            return false;
        }
        RayHit.point[0] = x1 + (int) (dx * best >> 14);
        RayHit.point[1] = y1 + (int) (dy * best >> 14);
        return true;
    }
}
