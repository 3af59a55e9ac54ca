// ============================================================
// Stage — level progression, unlock management, keybind maps
// ============================================================

public final class Game2 implements Tables {
    // stage label/state
    static int state = -1;
    static int tick = 0;
    static int selectedSlot = 0;

    static boolean[] sideFlags = new boolean[2];
    static boolean[] unlocks = new boolean[2];

    // selected level and the level saved when a slot was chosen
    static int currentIndex = 0;
    static int savedIndex = 0;

    // highest level reached
    static int highestIndex = 0;

    static boolean flagReset = false;

    // reveal progress along trail 0 and trail 1
    static int scrollX;
    static int scrollY;

    // frames spent in state 2
    private static int stateTimer = 0;

    // page opened by the 0x01 key
    static int defaultKey = 67;

    static void initAll() {
        World.init();
        MapRenderer.markDirty();
        SceneRenderer.createBuffer();
        LevelInfo.init();
        Painter.init();
        unlocks[0] = true;
        unlocks[1] = false;
        highestIndex = -1;
    }

    static void reload() {
        World.reset();
        Player.clear();
        resetState();
    }

    private static void resetState() {
        state = -1;
        tick = 0;
        scrollX = 0;
        scrollY = 0;
        LevelInfo.reset();
        MapRenderer.resetState();
        PathTrail.reset();
        Audio.reset();
        Player.reset();
        Meter.reset();
        EventController.resetAll();
        Effects.reset();
        Painter.reset();
        SpritePool.clearAll();
        Terrain.reset();
        Events.reset();
    }

    static void resetLevel() {
        Player.clear();
        currentIndex = 0;
        savedIndex = 0;
        LevelInfo.tier = 0;
        flagReset = false;
        Storage.save(0, false, false);
        Storage.flush();
    }

    // ========================================================
    // per-frame update (called while running)
    // ========================================================

    static void update() {
        tick++;
        LevelController.updateFrame();

        if (!LevelController.initialized) {
            Loader.step();

        } else {
            if (state == 0) {
                LevelController.advancePaths();
                Audio.update();

            } else if (state == 1) {
                LevelInfo.update();
                LevelController.updateUnits();
                if (Units.active) {
                    World.step(false);
                }

            } else if (state == 4) {
                if (tick < 72) {
                    if (tick % 6 == 0) {
                        int lvlW = Display2.scale(Effects.size());
                        Particles.spawn(19, FixedMath.toInt(Effects.x), FixedMath.toInt(Effects.y), lvlW / 2, 1);
                    }
                } else {
                    Outro.finish();
                }
                World.step(false);

            } else if (state == 5) {
                if (Effects.phase == 8 && Outro.isDone()) {
                    Outro.advance();
                }

            } else if (state == 2) {
                stateTimer++;
                if (stateTimer == 30) {
                    Feedback.play(48);
                }
                if (stateTimer > 30) {
                    if (tick % 3 == 0) {
                        if (scrollX < PathTrail.length(0)) {
                            PathTrail.positionAt(PathTrail.segmentAt(0, scrollX), scrollX, MapRenderer.point);
                            showMessage(MapRenderer.point[0], MapRenderer.point[1]);
                            scrollX += 458752;
                        } else if (PathTrail.trailCount > 1 && scrollY < PathTrail.length(1)) {
                            PathTrail.positionAt(PathTrail.segmentAt(1, scrollY), scrollY, MapRenderer.point);
                            showMessage(MapRenderer.point[0], MapRenderer.point[1]);
                            scrollY += 458752;
                        } else {
                            if (SpritePool.activeCount == 0 && selectedSlot == 0) {
                                MathUtil.showScreen(37);
                            }
                        }
                    }
                    Audio.update();
                }

            } else if (state == 6) {
                LevelInfo.updateEnding();
                if (Units.count() <= 0 && Audio.isIdle()) {
                    onLevelEnd();
                }

            } else if (state == 7) {
                if (tick / 5 > GraphicsUtil.frames.length) {
                    setState(8);
                }

            } else if (state == 8) {
                if (tick / 5 > GraphicsUtil.frames.length) {
                    setState(9);
                }

            } else if (state == 9) {
                if (tick == 40) {
                    MapRenderer.textBuffer.setLength(0);
                    MapRenderer.textBuffer.append(TextBank.texts[18]);
                    if (Layout.orientation == 1) {
                        Painter.addText(Layout.centerX, CharMap.fontHeight(18) << 1, MapRenderer.textBuffer, 0, 0, 6);
                    } else if (Layout.orientation == 2) {
                        Painter.addText(CharMap.fontHeight(18) << 1, Display2.midY, MapRenderer.textBuffer, 0, 0, 6);
                    } else if (Layout.orientation == 4) {
                        Painter.addText(Display2.width - (CharMap.fontHeight(18) << 1), Display2.midY, MapRenderer.textBuffer, 0, 0, 6);
                    }
                } else if (tick == 80) {
                    MapRenderer.textBuffer.setLength(0);
                    MapRenderer.textBuffer.append(TextBank.texts[19]);
                    if (Layout.orientation == 1) {
                        Painter.addText(Layout.centerX, CharMap.fontHeight(18) << 1, MapRenderer.textBuffer, 0, 0, 6);
                    } else if (Layout.orientation == 2) {
                        Painter.addText(CharMap.fontHeight(18) << 1, Display2.midY, MapRenderer.textBuffer, 0, 0, 6);
                    } else if (Layout.orientation == 4) {
                        Painter.addText(Display2.width - (CharMap.fontHeight(18) << 1), Display2.midY, MapRenderer.textBuffer, 0, 0, 6);
                    }
                }
            }

            Display2.dirty = true;
        }

        if (Popup.current != -1 && MathUtil.screen != 24) {
            Popup.update();
        }

        Feedback.update();
    }

    // ========================================================
    // level setup / navigation
    // ========================================================

    static void setSlot(int slot, int mode) {
        if (mode == 0) {
            currentIndex = slot;
            savedIndex = slot;
        } else if (mode == 1) {
            currentIndex = slot;
        }
        LevelController.initialized = false;
        PathTrail.finished = false;
        Terrain.reset();
        resetState();
    }

    static void loadCell(int cellVal, int flagVal) {
        int tableIdx = LevelInfo.tableIndex(cellVal);
        LevelInfo.load(cellVal, flagVal, PathTrail.trailCount);
        Units.reset();
        Audio.setCurrent(""
                .charAt(tableIdx));
        Audio.setPair(""
                .charAt(tableIdx),
                ""
                .charAt(tableIdx));
        Meter.reset();
    }

    // ========================================================
    // state transitions
    // ========================================================

    static void setState(int newState) {
        state = newState;
        tick = -1;

        if (newState == 0) {
            if (!isBonusLevel(currentIndex)) {
                Feedback.play(2);
                Feedback.play(45);
            }
            LevelController.initPaths();
            if (!isBonusLevel(currentIndex)) {
                TextBank.buffer.setLength(0);
                MenuScreen.appendTitle(TextBank.buffer);
                Painter.addText(Layout.centerX, Layout.centerY, TextBank.buffer, 0, 1, 6);
                Painter.addText(Layout.centerX, Layout.centerY + (CharMap.fontHeight(24) << 1),
                        TextBank.texts[titleIndex(currentIndex)], 0, 1, 6);
            }

        } else if (newState == 6) {
            Audio.stop();
            Feedback.play(44);

        } else if (newState == 5) {
            Outro.delay = 40;
            Effects.setPhase(8);
            Feedback.play(8);

        } else if (newState == 4) {
            Audio.stop();
            Effects.setPhase(7);

        } else if (newState == 1) {
            Feedback.play(46);
            Feedback.play(43);

        } else if (newState == 2) {
            Audio.stop();
            stateTimer = 0;

        } else if (newState == 7) {
            showMenu();

        } else if (newState == 8) {
            Audio.play(0);

        } else if (newState == 9) {
            showMenu();
            MapRenderer.textBuffer.setLength(0);
            MapRenderer.textBuffer.append(TextBank.texts[17]);
            if (Layout.orientation == 1) {
                Painter.addText(Layout.centerX, CharMap.fontHeight(18) << 1, MapRenderer.textBuffer, 0, 0, 6);
            } else if (Layout.orientation == 2) {
                Painter.addText(CharMap.fontHeight(18) << 1, Display2.midY, MapRenderer.textBuffer, 0, 0, 6);
            } else if (Layout.orientation == 4) {
                Painter.addText(Display2.width - (CharMap.fontHeight(18) << 1), Display2.midY, MapRenderer.textBuffer, 0, 0, 6);
            }
        }
    }

    static int titleIndex(int cellVal) {
        return "\u00ce\u00cf\u00d0\u00d1\u00d2\u00d3\u00d4\u00d5\u00d6\u00d7\u00d8\u00d9\u00da\u00db\u00dc\u00dd\u00de\u00df\u00e0\u00e1\u00e2\u00e3\u00e4\u00e5\u00e6\u00e7\u00e8\u00e9\u00ea\u00eb\u00ec\u00ed\u00ee\u00ef\u00f0\u00f1\u00f2\u00f3\u00f4\u00f5\u00f6\u00f7\u00f8\u00f9\u00fa\u00fb\u00fc\u00fd\u00fe\u00ff\u0100\u0101\u0102\u0103\u0104\u0105\u0106\u0107\u0108\u0109\u010a\u010b\u010c\u010d\u010e\u0110\u0110\u0111!!!!!!!!!!!!"
                .charAt(LevelInfo.tableIndex(cellVal));
    }

    static void start() {
        if (Effects.triggered) {
            setState(5);
        } else {
            setState(0);
        }
        showMenu();
    }

    static void selectLevel(int mode, int cellListIndex) {
        reload();
        selectedSlot = mode;
        Storage.load(mode, false);
        currentIndex = cellListIndex;
        Loader.step();
    }

    static void setLevel(int mode) {
        reload();
        selectedSlot = mode;
        Storage.load(mode, false);
        Loader.step();
    }

    // ========================================================
    // input handling
    // ========================================================

    // keys = key masks for the current input mode
    static void handleInput(int[] keys) {
        boolean inputMode = (state == 1 || state == 0);

        if (inputMode) {
            if (Audio.controlMode == 1) {
                int[] masks = (Display2.width > Display2.height)
                        ? (Effects.triggered ? wideAltKeys : wideKeys)
                        : tallKeys;

                if ((MathUtil.keysHeld & masks[0]) != 0) {
                    Audio.turn(MathUtil.keyRepeat != 0, true);
                } else if ((MathUtil.keysHeld & masks[1]) != 0) {
                    Audio.turn(MathUtil.keyRepeat != 0, false);
                } else if ((MathUtil.keysPressed & masks[3]) != 0) {
                    if (!Audio.isReversed()) Audio.grab();
                    else Audio.cancel();
                } else if ((MathUtil.keysPressed & masks[2]) != 0) {
                    if (Audio.isReversed()) Audio.grab();
                    else Audio.cancel();
                }
            } else {
                if ((MathUtil.keysHeld & keys[2]) != 0) {
                    Audio.move(false, MathUtil.keyRepeat != 0);
                } else if ((MathUtil.keysHeld & keys[3]) != 0) {
                    Audio.move(true, MathUtil.keyRepeat != 0);
                } else if ((MathUtil.keysPressed & keys[0]) != 0) {
                    Audio.cancel();
                } else if ((MathUtil.keysPressed & keys[1]) != 0) {
                    if (Audio.holding) Audio.place();
                    else Audio.grab();
                }
            }

            if ((MathUtil.keysPressed & keys[4]) != 0) {
                boolean okToDrop;
                if (state == 0) {
                    okToDrop = false;
                } else if (Effects.pending == 0 && Effects.ready) {
                    okToDrop = true;
                } else if (!canAdvance()) {
                    okToDrop = true;
                } else {
                    okToDrop = false;
                }
                if (okToDrop) Audio.confirm();
            }

        } else if (state == 9) {
            if ((MathUtil.keysPressed & keys[4]) != 0) onDefeat();
        }

        // navigation buttons
        if (!Loader.busy) {
            if ((MathUtil.keysPressed & keys[6]) != 0) {
                handleButton(1);
            } else if ((MathUtil.keysPressed & keys[5]) != 0) {
                handleButton(0);
            }
        }

        if ((MathUtil.keysPressed & 0x800) != 0) {
            clearBoard();
        }

        if ((MathUtil.keysPressed & 0x400) != 0) {
            MathUtil.showScreen(45);
        }

        if ((MathUtil.keysPressed & 0x08) != 0) {
            Audio.hoverX = -1;
            Audio.hoverY = -1;
            Audio.refresh();
        }

        if ((MathUtil.keysPressed & 0x200) != 0) {
            Units.showGrid = !Units.showGrid;
        }

        if ((MathUtil.keysPressed & 0x01) != 0) {
            MenuScreen.openPage(defaultKey);
        }

        if ((MathUtil.keysPressed & 0x80) != 0) {
            setState(7);
        }
    }

    public static boolean canAdvance() {
        return isBonusLevel(currentIndex) && !Units.active;
    }

    private static void handleButton(int side) {
        for (int pair = 0; pair < 2; pair++) {
            int btnIdx = Softkeys.buttons[pair];
            if (btnIdx != -1 && ((Layout.orientation & 1) != 0 && "\u0001\u0001\u0001\u0001".charAt(btnIdx) == side
                    || (Layout.orientation & 2) != 0 && "\u0001\u0001\u0001\u0001".charAt(btnIdx) == side
                    || (Layout.orientation & 4) != 0 && "\0\0\0\0".charAt(btnIdx) == side)) {
                if (btnIdx == 3) {
                    if (System.currentTimeMillis() - Feedback.lastPress <= 400L) return;
                    Feedback.lastPress = System.currentTimeMillis();
                    MenuScreen.openMenu(selectedSlot);
                } else if (btnIdx == 0) {
                    onDefeat();
                }
            }
        }
    }

    private static void onDefeat() {
        resetLevel();
        MathUtil.showScreen(36);
        Softkeys.changed = true;
        Display2.dirty = true;
    }

    static void clearBoard() {
        for (int idx = 0; idx < 150; idx++) {
            if (Units.alive[idx]) Units.hit(idx, 256);
        }
        if (Effects.triggered) Effects.charge = 0;
        Player.current = LevelInfo.startValue;
    }

    static void startPlay() {
        setState(4);
        Feedback.play(41);
    }

    static void nextSlot() {
        Player.prepareNext();
        LevelInfo.tier = Math.max(LevelInfo.tier - 1, 0);
        int next = (currentIndex + 1) % Constants.levels.length;
        tryUnlock(next);
        currentIndex = next;
        Loader.step();
        Storage.save(selectedSlot, false, false);
        Storage.flush();
    }

    static void tryUnlock(int lvl) {
        if (lvl > highestIndex && !isBonusLevel(lvl)) {
            highestIndex = Math.max(lvl, highestIndex);
            if (lvl >= 10) unlocks[1] = true;
        }
    }

    static void onLevelEnd() {
        if (selectedSlot == 0) {
            LevelInfo.tier = Math.min(LevelInfo.tier + 1, LevelInfo.tiers.length - 1);
            Player.levelsCleared++;
            Storage.save(selectedSlot, false, false);
            MathUtil.submit(0, true, -1);
            if (isBonusLevel(currentIndex)) {
                Outro.advance();
            }
            Painter.reset();
            Storage.save(selectedSlot, false, false);

        } else if (selectedSlot == 1) {
            if (Player.score > Player.highScores[currentIndex][0][0])
                MathUtil.showScreen(38);
            else
                MathUtil.showScreen(39);

            if (Player.score > Player.highScores[currentIndex][2][0]) {
                Player.highScores[currentIndex][2][0] = Player.score;
                Player.highScores[currentIndex][2][1] = LevelInfo.round + 1;

                // move the new entry up while it beats the one above
                for (int x = 2; x > 0; x--) {
                    int prevSc = Player.highScores[currentIndex][x][0];
                    int prevTk = Player.highScores[currentIndex][x][1];
                    if (Player.highScores[currentIndex][x - 1][0] >= prevSc)
                        break;
                    Player.highScores[currentIndex][x][0] = Player.highScores[currentIndex][x - 1][0];
                    Player.highScores[currentIndex][x][1] = Player.highScores[currentIndex][x - 1][1];
                    Player.highScores[currentIndex][x - 1][0] = prevSc;
                    Player.highScores[currentIndex][x - 1][1] = prevTk;
                }
            }
            Storage.save(selectedSlot, false, false);
            Storage.flush();
        }
    }

    static void showMenu() {
        if (state == 9) {
            Softkeys.clear();
            Softkeys.show(0);
        } else if (state == 8 || state == 7) {
            Softkeys.clear();
        } else {
            Softkeys.clear();
            Softkeys.show(3);
        }
    }

    static int[] selectMasks() {
        if (Layout.orientation == 2)      return orientation2Keys;
        else if (Layout.orientation == 4) return orientation4Keys;
        else                              return Layout.defaultKeys;
    }

    static boolean isBonusLevel(int lvl) {
        short raw = (short) ""
                .charAt(LevelInfo.tableIndex(lvl));
        return raw != -1;
    }

    private static void showMessage(int x, int y) {
        int left = GlyphRenderer.screenX(x, y);
        int top = GlyphRenderer.screenY(x, y);
        Feedback.play(50);
        Player.addScore(100);
        Collision.emit(19, MapRenderer.point[0], MapRenderer.point[1], 0, 0);
        TextBank.args[0] = 100;
        MapRenderer.textBuffer = TextBank.format(274);
        Painter.addText(left, top, MapRenderer.textBuffer, 0, 0, 5);
    }

    static int countTokens() {
        int tokens = 0;
        for (int c = 0; c
                < ""
                .length(); c++) {
            if ((short) ""
                    .charAt(c) >= 0
                    && (short) ""
                    .charAt(c) < 0) {
                tokens++;
            }
        }
        return tokens;
    }
}
