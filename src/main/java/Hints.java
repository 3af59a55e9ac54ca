/**
 * Tutorial hints: the play code asks for hint 1 (swapping the launcher's balls) and hint 2
 * (turning the launcher half round). Each opens the hint screen 41 over the stopped level the
 * first time it is asked for in a run.
 */
public final class Hints {
    static boolean[] shown = new boolean[3];

    static void show(int id) {
        if (shown[id]) return;
        shown[id] = true;
        // the hint's texts: the string table holds one for each hint, under the hint's id
        GameCanvas.messageType = id;
        GameCanvas.messageArg = id;
        GameCanvas.showScreen(41);
    }
}
