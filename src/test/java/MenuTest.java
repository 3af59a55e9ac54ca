/*
 * Drives the main menu and its sub-screens with simulated phone keys, then checks the screen
 * number, menu fields and texts that GameCanvas and MenuRenderer set. Before and after each test,
 * any level load is flushed and the emulator returns to main menu 4. Screen changes made from the
 * test thread go through Emulator.onGameThread, and many waits poll GameCanvas.currentScreen for
 * up to five seconds. Static settings a test changes are put back in finally blocks or at the
 * test's end.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The main menu, its commands and the screens MenuRenderer sets up, used with the phone's keys. */
public class MenuTest {
    static final int BACK = -6; // the left soft key: the back button is drawn at the bottom left

    @Before
    public void mainMenu() {
        Emulator.start();
        // Runs the After step first, so a test starts from the main menu even if the previous one
        // left a level loading.
        leaveGame();
        Emulator.waitUntil(new Emulator.Condition() {
            public boolean holds() {
                return GameCanvas.gameState == -1; // no shutter running
            }
        }, 5000);
    }

    /** Leaves the game a test started (its level load too) for the main menu. */
    @After
    public void leaveGame() {
        Emulator.onGameThread(new Runnable() {
            public void run() {
                // A load still running, other than the startup load, is flushed so the menu does
                // not come back underneath it.
                if (Loader.loading && !Loader.isStartup()) Loader.flush();
            }
        });
        Emulator.mainMenu();
    }


    static void show(final int screen) {
        Emulator.onGameThread(new Runnable() {
            public void run() {
                // Runs on the game thread so the screen change happens between frames.
                GameCanvas.showScreen(screen);
            }
        });
    }

    /** Moves the main menu's selection to the item and fires it. */
    static void fireItem(int screen, int item) {
        int set = GameCanvas.itemSet(screen);
        int index = 0;
        while (GameCanvas.getItemText(set, index) != item) index++;
        // Moves down from the current selection, so the assert holds only when the selection
        // starts at the first item, as after mainMenu.
        for (int i = 0; i < index; i++) Emulator.pressAction(Canvas.DOWN);
        assertEquals(index, GameCanvas.selectedItem[screen]);
        Emulator.pressAction(Canvas.FIRE);
    }

    static void waitScreen(final int screen) {
        Emulator.waitUntil(new Emulator.Condition() {
            public boolean holds() {
                return GameCanvas.currentScreen == screen;
            }
        }, 5000);
    }

    @Test
    public void theSelectionWrapsAroundTheMainMenu() {
        int count = GameCanvas.getItemCount(GameCanvas.itemSet(4));
        Emulator.pressAction(Canvas.UP);
        // UP from the first item wraps to the last, and DOWN wraps back to 0.
        assertEquals(count - 1, GameCanvas.selectedItem[4]);
        Emulator.pressAction(Canvas.DOWN);
        assertEquals(0, GameCanvas.selectedItem[4]);
        Emulator.press(BACK); // the first screen has no back
        assertEquals(4, GameCanvas.currentScreen);
    }

    @Test
    public void playClosesTheShutterThenStartsTheProgression() {
        fireItem(4, 50);
        // Right after FIRE the shutter is closing in state 3 or 4; the game starts once scene mode
        // is on and no menu screen is shown.
        assertTrue(GameCanvas.gameState == 3 || GameCanvas.gameState == 4);
        Emulator.waitUntil(new Emulator.Condition() {
            public boolean holds() {
                return SceneManager.sceneMode && GameCanvas.currentScreen == -1;
            }
        }, 10000);
        Emulator.onGameThread(new Runnable() { // the frame that started the game has ended
            public void run() {
            }
        });
        // Play starts the progression mode, battle mode 0.
        assertEquals(0, GameController.battleMode);
    }

    @Test
    public void replayStartsTheLevelInPlayInScoreAttack() {
        // The replay command 54 starts the level numbered by entryCount.
        final int level = GameCanvas.entryCount;
        Emulator.onGameThread(new Runnable() {
            public void run() {
                // Called directly on the game thread, so the level starts within this call and the
                // asserts that follow need no wait.
                MenuRenderer.handleMenuKey(54);
            }
        });
        assertTrue(SceneManager.sceneMode);
        assertEquals(-1, GameCanvas.currentScreen);
        assertEquals(1, GameController.battleMode);
        assertEquals(level, GameController.currentLevel);
    }

    @Test
    public void levelSelectIsScreen11WhileLockedAndTheGridOnceOpen() {
        boolean open = GameController.unlocked[1];
        try {
            // With score attack closed, command 51 gives info screen 11; once open, it gives the
            // grid of screen 8.
            GameController.unlocked[1] = false;
            fireItem(4, 51);
            waitScreen(11);
            Emulator.press(BACK);
            waitScreen(4);
            GameController.unlocked[1] = true;
            fireItem(4, 51);
            waitScreen(8);
            Emulator.press(BACK);
            waitScreen(4);
            assertFalse(GameCanvas.awaitingInput); // handleSoftKey closed the grid
        } finally {
            GameController.unlocked[1] = open;
        }
    }

    @Test
    public void theOptionsToggleTheSoundAndTheSecondOption() {
        fireItem(4, 24);
        waitScreen(24);
        boolean sound = Sound.enabled;
        boolean second = GameCanvas.secondOption;
        // Command 63 toggles the sound, and savedOption then holds the old state: 1 when the sound
        // was on before the toggle.
        fireItem(24, 63);
        assertEquals(!sound, Sound.enabled);
        assertEquals(sound ? 1 : 0, SceneManager.savedOption);
        fireItem(24, 65);
        assertEquals(!second, GameCanvas.secondOption);
        assertEquals(24, GameCanvas.currentScreen);
        Emulator.press(BACK);
        waitScreen(4);
        // Toggles both options back so later tests see the starting settings.
        GameCanvas.toggleFirstOption();
        GameCanvas.toggleSecondOption();
    }

    @Test
    public void theConfirmPromptGoesBackToTheOptionsOrResetsTheProgress() {
        fireItem(4, 24);
        waitScreen(24);
        // Command 69 asks for confirmation on screen 42 and keeps 69 as the pending command.
        fireItem(24, 69);
        waitScreen(42);
        assertTrue(GameCanvas.confirmRequested);
        assertEquals(69, MenuRenderer.pendingCommand);
        Emulator.press(BACK);
        waitScreen(24);
        assertFalse(GameCanvas.confirmRequested);
        fireItem(24, 69);
        waitScreen(42);
        GameController.unlocked[1] = true;
        // FIRE confirms, which clears the score-attack unlock and returns to the options.
        Emulator.pressAction(Canvas.FIRE);
        waitScreen(24);
        assertFalse(GameController.unlocked[1]);
        Emulator.press(BACK); // and the options lead back to the main menu, not to the prompt
        waitScreen(4);
    }

    @Test
    public void declinedExitPromptReturnsToTheMainMenu() {
        // Command 71 asks to exit on screen 42.
        fireItem(4, 71);
        waitScreen(42);
        assertTrue(GameCanvas.exitRequested);
        assertEquals(71, MenuRenderer.pendingCommand);
        Emulator.press(BACK);
        waitScreen(4);
        assertFalse(GameCanvas.exitRequested);
        assertTrue(Game.running); // confirming ends the MIDlet: ExitTest
    }

    @Test
    public void statisticsShowTheCountersAndTheTotalPlayTime() {
        long time = GameCanvas.playTime;
        int first = GameCanvas.label104Value;
        // 3725000 ms is 1 hour, 2 minutes and 5 seconds, which the statistics show as 1:02:05.
        GameCanvas.playTime = 3725000L;
        GameCanvas.label104Value = 7;
        Emulator.sleep(100); // a frame takes the whole seconds
        fireItem(4, 40);
        waitScreen(40);
        // The values are put back once the screen's text is built, since the text already holds
        // the figures.
        GameCanvas.playTime = time;
        GameCanvas.label104Value = first;
        String text = GameCanvas.screenTexts[40];
        // The text opens with "@|" and label 104 followed by its value 7, and it ends with the
        // time.
        assertTrue(text, text.startsWith("@|" + GameCanvas.strings[104] + "7") && text.endsWith(" 1:02:05|"));
        Emulator.pressAction(Canvas.FIRE);
        waitScreen(4);
    }

    @Test
    public void infoBoxesTakeTheirTextsOnOpening() {
        String[] strings = GameCanvas.strings;
        String[] marked = new String[strings.length];
        // Each string becomes its own index in angle brackets, so a screen's text shows which
        // string it took.
        for (int i = 0; i < marked.length; i++) marked[i] = "<" + i + ">";
        GameCanvas.strings = marked;
        try {
            GameCanvas.symbolIndex = 0;
            show(32);
            // With symbolIndex 0, screen 32 shows string 162.
            assertEquals("<162>", GameCanvas.screenTexts[32]);
            GameCanvas.messageType = 5;
            GameCanvas.messageArg = 6;
            show(41);
            // messageType picks screen 41's string and messageArg picks screen 43's.
            assertEquals("<5>", GameCanvas.screenTexts[41]);
            show(43);
            assertEquals("<6>", GameCanvas.screenTexts[43]);
            Emulator.onGameThread(new Runnable() {
                public void run() {
                    MenuRenderer.setPendingCommand(69);
                }
            });
            // Setting pending command 69 fills screen 42 with string 69 at once.
            assertEquals("<69>", GameCanvas.screenTexts[42]);
            show(37);
            assertTrue(GameCanvas.screenTexts[37].indexOf("<95>") > 0 && GameCanvas.screenTexts[37].indexOf("<100>") > 0);
            show(39);
            assertTrue(GameCanvas.screenTexts[39].startsWith("@|<94>") && GameCanvas.screenTexts[39].indexOf("<103>") > 0);
        } finally {
            GameCanvas.strings = strings;
        }
    }

    @Test
    public void resultsCountTheLevelsLeftOrTheBonusLevels() {
        String[] strings = GameCanvas.strings;
        // A clone, so only strings 13 and 14 are marked and the rest stay readable.
        GameCanvas.strings = strings.clone();
        GameCanvas.strings[13] = "<13>";
        GameCanvas.strings[14] = "<14>";
        try {
            Emulator.onGameThread(new Runnable() {
                public void run() {
                    MenuRenderer.showResultMessage(1);
                }
            });
        } finally {
            // The strings are restored once the result screen's text is built.
            GameCanvas.strings = strings;
        }
        assertEquals(17, GameCanvas.currentScreen);
        String text = GameCanvas.screenTexts[17];
        // The text starts with string 14 when entryCount is an entry set, else with string 13.
        assertTrue(text, text.startsWith(GameCanvas.isEntrySet(GameCanvas.entryCount) ? "<14> " : "<13> "));
        Emulator.press(BACK);
        waitScreen(4);
    }

    @Test
    public void moreGamesIsScreen21WhenTheLaunchParametersTurnItOff() {
        long params = Game.launchParams;
        GameCanvas.moreGamesEnabled = true;
        try {
            // Launch parameter 0x20 makes the more-games command show screen 21.
            Game.launchParams = 0x20L;
            show(4);
            fireItem(4, 21);
            waitScreen(21);
            Emulator.press(BACK);
            waitScreen(4);
        } finally {
            GameCanvas.moreGamesEnabled = false;
            Game.launchParams = params;
        }
    }

    @Test
    public void moreGamesAsksThePhoneToOpenTheUrl() {
        final String[] asked = new String[1];
        // Catches the emulator's log message that mentions the test URL, which the test takes as
        // the sign that the platform request was made.
        org.microemu.log.LoggerAppender appender = new org.microemu.log.LoggerAppender() {
            public void append(org.microemu.log.LoggingEvent event) {
                if (event.getMessage() != null && event.getMessage().indexOf("http://more.test/") >= 0) asked[0] = event.getMessage();
            }
        };
        long params = Game.launchParams;
        String url = Game.moreGamesUrl;
        org.microemu.log.Logger.addAppender(appender);
        try {
            Game.launchParams = 0x40L; // stay open after the request
            Game.moreGamesUrl = "http://more.test/";
            Emulator.onGameThread(new Runnable() {
                public void run() {
                    Game.openMoreGames();
                }
            });
            Emulator.waitUntil(new Emulator.Condition() {
                public boolean holds() {
                    return asked[0] != null;
                }
            }, 3000);
            // The game stays on screen 4 and keeps running.
            assertEquals(4, GameCanvas.currentScreen);
            assertTrue(Game.running);
        } finally {
            // The appender, launch parameters and URL are restored even if the wait times out.
            org.microemu.log.Logger.removeAppender(appender);
            Game.launchParams = params;
            Game.moreGamesUrl = url;
        }
    }
}
