// The staged loader. A load is a list of steps run one stage a frame while the loading screen
// shows: the start-up load (GameCanvas.initialize) and the level load (GameController's step()
// calls). A step's job may need several stages; isStage tells which one runs, advance ends the step.
final class Loader {
    static final int STARTUP = 0;
    static final int LEVEL = 1;

    // Sprites loaded per stage of the start-up load.
    private static final int SPRITES_PER_STAGE = 40;

    // A load runs: the loading screen shows and the play field is not drawn behind the menus.
    static boolean loading = false;
    // A load runs: the soft keys are not handled.
    static boolean busy = false;
    // A load runs: the loop does not wait between frames, and hiding the canvas neither pauses
    // the sound nor counts as an interruption.
    static boolean frameSkip = false;

    private static int job;
    private static int step;
    private static int stage;
    private static int stepCount;
    private static int spriteId;

    static void begin(int what) {
        job = what;
        step = 0;
        stage = 0;
        spriteId = 0;
        stepCount = what == STARTUP ? 4 + (GameCanvas.sprites.length + SPRITES_PER_STAGE - 1) / SPRITES_PER_STAGE : 8;
        loading = true;
        busy = true;
        frameSkip = true;
        if (what == LEVEL) {
            LevelLogic.levelReady = false;
            // A fresh play state for the level, which in mode 0 becomes the saved level
            // (savedLevel); the score is kept by Levels.carryOver (nextLevel, the save's read).
            GameController.setLevel(GameController.currentLevel, GameController.battleMode);
        }
    }

    static boolean isStage(int n) {
        return stage == n;
    }

    // Ends the running step; the next stage starts the next one.
    static void advance() {
        step++;
        stage = 0;
    }

    // Ends the running load.
    static void flush() {
        loading = false;
        busy = false;
        frameSkip = false;
        step = stepCount;
    }

    // How far the running load has come, in percent.
    static int currentValue() {
        if (!loading) return 100;
        return step * 100 / stepCount;
    }

    // One stage of the level load; the first call starts it.
    static void step() {
        if (!loading || job != LEVEL) {
            begin(LEVEL);
        }
        stage++;
        int level = GameController.currentLevel;
        switch (step) {
        case 0:
            LevelLogic.enterLevel(level);
            advance();
            break;
        case 1:
            LevelLogic.initFlags(level);
            advance();
            break;
        case 2:
            LevelLogic.updateFlags();
            advance();
            break;
        case 3:
            GameRenderer2.loadResources();
            break;
        case 4:
            GameRenderer2.loadSprites();
            break;
        case 5:
            GameController.prepareLevel(level, LevelInfo.wave);
            advance();
            break;
        case 6:
            GameRenderer2.finishLoading();
            break;
        default:
            // the level is ready: the load ends, then the level's first state begins
            LevelLogic.resetLevel();
            LevelLogic.flushPending();
            LevelLogic.startFirstState();
            break;
        }
    }

    // One stage of the start-up load; the last one closes the loading screen.
    static void stepStartup() {
        stage++;
        if (step == 0) {
            OverlayRenderer.buildAlphaImages(32, 32, "ZP<(\u0014");
            advance();
        } else if (step == 1) {
            GameCanvas.loadStrings();
            // the record keeps the language of the string table (Game.langIndex)
            FontRenderer.textStyle = Game.langIndex;
            advance();
        } else if (step == 2) {
            GameController.initialize();
            SpriteScene.initSpeeds();
            advance();
        } else if (spriteId < GameCanvas.sprites.length) {
            int end = Math.min(spriteId + SPRITES_PER_STAGE, GameCanvas.sprites.length);
            for (; spriteId < end; spriteId++) {
                Resources.load(spriteId);
            }
            advance();
        } else {
            flush();
            RenderSwitch.switchRenderer();
            // the saved record (Game.hasSavedState) is read back over the defaults initialize set, or a new one is made
            Game.startNewGame();
            GameCanvas.showFirstScreen();
        }
    }

    static boolean isStartup() {
        return job == STARTUP;
    }
}
