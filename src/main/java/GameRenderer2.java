import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameRenderer2
        implements SlotTables, Tickable, Paintable {
    static int offsetX;
    static int offsetY;
    static boolean redrawNeeded = false;
    private static boolean paused = false;
    static StringBuffer textBuffer = new StringBuffer(32);
    public static final int[] scratchPair = new int[2];
    static Image[] objectSprites;
    static int[] positions = new int[7 * 8 * 2];
    static int[] cellPoint = new int[2];
    static int[] cellDistances = new int[7 * 8];
    static int[] rowStart = new int[2];
    static int[] cellFrames = new int[7 * 8];
    static int[] marchSpeeds = new int[2];
    static boolean[] marchDone = new boolean[2];
    static int[] itemData = new int[192];
    private static boolean[] hidden = new boolean[2];
    static int[] markerFrames = new int[32];
    static int[] markerPositions = new int[32];
    private static boolean[] selected = new boolean[32];
    static int reverseDistance;
    static int reverseTrack;
    static int reverseVelocity;
    static int reverseFrames;
    private static int effectDistance;
    private static int effectTrack;
    private static int effectTimer;
    private static int effectType;
    static int[] emptyInts = new int[0];
    // Frames of the special actor's effect strip per effect kind (LevelLoader2 gives 0 and 29 to
    // 38), blanked in the shipped tables: four each, the count at which hit sparks are drawn.
    static final String EFFECT_FRAMES = "\u0004\u0004\u0004\u0004\u0004\u0004\u0004\u0004\u0004\u0004\u0004\u0004\u0004"
            + "\u0004\u0004\u0004\u0004\u0004\u0004\u0004\u0004\u0004\u0004\u0004\u0004\u0004"
            + "\u0004\u0004\u0004\u0004\u0004\u0004\u0004\u0004\u0004\u0004\u0004\u0004\u0004";
    private static int[] lookupTable = new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, 0};

    static void markRedraw() {
        redrawNeeded = true;
    }

    static void resetState() {
        ByteCodec.fillInts(positions, 0);
        ByteCodec.fillInts(cellPoint, 0);
        ByteCodec.fillInts(cellDistances, 0);
        ByteCodec.fillInts(rowStart, 0);
        ByteCodec.fillInts(cellFrames, 0);
        ByteCodec.fillInts(marchSpeeds, 0);
        ByteCodec.clearBooleans(marchDone, false);
        for (int row = 0; row < 2; ++row) {
            for (int col = 0; col < 16; ++col) {
                ByteCodec.fillInts(itemData, 0);
            }
        }
        ByteCodec.clearBooleans(hidden, false);
        ByteCodec.fillInts(markerFrames, 0);
        ByteCodec.fillInts(markerPositions, 0);
        ByteCodec.clearBooleans(selected, false);
        reverseDistance = 0;
        reverseTrack = 0;
        reverseVelocity = 0;
        reverseFrames = 0;
        effectDistance = 0;
        effectTrack = 0;
        effectTimer = 0;
        effectType = 0;
    }

    // Screen offset for the current level, looked up per screen layout and orientation.
    static int findOffsetX() {
        short levelChar = (short) LevelInfo.NONE.charAt(GameController.currentLevel);
        if (DrawUtil.isSmallScreen() && DrawUtil.isPrimaryOrientation() || DrawUtil.isSmallScreen() && DrawUtil.isSecondaryOrientation() || DrawUtil.isMediumScreen() && DrawUtil.isPrimaryOrientation()) {
            return 0;
        }
        if (DrawUtil.isMediumScreen() && DrawUtil.isSecondaryOrientation()) {
            for (int index = 0; index < "".length(); ++index) {
                if ("".charAt(index) != levelChar) continue;
                return (short) "".charAt(index);
            }
            return 0;
        }
        if (DrawUtil.isLargeScreen() && DrawUtil.isPrimaryOrientation() || !DrawUtil.isLargeScreen() || !DrawUtil.isSecondaryOrientation()) {
            return 0;
        }
        for (int index = 0; index < "".length(); ++index) {
            if ("".charAt(index) != levelChar) continue;
            return (short) "".charAt(index);
        }
        return 0;
    }

    static int findOffsetY() {
        short levelChar = (short) LevelInfo.NONE.charAt(GameController.currentLevel);
        if (DrawUtil.isSmallScreen() && DrawUtil.isPrimaryOrientation()) {
            for (int index = 0; index < "".length(); ++index) {
                if ("".charAt(index) != levelChar) continue;
                return (short) "".charAt(index);
            }
            return 0;
        }
        if (DrawUtil.isSmallScreen() && DrawUtil.isSecondaryOrientation() || DrawUtil.isMediumScreen() && DrawUtil.isPrimaryOrientation() || DrawUtil.isMediumScreen() && DrawUtil.isSecondaryOrientation() || !DrawUtil.isLargeScreen() || !DrawUtil.isPrimaryOrientation()) {
            return 0;
        }
        for (int index = 0; index < "".length(); ++index) {
            if ("".charAt(index) != levelChar) continue;
            return (short) "".charAt(index);
        }
        return 0;
    }


    static void paint(Graphics graphics) {
        int levelOffsetX = GameRenderer2.findOffsetX();
        int levelOffsetY = GameRenderer2.findOffsetY();
        if (LevelLoader2.loading || GameController.gameState == 8 || GameController.gameState == 9) {
        } else {
            int rightValue = levelOffsetY;
            int leftValue = levelOffsetX;
            Graphics canvas = graphics;
            if (GameCanvas.screenWidth > GameCanvas.screenHeight) {
                if (DrawUtil.isLargeScreen() && DrawUtil.isPrimaryOrientation()) {
                    GameCanvas.drawImage(canvas, LevelLoader2.buffer, -rightValue, leftValue, 20);
                } else if (DrawUtil.isMediumScreen() && DrawUtil.isPrimaryOrientation()) {
                    GameCanvas.drawImage(canvas, LevelLoader2.buffer, -rightValue, leftValue, 20);
                } else {
                    if (LayoutFlags.active) {
                        leftValue = -leftValue;
                    }
                    GameCanvas.drawImage(canvas, LevelLoader2.buffer, rightValue, leftValue, 20);
                }
            } else {
                GameCanvas.drawImage(canvas, LevelLoader2.buffer, leftValue, rightValue, 20);
            }
            int rightPos = levelOffsetY;
            int leftPos = levelOffsetX;
            Graphics hud = graphics;
            RadialMenu.drawItems(hud, leftPos, rightPos);
            SpritePool.paint(hud, 0, leftPos, rightPos);
            int yOrigin = rightPos;
            int xOrigin = leftPos;
            Graphics world = hud;
            for (int k = 0; k < Units.MAX_UNITS; ++k) {
                if (!Units.active[k] || Units.posX[k] != Integer.MIN_VALUE && Units.posY[k] != Integer.MIN_VALUE) continue;
                Units.clearFlag(k, 4096);
            }
            drawTiles(world, xOrigin, yOrigin, false);
            GameRenderer2.drawSprites(world, xOrigin, yOrigin, false);
            LevelLoader2.drawSection(world, 6, xOrigin, yOrigin, true);
            LevelLoader2.drawSection(world, 8, xOrigin, yOrigin, true);
            drawTiles(world, xOrigin, yOrigin, true);
            int spriteOriginY = yOrigin;
            int spriteOriginX = xOrigin;
            Graphics spriteCanvas = world;
            for (int si = 0; si < Units.MAX_UNITS; ++si) {
                if (!Units.active[si]) continue;
                int segment = Units.segments[si];
                if (Units.hitPoints[si] <= 0 || PathTrail.isMarkerSegment(segment) || PathTrail.isJointSegment(segment) || PathTrail.isSpecialSegment(segment)) continue;
                int unitX = spriteOriginX + Units.posX[si];
                int unitY = spriteOriginY + Units.posY[si];
                int originY = spriteOriginY;
                int originX = spriteOriginX;
                int index = si;
                int py = unitY;
                int px = unitX;
                Graphics gp = spriteCanvas;
                gp.setClip(0, 0, GameCanvas.fixedWidth, GameCanvas.fixedHeight);
                if (BattleScene.pickTarget != index || BattleScene.rushCount <= 0) continue;
                int oy = originY;
                int ox = originX;
                int ny = py;
                int nx = px;
                Graphics gq = gp;
                Vector2.normalizeTo(nx - (BattleScene.baseX + ox) << 14, ny - (BattleScene.baseY + oy) << 14);
                int cx = FixedMath.toIntTruncated(Vector2.offsetX * 6);
                int cy = FixedMath.toIntTruncated(Vector2.offsetY * 6);
                int h = GameCanvas.getSpriteHeight(309);
                int w = GameCanvas.getSpriteWidth(309) / 4;
                int left = nx - w / 2 - cx;
                int top = ny - h / 2 - cy;
                int shift = GameState.cycle(2 << 1, GameController.frameCount) * w;
                RotatedGraphics.setClip(gq, left, top, w, h);
                RotatedGraphics.drawSprite(gq, 309, left - shift, top, 20);
            }
            GameRenderer2.drawSprites(world, xOrigin, yOrigin, true);
            int hudOriginY = yOrigin;
            int hudOriginX = xOrigin;
            Graphics hudCanvas = world;
            if (GameController.gameState == 0) {
                int clipX = hudCanvas.getClipX();
                int clipY = hudCanvas.getClipY();
                int clipWidth = hudCanvas.getClipWidth();
                int clipHeight = hudCanvas.getClipHeight();
                for (int row = 0; row < PathTrail.stateIndex; ++row) {
                    for (int col = rowStart[row]; col < 7 << 2; ++col) {
                        int idx = row * 7 * 4 + col;
                        hudCanvas.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
                        if (cellDistances[idx] == -1) continue;
                        int slotType = PathTrail.findSegment(0, cellDistances[idx]);
                        if (PathTrail.isSpecialSegment(slotType)) continue;
                        int sx = FixedMath.toIntTruncated(positions[idx << 1]) + hudOriginX;
                        int sy = FixedMath.toIntTruncated(positions[(idx << 1) + 1]) + hudOriginY;
                        int frame = cellFrames[idx];
                        int cellW = GameCanvas.getSpriteWidth(67) / 7;
                        int cellH = GameCanvas.getSpriteHeight(67);
                        RotatedGraphics.clipRect(hudCanvas, sx - cellW / 2, sy - cellH / 2, cellW, cellH);
                        RotatedGraphics.drawSprite(hudCanvas, 67, sx - cellW / 2 - frame * cellW, sy - cellH / 2, 20);
                    }
                }
                hudCanvas.setClip(clipX, clipY, clipWidth, clipHeight);
            }
            world.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
            SceneRenderer2.renderScene(hud, leftPos, rightPos);
            Pickups.draw(hud, leftPos, rightPos);
            Obstacles.draw(hud, leftPos, rightPos);
            int hudY = rightPos;
            int hudX = leftPos;
            Graphics hudPass = hud;
            if (LayoutFlags.active) {
                int flagX = FixedMath.toIntTruncated(LayoutFlags.posX);
                int flagY = FixedMath.toIntTruncated(LayoutFlags.posY);
                HeroRenderer.draw(hudPass, flagX, flagY, hudX, hudY);
                int ty = hudY;
                int tx = hudX;
                int fy = flagY;
                int fx = flagX;
                Graphics hudFlags = hudPass;
                int dim = ObjectRenderer.getDimension(29);
                int span = ObjectRenderer.getSpan(29);
                int total = dim * 5;
                int half = total / 2;
                int slotH = GameCanvas.getSpriteHeight(LayoutFlags.spriteId());
                int startX = fx - half;
                int startY = fy - slotH - span;
                int curX = startX + (dim << 2) + dim / 2;
                // Five pips, each holding four points of health, drawn right to left
                int fill = LayoutFlags.health / 5;
                for (int pip = 0; pip < 5; ++pip) {
                    if (fill >= 4) {
                        ObjectRenderer.drawFrame(hudFlags, 29, curX + tx, startY + ty, 0);
                        fill -= 4;
                    } else if (fill > 0) {
                        ObjectRenderer.drawFrame(hudFlags, 29, curX + tx, startY + ty, 4 - fill);
                        fill -= fill;
                    } else {
                        ObjectRenderer.drawFrame(hudFlags, 29, curX + tx, startY + ty, 4);
                    }
                    curX -= dim;
                }
                hudFlags.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
                int cellY = hudY;
                int cellX = hudX;
                Graphics cellCanvas = hudPass;
                short cellStep = (short) EFFECT_FRAMES.charAt(LayoutFlags.effectKind);
                int cellW = GameCanvas.getSpriteWidth(LayoutFlags.effectSprite) / cellStep;
                int cellH = GameCanvas.getSpriteHeight(LayoutFlags.effectSprite);
                int halfW = cellW / 2;
                int halfH = cellH / 2;
                for (int entry = 0; entry < LayoutFlags.effects.length; entry += 6) {
                    if (LayoutFlags.effects[entry] == 0) continue;
                    int shiftX = LayoutFlags.effects[entry + 3] % cellStep * cellW;
                    int baseX2 = FixedMath.toIntTruncated(LayoutFlags.effects[entry + 1]) + cellX;
                    int baseY2 = FixedMath.toIntTruncated(LayoutFlags.effects[entry + 2]) + cellY;
                    int drawX = baseX2 - halfW;
                    int drawY = baseY2 - halfH;
                    RotatedGraphics.setClip(cellCanvas, drawX, drawY, cellW, cellH);
                    RotatedGraphics.drawSprite(cellCanvas, LayoutFlags.effectSprite, drawX - shiftX, drawY, 20);
                }
                if (EFFECT_FRAMES.charAt(LayoutFlags.effectMode()) == '\u0004') {
                    int fy2 = hudY;
                    int fx2 = hudX;
                    Graphics flagCanvas = hudPass;
                    for (int fi = 0; fi < LayoutFlags.markerActive.length; ++fi) {
                        if (!LayoutFlags.markerActive[fi]) continue;
                        int px2 = fx2 + LayoutFlags.markerX[fi];
                        int py2 = fy2 + LayoutFlags.markerY[fi];
                        if (LayoutFlags.markerAge[fi] <= 12) {
                            ObjectRenderer.drawFrame(flagCanvas, 35, px2, py2, 2);
                            continue;
                        }
                        if (LayoutFlags.markerAge[fi] <= 24) {
                            ObjectRenderer.drawFrame(flagCanvas, 35, px2, py2, 1);
                            continue;
                        }
                        ObjectRenderer.drawFrame(flagCanvas, 35, px2, py2, 0);
                    }
                }
            }
            SpritePool.paint(hud, 1, leftPos, rightPos);
            LevelLoader2.drawSection(hud, 5, leftPos, rightPos, false);
            Specials.draw(hud, leftPos, rightPos);
            if (reverseDistance > 0) {
                reverseVelocity = Math.max(-409600, reverseVelocity - (1 << 14));
                reverseDistance += reverseVelocity;
                PathTrail.getPosition(reverseTrack, reverseDistance, scratchPair);
                reverseFrames = Math.max(reverseFrames - 1, 0);
            }
            if (effectTimer > 0) {
                PathTrail.getPosition(effectTrack, effectDistance, scratchPair);
                --effectTimer;
            }
            FloatingText.paint(hud);

            Graphics screen = graphics;
            int clipX = graphics.getClipX();
            int clipY = screen.getClipY();
            int clipWidth = screen.getClipWidth();
            int clipHeight = screen.getClipHeight();
            DrawUtil.setClip(screen, 0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
            Graphics panel = screen;
            int panelClipX = screen.getClipX();
            int panelClipY = panel.getClipY();
            int panelClipWidth = panel.getClipWidth();
            int panelClipHeight = panel.getClipHeight();
            DrawUtil.setClip(panel, TextPanelState.minX, 0, TextPanelState.computeBounds(), TextPanelState.getPanelHeight());
            int contentGap = TextPanelState.getScreenWidth() - TextPanelState.getContentWidth();
            DrawUtil.drawStretched(panel, 364, TextPanelState.getContentWidth(), 0, contentGap, 20, true);
            RotatedGraphics.drawSprite(panel, 17, TextPanelState.minX + TextPanelState.computeBounds() / 2, 4, 17);
            DrawUtil.setClip(panel, TextPanelState.minX + DrawUtil.imageWidth(25), 4, TextPanelState.fillWidth, TextPanelState.getPanelHeight());
            RotatedGraphics.drawSprite(panel, 185, TextPanelState.minX + TextPanelState.computeBounds() / 2, 4, 17);
            if (TextPanelState.isComplete) {
                Graphics pausePanel = panel;
                int digit = GameController.frameCount % 10;
                int cellWidth = DrawUtil.imageWidth(433) / 10;
                int cellHeight = DrawUtil.imageHeight(433);
                int digitOffset = digit * cellWidth;
                int count = (TextPanelState.computeBounds() - DrawUtil.imageWidth(25) - DrawUtil.imageWidth(409)) / cellWidth + 1;
                int startPanelX = TextPanelState.minX + DrawUtil.imageWidth(25);
                for (int slot = 0; slot < count; ++slot) {
                    DrawUtil.setClip(pausePanel, startPanelX + slot * cellWidth, 4, cellWidth, cellHeight);
                    int glyph = slot % 2 == 0 ? 433 : 434;
                    RotatedGraphics.drawSprite(pausePanel, glyph, startPanelX - digitOffset + slot * cellWidth, 4, 20);
                }
            }
            DrawUtil.setClip(panel, TextPanelState.minX, 0, TextPanelState.computeBounds(), TextPanelState.getPanelHeight());
            RotatedGraphics.drawSprite(panel, 353, TextPanelState.minX + DrawUtil.imageWidth(25) + TextPanelState.slideOffset, 3, 20);
            RotatedGraphics.drawSprite(panel, 429, TextPanelState.maxX - DrawUtil.imageWidth(409) + TextPanelState.endOffset, 0, 24);
            if (TextPanelState.fillWidth > 0) {
                RotatedGraphics.drawSprite(panel, 53, TextPanelState.markerX, 4, 17);
            }
            RotatedGraphics.drawSprite(panel, 66, TextPanelState.minX + DrawUtil.imageWidth(25) - 11, 0, 20);
            RotatedGraphics.drawSprite(panel, 25, TextPanelState.minX, 0, 20);
            RotatedGraphics.drawSprite(panel, 140, TextPanelState.maxX - DrawUtil.imageWidth(409) + 8, 0, 24);
            RotatedGraphics.drawSprite(panel, 409, TextPanelState.maxX, 0, 24);
            DrawUtil.setClip(panel, panelClipX, panelClipY, panelClipWidth, panelClipHeight);
            Graphics scoreCanvas = screen;
            int scoreClipX = screen.getClipX();
            int scoreClipY = scoreCanvas.getClipY();
            int scoreClipWidth = scoreCanvas.getClipWidth();
            int scoreClipHeight = scoreCanvas.getClipHeight();
            DrawUtil.setClip(scoreCanvas, 0, 0, TextPanelState.getContentWidth(), TextPanelState.getPanelHeight());
            RotatedGraphics.drawSprite(scoreCanvas, 432, 0, 0, 20);
            int x0 = 0 + DrawUtil.imageWidth(432);
            for (int i = 0; i < 5; ++i) {
                RotatedGraphics.drawSprite(scoreCanvas, 470, x0, 0, 20);
                x0 += DrawUtil.imageWidth(470);
            }
            RotatedGraphics.drawSprite(scoreCanvas, 29, x0, 0, 20);
            DrawUtil.setClip(scoreCanvas, scoreClipX, scoreClipY, scoreClipWidth, scoreClipHeight);
            int score = Levels.score;
            Graphics scoreGfx = screen;
            if (score <= 9999999) {
                DrawUtil.setClip(scoreGfx, 0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
                TextPanelState.textBuffer.setLength(0);
                TextPanelState.textBuffer.append(String.valueOf(score));
                int scoreIndex = TextPanelState.textBuffer.length() - 1;
                for (int d = 6; d >= 0 && scoreIndex >= 0; --d, --scoreIndex) {
                    char digitX = "\0\0\0\0\0\0\0\0\0\0\0\0\0\0".charAt(d << 1);
                    char c = TextPanelState.textBuffer.charAt(scoreIndex);
                    DrawUtil.setClip(scoreGfx, digitX, 2, 11, 16);
                    RotatedGraphics.drawSprite(scoreGfx, 428, digitX, TextPanelState.digitOffsets[d], 20);
                    RotatedGraphics.drawSprite(scoreGfx, 428, digitX, TextPanelState.digitOffsets[d] + GameCanvas.getSpriteHeight(428), 20);
                }
            }
            DrawUtil.setClip(screen, clipX, clipY, clipWidth, clipHeight);
        }
        Graphics fullCanvas = graphics;
        if (GameController.gameState == 7) {
            int max = Math.max(0, OverlayRenderer.alphaImages.length - 1 - GameController.frameCount / 5);
            DrawUtil.setClip(fullCanvas, 0, 0, DrawUtil.screenWidth, DrawUtil.screenHeight);
            DrawUtil.drawOverlay(fullCanvas, OverlayRenderer.alphaImages[max], 0, 0, DrawUtil.screenWidth, DrawUtil.screenHeight);
        } else if (GameController.gameState == 8) {
            BattleScene.init();
            BattleScene.baseX = GameCanvas.halfScreenWidth;
            BattleScene.baseY = GameCanvas.halfScreenHeight;
            SceneRenderer2.renderScene(fullCanvas, 0, 0);
            int min = Math.min(GameController.frameCount / 5, OverlayRenderer.alphaImages.length - 1);
            DrawUtil.drawOverlay(fullCanvas, OverlayRenderer.alphaImages[min], 0, 0, DrawUtil.screenWidth, DrawUtil.screenHeight);
        } else if (GameController.gameState == 9) {
            fullCanvas.setColor(0);
            fullCanvas.fillRect(0, 0, GameCanvas.fixedWidth, GameCanvas.fixedHeight);
            BattleScene.init();
            BattleScene.baseX = GameCanvas.halfScreenWidth;
            BattleScene.baseY = GameCanvas.halfScreenHeight;
            if (GameController.frameCount % 5 == 0) {
                Particles.spawnParticles(3, GameCanvas.halfScreenWidth, GameCanvas.halfScreenHeight, 28, 4, 2, 8);
            }
            SpritePool.paint(fullCanvas, 1, 0, 0);
            FloatingText.paint(fullCanvas);
            SceneRenderer2.renderScene(fullCanvas, 0, 0);
        }
        if (SpriteScene.state != -1 && GameCanvas.currentScreen != 24) {
            SpriteScene.render(graphics);
        }
    }

    static void startEffect(int distance, int track, int type) {
        effectDistance = distance;
        effectTrack = track;
        effectTimer = emptyInts.length - 1;
        effectType = type;
    }

    static void updateCellPosition(int index) {
        offsetX = 0;
        offsetY = 0;
        if (Units.speeds[index] > 0) {
            offsetX = FixedMath.divide(FixedMath.multiply(Units.velocityX[index], Units.speeds[index]), 18 << 14);
            offsetY = FixedMath.divide(FixedMath.multiply(Units.velocityY[index], Units.speeds[index]), 18 << 14);
            offsetX = FixedMath.toIntTruncated(offsetX);
            offsetY = FixedMath.toIntTruncated(offsetY);
        }
    }

    private static void drawSprites(Graphics graphics, int baseX, int baseY, boolean filter) {
        for (int index = 0; index < Units.MAX_UNITS; ++index) {
            if (!Units.active[index]) continue;
            boolean matches = GameRenderer2.matchesFilter(filter, PathTrail.getSegmentType(Units.segments[index]));
            if (Units.hitPoints[index] > 0 && matches) {
                Units.setFlag(index, 4096);
                continue;
            }
            Units.clearFlag(index, 4096);
        }
        // Walk the units in draw order, sorted by their y position
        for (int current = Units.nextInDrawOrder(0); current != -1; current = Units.nextInDrawOrder(Units.posY[current])) {
            int mode = Targeting.decodeMode(Units.flags[current]);
            int x = baseX + Units.posX[current];
            int y = baseY + Units.posY[current];
            if (BattleScene.rushCount == 0 && BattleScene.pickTarget >= 0 && BattleScene.chargeCount > 0 && Units.group[current] == Units.group[BattleScene.pickTarget] && Units.pathOf(current) == Units.pathOf(BattleScene.pickTarget)) {
                int unit = current;
                int cy = y;
                int cx = x;
                Graphics gfx = graphics;
                int kind = Units.group[unit];
                int size = GameCanvas.getSpriteHeight(SlotTables.pickedImages[kind]);
                int pulse = size * GameState.cycle(GameCanvas.getSpriteWidth(SlotTables.pickedImages[kind]) / size, GameController.frameCount / 3);
                int bx = cx - size / 2;
                int by = cy - size / 2;
                RotatedGraphics.setClip(gfx, bx, by, size, size);
                RotatedGraphics.drawSprite(gfx, SlotTables.pickedImages[kind], bx - pulse, by, 20);
                if (mode != -1) {
                    GameRenderer2.drawIcon(graphics, x, y, current, mode);
                }
            } else {
                if (BattleScene.isSlotActive(2)) {
                    if (GameController.frameCount % 4 == 0) {
                        Units.disguiseTypes[current] = ByteCodec.nextRandom(Palette.colorCount);
                    }
                    GameRenderer2.drawFrame(graphics, x, y, Units.disguiseTypes[current], Units.headings[current], Units.speed[current]);
                } else {
                    GameRenderer2.drawFrame(graphics, x, y, Units.group[current], Units.headings[current], Units.speed[current]);
                }
                if (mode != -1) {
                    GameRenderer2.drawIcon(graphics, x, y, current, mode);
                }
            }
            Units.clearFlag(current, 4096);
        }
    }

    private static boolean matchesFilter(boolean flag, int kind) {
        if (flag && kind == 0 || !flag && kind > 0 && kind < 5) {
            return true;
        }
        return false;
    }

    private static void drawIcon(Graphics graphics, int x, int y, int unit, int slot) {
        int blocked = Units.hasFlag(unit, 8 << 10) && lookupTable[LevelLogic.getFrame(unit)] >= 0 ? 1 : 0;
        boolean targeted = false;
        if (Units.hasFlag(unit, 4 << 12) || blocked != 0) {
            for (int j = 0; j < Targeting.targetSlots.length; ++j) {
                if (Targeting.targetSlots[j] != unit) continue;
                targeted = LevelLogic.shouldRender(Targeting.cooldowns[j], 250);
                break;
            }
            if (!targeted) {
                ObjectRenderer.drawObject(graphics, SlotTables.slotIconIds[slot], x, y);
            }
        }
    }

    private static void drawFrame(Graphics graphics, int x, int y, int kind, int heading, int variant) {
        int angle;
        int dir;
        // Directions past the halfway point reuse the mirrored frame
        int flipped = (angle = PathTrail.quantizeAngle(heading)) > 16 / 2 ? 1 : 0;
        if (flipped == 0) {
            dir = angle;
        } else {
            dir = 16 - angle;
        }
        int index = kind * 72 + ((dir << 3) + variant);
        Image image = UnitSprites.frames[index];
        int width = image.getWidth();
        int height = image.getHeight();
        int halfW = width >> 1;
        int halfH = height >> 1;
        int drawX = x - halfW;
        int drawY = y - (halfH - 2);
        if (flipped != 0) {
            RotatedGraphics.setClip(graphics, drawX, drawY, width, height);
            RotatedGraphics.drawRegion(graphics, image, 0, 0, drawX, drawY, 20, 2);
        } else {
            RotatedGraphics.setClip(graphics, drawX, drawY, width, height);
            RotatedGraphics.drawImage(graphics, image, drawX, drawY, 20);
        }
    }

    public static void loadResources() {
        if (Loader.isStage(1)) {
            SpriteCache.preload(268);
            Loader.advance();
        }
    }

    public static void releaseResources() {
        SpriteCache.release();
    }

    public static void finishLoading() {
        if (Loader.isStage(1)) {
            Loader.advance();
        }

    }

    static void loadSprites() {
        if (Loader.isStage(2)) {
            SpriteFrames.buildFrameTable();
            GameCanvas.getSpriteWidth(431);
            objectSprites = SpriteFrames.loadFrames(0, false);
            UnitSprites.load();
            Loader.advance();
        }
    }

    // Draws the frame of an icon strip that stands for the ball kind (SceneRenderer2.typeOrder).
    static void drawValueIcon(Graphics graphics, int x, int y, int icon, int type) {
        int size = GameCanvas.getSpriteHeight(icon);
        int offset = SceneRenderer2.typeOrder[type] * size;
        int left = x - size / 2;
        int top = y - size / 2;
        RotatedGraphics.setClip(graphics, left, top, size, size);
        RotatedGraphics.drawSprite(graphics, icon, left - offset, top, 20);
    }

    private static void drawTiles(Graphics graphics, int originX, int originY, boolean flag) {
        int clipX = graphics.getClipX();
        int clipY = graphics.getClipY();
        int clipWidth = graphics.getClipWidth();
        int clipHeight = graphics.getClipHeight();
        if (RadialMenu.anyItemActive()) {
            for (int row = 0; row < PathTrail.stateIndex; ++row) {
                for (int col = 0; col < 16; ++col) {
                    int idx = (row << 4) + col;
                    int segment = itemData[idx * 6 + 4];
                    if (!GameRenderer2.matchesFilter(flag, PathTrail.getSegmentType(segment)) || itemData[idx * 6 + 5] <= 0 || LevelLogic.hasFlag(64, idx)) continue;
                    int tx = itemData[idx * 6] + originX;
                    int ty = itemData[idx * 6 + 1] + originY;
                    DrawUtil.setClip(graphics, 0, 0, DrawUtil.screenWidth, DrawUtil.screenHeight);
                    if (PathTrail.isSpecialSegment(segment)) continue;
                    if (RadialMenu.itemFlags[0] && !RadialMenu.itemFlags[1]) {
                        if (idx < 16) {
                            int stack = 4 - itemData[idx * 6 + 3];
                            int size = GameCanvas.getSpriteHeight(40);
                            RotatedGraphics.clipRect(graphics, tx - size / 2, ty - size / 2, size, size);
                            RotatedGraphics.drawSprite(graphics, 40, tx - size / 2 - stack * size, ty - size / 2, 20);
                        }
                    } else if (RadialMenu.itemFlags[0] || !RadialMenu.itemFlags[1] || idx > 15) {
                        int stack = 4 - itemData[idx * 6 + 3];
                        int size = GameCanvas.getSpriteHeight(40);
                        graphics.clipRect(tx - size / 2, ty - size / 2, size, size);
                        GameCanvas.drawSprite(graphics, 40, tx - size / 2 - stack * size, ty - size / 2, 20);
                    }
                }
            }
        }
        DrawUtil.setClip(graphics, clipX, clipY, clipWidth, clipHeight);
    }
}
