public final class GameController implements SlotTables {
	static int gameState = -1;
	static int stateTicks;
	static int battleMode;
	static boolean[] unlockedLevels = new boolean[2];
	static boolean[] completedLevels = new boolean[2];
	static int worldY;
	static int specialCell;

	static int lastBaseGroupX;
	static boolean specialActive;
	private static int introSpawnCounter;
	static final int DISMISS_TRAIL_START_TICK = 72;
	static final int DISMISS_TRAIL_EMIT_INTERVAL = 6;

	static void initialize() {
		Timing.sessionTime = 0;
		GameRenderer2.markRedraw();
		MapRenderer.createBuffer();
		Levels.init();
		FloatingText.init();
		completedLevels[0] = true;
		completedLevels[1] = false;
		lastBaseGroupX = -1;
	}

	static void restart() {
		Timing.levelTime = 0;
		Timing.levelCount = 0;
		Score.clear();
		resetState();
	}

	private static void resetState() {
		gameState = -1;
		stateTicks = 0;
		firstOffset = 0;
		secondOffset = 0;
		Levels.reset();
		GameRenderer2.resetState();
		Paths.reset();
		BattleScene.init();
		Score.resetRound();
		Background.reset();
		Bullets.reset();
		Player.reset();
		FloatingText.clear();
		Enemies.reset();
		Tweens.reset();
		Hud.reset();
	}

	static void resetLevel() {
		Score.clear();
		worldY = 0;
		specialCell = 0;
		Levels.difficulty = 0;
		specialActive = false;
		Storage.write(0, false, false);
		Storage.commit();
	}

	static void update() {
		stateTicks++;
		Stage.tick();

		if (!Stage.loaded) {
			Loader.step();
		} else {
			if (gameState == 0) {
				Stage.updateIntro();
				BattleScene.update();
			} else if (gameState == 1) {
				Levels.updatePlaying();
				Stage.updatePlaying();
				if (Wave.active) {
					Timing.advance(false);
				}
			} else if (gameState == 4) {
				if (stateTicks < DISMISS_TRAIL_START_TICK) {
					if (stateTicks % DISMISS_TRAIL_EMIT_INTERVAL == 0) {
						int width = Display.getSpriteWidth(Player.spriteId());
						Particles.spawn(19, FixedPoint.toInt(Player.x), FixedPoint.toInt(Player.y), width / 2, 1);
					}
				} else {
					Transition.begin();
				}

				Timing.advance(false);
			} else if (gameState == 5) {
				if (Player.state == 8 && Transition.isDone()) {
					Transition.finish();
				}
			} else if (gameState == 2) {
				if (++introSpawnCounter == 30) {
					EventQueue.post(48);
				}

				if (introSpawnCounter > 30) {
					if (stateTicks % 3 == 0) {
						if (firstOffset < Paths.length(0)) {
							int x = Paths.segmentAt(0, firstOffset);
							Paths.pointAt(x, firstOffset, 0, GameRenderer2.scratchPair);
							showResult(GameRenderer2.scratchPair[0], GameRenderer2.scratchPair[1]);
							firstOffset += 589824;
						} else if (Paths.count > 1 && secondOffset < Paths.length(1)) {
							int x = Paths.segmentAt(1, secondOffset);
							Paths.pointAt(x, secondOffset, 0, GameRenderer2.scratchPair);
							showResult(GameRenderer2.scratchPair[0], GameRenderer2.scratchPair[1]);
							secondOffset += 589824;
						} else if (Enemies.alive == 0 && battleMode == 0) {
							Ui.open(37);
						}
					}

					BattleScene.update();
				}
			} else if (gameState == 6) {
				Levels.updateCleared();
				if (Wave.remaining() <= 0 && BattleScene.isOffScreen()) {
					if (battleMode == 0) {
						Levels.difficulty = Math.min(Levels.difficulty + 1, Levels.difficultySteps.length - 1);
						Score.roundsWon++;
						Storage.write(battleMode, false, false);
						Ui.show(0, true, -1);
						if (isLevelUnlocked(worldY)) {
							Transition.finish();
						}

						FloatingText.clear();
						Storage.write(battleMode, false, false);
					} else if (battleMode == 1) {
						int i;
						if (Score.points > Score.highScores[worldY][0][0]) {
							i = 38;
							Ui.open(i);
						} else {
							i = 39;
							Ui.open(i);
						}

						// put the new score into the last slot and move it up while it beats the one above
						if (Score.points > Score.highScores[worldY][2][0]) {
							Score.highScores[worldY][2][0] = Score.points;
							Score.highScores[worldY][2][1] = Levels.wave + 1;

							for (i = 2; i > 0; i--) {
								int score = Score.highScores[worldY][i][0];
								int rank = Score.highScores[worldY][i][1];
								if (Score.highScores[worldY][i - 1][0] >= score) {
									break;
								}

								Score.highScores[worldY][i][0] = Score.highScores[worldY][i - 1][0];
								Score.highScores[worldY][i][1] = Score.highScores[worldY][i - 1][1];
								Score.highScores[worldY][i - 1][0] = score;
								Score.highScores[worldY][i - 1][1] = rank;
							}
						}

						Storage.write(battleMode, false, false);
						Storage.commit();
					}
				}
			} else if (gameState == 7) {
				if (stateTicks / 5 > Splash.frames.length) {
					setState(8);
				}
			} else if (gameState == 8) {
				if (stateTicks / 5 > Splash.frames.length) {
					setState(9);
				}

			} else if (gameState == 9) {
				if (stateTicks == 40) {
					GameRenderer2.textBuffer.setLength(0);
					GameRenderer2.textBuffer.append(Texts.lines[18]);
					if (Layout.orientation == 1) {
						FloatingText.show(Layout.centerX, Metrics.scaled(18) << 1, GameRenderer2.textBuffer, 0, 0, 6);
					} else if (Layout.orientation == 2) {
						FloatingText.show(Metrics.scaled(18) << 1, Display.halfScreenHeight, GameRenderer2.textBuffer, 0, 0, 6);
					} else if (Layout.orientation == 4) {
						FloatingText.show(Display.screenWidth - (Metrics.scaled(18) << 1), Display.halfScreenHeight, GameRenderer2.textBuffer, 0, 0, 6);
					}
				} else if (stateTicks == 80) {
					GameRenderer2.textBuffer.setLength(0);
					GameRenderer2.textBuffer.append(Texts.lines[19]);
					if (Layout.orientation == 1) {
						FloatingText.show(Layout.centerX, Metrics.scaled(18) << 1, GameRenderer2.textBuffer, 0, 0, 6);
					} else if (Layout.orientation == 2) {
						FloatingText.show(Metrics.scaled(18) << 1, Display.halfScreenHeight, GameRenderer2.textBuffer, 0, 0, 6);
					} else if (Layout.orientation == 4) {
						FloatingText.show(Display.screenWidth - (Metrics.scaled(18) << 1), Display.halfScreenHeight, GameRenderer2.textBuffer, 0, 0, 6);
					}
				}
			}

			Display.overlayVisible = true;
		}

		if (Dialog.state != -1 && Ui.screen != 24) {
			Dialog.update();
		}

		EventQueue.process();
	}

	static void setLevel(int levelId, int mode) {
		if (mode == 0) {
			worldY = levelId;
			specialCell = levelId;
		} else if (mode == 1) {
			worldY = levelId;
		}

		Stage.loaded = false;
		Paths.ready = false;
		Tweens.reset();
		resetState();
	}

	static void refreshDisplay(int levelId, int stageCode) {
		int level = Levels.indexOf(levelId);
		Levels.load(levelId, stageCode, Paths.count);
		Wave.reset();
		BattleScene.setState(""
				.charAt(level));
		BattleScene.updateScrollLimits(""
				.charAt(level),
				""
				.charAt(level));
		Background.reset();
	}

	static void setState(int state) {
		gameState = state;
		stateTicks = -1;
		int level = state;
		if (state == 0) {
			if (!isLevelUnlocked(worldY)) {
				EventQueue.post(2);
				EventQueue.post(45);
			}

			Stage.initPositions();
			if (!isLevelUnlocked(worldY)) {
				Texts.buffer.setLength(0);
				GameMenu.appendTitle(Texts.buffer);
				FloatingText.show(Layout.centerX, Layout.centerY, Texts.buffer, 0, 1, 6);
				FloatingText.show(Layout.centerX, Layout.centerY + (Metrics.scaled(24) << 1), Texts.lines[lookupCode(worldY)], 0, 1, 6);
			}

		} else if (level == 6) {
			BattleScene.clearModes();
			EventQueue.post(44);
		} else if (level == 5) {
			Transition.delay = 40;
			Player.setState(8);
			EventQueue.post(8);
		} else if (level == 4) {
			BattleScene.clearModes();
			Player.setState(7);
		} else if (level == 1) {
			EventQueue.post(46);
			EventQueue.post(43);
		} else if (level == 2) {
			BattleScene.clearModes();
			introSpawnCounter = 0;
		} else if (level == 7) {
			clearHud();
		} else if (level == 8) {
			BattleScene.setState(0);
		} else if (level == 9) {
			clearHud();
			GameRenderer2.textBuffer.setLength(0);
			GameRenderer2.textBuffer.append(Texts.lines[17]);
			if (Layout.orientation == 1) {
				FloatingText.show(Layout.centerX, Metrics.scaled(18) << 1, GameRenderer2.textBuffer, 0, 0, 6);
			} else if (Layout.orientation == 2) {
				FloatingText.show(Metrics.scaled(18) << 1, Display.halfScreenHeight, GameRenderer2.textBuffer, 0, 0, 6);
			} else if (Layout.orientation == 4) {
				FloatingText.show(Display.screenWidth - (Metrics.scaled(18) << 1), Display.halfScreenHeight, GameRenderer2.textBuffer, 0, 0, 6);
			}
		}

	}

	static int lookupCode(int levelId) {
		return "\u00b7\u00b8\u00b9\u00ba\u00bb\u00bc\u00bd\u00be\u00bf\u00c0\u00c1\u00c2\u00c3\u00c4\u00c5\u00c6\u00c7\u00c8\u00c9\u00ca\u00cb\u00cc\u00cd\u00ce\u00cf\u00d0\u00d1\u00d2\u00d3\u00d4\u00d5\u00d6\u00d7\u00d8\u00d9\u00da\u00db\u00dc\u00dd\u00de\u00df\u00e0\u00e1\u00e2\u00e3\u00e4\u00e5\u00e6\u00e7\u00e8\u00e9\u00ea\u00eb\u00ec\u00ed\u00ee\u00ef\u00f0\u00f1\u00f2\u00f3\u00f4\u00f5\u00f6\u00f7\u00f9\u00f9\u00fa!!!!!!!!!!!!"
				.charAt(Levels.indexOf(levelId));
	}

	static void returnToMenu() {
		if (Player.altLayout) {
			setState(5);
		} else {
			setState(0);
		}

		clearHud();
	}

	static void startLevelAt(int mode, int levelId) {
		restart();
		battleMode = mode;
		Storage.read(battleMode, false);
		worldY = levelId;
		Loader.step();
	}

	static void startLevel(int mode) {
		restart();
		battleMode = mode;
		Storage.read(battleMode, false);
		Loader.step();
	}

	static void handleInput(int[] slotFlags) {
		boolean inPlay = gameState == 1 || gameState == 0 || gameState == 2;
		int[] flags;
		if (inPlay) {
			if (BattleScene.stateMode == 1) {
				if (Display.screenWidth > Display.screenHeight) {
					if (Player.altLayout) {
						flags = SlotTables.groupFlagsC;
					} else {
						flags = SlotTables.groupFlagsB;
					}
				} else {
					flags = SlotTables.groupFlags;
				}

				if ((Ui.keysHeld & flags[0]) != 0) {
					BattleScene.scroll(Ui.keyModifier != 0, true);
				} else if ((Ui.keysHeld & flags[1]) != 0) {
					BattleScene.scroll(Ui.keyModifier != 0, false);
				} else if ((Ui.keysPressed & flags[3]) != 0) {
					if (BattleScene.isRetreating()) {
						BattleScene.swapPendingKind();
					}
				} else if ((Ui.keysPressed & flags[2]) != 0) {
					if (!BattleScene.isRetreating()) {
						BattleScene.swapPendingKind();
					}
				}
			} else if ((Ui.keysHeld & slotFlags[2]) != 0) {
				BattleScene.moveOrbit(false, Ui.keyModifier != 0);
			} else if ((Ui.keysHeld & slotFlags[3]) != 0) {
				BattleScene.moveOrbit(true, Ui.keyModifier != 0);
			} else if ((Ui.keysPressed & slotFlags[0]) != 0) {
				BattleScene.swapPendingKind();
			} else if ((Ui.keysPressed & slotFlags[1]) != 0) {
				if (BattleScene.swapPending) {
					BattleScene.swapBases();
				} else {
					BattleScene.rotateOrbit();
				}
			}

			if ((Ui.keysPressed & slotFlags[4]) != 0) {
				if (canPause()) {
					BattleScene.tryLaunch();
				}
			}
		} else if (gameState == 9 && (Ui.keysPressed & slotFlags[4]) != 0) {
			finishLevel();
		}

		boolean busy = Loader.busy;
		if (!busy) {
			if ((Ui.keysPressed & slotFlags[6]) != 0) {
				handleButton(1);
			} else if ((Ui.keysPressed & slotFlags[5]) != 0) {
				handleButton(0);
			}
		}

	}

	static boolean canPause() {
		if (gameState != 0 && gameState != 2) {
			if (Player.charges == 0 && Player.idle || !isCurrentLevelReady()) {
				return true;
			}
		}

		return false;
	}

	public static boolean isCurrentLevelReady() {
		return isLevelUnlocked(worldY) && !Wave.active;
	}

	private static void handleButton(int side) {
		for (int idx = 0; idx < 2; ++idx) {
			int inputId = SoftKeys.assigned[idx];
			if (inputId != -1 && ((Layout.orientation & 1) != 0 && "\u0001\u0001\u0001\u0001".charAt(inputId) == side
					|| (Layout.orientation & 2) != 0 && "\u0001\u0001\u0001\u0001".charAt(inputId) == side
					|| (Layout.orientation & 4) != 0 && "\0\0\0\0".charAt(inputId) == side)) {
				if (inputId == 3) {
					GameMenu.open(battleMode);
				} else if (inputId == 0) {
					finishLevel();
				}
			}
		}

	}

	private static void finishLevel() {
		resetLevel();
		Ui.open(36);
		SoftKeys.dirty = true;
		Display.overlayVisible = true;
	}

	static void openPauseMenu() {
		setState(4);
		EventQueue.post(41);
	}

	static void nextLevel() {
		Score.carryOver();
		Levels.difficulty = Math.max(Levels.difficulty - 1, 0);
		int next = (worldY + 1) % LevelList.levels.length;
		if (next > lastBaseGroupX && !isLevelUnlocked(next)) {
			lastBaseGroupX = Math.max(next, lastBaseGroupX);
			if (next >= 5) {
				completedLevels[1] = true;
			}
		}

		worldY = next;
		Loader.step();
		Storage.write(battleMode, false, false);
		Storage.commit();
	}

	private static void clearHud() {
		if (gameState == 9) {
			SoftKeys.clear();
			SoftKeys.set(0);
		} else if (gameState != 8 && gameState != 7) {
			SoftKeys.clear();
			SoftKeys.set(3);
		} else {
			SoftKeys.clear();
		}

	}

	static int[] getControlMap() {
		if (Layout.orientation == 2) {
			return SlotTables.slotFlagsAlt;
		} else {
			return Layout.orientation == 4 ? SlotTables.slotFlags : Layout.controls;
		}
	}

	static boolean isLevelUnlocked(int levelId) {
		short code = (short) ""
				.charAt(Levels.indexOf(levelId));
		return code != -1;
	}

	private static void showResult(int x, int y) {
		int screenX = Camera.screenX(x, y);
		int screenY = Camera.screenY(x, y);
		EventQueue.post(50);
		Score.add(100);
		Bursts.spawn(19, GameRenderer2.scratchPair[0], GameRenderer2.scratchPair[1], 0, 0);
		Texts.args[0] = 100;
		GameRenderer2.textBuffer = Texts.format(251, 1, false);
		FloatingText.show(screenX, screenY, GameRenderer2.textBuffer, 0, 0, 5);
	}

	static int countHalf() {
		int count = 0;

		for (int idx = 0; idx < ""
				.length(); ++idx) {
			if ((short) ""
					.charAt(idx) >= 0 && (short) ""
					.charAt(idx) < 0) {
				++count;
			}
		}

		count /= 2;
		return count;
	}

	static int firstOffset;
	static int secondOffset;
}
