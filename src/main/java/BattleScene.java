/**
 * Runs a launcher and up to ten projectiles, all kept in static fields and parallel arrays indexed
 * by projectile slot. init resets everything. update runs once per frame: it ticks the cooldowns
 * and the timed slot effects, then re-aims through selectTarget. It then moves each live
 * projectile in twelve sub-steps, either inserting it into the Units chain or removing it when it
 * leaves the field or strikes a target, blocker, wall, shield or bumper. tryLaunch spends
 * whichever of the burst, rush or charge modes is active, or otherwise fires a plain shot from the
 * base along the orbit vector; the start methods keep those modes mutually exclusive. getScreenX
 * and getScreenY combine the base, the recoil pulse, the swap slide and the drift offset into the
 * drawn position.
 */
public final class BattleScene implements SlotTables, Tickable, Paintable {

    /**
     * Caps how many projectiles can exist at once; spawnUnit does nothing when all ten are alive.
     */
    private static final int MAX_UNITS = 10;
    /**
     * Projectile positions are fixed point with 14 fractional bits, since spawnUnit builds them
     * from baseX << 14. The same index refers to the same projectile in every unit* array.
     */
    static int[] unitX = new int[MAX_UNITS];
    static int[] unitY = new int[MAX_UNITS];
    /**
     * Each velocity is a full frame's move. update divides it by 12 and applies it in twelve
     * increments, so collisions are tested at each twelfth of the path.
     */
    private static int[] unitVelX = new int[MAX_UNITS];
    private static int[] unitVelY = new int[MAX_UNITS];
    /**
     * Copied from currentKind at spawn; passed to the Units insert calls and used to index
     * particleTypes when the shot is destroyed.
     */
    static int[] unitKind = new int[MAX_UNITS];
    /**
     * 0 marks a plain shot that can join the chain. 1 marks a burst shot, which pops nearby units
     * instead of joining and is not consumed by targets.
     */
    static int[] unitMode = new int[MAX_UNITS];
    static boolean[] unitAlive = new boolean[MAX_UNITS];
    /**
     * Incremented at the end of a frame in which the path-node scan credited a pickup; it is
     * handed to Units.insertBefore or insertAfter.
     */
    private static int[] unitTimer = new int[MAX_UNITS];
    /**
     * The last path node credited to this projectile; the scan skips that node so the same gap is
     * not credited again on later frames.
     */
    private static int[] unitTargetX = new int[MAX_UNITS];
    private static int[] unitTargetY = new int[MAX_UNITS];
    /**
     * Sum of the position gaps credited by the node scan; it is truncated from fixed point and
     * passed to the insert call.
     */
    private static int[] unitAccum = new int[MAX_UNITS];
    /**
     * Angular steps for moveOrbit. Each accelerated call adds speedStep until speedCap: 142, 284,
     * and so on, until after 30 steps 142 * 31 = 4402 is clamped to 4275.
     */
    private static int defaultSpeed = 0x8e;
    private static int speedCap = 0x10b3;
    private static int speedStep = 0x8e;
    /**
     * Launcher position in whole pixels. scroll changes baseY, and swapBases exchanges both
     * coordinates with swapBaseX and swapBaseY.
     */
    public static int baseX;
    public static int baseY;
    /**
     * Unit aim vector in fixed point, the cos and sin of orbitAngle. Only setOrbitAngle keeps the
     * vector and the angle in step.
     */
    public static int orbitX;
    public static int orbitY;
    /**
     * moveOrbit and rotateOrbit wrap this angle modulo 102942. advanceOrbit and slot 0 add to it
     * without wrapping.
     */
    public static int orbitAngle;
    private static int currentSpeed;
    /**
     * Fixed-point scroll speed, reset or increased on each scroll call.
     */
    public static int scrollVelocity;
    /**
     * Kind loaded into the next plain shot; -1 means none. pickGroups keeps it valid in game state
     * 1.
     */
    static int currentKind;
    /**
     * Kind queued after currentKind; -1 means none. tryLaunch promotes it, and swapPendingKind
     * exchanges it with currentKind.
     */
    static int pendingKind;
    /**
     * Set to 6 by each spawn and decremented by update until it reaches -1.
     */
    public static int pulseCooldown;
    /**
     * Set to 6 by each spawn; tryLaunch refuses to fire while it is above 0, so a new shot waits
     * until six updates have run.
     */
    private static int spawnCooldown;
    /**
     * Frames of boost left, 300 from startBoost. While it is positive, new shots get doubled
     * velocity and selectTarget also considers Targets.
     */
    public static int boostTimer;
    /**
     * Remaining burst volleys; startBurst sets it to 1.
     */
    public static int burstCount;
    /**
     * Remaining rush uses; startRush sets it to 4. Each use pops the aimed unit or hits the aimed
     * target without firing a projectile.
     */
    public static int rushCount;
    /**
     * Remaining charge uses; startCharge sets it to 1.
     */
    public static int chargeCount;
    /**
     * While set, update advances swapProgress; in game state 0 each time it reaches 100, swapBases
     * exchanges the bases again.
     */
    public static boolean swapPending;
    public static int swapBaseX;
    public static int swapBaseY;
    /**
     * 100 means no slide. Below 100, getScreenX and getScreenY interpolate from swapBaseX/Y toward
     * baseX/Y.
     */
    static int swapProgress;
    /**
     * 1 locks the aim: moveOrbit ignores input, and setState picks one of two fixed angles
     * depending on which half of the screen the base is on.
     */
    public static int stateMode = 0;
    /**
     * Pixel limits for baseY set by updateScrollLimits; scroll clamps baseY between scrollMin and
     * scrollMin + scrollMax.
     */
    private static int scrollMin;
    private static int scrollMax;
    /**
     * Four timed effects. update counts down only the lowest-numbered active slot each frame, and
     * a timer of -1 means idle.
     */
    private static boolean[] slotActive = new boolean[4];
    private static int[] slotTimer = new int[4];
    /**
     * Result of selectTarget: a unit index, -1 for nothing, -2 for the Targets entry in pickIndex,
     * or -3 for a bumper hit. pickX and pickY hold the aimed point.
     */
    static int pickTarget;
    private static int pickIndex;
    static int pickX;
    static int pickY;
    /**
     * Random drift direction chosen in init. advanceOrbit adds it, shifted left by 2, to offsetX
     * and offsetY, which the screen getters add in truncated form.
     */
    private static int dirX;
    private static int dirY;
    private static int offsetX;
    private static int offsetY;
    /**
     * Scratch box written by computeBox and read by isInBox, laid out as minX, minY, maxX, maxY.
     */
    private static int[] hitBox = new int[4];
    /**
     * Step index into pulseOffsetsA, or -1 when idle. A plain shot starts it, and update advances
     * it once per frame.
     */
    static int pulseIndexA;
    /**
     * Step index into pulseOffsetsB, or -1 when idle; started by a burst.
     */
    private static int pulseIndexB;
    /**
     * Multiplied by the aim vector in the screen getters, so after a shot the drawn base moves 0,
     * then 5, then 2 pixels back against the aim over three frames.
     */
    private static int[] pulseOffsetsA = {0, -5, -2};
    private static int[] pulseOffsetsB = {0, -7, -4, -2};

    /**
     * Sets slotTimer to -1, the same idle value deactivateSlot leaves, and swapProgress to 100 so
     * no slide is drawn. pickGroups runs after the kinds are cleared, so kinds are chosen only
     * when Units already has active units in game state 1; otherwise both stay -1.
     */
    static void init() {
        ByteCodec.fillInts(BattleScene.unitX, 0);
        ByteCodec.fillInts(BattleScene.unitY, 0);
        ByteCodec.fillInts(BattleScene.unitVelX, 0);
        ByteCodec.fillInts(BattleScene.unitVelY, 0);
        ByteCodec.fillInts(BattleScene.unitKind, 0);
        ByteCodec.clearBooleans(BattleScene.unitAlive, false);
        ByteCodec.fillInts(BattleScene.unitMode, 0);
        ByteCodec.fillInts(BattleScene.unitTimer, 0);
        ByteCodec.fillInts(BattleScene.unitAccum, 0);
        ByteCodec.clearBooleans(BattleScene.slotActive, false);
        ByteCodec.fillInts(BattleScene.slotTimer, -1);
        BattleScene.boostTimer = 0;
        BattleScene.currentSpeed = BattleScene.defaultSpeed;
        BattleScene.currentKind = -1;
        BattleScene.pendingKind = -1;
        BattleScene.swapBaseX = 0;
        BattleScene.swapBaseY = 0;
        BattleScene.swapPending = false;
        BattleScene.swapProgress = 0x64;
        BattleScene.pickTarget = -1;
        BattleScene.pickX = 0;
        BattleScene.pickY = 0;
        BattleScene.pickIndex = 0;
        BattleScene.spawnCooldown = 0;
        BattleScene.boostTimer = 0;
        BattleScene.burstCount = 0;
        BattleScene.rushCount = 0;
        BattleScene.chargeCount = 0;
        BattleScene.pulseIndexA = -1;
        BattleScene.pulseIndexB = -1;
        pickGroups();
        // The random angle is turned by cos and sin into a fixed-point unit vector for the drift
        // that advanceOrbit applies.
        int seed = ByteCodec.nextRandom(0x192de);
        BattleScene.dirX = FixedMath.cos(seed);
        BattleScene.dirY = FixedMath.sin(seed);
        BattleScene.offsetX = 0;
        BattleScene.offsetY = 0;
    }

    /**
     * Out-of-range slots are ignored here. Slot 2 refills 150 upcoming colors, so
     * Units.upcomingColors needs at least 150 entries.
     */
    public static void activateSlot(final int slot) {
        if (slot < 0 || slot >= BattleScene.slotActive.length) {
            return;
        }
        // Activation only arms a timer. update counts it down one per frame on its turn and calls
        // deactivateSlot when it reaches zero.
        BattleScene.slotActive[slot] = true;
        if (slot == 0) {
            // Slot 0 spins the aim by 11400 per frame for 48 frames, and tryLaunch refuses to fire
            // while it is active.
            BattleScene.slotTimer[slot] = 48;
        } else if (slot == 1) {
            // Slot 1 reverses the direction of scroll while active.
            BattleScene.slotTimer[slot] = 48;
        } else if (slot == 2) {
            for (int i = 0; i < Units.MAX_UNITS; ++i) {
                Units.upcomingColors[i] = ByteCodec.nextRandom(Palette.colorCount);
            }
            BattleScene.slotTimer[slot] = 72;
        } else if (slot == 3) {
            // Slot 3 makes new shots slow: spawnUnit uses twice the aim vector as velocity instead
            // of twenty times.
            BattleScene.slotTimer[slot] = 120;
        }
    }

    /**
     * Unlike activateSlot there is no range check, so an index outside 0..3 throws
     * ArrayIndexOutOfBoundsException.
     */
    public static boolean isSlotActive(final int slot) {
        return BattleScene.slotActive[slot];
    }

    /**
     * The order of steps matters. Cooldowns and slot timers tick first, aiming runs before
     * projectiles move, pickGroups refreshes kinds after any pops, and the swap and pulse
     * animations advance last.
     */
    static void update() {
        if (BattleScene.pulseCooldown >= 0) {
            BattleScene.pulseCooldown--;
        }
        if (BattleScene.spawnCooldown >= 0) {
            BattleScene.spawnCooldown--;
        }
        if (BattleScene.boostTimer > 0) {
            --BattleScene.boostTimer;
        }
        // Because this is an else-if chain, only the first active slot runs down per frame. With
        // slots 0 and 3 both active, slot 3's 120 frames start only after slot 0's 48 have ended.
        if (BattleScene.slotActive[0]) {
            if (BattleScene.slotTimer[0] > 0) {
                setOrbitAngle(BattleScene.orbitAngle += 11400);
                --BattleScene.slotTimer[0];
            } else {
                // Ending slot 0 goes through deactivateSlot, which reapplies setState to reset the
                // aim after the spin.
                deactivateSlot(0);
            }
        } else if (BattleScene.slotActive[1]) {
            if (BattleScene.slotTimer[1] > 0) {
                --BattleScene.slotTimer[1];
            } else {
                deactivateSlot(1);
            }
        } else if (BattleScene.slotActive[2]) {
            if (BattleScene.slotTimer[2] > 0) {
                --BattleScene.slotTimer[2];
            } else {
                deactivateSlot(2);
            }
        } else if (BattleScene.slotActive[3]) {
            if (BattleScene.slotTimer[3] > 0) {
                --BattleScene.slotTimer[3];
            } else {
                deactivateSlot(3);
            }
        }
        boolean activeSlot = false;
        for (int i = 0; i < BattleScene.slotActive.length; ++i) {
            if (BattleScene.slotActive[i]) {
                activeSlot = true;
                break;
            }
        }
        // While any slot is active, particles are spawned at the drawn base every fourth frame.
        if (activeSlot && GameController.frameCount % 4 == 0) {
            Particles.spawnParticles(20, getScreenX(), getScreenY(), 36, 4, 2, 1);
        }
        // Boost or rush lets selectTarget consider Targets as well as units; charge considers
        // units only; in any other case only bumpers are ray-cast.
        if (BattleScene.boostTimer > 0 || BattleScene.rushCount > 0) {
            selectTarget(true, false);
        } else if (BattleScene.chargeCount > 0) {
            selectTarget(false, false);
        } else {
            selectTarget(false, true);
        }
        for (int bullet = 0; bullet < BattleScene.unitX.length; ++bullet) {
            boolean bullethit = false;
            // One twelfth of the frame's velocity. The node scan walks back by it, and the
            // movement loop advances by it twelve times.
            final int dx = BattleScene.unitVelX[bullet] / 12;
            final int dy = BattleScene.unitVelY[bullet] / 12;
            if (BattleScene.unitAlive[bullet]) {
                if (BattleScene.unitMode[bullet] == 0) {
                    // Path nodes crossed by this step may push the unit's accumulated distance forward
                    boolean pickup = false;
                    rockScan:
                    for (int node = 0; node < PathTrail.sampleCount; ++node) {
                        // The box covers the path from the current position across the full
                        // velocity, padded by 9 pixels on every side, so only nodes near this
                        // frame's path are examined.
                        computeBox(FixedMath.toIntTruncated(BattleScene.unitX[bullet]), FixedMath.toIntTruncated(BattleScene.unitY[bullet]), 9, FixedMath.toIntTruncated(BattleScene.unitVelX[bullet]), FixedMath.toIntTruncated(BattleScene.unitVelY[bullet]), BattleScene.hitBox);
                        if (isInBox(PathTrail.sampleX[node], PathTrail.sampleY[node], 0, BattleScene.hitBox)) {
                            // Starting from the end of this frame's move, the probe steps backward
                            // twelve times, measuring the squared pixel distance from the node.
                            for (int probeX = BattleScene.unitX[bullet] + BattleScene.unitVelX[bullet], probeY = BattleScene.unitY[bullet] + BattleScene.unitVelY[bullet], iter = 0; iter < 12; ++iter) {
                                final int nodeX = PathTrail.sampleX[node];
                                final int nodeY = PathTrail.sampleY[node];
                                final int ox = nodeX - FixedMath.roundFixed(probeX);
                                final int oy = nodeY - FixedMath.roundFixed(probeY);
                                final int dist = ox * ox + oy * oy;
                                probeX -= dx;
                                probeY -= dy;
                                // The node already credited to this projectile is skipped, but the
                                // probe still steps back.
                                if (BattleScene.unitTargetX[bullet] == nodeX && BattleScene.unitTargetY[bullet] == nodeY) {
                                    continue;
                                }
                                // A squared distance over 81, which is 9 pixels, ends the whole
                                // scan for this projectile.
                                if (dist > 0x51) {
                                    break rockScan;
                                }
                                // Finds the nearest unit at or below and the nearest at or above
                                // the node's path distance.
                                final int cur = PathTrail.sampleDistance[node];
                                int jlo = -1;
                                int jhi = -1;
                                int closest = Integer.MAX_VALUE;
                                for (int ball = 0; ball < Units.position.length; ++ball) {
                                    if (Units.position[ball] <= cur && cur - Units.position[ball] < closest) {
                                        closest = cur - Units.position[ball];
                                        jlo = ball;
                                    }
                                }
                                closest = Integer.MAX_VALUE;
                                for (int ball = 0; ball < Units.position.length; ++ball) {
                                    if (Units.position[ball] >= cur && Units.position[ball] - cur < closest) {
                                        closest = Units.position[ball] - cur;
                                        jhi = ball;
                                    }
                                }
                                // If no unit lies on one side of the node, the scan ends without
                                // any credit.
                                if (jhi < 0 || jlo < 0) {
                                    break rockScan;
                                }
                                // Unless the lower neighbour has sprite 152 or effect 151, a node
                                // between two different units credits their gap. For example,
                                // neighbours at 300 and 340 add 40 to unitAccum. When both
                                // searches return the same unit, nothing is credited.
                                if (Units.ballSprite[jlo] != 152 && Units.ballEffect[jlo] != 151) {
                                    if (jhi != jlo) {
                                        pickup = true;
                                        BattleScene.unitTargetX[bullet] = nodeX;
                                        BattleScene.unitTargetY[bullet] = nodeY;
                                        BattleScene.unitAccum[bullet] += Units.position[jhi] - Units.position[jlo];
                                    }
                                    break rockScan;
                                } else {
                                    pickup = false;
                                    break rockScan;
                                }
                            }
                        }
                    }
                    // A pickup causes unitTimer to be incremented at the end of the frame, unless
                    // the projectile is inserted and freed first.
                    if (pickup) {
                        bullethit = true;
                    }
                }
                // This second box uses rounded rather than truncated values. Flag 131072 marks the
                // units inside it, so the sub-step loop only measures those.
                computeBox(FixedMath.roundFixed(BattleScene.unitX[bullet]), FixedMath.roundFixed(BattleScene.unitY[bullet]), 9, FixedMath.roundFixed(BattleScene.unitVelX[bullet]), FixedMath.roundFixed(BattleScene.unitVelY[bullet]), BattleScene.hitBox);
                boolean hittable = false;
                // Every unit is either flagged or cleared for each projectile, so marks left by a
                // previous projectile do not carry over.
                for (int ball = 0; ball < Units.position.length; ++ball) {
                    if (isInBox(Units.posX[ball], Units.posY[ball], 0, BattleScene.hitBox)) {
                        hittable = true;
                        Units.setFlag(ball, 131072);
                    } else {
                        Units.clearFlag(ball, 131072);
                    }
                }
                int hitt = -1;
                if (hittable) {
                    // The sub-steps walk forward from the current position. The hit radius is 12
                    // pixels (squared 144), or 19 (squared 361) for mode 1.
                    for (int subX = BattleScene.unitX[bullet], subY = BattleScene.unitY[bullet], stepX = BattleScene.unitVelX[bullet] / 12, stepY = BattleScene.unitVelY[bullet] / 12, sub = 0; sub < 12; ++sub) {
                        subX += stepX;
                        subY += stepY;
                        final int px = FixedMath.toIntTruncated(subX);
                        final int py = FixedMath.toIntTruncated(subY);
                        int pr = 12;
                        if (BattleScene.unitMode[bullet] == 1) {
                            pr = 19;
                        }
                        pr *= pr;
                        int mindist = Integer.MAX_VALUE;
                        int nearest = -1;
                        for (int ball = 0; ball < Units.position.length; ++ball) {
                            // Eligible units are flagged, active, placed on the path (position >=
                            // 0) and not on a special segment.
                            if (Units.hasFlag(ball, 131072) && Units.active[ball] && Units.position[ball] >= 0 && !PathTrail.isSpecialSegment(Units.segments[ball])) {
                                final int dx2 = px - Units.posX[ball];
                                final int dy2 = py - Units.posY[ball];
                                final int d = dx2 * dx2 + dy2 * dy2;
                                // A mode 1 shot pops every eligible unit within its radius at
                                // every sub-step and keeps going. A mode 0 shot only tracks the
                                // nearest unit.
                                if (d < pr && BattleScene.unitMode[bullet] == 1) {
                                    Popper.pop(ball);
                                    Levels.idleTicks = 0;
                                } else if (d < mindist && BattleScene.unitMode[bullet] != 1) {
                                    nearest = ball;
                                    mindist = d;
                                }
                            }
                        }
                        // A mode 0 shot attaches when its nearest squared distance is under twice
                        // the squared radius, 288, which is about 17 pixels.
                        if (mindist < pr << 1 && BattleScene.unitMode[bullet] != 1) {
                            final int segment = PathTrail.findSegment(Units.pathOf(nearest), Units.position[nearest]);
                            // Normalizes the direction stored in entries 2 and 3 of the nearest
                            // unit's segment, leaving the result in Vector2.offsetX and offsetY.
                            Vector2.normalizeTo(FixedMath.toFixed(PathTrail.segmentData[segment + 2]), FixedMath.toFixed(PathTrail.segmentData[segment + 3]));
                            final int segDirX = Vector2.offsetX;
                            final int segDirY = Vector2.offsetY;
                            PathTrail.computePosition(segment, Units.position[nearest], 0, GameRenderer2.scratchPair, true);
                            final int lineunitx = GameRenderer2.scratchPair[0];
                            final int lineunity = GameRenderer2.scratchPair[1];
                            // The sign of the dot product between the offset from the unit's path
                            // point to the projectile and the segment direction picks the side:
                            // negative inserts before the nearest unit, otherwise after it.
                            final boolean backwards = Vector2.scaledSum(BattleScene.unitX[bullet] - lineunitx, BattleScene.unitY[bullet] - lineunity, segDirX, segDirY) < 0;
                            if (backwards) {
                                // The new chain unit starts at the sub-step point subX, subY, not
                                // at the projectile's stored position.
                                Units.insertBefore(nearest, BattleScene.unitKind[bullet], subX, subY, FixedMath.toIntTruncated(BattleScene.unitAccum[bullet]), BattleScene.unitTimer[bullet]);
                            } else {
                                Units.insertAfter(nearest, BattleScene.unitKind[bullet], subX, subY, FixedMath.toIntTruncated(BattleScene.unitAccum[bullet]), BattleScene.unitTimer[bullet]);
                            }
                            hitt = nearest;
                            // Stops the sub-steps after the first insert.
                            break;
                        }
                    }
                }

                // An inserted mode 0 shot is freed at once. bullethit is cleared so the freed
                // slot's timer is not incremented.
                if (hitt != -1 && BattleScene.unitMode[bullet] != 1) {
                    clearUnit(bullet);
                    bullethit = false;
                }
            }
            // Moves in twelve increments. Each increment checks field bounds, targets, blockers,
            // walls, shields and bumpers, and any break skips the rest.
            for (int step = 0; step < 12; ++step) {
                if (BattleScene.unitAlive[bullet]) {
                    BattleScene.unitX[bullet] += dx;
                    BattleScene.unitY[bullet] += dy;
                    boolean offscreen = false;
                    // When screenWidth exceeds screenHeight, the fixed width and height are
                    // swapped, here and in isOffScreen. The limits are compared after shifting
                    // left by 14.
                    int llx = Screen.fixedWidth;
                    int lly = Screen.fixedHeight;
                    if (Screen.screenWidth > Screen.screenHeight) {
                        llx = Screen.fixedHeight;
                        lly = Screen.fixedWidth;
                    }
                    // Leaving the field resets Levels.streak.
                    if (BattleScene.unitX[bullet] < 0 || BattleScene.unitX[bullet] > llx << 14 || BattleScene.unitY[bullet] < 0 || BattleScene.unitY[bullet] > lly << 14) {
                        Levels.streak = 0;
                        if (BattleScene.unitMode[bullet] != 1) {
                            Levels.streak = 0;
                        }
                        offscreen = true;
                    }
                    if (offscreen) {
                        clearUnit(bullet);
                        break;
                    }
                    final int kx = FixedMath.toIntTruncated(BattleScene.unitX[bullet]);
                    final int ky = FixedMath.toIntTruncated(BattleScene.unitY[bullet]);
                    // The hit radius is 18 pixels, or 22 for mode 1, compared as a squared
                    // distance to each live target's centre: its corner plus half the sprite span.
                    int hitsize = 18;
                    if (BattleScene.unitMode[bullet] == 1) {
                        hitsize = 22;
                    }
                    final int hrad = hitsize * hitsize;
                    for (int target = 0; target < 4; ++target) {
                        if (Targets.life[target] > 0) {
                            final int half = ObjectRenderer.getSpan(Targets.sprite) / 2;
                            final int tx = Targets.x[target] + half;
                            final int ty = Targets.y[target] + half;
                            final int ddx = kx - tx;
                            final int ddy = ky - ty;
                            final int distSq = ddx * ddx + ddy * ddy;
                            if (distSq < hrad) {
                                Targets.hit(target);
                                // A mode 0 shot stops at the first target it hits and leaves
                                // particles. A mode 1 shot survives and can hit more targets in
                                // this or later increments.
                                if (BattleScene.unitMode[bullet] != 1) {
                                    drawUnitSprite(BattleScene.unitX[bullet], BattleScene.unitY[bullet], BattleScene.unitKind[bullet]);
                                    clearUnit(bullet);
                                    break;
                                }
                            }
                        }
                    }
                    // Needed because the break above only leaves the target loop.
                    if (!BattleScene.unitAlive[bullet]) {
                        break;
                    }
                    // Blockers, walls and shields are tested only when Blockers.enabled is set;
                    // bumpers are always tested.
                    if (Blockers.enabled) {
                        if (Blockers.hitTest(BattleScene.unitX[bullet], BattleScene.unitY[bullet], BattleScene.unitMode[bullet])) {
                            if (BattleScene.unitMode[bullet] != 1) {
                                drawUnitSprite(BattleScene.unitX[bullet], BattleScene.unitY[bullet], BattleScene.unitKind[bullet]);
                            }
                            clearUnit(bullet);
                            break;
                        }
                        // On a wall hit, a mode 0 shot is removed and a mode 1 shot stays alive,
                        // but either way the remaining increments of this frame are skipped.
                        if (Walls.hitTest(BattleScene.unitX[bullet], BattleScene.unitY[bullet])) {
                            if (BattleScene.unitMode[bullet] != 1) {
                                drawUnitSprite(BattleScene.unitX[bullet], BattleScene.unitY[bullet], BattleScene.unitKind[bullet]);
                                clearUnit(bullet);
                            }
                            break;
                        }
                        if (Shields.hitTest(BattleScene.unitX[bullet], BattleScene.unitY[bullet])) {
                            if (BattleScene.unitMode[bullet] != 1) {
                                drawUnitSprite(BattleScene.unitX[bullet], BattleScene.unitY[bullet], BattleScene.unitKind[bullet]);
                            }
                            clearUnit(bullet);
                            break;
                        }
                    }
                    if (Bumpers.hitTest(BattleScene.unitX[bullet], BattleScene.unitY[bullet])) {
                        if (BattleScene.unitMode[bullet] != 1) {
                            drawUnitSprite(BattleScene.unitX[bullet], BattleScene.unitY[bullet], BattleScene.unitKind[bullet]);
                        }
                        clearUnit(bullet);
                        break;
                    }
                }
            }
            // bullethit is true only when the node scan credited a pickup and the projectile was
            // not inserted.
            if (bullethit) {
                ++BattleScene.unitTimer[bullet];
            }
        }
        // Runs after the moves so that a kind whose units were all popped is replaced before the
        // next shot.
        pickGroups();
        // Progress grows by 10 per frame in game state 0 and by 20 otherwise, clamped at 100. In
        // state 0, reaching 100 calls swapBases, which restarts the progress at 0, so the bases
        // keep alternating while swapPending stays set.
        if (BattleScene.swapPending) {
            if (GameController.gameState == 0) {
                BattleScene.swapProgress += 10;
            } else {
                BattleScene.swapProgress += 20;
            }
            if (BattleScene.swapProgress > 100) {
                BattleScene.swapProgress = 100;
            }
            if (GameController.gameState == 0 && BattleScene.swapProgress == 100) {
                swapBases();
            }
        }
        // Each pulse index advances once per frame and returns to -1 after its last offset, so A
        // lasts three frames and B four.
        if (BattleScene.pulseIndexA != -1) {
            if (++BattleScene.pulseIndexA == BattleScene.pulseOffsetsA.length) {
                BattleScene.pulseIndexA = -1;
            }
        }
        if (BattleScene.pulseIndexB != -1) {
            if (++BattleScene.pulseIndexB == BattleScene.pulseOffsetsB.length) {
                BattleScene.pulseIndexB = -1;
            }
        }
    }

    /**
     * Turns the aim by 7125 without wrapping and drifts the drawn base by four times the drift
     * vector per call.
     */
    static void advanceOrbit() {
        setOrbitAngle(BattleScene.orbitAngle += 7125);
        BattleScene.offsetX += BattleScene.dirX << 2;
        BattleScene.offsetY += BattleScene.dirY << 2;
    }

    /**
     * Leaves the timer at -1, matching init. Ending slot 0 reapplies setState with the current
     * stateMode, which sets a fixed angle for the modes and orientations it handles.
     */
    private static void deactivateSlot(final int slot) {
        BattleScene.slotActive[slot] = false;
        BattleScene.slotTimer[slot] = -1;
        if (slot == 0) {
            setState(BattleScene.stateMode);
        }
    }

    /**
     * Spawns a particle emitter of the type particleTypes[kind] at the truncated position; called
     * where a mode 0 shot is destroyed.
     */
    private static void drawUnitSprite(int x, int y, int kind) {
        Emitters.spawn(particleTypes[kind], FixedMath.toIntTruncated(x), FixedMath.toIntTruncated(y), 0, 0);
    }

    /**
     * Zeroes every per-projectile field so the next spawn into this index starts from a blank
     * slot.
     */
    private static void clearUnit(int index) {
        BattleScene.unitAlive[index] = false;
        BattleScene.unitTimer[index] = 0;
        BattleScene.unitAccum[index] = 0;
        BattleScene.unitTargetX[index] = 0;
        BattleScene.unitTargetY[index] = 0;
        BattleScene.unitX[index] = 0;
        BattleScene.unitY[index] = 0;
        BattleScene.unitVelX[index] = 0;
        BattleScene.unitVelY[index] = 0;
        BattleScene.unitKind[index] = 0;
        BattleScene.unitMode[index] = 0;
    }

    /**
     * Bounds are inclusive. The third argument is not read.
     */
    private static boolean isInBox(int x, int y, int unusedFlag, int[] box) {
        return x <= box[2] && x >= box[0] && y <= box[3] && y >= box[1];
    }

    /**
     * Builds a box from the origin to origin plus delta, padded by radius. For example, ox 100, dx
     * -30, radius 9 gives x from 61 to 109.
     */
    private static void computeBox(int ox, int oy, int radius, int dx, int dy, int[] box) {
        if (dx < 0) {
            box[0] = ox + dx - radius;
            box[2] = ox + radius;
        } else {
            box[0] = ox - radius;
            box[2] = ox + dx + radius;
        }
        if (dy < 0) {
            box[1] = oy + dy - radius;
            box[3] = oy + radius;
        } else {
            box[1] = oy - radius;
            box[3] = oy + dy + radius;
        }
    }

    /**
     * Without accel, the speed resets to 142 on each call. With accel, the current speed is
     * applied before it grows, so repeated calls turn by 142, 284 and so on, up to 4275.
     */
    static void moveOrbit(final boolean forward, final boolean accel) {
        if (BattleScene.stateMode == 1) {
            return;
        }
        if (!accel) {
            BattleScene.currentSpeed = BattleScene.defaultSpeed;
        }
        if (forward) {
            BattleScene.orbitAngle = (BattleScene.orbitAngle + BattleScene.currentSpeed) % 102942;
        } else {
            // Adding the modulus before % keeps the result non-negative for in-range angles. For
            // example, angle 100 turned backward by 142 gives 102900.
            BattleScene.orbitAngle = (BattleScene.orbitAngle + 102942 - BattleScene.currentSpeed) % 102942;
        }
        if (accel) {
            BattleScene.currentSpeed += BattleScene.speedStep;
            if (BattleScene.currentSpeed > BattleScene.speedCap) {
                BattleScene.currentSpeed = BattleScene.speedCap;
            }
        }
        setOrbitAngle(BattleScene.orbitAngle);
    }

    /**
     * Any code that writes orbitAngle directly must then call this, or orbitX and orbitY keep the
     * old direction.
     */
    static void setOrbitAngle(final int angle) {
        BattleScene.orbitX = FixedMath.cos(angle);
        BattleScene.orbitY = FixedMath.sin(angle);
        BattleScene.orbitAngle = angle;
    }

    /**
     * Converts percentages of the playfield height, using fixedWidth in landscape. For example, 10
     * and 80 with a height of 320 give 32 and 256, which scroll treats as a range from 32 to 288.
     */
    static void updateScrollLimits(final int min, final int max) {
        int totalHeight = Screen.fixedHeight;
        if (Screen.screenWidth > Screen.screenHeight) {
            totalHeight = Screen.fixedWidth;
        }
        BattleScene.scrollMin = min * totalHeight / 100;
        BattleScene.scrollMax = max * totalHeight / 100;
    }

    static int getScrollMax() {
        return BattleScene.scrollMax;
    }

    static int getScrollMin() {
        return BattleScene.scrollMin;
    }

    /**
     * Checks run in priority order: slot 0 spin, cooldown, burst, rush, charge, then a plain shot.
     * Each mode returns, so a call does at most one action.
     */
    static void tryLaunch() {
        if (BattleScene.slotActive[0]) {
            return;
        }
        if (BattleScene.spawnCooldown > 0) {
            return;
        }
        // Without blockers, a burst fires three mode 1 shots at orbitAngle - 4275, orbitAngle and
        // orbitAngle + 4275, then restores the angle. spawnUnit's cooldown is not checked inside
        // the loop, so all three spawn in one call if three slots are free.
        if (BattleScene.burstCount > 0) {
            if (!Blockers.enabled) {
                int basea = BattleScene.orbitAngle;
                BattleScene.orbitAngle -= 4275;
                BattleScene.pulseIndexB = 0;
                for (int i = 0; i < 3; ++i) {
                    setOrbitAngle(BattleScene.orbitAngle);
                    spawnUnit(BattleScene.orbitX, BattleScene.orbitY, 1);
                    BattleScene.orbitAngle += 4275;
                }
                setOrbitAngle(basea);
                ++Levels.tripleShots;
            } else {
                spawnUnit(BattleScene.orbitX, BattleScene.orbitY, 1);
                BattleScene.pulseIndexB = 0;
            }
            --BattleScene.burstCount;
            Sound.play(34);
            return;
        }
        if (BattleScene.rushCount > 0) {
            // A rush on a target (-2) hits Targets entry pickIndex. On a unit, it pops that unit
            // and makes its group the current kind. Nothing or a bumper (-1 or -3) uses no charge.
            // No projectile is spawned, so no cooldown is set.
            if (BattleScene.pickTarget == -2) {
                --BattleScene.rushCount;
                Targets.hit(BattleScene.pickIndex);
                ++Levels.rushHits;
                Sound.play(36);
            } else if (BattleScene.pickTarget != -1 && BattleScene.pickTarget != -3) {
                --BattleScene.rushCount;
                BattleScene.currentKind = Units.group[BattleScene.pickTarget];
                Popper.pop(BattleScene.pickTarget);
                BattleScene.pickTarget = -1;
                ++Levels.rushHits;
                Levels.idleTicks = 0;
                Sound.play(36);
            }
            return;
        }
        // A charge works like a rush but applies Units.applyCharge to the aimed unit instead of
        // popping it.
        if (BattleScene.chargeCount > 0) {
            if (BattleScene.pickTarget == -2) {
                --BattleScene.chargeCount;
                Targets.hit(BattleScene.pickIndex);
                ++Levels.chargeHits;
                Sound.play(38);
            } else if (BattleScene.pickTarget != -1 && BattleScene.pickTarget != -3) {
                --BattleScene.chargeCount;
                Units.applyCharge(BattleScene.pickTarget);
                BattleScene.pickTarget = -1;
                ++Levels.chargeHits;
                Levels.idleTicks = 0;
                Sound.play(38);
            }
            return;
        }

        // The spawn must come before the kinds shift, because spawnUnit copies currentKind.
        // pendingKind is emptied here and refilled by pickGroups on the next update.
        spawnUnit(BattleScene.orbitX, BattleScene.orbitY, 0);
        BattleScene.currentKind = BattleScene.pendingKind;
        BattleScene.pendingKind = -1;
        BattleScene.pulseIndexA = 0;
        ++Levels.shotsFired;
        Sound.play(13);
    }

    /**
     * Takes the first free slot. The shot starts 18 aim-vector lengths ahead of the base, with
     * velocity 20 times the aim vector (2 times with slot 3), doubled again under boost. If every
     * slot is alive, nothing changes and no cooldown is set.
     */
    private static void spawnUnit(final int dx, final int dy, final int mode) {
        for (int i = 0; i < BattleScene.unitX.length; ++i) {
            if (!BattleScene.unitAlive[i]) {
                clearUnit(i);
                BattleScene.unitX[i] = (BattleScene.baseX << 14) + dx * 18;
                BattleScene.unitY[i] = (BattleScene.baseY << 14) + dy * 18;
                if (BattleScene.slotActive[3]) {
                    BattleScene.unitVelX[i] = dx << 1;
                    BattleScene.unitVelY[i] = dy << 1;
                } else {
                    BattleScene.unitVelX[i] = dx * 20;
                    BattleScene.unitVelY[i] = dy * 20;
                }
                if (BattleScene.boostTimer > 0) {
                    BattleScene.unitVelX[i] <<= 1;
                    BattleScene.unitVelY[i] <<= 1;
                }
                BattleScene.unitAlive[i] = true;
                BattleScene.unitKind[i] = BattleScene.currentKind;
                BattleScene.unitMode[i] = mode;
                BattleScene.unitTimer[i] = 0;
                BattleScene.pulseCooldown = 6;
                BattleScene.spawnCooldown = 6;
                return;
            }
        }
    }

    private static void pickGroups() {
        boolean on = GameController.gameState == 1;
        if (Units.activeCount() > 0 && on) {
            // These loops end only when Units.hasColor accepts a value from 0 to 5, and they leave
            // a kind alone if it is still present.
            while (BattleScene.currentKind == -1 || !Units.hasColor(BattleScene.currentKind)) {
                BattleScene.currentKind = ByteCodec.nextRandom(6);
            }
            while (BattleScene.pendingKind == -1 || !Units.hasColor(BattleScene.pendingKind)) {
                BattleScene.pendingKind = ByteCodec.nextRandom(6);
            }
        } else {
            BattleScene.pendingKind = -1;
            BattleScene.currentKind = -1;
        }
        // Shows hint 1 on level 1 of battle mode 0 when the two kinds differ and no blockers are
        // enabled.
        if (GameController.battleMode == 0 && GameController.currentLevel == 1 && Units.ready && BattleScene.currentKind != BattleScene.pendingKind && !Blockers.enabled) {
            Hints.show(1);
        }
    }


    /**
     * Each start method sets its own mode and zeroes the other three, so at most one mode is
     * active at a time.
     */
    public static void clearModes() {
        BattleScene.boostTimer = 0;
        BattleScene.rushCount = 0;
        BattleScene.chargeCount = 0;
        BattleScene.burstCount = 0;
    }

    public static void startBoost() {
        BattleScene.boostTimer = 300;
        BattleScene.rushCount = 0;
        BattleScene.chargeCount = 0;
        BattleScene.burstCount = 0;
    }

    public static void startBurst() {
        BattleScene.burstCount = 1;
        BattleScene.rushCount = 0;
        BattleScene.chargeCount = 0;
        BattleScene.boostTimer = 0;
    }

    public static void startRush() {
        BattleScene.rushCount = 4;
        BattleScene.chargeCount = 0;
        BattleScene.burstCount = 0;
        BattleScene.boostTimer = 0;
    }

    public static void startCharge() {
        BattleScene.chargeCount = 1;
        BattleScene.rushCount = 0;
        BattleScene.burstCount = 0;
        BattleScene.boostTimer = 0;
    }

    /**
     * In mode 1 the aim is 51471 when the base is right of centre, otherwise 102942. Other modes
     * choose by DrawUtil.orientation 1, 2 or 4, and any other orientation keeps the current angle.
     */
    public static void setState(int mode) {
        BattleScene.stateMode = mode;
        if (mode == 1) {
            if (BattleScene.baseX > Screen.halfScreenWidth) {
                BattleScene.orbitAngle = 51471;
            } else {
                BattleScene.orbitAngle = 102942;
            }
        } else if (DrawUtil.orientation == 1) {
            BattleScene.orbitAngle = 77206;
        } else if (DrawUtil.orientation == 2) {
            BattleScene.orbitAngle = 51471;
        } else if (DrawUtil.orientation == 4) {
            BattleScene.orbitAngle = 102941;
        }
        setOrbitAngle(BattleScene.orbitAngle);
    }

    /**
     * True only when the aim is locked and the base is left of the screen centre.
     */
    static boolean isLockedOnLeft() {
        return BattleScene.stateMode == 1 && BattleScene.baseX < Screen.halfScreenWidth;
    }

    /**
     * Adds half of the wrap range, reversing the aim, and shows hint 2.
     */
    public static void rotateOrbit() {
        BattleScene.orbitAngle = (BattleScene.orbitAngle + 51471) % 102942;
        setOrbitAngle(BattleScene.orbitAngle);
        Hints.show(2);
    }

    /**
     * The XOR steps exchange base and swap coordinates without a temporary. Resetting progress to
     * 0 makes the drawn base slide from the old position to the new one: with an old base of 40
     * and a swap base of 200, progress 50 draws at 120.
     */
    public static void swapBases() {
        if (BattleScene.swapPending && BattleScene.swapProgress == 100) {
            BattleScene.baseX ^= BattleScene.swapBaseX;
            BattleScene.swapBaseX ^= BattleScene.baseX;
            BattleScene.baseX ^= BattleScene.swapBaseX;
            BattleScene.baseY ^= BattleScene.swapBaseY;
            BattleScene.swapBaseY ^= BattleScene.baseY;
            BattleScene.baseY ^= BattleScene.swapBaseY;
            BattleScene.swapProgress = 0;
            Sound.play(25);
        }
    }

    /**
     * While the slide runs, no pulse offset is added. Afterwards, the aim vector times the pulse
     * offset is truncated, moving the drawn base up to 5 pixels against the aim.
     */
    static final int getScreenX() {
        if (BattleScene.swapProgress != 100) {
            return BattleScene.swapBaseX - (BattleScene.swapBaseX - BattleScene.baseX) * BattleScene.swapProgress / 100 + FixedMath.toIntTruncated(BattleScene.offsetX);
        }
        int pulseOffset = 0;
        if (BattleScene.pulseIndexA != -1) {
            pulseOffset = BattleScene.orbitX * BattleScene.pulseOffsetsA[BattleScene.pulseIndexA];
        } else if (BattleScene.pulseIndexB != -1) {
            pulseOffset = BattleScene.orbitX * BattleScene.pulseOffsetsB[BattleScene.pulseIndexB];
        }
        return BattleScene.baseX + FixedMath.toIntTruncated(pulseOffset) + FixedMath.toIntTruncated(BattleScene.offsetX);
    }

    static final int getScreenY() {
        if (BattleScene.swapProgress != 100) {
            return BattleScene.swapBaseY - (BattleScene.swapBaseY - BattleScene.baseY) * BattleScene.swapProgress / 100 + FixedMath.toIntTruncated(BattleScene.offsetY);
        }
        int pulseOffset = 0;
        if (BattleScene.pulseIndexA != -1) {
            pulseOffset = BattleScene.orbitY * BattleScene.pulseOffsetsA[BattleScene.pulseIndexA];
        } else if (BattleScene.pulseIndexB != -1) {
            pulseOffset = BattleScene.orbitY * BattleScene.pulseOffsetsB[BattleScene.pulseIndexB];
        }
        return BattleScene.baseY + FixedMath.toIntTruncated(pulseOffset) + FixedMath.toIntTruncated(BattleScene.offsetY);
    }

    /**
     * Compares the drawn pixel position against the playfield, with width and height swapped in
     * landscape as in update.
     */
    static boolean isOffScreen() {
        final int rawx = getScreenX();
        final int rawy = getScreenY();
        int fw = Screen.fixedWidth;
        int fh = Screen.fixedHeight;
        if (Screen.screenWidth > Screen.screenHeight) {
            fw = Screen.fixedHeight;
            fh = Screen.fixedWidth;
        }
        if (rawx < 0 || rawx > fw || rawy < 0 || rawy > fh) {
            return true;
        }
        return false;
    }

    /**
     * If any rush, charge or burst is active, the first call cancels them and does not swap; boost
     * is left running. Otherwise the kinds swap only when both are set and different.
     */
    public static void swapPendingKind() {
        if (BattleScene.chargeCount > 0 || BattleScene.rushCount > 0 || BattleScene.burstCount > 0) {
            BattleScene.chargeCount = 0;
            BattleScene.burstCount = 0;
            BattleScene.rushCount = 0;
            return;
        }
        if (BattleScene.currentKind != -1 && BattleScene.pendingKind != -1 && BattleScene.currentKind != BattleScene.pendingKind) {
            final int kind = BattleScene.currentKind;
            BattleScene.currentKind = BattleScene.pendingKind;
            BattleScene.pendingKind = kind;
            Hints.show(1);
            Sound.play(24);
        }
    }

    public static void scroll(boolean accel, boolean up) {
        if (BattleScene.slotActive[1]) {
            up = !up;
        }
        if (accel) {
            // 1638400 is 100 << 14, so with accel held each call adds 75/100 to the velocity, and
            // any other call resets it to 25/100. up decreases baseY, and slot 1 swaps the two
            // directions.
            BattleScene.scrollVelocity += FixedMath.divide(FixedMath.toFixed(75), 1638400);
        } else {
            BattleScene.scrollVelocity = FixedMath.divide(FixedMath.toFixed(25), 1638400);
        }
        if ((BattleScene.baseY += ((!up) ? FixedMath.roundFixed(BattleScene.scrollVelocity) : (-FixedMath.roundFixed(BattleScene.scrollVelocity)))) < BattleScene.scrollMin) {
            BattleScene.baseY = BattleScene.scrollMin;
        }
        // The upper clamp is scrollMin + scrollMax, so scrollMax acts as an extent above
        // scrollMin.
        if (BattleScene.baseY > BattleScene.scrollMin + BattleScene.scrollMax) {
            BattleScene.baseY = BattleScene.scrollMin + BattleScene.scrollMax;
        }
    }

    /**
     * Casts a ray from the base along the aim vector, scaled by the larger fixed dimension. The
     * smallest positive cost wins, first among units on segments other than types 3 and 9, then
     * among targets when allowed. A bumper hit found by Bumpers.rayCast overrides both.
     */
    private static void selectTarget(boolean includeTargets, boolean bumpersOnly) {
        boolean tohit = false;
        int besti = -1;
        int bestdist = Integer.MAX_VALUE;
        int selx = 0;
        int sely = 0;
        int orgx = BattleScene.baseX << 14;
        int orgy = BattleScene.baseY << 14;
        final int bound = Screen.fixedHeight > Screen.fixedWidth ? Screen.fixedHeight : Screen.fixedWidth;
        final int rayDx = BattleScene.orbitX * bound;
        final int rayDy = BattleScene.orbitY * bound;
        final int range = 9 << 14;
        if (!bumpersOnly) {
            for (int ball = 0; ball < Units.position.length; ++ball) {
                if (Units.active[ball] && Units.position[ball] >= 0) {
                    final int kind = PathTrail.getSegmentTypeAt(ball);
                    if (kind != 3 && kind != 9) {
                        final int result = intersectCost(orgx, orgy, rayDx, rayDy, Units.posX[ball] << 14, Units.posY[ball] << 14, range);
                        if (result > 0 && result < bestdist) {
                            tohit = true;
                            bestdist = result;
                            besti = ball;
                            selx = Units.posX[besti];
                            sely = Units.posY[besti];
                        }
                    }
                }
            }
        }
        if (!bumpersOnly && includeTargets) {
            for (int target = 0; target < 4; ++target) {
                if (Targets.life[target] > 0) {
                    final int half = ObjectRenderer.getSpan(Targets.sprite) / 2;
                    final int tx = Targets.x[target] + half;
                    final int ty = Targets.y[target] + half;
                    final int result2 = intersectCost(orgx, orgy, rayDx, rayDy, tx << 14, ty << 14, range);
                    if (result2 > 0 && result2 < bestdist) {
                        tohit = true;
                        bestdist = result2;
                        besti = -2;
                        selx = tx;
                        sely = ty;
                        BattleScene.pickIndex = target;
                    }
                }
            }
        }
        int max = Integer.MAX_VALUE;
        if (besti != -1) {
            // Once a unit or target is chosen, bestdist * bound is passed to Bumpers.rayCast as
            // its limit; with nothing chosen the limit is Integer.MAX_VALUE.
            max = bestdist * bound;
        }
        if (Bumpers.rayCast(FixedMath.toIntTruncated(orgx), FixedMath.toIntTruncated(orgy), FixedMath.toIntTruncated(orgx + rayDx), FixedMath.toIntTruncated(orgy + rayDy), bound, max)) {
            tohit = true;
            besti = -3;
            selx = RayHit.point[0];
            sely = RayHit.point[1];
        }
        // pickTarget is always overwritten, but pickX and pickY keep their previous values when
        // nothing is hit.
        BattleScene.pickTarget = besti;
        if (tohit) {
            BattleScene.pickX = selx;
            BattleScene.pickY = sely;
        }
    }

    // Distance along the aim ray to a circle around (cx, cy), or -1 when the ray misses.
    // The radius argument is not used; a fixed radius of 4608 is tested.
    private static int intersectCost(final int x1, final int y1, final int dx1, final int dy1, final int cx, final int cy, final int r) {
        // Every value is shifted right by 5 before the fixed-point products, which shrinks the
        // magnitudes being multiplied.
        final int x2 = x1 >> 5;
        final int y2 = y1 >> 5;
        final int dx2 = dx1 >> 5;
        final int dy2 = dy1 >> 5;
        final int ox = x2 - (cx >> 5);
        final int oy = y2 - (cy >> 5);
        final int rr = FixedMath.multiply(4608, 4608);
        final int s = FixedMath.multiply(ox, ox) + FixedMath.multiply(oy, oy);
        // Rejects the centre early when it lies further from the origin on either axis than the
        // ray reaches plus the radius.
        if (Math.abs(ox) - 4608 > Math.abs(dx2) || Math.abs(oy) - 4608 > Math.abs(dy2)) {
            return -1;
        }
        // Solves the quadratic with mm as the squared ray length, cost as the dot product of the
        // origin offset and the ray, and dis as the discriminant. The returned root is the nearer
        // intersection. A zero-length ray returns 0, which callers reject because they need a
        // result above 0.
        final int mm = Vector2.scaledSum(dx2, dy2, dx2, dy2);
        final int cost = Vector2.scaledSum(ox, oy, dx2, dy2);
        final int rtz = FixedMath.multiply(cost, cost);
        final int lmr = s - rr;
        final int scaled = FixedMath.multiply(mm, lmr);
        final int dis = rtz - scaled;
        if (dis < 0) {
            return -1;
        }
        if (mm != 0) {
            return FixedMath.divide(-cost - FixedMath.sqrt(dis), mm);
        }
        return 0;
    }

    /**
     * True if any projectile slot is alive.
     */
    static boolean hasActiveUnit() {
        for (int i = 0; i < BattleScene.unitAlive.length; ++i) {
            if (BattleScene.unitAlive[i]) {
                return true;
            }
        }
        return false;
    }
}
