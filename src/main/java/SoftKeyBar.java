import javax.microedition.lcdui.Canvas;

// Key input: turns key codes into the key bits of GameCanvas.keysHeld / keysPressed, which
// LayoutTables' masks and GameCanvas.isKeyPressed test.
final class SoftKeyBar {
    // Bits 0-9 are the digit keys, 10 '*', 11 '#'.
    static final int UP = 0x2000;
    static final int DOWN = 0x1000;
    static final int LEFT = 0x4000;
    static final int RIGHT = 0x8000;
    static final int FIRE = 0x10000;
    static final int SOFT_LEFT = 0x400000;
    static final int SOFT_RIGHT = 0x800000;

    // Presses since the last frame, handed to GameCanvas.keysPressed by beginFrame.
    private static int pendingPresses = 0;
    private static int lastBits = 0;
    private static boolean repeating = false;

    static int maskOf(int keyCode) {
        if (keyCode >= Canvas.KEY_NUM0 && keyCode <= Canvas.KEY_NUM9) {
            int bits = 1 << (keyCode - Canvas.KEY_NUM0);
            if (keyCode == Canvas.KEY_NUM2) bits |= UP;
            else if (keyCode == Canvas.KEY_NUM8) bits |= DOWN;
            else if (keyCode == Canvas.KEY_NUM4) bits |= LEFT;
            else if (keyCode == Canvas.KEY_NUM6) bits |= RIGHT;
            else if (keyCode == Canvas.KEY_NUM5) bits |= FIRE;
            return bits;
        }
        if (keyCode == Canvas.KEY_STAR) return 1 << 10;
        if (keyCode == Canvas.KEY_POUND) return 1 << 11;
        if (keyCode == -6 || keyCode == -21) return SOFT_LEFT;
        if (keyCode == -7 || keyCode == -22) return SOFT_RIGHT;
        int action = 0;
        try {
            action = GameCanvas.instance.getGameAction(keyCode);
        } catch (Exception e) {
        }
        if (action == Canvas.UP) return UP;
        if (action == Canvas.DOWN) return DOWN;
        if (action == Canvas.LEFT) return LEFT;
        if (action == Canvas.RIGHT) return RIGHT;
        if (action == Canvas.FIRE) return FIRE;
        return 0;
    }

    static void press(int bits) {
        GameCanvas.keysHeld |= bits;
        pendingPresses |= bits;
    }

    static void keyPressed(int keyCode) {
        lastBits = maskOf(keyCode);
        repeating = false;
        press(lastBits);
    }

    // The same key again within 500 ms: pressed again, but the hold count goes on.
    static void keyRepeated() {
        repeating = true;
        press(lastBits);
    }

    static void keyReleased(int keyCode) {
        GameCanvas.keysHeld &= ~maskOf(keyCode);
    }

    // Latches this frame's presses and counts the frames the keys have been held.
    static void beginFrame() {
        if (GameCanvas.keysHeld == 0 && pendingPresses == 0) {
            GameCanvas.keyModifier = 0;
        } else if (pendingPresses != 0 && !repeating) {
            GameCanvas.keyModifier = 0;
        } else {
            GameCanvas.keyModifier++;
        }
        repeating = repeating && GameCanvas.keysHeld != 0;
        GameCanvas.keysPressed = pendingPresses;
        pendingPresses = 0;
    }

    // The soft-key labels shown (the same array as Labels.activeLabels); dirty: set as a
    // game is left for screen 36.
    static int[] assigned = Labels.activeLabels;
    static boolean dirty = false;

    static void clear() {
        assigned[0] = -1;
        assigned[1] = -1;
    }

    // Shows label id on the first free soft key.
    static void set(int label) {
        if (assigned[0] == -1) {
            assigned[0] = label;
        } else {
            assigned[1] = label;
        }
    }

    // The strip below the design height that the soft-key labels use.
    static int getHeight() {
        return Math.max(0, GameCanvas.instance.getHeight() - GameCanvas.fixedHeight);
    }
}
