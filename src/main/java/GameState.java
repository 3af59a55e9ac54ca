// Menu painting state: the background redraw request and the menu frame counter.
public final class GameState {

    // What GameRenderer.drawState paints behind the menu: 1 black once, 7 black every frame,
    // 3 game scene + dark overlay, 8 game scene, 0 dialog + overlay, 2 black + dialog,
    // 5 level info + overlay, 4 level info, 6 nothing; -1 when done.
    static int redrawMode = -1;

    // Frames painted while a menu is shown.
    static int frameCounter;

    // Ping-pong frame index for an n-frame animation at tick t: 0, 1, ..., n-1, n-2, ..., 1, 0, ...
    static int cycle(int n, int t) {
        if (n <= 1) return 0;
        int period = (n - 1) << 1;
        int i = t % period;
        if (i < 0) i += period;
        return i < n ? i : period - i;
    }
}
