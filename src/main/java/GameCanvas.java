import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameCanvas extends javax.microedition.lcdui.game.GameCanvas implements Tickable {

    static GameCanvas instance;

    static int screenWidth;
    static int screenHeight;
    static int halfScreenWidth;
    static int halfScreenHeight;
    static int fixedWidth;
    static int fixedHeight;

    static boolean overlayVisible = false;
    static int scaleMode = 1;
    static int defaultScale = 0;

    static boolean pendingShow = false;
    static boolean needsClear = false;
    static boolean hidden = false;
    public static boolean running = false;

    static String statusText = "";

    static SpriteSlot[] sprites = new SpriteSlot[587];

    private static long lastKeyTime = System.currentTimeMillis();
    private static int lastKey;

    public final void paint(Graphics g) {
        if (!running) return;
        if (pendingShow) showNotify();

        if (needsClear && !pendingShow) {
            g.setColor(0);
            g.setClip(0, 0, screenWidth, screenHeight);
            g.fillRect(0, 0, screenWidth, screenHeight);
            needsClear = false;
        }

        if (!Game.running) return;

        if (Game.running) {
            try {
                if (Loader.loading) {
                    RenderSwitch.render(g);
                } else if (SceneManager.sceneMode && (GameCanvas.currentScreen == -1 || GameCanvas.currentScreen == -1)) {
                    if (GameRenderer2.redrawNeeded) GameRenderer2.paint(g);
                } else {
                    MenuRenderer.drawFrame(g);
                }
            } catch (Exception e) {
            }
        }

        if (overlayVisible) GameRenderer.drawLabels(g);
    }

    // A repeated key within 500 ms counts as a key repeat instead of a new press.
    protected final void keyPressed(int keyCode) {
        if (lastKey != keyCode) {
            lastKey = keyCode;
            lastKeyTime = System.currentTimeMillis();
            SoftKeyBar.keyPressed(keyCode);
        } else {
            long now = System.currentTimeMillis();
            if (now - lastKeyTime > 500L) {
                lastKeyTime = now;
                SoftKeyBar.keyPressed(keyCode);
            } else {
                SoftKeyBar.keyRepeated();
            }
        }
    }

    protected final void keyReleased(int keyCode) {
        SoftKeyBar.keyReleased(keyCode);
    }

    protected final void pointerPressed(int x, int y) {
        if (Tiles.touchEnabled) {
            Tiles.pointerPressed(x, y);
            Tiles.pointerMoved = true;
        }
    }

    protected final void pointerReleased(int x, int y) {
        if (Tiles.touchEnabled) Tiles.pointerReleased(x, y);
    }

    protected final void pointerDragged(int x, int y) {
        if (Tiles.touchEnabled) {
            Tiles.pointerDragged(x, y);
            Tiles.pointerMoved = true;
        }
    }

    protected final void hideNotify() {
        ByteCodec.pause();
    }

    protected final void showNotify() {
        instance.setFullScreenMode(true);
        hidden = false;
        ByteCodec.resume();
    }

    public GameCanvas() {
        super(false);
        instance = this;

        setFullScreenMode(true);

        fixedWidth = 240;
        fixedHeight = 298;

        updateScreenSize();
    }

    static void updateScreenSize() {
        screenWidth = fixedWidth;
        screenHeight = fixedHeight;
        if (overlayVisible && scaleMode == 1) {
            screenHeight -= SoftKeyBar.getHeight();
        }

        halfScreenWidth = (screenWidth >> 1) + (screenWidth & 1);
        halfScreenHeight = (screenHeight >> 1) + (screenHeight & 1);
        Screen.areaWidth = screenWidth;
        Screen.areaHeight = screenHeight;
        Screen.centerX = halfScreenWidth;
        width = screenWidth;
        height = screenHeight;
        updateMenuLayout();
        Screen.alignMode = DrawUtil.orientation;
    }

    static void drawSprite(Graphics g, int spriteIdx, int x, int y, int anchor) {
        if (sprites[spriteIdx] != null) {
            // flag bit 0 mirrors horizontally, bit 1 vertically
            int flip = 0 ^ sprites[spriteIdx].flags;
            int transform = 0;
            if ((flip & 1) != 0) transform = 2;
            if ((flip & 2) != 0) transform |= 1;
            int w = ((Image) sprites[spriteIdx].image).getWidth();
            int h = ((Image) sprites[spriteIdx].image).getHeight();
            g.drawRegion((Image) sprites[spriteIdx].image, 0, 0, w, h, transform, x, y, anchor);
            DrawRecorder.dispatch(Tiles.mode, 1, spriteIdx, x, y, -1, anchor);
        }
    }

    static void drawImage(Graphics g, Image img, int x, int y, int anchor) {
        if (img != null) g.drawImage(img, x, y, anchor);
    }

    // Reuses an already decoded image when an earlier slot has the same mask, colors and flags.
    static void loadSprite(int idx, byte[] data, int offset, int length, int searchFrom, int flags, int mask, int opaqueFlags, long tag) {
        int existingIdx = -1;
        int flag = flags & ~(flags & 3);

        for (int i = searchFrom; i < idx; i++) {
            if (sprites[i] != null && sprites[i].mask == mask && sprites[i].opaqueFlags == opaqueFlags && ((sprites[i].flags ^ flags) & ~3) == 0) {
                existingIdx = i;
                break;
            }
        }

        SpriteSlot s = new SpriteSlot();
        s.opaqueFlags = opaqueFlags;
        s.mask = mask;
        s.flags = (byte) flags;

        if (existingIdx == -1) {
            byte[] imageData = ImageDecoder.decode(data, 0, length, flag, mask, opaqueFlags);
            s.image = Image.createImage(imageData, 0, length);
        } else {
            s.image = sprites[existingIdx].image;
        }

        sprites[idx] = s;
    }

    static int getSpriteWidth(int idx) {
        return sprites[idx] != null ? ((Image) sprites[idx].image).getWidth() : 0;
    }

    static int getSpriteHeight(int idx) {
        return sprites[idx] != null ? ((Image) sprites[idx].image).getHeight() : 0;
    }

    // ---- Hub: start, frame loop, keys, game flow, progress and statistics ----

    // Canvas size under the names the level loader uses (Screen.width/height), and the table of
    // level images it releases before a level and after baking sections (Screen.images). The
    // sprite table (sprites) is loaded whole at start-up and stays: the play screen's frame, the
    // menus and the loader's own loads (Resources.load skips loaded ids) all draw from it, so the
    // loader's releases go to a table of their own.
    static int width;
    static int height;
    static SpriteSlot[] images = new SpriteSlot[sprites.length];

    // Key bits (SoftKeyBar): held now, pressed since the last frame, frames the keys are held.
    static int keysHeld;
    static int keysPressed;
    static int keyModifier;

    // Game.run: no waiting between frames (set while loading), and whether this frame is drawn.
    static boolean frameSkipMode = false;
    static boolean drawThisFrame = true;
    static int displayMode = 0;

    // The shutter's state as the menus test it (SpriteScene.state): -1 none, 3 closing,
    // 4 closed, 0 opening.
    static int gameState = -1;

    // A new game set up by setupGame: its mode and level (-1: the saved one).
    static boolean restartPending = false;
    static int gameMode = 0;
    static int pendingLevel = -1;

    // Progress as the menus show it: the level in play, the furthest level reached and the
    // score-attack round reached. optionEnabled[m]: mode m is open; slotFlags[m]: mode m has a
    // saved game (the same arrays as GameController.unlocked and completed).
    static int entryCount;
    static int progressCount;
    static int progressIndex;
    static boolean[] optionEnabled = GameController.unlocked;
    static boolean[] slotFlags = GameController.completed;

    // The second option of the options screen (the first is the sound, SceneManager.savedOption).
    static boolean secondOption = false;

    // Statistics: play time of the level in frames, total play time (ms and whole seconds), the
    // counters of the statistics screen (strings 104-116) and one more the save record keeps.
    static int elapsedFrames;
    static long playTime;
    static int playTimeSeconds;
    static int label104Value;
    static int label105Value;
    static int label106Value;
    static int label107Value;
    static int label108Value;
    static int label109Value;
    static int label110Value;
    static int label111Value;
    static int label112Value;
    static int label113Value;
    static int label114Value;
    static int label115Value;
    static int label116Value;
    static int extraCounter;
    // Level summary (screen 37): the score when the level was cleared, and the third line's value.
    static int clearedScore;
    static int label99Value;

    private static long lastFrameTime = 0;
    private static int lastGameState = -1;

    // Whether a save record is stored; reading it fills the game state.
    static boolean checkSavedState() {
        return SaveManager.loadGame();
    }

    // Starts the start-up load; the loading screen shows until Loader.stepStartup opens the menu.
    static void initialize() {
        Tiles.touchEnabled = instance.hasPointerEvents();
        Sound.enabled = SceneManager.savedOption == 0;
        RenderSwitch.initRenderer();
        Loader.begin(Loader.STARTUP);
        running = true;
    }

    // Called by Loader when the start-up load is over.
    static void showFirstScreen() {
        setDisplayMode(displayMode);
        showScreen(4);
    }

    static void setDisplayMode(int mode) {
        displayMode = mode;
        instance.setFullScreenMode(true);
        updateScreenSize();
    }

    static void resetScreen() {
        Game.resetScreen();
    }

    // Once a frame before updateFrame.
    static void beginFrame() {
        Game.frameCount++;
        SoftKeyBar.beginFrame();
        frameSkipMode = Loader.frameSkip;
        gameState = SpriteScene.state;
        long now = System.currentTimeMillis();
        if (SceneManager.sceneMode && lastFrameTime != 0) {
            playTime += now - lastFrameTime;
        }
        lastFrameTime = now;
        playTimeSeconds = (int) (playTime / 1000L);
        elapsedFrames = Timing.levelTime;
        entryCount = GameController.currentLevel;
        progressCount = GameController.maxLevel;
        progressIndex = LevelInfo.wave;
        if (GameController.gameState == 2 && lastGameState != 2) {
            clearedScore = Levels.score;
        }
        lastGameState = GameController.gameState;
    }

    // The frame's work: the start-up load, the game while one is under way, and the menus.
    static void updateFrame() {
        if (Loader.loading && Loader.isStartup()) {
            Loader.stepStartup();
            return;
        }
        // The main menu is only shown outside a game: a game left for it is over.
        if (currentScreen == 4) {
            SceneManager.sceneMode = false;
        }
        if (SceneManager.sceneMode) {
            if (currentScreen == -1) {
                GameController.handleInput(GameController.getControlMap());
            }
            // under a score-attack result (38 best score, 39 score) the ended game does not run
            // again; under the pause menu (24) and a hint (41) it waits
            if (currentScreen != 24 && currentScreen != 38 && currentScreen != 39 && currentScreen != 41) {
                GameController.update();
            }
        } else if (SpriteScene.state != -1) {
            SpriteScene.update();
            // the sparks the shutter throws when its halves meet move as they do in a game
            SpritePool.tick();
            SpritePool.compact(false);
        }
        if (currentScreen != -1) {
            updateMenu();
        }
        Sound.process();
    }

    static boolean isKeyPressed(int mask) {
        return (keysPressed & mask) != 0;
    }

    // ---- Game flow (GameController does the work) ----

    // A new game: mode 3 with the saved level (Game.startNewGame).
    static void setupGame(boolean clear, int mode, int level) {
        OverlayRenderer.restartGame(clear, mode, level);
    }

    static void prepareGame() {
        GameController.restart();
    }

    // Level 0 of the progression is selected for a new game.
    static void prepareSelection() {
        GameController.setLevel(0, 0);
    }

    // Starts a game afresh: with newRecord a new save record, else the progression from level 0.
    static void enterGame(int slot, boolean newRecord, boolean unused) {
        if (newRecord) {
            SaveManager.resetGame();
        } else {
            GameController.resetLevel();
        }
    }

    // Reads the saved game of a mode back (slot -1: only the shared part of the record).
    static void continueGame(int slot, boolean sharedOnly) {
        Storage.read(slot, sharedOnly);
    }

    // Plays mode 0 (progression) or 1 (score attack) from the given level, or from the saved
    // one (level -1); the menus close and the level loads.
    static void startStage(int mode, boolean resume, int level) {
        SceneManager.sceneMode = true;
        clearMenu();
        if (level < 0) {
            GameController.startLevel(mode);
        } else {
            GameController.startLevelAt(mode, level);
        }
    }

    static void changeState(int state) {
        SpriteScene.setState(state);
        gameState = state;
    }

    static void triggerEvent(int id) {
        Sound.play(id);
    }

    // ---- Progress and statistics ----

    static int getEntryIndex(int level) {
        return LevelInfo.indexOf(level);
    }

    // String id of a level's name (the level-name table MenuRenderer reads).
    static int getLabelId(int level) {
        return "\u00b6\u00b7\u00b8\u00b9\u00ba\u00bb\u00bc\u00bd\u00be\u00bf\u00c0\u00c1\u00c2\u00c3\u00c4\u00c5\u00c6\u00c7\u00c8\u00c9\u00ca\u00cb\u00cc\u00cd\u00ce\u00cf\u00d0\u00d1\u00d2\u00d3\u00d4\u00d5\u00d6\u00d7\u00d8\u00d9\u00da\u00db\u00dc\u00dd\u00de\u00df\u00e0\u00e1\u00e2\u00e3\u00e4\u00e5\u00e6\u00e7\u00e8\u00e9\u00ea\u00eb\u00ec\u00ed\u00ee\u00ef\u00f0\u00f1\u00f2\u00f3\u00f4\u00f5\u00f6\u00f8\u00f8\u00f9!!!!!!!!!!!!"
                .charAt(getEntryIndex(level));
    }

    // Bonus levels are set apart in the level list.
    static boolean isEntrySet(int level) {
        return GameController.isLevelUnlocked(level);
    }

    static int getLabel97Value() {
        return clearedScore;
    }

    static int getLabel98Value() {
        return Levels.score - clearedScore;
    }

    static int getSummaryValue() {
        return Levels.score;
    }

    // ---- Options ----

    // The pause menu (GameController's soft key in play): the options screen over the play
    // field, which holds the game until it is left. A second press within 400 ms is ignored.
    private static long lastMenuTime;

    static void openMenu(int mode) {
        long now = System.currentTimeMillis();
        if (now - lastMenuTime <= 400L) return;
        lastMenuTime = now;
        Game.showOptions();
    }

    static void toggleFirstOption() {
        Sound.enabled = !Sound.enabled;
        SceneManager.savedOption = Sound.enabled ? 0 : 1;
        saveShared();
    }

    static void toggleSecondOption() {
        secondOption = !secondOption;
        saveShared();
    }

    // Writes the shared part of the save record (options, progress, statistics) and stores it.
    private static void saveShared() {
        SaveManager.serializeState(-1, true, false);
        SaveManager.saveGame();
    }

    // ---- MIDlet life cycle (Game) ----

    static void prepareForPause() {
        if (!Loader.loading) saveShared();
    }

    static void onAppPaused() {
        Game.running = false;
    }

    static void onSuspend() {
        Game.running = false;
    }

    static void completeSuspend() {
        instance.hideNotify();
        Game.instance.notifyPaused();
    }

    static void beforeExit() {
        if (!Loader.loading) saveShared();
    }

    static void onExit() {
        SystemHooks.pause();
    }

    static void finalizeExit() {
        running = false;
    }

    // ---- Menus: the screen table, menu state and texts (painter: GameRenderer via
    // MenuRenderer.drawFrame; screen set-up and commands: MenuRenderer) ----

    // Screen types: 7 item list, 9 level grid, 4 info box, 0 text box.
    static final int[] SCREEN_TYPES = new int[72];
    // Item ids of the list screens (menu sets 4 and 5: the main menu without and with the
    // more-games item). An item id is its string id and its command: ids from 50 are
    // MenuRenderer.handleMenuKey commands, 21 opens more games (Game.openMoreGames), lower
    // ids open that screen.
    static final int[][] SCREEN_ITEMS = new int[72][];
    // Screen that back leaves to (-1: the screen shown before; no screen: leave the menus).
    static final int[] screenParams = new int[72];

    static {
        SCREEN_TYPES[4] = 7;
        SCREEN_TYPES[8] = 9;
        SCREEN_TYPES[9] = 9;
        SCREEN_TYPES[10] = 9;
        SCREEN_TYPES[24] = 7;
        SCREEN_TYPES[37] = 4;
        SCREEN_TYPES[39] = 4;
        SCREEN_TYPES[40] = 4;
        SCREEN_ITEMS[4] = new int[] {50, 51, 24, 40, 71};
        SCREEN_ITEMS[5] = new int[] {50, 51, 24, 40, 21, 71};
        SCREEN_ITEMS[24] = new int[] {63, 65, 69};
        for (int i = 0; i < screenParams.length; i++) screenParams[i] = -1;
        screenParams[8] = screenParams[9] = screenParams[10] = 4;
        screenParams[11] = screenParams[21] = screenParams[39] = screenParams[40] = 4;
        screenParams[12] = 8;
        screenParams[38] = 4;
        // The screen after a game is left (GameController.finishLevel) leads to the main menu.
        screenParams[36] = 4;
    }

    static int currentScreen = -1;
    static int previousScreen = -1;
    static int[] selectedItem = new int[72];
    static boolean moreGamesEnabled;

    // Prompts: screen 42 asks to confirm the pending command (MenuRenderer.pendingCommand).
    static boolean confirmRequested;
    static boolean exitRequested;

    // Level grid: true until a direction key moves the cursor.
    static boolean awaitingInput;

    static Object activeResource;

    // The string table, of the language Game.langIndex, and the text set for each screen.
    static String[] strings = new String[0];
    static StringBuffer textBuffer = new StringBuffer(256);
    static String[] screenTexts = new String[72];
    static int[] infoValues = new int[16];

    // Hint screens 41 and 43 show the first and the second text of a hint: whoever opens them
    // sets messageType and messageArg to those two string ids. Screen 32 shows the text of
    // entry symbolIndex of its table (MenuRenderer.appendSymbol).
    static int messageType;
    static int messageArg;
    static int symbolIndex;

    static int getMessageId(int first, int second) {
        return first;
    }

    static int getAltMessageId(int first, int second) {
        return second;
    }

    static int getScreenType(int screen) {
        return screen >= 0 && screen < SCREEN_TYPES.length ? SCREEN_TYPES[screen] : 0;
    }

    // Items shown on a list screen: the main menu shows set 5 when more games can be offered.
    static int itemSet(int screen) {
        return screen == 4 && moreGamesEnabled ? 5 : screen;
    }

    static boolean isExtendedMenu() {
        return itemSet(currentScreen) == 5;
    }

    static int getItemCount(int set) {
        return set >= 0 && set < SCREEN_ITEMS.length && SCREEN_ITEMS[set] != null ? SCREEN_ITEMS[set].length : 0;
    }

    static int getItemText(int set, int index) {
        return SCREEN_ITEMS[set][index];
    }

    // The selected item of a list is drawn in the highlight colour.
    static void prepareItem(int set, int index) {
        if (selectedItem[currentScreen] == index) Images.color = 0xFFFF00;
    }

    static Object getResource(int id) {
        return id >= 0 && id < sprites.length && sprites[id] != null ? sprites[id].image : null;
    }

    // Shows a screen: MenuRenderer sets it up, the painter draws it from the next frame.
    static void showScreen(int screen) {
        if (screen != currentScreen) previousScreen = currentScreen;
        currentScreen = screen;
        // the key presses that opened the screen are not its own
        keysPressed = 0;
        selectedItem[screen] = 0;
        screenTexts[screen] = null;
        EventSink.invalidate(true);
        MenuRenderer.setUpScreen(screen, true);
        // screen 32 shows the text of entry symbolIndex of MenuRenderer's table
        if (screen == 32) MenuRenderer.appendSymbol(screen);
        MenuRenderer.appendStatus(screen, textBuffer);
        if (textBuffer.length() > 0 && screenTexts[screen] == null) setScreenText(screen, textBuffer);
        applyMenuLayout();
        // a screen over a game shows the dimmed level under it, any other a black background
        GameState.redrawMode = SceneManager.sceneMode ? 3 : 1;
    }

    static void setScreenText(int screen, StringBuffer text) {
        screenTexts[screen] = text.toString();
    }

    // Text of an info box: '|' breaks lines, each '%' takes the next of the first count infoValues.
    static void showInfoBox(StringBuffer text, int count, boolean show) {
        String source = text.toString();
        text.setLength(0);
        Images.substitute(text, source, infoValues, count);
        if (show) setScreenText(currentScreen, text);
    }

    // Menu input, once a frame while a screen is shown: list screens move the selection and
    // fire the selected item, the level grids go to MenuRenderer.handleNavKeys, and fire on
    // a text box confirms a pending command or leaves the box.
    static void updateMenu() {
        if (currentScreen == -1) return;
        int[] keys = LayoutTables.ITEM_MASKS;
        // The back soft key (the back button is drawn at the bottom left) leaves the screen;
        // the main menu is the first screen and has no back.
        if (isKeyPressed(keys[5]) && currentScreen != 4) {
            menuBack();
            return;
        }
        if (MenuRenderer.handleNavKeys(keys)) return;
        // Over the play field the other soft key, the one that paused, leaves the screen too:
        // the pause menu resumes the game.
        if (SceneManager.sceneMode && isKeyPressed(keys[6])) {
            menuBack();
            return;
        }
        if (getScreenType(currentScreen) == 7) {
            int set = itemSet(currentScreen);
            int count = getItemCount(set);
            if (count == 0) return;
            if (isKeyPressed(keys[0])) {
                selectedItem[currentScreen] = (selectedItem[currentScreen] + count - 1) % count;
            } else if (isKeyPressed(keys[1])) {
                selectedItem[currentScreen] = (selectedItem[currentScreen] + 1) % count;
            } else if (isKeyPressed(keys[4])) {
                selectItem(getItemText(set, selectedItem[currentScreen]));
            }
        } else if (isKeyPressed(keys[4])) {
            if (currentScreen == 42 && (confirmRequested || exitRequested)) confirmPending();
            else menuBack();
        }
    }

    static void selectItem(int id) {
        if (id >= 50) MenuRenderer.handleMenuKey(id);
        else if (id == 21) Game.openMoreGames();
        else if (id == 24) Game.showOptions();
        else showScreen(id);
    }

    // Back: MenuRenderer.handleSoftKey closes the screen, then the screen back leads to opens
    // (none: the menus are left).
    static void menuBack() {
        confirmRequested = false;
        exitRequested = false;
        if (currentScreen == 37) nextStage();
        int back = backScreen(currentScreen);
        MenuRenderer.handleSoftKey(currentScreen);
        if (back != -1) showScreen(back);
    }

    // The level summary (screen 37) of the progression left: after the last level the ending
    // (GameController states 7, 8, 9), else the next level (GameController.nextLevel).
    static void nextStage() {
        if (GameController.currentLevel == LEVEL_COUNT - 1) {
            Transition.finish();
        } else {
            GameController.nextLevel();
        }
    }

    // The screen's back screen, else the screen shown before it. The options screen leads back
    // to the main menu, or in a game (where it is the pause menu) to the play field.
    static int backScreen(int screen) {
        if (screen == 24) return SceneManager.sceneMode ? -1 : 4;
        int back = screenParams[screen] >= 0 ? screenParams[screen] : previousScreen;
        return back == screen ? -1 : back;
    }

    static void openConfirm() {
        MenuRenderer.setPendingCommand(69);
    }

    static void openExitPrompt() {
        MenuRenderer.setPendingCommand(71);
    }

    // Carries out the command confirmed on screen 42: 69 resets the saved progress, 71 quits.
    static void confirmPending() {
        if (confirmRequested) {
            confirmRequested = false;
            SaveManager.resetGame();
            menuBack();
        } else if (exitRequested) {
            exitRequested = false;
            // the MIDlet's own exit: the game is saved, then the MIDlet ends
            Game.instance.destroyApp(true);
        }
    }

    // Rebuilds the current list (an option changed).
    static void refreshMenu() {
        MenuRenderer.setUpScreen(currentScreen, true);
        applyMenuLayout();
        GameState.redrawMode = 1;
    }

    // Starts (true) or stops the black redraw behind a screen change.
    static void beginTransition(boolean start) {
        GameState.redrawMode = start ? 1 : -1;
    }

    static void clearMenu() {
        previousScreen = -1;
        currentScreen = -1;
        EventSink.invalidate(true);
    }

    // An open menu is currentScreen != -1, so clearMenu has closed it already.
    static void setMenuActive(boolean active) {
    }

    // The game scene is drawn again behind the menus (redraw mode 8).
    static void restoreGameScreen() {
        GameState.redrawMode = 8;
    }

    static void closeSelectionScreen() {
        awaitingInput = false;
        EventSink.invalidate(true);
    }

    static void refreshDisplay() {
        needsClear = true;
    }

    // ---- Level grid (GridLayout; the cursor moves with MenuCursor) ----

    // Levels in the grid: one per entry of MenuRenderer's level-name table.
    static final int LEVEL_COUNT = LevelInfo.COUNT;

    static int getListSize() {
        return LEVEL_COUNT;
    }

    static void setScroll(int position) {
        GridLayout.scrollColumn = position;
        GridLayout.scrollRow = position;
        awaitingInput = true;
    }

    static void configureList(int columns, int rows, int visibleColumns, int visibleRows) {
        GridLayout.configure(columns, rows, visibleColumns, visibleRows);
    }

    static void setFrameIds(int up, int down, int left, int right) {
        GridLayout.loadArrowIds(up, down, left, right);
    }

    // Cell width and height of the level grid, in view units.
    static void setCellWidth(int cellWidth) {
        GridLayout.cellWidth = scale(cellWidth);
    }

    static void setCellHeight(int cellHeight) {
        GridLayout.cellHeight = scale(cellHeight);
    }

    // Centre of the grid, in view units.
    static void setPosition(int x, int y) {
        GridLayout.layout(x * canvasWidth / viewWidth, y * canvasHeight / viewHeight);
    }

    // The grid cursor as MenuRenderer names it: cursorRow is the row of ten levels (up/down),
    // cursorColumn the level in that row (left/right), selectedIndex the cell's place in the
    // grid. GridLayout names the two axes the other way round (its columns are the rows of ten).
    static int cursorRow;
    static int cursorColumn;
    static int selectedIndex;

    static void setCursor(int row, int column) {
        GridLayout.setCursor(Math.min(row, GridLayout.columns - 1), Math.min(column, GridLayout.rows - 1));
        takeCursor();
    }

    static void moveSelection(int direction, boolean held, boolean repeated) {
        MenuCursor.moveCursor(direction, held, repeated);
        takeCursor();
    }

    private static void takeCursor() {
        cursorRow = GridLayout.cursorColumn;
        cursorColumn = GridLayout.cursorRow;
        selectedIndex = GridLayout.cursorIndex;
    }

    static void applyValues(int[] values, int value) {
        ByteCodec.fillInts(values, value);
    }

    // ---- Menu layout: MenuRenderer lays menus out in view units (a 480 x 854 portrait or
    // 854 x 480 landscape screen); scale turns view units into canvas pixels ----

    static int viewWidth = 480;
    static int viewHeight = 854;
    static int canvasWidth = 240;
    static int canvasHeight = 298;

    static int scale(int value) {
        if (canvasWidth * viewHeight < canvasHeight * viewWidth) return value * canvasWidth / viewWidth;
        return value * canvasHeight / viewHeight;
    }

    // The narrow list layout (360 wide) is for the portrait view.
    static boolean isCompactLayout() {
        return viewWidth < viewHeight;
    }

    // Canvas and view sizes for the current screen size and orientation.
    static void updateMenuLayout() {
        canvasWidth = screenWidth;
        canvasHeight = screenHeight;
        if (canvasWidth <= canvasHeight) {
            viewWidth = 480;
            viewHeight = 854;
        } else {
            viewWidth = 854;
            viewHeight = 480;
        }
        DrawUtil.updateLayout();
        MenuRenderer.resetClip();
    }

    // Menu panel (layout*) and its list area (area*) on the canvas; the panel is built from the
    // painter's pieces: item box 201 between caps 314 and 94, edges 187 (top) and 188 (bottom).
    static int layoutX;
    static int layoutY;
    static int layoutWidth;
    static int layoutHeight;
    static int areaY;
    static int areaHeight;

    static int getTileWidth(int screen) {
        return Math.max(1, getSpriteWidth(201));
    }

    static int getTileHeight(int screen) {
        return Math.max(1, getSpriteHeight(201));
    }

    static int getOffsetX(int screen) {
        return getSpriteWidth(314);
    }

    static int getMarginX(int screen) {
        return getSpriteWidth(94);
    }

    static int getOffsetY(int screen) {
        return getSpriteHeight(187);
    }

    // Hands MenuRenderer's layout of the current screen to the painter, in canvas pixels.
    static void applyMenuLayout() {
        ClipUtil.dialogWidth = MenuRenderer.panelWidth * canvasWidth / viewWidth;
        ClipUtil.dialogHeight = MenuRenderer.panelHeight * canvasHeight / viewHeight;
        ClipUtil.itemSpacing = MenuRenderer.itemSpacing;
        ClipUtil.menuHeight = MenuRenderer.totalListHeight;
        ClipUtil.panelHeight = MenuRenderer.gridPanelHeight * canvasHeight / viewHeight;
        ClipUtil.labelClipX = MenuRenderer.clipX;
        ClipUtil.labelClipY = MenuRenderer.clipY;
        ClipUtil.labelClipWidth = MenuRenderer.clipWidth;
        ClipUtil.labelClipHeight = MenuRenderer.clipHeight;
        layoutWidth = ClipUtil.dialogWidth;
        layoutHeight = ClipUtil.dialogHeight;
        layoutX = (screenWidth - layoutWidth) / 2;
        layoutY = (screenHeight - layoutHeight) / 2;
        areaHeight = ClipUtil.menuHeight;
        areaY = (screenHeight - areaHeight) / 2;
    }

    // ---- Rotated display: a portrait device showing the landscape mode (or the reverse) draws
    // through RotatedGraphics, which maps view coordinates with mode 2 (mirrored) or 4 ----

    static boolean mirrored;
    static boolean landscapeMode;
    // Set for a device whose landscape screen is turned the other way.
    static boolean invertedDevice;

    static boolean isPortraitDevice() {
        return instance == null || instance.getWidth() <= instance.getHeight();
    }

    static boolean isLandscapeDevice() {
        return !isPortraitDevice() && !invertedDevice;
    }

    static boolean isInvertedLandscapeDevice() {
        return !isPortraitDevice() && invertedDevice;
    }

    static boolean isPortraitMode() {
        return !landscapeMode;
    }

    static boolean isLandscapeMode() {
        return landscapeMode;
    }

    // Physical rectangle of a view rectangle: {x, y, w, h}.
    private static final int[] rect = new int[4];

    private static int[] mapRect(int x, int y, int w, int h, int mode) {
        if (mode == 4) {
            rect[0] = screenHeight - y - h;
            rect[1] = x;
        } else {
            rect[0] = y;
            rect[1] = screenWidth - x - w;
        }
        rect[2] = h;
        rect[3] = w;
        return rect;
    }

    // Anchor of a view anchor after the turn: mode 4 puts the view's top at the right, mode 2 at the left.
    private static int mapAnchor(int anchor, int mode) {
        if (anchor == 0) anchor = Graphics.TOP | Graphics.LEFT;
        int result = 0;
        if ((anchor & Graphics.HCENTER) != 0) result |= Graphics.VCENTER;
        if ((anchor & Graphics.VCENTER) != 0) result |= Graphics.HCENTER;
        if (mode == 4) {
            if ((anchor & Graphics.TOP) != 0) result |= Graphics.RIGHT;
            if ((anchor & Graphics.BOTTOM) != 0) result |= Graphics.LEFT;
            if ((anchor & Graphics.LEFT) != 0) result |= Graphics.TOP;
            if ((anchor & Graphics.RIGHT) != 0) result |= Graphics.BOTTOM;
        } else {
            if ((anchor & Graphics.TOP) != 0) result |= Graphics.LEFT;
            if ((anchor & Graphics.BOTTOM) != 0) result |= Graphics.RIGHT;
            if ((anchor & Graphics.LEFT) != 0) result |= Graphics.BOTTOM;
            if ((anchor & Graphics.RIGHT) != 0) result |= Graphics.TOP;
        }
        return result;
    }

    // Sprite transforms as mirror-then-turn: TRANSFORMS[mirror * 4 + quarter turns clockwise].
    private static final int[] TRANSFORMS = {0, 5, 3, 6, 2, 7, 1, 4};

    // A transform followed by the quarter turn of the mode (4: a quarter clockwise, 2: three).
    private static int turn(int transform, int mode) {
        int index = 0;
        while (TRANSFORMS[index] != transform) index++;
        int quarters = (index + (mode == 4 ? 1 : 3)) & 3;
        return TRANSFORMS[(index & 4) + quarters];
    }

    static void setClipRotated(Graphics g, int x, int y, int w, int h, int mode) {
        int[] r = mapRect(x, y, w, h, mode);
        g.setClip(r[0], r[1], r[2], r[3]);
    }

    static void clipRectRotated(Graphics g, int x, int y, int w, int h, int mode) {
        int[] r = mapRect(x, y, w, h, mode);
        g.clipRect(r[0], r[1], r[2], r[3]);
    }

    static void fillRectRotated(Graphics g, int x, int y, int w, int h, int mode) {
        int[] r = mapRect(x, y, w, h, mode);
        g.fillRect(r[0], r[1], r[2], r[3]);
    }

    static void fillAreaRotated(Graphics g, int x, int y, int w, int h, int mode) {
        fillRectRotated(g, x, y, w, h, mode);
    }

    static void fillAreaDirect(Graphics g, int x, int y, int w, int h) {
        g.fillRect(x, y, w, h);
    }

    static void drawImageDirect(Graphics g, Image image, int x, int y, int anchor) {
        if (image != null) g.drawImage(image, x, y, anchor);
    }

    static void drawImageRotated(Graphics g, Image image, int x, int y, int anchor, int mode) {
        drawRegionRotated(g, image, 0, 0, x, y, anchor, 0, mode);
    }

    static void drawRegionRotated(Graphics g, Image image, int srcX, int srcY, int x, int y, int anchor, int transform, int mode) {
        if (image == null) return;
        g.drawRegion(image, srcX, srcY, image.getWidth() - srcX, image.getHeight() - srcY, turn(transform, mode),
                RotatedGraphics.mapY(x, y, mode), RotatedGraphics.mapX(x, y, mode), mapAnchor(anchor, mode));
    }

    // Draws image id turned a quarter at a physical point given for the unturned image's anchor;
    // the turn follows the display (mode 2 when mirrored, else 4).
    static void drawLabelRotated(Graphics g, int id, int x, int y, int anchor, boolean mirror) {
        if (id < 0 || id >= sprites.length || sprites[id] == null) return;
        Image image = (Image) sprites[id].image;
        int mode = mirrored ? 2 : 4;
        g.drawRegion(image, 0, 0, image.getWidth(), image.getHeight(), turn(mirror ? 2 : 0, mode), x, y, mapAnchor(anchor, mode));
    }

    // The string table: resource "/t" holds an unsigned byte (languages), an unsigned short
    // (strings per language), then every language's strings in order as UTF (writeUTF).
    static void loadStrings() {
        try {
            java.io.DataInputStream in = new java.io.DataInputStream(GameCanvas.class.getResourceAsStream("/t"));
            int languages = in.readUnsignedByte();
            int count = in.readUnsignedShort();
            Game.langIndex = Game.resolveLocaleIndex(languages);
            String[] table = new String[count];
            for (int language = 0; language <= Game.langIndex; language++) {
                for (int i = 0; i < count; i++) table[i] = in.readUTF();
            }
            in.close();
            strings = table;
            Images.texts = table;
        } catch (Exception e) {
        }
    }
}
