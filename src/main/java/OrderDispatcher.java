/**
 * Runs timed special orders for units and applies the effects of orders once issued. Each tick,
 * update first asks whether two living units still have different owners. If not, and the grace
 * period is over or the mode is 1, it strips order flags from every living unit. Otherwise it
 * counts down per-owner cooldowns and now and then gives a random eligible unit a weighted, unheld
 * order flag through assignUnit, which fills that owner's slot and starts its cooldown.
 * dispatchOrder turns flag bits into an order type with decodeOrderType and fires that type's
 * effect, message and sound.
 */
public final class OrderDispatcher implements IdTables, Constants, Renderable {
   static int[] cooldowns;
   static int[] slotUnits;
   private static int lastOrderTime;
   private static int retryCount;

   /**
    * A slot unit of -1 marks an empty slot, and a zero cooldown keeps update from counting that
    * slot down.
    */
   static void reset() {
      ByteIo.fillInts(cooldowns, 0);
      ByteIo.fillInts(slotUnits, -1);
      lastOrderTime = 0;
   }

   static void clearFlag(int unit) {
      // The mask 0x60fe covers the order bits 2 through 128 plus 8192 and 16384, which are the
      // flags assignUnit can add.
      UnitTable.flags[unit] &= ~0x60fe;
   }

   static void dispatchOrder(int orderFlags, int blastX, int blastY, int cursorX, int cursorY) {
      int orderType;
      if ((orderType = decodeOrderType(orderFlags)) == 3) {
         int centerY = blastY;
         int centerX = blastX;
         Clock.blastCount++;

         for(int unit = 0; unit < 150; ++unit) {
            if (UnitTable.alive[unit]) {
               int dx = centerX - UnitTable.posX[unit];
               int dy = centerY - UnitTable.posY[unit];
               // The squared distance is compared with 3600, which is 60 squared, so no square
               // root is needed and the radius matches the 60 passed below. For example, dx 30 and
               // dy 50 give 900 + 2500 = 3400, so that unit is destroyed.
               if ((dx = dx * dx + dy * dy) < 3600) {
                  Config.destroyUnit(unit);
               }
            }
         }

         InputState.applyRadiusHit(centerX, centerY, 60);
         EffectA.applyRadiusHit(centerX, centerY, 60);
         Sprites.applyRadiusHit(centerX, centerY, 60);
         EffectC.applyRadiusHit(centerX, centerY, 60);
      } else if (orderType == 2) {
         UnitTable.applyToAll(150);
         Cursor.spawnAt(cursorX, cursorY, orderType);
      } else if (orderType == 0) {
         Effects.triggerRepair();
         Cursor.spawnAt(cursorX, cursorY, orderType);
      } else if (orderType == 4) {
         Cursor.targetX = cursorX;
         Cursor.targetY = cursorY;
         Cursor.angle = -16384;
         Cursor.frame = Cursor.frames.length - 1;
         UnitTable.applyGlobalEffect(100);
      } else if (orderType == 5) {
         Effects.triggerShield();
      } else if (orderType == 6) {
         Effects.triggerCloak();
      } else if (orderType == 1) {
         Effects.triggerRally();
      }

      // A type of -1 means no known bit was set, so no message or sound plays. Types 0 to 6 index
      // the id tables.
      if (orderType != -1) {
         Hud.showMessage(IdTables.messageIds[orderType]);
         Feedback.playSound(IdTables.soundIds[orderType]);
      }

   }

   static void update() {
      int ongoing;
      outer: {
         mismatch: {
            // Before the grace ticks run out, outside mode 1, the game always counts as ongoing.
            if (Clock.ticks > Config.graceTicks || Game.mode == 1) {
               // the game is over once every living unit has the same owner
               int firstOwner = -1;

               for(int unit = 0; unit < UnitTable.owner.length; ++unit) {
                  if (UnitTable.alive[unit]) {
                     if (firstOwner == -1) {
                        firstOwner = UnitTable.owner[unit];
                     } else if (UnitTable.owner[unit] != firstOwner) {
                        break mismatch;
                     }
                  }
               }

               // This is reached when all living units share one owner or none are alive.
               ongoing = 0;
               break outer;
            }
         }

         ongoing = 1;
      }

      if (ongoing != 0) {
         if (!InputState.paused) {
            for(int slot = 0; slot < cooldowns.length; ++slot) {
               if (cooldowns[slot] > 0) {
                  --cooldowns[slot];
                  // If effects are busy when a cooldown hits zero, it goes back to 1 so the
                  // release is retried next tick. The unit keeps its flags until then.
                  if (cooldowns[slot] == 0) {
                     if (!Effects.isBusy()) {
                        clearFlag(slotUnits[slot]);
                        Feedback.playSound(28);
                        slotUnits[slot] = -1;
                     } else {
                        cooldowns[slot] = 1;
                     }
                  }
               }
            }
         }

         // A new order needs the interval to have passed since the last one, a random roll equal
         // to 1, and at least one living unit.
         if (Config.orderInterval != 0 && Config.orderWeightTotal != 0 && Game.time - lastOrderTime > Config.orderInterval && ByteIo.randomBelow(Config.orderInterval) == 1 && UnitTable.aliveCount() > 0) {
            int candidate = -1;

            // There are at most 100 random picks. Owners still on cooldown and units in states 2,
            // 3 or 9 are skipped, and if all picks fail nothing happens this tick.
            for(int attempt = 0; attempt < 100; ++attempt) {
               int unit = UnitTable.randomAliveUnit();
               int owner = UnitTable.owner[unit];
               int state;
               if (cooldowns[owner] <= 0 && (state = Targeting.unitState(unit)) != 2 && state != 3 && state != 9) {
                  candidate = unit;
                  break;
               }
            }

            if (candidate != -1) {
               int flag = 0;
               boolean flagFree = false;

               for(int attempt = 0; attempt < 20; ++attempt) {
                  flagFree = true;
                  int roll = ByteIo.randomBelow(Config.orderWeightTotal);
                  // The bounds are tested in order and the first one above the roll wins. With
                  // chanceFlag8 at 10 and chanceFlag4 at 25, a roll of 17 gives flag 4.
                  if (roll < Config.chanceFlag8) {
                     flag = 8;
                  } else if (roll < Config.chanceFlag4) {
                     flag = 4;
                  } else if (roll < Config.chanceFlag16) {
                     flag = 16;
                  } else if (roll < Config.chanceFlag2) {
                     flag = 2;
                  } else if (roll < Config.chanceFlag32) {
                     flag = 32;
                  } else if (roll < Config.chanceFlag64) {
                     flag = 64;
                  } else {
                     flag = roll < Config.chanceFlag128 ? 128 : -1;
                  }

                  // A flag counts as free only if none of the 150 units holds it, so this path
                  // never hands out a flag that is already held.
                  for(int unit = 0; unit < 150; ++unit) {
                     if (UnitTable.hasFlag(unit, flag)) {
                        flagFree = false;
                        break;
                     }
                  }

                  if (flagFree) {
                     break;
                  }
               }

               // If all 20 rolls hit held flags, no order is assigned.
               int order = flagFree ? flag : -1;
               if (order != -1) {
                  int unitType;
                  if (!Targeting.isImmobile(unitType = UnitTable.unitType[candidate]) && !Targeting.isStructure(unitType)) {
                     assignUnit(candidate, order, true);
                     return;
                  }

                  assignUnit(candidate, order, false);
               }

               return;
            }
         }

      } else {
         for(int unit = 0; unit < UnitTable.owner.length; ++unit) {
            if (UnitTable.alive[unit]) {
               clearFlag(unit);
            }
         }

      }
   }

   private static void assignUnit(int unit, int order, boolean mobile) {
      int owner = UnitTable.owner[unit];
      slotUnits[owner] = unit;
      // The owner's slot stays busy for 250 unpaused ticks, and update counts it down.
      cooldowns[owner] = 250;
      UnitTable.addFlag(unit, order);
      if (mobile) {
         UnitTable.addFlag(unit, 8192);
         UnitTable.orderState[unit] = 0;
      } else {
         UnitTable.addFlag(unit, 16384);
      }

      lastOrderTime = Game.time;
      Feedback.playSound(27);
   }

   /**
    * The bits are tested in a fixed priority, so 12 (4 and 8) gives 2 and not 3. Flag 8 gives type
    * 3, the blast.
    */
   static int decodeOrderType(int orderFlags) {
      if ((orderFlags & 4) != 0) {
         return 2;
      } else if ((orderFlags & 8) != 0) {
         return 3;
      } else if ((orderFlags & 16) != 0) {
         return 0;
      } else if ((orderFlags & 2) != 0) {
         return 4;
      } else if ((orderFlags & 32) != 0) {
         return 5;
      } else if ((orderFlags & 64) != 0) {
         return 6;
      } else {
         return (orderFlags & 128) != 0 ? 1 : -1;
      }
   }

   static void tryAssault(int unit) {
      // Because of short-circuiting, the counter only rises while engaged. From the third such
      // call on, a one-in-five roll gives flag 8 as an immobile order and resets the counter.
      if (InputState.isEngaged() && ++retryCount > 2 && ByteIo.randomBelow(5) == 0) {
         assignUnit(unit, 8, false);
         retryCount = 0;
      }

   }

   static {
      // There are five slots, indexed by owner id.
      cooldowns = new int[5];
      slotUnits = new int[5];
   }
}
