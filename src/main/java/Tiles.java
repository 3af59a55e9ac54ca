// Touch: the hit areas the menu painter registers and the pointer over them. The level loader
// hands on the points of its tiled areas (LevelLoader2: begin, add, finish); nothing reads them.
final class Tiles {
    // Set when the device delivers pointer events (GameCanvas.initialize).
    static boolean touchEnabled = false;
    static boolean pointerMoved = false;
    // Draw recording mode handed to DrawRecorder with each sprite draw (0: none).
    static int mode = 0;
    static int pressedArea = -1;

    // Hit areas by id, as left, top, right and bottom edges; an area counts while
    // EventSink.hitAreas holds it (the menus forget the areas when the cells move).
    static short[] areaLeft = new short[128];
    static short[] areaTop = new short[128];
    static short[] areaRight = new short[128];
    static short[] areaBottom = new short[128];

    static void registerArea(int id, int left, int top, int right, int bottom) {
        areaLeft[id] = (short) left;
        areaTop[id] = (short) top;
        areaRight[id] = (short) right;
        areaBottom[id] = (short) bottom;
        EventSink.hitAreas[id] = (short) id;
    }

    // The registered area under the point, or -1.
    static int areaAt(int x, int y) {
        for (int id = 0; id < EventSink.hitAreas.length; id++) {
            if (EventSink.hitAreas[id] != -1 && x >= areaLeft[id] && x < areaRight[id] && y >= areaTop[id] && y < areaBottom[id]) {
                return id;
            }
        }
        return -1;
    }

    static void pointerPressed(int x, int y) {
        pressedArea = areaAt(x, y);
    }

    static void pointerDragged(int x, int y) {
    }

    // Lifting the pointer over the area it went down on works as the fire key when that area
    // holds the focused item; over another level-grid cell it moves the grid cursor there.
    static void pointerReleased(int x, int y) {
        if (pressedArea != -1 && areaAt(x, y) == pressedArea) {
            if (pressedArea == Cursor.focusedArea) {
                // pressed for the next frame, not held
                SoftKeyBar.press(SoftKeyBar.FIRE);
                GameCanvas.keysHeld &= ~SoftKeyBar.FIRE;
            } else {
                focusCell(pressedArea);
            }
        }
        pressedArea = -1;
    }

    // The grid painter numbers the areas of the visible cells from 39 (screen 8) or 50 (9, 10),
    // GridLayout column by column, the column's visible rows in turn. The cursor walks there as
    // the direction keys move it (the cell is visible, so the grid does not scroll).
    static void focusCell(int area) {
        int screen = GameCanvas.currentScreen;
        if (screen != 8 && screen != 9 && screen != 10) return;
        int index = area - (screen == 8 ? 39 : 50);
        int perColumn = Math.min(GridLayout.visibleRows + GridLayout.scrollRow, GridLayout.rows) - GridLayout.scrollRow;
        if (index < 0 || perColumn <= 0) return;
        int column = GridLayout.scrollColumn + index / perColumn;
        int row = GridLayout.scrollRow + index % perColumn;
        for (int n = 0; n < 16 && GridLayout.cursorColumn != column; n++) {
            GameCanvas.moveSelection(GridLayout.cursorColumn < column ? 1 : 0, false, false);
        }
        for (int n = 0; n < 16 && GridLayout.cursorRow != row; n++) {
            GameCanvas.moveSelection(GridLayout.cursorRow < row ? 3 : 2, false, false);
        }
        GameCanvas.awaitingInput = false;
    }

    static void begin() {
    }

    static void add(int x, int y) {
    }

    static void finish() {
    }
}
