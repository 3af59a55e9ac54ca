/**
 * Prepares and runs per-level gameplay: enterLevel sets up the theme and loads level data,
 * initFlags loads resources and seeds the shared flags word, and resetLevel lays out markers along
 * each path before setting levelReady. The per-frame methods then roll unit frames, animate the
 * score digits and progress bar, drive the markers as unit fronts pass them, and march cells along
 * the paths. Most state lives in other classes' static arrays. GameRenderer2.itemData holds six
 * ints per marker item, indexed as path*16+slot, and word 2 is a bit set read and written only
 * through hasFlag, setFlag, clearFlag and resetFlags. updateGame's marker loop reads the data that
 * resetLevel writes.
 */
public final class LevelLogic implements SlotTables, Tickable {
   /**
    * Set true at the end of resetLevel; nothing in this class clears it.
    */
   static boolean levelReady = false;
   /**
    * Zero after resetLevel, and 38 or 38 plus one extra bit after initFlags; updateFlags processes
    * sound only while it is nonzero.
    */
   private static long flags = 0L;

   /**
    * The theme is looked up once and shared by both setup calls; the background is loaded before
    * the level data.
    */
   static void enterLevel(int levelId) {
      int theme;
      LayoutFlags.setup(theme = LevelInfo.themeOf(levelId));
      Specials.setup(theme);
      RadialMenu.reset();
      LevelLoader2.loadBackground(levelId);
      LevelLoader2.loadLevel(levelId);
   }

   static void initFlags(int levelId) {
      LevelLoader2.drawLayers();
      Resources.load(91);
      Resources.load(504);
      LevelLoader2.prepareSection(5);
      LevelLoader2.prepareSection(6);
      LevelLoader2.prepareSection(8);
      Resources.load(431);
      // A variant of -1 means there is no variant, so the extra resource is skipped.
      if (Specials.variant != -1) {
         Resources.load((short)"".charAt(Specials.variant));
      }

      short code;
      // A char of 0xFFFF cast to short compares equal to -1, which leaves flags at the base value
      // 38 with no extra bit.
      if ((code = (short)LevelInfo.NONE.charAt(LevelInfo.themeOf(levelId))) != -1) {
         long bit = 1L << (short)"".charAt(code);
         flags = 38L | bit;
      } else {
         flags = 38L;
      }
   }

   static void updateFlags() {
      if (flags != 0L) {
         Sound.process();
      }
   }

   static void startFirstState() {
      GameController.beginLevel();
   }

   static void resetLevel() {
      // LayoutFlags is released only when flags holds something other than zero or the bare base
      // value 38.
      if (flags != 0L && flags != 38L) {
         LayoutFlags.release();
      }

      flags = 0L;
      PathTrail.buildSegmentIndex();

      // Each path gets markers from four fifths of its track length to the end, spaced toFixed(30)
      // apart; for example, a length of 1000 starts them at 800.
      for (int path = 0; path < PathTrail.stateIndex; path++) {
         int length = PathTrail.getTrackLength(path);
         int position = length - length / 5;

         for (int slot = 0; position < length; slot++) {
            // Word 0 is x, 1 is y, 2 is flag bits, 3 is 4 minus the marker frame, 4 is the segment
            // and 5 is Integer.MAX_VALUE.
            int item = (path << 4) + slot;
            PathTrail.getPosition(path, position, GameRenderer2.scratchPair);
            GameRenderer2.itemData[item * 6] = GameRenderer2.scratchPair[0];
            GameRenderer2.itemData[item * 6 + 1] = GameRenderer2.scratchPair[1];
            GameRenderer2.itemData[item * 6 + 3] = 4;
            GameRenderer2.itemData[item * 6 + 4] = PathTrail.findSegment(path, position);
            GameRenderer2.itemData[item * 6 + 5] = Integer.MAX_VALUE;
            // Bit 512 is the idle state that updateGame waits in until a unit front comes within
            // range.
            setFlag(512, item);
            GameRenderer2.markerPositions[item] = position;
            GameRenderer2.markerFrames[item] = 0;
            position += FixedMath.toFixed(30);
         }
      }

      RadialMenu.loadIcons();
      levelReady = true;
      Cursor.reset();
   }

   static void flushPending() {
      Loader.flush();
   }

   public static final void updateEntities() {
      for (int unit = 0; unit < Units.MAX_UNITS; unit++) {
         int path = Units.pathOf(unit);
         // Units whose position lies outside [0, track length) of their path are not rolled.
         boolean onPath = Units.position[unit] >= 0 && Units.position[unit] < PathTrail.getTrackLength(path);
         if (Units.active[unit] && onPath) {
            int segment = Units.segments[unit];
            int diff;
            // For a gap of at most 23170, the unit rolls one step toward the gap only if its drawn
            // point differs from the path point at pathPos; larger gaps roll by the truncated
            // integer gap.
            if (Math.abs(diff = Units.position[unit] - Units.pathPos[unit]) <= 23170) {
               PathTrail.getPositionAt(segment, Units.pathPos[unit], GameRenderer2.scratchPair);
               int pointX = GameRenderer2.scratchPair[0];
               int pointY = GameRenderer2.scratchPair[1];
               int unitX = Units.posX[unit];
               int unitY = Units.posY[unit];
               if (pointX != unitX || pointY != unitY) {
                  if (diff > 0) {
                     stepRollFrame(unit, 1);
                  } else if (diff < 0) {
                     stepRollFrame(unit, -1);
                  }
               }
            } else {
               int step = FixedMath.toIntTruncated(diff);
               stepRollFrame(unit, step);
            }
         }
      }
   }

   /**
    * Keeps Units.speed in 0..7 as a wrapping roll frame, and a step of magnitude 1 is bumped to 2.
    * Forward: speed 7 with delta 1 gives (7+2)%8 = 1. A delta of zero leaves speed unchanged.
    */
   private static void stepRollFrame(int unit, int delta) {
      int magnitude = Math.abs(delta);
      if (delta != 0) {
         if (delta > 0) {
            int step = magnitude;
            if (step == 1) {
               step++;
            }

            int[] speeds = Units.speed;
            int sum = Units.speed[unit] + step;
            speeds[unit] = sum % 8;
            return;
         }

         int step = magnitude;
         if (step == 1) {
            step++;
         }

         int[] speeds = Units.speed;
         int current = speeds[unit];
         // Java's % keeps the dividend's sign, so speed 1 with delta -1 gives -1, which the next
         // lines map to 8-1 = 7.
         speeds[unit] = (current - step) % 8;
         if (Units.speed[unit] < 0) {
            Units.speed[unit] = 8 - Math.abs(Units.speed[unit]);
         }
      }
   }

   public static void refreshView() {
      RadialMenu.reset();
   }

   public static void spawnBlast(int x, int y, int unused) {
      Particles.spawnParticles(3, x, y, 20, 4, 2, 32);
      Particles.spawnSparks(1, x, y, 20, 12);
   }

   public static void updateGame() {
      if (TextPanelState.isActive) {
         // The score string is rebuilt each frame, and digit slots 6 down to 0 are paired with its
         // characters from the right, so at most seven digits animate.
         TextPanelState.textBuffer.setLength(0);
         TextPanelState.textBuffer.append(String.valueOf(Levels.score));
         // While a digit has steps left, its offset advances by its speed, and each time offset
         // plus twice the sprite height lands on a multiple of step, one step is spent. For
         // example, a height of 100 gives step 10, and offset 30 gives value (230/10-1)%10 = 2.
         int step = GameCanvas.getSpriteHeight(428) / 10;
         int charPos = TextPanelState.textBuffer.length() - 1;

         for (int digit = 6; digit >= 0 && charPos >= 0; digit--, charPos--) {
            if (TextPanelState.digitSteps[digit] > 0) {
               TextPanelState.digitOffsets[digit] = TextPanelState.digitOffsets[digit] + TextPanelState.digitSpeeds[digit];
               if ((TextPanelState.digitOffsets[digit] + 2 * GameCanvas.getSpriteHeight(428)) % step == 0) {
                  TextPanelState.digitSteps[digit] = TextPanelState.digitSteps[digit] - 1;
                  TextPanelState.digitValues[digit] = ((TextPanelState.digitOffsets[digit] + 2 * GameCanvas.getSpriteHeight(428)) / step - 1) % 10;
               }
            } else if (TextPanelState.digitSteps[digit] == 0 && TextPanelState.digitBounce[digit]) {
               if (TextPanelState.bouncePhase[digit] == 0) {
                  TextPanelState.digitOffsets[digit]++;
               } else if (TextPanelState.bouncePhase[digit] == 1) {
                  TextPanelState.digitOffsets[digit] = TextPanelState.digitOffsets[digit] - 2;
               } else if (TextPanelState.bouncePhase[digit] == 2) {
                  TextPanelState.digitOffsets[digit]++;
                  TextPanelState.digitBounce[digit] = false;
               }

               TextPanelState.bouncePhase[digit] = TextPanelState.bouncePhase[digit] + 1;
            }
         }
      }

      // The progress panel updates only when the current level is not unlocked or when battleMode
      // is 1.
      if (!GameController.isLevelUnlocked(GameController.currentLevel) || GameController.battleMode == 1) {
         if (TextPanelState.slideOffset < 0 && TextPanelState.slideOffset < -8 && Levels.progress > 0) {
            TextPanelState.slideOffset += 3;
         }

         if (TextPanelState.markerX + DrawUtil.imageWidth(53) / 2 >= TextPanelState.maxX - DrawUtil.imageWidth(409) - DrawUtil.imageWidth(429) && TextPanelState.endOffset > 5) {
            TextPanelState.endOffset = TextPanelState.endOffset - 3;
         }

         // Percent is clamped to 100. For example, progress 30 of goal 120 gives 25%, and a
         // barWidth of 200 then gives filled 50. fillWidth grows one pixel per frame toward filled
         // and is not reduced here.
         int barWidth = TextPanelState.computeBounds() - DrawUtil.imageWidth(25) - DrawUtil.imageWidth(409) - DrawUtil.imageWidth(429);
         if (Levels.progress < LevelInfo.goal) {
            TextPanelState.percent = Levels.progress * 100 / LevelInfo.goal;
         } else {
            TextPanelState.percent = 100;
         }

         int filled = barWidth * TextPanelState.percent / 100;
         if (TextPanelState.fillWidth < filled) {
            TextPanelState.fillWidth++;
         }

         // Mode 0 completes as soon as the goal is reached, while mode 1 also waits for the fill
         // bar to catch up.
         if (GameController.battleMode == 0) {
            if (Levels.progress >= LevelInfo.goal) {
               TextPanelState.isComplete = true;
            }
         } else if (GameController.battleMode == 1 && Levels.progress >= LevelInfo.goal && TextPanelState.fillWidth >= filled) {
            TextPanelState.isComplete = true;
         }
      }

      // Once endOffset is at most 5 and the goal is reached, the marker walks right one pixel per
      // frame up to maxX; otherwise it follows the fill edge.
      if (TextPanelState.endOffset <= 5 && Levels.progress >= LevelInfo.goal) {
         if (TextPanelState.markerX < TextPanelState.maxX) {
            TextPanelState.markerX++;
         }

         TextPanelState.isComplete = true;
      } else {
         TextPanelState.markerX = TextPanelState.minX + DrawUtil.imageWidth(25) + TextPanelState.fillWidth;
      }

      FloatingText.update();

      for (int path = 0; path < PathTrail.stateIndex; path++) {
         for (int slot = 0; slot < 16; slot++) {
            int item = (path << 4) + slot;
            // With no active units, every marker's word 3 is set to 0.
            if (Units.activeCount() == 0) {
               GameRenderer2.itemData[item * 6 + 3] = 0;
            } else {
               // Since slot is below 16, slot 0 uses itself as previous and the other slots use
               // the item before them.
               int previous = slot % 16 != 0 ? item - 1 : item;
               int front;
               // item/16 is the path: path 0 follows frontPosition(512), path 1 follows
               // frontPosition(1024), and any other path uses 0.
               if ((front = item / 16) == 0) {
                  front = Units.frontPosition(512);
               } else if (front == 1) {
                  front = Units.frontPosition(1024);
               } else {
                  front = 0;
               }

               if (!hasFlag(64, item)) {
                  // The trigger window is a marker 1 to 9 units ahead of the front after rounding.
                  // An idle marker there switches to 1024 plus 128 and plays sound 49.
                  if (FixedMath.roundFixed(GameRenderer2.markerPositions[item]) - FixedMath.roundFixed(front) < 10 && FixedMath.roundFixed(GameRenderer2.markerPositions[item]) - FixedMath.roundFixed(front) > 0) {
                     if (!hasFlag(1024, item) && hasFlag(512, item)) {
                        clearFlag(512, item);
                        setFlag(1024, item);
                        setFlag(128, item);
                        Sound.play(49);
                     }

                     // Bit 128 counts frames up to 3 and then hands over to 256, which counts back
                     // to 0. Inside the window, the end of that cycle sets 1024 and 64 and plays
                     // sound 49 again.
                     if (!hasFlag(512, item)) {
                        if (hasFlag(128, item)) {
                           GameRenderer2.markerFrames[item]++;
                           if (GameRenderer2.markerFrames[item] == 3) {
                              clearFlag(128, item);
                              setFlag(256, item);
                           }
                        } else if (hasFlag(256, item)) {
                           GameRenderer2.markerFrames[item]--;
                           if (GameRenderer2.markerFrames[item] == 0) {
                              resetFlags(item);
                              setFlag(1024, item);
                              Sound.play(49);
                              setFlag(64, item);
                           }
                        }
                     }
                  } else if (!hasFlag(512, previous) && hasFlag(128, previous) && GameRenderer2.markerFrames[previous] > 1 && hasFlag(512, item)) {
                     clearFlag(512, item);
                     setFlag(128, item);
                     GameRenderer2.markerFrames[item] = GameRenderer2.markerFrames[previous] - 1;
                  } else if (!hasFlag(512, item)) {
                     if (hasFlag(128, item)) {
                        GameRenderer2.markerFrames[item]++;
                        if (GameRenderer2.markerFrames[item] == 3) {
                           clearFlag(128, item);
                           setFlag(256, item);
                        }
                     } else if (hasFlag(256, item)) {
                        GameRenderer2.markerFrames[item]--;
                        if (GameRenderer2.markerFrames[item] == 0) {
                           resetFlags(item);
                           setFlag(512, item);
                        }
                     }
                  }

                  // Frames 0 to 3 map to word 3 values 4 down to 1.
                  GameRenderer2.itemData[item * 6 + 3] = 4 - GameRenderer2.markerFrames[item];
               } else if (FixedMath.roundFixed(GameRenderer2.markerPositions[item]) - FixedMath.roundFixed(front) > 30 && hasFlag(1024, item)) {
                  resetFlags(item);
                  setFlag(512, item);
               }
            }
         }
      }

      SpritePool.tick();
      SpritePool.compact(false);

      // Units with bit 8192 advance one frame every three ticks. When the frame reaches the length
      // of emptyInts, the timer resets and bit 8192 is swapped for 16384.
      for (int unit = 0; unit < Units.MAX_UNITS; unit++) {
         if (Units.hasFlag(unit, 8192)) {
            Units.animTimer[unit]++;
            int frame;
            if ((frame = Units.animTimer[unit] / 3) >= GameRenderer2.emptyInts.length) {
               Units.animTimer[unit] = 0;
               Units.clearFlag(unit, 8192);
               Units.setFlag(unit, 16384);
            }
         }
      }
   }

   /**
    * Uses the same divide-by-three as updateGame.
    */
   static int getFrame(int unit) {
      return Units.animTimer[unit] / 3;
   }

   /**
    * Each path gets 28 cells placed 10 units apart behind the track start; for example, column 3
    * starts at toFixed(-30).
    */
   static void initPositions() {
      for (int path = 0; path < PathTrail.stateIndex; path++) {
         for (int column = 0; column < 28; column++) {
            int index = path * 28 + column;
            GameRenderer2.cellDistances[index] = FixedMath.toFixed(0 - column * 10);
            // Frames rise as column/2 to 6 at column 14, then fall: column 15 gives 7-1 = 6, and
            // column 27 gives 13-13 = 0.
            if (column < 14) {
               GameRenderer2.cellFrames[index] = column / 2;
            } else if (column == 14) {
               GameRenderer2.cellFrames[index] = 6;
            } else {
               GameRenderer2.cellFrames[index] = column / 2 - (column - 14);
            }

            PathTrail.getPosition(path, GameRenderer2.cellDistances[index], GameRenderer2.cellPoint);
            GameRenderer2.positions[index << 1] = FixedMath.toFixed(GameRenderer2.cellPoint[0]);
            GameRenderer2.positions[(index << 1) + 1] = FixedMath.toFixed(GameRenderer2.cellPoint[1]);
         }

         // Path 0 marches at toFixed(15), and the last path is scaled by its length relative to
         // path 0 so that both need the same number of ticks; paths in between are not set here.
         GameRenderer2.marchSpeeds[0] = FixedMath.toFixed(15);
         GameRenderer2.marchSpeeds[PathTrail.stateIndex - 1] = FixedMath.multiply(FixedMath.divide(PathTrail.getTrackLength(PathTrail.stateIndex - 1), PathTrail.getTrackLength(0)), GameRenderer2.marchSpeeds[0]);
      }
   }

   static void updatePositions() {
      for (int path = 0; path < PathTrail.stateIndex; path++) {
         for (int column = GameRenderer2.rowStart[path]; column < 28; column++) {
            int index;
            // A distance of -1 marks a cell that has already passed the end and is skipped.
            if (GameRenderer2.cellDistances[index = path * 28 + column] != -1) {
               GameRenderer2.cellDistances[index] += GameRenderer2.marchSpeeds[path];
               int remaining;
               // A cell reaching the track end is retired and rowStart advances modulo 28. A path
               // counts as done at 27, and state 1 starts once both the first and the last path
               // are done.
               if ((remaining = PathTrail.getTrackLength(path) - GameRenderer2.cellDistances[index]) <= 0) {
                  GameRenderer2.cellDistances[index] = -1;
                  GameRenderer2.rowStart[path]++;
                  GameRenderer2.rowStart[path] = GameRenderer2.rowStart[path] % 28;
                  if (GameRenderer2.rowStart[path] == 27) {
                     GameRenderer2.marchDone[path] = true;
                  }

                  if (GameRenderer2.marchDone[0] && GameRenderer2.marchDone[PathTrail.stateIndex - 1]) {
                     GameController.setState(1);
                  }
               } else {
                  PathTrail.getPosition(path, GameRenderer2.cellDistances[index], GameRenderer2.cellPoint);
                  GameRenderer2.positions[index << 1] = FixedMath.toFixed(GameRenderer2.cellPoint[0]);
                  GameRenderer2.positions[(index << 1) + 1] = FixedMath.toFixed(GameRenderer2.cellPoint[1]);
               }
            }
         }
      }
   }

   /**
    * Tests bit flag in word 2 of the item's six-int record.
    */
   public static boolean hasFlag(int flag, int item) {
      if ((GameRenderer2.itemData[item * 6 + 2] & flag) != 0) {
         return true;
      } else {
         return false;
      }
   }

   private static void setFlag(int flag, int item) {
      GameRenderer2.itemData[item * 6 + 2] |= flag;
   }

   private static void clearFlag(int flag, int item) {
      GameRenderer2.itemData[item * 6 + 2] &= ~flag;
   }

   private static void resetFlags(int item) {
      GameRenderer2.itemData[item * 6 + 2] = 0;
   }

   static void spawnPopEffect(int unit) {
      // Bit 32768 spawns emitter 18, bit 8 spawns nothing, and any other unit spawns its group's
      // particle type.
      if (Units.hasFlag(unit, 32768)) {
         Emitters.spawn(18, Units.posX[unit], Units.posY[unit], 0, 0);
      } else if (!Units.hasFlag(unit, 8)) {
         int emitter = Emitters.spawn(SlotTables.particleTypes[Units.group[unit]], Units.posX[unit], Units.posY[unit], 0, 0);
         int seed = ByteCodec.nextRandom(3);
         // Only a positive emitter index gets the random seed, written into the sprite slot that
         // Emitters.slotOf reports, unless that slot is -1.
         if (emitter > 0) {
            int base = emitter * 9;
            int offset;
            if ((offset = Emitters.slotOf(SpritePool.slots[base + 5])) != -1) {
               SpritePool.slots[base + offset] = seed;
            }
         }
      }
   }

   static void drawScoreText(int value, int x, int y, boolean showBonus, int color) {
      // Nothing is shown while LayoutFlags.busy is set.
      if (!LayoutFlags.busy) {
         boolean showCombo = false;
         boolean showStreak = false;
         boolean bonus = false;
         int lineHeight;
         // Height counts the lines to show: the value, then combo when it is above 1, or streak
         // when it is at least 6 with combo 1, then the bonus line.
         int height = lineHeight = Fonts.charHeight(GameCanvas.strings[0].charAt(0));
         int streakOver = Levels.streak - 6;
         if (Levels.combo > 1) {
            height = lineHeight + lineHeight;
            showCombo = true;
         } else if (streakOver >= 0 && Levels.combo == 1) {
            height = lineHeight + lineHeight;
            showStreak = true;
         }

         if (showBonus) {
            height += lineHeight;
            bonus = true;
         }

         int textX = RotatedGraphics.toScreenX(x, y);
         int textY = RotatedGraphics.toScreenY(x, y);
         // Orientation bit 1 clamps y, and bits 2 or 4 clamp x, so that the whole block ends
         // before DrawUtil.edge.
         if ((DrawUtil.orientation & 1) != 0) {
            if (textY + height > DrawUtil.edge) {
               textY = DrawUtil.edge - height;
            }
         } else if ((DrawUtil.orientation & 2) != 0 || (DrawUtil.orientation & 4) != 0) {
            if (textX + height > DrawUtil.edge) {
               textX = DrawUtil.edge - height;
            }
         }

         Images.args[0] = value;
         GameRenderer2.textBuffer = Images.format(251, 1, false);
         FloatingText.show(textX, textY, GameRenderer2.textBuffer, color, 0, color);
         if (showCombo) {
            Images.args[0] = Levels.combo;
            GameRenderer2.textBuffer = Images.format(253, 1, false);
            // Each extra line is offset from the previous one by nextX and nextY using one line
            // height.
            textX = DrawUtil.nextX(textX, 1, lineHeight);
            textY = DrawUtil.nextY(textY, 1, lineHeight);
            FloatingText.show(textX, textY, GameRenderer2.textBuffer, -1, 0, color);
         }

         if (showStreak) {
            Images.args[0] = Levels.streak;
            GameRenderer2.textBuffer = Images.format(252, 1, false);
            textX = DrawUtil.nextX(textX, 1, lineHeight);
            textY = DrawUtil.nextY(textY, 1, lineHeight);
            FloatingText.show(textX, textY, GameRenderer2.textBuffer, -1, 0, color);
         }

         if (bonus) {
            FloatingText.show(DrawUtil.nextX(textX, 1, lineHeight), DrawUtil.nextY(textY, 1, lineHeight), Images.texts[15], -1, 0, color);
         }
      }
   }

   static boolean shouldRender(int frame, int total) {
      // Frames render only in the first fifth of total, blinking three on and three off. For
      // example, with total 50, frames 0-2 and 6-8 render, while 3-5 and 9-10 do not.
      if (frame <= total / 5 && frame / 3 % 2 != 1) {
         return true;
      } else {
         return false;
      }
   }
}
