// Menu layout of the menu painter (GameRenderer) in canvas pixels, taken from MenuRenderer's
// layout (designed in view units) whenever a screen is set up: see GameCanvas.applyMenuLayout.
public final class ClipUtil {

    static int animFrame;
    static int dialogWidth;
    static int dialogHeight;
    static int menuHeight;
    static int itemSpacing;
    static int panelHeight;
    static int labelClipX;
    static int labelClipY;
    static int labelClipWidth;
    static int labelClipHeight;
}
