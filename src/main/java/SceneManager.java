// Screen bookkeeping kept beside the canvas's current screen (GameCanvas.currentScreen).
public final class SceneManager {

    // True while a game is under way: the canvas then paints the play field when no screen is open.
    static boolean sceneMode;

    // The option value kept in the save record.
    static int savedOption;

    // The screen that follows the one the shutter closed over (-1: the play field).
    static int pendingScene = -1;

    // Screens the shutter has closed over.
    static boolean[] visited = new boolean[GameCanvas.screenParams.length];

    // What the shutter hands over to once closed (SpriteScene.update): 37 opens 70; 4, 8, 9 and 10 start play.
    static int followingScene(int scene) {
        if (scene == 24) scene = GameCanvas.previousScreen;
        return scene == 37 ? 70 : -1;
    }
}
