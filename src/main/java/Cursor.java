// Touch focus: the touch area of the highlighted menu cell (-1 none).
public final class Cursor {

    static short focusedArea = -1;

    static void reset() {
        focusedArea = -1;
    }
}
