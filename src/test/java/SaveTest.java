/*
 * Checks that the save record in store "s" keeps options, progress, statistics and each mode's
 * slot across a restart. restart() empties the values held in memory with clearHub, checks the
 * record and runs initialize, then waits for the main menu, so any value that survives must have
 * come from the record. Tests set values on the game thread and write them with Storage.write and
 * commit, or change them through menu choices. menu(), choose() and selected() move through the
 * menus with key presses, picking items by their text id.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

/**
 * The save record (SaveManager through Storage, record store "s"). A restart here is the MIDlet
 * start done again: the hub values are cleared, the record is read (Game.startApp) and the start-up
 * load runs (GameCanvas.initialize), up to the main menu.
 */
public class SaveTest {

    @Test
    public void optionsProgressAndStatisticsSurviveARestart() {
        menu();
        // Values are set on the game thread so that the running game does not see them half
        // changed.
        Emulator.onGameThread(() -> {
            GameController.unlocked[1] = true;
            GameController.maxLevel = 12;
            GameCanvas.label104Value = 3;
            GameCanvas.label116Value = 9;
            GameCanvas.extraCounter = 4;
            GameCanvas.playTime = 65000;
        });
        boolean sound = Sound.enabled;
        boolean second = GameCanvas.secondOption;
        // Item 24 opens the options list; items 63 and 65 each flip one of the two options checked
        // after the restart.
        choose(24);
        choose(63); // each option saves the record as it changes
        choose(65);
        restart();
        assertEquals(!sound, Sound.enabled);
        assertEquals(!second, GameCanvas.secondOption);
        assertTrue(GameCanvas.optionEnabled[1]);
        assertEquals(12, GameController.maxLevel);
        assertEquals(3, GameCanvas.label104Value);
        assertEquals(9, GameCanvas.label116Value);
        assertEquals(4, GameCanvas.extraCounter);
        // playTime is kept in milliseconds, so 65000 comes back as 65 seconds.
        assertEquals(65, GameCanvas.playTimeSeconds);
        assertEquals(Game.langIndex, FontRenderer.textStyle);
        // Flips both options back, so that later tests start from the same settings.
        choose(24);
        choose(63);
        choose(65);
    }

    @Test
    public void continueResumesTheSavedGame() {
        menu();
        Emulator.onGameThread(() -> {
            GameController.savedLevel = 3;
            Levels.score = 4321;
            // Slot 0 is written straight through Storage with level 3 and score 4321, then
            // committed to the store.
            Storage.write(0, false, false);
            Storage.commit();
        });
        restart();
        // The slot flag shows that the restart found the saved game, so item 50 resumes it at
        // level 3 with its score.
        assertTrue(GameCanvas.slotFlags[0]);
        choose(50);
        waitPlaying();
        assertEquals(0, GameController.battleMode);
        assertEquals(3, GameController.currentLevel);
        assertEquals(4321, Levels.score);
        // Returns to the menu, so the next test does not begin inside a level.
        menu();
    }

    @Test
    public void continueWithNoSaveStartsANewGame() throws Exception {
        menu();
        // With the store deleted, the restart finds no saved state, and item 50 starts level 0
        // with a score of zero.
        RecordStore.deleteRecordStore("s");
        restart();
        assertFalse(Game.hasSavedState);
        assertFalse(GameCanvas.slotFlags[0]);
        choose(50);
        waitPlaying();
        assertEquals(0, GameController.currentLevel);
        assertEquals(0, Levels.score);
        assertTrue(GameCanvas.slotFlags[0]); // the new game is the saved one now
        assertNotNull(Storage.read("s"));
        menu();
    }

    @Test
    public void confirmingTheResetPromptClearsTheRecord() {
        menu();
        Emulator.onGameThread(() -> {
            GameController.unlocked[1] = true;
            Levels.entries[2][0][0] = 800;
            GameCanvas.label110Value = 7;
            GameCanvas.playTime = 5000;
            Storage.write(0, false, false);
            Storage.commit();
        });
        choose(24);
        // Item 69 brings up the prompt on screen 42, and FIRE confirms it.
        choose(69);
        assertEquals(42, GameCanvas.currentScreen);
        Emulator.pressAction(Canvas.FIRE);
        restart();
        assertFalse(GameCanvas.optionEnabled[1]);
        assertFalse(GameCanvas.slotFlags[0]);
        assertEquals(0, Levels.entries[2][0][0]);
        assertEquals(0, GameCanvas.label110Value);
        assertEquals(0, GameCanvas.playTimeSeconds);
    }

    @Test
    public void aScoreAttackResultEntersTheLevelsHighScoreRows() {
        menu();
        Emulator.onGameThread(() -> {
            GameController.unlocked[1] = true;
            GameController.maxLevel = 20;
            // Slot -1 writes only the shared part, here the unlocked mode and maxLevel.
            Storage.write(-1, true, false);
        });
        choose(51);
        assertEquals(8, GameCanvas.currentScreen);
        // The level under the grid cursor, mapped through computeSkip.
        final int level = MenuRenderer.computeSkip(GridLayout.cursorIndex);
        Emulator.onGameThread(() -> {
            // Three rows of two values each; a score of 500 falls between the 900 and the 400.
            Levels.entries[level] = new int[][] {{900, 3}, {400, 2}, {0, 0}};
            Storage.write(-1, true, false);
        });
        Emulator.pressAction(Canvas.FIRE);
        waitPlaying();
        assertEquals(1, GameController.battleMode);
        assertEquals(level, GameController.currentLevel);
        Emulator.onGameThread(() -> {
            Levels.score = 500;
            // Ending the level with 500 leads to screen 39, the result for a score that is not the
            // best.
            Transition.begin();
        });
        Emulator.waitUntil(() -> GameCanvas.currentScreen == 39, 20000); // a score, not the best
        Emulator.pressAction(Canvas.FIRE);
        assertEquals(4, GameCanvas.currentScreen);
        restart();
        // 500 takes the second row and pushes 400, with its 2, down into the third row, so the
        // empty row drops out.
        assertArrayEquals(new int[] {900, 500, 400},
                new int[] {Levels.entries[level][0][0], Levels.entries[level][1][0], Levels.entries[level][2][0]});
        assertEquals(2, Levels.entries[level][2][1]);
        choose(51);
        assertEquals(level, MenuRenderer.computeSkip(GridLayout.cursorIndex)); // the rows level select draws
        menu();
    }

    @Test
    public void theRecordRoundTripsEveryValueItHolds() {
        menu();
        Emulator.onGameThread(() -> {
            set(3);
            Storage.write(0, false, false);
            set(0);
            Storage.read(0, false);
        });
        assertEquals(3, SceneManager.savedOption);
        assertEquals(3, FontRenderer.textStyle);
        // 3 * 1001 = 3003 comes back whole, not rounded to seconds.
        assertEquals(3003L, GameCanvas.playTime);
        assertTrue(GameController.unlocked[1] && GameController.completed[0] && GameCanvas.secondOption);
        assertEquals(3, GameController.maxLevel);
        assertEquals(3, GameController.currentLevel); // the saved level is the one played on
        assertEquals(3, LevelInfo.difficulty);
        assertTrue(GameController.specialActive);
        assertEquals(3, Levels.entries[LevelInfo.COUNT - 1][2][1]);
        assertEquals(3, GameCanvas.label104Value);
        assertEquals(3, GameCanvas.label115Value);
        assertEquals(3, GameCanvas.extraCounter);
        assertEquals(3, Levels.score);
        assertEquals(3, Timing.sessionTime);
        restart(); // the buffer as the record has it again
    }

    @Test
    public void eachModeKeepsItsOwnSlotAndTheSharedPartLeavesBoth() {
        menu();
        Emulator.onGameThread(() -> {
            // Slot 0 holds score 111 and slot 1 holds 222; the shared write after them must leave
            // both slots, so reading slot 0 gives 111 again.
            Levels.score = 111;
            Storage.write(0, false, false);
            Levels.score = 222;
            Storage.write(1, false, false);
            Storage.write(-1, true, false);
            Levels.score = 0;
            Storage.read(0, false);
        });
        assertEquals(111, Levels.score);
        assertTrue(GameCanvas.slotFlags[0] && GameCanvas.slotFlags[1]);
    }

    // Every value of the record: v (true for flags), or 0 (false).
    private static void set(int v) {
        SceneManager.savedOption = v;
        FontRenderer.textStyle = v;
        GameCanvas.playTime = v * 1001L;
        GameController.unlocked[1] = v != 0;
        GameController.completed[0] = v != 0;
        GameController.maxLevel = v;
        GameController.savedLevel = v;
        // currentLevel is set to 0 instead of v, so a 3 after the read can only have come from the
        // saved level.
        GameController.currentLevel = 0;
        LevelInfo.difficulty = v;
        GameController.specialActive = v != 0;
        GameCanvas.secondOption = v != 0;
        Levels.entries[LevelInfo.COUNT - 1][2][1] = v;
        GameCanvas.label104Value = v;
        GameCanvas.label115Value = v;
        GameCanvas.extraCounter = v;
        Levels.score = v;
        Timing.sessionTime = v;
    }

    /**
     * Also clears what set() leaves alone: the other unlocked and completed entries, every score
     * row, and two labels.
     */
    private static void clearHub() {
        set(0);
        GameController.unlocked[0] = false;
        GameController.completed[1] = false;
        for (int i = 0; i < LevelInfo.COUNT; i++) {
            Levels.entries[i] = new int[3][2];
        }
        GameCanvas.label110Value = 0;
        GameCanvas.label116Value = 0;
    }

    private static void restart() {
        Emulator.onGameThread(() -> {
            clearHub();
            // The record is checked before initialize runs the start-up load, in the order of a
            // MIDlet start.
            Game.hasSavedState = GameCanvas.checkSavedState();
            GameCanvas.initialize();
        });
        Emulator.waitUntil(() -> !Loader.loading && GameCanvas.currentScreen == 4, 30000);
        Emulator.sleep(100);
    }

    // The main menu, with no game under way.
    private static void menu() {
        Emulator.start();
        Emulator.waitUntil(() -> !Loader.loading, 30000);
        // showScreen is only called when another screen is up; the wait after it also needs scene
        // mode off.
        if (GameCanvas.currentScreen != 4) {
            Emulator.onGameThread(() -> GameCanvas.showScreen(4));
        }
        Emulator.waitUntil(() -> GameCanvas.currentScreen == 4 && !SceneManager.sceneMode, 5000);
    }

    // Moves the selection of the list shown to the item with this id and fires it.
    private static void choose(int id) {
        int screen = GameCanvas.currentScreen;
        // Presses DOWN at most eight times; the assert fails if the item is not reached within
        // that many presses.
        for (int i = 0; i < 8 && selected() != id; i++) {
            Emulator.pressAction(Canvas.DOWN);
        }
        assertEquals(id, selected());
        Emulator.pressAction(Canvas.FIRE);
        // For items 63, 65 and 50 the screen need not change, so the wait ends at once; callers of
        // choose(50) wait for play themselves.
        Emulator.waitUntil(() -> GameCanvas.currentScreen != screen || id == 63 || id == 65 || id == 50, 5000);
    }

    private static int selected() {
        int screen = GameCanvas.currentScreen;
        // The item is named by its text id, not its position, so choose works whatever order the
        // list is in.
        return GameCanvas.getItemText(GameCanvas.itemSet(screen), GameCanvas.selectedItem[screen]);
    }

    private static void waitPlaying() {
        // The same test as PauseTest's inPlay, without the checks on game state and on a pending
        // show.
        Emulator.waitUntil(() -> SceneManager.sceneMode && LevelLogic.levelReady && !Loader.loading
                && GameCanvas.currentScreen == -1, 30000);
    }
}
