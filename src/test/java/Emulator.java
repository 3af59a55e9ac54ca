import javax.microedition.lcdui.Canvas;

/**
 * Runs the MIDlet once per test JVM on MicroEmulator's headless device (memory record store), as
 * the phone would, and lets tests press keys and wait for the game to reach a state.
 */
final class Emulator {
    interface Condition {
        boolean holds();
    }

    private static boolean started;

    static synchronized void start() {
        if (!started) {
            started = true;
            System.setProperty("java.awt.headless", "true");
            Thread thread = new Thread(new Runnable() {
                public void run() {
                    org.microemu.app.Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system",
                            "Game", "--propertiesjad", "Game.jad"});
                }
            });
            thread.setDaemon(true);
            thread.start();
        }
        waitUntil(new Condition() {
            public boolean holds() {
                return GameCanvas.instance != null && Game.running;
            }
        }, 20000);
    }

    static void waitUntil(Condition condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            sleep(20);
        }
    }

    static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
        }
    }

    /** Presses and releases a key as the phone sends it: a canvas key code, e.g. Canvas.KEY_NUM5. */
    static void press(int keyCode) {
        GameCanvas.instance.keyPressed(keyCode);
        sleep(120);
        GameCanvas.instance.keyReleased(keyCode);
        sleep(120);
    }

    /** The key code of a game action (Canvas.UP, DOWN, LEFT, RIGHT, FIRE) on this device. */
    static int keyOf(int gameAction) {
        return GameCanvas.instance.getKeyCode(gameAction);
    }

    static void pressAction(int gameAction) {
        press(keyOf(gameAction));
    }

    private Emulator() {
    }

    static final int FIRE = Canvas.FIRE;
}
