/**
 * Tutorial hints: each is given once a game; shown holds the ids already given.
 */
public final class Hints {
    static boolean[] shown = new boolean[3];

    static void show(int id) {
        shown[id] = true;
    }
}
