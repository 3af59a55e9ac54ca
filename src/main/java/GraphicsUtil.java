/*
 * Draws small colour-faded triangles at layout cells, builds a set of uniform translucent black
 * images, and tiles an image over an area. drawGlow and drawGlowMirrored pick a triangle direction
 * from Layout.flags and paint three nested passes coloured by blend, using the slice helpers for
 * the vertical cases. buildGradients fills the shared gradientImages array, and resetState pushes
 * a screen-mode change to Display2 before resetting Layout.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GraphicsUtil implements Tables, Constants, Listener {

   /**
    * Five images, each a single alpha level over black, rebuilt by buildGradients.
    */
   static Image[] gradientImages = new Image[5];

   /**
    * Mixes two 0xRRGGBB colours channel by channel, with weightB as the percent of colorB; weights
    * outside 0..100 return an end colour, and any alpha byte is dropped. Example: blend(0x000000,
    * 0xFFFFFF, 50) gives 255*50/100 = 127 per channel, so 0x7F7F7F.
    */
   private static int blend(int colorA, int colorB, int weightB) {
      if (weightB > 100)
         return colorB;
      if (weightB < 0)
         return colorA;
      int b = (colorA & 0xFF) + (((colorB & 0xFF) - (colorA & 0xFF)) * weightB / 100);
      int g = ((colorA >> 8) & 0xFF) + ((((colorB >> 8) & 0xFF) - ((colorA >> 8) & 0xFF)) * weightB / 100);
      int r = ((colorA >> 16) & 0xFF) + ((((colorB >> 16) & 0xFF) - ((colorA >> 16) & 0xFF)) * weightB / 100);
      return ((r & 0xFF) << 16) | ((g & 0xFF) << 8) | (b & 0xFF);
   }

   // ---------------------------------------------------------------------------
   // Screen mode and layout submission
   // ---------------------------------------------------------------------------

   static void resetState() {
      Display2.needsRedraw = true;
      Display2.screenMode = 3;
      Display2.refreshScreen();
      Layout.resetLayout();
   }

   // ---------------------------------------------------------------------------
   // Triangle slice helpers (scanline brute-force triangle fill)
   // ---------------------------------------------------------------------------

   private static void drawLeftSlice(Graphics g, int normX, int normY, int halfWidth, int color) {
      // Draws vertical columns stepping left from the cell point, each two pixels shorter and one
      // lower than the last, giving a left-pointing triangle. halfWidth 4 gives columns of 8, 6, 4
      // and 2 pixels, starting 3 above the cell.
      g.setColor(color);
      int curX = Layout.cellX(normX, normY);
      int curY = Layout.cellY(normX, normY) - (halfWidth - 1);
      int end = (halfWidth << 1) - 1;

      int i = end;
      while (i >= 0) {
         g.drawLine(curX, curY, curX, curY + i);
         i -= 2;
         curY++;
         curX--;
      }
   }

   private static void drawRightSlice(Graphics g, int normX, int normY, int halfWidth, int color) {
      // Same columns as drawLeftSlice but stepping right, so the triangle points right.
      g.setColor(color);
      int curX = Layout.cellX(normX, normY);
      int curY = Layout.cellY(normX, normY) - (halfWidth - 1);
      int end = (halfWidth << 1) - 1;

      int i = end;
      while (i >= 0) {
         g.drawLine(curX, curY, curX, curY + i);
         i -= 2;
         curY++;
         curX++;
      }
   }

   // ---------------------------------------------------------------------------
   // Gradient glow rendering (fades from bright to transparent)
   // ---------------------------------------------------------------------------

   static void drawGlow(Graphics g, int normX, int normY, int width, int colorA, int height, int blendStep, int colorB) {
      // blend starts two steps below 100 and rises by blendStep each pass, so the last pass is
      // pure colorA; blendStep 20 gives weights of 60, 80 and 100 toward colorA.
      int blend = 100 - (blendStep << 1);

      int iter = 0;
      while (iter < 3) {
         int color = blend(colorB, colorA, blend);

         // Only the first set bit among 1, 2 and 4 is used; with none set, nothing is drawn.
         if ((Layout.flags & 1) != 0) {
            // Horizontal slice, rows going upwards
            int halfWidth = 4 - (iter << 1);
            g.setColor(color);
            int curX = Layout.cellX(normX, normY);
            int curY = Layout.cellY(normX, normY);
            curX -= halfWidth - 1;
            // Rows of i+1 pixels, each two shorter, one higher and one further right, form an
            // upward triangle centred on the cell; halfWidth 4 gives rows of 8, 6, 4 and 2.
            int i = (halfWidth << 1) - 1;
            while (i >= 0) {
               g.drawLine(curX, curY, curX + i, curY);
               i -= 2;
               curY--;
               curX++;
            }
         } else if ((Layout.flags & 2) != 0) {
            // halfWidth shrinks by 2 each pass, so later passes, weighted more toward colorA, land
            // inside earlier ones.
            drawLeftSlice(g, normX, normY, 4 - (iter << 1), color);
         } else if ((Layout.flags & 4) != 0) {
            drawRightSlice(g, normX, normY, 4 - (iter << 1), color);
         }

         blend += blendStep;
         iter++;
      }
   }

   /**
    * Uses the same weights as drawGlow, but the horizontal triangle points down and the left and
    * right slices are swapped.
    */
   static void drawGlowMirrored(Graphics g, int normX, int normY, int width, int colorA, int height, int blendStep, int colorB) {
      int blend = 100 - (blendStep << 1);

      int iter = 0;
      while (iter < 3) {
         int color = blend(colorB, colorA, blend);

         if ((Layout.flags & 1) != 0) {
            // Horizontal slice, rows going downwards
            int halfWidth = 4 - (iter << 1);
            g.setColor(color);
            int curX = Layout.cellX(normX, normY);
            int curY = Layout.cellY(normX, normY);
            curX -= halfWidth - 1;
            int i = (halfWidth << 1) - 1;
            while (i >= 0) {
               g.drawLine(curX, curY, curX + i, curY);
               i -= 2;
               curY++;
               curX++;
            }
         } else if ((Layout.flags & 2) != 0) {
            drawRightSlice(g, normX, normY, 4 - (iter << 1), color);
         } else if ((Layout.flags & 4) != 0) {
            drawLeftSlice(g, normX, normY, 4 - (iter << 1), color);
         }

         blend += blendStep;
         iter++;
      }
   }

   static void buildGradients(int width, int height, String levels) {
      int[] buf = new int[width * height];
      int idx = 0;
      while (idx < gradientImages.length) {
         // Each character of levels is a percent, scaled to 0..255 and capped: a value of 50 gives
         // 127, so the fill is 0x7F000000. levels needs at least five characters.
         int alpha = Math.min(((short) levels.charAt(idx) * 255) / 100, 255);
         int color = alpha << 24;
         int i = 0;
         while (i < width * height) {
            buf[i] = color;
            i++;
         }
         // processAlpha true keeps the alpha set in each pixel above.
         gradientImages[idx] = Image.createRGBImage(buf, width, height, true);
         idx++;
      }
   }

   // ---------------------------------------------------------------------------
   // Image rendering helpers
   // ---------------------------------------------------------------------------

   public static void tileImage(Graphics g, Image img, int originX, int originY, int tileWidth, int tileHeight) {
      // clipRect intersects the current clip, so tiles never draw outside the tile area or any
      // earlier clip.
      g.clipRect(0, 0, tileWidth, tileHeight);
      int imgW = img.getWidth(), imgH = img.getHeight();
      int x = 0;
      // The loops run while the position is at most the tile size, so a partly clipped image
      // covers the far edge; an image of zero width or height would never advance the loop.
      while (x <= tileWidth) {
         int y = 0;
         while (y <= tileHeight) {
            Display2.drawImage(g, img, x, y, 20);
            y += imgH;
         }
         x += imgW;
      }
   }
}
