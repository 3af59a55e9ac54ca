import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

// The sound effects and the sound option (the first item of the options screen).
public class SoundTest {
    static int played(final int id) {
        Sound.lastPlayed = -1;
        PauseTest.onGameThread(new Runnable() {
            public void run() {
                GameCanvas.triggerEvent(id);
            }
        });
        Emulator.waitFrames(2);
        return Sound.lastPlayed;
    }

    @Test
    public void effectsPlayWhileTheSoundOptionIsOnAndNotAfterItIsTurnedOff() {
        Emulator.start();
        Emulator.mainMenu();
        PauseTest.onGameThread(new Runnable() {
            public void run() {
                Sound.enabled = true;
                SceneManager.savedOption = 0;
                Game.showOptions();
            }
        });
        assertEquals(9, played(9));
        Emulator.pressAction(Canvas.FIRE);
        assertFalse(Sound.enabled);
        assertEquals(1, SceneManager.savedOption);
        assertEquals(-1, played(9));
        Emulator.pressAction(Canvas.FIRE);
        assertTrue(Sound.enabled);
        assertEquals(0, PauseTest.savedOption());
    }
}
