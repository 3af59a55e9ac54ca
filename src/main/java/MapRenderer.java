import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MapRenderer implements Tables, Constants, Listener {
    private static int offsetX;
    private static int offsetY;

    static boolean needsRedraw = false;

    static StringBuffer textBuffer = new StringBuffer(32);
    public static final int[] tempPosition = new int[2];

    static Image[] tileImages;
    static Image[] spriteImages;
    static Image[] iconImages;
    static Image[] effectImages;

    // fixed-point x/y pairs, 28 items per row
    static int[] itemPositions = new int[112];

    static int[] rowFlags = new int[2];
    static int[] itemIds = new int[56];

    // first item drawn in each row
    static int[] rowStart = new int[2];
    static int[] itemStacks = new int[56];

    static int[] pairCounts = new int[2];

    static boolean[] visibleFlags = new boolean[2];
    // six ints per entry
    static int[] unitData = new int[192];

    private static boolean[] resetFlags = new boolean[2];
    static int[] slotTimers = new int[32];
    static int[] slotValues = new int[32];
    private static boolean[] slotActive = new boolean[32];
    static int popupY;
    static int popupValue;
    static int popupVelocity;
    static int popupTimer;

    private static int effectSourceIndex;
    private static int effectTargetIndex;
    private static int effectTimer;
    private static int effectType;

    static int[] effectScales = {};
    private static int[] effectOffsets = {};
    private static int[] tileFlags = {-1, -1, -1, -1, -1, -1, -1, -1, -1, 0};

    static void markDirty() {
        needsRedraw = true;
    }

    // Clears all render state
    static void resetState() {
        ByteIo.fillInts(itemPositions, 0);
        ByteIo.fillInts(rowFlags, 0);
        ByteIo.fillInts(itemIds, 0);
        ByteIo.fillInts(rowStart, 0);
        ByteIo.fillInts(itemStacks, 0);
        ByteIo.fillInts(pairCounts, 0);
        ByteIo.clearBools(visibleFlags, false);
        for (int ori = 0; ori < 2; ori++) {
            for (int ny = 0; ny < 16; ny++) {
                ByteIo.fillInts(unitData, 0);
            }
        }
        ByteIo.clearBools(resetFlags, false);
        ByteIo.fillInts(slotTimers, 0);
        ByteIo.fillInts(slotValues, 0);
        ByteIo.clearBools(slotActive, false);
        popupY = 0;
        popupValue = 0;
        popupVelocity = 0;
        popupTimer = 0;
        effectSourceIndex = 0;
        effectTargetIndex = 0;
        effectTimer = 0;
        effectType = 0;
    }

    static int resolveLeftSymbol() {
        short symbol = (short) "".charAt(Game2.currentIndex);
        if ((!Layout.isNarrow() || !Layout.isShort()) &&
                (!Layout.isNarrow() || !Layout.isTall()) &&
                (!Layout.isMedium() || !Layout.isShort())) {
            if (Layout.isMedium() && Layout.isTall()) {
                for (int idx = 0; idx < "".length(); idx++) {
                    if ("".charAt(idx) == symbol) {
                        return (short) "".charAt(idx);
                    }
                }
            } else if ((!Layout.isWide() || !Layout.isShort()) && Layout.isWide() && Layout.isTall()) {
                for (int idx = 0; idx < "".length(); idx++) {
                    if ("".charAt(idx) == symbol) {
                        return (short) "".charAt(idx);
                    }
                }
            }
        }
        return 0;
    }

    static int resolveRightSymbol() {
        short symbol = (short) "".charAt(Game2.currentIndex);
        if (Layout.isNarrow() && Layout.isShort()) {
            for (int idx = 0; idx < "".length(); idx++) {
                if ("".charAt(idx) == symbol) {
                    return (short) "".charAt(idx);
                }
            }
        } else if ((!Layout.isNarrow() || !Layout.isTall()) &&
                (!Layout.isMedium() || !Layout.isShort()) &&
                (!Layout.isMedium() || !Layout.isTall()) &&
                Layout.isWide() && Layout.isShort()) {
            for (int idx = 0; idx < "".length(); idx++) {
                if ("".charAt(idx) == symbol) {
                    return (short) "".charAt(idx);
                }
            }
        }
        return 0;
    }

    static void render(Graphics graphics) {
        int unitType;
        int leftSymbol = resolveLeftSymbol();
        int rightSymbol = resolveRightSymbol();
        if (!SceneRenderer.loading && Game2.state != 8 && Game2.state != 9) {
            int drawX = leftSymbol;
            Graphics canvas = graphics;
            if (Display2.viewWidth > Display2.viewHeight) {
                if (Layout.isWide() && Layout.isShort()) {
                    Display2.drawImage(canvas, SceneRenderer.offscreenImage, -rightSymbol, leftSymbol, 20);
                } else if (Layout.isMedium() && Layout.isShort()) {
                    Display2.drawImage(canvas, SceneRenderer.offscreenImage, -rightSymbol, leftSymbol, 20);
                } else {
                    if (Effects.active) {
                        drawX = -leftSymbol;
                    }
                    Display2.drawImage(canvas, SceneRenderer.offscreenImage, rightSymbol, drawX, 20);
                }
            } else {
                Display2.drawImage(canvas, SceneRenderer.offscreenImage, leftSymbol, rightSymbol, 20);
            }
            int originY = rightSymbol;
            Graphics layer = graphics;

            ActionWheel.paint(layer, leftSymbol, rightSymbol);
            SpritePool.drawSlots(layer, 0, leftSymbol, rightSymbol);

            int originX = leftSymbol;
            Graphics sectionLayer = layer;
            int drawn = 0;
            for (int depth = 4; depth >= 0; depth--) {

                int segDepth = depth;
                Graphics clipLayer = sectionLayer;
                int clipX = clipLayer.getClipX();
                int clipY = clipLayer.getClipY();
                int clipWidth = clipLayer.getClipWidth();
                int clipHeight = clipLayer.getClipHeight();

                if (ActionWheel.updateAlive()) {
                    for (int sectionIdx = 0; sectionIdx < PathTrail.stateIndex; sectionIdx++) {
                        for (int slot = 0; slot < 16; slot++) {
                            int unitIdx = (sectionIdx << 4) + slot;
                            if (PathTrail.getSegmentType(unitType = unitData[unitIdx * 6 + 4]) != segDepth || unitData[unitIdx * 6 + 5] <= 0) {
                                continue;
                            }
                            if (LevelController.hasFlag(64, unitIdx)) {
                                continue;
                            }
                            int unitX = unitData[unitIdx * 6] + originX;
                            int unitY = unitData[unitIdx * 6 + 1] + originY;
                            Layout.setClip(clipLayer, 0, 0, Layout.screenWidth, Layout.screenHeight);
                            if (PathTrail.isSpecialSegment(unitType)) {
                                continue;
                            }
                            if (ActionWheel.slotAlive[0] && !ActionWheel.slotAlive[1]) {
                                if (unitIdx < 16) {
                                    int lift = 4 - unitData[unitIdx * 6 + 3];
                                    int size = Display2.imageHeight(47);
                                    GlyphRenderer.clipRect(clipLayer, unitX - size / 2, unitY - size / 2, size, size);
                                    GlyphRenderer.drawById(clipLayer, 47, unitX - size / 2 - lift * size, unitY - size / 2, 20);
                                }
                                continue;
                            }
                            if (ActionWheel.slotAlive[0] || !ActionWheel.slotAlive[1] || unitIdx > 15) {
                                int lift = 4 - unitData[unitIdx * 6 + 3];
                                int size = Display2.imageHeight(47);
                                clipLayer.clipRect(unitX - size / 2, unitY - size / 2, size, size);
                                Display2.drawById(clipLayer, 47, unitX - size / 2 - lift * size, unitY - size / 2, 20);
                            }
                        }
                    }
                }
                Layout.setClip(clipLayer, clipX, clipY, clipWidth, clipHeight);
                if (drawn == 0 && depth == 1) {
                    SceneRenderer.drawSection(sectionLayer, 6, originX, originY, true);
                    SceneRenderer.drawSection(sectionLayer, 8, originX, originY, true);
                    drawn = 1;
                }

                int layerIdx = depth;
                Graphics spriteLayer = sectionLayer;
                for (int unit = 0; unit < 150; ++unit) {
                    if (Units.active[unit]) {
                        int seg = PathTrail.findSegment(Units.hasFlag(unit, 0x200) ? 0 : 1, Units.progress[unit]);
                        // evita dibujar marcadores y juntas
                        if (Units.progress[unit] > 0 &&
                                !PathTrail.isMarkerSegment(seg) &&
                                !PathTrail.isJointSegment(seg) &&
                                !PathTrail.isSpecialSegment(seg) &&
                                layerIdx == PathTrail.getSegmentType(seg)) {
                            int posX;
                            int posY;
                            posX = originX + Units.screenX[unit];
                            posY = originY + Units.screenY[unit];
                            spriteLayer.setClip(0, 0, Display2.canvasWidth, Display2.canvasHeight);

                            if (Audio.targetUnit == unit &&
                                    Audio.lockTimer > 0) {
                                int sh;
                                int cy;
                                int iconH;
                                int cx = posX;
                                Direction.normalize(cx - (Audio.cursorX + originX) << 14, (cy = posY) - (Audio.cursorY + originY) << 14);
                                int offX = FixedMath.toInt(Direction.x << 2);
                                int offY = FixedMath.toInt(Direction.y << 2);
                                Graphics beamGfx = spriteLayer;
                                iconH = Display2.imageHeight(359);
                                int iconW = Display2.imageWidth(359) / 4;
                                sh = MathUtil.frameOf(4, Game2.tick) * iconW;
                                int left = cx - iconW / 2 - offX;
                                int top = cy - iconH / 2 - offY;
                                GlyphRenderer.setClip(beamGfx, left, top, iconW, iconH);
                                GlyphRenderer.drawById(beamGfx, 359, left - sh, top, 20);
                            } else if (Audio.lockTimer == 0 && Audio.targetUnit >= 0 && Audio.groupTimer > 0 && Units.kind[unit] == Units.kind[Audio.targetUnit] && Units.groupOf(unit) == Units.groupOf(Audio.targetUnit)) {
                                // drawn in the ordered pass below
                            } else if (Audio.targetUnit == unit && Audio.markTimer > 0) {
                                drawTargetMarker(spriteLayer, posX, posY, unit, 1);
                            } else if (EventController.classifyFlags(Units.eventFlags[unit]) != -1 && !Units.hasFlag(unit, 0x2000)) {
                                drawTargetMarker(spriteLayer, posX, posY, unit, 1);
                            }
                        }
                    }
                }

                // Update screen positions and flag the units that belong to this depth
                int drawLayer = depth;
                Graphics spriteLayer2 = sectionLayer;
                for (int unit = 0; unit < 150; ++unit) {
                    int seg;
                    int side = Units.hasFlag(unit, 0x200) ? 0 : 1;
                    if (!Units.active[unit]) continue;
                    PathTrail.getPositionAt(seg = PathTrail.findSegment(side, Units.progress[unit]), Units.progress[unit], tempPosition);
                    Units.heading[unit] = PathTrail.segmentData[seg + 8];

                    int idx = unit;
                    offsetX = offsetY = 0;
                    if (Units.knockbackTime[idx] > 0) {
                        offsetX = FixedMath.scale(FixedMath.mul(Units.knockbackX[idx], Units.knockbackTime[idx]), 0x38000);
                        offsetY = FixedMath.scale(FixedMath.mul(Units.knockbackY[idx], Units.knockbackTime[idx]), 0x38000);
                        offsetX = FixedMath.toInt(offsetX);
                        offsetY = FixedMath.toInt(offsetY);
                    }

                    if (tempPosition[0] == -0x80000000 || tempPosition[0] == Integer.MIN_VALUE) {
                        Units.clearFlag(unit, 0x1000);
                        continue;
                    }
                    Units.screenX[unit] = tempPosition[0] + offsetX;
                    Units.screenY[unit] = tempPosition[1] + offsetY;

                    if (PathTrail.isSpecialSegment(seg) ||
                            !Units.active[unit] ||
                            Units.progress[unit] <= 0 || drawLayer != PathTrail.getSegmentType(seg)) {
                        Units.clearFlag(unit, 0x1000);
                        continue;
                    }
                    Units.setFlag(unit, 0x1000);
                }

                // Draw the flagged units in order
                for(
                        int
                        unit =Units.nextDrawn(0);
                        unit !=
                        -1;
                        unit =
                        Units.nextDrawn(Units.screenY[unit])) {
                    int
                            flags=Units.eventFlags[unit], status=EventController.classifyFlags(flags);
                    int
                            posX=originX+Units.screenX[unit],
                            posY=originY+Units.screenY[unit];
                    int side = Units.hasFlag(unit, 0x200) ? 0 : 1;
                    int
                            atEnd = Units.progress[unit] >= 32768 && Units.progress[unit] <= PathTrail.getTrackLength(side) - 32768 ? 0 : 1,
                            nearEnd = Units.progress[unit] >= 65536 && Units.progress[unit] <= PathTrail.getTrackLength(side) - 65536 ? 0 : 1;
                    if(
                            atEnd !=
                                    0)
                        drawValueIcon(sectionLayer, posX, posY, 246, Units.kind[unit]);else if(
                            nearEnd !=
                                    0)
                        drawValueIcon(sectionLayer, posX, posY, 167, Units.kind[unit]);else {
                        if (Audio.lockTimer == 0 && Audio.targetUnit >= 0 && Audio.groupTimer > 0 && Units.kind[unit] == Units.kind[Audio.targetUnit] && Units.groupOf(unit) == Units.groupOf(Audio.targetUnit)) {
                            // grouped with the target: drawn below with the group animation
                        } else {
                            if (Audio.isActive(2)) {
                                if (Game2.tick % 4 == 0)
                                    Units.disguiseKind[unit] = ByteIo.nextRandom(UnitSprites.kindCount);
                                drawSprite(sectionLayer, posX, posY, Units.disguiseKind[unit], Units.heading[unit], Units.frame[unit]);
                            } else
                                drawSprite(sectionLayer, posX, posY, Units.kind[unit], Units.heading[unit], Units.frame[unit]);
                            if (status != -1)
                                drawStatusIcon(sectionLayer, posX, posY, unit, status);
                            Units.clearFlag(unit, 0x1000);
                            continue;
                        }
                        int kind, idx = Tables.codeRowA[kind = Units.kind[unit]];
                        int dispH = Display2.imageHeight(idx);
                        int sh =
                                dispH * MathUtil.frameOf(Display2.imageWidth(idx) / dispH, Game2.tick / 3);

                        posX -= dispH / 2;
                        posY -= dispH / 2;
                        Graphics cGr = sectionLayer;
                        GlyphRenderer.setClip(cGr, posX, posY, dispH, dispH);
                        GlyphRenderer.drawById(cGr, idx, posX - sh, posY, 20);

                        if (status != -1)
                            drawStatusIcon(sectionLayer, posX + dispH / 2, posY + dispH / 2, unit, status);
                    }
                    Units.clearFlag(unit, 0x1000);
                }

            }

            Graphics finalLayer = sectionLayer;
            if (Game2.state == 0) {
                int clipX = finalLayer.getClipX();
                int clipY = finalLayer.getClipY();
                int clipWidth = finalLayer.getClipWidth();
                int clipHeight = finalLayer.getClipHeight();
                for (int rel = 0; rel < PathTrail.stateIndex; rel++) {
                    int col = rowStart[rel];
                    while (col < 28) {
                        int idx = rel * 28 + col;
                        {
                            finalLayer.setClip(0, 0, Display2.viewWidth, Display2.viewHeight);
                            if (itemIds[idx] != -1) {
                                int seg = PathTrail.findSegment(0, itemIds[idx]);
                                if (!PathTrail.isSpecialSegment(seg)) {

                                    int ix = FixedMath.toInt(itemPositions[idx << 1]) + originX;
                                    int iy = FixedMath.toInt(itemPositions[(idx << 1) + 1]) + originY;
                                    int stack = itemStacks[idx];
                                    int w = Display2.imageWidth(75) / 7;
                                    int h = Display2.imageHeight(75);
                                    GlyphRenderer.clipRect(finalLayer, ix - w / 2, iy - h / 2, w, h);
                                    GlyphRenderer.drawById(finalLayer, 75, ix - w / 2 - stack * w, iy - h / 2, 20);
                                }
                            }
                        }


                        col++;
                    }
                }
                finalLayer.setClip(clipX, clipY, clipWidth, clipHeight);
            }

            // Effects of units flagged 0x2000
            for (int unit = 0; unit < 150; ++unit) {
                int seg;
                if (!Units.active[unit] || PathTrail.isJointSegment(seg = PathTrail.findSegment(Units.hasFlag(unit, 0x200) ? 0 : 1, Units.progress[unit])) || PathTrail.isSpecialSegment(seg)) {
                    continue;
                }
                int px = originX + Units.screenX[unit];
                int py = originY + Units.screenY[unit];

                int idx = unit;
                int cy = py;
                int cx = px;
                Graphics gfx = sectionLayer;
                sectionLayer.setClip(0, 0, Display2.canvasWidth, Display2.canvasHeight);
                if (Units.hasFlag(idx, 0x2000)) {
                    int stage = LevelController.getUnitStage(idx);
                    drawEffect(gfx, cx, cy, EventController.classifyFlags(Units.eventFlags[idx]), Units.kind[idx], stage);
                }
            }
            sectionLayer.setClip(0, 0, Display2.viewWidth, Display2.viewHeight);
            SceneRenderer2.renderScene(layer, originX, originY);
            SpriteSystem.render(layer, originX, originY);
            OverlayLayer.draw(layer, originX, originY);
            Graphics overlay = layer;
            if (Effects.active) {
                int baseY;
                Graphics effLayer;
                int texW;
                int rows;
                int halfSpan;
                int slots;
                int startX;
                int startY;
                int slotX;
                int effX = FixedMath.toInt(Effects.x);
                int effY = FixedMath.toInt(Effects.y);
                EffectBackdrop.draw(overlay, effX, effY, originX, originY);
                {
                    // Five charge slots above the effect
                    int slotWidth, index;
                    int slotEnd;
                    baseY = effY;
                    int baseX = effX;
                    effLayer = overlay;
                    slotWidth = SymbolLayout.symbolSize(29);
                    slotEnd = SymbolLayout.symbolExtent(29);
                    slots = 5;
                    halfSpan = slotWidth * slots / 2;
                    rows = Display2.imageHeight(Effects.iconId());
                    startX = baseX - halfSpan;
                    startY = baseY - rows - slotEnd;
                    slotX = startX + ((slotWidth << 2) + slotWidth / 2);

                    index = Effects.charge / 5;
                    for (int slotNo = 0; slotNo < 5; slotNo++) {
                        if (index >= 4) {
                            SymbolLayout.drawSymbolSlot(effLayer, 29, slotX + originX, startY + originY, 0);
                            index -= 4;
                        } else if (index > 0) {
                            SymbolLayout.drawSymbolSlot(effLayer, 29, slotX + originX, startY + originY, 4 - index);
                            index -= index;
                        } else {
                            SymbolLayout.drawSymbolSlot(effLayer, 29, slotX + originX, startY + originY, 4);
                        }
                        slotX -= slotWidth;
                    }
                }
                effLayer.setClip(0, 0, Display2.viewWidth, Display2.viewHeight);
                Graphics beamLayer = overlay;
                short symbol = (short) "".charAt(Effects.frameCountIndex);
                texW = Display2.imageWidth(Effects.imageId) / symbol;
                rows = Display2.imageHeight(Effects.imageId);
                halfSpan = texW / 2;
                int halfRow = rows / 2;
                for (int ei = 0; ei < Effects.particles.length; ei += 6) {
                    if (Effects.particles[ei] == 0) {
                        continue;
                    }
                    slots = Effects.particles[ei + 3] % symbol * texW;
                    int cx = FixedMath.toInt(Effects.particles[ei + 1]) + originX;
                    int cy = FixedMath.toInt(Effects.particles[ei + 2]) + originY;
                    int left = cx - halfSpan;
                    int top = cy - halfRow;
                    GlyphRenderer.setClip(beamLayer, left, top, texW, rows);
                    GlyphRenderer.drawById(beamLayer, Effects.imageId, left - slots, top, 20);
                }
                if ("".charAt(Effects.levelIndex()) == '\u0004') {
                    Graphics iconLayer = overlay;
                    for (int ei = 0; ei < Effects.sparkActive.length; ei++) {
                        if (!Effects.sparkActive[ei]) {
                            continue;
                        }
                        int sx = Effects.sparkX[ei];
                        int sy = Effects.sparkY[ei];
                        if (Effects.sparkAge[ei] <= 12) {
                            SymbolLayout.drawSymbolSlot(iconLayer, 35, sx + originX, sy + originY, 2);
                        } else if (Effects.sparkAge[ei] <= 24) {
                            SymbolLayout.drawSymbolSlot(iconLayer, 35, sx + originX, sy + originY, 1);
                        } else {
                            SymbolLayout.drawSymbolSlot(iconLayer, 35, sx + originX, sy + originY, 0);
                        }
                    }
                }
            }

            SpritePool.drawSlots(layer, 1, originX, originY);

            SceneRenderer.drawSection(layer, 5, originX, originY, false);

            Events.draw(layer, originX, originY);
            Graphics popLayer = layer;
            // Popup moving along the path
            if (popupY > 0) {
                popupVelocity = Math.max(-409600, popupVelocity - 16384);
                popupY += popupVelocity;
                PathTrail.getPosition(popupValue, popupY, tempPosition);
                popupTimer = Math.max(popupTimer - 1, 0);
                drawEffect(popLayer, tempPosition[0] + originX, tempPosition[1] + originY, 4, -1, popupTimer);
            }
            // Effect started by startEffect
            if (effectTimer > 0) {
                PathTrail.getPosition(effectTargetIndex, effectSourceIndex, tempPosition);
                drawEffect(popLayer, tempPosition[0] + originX, tempPosition[1] + originY, effectType, -1, effectTimer);
                --effectTimer;
            }
            Painter.paint(layer);

            Graphics outer;
            outer = graphics;
            int clipX = graphics.getClipX();
            int clipY = outer.getClipY();
            int clipWidth = outer.getClipWidth();
            int clipHeight = outer.getClipHeight();
            Layout.setClip(outer, 0, 0, Display2.viewWidth, Display2.viewHeight);
            int clipX1 = outer.getClipX();
            int clipY1 = outer.getClipY();
            int clipWidth1 = outer.getClipWidth();
            int clipHeight1 = outer.getClipHeight();
            Layout.setClip(outer, Meter.barX, 0, Meter.barWidth(), Meter.barHeight());
            int meterWidth = Meter.rightEdge() - Meter.leftEdge();
            Layout.drawStretched(outer,
                    423, Meter.leftEdge(), 0, meterWidth, 20, true);
            Graphics hud = outer;
            Layout.drawById(hud, 26, Meter.barX + Meter.barWidth() / 2, 2, 17);
            Graphics medLayer = outer;

            int capWidth = Layout.imageWidth(32);
            Layout.setClip(medLayer, Meter.barX + capWidth,
                    2, Meter.fillWidth,
                    Meter.barHeight());
            Graphics hud2 = hud;
            Layout.drawById(hud2, 218, Meter.barX + Meter.barWidth() / 2, 2, 17);
            if (Meter.flashing) {
                Graphics hudBar;
                hudBar = hud;
                int phase = Game2.tick % 10;
                int tickW;
                tickW = Layout.imageWidth(505) / 10;
                int barH = Layout.imageHeight(505);
                int shift = phase * tickW;
                int count = (Meter.barWidth() - Layout.imageWidth(32) - Layout.imageWidth(475)) / tickW + 1;
                int startX = Meter.barX + Layout.imageWidth(32);
                for (int cell = 0; cell < count; cell++) {
                    Layout.setClip(hudBar, startX + cell * tickW, 2, tickW, barH);
                    int tileId = cell % 2 == 0 ? 505 : 506;
                    Layout.drawById(hudBar, tileId, startX - shift + cell * tickW, 2, 20);
                }
            }

            Layout.setClip(hud, Meter.barX, 0, Meter.barWidth(), Meter.barHeight());

            Layout.drawById(hud, 412,
                    Meter.barX + Layout.imageWidth(32) + Meter.markerOffset,
                    3, 20);
            Layout.drawById(hud, 502,
                    Meter.barRight - Layout.imageWidth(475) + Meter.endOffset,
                    0, 24);
            if (Meter.fillWidth > 0) {
                Layout.drawById(hud, 59,
                        Meter.indicatorX,
                        2, 17);
            }
            {
                Graphics scoreLayer;
                Layout.drawById(hud2, 74, Meter.barX + Layout.imageWidth(32) - 11, 0, 20);
                Layout.drawById(hud2, 32, Meter.barX, 0, 20);
                Layout.drawById(hud2, 170, Meter.barRight - Layout.imageWidth(475) + 8, 0, 24);
                Layout.drawById(hud2, 475, Meter.barRight, 0, 24);
                Layout.setClip(hud, clipX1, clipY1, clipWidth1, clipHeight1);
                int clipX2 = outer.getClipX();
                int clipY2 = outer.getClipY();
                int clipWidth2 = outer.getClipWidth();
                int clipHeight2 = outer.getClipHeight();
                Layout.setClip(outer, 0, 0, Meter.leftEdge(), Meter.barHeight());
                scoreLayer = outer;
                Layout.drawById(scoreLayer, 504, 0, 0, 20);
                int digitX = 0 + Layout.imageWidth(504);
                for (int i6 = 0; i6 < 5; i6++) {
                    Layout.drawById(scoreLayer, 544, digitX, 0, 20);
                    digitX += Layout.imageWidth(544);
                }
                Layout.drawById(scoreLayer, 37, digitX, 0, 20);
                Layout.setClip(scoreLayer, clipX2, clipY2, clipWidth2, clipHeight2);
            }
            int
                    score = Player.score;
            Graphics numLayer = outer;

            if (score <= 9999999) {
                Layout.setClip(numLayer, 0, 0, Display2.viewWidth, Display2.viewHeight);
                Meter.digits.setLength(0);
                Meter.digits.append(String.valueOf(score));
                int digitSlot = 7 - 1, digitPos = Meter.digits.length() - 1;
                while (digitSlot >= 0 && digitPos >= 0) {
                    char digitX = "".charAt(digitSlot << 1);
                    Meter.digits.charAt(digitPos);
                    Layout.setClip(numLayer, digitX, 1, 7, 11);
                    Layout.drawById(numLayer, 500, digitX, Meter.digitOffsets[digitSlot], 20);
                    Layout.drawById(numLayer, 500, digitX, Meter.digitOffsets[digitSlot] + Display2.imageHeight(500), 20);
                    --digitSlot;
                    --digitPos;
                }
            }
            Layout.setClip(outer, clipX, clipY, clipWidth, clipHeight);
            // end of HUD
        }

        Graphics screen = graphics;

        if (Game2.state == 7) {
            int frame = Math.max(0, GraphicsUtil.gradientImages.length - 1 - Game2.tick / 5);
            Layout.setClip(screen, 0, 0, Layout.screenWidth, Layout.screenHeight);
            Layout.drawScaled(screen, GraphicsUtil.gradientImages[frame], 0, 0, Layout.screenWidth, Layout.screenHeight);
        } else if (Game2.state == 8) {
            Audio.reset();
            Audio.cursorX = Display2.centerX;
            Audio.cursorY = Display2.centerY;
            SceneRenderer2.renderScene(screen, 0, 0);
            int frame = Math.min(Game2.tick / 5, GraphicsUtil.gradientImages.length - 1);
            Layout.drawScaled(screen, GraphicsUtil.gradientImages[frame], 0, 0, Layout.screenWidth, Layout.screenHeight);
        } else if (Game2.state == 9) {
            screen.setColor(0);
            screen.fillRect(0, 0, Display2.canvasWidth, Display2.canvasHeight);
            Audio.reset();
            Audio.cursorX = Display2.centerX;
            Audio.cursorY = Display2.centerY;
            if (Game2.tick % 5 == 0) {
                ParticleSystem.spawn(3, Display2.centerX, Display2.centerY, 19, 4, 2, 8);
            }
            SpritePool.drawSlots(screen, 1, 0, 0);
            Painter.paint(screen);
            SceneRenderer2.renderScene(screen, 0, 0);
        }

        if (Popup.activeId != -1 && MathUtil.screenId != 24) {
            Popup.draw(graphics);
        }

    }

    // Starts a one-shot effect animation
    static void startEffect(int sourceIndex, int targetIndex, int type) {
        MapRenderer.effectSourceIndex = sourceIndex;
        MapRenderer.effectTargetIndex = targetIndex;
        effectTimer = effectScales.length - 1;
        MapRenderer.effectType = type;
    }

    private static void drawStatusIcon(Graphics graphics, int x, int y, int unit, int status) {


        int iconFlag = Units.hasFlag(unit, 0x2000) && tileFlags[LevelController.getUnitStage(unit)] >= 0 ? 1 : 0;
        boolean visible = false;

        if (!Units.hasFlag(unit, 0x4000) && iconFlag == 0) {
            return;
        }

        for (int idx = 0; idx < EventController.targetSlots.length; idx++) {
            if (EventController.targetSlots[idx] == unit) {
                visible = LevelController.isVisibleStep(EventController.timers[idx], 250);
                break;
            }
        }
        if (!visible) {
            SymbolLayout.drawSymbol(graphics, Tables.indexRow[status], x, y);
        }
    }


    private static void drawSprite(Graphics graphics, int x, int y, int kind, int dir, int frame) {
        int angle;
        boolean mirrored;
        Image image;
        angle = PathTrail.quantizeAngle(dir);
        mirrored = angle > 8;
        int rotIndex = mirrored ? 16 - angle : angle;
        image = UnitSprites.frames[kind * 72 + ((rotIndex << 3) + frame)];

        int width = image.getWidth(),
                height = image.getHeight(),
                left = x - (width >> 1),
                top = y - ((height >> 1) - 1);

        if (mirrored) {
            GlyphRenderer.setClip(graphics, left, top, width, height);
            GlyphRenderer.drawMirrored(graphics, image, left, top);
        } else {
            GlyphRenderer.setClip(graphics, left, top, width, height);
            GlyphRenderer.drawImage(graphics, image, left, top, 20);
        }

    }

    private static void drawTargetMarker(Graphics graphics, int x, int y, int unit, int extra) {
        int size = Display2.imageHeight(280);
        int top = y - size / 2;
        int left = x - size / 2;

        GlyphRenderer.setClip(graphics, left, top, size, size);
        GlyphRenderer.drawById(graphics, Tables.codeRowB[Units.kind[unit]], left - size, top, 20);
    }

    private static void drawEffect(Graphics graphics, int x, int y, int tableType, int iconIdx, int effectIdx) {
        int angle;
        int size;
        if (effectIdx >= effectScales.length) {
            return;
        }
        size = Display2.imageHeight(280);
        angle = effectScales[effectIdx] * size;
        if (iconIdx != -1) {
            GlyphRenderer.drawFrame(graphics, Tables.codeRowB[iconIdx], x, y, size, size, angle);
        }
        if (effectIdx >= effectOffsets.length) {
            return;
        }
        int rowSize = Display2.imageHeight(Tables.tableRow[tableType]),
                clipY = y - rowSize / 2,
                clipX = x - rowSize / 2,
                magnitude = Math.abs(effectOffsets[effectIdx] * rowSize);
        graphics.setClip(clipX, clipY, rowSize, rowSize);
        if (effectOffsets[effectIdx] != -5 && effectOffsets[effectIdx] == -9) {
            SymbolLayout.drawSymbolAt(graphics, Tables.indexRow[tableType], x, y, 0);
            return;
        }
        GlyphRenderer.drawFrame(graphics, Tables.tableRow[tableType], x, y, rowSize, rowSize, magnitude);

    }

    public static void loadPhaseOne() {
        if (!LoadProgress.isStage(1)) {
            return;
        }
        Achievements.load(318);
        MaskStore.add(16L);
        LoadProgress.advance();
    }

    public static void stopTimer() {
        MaskStore.pause(16L);
    }

    public static void startTimer() {
        if (!LoadProgress.isStage(1)) {
            return;
        }
        MaskStore.resume(16L);
        LoadProgress.advance();
    }


    // Loads one image set per load step
    static void loadImages() {
        if (LoadProgress.isStage(2)) {
            Layers.init();
            Display2.imageWidth(503);

            tileImages = Layers.loadSet(0, false);
        }

        if (
                LoadProgress.
                        isStage(3)) {

            spriteImages = Layers.loadSet(1, true);
        }
        if (
                LoadProgress.isStage(4)) {

            iconImages = Layers.loadSet(2, true);
        }

        if (
                LoadProgress.
                        isStage(5)) {

            effectImages = Layers.loadSet(3, true);
            LoadProgress.
                    advance();
        }
    }

    // Draws one frame of an icon strip, picked by type
    static void drawValueIcon(Graphics graphics, int x, int y, int icon, int type) {
        int size = Display2.imageHeight(icon);
        int offset = SceneRenderer2.typeOrder[type] * size;
        int left = x - size / 2;
        int top = y - size / 2;
        GlyphRenderer.setClip(graphics, left, top, size, size);
        GlyphRenderer.drawById(graphics, icon, left - offset, top, 20);
    }

}
