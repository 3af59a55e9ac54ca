/**
 * Targeting logic. Entities are given random target flags per group,
 * which expire after a cooldown.
 */
public final class Targeting implements SlotTables, Tickable, Paintable {
    // Per-group cooldown counters (indexed by Units.group[i])
    static int[] cooldowns = new int["\uffff\uffff\uffff\uffff\uffff".length()];
    // Target entity index per group (-1 = no target assigned)
    static int[] targetSlots = new int["\uffff\uffff\uffff\uffff\uffff".length()];
    // Frame of the last target assignment
    private static int lastTurn = 0;
    private static int shotCounter = 0;

    /** Resets all cooldowns and target slots. */
    static void resetTargets() {
        // Both arrays are indexed by Units.group values, which must stay below their length.
        ByteCodec.fillInts(cooldowns, 0);
        ByteCodec.fillInts(targetSlots, -1);
        lastTurn = 0;
    }

    /** Clears the target flag bits of entity i. */
    static void clearFlags(int i) {
        // 0x60FE covers 0x02 to 0x80, the seven mode flags read by decodeMode, plus 8192 and 16384
        // from assignTarget. Bit 0x01 is left alone.
        Units.flags[i] &= ~0x60FE;
    }

    /**
     * Executes the mode-specific action for the given flags.
     * @param mode raw flag value, decoded with decodeMode
     * @param cx   reference point X
     * @param cy   reference point Y
     * @param distance the ball's distance along its track, passed on to GameRenderer2
     * @param track    the ball's track, passed on to GameRenderer2
     */
    static void dispatchMode(int mode, int cx, int cy, int distance, int track) {
        // Exactly one mode runs even if several flag bits are set; decodeMode's check order
        // decides which.
        int modeId = decodeMode(mode);

        if (modeId == 3) {
            int cy2 = cy;
            int cx2 = cx;
            Levels.blastCount++;
            for (int i = 0; i < Units.MAX_UNITS; i++) {
                if (Units.active[i]) {
                    int dx = cx2 - Units.posX[i];
                    int dy = cy2 - Units.posY[i];
                    int dist = dx * dx + dy * dy;
                    // 3600 is 60 squared, the same radius passed to the hitArea calls below.
                    if (dist < 3600)
                        Popper.pop(i);
                }
            }
            LayoutFlags.hitArea(cx2, cy2, 60);
            Obstacles.hitArea(cx2, cy2, 60);
            Pickups.hitArea(cx2, cy2, 60);
            LevelLogic.spawnBlast(cx2, cy2, 60);
        } else if (modeId == 2) {
            Units.slowAll(150);
            GameRenderer2.startEffect(distance, track, modeId);
        } else if (modeId == 0) {
            BattleScene.startBoost();
            GameRenderer2.startEffect(distance, track, modeId);
        } else if (modeId == 4) {
            GameRenderer2.reverseDistance = distance;
            GameRenderer2.reverseTrack = track;
            GameRenderer2.reverseVelocity = -16384;
            GameRenderer2.reverseFrames = GameRenderer2.emptyInts.length - 1;
            Units.reverseAll(100);
        } else if (modeId == 5) {
            BattleScene.startBurst();
        } else if (modeId == 6) {
            BattleScene.startRush();
        } else if (modeId == 1) {
            BattleScene.startCharge();
        }

        // modeId indexes seven-entry tables, so decodeMode must only return -1 or 0 to 6.
        if (modeId != -1) {
            FloatingText.show(DrawUtil.centerX, DrawUtil.centerY, Images.texts[SlotTables.slotTextIds[modeId]], 0, 1, 6);
            Sound.play(SlotTables.slotSounds[modeId]);
        }
    }

    /**
     * Per-frame target update. When the level limit is passed (or in mode 1)
     * and all active entities belong to one group, all target flags are
     * cleared. Otherwise:
     * (a) per-group cooldowns are counted down and expired targets cleared
     *     (or kept one more frame while a unit is active),
     * (b) a new weighted random target flag may be assigned.
     */
    static void updateTargeting() {
        boolean infinite = true;

        // Past the level limit or in mode 1, targeting runs only while active entities span more
        // than one group. One group, or no active entity, clears the flags instead.
        if (Levels.number > Rules.levelLimit || GameController.battleMode == 1) {
            int lastGroup = -1;
            boolean matched = true;
            for (int i = 0; i < Units.group.length; i++) {
                if (Units.active[i]) {
                    if (lastGroup == -1) {
                        lastGroup = Units.group[i];
                    } else if (Units.group[i] != lastGroup) {
                        matched = false;
                        break;
                    }
                }
            }
            infinite = !matched;
        }

        if (infinite) {
            // While frozen, cooldowns pause and current targets persist.
            if (!LayoutFlags.frozen) {
                for (int t = 0; t < cooldowns.length; t++) {
                    if (cooldowns[t] > 0) {
                        cooldowns[t]--;
                        if (cooldowns[t] == 0) {
                            if (!BattleScene.hasActiveUnit()) {
                                clearFlags(targetSlots[t]);
                                Sound.play(28);
                                targetSlots[t] = -1;
                            } else {
                                // Expiry is retried on the next frame until no unit is active.
                                cooldowns[t] = 1;
                            }
                        }
                    }
                }
            }

            // Both zero checks also keep nextRandom from dividing by zero. Once the interval has
            // passed, the chance is one in retargetInterval per frame.
            if (Rules.retargetInterval != 0 && Rules.weightTotal != 0
                    && GameController.frameCount - lastTurn > Rules.retargetInterval
                    && ByteCodec.nextRandom(Rules.retargetInterval) == 1) {

                if (Units.activeCount() > 0) {
                    int entity = -1;

                    int search = 0;
                    // This gives up after 100 random picks. Groups still cooling down and
                    // categories 2, 3 and 9 are skipped, and giving up means no assignment this
                    // frame.
                    while (search < 100) {
                        int candidate = Units.randomIndex();
                        int t = Units.group[candidate];
                        if (cooldowns[t] <= 0) {
                            int segmentType = PathTrail.getSegmentTypeAt(candidate);
                            if (segmentType != 2 && segmentType != 3 && segmentType != 9) {
                                entity = candidate;
                                break;
                            }
                        }
                        search++;
                    }

                    if (entity != -1) {
                        int nextFlag = 0;
                        boolean hasFree = false;
                        for (int attempt = 0; attempt < 20; attempt++) {
                            hasFree = true;
                            int pick = ByteCodec.nextRandom(Rules.weightTotal);

                            // The limits are cumulative and must ascend in this order. With
                            // limitFlag8 10 and limitFlag4 25, a pick of 12 gives 4; a pick at or
                            // beyond limitFlag128 gives -1.
                            nextFlag = pick < Rules.limitFlag8 ? 8
                                     : pick < Rules.limitFlag4 ? 4
                                     : pick < Rules.limitFlag16 ? 16
                                     : pick < Rules.limitFlag2 ? 2
                                     : pick < Rules.limitFlag32 ? 32
                                     : pick < Rules.limitFlag64 ? 64
                                     : pick < Rules.limitFlag128 ? 128
                                     : -1;

                            // A flag already held by any entity is rejected. After 20 rejected
                            // draws nothing is assigned, so each flag has at most one holder.
                            for (int j = 0; j < Units.MAX_UNITS; j++) {
                                if (Units.hasFlag(j, nextFlag)) {
                                    hasFree = false;
                                    break;
                                }
                            }

                            if (hasFree) break;
                        }

                        int result = hasFree ? nextFlag : -1;
                        if (result != -1) {
                            int segment = Units.segments[entity];
                            if (PathTrail.isJointSegment(segment) || PathTrail.isSpecialSegment(segment)) {
                                assignTarget(entity, result, false);
                            } else {
                                assignTarget(entity, result, true);
                            }
                        }
                    }
                }
            }
        } else {
            for (int i = 0; i < Units.group.length; i++) {
                if (Units.active[i]) {
                    clearFlags(i);
                }
            }
        }
    }

    /**
     * Assigns a target flag to the specified entity and starts its group's
     * cooldown.
     * @param i         entity index
     * @param type      flag mask for the target type
     * @param transform if true, also sets flag 8192 and resets the entity's timer;
     *                  otherwise sets flag 16384
     */
    private static void assignTarget(int i, int type, boolean transform) {
        int t = Units.group[i];
        targetSlots[t] = i;
        // The group cannot be picked again for 250 frames; updateTargeting requires a cooldown of
        // zero or less.
        cooldowns[t] = 250;
        Units.setFlag(i, type);
        if (transform) {
            Units.setFlag(i, 8192);
            Units.animTimer[i] = 0;
        } else {
            Units.setFlag(i, 16384);
        }
        // This timestamp gates the next retarget through retargetInterval.
        lastTurn = GameController.frameCount;
        Sound.play(27);
    }

    /**
     * Converts a raw flag value into a mode ID the game logic can act on.
     * Each of the 7 flags maps to one of the modes (0-6).
     * @param flags raw flag value from entity state
     * @return mode ID, or -1 if no mode flag is set
     */
    static int decodeMode(int flags) {
        // The check order sets priority when several bits are set. For example, flags 0x0C give 2,
        // not 3.
        if ((flags & 4) != 0) return 2;
        if ((flags & 8) != 0) return 3;
        if ((flags & 0x10) != 0) return 0;
        if ((flags & 2) != 0) return 4;
        if ((flags & 0x20) != 0) return 5;
        if ((flags & 0x40) != 0) return 6;
        if ((flags & 0x80) != 0) return 1;
        return -1;
    }

    /**
     * Counts calls while LayoutFlags.canRetarget() holds; after more than two,
     * assigns flag 8 to entity i with a one-in-five chance and resets the count,
     * while its group has no target and no entity holds flag 8.
     *
     * @param i entity index
     */
    static void maybeRetarget(int i) {
        if (LayoutFlags.canRetarget()) {
            shotCounter++;
            // The counter is not reset after a failed roll. So after the third counted call, every
            // further call has a one-in-five chance, unless the group is cooling down or another
            // entity already holds flag 8.
            if (shotCounter > 2 && cooldowns[Units.group[i]] <= 0 && ByteCodec.nextRandom(5) == 0) {
                for (int j = 0; j < Units.MAX_UNITS; j++) {
                    if (Units.hasFlag(j, 8)) return;
                }
                assignTarget(i, 8, false);
                shotCounter = 0;
            }
        }
    }

}
