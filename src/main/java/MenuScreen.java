/**
 * Static handlers for menu layout, input and screen text.
 */
public final class MenuScreen implements Tables, Constants, Listener
{
    /**
     * Set to 3 by applyPhase on every call; nothing else in this class reads or changes it.
     */
    static int menuState;
    /**
     * Vertical position of the info panel: 182 in portrait and on screen type 10, 104 in landscape
     * on screen type 9.
     */
    static int panelY;

    /**
     * Grid cursor column and row, copied from GridMenu after each call to handleNavKeys on a grid
     * screen, restored when screen type 9 is rebuilt, and zeroed by layoutCells.
     */
    private static int[] savedPos = new int[2];

    /**
     * String index stored by selectIndex and read back when screen 42 builds its text, so it must
     * be set before that screen opens.
     */
    private static int pendingIndex;

    /**
     * Cell size, gap and total row width; written by layoutCells for the current screen size.
     */
    static int cellWidth;
    static int cellHeight;
    static int totalWidth;
    static int cellGap;
    
    /**
     * Scroll offset and view size; resetView sets them to the whole display, setView to given
     * values.
     */
    static int scrollX;
    static int scrollY;
    static int viewX;
    static int viewY;

    /**
     * Builds the layout or text for screen `mode`: first by its screen type (7, 9, 10 or 4), then
     * by mode number (41, 43, 42). Returns true when a branch handled the mode and false
     * otherwise. Display.configure runs on every call, even when the mode is not handled.
     */
    static boolean handleKey(int mode)
    {
        int screenType = ScreenManager.screenType(mode);
        Display.configure(375);

        if (screenType == 7)
        {
            layoutCells(mode);
        }
        else if (screenType == 9)
        {
            ScreenManager.currentScreen = mode;
            PagePreview.showPage(0);
            // The grid gets one unit per ten levels, by integer division: 40 levels give 4 and so
            // do 45, so a partial group of ten is dropped.
            GridMenu.setup(Progress.levelCount() / 10, 1);
            GridMenu.reset();

            // Portrait and landscape use the same item size and differ only in panelY and the
            // origin's y.
            if (ScreenSize.width < ScreenSize.height)
            {
                panelY = 182;
                GridMenu.itemWidth = 13;
                GridMenu.itemHeight = 26;
                GridMenu.setOrigin(ScreenSize.width / 2, 147);
                // The cursor is restored after setup and reset, so the position saved by
                // handleNavKeys survives the rebuild.
                GridMenu.setCursor(savedPos[0], savedPos[1]);
            }
            else
            {
                panelY = 104;
                GridMenu.itemWidth = 13;
                GridMenu.itemHeight = 26;
                GridMenu.setOrigin(ScreenSize.width / 2, 107);
                GridMenu.setCursor(savedPos[0], savedPos[1]);
            }

        }
        else if (screenType == 10)
        {
            ScreenManager.currentScreen = mode;

            GridMenu.setup(Progress.levelCount() / 10, 4);
            GridMenu.reset();

            panelY = 182;
            GridMenu.itemWidth = 13;
            GridMenu.itemHeight = 13;
            // Addition binds tighter than shift: (13 + 13) << 2 is 104, half is 52, so the grid's
            // origin y is 182 - 52 = 130, which centres its height on panelY.
            GridMenu.setOrigin(ScreenSize.centerX, 182 - (GridMenu.itemWidth + GridMenu.itemHeight << 2) / 2);
        }
        else if (screenType == 4)
        {
            Text.buffer.setLength(0);
            // The current screen picks the text block: 37, 39 or 40. Any other screen gets only
            // the '@' and '|' prefix, with m left at 0.
            int j = ScreenManager.currentScreen;

            Text.buffer.setLength(0);
            Text.buffer.append('@');
            Text.buffer.append('|');

            int m = 0;
            if (j == 37)
            {
                // the table's characters serve as string indices
                Text.buffer.append(Text.strings["\u00ce\u00cf\u00d0\u00d1\u00d2\u00d3\u00d4\u00d5\u00d6\u00d7\u00d8\u00d9\u00da\u00db\u00dc\u00dd\u00de\u00df\u00e0\u00e1\u00e2\u00e3\u00e4\u00e5\u00e6\u00e7\u00e8\u00e9\u00ea\u00eb\u00ec\u00ed\u00ee\u00ef\u00f0\u00f1\u00f2\u00f3\u00f4\u00f5\u00f6\u00f7\u00f8\u00f9\u00fa\u00fb\u00fc\u00fd\u00fe\u00ff\u0100\u0101\u0102\u0103\u0104\u0105\u0106\u0107\u0108\u0109\u010a\u010b\u010c\u010d\u010e\u0110\u0110\u0111!!!!!!!!!!!!"
                        .charAt(LevelData.slot(Progress.currentLevel))]);
                Text.buffer.append('|');
                Text.buffer.append('|');
                Text.buffer.append(Text.strings[95]);
                // appendTime writes a leading space and then m:ss, or h:mm:ss once an hour is
                // reached.
                appendTime(""
                        .charAt(LevelData.slot(Progress.currentLevel)), Text.buffer);
                Text.buffer.append('|');
                Text.buffer.append(Text.strings[96]);
                // Play ticks are divided by 24 before being formatted as seconds, so 2400 ticks
                // shows as " 01:40".
                appendTime(Stats.playTicks / 24, Text.buffer);
                Text.buffer.append('|');
                Text.buffer.append(Text.strings[97]);
                // Each number goes into the next Text.values slot and m is then incremented, so m
                // ends as the count of filled slots that Text.format expects; this block fills 4.
                Text.values[0] = Stats.score();
                Text.buffer.append("");
                m++;
                Text.buffer.append('|');
                Text.buffer.append(Text.strings[98]);
                Text.values[1] = Stats.bonus();
                Text.buffer.append("");
                m++;
                Text.buffer.append(Text.strings[99]);
                Text.values[2] = Stats.timer;
                Text.buffer.append("");
                m++;
                Text.buffer.append(Text.strings[100]);
                Text.values[3] = Stats.total();
                Text.buffer.append("");
                m++;
            }
            else if (j == 39)
            {
                Text.buffer.append(Text.strings[94]);
                // The shown level number is 1 plus the non-bonus levels before the current one:
                // with level 1 a bonus level and current level 3, count is 3.
                int count = 1;
                for (int k = 0; k < Progress.currentLevel; k++)
                {
                    if (!Progress.isBonusLevel(k))
                    {
                        count++;
                    }
                }

                Text.values[0] = count;
                Text.buffer.append("");
                m++;
                Text.buffer.append(Text.strings["\u00ce\u00cf\u00d0\u00d1\u00d2\u00d3\u00d4\u00d5\u00d6\u00d7\u00d8\u00d9\u00da\u00db\u00dc\u00dd\u00de\u00df\u00e0\u00e1\u00e2\u00e3\u00e4\u00e5\u00e6\u00e7\u00e8\u00e9\u00ea\u00eb\u00ec\u00ed\u00ee\u00ef\u00f0\u00f1\u00f2\u00f3\u00f4\u00f5\u00f6\u00f7\u00f8\u00f9\u00fa\u00fb\u00fc\u00fd\u00fe\u00ff\u0100\u0101\u0102\u0103\u0104\u0105\u0106\u0107\u0108\u0109\u010a\u010b\u010c\u010d\u010e\u0110\u0110\u0111!!!!!!!!!!!!"
                        .charAt(LevelData.slot(Progress.currentLevel))]);
                Text.buffer.append('|');
                Text.buffer.append('|');
                Text.buffer.append(Text.strings[102]);
                // The stage is shown counting from 1.
                Text.values[1] = LevelData.stage + 1;
                Text.buffer.append("");
                m++;
                Text.buffer.append(Text.strings[103]);
                Text.values[2] = Stats.total();
                Text.buffer.append("");
                m++;
            }
            else if (j == 40)
            {
                // This block fills 13 value slots, 0 to 12; total time is written directly through
                // appendTime instead of through a slot.
                Text.buffer.append(Text.strings[104]);
                Text.values[0] = Stats.gamesPlayed;
                Text.buffer.append("");
                m++;
                Text.buffer.append(Text.strings[105]);
                Text.values[1] = Stats.gamesWon;
                Text.buffer.append("");
                m++;
                Text.buffer.append(Text.strings[106]);
                Text.values[2] = Stats.gamesLost;
                Text.buffer.append("");
                m++;
                Text.buffer.append('|');
                Text.buffer.append(Text.strings[107]);
                Text.values[3] = Stats.tilesPlaced;
                Text.buffer.append("");
                m++;
                Text.buffer.append(Text.strings[108]);
                Text.values[4] = Stats.tilesRemoved;
                Text.buffer.append("");
                m++;
                Text.buffer.append(Text.strings[109]);
                Text.values[5] = Stats.hintsUsed;
                Text.buffer.append("");
                m++;
                Text.buffer.append(Text.strings[110]);
                Text.values[6] = Stats.undosUsed;
                Text.buffer.append("");
                m++;
                Text.buffer.append(Text.strings[111]);
                Text.values[7] = Stats.combos;
                Text.buffer.append("");
                m++;
                Text.buffer.append('|');
                Text.buffer.append(Text.strings[112]);
                Text.values[8] = Stats.bestScore;
                Text.buffer.append("");
                m++;
                Text.buffer.append(Text.strings[113]);
                Text.values[9] = Stats.bestCombo;
                Text.buffer.append("");
                m++;
                Text.buffer.append(Text.strings[114]);
                Text.values[10] = Stats.bestMoves;
                Text.buffer.append("");
                m++;
                Text.buffer.append(Text.strings[115]);
                Text.values[11] = Stats.bestBonus;
                Text.buffer.append("");
                m++;
                Text.buffer.append('|');
                Text.buffer.append(Text.strings[116]);
                Text.values[12] = Stats.totalScore;
                Text.buffer.append("");
                m++;
                Text.buffer.append(Text.strings[117]);
                appendTime(Stats.totalTime, Text.buffer);
                Text.buffer.append('|');
            }

            // Formatting must follow the last append and precede setText, because both use the
            // shared Text.buffer and the slot count m.
            Text.format(Text.buffer, m, true);
            ScreenManager.setText(ScreenManager.currentScreen, Text.buffer);
        }
        else if (mode == 43 || mode == 41)
        {
            Text.buffer.setLength(0);

            if (mode == 41)
            {
                Text.buffer.append(Text.strings[Hints.firstIndex(Session.step, Hints.level)]);
            }
            else if (mode == 43)
            {
                Text.buffer.append(Text.strings[Hints.secondIndex(Session.step, Hints.level)]);
            }

            ScreenManager.setText(mode, Text.buffer);
        }
        else if (mode == 42)
        {
            // Screen 42 shows whichever string selectIndex stored last.
            Text.buffer.setLength(0);
            Text.buffer.append(Text.strings[pendingIndex]);

            ScreenManager.setText(mode, Text.buffer);
        }
        else
        {
            return false;
        }

        return true;
    }

    /**
     * Splits seconds into whole minutes and hours and zero-pads minutes and seconds. Hours are not
     * padded: 3725 gives minutes 62 and hours 1, written as " 1:02:05". Under an hour, 100 gives "
     * 01:40".
     */
    private static void appendTime(int seconds, StringBuffer sb)
    {
        int i = seconds / 60;
        int hours = i / 60;
        sb.append(' ');
        if (hours > 0)
        {
            sb.append(hours);
            sb.append(':');
        }
        if (i % 60 < 10)
        {
            sb.append(0);
        }
        sb.append(i % 60);
        sb.append(':');
        if (seconds % 60 < 10)
        {
            sb.append(0);
        }

        sb.append(seconds % 60);
    }

    /**
     * Per-frame update: events, the grid's page preview, the screen transition, the animator and
     * audio, in that order. Always returns false.
     */
    static boolean updateFrame(int mode)
    {
        Events.update(true);
        if (mode == 8 || mode == 9)
        {
            if (System.currentTimeMillis() < 700L)
            {
                GridMenu.dirty = false;
            }
            else if (!GridMenu.dirty)
            {
                PagePreview.showPage(toPageIndex(GridMenu.selectedIndex));
                GridMenu.dirty = true;
            }
        }
        // Transitions are not advanced while screen 24 is current.
        if (Transition.state != -1 && ScreenManager.currentScreen != 24)
        {
            Transition.update();
        }
        Animator.tick();
        Animator.render(false);
        Audio.update();
        
        return false;
    }

    /**
     * Takes two phases and must be called repeatedly. When the transition is idle (-1) it starts
     * transition 3. Once the transition reaches state 4, it plays sound 1 and starts the level
     * mapped from the grid selection. In any other state it does nothing.
     */
    static void continueGame()
    {
        if (Transition.state == -1)
        {
            Transition.start(3);
        }
        else if (Transition.state == 4)
        {
            Audio.play(1);
            ScreenManager.startLevel(1, false, toPageIndex(GridMenu.selectedIndex));
        }
    }

    /**
     * keys[0..3] are the four directions and keys[4] confirms; only the first key found hit is
     * acted on per call. On screens 8 to 10 it returns true even when no key was hit, after saving
     * the cursor; on any other screen it returns false untouched.
     */
    static boolean handleNavKeys(int[] keys)
    {
        if (ScreenManager.currentScreen != 8 && ScreenManager.currentScreen != 9 && ScreenManager.currentScreen != 10)
        {
            return false;
        }
        else
        {
            if (ScreenManager.isKeyHit(keys[0]))
            {
                Navigation.move(0);
                GridMenu.dirty = false;
            }
            else if (ScreenManager.isKeyHit(keys[1]))
            {
                Navigation.move(1);
                GridMenu.dirty = false;
            }
            else if (ScreenManager.isKeyHit(keys[2]))
            {
                Navigation.move(2);
                GridMenu.dirty = false;
            }
            else if (ScreenManager.isKeyHit(keys[3]))
            {
                Navigation.move(3);
                GridMenu.dirty = false;
            }
            else if (ScreenManager.isKeyHit(keys[4]))
            {
                // Confirm only proceeds for a column below highestIndex / 10, for example columns
                // 0 and 1 when highestIndex is 25, and only when unlock 1 is set. Otherwise it
                // opens screen 12.
                if (Progress.unlocks[1] && GridMenu.cursorX < Progress.highestIndex / 10)
                {
                    continueGame();
                }
                else
                {
                    ScreenManager.openScreen(12);
                }
            }
            // The cursor is saved after any move so handleKey can restore it when the grid screen
            // is rebuilt.
            savedPos[0] = GridMenu.cursorX;
            savedPos[1] = GridMenu.cursorY;
            
            return true;
        }
    }

    /**
     * Commands 55, 52, 90, 92, 64 and 86 return true. Command 51 does not return early: after its
     * branch it reaches handleExtraCommand, which has no case for 51, and the method returns
     * false. Any other command is passed to handleExtraCommand and gives false.
     */
    static boolean handleCommand(int i)
    {
        if (i == 51)
        {
            GameSetup.select(0, false);
            // With side flag 0 set the game resumes (startLevel with true and -1). Otherwise
            // progress is reset and setup is reinitialised on every call, and the level starts at
            // 0. Both paths depend on repeated calls until the transition reaches state 4, as in
            // continueGame.
            if (Progress.sideFlags[0])
            {
                if (Transition.state == -1)
                {
                    Transition.start(3);
                }
                else if (Transition.state == 4)
                {
                    Audio.play(1);
                    ScreenManager.startLevel(0, true, -1);
                }
            }
            else
            {
                Progress.resetProgress();
                GameSetup.init(0, false, false);
                if (Transition.state == -1)
                {
                    Transition.start(3);
                }
                else if (Transition.state == 4)
                {
                    Audio.play(1);
                    ScreenManager.startLevel(0, false, 0);
                }
            }
        }
        else if (i == 55)
        {
            ScreenManager.startLevel(1, false, Progress.currentLevel);
            return true;
        }
        else if (i == 52)
        {
            // Unlock 1 decides between opening screen 10 with setup 1 selected and opening screen
            // 11.
            if (Progress.unlocks[1])
            {
                GameSetup.select(1, false);
                ScreenManager.openScreen(10);
            }
            else
            {
                ScreenManager.openScreen(11);
            }
            return true;
        }
        else if (i == 90)
        {
            // Setting flagReset before rebuilding lets the rebuilt menu see it.
            Progress.flagReset = true;
            ScreenManager.rebuildMenu();
            return true;
        }
        else if (i == 92)
        {
            ScreenManager.pauseRequested = true;
            ScreenManager.returnToGame();
            return true;
        }
        else if (i == 64)
        {
            Progress.clearProgress();
            ScreenManager.closeMenu();
            return true;
        }
        else if (i == 86)
        {
            Settings.restoreDefaults();
            ScreenManager.closeMenu();
            return true;
        }

        handleExtraCommand(i);
        return false;
    }

    /**
     * Handles commands 65 to 84. Several of them locate the tile matching 512 and spawn an effect
     * at its position, kind and rotation, each with a different power-of-two effect value, then
     * return to the game. An unknown command does nothing.
     */
    static void handleExtraCommand(int i)
    {
        if (i == 65)
        {
            Progress.finishLevel();
            ScreenManager.returnToGame();
        }
        else if (i == 66)
        {
            Stats.timer = LevelData.timeLimit;
            ScreenManager.returnToGame();
        }
        else if (i == 67)
        {
            Progress.grantBonus();
        }
        else if (i == 68)
        {
            Stats.timer += 1000;
        }
        else if (i == 69)
        {
            Stats.timer += 10000;
        }
        else if (i == 70)
        {
            // The value from findTile is used directly as the index into the tile arrays.
            int tile = Board.findTile(512);
            Effects.spawnEffect(16, Board.tileX[tile], Board.tileY[tile], Board.tileKind[tile], Board.tileRotation(tile));
            ScreenManager.returnToGame();
        }
        else if (i == 72)
        {
            int tile = Board.findTile(512);
            Effects.spawnEffect(8, Board.tileX[tile], Board.tileY[tile], Board.tileKind[tile], Board.tileRotation(tile));
            ScreenManager.returnToGame();
        }
        else if (i == 71)
        {
            int tile = Board.findTile(512);
            Effects.spawnEffect(4, Board.tileX[tile], Board.tileY[tile], Board.tileKind[tile], Board.tileRotation(tile));
            ScreenManager.returnToGame();
        }
        else if (i == 73)
        {
            int tile = Board.findTile(512);
            Effects.spawnEffect(2, Board.tileX[tile], Board.tileY[tile], Board.tileKind[tile], Board.tileRotation(tile));
            ScreenManager.returnToGame();
        }
        else if (i == 74)
        {
            int tile = Board.findTile(512);
            Effects.spawnEffect(64, Board.tileX[tile], Board.tileY[tile], Board.tileKind[tile], Board.tileRotation(tile));
            ScreenManager.returnToGame();
        }
        else if (i == 75)
        {
            int tile = Board.findTile(512);
            Effects.spawnEffect(128, Board.tileX[tile], Board.tileY[tile], Board.tileKind[tile], Board.tileRotation(tile));
            ScreenManager.returnToGame();
        }
        else if (i == 76)
        {
            int tile = Board.findTile(512);
            Effects.spawnEffect(32, Board.tileX[tile], Board.tileY[tile], Board.tileKind[tile], Board.tileRotation(tile));
            ScreenManager.returnToGame();
        }
        else if (i == 77)
        {
            // Starting after the current level and wrapping at Constants.levels.length, the loop
            // steps past levels whose table entry reads as -1. currentLevel is then set one below
            // the level found, before loadLevel runs.
            int next;
            for (next = (Progress.currentLevel + 1) % Constants.levels.length; next
                    < ""
                    .length()
                    && (short) ""
                    .charAt(LevelData.slot(next)) == -1; next++)
            {
            }

            Progress.currentLevel = next - 1;
            Progress.loadLevel();
            ScreenManager.returnToGame();
        }
        else if (i == 78)
        {
            // Unlocks the last level, sets unlock 1 and raises flagReset so the menu is rebuilt
            // with the new state.
            Progress.tryUnlock(Constants.levels.length - 1);
            Progress.unlocks[1] = true;
            Progress.flagReset = true;
        }
        else if (i == 84)
        {
            // The default key is read from a table at the current screen's page start plus its
            // page offset.
            Progress.defaultKey = ""
                    .charAt(ScreenManager.pageStart(ScreenManager.currentScreen) + ScreenManager.pageOffsets[ScreenManager.currentScreen]);
        }
        else if (i == 81)
        {
            Effects.showHint(Board.findTile(512), Effects.randomType(), true);
        }
        else if (i == 82)
        {
            ScreenManager.closeMenu();
            Progress.applyUnlocks(7);
            Progress.save();
        }
        else if (i == 83)
        {
            // Shows every popup from 0 to count - 1 in order.
            for (int j = 0; j < Popups.count; j++)
            {
                Popups.show(j);
            }
        }
    }

    /**
     * Reads the table entry at `state` and discards the result. It plays sound 9 only when the
     * selection differs from the page, and sets menuState to 3 in every case.
     */
    static void applyPhase(int state, int selected, int page)
    {
        ""
                .charAt(state);
        if (selected != page)
        {
            Audio.play(9);
        }
        menuState = 3;
    }

    /**
     * On grid actions 8 and 9, pages past highestIndex show '#' (with highestIndex 5, page 6 gives
     * '#') and other pages take their character from the table. Any other action returns
     * levelIndex unchanged.
     */
    static int selectGlyph(int action, int page, int levelIndex)
    {
        if (action == 8 || action == 9)
        {
            if ((Progress.highestIndex < page))
            {
                return '#';
            }
            else
            {
                return "\u00ce\u00cf\u00d0\u00d1\u00d2\u00d3\u00d4\u00d5\u00d6\u00d7\u00d8\u00d9\u00da\u00db\u00dc\u00dd\u00de\u00df\u00e0\u00e1\u00e2\u00e3\u00e4\u00e5\u00e6\u00e7\u00e8\u00e9\u00ea\u00eb\u00ec\u00ed\u00ee\u00ef\u00f0\u00f1\u00f2\u00f3\u00f4\u00f5\u00f6\u00f7\u00f8\u00f9\u00fa\u00fb\u00fc\u00fd\u00fe\u00ff\u0100\u0101\u0102\u0103\u0104\u0105\u0106\u0107\u0108\u0109\u010a\u010b\u010c\u010d\u010e\u0110\u0110\u0111!!!!!!!!!!!!"
                        .charAt(page);
            }
        }
        else
        {
            return levelIndex;
        }
    }

    /**
     * Action 0 opens screen 16 and action 1 opens screen 17; sound 5 plays for every action,
     * including ones that open nothing.
     */
    static void handleMenuOption(int action)
    {
        if (action == 0)
        {
            ScreenManager.openScreen(16);
        }
        else if (action == 1)
        {
            ScreenManager.openScreen(17);
        }
        Audio.play(5);
    }

    /**
     * Only screen 32 gets a label, chosen by the last event; any other screen is given the emptied
     * buffer.
     */
    static void appendLabel(int screen)
    {
        Text.buffer.setLength(0);
        if (screen == 32)
        {
            Text.buffer.append(Text.strings["\u00b9\u00ba\u00bb\u00bc\u00bd\u00be\u00bf\u00c1\u00c2\u00c3\u00c4\u00c5\u00c6\u00c7\u00c8\u00c9\u00ca\u00cb\u00cc\u00cc\u00cc\u00cc\u00cc\u00cd"
                    .charAt(Events.lastEvent)]);
        }

        ScreenManager.setText(screen, Text.buffer);
    }

    /**
     * The index is stored before the screen opens because handleKey reads pendingIndex while
     * building screen 42.
     */
    static void selectIndex(int action)
    {
        pendingIndex = action;
        ScreenManager.openScreen(42);
    }

    static void appendStatus(int screen)
    {
        Text.buffer.setLength(0);
        Text.buffer.setLength(0);
        Text.buffer.append(Text.strings[37]);
        Text.buffer.append(" ");
        // The title index is built from the cursor column alone: column 2 gives (2 + 1) * 10 + 2 =
        // 32.
        Text.buffer.append(Text.strings[Progress.titleIndex((GridMenu.cursorX + 1) * 10 + GridMenu.cursorX)]);
        Text.buffer.append(" ");
        Text.buffer.append(Text.strings[38]);
        ScreenManager.setText(screen, Text.buffer);
    }

    /**
     * Total width is the scaled 238 per column plus one gap between each pair of columns. If
     * scale(238) returned 238, three columns on a large screen would give 714 + 12 = 726. The
     * saved cursor is zeroed, so the grid starts at 0,0.
     */
    static void layoutCells(int state)
    {
        int columnCount = ScreenManager.columnCount(state);
        if (ScreenSize.isLarge())
        {
            cellWidth = 152;
            cellHeight = 186;
            cellGap = 6;
            totalWidth = ScreenSize.scale(238) * columnCount + cellGap * (columnCount - 1);
        }
        else
        {
            cellWidth = 150;
            cellHeight = 171;
            cellGap = 4;
            totalWidth = ScreenSize.scale(238) * columnCount + cellGap * (columnCount - 1);
        }
        ArrayUtil.fillInts(savedPos, 0);
    }

    /**
     * On screens 8 and 9 it counts table entries that read as -1; any other screen gives -1.
     */
    static int countBlanks(int state)
    {
        ScreenManager.screenType(state);
        if (state == 8 || state == 9)
        {
            int blankCount = 0;
            for (int i = 0; i < ""
                    .length(); i++)
            {
                if ((short) ""
                        .charAt(i) == -1)
                {
                    blankCount++;
                }
            }
            return blankCount;
        }
        return -1;
    }

    /**
     * Always returns -1.
     */
    static int invalidIndex(int state)
    {
        ScreenManager.screenType(state);
        return -1;
    }

    /**
     * Clears the buffer first, so when it returns false for a screen other than 37, 16 or 17, the
     * buffer is left empty.
     */
    static boolean appendTitle(int screen, StringBuffer working_string)
    {
        working_string.setLength(0);

        if (screen == 37)
        {
            appendPageInfo(working_string);
            return true;
        }
        else if (screen == 16)
        {
            appendPageInfo(working_string);
            return true;
        }
        else if (screen == 17)
        {
            appendPageInfo(working_string);
            return true;
        }
        return false;
    }

    /**
     * A bonus level is numbered 1 plus the bonus levels before it, and a normal level 1 plus the
     * normal levels before it. With level 2 the only bonus level, level 4 shows strings[13] and 4
     * (levels 0, 1 and 3 precede it), and level 2 shows strings[14] and 1.
     */
    static void appendPageInfo(StringBuffer working_string)
    {
        if (Progress.isBonusLevel(Progress.currentLevel))
        {
            int totalPages = 1;
            for (int i = 0; i < Progress.currentLevel; i++)
            {
                if (Progress.isBonusLevel(i))
                {
                    totalPages++;
                }
            }
            working_string.append(Text.strings[14]);
            working_string.append(' ');
            working_string.append(totalPages);
        }
        else
        {
            working_string.append(Text.strings[13]);
            working_string.append(' ');
            int i = 1;
            for (int j = 0; j < Progress.currentLevel; j++)
            {
                if (!Progress.isBonusLevel(j))
                {
                    i++;
                }
            }

            working_string.append(i);
        }
    }

    /**
     * Maps a grid position to a level index, skipping bonus levels. It tests each index only after
     * incrementing it, so level 0 is never tested and each step skips at most one bonus level.
     * With only level 2 a bonus level, screen index 2 goes 0 to 1, then 1 to 2, which is a bonus
     * level, so it returns 3.
     */
    public static int toPageIndex(int screenIndex)
    {
        int pageIndex = 0;
        for (int i = 0; i < screenIndex; i++)
        {
            pageIndex++;
            if (Progress.isBonusLevel(pageIndex))
            {
                pageIndex++;
            }
        }
        return pageIndex;
    }

    /**
     * Returns early when the table entry for the state reads as -1. Otherwise it grows the area to
     * a whole number of columns and of double rows, and shifts the offset back by half the growth
     * to keep the area centred.
     */
    static void adjustLayout(int state)
    {
        if ((short) ""
                .charAt((short) ""
                .charAt(state)) == -1)
        {
            return;
        }

        int columnWidth = ScreenManager.columnWidth(state);
        // The gap to the next multiple is always at least 1 and at most a full column: with column
        // width 40, area 300 and paddings of 10 each, 280 % 40 is 0, so a full 40 is added.
        int extra_width = columnWidth -
                (ScreenManager.areaWidth - ScreenManager.paddingRight(state) - ScreenManager.paddingLeft(state)) % columnWidth;
        ScreenManager.areaWidth += extra_width;
        ScreenManager.offsetX -= extra_width / 2;

        int rowStep = ScreenManager.rowHeight(state) << 1;
        // The height counts padding on both sides. With rowHeight 20 the step is 40; with area 250
        // and top padding 15, 220 % 40 is 20, so 20 is added and offsetY moves up by 10.
        int extra_height = rowStep - (ScreenManager.areaHeight - (ScreenManager.paddingTop(state) << 1)) % rowStep;
        ScreenManager.areaHeight += extra_height;
        ScreenManager.offsetY -= extra_height / 2;
    }

    static void resetView()
    {
        scrollX = 0;
        scrollY = 0;
        // The view is reset to cover the whole display from the top-left corner.
        viewX = Display.width;
        viewY = Display.height;
    }

    static void setView(int sx, int sy, int vx, int vy)
    {
        scrollX = sx;
        scrollY = sy;
        viewX = vx;
        viewY = vy;
    }

}
