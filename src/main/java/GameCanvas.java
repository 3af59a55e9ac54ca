import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameCanvas extends javax.microedition.lcdui.game.GameCanvas implements Tickable {

    static GameCanvas instance;

    static int screenWidth;
    static int screenHeight;
    static int halfScreenWidth;
    static int halfScreenHeight;
    static int fixedWidth;
    static int fixedHeight;

    static boolean overlayVisible = false;
    static int scaleMode = 1;
    static int defaultScale = 0;

    static boolean pendingShow = false;
    static boolean needsClear = false;
    static boolean shown = false;
    public static boolean running = false;

    static String statusText = "";

    static SpriteSlot[] sprites = new SpriteSlot[587];

    private static long lastKeyTime = System.currentTimeMillis();
    private static int lastKey;

    public final void paint(Graphics g) {
        if (!running) return;
        if (pendingShow) showNotify();

        if (needsClear && !pendingShow) {
            g.setColor(0);
            g.setClip(0, 0, screenWidth, screenHeight);
            g.fillRect(0, 0, screenWidth, screenHeight);
            needsClear = false;
        }

        if (!Game.running) return;

        Graphics g2 = g;

        if (Game.running) {
            try {
                if (LoadScreen.visible) {
                    LoadScreenPainter.paint(g2);
                } else if (SceneManager.sceneMode && (SceneManager.currentScene == -1 || SceneManager.currentScene == -1)) {
                    if (GameRenderer2.redrawNeeded) GameRenderer2.paint(g2);
                } else {
                    MenuRenderer.drawFrame(g2);
                }
            } catch (Exception e) {
            }
        }

        if (overlayVisible) SoftKeyBar.paint(g);
    }

    // A repeated key within 500 ms counts as a key repeat instead of a new press.
    protected final void keyPressed(int keyCode) {
        if (lastKey != keyCode) {
            lastKey = keyCode;
            SoftKeyBar.keyPressed(keyCode);
        } else {
            long now = System.currentTimeMillis();
            if (now - lastKeyTime > 500L) {
                lastKeyTime = now;
                SoftKeyBar.keyPressed(keyCode);
            } else {
                SoftKeyBar.keyRepeated();
            }
        }
    }

    protected final void keyReleased(int keyCode) {
        SoftKeyBar.keyReleased(keyCode);
    }

    protected final void pointerPressed(int x, int y) {
        if (Tiles.touchEnabled) {
            Tiles.pointerPressed(x, y);
            Tiles.pointerMoved = true;
        }
    }

    protected final void pointerReleased(int x, int y) {
        if (Tiles.touchEnabled) Tiles.pointerReleased(x, y);
    }

    protected final void pointerDragged(int x, int y) {
        if (Tiles.touchEnabled) {
            Tiles.pointerDragged(x, y);
            Tiles.pointerMoved = true;
        }
    }

    protected final void hideNotify() {
        ByteCodec.pause();
    }

    protected final void showNotify() {
        instance.setFullScreenMode(true);
        shown = false;
        ByteCodec.resume();
    }

    public GameCanvas() {
        super(false);
        instance = this;

        setFullScreenMode(true);

        fixedWidth = 240;
        fixedHeight = 298;

        updateScreenSize();
    }

    static void updateScreenSize() {
        screenWidth = fixedWidth;
        screenHeight = fixedHeight;
        if (overlayVisible && scaleMode == 1) {
            screenHeight -= SoftKeyBar.getHeight();
        }

        halfScreenWidth = (screenWidth >> 1) + (screenWidth & 1);
        halfScreenHeight = (screenHeight >> 1) + (screenHeight & 1);
    }

    static void drawSprite(Graphics g, int spriteIdx, int x, int y, int anchor) {
        if (sprites[spriteIdx] != null) {
            // flag bit 0 mirrors horizontally, bit 1 vertically
            int flip = 0 ^ sprites[spriteIdx].flags;
            int transform = 0;
            if ((flip & 1) != 0) transform = 2;
            if ((flip & 2) != 0) transform |= 1;
            int w = ((Image) sprites[spriteIdx].image).getWidth();
            int h = ((Image) sprites[spriteIdx].image).getHeight();
            g.drawRegion((Image) sprites[spriteIdx].image, 0, 0, w, h, transform, x, y, anchor);
            DrawRecorder.dispatch(Tiles.mode, 1, spriteIdx, x, y, -1, anchor);
        }
    }

    static void drawImage(Graphics g, Image img, int x, int y, int anchor) {
        if (img != null) g.drawImage(img, x, y, anchor);
    }

    // Reuses an already decoded image when an earlier slot has the same mask, colors and flags.
    static void loadSprite(int count, byte[] data, int offset, int rOffset, int gOffset, int alpha, int mask, int opaqueFlags, long tag) {
        int existingIdx = -1;
        int flag = alpha & ~(alpha & 3);

        for (int i = gOffset; i < count; i++) {
            if (sprites[i] != null && sprites[i].mask == mask && sprites[i].opaqueFlags == opaqueFlags && ((sprites[i].flags ^ alpha) & ~3) == 0) {
                existingIdx = i;
                break;
            }
        }

        SpriteSlot s = new SpriteSlot();
        s.opaqueFlags = opaqueFlags;
        s.mask = mask;
        s.flags = (byte) alpha;

        if (existingIdx == -1) {
            byte[] imageData = ImageDecoder.decode(data, 0, rOffset, flag, mask, opaqueFlags);
            s.image = Image.createImage(imageData, 0, rOffset);
        } else {
            s.image = sprites[existingIdx].image;
        }

        sprites[count] = s;
    }

    static int getSpriteWidth(int idx) {
        return sprites[idx] != null ? ((Image) sprites[idx].image).getWidth() : 0;
    }

    static int getSpriteHeight(int idx) {
        return sprites[idx] != null ? ((Image) sprites[idx].image).getHeight() : 0;
    }
}
