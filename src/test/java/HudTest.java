/*
 * Drives a running level and watches the HUD state that the renderer reads. Each test starts mode
 * 0, level 0 through LauncherTest.play. It then changes game state inside ChainTest.onGameThread
 * so the change lands between frames. Finally it polls with Emulator.waitUntil until the shown
 * values catch up, because the score digits and the bar move over several frames rather than at
 * once.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/**
 * The play screen's HUD and signs: the seven-digit score rolls to a new score, the progress bar
 * fills towards the level's goal, the hole at the track's end animates and the warning markers
 * light as the chain's front nears it, and score, streak and combo texts float where balls pop.
 */
public class HudTest {

    /**
     * Joins the seven digit cells of the score display into one string, most significant first, so
     * "0000120" means the counter shows 120.
     */
    static String shown() {
        StringBuffer digits = new StringBuffer();
        for (int i = 0; i < 7; i++) digits.append(TextPanelState.digitValues[i]);
        return digits.toString();
    }

    @Test
    public void theScoreRollsUpToTheNewScore() {
        LauncherTest.play(0, 0);
        assertEquals("0000000", shown());
        ChainTest.onGameThread(new ChainTest.Body() {
            public void run() {
                // Adds the difference rather than a fixed amount, so the target is exactly 120
                // whatever score the level began with.
                Levels.add(120 - Levels.score);
            }
        });
        Emulator.waitUntil(new Emulator.Condition() {
            public boolean holds() {
                return shown().equals("0000120");
            }
        }, 5000);
    }

    @Test
    public void theProgressBarFillsTowardsTheGoal() {
        LauncherTest.play(0, 0);
        final int[] start = new int[1];
        ChainTest.onGameThread(new ChainTest.Body() {
            public void run() {
                Levels.progress = LevelInfo.goal / 2;
                // The fill width is read in the same game-thread step that sets the progress, so
                // the later check sees growth from that moment on.
                start[0] = TextPanelState.fillWidth;
            }
        });
        Emulator.waitUntil(new Emulator.Condition() {
            public boolean holds() {
                // The percentage must already read 50, while the fill width only has to have grown
                // by more than ten pixels as it moves towards half over several frames.
                return TextPanelState.percent == 50 && TextPanelState.fillWidth > start[0] + 10;
            }
        }, 5000);
    }

    @Test
    public void theHoleAnimatesAndTheMarkersLightAsTheFrontNearsIt() {
        LauncherTest.play(0, 0);
        assertFalse(RadialMenu.anyItemActive());
        ChainTest.onGameThread(new ChainTest.Body() {
            public void run() {
                // Positions are fixed-point with 14 fraction bits, so 40 << 14 is 40 pixels.
                // Shifting every active ball by the same amount moves the whole chain, keeping its
                // spacing, until the front is 40 pixels short of the end of track 0.
                int shift = PathTrail.getTrackLength(0) - (40 << 14) - Units.position[LauncherTest.front()];
                for (int i = 0; i < Units.MAX_UNITS; i++) {
                    if (Units.active[i]) Units.position[i] += shift;
                }
            }
        });
        Emulator.waitUntil(new Emulator.Condition() {
            public boolean holds() {
                boolean lit = false;
                // Any of the 16 items carrying flag 1024 counts as a lit marker.
                for (int item = 0; item < 16; item++) lit |= LevelLogic.hasFlag(1024, item);
                return RadialMenu.itemFlags[0] && lit;
            }
        }, 5000);
    }

    @Test
    public void aMatchShowsItsScoreAndStreakAndTheClosingGapItsCombo() {
        LauncherTest.play(0, 0);
        Emulator.waitUntil(new Emulator.Condition() {
            public boolean holds() {
                // Waits until the front ball is more than 80 pixels along, so the chain is well
                // onto the track before the shot is set up.
                return Units.position[LauncherTest.front()] > 80 << 14;
            }
        }, 10000);
        ChainTest.onGameThread(new ChainTest.Body() {
            public void run() {
                FloatingText.clear();
                int kind = BattleScene.currentKind, other = (kind + 1) % Palette.colorCount;
                // front to back: other, kind, kind, other, other, then neither
                int[] order = new int[5];
                order[0] = LauncherTest.front();
                for (int k = 1; k < 5; k++) {
                    for (int i = 0; i < Units.MAX_UNITS; i++) {
                        // Each entry of order is the active ball exactly one SPACING behind the
                        // previous one, giving the five frontmost balls of the chain.
                        if (Units.active[i] && Units.position[i] == Units.position[order[k - 1]] - Units.SPACING) order[k] = i;
                    }
                }
                for (int i = 0; i < Units.MAX_UNITS; i++) {
                    // Every active ball gets a colour two or three steps past the current kind,
                    // and every slot's targeting flags are cleared, before the five chosen balls
                    // are painted.
                    if (Units.active[i]) Units.group[i] = (kind + 2 + i % 2) % Palette.colorCount;
                    Targeting.clearFlags(i);
                }
                int[] colors = {other, kind, kind, other, other};
                for (int k = 0; k < 5; k++) Units.group[order[k]] = colors[k];
                int ball = order[1];
                // Aims at order[1] from the launcher base: the pixel offsets are shifted into
                // fixed point, and a negative angle is wrapped by adding a full turn of 102942.
                int angle = FixedMath.atan2((Units.posY[ball] - BattleScene.baseY) << 14, (Units.posX[ball] - BattleScene.baseX) << 14);
                BattleScene.setOrbitAngle(angle < 0 ? angle + 102942 : angle);
                // The shot of the current kind lands on order[1] and makes three of that kind,
                // which pop with the streak of 6. The gap then closes, the three balls of the
                // other colour meet and pop, and that second pop makes the combo 2.
                Levels.streak = 6;
            }
        });
        Emulator.pressAction(Canvas.FIRE);
        Emulator.waitUntil(new Emulator.Condition() {
            public boolean holds() {
                // Waits for the combo count of 2 and at least four floating texts before reading
                // them.
                return Levels.combo == 2 && PowerUpTest.texts() >= 4;
            }
        }, 8000);
        String all = "";
        // Concatenates, in slot order, the text of every message slot in state 1, each after a
        // bar.
        for (int i = 0; i < 32; i++) if (MessageSlots.states[i] == 1) all += "|" + MessageSlots.texts[i];
        // score 30 with the streak of 6, then 60 with the combo of 2
        assertEquals("|30|6|60|2", all);
    }
}
