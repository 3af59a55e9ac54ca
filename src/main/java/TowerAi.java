public final class TowerAi implements IdTables, GameInterface, Updatable
{
	/** Parallel cooldown timers per tower. */
	static int[] cooldowns = new int["\uffff\uffff\uffff\uffff\uffff".length()];
	/** Targeted entity IDs per tower. */
	static int[] targetIds = new int["\uffff\uffff\uffff\uffff\uffff".length()];

	private static int lastShotTick;
	private static int retryCount;

	/**
	 * Clears tower AI state prior to new objectives.
	 */
	static void resetTargeting()
	{
		ByteUtil.fillInt(cooldowns, 0);
		ByteUtil.fillInt(targetIds, -1);
		lastShotTick = 0;
	}

	/**
	 * Strips combat-related flags from the target entity.
	 */
	static void clearTowerFlags(int s)
	{
		// 0x60fe clears the seven attack bits that classifyFlags reads (0xfe) and the 8192 and
		// 16384 marks that assignTarget sets.
		Entities.flags[s] &= ~0x60fe;
	}

	/**
	 * Resolves the attack archetype from the flags and applies its effects.
	 */
	static void dispatchTower(int flags, int x, int y, int originX, int originY)
	{
		int effect = classifyFlags(flags);
		if (effect == 3)
		{
			int cy = y, cx = x;
			GameStats.shots++;
			for (int i = 0; i < 150; i++)
			{
				if (Entities.alive[i])
				{
					int dx = cx - Entities.posX[i];
					int dy = cy - Entities.posY[i];
					int d = dx * dx + dy * dy;
					// A squared distance under 3600 means within 60 units, the same radius passed
					// to the calls below.
					if (d < 3600) WaveConfig.markNear(i);
				}
			}
			GameState2.pulse(cx, cy, 60);
			EffectLayer.addEffect(cx, cy, 60);
			SpriteManager.hitArea(cx, cy, 60);
			StageLogic.spawnBurst(cx, cy, 60);
		}
		else if (effect == 2)
		{
			Entities.spendBudget(150);
			SceneRenderer.startEffect(originX, originY, effect);
		}
		else if (effect == 0)
		{
			CursorState.hide();
			SceneRenderer.startEffect(originX, originY, effect);
		}
		else if (effect == 4)
		{
			SceneRenderer.scrollOffset = originX;
			SceneRenderer.scrollTarget = originY;
			SceneRenderer.scrollVelocity = -16384;
			SceneRenderer.shakeTimer = SceneRenderer.noSlots.length - 1;
			Entities.addBudget(100);
		}
		else if (effect == 5)
		{
			CursorState.click();
		}
		else if (effect == 6)
		{
			CursorState.release();
		}
		else if (effect == 1)
		{
			CursorState.hover();
		}

		if (effect != -1)
		{
			// effect is 0 to 6 here and indexes both seven-entry tables in IdTables.
			SfxPlayer.play(messageIds[effect]);
			EventLog.log(soundIds[effect]);
		}
	}

	/**
	 * Assigns offensive targets and manages tower cooldowns.
	 */
	static void updateTargets()
	{
		// Finished when the kill target or phase is reached and all living entities share one tower
		boolean finished = GameStats.kills > WaveConfig.killTarget || GameClock.phase == 1;
		if (finished)
		{
			// If no entity is alive, common stays -1 and finished stays true.
			int common = -1;
			for (int i = 0; i < Entities.towerOf.length; i++)
			{
				if (Entities.alive[i])
				{
					if (common == -1)
					{
						common = Entities.towerOf[i];
					}
					else if (Entities.towerOf[i] != common)
					{
						finished = false;
						break;
					}
				}
			}
		}
		if (finished)
		{
			for (int i = 0; i < Entities.towerOf.length; i++)
			{
				if (Entities.alive[i]) clearTowerFlags(i);
			}
			return;
		}

		if (!GameState2.frozen)
		{
			for (int t = 0; t < cooldowns.length; t++)
			{
				if (cooldowns[t] > 0)
				{
					cooldowns[t]--;
					if (cooldowns[t] == 0)
					{
						if (!CursorState.isHeld())
						{
							clearTowerFlags(targetIds[t]);
							EventLog.log(24 + 4);
							targetIds[t] = -1;
						}
						else
						{
							// A cooldown that expires while the cursor is held is kept at 1, so
							// the release happens on the first tick after the hold ends.
							cooldowns[t] = 1;
						}
					}
				}
			}
		}

		if (WaveConfig.retargetInterval != 0 && WaveConfig.retargetRange != 0 && GameClock.tick - lastShotTick > WaveConfig.retargetInterval && ByteUtil.randomBelow(WaveConfig.retargetInterval) == 1)
		{
			if (Entities.countActive() <= 0) return;
			int idx = -1;
			// Up to 100 random picks. Entities whose tower is cooling down, and types 2, 3 and 9,
			// are skipped.
			for (int a = 0; a < 100; a++)
			{
				int pick = Entities.pickRandom();
				int tower = Entities.towerOf[pick];
				if (cooldowns[tower] > 0) continue;
				int k = EntityTypes.typeOf(pick);
				if (k != 2 && k != 3 && k != 9) { idx = pick; break; }
			}
			if (idx == -1) return;

			int eff = 0;
			boolean out = false;
			// Up to 20 draws for an attack bit that no entity holds yet. The tiers are cumulative
			// upper bounds, and r at or above tier7 gives -1.
			for (int a = 0; a < 20; a++)
			{
				out = true;
				int r = ByteUtil.randomBelow(WaveConfig.retargetRange);
				eff = r < WaveConfig.tier1 ? 8 : r < WaveConfig.tier2 ? 4 : r < WaveConfig.tier3 ? 16 : r < WaveConfig.tier4 ? 2 : r < WaveConfig.tier5 ? 32 : r < WaveConfig.tier6 ? 64 : r < WaveConfig.tier7 ? 128 : -1;
				for (int i = 0; i < 150; i++)
				{
					if (Entities.hasFlagBit(i, eff)) { out = false; break; }
				}
				if (out) break;
			}
			if ((eff = out ? eff : -1) == -1) return;

			int kind = Entities.kinds[idx];
			// Heavy and light kinds get the 16384 mark. Others get 8192 and a reset timer.
			if (EntityTypes.isHeavy(kind) || EntityTypes.isLight(kind)) { assignTarget(idx, eff, false); return; }
			assignTarget(idx, eff, true);
		}
	}

	/**
	 * Applies a chosen attack to the provided entity and tower.
	 */
	private static void assignTarget(int idx, int eff, boolean mode)
	{
		int tower = Entities.towerOf[idx];
		targetIds[tower] = idx;
		// The tower stays locked to this target for 250 ticks, unless the cursor is held when the
		// cooldown runs out.
		cooldowns[tower] = 250;
		Entities.setFlags(idx, eff);
		if (mode)
		{
			Entities.setFlags(idx, 8192);
			Entities.timers[idx] = 0;
		}
		else
		{
			Entities.setFlags(idx, 16384);
		}
		lastShotTick = GameClock.tick;
		EventLog.log(24 + 3);
	}

	/**
	 * Determines which attack should be executed based on entity flags.
	 */
	static int classifyFlags(int f)
	{
		// When several bits are set, the order of these tests decides which one wins.
		if ((f & 4) != 0) return 2;
		if ((f & 8) != 0) return 3;
		if ((f & 0x10) != 0) return 0;
		if ((f & 2) != 0) return 4;
		if ((f & 0x20) != 0) return 5;
		if ((f & 0x40) != 0) return 6;
		if ((f & 0x80) != 0) return 1;
		return -1;
	}

	/**
	 * Occasionally assigns a target to the given entity.
	 */
	static void maybeRetarget(int entity)
	{
		// After more than two ready calls, each call has a 1 in 5 chance while the entity's tower
		// is not cooling down. The counter resets only when a target is assigned.
		if (GameState2.isReady() && ++retryCount > 2)
		{
			if (cooldowns[Entities.towerOf[entity]] <= 0 && ByteUtil.randomBelow(5) == 0)
			{
				assignTarget(entity, 8, false);
				retryCount = 0;
			}
		}
	}
}
