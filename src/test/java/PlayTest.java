/*
 * Follows a level from the main menu press to the start of play and on to its ending, mostly by
 * calling the game's static methods on the game thread and reading its static fields.
 * watchLevelStart starts a daemon thread that polls every millisecond and moves reached through
 * the shutter closing, the load, the intro march (state 0) and play (state 1); a stage is only
 * checked once the one before it has been seen. awaitPlay then waits for the last stage. Other
 * tests step the loader by hand, build two tracks to time the march, and paint frames to measure
 * the fade.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;
import org.junit.Test;

/** Level start: shutter, level load, intro march (state 0), play (state 1), the ending fades. */
public class PlayTest {
    /**
     * Positions and lengths are fixed point with 14 fraction bits, so one pixel is 16384 units and
     * 950 px of track is 950 * PX.
     */
    private static final int PX = 16384;


    /**
     * Stages in the order the watcher must see them; reached holds the last one seen, and -1
     * before the first.
     */
    private static final int CLOSING = 0, LOADING = 1, MARCHING = 2, PLAYING = 3;
    /**
     * volatile because the watcher thread writes it while the test thread's waitUntil reads it.
     */
    private static volatile int reached;

    /** Watches (every millisecond) for the shutter closing, the level load, state 0, then state 1, in turn. */
    private static void watchLevelStart() {
        reached = -1;
        Thread watcher = new Thread(new Runnable() {
            public void run() {
                // Polls until play is reached or 30 s pass; only the next stage is tested on each
                // poll, so a start that skipped the shutter or the load never reaches PLAYING.
                for (long end = System.currentTimeMillis() + 30000; reached < PLAYING && System.currentTimeMillis() < end; Emulator.sleep(1)) {
                    boolean next;
                    // The start-up load is excluded, so that the initial load cannot count as the
                    // level load.
                    if (reached + 1 == CLOSING) next = SpriteScene.state == 3;
                    else if (reached + 1 == LOADING) next = Loader.loading && !Loader.isStartup();
                    else if (reached + 1 == MARCHING) next = !Loader.loading && LevelLogic.levelReady && GameController.gameState == 0;
                    else next = GameController.gameState == 1;
                    if (next) reached++;
                }
            }
        });
        // A daemon thread, so a watcher still polling after a failed test does not keep the JVM
        // alive.
        watcher.setDaemon(true);
        watcher.start();
    }

    private static void awaitPlay() {
        Emulator.waitUntil(new Emulator.Condition() {
            public boolean holds() {
                return reached == PLAYING;
            }
        }, 30000);
        assertTrue(SceneManager.sceneMode);
        assertEquals(-1, GameCanvas.currentScreen);
        // At least one track was built, and the first one has a length.
        assertTrue(PathTrail.stateIndex >= 1);
        assertTrue(PathTrail.getTrackLength(0) > 0);
        // the march went to the end of the track before play began
        assertTrue(GameRenderer2.marchDone[0]);
    }

    @Test
    public void playOnTheMainMenuClosesTheShutterLoadsTheLevelMarchesThenPlays() {
        Emulator.start();
        Emulator.mainMenu();
        // The selected main menu item must carry text id 50 before the watcher starts, so that the
        // FIRE press starts a level.
        assertEquals(50, GameCanvas.getItemText(GameCanvas.itemSet(4), GameCanvas.selectedItem[4]));
        watchLevelStart();
        Emulator.pressAction(Canvas.FIRE);
        awaitPlay();
        assertEquals(0, GameController.battleMode);
    }

    @Test
    public void anOpenLevelOfTheGridMarchesThenPlaysInScoreAttack() {
        Emulator.start();
        Emulator.mainMenu();
        Emulator.onGameThread(new Runnable() {
            public void run() {
                // Unlocking the second mode and raising maxLevel to 20 opens the level grid, and
                // the state is serialized before the menus are used.
                GameController.unlocked[1] = true;
                GameController.maxLevel = 20;
                SaveManager.serializeState(-1, true, false);
            }
        });
        // DOWN then FIRE opens screen 8, the level grid; RIGHT then moves the cursor one cell.
        Emulator.pressAction(Canvas.DOWN);
        Emulator.pressAction(Canvas.FIRE);
        assertEquals(8, GameCanvas.currentScreen);
        Emulator.pressAction(Canvas.RIGHT);
        watchLevelStart();
        Emulator.pressAction(Canvas.FIRE);
        awaitPlay();
        assertEquals(1, GameController.battleMode);
        // The level played is the one that computeSkip maps the grid index to.
        assertEquals(MenuRenderer.computeSkip(GameCanvas.selectedIndex), GameController.currentLevel);
    }

    @Test
    public void theLevelFileSetsTheTrackAndTheLauncherAndLeavesTheImageTableLoaded() {
        Emulator.start();
        Emulator.mainMenu();
        Emulator.onGameThread(new Runnable() {
            public void run() {
                LevelLoader2.loadBackground(0);
                LevelLoader2.loadLevel(0);
                // one track: (-20, 30) to (220, 30), (220, 100), (20, 100), (20, 170), (220, 170), (220, 240), (120, 240)
                assertEquals(1, PathTrail.stateIndex);
                // The track's legs are 240 + 70 + 200 + 70 + 200 + 70 + 100 = 950 px, compared
                // within one pixel.
                assertEquals(950 * PX, PathTrail.getTrackLength(0), PX);
                // bank 4, kind 1 at (92, 107): the launcher's base 28 px in
                assertEquals(120, BattleScene.baseX);
                // Both coordinates shift by the same 28 px: 92 + 28 = 120 and 107 + 28 = 135.
                assertEquals(135, BattleScene.baseY);
                assertFalse(LevelLoader2.loading);
                assertNotNull(GameCanvas.sprites[428]);
                assertNotNull(GameCanvas.sprites[201]);
                int[] pixel = new int[1];
                // One pixel of the background buffer is read back; its red channel must lie within
                // 8 of 0x1c, showing that the background was drawn into it.
                LevelLoader2.buffer.getRGB(pixel, 0, 1, 120, 200, 1, 1);
                assertEquals(0x1c, (pixel[0] >> 16) & 0xff, 8);
                // every stored record, the track's area record first, is stepped over in turn
                LevelLoader2.drawSection(LevelLoader2.buffer.getGraphics(), -1, 0, 0, false);
            }
        });
    }

    @Test
    public void theLevelLoadRunsInStagesWithRisingProgressAndEndsInTheIntro() {
        Emulator.start();
        Emulator.mainMenu();
        Emulator.onGameThread(new Runnable() {
            public void run() {
                // startLevelAt only begins the load; the loop then calls Loader.step by hand up to
                // 49 times, and the progress value may never fall from one step to the next.
                GameController.startLevelAt(1, 3);
                int last = Loader.currentValue();
                int steps = 1;
                for (; Loader.loading && steps < 50; steps++) {
                    Loader.step();
                    assertTrue(Loader.currentValue() >= last);
                    last = Loader.currentValue();
                }
                // Fewer than 50 steps shows that the load ended on its own rather than at the cap.
                assertTrue(steps < 50);
                assertEquals(100, last);
                assertTrue(LevelLogic.levelReady);
                assertEquals(0, GameController.gameState);
                assertEquals(3, GameController.currentLevel);
                // the launcher's turns: 32 frames from fewer rotated images, reused by transform
                assertTrue(GameRenderer2.objectSprites.length > 0 && GameRenderer2.objectSprites.length < 32);
                // the balls: 72 frames per kind, each the kind's image
                assertSame(GameCanvas.sprites[162].image, UnitSprites.frames[2 * 72 + 5]);
            }
        });
    }

    @Test
    public void theIntroMarchesAlongEachTrackAtSpeedsInProportionAndPlayBeginsWhenBothEnd() {
        Emulator.start();
        Emulator.mainMenu();
        Emulator.onGameThread(new Runnable() {
            public void run() {
                // Two tracks are built by hand: track 0 runs 300 px along y 0 and track 1 runs 150
                // px along y 100, so track 1 is half as long.
                PathTrail.reset();
                PathTrail.setDirection(0, 0);
                PathTrail.addSegment(0, 0, 1, false);
                PathTrail.addSegment(300, 0, 1, false);
                PathTrail.advanceSegment();
                PathTrail.setDirection(0, 100);
                PathTrail.addSegment(0, 0, 1, false);
                PathTrail.addSegment(150, 0, 1, false);
                PathTrail.advanceSegment();
                GameRenderer2.resetState();
                GameController.gameState = 0;
                LevelLogic.initPositions();
                // cell 0 of each track starts at 0, the next 10 px behind
                assertEquals(-10 * PX, GameRenderer2.cellDistances[1]);
                // One update moves cell 0 of track 0 by 15 px; cell 28, on track 1, moves 7.5 px,
                // because the speeds are in proportion to the track lengths.
                LevelLogic.updatePositions();
                assertEquals(15 * PX, GameRenderer2.cellDistances[0]);
                assertEquals(15 * PX / 2, GameRenderer2.cellDistances[28], PX / 64);
                // The update above counts as frame 1; the cap of 100 makes a march that never ends
                // fail instead of hanging.
                int frames = 1;
                for (; GameController.gameState == 0 && frames < 100; frames++) {
                    LevelLogic.updatePositions();
                }
                // play begins once 27 cells of both tracks are off their ends; cell 26 starts 260 px
                // back, so the slower track 1 ends last: (150 + 260) / 7.5 = 54.7, at frame 55
                assertEquals(55, frames);
                assertEquals(1, GameController.gameState);
                assertTrue(GameRenderer2.marchDone[0] && GameRenderer2.marchDone[1]);
            }
        });
    }

    /** Red, green and blue of the screen's centre as the play screen paints it now. */
    private static int brightness() {
        // The play screen is painted into an off-screen image of screen size, so its pixels can be
        // read without the display.
        Image shot = Image.createImage(GameCanvas.screenWidth, GameCanvas.screenHeight);
        GameRenderer2.paint(shot.getGraphics());
        int[] pixel = new int[1];
        shot.getRGB(pixel, 0, 1, 60, 200, 1, 1);
        // The sum of the three channels runs from 0 to 765, and a lower sum means a darker screen.
        return ((pixel[0] >> 16) & 0xff) + ((pixel[0] >> 8) & 0xff) + (pixel[0] & 0xff);
    }

    @Test
    public void stateSevenFadesTheSceneOutThenStateEightThenTheEnding() {
        Emulator.start();
        Emulator.mainMenu();
        Emulator.onGameThread(new Runnable() {
            public void run() {
                GameController.startLevelAt(0, 0);
                while (Loader.loading) Loader.step();
                GameController.setState(7);
                // frameCount is set by hand to sample the fade at its start and again 20 frames
                // on.
                GameController.frameCount = 0;
                int start = brightness();
                GameController.frameCount = 20;
                assertTrue(brightness() < start);
                // Reset to -1 before the loop, so the first update counts its frame from 0.
                GameController.frameCount = -1;
                int[] frames = new int[10];
                // frames tallies the updates that each state receives, indexed by state; the cap
                // of 200 stops a fade that never ends.
                for (int i = 0; i < 200 && GameController.gameState != 9; i++) {
                    frames[GameController.gameState]++;
                    GameController.update();
                }
                assertEquals(9, GameController.gameState);
                // each runs until a fifth of its frame count (from 0) passes the five fade images
                assertEquals(31, frames[7]);
                assertEquals(31, frames[8]);
            }
        });
    }
}
