/*
 * Draws the unit, its aiming guides and the live bullets each frame from the shared BattleScene
 * state. renderScene chooses the mode. Frozen states and an unfinished swap draw only the unit's
 * base layer. Otherwise it draws burst sprites or aim dots, then the unit through drawUnit, every
 * live bullet, and finally the rush laser or charge beam. The head and tail helpers place points
 * beside the unit and, as a side effect, leave Vector2.offsetX and offsetY set for the orbit
 * direction; the line-offset signs read those values.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// 单位、瞄准线与子弹的绘制
public final class SceneRenderer2
implements SlotTables, Tickable, Paintable {
    /**
     * colorTable2 is indexed by Audio.unitType and Audio.baseColor, and dotGlyphs by
     * Audio.unitType, so those values must stay within 0..4.
     */
    private static int[] colorTable2 = new int[]{255, 0xCD00, 0xFF2F2F, 0xFFFF00, 0x8400FF};
    private static int[] dotGlyphs = new int[]{38,39,41,42,40};
    public static final int[] typeOrder = new int[]{0, 1, 3, 5, 2};
    // The tile size the boost preview steps by.
    private static final int TILE_SIZE = 16;

    static void renderScene(Graphics graphics, int offsetX, int offsetY) {
        boolean frozen;
        // advancing holds when no unit is active and the current level is ready. Together with
        // game states 6 to 9 and an active slot 0, it makes the scene frozen.
        boolean advancing = !BattleScene.hasActiveUnit() && GameController.isCurrentLevelReady() ?
                true : false;
        frozen = GameController.gameState == 6 || GameController.gameState == 9 || GameController.gameState == 7 || GameController.gameState == 8
                || advancing || BattleScene.isSlotActive(0) ? true : false;

        // A frozen scene, or a swap short of 100, draws only the base layer of the unit, with no
        // guides or bullets.
        if (frozen || BattleScene.swapProgress != 100) {
            drawUnit(graphics, offsetX, offsetY, true);
            return;
        }

        if (BattleScene.swapProgress != 100) {
            drawUnit(graphics, offsetX, offsetY, false);
            return;
        }
        {
            // The clip is reset to the full fixed-size screen before each group, because glyph and
            // dot drawing narrows it.
            graphics.setClip(0, 0, GameCanvas.fixedWidth, GameCanvas.fixedHeight);
            if (BattleScene.burstCount > 0) {
                int savedAngle = BattleScene.orbitAngle;
                // Unmirrored, three passes fan out at orbitAngle - 4275, orbitAngle and orbitAngle
                // + 4275; mirrored, a single pass uses orbitAngle itself.
                int passes = 1;
                int passAngle = savedAngle;
                if (!GameCanvas.mirrored) {
                    passes = 3;
                    passAngle = BattleScene.orbitAngle - 4275;
                }
                // frame cycles 0..5, one step per 4 game frames, so the sprite moves out in
                // 4-pixel steps from 4 to 24. Example: frameCount 20 gives frame 5 and distance
                // 24. From frame 1 on, sprite 365 trails one step behind.
                int frame = GameController.frameCount / 4 % 6;
                int step = TILE_SIZE / 4;
                int distance = step + frame * step;
                for (int pass = 0; pass < passes; ++pass) {
                    // setOrbitAngle changes the orbit direction used for these positions, so the
                    // saved angle is restored after the loop.
                    BattleScene.setOrbitAngle(passAngle);
                    // Pixel coordinates are shifted left by 14 into fixed point, the fixed
                    // direction times the pixel distance is added, and the sum is truncated back.
                    RotatedGraphics.drawSprite(graphics, 587, FixedMath.toIntTruncated((BattleScene.baseX + offsetX << 14) + BattleScene.orbitX * distance), FixedMath.toIntTruncated((BattleScene.baseY + offsetY << 14) + BattleScene.orbitY * distance), 3);
                    if (frame > 0) {
                        RotatedGraphics.drawSprite(graphics, 365, FixedMath.toIntTruncated((BattleScene.baseX + offsetX << 14) + BattleScene.orbitX * (distance - step)), FixedMath.toIntTruncated((BattleScene.baseY + offsetY << 14) + BattleScene.orbitY * (distance - step)), 3);
                    }
                    passAngle += 4275;
                }
                BattleScene.setOrbitAngle(savedAngle);
            } else if (BattleScene.rushCount <= 0 && BattleScene.chargeCount <= 0) {
                if (BattleScene.boostTimer > 0) {
                    int range = GameCanvas.fixedHeight;
                    // The squared pixel distance to the picked point is shifted into fixed point,
                    // rooted and truncated, and the dots stop 7 pixels short of it. Example: a
                    // point 30 across and 40 down yields 43. Without a target, range is the
                    // screen's fixed height.
                    if (BattleScene.pickTarget != -1) {
                        int dx = BattleScene.pickX - BattleScene.baseX;
                        int dy = BattleScene.pickY - BattleScene.baseY;
                        range = FixedMath.toIntTruncated(FixedMath.sqrt(dx * dx + dy * dy << 14)) - 7;
                    }
                    // A running boost timer animates the dots.
                    SceneRenderer2.drawAimDots(graphics, offsetX, offsetY, range, true);
                } else {
                    int range = GameCanvas.fixedHeight;
                    if (BattleScene.pickTarget != -1) {
                        int dx = BattleScene.pickX - BattleScene.baseX;
                        int dy = BattleScene.pickY - BattleScene.baseY;
                        range = FixedMath.toIntTruncated(FixedMath.sqrt(dx * dx + dy * dy << 14)) - 7;
                    }
                    SceneRenderer2.drawAimDots(graphics, offsetX, offsetY, range, false);
                }
            }
            SceneRenderer2.drawUnit(graphics, offsetX, offsetY, false);
            graphics.setClip(0, 0, GameCanvas.fixedWidth, GameCanvas.fixedHeight);
            // Bullet slots span the length of unitX, and dead slots are skipped. Mode 1 bullets
            // use sprite 215; others use the first image of their kind's 72-image block in
            // UnitSprites.
            for (int bullet = 0; bullet < BattleScene.unitX.length; ++bullet) {
                if (!BattleScene.unitAlive[bullet]) continue;
                int bulletX = FixedMath.toIntTruncated(BattleScene.unitX[bullet]) + offsetX;
                int bulletY = FixedMath.toIntTruncated(BattleScene.unitY[bullet]) + offsetY;
                if (BattleScene.unitMode[bullet] == 1) {
                    RotatedGraphics.drawSprite(graphics, 215, bulletX, bulletY, 3);
                    continue;
                }
                RotatedGraphics.drawImage(graphics, UnitSprites.frames[BattleScene.unitKind[bullet] * 72], bulletX, bulletY, 3);
            }
            graphics.setClip(0, 0, GameCanvas.fixedWidth, GameCanvas.fixedHeight);
            // During a burst nothing more is drawn. Below, rush and charge guides exclude each
            // other, and rush is checked first.
            if (BattleScene.burstCount > 0) return;
            if (BattleScene.rushCount > 0) {
                int range = GameCanvas.fixedHeight;
                // A pickTarget of -3 lets the laser reach the picked point itself; any other
                // target stops it 7 pixels short.
                if (BattleScene.pickTarget != -1) {
                    int dx = BattleScene.pickX - BattleScene.baseX;
                    int dy = BattleScene.pickY - BattleScene.baseY;
                    int targetDistance = FixedMath.toIntTruncated(FixedMath.sqrt(dx * dx + dy * dy << 14));
                    if (BattleScene.pickTarget != -3) {
                        range = targetDistance - 7;
                    } else {
                        range = targetDistance;
                    }
                }
                int headX = SceneRenderer2.getHeadX() + offsetX;
                int headY = SceneRenderer2.getHeadY() + offsetY;
                // Head and tail lines end at the same point on the orbit axis, so the two beams
                // converge there.
                int headEndX = BattleScene.baseX + FixedMath.toIntTruncated(BattleScene.orbitX * range) + offsetX;
                int headEndY = BattleScene.baseY + FixedMath.toIntTruncated(BattleScene.orbitY * range) + offsetY;
                int tailX = SceneRenderer2.getTailX() + offsetX;
                int tailY = SceneRenderer2.getTailY() + offsetY;
                int tailEndX = BattleScene.baseX + FixedMath.toIntTruncated(BattleScene.orbitX * range) + offsetX;
                int tailEndY = BattleScene.baseY + FixedMath.toIntTruncated(BattleScene.orbitY * range) + offsetY;
                // The signs come from the Vector2 offset left by the getTailY call just above, and
                // they choose which way the extra lines step.
                int signX = 1;
                int signY = 1;
                if (Vector2.offsetX < 0) {
                    signX = -1;
                }
                if (Vector2.offsetY < 0) {
                    signY = -1;
                }
                // Sprite 433 is used as a strip of cells glyphSize wide. Clipping to one cell and
                // shifting left by frameOffset shows the cell chosen by frameCount / 2.
                int glyphSize = GameCanvas.getSpriteWidth(433);
                int frameCount = GameCanvas.getSpriteHeight(433) / glyphSize;
                int boxX = SceneRenderer2.getHeadX() - glyphSize / 2 + offsetX;
                int boxY = SceneRenderer2.getHeadY() - glyphSize / 2 + offsetY;
                int frameOffset = glyphSize * GameState.cycle(frameCount, GameController.frameCount / 2);
                RotatedGraphics.setClip(graphics, boxX, boxY, glyphSize, glyphSize);
                RotatedGraphics.drawSprite(graphics, 433, boxX - frameOffset, boxY, 20);
                int tailBoxX = SceneRenderer2.getTailX() - glyphSize / 2 + offsetX;
                int tailBoxY = SceneRenderer2.getTailY() - glyphSize / 2 + offsetY;
                RotatedGraphics.setClip(graphics, tailBoxX, tailBoxY, glyphSize, glyphSize);
                RotatedGraphics.drawSprite(graphics, 433, tailBoxX - frameOffset, tailBoxY, 20);
                graphics.setClip(0, 0, GameCanvas.fixedWidth, GameCanvas.fixedHeight);
                // Three lines one pixel apart are drawn. The middle one keeps full brightness, the
                // outer two are darkened by 64 in red and green, and green pulses upward from 128
                // through GameState.cycle.
                int[] shades = new int[]{-64, 0, -64};
                int green = 128 + GameState.cycle(120, GameController.frameCount << 3);
                int line = 0;
                while (line < 3) {
                    // For a mostly horizontal orbit the copies step in y, otherwise in x. Head
                    // copies move with the sign and tail copies against it, spreading the two
                    // beams apart.
                    if (Math.abs(BattleScene.orbitX) > Math.abs(BattleScene.orbitY)) {
                        graphics.setColor(255 + shades[line], green + shades[line], 0);
                        RotatedGraphics.drawLineMapped(graphics, headX, headY + line * signY, headEndX, headEndY + line * signY);
                        RotatedGraphics.drawLineMapped(graphics, tailX, tailY - line * signY, tailEndX, tailEndY - line * signY);
                    } else {
                        graphics.setColor(255 + shades[line], green + shades[line], 0);
                        RotatedGraphics.drawLineMapped(graphics, headX + line * signX, headY, headEndX + line * signX, headEndY);
                        RotatedGraphics.drawLineMapped(graphics, tailX - line * signX, tailY, tailEndX - line * signX, tailEndY);
                    }
                    ++line;
                }
                return;
            }
            if (BattleScene.chargeCount <= 0) return;
            // The charge beam uses the same range as the aim dots but starts 20 pixels out along
            // the orbit, so its length is the range less 20.
            int range = GameCanvas.fixedHeight;
            if (BattleScene.pickTarget != -1) {
                int dx = BattleScene.pickX - BattleScene.baseX;
                int dy = BattleScene.pickY - BattleScene.baseY;
                range = FixedMath.toIntTruncated(FixedMath.sqrt(dx * dx + dy * dy << 14)) - 7;
            }
            int length = range - 20;
            int startX = BattleScene.baseX + FixedMath.toIntTruncated(BattleScene.orbitX * 20);
            int startY = BattleScene.baseY + FixedMath.toIntTruncated(BattleScene.orbitY * 20);
            int screenY = startY + offsetY;
            int screenX = startX + offsetX;
            graphics.setClip(0, 0, GameCanvas.fixedWidth, GameCanvas.fixedHeight);
            // Sprite 211 repeats every spacing pixels from frameCount % spacing, so the chain
            // scrolls outward one pixel per frame. Sprite 213 repeats at the same spacing, half a
            // period out of step.
            int spacing = GameCanvas.getSpriteHeight(211);
            int along = GameController.frameCount % spacing;
            while (along < length) {
                RotatedGraphics.drawSprite(graphics, 211, screenX + FixedMath.toIntTruncated(BattleScene.orbitX * along), screenY + FixedMath.toIntTruncated(BattleScene.orbitY * along), 3);
                along += spacing;
            }
            int spacing2 = GameCanvas.getSpriteHeight(211);
            along = (GameController.frameCount + spacing2 / 2) % spacing2;
            while (along < length) {
                RotatedGraphics.drawSprite(graphics, 213, screenX + FixedMath.toIntTruncated(BattleScene.orbitX * along), screenY + FixedMath.toIntTruncated(BattleScene.orbitY * along), 3);
                along += spacing2;
            }
            // Sprite 213 also caps both ends of the beam.
            RotatedGraphics.drawSprite(graphics, 213, screenX, screenY, 3);
            RotatedGraphics.drawSprite(graphics, 213, screenX + FixedMath.toIntTruncated(BattleScene.orbitX * length), screenY + FixedMath.toIntTruncated(BattleScene.orbitY * length), 3);
            // The left and right edges built here share the axis points and differ only in the
            // per-line step, whose signs come from the offset this setDirection call leaves.
            Vector2.setDirection(BattleScene.orbitX, BattleScene.orbitY);
            int leftX = screenX + FixedMath.toIntTruncated(0);
            int leftY = screenY + FixedMath.toIntTruncated(0);
            int leftEndX = screenX + FixedMath.toIntTruncated(BattleScene.orbitX * length) + FixedMath.toIntTruncated(0);
            int leftEndY = screenY + FixedMath.toIntTruncated(BattleScene.orbitY * length) + FixedMath.toIntTruncated(0);
            int rightX = screenX - FixedMath.toIntTruncated(0);
            int rightY = screenY - FixedMath.toIntTruncated(0);
            int rightEndX = screenX + FixedMath.toIntTruncated(BattleScene.orbitX * length) - FixedMath.toIntTruncated(0);
            int rightEndY = screenY + FixedMath.toIntTruncated(BattleScene.orbitY * length) - FixedMath.toIntTruncated(0);
            int signX = 1;
            int signY = 1;
            if (Vector2.offsetX < 0) {
                signX = -1;
            }
            if (Vector2.offsetY < 0) {
                signY = -1;
            }
            int line = 0;
            // One line pair is drawn per entry in SlotTables.colorTable, in that entry's color,
            // each pair one pixel further out.
            while (line < SlotTables.colorTable.length) {
                graphics.setColor(SlotTables.colorTable[line]);
                if (Math.abs(BattleScene.orbitX) > Math.abs(BattleScene.orbitY)) {
                    RotatedGraphics.drawLineMapped(graphics, leftX, leftY + line * signY, leftEndX, leftEndY + line * signY);
                    RotatedGraphics.drawLineMapped(graphics, rightX, rightY - line * signY, rightEndX, rightEndY - line * signY);
                } else {
                    RotatedGraphics.drawLineMapped(graphics, leftX + line * signX, leftY, leftEndX + line * signX, leftEndY);
                    RotatedGraphics.drawLineMapped(graphics, rightX - line * signX, rightY, rightEndX - line * signX, rightEndY);
                }
                ++line;
            }
            return;
        }
    }

    /**
     * With baseOnly set, only base layer 0 is drawn, and the type sprite and timer layers are skipped.
     */
    private static void drawUnit(Graphics graphics, int offsetX, int offsetY, boolean baseOnly) {
        // The angle is shifted back by 25735, a quarter of the 102942 period rounded down, and a
        // full period is added so it stays positive for any non-negative orbitAngle.
        int angle = BattleScene.orbitAngle + 102942 - 25735;
        // The marker color is 15 while rushing, in a positive state mode, or with no pending kind.
        // Otherwise it is the current kind's color during burst or charge and the pending kind's
        // color at other times.
        int color = BattleScene.rushCount > 0 || BattleScene.stateMode > 0 || BattleScene.pendingKind == -1 ? 15 : (BattleScene.burstCount > 0 || BattleScene.chargeCount > 0 ? SceneRenderer2.colorTable2[BattleScene.currentKind] : SceneRenderer2.colorTable2[BattleScene.pendingKind]);
        graphics.setColor(color);
        // The 8-by-8 marker is centered 10 pixels behind the unit along the orbit direction.
        int fixedX = (BattleScene.getScreenX() + offsetX << 14) + BattleScene.orbitX * -10;
        int fixedY = (BattleScene.getScreenY() + offsetY << 14) + BattleScene.orbitY * -10;
        if (GameController.gameState == 8 || GameController.gameState == 9) {
            graphics.fillRect(FixedMath.toIntTruncated(fixedX) - 4, FixedMath.toIntTruncated(fixedY) - 4, 8, 8);
        } else {
            int cellX = FixedMath.toIntTruncated(fixedX) - 4;
            int cellY = FixedMath.toIntTruncated(fixedY) - 4;
            // Outside game states 8 and 9, matching device and mode orientations fill directly,
            // and crossed ones use fillRectRotated with 2 when mirrored and 4 otherwise. A
            // combination that none of the branches match draws no marker.
            if (GameCanvas.isPortraitDevice() && GameCanvas.isPortraitMode()) {
                graphics.fillRect(cellX, cellY, 8, 8);
            } else if (GameCanvas.isPortraitDevice() && GameCanvas.isLandscapeMode()) {
                if (GameCanvas.mirrored) {
                    GameCanvas.fillRectRotated(graphics, cellX, cellY, 8, 8, 2);
                } else {
                    GameCanvas.fillRectRotated(graphics, cellX, cellY, 8, 8, 4);
                }
            } else if (GameCanvas.isLandscapeDevice() && GameCanvas.isPortraitMode()) {
                if (GameCanvas.mirrored) {
                    GameCanvas.fillRectRotated(graphics, cellX, cellY, 8, 8, 2);
                } else {
                    GameCanvas.fillRectRotated(graphics, cellX, cellY, 8, 8, 4);
                }
            } else if (GameCanvas.isLandscapeDevice() && GameCanvas.isLandscapeMode()) {
                graphics.fillRect(cellX, cellY, 8, 8);
            } else if (GameCanvas.isInvertedLandscapeDevice() && GameCanvas.isPortraitMode()) {
                if (GameCanvas.mirrored) {
                    GameCanvas.fillRectRotated(graphics, cellX, cellY, 8, 8, 2);
                } else {
                    GameCanvas.fillRectRotated(graphics, cellX, cellY, 8, 8, 4);
                }
            } else if (GameCanvas.isInvertedLandscapeDevice() && GameCanvas.isLandscapeMode()) {
                graphics.fillRect(cellX, cellY, 8, 8);
            }
        }
        int unitX = BattleScene.getScreenX();
        int unitY = BattleScene.getScreenY();
        // On a wide, mirrored screen the sprite angle is turned by half a period, 51471.
        if (GameCanvas.screenWidth > GameCanvas.screenHeight && GameCanvas.mirrored) {
            angle = (angle + 51471) % 102942;
        }
        // Layer 1 is drawn during a burst, 3 during a charge, 2 during a rush and 0 otherwise;
        // baseOnly always draws layer 0.
        if (baseOnly) {
            SpriteFrames.drawFrame(graphics, 0, GameRenderer2.objectSprites, unitX + offsetX, unitY + offsetY, angle);
        } else {
            if (BattleScene.burstCount > 0) {
                SpriteFrames.drawFrame(graphics, 1, GameRenderer2.objectSprites, unitX + offsetX, unitY + offsetY, angle);
            } else if (BattleScene.chargeCount > 0) {
                SpriteFrames.drawFrame(graphics, 3, GameRenderer2.objectSprites, unitX + offsetX, unitY + offsetY, angle);
            } else if (BattleScene.rushCount > 0) {
                SpriteFrames.drawFrame(graphics, 2, GameRenderer2.objectSprites, unitX + offsetX, unitY + offsetY, angle);
            } else {
                SpriteFrames.drawFrame(graphics, 0, GameRenderer2.objectSprites, unitX + offsetX, unitY + offsetY, angle);
            }
            // headingAngle starts from SpriteFrames.getFrameAngle of layer 0 at angle, with the
            // 25735 removed above added back.
            int headingAngle = SpriteFrames.getFrameAngle(0, angle) + 25735;
            // The kind sprite appears only when there is a current kind and no burst, charge or
            // rush, and it is placed 12 pixels along the heading.
            if (BattleScene.currentKind != -1 && BattleScene.burstCount <= 0 && BattleScene.chargeCount <= 0 && BattleScene.rushCount <= 0) {
                if (GameCanvas.screenWidth > GameCanvas.screenHeight && GameCanvas.mirrored) {
                    headingAngle = (headingAngle + 51471) % 102942;
                }
                int cos = FixedMath.cos(headingAngle);
                int sin = FixedMath.sin(headingAngle);
                int type = BattleScene.currentKind;
                int frame = 0;
                // A boost animates frames 0..7; otherwise frame 0 is used.
                if (BattleScene.boostTimer > 0) {
                    frame = GameController.frameCount % 8;
                }
                int drawX = FixedMath.toIntTruncated(((BattleScene.getScreenX() + offsetX) << 14) + cos * 12);
                int drawY = FixedMath.toIntTruncated(((BattleScene.getScreenY() + offsetY) << 14) + sin * 12);
                // Each kind's 72 images form 9 direction columns of 8 frames. Directions 0..8 use
                // their own column, and 9..15 reuse column 16 - direction and are drawn through
                // drawRegion instead. Example: orbitAngle 0 gives direction 4 and column 4;
                // direction 12 also gives column 4, via drawRegion.
                int direction = PathTrail.quantizeAngle(BattleScene.orbitAngle);
                boolean mirrored = direction > 8;
                int column = mirrored ? 16 - direction : direction;
                Image image = UnitSprites.frames[type * 72 + ((column << 3) + frame)];
                // State mode 1 or 2 replaces the sprite with value icon 167 or 246, pulled back 2
                // or 4 pixels along the orbit; other positive modes draw nothing here.
                if (BattleScene.stateMode <= 0) {
                    if (mirrored) {
                        RotatedGraphics.drawRegion(graphics, image, 0, 0, drawX - 7, drawY - 7, 20, 2);
                    } else {
                        RotatedGraphics.drawImage(graphics, image, drawX - 7, drawY - 7, 20);
                    }
                } else if (BattleScene.stateMode == 1) {
                    GameRenderer2.drawValueIcon(graphics, drawX - FixedMath.toIntTruncated(BattleScene.orbitX << 1), drawY - FixedMath.toIntTruncated(BattleScene.orbitY << 1), 167, BattleScene.currentKind);
                } else if (BattleScene.stateMode == 2) {
                    GameRenderer2.drawValueIcon(graphics, drawX - FixedMath.toIntTruncated(BattleScene.orbitX << 2), drawY - FixedMath.toIntTruncated(BattleScene.orbitY << 2), 246, BattleScene.currentKind);
                }
            }
        }
        // While the pulse cooldown runs, sprite 422 marks both the head and tail points.
        if (BattleScene.pulseCooldown > 0) {
            RotatedGraphics.drawSprite(graphics, 422, SceneRenderer2.getHeadX() + offsetX, SceneRenderer2.getHeadY() + offsetY, 3);
            RotatedGraphics.drawSprite(graphics, 422, SceneRenderer2.getTailX() + offsetX, SceneRenderer2.getTailY() + offsetY, 3);
        }
    }

    /**
     * Draws up to 30 dots of the current kind's glyph, starting 27 pixels out and spaced 11 apart;
     * without a current kind none are drawn.
     */
    private static void drawAimDots(Graphics graphics, int offsetX, int offsetY, int maxDistance, boolean animate) {
        int phase = GameController.frameCount / 2 % 10;
        int distance = 27;
        if (BattleScene.currentKind == -1) {
            return;
        }
        int glyph = SceneRenderer2.dotGlyphs[BattleScene.currentKind];
        int size = GameCanvas.getSpriteWidth(glyph);
        // frames is the glyph's height divided by its width, the number of cells its strip holds.
        int frames = GameCanvas.getSpriteHeight(glyph) / size;
        for (int i = 0; i < 30; ++i) {
            int frameOffset = 0;
            int frame;
            // phase advances every 2 frames through 0..9. Dot i shows cell (i + frames - phase) %
            // 10 when that value lies in 1..frames-1, and cell 0 otherwise. Example: with 4 cells
            // at phase 0, dots 7, 8 and 9 show cells 1 to 3; at phase 1 the run moves to dots 8 to
            // 10, repeating every 10 dots.
            if (animate && (frame = (i + frames - phase) % 10) > 0 && frame < frames) {
                frameOffset = frame * size;
            }
            int dotX = BattleScene.baseX + offsetX + FixedMath.toIntTruncated(BattleScene.orbitX * distance) - size / 2;
            int dotY = BattleScene.baseY + offsetY + FixedMath.toIntTruncated(BattleScene.orbitY * distance) - size / 2;
            RotatedGraphics.setClip(graphics, dotX, dotY, size, size);
            RotatedGraphics.drawSprite(graphics, glyph, dotX - frameOffset, dotY, 20);
            int maxX = GameCanvas.fixedWidth;
            int maxY = GameCanvas.fixedHeight;
            // When the screen is wider than tall, fixed width and height swap roles as bounds.
            if (GameCanvas.screenWidth > GameCanvas.screenHeight) {
                maxX = GameCanvas.fixedHeight;
                maxY = GameCanvas.fixedWidth;
            }
            // The off-screen test runs after drawing, so the first dot more than one size past an
            // edge is still drawn. The distance test follows the step, so no dot beyond
            // maxDistance is drawn. Example: maxDistance 43 gives dots at 27 and 38 only.
            if (dotX < -size || dotY < -size || dotX > maxX + size || dotY > maxY + size) {
                break;
            }
            distance += 11;
            if (distance > maxDistance) {
                break;
            }
        }
        graphics.setClip(0, 0, GameCanvas.fixedWidth, GameCanvas.fixedHeight);
    }

    /**
     * The head point lies 7 units along the offset that Vector2.setDirection sets for the orbit
     * direction and 2 pixels back along the orbit. The tail helpers place their point on the
     * opposite side of the offset.
     */
    private static int getHeadX() {
        Vector2.setDirection(BattleScene.orbitX, BattleScene.orbitY);
        return BattleScene.getScreenX() + FixedMath.toIntTruncated(Vector2.offsetX * 7 + BattleScene.orbitX * -2);
    }

    private static int getHeadY() {
        Vector2.setDirection(BattleScene.orbitX, BattleScene.orbitY);
        return BattleScene.getScreenY() + FixedMath.toIntTruncated(Vector2.offsetY * 7 + BattleScene.orbitY * -2);
    }

    private static int getTailX() {
        Vector2.setDirection(BattleScene.orbitX, BattleScene.orbitY);
        // Subtracting offsetX * 7 - orbitX * -2 equals subtracting offsetX * 7 + orbitX * 2, so
        // the tail is also 2 back along the orbit.
        return BattleScene.getScreenX() - FixedMath.toIntTruncated(Vector2.offsetX * 7 - BattleScene.orbitX * -2);
    }

    private static int getTailY() {
        Vector2.setDirection(BattleScene.orbitX, BattleScene.orbitY);
        return BattleScene.getScreenY() - FixedMath.toIntTruncated(Vector2.offsetY * 7 - BattleScene.orbitY * -2);
    }

}
