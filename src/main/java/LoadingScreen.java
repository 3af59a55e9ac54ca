/*
 * Draws the loading screens from a fixed list of PNG layers that loadImages loads. paintLoading
 * clears the screen and, once RenderSwitch.initialized is set, shows a header with a progress bar.
 * Past 50 percent it steps through OverlayRenderer.alphaImages in reverse order over the header,
 * then switches to an animated scene and steps through them forward, counting with tick.
 * paintProgress draws only the bar, at DrawUtil.baseY. drawBar tiles layer 4 as the track, clips
 * the fill layer to the progress width and caps both ends with layers 2 and 3.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class LoadingScreen implements IdTables, GameInterface, Updatable {
  private static String[] layerPaths = {
      "/l.png", "/l1.png", "/l2.png", "/l3.png", "/l4.png",
      "/l5.png", "/l6.png", "/l7.png", "/l8.png", "/l9.png",
      "/l10.png", "/l11.png", "/l12.png"
    };
  /**
   * Only layers flagged true survive releaseImages; the rest are set to null, so their indices
   * must not be drawn after release.
   */
  private static boolean[] layerVisible = { false, false, true, true, true, true, false, false,
      false, false, false, false, false };
  private static Image[] layerImages = new Image[layerPaths.length];
  private static int barWidth;
  private static int tick = 0;
  private static int barY = 0;
  private static int frame = 0;

  static void loadImages() {
    try {
      for (int i = 0; i < layerPaths.length; i++) {
        layerImages[i] = Image.createImage(layerPaths[i]);
      }
      // The bar is five eighths of the area width, so 240 gives 150. An exception from any load
      // ends the loop silently, leaving later entries null and barWidth unset here.
      barWidth = (Screen.areaWidth / 8) * 5;
    } catch (Exception e) {
    }
  }

  static void releaseImages() {
    for (int i = 0; i < layerImages.length; i++) {
      if (!layerVisible[i]) {
        layerImages[i] = null;
      }
    }
  }

  static void paintLoading(Graphics graphics, int progress) {
    graphics.setClip(0, 0, Screen.screenWidth, Screen.screenHeight);
    graphics.setColor(0);
    graphics.fillRect(0, 0, Screen.screenWidth, Screen.screenHeight);
    // barWidth is recomputed from the full screen width on every paint, replacing the value set at
    // load time.
    barWidth = (Screen.screenWidth / 8) * 5;
    if (!RenderSwitch.initialized) {
      return;
    }
    if (progress <= 50) {
      drawHeader(graphics, progress, -1);
      return;
    }
    // tick rises once per call, so each overlay step lasts two paints. With 4 overlays, steps 0 to
    // 3 show overlays 3,2,1,0 on the header and steps 4 to 7 show 0 to 3 on the scene. From step 8
    // on, the scene is drawn with no overlay.
    int step = tick / 2;
    int length = OverlayRenderer.alphaImages.length;
    if (step < length) {
      drawHeader(graphics, progress, length - 1 - step);
    } else {
      int overlayIdx = -1;
      if (step < length << 1) {
        overlayIdx = step - length;
      }
      drawScene(graphics, progress, false, overlayIdx);
    }
    tick++;
  }

  static void paintProgress(Graphics graphics, int progress) {
    graphics.setClip(0, 0, Screen.areaWidth, Screen.areaHeight);
    graphics.setColor(0);
    graphics.fillRect(0, 0, Screen.areaWidth, Screen.areaHeight);
    barY = DrawUtil.baseY;
    // Values above 87 are shown as a full bar.
    if (progress > 87) {
      progress = 100;
    }
    drawBar(graphics, progress, false);
  }

  private static void drawHeader(Graphics graphics, int progress, int overlayIdx) {
    int topHeight = layerImages[0].getHeight();
    int midHeight = layerImages[1].getHeight();
    int blockHeight = topHeight + layerImages[4].getHeight() + (midHeight << 1);
    // The free height is split into fifths: two above the top image, one between the two images
    // and two before the bar. A 320 px screen with a 100 px block gives y 44 and the top image at
    // 88.
    int y = (Screen.screenHeight - blockHeight) / 5;
    int y0 = y << 1;
    Screen.drawImage(graphics, layerImages[0], Screen.centerX, y0, Graphics.TOP | Graphics.HCENTER);
    int y1 = y0 + (topHeight + y);
    Screen.drawImage(graphics, layerImages[1], Screen.centerX, y1, Graphics.TOP | Graphics.HCENTER);
    // barY is stored here for drawBar, which positions every bar image on it.
    barY = y1 + (midHeight + (y << 1));
    if (overlayIdx != -1) {
      OverlayRenderer.tileImage(graphics, OverlayRenderer.alphaImages[overlayIdx], 0, 0,
          Screen.screenWidth,
          Screen.screenHeight);
    }
    drawBar(graphics, progress, false);
  }

  private static void drawBar(Graphics graphics, int progress, boolean filled) {
    int startX = Screen.centerX - barWidth / 2;
    for (int offset = 0; offset < barWidth; offset += layerImages[4].getWidth()) {
      Screen.drawImage(graphics, layerImages[4], startX + offset, barY, Graphics.LEFT | Graphics.VCENTER);
    }
    // The fill width is proportional, so barWidth 150 at progress 40 gives 60 px.
    int fillWidth = barWidth * progress / 100;
    int frameIdx = 5;
    int[] barFrames = { 9, 10, 11, 12 };
    if (filled) {
      // When filled, the fill image cycles through layers 9 to 12 and changes every three counts
      // of frame.
      frameIdx = barFrames[frame / 3 % barFrames.length];
    }
    // Clipping to fillWidth cuts the last tiled fill image exactly at the progress edge. The
    // full-screen clip is restored before the end caps so they are not cut off.
    graphics.setClip(startX, 0, fillWidth, Screen.screenHeight);
    for (int offset = 0; offset < fillWidth; offset += layerImages[frameIdx].getWidth()) {
      Screen.drawImage(graphics, layerImages[frameIdx], startX + offset, barY - 2,
          Graphics.LEFT | Graphics.VCENTER);
    }
    graphics.setClip(0, 0, Screen.screenWidth, Screen.screenHeight);
    Screen.drawImage(graphics, layerImages[2], startX + 15, barY, Graphics.VCENTER | Graphics.RIGHT);
    Screen.drawImage(graphics, layerImages[3], startX + barWidth - 15, barY, Graphics.LEFT | Graphics.VCENTER);
  }

  private static void drawScene(Graphics graphics, int progress, boolean filled, int overlayIdx) {
    try {
      barWidth = (Screen.screenWidth / 8) * 5;
      int width = layerImages[8].getWidth();
      // The sprite starts at its own width and drifts right one pixel per three frames. It stops
      // at screenWidth minus its width.
      int spriteX = Math.min(width + frame / 3, Screen.screenWidth - width);
      frame++;
      int animIndex = GameState.cycle(6, frame / 6);
      graphics.setColor(7486682);
      // A 47 px band is filled at the top, layer 6 is drawn below it, and the second colour fills
      // everything under layer 6.
      int y = 47;
      graphics.fillRect(0, 0, Screen.screenWidth, y);
      Screen.drawImage(graphics, layerImages[6], Screen.centerX, y, Graphics.TOP | Graphics.HCENTER);
      y += layerImages[6].getHeight();
      int stripeWidth = layerImages[7].getWidth();
      int[] stripes = {};
      graphics.setColor(479600);
      graphics.fillRect(0, y, Screen.screenWidth, Screen.screenHeight);
      y -= 10;
      for (int i3 = 0; i3 < stripes.length; i3++) {
        try {
          int shimmer = GameState.cycle(3, Math.abs(frame + stripes[i3]) / 18);
          Screen.drawImage(graphics, layerImages[7], stripes[i3] + shimmer, y + shimmer,
              Graphics.TOP | Graphics.LEFT);
          Screen.drawImage(graphics, layerImages[7], stripes[i3] + shimmer + stripeWidth, y + shimmer,
              Graphics.TOP | Graphics.LEFT);
          Screen.drawImage(graphics, layerImages[7], stripes[i3] + shimmer + (stripeWidth << 1), y + shimmer,
              Graphics.TOP | Graphics.LEFT);
          if (i3 == 0) {
            Screen.drawImage(graphics, layerImages[8], spriteX, (y + animIndex) - 8,
                Graphics.VCENTER | Graphics.HCENTER);
          }
          y += (layerImages[7].getHeight() / 4) * 3;
          if (y > Screen.areaHeight) {
            break;
          }
        } catch (Exception e) {
        }
      }
      if (overlayIdx != -1) {
        OverlayRenderer.tileImage(graphics, OverlayRenderer.alphaImages[overlayIdx], 0, 0,
            Screen.screenWidth,
            Screen.screenHeight);
      }
      drawBar(graphics, progress, filled);
    } catch (Exception e) {
    }
  }
}
