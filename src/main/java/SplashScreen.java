/*
 * Loads and draws the startup screens: a logo frame, a fading transition into an animated
 * backdrop, and a tiled progress bar. loadImages must run first, since every draw method reads the
 * images array and barWidth. releaseUnused then drops every image except indices 2 to 5, which are
 * the bar background, fill and end caps. That leaves drawLoading able to draw its bar afterwards.
 * fadeTick, animFrame and barY persist between calls, so each draw call advances the animation by
 * one step.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashScreen implements Tables, Constants, Listener {
	private static String[] imagePaths = { "/l.png", "/l1.png", "/l2.png", "/l3.png", "/l4.png", "/l5.png", "/l6.png",
			"/l7.png", "/l8.png", "/l9.png", "/l10.png", "/l11.png", "/l12.png" };
	// 为true的图片在releaseUnused后仍保留
	private static boolean[] keepLoaded = { false, false, true, true, true, true, false, false, false, false, false, false,
			false };
	private static Image[] images = new Image[imagePaths.length];
	private static int barWidth;
	private static int fadeTick = 0;
	private static int barY = 0;
	private static int animFrame = 0;

	/**
	 * If any image fails to load, the loop stops silently at that index and barWidth is left
	 * unset.
	 */
	static void loadImages() {
		try {
			for (int i = 0; i < imagePaths.length; i++) {
				images[i] = Image.createImage(imagePaths[i]);
			}

			// The bar spans five eighths of the screen width: on a 240-pixel screen that is
			// 240/8*5 = 150.
			barWidth = Display2.screenWidth / 8 * 5;
		} catch (Exception ex) {
		}
	}

	static void releaseUnused() {
		for (int i = 0; i < images.length; i++) {
			if (!keepLoaded[i]) {
				images[i] = null;
			}
		}

	}

	static void drawSplash(Graphics graphics, int percent) {
		graphics.setClip(0, 0, Display2.screenWidth, Display2.screenHeight);
		graphics.setColor(0);
		graphics.fillRect(0, 0, Display2.screenWidth, Display2.screenHeight);
		if (Flags.splashEnabled) {
			// Past 50 percent, each pair of calls advances one fade tick. With four gradient
			// images, ticks 0 to 3 draw the logo frame with overlays 3, 2, 1, 0. Ticks 4 to 7 draw
			// the scroller with overlays 0 to 3. From tick 8 on, the scroller is drawn with no
			// overlay (-1).
			if (percent > 50) {
				int tick = fadeTick / 2;
				int length = GraphicsUtil.gradientImages.length;
				if (tick < length) {
					drawFrame(graphics, percent, length - 1 - tick);
				} else {
					int overlay = -1;
					if (tick < length << 1) {
						overlay = tick - length;
					}

					drawScroller(graphics, percent, false, overlay);
				}

				fadeTick++;
			} else {
				drawFrame(graphics, percent, -1);
			}
		}
	}

	static void drawLoading(Graphics graphics, int percent) {
		graphics.setClip(0, 0, Display2.screenWidth, Display2.screenHeight);
		graphics.setColor(0);
		graphics.fillRect(0, 0, Display2.screenWidth, Display2.screenHeight);
		barY = Layout.progressY;
		// Any value above 87 is shown as a full bar.
		if (percent > 87) {
			percent = 100;
		}

		drawProgressBar(graphics, percent, false);
	}

	private static void drawFrame(Graphics graphics, int percent, int overlay) {
		int height = images[0].getHeight();
		int height1 = images[1].getHeight();
		// The layout height is the logo, the bar background and twice the second image's height.
		// The leftover space is split into fifths. For example, with a 320-pixel screen and
		// heights 60, 20 and 40, the total is 160, the gap is 32 and top is 64. y1 is 64+60+32 =
		// 156, and barY is 156+40+64 = 260. A screen shorter than the total gives negative gaps.
		int total = height + images[4].getHeight() + (height1 << 1);
		int gap;
		int top = (gap = (Display2.screenHeight - total) / 5) << 1;
		Display2.drawImage(graphics, images[0], Display2.centerX, top, 17);
		int y1 = top + (height + gap);
		Display2.drawImage(graphics, images[1], Display2.centerX, y1, 17);
		barY = y1 + (height1 + (gap << 1));
		if (overlay != -1) {
			GraphicsUtil.tileImage(graphics, GraphicsUtil.gradientImages[overlay], 0, 0, Display2.screenWidth,
					Display2.screenHeight);
		}

		drawProgressBar(graphics, percent, false);
	}

	/**
	 * The background is tiled across the full barWidth. The fill is clipped to
	 * barWidth*percent/100, so its last tile is cut at the exact length: 150*40/100 = 60 pixels.
	 * The clip is reset to the full screen before the end caps, which sit outside the fill.
	 */
	private static void drawProgressBar(Graphics graphics, int percent, boolean animated) {
		int startX = Display2.centerX - barWidth / 2;
		for (int k = 0; k < barWidth; k += images[4].getWidth()) {
			Display2.drawImage(graphics, images[4], startX + k, barY, 6);
		}

		int width = barWidth * percent / 100;
		int imgIndex = 5;
		int[] powAnimIndices = { 9, 10, 11, 12 };
		if (animated) {
			// When animated, the fill cycles through images 9 to 12, changing every three
			// animFrame steps.
			imgIndex = powAnimIndices[animFrame / 3 % powAnimIndices.length];
		}

		graphics.setClip(startX, 0, width, Display2.screenHeight);

		for (int k = 0; k < width; k += images[imgIndex].getWidth()) {
			Display2.drawImage(graphics, images[imgIndex], startX + k, barY - 1, 6);
		}

		graphics.setClip(0, 0, Display2.screenWidth, Display2.screenHeight);
		Display2.drawImage(graphics, images[2], startX + 10, barY, 10);
		Display2.drawImage(graphics, images[3], startX + barWidth - 10, barY, 6);
	}

	static void drawScroller(Graphics graphics, int percent, boolean animated, int overlay) {
		try {
			int width;
			// The sprite's x starts at its own width and drifts right by one pixel every three
			// calls. It is capped so it stops one width short of the right screen edge.
			int min = Math.min((width = images[8].getWidth()) + animFrame / 3, Display2.screenWidth - width);
			animFrame++;
			int wave = MathUtil.pingPong(6, animFrame / 6);
			// A band of fixed colour fills the top 31 pixels, and image 6 hangs centred below it.
			// Everything from the bottom of image 6 down is filled with a second colour.
			graphics.setColor(7486682);
			graphics.fillRect(0, 0, Display2.screenWidth, 31);
			Display2.drawImage(graphics, images[6], Display2.centerX, 31, 17);
			int y = 31 + images[6].getHeight();
			int tileW = images[7].getWidth();
			int[] offsets = {};
			graphics.setColor(479600);
			graphics.fillRect(0, y, Display2.screenWidth, Display2.screenHeight);
			y -= 10;

			for (int idx = 0; idx < offsets.length; idx++) {
				try {
					int bob = MathUtil.pingPong(3, Math.abs(animFrame + offsets[idx]) / 18);
					Display2.drawImage(graphics, images[7], offsets[idx] + bob, y + bob, 20);
					Display2.drawImage(graphics, images[7], offsets[idx] + bob + tileW, y + bob, 20);
					Display2.drawImage(graphics, images[7], offsets[idx] + bob + (tileW << 1), y + bob, 20);
					if (idx == 0) {
						Display2.drawImage(graphics, images[8], min, y + wave - 8, 3);
					}

					if ((y += images[7].getHeight() / 4 * 3) > Display2.screenHeight) {
						break;
					}
				} catch (Exception ex) {
				}
			}

			if (overlay != -1) {
				GraphicsUtil.tileImage(graphics, GraphicsUtil.gradientImages[overlay], 0, 0, Display2.screenWidth,
						Display2.screenHeight);
			}

			drawProgressBar(graphics, percent, animated);
		} catch (Exception ex) {
		}
	}
}
