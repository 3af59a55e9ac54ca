/**
 * Holds the horizontal layout of a bar (its start, end and an indicator position) and seven-entry
 * arrays of per-digit animation state, all static and shared with the code that draws and advances
 * them. computeRange derives the bar span from the screen width and image widths. initLayout moves
 * each digit up by the height of image 500 and resets the marker values. reset clears every field
 * and array, reapplies initLayout and refreshes the score table, while restart only rewinds the
 * fill, percent and indicator.
 */
public final class Meter implements Constants {
    static int fillWidth;
    static int barX;
    static int barRight;
    static int markerOffset;
    static int spacing;
    static int indicatorX;
    static boolean active;
    static boolean finished;
    static int percent;
    static StringBuffer textBuffer = new StringBuffer(7);
    static int[] digitOffsets = new int[7];
    static int[] countdown = new int[7];
    static int[] digits = new int[7];
    static int[] speeds = new int[7];
    static int[] phase = new int[7];
    static boolean[] pending = new boolean[7];

    static void initLayout() {
        for (int idx = 0; idx < 7; idx++)
            digitOffsets[idx] = 0 - Display2.getImageHeight(500);
        computeRange();
        markerOffset = -16;
        spacing = 8;
        // The indicator starts one image-32 width right of the bar start; reset and restart put it
        // back there.
        indicatorX = barX + Layout.imageWidth(32);
        finished = false;
    }

    static void reset() {
        for (int idx = 0; idx < 7; idx++) {
            countdown[idx] = 0;
            digitOffsets[idx] = 0 - Display2.getImageHeight(500);
            digits[idx] = 0;
            speeds[idx] = 0;
            phase[idx] = 0;
            pending[idx] = false;
        }
        fillWidth = 0;
        active = false;
        markerOffset = -16;
        spacing = 8;
        indicatorX = barX + Layout.imageWidth(32);
        finished = false;
        percent = 0;
        // Clears the arrays again; initLayout below then sets digitOffsets back to minus the digit
        // height.
        ByteIo.fillInts(digitOffsets, 0);
        ByteIo.fillInts(countdown, 0);
        ByteIo.fillInts(digits, 0);
        ByteIo.fillInts(speeds, 0);
        ByteIo.fillInts(phase, 0);
        ByteIo.clearBools(pending, false);
        initLayout();
        ScoreTableUpdater.updateScoreTable();
    }

    static void restart() {
        fillWidth = 0;
        percent = 0;
        indicatorX = barX + Layout.imageWidth(32);
        finished = false;
    }

    static int getScreenWidth() {
        return Layout.width;
    }

    static int getLowerLimit() {
        return Layout.imageHeight(504);
    }

    static int getContentWidth() {
        // Widths of image 504, image 37 and five copies of image 544 side by side; the bar begins
        // where they end.
        return Layout.imageWidth(504) + Layout.imageWidth(37)
                + Layout.imageWidth(544) * 5;
    }

    static int computeRange() {
        // With a frame the bar reaches 6 pixels past both ends: for content width W on a screen of
        // width S the range is S - W + 12 instead of S - W.
        if (Layout.hasFrame()) {
            barX = getContentWidth() - 6;
            barRight = Layout.width + 6;
        } else {
            barX = getContentWidth();
            barRight = Layout.width;
        }
        return barRight - barX;
    }
}
