// Screen bookkeeping kept beside the canvas's current screen (GameCanvas.currentScreen).
public final class SceneManager {

    // True while a game is under way: the canvas then paints the play field when no screen is open.
    static boolean sceneMode;

    // The option value kept in the save record.
    static int savedOption;
}
