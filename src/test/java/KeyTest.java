/*
 * Checks the path from the canvas's keyPressed and keyReleased callbacks to the game's state. Key
 * presses move the main menu's selection index and set or clear bits in the bitmask of held keys.
 * SoftKeyBar.maskOf turns a raw key code into the mask bits the game reads.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class KeyTest {
    @Test
    public void theJoystickAndTheKeypadMoveTheMainMenuSelection() {
        Emulator.start();
        Emulator.mainMenu();
        Emulator.pressAction(Canvas.DOWN);
        Emulator.pressAction(Canvas.DOWN);
        // Two DOWN presses from the first item give index 2 in screen 4's menu.
        assertEquals(2, GameCanvas.selectedItem[4]);
        Emulator.press(Canvas.KEY_NUM2);
        // Keypad 2 acts as up and takes the selection back to 1.
        assertEquals(1, GameCanvas.selectedItem[4]);
    }

    @Test
    public void aKeyIsHeldUntilReleased() {
        Emulator.start();
        Emulator.mainMenu();
        GameCanvas.instance.keyPressed(Canvas.KEY_POUND);
        // The pound key sets bit 11 of keysHeld while it is down, and keyReleased clears it.
        assertEquals(1 << 11, GameCanvas.keysHeld & (1 << 11));
        GameCanvas.instance.keyReleased(Canvas.KEY_POUND);
        assertEquals(0, GameCanvas.keysHeld & (1 << 11));
    }

    @Test
    public void keyCodesGiveTheMasksTheGameReads() {
        Emulator.start();
        assertEquals(LayoutTables.DIRECTION_MASKS[0], SoftKeyBar.maskOf(Emulator.keyOf(Canvas.UP)));
        assertEquals(LayoutTables.DIRECTION_MASKS[3], SoftKeyBar.maskOf(Emulator.keyOf(Canvas.RIGHT)));
        assertEquals(LayoutTables.ITEM_MASKS[4], SoftKeyBar.maskOf(Emulator.keyOf(Canvas.FIRE)));
        // the phone's soft keys (MicroEmulator sends -6 and -7)
        assertEquals(LayoutTables.ITEM_MASKS[5], SoftKeyBar.maskOf(-6));
        assertEquals(LayoutTables.ITEM_MASKS[6], SoftKeyBar.maskOf(-7));
        // keypad 5 is fire as well as digit 5; a code of no key and no game action gives nothing
        assertEquals(LayoutTables.ITEM_MASKS[4] | 1 << 5, SoftKeyBar.maskOf(Canvas.KEY_NUM5));
        assertEquals(0, SoftKeyBar.maskOf(12345));
    }
}
