import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// Drawing helpers over the canvas's image table (GameCanvas.sprites), drawn through
// RotatedGraphics so that a rotated display mode is honoured.
public final class DrawUtil {

    // Game view size (GameCanvas.screenWidth/screenHeight) and its horizontal centre.
    static int screenWidth;
    static int screenHeight;
    static int centerX;
    static int centerY;
    // 1 unrotated, 2 or 4 rotated (the RotatedGraphics mode: 2 when mirrored, else 4).
    static int orientation = 1;
    // Key bits by action (LayoutTables.ITEM_MASKS order) for the unrotated display.
    static int[] controls = LayoutTables.ITEM_MASKS;
    // Physical extent along which stacked text lines advance (see nextX/nextY).
    static int edge;
    // Vertical position of the bar on the bar-only loading screen.
    static int baseY;

    // Takes the view size and orientation from the canvas; called when they change.
    static void updateLayout() {
        screenWidth = GameCanvas.screenWidth;
        screenHeight = GameCanvas.screenHeight;
        centerX = screenWidth / 2;
        centerY = screenHeight / 2;
        if (GameCanvas.isPortraitDevice() == GameCanvas.isPortraitMode()) {
            orientation = 1;
        } else {
            orientation = GameCanvas.mirrored ? 2 : 4;
        }
        // the view's height runs along the physical height, or along the physical width when rotated
        edge = screenHeight;
        baseY = screenHeight / 2;
    }

    static boolean isUnrotated() {
        return orientation == 1;
    }

    // Mode 2: the view's top is at the physical left (images turn 270 degrees).
    static boolean isRotatedCw() {
        return orientation == 2;
    }

    // Mode 4: the view's top is at the physical right (images turn 90 degrees).
    static boolean isRotatedCcw() {
        return orientation == 4;
    }

    static boolean isPortrait() {
        return screenWidth < screenHeight;
    }

    static int rotation() {
        return orientation;
    }

    static boolean isSmallScreen() {
        return Math.min(screenWidth, screenHeight) < 176;
    }

    static boolean isMediumScreen() {
        return !isSmallScreen() && !isLargeScreen();
    }

    static boolean isLargeScreen() {
        return Math.min(screenWidth, screenHeight) >= 240;
    }

    static boolean isPrimaryOrientation() {
        return screenWidth <= screenHeight;
    }

    static boolean isSecondaryOrientation() {
        return !isPrimaryOrientation();
    }

    static int imageWidth(int id) {
        return GameCanvas.getSpriteWidth(id);
    }

    static int imageHeight(int id) {
        return GameCanvas.getSpriteHeight(id);
    }

    // Position of the next stacked text line, in physical coordinates.
    static int nextX(int x, int lines, int lineHeight) {
        if (orientation == 2) return x + lines * lineHeight;
        if (orientation == 4) return x - lines * lineHeight;
        return x;
    }

    static int nextY(int y, int lines, int lineHeight) {
        return orientation == 1 ? y + lines * lineHeight : y;
    }

    static void setClip(Graphics g, int x, int y, int w, int h) {
        RotatedGraphics.setClip(g, x, y, w, h);
    }

    static void fillRect(Graphics g, int x, int y, int w, int h) {
        RotatedGraphics.fillRect(g, x, y, w, h);
    }

    // Fills a panel's background in the current colour.
    static void fillPanel(Graphics g, int x, int y, int w, int h) {
        RotatedGraphics.fillArea(g, x, y, w, h);
    }

    static void drawImage(Graphics g, int id, int x, int y, int anchor) {
        RotatedGraphics.drawSprite(g, id, x, y, anchor);
    }

    // Draws image id turned a quarter, for the rotated display modes; the turn follows the mode.
    static void drawRotated(Graphics g, int id, int x, int y, int anchor, boolean mirror) {
        GameCanvas.drawLabelRotated(g, id, x, y, anchor, mirror);
    }

    // Repeats image id along a length (horizontally or vertically) from the anchor point,
    // clipped to that length.
    static void drawStretched(Graphics g, int id, int x, int y, int length, int anchor, boolean horizontal) {
        int w = imageWidth(id);
        int h = imageHeight(id);
        if (w <= 0 || h <= 0 || length <= 0) return;
        int left;
        int top;
        int spanW = horizontal ? length : w;
        int spanH = horizontal ? h : length;
        if ((anchor & Graphics.HCENTER) != 0) left = x - spanW / 2;
        else if ((anchor & Graphics.RIGHT) != 0) left = x - spanW;
        else left = x;
        if ((anchor & Graphics.VCENTER) != 0) top = y - spanH / 2;
        else if ((anchor & Graphics.BOTTOM) != 0) top = y - spanH;
        else top = y;
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipW = g.getClipWidth();
        int clipH = g.getClipHeight();
        RotatedGraphics.clipRect(g, left, top, spanW, spanH);
        if (horizontal) {
            for (int i = 0; i < length; i += w) drawImage(g, id, left + i, top, 20);
        } else {
            for (int i = 0; i < length; i += h) drawImage(g, id, left, top + i, 20);
        }
        g.setClip(clipX, clipY, clipW, clipH);
    }

    // Covers a w x h box with image id: the image is repeated over the box.
    static void drawScaled(Graphics g, int id, int x, int y, int w, int h, int anchor) {
        int iw = imageWidth(id);
        int ih = imageHeight(id);
        if (iw <= 0 || ih <= 0) return;
        int left = (anchor & Graphics.HCENTER) != 0 ? x - w / 2 : (anchor & Graphics.RIGHT) != 0 ? x - w : x;
        int top = (anchor & Graphics.VCENTER) != 0 ? y - h / 2 : (anchor & Graphics.BOTTOM) != 0 ? y - h : y;
        for (int row = 0; row < h; row += ih) {
            drawStretched(g, id, left, top + row, w, 20, true);
        }
    }

    // Draws an overlay image repeated over the box (the overlays are translucent tiles).
    static void drawOverlay(Graphics g, Image image, int x, int y, int w, int h) {
        if (image == null) return;
        int iw = image.getWidth();
        int ih = image.getHeight();
        for (int row = 0; row < h; row += ih) {
            for (int col = 0; col < w; col += iw) {
                RotatedGraphics.drawImage(g, image, x + col, y + row, 20);
            }
        }
    }

    // Vertical (or horizontal) colour gradient from (r1,g1,b1) to (r2,g2,b2) in 2-pixel bands.
    static void fillGradient(Graphics g, int x, int y, int w, int h, int r1, int g1, int b1, int r2, int g2, int b2, boolean vertical) {
        int span = vertical ? h : w;
        if (span <= 0) return;
        for (int i = 0; i < span; i += 2) {
            g.setColor(r1 + (r2 - r1) * i / span, g1 + (g2 - g1) * i / span, b1 + (b2 - b1) * i / span);
            if (vertical) fillRect(g, x, y + i, w, Math.min(2, span - i));
            else fillRect(g, x + i, y, Math.min(2, span - i), h);
        }
    }
}
