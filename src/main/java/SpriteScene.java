/*
 * Animates a shutter of 15 strips in a top half and a bottom half. setState(STATE_CLOSING) lays
 * both halves out off screen, and update then accelerates them toward a jittered meeting line. At
 * the line the strips bounce back at half speed and may throw sparks. When any strip has used up
 * its three bounces the shutter is closed. After 15 updates closed, update runs the action of the
 * current screen and starts STATE_OPENING, which moves the halves apart for frameCounter updates
 * and then sets state -1. render draws the strips and the particle pool.
 */
import javax.microedition.lcdui.Graphics;

public final class SpriteScene implements SlotTables, Tickable, Paintable {

    static final int STATE_OPENING = 0;
    static final int STATE_CLOSING = 3;
    static final int STATE_CLOSED = 4;

    /**
     * Strips per half. Strip i sits i widths of sprite 84 from the left, and even strips are drawn
     * with sprite 84, odd ones with sprite 83.
     */
    private static final int PIECE_COUNT = 15;

    // positionsY, lengths and speeds hold fixed-point values; FixedMath.toIntTruncated converts them for drawing.
    private static int[][] lengths = new int[2][PIECE_COUNT];
    /**
     * Index 0 is the top half and 1 the bottom half. X positions are plain pixels, not fixed
     * point.
     */
    private static int[][] positionsX = new int[2][PIECE_COUNT];
    private static int[][] positionsY = new int[2][PIECE_COUNT];
    private static int[][] speeds = new int[2][PIECE_COUNT];
    /**
     * For each strip, the fixed-point line where its two halves meet: three fifths of the screen
     * height plus the jitter drawn in setState.
     */
    private static int[] targets = new int[PIECE_COUNT];
    /**
     * Bounces left for each strip. Sparks can only come on the first bounce, while the count is
     * still 3.
     */
    private static int[] hitCounts = new int[PIECE_COUNT];

    static int state;

    private static int stateTimer;
    private static int initialSpeedTop;
    private static int initialSpeedBottom;
    private static int maxSpeed;
    private static int acceleration;
    private static int frameCounter;

    /**
     * setState builds positions from 16384 times pixel sizes. At that scale these values are 20,
     * 20, 25 and 3 pixels per update.
     */
    static void initSpeeds() {
        initialSpeedTop = 327680;
        initialSpeedBottom = 327680;
        maxSpeed = 409600;
        acceleration = 49152;
    }

    static void setState(int newState) {
        state = newState;

        // Closing resets the particle pool. Each top strip is placed so that its lower end sits at
        // the jitter, and each bottom strip starts at the screen height plus the same jitter.
        if (newState == STATE_CLOSING) {
            SpritePool.resetAll();

            for (int i = 0; i < PIECE_COUNT; i++) {
                if (i % 2 == 0) {
                    // Strip length is three heights of the strip's sprite, less 6 or 9 pixels, in
                    // fixed point.
                    lengths[0][i] = 16384 * (Gfx.spriteHeight(84) * 3 - 6);
                    lengths[1][i] = 16384 * (Gfx.spriteHeight(84) * 3 - 6);
                } else {
                    lengths[0][i] = 16384 * (Gfx.spriteHeight(83) * 3 - 9);
                    lengths[1][i] = 16384 * (Gfx.spriteHeight(83) * 3 - 9);
                }

                if (i == 0) {
                    positionsX[0][i] = 0;
                    positionsX[1][i] = 0;
                } else {
                    positionsX[0][i] = positionsX[0][i - 1] + Gfx.spriteWidth(84);
                    positionsX[1][i] = positionsX[1][i - 1] + Gfx.spriteWidth(84);
                }

                int jitter = FixedMath.toFixed(ByteCodec.nextRandom(50));
                targets[i] = FixedMath.toFixed(Gfx.height * 3 / 5) + jitter;
                positionsY[0][i] = 0 - lengths[0][i] + jitter;
                positionsY[1][i] = 16384 * Gfx.height + jitter;
                speeds[0][i] = initialSpeedTop;
                speeds[1][i] = initialSpeedBottom;
                hitCounts[i] = 3;
            }

            // frameCounter is the number of updates strip 0's top needs to cross the gap to its
            // target at the bottom half's start speed. OPENING later runs for that many updates.
            // Example: with a height of 298, the gap is 178 pixels, and 178 / 20 = 8.9 truncates
            // to 8.
            frameCounter = FixedMath.toIntTruncated(FixedMath.divide(targets[0] - (positionsY[0][0] + lengths[0][0]), speeds[1][0]));
            return;
        }

        if (newState == STATE_CLOSED) {
            // The closed shutter is held for 15 updates.
            stateTimer = 15;
        } else if (newState == STATE_OPENING) {
            for (int i = 0; i < PIECE_COUNT; i++) {
                // Opening moves every strip at maxSpeed, with no acceleration.
                speeds[0][i] = maxSpeed;
                speeds[1][i] = maxSpeed;
            }
        }
    }

    static void update() {
        if (state == STATE_CLOSING) {
            for (int i = 0; i < PIECE_COUNT; i++) {
                speeds[0][i] += acceleration;
                speeds[1][i] += acceleration;
                // Each half is clamped at its meeting line: the top's lower end never passes the
                // target, and the bottom never rises above it.
                positionsY[0][i] = Math.min(positionsY[0][i] + speeds[0][i], targets[i] - lengths[0][i]);
                positionsY[1][i] = Math.max(positionsY[1][i] - speeds[1][i], targets[i]);

                // Both halves met: bounce back at half speed
                if (positionsY[0][i] + lengths[0][i] >= positionsY[1][i]) {
                    speeds[0][i] = FixedMath.multiply(speeds[0][i], 8192);
                    // The negated speed moves the halves apart. The acceleration added on later
                    // updates turns them back, which gives each further bounce.
                    speeds[0][i] = FixedMath.multiply(speeds[0][i], FixedMath.toFixed(-1));
                    speeds[1][i] = FixedMath.multiply(speeds[1][i], 8192);
                    speeds[1][i] = FixedMath.multiply(speeds[1][i], FixedMath.toFixed(-1));

                    // Only on a strip's first bounce, and on half of those, seven sparks from
                    // emitter 21 fly out at random angles. They start a few random pixels from the
                    // bottom strip's top edge, mapped to screen coordinates by RotatedGraphics.
                    if (hitCounts[i] == 3 && ByteCodec.nextRandom(2) == 1) {
                        for (int p = 0; p < 7; p++) {
                            int degrees = Math.max(1, ByteCodec.nextRandom(360));
                            // With 16384 standing for one, multiplying by 285 scales degrees by
                            // about pi/180 for FixedMath.cos and sin.
                            int angle = FixedMath.multiply(16384 * degrees, 285);
                            int vx = FixedMath.cos(angle);
                            int vy = FixedMath.sin(angle);
                            int speed = FixedMath.toFixed(1);
                            int speedX = FixedMath.multiply(vx, speed);
                            int speedY = FixedMath.multiply(vy, speed);
                            Emitters.spawn(21,
                                    RotatedGraphics.toScreenX(positionsX[1][i] + ByteCodec.nextRandom(10), FixedMath.toIntTruncated(positionsY[1][i]) + ByteCodec.nextRandom(10)),
                                    RotatedGraphics.toScreenY(positionsX[1][i] + ByteCodec.nextRandom(10), FixedMath.toIntTruncated(positionsY[1][i]) + ByteCodec.nextRandom(10)),
                                    speedX, speedY);
                        }
                    }

                    hitCounts[i]--;

                    // Only strip 0 plays sound 51, so each bounce sounds once.
                    if (i == 0) Sound.play(51);

                    // The first strip to use up its bounces closes the shutter for all strips.
                    if (hitCounts[i] == 0) setState(STATE_CLOSED);
                }
            }

            // While strip 0's top half is moving up after a bounce, each update queues the scene
            // that follows the current screen and marks that screen visited.
            if (speeds[0][0] < 0) {
                SceneManager.pendingScene = SceneManager.followingScene(GameCanvas.currentScreen);
                SceneManager.visited[GameCanvas.currentScreen] = true;
            }
        } else if (state == STATE_OPENING) {
            // Counts down the frameCounter set at closing. The update that reaches 0 ends the
            // shutter with state -1.
            if (--frameCounter > 0) {
                for (int i = 0; i < PIECE_COUNT; i++) {
                    positionsY[0][i] -= speeds[0][i];
                    positionsY[1][i] += speeds[1][i];
                }
            } else {
                setState(-1);
            }
        } else if (state == STATE_CLOSED && --stateTimer <= 0) {
            int screen = GameCanvas.currentScreen;
            // Over the options screen (24), the action follows the screen it was opened from.
            if (screen == 24) screen = GameCanvas.previousScreen;

            // The main menu runs command 50, the level grids 8-10 call MenuRenderer.onAltSelect,
            // and the level summary 37 shows screen 70. Any other screen leaves the shutter
            // closed.
            if (screen == 4) {
                MenuRenderer.handleMenuKey(50);
                setState(STATE_OPENING);
                return;
            }

            if (screen == 8 || screen == 9 || screen == 10) {
                MenuRenderer.onAltSelect();
                setState(STATE_OPENING);
                return;
            }

            if (screen == 37) {
                GameCanvas.showScreen(70);
                setState(STATE_OPENING);
            }
        }
    }

    static void render(Graphics g) {
        // Nothing is drawn while no shutter is active.
        if (state == -1) return;

        Gfx.fillBackground(g, 0, 0, Gfx.width, Gfx.height);

        for (int i = 0; i < PIECE_COUNT; i++) {
            int screenY0 = FixedMath.toIntTruncated(positionsY[0][i]);
            int screenY1 = FixedMath.toIntTruncated(positionsY[1][i]);
            int length0 = FixedMath.toIntTruncated(lengths[0][i]);
            int length1 = FixedMath.toIntTruncated(lengths[1][i]);

            if (i % 2 == 0) {
                Gfx.drawStrip(g, 84, positionsX[0][i], screenY0, length0, 2, 20, false);
                Gfx.drawStrip(g, 84, positionsX[1][i], screenY1, length1, 2, 20, false);
            } else {
                Gfx.drawStrip(g, 83, positionsX[0][i], screenY0, length0, 3, 20, false);
                Gfx.drawStrip(g, 83, positionsX[1][i], screenY1, length1, 3, 20, false);
            }
        }

        // Sparks are drawn over the strips.
        SpritePool.paint(g, 1, 0, 0);
        // Each frame the shutter draws turns GameCanvas.overlayVisible off. GameCanvas.paint tests
        // this flag before drawing labels.
        GameCanvas.overlayVisible = false;
    }
}
