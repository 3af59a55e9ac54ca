import javax.microedition.lcdui.Graphics;

public final class SpritePool implements Updatable, Renderable {
	static int slotCount;
	static int[] slots;

	static {
		SpritePool.slotCount = 0;
		SpritePool.slots = new int[1152];
		SpritePool.newSlot = new int[9];
	}

	static void clear() {
		ByteCodec.fillInts(slots, 0);
		slotCount = 0;
	}
	
	static final void resetAll() {
		clear();
	}

	static int[] newSlot;

	public static void compact(final boolean b) {
		if (SpritePool.slotCount > 0) {
			int n = 0;

			for (int n2 = 0; n2 < SpritePool.slotCount && ++n <= SpritePool.slotCount; ++n2) {
				if (SpritePool.slots[n2 * 9 + 0] == -1 && SpritePool.slots[n2 * 9 + 0] == -1) {
					if (SpritePool.slotCount == 1) {
						SpritePool.slots[0] = -1;
						SpritePool.slotCount = 0;
						return;
					}

					for (int n3 = n2 * 9 + 9; n3 < SpritePool.slots.length && n3 < SpritePool.slotCount * 9; ++n3) {
						SpritePool.slots[n3 - 9] = SpritePool.slots[n3];
						SpritePool.slots[n3] = -1;
					}

					--SpritePool.slotCount;
					--n2;
					--n;
				}
			}
		}
	}

	static int allocate() {
		if (SpritePool.slotCount < 127) {
			final int base = SpritePool.slotCount * 9;
			++SpritePool.slotCount;

			for (int i = 0; i < 9; ++i) {
				SpritePool.slots[base + i] = SpritePool.newSlot[i];
				SpritePool.newSlot[i] = 0;
			}

			return SpritePool.slotCount - 1;
		}

		return -1;
	}

	public static void tick() {
		if (SpritePool.slotCount > 0) {
			for (int i = 0; i < SpritePool.slotCount; ++i) {
				if (SpritePool.slots[i * 9 + 0] != -1) {
					boolean delayed;

					if (Emitters.stateOf(i) == 0) {
						final int base = i * 9;
						final int delayField = Emitters.slotOf(SpritePool.slots[base + 5]);

						if (delayField != -1 && SpritePool.slots[base + delayField] > 0) {
							SpritePool.slots[base + delayField] += -1;
							delayed = true;
						} else {
							delayed = false;
						}
					} else {
						delayed = true;
					}

					if (!delayed) {
						if (Emitters.stateOf(i) == 0) {
							final int base = i * 9;
							final int x = SpritePool.slots[base + 1] + SpritePool.slots[base + 3];
							final int y = SpritePool.slots[base + 2] + SpritePool.slots[base + 4];
							SpritePool.slots[base + 1] = x;
							SpritePool.slots[base + 2] = y;
						}

						if (Emitters.stateOf(i) == 0) {
							final int base = i * 9;
							int life = SpritePool.slots[base];
							--life;

							if (life < 0) {
								life = -1;
							}

							SpritePool.slots[base] = life;
						}
					}
				}
			}
		}
	}

	static void paint(final Graphics graphics, final int layer, final int originX, final int originY) {
		if (SpritePool.slotCount > 0) {
			graphics.getClipX();
			graphics.getClipY();
			graphics.getClipWidth();
			graphics.getClipHeight();

			for (int i = 0; i < SpritePool.slotCount; ++i) {
				final int record = i * 9;

				if (SpritePool.slots[record] != -1 && (short) "\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001".charAt(SpritePool.slots[record + 5]) == layer) {
					graphics.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);

					if (Emitters.stateOf(i) == 0) {
						final int delayField = Emitters.slotOf(SpritePool.slots[i * 9 + 5]);

						if (!(delayField != -1 && SpritePool.slots[i * 9 + delayField] > 0)) {
							final int base = i * 9;
							final int type = SpritePool.slots[base + 5];
							final char objectId = "\0\1\2\3\4\5\6\7\10\11\12\13\14\15\16\17\20\21\22\23\24\25".charAt(type);
							final int life = SpritePool.slots[base];
							final int x = FixedMath.roundFixed(SpritePool.slots[base + 1]) + originX;
							final int y = FixedMath.roundFixed(SpritePool.slots[base + 2]) + originY;

							if (objectId == '\u0015') {
								ObjectRenderer.drawWithFlags(graphics, objectId, x, y, life);
							} else if (type == 3 && (GameController.gameState == 8 || GameController.gameState == 9)) {
								ObjectRenderer.drawWithFlags(graphics, objectId, x, y, life);
							} else if (objectId == '\u0014') {
								int adjustX = x;
								int adjustY = y;

								if (GameCanvas.screenWidth > GameCanvas.screenHeight) {
									if (GameCanvas.mirrored) {
										adjustX = RotatedGraphics.mapY(x, y, 2);
										adjustY = RotatedGraphics.mapX(x, y, 2);
									} else {
										adjustX = RotatedGraphics.mapY(x, y, 4);
										adjustY = RotatedGraphics.mapX(x, y, 4);
									}
								}

								ObjectRenderer.drawWithFlags(graphics, objectId, adjustX, adjustY, life);
							} else {
								ObjectRenderer.drawAligned(graphics, objectId, x, y, life);
							}
						}
					}
				}
			}
		}
	}
}
