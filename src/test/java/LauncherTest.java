import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/**
 * The launcher in play, used with the keys: left and right held turn the aim, up swaps the
 * current and the next colour, fire shoots; the shot joins the chain and three of its colour pop.
 */
public class LauncherTest {

    /** Starts a level of a mode from the main menu and waits until the chain rolls. */
    static void play(final int mode, final int level) {
        ChainTest.onGameThread(new ChainTest.Body() {
            public void run() {
                SceneManager.sceneMode = false;
                GameCanvas.showScreen(4);
                GameCanvas.startStage(mode, false, level);
            }
        });
        Emulator.waitUntil(new Emulator.Condition() {
            public boolean holds() {
                return GameController.gameState == 1 && Units.ready && BattleScene.currentKind != -1;
            }
        }, 30000);
    }

    /** Holds a key until the aim has turned, and returns the turn. */
    static int hold(int gameAction) {
        final int before = BattleScene.orbitAngle;
        int key = Emulator.keyOf(gameAction);
        GameCanvas.instance.keyPressed(key);
        Emulator.waitUntil(new Emulator.Condition() {
            public boolean holds() {
                return BattleScene.orbitAngle != before;
            }
        }, 3000);
        GameCanvas.instance.keyReleased(key);
        Emulator.sleep(100);
        return turn(before, BattleScene.orbitAngle);
    }

    /** The ball furthest along track 0 that is on screen. */
    static int front() {
        int front = -1;
        for (int i = 0; i < Units.MAX_UNITS; i++) {
            if (Units.active[i] && Units.pathOf(i) == 0 && Units.position[i] >= 0
                    && (front == -1 || Units.position[i] > Units.position[front])) front = i;
        }
        return front;
    }

    /** The turn from one aim angle to another, within half a turn either way (102942 a turn). */
    static int turn(int from, int to) {
        return ((to - from) % 102942 + 102942 + 51471) % 102942 - 51471;
    }

    @Test
    public void leftAndRightHeldTurnTheAimUpSwapsTheColours() {
        play(0, 0);
        assertTrue(hold(Canvas.LEFT) < 0);
        assertTrue(hold(Canvas.RIGHT) > 0);

        final int[] kinds = {0, 1};
        ChainTest.onGameThread(new ChainTest.Body() {
            public void run() {
                for (int i = 0, k = 0; i < Units.MAX_UNITS; i++) {
                    if (Units.active[i]) Units.group[i] = kinds[k++ % 2];
                }
                BattleScene.currentKind = 0;
                BattleScene.pendingKind = 1;
            }
        });
        Emulator.pressAction(Canvas.UP);
        assertEquals(kinds[1], BattleScene.currentKind);
        assertEquals(kinds[0], BattleScene.pendingKind);
    }

    @Test
    public void aShotAtTwoBallsOfItsColourJoinsThemAndTheThreePop() {
        play(0, 0);
        Emulator.waitUntil(new Emulator.Condition() {
            public boolean holds() {
                return Units.position[front()] > 60 << 14;
            }
        }, 10000);
        final int[] before = new int[2];
        ChainTest.onGameThread(new ChainTest.Body() {
            public void run() {
                int ball = front();
                int kind = BattleScene.currentKind;
                for (int i = 0; i < Units.MAX_UNITS; i++) {
                    if (Units.active[i]) Units.group[i] = (kind + 1 + i % 2) % Palette.colorCount;
                }
                Units.group[ball] = kind;
                for (int i = 0; i < Units.MAX_UNITS; i++) {
                    if (Units.active[i] && Units.position[i] == Units.position[ball] - Units.SPACING) Units.group[i] = kind;
                }
                int angle = FixedMath.atan2((Units.posY[ball] - BattleScene.baseY) << 14, (Units.posX[ball] + 4 - BattleScene.baseX) << 14);
                BattleScene.setOrbitAngle(angle < 0 ? angle + 102942 : angle);
                before[0] = Levels.score;
                before[1] = Levels.progress;
            }
        });
        Emulator.pressAction(Canvas.FIRE);
        Emulator.waitUntil(new Emulator.Condition() {
            public boolean holds() {
                return Levels.progress >= before[1] + 3;
            }
        }, 5000);
        assertEquals(1, Levels.shotsFired);
        assertTrue(Levels.score >= before[0] + 30);
    }
}
