import javax.microedition.lcdui.Graphics;

public final class SpriteManager implements IdTables, GameInterface, Updatable {
  private static boolean[] active = new boolean[12];
  private static int[] posX = new int[12];
  private static int[] posY = new int[12];
  private static int[] speedX = new int[12];
  private static int[] speedY = new int[12];
  private static int[] spriteType = new int[12];
  private static int[] moveMode = new int[12];
  private static int[] linkIndex = new int[12];

  private static boolean[] hasTarget = new boolean[12];
  private static int[] targetX = new int[12];
  private static int[] targetY = new int[12];
  private static int[] targetDx = new int[12];
  private static int[] targetDy = new int[12];
  private static int[] targetSprite = new int[12];

  public static void reset() {
    ByteUtil.clearBooleans(active, false);
    ByteUtil.fillInt(posX, 0);
    ByteUtil.fillInt(posY, 0);
    ByteUtil.fillInt(speedX, 0);
    ByteUtil.fillInt(speedY, 0);
    ByteUtil.fillInt(spriteType, -1);
    ByteUtil.fillInt(moveMode, -1);
    ByteUtil.fillInt(linkIndex, -1);
    ByteUtil.clearBooleans(hasTarget, false);
    ByteUtil.fillInt(targetX, 0);
    ByteUtil.fillInt(targetY, 0);
    ByteUtil.fillInt(targetDx, 0);
    ByteUtil.fillInt(targetDy, 0);
    ByteUtil.fillInt(targetSprite, 0);
  }

  public static void spawn(int x, int y, int spriteId, int targetId, int mode) {
    for (int i = 0; i < 12; i++) {
      if (!active[i]) {
        active[i] = true;
        posX[i] = x << 14;
        posY[i] = y << 14;
        spriteType[i] = spriteId;
        moveMode[i] = mode;
        if (mode == 1 || mode == 2) {
          speedY[i] = 1 << 15;
        } else if (mode == 0) {
          speedY[i] = -1 << 15;
        }
        if (targetId >= 0 && active[i]) {
          for (int t = 0; t < 12; t++) {
            if (!hasTarget[t]) {
              hasTarget[t] = true;
              targetSprite[t] = targetId;
              if (spriteType[i] == 106) {
                targetX[t] = posX[i] - -(Screen.spriteWidth(106) << 13);
                targetY[t] = posY[i];
              } else {
                targetX[t] = posX[i];
                targetY[t] = posY[i];
              }
              targetDx[t] = speedX[i];
              targetDy[t] = speedY[i];
              for (int k = 0; k < 12; k++) {
                if (linkIndex[k] == t) {
                  linkIndex[k] = -1;
                }
              }
              linkIndex[i] = t;
              return;
            }
          }
          linkIndex[i] = -1;
          return;
        }
        linkIndex[i] = -1;
        return;
      }
    }
  }

  public static void update() {
    int screenW = Screen.areaWidth;
    int screenH = Screen.areaHeight;
    int centerY = Screen.centerY;
    if (Screen.screenWidth > Screen.screenHeight) {
      screenW = Screen.areaHeight;
      screenH = Screen.areaWidth;
      centerY = Screen.centerX;
    }
    int maxYFixed = screenH << 14;

    for (int i = 0; i < 12; i++) {
      if (active[i]) {
        int laneSwitch = centerY << 14;
        int oneTenth = (screenH / 10) << 14;
        int bottomSafe = maxYFixed - oneTenth;
        if ("".charAt(GameState2.modeIndex()) == '\u0003'
            && posY[i] >= GameState2.playerY() << 14
            && !GameState2.isPaused() && linkIndex[i] >= 0) {
          targetDy[linkIndex[i]] = 0;
          targetDx[linkIndex[i]] = -65536;
        }
        if (moveMode[i] == 0) {
          if (posY[i] >= laneSwitch - oneTenth) {
            speedY[i] = -1 << 15;
          } else if (posY[i] <= oneTenth) {
            speedY[i] = 1 << 15;
          }
        } else if (moveMode[i] == 1) {
          if (posY[i] >= bottomSafe) {
            speedY[i] = -1 << 15;
          } else if (posY[i] <= laneSwitch + oneTenth) {
            speedY[i] = 1 << 15;
          }
        } else {
          if (!Collision.overlaps(0, 0, screenW, screenH, MathUtil.fromFixed(posX[i]), MathUtil.fromFixed(posY[i]),
              Screen.spriteWidth(spriteType[i]), Screen.spriteHeight(spriteType[i]))) {
            active[i] = false;
          }
        }
        posX[i] += speedX[i];
        posY[i] += speedY[i];
      }
    }

    for (int t = 0; t < 12; t++) {
      if (hasTarget[t]) {
        targetX[t] += targetDx[t];
        targetY[t] += targetDy[t];
        int tx = MathUtil.fromFixed(targetX[t]);
        int ty = MathUtil.fromFixed(targetY[t]);
        int tw = Screen.spriteWidth(targetSprite[t]);
        int th = Screen.spriteHeight(targetSprite[t]);
        int pw = (SceneRenderer.backgroundImages[0].getWidth() << 1) / 3;
        int ph = (SceneRenderer.backgroundImages[0].getHeight() << 1) / 3;
        int margin = 32;
        if (Collision.overlaps(tx, ty, tw, th, GameState2.playerX() - pw / 2,
            GameState2.playerY() - ph / 2, pw, ph)) {
          if ("".charAt(GameState2.modeIndex()) == '\u0003') {
            CursorState.setState(2);
          }
          hasTarget[t] = false;
        }
        if (!Collision.overlaps(-margin, -margin, screenW + margin, screenH + margin, tx, ty, tw,
            th)) {
          hasTarget[t] = false;
        }
      }
    }
  }

  public static void draw(Graphics graphics, int originX, int originY) {
    if (GameState2.isHidden()) {
      return;
    }

    for (int i = 0; i < 12; i++) {
      if (active[i]) {
        int type = spriteType[i];
        if (type == 283) {
          drawLink(graphics, originX, originY, i);
        }
        int w = Screen.spriteWidth(type);
        int h = Screen.spriteHeight(type);
        int x = MathUtil.fromFixed(posX[i]) - w / 2;
        int y = MathUtil.fromFixed(posY[i]) - h / 2;
        SpriteDraw.drawSprite(graphics, x + originX, y + originY, w, h);
        SpriteDraw.drawIcon(graphics, type, x + originX, y + originY, Graphics.TOP | Graphics.LEFT);
        if (spriteType[i] == 106) {
          drawLink(graphics, originX, originY, i);
        }
      }
    }
  }

  private static void drawLink(Graphics graphics, int originX, int originY, int index) {
    if (GameState2.isHidden()) {
      return;
    }
    int link = linkIndex[index];
    if (link >= 0 && hasTarget[link]) {
      int sprite = targetSprite[link];
      int w = Screen.spriteWidth(sprite);
      int h = Screen.spriteHeight(sprite);
      int x = MathUtil.fromFixed(targetX[link]) - w / 2;
      if (sprite == 333) {
        x += -(w / 4);
      }
      int y = MathUtil.fromFixed(targetY[link]) - h / 2;
      SpriteDraw.drawSprite(graphics, x + originX, y + originY, w, h);
      SpriteDraw.drawIcon(graphics, sprite, x + originX, y + originY, Graphics.TOP | Graphics.LEFT);
    }
  }

  public static boolean hitTest(int x, int y) {
    if (!GameState2.running) {
      return false;
    }

    boolean handled = false;
    for (int i = 0; i < 12; i++) {
      if (active[i] && "".charAt(GameState2.modeIndex()) != '\u0002') {
        int type = spriteType[i];
        int clickW = Screen.spriteWidth(type) << 14;
        int clickH = Screen.spriteHeight(type) << 14;
        if (Collision.overlaps(x, y, 147456, 147456, posX[i] - clickW / 2, posY[i] - clickH / 2,
            clickW, clickH)) {
          int link = linkIndex[i];
          if ("".charAt(GameState2.modeIndex()) == '\u0001' && link >= 0) {
            CursorState.clearCursor();
            EventLog.log(52);
            handled = true;
          }
          if ("".charAt(GameState2.modeIndex()) != '\u0001') {
            if ("".charAt(GameState2.modeIndex()) == '\0') {
              if (type == 591) {
                GameState2.kills++;
                EffectSpawner.spawn(14, MathUtil.roundFixed(posX[i]), MathUtil.roundFixed(posY[i]), 0, 0);
              } else if (type == 590) {
                GameState2.kills++;
                EffectSpawner.spawn(16, MathUtil.roundFixed(posX[i]), MathUtil.roundFixed(posY[i]), 0, 0);
              }
            } else if ("".charAt(GameState2.modeIndex()) == '\u0003') {
              EffectSpawner.spawn(16, MathUtil.roundFixed(posX[i]), MathUtil.roundFixed(posY[i]), 0, 0);
            }
          }
          active[i] = false;
          if (link >= 0) {
            hasTarget[link] = false;
          }
          if (!handled) {
            EventLog.log(42);
          }
          return true;
        }
      }
    }
    return false;
  }

  static void hitArea(int x, int y, int radius) {
    for (int i = 0; i < 12; i++) {
      if (active[i]) {
        int type = spriteType[i];
        int w = Screen.spriteWidth(type) << 14;
        int h = Screen.spriteHeight(type) << 14;
        int bx = posX[i] - w / 2;
        int by = posY[i] - h / 2;
        if (Collision.clipSegment(bx, by, w, h, bx, by, MathUtil.toFixed(x), MathUtil.toFixed(y), false, true)) {
          int dx = Collision.hitPoint[0] - x;
          int dy = Collision.hitPoint[1] - y;
          int distSq = dx * dx + dy * dy;
          if (distSq <= 3600) {
            if ("".charAt(GameState2.modeIndex()) == '\u0002') {
              if (linkIndex[i] < 0) {
                deactivateLinked(i);
              } else {
                int idx = linkIndex[i];
                active[idx] = false;
                deactivateLinked(idx);
              }
            }
            active[i] = false;
          }
        }
      }
    }
  }

  private static void deactivateLinked(int index) {
    if ("".charAt(GameState2.modeIndex()) == '\u0002') {
      for (int i = 0; i < 12; i++) {
        if (linkIndex[i] == index) {
          active[i] = false;
        }
      }
    }
  }

  public static boolean hasActive() {
    if (!GameState2.running) {
      return false;
    }
    for (int i = 0; i < 12; i++) {
      if (active[i]) {
        return true;
      }
    }
    return false;
  }

  public static int minPosY() {
    int min = 0;
    if (!GameState2.running) {
      return min;
    }

    for (int i = 0; i < 12; i++) {
      if (active[i]) {
        int y = posY[i];
        min = min != 0 ? Math.min(y, min) : y;
      }
    }
    return min;
  }

  public static boolean hasBonus591() {
    if ("".charAt(GameState2.phase) != '\0') {
      return false;
    }
    for (int i = 0; i < 12; i++) {
      if (active[i] && spriteType[i] == 591) {
        return true;
      }
    }
    return false;
  }

  public static boolean hasBonus590() {
    if ("".charAt(GameState2.phase) != '\0') {
      return false;
    }
    for (int i = 0; i < 12; i++) {
      if (active[i] && spriteType[i] == 590) {
        return true;
      }
    }
    return false;
  }
}
