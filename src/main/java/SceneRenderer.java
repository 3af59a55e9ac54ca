/*
 * Draws the game scene each frame and holds the static render state that other classes read and
 * write. paintScene layers the background, slot overlays, units split into a back and a front
 * pass, lane cells, the banner with its energy icons, particles and markers, then the status bar
 * and score. Modes 7, 8 and 9 add or substitute fade and transition screens. resetArrays clears
 * the shared state for a new level, and loadImages loads four image groups in stages gated by
 * BusyFlag. onEnter and onExit start and stop scheduler 16 behind the same stage-1 gate.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SceneRenderer implements IdTables, GameInterface, Updatable {

    /**
     * Set by computeOffsets from an entity's averaged position; 0 when that entity has no samples.
     */
    static int cameraOriginX;
    static int cameraOriginY;
    static boolean layersLoaded = false;
    private static boolean loadIdleStarted = false;
    static StringBuffer textBuffer = new StringBuffer(32);
    public static final int[] scratchPos = new int[2];
    static Image[] backgroundImages;
    static Image[] unitImages;
    static Image[] itemImages;
    static Image[] effectImages;
    /**
     * Two values per lane cell (2 lanes × 28 columns), read at cell << 1 for x and (cell << 1) + 1
     * for y and converted with MathUtil.toInt before drawing.
     */
    static int[] cellPositions = new int[112];
    static int[] rowOffsets = new int[2];
    /**
     * One value per lane cell; -1 marks a cell that paintScene skips.
     */
    static int[] cellDistances = new int[56];
    /**
     * First column drawn in each lane; columns before it are never drawn.
     */
    static int[] rowStarts = new int[2];
    /**
     * Frame index into the seven-frame strip of sprite 72 for each lane cell.
     */
    static int[] cellCounts = new int[56];
    static int[] rowSpans = new int[2];
    static boolean[] rowDirty = new boolean[2];
    /**
     * Six ints per slot for 32 slots (2 lanes × 16 columns): offset 0 is x, 1 is y, 3 picks the
     * frame as 4 minus its value, 4 is the entity type, and 5 must be positive for the slot to be
     * drawn.
     */
    static int[] slotData = new int[192];
    private static boolean[] flagsB = new boolean[2];
    static int[] delays = new int[32];
    static int[] values = new int[32];
    private static boolean[] activeFlags = new boolean[32];
    /**
     * While scrollOffset is positive, paintScene lowers scrollVelocity by 16384 each frame down to
     * -409600 and adds it to scrollOffset; from zero velocity the floor is reached after 25
     * frames.
     */
    static int scrollOffset;
    static int scrollTarget;
    static int scrollVelocity;
    static int shakeTimer;
    private static int effectX;
    private static int effectY;
    private static int effectTimer;
    private static int effectType;
    /**
     * Its length minus one is the starting value of effectTimer in startEffect.
     */
    static int[] noSlots = new int[0];
    /**
     * Indexed by the entity's animation frame in paintUnitIcon; only index 9 holds a non-negative
     * value, so frames 0 to 8 never count as blocked.
     */
    private static int[] blockedTable = new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, 0};

    static void setReady() {
        layersLoaded = true;
    }

    /**
     * Returns every shared array and counter to zero, or false, so that nothing from an earlier
     * level leaks into the next draw.
     */
    static void resetArrays() {
        ByteUtil.fillInt(cellPositions, 0);
        ByteUtil.fillInt(rowOffsets, 0);
        ByteUtil.fillInt(cellDistances, 0);
        ByteUtil.fillInt(rowStarts, 0);
        ByteUtil.fillInt(cellCounts, 0);
        ByteUtil.fillInt(rowSpans, 0);
        ByteUtil.clearBooleans(rowDirty, false);

        for (int row = 0; row < 2; row++) {
            for (int col = 0; col < 16; col++) {
                ByteUtil.fillInt(slotData, 0);
            }
        }

        ByteUtil.clearBooleans(flagsB, false);
        ByteUtil.fillInt(delays, 0);
        ByteUtil.fillInt(values, 0);
        ByteUtil.clearBooleans(activeFlags, false);
        scrollOffset = 0;
        scrollTarget = 0;
        scrollVelocity = 0;
        shakeTimer = 0;
        effectX = 0;
        effectY = 0;
        effectTimer = 0;
        effectType = 0;
    }

    // Looks up the current frame's entry in the table that belongs to the active layout.
    static int getOffsetX() {
        short symbol = (short) "".charAt(GameClock.frameIndex);
        // Only the medium-landscape and large-landscape layouts search for an X entry; every other
        // layout, and any search that finds no match, yields 0.
        if ((!DrawUtil.isSmallScreen() || !DrawUtil.isPortrait()) && (!DrawUtil.isSmallScreen() || !DrawUtil.isLandscape()) && (!DrawUtil.isMediumScreen() || !DrawUtil.isPortrait())) {
            if (DrawUtil.isMediumScreen() && DrawUtil.isLandscape()) {
                for (int i = 0; i < "".length(); i++) {
                    if ("".charAt(i) == symbol) {
                        return (short) "".charAt(i);
                    }
                }
            } else if ((!DrawUtil.isLargeScreen() || !DrawUtil.isPortrait()) && DrawUtil.isLargeScreen() && DrawUtil.isLandscape()) {
                for (int i = 0; i < "".length(); i++) {
                    if ("".charAt(i) == symbol) {
                        return (short) "".charAt(i);
                    }
                }
            }
        }

        return 0;
    }

    // Looks up the current frame's entry in the table that belongs to the active layout.
    static int getOffsetY() {
        short symbol = (short) "".charAt(GameClock.frameIndex);
        // Only the small-portrait and large-portrait layouts search for a Y entry; all other
        // layouts, and a failed search, return 0.
        if (DrawUtil.isSmallScreen() && DrawUtil.isPortrait()) {
            for (int i = 0; i < "".length(); i++) {
                if ("".charAt(i) == symbol) {
                    return (short) "".charAt(i);
                }
            }
        } else if ((!DrawUtil.isSmallScreen() || !DrawUtil.isLandscape()) && (!DrawUtil.isMediumScreen() || !DrawUtil.isPortrait()) && (!DrawUtil.isMediumScreen() || !DrawUtil.isLandscape()) && DrawUtil.isLargeScreen() && DrawUtil.isPortrait()) {
            for (int i = 0; i < "".length(); i++) {
                if ("".charAt(i) == symbol) {
                    return (short) "".charAt(i);
                }
            }
        }

        return 0;
    }

    static void paintScene(Graphics graphics) {
        // Both offsets are computed once and passed to every layer, so the world moves as one
        // piece.
        int offsetX = getOffsetX();
        int offsetY = getOffsetY();
        // The world pass is skipped while a level loads and in modes 8 and 9, which draw their own
        // screens further down.
        if (!LevelLoader2.loading && GameClock.mode != 8 && GameClock.mode != 9) {
            // A wide view draws the background with its axes swapped
            if (Screen.viewWidth > Screen.viewHeight) {
                int backgroundX = offsetY;
                int backgroundY = offsetX;
                // In large or medium portrait the swapped X is negated; in other wide layouts the
                // swapped Y is negated instead, and only while the banner is visible.
                if (DrawUtil.isLargeScreen() && DrawUtil.isPortrait()) {
                    Screen.drawImage(graphics, LevelLoader2.scratchImage, -backgroundX, backgroundY, 20);
                } else if (DrawUtil.isMediumScreen() && DrawUtil.isPortrait()) {
                    Screen.drawImage(graphics, LevelLoader2.scratchImage, -backgroundX, backgroundY, 20);
                } else {
                    if (GameState2.visible) {
                        backgroundY = -backgroundY;
                    }
                    Screen.drawImage(graphics, LevelLoader2.scratchImage, backgroundX, backgroundY, 20);
                }
            } else {
                Screen.drawImage(graphics, LevelLoader2.scratchImage, offsetX, offsetY, 20);
            }
            MarkerLayer.paintSlots(graphics, offsetX, offsetY);
            HudLayer.drawLayer(graphics, 0, offsetX, offsetY);

            int entity;
            for (entity = 0; entity < 150; entity++) {
                if (Entities.active[entity] && (Entities.posX[entity] == Integer.MIN_VALUE || Entities.posY[entity] == Integer.MIN_VALUE)) {
                    Entities.clearFlag(entity, 4096);
                }
            }

            // The order sets the depth: back overlay and back units (sides 1 to 4) come first,
            // then sections 6 and 8, then the front overlay, the drag indicator and front units
            // (side 0).
            paintOverlay(graphics, offsetX, offsetY, false);
            paintUnitLayer(graphics, offsetX, offsetY, false);
            LevelLoader2.drawSection(graphics, 6, offsetX, offsetY, true);
            LevelLoader2.drawSection(graphics, 8, offsetX, offsetY, true);
            paintOverlay(graphics, offsetX, offsetY, true);

            for (entity = 0; entity < 150; entity++) {
                if (Entities.active[entity]) {
                    int type = Entities.typeIds[entity];
                    if (Entities.health[entity] > 0 && !EntityTypes.isStatic(type) && !EntityTypes.isNeutral(type) && !EntityTypes.isHidden(type)) {
                        int entityX = offsetX + Entities.posX[entity];
                        int entityY = offsetY + Entities.posY[entity];
                        graphics.setClip(0, 0, Screen.screenWidth, Screen.screenHeight);
                        // While the selected entity is dragged, a four-frame indicator is drawn
                        // shifted along the normalized cursor-to-entity direction scaled by 6. The
                        // strip is clipped to one frame and drawn moved left by frame × width:
                        // frame 2 of a 20-wide strip draws at drawX - 40.
                        if (CursorState.selectedEntity == entity && CursorState.dragTime > 0) {
                            Vector2.normalize((entityX - (CursorState.x + offsetX)) << 14, (entityY - (CursorState.y + offsetY)) << 14);
                            int shiftX = MathUtil.toInt(Vector2.x * 6);
                            int shiftY = MathUtil.toInt(Vector2.y * 6);
                            int frameHeight = Screen.spriteHeight(344);
                            int frameWidth = Screen.spriteWidth(344) / 4;
                            int drawX = entityX - frameWidth / 2 - shiftX;
                            int drawY = entityY - frameHeight / 2 - shiftY;
                            int frameOffset = GameState.cycleFrame(4, GameClock.tick) * frameWidth;
                            SpriteDraw.clipTo(graphics, drawX, drawY, frameWidth, frameHeight);
                            SpriteDraw.drawSprite(graphics, 344, drawX - frameOffset, drawY, 20);
                        }
                    }
                }
            }

            paintUnitLayer(graphics, offsetX, offsetY, true);
            // Lane cells appear only in mode 0, and the caller's clip is restored once every lane
            // has been drawn.
            if (GameClock.mode == 0) {
                int laneClipX = graphics.getClipX();
                int laneClipY = graphics.getClipY();
                int laneClipWidth = graphics.getClipWidth();
                int laneClipHeight = graphics.getClipHeight();

                for (int lane = 0; lane < EntityTypes.laneCount; lane++) {
                    for (int column = rowStarts[lane]; column < 28; column++) {
                        // Cells are stored row-major with 28 columns per lane, so lane 1, column 3
                        // is cell 31.
                        int cell = lane * 28 + column;
                        graphics.setClip(0, 0, Screen.viewWidth, Screen.viewHeight);
                        if (cellDistances[cell] != -1 && !EntityTypes.isHidden(EntityTypes.typeFor(0, cellDistances[cell]))) {
                            int cellX = MathUtil.toInt(cellPositions[cell << 1]) + offsetX;
                            int cellY = MathUtil.toInt(cellPositions[(cell << 1) + 1]) + offsetY;
                            int count = cellCounts[cell];
                            int frameWidth = Screen.spriteWidth(72) / 7;
                            int frameHeight = Screen.spriteHeight(72);
                            SpriteDraw.setClipRect(graphics, cellX - frameWidth / 2, cellY - frameHeight / 2, frameWidth, frameHeight);
                            SpriteDraw.drawSprite(graphics, 72, cellX - frameWidth / 2 - count * frameWidth, cellY - frameHeight / 2, 20);
                        }
                    }
                }

                graphics.setClip(laneClipX, laneClipY, laneClipWidth, laneClipHeight);
            }

            graphics.setClip(0, 0, Screen.viewWidth, Screen.viewHeight);
            MenuLayer.draw(graphics, offsetX, offsetY);
            SpriteManager.draw(graphics, offsetX, offsetY);
            EffectLayer.draw(graphics, offsetX, offsetY);
            if (GameState2.visible) {
                int bannerX = MathUtil.toInt(GameState2.x);
                int bannerY = MathUtil.toInt(GameState2.y);
                BannerLayer.draw(graphics, bannerX, bannerY, offsetX, offsetY);
                int iconWidth = IconDraw.iconWidth(28);
                int iconHeight = IconDraw.iconHeight(28);
                // Five icons stand in a row centred on the banner; iconX starts at the centre of
                // the rightmost icon and steps left.
                int rowWidth = iconWidth * 5;
                int spriteHeight = Screen.spriteHeight(GameState2.spriteId());
                int iconX = bannerX - rowWidth / 2 + (iconWidth << 2) + iconWidth / 2;
                int iconY = bannerY - spriteHeight - iconHeight;
                // Each icon holds four units of energy / 5. Frame 0 is full, frame 4 is empty, and
                // a partial icon uses frame 4 - remaining. For energy 55, remaining is 11: the two
                // right icons are full, the middle one shows frame 1 and the two left ones are
                // empty.
                int remaining = GameState2.energy / 5;

                for (int icon = 0; icon < 5; icon++) {
                    if (remaining >= 4) {
                        IconDraw.drawFrame(graphics, 28, iconX + offsetX, iconY + offsetY, 0);
                        remaining -= 4;
                    } else if (remaining > 0) {
                        IconDraw.drawFrame(graphics, 28, iconX + offsetX, iconY + offsetY, 4 - remaining);
                        remaining -= remaining;
                    } else {
                        IconDraw.drawFrame(graphics, 28, iconX + offsetX, iconY + offsetY, 4);
                    }

                    iconX -= iconWidth;
                }

                graphics.setClip(0, 0, Screen.viewWidth, Screen.viewHeight);
                short frameCount = (short) "".charAt(GameState2.kind);
                int particleWidth = Screen.spriteWidth(GameState2.particleSprite) / frameCount;
                int particleHeight = Screen.spriteHeight(GameState2.particleSprite);
                int halfWidth = particleWidth / 2;
                int halfHeight = particleHeight / 2;

                // Particles take six ints each: a non-zero slot 0 marks it live, 1 and 2 are its
                // position, and 3 is a frame counter taken modulo frameCount.
                for (int particle = 0; particle < GameState2.particles.length; particle += 6) {
                    if (GameState2.particles[particle] != 0) {
                        int frameOffset = GameState2.particles[particle + 3] % frameCount * particleWidth;
                        int particleX = MathUtil.toInt(GameState2.particles[particle + 1]) + offsetX;
                        int particleY = MathUtil.toInt(GameState2.particles[particle + 2]) + offsetY;
                        int drawX = particleX - halfWidth;
                        int drawY = particleY - halfHeight;
                        SpriteDraw.clipTo(graphics, drawX, drawY, particleWidth, particleHeight);
                        SpriteDraw.drawSprite(graphics, GameState2.particleSprite, drawX - frameOffset, drawY, 20);
                    }
                }

                if ("".charAt(GameState2.markerKind()) == 4) {
                    for (int marker = 0; marker < GameState2.markerActive.length; marker++) {
                        if (GameState2.markerActive[marker]) {
                            int markerX = GameState2.markerX[marker];
                            int markerY = GameState2.markerY[marker];
                            // Markers age through frames 2, 1 and 0, changing after ages 12 and
                            // 24.
                            if (GameState2.markerAge[marker] <= 12) {
                                IconDraw.drawFrame(graphics, 34, markerX + offsetX, markerY + offsetY, 2);
                            } else if (GameState2.markerAge[marker] <= 24) {
                                IconDraw.drawFrame(graphics, 34, markerX + offsetX, markerY + offsetY, 1);
                            } else {
                                IconDraw.drawFrame(graphics, 34, markerX + offsetX, markerY + offsetY, 0);
                            }
                        }
                    }
                }
            }

            HudLayer.drawLayer(graphics, 1, offsetX, offsetY);
            LevelLoader2.drawSection(graphics, 5, offsetX, offsetY, false);
            PanelLayer.draw(graphics, offsetX, offsetY);
            if (scrollOffset > 0) {
                scrollVelocity = Math.max(scrollVelocity - 16384, -409600);
                scrollOffset += scrollVelocity;
                // The projected position goes into scratchPos, and the shake timer counts down to
                // zero but never below it.
                EntityTypes.project(scrollTarget, scrollOffset, 0, scratchPos);
                shakeTimer = Math.max(shakeTimer - 1, 0);
            }

            // The effect is only advanced while its timer is positive, one step per frame.
            if (effectTimer > 0) {
                EntityTypes.project(effectY, effectX, 0, scratchPos);
                --effectTimer;
            }

            MessageLayer.draw(graphics);
            // The caller's clip is saved here and restored at the end, because the status bar
            // below sets several nested clips.
            int outerClipX = graphics.getClipX();
            int outerClipY = graphics.getClipY();
            int outerClipWidth = graphics.getClipWidth();
            int outerClipHeight = graphics.getClipHeight();
            DrawUtil.setClip(graphics, 0, 0, Screen.viewWidth, Screen.viewHeight);
            int barClipX = graphics.getClipX();
            int barClipY = graphics.getClipY();
            int barClipWidth = graphics.getClipWidth();
            int barClipHeight = graphics.getClipHeight();
            DrawUtil.setClip(graphics, StatusBar.x, 0, StatusBar.width(), StatusBar.height());
            int tiledWidth = StatusBar.rightEdge() - StatusBar.leftWidth();
            DrawUtil.drawTiled(graphics, 405, StatusBar.leftWidth(), 0, tiledWidth, 20, true);
            DrawUtil.drawSprite(graphics, 19, StatusBar.x + StatusBar.width() / 2, 4, 17);
            // The fill sprite 209 shows only StatusBar.progress pixels, measured from the inner
            // edge past the left cap sprite 30.
            DrawUtil.setClip(graphics, StatusBar.x + DrawUtil.spriteWidth(30), 4, StatusBar.progress, StatusBar.height());
            DrawUtil.drawSprite(graphics, 209, StatusBar.x + StatusBar.width() / 2, 4, 17);
            // While flashing, stripes alternating between sprites 481 and 482 cover the inner bar
            // width plus one extra stripe. Each stripe is clipped to one frame and shifted by
            // phase × stripeWidth, so the pattern runs through its ten frames every ten ticks.
            if (StatusBar.flashing) {
                int phase = GameClock.tick % 10;
                int stripeWidth = DrawUtil.spriteWidth(481) / 10;
                int stripeHeight = DrawUtil.spriteHeight(481);
                int scroll = phase * stripeWidth;
                int stripeCount = (StatusBar.width() - DrawUtil.spriteWidth(30) - DrawUtil.spriteWidth(456)) / stripeWidth + 1;
                int stripeX = StatusBar.x + DrawUtil.spriteWidth(30);

                for (int stripe = 0; stripe < stripeCount; stripe++) {
                    DrawUtil.setClip(graphics, stripeX + stripe * stripeWidth, 4, stripeWidth, stripeHeight);
                    int stripeSprite;
                    if (stripe % 2 == 0) {
                        stripeSprite = 481;
                    } else {
                        stripeSprite = 482;
                    }

                    DrawUtil.drawSprite(graphics, stripeSprite, stripeX - scroll + stripe * stripeWidth, 4, 20);
                }
            }
            DrawUtil.setClip(graphics, StatusBar.x, 0, StatusBar.width(), StatusBar.height());
            // Caps and labels are drawn after the fill and stripes so that they sit on top of
            // them.
            DrawUtil.drawSprite(graphics, 391, StatusBar.x + DrawUtil.spriteWidth(30) + StatusBar.labelOffset, 3, 20);
            DrawUtil.drawSprite(graphics, 477, StatusBar.rightX - DrawUtil.spriteWidth(456) + StatusBar.iconOffset, 0, 24);
            if (StatusBar.progress > 0) {
                DrawUtil.drawSprite(graphics, 57, StatusBar.markerX, 4, 17);
            }
            DrawUtil.drawSprite(graphics, 71, StatusBar.x + DrawUtil.spriteWidth(30) - 11, 0, 20);
            DrawUtil.drawSprite(graphics, 30, StatusBar.x, 0, 20);
            DrawUtil.drawSprite(graphics, 154, StatusBar.rightX - DrawUtil.spriteWidth(456) + 8, 0, 24);
            DrawUtil.drawSprite(graphics, 456, StatusBar.rightX, 0, 24);
            DrawUtil.setClip(graphics, barClipX, barClipY, barClipWidth, barClipHeight);
            int leftClipX = graphics.getClipX();
            int leftClipY = graphics.getClipY();
            int leftClipWidth = graphics.getClipWidth();
            int leftClipHeight = graphics.getClipHeight();
            // The left panel is built from sprite 480, five copies of sprite 517 and the end piece
            // 34, each placed right after the previous one.
            DrawUtil.setClip(graphics, 0, 0, StatusBar.leftWidth(), StatusBar.height());
            int panelX = 0;
            DrawUtil.drawSprite(graphics, 480, panelX, 0, 20);
            panelX += DrawUtil.spriteWidth(480);

            for (int piece = 0; piece < 5; piece++) {
                DrawUtil.drawSprite(graphics, 517, panelX, 0, 20);
                panelX += DrawUtil.spriteWidth(517);
            }

            DrawUtil.drawSprite(graphics, 34, panelX, 0, 20);
            DrawUtil.setClip(graphics, leftClipX, leftClipY, leftClipWidth, leftClipHeight);
            int score = GameStats.score;
            // Scores above seven digits are not drawn. Digits are walked from the last character
            // and the rightmost of seven slots leftward, and the loop stops when either runs out.
            if (score <= 9999999) {
                DrawUtil.setClip(graphics, 0, 0, Screen.viewWidth, Screen.viewHeight);
                StatusBar.textBuffer.setLength(0);
                StatusBar.textBuffer.append(String.valueOf(score));
                int charIndex = StatusBar.textBuffer.length() - 1;

                for (int digit = 6; digit >= 0 && charIndex >= 0; --charIndex) {
                    char digitX = "".charAt(digit << 1);
                    StatusBar.textBuffer.charAt(charIndex);
                    DrawUtil.setClip(graphics, digitX, 2, 11, 16);
                    // Each digit slot clips to 11 × 16 and draws sprite 476 twice, the second copy
                    // one sprite height lower, at that slot's vertical offset.
                    DrawUtil.drawSprite(graphics, 476, digitX, StatusBar.digitOffsets[digit], 20);
                    DrawUtil.drawSprite(graphics, 476, digitX, StatusBar.digitOffsets[digit] + Screen.spriteHeight(476), 20);
                    --digit;
                }
            }

            DrawUtil.setClip(graphics, outerClipX, outerClipY, outerClipWidth, outerClipHeight);
        }

        if (GameClock.mode == 7) {
            // Mode 7 steps backward through the fade images, one every 5 ticks, and holds at image
            // 0. With 6 images at tick 12 it shows image 3.
            int frame = Math.max(0, OverlayRenderer.alphaImages.length - 1 - GameClock.tick / 5);
            DrawUtil.setClip(graphics, 0, 0, DrawUtil.width, DrawUtil.height);
            DrawUtil.drawScaledImage(graphics, OverlayRenderer.alphaImages[frame], 0, 0, DrawUtil.width, DrawUtil.height);
        } else if (GameClock.mode == 8) {
            // Mode 8 recentres the cursor and steps forward through the fade images, holding at
            // the last one.
            CursorState.reset();
            CursorState.x = Screen.centerX;
            CursorState.y = Screen.centerY;
            MenuLayer.draw(graphics, 0, 0);
            int frame = Math.min(GameClock.tick / 5, OverlayRenderer.alphaImages.length - 1);
            DrawUtil.drawScaledImage(graphics, OverlayRenderer.alphaImages[frame], 0, 0, DrawUtil.width, DrawUtil.height);
        } else if (GameClock.mode == 9) {
            // Mode 9 clears the screen to black, keeps the cursor centred and spawns a particle
            // burst at the centre every fifth tick.
            graphics.setColor(0);
            graphics.fillRect(0, 0, Screen.screenWidth, Screen.screenHeight);
            CursorState.reset();
            CursorState.x = Screen.centerX;
            CursorState.y = Screen.centerY;
            if (GameClock.tick % 5 == 0) {
                ParticleLayer.spawn(3, Screen.centerX, Screen.centerY, 28, 4, 2, 8);
            }

            HudLayer.drawLayer(graphics, 1, 0, 0);
            MessageLayer.draw(graphics);
            MenuLayer.draw(graphics, 0, 0);
        }
    }

    /**
     * Stores the effect's position and type for paintScene, which projects them while effectTimer
     * counts down.
     */
    static void startEffect(int x, int y, int type) {
        effectX = x;
        effectY = y;
        effectTimer = noSlots.length - 1;
        effectType = type;
    }

    /**
     * Averages the entity's summed position over its sample count, scales it with
     * MathUtil.fixedMul and converts the result to integers. Both origins stay 0 when there are no
     * samples, which also avoids dividing by zero.
     */
    static void computeOffsets(int entity) {
        cameraOriginX = 0;
        cameraOriginY = 0;
        if (Entities.sampleCounts[entity] > 0) {
            cameraOriginX = MathUtil.fixedMul(MathUtil.fixedDiv(Entities.totalX[entity], Entities.sampleCounts[entity]), 294912);
            cameraOriginY = MathUtil.fixedMul(MathUtil.fixedDiv(Entities.totalY[entity], Entities.sampleCounts[entity]), 294912);
            cameraOriginX = MathUtil.toInt(cameraOriginX);
            cameraOriginY = MathUtil.toInt(cameraOriginY);
        }
    }

    /**
     * First marks with flag 4096 each active, living entity on the requested side and clears the
     * flag on the rest. It then draws only the marked entities, in the order given by nextEntity,
     * clearing each flag after drawing so that no entity is drawn twice.
     */
    private static void paintUnitLayer(Graphics graphics, int cameraX, int cameraY, boolean front) {
        for (int entity = 0; entity < 150; entity++) {
            if (Entities.active[entity]) {
                boolean onSide = matchesSide(front, EntityTypes.sideOf(Entities.typeIds[entity]));
                if (Entities.health[entity] > 0 && onSide) {
                    Entities.setFlag(entity, 4096);
                } else {
                    Entities.clearFlag(entity, 4096);
                }
            }
        }

        // Walks the flagged entities in the order given by their y positions
        for (int entity = Entities.nextEntity(0); entity != -1; entity = Entities.nextEntity(Entities.posY[entity])) {
            int iconIndex = TowerAi.classifyFlags(Entities.statusFlags[entity]);
            int entityX = cameraX + Entities.posX[entity];
            int entityY = cameraY + Entities.posY[entity];
            // While hovering without dragging, every entity of the same kind and pairing as the
            // selection is shown with its animated button sprite. Its frames are square, with as
            // many frames as width / height, and it advances one frame every 3 ticks.
            if (CursorState.dragTime == 0 && CursorState.selectedEntity >= 0 && CursorState.hoverTime > 0 && Entities.kinds[entity] == Entities.kinds[CursorState.selectedEntity] && Entities.isPaired(entity) == Entities.isPaired(CursorState.selectedEntity)) {
                int kind = Entities.kinds[entity];
                int size = Screen.spriteHeight(buttonIds[kind]);
                int frameOffset = size * GameState.cycleFrame(Screen.spriteWidth(buttonIds[kind]) / size, GameClock.tick / 3);
                int drawX = entityX - size / 2;
                int drawY = entityY - size / 2;
                SpriteDraw.clipTo(graphics, drawX, drawY, size, size);
                SpriteDraw.drawSprite(graphics, buttonIds[kind], drawX - frameOffset, drawY, 20);
                if (iconIndex != -1) {
                    paintUnitIcon(graphics, entityX, entityY, entity, iconIndex);
                }
            } else {
                // In cursor mode 2 each unit shows a random kind, redrawn every fourth tick, in
                // place of its real one.
                if (CursorState.isModeActive(2)) {
                    if (GameClock.tick % 4 == 0) {
                        Entities.shownKinds[entity] = ByteUtil.randomBelow(FrameTable.frameCount);
                    }

                    paintFrameImage(graphics, entityX, entityY, Entities.shownKinds[entity], Entities.headings[entity], Entities.frameOffsets[entity]);
                } else {
                    paintFrameImage(graphics, entityX, entityY, Entities.kinds[entity], Entities.headings[entity], Entities.frameOffsets[entity]);
                }

                if (iconIndex != -1) {
                    paintUnitIcon(graphics, entityX, entityY, entity, iconIndex);
                }
            }

            Entities.clearFlag(entity, 4096);
        }

    }

    /**
     * The front pass takes only side 0 and the back pass only sides 1 to 4, so types on other
     * sides are drawn in neither pass.
     */
    private static boolean matchesSide(boolean front, int side) {
        return front && side == 0 || !front && side > 0 && side < 5;
    }

    private static void paintUnitIcon(Graphics graphics, int x, int y, int entity, int iconIndex) {
        // The icon shows for entities with flag 16384, or with flag 8192 at a blocked animation
        // frame.
        boolean blocked = Entities.hasFlag(entity, 8192) && blockedTable[StageLogic.getAnimFrame(entity)] >= 0;
        boolean hidden = false;
        if (Entities.hasFlag(entity, 16384) || blocked) {
            // If the entity is a tower target, the icon blinks with that target's cooldown; the
            // search stops at the first match.
            for (int target = 0; target < TowerAi.targetIds.length; target++) {
                if (TowerAi.targetIds[target] == entity) {
                    hidden = StageLogic.isBlinkPhase(TowerAi.cooldowns[target], 250);
                    break;
                }
            }

            if (!hidden) {
                IconDraw.draw(graphics, IdTables.levelIds[iconIndex], x, y);
            }
        }

    }

    /**
     * Folds 16 heading directions onto five stored images per kind plus a mirror flag.
     */
    private static void paintFrameImage(Graphics graphics, int x, int y, int kind, int heading, int frameOffset) {
        int direction = EntityTypes.directionIndex(heading);
        boolean mirrored = false;
        // For example, 0 to 4 stay as they are, 9 to 12 become 1 to 4, 5 to 8 become 3 to 0
        // mirrored, and 13 to 15 become 3 to 1 mirrored.
        if (direction > 12) {
            mirrored = true;
            direction = 16 - direction;
        } else if (direction > 8) {
            direction -= 8;
        } else if (direction > 4) {
            mirrored = true;
            direction = 16 - (direction + 8);
        }

        // Images are stored five per kind, and frameOffset is added on top of the folded
        // direction.
        Image image = FrameTable.images[kind * 5 + (direction + frameOffset)];
        int width = image.getWidth();
        int height = image.getHeight();
        int halfWidth = width >> 1;
        int halfHeight = height >> 1;
        int drawX = x - halfWidth;
        // The image is centred horizontally and sits 2 pixels below vertical centre.
        int drawY = y - (halfHeight - 2);
        if (mirrored) {
            SpriteDraw.clipTo(graphics, drawX, drawY, width, height);
            SpriteDraw.drawImageRegion(graphics, image, 0, 0, drawX, drawY, 20, 2);
        } else {
            SpriteDraw.clipTo(graphics, drawX, drawY, width, height);
            SpriteDraw.drawImage(graphics, image, drawX, drawY, 20);
        }

    }

    public static void onEnter() {
        // Sound 294 plays and scheduler 16 starts only when BusyFlag is at stage 1, and the stage
        // then advances so the start happens once.
        if (BusyFlag.atStage(1)) {
            SoundPlayer.play(294);
            Scheduler.start(16L);
            BusyFlag.advance();
        }

    }

    public static void onUpdate() {
        Scheduler.schedule(16L, 0, 50);
    }

    /**
     * Stops scheduler 16 under the same stage-1 gate as onEnter, then advances the stage.
     */
    public static void onExit() {
        if (BusyFlag.atStage(1)) {
            Scheduler.stop(16L);
            BusyFlag.advance();
        }

    }

    /**
     * Each image group loads only when BusyFlag is at its own stage, 2 to 5. This method advances
     * the stage only after the effects group.
     */
    static void loadImages() {
        if (BusyFlag.atStage(2)) {
            ImageLoader.init();
            Screen.spriteWidth(479);
            backgroundImages = ImageLoader.load(0, false);
        }

        if (BusyFlag.atStage(3)) {
            unitImages = ImageLoader.load(1, true);
        }

        if (BusyFlag.atStage(4)) {
            itemImages = ImageLoader.load(2, true);
        }

        if (BusyFlag.atStage(5)) {
            effectImages = ImageLoader.load(3, true);
            BusyFlag.advance();
        }

    }

    /**
     * Draws the slot markers for one side; it works only when MarkerLayer.updateVisibility returns
     * true, and it restores the caller's clip either way.
     */
    private static void paintOverlay(Graphics graphics, int cameraX, int cameraY, boolean front) {
        int clipX = graphics.getClipX();
        int clipY = graphics.getClipY();
        int clipWidth = graphics.getClipWidth();
        int clipHeight = graphics.getClipHeight();
        if (MarkerLayer.updateVisibility()) {
            for (int lane = 0; lane < EntityTypes.laneCount; lane++) {
                for (int column = 0; column < 16; column++) {
                    // Slots are numbered lane × 16 + column, so lane 0 holds slots 0 to 15.
                    int slot = (lane << 4) + column;
                    int type = slotData[slot * 6 + 4];
                    // A slot is skipped if its type is on the other side, if its slotData offset 5
                    // is not positive, or if StageLogic flag 64 is set for it.
                    if (matchesSide(front, EntityTypes.sideOf(type)) && slotData[slot * 6 + 5] > 0 && !StageLogic.hasFlag(64, slot)) {
                        int slotX = slotData[slot * 6] + cameraX;
                        int slotY = slotData[slot * 6 + 1] + cameraY;
                        DrawUtil.setClip(graphics, 0, 0, DrawUtil.width, DrawUtil.height);
                        if (!EntityTypes.isHidden(type)) {
                            int frame;
                            int size;
                            // When only lane 0 is visible, only slots below 16 are drawn. When
                            // only lane 1 is visible, only slots above 15 are drawn. Otherwise
                            // every slot is drawn.
                            if (MarkerLayer.slotVisible[0] && !MarkerLayer.slotVisible[1]) {
                                if (slot < 16) {
                                    // Sprite 45 holds square frames, and slotData offset 3 counts
                                    // down from the last one: a value of 1 selects frame 3.
                                    frame = 4 - slotData[slot * 6 + 3];
                                    size = Screen.spriteHeight(45);
                                    SpriteDraw.setClipRect(graphics, slotX - size / 2, slotY - size / 2, size, size);
                                    SpriteDraw.drawSprite(graphics, 45, slotX - size / 2 - frame * size, slotY - size / 2, 20);
                                }
                            } else if (MarkerLayer.slotVisible[0] || !MarkerLayer.slotVisible[1] || slot > 15) {
                                frame = 4 - slotData[slot * 6 + 3];
                                size = Screen.spriteHeight(45);
                                graphics.clipRect(slotX - size / 2, slotY - size / 2, size, size);
                                Screen.drawSprite(graphics, 45, slotX - size / 2 - frame * size, slotY - size / 2, 20);
                            }
                        }
                    }
                }
            }
        }

        DrawUtil.setClip(graphics, clipX, clipY, clipWidth, clipHeight);
    }
}
