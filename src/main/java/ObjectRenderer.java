/*
 * Draws animated objects whose frames sit side by side in one sprite image. Per-object tables,
 * indexed by object id, give the image, frame width, frame count, delay and loop mode. Each
 * drawing method gets a frame index from resolveFrame and a width from getDimension. It clips to
 * one frame-sized cell, then draws the whole image shifted so only the chosen frame falls inside
 * the clip. Screen orientation or Screen.alignMode decides whether width and height swap and
 * whether coordinates pass through RotatedGraphics first.
 */
import javax.microedition.lcdui.Graphics;

public final class ObjectRenderer implements SlotTables, Tickable, Paintable {

	// The object tables, blank in this build, in their plainest form: object n is image n of the
	// image table (SPRITES), with no fixed frame size (SIZES -1), as one frame (FRAMES), a frame
	// a tick (DELAYS), looping (MODES 1).
	static final String SPRITES = table(-1);
	private static final String SIZES = table('\uffff');
	private static final String FRAMES = table(1);
	private static final String DELAYS = table(1);
	private static final String MODES = table(1);

	// A table of one entry per object: value in every entry, or each entry's own index (-1).
	private static String table(int value) {
		char[] entries = new char[64];
		for (int i = 0; i < entries.length; i++) {
			// With value -1, entry i holds i, so table(-1) maps object 5 to image 5; any other
			// value fills all 64 entries, and ids from 64 up fall outside every table.
			entries[i] = (char) (value == -1 ? i : value);
		}
		return new String(entries);
	}

	/**
	 * Draw object at (x, y), animated by Game.frameCount.
	 */
	static void drawObject(Graphics g, int objectId, int x, int y) {
		drawAligned(g, objectId, x, y, Game.frameCount);
	}

	/**
	 * Draw the object's current frame clipped to its cell, adapting to the
	 * screen rotation and orientation.
	 */
	static void drawAligned(Graphics g, int objectId, int x, int y, int tick) {
		short sprite = (short) SPRITES.charAt(objectId);
		int dimension = getDimension(objectId);
		int span = getSpan(objectId);
		// The image is shifted left by one frame width per frame index; frame 2 of a 16-wide
		// object gives offset 32, so the image is drawn at x - 8 - 32 and its third frame lands in
		// the clip.
		int offset = resolveFrame(objectId, tick) * dimension;

		if (Screen.isUpright() && Screen.isPortrait()) {
			g.setClip(x - dimension / 2, y - span / 2, dimension, span);
			GameCanvas.drawSprite(g, sprite, x - dimension / 2 - offset, y - span / 2, 20);
		} else if (Screen.isUpright() && Screen.isLandscape()) {
			// In the mirrored case the mapping argument is 2, otherwise 4; the clip is the cell
			// with span and dimension swapped.
			if (GameCanvas.mirrored) {
				int cx = RotatedGraphics.mapY(0, y - span / 2, 2);
				int cy = RotatedGraphics.mapX(x - dimension / 2, 0, 2);
				g.setClip(cx, cy - dimension, span, dimension);
				GameCanvas.drawSprite(g, sprite, cx - offset, cy - dimension, 20);
				GameCanvas.drawSprite(g, sprite, cx - offset, cy - dimension, 20);
			} else {
				int cx = RotatedGraphics.mapY(0, y - span / 2, 4);
				int cy = RotatedGraphics.mapX(x - dimension / 2, 0, 4);
				g.setClip(cx - span, cy, span, dimension);
				GameCanvas.drawSprite(g, sprite, cx - span - offset, cy, 20);
				GameCanvas.drawSprite(g, sprite, cx - span - offset, cy, 20);
			}
		} else if (Screen.isRotatedLeft() && Screen.isPortrait()) {
			if (GameCanvas.mirrored) {
				int cy = RotatedGraphics.mapY(0, y, 2);
				int cx = RotatedGraphics.mapX(x, 0, 2);
				// Sideways screens swap the cell, so the frame offset moves along y instead of x.
				g.setClip(cy - span / 2, cx - dimension / 2, span, dimension);
				Screen.drawSprite(g, sprite, cy - span / 2, cx + dimension / 2 + offset, 20, false);
				Screen.drawSprite(g, sprite, cy - span / 2, cx + dimension / 2 + offset, 20, false);
			} else {
				int cy = RotatedGraphics.mapY(0, y, 4);
				int cx = RotatedGraphics.mapX(x, 0, 4);
				g.setClip(cy - span / 2, cx - dimension / 2, span, dimension);
				Screen.drawSprite(g, sprite, cy - span / 2, cx + dimension / 2 + offset, 20, false);
				Screen.drawSprite(g, sprite, cy - span / 2, cx + dimension / 2 + offset, 20, false);
			}
		} else if (Screen.isRotatedLeft() && Screen.isLandscape()) {
			g.setClip(x - dimension / 2, y - span / 2, dimension, span);
			Screen.drawSprite(g, sprite, x - dimension / 2, y + span / 2 + offset, 20, false);
		} else if (Screen.isRotatedRight() && Screen.isPortrait()) {
			if (GameCanvas.mirrored) {
				int cy = RotatedGraphics.mapY(0, y, 2);
				int cx = RotatedGraphics.mapX(x, 0, 2);
				g.setClip(cy - span / 2, cx - dimension / 2, span, dimension);
				Screen.drawSprite(g, sprite, cy + span / 2, cx - dimension / 2 - offset, 20, false);
				Screen.drawSprite(g, sprite, cy + span / 2, cx - dimension / 2 - offset, 20, false);
			} else {
				int cy = RotatedGraphics.mapY(0, y, 4);
				int cx = RotatedGraphics.mapX(x, 0, 4);
				g.setClip(cy - span / 2, cx - dimension / 2, span, dimension);
				Screen.drawSprite(g, sprite, cy + span / 2, cx - dimension / 2 - offset, 20, false);
				Screen.drawSprite(g, sprite, cy + span / 2, cx - dimension / 2 - offset, 20, false);
			}
		} else if (Screen.isRotatedRight() && Screen.isLandscape()) {
			g.setClip(x - dimension / 2, y - span / 2, dimension, span);
			Screen.drawSprite(g, sprite, x + dimension / 2, y - span / 2 - offset, 20, false);
		}
	}

	/**
	 * Variant that honors the sprite's reverse-order flag (bit 1) and
	 * dispatches between alignMode 1 / 2 / 4 rotation paths.
	 */
	static void drawWithFlags(Graphics g, int objectId, int x, int y, int tick) {
		short sprite = (short) SPRITES.charAt(objectId);
		int w = getDimension(objectId);
		int h = getSpan(objectId);
		int frame = resolveFrame(objectId, tick);

		// Only the low flag bit is tested; with it set, frame order runs backwards through
		// reversedIndex.
		if ((GameCanvas.sprites[sprite].flags & 1) != 0)
			frame = reversedIndex(objectId, frame); // reverse frame order

		int fx = frame * w;
		int drawX = x - w / 2;
		int drawY = y - h / 2;
		// alignMode 2 and 4 draw from opposite corners and step fx in opposite directions; any
		// other mode draws nothing.
		if (Screen.alignMode == 1) {
			g.setClip(drawX, drawY, w, h);
			GameCanvas.drawSprite(g, sprite, drawX - fx, drawY, 20);
		} else if (Screen.alignMode == 2) {
			g.setClip(x - h / 2, y - w / 2, h, w);
			Screen.drawSprite(g, sprite, x - h / 2, y + w / 2 + fx, 20, false);
		} else if (Screen.alignMode == 4) {
			g.setClip(x - h / 2, y - w / 2, h, w);
			Screen.drawSprite(g, sprite, x + h / 2, y - w / 2 - fx, 20, false);
		}
	}

	/**
	 * Draws the given frame directly. Always uses w/h unswapped and no
	 * rotate.
	 */
	static void drawFrame(Graphics g, int objectId, int x, int y, int frame) {
		short sprite = (short) SPRITES.charAt(objectId);
		int w = getDimension(objectId);
		int h = getSpan(objectId);
		if ((GameCanvas.sprites[sprite].flags & 1) != 0)
			frame = reversedIndex(objectId, frame); // reverse frame order
		int fx = frame * w;
		int drawX = x - w / 2;
		int drawY = y - h / 2;
		RotatedGraphics.setClip(g, drawX, drawY, w, h);
		RotatedGraphics.drawSprite(g, sprite, drawX - fx, drawY, 20);
		// Resets the clip to the full view so later drawing is not confined to this cell.
		RotatedGraphics.setClip(g, 0, 0, Screen.viewWidth, Screen.viewHeight);
	}

	// ── Per-object data accessors (tables read from string constants) ──

	private static int reversedIndex(int objectId, int idx) {
		int n = frameCount(objectId);
		// With 4 frames, index 1 maps to 2 and index 0 to 3.
		return n - 1 - idx;
	}

	static int resolveFrame(int objectId, int tick) {
		// The delay is ticks per frame and must be nonzero, or this division throws
		// ArithmeticException.
		int idx = tick / DELAYS.charAt(objectId);
		int n = frameCount(objectId);
		if (MODES.charAt(objectId) == 1)
			idx = n - 1 - idx % n;
		else if (MODES.charAt(objectId) == 2)
			idx = n - 1 - GameState.cycle(n, idx);
		return idx;
	}

	static int frameCount(int objectId) {
		short sprite = (short) SPRITES.charAt(objectId);
		int w = getDimension(objectId);
		int sheetW = GameCanvas.getSpriteWidth(sprite);
		// Integer division drops any leftover pixels; the blank tables give FRAMES 1, so width
		// equals sheet width and the count is 1.
		return sheetW / w;
	}

	static int getDimension(int objectId) {
		int dim = (short) SIZES.charAt(objectId);
		short frames;
		// A FRAMES entry other than -1 wins, splitting the sheet evenly, so a 96-wide sheet with 3
		// frames gives 32. Only with FRAMES -1 does SIZES apply, and a SIZES of -1 then makes
		// frames square at the sheet's height.
		if ((frames = (short) FRAMES.charAt(objectId)) != -1)
			dim = GameCanvas.getSpriteWidth((short) SPRITES.charAt(objectId)) / frames;
		else if (dim == -1)
			dim = GameCanvas.getSpriteHeight((short) SPRITES.charAt(objectId));
		return dim;
	}

	static int getSpan(int objectId) {
		// Frames take the full image height, since they lie in a single row.
		return GameCanvas.getSpriteHeight((short) SPRITES.charAt(objectId));
	}

}
