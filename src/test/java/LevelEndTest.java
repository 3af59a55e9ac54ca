import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/**
 * How a level ends: cleared (the tally of state 2, the summary screen 37, then the next level or
 * after the last one the ending of state 9), or lost when the chain reaches the hole (state 4,
 * the level end of state 6, then the level again in mode 0 or the score screens in mode 1).
 */
public class LevelEndTest {

    static void waitFor(final int state, long millis) {
        Emulator.waitUntil(new Emulator.Condition() {
            public boolean holds() {
                return GameController.gameState == state;
            }
        }, millis);
    }

    static void waitForScreen(final int screen) {
        Emulator.waitUntil(new Emulator.Condition() {
            public boolean holds() {
                return GameCanvas.currentScreen == screen;
            }
        }, 20000);
    }

    /** Pops the goal's worth of balls at once: the chain is gone, the level is won. */
    static void clearChain() {
        ChainTest.onGameThread(new ChainTest.Body() {
            public void run() {
                Levels.progress = LevelInfo.goal;
                for (int i = 0; i < Units.MAX_UNITS; i++) {
                    Units.remove(i);
                }
            }
        });
    }

    /** Rolls the front ball to half a ball before the hole. */
    static void reachHole() {
        ChainTest.onGameThread(new ChainTest.Body() {
            public void run() {
                Units.position[LauncherTest.front()] = PathTrail.getTrackLength(0) - Units.SPACING / 2;
            }
        });
    }

    @Test
    public void aClearedLevelIsTalliedSummedUpAndTheNextLevelFollows() {
        LauncherTest.play(0, 0);
        int score = Levels.score;
        clearChain();
        waitFor(2, 2000);
        waitForScreen(37);
        // 100 for each 36 pixels of the track
        assertEquals(score + 100 * ((PathTrail.getTrackLength(0) + (36 << 14) - 1) / (36 << 14)), Levels.score);
        score = Levels.score;
        Emulator.pressAction(Canvas.FIRE);
        waitFor(1, 30000);
        assertEquals(1, GameController.currentLevel);
        assertEquals(score, Levels.score);
    }

    @Test
    public void afterTheLastLevelTheEndingShowsThenTheMenu() {
        LauncherTest.play(0, LevelInfo.COUNT - 1);
        clearChain();
        waitForScreen(37);
        Emulator.pressAction(Canvas.FIRE);
        waitFor(9, 10000);
        Emulator.pressAction(Canvas.FIRE);
        waitForScreen(36);
        assertEquals(0, GameController.currentLevel);
        Emulator.pressAction(Canvas.FIRE);
        waitForScreen(4);
        assertFalse(SceneManager.sceneMode);
    }

    @Test
    public void aChainAtTheHoleEndsTheLevelAndMode0PlaysItAgain() {
        LauncherTest.play(0, 2);
        reachHole();
        waitFor(4, 2000);
        waitFor(6, 10000);
        assertEquals(0, GameController.battleMode);
        waitFor(1, 30000);
        assertEquals(2, GameController.currentLevel);
    }

    @Test
    public void aChainAtTheHoleInScoreAttackRanksTheScoreThenTheMenu() {
        LauncherTest.play(1, 3);
        final int best = Levels.entries[3][0][0] + 500;
        ChainTest.onGameThread(new ChainTest.Body() {
            public void run() {
                Levels.score = best;
            }
        });
        reachHole();
        waitFor(4, 2000);
        waitForScreen(38);
        assertEquals(best, Levels.entries[3][0][0]);
        assertEquals(LevelInfo.wave + 1, Levels.entries[3][0][1]);
        Emulator.pressAction(Canvas.FIRE);
        waitForScreen(4);
    }
}
