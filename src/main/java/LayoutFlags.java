/**
 * The special actor a level may place (bank 4 of /lv, GameController's Player): it walks
 * between the level's points, loses health to blasts (20 points, drawn as five pips) and shows
 * a spark where it was hit. Positions are fixed point (<<14).
 */
final class LayoutFlags {
	static boolean active;
	// true during its dying (7) and outro (8) states: power-up timers pause, score texts hide
	static boolean frozen;
	static boolean busy;
	static boolean altLayout;
	static boolean idle = true;
	static int charges;
	static int state;
	static int posX;
	static int posY;
	static int health;
	static int effectKind;
	static int effectSprite;
	// 6 ints per shot: alive, x, y, frame, and two spare
	static int[] effects = new int[6 * 4];
	static boolean[] markerActive = new boolean[8];
	static int[] markerX = new int[8];
	static int[] markerY = new int[8];
	static int[] markerAge = new int[8];
	private static int sprite = -1;
	private static int[] pointX = new int[16];
	private static int[] pointY = new int[16];
	private static int pointCount;
	private static int nextPoint;

	static void setup(int theme) {
		reset();
	}

	static void reset() {
		active = false;
		altLayout = false;
		idle = true;
		charges = 0;
		pointCount = 0;
		nextPoint = 0;
		health = 0;
		sprite = -1;
		effectKind = 0;
		effectSprite = 0;
		ByteCodec.fillInts(effects, 0);
		ByteCodec.clearBooleans(markerActive, false);
		setState(0);
	}

	// drops the actor's image once its level is done with it
	static void release() {
		if (sprite >= 0) {
			GameCanvas.sprites[sprite] = null;
		}
	}

	static void setSprite(int spriteId) {
		sprite = spriteId;
	}

	static void setFrames(int shotSprite, int kind) {
		effectSprite = shotSprite;
		effectKind = kind;
	}

	static void spawn(int x, int y) {
		active = true;
		health = 20;
		posX = FixedMath.toFixed(x);
		posY = FixedMath.toFixed(y);
		Resources.load(sprite);
	}

	static void addPoint(int x, int y) {
		if (pointCount < pointX.length) {
			pointX[pointCount] = x;
			pointY[pointCount] = y;
			pointCount++;
		}
	}

	static int spriteId() {
		return sprite;
	}

	static int effectMode() {
		return effectKind;
	}

	static void setState(int newState) {
		state = newState;
		frozen = newState == 7 || newState == 8;
		busy = newState == 8;
	}

	static boolean canRetarget() {
		return active;
	}

	// a blast at x, y (pixels) with radius r
	static void hitArea(int x, int y, int r) {
		if (!active) {
			return;
		}
		int dx = x - FixedMath.toIntTruncated(posX);
		int dy = y - FixedMath.toIntTruncated(posY);
		if (dx * dx + dy * dy < r * r) {
			health -= 4;
			for (int i = 0; i < markerActive.length; i++) {
				if (!markerActive[i]) {
					markerActive[i] = true;
					markerX[i] = x - dx;
					markerY[i] = y - dy;
					markerAge[i] = 0;
					break;
				}
			}
			if (health <= 0) {
				active = false;
			}
		}
	}

	// one frame: walk one pixel towards the next point, age the sparks and shots
	static void update() {
		for (int i = 0; i < markerActive.length; i++) {
			if (markerActive[i] && ++markerAge[i] > 36) {
				markerActive[i] = false;
			}
		}
		for (int i = 0; i < effects.length; i += 6) {
			if (effects[i] != 0) {
				effects[i + 3]++;
			}
		}
		if (!active || frozen || pointCount == 0) {
			return;
		}
		int dx = FixedMath.toFixed(pointX[nextPoint]) - posX;
		int dy = FixedMath.toFixed(pointY[nextPoint]) - posY;
		int distance = Vector2.distance(dx, dy);
		if (distance <= 16384) {
			posX += dx;
			posY += dy;
			nextPoint = (nextPoint + 1) % pointCount;
		} else {
			Vector2.normalizeTo(dx, dy);
			posX += Vector2.offsetX;
			posY += Vector2.offsetY;
		}
	}
}
