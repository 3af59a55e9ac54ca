public final class TextPanelState implements Tickable {

    static int elapsedFrames;
    static int minX;
    static int maxX;
    static int timerOffset;
    static int timerStep;
    static int timerStart;
    static boolean isActive;
    static boolean isPaused;
    static int counter;

    static StringBuffer textBuffer = new StringBuffer(7);

    static int[] charDelays = new int[7];
    static int[] charIndex = new int[7];
    static int[] charStates = new int[7];
    static int[] charFlags = new int[7];
    static int[] charOffsets = new int[7];
    static boolean[] charVisible = new boolean[7];

    static void initTexts() {
        for (int i = 0; i < 7; i++) {
            charDelays[i] = 0 - GameCanvas.getSpriteHeight(428);
        }

        computeBounds();

        timerOffset = -16;
        timerStep = 13;
        timerStart = minX + Gfx.spriteWidth(25);
        isPaused = false;
    }

    static void resetAll() {
        for (int i = 0; i < 7; i++) {
            charIndex[i] = 0;
            charDelays[i] = 0 - GameCanvas.getSpriteHeight(428);
            charStates[i] = 0;
            charFlags[i] = 0;
            charOffsets[i] = 0;
            charVisible[i] = false;
        }

        elapsedFrames = 0;
        isActive = false;
        timerOffset = -16;
        timerStep = 13;
        timerStart = minX + Gfx.spriteWidth(25);
        isPaused = false;
        counter = 0;

        ByteCodec.fillInts(charDelays, 0);
        ByteCodec.fillInts(charIndex, 0);
        ByteCodec.fillInts(charStates, 0);
        ByteCodec.fillInts(charFlags, 0);
        ByteCodec.fillInts(charOffsets, 0);
        ByteCodec.clearBooleans(charVisible, false);

        initTexts();
        Hud.reset();
    }

    static void resetCounters() {
        elapsedFrames = 0;
        counter = 0;
        timerStart = minX + Gfx.spriteWidth(25);
        isPaused = false;
    }

    static int getScreenWidth() {
        return Gfx.width;
    }

    static int getPanelWidth() {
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
