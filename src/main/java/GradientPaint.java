/*
 * Draws colour-blended triangles on the tile grid and builds translucent fill images. blendColor
 * mixes two RGB colours by a percentage. drawGlowRings and drawGlowRingsReverse call it for each
 * nested ring, choosing the shape from TileGrid.renderMode bits and placing it through
 * TileGrid.screenX and screenY. createFadeImages fills fadeImages with solid black images of given
 * opacities, and tileImage repeats an image over a clipped area.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GradientPaint implements IdTables, Constants, Renderable {

    static Image[] fadeImages = new Image["".length()];

    /**
     * t is a percentage. Mixing 0x000000 toward 0x0000FF at t 50 gives blue 255*50/100 = 127, so
     * 0x00007F. Outside 0..100 an endpoint is returned, and alpha bits are dropped.
     */
    private static int blendColor(final int start, final int end, final int t) {
        if (t > 100) {
            return end;
        }
        if (t < 0) {
            return start;
        }
        int blue = (start & 0xFF) + ((end & 0xFF) - (start & 0xFF)) * t / 100;
        int green = (start >> 8 & 0xFF) + ((end >> 8 & 0xFF) - (start >> 8 & 0xFF)) * t / 100;
        int red = (start >> 16 & 0xFF) + ((end >> 16 & 0xFF) - (start >> 16 & 0xFF)) * t / 100;
        return (red & 0xFF) << 16 | (green & 0xFF) << 8 | blue & 0xFF;
    }

    static void resetGame(boolean reset, int pushedButtonId, int option) {
        GameState.playing = true;
        GameState.stage = 3;
        GameState.selected = -1;
        GameState.restart();
        TileGrid.clearTiles();
    }

    private static void drawStripeLeft(final Graphics g, final int x1, final int y1, final int ext, final int color) {
        g.setColor(color);
        int x = TileGrid.screenX(x1, y1);
        int sy = TileGrid.screenY(x1, y1);
        int y = sy - (ext - 1);
        // With ext 3, w starts at 5 and y at sy-2. Lines of length 5, 3 and 1 step one pixel left
        // and down, forming a triangle centred on sy that points left.
        int w = (ext << 1) - 1;

        while (w >= 0) {
            g.drawLine(x, y, x, y + w);
            w -= 2;
            ++y;
            --x;
        }
    }

    /**
     * Mirror of drawStripeLeft: x steps right, so the triangle points right.
     */
    private static void drawStripeRight(final Graphics g, final int x1, final int y1, final int ext, final int color) {
        g.setColor(color);
        int x = TileGrid.screenX(x1, y1);
        int sy = TileGrid.screenY(x1, y1);
        int y = sy - (ext - 1);
        int w = (ext << 1) - 1;

        while (w >= 0) {
            g.drawLine(x, y, x, y + w);
            w -= 2;
            ++y;
            ++x;
        }
    }

    static void drawGlowRings(final Graphics g, final int x, final int y, final int maxExt, final int startColor, final int reserved, final int blendStep, final int endColor) {
        // curr is the weight of startColor. A blendStep of 20 gives 60, then 80, then 100, and at
        // 100 or more blendColor returns startColor exactly. Rings go from largest to smallest, so
        // inner rings overdraw outer ones.
        int curr = 100 - (blendStep << 1);
        for (int i = 0; i < "   ".length(); ++i) {
            int color = blendColor(endColor, startColor, curr);
            // Only the lowest set bit among bits 0 to 2 picks the shape. With none set, nothing is
            // drawn, though curr still advances.
            if ((TileGrid.renderMode & 1) != 0) {
                int ext = maxExt - (i << 1);
                g.setColor(color);
                // The base line is 2*ext-1 wide, centred on the cell's screen x at its screen y.
                int sx = TileGrid.screenX(x, y) - (ext - 1);
                int sy = TileGrid.screenY(x, y);
                int w = (ext << 1) - 1;
                // horizontal lines narrowing upwards
                while (w >= 0) {
                    g.drawLine(sx, sy, sx + w, sy);
                    w -= 2;
                    --sy;
                    ++sx;
                }
            } else if ((TileGrid.renderMode & 1 << 1) != 0) {
                drawStripeLeft(g, x, y, maxExt - (i << "  ".length() - 1), color);
            } else if ((TileGrid.renderMode & 1 << "  ".length()) != 0) {
                drawStripeRight(g, x, y, maxExt - (i << "  ".length() - 1), color);
            }
            curr += blendStep;
        }
    }

    static void drawGlowRingsReverse(final Graphics g, final int x, final int y, final int maxExt, final int startColor, final int reserved, final int blendStep, final int endColor) {
        // Same blending as drawGlowRings, but bit 0 makes the triangle narrow downward and the two
        // stripe directions are swapped.
        int curr = 100 - (blendStep << 1);
        for (int i = 0; i < "   ".length(); ++i) {
            int color = blendColor(endColor, startColor, curr);
            if ((TileGrid.renderMode & 1) != 0) {
                int ext = maxExt - (i << 1);
                g.setColor(color);
                int sx = TileGrid.screenX(x, y) - (ext - 1);
                int sy = TileGrid.screenY(x, y);
                int w = (ext << 1) - 1;
                // horizontal lines narrowing downwards
                while (w >= 0) {
                    g.drawLine(sx, sy, sx + w, sy);
                    w -= 2;
                    ++sy;
                    ++sx;
                }
            } else if ((TileGrid.renderMode & 1 << 1) != 0) {
                drawStripeRight(g, x, y, maxExt - (i << "  ".length() - 1), color);
            } else if ((TileGrid.renderMode & 1 << "  ".length()) != 0) {
                drawStripeLeft(g, x, y, maxExt - (i << "  ".length() - 1), color);
            }
            curr += blendStep;
        }
    }

    static void createFadeImages(final int w, final int h, final String alphas) {
        int[] buffer = new int[w * h];
        for (int j = 0; j < GradientPaint.fadeImages.length; ++j) {
            // Each char of alphas is a percentage, so 50 becomes 127, and values over 100 are
            // capped at 255. alphas needs one char per fadeImages entry.
            int opacity = ((short) alphas.charAt(j)) * 255 / 100;
            int alpha = Math.min(opacity, 255);
            // The RGB bits stay zero, so each image is black at that alpha.
            int clr = alpha << 24;
            for (int i = 0; i < w * h; ++i) {
                buffer[i] = clr;
            }
            GradientPaint.fadeImages[j] = Image.createRGBImage(buffer, w, h, true);
        }
    }

    public static void tileImage(final Graphics g, final Image img, final int x, final int y, final int width, final int height) {
        // The clip intersects the existing one and stays narrowed on g after return.
        g.clipRect(0, 0, width, height);
        int w = img.getWidth();
        int h = img.getHeight();
        // Using <= may start a tile at the far edge, which the clip trims. Anchor 20 is
        // Graphics.TOP | Graphics.LEFT.
        for (int offsetX = 0; offsetX <= width; offsetX += w) {
            for (int offsetY = 0; offsetY <= height; offsetY += h) {
                GameState.drawImage(g, img, offsetX, offsetY, 20);
            }
        }
    }
}
