/*
 * Keeps up to two slots, each a six-int record in slotData, and draws them as glyph clusters with
 * a hue-shifted image and an overlay. reset clears everything, then addSlot and setSlotOffset fill
 * the records. loadImages must then run once to build one image pair per added slot, because paint
 * reads slotImages and slotOverlays for every active slot. Each update, rollValues writes a
 * progress value per active slot from PathTrail.stateData, which holds eight ints per slot.
 * updateAlive then zeroes weak progress and reports whether any slot survives, and paint moves
 * each overlay by its offset scaled by that progress.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ActionWheel implements Tables, Constants {

   /**
    * Side length of the square scratch buffer that loadImages passes to ImageScaler.scale as its
    * output array.
    */
   private static int cellSize = FixedMath.toFixed(695100) + 1;

   /**
    * Two records of six ints: x, y, progress, active flag (nonzero means in use), and the x and y
    * offsets that progress scales in paint.
    */
   private static int[] slotData = new int[12];

   /**
    * Index into the animated glyph strings in paint, wrapped by their length.
    */
   private static int frameIndex = 0;

   /**
    * Countdown of paint calls until frameIndex advances.
    */
   private static int frameDelay = 0;

   private static Image[] slotImages = new Image[2];

   private static Image[] slotOverlays = new Image[2];

   private static int activeCount = 0;

   /**
    * Per-slot result of the last updateAlive call; true means that slot's progress was above 8192.
    */
   public static boolean[] slotAlive = new boolean[2];

   // ---------------------------------------------------------------------------
   // Initialization
   // ---------------------------------------------------------------------------

   public static void reset() {
      activeCount = 0;
      for (int i = 0; i < 2; i++) {
         slotImages[i] = null;
         slotOverlays[i] = null;
      }
      for (int i = 0; i < slotData.length; i++)
         slotData[i] = 0;
      ByteIo.clearBools(slotAlive, false);
      // The image references are dropped first so the collector can reclaim them.
      System.gc();
   }

   public static void loadImages() {
      // Each active slot gets its own hue from word 6 of its eight-int block in
      // PathTrail.stateData, so the same two resource images yield differently tinted copies per
      // slot.
      int i = 0, offset = 0;
      while (i < activeCount) {
         int hue = PathTrail.stateData[offset + 6] + 25735;
         int[] buf1 = new int[900];
         int[] buf2 = new int[cellSize * cellSize];

         Image srcNorm = (Image) Display2.resources[111].data;
         int w = srcNorm.getWidth(), h = srcNorm.getHeight();
         // getRGB writes w*h pixels into buf1, so each source image must hold at most 900 pixels.
         srcNorm.getRGB(buf1, 0, w, 0, 0, w, h);
         slotImages[i] = ImageScaler.scale(buf1, buf2, w, h, hue);

         Image srcOver = (Image) Display2.resources[589].data;
         int w2 = srcOver.getWidth(), h2 = srcOver.getHeight();
         srcOver.getRGB(buf1, 0, w2, 0, 0, w2, h2);
         slotOverlays[i] = ImageScaler.scale(buf1, buf2, w2, h2, hue);

         System.gc();
         i++;
         offset += 8;
      }
      // The source resources are released after use, so a later call with any active slot would
      // read null unless they are restored first.
      Display2.resources[589] = null;
      Display2.resources[111] = null;
   }

   // ---------------------------------------------------------------------------
   // Slot management
   // ---------------------------------------------------------------------------

   public static void addSlot(int x, int y) {
      // Records are appended in order, so only two calls fit between resets, and the slot number
      // used by setSlotOffset is the call order starting at 0.
      int base = activeCount * 6;
      slotData[base] = x;
      slotData[base + 1] = y;
      slotData[base + 3] = 1;
      activeCount++;
   }

   /**
    * Writes only the two offset words and checks nothing, so slot must be 0 or 1.
    */
   public static void setSlotOffset(int slot, int ox, int oy) {
      int base = slot * 6;
      slotData[base + 4] = ox;
      slotData[base + 5] = oy;
   }

   // ---------------------------------------------------------------------------
   // Per-frame update
   // ---------------------------------------------------------------------------

   public static void rollValues() {
      int activeCounter = 0;
      // i steps through slotData records while offset steps through the matching eight-int block
      // in PathTrail.stateData.
      for (int i = 0, offset = 0; i < slotData.length; i += 6, offset += 8) {
         if (slotData[i + 3] == 0) continue;

         int roll;
         // Only the first active slot rolls with 512; any later one uses 1024.
         if (activeCounter == 0)
            roll = Units.nextUnit(512);
         else
            roll = Units.nextUnit(1024);

         activeCounter++;
         int fullRange = PathTrail.stateData[offset + 1];
         // Only rolls in the top fifth of fullRange count. Example: fullRange 1000 gives
         // lowerBound 800 and span 20, so a roll of 900 stores FixedMath.div(100, 20), while a
         // roll of 700 stores 0.
         int lowerBound = fullRange - fullRange / 5;
         if (roll >= lowerBound) {
            int span = fullRange / 50;
            // When fullRange is below 50, span is 0 and progress keeps its previous value instead
            // of dividing by zero.
            if (span != 0) {
               slotData[i + 2] = FixedMath.div(roll - lowerBound, span);
            }
         } else {
            slotData[i + 2] = 0;
         }
      }
   }

   // ---------------------------------------------------------------------------
   // Alive check
   // ---------------------------------------------------------------------------

   public static boolean updateAlive() {
      int i = 0, offset = 0;
      // Checks both records, active or not, in step with slotAlive.
      while (offset < slotData.length) {
         // Progress at or below 8192 is cleared here, so paint then draws that slot's static
         // glyphs and an overlay with no displacement.
         if (slotData[offset + 2] > 8192) {
            slotAlive[i] = true;
         } else {
            slotData[offset + 2] = 0;
            slotAlive[i] = false;
         }
         i++;
         offset += 6;
      }
      // Returns false only when neither slot is alive.
      if (!slotAlive[0] && !slotAlive[1])
         return false;
      return true;
   }

   // ---------------------------------------------------------------------------
   // Rendering
   // ---------------------------------------------------------------------------

   public static void paint(Graphics g, int offsetX, int offsetY) {
      // frameIndex advances on every third paint call: the delay is set to 3 and counted down to 0
      // over the next two calls.
      if (frameDelay == 0) {
         // Wrapping by this string's length keeps frameIndex valid for charAt on all four glyph
         // strings, which have equal length.
         frameIndex = (frameIndex + 1) % "\u00c7\u0146\u01a2\u01ff\u027f>\u009f".length();
         frameDelay = 3;
      }
      frameDelay--;

      // imgIdx tracks the slot number and also advances past inactive slots, so images stay
      // matched to their records.
      int i = 0, imgIdx = 0;
      while (i < slotData.length) {
         if (slotData[i + 3] == 0) {
            i += 6;
            imgIdx++;
            continue;
         }

         int progress = slotData[i + 2];
         int startX = slotData[i + 4];
         int startY = slotData[i + 5];
         // The overlay moves from the image corner by the stored offset scaled by progress; with
         // progress 0 it sits exactly over the main image.
         int curX = FixedMath.fromFixed(FixedMath.mul(startX, progress));
         int curY = FixedMath.fromFixed(FixedMath.mul(startY, progress));

         int w = slotImages[imgIdx].getWidth();
         int h = slotImages[imgIdx].getHeight();
         // Half the main image size, computed through FixedMath, so drawX and drawY put the image
         // centre at cx, cy; the overlay reuses this corner.
         int halfW = FixedMath.fromFixed((w << 14) / 2);
         int halfH = FixedMath.fromFixed((h << 14) / 2);

         int cx = slotData[i] + offsetX;
         int cy = slotData[i + 1] + offsetY;
         int drawX = cx - halfW;
         int drawY = cy - halfH;

         g.setClip(0, 0, Display2.screenWidth, Display2.screenHeight);
         // Four glyphs meet at the slot centre; 40, 36, 24 and 20 are the MIDP anchor values for
         // bottom-right, bottom-left, top-right and top-left.
         GlyphRenderer.drawGlyph(g, 557, cx, cy, 40);
         GlyphRenderer.drawGlyph(g, 559, cx, cy, 36);
         GlyphRenderer.drawGlyph(g, 558, cx, cy, 24);
         GlyphRenderer.drawGlyph(g, 560, cx, cy, 20);

         // Draw small frame behind image
         GlyphRenderer.drawFrame(g, cx - 8, cy - 8, 17, 17);
         GlyphRenderer.drawImage(g, slotOverlays[imgIdx], drawX + curX, drawY + curY, 20);

         // Corner glyphs; animated while progress is above 8192
         g.setClip(0, 0, Display2.screenWidth, Display2.screenHeight);
         if (progress > 8192) {
            // Each animated glyph id is the character of its string at frameIndex, with one string
            // per corner.
            GlyphRenderer.drawGlyph(g, "\u00c6\u0145\u01a1\u01fe\u027e=\u009e".charAt(frameIndex), cx, cy, 40);
            GlyphRenderer.drawGlyph(g, "\u00c8\u0147\u01a3\u0200\u0280?\u00a0".charAt(frameIndex), cx, cy, 36);
            GlyphRenderer.drawGlyph(g, "\u00c7\u0146\u01a2\u01ff\u027f>\u009f".charAt(frameIndex), cx, cy, 24);
            GlyphRenderer.drawGlyph(g, "\u00c9\u0148\u01a4\u0201\u0281@\u00a1".charAt(frameIndex), cx, cy, 20);
         } else {
            // Static glyph ids for a slot whose progress is not above the threshold.
            GlyphRenderer.drawGlyph(g, 19, cx, cy, 40);
            GlyphRenderer.drawGlyph(g, 21, cx, cy, 36);
            GlyphRenderer.drawGlyph(g, 20, cx, cy, 24);
            GlyphRenderer.drawGlyph(g, 22, cx, cy, 20);
         }

         // Drawn last, so the main image covers the frame and the overlay where they overlap.
         GlyphRenderer.drawImage(g, slotImages[imgIdx], drawX, drawY, 20);

         i += 6;
         imgIdx++;
      }
   }
}
