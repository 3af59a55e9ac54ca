import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

// Exit from the main menu: the game is saved and the MIDlet ends.
public class ExitTest {
    @Test
    public void exitFromTheMainMenuSavesAndEndsTheMidlet() {
        Emulator.start();
        Emulator.mainMenu();
        final int option = SceneManager.savedOption;
        SceneManager.savedOption = 5;
        GameCanvas.selectedItem[4] = GameCanvas.getItemCount(GameCanvas.itemSet(4)) - 1;
        Emulator.pressAction(Canvas.FIRE);
        assertEquals(42, GameCanvas.currentScreen);
        Emulator.pressAction(Canvas.FIRE);
        assertFalse(Game.running);
        assertFalse(GameCanvas.running);
        SceneManager.savedOption = option;
        assertEquals(5, PauseTest.savedOption());
        restart();
    }

    // Starts the MIDlet again on the same device for the tests that follow.
    static void restart() {
        GameCanvas.instance = null;
        Emulator.launch();
        Emulator.waitUntil(new Emulator.Condition() {
            public boolean holds() {
                return GameCanvas.instance != null && Game.running && !Loader.loading && GameCanvas.currentScreen == 4;
            }
        }, 30000);
    }
}
