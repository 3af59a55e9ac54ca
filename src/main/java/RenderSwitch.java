import javax.microedition.lcdui.Graphics;

public final class RenderSwitch
{
	private static boolean useAltRenderer = false;
	/** Set once the loading images have been prepared. */
	static boolean initialized = false;

	/**
	 * Loads the loading screen images.
	 */
	static void initRenderer()
	{
		LoadingScreen.loadImages();
		initialized = true;
	}

	/**
	 * Flags the loop to use the alternate renderer.
	 */
	static void switchRenderer()
	{
		// Nothing shown here clears this flag, so after a switch render() always draws the
		// progress overlay.
		useAltRenderer = true;
		LoadingScreen.releaseImages();
	}

	
	/**
	 * Draws the loading or progress screen for the current busy value.
	 */
	static void render(Graphics g)
	{
		int progress = Loader.currentValue();
		if (!useAltRenderer)
		{
			LoadingScreen.paintLoading(g, progress);
			return;
		}

		// Alternate renderer is active: draw progress overlay
		LoadingScreen.paintProgress(g, progress);
	}
}
