/*
 * Serves as the game's full-screen MIDP canvas and as a cache of decoded images. paint routes each
 * frame to one painter (flags, map or item list) and then to the LabelBank overlay, and key
 * presses and releases go straight to LabelBank. loadImage fills numbered slots of imageCache,
 * which drawFrame draws with per-slot flip flags. updateSize derives the usable screen and half
 * sizes from the fixed design size, less the overlay bar when it is shown. Nothing is painted
 * until the static ready flag is set.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public final class Display2 extends GameCanvas implements Constants {
    /**
     * Set by the constructor, so showNotify's full-screen call reaches the live canvas.
     */
    static Display2 instance;
    static int screenWidth;
    static int screenHeight;
    static int halfWidth;
    static int halfHeight;
    static int designWidth;
    static int designHeight;
    static boolean overlayVisible = false;
    static int scaleMode = 1;
    static boolean pendingShow = false;
    static boolean needsClear = false;
    static boolean fullScreenPending = false;
    static String text = "";
    /**
     * Indexed by slot number; drawFrame, getImageWidth and getImageHeight treat a null slot as
     * nothing to draw, with size 0.
     */
    static CachedImage[] imageCache = new CachedImage[680];
    /**
     * paint returns at once while this is false.
     */
    public static boolean ready = false;

    public final void paint(Graphics g) {
        if (!ready) return;
        // showNotify does not clear pendingShow, so while it stays set every paint re-applies
        // full-screen mode and skips the black clear below.
        if (pendingShow) {
            showNotify();
        }
        if (needsClear && !pendingShow) {
            g.setColor(0);
            g.setClip(0, 0, screenWidth, screenHeight);
            g.fillRect(0, 0, screenWidth, screenHeight);
            needsClear = false;
        }
        if (Game.running) {
            Graphics target = g;
            if (Game.running) {
                // An exception from any of the three painters is caught here, so the label overlay
                // below is still drawn that frame.
                try {
                    if (FlagState.enabled) Flags.paint(target);
                    else if (MathUtil.mapMode && MathUtil.currentScreen == -1
                            && MathUtil.currentScreen == -1) {
                        // The map is drawn only when needsRedraw is set; otherwise no painter runs
                        // this frame.
                        if (MapRenderer.needsRedraw)
                            MapRenderer.render(target);
                    } else
                        ItemListPainter.paint(target);
                } catch (Exception exception) {
                }
            }
            if (overlayVisible) LabelBank.paint(g);
        }
    }

    protected final void keyPressed(int i) {
        LabelBank.onKeyPressed(i);
    }

    protected final void keyReleased(int i) {
        LabelBank.onKeyReleased(i);
    }

    public Display2() {
        // Passing false keeps key events going to keyPressed and keyReleased.
        super(false);
        instance = this;
        setFullScreenMode(true);
        designWidth = 176;
        designHeight = 220;
        updateSize();
    }

    static void updateSize() {
        screenWidth = designWidth;
        screenHeight = designHeight;
        // With the overlay shown in scale mode 1, the bar height is taken off the usable height.
        if (overlayVisible && scaleMode == 1)
            screenHeight -= LabelBank.getBarHeight();
        // Halves round up: a width of 176 gives 88, and an odd height of 219 gives 109 + 1 = 110.
        halfWidth = (screenWidth >> 1) + (screenWidth & 0x1);
        halfHeight = (screenHeight >> 1) + (screenHeight & 0x1);
    }

    protected final void hideNotify() {
        ByteIo.finishLoad();
    }

    protected final void showNotify() {
        instance.setFullScreenMode(true);
        fullScreenPending = false;
        ByteIo.updateFrame();
    }

    static void drawFrame(Graphics g, int slot, int x, int y, int anchor) {
        Graphics target = g;
        if (imageCache[slot] != null) {
            int flags = 0;
            flags ^= imageCache[slot].flags;
            int transform = 0;
            // Flag bit 0x1 selects Sprite transform 2 (mirror); bit 0x2 adds transform 1 (mirror
            // with 180 rotation, a vertical flip); both together give 3, a plain 180 rotation.
            if ((flags & 0x1) != 0) transform = 2;
            if ((flags & 0x2) != 0) transform |= 0x1;
            int width = ((Image) imageCache[slot].image).getWidth();
            int height = ((Image) imageCache[slot].image).getHeight();
            // The whole image is drawn; slots that share one decoded image differ only in this
            // transform.
            target.drawRegion((Image) imageCache[slot].image, 0, 0, width,
                    height, transform, x, y, anchor);
        }
    }

    static void drawImage(Graphics g, Image image, int x, int y, int anchor) {
        if (image != null) g.drawImage(image, x, y, anchor);
    }

    static void loadImage(int slot, byte[] bs, int offset, int length, int searchStart, int flags, int sourceId, int variant, long stamp) {
        // Clears bits 0 and 1, the flip bits drawFrame applies, so a decoded image never has a
        // flip baked in and can be shared by slots that differ only in those bits.
        int baseFlags = flags & ~(flags & 0x3);
        int match = -1;
        // reuse an already decoded image that differs only in its flip bits
        for (int idx = searchStart; idx < slot; idx++) {
            if (imageCache[idx] != null
                    && imageCache[idx].sourceId == sourceId
                    && imageCache[idx].variant == variant
                    && (((imageCache[idx].flags ^ flags) & ~0x3) == 0)) {
                match = idx;
                break;
            }
        }
        CachedImage entry = new CachedImage();
        entry.variant = variant;
        entry.sourceId = sourceId;
        // Stored as a byte, so only the low 8 bits of flags are kept.
        entry.flags = (byte) flags;
        entry.stamp = stamp;
        if (match == -1)
            entry.image = Image.createImage(ImageDecoder.decode(bs, offset,
                    length, baseFlags, sourceId, variant), 0, length);
        else entry.image = imageCache[match].image;
        // Any entry already in the slot is replaced.
        imageCache[slot] = entry;
    }

    static int getImageWidth(int i) {
        if (imageCache[i] != null)
            return ((Image) imageCache[i].image).getWidth();
        return 0;
    }

    static int getImageHeight(int i) {
        if (imageCache[i] != null)
            return ((Image) imageCache[i].image).getHeight();
        return 0;
    }
}
