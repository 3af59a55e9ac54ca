import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/**
 * Tutorial hints in play: on level 2 the first launcher with two different balls opens hint 1
 * over the stopped level, and the first half turn of the launcher opens hint 2; fire goes back to
 * play, and a hint once shown does not come again.
 */
public class HintTest {

    @Test
    public void eachHintOpensOnceOverTheStoppedLevel() {
        Emulator.start();
        // a new run: no hint shown yet
        Hints.shown = new boolean[3];
        LauncherTest.play(0, 1);
        Emulator.onGameThread(new Runnable() {
            public void run() {
                for (int i = 0, k = 0; i < Units.MAX_UNITS; i++) {
                    if (Units.active[i]) Units.group[i] = k++ % 2;
                }
                BattleScene.currentKind = 0;
                BattleScene.pendingKind = 1;
            }
        });
        MenuTest.waitScreen(41);
        int time = Timing.levelTime;
        Emulator.waitFrames(10);
        assertEquals(time, Timing.levelTime);

        Emulator.pressAction(Canvas.FIRE);
        MenuTest.waitScreen(-1);
        assertEquals(0, Levels.shotsFired);
        Emulator.pressAction(Canvas.UP);
        assertEquals(1, BattleScene.currentKind);
        assertEquals(-1, GameCanvas.currentScreen);

        Emulator.pressAction(Canvas.DOWN);
        MenuTest.waitScreen(41);
        Emulator.pressAction(Canvas.FIRE);
        MenuTest.waitScreen(-1);
        int angle = BattleScene.orbitAngle;
        Emulator.pressAction(Canvas.DOWN);
        assertEquals((angle + 51471) % 102942, BattleScene.orbitAngle);
        assertEquals(-1, GameCanvas.currentScreen);
    }
}
