public final class GameController implements SlotTables {
	static int gameState = -1;
	static int frameCount;
	static int battleMode;
	static boolean[] completed = new boolean[2];
	static boolean[] unlocked = new boolean[2];
	static int currentLevel;
	static int savedLevel;

	static int maxLevel;
	static boolean specialActive;
	private static int introSpawnCounter;
	static final int DISMISS_TRAIL_START_TICK = 72;
	static final int DISMISS_TRAIL_EMIT_INTERVAL = 6;

	static void initialize() {
		Timing.sessionTime = 0;
		GameRenderer2.markRedraw();
		LevelLoader2.createBuffer();
		LevelInfo.init();
		FloatingText.init();
		unlocked[0] = true;
		unlocked[1] = false;
		maxLevel = -1;
	}

	static void restart() {
		Timing.levelTime = 0;
		Timing.levelCount = 0;
		Levels.clear();
		resetState();
	}

	private static void resetState() {
		gameState = -1;
		frameCount = 0;
		firstOffset = 0;
		secondOffset = 0;
		LevelInfo.reset();
		GameRenderer2.resetState();
		PathTrail.reset();
		BattleScene.init();
		Levels.resetRound();
		TextPanelState.resetAll();
		Targeting.resetTargets();
		LayoutFlags.reset();
		FloatingText.clear();
		SpritePool.resetAll();
		Pickups.reset();
		Specials.reset();
	}

	static void resetLevel() {
		Levels.clear();
		currentLevel = 0;
		savedLevel = 0;
		LevelInfo.difficulty = 0;
		specialActive = false;
		Storage.write(0, false, false);
		Storage.commit();
	}

	static void update() {
		frameCount++;
		LevelLogic.updateGame();

		if (!LevelLogic.levelReady) {
			Loader.step();
		} else {
			if (gameState == 0) {
				LevelLogic.updatePositions();
				BattleScene.update();
			} else if (gameState == 1) {
				LevelInfo.updatePlaying();
				LevelLogic.updateEntities();
				if (Wave.active) {
					Timing.advance(false);
				}
			} else if (gameState == 4) {
				if (frameCount < DISMISS_TRAIL_START_TICK) {
					if (frameCount % DISMISS_TRAIL_EMIT_INTERVAL == 0) {
						int width = GameCanvas.getSpriteWidth(LayoutFlags.spriteId());
						Particles.spawnSparks(19, FixedMath.toIntTruncated(LayoutFlags.posX), FixedMath.toIntTruncated(LayoutFlags.posY), width / 2, 1);
					}
				} else {
					Transition.begin();
				}

				Timing.advance(false);
			} else if (gameState == 5) {
				if (LayoutFlags.state == 8 && Transition.isDone()) {
					Transition.finish();
				}
			} else if (gameState == 2) {
				if (++introSpawnCounter == 30) {
					Sound.play(48);
				}

				if (introSpawnCounter > 30) {
					if (frameCount % 3 == 0) {
						if (firstOffset < PathTrail.getTrackLength(0)) {
							int segment = PathTrail.findSegment(0, firstOffset);
							PathTrail.getPositionAt(segment, firstOffset, GameRenderer2.scratchPair);
							showResult(GameRenderer2.scratchPair[0], GameRenderer2.scratchPair[1]);
							firstOffset += 589824;
						} else if (PathTrail.stateIndex > 1 && secondOffset < PathTrail.getTrackLength(1)) {
							int segment = PathTrail.findSegment(1, secondOffset);
							PathTrail.getPositionAt(segment, secondOffset, GameRenderer2.scratchPair);
							showResult(GameRenderer2.scratchPair[0], GameRenderer2.scratchPair[1]);
							secondOffset += 589824;
						} else if (SpritePool.slotCount == 0 && battleMode == 0) {
							GameCanvas.showScreen(37);
						}
					}

					BattleScene.update();
				}
			} else if (gameState == 6) {
				LevelInfo.updateCleared();
				if (Wave.remaining() <= 0 && BattleScene.isOffScreen()) {
					if (battleMode == 0) {
						LevelInfo.difficulty = Math.min(LevelInfo.difficulty + 1, LevelInfo.difficultySteps.length - 1);
						Levels.roundsWon++;
						Storage.write(battleMode, false, false);
						GameCanvas.startStage(0, true, -1);
						if (isLevelUnlocked(currentLevel)) {
							Transition.finish();
						}

						FloatingText.clear();
						Storage.write(battleMode, false, false);
					} else if (battleMode == 1) {
						int i;
						if (Levels.score > Levels.entries[currentLevel][0][0]) {
							i = 38;
							GameCanvas.showScreen(i);
						} else {
							i = 39;
							GameCanvas.showScreen(i);
						}

						// put the new score into the last slot and move it up while it beats the one above
						if (Levels.score > Levels.entries[currentLevel][2][0]) {
							Levels.entries[currentLevel][2][0] = Levels.score;
							Levels.entries[currentLevel][2][1] = LevelInfo.wave + 1;

							for (i = 2; i > 0; i--) {
								int score = Levels.entries[currentLevel][i][0];
								int rank = Levels.entries[currentLevel][i][1];
								if (Levels.entries[currentLevel][i - 1][0] >= score) {
									break;
								}

								Levels.entries[currentLevel][i][0] = Levels.entries[currentLevel][i - 1][0];
								Levels.entries[currentLevel][i][1] = Levels.entries[currentLevel][i - 1][1];
								Levels.entries[currentLevel][i - 1][0] = score;
								Levels.entries[currentLevel][i - 1][1] = rank;
							}
						}

						Storage.write(battleMode, false, false);
						Storage.commit();
					}
				}
			} else if (gameState == 7) {
				if (frameCount / 5 > OverlayRenderer.alphaImages.length) {
					setState(8);
				}
			} else if (gameState == 8) {
				if (frameCount / 5 > OverlayRenderer.alphaImages.length) {
					setState(9);
				}

			} else if (gameState == 9) {
				if (frameCount == 40) {
					GameRenderer2.textBuffer.setLength(0);
					GameRenderer2.textBuffer.append(Images.texts[18]);
					if (DrawUtil.orientation == 1) {
						FloatingText.show(DrawUtil.centerX, Fonts.lineHeight(18) << 1, GameRenderer2.textBuffer, 0, 0, 6);
					} else if (DrawUtil.orientation == 2) {
						FloatingText.show(Fonts.lineHeight(18) << 1, GameCanvas.halfScreenHeight, GameRenderer2.textBuffer, 0, 0, 6);
					} else if (DrawUtil.orientation == 4) {
						FloatingText.show(GameCanvas.screenWidth - (Fonts.lineHeight(18) << 1), GameCanvas.halfScreenHeight, GameRenderer2.textBuffer, 0, 0, 6);
					}
				} else if (frameCount == 80) {
					GameRenderer2.textBuffer.setLength(0);
					GameRenderer2.textBuffer.append(Images.texts[19]);
					if (DrawUtil.orientation == 1) {
						FloatingText.show(DrawUtil.centerX, Fonts.lineHeight(18) << 1, GameRenderer2.textBuffer, 0, 0, 6);
					} else if (DrawUtil.orientation == 2) {
						FloatingText.show(Fonts.lineHeight(18) << 1, GameCanvas.halfScreenHeight, GameRenderer2.textBuffer, 0, 0, 6);
					} else if (DrawUtil.orientation == 4) {
						FloatingText.show(GameCanvas.screenWidth - (Fonts.lineHeight(18) << 1), GameCanvas.halfScreenHeight, GameRenderer2.textBuffer, 0, 0, 6);
					}
				}
			}

			GameCanvas.overlayVisible = true;
		}

		if (SpriteScene.state != -1 && GameCanvas.currentScreen != 24) {
			SpriteScene.update();
		}

		Sound.process();
	}

	static void setLevel(int levelId, int mode) {
		if (mode == 0) {
			currentLevel = levelId;
			savedLevel = levelId;
		} else if (mode == 1) {
			currentLevel = levelId;
		}

		LevelLogic.levelReady = false;
		PathTrail.finished = false;
		Pickups.reset();
		resetState();
	}

	static void prepareLevel(int levelId, int round) {
		int level = LevelInfo.indexOf(levelId);
		LevelInfo.load(levelId, round, PathTrail.stateIndex);
		Wave.reset();
		BattleScene.setState(LevelInfo.ZEROS
				.charAt(level));
		BattleScene.updateScrollLimits(LevelInfo.ZEROS
				.charAt(level),
				LevelInfo.ZEROS
				.charAt(level));
		TextPanelState.resetAll();
	}

	static void setState(int state) {
		gameState = state;
		frameCount = -1;
		if (state == 0) {
			if (!isLevelUnlocked(currentLevel)) {
				Sound.play(2);
				Sound.play(45);
			}

			LevelLogic.initPositions();
			if (!isLevelUnlocked(currentLevel)) {
				GameRenderer2.textBuffer.setLength(0);
				MenuRenderer.appendCountLabel(GameRenderer2.textBuffer);
				FloatingText.show(DrawUtil.centerX, DrawUtil.centerY, GameRenderer2.textBuffer, 0, 1, 6);
				FloatingText.show(DrawUtil.centerX, DrawUtil.centerY + (Fonts.lineHeight(24) << 1), Images.texts[lookupCode(currentLevel)], 0, 1, 6);
			}

		} else if (state == 6) {
			BattleScene.clearModes();
			Sound.play(44);
		} else if (state == 5) {
			Transition.delay = 40;
			LayoutFlags.setState(8);
			Sound.play(8);
		} else if (state == 4) {
			BattleScene.clearModes();
			LayoutFlags.setState(7);
		} else if (state == 1) {
			Sound.play(46);
			Sound.play(43);
		} else if (state == 2) {
			BattleScene.clearModes();
			introSpawnCounter = 0;
		} else if (state == 7) {
			clearHud();
		} else if (state == 8) {
			BattleScene.setState(0);
		} else if (state == 9) {
			clearHud();
			GameRenderer2.textBuffer.setLength(0);
			GameRenderer2.textBuffer.append(Images.texts[17]);
			if (DrawUtil.orientation == 1) {
				FloatingText.show(DrawUtil.centerX, Fonts.lineHeight(18) << 1, GameRenderer2.textBuffer, 0, 0, 6);
			} else if (DrawUtil.orientation == 2) {
				FloatingText.show(Fonts.lineHeight(18) << 1, GameCanvas.halfScreenHeight, GameRenderer2.textBuffer, 0, 0, 6);
			} else if (DrawUtil.orientation == 4) {
				FloatingText.show(GameCanvas.screenWidth - (Fonts.lineHeight(18) << 1), GameCanvas.halfScreenHeight, GameRenderer2.textBuffer, 0, 0, 6);
			}
		}

	}

	static int lookupCode(int levelId) {
		return "\u00b7\u00b8\u00b9\u00ba\u00bb\u00bc\u00bd\u00be\u00bf\u00c0\u00c1\u00c2\u00c3\u00c4\u00c5\u00c6\u00c7\u00c8\u00c9\u00ca\u00cb\u00cc\u00cd\u00ce\u00cf\u00d0\u00d1\u00d2\u00d3\u00d4\u00d5\u00d6\u00d7\u00d8\u00d9\u00da\u00db\u00dc\u00dd\u00de\u00df\u00e0\u00e1\u00e2\u00e3\u00e4\u00e5\u00e6\u00e7\u00e8\u00e9\u00ea\u00eb\u00ec\u00ed\u00ee\u00ef\u00f0\u00f1\u00f2\u00f3\u00f4\u00f5\u00f6\u00f7\u00f9\u00f9\u00fa!!!!!!!!!!!!"
				.charAt(LevelInfo.indexOf(levelId));
	}

	static void beginLevel() {
		if (LayoutFlags.altLayout) {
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
		currentLevel = levelId;
		Loader.step();
	}

	static void startLevel(int mode) {
		restart();
		battleMode = mode;
		Storage.read(battleMode, false);
		Loader.step();
	}

	static void handleInput(int[] keyMasks) {
		boolean inPlay = gameState == 1 || gameState == 0 || gameState == 2;
		int[] flags;
		if (inPlay) {
			if (BattleScene.stateMode == 1) {
				if (GameCanvas.screenWidth > GameCanvas.screenHeight) {
					if (LayoutFlags.altLayout) {
						flags = SlotTables.directionMasksSwapped;
					} else {
						flags = SlotTables.directionMasks;
					}
				} else {
					flags = SlotTables.directionMasksReversed;
				}

				if ((GameCanvas.keysHeld & flags[0]) != 0) {
					BattleScene.scroll(GameCanvas.keyModifier != 0, true);
				} else if ((GameCanvas.keysHeld & flags[1]) != 0) {
					BattleScene.scroll(GameCanvas.keyModifier != 0, false);
				} else if ((GameCanvas.keysPressed & flags[3]) != 0) {
					if (BattleScene.isLockedOnLeft()) {
						BattleScene.swapPendingKind();
					}
				} else if ((GameCanvas.keysPressed & flags[2]) != 0) {
					if (!BattleScene.isLockedOnLeft()) {
						BattleScene.swapPendingKind();
					}
				}
			} else if ((GameCanvas.keysHeld & keyMasks[2]) != 0) {
				BattleScene.moveOrbit(false, GameCanvas.keyModifier != 0);
			} else if ((GameCanvas.keysHeld & keyMasks[3]) != 0) {
				BattleScene.moveOrbit(true, GameCanvas.keyModifier != 0);
			} else if ((GameCanvas.keysPressed & keyMasks[0]) != 0) {
				BattleScene.swapPendingKind();
			} else if ((GameCanvas.keysPressed & keyMasks[1]) != 0) {
				if (BattleScene.swapPending) {
					BattleScene.swapBases();
				} else {
					BattleScene.rotateOrbit();
				}
			}

			if ((GameCanvas.keysPressed & keyMasks[4]) != 0) {
				if (canFire()) {
					BattleScene.tryLaunch();
				}
			}
		} else if (gameState == 9 && (GameCanvas.keysPressed & keyMasks[4]) != 0) {
			finishLevel();
		}

		if (!Loader.busy) {
			if ((GameCanvas.keysPressed & keyMasks[6]) != 0) {
				handleButton(1);
			} else if ((GameCanvas.keysPressed & keyMasks[5]) != 0) {
				handleButton(0);
			}
		}

	}

	static boolean canFire() {
		if (gameState != 0 && gameState != 2) {
			if (LayoutFlags.charges == 0 && LayoutFlags.idle || !isCurrentLevelReady()) {
				return true;
			}
		}

		return false;
	}

	public static boolean isCurrentLevelReady() {
		return isLevelUnlocked(currentLevel) && !Wave.active;
	}

	private static void handleButton(int side) {
		for (int idx = 0; idx < 2; ++idx) {
			int inputId = SoftKeyBar.assigned[idx];
			if (inputId != -1 && ((DrawUtil.orientation & 1) != 0 && "\u0001\u0001\u0001\u0001".charAt(inputId) == side
					|| (DrawUtil.orientation & 2) != 0 && "\u0001\u0001\u0001\u0001".charAt(inputId) == side
					|| (DrawUtil.orientation & 4) != 0 && "\0\0\0\0".charAt(inputId) == side)) {
				if (inputId == 3) {
					GameCanvas.openMenu(battleMode);
				} else if (inputId == 0) {
					finishLevel();
				}
			}
		}

	}

	private static void finishLevel() {
		resetLevel();
		GameCanvas.showScreen(36);
		SoftKeyBar.dirty = true;
		GameCanvas.overlayVisible = true;
	}

	static void loseLife() {
		setState(4);
		Sound.play(41);
	}

	static void nextLevel() {
		Levels.carryOver();
		LevelInfo.difficulty = Math.max(LevelInfo.difficulty - 1, 0);
		int next = (currentLevel + 1) % LevelLoader2.levelOffsets.length;
		if (next > maxLevel && !isLevelUnlocked(next)) {
			maxLevel = Math.max(next, maxLevel);
			if (next >= 5) {
				unlocked[1] = true;
			}
		}

		currentLevel = next;
		Loader.step();
		Storage.write(battleMode, false, false);
		Storage.commit();
	}

	private static void clearHud() {
		if (gameState == 9) {
			SoftKeyBar.clear();
			SoftKeyBar.set(0);
		} else if (gameState != 8 && gameState != 7) {
			SoftKeyBar.clear();
			SoftKeyBar.set(3);
		} else {
			SoftKeyBar.clear();
		}

	}

	static int[] getControlMap() {
		if (DrawUtil.orientation == 2) {
			return SlotTables.itemMasksSwapped;
		} else {
			return DrawUtil.orientation == 4 ? SlotTables.itemMasks : DrawUtil.controls;
		}
	}

	static boolean isLevelUnlocked(int levelId) {
		short code = (short) LevelInfo.NONE
				.charAt(LevelInfo.indexOf(levelId));
		return code != -1;
	}

	private static void showResult(int x, int y) {
		int screenX = RotatedGraphics.toScreenX(x, y);
		int screenY = RotatedGraphics.toScreenY(x, y);
		Sound.play(50);
		Levels.add(100);
		Emitters.spawn(19, GameRenderer2.scratchPair[0], GameRenderer2.scratchPair[1], 0, 0);
		Images.args[0] = 100;
		GameRenderer2.textBuffer = Images.format(251, 1, false);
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
