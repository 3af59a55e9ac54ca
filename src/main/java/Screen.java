// The canvas under the name BattleScene, ObjectRenderer, LevelLoader2 and LoadingScreen use:
// every Screen.x is the static GameCanvas.x.
public final class Screen extends GameCanvas {

    private Screen() {
    }
}
