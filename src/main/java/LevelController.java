/**
 * Runs a level's lifecycle and its per-frame updates by driving static state held in other
 * classes. enterLevel loads effects and events, frees image references, then draws and loads the
 * scene. setupLevel builds a bit mask in activeMask and registers it with MaskStore, and
 * initLevelState later removes it, rebuilds the image layers and places marker slots near the end
 * of each path. Each frame, updateUnits turns units toward their targets, updateFrame animates the
 * score meter, progress bar and per-slot flag states, and advancePaths moves items along paths.
 * Slot flags live in field 2 of the six ints per slot in MapRenderer.unitData.
 */
public final class LevelController implements Tables, Constants
{
    /**
     * Set to true only at the end of initLevelState; nothing in this class sets it back to false.
     */
    static boolean initialized = false;
    /**
     * Mask built by setupLevel and read by flushMask and initLevelState; zero means no mask is
     * active.
     */
    private static long activeMask = 0L;
    static void enterLevel(final int level) {
        final int levelIndex;
        // The level index is computed once and reused for both the effects and the events.
        Effects.loadEffects(levelIndex = LevelInfo.getLevelIndex(level));
        Events.loadEvents(levelIndex);
        // Cached images are dropped and a collection is requested before the new background and
        // level load, so the previous images can be reclaimed first.
        releaseResources();
        SceneRenderer.drawBackgroundImage(level);
        SceneRenderer.loadLevel(level);
        // Registers a zero mask, which setupLevel removes first, so enterLevel is expected to run
        // before setupLevel.
        MaskStore.setMask(0L);
    }
    static void setupLevel(final int level)
    {
        MaskStore.removeMask(0L);
        SceneRenderer.drawLayers();
        Achievements.unlock(111);
        Achievements.unlock(589);
        SceneRenderer.prepareSection(5);
        SceneRenderer.prepareSection(6);
        SceneRenderer.prepareSection(8);
        Achievements.unlock(503);
        Achievements.unlock(564);
        Achievements.unlock(563);
        Achievements.unlock(368);

        if (Events.eventId != -1)
        {
            Achievements.unlock((short) "".charAt(Events.eventId));
        }
        final short levelEntry = (short) "".charAt(LevelInfo.getLevelIndex(level));
        // Shift binds tighter than OR, so this is 6 | 32 = 38, the base value that initLevelState
        // compares against.
        activeMask = 6 | 1 << 5;
        if (levelEntry != -1)
        {
            // The 1L literal keeps the shift in long arithmetic, so bit positions above 31 stay
            // valid.
            activeMask |= 1L << (short) "".charAt(levelEntry);
        }
        MaskStore.setMask(activeMask);
    }
    static void flushMask()
    {
        // Unlike clearMask, this does nothing while no mask is set.
        if (activeMask != 0L)
        {
            MaskStore.applyMask(activeMask);
        }
    }
    static void advanceTimers()
    {
        Game2.enterMenu();
    }
    static void initLevelState() {
        // Removes whatever mask setupLevel registered, which is zero if setupLevel has not run
        // since the last reset.
        MaskStore.removeMask(activeMask);
        // Effects are cleared only when the removed mask carried bits beyond the base 38 from
        // setupLevel.
        if ((activeMask != 0L) && (activeMask != 38L)) Effects.clearEffects();
        // Resetting here makes flushMask a no-op until setupLevel builds a new mask.
        activeMask = 0;
        Layers.reset();
        // Layers are fetched only after Layers.reset, and the renderer's four image arrays are
        // rebound to layers 0 to 3.
        MapRenderer.tileImages = Layers.getLayer(0, true);
        MapRenderer.spriteImages = Layers.getLayer(1, true);
        MapRenderer.iconImages = Layers.getLayer(2, true);
        MapRenderer.effectImages = Layers.getLayer(3, true);

        // The segment index has to be built before findSegment is called in the loop below.
        PathTrail.buildSegmentIndex();
        for (int path = 0; path < PathTrail.stateIndex; path++) {
            final int length = PathTrail.getTrackLength(path);
            // Slots cover the last fifth of each track: with length 1000, span is 200, and
            // positions start at 800 and step by fixedValue(20) until they reach 1000.
            int span = length / 5;
            int posY = length - span;
            for (int i = 0; posY < length; i++) {
                // Each path owns a block of 16 slots, and each slot owns six ints in unitData.
                final int slot = path * 16 + i;
                PathTrail.getPosition(path, posY, MapRenderer.tempPosition);
                MapRenderer.unitData[slot * 6] = MapRenderer.tempPosition[0];
                MapRenderer.unitData[slot * 6 + 1] = MapRenderer.tempPosition[1];
                // Field 3 starts at 4, the same value updateFrame computes as 4 minus a zero
                // timer.
                MapRenderer.unitData[slot * 6 + 3] = 4;
                MapRenderer.unitData[slot * 6 + 4] = PathTrail.findSegment(path, posY);
                MapRenderer.unitData[slot * 6 + 5] = Integer.MAX_VALUE;
                // Flag 512 is the resting state that updateFrame's slot state machine starts from
                // and returns to.
                setFlag(512, slot);
                MapRenderer.slotValues[slot] = posY;
                MapRenderer.slotTimers[slot] = 0;
                posY += FixedMath.fixedValue(20);
            }
        }
        ActionWheel.loadImages();

        initialized = true;
    }
    public static void releaseResources()
    {
        ActionWheel.reset();
        ByteIo.clearRefs(Screen.imageCache);
        ByteIo.clearRefs(MapRenderer.tileImages);
        ByteIo.clearRefs(MapRenderer.spriteImages);
        ByteIo.clearRefs(MapRenderer.iconImages);
        ByteIo.clearRefs(MapRenderer.effectImages);
        // Requests a collection after all references are dropped; the VM may ignore the request.
        System.gc();
    }
    static void clearMask()
    {
        // Applies a zero mask directly, even when activeMask is nonzero.
        MaskStore.applyMask(0L);
    }
    public static final void updateUnits(){
        for (int i = 0; i < 150; i++) {
            final int path = Units.unitSegment(i);
            // A target counts only if it lies inside [0, track length) of the unit's path.
            boolean inRange = (Units.targetPos[i] >= 0) && (Units.targetPos[i] < PathTrail.getTrackLength(path));

            if ((Units.moving[i]) && (inRange)) {
                final int nextSegIdx = PathTrail.findSegment(path, Units.targetPos[i]);
                // For targets within 23170 of the start, the unit turns at most one facing step.
                // Larger gaps are turned by the step count from FixedMath.fixedSteps.
                if (Math.abs(Units.targetPos[i] - Units.startPos[i]) <= 23170) {
                    PathTrail.getSegmentPosition(nextSegIdx, Units.startPos[i], MapRenderer.tempPosition);
                    final int startX = MapRenderer.tempPosition[0];
                    final int startY = MapRenderer.tempPosition[1];
                    PathTrail.getSegmentPosition(nextSegIdx, Units.targetPos[i], MapRenderer.tempPosition);
                    final int endX = MapRenderer.tempPosition[0];
                    final int endY = MapRenderer.tempPosition[1];
                    // If start and target map to the same point on the segment, the facing is left
                    // unchanged.
                    if ((startX != endX) || (startY != endY)) {
                        final int delta = Units.targetPos[i] - Units.startPos[i];
                        if (delta > 0) {
                            rotateUnit(i, 1);
                        }
                        else if ((delta < 0) ) {
                            rotateUnit(i, -1);
                        }
                    }
                }
                else {
                    rotateUnit(i, FixedMath.fixedSteps(Units.targetPos[i] - Units.startPos[i]));
                }
            }
        }
    }


    /**
     * Facing is kept in 0..7. Positive turns add: facing 6 turned +3 gives 9 % 8 = 1. Negative
     * turns subtract and then wrap: facing 1 turned -3 gives -2, which becomes 8 - 2 = 6.
     */
    private static void rotateUnit(final int unitNumber, final int direction)
    {
        int steps = Math.abs(direction);
        if (direction != 0) {
            if (direction > 0) {
                // A step of 8 becomes 9, so a full turn moves the facing by one: from facing 0, (0
                // + 9) % 8 = 1.
                final int step = (steps == 8) ? steps + 1 : steps;
                Units.facing[unitNumber] = (byte) ((Units.facing[unitNumber] + step) % 8);
            } else {
                final int step = (steps == 8) ? steps + 1 : steps;
                Units.facing[unitNumber] -= (byte) (step % 8);
                if (Units.facing[unitNumber] < 0) {
                    Units.facing[unitNumber] = (byte) (8 - Math.abs(Units.facing[unitNumber]));
                }
            }
        }
    }
    /**
     * Emits two particle sets at the same point, a spread and a plain burst.
     */
    public static void spawnBurst(int x, int y) {
        Particles.emitSpread(3, x, y, 14, 4, 2, 32);
        Particles.emit(1, x, y, 14, 12);

    }
    public static void updateFrame() {

        // Digits are processed right to left, from position 6 down, only for as many positions as
        // the score has digits. The score text is used only for its length.
        if (Meter.enabled) {
            Meter.text.setLength(0);
            Meter.text.append(String.valueOf(Player.score));
            final int step = Screen.scaled(500) / 10;
            for (int charIndex = Meter.text.length() - 1, i = 6; (i >= 0) && (charIndex >= 0); i--, charIndex--) {
                if (Meter.countdown[i] > 0) {
                    Meter.offsets[i] += Meter.speeds[i];
                    // A digit settles each time its offset plus 2 * scaled(500) is a multiple of
                    // step. With scaled(500) = 500, step is 50, and offset 100 gives 1100 / 50 =
                    // 22, so the digit is (22 - 1) % 10 = 1.
                    if ((Meter.offsets[i] + 2 * Screen.scaled(500)) % step == 0) {
                        Meter.countdown[i]--;
                        Meter.digits[i] = (((Meter.offsets[i] + 2 * Screen.scaled(500)) / step - 1) % 10);
                    }
                } else if ((Meter.countdown[i] == 0) && (Meter.pending[i])) {
                    if (Meter.phase[i] == 0) {
                        Meter.offsets[i]++;
                    } else if (Meter.phase[i] == 1) {
                        Meter.offsets[i] -= 2;
                    } else if (Meter.phase[i] == 2) {
                        Meter.offsets[i]++;
                        Meter.pending[i] = false;
                    }
                    Meter.phase[i]++;
                }
            }
        }

        // The bar logic runs on normal levels, and on bonus levels only when slot 1 is selected.
        if (!Game2.isBonusLevel(Game2.currentIndex) || Game2.selectedSlot == 1)
        {
            // The meter slides right 3 per frame while it is left of -5 and the player has health.
            if ((Meter.minX < 0) && (Meter.minX < -5) && (Player.health > 0))
            {
                Meter.minX += 3;
            }
            // Speed drops by 3 once the meter nears the right edge, and only while speed is above
            // 2.
            if (Meter.position + Layout.imageWidth(59) / 2 >= Meter.maxX - Layout.imageWidth(475) - Layout.imageWidth(502) &&
                    Meter.speed > 2) {
                Meter.speed -= 3;
            }
            final int total = Meter.barWidth() - Layout.imageWidth(32) - Layout.imageWidth(475) - Layout.imageWidth(502);
            // Percent is capped at 100. For example, health 30 with target 60 gives 50, so offset
            // is half of total.
            if (Player.health < LevelInfo.target) {
                Meter.percent = (Player.health * 100 / LevelInfo.target);
            } else {
                Meter.percent = 100;
            }
            final int offset = total * Meter.percent / 100;
            // Progress moves one unit per frame toward offset and never overshoots.
            if (Meter.progress < offset)
            {
                Meter.progress++;

            }
            // Slot 0 finishes as soon as the target is reached; slot 1 also waits for the bar to
            // catch up.
            if (Game2.selectedSlot == 0) {
                if (Player.health >= LevelInfo.target)
                {
                    Meter.finished = true;
                }
            }
            else if (Game2.selectedSlot == 1)
            {
                if ((Player.health >= LevelInfo.target) && (Meter.progress >= offset)) {
                    Meter.finished = true;
                }

            }

        }

        // Once speed is 2 or less and the target is met, position walks one unit per frame to
        // maxX. Otherwise it tracks baseX plus the icon width plus progress.
        if ((Meter.speed <= 2) && (Player.health >= LevelInfo.target))
        {
            if (Meter.position < Meter.maxX) {
                Meter.position++;
            }
            Meter.finished = true;
        }
        else
        {
            Meter.position = Meter.baseX + Layout.imageWidth(32) + Meter.progress;
        }

        {
            Painter.clear();
            for (int i = 0; i < PathTrail.stateIndex; i++) {
                for (int j = 0; j < 16; j++) {
                    final int slot = i * 16 + j;
                    // With no active units, field 3 of every slot is zeroed and the state machine
                    // is skipped.
                    if (Units.activeUnits() == 0) {
                        MapRenderer.unitData[slot * 6 + 3] = 0;
                    } else {
                        // prevSlot is the previous slot on the same path, or the slot itself for
                        // the first one. The row equals the path index, and only rows 0 and 1 get
                        // a nonzero front.
                        final int prevSlot = (slot % 16 != 0) ? slot - 1 : slot;
                        final int row = slot / 16;
                        int front = 0;
                        if (row == 0) {
                            front = Units.getSpeedFor(512);
                        } else {
                            if (row == 1) {
                                front = Units.getSpeedFor(1024);
                            }
                        }
                        if (!hasFlag(64, slot)) {
                            // The window is an angle difference strictly between 0 and 6 from the
                            // front.
                            if (((FixedMath.angleOf(MapRenderer.slotValues[slot]) - FixedMath.angleOf(front) <
                                    6)) && (FixedMath.angleOf(MapRenderer.slotValues[slot]) - FixedMath.angleOf(front) > 0)) {
                                // On first entry into the window, a resting slot becomes 1024 |
                                // 128 and gives feedback once.
                                if ((!hasFlag(1024, slot)) && (hasFlag(512, slot))) {
                                    clearFlag(512, slot);
                                    setFlag(1024, slot);
                                    setFlag(128, slot);
                                    Feedback.show(49);
                                }
                                if (!hasFlag(512, slot)) {
                                    if (hasFlag(128, slot)) {
                                        // Flag 128 counts the timer up to 3 and hands over to 256,
                                        // which counts back down. Reaching 0 inside the window
                                        // gives 1024 | 64, and 64 freezes the slot.
                                        MapRenderer.slotTimers[slot]++;
                                        if (MapRenderer.slotTimers[slot] == 3) {
                                            clearFlag(128, slot);
                                            setFlag(256, slot);
                                        }
                                    } else if (hasFlag(256, slot)) {
                                        MapRenderer.slotTimers[slot]--;
                                        if (MapRenderer.slotTimers[slot] == 0) {
                                            resetFlags(slot);
                                            setFlag(1024, slot);
                                            Feedback.show(49);
                                            setFlag(64, slot);
                                        }
                                    }
                                }
                            } else if (
                                    (!hasFlag(512, prevSlot)) && (hasFlag(128, prevSlot)) && (MapRenderer.slotTimers[prevSlot] > 1) && (hasFlag(512, slot))) {
                                clearFlag(512, slot);
                                setFlag(128, slot);
                                MapRenderer.slotTimers[slot] = MapRenderer.slotTimers[prevSlot] - 1;
                            } else if (!hasFlag(512, slot)) {
                                if (hasFlag(128, slot)) {
                                    MapRenderer.slotTimers[slot]++;
                                    if (MapRenderer.slotTimers[slot] == 3) {
                                        clearFlag(128, slot);
                                        setFlag(256, slot);
                                    }
                                } else if (hasFlag(256, slot)) {
                                    MapRenderer.slotTimers[slot]--;
                                    // Outside the window, a finished fall returns the slot to 512
                                    // rather than marking it done.
                                    if (MapRenderer.slotTimers[slot] == 0) {
                                        resetFlags(slot);
                                        setFlag(512, slot);
                                    }
                                }
                            }
                            // Field 3 becomes 4, 3, 2 or 1 as the timer goes from 0 to 3.
                            MapRenderer.unitData[slot * 6 + 3] = 4 - MapRenderer.slotTimers[slot];
                        } else if ((FixedMath.angleOf(MapRenderer.slotValues[slot]) - FixedMath.angleOf(front) > 20)
                                && (hasFlag(1024, slot))) {
                            // A frozen slot is re-armed to 512 once the front is more than 20 past
                            // it.
                            resetFlags(slot);
                            setFlag(512, slot);
                        }
                    }
                }
            }
            SpritePool.updateTimers();
            SpritePool.removeDead(false);

            for (int i = 0; i < 150; i++) {
                if (Units.hasUnitFlag(i, 8192)) {
                    Units.stageTimers[i]++;
                    // Each stage lasts 3 frames. With four effect scales, flag 8192 turns into
                    // 16384 after 12 frames.
                    if (Units.stageTimers[i] / 3 >= MapRenderer.effectScales.length) {
                        Units.stageTimers[i] = 0;
                        Units.clearUnitFlag(i, 8192);
                        Units.setUnitFlag(i, 16384);
                    }
                }
            }
        }
    }
    static int getUnitStage(int i)
    {
        // Uses the same division by 3 as the stage loop in updateFrame.
        return Units.stageTimers[i] / 3;
    }
    static void initPaths()
    {
        for (int i = 0; i < PathTrail.stateIndex; i++)
        {
            for (int j = 0; j < 28; j++)
            {
                int k = i * 28 + j;
                // Item j starts at fixedValue(-10 * j), so items queue behind the start of the
                // path.
                MapRenderer.itemIds[k] = FixedMath.fixedValue(0 - j * 10);
                if (j < 14)
                {
                    // Stack sizes rise 0 to 6 over j = 0..13, stay at 6 for j = 14 to 16, then
                    // fall: j = 17 gives 8 - 3 = 5, and j = 27 gives 13 - 13 = 0.
                    MapRenderer.itemStacks[k] = j / 2;
                }
                else if (j == 14)
                {
                    MapRenderer.itemStacks[k] = 6;
                }
                else
                {
                    MapRenderer.itemStacks[k] = j / 2 - (j - 14);
                }
                // rowFlags is scratch output from getPosition, converted with fixedValue before it
                // is stored.
                PathTrail.getPosition(i, MapRenderer.itemIds[k], MapRenderer.rowFlags);
                MapRenderer.itemPositions[(k << 1)] = FixedMath.fixedValue(MapRenderer.rowFlags[0]);
                MapRenderer.itemPositions[(k << 1) + 1] = FixedMath.fixedValue(MapRenderer.rowFlags[1]);
            }

            // Only the first and last entries of pairCounts are set here. The last is derived from
            // the difference between the two tracks' lengths, combined with the first entry.
            MapRenderer.pairCounts[0] = FixedMath.fixedValue(15);
            MapRenderer.pairCounts[PathTrail.stateIndex - 1] = FixedMath.fixedOp(FixedMath.fixedDiff(PathTrail.getTrackLength(PathTrail.stateIndex - 1), PathTrail.getTrackLength(0)), MapRenderer.pairCounts[0]);
        }
    }
    static void advancePaths()
    {
        for (int i = 0; i < PathTrail.stateIndex; i++)
        {
            // Scanning starts at rowStart, and items already marked -1 are skipped.
            for (int j = MapRenderer.rowStart[i]; j < 28; j++)
            {
                int k = i * 28 + j;
                if (MapRenderer.itemIds[k] != -1)
                {
                    MapRenderer.itemIds[k] += MapRenderer.pairCounts[i];
                    // An item at or past the track end is marked -1, and rowStart advances modulo
                    // 28. Reaching 27 marks the path done.
                    if (PathTrail.getTrackLength(i) - MapRenderer.itemIds[k] <= 0)
                    {
                        MapRenderer.itemIds[k] = -1;
                        MapRenderer.rowStart[i] = ++MapRenderer.rowStart[i] % 28;
                        if (MapRenderer.rowStart[i] == 27)
                        {
                            MapRenderer.visibleFlags[i] = true;
                        }
                        // The state changes to 1 once both the first and last paths are marked
                        // done.
                        if (MapRenderer.visibleFlags[0] && MapRenderer.visibleFlags[PathTrail.stateIndex - 1])
                        {
                            Game2.setState(1);
                        }
                    }
                    else
                    {
                        PathTrail.getPosition(i, MapRenderer.itemIds[k], MapRenderer.rowFlags);
                        MapRenderer.itemPositions[(k << 1)] = FixedMath.fixedValue(MapRenderer.rowFlags[0]);
                        MapRenderer.itemPositions[(k << 1) + 1] = FixedMath.fixedValue(MapRenderer.rowFlags[1]);
                    }
                }
            }
        }
    }
    public static boolean hasFlag(final int flag, final int i)
    {
        // Flags live in field 2 of each slot's six-int record in unitData.
        if ((MapRenderer.unitData[i * 6 + 2] & flag) != 0)
        {
            return true;
        }
        return false;
    }
    private static void setFlag(final int flag, final int i)
    {
        MapRenderer.unitData[i * 6 + 2] |= flag;
    }
    private static void clearFlag(final int flag, final int i)
    {
        MapRenderer.unitData[i * 6 + 2] &= ~flag;
    }
    private static void resetFlags(final int i)
    {
        MapRenderer.unitData[i * 6 + 2] = 0;
    }
    static void spawnShot(final int i)
    {
        // Units with flag 32768 spawn fixed type 18 and skip everything below.
        if (Units.hasUnitFlag(i, 32768)) {
            Collision.spawn(18, Units.unitX[i], Units.unitY[i], 0, 0);
            return;
        }
        if (!Units.hasUnitFlag(i, 8)) {
            // The spawn size comes from the unitWidth table for the unit's type, and units with
            // flag 8 spawn nothing.
            final int hit = Collision.spawn(unitWidth[Units.unitType[i]], Units.unitX[i], Units.unitY[i], 0, 0);
            final int randomValue = ByteIo.nextRandom(3);
            if (hit > 0) {
                // Sprite slots hold nine ints each. The random value goes to the offset findHit
                // returns for field 5, and a -1 result leaves the slot unchanged.
                final int base = hit * 9;
                final int free;
                if ((free = Collision.findHit(SpritePool.slots[base + 5])) != -1)
                {
                    SpritePool.slots[base + free] = randomValue;
                }
            }
        }
    }
    static void drawLabel(final int value, final int x, final int y, final boolean optional, final int fgColor) {
        if (!Effects.disabled) {
            int showSecondary = 0, showLives = 0, showOptional = 0;

            final int total;
            // Each label piece is one character width wide, using the first character of
            // Texts.lines[0].
            int labelWidth = total = Font.charWidth(Texts.lines[0].charAt(0));
            final int secondaryLeft = Player.secondary - 6;

            // A lives piece is added when lives exceed 1. Otherwise a secondary piece is added
            // when lives equal 1 and secondary is at least 6.
            if (Player.lives > 1) {
                labelWidth = total + total;
                showLives = 1;
            } else if (secondaryLeft >= 0 && Player.lives == 1) {
                labelWidth = total + total;
                showSecondary = 1;
            }
            if (optional) {
                labelWidth += total;
                showOptional = 1;
            }

            final int anchorX = GraphicsUtil.anchorX(x, y);
            final int anchorY = GraphicsUtil.anchorY(x, y);
            int drawX = anchorX;
            int drawY = anchorY;

            // Anchor bit 1 clamps vertically and bits 2 or 4 clamp horizontally, both against
            // Layout.width, so the whole label stays on screen.
            if ((Layout.anchor & 0x1) != 0) {
                if (drawY + labelWidth > Layout.width)
                    drawY = Layout.width - labelWidth;
            } else if ((Layout.anchor & 0x2) != 0 || (Layout.anchor & 0x4) != 0) {
                if (drawX + labelWidth > Layout.width)
                    drawX = Layout.width - labelWidth;
            }

            Lang.args[0] = value;
            MapRenderer.labelText = Lang.format(274);
            Painter.draw(drawX, drawY, MapRenderer.labelText, fgColor, 0, fgColor);

            if (showLives != 0) {
                Lang.args[0] = Player.lives;
                MapRenderer.labelText = Lang.format(276);
                // Each later piece is shifted by one width along the anchor direction from the
                // previous one and drawn with -1 in place of fgColor.
                drawX = Layout.shiftX(drawX, total);
                drawY = Layout.shiftY(drawY, total);
                Painter.draw(drawX, drawY, MapRenderer.labelText, -1, 0, fgColor);
            }
            if (showSecondary != 0) {
                Lang.args[0] = Player.secondary;
                MapRenderer.labelText = Lang.format(275);
                drawX = Layout.shiftX(drawX, total);
                drawY = Layout.shiftY(drawY, total);
                Painter.draw(drawX, drawY, MapRenderer.labelText, -1, 0, fgColor);
            }
            if (showOptional != 0) {
                drawX = Layout.shiftX(drawX, total);
                drawY = Layout.shiftY(drawY, total);
                Painter.draw(drawX, drawY, Lang.texts[15], -1, 0, fgColor);
            }
        }
    }
    static boolean isVisibleStep(final int frame, final int chunkCount)
    {
        // True within the first fifth of chunkCount, blinking 3 frames on and 3 off. For
        // chunkCount 30, frames 0 to 2 and 6 are true, and frames 3 to 5 are false.
        if ((frame <= chunkCount / 5) && ((frame / 3 % 2) != 1))
        {
            return true;
        }
        return false;
    }
}
