import javax.microedition.lcdui.Graphics;

// The canvas under the name BattleScene, ObjectRenderer, LevelLoader2 and LoadingScreen use:
// every Screen.x is the static GameCanvas.x, except the members below.
public final class Screen extends GameCanvas {

    // The whole drawing area and its centre, for the loading screen (GameCanvas.areaHeight is
    // the menu's list area), and the display's turn (DrawUtil.orientation: 1 none, 2, 4);
    // GameCanvas.updateScreenSize sets them.
    static int areaWidth;
    static int areaHeight;
    static int centerX;
    static int alignMode = 1;

    private Screen() {
    }

    // The device: upright (portrait), turned left (landscape) or turned right (the other landscape).
    static boolean isUpright() {
        return isPortraitDevice();
    }

    static boolean isRotatedLeft() {
        return isLandscapeDevice();
    }

    static boolean isRotatedRight() {
        return isInvertedLandscapeDevice();
    }

    // Sprite id turned a quarter with the display, at a point given for the unturned sprite's anchor.
    static void drawSprite(Graphics g, int id, int x, int y, int anchor, boolean mirror) {
        drawLabelRotated(g, id, x, y, anchor, mirror);
    }

    // The game's view.
    static boolean isPortrait() {
        return isPortraitMode();
    }

    static boolean isLandscape() {
        return isLandscapeMode();
    }
}
