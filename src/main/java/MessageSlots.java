// The 32 floating text slots that MessageRenderer fills, advances and draws.
public final class MessageSlots {

    static StringBuffer[] texts = new StringBuffer[32];
    static int[] states = new int[32];
    static int[] fonts = new int[32];
    static int[] xs = new int[32];
    static int[] ys = new int[32];
    static int[] offsets = new int[32];
    static int[] timers = new int[32];

    static {
        for (int i = 0; i < 32; i++) {
            texts[i] = new StringBuffer();
        }
    }
}
