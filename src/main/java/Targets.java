/**
 * The four targets: corner at x, y (pixels), drawn with sprite, standing while life is above 0.
 */
public final class Targets {
    static int[] life = new int[4];
    static int[] x = new int[4];
    static int[] y = new int[4];
    static int sprite;

    static void hit(int target) {
        if (life[target] > 0) {
            --life[target];
        }
    }
}
