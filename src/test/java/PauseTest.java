/*
 * Drives the running game through the Emulator to check pausing and resuming. play() starts the
 * emulator and, unless a game is already in progress, picks New game on the main menu, then waits
 * for inPlay() and for the pause menu's 400 ms lockout to pass. The tests then press the soft key
 * or call the game's own hooks on the game thread (openMenu, hideNotify/showNotify,
 * pauseApp/startApp) and read static fields to see which screen is up and whether frames advance.
 * All of this state is static and shared between tests, so every test calls play() first to get
 * back to a running game.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

// Pausing, resuming and leaving a game; the canvas hidden and shown; the MIDlet paused.
public class PauseTest {
    static final int SOFT_RIGHT = -7;


    /**
     * True only when a level is shown, loaded and not loading, no menu screen is up (-1), the game
     * state is set, and no show is waiting after a hide; a frame between load stages therefore
     * counts as not in play.
     */
    static boolean inPlay() {
        return SceneManager.sceneMode && LevelLogic.levelReady && !Loader.loading && GameCanvas.currentScreen == -1
                && GameController.gameState != -1 && !GameCanvas.pendingShow;
    }

    // A game under way with no screen over it: New game from the main menu, as the player starts one.
    static void play() {
        Emulator.start();
        // A game left running by an earlier test is kept rather than started again over it.
        if (!inPlay()) {
            Emulator.mainMenu();
            // Item 0 of the main menu's list is selected before FIRE, so the press starts a new
            // game.
            GameCanvas.selectedItem[4] = 0;
            Emulator.pressAction(Canvas.FIRE);
        }
        Emulator.waitUntil(new Emulator.Condition() {
            public boolean holds() {
                return inPlay();
            }
        }, 30000);
        // the pause menu takes no second press within 400 ms of the last
        Emulator.sleep(450);
    }

    static void pause() {
        play();
        Emulator.press(SOFT_RIGHT);
        // 24 is the screen that the pause menu puts up; the tests below compare against it.
        assertEquals(24, GameCanvas.currentScreen);
    }

    @Test
    public void theSoftKeyPausesAGameWhichHoldsBehindThePauseMenu() {
        pause();
        assertTrue(SceneManager.sceneMode);
        // frameCount staying put across ten emulated frames shows that updates stop behind the
        // pause menu, while sceneMode stays on.
        int ticks = GameController.frameCount;
        Emulator.waitFrames(10);
        assertEquals(ticks, GameController.frameCount);
    }

    @Test
    public void theSoftKeyOnThePauseMenuResumesTheGame() {
        pause();
        Emulator.press(SOFT_RIGHT);
        assertEquals(-1, GameCanvas.currentScreen);
        // Resuming sets the screen back to -1, and frameCount must climb again within five frames.
        int ticks = GameController.frameCount;
        Emulator.waitFrames(5);
        assertTrue(GameController.frameCount > ticks);
    }

    @Test
    public void aSecondPauseWithin400MillisecondsIsIgnored() {
        play();
        // The three calls run in one go on the game thread, well inside 400 ms, so the second open
        // is dropped and no screen is left up.
        Emulator.onGameThread(new Runnable() {
            public void run() {
                GameCanvas.openMenu(0);
                GameCanvas.menuBack();
                GameCanvas.openMenu(0);
            }
        });
        assertEquals(-1, GameCanvas.currentScreen);
    }

    @Test
    public void aFinishedGameIsLeftThroughScreen36ToTheMainMenu() {
        play();
        Emulator.onGameThread(new Runnable() {
            public void run() {
                // Setting state 9 directly gives a finished game without playing one out; the soft
                // key then opens screen 36 instead of the pause menu.
                GameController.setState(9);
            }
        });
        assertEquals(0, SoftKeyBar.assigned[0]);
        Emulator.press(SOFT_RIGHT);
        assertEquals(36, GameCanvas.currentScreen);
        Emulator.pressAction(Canvas.FIRE);
        // FIRE on screen 36 leads to the main menu (screen 4) and ends scene mode.
        assertEquals(4, GameCanvas.currentScreen);
        assertFalse(SceneManager.sceneMode);
    }

    // The canvas hidden (another application in front) and shown again, between two frames.
    @Test
    public void aGameHiddenAndShownAgainComesBackPausedWithItsSound() {
        play();
        // Carries values read between the hide and the show from the game thread out to the
        // asserts on the test thread.
        final boolean[] hidden = new boolean[2];
        Emulator.onGameThread(new Runnable() {
            public void run() {
                // Sound is switched on first, so that the hide can be seen turning it off and the
                // show turning it back on.
                Sound.enabled = true;
                GameCanvas.instance.hideNotify();
                hidden[0] = GameCanvas.pendingShow;
                hidden[1] = Sound.enabled;
                GameCanvas.instance.showNotify();
            }
        });
        assertTrue(hidden[0]);
        assertFalse(hidden[1]);
        assertFalse(GameCanvas.pendingShow);
        assertTrue(Sound.enabled);
        assertEquals(24, GameCanvas.currentScreen);
    }

    // The record's first value is the sound option (SaveManager.serializeState).
    static int savedOption() {
        // Builds an int from the first four bytes, high byte first; the & 255 masks stop the lower
        // bytes from sign-extending, so bytes 0, 0, 0, 5 give 5.
        byte[] record = Storage.read("s");
        return record[0] << 24 | (record[1] & 255) << 16 | (record[2] & 255) << 8 | record[3] & 255;
    }

    @Test
    public void theMidletPausedSavesAndComesBackPaused() {
        play();
        // The option is set to 5 only while pauseApp runs and is then put back, so reading 5 from
        // the record shows that pauseApp itself wrote it.
        final int option = SceneManager.savedOption;
        final int[] paused = new int[3];
        Emulator.onGameThread(new Runnable() {
            public void run() {
                SceneManager.savedOption = 5;
                Game.instance.pauseApp();
                SceneManager.savedOption = option;
                paused[0] = savedOption();
                paused[1] = Game.running ? 1 : 0;
                paused[2] = GameCanvas.pendingShow ? 1 : 0;
                Game.instance.startApp();
            }
        });
        assertArrayEquals(new int[] {5, 0, 1}, paused);
        Emulator.waitFrames(2);
        assertTrue(Game.running);
        assertEquals(24, GameCanvas.currentScreen);
        Emulator.onGameThread(new Runnable() {
            public void run() {
                // Writes the record again from the restored option, so the 5 does not reach later
                // tests that read it.
                SaveManager.serializeState(-1, true, false);
                SaveManager.saveGame();
            }
        });
    }
}
