// What the canvas does to the device's services while it is hidden: the sound stays quiet.
final class SystemHooks {
    private static boolean paused = false;
    private static boolean soundWasEnabled;

    static void pause() {
        if (!paused) {
            soundWasEnabled = Sound.enabled;
            Sound.enabled = false;
            paused = true;
        }
    }

    static void resume() {
        if (paused) {
            Sound.enabled = soundWasEnabled;
            paused = false;
        }
    }
}
