/*
 * Animates a screen transition in which an upper and a lower row of 15 columns close on a meeting
 * line, bounce, and then open again. setMode(3) lays out the pieces and starts the closing phase,
 * which update advances once per frame until a column's third impact. That impact switches to mode
 * 4, a 15-frame pause that then routes to the next screen. Mode 0 then moves the rows apart for
 * countdown frames, and mode -1 ends it, after which render draws nothing. Positions and speeds
 * are fixed-point values in parallel [row][column] arrays, and initConstants must run before
 * setMode(3).
 */
import javax.microedition.lcdui.Graphics;

public final class TitleSequence implements Tables, Constants, Listener {
    /**
     * Row 0 is the upper piece of each column and row 1 the lower one; offsets holds each piece's
     * fixed-point extent, also passed to drawTiled.
     */
    private static int[][] offsets = new int[2][15];
    private static int[][] positions = new int[2][15];
    /**
     * Fixed-point top y of each piece; for the upper piece, bounds plus offsets is its lower edge.
     */
    private static int[][] bounds = new int[2][15];
    private static int[][] speeds = new int[2][15];
    /**
     * Fixed-point y of each column's meeting line: three fifths down the screen plus that column's
     * jitter.
     */
    private static int[] baseY = new int[15];
    private static int[] hitsLeft = new int[15];
    static int mode;
    private static int pauseTimer;
    private static int startSpeed;
    private static int defaultSpeed;
    private static int fastSpeed;
    private static int friction;
    /**
     * Frame count for the opening phase, computed in setMode(3) and used up in mode 0.
     */
    private static int countdown;

    static void initConstants() {
        // In the 16384-per-unit scale these are 20.0 for the start and default speeds, 25.0 for
        // the fast speed, and 3.0 for friction, which update adds each frame.
        startSpeed = 327680;
        defaultSpeed = 327680;
        fastSpeed = 409600;
        friction = 49152;
    }

    static void setMode(int i) {
        mode = i;
        if (i == 3) {
            SpritePool.reset();
            for (int idx = 0; idx < 15; idx++) {
                if (idx % 2 == 0) {
                    // Each piece spans three image heights less a small margin: image 98 for even
                    // columns, image 94 for odd ones.
                    offsets[0][idx] = 16384 * (Layout.imageHeight(98) * 3 - 6);
                    offsets[1][idx] = 16384 * (Layout.imageHeight(98) * 3 - 6);
                } else {
                    offsets[0][idx] = 16384 * (Layout.imageHeight(94) * 3 - 9);
                    offsets[1][idx] = 16384 * (Layout.imageHeight(94) * 3 - 9);
                }
                if (idx == 0) {
                    positions[0][idx] = 0;
                    positions[1][idx] = 0;
                } else {
                    // Columns step right by the width of image 98 for both parities.
                    positions[0][idx] = positions[0][idx - 1]
                            + Layout.imageWidth(98);
                    positions[1][idx] = positions[1][idx - 1]
                            + Layout.imageWidth(98);
                }
                int jitter = FixedMath.toFixed(ByteIo.nextRandom(50));
                baseY[idx] = FixedMath.toFixed(Layout.height * 3 / 5) + jitter;
                // The upper piece starts with its lower edge at jitter and the lower piece at the
                // screen height plus jitter, so every column has the same gap to close and jitter
                // only shifts it vertically.
                bounds[0][idx] = 0 - offsets[0][idx] + jitter;
                bounds[1][idx] = 16384 * Layout.height + jitter;
                speeds[0][idx] = startSpeed;
                speeds[1][idx] = defaultSpeed;
                hitsLeft[idx] = 3;
            }
            // Frames needed to cover three fifths of the height at speed 20.0: a height of 220
            // gives 132 / 20 = 6.6, truncated to 6.
            countdown = FixedMath.toIntTruncated(FixedMath.divide(baseY[0]
                    - (bounds[0][0] + offsets[0][0]), speeds[1][0]));
        } else if (i == 4)
            pauseTimer = 15;
        else if (i == 0) {
            for (int idx = 0; idx < 15; idx++) {
                speeds[0][idx] = fastSpeed;
                speeds[1][idx] = fastSpeed;
            }
        }
    }

    static void update() {
        if (mode == 3) {
            for (int idx = 0; idx < 15; idx++) {
                // Speeds grow every frame, and each piece is clamped so it cannot pass its meeting
                // line.
                speeds[0][idx] += friction;
                speeds[1][idx] += friction;
                bounds[0][idx] = Math.min(bounds[0][idx]
                        + speeds[0][idx], baseY[idx] - offsets[0][idx]);
                bounds[1][idx] = Math.max(bounds[1][idx]
                        - speeds[1][idx], baseY[idx]);
                // The rows touch once the upper piece's lower edge reaches the lower piece's top;
                // because the gap changes the same way in every column, all columns meet on the
                // same frame.
                if (bounds[0][idx] + offsets[0][idx] >= bounds[1][idx]) {
                    // halve and reverse the speed on impact
                    speeds[0][idx] = FixedMath.multiply(speeds[0][idx],
                            8192);
                    speeds[0][idx] = FixedMath.multiply(speeds[0][idx],
                            FixedMath.toFixed(-1));
                    speeds[1][idx] = FixedMath.multiply(speeds[1][idx],
                            8192);
                    speeds[1][idx] = FixedMath.multiply(speeds[1][idx],
                            FixedMath.toFixed(-1));
                    // Only on a column's first impact, with a one-in-two chance, seven
                    // Collision.spawn type-21 particles burst from near the lower piece's top.
                    if (hitsLeft[idx] == 3 && ByteIo.nextRandom(2) == 1) {
                        for (int j = 0; j < 7; j++) {
                            int angle;
                            // The value from nextRandom(360), raised to at least 1, is scaled by
                            // 285 into the angle units of sin and cos, giving a direction of
                            // length 1.0.
                            int cosA = FixedMath
                                    .cos(
                                            angle = FixedMath
                                                    .multiply(
                                                            16384 * Math
                                                                    .max(
                                                                            1,
                                                                            ByteIo
                                                                                    .nextRandom(360)),
                                                            285));
                            int sinA = FixedMath.sin(angle);
                            int scale = FixedMath.toFixed(1);
                            int dx = FixedMath.multiply(cosA, scale);
                            int dy = FixedMath.multiply(sinA, scale);
                            int xPos = Layout.toScreenX(
                                    positions[1][idx]
                                            + ByteIo.nextRandom(10),
                                    FixedMath
                                            .toIntTruncated(bounds[1][idx])
                                            + ByteIo.nextRandom(10),
                                    Layout.scale);
                            int yPos = Layout.toScreenY(
                                    positions[1][idx]
                                            + ByteIo.nextRandom(10),
                                    FixedMath
                                            .toIntTruncated(bounds[1][idx])
                                            + ByteIo.nextRandom(10),
                                    Layout.scale);
                            Collision.spawn(21, xPos, yPos, dx, dy);
                        }
                    }
                    hitsLeft[idx]--;
                    // Only column 0 plays the sound, so it plays once per impact frame.
                    if (idx == 0) Feedback.play(51);
                    // Mode 4 begins after the third impact, and the remaining columns still update
                    // this frame.
                    if (hitsLeft[idx] == 0) {
                        setMode(4);
                    }
                }
            }
            // On every frame while column 0's upper piece moves back up after a bounce, the next
            // screen is chosen and the current one is marked as visited.
            if (speeds[0][0] < 0) {
                MathUtil.nextScreen = MathUtil
                        .screenAfter(MathUtil.currentScreen);
                MathUtil.visited[MathUtil.currentScreen] = true;
            }
        } else if (mode == 0) {
            // Pre-decrement: a countdown of 6 moves the rows apart on 5 frames, then mode -1 stops
            // updates and rendering.
            if (--countdown > 0) {
                for (int idx = 0; idx < 15; idx++) {
                    bounds[0][idx] -= speeds[0][idx];
                    bounds[1][idx] += speeds[1][idx];
                }
            } else {
                setMode(-1);
            }
        } else if (mode == 4 && --pauseTimer <= 0) {
            int screen;
            // Screen 24 routes by the previous screen.
            if ((screen = MathUtil.currentScreen) == 24)
                screen = MathUtil.previousScreen();
            // Each handled screen switches to mode 0; for any other screen the mode stays 4 and
            // this check repeats next frame.
            if (screen == 4) {
                MenuScreen.handleCommand(51);
                setMode(0);
                return;
            }
            if (screen == 8 || screen == 9 || screen == 10) {
                MenuScreen.continueGame();
                setMode(0);
                return;
            }
            if (screen == 37) {
                MathUtil.openScreen(91);
                setMode(0);
            }
        }
    }

    static void render(Graphics g) {
        if (mode != -1) {
            // Every mode but -1 clears the area and draws both pieces of every column, truncating
            // the fixed-point state to pixels.
            Layout.clearArea(g, 0, 0, Layout.width, Layout.height);
            for (int idx = 0; idx < 15; idx++) {
                if (idx % 2 == 0) {
                    Layout
                            .drawTiled(
                                    g,
                                    98,
                                    positions[0][idx],
                                    FixedMath
                                            .toIntTruncated(bounds[0][idx]),
                                    FixedMath.toIntTruncated(offsets[0][idx]),
                                    2, 20);
                    Layout
                            .drawTiled(
                                    g,
                                    98,
                                    positions[1][idx],
                                    FixedMath
                                            .toIntTruncated(bounds[1][idx]),
                                    FixedMath.toIntTruncated(offsets[1][idx]),
                                    2, 20);
                } else {
                    Layout
                            .drawTiled(
                                    g,
                                    94,
                                    positions[0][idx],
                                    FixedMath
                                            .toIntTruncated(bounds[0][idx]),
                                    FixedMath.toIntTruncated(offsets[0][idx]),
                                    3, 20);
                    Layout
                            .drawTiled(
                                    g,
                                    94,
                                    positions[1][idx],
                                    FixedMath
                                            .toIntTruncated(bounds[1][idx]),
                                    FixedMath.toIntTruncated(offsets[1][idx]),
                                    3, 20);
                }
            }
            // Particles spawned on impact are drawn over the pieces.
            SpritePool.drawSlots(g, 1, 0, 0);
            // Hides the LabelBank overlay, which Display2.paint draws only while this flag is set.
            Display2.overlayVisible = false;
        }
    }
}
