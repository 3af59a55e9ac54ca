import javax.microedition.lcdui.Graphics;

/**
 * The sprites a level's groups place. A group's bank and a child's kind name one image of the
 * image table; the level file stores the sprite id itself as the kind.
 */
final class SpriteBank {
	static int indexOf(int bank, int kind) {
		return kind;
	}

	static void load(int bank, int kind) {
		Resources.load(indexOf(bank, kind));
	}

	static void draw(Graphics g, int bank, int kind, int x, int y) {
		GameCanvas.drawSprite(g, indexOf(bank, kind), x, y, Graphics.TOP | Graphics.LEFT);
	}
}
