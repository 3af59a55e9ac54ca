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
            watchStartupLoad();
            System.setProperty("java.awt.headless", "true");
            launch();
        }
        waitUntil(new Condition() {
            public boolean holds() {
                return GameCanvas.instance != null && Game.running;
            }
        }, 20000);
    }

    // Starts the MIDlet on MicroEmulator's headless device, on a thread of its own.
    static void launch() {
        Thread thread = new Thread(new Runnable() {
            public void run() {
                org.microemu.app.Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system",
                        "Game", "--propertiesjad", "Game.jad"});
            }
        });
        thread.setDaemon(true);
        thread.start();
    }

    // The start-up load as a watcher saw it from the MIDlet's start: whether a save record was
    // found (Game.hasSavedState), each new progress value (Loader.currentValue, what the loading
    // screen's bar shows) while Loader.loading, then the first screen shown once it closed.
    static volatile boolean savedAtStart;
    static final java.util.List<Integer> loadProgress = new java.util.Vector<Integer>();
    static volatile int firstScreen = -1;

    private static void watchStartupLoad() {
        Thread watcher = new Thread(new Runnable() {
            public void run() {
                while (!Loader.loading) sleep(1);
                savedAtStart = Game.hasSavedState;
                for (int last = -1; Loader.loading; sleep(1)) {
                    int value = Loader.currentValue();
                    if (value != last) loadProgress.add(last = value);
                }
                while (GameCanvas.currentScreen == -1) sleep(5);
                firstScreen = GameCanvas.currentScreen;
            }
        });
        watcher.setDaemon(true);
        watcher.start();
    }

    /** Runs the job between two of the game's frames, on their thread, rethrowing what it throws. */
    static void onGameThread(final Runnable job) {
        final Throwable[] failure = new Throwable[1];
        final boolean[] done = new boolean[1];
        Game.display.callSerially(new Runnable() {
            public void run() {
                try {
                    job.run();
                } catch (Throwable t) {
                    failure[0] = t;
                }
                done[0] = true;
            }
        });
        waitUntil(new Condition() {
            public boolean holds() {
                return done[0];
            }
        }, 10000);
        if (failure[0] instanceof Error) throw (Error) failure[0];
        if (failure[0] != null) throw new RuntimeException(failure[0]);
    }

    // Shows the main menu (screen 4) outside a game and with no shutter running, on the thread the
    // game's frames run on.
    static void mainMenu() {
        waitUntil(new Condition() {
            public boolean holds() {
                return !Loader.loading;
            }
        }, 30000);
        final boolean[] shown = new boolean[1];
        Game.display.callSerially(new Runnable() {
            public void run() {
                // a level load begun since the wait above (a shutter closed) ends first: outside a
                // game nothing would step it
                while (Loader.loading && !Loader.isStartup()) Loader.step();
                SpriteScene.setState(-1);
                SceneManager.sceneMode = false;
                GameCanvas.showScreen(4);
                shown[0] = true;
            }
        });
        waitUntil(new Condition() {
            public boolean holds() {
                return shown[0];
            }
        }, 5000);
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
    // The key is held until a whole frame has run with it (a slow frame would miss it otherwise),
    // and the frame after the release has run too.
    static void press(int keyCode) {
        GameCanvas.instance.keyPressed(keyCode);
        sleep(120);
        waitFrames(2);
        GameCanvas.instance.keyReleased(keyCode);
        sleep(120);
        waitFrames(1);
    }

    // Waits for the game's loop to begin count more frames (at most 3 s: a paused loop runs none).
    static void waitFrames(int count) {
        int end = Game.frameCount + count;
        for (int i = 0; i < 150 && Game.frameCount < end; i++) {
            sleep(20);
        }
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
