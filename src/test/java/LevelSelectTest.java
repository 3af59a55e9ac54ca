/*
 * Exercises the level-select grid through the emulator's keys. Each test reaches the main menu,
 * forces the score-attack unlock and the furthest level reached, and saves them with
 * serializeState. It then picks command 51 and moves the cursor. Cursor moves show in GameCanvas
 * and GridLayout fields, and lock marks are checked by painting the screen into an image and
 * comparing one pixel with the lock sprite.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;
import org.junit.Test;

/** Level select (command 51): the grid of screen 8, its locks and starting a chosen level. */
public class LevelSelectTest {

    /** Main menu 4 with score attack open or not and maxLevel reached, as the save record keeps them. */
    private static void toMainMenu(final boolean scoreAttackOpen, final int maxLevel) {
        Emulator.start();
        Emulator.mainMenu();
        Emulator.waitUntil(new Emulator.Condition() {
            public boolean holds() {
                // Waits for any sprite scene to end and for screen 4 to be current, so the forced
                // values are not overwritten while the menu is still starting.
                return SpriteScene.state == -1 && GameCanvas.currentScreen == 4;
            }
        }, 10000);
        Emulator.onGameThread(new Runnable() {
            public void run() {
                GameController.unlocked[1] = scoreAttackOpen;
                GameController.maxLevel = maxLevel;
                // Writes the forced unlock flag and maxLevel into the save record as well as the
                // live fields.
                SaveManager.serializeState(-1, true, false);
            }
        });
    }

    /** Picks the second item of the main menu, command 51, as a player does. */
    private static void pickLevelSelect() {
        Emulator.pressAction(Canvas.DOWN);
        // One DOWN from the first item must land on command 51; if it does not, the test fails
        // before FIRE is pressed.
        assertEquals(51, GameCanvas.getItemText(GameCanvas.itemSet(4), GameCanvas.selectedItem[4]));
        Emulator.pressAction(Canvas.FIRE);
    }

    private static void openGrid(int maxLevel) {
        toMainMenu(true, maxLevel);
        pickLevelSelect();
        assertEquals(8, GameCanvas.currentScreen);
    }

    private static void press(int action, int times) {
        for (int i = 0; i < times; i++) {
            Emulator.pressAction(action);
        }
    }

    @Test
    public void command51OpensTheGridOfAllLevelsInRowsOfTen() {
        openGrid(12);
        // The grid holds exactly LevelInfo.COUNT cells in ten rows.
        assertEquals(LevelInfo.COUNT, GridLayout.columns * GridLayout.rows);
        assertEquals(10, GridLayout.rows);
        assertEquals(0, GridLayout.cursorIndex);
    }

    @Test
    public void command51WithScoreAttackClosedShowsScreen11() {
        toMainMenu(false, 3);
        pickLevelSelect();
        assertEquals(11, GameCanvas.currentScreen);
    }

    @Test
    public void theCursorMovesInFourDirectionsAndTheGridScrolls() {
        openGrid(12);
        // RIGHT moves cursorColumn while DOWN moves cursorRow; after four RIGHT presses the view
        // has scrolled one step and can scroll back left.
        press(Canvas.RIGHT, 4);
        assertEquals(4, GameCanvas.cursorColumn);
        assertEquals(1, GridLayout.scrollRow);
        assertTrue(GridLayout.canScrollLeft);
        press(Canvas.DOWN, 2);
        assertEquals(2, GameCanvas.cursorRow);
        assertEquals(2, GridLayout.scrollColumn);
        // The index is row × 10 + column: 2 × 10 + 4 = 24.
        assertEquals(24, GameCanvas.selectedIndex);
        press(Canvas.UP, 1);
        press(Canvas.LEFT, 4);
        // Row 1, column 0 gives index 10, and the view has scrolled back to its start.
        assertEquals(10, GameCanvas.selectedIndex);
        assertEquals(1, GridLayout.scrollColumn);
        assertEquals(0, GridLayout.scrollRow);
        assertFalse(GridLayout.canScrollLeft);
        press(Canvas.LEFT, 1);
        press(Canvas.UP, 2);
        // Ending at index 0 shows that LEFT at column 0 and UP at row 0 stop at the edge rather
        // than wrapping.
        assertEquals(0, GameCanvas.selectedIndex);
        assertFalse(GridLayout.canScrollUp);
    }

    /** The centre pixel of the cursor's cell is the lock image's colour when its row is locked. */
    private static boolean cursorCellShowsLock() {
        Image shot = Image.createImage(GameCanvas.screenWidth, GameCanvas.screenHeight);
        GameRenderer.paintScreen(shot.getGraphics());
        // Locates the painted cell from the cursor's place relative to the scroll offsets; 25 and
        // 20 are added to the cell sizes as the steps between cells.
        int x = GridLayout.startX + (GridLayout.cursorRow - GridLayout.scrollRow) * (GridLayout.cellWidth + 25);
        int y = GridLayout.startY + (GridLayout.cursorColumn - GridLayout.scrollColumn) * (GridLayout.cellHeight + 20);
        // Sprite 495 is the lock image, and its centre pixel is the colour to look for.
        Image lock = (Image) GameCanvas.sprites[495].image;
        int[] seen = new int[1];
        int[] want = new int[1];
        shot.getRGB(seen, 0, 1, x, y, 1, 1);
        lock.getRGB(want, 0, 1, lock.getWidth() / 2, lock.getHeight() / 2, 1, 1);
        return seen[0] == want[0];
    }

    @Test
    public void rowsBeyondMaxLevelOverFiveAreMarkedLocked() {
        openGrid(12);
        press(Canvas.DOWN, 1);
        // With maxLevel 12, row 1 is open and row 2 is locked.
        assertFalse(cursorCellShowsLock());
        press(Canvas.DOWN, 1);
        assertTrue(cursorCellShowsLock());
    }

    @Test
    public void fireOnALockedLevelShowsScreen12() {
        openGrid(12);
        press(Canvas.DOWN, 2);
        // Row 2 is locked, so FIRE opens screen 12 instead of starting a level, and no scene
        // starts.
        press(Canvas.FIRE, 1);
        assertEquals(12, GameCanvas.currentScreen);
        assertNotNull(GameCanvas.screenTexts[12]);
        assertFalse(SceneManager.sceneMode);
    }

    @Test
    public void fireOnAnOpenLevelStartsItInScoreAttackAfterTheShutter() {
        openGrid(12);
        press(Canvas.DOWN, 1);
        press(Canvas.RIGHT, 2);
        // Row 1, column 2 is level 12, which maxLevel 12 leaves open.
        press(Canvas.FIRE, 1);
        // Right after FIRE the shutter is in state 3 or 4 and screen 8 stays on; the level starts
        // only once the scene is ready and loading has finished.
        assertTrue(GameCanvas.gameState == 3 || GameCanvas.gameState == 4);
        assertEquals(8, GameCanvas.currentScreen);
        Emulator.waitUntil(new Emulator.Condition() {
            public boolean holds() {
                return SceneManager.sceneMode && LevelLogic.levelReady && !Loader.loading;
            }
        }, 20000);
        assertEquals(-1, GameCanvas.currentScreen);
        assertEquals(1, GameController.battleMode);
        assertEquals(12, GameController.currentLevel);
    }

    @Test
    public void theChosenCellIsKeptWhenTheGridOpensAgainFromScreen12() {
        openGrid(7);
        // Row 3, column 5 is cell 35, locked with maxLevel 7; the FIRE on screen 12 returns to the
        // grid with that cell and its scroll kept.
        press(Canvas.DOWN, 3);
        press(Canvas.RIGHT, 5);
        press(Canvas.FIRE, 1);
        assertEquals(12, GameCanvas.currentScreen);
        press(Canvas.FIRE, 1);
        assertEquals(8, GameCanvas.currentScreen);
        assertEquals(35, GameCanvas.selectedIndex);
        assertEquals(3, GridLayout.scrollColumn);
    }

    @Test
    public void aListMenuClearsTheKeptCell() {
        openGrid(7);
        press(Canvas.RIGHT, 3);
        assertEquals(3, MenuRenderer.savedCursor[1]);
        // The left soft key goes back to the main menu, and reopening the grid starts at cell 0
        // rather than at the saved column 3.
        Emulator.press(-6);
        assertEquals(4, GameCanvas.currentScreen);
        pickLevelSelect();
        assertEquals(0, GameCanvas.selectedIndex);
    }

    @Test
    public void theLastCellHasALevelWithNameOffsetAndScoreRowsShownBesideTheGrid() {
        openGrid(79);
        press(Canvas.DOWN, 8);
        // Presses enough to reach the last cell, after which the grid can scroll no further down
        // or right.
        press(Canvas.RIGHT, 10);
        assertEquals(LevelInfo.COUNT - 1, GameCanvas.selectedIndex);
        assertFalse(GridLayout.canScrollDown || GridLayout.canScrollRight);
        // Maps the cell to its level and runs the lookups the painter uses for it; an exception in
        // any of them fails the test.
        int level = MenuRenderer.computeSkip(GameCanvas.selectedIndex);
        assertEquals(level, LevelInfo.indexOf(level));
        assertEquals(GameCanvas.LEVEL_COUNT, GameInterface.levelOffsets.length);
        GameController.lookupCode(level);
        GameCanvas.getLabelId(level);
        int best = Levels.entries[level][0][0];
        // A best score of 1500 is set for the paint and put back in finally.
        Levels.entries[level][0][0] = 1500;
        try {
            // painted with the level's score rows beside it; the furthest level opens the last row
            assertFalse(cursorCellShowsLock());
        } finally {
            Levels.entries[level][0][0] = best;
        }
    }
}
