import static org.junit.Assert.*;

import org.junit.Test;

// Touch: the pointer over the areas the level grid registers for its cells.
public class TouchTest {
    static void tap(int area) {
        int x = (Tiles.areaLeft[area] + Tiles.areaRight[area]) / 2;
        int y = (Tiles.areaTop[area] + Tiles.areaBottom[area]) / 2;
        GameCanvas.instance.pointerPressed(x, y);
        GameCanvas.instance.pointerReleased(x, y);
        Emulator.waitFrames(2);
    }

    // The main menu with no shutter running (a level picked in another test starts behind one).
    static void mainMenu() {
        Emulator.start();
        Emulator.mainMenu();
    }

    @Test
    public void tappingAGridCellMovesTheCursorThereAndTappingItAgainPicksIt() {
        mainMenu();
        Emulator.onGameThread(new Runnable() {
            public void run() {
                GameCanvas.showScreen(8);
            }
        });
        Emulator.waitUntil(new Emulator.Condition() {
            public boolean holds() {
                return EventSink.hitAreas[40] != -1;
            }
        }, 5000);
        assertEquals(39, Cursor.focusedArea);
        tap(40);
        assertEquals(1, GridLayout.cursorIndex);
        assertEquals(8, GameCanvas.currentScreen);
        tap(40);
        assertEquals(0, GameCanvas.keysHeld & SoftKeyBar.FIRE);
        // a locked level opens screen 12, an open one starts behind the shutter
        assertTrue(GameCanvas.currentScreen == 12 || SpriteScene.state != -1);
    }

    @Test
    public void aPointerLiftedOffTheAreaItWentDownOnDoesNothing() {
        mainMenu();
        Tiles.registerArea(127, 0, 0, 10, 10);
        Cursor.focusedArea = 127;
        GameCanvas.instance.pointerPressed(5, 5);
        GameCanvas.instance.pointerReleased(50, 50);
        Emulator.waitFrames(2);
        EventSink.invalidate(true);
        assertEquals(4, GameCanvas.currentScreen);
        assertEquals(-1, SpriteScene.state);
    }
}
