/*
 * Plays level 0 through LauncherTest.play and checks the power-up balls. held() scans the unit
 * slots for an active ball whose flags decode to a mode; the tests either wait for one to appear
 * or set flags themselves and call Popper.pop on the game thread through ChainTest.onGameThread.
 * After each pop they compare text slots, timers and counters in BattleScene, Units and Levels,
 * and the health of the special actor in LayoutFlags. Targeting.targetSlots ties each group to its
 * one marked ball, and the tests check it as marks appear and expire.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/**
 * Power-up balls in play (Targeting with the level's Rules): one appears on a ball of the rolling
 * chain and its mark expires after its cooldown; popped, each of the seven fires its effect and
 * shows its text. The level's special actor loses health and shows a spark when a blast meets it.
 */
public class PowerUpTest {
    /**
     * One flag bit for each power-up; the effect that a bit selects is read from
     * Targeting.decodeMode, not from its place in this array.
     */
    static final int[] FLAGS = {4, 16, 2, 32, 64, 128, 8};

    /**
     * Index of the first active ball carrying a power-up mark, or -1 if there is none; when
     * several balls are marked, the lowest index wins.
     */
    static int held() {
        for (int i = 0; i < Units.MAX_UNITS; i++) {
            if (Units.active[i] && Targeting.decodeMode(Units.flags[i]) != -1) return i;
        }
        return -1;
    }

    /**
     * Counts the message slots in state 1 out of the 32 that are scanned.
     */
    static int texts() {
        int n = 0;
        for (int i = 0; i < 32; i++) if (MessageSlots.states[i] == 1) n++;
        return n;
    }

    /**
     * Reads a private static int of Units by reflection; a name that does not exist throws
     * NoSuchFieldException and fails the test.
     */
    static int timer(String name) throws Exception {
        java.lang.reflect.Field f = Units.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.getInt(null);
    }

    @Test
    public void aPowerUpBallAppearsWhileTheChainRollsAndItsMarkExpires() {
        LauncherTest.play(0, 0);
        Emulator.waitUntil(new Emulator.Condition() {
            public boolean holds() {
                return held() != -1;
            }
        }, 30000);
        final int ball = held();
        final int group = Units.group[ball];
        // While the mark lasts, the group's target slot points back at the marked ball; once the
        // mark expires the slot is cleared to -1.
        assertEquals(ball, Targeting.targetSlots[group]);
        Emulator.waitUntil(new Emulator.Condition() {
            public boolean holds() {
                return Targeting.decodeMode(Units.flags[ball]) == -1;
            }
        }, 15000);
        assertEquals(-1, Targeting.targetSlots[group]);
    }

    @Test
    public void eachOfTheSevenPowerUpsFiresItsEffectWhenPopped() {
        LauncherTest.play(0, 0);
        Emulator.waitUntil(new Emulator.Condition() {
            public boolean holds() {
                // Waits until the front ball is more than 150 px along the track (150 << 14 in
                // fixed point) before any pops are made.
                return Units.position[LauncherTest.front()] > 150 << 14;
            }
        }, 10000);
        ChainTest.onGameThread(new ChainTest.Body() {
            public void run() throws Exception {
                // All marks are cleared first, so only the flag set inside the loop can fire.
                for (int i = 0; i < Units.MAX_UNITS; i++) Targeting.clearFlags(i);
                for (int k = 0; k < FLAGS.length; k++) {
                    // Modes left by the previous power-up are cleared, so each counter below
                    // starts from its reset value.
                    BattleScene.clearModes();
                    // The front ball is fetched again on each pass, since the one popped before it
                    // is no longer active.
                    int ball = LauncherTest.front();
                    int blasts = Levels.blastCount;
                    int shown = texts();
                    Units.setFlag(ball, FLAGS[k]);
                    Popper.pop(ball);
                    assertFalse(Units.active[ball]);
                    // Every pop must show exactly one more text than before it.
                    assertEquals(shown + 1, texts());
                    switch (Targeting.decodeMode(FLAGS[k])) {
                        case 0: assertEquals(300, BattleScene.boostTimer); break;
                        case 1: assertEquals(1, BattleScene.chargeCount); break;
                        case 2: assertEquals(150, timer("slowTimer")); break;
                        case 3: assertEquals(blasts + 1, Levels.blastCount); break;
                        case 4: assertEquals(100, timer("reverseTimer")); break;
                        case 5: assertEquals(1, BattleScene.burstCount); break;
                        default: assertEquals(4, BattleScene.rushCount);
                    }
                }
            }
        });
    }

    @Test
    public void aBlastPopsTheBallsAroundItAndHurtsTheSpecialActorInReach() {
        LauncherTest.play(0, 0);
        ChainTest.onGameThread(new ChainTest.Body() {
            public void run() {
                assertTrue(LayoutFlags.active);
                int ball = LauncherTest.front();
                // near becomes the active ball exactly one spacing behind the front ball on the
                // track.
                int near = -1;
                for (int i = 0; i < Units.MAX_UNITS; i++) {
                    if (Units.active[i] && Units.position[i] == Units.position[ball] - Units.SPACING) near = i;
                }
                int health = LayoutFlags.health;
                // the blast ball stands by the actor, the one behind it within reach
                Units.posX[ball] = LayoutFlags.posX >> 14;
                Units.posY[ball] = (LayoutFlags.posY >> 14) + 20;
                Units.posX[near] = Units.posX[ball] + 18;
                Units.posY[near] = Units.posY[ball];
                Units.setFlag(ball, 8);
                Popper.pop(ball);
                assertFalse(Units.active[near]);
                // A blast takes 4 health from the actor in reach and turns on its first spark
                // marker.
                assertEquals(health - 4, LayoutFlags.health);
                assertTrue(LayoutFlags.markerActive[0]);
            }
        });
    }

    @Test
    public void whileTheActorStandsShotsThatMissInTurnMarkABlast() {
        LauncherTest.play(0, 0);
        ChainTest.onGameThread(new ChainTest.Body() {
            public void run() {
                int ball = LauncherTest.front();
                Targeting.resetTargets();
                for (int i = 0; i < Units.MAX_UNITS; i++) Targeting.clearFlags(i);
                // With the actor inactive, 100 tries never mark a blast; once it is active, up to
                // 200 tries must mark one.
                LayoutFlags.active = false;
                for (int i = 0; i < 100; i++) Targeting.maybeRetarget(ball);
                assertFalse(Units.hasFlag(ball, 8));
                LayoutFlags.active = true;
                for (int i = 0; i < 200 && !Units.hasFlag(ball, 8); i++) Targeting.maybeRetarget(ball);
                assertTrue(Units.hasFlag(ball, 8));
                // one holder at a time, and none again in its group while the group cools down
                int other = ball == 0 ? 1 : 0;
                Units.group[other] = Units.group[ball] == 0 ? 1 : 0;
                for (int i = 0; i < 200; i++) Targeting.maybeRetarget(other);
                assertFalse(Units.hasFlag(other, 8));
                // Clearing the mark does not free the group at once: its cooldown keeps 200 more
                // tries from marking the ball again.
                Targeting.clearFlags(ball);
                for (int i = 0; i < 200; i++) Targeting.maybeRetarget(ball);
                assertFalse(Units.hasFlag(ball, 8));
            }
        });
    }
}
