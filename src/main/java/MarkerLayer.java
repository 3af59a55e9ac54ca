/*
 * Draws up to two target markers; each keeps six ints in slotData and pairs by index with an
 * eight-int record in EntityTypes.stats. Callers reset, register slots with addSlot and
 * setSlotOffset, then call loadImages once resources 99 and 554 are loaded. Each frame,
 * updateSlotStrength turns a random roll into a strength, updateVisibility marks strong slots, and
 * paintSlots draws them.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MarkerLayer implements IdTables, GameInterface
{
	/** Source size for generated target frames. */
	private static int cellSize = MathUtil.mix(1019480) + 1;
	/** Runtime layout for each active slot. */
	private static int[] slotData = new int[12];
	/**
	 * frameIndex picks the animated symbol; frameDelay counts the calls left until it advances.
	 */
	private static int frameIndex = 0;
	private static int frameDelay = 0;
	private static Image[] bigImages = new Image[2];
	private static Image[] smallImages = new Image[2];
	private static boolean active = false;
	private static int slotCount = 0;
	public static boolean[] slotVisible = new boolean[2];
	
	public static void reset()
	{
		active = false;
		slotCount = 0;
		// Dropping the images and calling System.gc makes room for loadImages to build fresh ones.
		for (int i = 0; i < 2; i++) { bigImages[i] = null; smallImages[i] = null; }
		for (int i = 0; i < slotData.length; i++) slotData[i] = 0;
		ByteUtil.clearBooleans(slotVisible, false);
		System.gc();
	}

	/**
	 * Builds the recoloured target frames for each slot.
	 */
	public static void loadImages()
	{
		int imgIndex = 0, entityIndex = 0;
		while (imgIndex < slotCount)
		{
			// Slot n uses the stats record at 8*n; entry 6 of that record sets the colour passed
			// to FrameTable.remap.
			int color = EntityTypes.stats[entityIndex + 6] + 25735;
			
			// Both source images must fit the 1936-int pixel buffer, which is reused for the
			// second image.
			int[] pixels = new int[1936], scaled = new int[cellSize * cellSize];
			
			Image image = (Image) Screen.resources[99].data;
			int w = image.getWidth(), h = image.getHeight();
			image.getRGB(pixels, 0, w, 0, 0, w, h);
			bigImages[imgIndex] = FrameTable.remap(pixels, scaled, w, h, color);
			
			image = (Image) Screen.resources[554].data;
			w = image.getWidth();
			h = image.getHeight();
			image.getRGB(pixels, 0, w, 0, 0, w, h);
			smallImages[imgIndex] = FrameTable.remap(pixels, scaled, w, h, color);

			// After loading, force GC to clear up any free memory for the next loops
			System.gc();
			imgIndex++;
			entityIndex += 8;
		}
		// The sources are released once used, so any later loadImages call needs both resources
		// loaded again.
		Screen.resources[554] = null;
		Screen.resources[99] = null;
	}
	
	/**
	 * Registers a new slot at the supplied position.
	 */
	public static void addSlot(int ox, int oy)
	{
		// Slot layout: x, y, strength, active flag, offset x, offset y. The strength field keeps
		// whatever value it already had.
		int index = slotCount * 6;
		slotData[index] = ox;
		slotData[index + 1] = oy;
		slotData[index + 3] = 1;
		slotCount++;
	}
	/**
	 * Sets the offset values of a slot.
	 */
	public static void setSlotOffset(int slot, int cx, int cy)
	{
		int index = slot * 6;
		slotData[index + 4] = cx;
		slotData[index + 5] = cy;
	}
	/**
	 * Updates the strength value of each active slot.
	 */
	public static void updateSlotStrength()
	{
		int usedSlots = 0, entityIndex = 0;
		
		for (int i = 0; i < slotData.length; i += 6, entityIndex += 8)
		{
			if (slotData[i + 3] != 0)
			{
				int roll;
				// The first active slot rolls within 512, and later ones roll within 1024.
				if (usedSlots == 0) roll = Entities.roll(512);
				else roll = Entities.roll(1024);
				usedSlots++;
				
				int a, b, c, maxDistance = EntityTypes.stats[entityIndex + 1];
				a = maxDistance / 5;
				// b is four fifths of the stats distance. With a distance of 500, b is 400 and c
				// is 10, so a roll of 450 yields fixedDiv(50, 10).
				b = maxDistance - a;
	
				if (roll >= b)
				{
					c = maxDistance / 50;
					// For distances under 50, c is 0 and the previous strength is kept.
					if (c != 0) slotData[i + 2] = MathUtil.fixedDiv(roll - b, c);
				}
				else slotData[i + 2] = 0;
			}
		}
	}
	
	/**
	 * Determines which slots should render active target animations.
	 */
	public static boolean updateVisibility()
	{
		int slot = 0;
		for (int i = 0; i < slotData.length; i += 6, slot++)
		{
			// Weak strengths are zeroed here as well, so paintSlots draws those slots with the
			// static symbols.
			if (slotData[i + 2] > 8192) slotVisible[slot] = true;
			else
			{
				slotData[i + 2] = 0;
				slotVisible[slot] = false;
			}
		}
		
		if (slotVisible[0] || slotVisible[1]) return true;
		return false;
	}
	
	/**
	 * Draws active targets using the supplied graphics context.
	 */
	public static void paintSlots(Graphics g, int ox, int oy)
	{
		// The delay is set to 3 and decremented at once, so the frame advances every third call.
		if (frameDelay == 0)
		{
			// Wrapping at the length of the string used for the third animated symbol keeps
			// frameIndex inside that string.
			frameIndex = (frameIndex + 1) % "\u00b5\u0132\u018e\u01e4\u025b=\u0093".length();
			frameDelay = 3;
		}
		frameDelay--;
		
		for (int i = 0, imageIndex = 0; i < slotData.length; i += 6, imageIndex++)
		{
			if (slotData[i + 3] == 0) continue;
			
			int strength, cx, cy;
			strength = slotData[i + 2];
			cx = slotData[i + 4];
			cy = slotData[i + 5];
			
			int lx, ty;
			// The stored offset is scaled by strength, so the small image shifts as strength
			// changes.
			cx = MathUtil.fixed(MathUtil.ratio(cx, strength));
			cy = MathUtil.fixed(MathUtil.ratio(cy, strength));
			
			int rw = bigImages[imageIndex].getWidth();
			int rh = bigImages[imageIndex].getHeight();
			// rx and ry are half the big image size through MathUtil.fixed, so lx + rx, ty + ry is
			// the slot centre, 4 units above the slot point.
			int rx = MathUtil.fixed((rw << 14) / 2);
			int ry = MathUtil.fixed((rh << 14) / 2);
 			lx = slotData[i] + ox;
			ty = slotData[i + 1] + oy - 4;
			lx -= rx;
			ty -= ry;
			
			int x, y;
			x = lx;
			y = ty;
			x += cx;
			y += cy;
			
			g.setClip(0, 0, Screen.width, Screen.height);
			// The anchors 40, 36, 24 and 20 equal Graphics BOTTOM|RIGHT, BOTTOM|LEFT, TOP|RIGHT
			// and TOP|LEFT, each given the slot centre.
			SpriteDraw.drawSymbol(g, 530, lx + rx, ty + ry, 40);
			SpriteDraw.drawSymbol(g, 532, lx + rx, ty + ry, 36);
			SpriteDraw.drawSymbol(g, 531, lx + rx, ty + ry, 24);
			SpriteDraw.drawSymbol(g, 533, lx + rx, ty + ry, 20);
			SpriteDraw.drawBox(g, lx + (rx - 13), ty + (ry - 13), 26, 26);
			SpriteDraw.drawImage(g, smallImages[imageIndex], x, y, 20);
			
			g.setClip(0, 0, Screen.width, Screen.height);
			// This uses the same 8192 threshold as updateVisibility.
			if (strength > 8192)
			{
				SpriteDraw.drawSymbol(g, "\u00b4\u0131\u018d\u01e3\u025a<\u0092".charAt(frameIndex), lx + rx, ty + ry, 40);
				SpriteDraw.drawSymbol(g, "\u00b6\u0133\u018f\u01e5\u025c>\u0094".charAt(frameIndex), lx + rx, ty + ry, 36);
				SpriteDraw.drawSymbol(g, "\u00b5\u0132\u018e\u01e4\u025b=\u0093".charAt(frameIndex), lx + rx, ty + ry, 24);
				SpriteDraw.drawSymbol(g, "\u00b7\u0134\u0190\u01e6\u025d?\u0095".charAt(frameIndex), lx + rx, ty + ry, 20);
			}
			else
			{
				SpriteDraw.drawSymbol(g, 13, lx + rx, ty + ry, 40);
				SpriteDraw.drawSymbol(g, 15, lx + rx, ty + ry, 36);
				SpriteDraw.drawSymbol(g, 14, lx + rx, ty + ry, 24);
				SpriteDraw.drawSymbol(g, 16, lx + rx, ty + ry, 20);
			}
			// The big image is drawn last, so it covers the symbols and the small image.
			SpriteDraw.drawImage(g, bigImages[imageIndex], lx, ty, 20);
		}
	}
	
}
