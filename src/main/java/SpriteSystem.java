import javax.microedition.lcdui.Graphics;

/**
 * Holds up to 12 moving sprites and up to 12 companion sprites in parallel arrays indexed by slot.
 * A sprite links to its companion through pairIndex, with -1 meaning none. Positions and
 * velocities are fixed-point with 14 fractional bits, so 1 << 14 is one pixel. reset clears every
 * slot, spawn fills the first free one, and update moves and expires them each tick. render draws
 * them, and tryHit and checkCollision remove them when something touches them.
 */
public final class SpriteSystem implements Tables, Constants, Listener {
	private static boolean[] active = new boolean[12];

	private static int[] posX = new int[12];
	private static int[] posY = new int[12];
	private static int[] velX = new int[12];
	private static int[] velY = new int[12];
	private static int[] kind = new int[12];
	private static int[] mode = new int[12];
	private static int[] pairIndex = new int[12];

	private static boolean[] pairActive = new boolean[12];
	private static int[] pairX = new int[12];
	private static int[] pairY = new int[12];
	private static int[] pairVelX = new int[12];
	private static int[] pairVelY = new int[12];
	private static int[] pairKind = new int[12];

	public static void reset() {
		ByteIo.clearBools(active, false);
		ByteIo.fillInts(posX, 0);
		ByteIo.fillInts(posY, 0);
		ByteIo.fillInts(velX, 0);
		ByteIo.fillInts(velY, 0);
		// kind, mode and pairIndex use -1 as their empty value, unlike the position arrays.
		ByteIo.fillInts(kind, -1);
		ByteIo.fillInts(mode, -1);
		ByteIo.fillInts(pairIndex, -1);

		ByteIo.clearBools(pairActive, false);
		ByteIo.fillInts(pairX, 0);
		ByteIo.fillInts(pairY, 0);
		ByteIo.fillInts(pairVelX, 0);
		ByteIo.fillInts(pairVelY, 0);
		ByteIo.fillInts(pairKind, 0);
	}

	/**
	 * Only the first inactive slot is used. If all 12 are active, the call does nothing. For
	 * example, x 10 is stored as 10 << 14 = 163840. A velY of 32768 moves the sprite 2 pixels per
	 * update.
	 */
	public static void spawn(int x, int y, int type, int pairType, int dir) {
		for (int idx = 0; idx < 12; idx++) {
			if (!active[idx]) {
				active[idx] = true;
				// 坐标为定点数（左移14位）
				posX[idx] = x << 14;
				posY[idx] = y << 14;
				kind[idx] = type;
				mode[idx] = dir;

				if (dir == 1 || dir == 2) {
					velY[idx] = 32768;
				} else if (dir == 0) {
					velY[idx] = -32768;
				}

				if (pairType >= 0) {
					int owner = idx;
					if (!active[owner]) {
						return;
					}
					// The companion takes the first free pair slot. Any other sprite still
					// pointing at that slot is unlinked first, so each pair slot has at most one
					// owner. If no pair slot is free, the sprite keeps pairIndex -1.
					for (int slot = 0; slot < 12; slot++) {
						if (!pairActive[slot]) {
							pairActive[slot] = true;
							pairKind[slot] = pairType;
							if (kind[owner] == 119) {
								// Subtracting the negated value adds the image's half width,
								// because << 13 is half of << 14. So the companion of kind 119
								// starts at the sprite's right half-width offset rather than at
								// its centre.
								pairX[slot] = posX[owner]
										- -(Display2.imageWidth(
												119) << 13);
								pairY[slot] = posY[owner];
							} else {
								pairX[slot] = posX[owner];
								pairY[slot] = posY[owner];
							}
							pairVelX[slot] = velX[owner];
							pairVelY[slot] = velY[owner];
							for (int other = 0; other < 12; other++) {
								if (pairIndex[other] == slot) {
									pairIndex[other] = -1;
								}
							}
							pairIndex[owner] = slot;
							return;
						}
					}
					pairIndex[idx] = -1;
					return;
				}
				pairIndex[idx] = -1;
				return;
			}
		}
	}

	public static void update() {
		int areaW = Display2.screenWidth;
		int areaH = Display2.screenHeight;

		int centerY = Display2.centerY;
		// 横屏时交换宽高
		if (Display2.canvasWidth > Display2.canvasHeight) {
			areaW = Display2.screenHeight;
			areaH = Display2.screenWidth;

			centerY = Display2.centerX;
		}
		int baseY = areaH << 14;

		for (int idx = 0; idx < 12; idx++) {
			if (active[idx]) {
				int span = centerY << 14;
				int margin = (areaH / 10) << 14;
				int limit = baseY - margin;

				if ("".charAt(Effects.currentType()) == 3
						&& posY[idx] >= (Effects.playerY()
								<< 14)
						&& !Effects.isLocked() && pairIndex[idx] >= 0) {
					pairVelY[pairIndex[idx]] = 0;
					pairVelX[pairIndex[idx]] = -65536;
				}

				// Mode 0 bounces between margin and span minus margin, and mode 1 between span
				// plus margin and the bottom minus margin. For example, with areaH 320 and centerY
				// 160, the margin is 32, so mode 0 stays within 32 to 128 pixels. Any other mode
				// has no bounce, and the sprite is deactivated once its box no longer touches the
				// area.
				if (mode[idx] == 0) {
					if (posY[idx] >= span - margin) {
						velY[idx] = -32768;
					} else if (posY[idx] <= margin) {
						velY[idx] = 32768;
					}
				} else if (mode[idx] == 1) {
					if (posY[idx] >= limit) {
						velY[idx] = -32768;
					} else if (posY[idx] <= span + margin) {
						velY[idx] = 32768;
					}
				} else if (!Collision2.intersects(0, 0, areaW, areaH,
						FixedMath.toInt(posX[idx]),
						FixedMath.toInt(posY[idx]),
						Display2.imageWidth(kind[idx]),
						Display2.imageHeight(kind[idx]))) {
					active[idx] = false;
				}
				// Position advances after the bounce test, so a sprite can overshoot a bound by up
				// to one step before turning.
				posX[idx] += velX[idx];
				posY[idx] += velY[idx];
			}
		}

		for (int idx = 0; idx < 12; idx++) {
			if (pairActive[idx]) {
				pairX[idx] += pairVelX[idx];
				pairY[idx] += pairVelY[idx];

				int px = FixedMath.toInt(pairX[idx]);
				int py = FixedMath.toInt(pairY[idx]);
				int pw = Display2.imageWidth(pairKind[idx]);
				int ph = Display2.imageHeight(pairKind[idx]);

				int imgW = MapRenderer.tileImages[0].getWidth();
				int imgH = MapRenderer.tileImages[0].getHeight();
				// The player's hit box is two thirds of a map tile in each direction, centred on
				// the player's position.
				int hitW = (imgW << 1) / 3;
				int hitH = (imgH << 1) / 3;
				if (Collision2.intersects(px, py, pw, ph,
						Effects.playerX()
								- hitW / 2,
						Effects.playerY()
								- hitH / 2,
						hitW, hitH)) {
					if ("".charAt(Effects.currentType()) == 3) {
						Audio.play(2);
					}
					pairActive[idx] = false;
				}

				// The keep area starts 32 pixels above and to the left of the screen but still
				// ends at areaW and areaH.
				if (!Collision2.intersects(-32, -32, areaW + 32,
						areaH + 32, px, py, pw, ph)) {
					pairActive[idx] = false;
				}
			}
		}
	}

	public static void render(Graphics graphics, int offX, int offY) {
		if (Effects.isHidden()) {
			return;
		}
		for (int idx = 0; idx < 12; idx++) {
			if (active[idx]) {
				// Kind 303 draws its companion before the sprite, so it appears behind. Kind 119
				// draws it afterwards, so it appears on top.
				if (kind[idx] == 303) {
					renderPair(graphics, offX, offY, idx);
				}

				int kd;
				int w = Display2.imageWidth(
						kd = kind[idx]);
				int h = Display2.imageHeight(kd);

				// Positions mark the sprite's centre, so half the image size is subtracted to get
				// the top-left corner used with anchor 20.
				int x = FixedMath.toInt(posX[idx])
						- w / 2;
				int y = FixedMath.toInt(posY[idx])
						- h / 2;
				GlyphRenderer.clip(graphics, x + offX, y + offY, w, h);

				GlyphRenderer.draw(graphics, kd, x + offX, y + offY, 20);

				if (kind[idx] == 119) {
					renderPair(graphics, offX, offY, idx);
				}
			}
		}
	}

	private static void renderPair(Graphics graphics, int offX, int offY, int idx) {
		if (Effects.isHidden()) {
			return;
		}
		int p;
		if ((p = pairIndex[idx]) >= 0 && pairActive[p]) {
			int kd;
			int w = Display2.imageWidth(kd = pairKind[p]);
			int h = Display2.imageHeight(kd);

			int x = FixedMath.toInt(pairX[p])
					- w / 2;
			if (kd == 351) {
				// Kind 351 is moved a further quarter of its width to the left.
				x -= w / 4;
			}
			int y = FixedMath.toInt(pairY[p])
					- h / 2;
			GlyphRenderer.clip(graphics, x + offX, y + offY, w, h);

			GlyphRenderer.draw(graphics, kd, x + offX, y + offY, 20);
		}
	}

	/**
	 * Returns true on the first active sprite touched, after removing it and its companion, so one
	 * call removes at most one sprite. The probe box starts at (x, y) and spans 65536+49152 =
	 * 114688, which is 7 pixels. Feedback 42 is shown unless the pickup branch set hit.
	 */
	public static boolean tryHit(int x, int y) {
		if (Effects.running) {
			int hit = 0;
			for (int idx = 0; idx < 12; idx++) {
				if (active[idx]
						&& "".charAt(Effects.currentType()) != 2) {
					int kd;
					int w = Display2.imageWidth(kd = kind[idx]) << 14;
					int h = Display2.imageHeight(kd) << 14;

					if (Collision2.intersects(x, y, 65536 + 49152,
							65536 + 49152,
							posX[idx] - w / 2,
							posY[idx] - h / 2, w, h)) {
						int pi = pairIndex[idx];

						if ("".charAt(Effects.currentType()) == 1 && pi >= 0) {
							Audio.playPickup();
							Feedback.show(52);
							hit = 1;
						}

						// FixedMath.round converts the centre to pixels for the spawned effect.
						int cx = FixedMath.round(posX[idx]);
						int cy = FixedMath.round(posY[idx]);
						if ("".charAt(Effects.currentType()) == 1) {
							Collision.spawn(21, cx, cy, 0, 0);
						} else if ("".charAt(Effects.currentType()) == 0) {
							if (kd == 626) {
								Effects.collectedCount++;
								Collision.spawn(
										14, FixedMath.round(
												posX[idx]),
										FixedMath.round(
												posY[idx]),
										0, 0);
							} else if (kd == 625) {
								Effects.collectedCount++;
								Collision.spawn(
										16, FixedMath.round(
												posX[idx]),
										FixedMath.round(
												posY[idx]),
										0, 0);
							}
						} else if ("".charAt(Effects.currentType()) == 3) {
							Collision.spawn(16, FixedMath.round(posX[idx]),
									FixedMath.round(posY[idx]), 0, 0);
						}

						active[idx] = false;
						if (pi >= 0) {
							pairActive[pi] = false;
						}

						if (hit == 0) {
							Feedback.show(42);
						}
						return true;
					}
				}

			}
		}
		return false;
	}

	static void checkCollision(int x, int y, int extra) {
		for (int idx = 0; idx < 12; idx++) {
			if (active[idx]) {
				int kd;
				int w = Display2.imageWidth(kd = kind[idx]) << 14;
				int h = Display2.imageHeight(kd) << 14;

				int left = posX[idx] - w / 2;
				int top = posY[idx] - h / 2;
				if (Collision2.segmentHit(left, top, w, h, left, top,
						FixedMath.toFixed(x),
						FixedMath.toFixed(y),
						false, true)) {
					int dx = Collision2.hitPoint[0] - x;
					int dy = Collision2.hitPoint[1] - y;
					// The squared distance is compared against 1764, which is 42 squared, so only
					// hit points within 42 pixels count.
					int dist = dx * dx + dy * dy;
					if (dist <= 1764) {
						if ("".charAt(Effects.currentType()) == 2) {
							if (pairIndex[idx] < 0) {
								clearPair(idx);
							} else {
								int other = pairIndex[idx];
								active[other] = false;
								clearPair(other);
							}
						}
						active[idx] = false;
					}
				}
			}
		}
	}

	private static void clearPair(int target) {
		if ("".charAt(Effects.currentType()) == 2) {
			for (int slot = 0; slot < 12; slot++) {
				if (pairIndex[slot] == target) {
					active[slot] = false;
				}
			}
		}
	}

	public static boolean isAnyActive() {
		if (Effects.running) {
			for (int idx = 0; idx < 12; idx++) {
				if (active[idx]) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Returns the smallest posY among active sprites in fixed-point, or 0 when the system is not
	 * running or no sprite is active. Because 0 also marks "nothing found yet", a sprite exactly
	 * at 0 does not hold the minimum.
	 */
	public static int minPosY() {
		int min = 0;
		if (Effects.running) {
			int y;
			for (int idx = 0; idx < 12; idx++) {
				if (active[idx]) {
					y = posY[idx];
					if (min != 0) {
						min = Math.min(y, min);
					} else {
						min = y;
					}
				}
			}
		}
		return min;
	}

	public static boolean hasKind626() {
		if ("".charAt(Effects.selectedType) == 0) {
			for (int idx = 0; idx < 12; idx++) {
				if (active[idx] && kind[idx] == 626) {
					return true;
				}
			}
		}
		return false;
	}

	public static boolean hasKind625() {
		if ("".charAt(Effects.selectedType) == 0) {
			for (int idx = 0; idx < 12; idx++) {
				if (active[idx] && kind[idx] == 625) {
					return true;
				}
			}
		}
		return false;
	}
}
