import static org.junit.Assert.*;

import org.junit.Test;

/**
 * The rules of the chain (Units) on a straight track of 200 pixels built through PathTrail: a shot
 * joins before or after the ball it hits, three touching balls of a colour pop and score, the
 * group ahead of a gap closes it when the colours on both sides match, and a ball at the hole
 * loses the life. Runs on the game's frame thread, the game left in the main menu.
 */
public class ChainTest {
    static final int S = Units.SPACING;

    interface Body {
        void run() throws Exception;
    }

    /** Runs the body on the thread the game's frames run on, rethrowing what it throws. */
    static void onGameThread(final Body body) {
        Emulator.start();
        Emulator.waitUntil(new Emulator.Condition() {
            public boolean holds() {
                return !Loader.loading;
            }
        }, 30000);
        Emulator.onGameThread(new Runnable() {
            public void run() {
                try {
                    body.run();
                } catch (RuntimeException e) {
                    throw e;
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
    }

    /** A straight track from (20, 150) to (220, 150), no balls, no goal. */
    static void track() {
        SceneManager.sceneMode = false;
        if (GameCanvas.currentScreen != 4) GameCanvas.showScreen(4);
        PathTrail.reset();
        PathTrail.addSegment(20, 150, 0, true);
        PathTrail.addSegment(220, 150, 0, true);
        PathTrail.advanceSegment();
        Units.reset();
        Levels.clear();
        LevelInfo.goal = 0;
        GameController.battleMode = 0;
    }

    /** Puts a ball of a colour at a distance (pixels) on track 0; returns its slot. */
    static int ball(int slot, int color, int pixels) {
        Units.active[slot] = true;
        Units.group[slot] = color;
        Units.flags[slot] = 512;
        Units.hitPoints[slot] = 1;
        Units.position[slot] = pixels << 14;
        return slot;
    }

    @Test
    public void aShotJoinsBeforeOrAfterTheBallItHitsAndPushesTheBallsAhead() {
        onGameThread(new Body() {
            public void run() {
                track();
                ball(0, 0, 100);
                ball(1, 1, 100 + 18);
                Units.insertBefore(0, 2, 0, 0, 0, 0);
                int shot = Units.activeCount() - 1 == 2 ? slotOfColor(2) : -1;
                assertEquals(100 << 14, Units.position[shot]);
                assertEquals((100 << 14) + S, Units.position[0]);
                assertEquals((100 << 14) + 2 * S, Units.position[1]);
                Units.insertAfter(1, 3, 0, 0, 0, 0);
                assertEquals((100 << 14) + 3 * S, Units.position[slotOfColor(3)]);
                assertEquals(4, Units.activeCount());
                assertEquals(0, Levels.score);
                assertEquals(0, Levels.streak);
            }
        });
    }

    @Test
    public void aBallBehindOrAheadOfItsPlaceStepsItsEightRollFramesForwardOrBack() {
        onGameThread(new Body() {
            public void run() {
                track();
                ball(0, 0, 100);
                Units.pathPos[0] = 90 << 14;
                LevelLogic.updateEntities();
                assertEquals(2, Units.speed[0]);
                Units.pathPos[0] = 103 << 14;
                LevelLogic.updateEntities();
                assertEquals(7, Units.speed[0]);
            }
        });
    }

    @Test
    public void threeOfAColourPopAndScore() {
        onGameThread(new Body() {
            public void run() {
                track();
                ball(0, 1, 60);
                ball(1, 0, 60 + 18);
                ball(2, 0, 60 + 36);
                Units.insertAfter(2, 0, 0, 0, 0, 0);
                assertEquals(1, Units.activeCount());
                assertTrue(Units.active[0]);
                assertEquals(3, Levels.progress);
                assertEquals(30, Levels.score);
                assertEquals(1, Levels.combo);
                assertEquals(1, Levels.streak);
            }
        });
    }

    @Test
    public void aGapBetweenTwoBallsOfOneColourClosesAndMayPopAgain() {
        onGameThread(new Body() {
            public void run() {
                track();
                // tail: yellow, yellow; gap of three balls; front group: yellow, blue
                ball(0, 3, 20);
                ball(1, 3, 20 + 18);
                ball(2, 3, 20 + 18 * 5);
                ball(3, 1, 20 + 18 * 6);
                int frontBefore = Units.position[3];
                Units.update();
                // the group ahead of the gap rolls back as one, the blue ball with it
                assertTrue(Units.position[3] < frontBefore);
                assertEquals(S, Units.position[3] - Units.position[2]);
                for (int tick = 0; tick < 40 && Units.active[0]; tick++) {
                    Units.update();
                }
                assertFalse(Units.active[0] || Units.active[1] || Units.active[2]);
                assertTrue(Units.active[3]);
                assertEquals(30, Levels.score);
            }
        });
    }

    @Test
    public void aGroupAheadOfAGapOfOtherColoursWaitsForTheTailToPushIt() {
        onGameThread(new Body() {
            public void run() {
                track();
                ball(0, 0, 20);
                ball(1, 1, 20 + 18 * 3);
                int front = Units.position[1];
                Units.update();
                assertEquals(front, Units.position[1]);
                assertEquals((20 << 14) + Units.rollSpeed, Units.position[0]);
                for (int tick = 0; tick < 400 && Units.position[1] == front; tick++) {
                    Units.update();
                }
                assertEquals(S, Units.position[1] - Units.position[0]);
            }
        });
    }

    @Test
    public void aBallAtTheHoleLosesTheLifeAndFallsIn() {
        onGameThread(new Body() {
            public void run() {
                track();
                GameController.gameState = 1;
                ball(0, 2, 199);
                LevelInfo.updatePlaying();
                assertEquals(4, GameController.gameState);
                for (int tick = 0; tick < 4; tick++) {
                    Units.update();
                }
                assertEquals(0, Units.activeCount());
                GameController.gameState = -1;
            }
        });
    }

    @Test
    public void theGoalReachedInScoreAttackStartsTheNextRoundOfTheSameLevel() {
        onGameThread(new Body() {
            public void run() {
                track();
                GameController.battleMode = 1;
                GameController.gameState = 1;
                LevelInfo.goal = 3;
                Levels.progress = 3;
                LevelInfo.updatePlaying();
                assertEquals(1, GameController.gameState);
                assertEquals(1, LevelInfo.wave);
                assertEquals(0, Levels.progress);
                Units.update();
                assertEquals(1, Units.activeCount());
                GameController.gameState = -1;
                GameController.battleMode = 0;
            }
        });
    }

    static int slotOfColor(int color) {
        for (int i = 0; i < Units.MAX_UNITS; i++) {
            if (Units.active[i] && Units.group[i] == color) return i;
        }
        return -1;
    }
}
