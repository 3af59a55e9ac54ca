import javax.microedition.lcdui.Graphics;

/**
 * Decoration a level places over the play field (bank 4 kind 11 of /lv): up to 16 sprites
 * drawn on top. variant is the theme's extra resource entry, -1 for none.
 */
final class Specials {
	static int variant = -1;
	private static int[] itemX = new int[16];
	private static int[] itemY = new int[16];
	private static int[] itemSprite = new int[16];
	private static int count;

	static void setup(int theme) {
		reset();
		// no theme carries an extra resource entry in the shipped tables
		variant = (short) LevelInfo.NONE.charAt(theme);
	}

	static void reset() {
		count = 0;
		variant = -1;
	}

	static void add(int x, int y, short sprite) {
		if (count < itemX.length) {
			itemX[count] = x;
			itemY[count] = y;
			itemSprite[count] = sprite;
			count++;
		}
	}

	static void draw(Graphics g, int offsetX, int offsetY) {
		for (int i = 0; i < count; i++) {
			GameCanvas.drawSprite(g, itemSprite[i], itemX[i] + offsetX, itemY[i] + offsetY, 20);
		}
	}
}
