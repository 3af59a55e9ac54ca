/**
 * Drives stage setup, per-frame updates and HUD label drawing, working almost entirely through
 * static arrays in other classes. resetGame loads the image sets, lays out per-track slot records
 * in SceneRenderer.slotData and sets initialized. initStage starts the Scheduler with a bit mask
 * kept in pendingMask, which showMask and resetGame reuse later. updateFrame runs each tick: it
 * rolls the score digits, grows the progress bar, steps each slot through a flag state machine
 * driven by the front unit's position, and advances unit animation counters. initGrid and
 * updateGrid carry 28 cells per track along its path.
 */
public final class StageLogic implements IdTables, GameInterface {

    /**
     * Set to true only at the end of resetGame, and nothing here sets it back.
     */
    static boolean initialized = false;
    /**
     * Zero means nothing is pending and 38 is the base mask from initStage. Any other value has an
     * extra bit added, and resetGame uses that to decide whether to call GameState2.restore.
     */
    private static long pendingMask = 0;

    /**
     * Sets the stage on both GameState2 and PanelLayer, then frees the image sets through
     * cleanupMemory before the loader prepares and loads level i. The Scheduler then restarts with
     * an empty mask.
     */
    static void startLevel(int i) {
        int stage = WaveConfig.stageOf(i);
        GameState2.setStage(stage);
        PanelLayer.setStage(stage);
        cleanupMemory();
        LevelLoader2.prepare(i);
        LevelLoader2.load(i);
        Scheduler.start(0L);
    }

    static void initStage(int i) {
        // Stops the Scheduler with a zero mask before any loading, and restarts it at the end with
        // the mask built below.
        Scheduler.stop(0L);
        LevelLoader2.reset();
        SoundPlayer.load(99);
        SoundPlayer.load(554);
        LevelLoader2.loadGroup(5);
        LevelLoader2.loadGroup(6);
        LevelLoader2.loadGroup(8);
        SoundPlayer.load(479);
        SoundPlayer.load(537);
        SoundPlayer.load(536);
        SoundPlayer.load(353);
        // A themeIndex of -1 means no theme sound is loaded.
        if (PanelLayer.themeIndex != -1) {
            SoundPlayer.load((short) "".charAt(PanelLayer.themeIndex));
        }
        short slot = (short) "".charAt(WaveConfig.stageOf(i));
        // 38 has bits 1, 2 and 5 set, and the stage slot may add one more bit on top.
        pendingMask = 38L;
        // A slot of -1 leaves the mask at 38.
        if (slot != -1) {
            pendingMask |= (1L << ((short) "".charAt(slot)));
        }
        Scheduler.start(pendingMask);
    }

    /**
     * Does nothing while the mask is zero, which is its value after resetGame and before the next
     * initStage.
     */
    static void showMask() {
        if (pendingMask != 0) {
            Scheduler.fade(pendingMask, 50, 100);
        }
    }

    static void refreshPanel() {
        GameClock.refresh();
    }


    /**
     * Stops whatever initStage started and restores GameState2 only when the mask holds more than
     * the base 38. The mask is then zeroed, so a second call stops nothing.
     */
    static void resetGame() {
        Scheduler.stop(pendingMask);
        if (pendingMask != 0 && pendingMask != 38L) {
            GameState2.restore();
        }
        pendingMask = 0;
        ImageLoader.open();
        // These are the same four fields that cleanupMemory releases.
        SceneRenderer.backgroundImages = ImageLoader.load(0, true);
        SceneRenderer.unitImages = ImageLoader.load(1, true);
        SceneRenderer.itemImages = ImageLoader.load(2, true);
        SceneRenderer.effectImages = ImageLoader.load(3, true);
        EntityTypes.init();
        for (int i = 0; i < EntityTypes.count; i++) {
            int length = EntityTypes.length(i);
            // For a track of length 500 the margin is 100, so slots start at position 400 and step
            // by MathUtil.scale(30) until the end.
            int margin = length / 5;
            int slotInTrack = 0;
            // Place slots along the last fifth of each track; each slot record is 6 ints wide.
            for (int pos = length - margin; pos < length; pos += MathUtil.scale(30)) {
                // Each track owns 16 slot indexes, so track 2 slot 3 is index 35 and its record
                // starts at slotData[210].
                int index = (i << 4) + slotInTrack;
                EntityTypes.trackPoint(i, pos, 0, SceneRenderer.scratchPos);
                SceneRenderer.slotData[index * 6] = SceneRenderer.scratchPos[0];
                SceneRenderer.slotData[index * 6 + 1] = SceneRenderer.scratchPos[1];
                // Field 3 starts at 4, the same value updateFrame writes as 4 minus a delay of
                // zero.
                SceneRenderer.slotData[index * 6 + 3] = 4;
                SceneRenderer.slotData[index * 6 + 4] = EntityTypes.directionAt(i, pos);
                SceneRenderer.slotData[index * 6 + 5] = Integer.MAX_VALUE;
                // Every new slot starts with flag 512, the state that updateFrame moves it on
                // from.
                setFlag(512, index);
                // The slot's track position, which updateFrame compares against the front unit's
                // position.
                SceneRenderer.values[index] = pos;
                SceneRenderer.delays[index] = 0;
                slotInTrack++;
            }
        }
        MarkerLayer.init();
        // Set only after all images and slots are ready, and StageHooks is notified after that.
        initialized = true;
        StageHooks.onReset();
    }

    static void clearEffects() {
        Scheduler.fade(0L, 0, 50);
    }

    /**
     * Walks all 150 unit slots and nudges each active unit whose position lies inside its track
     * toward its target. Far targets move by a step computed from the gap. Near ones move by one
     * in the sign of position minus target, and only while the path point at the target differs
     * from the unit's coordinates.
     */
    public static final void updateUnits() {
        for (int unit = 0; unit < 150; unit++) {
            int track = Entities.trackOf(unit);
            boolean flag = true;
            if (Entities.positions[unit] < 0 || Entities.positions[unit] >= EntityTypes.length(track)) {
                flag = false;
            }
            if (Entities.active[unit] && flag) {
                int typeBase = Entities.typeOffsets[unit];
                int heading = EntityTypes.data[typeBase + 8];
                heading = EntityTypes.heading(heading);
                int position = Entities.positions[unit];
                int distance = Math.abs(position - Entities.targets[unit]);
                if (distance > 23170) {
                    int step = MathUtil.step(position - Entities.targets[unit]);
                    moveUnit(unit, heading, step);
                } else {
                    EntityTypes.pathPoint(typeBase, Entities.targets[unit], 0, SceneRenderer.scratchPos);
                    int px = SceneRenderer.scratchPos[0];
                    int py = SceneRenderer.scratchPos[1];
                    int ux = Entities.posX[unit];
                    int uy = Entities.posY[unit];
                    // A unit already sitting on the target's path point is not moved, even if its
                    // position still differs from the target.
                    if (px != ux || py != uy) {
                        int step = position - Entities.targets[unit];
                        if (step > 0) {
                            moveUnit(unit, heading, 1);
                        } else if (step < 0) {
                            moveUnit(unit, heading, -1);
                        }
                    }
                }
            }
        }
    }

    /**
     * Picks advance or retreat from the heading and the sign of step. Headings above 12 or at most
     * 4 advance on a positive step, and headings 5 to 12 retreat on it; heading 10 with step 3
     * calls retreatUnit(unit, 3). A zero step does nothing.
     */
    private static void moveUnit(int unit, int heading, int step) {
        int amount = Math.abs(step);
        if (step != 0) {
            if (heading > 12) {
                if (step > 0) {
                    advanceUnit(unit, amount);
                } else {
                    retreatUnit(unit, amount);
                }
            } else if (heading > 8) {
                if (step > 0) {
                    retreatUnit(unit, amount);
                } else {
                    advanceUnit(unit, amount);
                }
            } else if (heading > 4) {
                if (step > 0) {
                    retreatUnit(unit, amount);
                } else {
                    advanceUnit(unit, amount);
                }
            } else if (step > 0) {
                advanceUnit(unit, amount);
            } else {
                retreatUnit(unit, amount);
            }
        }
    }

    private static void advanceUnit(int unit, int distance) {
        if (distance == 1) {
            distance++;
        }
        Entities.speeds[unit] = (byte) 0;
    }

    private static void retreatUnit(int unit, int distance) {
        if (distance == 1) {
            distance++;
        }
        if (Entities.speeds[unit] < 0) {
            Entities.speeds[unit] = (byte) (0 - Math.abs(Entities.speeds[unit]));
        }
    }

    /**
     * Hands the screen images and all four image sets to ByteUtil.release, then requests a garbage
     * collection. resetGame is where the four sets are loaded again.
     */
    public static void cleanupMemory() {
        MarkerLayer.clear();
        ByteUtil.release(Screen.images);
        ByteUtil.release(SceneRenderer.backgroundImages);
        ByteUtil.release(SceneRenderer.unitImages);
        ByteUtil.release(SceneRenderer.itemImages);
        ByteUtil.release(SceneRenderer.effectImages);
        System.gc();
    }

    /**
     * The radius argument is not read, so both effects use fixed sizes.
     */
    public static void spawnBurst(int x, int y, int radius) {
        ParticleLayer.burst(3, x, y, 20, 4, 2, 32);
        ParticleLayer.spark(1, x, y, 20, 12);
    }

    public static void updateFrame() {
        // While the score is animating, the score text is rebuilt each frame and digit columns 6
        // down to 0 are walked from the right, stopping early for shorter scores. A score of 450
        // touches columns 6, 5 and 4 only.
        if (StatusBar.animating) {
            StatusBar.scoreText.setLength(0);
            StatusBar.scoreText.append(String.valueOf(GameStats.score));
            int step = Screen.dimension(476) / 10;
            int index = StatusBar.scoreText.length() - 1;
            // Roll each score digit from right to left.
            for (int digit = 6; digit >= 0 && index >= 0; --digit, --index) {
                // A digit with steps left slides by its speed. Each time its offset plus twice the
                // base dimension lands on a multiple of step, one step is used up and the digit
                // becomes that quotient minus one, mod 10; with step 10 and a sum of 40, the digit
                // becomes 3.
                if (StatusBar.digitSteps[digit] > 0) {
                    int[] offsets = StatusBar.digitOffsets;
                    int pos1 = digit;
                    offsets[pos1] += StatusBar.digitSpeeds[digit];
                    if ((StatusBar.digitOffsets[digit] + 2 * Screen.dimension(476)) % step == 0) {
                        int[] steps = StatusBar.digitSteps;
                        int pos2 = digit;
                        --steps[pos2];
                        StatusBar.digitValues[digit] = ((StatusBar.digitOffsets[digit] + 2 * Screen.dimension(476)) / step - 1) % 10;
                    }
                } else if (StatusBar.digitSteps[digit] == 0 && StatusBar.digitBounce[digit]) {
                    if (StatusBar.bouncePhase[digit] == 0) {
                        int[] offsets2 = StatusBar.digitOffsets;
                        int pos3 = digit;
                        ++offsets2[pos3];
                    } else if (StatusBar.bouncePhase[digit] == 1) {
                        int[] offsets3 = StatusBar.digitOffsets;
                        int pos4 = digit;
                        offsets3[pos4] -= 2;
                    } else if (StatusBar.bouncePhase[digit] == 2) {
                        int[] offsets4 = StatusBar.digitOffsets;
                        int pos5 = digit;
                        ++offsets4[pos5];
                        StatusBar.digitBounce[digit] = false;
                    }
                    int[] phases = StatusBar.bouncePhase;
                    int pos6 = digit;
                    ++phases[pos6];
                }
            }
        }
        // The bar only advances when GameClock.isState is false for its current state, or in mode
        // 1.
        if (!GameClock.isState(GameClock.state) || GameClock.mode == 1) {
            if (StatusBar.slideOffset < 0 && StatusBar.slideOffset < -8 && GameStats.progress > 0) {
                StatusBar.slideOffset += 3;
            }
            if (StatusBar.markerX + DrawUtil.size(57) / 2 >= StatusBar.maxX - DrawUtil.size(456) - DrawUtil.size(477) && StatusBar.gap > 5) {
                StatusBar.gap -= 3;
            }
            final int barSpan = StatusBar.barWidth() - DrawUtil.size(30) - DrawUtil.size(456) - DrawUtil.size(477);
            // Progress 30 of goal 120 gives 25, and anything at or past the goal is capped at 100.
            if (GameStats.progress < WaveConfig.goal) {
                StatusBar.percent = GameStats.progress * 100 / WaveConfig.goal;
            } else {
                StatusBar.percent = 100;
            }
            // fillWidth grows by one per frame toward targetFill rather than jumping; with barSpan
            // 200 and 25 percent the target is 50.
            final int targetFill = barSpan * StatusBar.percent / 100;
            if (StatusBar.fillWidth < targetFill) {
                ++StatusBar.fillWidth;
            }
            // In mode 0, reaching the goal marks completion at once, while mode 1 also waits for
            // the fill to catch up.
            if (GameClock.mode == 0) {
                if (GameStats.progress >= WaveConfig.goal) {
                    StatusBar.complete = true;
                }
            } else if (GameClock.mode == 1 && GameStats.progress >= WaveConfig.goal && StatusBar.fillWidth >= targetFill) {
                StatusBar.complete = true;
            }
        }
        // Once the gap is 5 or less and the goal is met, the marker walks right one step per frame
        // up to maxX; otherwise it tracks the end of the fill.
        if (StatusBar.gap <= 5 && GameStats.progress >= WaveConfig.goal) {
            if (StatusBar.markerX < StatusBar.maxX) {
                ++StatusBar.markerX;
            }
            StatusBar.complete = true;
        } else {
            StatusBar.markerX = StatusBar.originX + DrawUtil.size(30) + StatusBar.fillWidth;
        }
        MessageLayer.update();
        for (int track = 0; track < EntityTypes.count; ++track) {
            for (int slotInTrack = 0; slotInTrack < 16; ++slotInTrack) {
                final int slot = (track << 4) + slotInTrack;
                // With no live units, every slot's field 3 is zeroed and its flags are left alone.
                if (Entities.aliveCount() == 0) {
                    SceneRenderer.slotData[slot * 6 + 3] = 0;
                } else {
                    int prev;
                    // prev is the slot just before this one on the same track, and a track's first
                    // slot uses itself.
                    if (slot % 16 != 0) {
                        prev = slot - 1;
                    } else {
                        prev = slot;
                    }
                    // Only groups 0 and 1 read a front position, with masks 512 and 1024, and
                    // other tracks compare against zero.
                    final int group = slot / 16;
                    int front = 0;
                    if (group == 0) {
                        front = Entities.frontPosition(512);
                    } else if (group == 1) {
                        front = Entities.frontPosition(1024);
                    }
                    // Slots without flag 64 run the delay machine. When a slot lies 1 to 9
                    // unscaled units ahead of the front, a 512 slot switches to 1024 plus 128 and
                    // posts event 49.
                    if (!hasFlag(64, slot)) {
                        if (MathUtil.unscale(SceneRenderer.values[slot]) - MathUtil.unscale(front) < 10 && MathUtil.unscale(SceneRenderer.values[slot]) - MathUtil.unscale(front) > 0) {
                            if (!hasFlag(1024, slot) && hasFlag(512, slot)) {
                                clearFlag(512, slot);
                                setFlag(1024, slot);
                                setFlag(128, slot);
                                EventLog.post(49);
                            }
                            // Flag 128 counts the delay up to 3 and then hands over to 256, which
                            // counts back down to 0. In this near branch, reaching 0 leaves only
                            // 1024 and 64 set and posts event 49 again, so the slot stays out of
                            // the machine until reset.
                            if (!hasFlag(512, slot)) {
                                if (hasFlag(128, slot)) {
                                    int[] delays = SceneRenderer.delays;
                                    int cell1 = slot;
                                    ++delays[cell1];
                                    if (SceneRenderer.delays[slot] == 3) {
                                        clearFlag(128, slot);
                                        setFlag(256, slot);
                                    }
                                } else if (hasFlag(256, slot)) {
                                    int[] delays2 = SceneRenderer.delays;
                                    int cell2 = slot;
                                    --delays2[cell2];
                                    if (SceneRenderer.delays[slot] == 0) {
                                        clearFlags(slot);
                                        setFlag(1024, slot);
                                        EventLog.post(49);
                                        setFlag(64, slot);
                                    }
                                }
                            }
                        } else if (!hasFlag(512, prev) && hasFlag(128, prev) && SceneRenderer.delays[prev] > 1 && hasFlag(512, slot)) {
                            clearFlag(512, slot);
                            setFlag(128, slot);
                            SceneRenderer.delays[slot] = SceneRenderer.delays[prev] - 1;
                        } else if (!hasFlag(512, slot)) {
                            if (hasFlag(128, slot)) {
                                int[] delays3 = SceneRenderer.delays;
                                int cell3 = slot;
                                ++delays3[cell3];
                                if (SceneRenderer.delays[slot] == 3) {
                                    clearFlag(128, slot);
                                    setFlag(256, slot);
                                }
                            } else if (hasFlag(256, slot)) {
                                int[] delays4 = SceneRenderer.delays;
                                int cell4 = slot;
                                --delays4[cell4];
                                if (SceneRenderer.delays[slot] == 0) {
                                    clearFlags(slot);
                                    setFlag(512, slot);
                                }
                            }
                        }
                        // Field 3 reads 4, 3, 2, 1 as the delay climbs from 0 to 3, and rises
                        // again as the delay falls.
                        SceneRenderer.slotData[slot * 6 + 3] = 4 - SceneRenderer.delays[slot];
                    } else if (MathUtil.unscale(SceneRenderer.values[slot]) - MathUtil.unscale(front) > 30 && hasFlag(1024, slot)) {
                        clearFlags(slot);
                        setFlag(512, slot);
                    }
                }
            }
        }
        HudLayer.update();
        HudLayer.refresh(false);
        // Units with flag 8192 gain one tick per frame, and after noSlots.length frames of three
        // ticks each the flag is swapped for 16384. With 4 frames this happens on tick 12.
        for (int unit = 0; unit < 150; ++unit) {
            if (Entities.hasFlag(unit, 8192)) {
                int[] ticks = Entities.animTicks;
                int cell5 = unit;
                ++ticks[cell5];
                if (Entities.animTicks[unit] / 3 >= SceneRenderer.noSlots.length) {
                    Entities.animTicks[unit] = 0;
                    Entities.clearFlag(unit, 8192);
                    Entities.setFlag(unit, 16384);
                }
            }
        }
    }

    /**
     * Three ticks per frame, the same divisor updateFrame uses for its limit.
     */
    static int getAnimFrame(int i) {
        return Entities.animTicks[i] / 3;
    }

    /**
     * Places 28 cells per track at scaled distances 0, -10, -20 and so on, behind the track start,
     * for updateGrid to carry forward. cellCounts rise from 0 to 6 over the first 15 cells and
     * then fall back to 0; cell 20 gets 10 - 6 = 4.
     */
    static void initGrid() {
        for (int i = 0; i < EntityTypes.count; i++) {
            for (int j = 0; j < 28; j++) {
                int index = (i * 28) + j;
                SceneRenderer.cellDistances[index] = MathUtil.scale(0 - j * 10);
                if (j < 14) {
                    SceneRenderer.cellCounts[index] = j / 2;
                } else if (j == 14) {
                    SceneRenderer.cellCounts[index] = 6;
                } else {
                    SceneRenderer.cellCounts[index] = (j / 2) - (j - 14);
                }
                // The path point is written into rowOffsets and then scaled into the cell's x and
                // y pair at cellPositions[index*2].
                EntityTypes.trackPoint(i, SceneRenderer.cellDistances[index], 0, SceneRenderer.rowOffsets);
                SceneRenderer.cellPositions[index << 1] = MathUtil.scale(SceneRenderer.rowOffsets[0]);
                SceneRenderer.cellPositions[(index << 1) + 1] = MathUtil.scale(SceneRenderer.rowOffsets[1]);
            }
            // The first span is scale(15), and the last is scaled by the ratio of the last track's
            // length to the first, so both tracks are crossed in about the same number of calls.
            SceneRenderer.rowSpans[0] = MathUtil.scale(15);
            SceneRenderer.rowSpans[EntityTypes.count - 1] = MathUtil.multiply(MathUtil.divide(EntityTypes.length(EntityTypes.count - 1), EntityTypes.length(0)), SceneRenderer.rowSpans[0]);
        }
    }

    /**
     * Moves each live cell forward by its track's span on every call, starting from rowStarts so
     * that cells already past the end are skipped. A cell whose distance reaches the track length
     * is marked -1, and rowStarts advances, wrapping at 28.
     */
    static void updateGrid() {
        for (int i = 0; i < EntityTypes.count; i++) {
            for (int j = SceneRenderer.rowStarts[i]; j < 28; j++) {
                int index = (i * 28) + j;
                if (SceneRenderer.cellDistances[index] != -1) {
                    SceneRenderer.cellDistances[index] += SceneRenderer.rowSpans[i];
                    int remaining = EntityTypes.length(i) - SceneRenderer.cellDistances[index];
                    if (remaining <= 0) {
                        SceneRenderer.cellDistances[index] = -1;
                        SceneRenderer.rowStarts[i] = ++SceneRenderer.rowStarts[i] % 28;
                        // rowDirty is raised when rowStarts reaches 27, and once both the first
                        // and last tracks are raised, GameClock moves to state 1.
                        if (SceneRenderer.rowStarts[i] == 27) {
                            SceneRenderer.rowDirty[i] = true;
                        }
                        if (SceneRenderer.rowDirty[0] && SceneRenderer.rowDirty[EntityTypes.count - 1]) {
                            GameClock.setState(1);
                        }
                    } else {
                        EntityTypes.trackPoint(i, SceneRenderer.cellDistances[index], 0, SceneRenderer.rowOffsets);

                        SceneRenderer.cellPositions[index << 1] = MathUtil.scale(SceneRenderer.rowOffsets[0]);
                        SceneRenderer.cellPositions[(index << 1) + 1] = MathUtil.scale(SceneRenderer.rowOffsets[1]);
                    }
                }
            }
        }
    }

    // Flag bits live in the third int of each 6-int slot record.
    public static boolean hasFlag(int flag, int slot) {
        return (SceneRenderer.slotData[slot * 6 + 2] & flag) != 0;
    }

    private static void setFlag(int flag, int slot) {
        SceneRenderer.slotData[slot * 6 + 2] |= flag;
    }

    private static void clearFlag(int flag, int slot) {
        SceneRenderer.slotData[slot * 6 + 2] &= ~flag;
    }

    /**
     * Zeroes every flag at once, and callers then set the single next state.
     */
    private static void clearFlags(int slot) {
        SceneRenderer.slotData[slot * 6 + 2] = 0;
    }

    /**
     * Units with flag 32768 spawn type 18. Otherwise, unless flag 8 is set, they spawn the shot
     * type for their kind, and the new 9-int HUD record gets a ByteUtil.random(3) offset in the
     * field Spawner.slotFor names. A spawn result of 0 or less gets no offset.
     */
    static void spawnShot(int unit) {
        if (Entities.hasFlag(unit, 32768)) {
            Spawner.spawn(18, Entities.posX[unit], Entities.posY[unit], 0, 0);
        } else if (!Entities.hasFlag(unit, 8)) {
            int spawned = Spawner.spawn(IdTables.shotTypes[Entities.kinds[unit]], Entities.posX[unit], Entities.posY[unit], 0, 0);
            int offset = ByteUtil.random(3);
            if (spawned > 0) {
                int base = spawned * 9;
                int kind = HudLayer.slots[base + 5];
                int field = Spawner.slotFor(kind);
                if (field != -1) {
                    HudLayer.slots[base + field] = offset;
                }
            }
        }
    }

    /**
     * Draws the id text and then up to three more pieces after it: the multiplier when above 1,
     * otherwise the streak when it is 6 or more with multiplier 1, and strings[15] when justified.
     * totalWidth counts one lineWidth per piece, so multiplier 2 with justified gives three
     * widths.
     */
    static void drawLabel(int id, int baseX, int baseY, boolean justified, int paletteIdx) {
        if (!GameState2.hideLabels) {
            boolean flag = false;
            boolean flag2 = false;
            boolean flag3 = false;
            int lineWidth = CodeTable.charWidth(TextTable.entries[0].charAt(0));
            int totalWidth = lineWidth;
            int level = GameStats.streak - 6;
            if (GameStats.multiplier > 1) {
                totalWidth = lineWidth + lineWidth;
                flag = true;
            } else if (level >= 0 && GameStats.multiplier == 1) {
                totalWidth = lineWidth + lineWidth;
                flag2 = true;
            }
            if (justified) {
                totalWidth += lineWidth;
                flag3 = true;
            }
            // Which coordinate is clamped depends on the anchor bits: bit 1 pulls cleanLeft back,
            // and bits 2 or 4 pull cleanTop back, so the whole label width stays within
            // screenSize.
            int cleanTop = SpriteDraw.screenX(baseX, baseY);
            int cleanLeft = SpriteDraw.screenY(baseX, baseY);
            if ((DrawUtil.anchor & 1) != 0) {
                if (cleanLeft + totalWidth > DrawUtil.screenSize) {
                    cleanLeft = DrawUtil.screenSize - totalWidth;
                }
            } else if ((DrawUtil.anchor & 2) != 0 || (DrawUtil.anchor & 4) != 0) {
                if (cleanTop + totalWidth > DrawUtil.screenSize) {
                    cleanTop = DrawUtil.screenSize - totalWidth;
                }
            }
            // args[0] and textBuffer are shared by every piece, so each formatted piece is drawn
            // before the next one overwrites them.
            LevelLoader.args[0] = id;

            SceneRenderer.textBuffer = LevelLoader.format(250, 1, false);
            int lx = cleanTop;
            int ly = cleanLeft;
            MessageLayer.drawText(lx, ly, SceneRenderer.textBuffer, paletteIdx, 0, paletteIdx);
            if (flag) {
                LevelLoader.args[0] = GameStats.multiplier;
                SceneRenderer.textBuffer = LevelLoader.format(252, 1, false);
                // Each extra piece starts one lineWidth past the previous one, so the pieces sit
                // side by side.
                lx = DrawUtil.offsetX(lx, 1, lineWidth);
                ly = DrawUtil.offsetY(ly, 1, lineWidth);
                MessageLayer.drawText(lx, ly, SceneRenderer.textBuffer, -1, 0, paletteIdx);
            }
            if (flag2) {
                LevelLoader.args[0] = GameStats.streak;
                SceneRenderer.textBuffer = LevelLoader.format(251, 1, false);
                lx = DrawUtil.offsetX(lx, 1, lineWidth);
                ly = DrawUtil.offsetY(ly, 1, lineWidth);
                MessageLayer.drawText(lx, ly, SceneRenderer.textBuffer, -1, 0, paletteIdx);
            }
            if (flag3) {
                MessageLayer.drawText(DrawUtil.offsetX(lx, 1, lineWidth), DrawUtil.offsetY(ly, 1, lineWidth), LevelLoader.strings[15], -1, 0, paletteIdx);
            }
        }
    }

    /**
     * True only in the first fifth of total and on alternating runs of three frames. With total
     * 30, frames 0 to 2 and frame 6 return true.
     */
    static boolean isBlinkPhase(int frame, int total) {
        return frame <= total / 5 && (frame / 3) % 2 != 1;
    }

}
