import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class OverlayRenderer implements IdTables, GameInterface, Updatable
{
	/** Cached alpha-blended images keyed by their percentage value. */
	static Image[] alphaImages = new Image["ZP<(\u0014".length()];

	/**
	 * Flags a pending restart and resets the screen.
	 */
	static void restartGame(boolean clearOverlays, int iconId, int tickCount)
	{
		Screen.restartPending = true;
		Screen.gameMode = 3;
		Screen.pendingLevel = -1;
		Screen.resetScreen();
		DrawUtil.updateLayout();
	}
	/**
	 * Generates solid-alpha images from the given percentages.
	 */
	static void buildAlphaImages(int w, int h, String alphas)
	{
		int[] texture = new int[w * h];
		for (int i = 0; i < alphaImages.length; i++)
		{
			int c = (short) alphas.charAt(i);
			// Each character is a percentage. 50 becomes 50 * 255 / 100 = 127, and values above
			// 100 are capped at 255.
			c = c * 0xFF / 0x0064;
			int alpha = Math.min(c, 255);
			// Only the alpha byte is set, so each image is black at that opacity.
			int colorBase = alpha << 0x0018;
			for (int ii = 0; ii < w * h; ii++) texture[ii] = colorBase;
			alphaImages[i] = Image.createRGBImage(texture, w, h, true);
		}
	}
	/**
	 * Tiles the image over the area from the top-left corner.
	 */
	public static void tileImage(Graphics g, Image texture, int xOrigin, int yOrigin, int w, int h)
	{
		// clipRect narrows the current clip, so tiles past w and h, including the extra tile the
		// <= loops draw, are cut off.
		g.clipRect(0, 0, w, h);
		int iw = texture.getWidth();
		int ih = texture.getHeight();

		for(int x = 0; x <= w; x += iw )
		{
			for(int y = 0; y <= h; y += ih)
			{
				Screen.drawImage(g, texture, x, y, 20);
			}
		}
	}
}
