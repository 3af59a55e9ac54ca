/**
 * Tutorial hints: the play code names the hint it would give; nothing is kept of it.
 */
public final class Hints {
    static void show(int id) {
    }
}
