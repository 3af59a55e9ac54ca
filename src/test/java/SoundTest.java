import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

// The sound option (the first item of the options screen), which turns the sound effects off and on.
public class SoundTest {
    @Test
    public void theSoundOptionTurnsTheEffectsOffAndOn() {
        Emulator.start();
        Emulator.mainMenu();
        Emulator.onGameThread(new Runnable() {
            public void run() {
                Sound.enabled = true;
                SceneManager.savedOption = 0;
                Game.showOptions();
            }
        });
        Emulator.pressAction(Canvas.FIRE);
        assertFalse(Sound.enabled);
        assertEquals(1, SceneManager.savedOption);
        Emulator.pressAction(Canvas.FIRE);
        assertTrue(Sound.enabled);
        assertEquals(0, PauseTest.savedOption());
    }
}
