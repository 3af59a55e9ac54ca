import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// 单位、瞄准线与子弹的绘制
public final class SceneRenderer2
implements Tables,Constants, Listener {
    /**
     * colorTable2 is indexed by Audio.unitType and Audio.baseColor, and sizeTable by
     * Audio.unitType, so those values must stay within 0..4.
     */
    private static int[] colorTable2 = new int[]{255, 0xCD00, 0xFF2F2F, 0xFFFF00, 0x8400FF};
    private static int[] sizeTable = new int[]{38,39,41,42,40};
    public static final int[] typeOrder = new int[]{0, 1, 3, 5, 2};

    /**
     * Draws the unit, its aim guide and the bullets. When frozen or while effects hold, only the
     * base unit layer is drawn. When Audio.mode is not 100, the unit is drawn without guide or
     * bullets.
     */
    static void renderScene(Graphics graphics, int offsetX, int offsetY) {
        boolean frozen;
        boolean advancing = !Effects.isBusy() && Game2.canAdvance() ?
                true : false;
        // Frozen covers game states 6 to 9, an advance that is ready with effects idle, or an
        // active audio channel 0.
        frozen = Game2.state == 6 || Game2.state == 9 || Game2.state == 7 || Game2.state == 8
                || advancing || Audio.isActive(0) ? true : false;

        if (frozen || Effects.isHolding()) {
            drawUnit(graphics, offsetX, offsetY, true);
            return;
        }

        if (Audio.mode != 100) {
            drawUnit(graphics, offsetX, offsetY, false);
            return;
        }
        {
            // The clip is reset to the whole screen before each group, so a clip left by earlier
            // drawing cannot cut these glyphs.
            graphics.setClip(0, 0, Display2.width, Display2.height);
            // Boost overrides the aim dots. In non-wide mode, three passes fan out 4275 either
            // side of the aim angle. Audio.setAngle changes the shared direction, so the saved
            // angle must be restored after the loop.
            if (Audio.boostTimer > 0) {
                int savedAngle = Audio.angle;
                int passes = 1;
                int passAngle = savedAngle;
                if (!Effects.wide) {
                    passes = 3;
                    passAngle = Audio.angle - 4275;
                }
                // frame cycles 0..5, advancing every 4 ticks, and distance is step*(frame+1). With
                // tileSize 16, step is 4, so frame 2 puts glyph 587 at 12 and the trailing glyph
                // 365 at 8.
                int frame = Game2.tick / 4 % 6;
                int step = Display2.tileSize / 4;
                int distance = step + frame * step;
                for (int pass = 0; pass < passes; ++pass) {
                    Audio.setAngle(passAngle);
                    // The pixel position is shifted into 14-bit fixed point, moved along the
                    // direction vector, then converted back to pixels.
                    GlyphRenderer.drawGlyph(graphics, 587, FixedMath.toInt((Audio.posX + offsetX << 14) + Audio.dirX * distance), FixedMath.toInt((Audio.posY + offsetY << 14) + Audio.dirY * distance), 3);
                    if (frame > 0) {
                        GlyphRenderer.drawGlyph(graphics, 365, FixedMath.toInt((Audio.posX + offsetX << 14) + Audio.dirX * (distance - step)), FixedMath.toInt((Audio.posY + offsetY << 14) + Audio.dirY * (distance - step)), 3);
                    }
                    passAngle += 4275;
                }
                Audio.setAngle(savedAngle);
            } else if (Audio.slowTimer <= 0 && Audio.stunTimer <= 0) {
                // Dots are shown only when neither slow nor stun is running, and they animate
                // while aimTimer is positive.
                if (Audio.aimTimer > 0) {
                    // With no target, dots may run a full screen height; with a target, they stop
                    // 7 pixels short of it.
                    int range = Display2.height;
                    if (Audio.targetId != -1) {
                        int dx = Audio.targetX - Audio.posX;
                        int dy = Audio.targetY - Audio.posY;
                        range = FixedMath.toInt(FixedMath.sqrt(dx * dx + dy * dy << 14)) - 7;
                    }
                    SceneRenderer2.drawAimDots(graphics, offsetX, offsetY, range, true);
                } else {
                    int range = Display2.height;
                    if (Audio.targetId != -1) {
                        int dx = Audio.targetX - Audio.posX;
                        int dy = Audio.targetY - Audio.posY;
                        range = FixedMath.toInt(FixedMath.sqrt(dx * dx + dy * dy << 14)) - 7;
                    }
                    SceneRenderer2.drawAimDots(graphics, offsetX, offsetY, range, false);
                }
            }
            // The unit is drawn after the dots so it covers them, and the bullets are drawn after
            // the unit.
            SceneRenderer2.drawUnit(graphics, offsetX, offsetY, false);
            graphics.setClip(0, 0, Display2.width, Display2.height);
            for (int bullet = 0; bullet < Audio.bulletX.length; ++bullet) {
                if (!Audio.bulletAlive[bullet]) continue;
                int bulletX = FixedMath.toInt(Audio.bulletX[bullet]) + offsetX;
                int bulletY = FixedMath.toInt(Audio.bulletY[bullet]) + offsetY;
                // Bullet kind 1 is a glyph. Other kinds use sprite blocks of 72 frames per type,
                // the same layout drawUnit indexes with type * 72.
                if (Audio.bulletKind[bullet] == 1) {
                    GlyphRenderer.drawGlyph(graphics, 215, bulletX, bulletY, 3);
                    continue;
                }
                int bulletFrame = Audio.bulletFrame[bullet];
                GlyphRenderer.drawImage(graphics, Sprites.frames[bulletFrame * 72], bulletX, bulletY, 3);
            }
            graphics.setClip(0, 0, Display2.width, Display2.height);
            // Boost draws no beam or stun overlay.
            if (Audio.boostTimer > 0) return;
            if (Audio.slowTimer > 0) {
                int range = Display2.height;
                if (Audio.targetId != -1) {
                    int dx = Audio.targetX - Audio.posX;
                    int dy = Audio.targetY - Audio.posY;
                    int targetDistance = FixedMath.toInt(FixedMath.sqrt(dx * dx + dy * dy << 14));
                    // Target id -3 lets the beam reach the target itself; any other target stops
                    // it 7 pixels short.
                    if (Audio.targetId != -3) {
                        range = targetDistance - 7;
                    } else {
                        range = targetDistance;
                    }
                }
                int headX = SceneRenderer2.getHeadX() + offsetX;
                int headY = SceneRenderer2.getHeadY() + offsetY;
                // Head and tail lines both end at the same point, so the two lines converge on the
                // target.
                int headEndX = Audio.posX + FixedMath.toInt(Audio.dirX * range) + offsetX;
                int headEndY = Audio.posY + FixedMath.toInt(Audio.dirY * range) + offsetY;
                int tailX = SceneRenderer2.getTailX() + offsetX;
                int tailY = SceneRenderer2.getTailY() + offsetY;
                int tailEndX = Audio.posX + FixedMath.toInt(Audio.dirX * range) + offsetX;
                int tailEndY = Audio.posY + FixedMath.toInt(Audio.dirY * range) + offsetY;
                // The signs read Vectors.dirX and Vectors.dirY as set by the getTail calls above.
                // Moving these lines earlier would read whatever vector was left there before.
                int signX = 1;
                int signY = 1;
                if (Vectors.dirX < 0) {
                    signX = -1;
                }
                if (Vectors.dirY < 0) {
                    signY = -1;
                }
                int glyphSize = Display2.imageWidth(433);
                int frameCount = Display2.imageHeight(433) / glyphSize;
                int boxX = SceneRenderer2.getHeadX() - glyphSize / 2 + offsetX;
                int boxY = SceneRenderer2.getHeadY() - glyphSize / 2 + offsetY;
                // fillBox covers one glyphSize square, and the glyph is shifted left by
                // frameOffset so a single frame shows through. The frame advances every 2 ticks.
                int frameOffset = glyphSize * MathUtil.wrap(frameCount, Game2.tick / 2);
                GlyphRenderer.fillBox(graphics, boxX, boxY, glyphSize, glyphSize);
                GlyphRenderer.drawGlyph(graphics, 433, boxX - frameOffset, boxY, 20);
                int tailBoxX = SceneRenderer2.getTailX() - glyphSize / 2 + offsetX;
                int tailBoxY = SceneRenderer2.getTailY() - glyphSize / 2 + offsetY;
                GlyphRenderer.fillBox(graphics, tailBoxX, tailBoxY, glyphSize, glyphSize);
                GlyphRenderer.drawGlyph(graphics, 433, tailBoxX - frameOffset, tailBoxY, 20);
                graphics.setClip(0, 0, Display2.width, Display2.height);
                // The outer two of the three lines are 64 darker in red and green, and green
                // pulses with the tick on top of a base of 128.
                int[] shades = new int[]{-64, 0, -64};
                int green = 128 + MathUtil.wrap(120, Game2.tick << 3);
                int line = 0;
                while (line < 3) {
                    // A mostly horizontal beam is thickened vertically, otherwise horizontally.
                    // Head lines step outward by +sign and tail lines by -sign.
                    if (Math.abs(Audio.dirX) > Math.abs(Audio.dirY)) {
                        graphics.setColor(255 + shades[line], green + shades[line], 0);
                        GlyphRenderer.drawLine(graphics, headX, headY + line * signY, headEndX, headEndY + line * signY);
                        GlyphRenderer.drawLine(graphics, tailX, tailY - line * signY, tailEndX, tailEndY - line * signY);
                    } else {
                        graphics.setColor(255 + shades[line], green + shades[line], 0);
                        GlyphRenderer.drawLine(graphics, headX + line * signX, headY, headEndX + line * signX, headEndY);
                        GlyphRenderer.drawLine(graphics, tailX - line * signX, tailY, tailEndX - line * signX, tailEndY);
                    }
                    ++line;
                }
                return;
            }
            // Stun draws a chain from 20 pixels out to the target, so length is range minus 20.
            if (Audio.stunTimer <= 0) return;
            int range = Display2.height;
            if (Audio.targetId != -1) {
                int dx = Audio.targetX - Audio.posX;
                int dy = Audio.targetY - Audio.posY;
                range = FixedMath.toInt(FixedMath.sqrt(dx * dx + dy * dy << 14)) - 7;
            }
            int length = range - 20;
            int startX = Audio.posX + FixedMath.toInt(Audio.dirX * 20);
            int startY = Audio.posY + FixedMath.toInt(Audio.dirY * 20);
            int screenY = startY + offsetY;
            int screenX = startX + offsetX;
            graphics.setClip(0, 0, Display2.width, Display2.height);
            int spacing = Display2.imageHeight(211);
            // Both rows scroll with the tick, and the 213 row starts half a spacing later so the
            // glyphs interleave. For example, with spacing 10 at tick 23, glyph 211 falls at 3, 13
            // and so on, and glyph 213 at 8, 18 and so on.
            int along = Game2.tick % spacing;
            while (along < length) {
                GlyphRenderer.drawGlyph(graphics, 211, screenX + FixedMath.toInt(Audio.dirX * along), screenY + FixedMath.toInt(Audio.dirY * along), 3);
                along += spacing;
            }
            int spacing2 = Display2.imageHeight(211);
            along = (Game2.tick + spacing2 / 2) % spacing2;
            while (along < length) {
                GlyphRenderer.drawGlyph(graphics, 213, screenX + FixedMath.toInt(Audio.dirX * along), screenY + FixedMath.toInt(Audio.dirY * along), 3);
                along += spacing2;
            }
            // End caps are drawn at both ends of the chain.
            GlyphRenderer.drawGlyph(graphics, 213, screenX, screenY, 3);
            GlyphRenderer.drawGlyph(graphics, 213, screenX + FixedMath.toInt(Audio.dirX * length), screenY + FixedMath.toInt(Audio.dirY * length), 3);
            // Refreshes Vectors so the signs below follow the current direction.
            Vectors.setDirection(Audio.dirX, Audio.dirY);
            int leftX = screenX + FixedMath.toInt(0);
            int leftY = screenY + FixedMath.toInt(0);
            int leftEndX = screenX + FixedMath.toInt(Audio.dirX * length) + FixedMath.toInt(0);
            int leftEndY = screenY + FixedMath.toInt(Audio.dirY * length) + FixedMath.toInt(0);
            int rightX = screenX - FixedMath.toInt(0);
            int rightY = screenY - FixedMath.toInt(0);
            int rightEndX = screenX + FixedMath.toInt(Audio.dirX * length) - FixedMath.toInt(0);
            int rightEndY = screenY + FixedMath.toInt(Audio.dirY * length) - FixedMath.toInt(0);
            int signX = 1;
            int signY = 1;
            if (Vectors.dirX < 0) {
                signX = -1;
            }
            if (Vectors.dirY < 0) {
                signY = -1;
            }
            int line = 0;
            // One line is drawn per colorTable entry, each one pixel further out on both sides.
            while (line < Tables.colorTable.length) {
                graphics.setColor(Tables.colorTable[line]);
                if (Math.abs(Audio.dirX) > Math.abs(Audio.dirY)) {
                    GlyphRenderer.drawLine(graphics, leftX, leftY + line * signY, leftEndX, leftEndY + line * signY);
                    GlyphRenderer.drawLine(graphics, rightX, rightY - line * signY, rightEndX, rightEndY - line * signY);
                } else {
                    GlyphRenderer.drawLine(graphics, leftX + line * signX, leftY, leftEndX + line * signX, leftEndY);
                    GlyphRenderer.drawLine(graphics, rightX - line * signX, rightY, rightEndX - line * signX, rightEndY);
                }
                ++line;
            }
            return;
        }
    }

    /**
     * With bl set, only base layer 0 is drawn, and the type sprite and timer layers are skipped.
     */
    private static void drawUnit(Graphics graphics, int offsetX, int offsetY, boolean bl) {
        int angle = Audio.angle + 102942 - 25735;
        // Color 15 is used for slow, any aimStyle, or no base color. Boost or stun colors by unit
        // type; otherwise the base color is used.
        int color = Audio.slowTimer > 0 || Audio.aimStyle > 0 || Audio.baseColor == -1 ? 15 : (Audio.boostTimer > 0 || Audio.stunTimer > 0 ? SceneRenderer2.colorTable2[Audio.unitType] : SceneRenderer2.colorTable2[Audio.baseColor]);
        graphics.setColor(color);
        // The cell sits 10 fixed-point units behind the unit, opposite its direction.
        int fixedX = (Audio.getX() + offsetX << 14) + Audio.dirX * -10;
        int fixedY = (Audio.getY() + offsetY << 14) + Audio.dirY * -10;
        // States 8 and 9 always draw a plain square. Otherwise the Layout flags choose the cell
        // style, and if no branch matches, no cell is drawn.
        if (Game2.state == 8 || Game2.state == 9) {
            graphics.fillRect(FixedMath.toInt(fixedX) - 4, FixedMath.toInt(fixedY) - 4, 8, 8);
        } else {
            int cellX = FixedMath.toInt(fixedX) - 4;
            int cellY = FixedMath.toInt(fixedY) - 4;
            if (Layout.hasWall() && Layout.isLeft()) {
                graphics.fillRect(cellX, cellY, 8, 8);
            } else if (Layout.hasWall() && Layout.isRight()) {
                if (Effects.wide) {
                    Layout.drawCell(graphics, cellX, cellY, 2);
                } else {
                    Layout.drawCell(graphics, cellX, cellY, 4);
                }
            } else if (Layout.hasFloor() && Layout.isLeft()) {
                if (Effects.wide) {
                    Layout.drawCell(graphics, cellX, cellY, 2);
                } else {
                    Layout.drawCell(graphics, cellX, cellY, 4);
                }
            } else if (Layout.hasFloor() && Layout.isRight()) {
                graphics.fillRect(cellX, cellY, 8, 8);
            } else if (Layout.hasCeiling() && Layout.isLeft()) {
                if (Effects.wide) {
                    Layout.drawCell(graphics, cellX, cellY, 2);
                } else {
                    Layout.drawCell(graphics, cellX, cellY, 4);
                }
            } else if (Layout.hasCeiling() && Layout.isRight()) {
                graphics.fillRect(cellX, cellY, 8, 8);
            }
        }
        int unitX = Audio.getX();
        int unitY = Audio.getY();
        if (Display2.displayW > Display2.displayH && Effects.wide) {
            // A landscape wide display turns the sprite by half of 102942, the full-turn value
            // PathTrail wraps angles with.
            angle = (angle + 51471) % 102942;
        }
        if (bl) {
            Layers.drawLayer(graphics, 0, MapRenderer.tileImages, unitX + offsetX, unitY + offsetY, angle);
        } else {
            if (Audio.boostTimer > 0) {
                Layers.drawLayer(graphics, 1, MapRenderer.spriteImages, unitX + offsetX, unitY + offsetY, angle);
            } else if (Audio.stunTimer > 0) {
                Layers.drawLayer(graphics, 3, MapRenderer.effectImages, unitX + offsetX, unitY + offsetY, angle);
            } else if (Audio.slowTimer > 0) {
                Layers.drawLayer(graphics, 2, MapRenderer.iconImages, unitX + offsetX, unitY + offsetY, angle);
            } else {
                Layers.drawLayer(graphics, 0, MapRenderer.tileImages, unitX + offsetX, unitY + offsetY, angle);
            }
            int headingAngle = Layers.layerOffset(0, angle) + 25735;
            // The type sprite is drawn only for a set unit type with no boost, stun or slow
            // running.
            if (Audio.unitType != -1 && Audio.boostTimer <= 0 && Audio.stunTimer <= 0 && Audio.slowTimer <= 0) {
                if (Display2.displayW > Display2.displayH && Effects.wide) {
                    headingAngle = (headingAngle + 51471) % 102942;
                }
                int cos = FixedMath.cos(headingAngle);
                int sin = FixedMath.sin(headingAngle);
                int type = Audio.unitType;
                int frame = 0;
                // Animation frames 0..7 cycle only while aiming; otherwise frame 0 is shown.
                if (Audio.aimTimer > 0) {
                    frame = Game2.tick % 8;
                }
                int drawX = FixedMath.toInt(((Audio.getX() + offsetX) << 14) + cos * 12);
                int drawY = FixedMath.toInt(((Audio.getY() + offsetY) << 14) + sin * 12);
                // Directions 9..15 reuse column 16 - direction, drawn mirrored; direction 11, for
                // example, uses column 5. That gives 9 columns of 8 frames, the 72 sprites per
                // type.
                int direction = PathTrail.quantizeAngle(Audio.angle);
                boolean mirrored = direction > 8;
                int column = mirrored ? 16 - direction : direction;
                Image image = Sprites.frames[type * 72 + ((column << 3) + frame)];
                if (Audio.aimStyle <= 0) {
                    if (mirrored) {
                        GlyphRenderer.drawImage(graphics, image, drawX - 7, drawY - 7);
                    } else {
                        GlyphRenderer.drawImage(graphics, image, drawX - 7, drawY - 7, 20);
                    }
                } else if (Audio.aimStyle == 1) {
                    MapRenderer.drawValueIcon(graphics, drawX - FixedMath.toInt(Audio.dirX << 1), drawY - FixedMath.toInt(Audio.dirY << 1), 167, Audio.unitType);
                } else if (Audio.aimStyle == 2) {
                    MapRenderer.drawValueIcon(graphics, drawX - FixedMath.toInt(Audio.dirX << 2), drawY - FixedMath.toInt(Audio.dirY << 2), 246, Audio.unitType);
                }
            }
        }
        if (Audio.markerTimer > 0) {
            GlyphRenderer.drawGlyph(graphics, 422, SceneRenderer2.getHeadX() + offsetX, SceneRenderer2.getHeadY() + offsetY, 3);
            GlyphRenderer.drawGlyph(graphics, 422, SceneRenderer2.getTailX() + offsetX, SceneRenderer2.getTailY() + offsetY, 3);
        }
    }

    /**
     * Draws up to 30 dots spaced 11 apart, starting 27 from the unit. With maxDistance 100, dots
     * appear at 27, 38 and so on up to 93, then 104 stops the loop.
     */
    private static void drawAimDots(Graphics graphics, int offsetX, int offsetY, int maxDistance, boolean animate) {
        int phase = Game2.tick / 2 % 10;
        int distance = 27;
        // An unset unit type draws no dots.
        if (Audio.unitType == -1) {
            return;
        }
        int glyph = SceneRenderer2.sizeTable[Audio.unitType];
        int size = Display2.imageWidth(glyph);
        int frames = Display2.imageHeight(glyph) / size;
        for (int i = 0; i < 30; ++i) {
            int frameOffset = 0;
            int frame;
            // A wave moves through the dots as phase runs 0..9. Each dot shows frame (i + frames -
            // phase) % 10 when that lies in 1..frames-1, and frame 0 otherwise.
            if (animate && (frame = (i + frames - phase) % 10) > 0 && frame < frames) {
                frameOffset = frame * size;
            }
            int dotX = Audio.posX + offsetX + FixedMath.toInt(Audio.dirX * distance) - size / 2;
            int dotY = Audio.posY + offsetY + FixedMath.toInt(Audio.dirY * distance) - size / 2;
            GlyphRenderer.fillBox(graphics, dotX, dotY, size, size);
            GlyphRenderer.drawGlyph(graphics, glyph, dotX - frameOffset, dotY, 20);
            int maxX = Display2.width;
            int maxY = Display2.height;
            // A landscape display swaps the bounds.
            if (Display2.displayW > Display2.displayH) {
                maxX = Display2.height;
                maxY = Display2.width;
            }
            // This check runs after drawing, so the first dot beyond the bounds is still drawn.
            if (dotX < -size || dotY < -size || dotX > maxX + size || dotY > maxY + size) {
                break;
            }
            distance += 11;
            if (distance > maxDistance) {
                break;
            }
        }
        graphics.setClip(0, 0, Display2.width, Display2.height);
    }

    /**
     * The head point is 7 along Vectors' direction and 2 back along the aim; the tail point
     * mirrors it across the aim line, also 2 back.
     */
    private static int getHeadX() {
        Vectors.setDirection(Audio.dirX, Audio.dirY);
        return Audio.getX() + FixedMath.toInt(Vectors.dirX * 7 + Audio.dirX * -2);
    }

    private static int getHeadY() {
        Vectors.setDirection(Audio.dirX, Audio.dirY);
        return Audio.getY() + FixedMath.toInt(Vectors.dirY * 7 + Audio.dirY * -2);
    }

    private static int getTailX() {
        Vectors.setDirection(Audio.dirX, Audio.dirY);
        return Audio.getX() - FixedMath.toInt(Vectors.dirX * 7 - Audio.dirX * -2);
    }

    private static int getTailY() {
        Vectors.setDirection(Audio.dirX, Audio.dirY);
        return Audio.getY() - FixedMath.toInt(Vectors.dirY * 7 - Audio.dirY * -2);
    }

}
