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
			final int n = SpritePool.slotCount * 9;
			++SpritePool.slotCount;

			for (int i = 0; i < 9; ++i) {
				SpritePool.slots[n + i] = SpritePool.newSlot[i];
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
						final int n = i * 9;
						final int next = Emitters.slotOf(SpritePool.slots[n + 5]);

						if (next != -1 && SpritePool.slots[n + next] > 0) {
							SpritePool.slots[n + next] += -1;
							delayed = true;
						} else {
							delayed = false;
						}
					} else {
						delayed = true;
					}

					if (!delayed) {
						if (Emitters.stateOf(i) == 0) {
							final int n2 = i * 9;
							final int n3 = SpritePool.slots[n2 + 1] + SpritePool.slots[n2 + 3];
							final int n4 = SpritePool.slots[n2 + 2] + SpritePool.slots[n2 + 4];
							SpritePool.slots[n2 + 1] = n3;
							SpritePool.slots[n2 + 2] = n4;
						}

						if (Emitters.stateOf(i) == 0) {
							final int n5 = i * 9;
							int n6 = SpritePool.slots[n5];
							--n6;

							if (n6 < 0) {
								n6 = -1;
							}

							SpritePool.slots[n5] = n6;
						}
					}
				}
			}
		}
	}

	static void paint(final Graphics graphics, final int n, final int n2, final int n3) {
		if (SpritePool.slotCount > 0) {
			graphics.getClipX();
			graphics.getClipY();
			graphics.getClipWidth();
			graphics.getClipHeight();

			for (int i = 0; i < SpritePool.slotCount; ++i) {
				final int n4 = i * 9;

				if (SpritePool.slots[n4] != -1 && (short) "\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001".charAt(SpritePool.slots[n4 + 5]) == n) {
					graphics.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);

					if (Emitters.stateOf(i) == 0) {
						final int next = Emitters.slotOf(SpritePool.slots[i * 9 + 5]);

						if (!(next != -1 && SpritePool.slots[i * 9 + next] > 0)) {
							final int n5 = i * 9;
							final int n6 = SpritePool.slots[n5 + 5];
							final char char1 = "\0\1\2\3\4\5\6\7\10\11\12\13\14\15\16\17\20\21\22\23\24\25".charAt(n6);
							final int n7 = SpritePool.slots[n5];
							final int n8 = FixedMath.roundFixed(SpritePool.slots[n5 + 1]) + n2;
							final int n9 = FixedMath.roundFixed(SpritePool.slots[n5 + 2]) + n3;

							if (char1 == '\u0015') {
								ObjectRenderer.drawWithFlags(graphics, char1, n8, n9, n7);
							} else if (n6 == 3 && (GameController.gameState == 8 || GameController.gameState == 9)) {
								ObjectRenderer.drawWithFlags(graphics, char1, n8, n9, n7);
							} else if (char1 == '\u0014') {
								int adjustX = n8;
								int adjustY = n9;

								if (GameCanvas.screenWidth > GameCanvas.screenHeight) {
									if (GameCanvas.mirrored) {
										adjustX = RotatedGraphics.mapY(n8, n9, 2);
										adjustY = RotatedGraphics.mapX(n8, n9, 2);
									} else {
										adjustX = RotatedGraphics.mapY(n8, n9, 4);
										adjustY = RotatedGraphics.mapX(n8, n9, 4);
									}
								}

								ObjectRenderer.drawWithFlags(graphics, char1, adjustX, adjustY, n7);
							} else {
								ObjectRenderer.drawAligned(graphics, char1, n8, n9, n7);
							}
						}
					}
				}
			}
		}
	}
}
