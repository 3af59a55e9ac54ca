/*
 * Routes MIDP drawing and coordinate calls through the current pairing of device orientation and
 * display mode, reading GameCanvas's orientation tests and its mirrored flag on every call. When
 * device and mode agree (portrait with portrait, landscape with landscape, inverted landscape with
 * landscape), a call goes straight to Graphics or a GameCanvas direct helper. In the three
 * mismatched pairings it goes to a GameCanvas rotated helper with mode 2 when mirrored and 4
 * otherwise. mapY and mapX hold the quarter-turn arithmetic that the coordinate, offset, line and
 * text methods build on. If no pairing matches, draw calls do nothing and coordinate methods
 * return 0.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Every member shown is static, so nothing is kept per instance and all orientation state is read
 * from GameCanvas at call time.
 */
public class RotatedGraphics implements DrawOps {

    /**
     * Replaces the clip with the logical rectangle; in mismatched pairings setClipRotated places
     * it where rotated drawing will land, so it must be called under the same mirrored state as
     * the drawing it bounds.
     */
    static void setClip(Graphics graphics, int x, int y, int w, int h) {
        if (GameCanvas.isPortraitDevice() && GameCanvas.isPortraitMode()) {
            graphics.setClip(x, y, w, h);
        } else if (GameCanvas.isPortraitDevice() && GameCanvas.isLandscapeMode()) {
            // Mode 2 is chosen when mirrored is set and mode 4 otherwise; the same rule is used in
            // every rotated branch of this class.
            if (GameCanvas.mirrored) {
                GameCanvas.setClipRotated(graphics, x, y, w, h, 2);
            } else {
                GameCanvas.setClipRotated(graphics, x, y, w, h, 4);
            }
        } else if (GameCanvas.isLandscapeDevice() && GameCanvas.isPortraitMode()) {
            if (GameCanvas.mirrored) {
                GameCanvas.setClipRotated(graphics, x, y, w, h, 2);
            } else {
                GameCanvas.setClipRotated(graphics, x, y, w, h, 4);
            }
        } else if (GameCanvas.isLandscapeDevice() && GameCanvas.isLandscapeMode()) {
            graphics.setClip(x, y, w, h);
        } else if (GameCanvas.isInvertedLandscapeDevice() && GameCanvas.isPortraitMode()) {
            if (GameCanvas.mirrored) {
                GameCanvas.setClipRotated(graphics, x, y, w, h, 2);
            } else {
                GameCanvas.setClipRotated(graphics, x, y, w, h, 4);
            }
        } else if (GameCanvas.isInvertedLandscapeDevice() && GameCanvas.isLandscapeMode()) {
            graphics.setClip(x, y, w, h);
        }
    }

    /**
     * Unlike setClip, this intersects with the existing clip, so repeated calls can only shrink
     * it; rotation is routed the same way.
     */
    static void clipRect(Graphics graphics, int x, int y, int w, int h) {
        if (GameCanvas.isPortraitDevice() && GameCanvas.isPortraitMode()) {
            graphics.clipRect(x, y, w, h);
        } else if (GameCanvas.isPortraitDevice() && GameCanvas.isLandscapeMode()) {
            if (GameCanvas.mirrored) {
                GameCanvas.clipRectRotated(graphics, x, y, w, h, 2);
            } else {
                GameCanvas.clipRectRotated(graphics, x, y, w, h, 4);
            }
        } else if (GameCanvas.isLandscapeDevice() && GameCanvas.isPortraitMode()) {
            if (GameCanvas.mirrored) {
                GameCanvas.clipRectRotated(graphics, x, y, w, h, 2);
            } else {
                GameCanvas.clipRectRotated(graphics, x, y, w, h, 4);
            }
        } else if (GameCanvas.isLandscapeDevice() && GameCanvas.isLandscapeMode()) {
            graphics.clipRect(x, y, w, h);
        } else if (GameCanvas.isInvertedLandscapeDevice() && GameCanvas.isPortraitMode()) {
            if (GameCanvas.mirrored) {
                GameCanvas.clipRectRotated(graphics, x, y, w, h, 2);
            } else {
                GameCanvas.clipRectRotated(graphics, x, y, w, h, 4);
            }
        } else if (GameCanvas.isInvertedLandscapeDevice() && GameCanvas.isLandscapeMode()) {
            graphics.clipRect(x, y, w, h);
        }
    }

    /**
     * Fills in the Graphics object's current colour, which the caller must set first; mismatched
     * pairings pass the unrotated logical rectangle to fillRectRotated.
     */
    static void fillRect(Graphics graphics, int x, int y, int w, int h) {
        if (GameCanvas.isPortraitDevice() && GameCanvas.isPortraitMode()) {
            graphics.fillRect(x, y, w, h);
        } else if (GameCanvas.isPortraitDevice() && GameCanvas.isLandscapeMode()) {
            if (GameCanvas.mirrored) {
                GameCanvas.fillRectRotated(graphics, x, y, w, h, 2);
            } else {
                GameCanvas.fillRectRotated(graphics, x, y, w, h, 4);
            }
        } else if (GameCanvas.isLandscapeDevice() && GameCanvas.isPortraitMode()) {
            if (GameCanvas.mirrored) {
                GameCanvas.fillRectRotated(graphics, x, y, w, h, 2);
            } else {
                GameCanvas.fillRectRotated(graphics, x, y, w, h, 4);
            }
        } else if (GameCanvas.isLandscapeDevice() && GameCanvas.isLandscapeMode()) {
            graphics.fillRect(x, y, w, h);
        } else if (GameCanvas.isInvertedLandscapeDevice() && GameCanvas.isPortraitMode()) {
            if (GameCanvas.mirrored) {
                GameCanvas.fillRectRotated(graphics, x, y, w, h, 2);
            } else {
                GameCanvas.fillRectRotated(graphics, x, y, w, h, 4);
            }
        } else if (GameCanvas.isInvertedLandscapeDevice() && GameCanvas.isLandscapeMode()) {
            graphics.fillRect(x, y, w, h);
        }
    }

    /**
     * Uses the same routing as fillRect, but every branch goes through GameCanvas fill helpers
     * instead of Graphics.fillRect.
     */
    static void fillArea(Graphics graphics, int x, int y, int w, int h) {
        if (GameCanvas.isPortraitDevice() && GameCanvas.isPortraitMode()) {
            GameCanvas.fillAreaDirect(graphics, x, y, w, h);
        } else if (GameCanvas.isPortraitDevice() && GameCanvas.isLandscapeMode()) {
            if (GameCanvas.mirrored) {
                GameCanvas.fillAreaRotated(graphics, x, y, w, h, 2);
            } else {
                GameCanvas.fillAreaRotated(graphics, x, y, w, h, 4);
            }
        } else if (GameCanvas.isLandscapeDevice() && GameCanvas.isPortraitMode()) {
            if (GameCanvas.mirrored) {
                GameCanvas.fillAreaRotated(graphics, x, y, w, h, 2);
            } else {
                GameCanvas.fillAreaRotated(graphics, x, y, w, h, 4);
            }
        } else if (GameCanvas.isLandscapeDevice() && GameCanvas.isLandscapeMode()) {
            GameCanvas.fillAreaDirect(graphics, x, y, w, h);
        } else if (GameCanvas.isInvertedLandscapeDevice() && GameCanvas.isPortraitMode()) {
            if (GameCanvas.mirrored) {
                GameCanvas.fillAreaRotated(graphics, x, y, w, h, 2);
            } else {
                GameCanvas.fillAreaRotated(graphics, x, y, w, h, 4);
            }
        } else if (GameCanvas.isInvertedLandscapeDevice() && GameCanvas.isLandscapeMode()) {
            GameCanvas.fillAreaDirect(graphics, x, y, w, h);
        }
    }

    /**
     * The anchor is passed unchanged to both helpers, so any anchor adjustment for rotation
     * happens inside GameCanvas.
     */
    static void drawImage(Graphics graphics, Image image, int x, int y, int anchor) {
        if (GameCanvas.isPortraitDevice() && GameCanvas.isPortraitMode()) {
            GameCanvas.drawImageDirect(graphics, image, x, y, anchor);
        } else if (GameCanvas.isPortraitDevice() && GameCanvas.isLandscapeMode()) {
            if (GameCanvas.mirrored) {
                GameCanvas.drawImageRotated(graphics, image, x, y, anchor, 2);
            } else {
                GameCanvas.drawImageRotated(graphics, image, x, y, anchor, 4);
            }
        } else if (GameCanvas.isLandscapeDevice() && GameCanvas.isPortraitMode()) {
            if (GameCanvas.mirrored) {
                GameCanvas.drawImageRotated(graphics, image, x, y, anchor, 2);
            } else {
                GameCanvas.drawImageRotated(graphics, image, x, y, anchor, 4);
            }
        } else if (GameCanvas.isLandscapeDevice() && GameCanvas.isLandscapeMode()) {
            GameCanvas.drawImageDirect(graphics, image, x, y, anchor);
        } else if (GameCanvas.isInvertedLandscapeDevice() && GameCanvas.isPortraitMode()) {
            if (GameCanvas.mirrored) {
                GameCanvas.drawImageRotated(graphics, image, x, y, anchor, 2);
            } else {
                GameCanvas.drawImageRotated(graphics, image, x, y, anchor, 4);
            }
        } else if (GameCanvas.isInvertedLandscapeDevice() && GameCanvas.isLandscapeMode()) {
            GameCanvas.drawImageDirect(graphics, image, x, y, anchor);
        }
    }

    /**
     * x1 and y1 are the source corner and x2 and y2 the destination point; the direct branches
     * give the image's full width and height as region size and pass transform through to
     * Graphics.drawRegion.
     */
    static void drawRegion(Graphics graphics, Image image, int x1, int y1, int x2, int y2, int anchor, int transform) {
        if (GameCanvas.isPortraitDevice() && GameCanvas.isPortraitMode()) {
            graphics.drawRegion(image, x1, y1, image.getWidth(), image.getHeight(), transform, x2, y2, anchor);
        } else if (GameCanvas.isPortraitDevice() && GameCanvas.isLandscapeMode()) {
            if (GameCanvas.mirrored) {
                GameCanvas.drawRegionRotated(graphics, image, x1, y1, x2, y2, anchor, transform, 2);
            } else {
                GameCanvas.drawRegionRotated(graphics, image, x1, y1, x2, y2, anchor, transform, 4);
            }
        } else if (GameCanvas.isLandscapeDevice() && GameCanvas.isPortraitMode()) {
            if (GameCanvas.mirrored) {
                GameCanvas.drawRegionRotated(graphics, image, x1, y1, x2, y2, anchor, transform, 2);
            } else {
                GameCanvas.drawRegionRotated(graphics, image, x1, y1, x2, y2, anchor, transform, 4);
            }
        } else if (GameCanvas.isLandscapeDevice() && GameCanvas.isLandscapeMode()) {
            graphics.drawRegion(image, x1, y1, image.getWidth(), image.getHeight(), transform, x2, y2, anchor);
        } else if (GameCanvas.isInvertedLandscapeDevice() && GameCanvas.isPortraitMode()) {
            if (GameCanvas.mirrored) {
                GameCanvas.drawRegionRotated(graphics, image, x1, y1, x2, y2, anchor, transform, 2);
            } else {
                GameCanvas.drawRegionRotated(graphics, image, x1, y1, x2, y2, anchor, transform, 4);
            }
        } else if (GameCanvas.isInvertedLandscapeDevice() && GameCanvas.isLandscapeMode()) {
            graphics.drawRegion(image, x1, y1, image.getWidth(), image.getHeight(), transform, x2, y2, anchor);
        }
    }

    // Horizontal screen coordinate of a point after rotation; mode 2 and 4 pick the direction
    public static int mapY(int x, int y, int mode) {
        // x is not read, because the screen's horizontal coordinate comes only from logical y.
        // With screenHeight 320 and y 100, mode 4 gives 220 and mode 2 gives 100; any other mode
        // gives 0.
        int result = 0;
        if (mode == 4) {
            result = GameCanvas.screenHeight - y;
        } else if (mode == 2) {
            result = y;
        }
        return result;
    }

    // Vertical screen coordinate of a point after rotation; mode 2 and 4 pick the direction
    public static int mapX(int x, int y, int mode) {
        // y is not read. With screenWidth 240 and x 50, mode 4 gives 50 and mode 2 gives 190, so
        // modes 2 and 4 are quarter turns in opposite directions; any other mode gives 0.
        int result = 0;
        if (mode == 4) {
            result = x;
        } else if (mode == 2) {
            result = GameCanvas.screenWidth - x;
        }
        return result;
    }

    /**
     * Treats (x, y) as the centre of a w by h box, clips to that box and draws value near a box
     * corner moved by offset, with anchor 20, which equals Graphics.TOP | Graphics.LEFT.
     */
    public static void drawTextAligned(Graphics graphics, int value, int x, int y, int w, int h, int offset) {
        if (GameCanvas.isPortraitDevice() && GameCanvas.isPortraitMode()) {
            // With x 100, y 50, w 40 and h 20, the box runs from (80, 40) to (120, 60).
            graphics.setClip(x - (w / 2), y - (h / 2), w, h);
            GameCanvas.fillAreaDirect(graphics, value, ((x - (w / 2)) - offset), y - (h / 2), 20);
        } else if (GameCanvas.isPortraitDevice() && GameCanvas.isLandscapeMode()) {
            if (GameCanvas.mirrored) {
                // The box's top-left corner is mapped here, not its centre. Mode 2 sends logical x
                // to screenWidth - x, so that corner lands on the box's bottom edge on screen,
                // hence mapX - w. With screenWidth 240 and the box above, mapY is 40 and mapX 160,
                // giving a clip at (40, 120) sized 20 by 40.
                int mapY = mapY(x - (w / 2), y - (h / 2), 2);
                int mapX = mapX(x - (w / 2), y - (h / 2), 2);
                // Width and height are exchanged because the box has been turned a quarter.
                graphics.setClip(mapY, mapX - w, h, w);
                GameCanvas.fillAreaDirect(graphics, value, mapY - offset, mapX - w, 20);
                GameCanvas.fillAreaDirect(graphics, value, mapY - offset, mapX - w, 20);
                return;
            }
            // In mode 4 logical y becomes screenHeight - y, so the mapped corner is the box's
            // right edge on screen, and h is subtracted horizontally instead.
            int mapY2 = mapY(x - (w / 2), y - (h / 2), 4);
            int mapX2 = mapX(x - (w / 2), y - (h / 2), 4);
            graphics.setClip(mapY2 - h, mapX2, h, w);
            GameCanvas.fillAreaDirect(graphics, value, (mapY2 - h) - offset, mapX2, 20);
            GameCanvas.fillAreaDirect(graphics, value, (mapY2 - h) - offset, mapX2, 20);
        } else if (GameCanvas.isLandscapeDevice() && GameCanvas.isPortraitMode()) {
            if (GameCanvas.mirrored) {
                // Here the centre point is mapped, and the clip is centred on it with sides
                // exchanged. The label sits at the clip's left edge, w / 2 below the centre plus
                // offset.
                int mapY3 = mapY(x, y, 2);
                int mapX3 = mapX(x, y, 2);
                graphics.setClip(mapY3 - (h / 2), mapX3 - (w / 2), h, w);
                GameCanvas.drawLabelRotated(graphics, value, mapY3 - (h / 2), mapX3 + (w / 2) + offset, 20, false);
                GameCanvas.drawLabelRotated(graphics, value, mapY3 - (h / 2), mapX3 + (w / 2) + offset, 20, false);
                return;
            }
            int mapY4 = mapY(x, y, 4);
            int mapX4 = mapX(x, y, 4);
            graphics.setClip(mapY4 - (h / 2), mapX4 - (w / 2), h, w);
            GameCanvas.drawLabelRotated(graphics, value, mapY4 - (h / 2), mapX4 + (w / 2) + offset, 20, false);
            GameCanvas.drawLabelRotated(graphics, value, mapY4 - (h / 2), mapX4 + (w / 2) + offset, 20, false);
        } else if (GameCanvas.isLandscapeDevice() && GameCanvas.isLandscapeMode()) {
            // The clip is the unrotated box, and the label's vertical position is the box's bottom
            // edge plus offset.
            graphics.setClip(x - (w / 2), y - (h / 2), w, h);
            GameCanvas.drawLabelRotated(graphics, value, x - (w / 2), y + (h / 2) + offset, 20, false);
        } else if (GameCanvas.isInvertedLandscapeDevice() && GameCanvas.isPortraitMode()) {
            if (GameCanvas.mirrored) {
                int mapY5 = mapY(x, y, 2);
                int mapX5 = mapX(x, y, 2);
                graphics.setClip(mapY5 - (h / 2), mapX5 - (w / 2), h, w);
                GameCanvas.drawLabelRotated(graphics, value, mapY5 + (h / 2), (mapX5 - (w / 2)) - offset, 20, false);
                GameCanvas.drawLabelRotated(graphics, value, mapY5 + (h / 2), (mapX5 - (w / 2)) - offset, 20, false);
                return;
            }
            int mapY6 = mapY(x, y, 4);
            int mapX6 = mapX(x, y, 4);
            graphics.setClip(mapY6 - (h / 2), mapX6 - (w / 2), h, w);
            GameCanvas.drawLabelRotated(graphics, value, mapY6 + (h / 2), (mapX6 - (w / 2)) - offset, 20, false);
            GameCanvas.drawLabelRotated(graphics, value, mapY6 + (h / 2), (mapX6 - (w / 2)) - offset, 20, false);
        } else if (GameCanvas.isInvertedLandscapeDevice() && GameCanvas.isLandscapeMode()) {
            graphics.setClip(x - (w / 2), y - (h / 2), w, h);
            // The label point is the box's right edge and its top edge minus offset.
            GameCanvas.drawLabelRotated(graphics, value, x + (w / 2), (y - (h / 2)) - offset, 20, false);
        }
    }

    /**
     * Returns the screen horizontal coordinate for logical (x, y): x itself when device and mode
     * agree, otherwise mapY. For a portrait device in landscape mode, not mirrored, with
     * screenHeight 320, the point (50, 100) gives 220.
     */
    public static int toScreenX(int x, int y) {
        int mapY = 0;
        if (GameCanvas.isPortraitDevice() && GameCanvas.isPortraitMode()) {
            mapY = x;
        } else if (GameCanvas.isPortraitDevice() && GameCanvas.isLandscapeMode()) {
            if (GameCanvas.mirrored) {
                mapY = mapY(x, y, 2);
            } else {
                mapY = mapY(x, y, 4);
            }
        } else if (GameCanvas.isLandscapeDevice() && GameCanvas.isPortraitMode()) {
            if (GameCanvas.mirrored) {
                mapY = mapY(x, y, 2);
            } else {
                mapY = mapY(x, y, 4);
            }
        } else if (GameCanvas.isLandscapeDevice() && GameCanvas.isLandscapeMode()) {
            mapY = x;
        } else if (GameCanvas.isInvertedLandscapeDevice() && GameCanvas.isPortraitMode()) {
            if (GameCanvas.mirrored) {
                mapY = mapY(x, y, 2);
            } else {
                mapY = mapY(x, y, 4);
            }
        } else if (GameCanvas.isInvertedLandscapeDevice() && GameCanvas.isLandscapeMode()) {
            mapY = x;
        }
        return mapY;
    }

    /**
     * Partner of toScreenX, built on mapX; the same point gives 50. Both halves of a point must be
     * converted under the same mirrored state, or they mix two different turns.
     */
    public static int toScreenY(int x, int y) {
        int mapX = 0;
        if (GameCanvas.isPortraitDevice() && GameCanvas.isPortraitMode()) {
            mapX = y;
        } else if (GameCanvas.isPortraitDevice() && GameCanvas.isLandscapeMode()) {
            if (GameCanvas.mirrored) {
                mapX = mapX(x, y, 2);
            } else {
                mapX = mapX(x, y, 4);
            }
        } else if (GameCanvas.isLandscapeDevice() && GameCanvas.isPortraitMode()) {
            if (GameCanvas.mirrored) {
                mapX = mapX(x, y, 2);
            } else {
                mapX = mapX(x, y, 4);
            }
        } else if (GameCanvas.isLandscapeDevice() && GameCanvas.isLandscapeMode()) {
            mapX = y;
        } else if (GameCanvas.isInvertedLandscapeDevice() && GameCanvas.isPortraitMode()) {
            if (GameCanvas.mirrored) {
                mapX = mapX(x, y, 2);
            } else {
                mapX = mapX(x, y, 4);
            }
        } else if (GameCanvas.isInvertedLandscapeDevice() && GameCanvas.isLandscapeMode()) {
            mapX = y;
        }
        return mapX;
    }

    /**
     * Each endpoint is mapped on its own. The mapping is a quarter turn, so a straight line stays
     * straight and only its ends need converting.
     */
    public static void drawLineMapped(Graphics graphics, int x1, int y1, int x2, int y2) {
        if (GameCanvas.isPortraitDevice() && GameCanvas.isPortraitMode()) {
            graphics.drawLine(x1, y1, x2, y2);
        } else if (GameCanvas.isPortraitDevice() && GameCanvas.isLandscapeMode()) {
            if (GameCanvas.mirrored) {
                graphics.drawLine(mapY(x1, y1, 2), mapX(x1, y1, 2), mapY(x2, y2, 2), mapX(x2, y2, 2));
            } else {
                graphics.drawLine(mapY(x1, y1, 4), mapX(x1, y1, 4), mapY(x2, y2, 4), mapX(x2, y2, 4));
            }
        } else if (GameCanvas.isLandscapeDevice() && GameCanvas.isPortraitMode()) {
            if (GameCanvas.mirrored) {
                graphics.drawLine(mapY(x1, y1, 2), mapX(x1, y1, 2), mapY(x2, y2, 2), mapX(x2, y2, 2));
            } else {
                graphics.drawLine(mapY(x1, y1, 4), mapX(x1, y1, 4), mapY(x2, y2, 4), mapX(x2, y2, 4));
            }
        } else if (GameCanvas.isLandscapeDevice() && GameCanvas.isLandscapeMode()) {
            graphics.drawLine(x1, y1, x2, y2);
        } else if (GameCanvas.isInvertedLandscapeDevice() && GameCanvas.isPortraitMode()) {
            if (GameCanvas.mirrored) {
                graphics.drawLine(mapY(x1, y1, 2), mapX(x1, y1, 2), mapY(x2, y2, 2), mapX(x2, y2, 2));
            } else {
                graphics.drawLine(mapY(x1, y1, 4), mapX(x1, y1, 4), mapY(x2, y2, 4), mapX(x2, y2, 4));
            }
        } else if (GameCanvas.isInvertedLandscapeDevice() && GameCanvas.isLandscapeMode()) {
            graphics.drawLine(x1, y1, x2, y2);
        }
    }

    /**
     * Returns how far rotation moves the point horizontally, so x + offsetX(x, y) equals
     * toScreenX(x, y) in each of the six listed pairings. With the earlier example this is 220 -
     * 50 = 170; it is 0 when device and mode agree.
     */
    public static int offsetX(int x, int y) {
        int offset = 0;
        if (GameCanvas.isPortraitDevice() && GameCanvas.isPortraitMode()) {
            offset = 0;
        } else if (GameCanvas.isPortraitDevice() && GameCanvas.isLandscapeMode()) {
            if (GameCanvas.mirrored) {
                offset = mapY(x, y, 2) - x;
            } else {
                offset = mapY(x, y, 4) - x;
            }
        } else if (GameCanvas.isLandscapeDevice() && GameCanvas.isPortraitMode()) {
            if (GameCanvas.mirrored) {
                offset = mapY(x, y, 2) - x;
            } else {
                offset = mapY(x, y, 4) - x;
            }
        } else if (GameCanvas.isLandscapeDevice() && GameCanvas.isLandscapeMode()) {
            offset = 0;
        } else if (GameCanvas.isInvertedLandscapeDevice() && GameCanvas.isPortraitMode()) {
            if (GameCanvas.mirrored) {
                offset = mapY(x, y, 2) - x;
            } else {
                offset = mapY(x, y, 4) - x;
            }
        } else if (GameCanvas.isInvertedLandscapeDevice() && GameCanvas.isLandscapeMode()) {
            offset = 0;
        }
        return offset;
    }

    /**
     * Vertical counterpart of offsetX: y + offsetY(x, y) equals toScreenY(x, y). The point (50,
     * 100) gives 50 - 100 = -50, so results can be negative.
     */
    public static int offsetY(int x, int y) {
        int offset = 0;
        if (GameCanvas.isPortraitDevice() && GameCanvas.isPortraitMode()) {
            offset = 0;
        } else if (GameCanvas.isPortraitDevice() && GameCanvas.isLandscapeMode()) {
            if (GameCanvas.mirrored) {
                offset = mapX(x, y, 2) - y;
            } else {
                offset = mapX(x, y, 4) - y;
            }
        } else if (GameCanvas.isLandscapeDevice() && GameCanvas.isPortraitMode()) {
            if (GameCanvas.mirrored) {
                offset = mapX(x, y, 2) - y;
            } else {
                offset = mapX(x, y, 4) - y;
            }
        } else if (GameCanvas.isLandscapeDevice() && GameCanvas.isLandscapeMode()) {
            offset = 0;
        } else if (GameCanvas.isInvertedLandscapeDevice() && GameCanvas.isPortraitMode()) {
            if (GameCanvas.mirrored) {
                offset = mapX(x, y, 2) - y;
            } else {
                offset = mapX(x, y, 4) - y;
            }
        } else if (GameCanvas.isInvertedLandscapeDevice() && GameCanvas.isLandscapeMode()) {
            offset = 0;
        }
        return offset;
    }

    // Draws image id of the canvas's image table, with its mirror flags.
    static void drawSprite(Graphics graphics, int id, int x, int y, int anchor) {
        // An out-of-range id or an empty table entry draws nothing and raises no exception.
        if (id < 0 || id >= GameCanvas.sprites.length || GameCanvas.sprites[id] == null) return;
        int flags = GameCanvas.sprites[id].flags;
        // Flag bit 0 selects 2 (Sprite.TRANS_MIRROR) and bit 1 adds 1
        // (Sprite.TRANS_MIRROR_ROT180). With both bits set the result is 3, Sprite.TRANS_ROT180,
        // since mirroring both ways is a half turn.
        int transform = 0;
        if ((flags & 1) != 0) transform = 2;
        if ((flags & 2) != 0) transform |= 1;
        // Source corner 0, 0 with the full image size used in drawRegion copies the whole image,
        // which still passes through the orientation routing.
        drawRegion(graphics, (Image) GameCanvas.sprites[id].image, 0, 0, x, y, anchor, transform);
    }
}
