import javax.microedition.lcdui.Graphics;

public final class Sprites implements IdTables, Constants, Renderable {

    private static final int SPRITE_MAX = 0xC;
    // fixed-point fraction bits of positions and velocities
    private static final int FIX = 14;
    private static boolean[] active = new boolean[SPRITE_MAX];
    private static int[] posX = new int[SPRITE_MAX];
    private static int[] posY = new int[SPRITE_MAX];
    private static int[] velX = new int[SPRITE_MAX];
    private static int[] velY = new int[SPRITE_MAX];
    private static int[] kind = new int[SPRITE_MAX];
    private static int[] mode = new int[SPRITE_MAX];
    private static int[] linkIndex = new int[SPRITE_MAX];
    private static boolean[] linked = new boolean[SPRITE_MAX];
    private static int[] linkX = new int[SPRITE_MAX];
    private static int[] linkY = new int[SPRITE_MAX];
    private static int[] linkVelX = new int[SPRITE_MAX];
    private static int[] linkVelY = new int[SPRITE_MAX];
    private static int[] linkType = new int[SPRITE_MAX];

    public static void resetAll() {
        ByteIo.clearBooleans(active, false);
        ByteIo.fillInts(posX, 0);
        ByteIo.fillInts(posY, 0);
        ByteIo.fillInts(velX, 0);
        ByteIo.fillInts(velY, 0);
        ByteIo.fillInts(kind, -1);
        ByteIo.fillInts(mode, -1);
        ByteIo.fillInts(linkIndex, -1);
        ByteIo.clearBooleans(linked, false);
        ByteIo.fillInts(linkX, 0);
        ByteIo.fillInts(linkY, 0);
        ByteIo.fillInts(linkVelX, 0);
        ByteIo.fillInts(linkVelY, 0);
        ByteIo.fillInts(linkType, 0);
    }

    public static void spawn(final int x, final int y, final int kind, final int link, final int movementMode) {
        for (int slot = 0; slot < Sprites.SPRITE_MAX; slot++) {
            if (!Sprites.active[slot]) {
                Sprites.active[slot] = true;
                Sprites.posX[slot] = x << Sprites.FIX;
                Sprites.posY[slot] = y << Sprites.FIX;
                Sprites.kind[slot] = kind;
                Sprites.mode[slot] = movementMode;

                if (movementMode == 1 || movementMode == 0x2) {
                    Sprites.velY[slot] = 0x8000;
                } else if (movementMode == 0) {
                    Sprites.velY[slot] = -0x8000;
                }
                if (link >= 0) {
                    Sprites.linkSprite(link, slot);
                } else {
                    Sprites.linkIndex[slot] = -1;
                }
                return;
            }
        }
    }

    public static void updateAll() {
        int maxX = GameState.fieldWidth;
        int maxY = GameState.fieldHeight;
        int resetY = GameState.floorY;

        if (GameState.viewWidth > GameState.viewHeight) {
            maxX = GameState.fieldHeight;
            maxY = GameState.fieldWidth;
            resetY = GameState.floorYAlt;
        }
        int activeLimitY = maxY << Sprites.FIX;
        for (int slot = 0; slot < Sprites.SPRITE_MAX; slot++) {
            if (Sprites.active[slot]) {
                int reset = resetY << Sprites.FIX;
                int inset = (maxY / 0xA) << Sprites.FIX;
                int limit = activeLimitY - inset;
                if ("".charAt(InputState.stateIndex()) == '\u0003') {
                    if (Sprites.posY[slot] >= InputState.touchY() << Sprites.FIX && !InputState.isHeld() && Sprites.linkIndex[slot] >= 0) {
                        Sprites.linkVelY[Sprites.linkIndex[slot]] = 0;
                        Sprites.linkVelX[Sprites.linkIndex[slot]] = -65536;
                    }
                }
                if (Sprites.mode[slot] == 0) {
                    if (Sprites.posY[slot] >= reset - inset) {
                        Sprites.velY[slot] = -0x8000;
                    } else if (Sprites.posY[slot] <= inset) {
                        Sprites.velY[slot] = 0x8000;
                    }
                } else if (Sprites.mode[slot] == 1) {
                    if (Sprites.posY[slot] >= limit) {
                        Sprites.velY[slot] = -0x8000;
                    } else if (Sprites.posY[slot] <= reset + inset) {
                        Sprites.velY[slot] = 0x8000;
                    }
                } else if (!Collision.intersects(0, 0, maxX, maxY, FixedMath.floorPx(Sprites.posX[slot]), FixedMath.floorPx(Sprites.posY[slot]), GameState.spriteWidth(Sprites.kind[slot]),
                        GameState.spriteHeight(Sprites.kind[slot]))) {
                    Sprites.active[slot] = false;
                }
                Sprites.posX[slot] += Sprites.velX[slot];
                Sprites.posY[slot] += Sprites.velY[slot];
            }
        }
        for (int slot = 0; slot < Sprites.SPRITE_MAX; slot++) {
            if (Sprites.linked[slot]) {
                Sprites.linkX[slot] += Sprites.linkVelX[slot];
                Sprites.linkY[slot] += Sprites.linkVelY[slot];
                int lx = FixedMath.floorPx(Sprites.linkX[slot]);
                int ly = FixedMath.floorPx(Sprites.linkY[slot]);
                int lw = GameState.spriteWidth(Sprites.linkType[slot]);
                int lh = GameState.spriteHeight(Sprites.linkType[slot]);
                int bW = Cursor.frames[0].getWidth() * 2 / 3;
                int bH = Cursor.frames[0].getHeight() * 2 / 3;
                if (Collision.intersects(lx, ly, lw, lh, InputState.touchX() - (bW / 2), InputState.touchY() - (bH / 2), bW, bH)) {
                    if ("".charAt(InputState.stateIndex()) == '\u0003') {
                        Effects.trigger(2);
                    }
                    Sprites.linked[slot] = false;
                }
                if (!Collision.intersects(-0x20, -0x20, maxX + 0x20, maxY + 0x20, lx, ly, lw, lh)) {
                    Sprites.linked[slot] = false;
                }
            }
        }
    }

    public static void drawAll(final Graphics g, final int ox, final int oy) {
        if (InputState.isHidden()) {
            return;
        }
        for (int slot = 0; slot < Sprites.SPRITE_MAX; slot++) {
            if (Sprites.active[slot]) {
                if (Sprites.kind[slot] == 274) {
                    Sprites.drawLinked(g, ox, oy, slot);
                }
                int w = GameState.spriteWidth(Sprites.kind[slot]);
                int h = GameState.spriteHeight(Sprites.kind[slot]);
                int x = FixedMath.floorPx(Sprites.posX[slot]) - (w / 2);
                int y = FixedMath.floorPx(Sprites.posY[slot]) - (h / 2);
                SpriteDraw.drawFrame(g, x + ox, y + oy, w, h);
                SpriteDraw.drawIcon(g, Sprites.kind[slot], x + ox, y + oy, 20);
                if (Sprites.kind[slot] == 107) {
                    Sprites.drawLinked(g, ox, oy, slot);
                }
            }
        }
    }

    private static void drawLinked(final Graphics g, final int offsetX, final int offsetY, final int slot) {
        if (InputState.isHidden()) {
            return;
        }
        int linkSlot = Sprites.linkIndex[slot];
        if (linkSlot < 0 || !Sprites.linked[linkSlot]) {
            return;
        }
        int k = Sprites.linkType[linkSlot];
        int w = GameState.spriteWidth(k);
        int h = GameState.spriteHeight(k);
        int x = FixedMath.floorPx(Sprites.linkX[linkSlot]) - (w / 2);
        if (k == 322) {
            x -= w / 0x4;
        }
        int y = FixedMath.floorPx(Sprites.linkY[linkSlot]) - (h / 2);
        SpriteDraw.drawFrame(g, x + offsetX, y + offsetY, w, h);
        SpriteDraw.drawIcon(g, k, x + offsetX, y + offsetY, 20);
    }

    public static boolean handleTouch(final int tx, final int ty) {
        if (!InputState.touched) {
            return false;
        }
        boolean triggered = false;
        for (int slot = 0; slot < Sprites.SPRITE_MAX; slot++) {
            if (Sprites.active[slot]) {
                if ("".charAt(InputState.stateIndex()) != '\u0002') {
                    int k = Sprites.kind[slot];
                    int w = GameState.spriteWidth(k) << Sprites.FIX;
                    int h = GameState.spriteHeight(k) << Sprites.FIX;
                    if (Collision.intersects(tx, ty, 9 << Sprites.FIX, 9 << Sprites.FIX, Sprites.posX[slot] - (w / 2), Sprites.posY[slot] - (h / 2), w, h)) {
                        int link = Sprites.linkIndex[slot];
                        if ("".charAt(InputState.stateIndex()) == '\u0001' && link >= 0) {
                            Effects.stop();
                            Feedback.play(52);
                            triggered = true;
                        }
                        int cx = FixedMath.roundPx(Sprites.posX[slot]);
                        int cy = FixedMath.roundPx(Sprites.posY[slot]);
                        if ("".charAt(InputState.stateIndex()) == '\u0001') {
                            Emitter.emit(21, cx, cy, 0x0, 0x0);
                        } else if ("".charAt(InputState.stateIndex()) == '\0') {
                            if (k == 577) {
                                InputState.kills++;
                                Emitter.emit(14, FixedMath.roundPx(Sprites.posX[slot]), FixedMath.roundPx(Sprites.posY[slot]), 0x0, 0x0);
                            } else if (k == 576) {
                                InputState.kills++;
                                Emitter.emit(16, FixedMath.roundPx(Sprites.posX[slot]), FixedMath.roundPx(Sprites.posY[slot]), 0x0, 0x0);
                            }
                        } else if ("".charAt(InputState.stateIndex()) == '\u0003') {
                            Emitter.emit(16, FixedMath.roundPx(Sprites.posX[slot]), FixedMath.roundPx(Sprites.posY[slot]), 0x0, 0x0);
                        }
                        Sprites.active[slot] = false;
                        if (link >= 0) {
                            Sprites.linked[link] = false;
                        }
                        if (!triggered) {
                            Feedback.play(42);
                        }
                        return true;
                    }
                }
            }
        }
        return false;
    }

    static void applyRadiusHit(final int cx, final int cy, final int radius) {
        for (int slot = 0; slot < Sprites.SPRITE_MAX; slot++) {
            if (Sprites.active[slot]) {
                int k = Sprites.kind[slot];
                int w = GameState.spriteWidth(k) << Sprites.FIX;
                int h = GameState.spriteHeight(k) << Sprites.FIX;
                int x = Sprites.posX[slot] - (w / 2);
                int y = Sprites.posY[slot] - (h / 2);
                if (Collision.sweepHit(x, y, w, h, x, y, FixedMath.toFixed(cx), FixedMath.toFixed(cy), false, true)) {
                    int dx = Collision.hitPoint[0] - cx;
                    int dy = Collision.hitPoint[1] - cy;
                    if (dx * dx + dy * dy <= 3600) {
                        if ("".charAt(InputState.stateIndex()) == '\u0002') {
                            if (Sprites.linkIndex[slot] >= 0) {
                                int owner = Sprites.linkIndex[slot];
                                Sprites.active[owner] = false;
                                Sprites.deactivateLinked(owner);
                            } else {
                                Sprites.deactivateLinked(slot);
                            }
                        }
                        Sprites.active[slot] = false;
                    }
                }
            }
        }
    }

    private static void deactivateLinked(final int target) {
        if ("".charAt(InputState.stateIndex()) == '\u0002') {
            for (int i = 0; i < Sprites.SPRITE_MAX; i++) {
                if (Sprites.linkIndex[i] == target) {
                    Sprites.active[i] = false;
                }
            }
        }
    }

    public static boolean isAnyActive() {
        if (InputState.touched) {
            for (int slot = 0; slot < Sprites.SPRITE_MAX; slot++) {
                if (Sprites.active[slot]) {
                    return true;
                }
            }
        }
        return false;
    }

    public static int minActiveY() {
        int min = 0;
        if (!InputState.touched) {
            return min;
        }
        for (int slot = 0; slot < Sprites.SPRITE_MAX; slot++) {
            if (Sprites.active[slot]) {
                if (min != 0) {
                    min = Math.min(Sprites.posY[slot], min);
                } else {
                    min = Sprites.posY[slot];
                }
            }
        }
        return min;
    }

    public static boolean hasKind577() {
        if ("".charAt(InputState.MODE_GAMEPAD) == '\0') {
            for (int slot = 0; slot < Sprites.SPRITE_MAX; slot++) {
                if (Sprites.active[slot] && Sprites.kind[slot] == 577) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean hasKind576() {
        if ("".charAt(InputState.MODE_GAMEPAD) == '\0') {
            for (int slot = 0; slot < Sprites.SPRITE_MAX; slot++) {
                if (Sprites.active[slot] && Sprites.kind[slot] == 576) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void linkSprite(final int linkType, final int parentSprite) {
        if (!Sprites.active[parentSprite]) {
            return;
        }
        for (int li = 0; li < Sprites.SPRITE_MAX; li++) {
            if (!Sprites.linked[li]) {
                Sprites.linked[li] = true;
                Sprites.linkType[li] = linkType;
                if (Sprites.kind[parentSprite] == 107) {
                    Sprites.linkX[li] = Sprites.posX[parentSprite] - -(GameState.spriteWidth(107) << 13);
                    Sprites.linkY[li] = Sprites.posY[parentSprite];
                } else {
                    Sprites.linkX[li] = Sprites.posX[parentSprite];
                    Sprites.linkY[li] = Sprites.posY[parentSprite];
                }
                Sprites.linkVelX[li] = Sprites.velX[parentSprite];
                Sprites.linkVelY[li] = Sprites.velY[parentSprite];
                for (int i = 0; i < Sprites.SPRITE_MAX; i++) {
                    if (Sprites.linkIndex[i] == li) {
                        Sprites.linkIndex[i] = -1;
                    }
                }
                Sprites.linkIndex[parentSprite] = li;
                return;
            }
        }
        Sprites.linkIndex[parentSprite] = -1;
    }
}
