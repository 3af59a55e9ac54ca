/**
 * Holds the layout and animation state of a panel with seven digit columns: per-digit offset,
 * step, value, speed and bounce arrays, plus a fill width, a percent and a marker. initTexts
 * raises every digit offset by the height of sprite 428, takes the bounds from computeBounds, and
 * sets the slide and end offsets and the marker. resetAll zeroes everything, then calls initTexts
 * so the raised offsets replace the zeros, and resets Hud. resetCounters clears only the fill, the
 * percent and the marker. computeBounds places minX just below the panel's content width and maxX
 * at the screen width, widened by 10 on a large screen, and returns the span.
 */
public final class TextPanelState implements Tickable {

    static int fillWidth;
    static int minX;
    static int maxX;
    static int slideOffset;
    static int endOffset;
    static int markerX;
    static boolean isActive;
    static boolean isComplete;
    static int percent;

    static StringBuffer textBuffer = new StringBuffer(7);

    static int[] digitOffsets = new int[7];
    static int[] digitSteps = new int[7];
    static int[] digitValues = new int[7];
    static int[] digitSpeeds = new int[7];
    static int[] bouncePhase = new int[7];
    static boolean[] digitBounce = new boolean[7];

    static void initTexts() {
        for (int i = 0; i < 7; i++) {
            digitOffsets[i] = 0 - GameCanvas.getSpriteHeight(428);
        }

        computeBounds();

        slideOffset = -16;
        endOffset = 13;
        markerX = minX + Gfx.spriteWidth(25);
        isComplete = false;
    }

    static void resetAll() {
        for (int i = 0; i < 7; i++) {
            digitSteps[i] = 0;
            digitOffsets[i] = 0 - GameCanvas.getSpriteHeight(428);
            digitValues[i] = 0;
            digitSpeeds[i] = 0;
            bouncePhase[i] = 0;
            digitBounce[i] = false;
        }

        fillWidth = 0;
        isActive = false;
        slideOffset = -16;
        endOffset = 13;
        markerX = minX + Gfx.spriteWidth(25);
        isComplete = false;
        percent = 0;

        ByteCodec.fillInts(digitOffsets, 0);
        ByteCodec.fillInts(digitSteps, 0);
        ByteCodec.fillInts(digitValues, 0);
        ByteCodec.fillInts(digitSpeeds, 0);
        ByteCodec.fillInts(bouncePhase, 0);
        ByteCodec.clearBooleans(digitBounce, false);

        initTexts();
        Hud.reset();
    }

    static void resetCounters() {
        fillWidth = 0;
        percent = 0;
        markerX = minX + Gfx.spriteWidth(25);
        isComplete = false;
    }

    static int getScreenWidth() {
        return Gfx.width;
    }

    static int getPanelHeight() {
        return Gfx.spriteHeight(432);
    }

    static int getContentWidth() {
        return Gfx.spriteWidth(432) + Gfx.spriteWidth(29) + Gfx.spriteWidth(470) * 5;
    }

    static int computeBounds() {
        if (DrawUtil.isLargeScreen()) {
            minX = getContentWidth() - 10;
            maxX = Gfx.width + 10;
        } else {
            minX = getContentWidth() - 2;
            maxX = Gfx.width;
        }
        return maxX - minX;
    }
}
