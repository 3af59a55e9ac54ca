/**
 * Runs timed per-team events and turns event flags into effects. tick() waits for a gap after the
 * last event and a random roll, marks a random active unit with a priority flag, and starts a
 * 250-tick countdown for that unit's team; when the countdown ends it clears the unit's flag bits.
 * dispatchAction() maps a flag set to one effect (area blast, heal, shield, stun popup, freeze,
 * speed or life) and then shows the matching message and plays the matching sound. timers and
 * targetSlots are indexed by team, and lastTick holds the tick when the last event started.
 * resetAll() marks every slot as empty with -1; until it runs, the slots hold 0.
 */
public final class EventController implements Tables, Constants, Listener {
   static int[] timers = new int["\uffff\uffff\uffff\uffff\uffff".length()];
   static int[] targetSlots = new int["\uffff\uffff\uffff\uffff\uffff".length()];
   private static int lastTick;
   private static int hitCount;

   static void resetAll() {
      ByteIo.fillInts(timers, 0);
      ByteIo.fillInts(targetSlots, -1);
      lastTick = 0;
   }

   static void clearFlags(int unit) {
      // The mask 0x60fe covers the flag bits 2 through 128 plus the two marker bits 8192 and 16384
      // (0x2000 | 0x4000), so it removes both the priority flag and its marker.
      Units.flags[unit] &= ~0x60fe;
   }

   static void dispatchAction(int flags, int x, int y, int popupY, int popupValue) {
      // Bits are tested in a fixed order, so only the first match acts; flags 12 (4 | 8) give kind
      // 2 (heal), not the blast.
      int kind = classifyFlags(flags);
      if (kind == 3) {
         Stats.blastCount++;

         // hit every active unit within a radius of 42
         for (int unit = 0; unit < 150; unit++) {
            if (Units.active[unit]) {
               int dx = x - Units.posX[unit];
               int dy = y - Units.posY[unit];
               // 1764 is 42 squared, so squared distances can be compared without a square root; a
               // unit exactly 42 away is not hit.
               if (dx * dx + dy * dy < 1764) {
                  Level.hitUnit(unit);
               }
            }
         }

         World.explodeAt(x, y, 42);
         Scenery.explodeAt(x, y, 42);
         Pickups.explodeAt(x, y, 42);
         Craters.addAt(x, y);
      } else if (kind == 2) {
         Units.healAll(150);
         Effects.startEffect(popupY, popupValue, kind);
      } else if (kind == 0) {
         PowerUps.grantShield();
         Effects.startEffect(popupY, popupValue, kind);
      } else if (kind == 4) {
         // Kind 4 sets the popup fields directly instead of calling startEffect, giving a negative
         // start velocity and a timer at the last index of effectScales.
         Effects.popupY = popupY;
         Effects.popupValue = popupValue;
         Effects.popupVelocity = -16384;
         Effects.popupTimer = Effects.effectScales.length - 1;
         Units.stunAll(100);
      } else if (kind == 5) {
         PowerUps.grantFreeze();
      } else if (kind == 6) {
         PowerUps.grantSpeed();
      } else if (kind == 1) {
         PowerUps.grantLife();
      }

      // Kind -1 means no known bit was set; the message and sound tables are indexed by kinds 0 to
      // 6.
      if (kind != -1) {
         Messages.show(Tables.messageIds[kind]);
         Sound.play(Tables.soundIds[kind]);
      }
   }

   static void tick() {
      boolean running = true;
      // The team check only happens once progress passes the level limit or in mode 1; otherwise
      // events keep running.
      if (Stats.progress > Level.progressLimit || Game.mode == 1) {
         // keep running only while active units of more than one team remain
         int firstTeam = -1;
         running = false;
         for (int unit = 0; unit < Units.team.length; unit++) {
            if (Units.active[unit]) {
               if (firstTeam == -1) {
                  firstTeam = Units.team[unit];
               } else if (Units.team[unit] != firstTeam) {
                  running = true;
                  break;
               }
            }
         }
      }

      if (running) {
         boolean found = false;
         if (!World.altMode) {
            for (int team = 0; team < timers.length; team++) {
               // The decrement only happens while a timer is positive, so expiry fires once. If
               // PowerUps is busy, the timer is set to 1 so expiry is tried again next tick.
               if (timers[team] > 0 && --timers[team] == 0) {
                  if (!PowerUps.isBusy()) {
                     clearFlags(targetSlots[team]);
                     Sound.play(28);
                     targetSlots[team] = -1;
                  } else {
                     timers[team] = 1;
                  }
               }
            }
         }

         if (Level.eventInterval != 0 && Level.weightTotal != 0) {
            // Each early return below skips the final clearing loop, which only runs when running
            // is false.
            if (Game.tick - lastTick <= Level.eventInterval) {
               return;
            }

            if (ByteIo.nextRandom(Level.eventInterval) != 1) {
               return;
            }

            if (Units.activeCount() <= 0) {
               return;
            }

            int target = -1;

            // The loop makes up to 100 random picks. It rejects units whose team already has a
            // live timer and units on segment types 2, 3 or 9.
            for (int attempt = 0; attempt < 100 && target == -1; attempt++) {
               int candidate = Units.randomActive();
               int team = Units.team[candidate];
               if (timers[team] <= 0) {
                  int segmentType = Segments.getSegmentTypeAt(candidate);
                  if (segmentType != 2 && segmentType != 3 && segmentType != 9) {
                     target = candidate;
                     break;
                  }
               }
            }

            if (target == -1) {
               return;
            }

            found = false;
            int flag = 0;

            // pick a flag that no unit carries yet
            for (int attempt = 0; attempt < 20; attempt++) {
               boolean unused = true;
               flag = pickPriority();

               for (int unit = 0; unit < 150; unit++) {
                  if (Units.hasFlag(unit, flag)) {
                     unused = false;
                     break;
                  }
               }

               if (unused) {
                  found = true;
                  break;
               }
            }

            // After 20 draws that all hit a flag some unit already carries, no event starts this
            // tick.
            if (!found) {
               flag = -1;
            }

            if (flag == -1) {
               return;
            }

            int segment = Segments.findSegment(Units.gridX(target), Units.gridY[target]);
            // Units on joint or special segments get marker 16384 and keep their stateTimer; other
            // units get 8192 and a reset stateTimer.
            if (Segments.isJointSegment(segment) || Segments.isSpecialSegment(segment)) {
               startTimer(target, flag, false);
               return;
            }

            startTimer(target, flag, true);
            return;
         }

         return;
      }

      for (int unit = 0; unit < Units.team.length; unit++) {
         if (Units.active[unit]) {
            clearFlags(unit);
         }
      }
   }

   static int pickPriority() {
      // The thresholds are cumulative upper bounds. A roll below threshold0 gives 8, and any roll
      // at or above threshold6 gives -1. The values returned are the bits classifyFlags reads.
      int roll = ByteIo.nextRandom(Level.weightTotal);
      if (roll < Level.threshold0) {
         return 8;
      } else if (roll < Level.threshold1) {
         return 4;
      } else if (roll < Level.threshold2) {
         return 16;
      } else if (roll < Level.threshold3) {
         return 2;
      } else if (roll < Level.threshold4) {
         return 32;
      } else if (roll < Level.threshold5) {
         return 64;
      } else {
         return roll < Level.threshold6 ? 128 : -1;
      }
   }

   static void startTimer(int unit, int flag, boolean plain) {
      int team = Units.team[unit];
      targetSlots[team] = unit;
      timers[team] = 250;
      Units.addFlag(unit, flag);
      if (plain) {
         Units.addFlag(unit, 8192);
         Units.stateTimer[unit] = 0;
      } else {
         Units.addFlag(unit, 16384);
      }

      // Setting lastTick makes tick() wait more than eventInterval ticks before the next event.
      lastTick = Game.tick;
      Sound.play(27);
   }

   static int classifyFlags(int flags) {
      if ((flags & 4) != 0) {
         return 2;
      } else if ((flags & 8) != 0) {
         return 3;
      } else if ((flags & 16) != 0) {
         return 0;
      } else if ((flags & 2) != 0) {
         return 4;
      } else if ((flags & 32) != 0) {
         return 5;
      } else if ((flags & 64) != 0) {
         return 6;
      } else {
         return (flags & 128) != 0 ? 1 : -1;
      }
   }

   static void maybeTrigger(int unit) {
      // hitCount only counts while the world is active. From the third counted call on, each call
      // triggers when nextRandom(5) returns 0, and the count resets only after a trigger.
      if (World.isActive() && ++hitCount > 2) {
         if (ByteIo.nextRandom(5) == 0) {
            startTimer(unit, 8, false);
            hitCount = 0;
         }
      }
   }
}
