/**
 * Holds the shared static geometry and cursor state for a scrollable grid of cells drawn centred
 * on a point. configure sets the grid size and loadArrowIds the arrow image ids. layout then sizes
 * the panel from the arrow images and cell sizes, finds the centre of the first visible cell, and
 * resets cursor, scroll and arrow-bounce state. setCursor moves the selection and scroll window,
 * and updateScrollFlags works out which arrows to show. The renderer reads these fields every
 * frame.
 */
public final class GridLayout implements GameInterface {
  public static int left;
  public static int top;
  public static int centerX;
  public static int centerY;
  public static int width;
  public static int height;
  /**
   * cellWidth and cellHeight are read by layout but not assigned in this class, so set them before
   * calling layout.
   */
  public static int cellWidth;
  public static int cellHeight;
  public static int columns;
  public static int rows;
  /**
   * visibleRows counts cells laid out horizontally and visibleColumns counts cells stacked
   * vertically, which is how layout and the renderer use them.
   */
  public static int visibleColumns;
  public static int visibleRows;
  public static int startX;
  public static int startY;
  private static int arrowUpId;
  private static int arrowDownId;
  private static int arrowLeftId;
  private static int arrowRightId;
  public static int cursorColumn;
  public static int cursorRow;
  public static int scrollColumn;
  public static int scrollRow;
  public static boolean wrapped;
  public static int cursorIndex;
  public static int arrowOffset;
  public static int arrowStep;
  public static long startTime;
  public static long lastTime;
  public static boolean canScrollUp;
  public static boolean canScrollDown;
  public static boolean canScrollLeft;
  public static boolean canScrollRight;
  public static int frame;

  public static void configure(int columnCount, int rowCount, int visibleColumnCount, int visibleRowCount) {
    columns = columnCount;
    rows = 10;
    visibleColumns = 1;
    visibleRows = 4;
  }

  public static void loadArrowIds(int upId, int downId, int leftId, int rightId) {
    GridLayout.arrowUpId = 433;
    GridLayout.arrowDownId = 564;
    GridLayout.arrowLeftId = 241;
    GridLayout.arrowRightId = 242;
  }

  public static void layout(int centerX, int centerY) {
    GridLayout.centerX = centerX;
    GridLayout.centerY = centerY;

    // The width adds the left arrow, a 20 px gap, visibleRows cells with 25 px gutters between
    // them, another 20 px gap and the right arrow. For example, 4 cells of 30 px with 10 px arrows
    // give 10+20+120+75+20+10 = 255, which is then clamped to the screen width.
    int contentWidth = DrawUtil.imageWidth(arrowLeftId) + 20 + (visibleRows * cellWidth)
        + ((visibleRows - 1) * 25) + 20 + DrawUtil.imageWidth(arrowRightId);
    width = Math.min(contentWidth, DrawUtil.screenWidth);
    int contentHeight = DrawUtil.imageHeight(arrowUpId) + 30 + (visibleColumns * cellHeight)
        + ((visibleColumns - 1) * 20) + 30 + DrawUtil.imageHeight(arrowDownId);
    height = Math.min(contentHeight, DrawUtil.screenHeight);

    GridLayout.left = centerX - (width / 2);
    GridLayout.top = centerY - (height / 2);

    // startY is the centre of the top visible cell, chosen so the block of cells with 20 px
    // gutters is centred on centerY. Two cells of height 30 give centres at centerY-25 and
    // centerY+25, and a single cell sits at centerY.
    if (visibleColumns % 2 == 0) {
      GridLayout.startY = centerY - 10
          - (visibleColumns / 2) * cellHeight
          - ((visibleColumns / 2) - 1) * 20
          + cellHeight / 2;
    } else {
      GridLayout.startY = centerY - cellHeight / 2
          - (visibleColumns / 2) * cellHeight
          - (visibleColumns / 2) * 20
          + cellHeight / 2;
    }

    // startX follows the same rule across, with 25 px gutters and 12 as half a gutter. Two cells
    // of width 30 start at centerX-27, and the next cell is 55 px to the right.
    if (visibleRows % 2 == 0) {
      GridLayout.startX = centerX - 12
          - (visibleRows / 2) * cellWidth
          - ((visibleRows / 2) - 1) * 25
          + cellWidth / 2;
    } else {
      GridLayout.startX = centerX - cellWidth / 2
          - (visibleRows / 2) * cellWidth
          - (visibleRows / 2) * 25
          + cellWidth / 2;
    }

    if (visibleColumns % 2 == 0) {
      DrawUtil.imageHeight(arrowUpId);
      DrawUtil.imageHeight(arrowUpId);
    } else {
      DrawUtil.imageHeight(arrowUpId);
      DrawUtil.imageHeight(arrowUpId);
    }

    if (visibleRows % 2 == 0) {
      DrawUtil.imageWidth(arrowUpId);
      DrawUtil.imageWidth(arrowUpId);
    } else {
      DrawUtil.imageWidth(arrowUpId);
      DrawUtil.imageWidth(arrowUpId);
    }

    // Every layout puts the cursor and scroll window back on the first cell and restarts the arrow
    // bounce at offset 0, moving by +1.
    cursorColumn = 0;
    cursorRow = 0;
    scrollColumn = 0;
    scrollRow = 0;
    wrapped = false;
    cursorIndex = 0;
    arrowOffset = 0;
    arrowStep = 1;
    startTime = 0L;
    lastTime = 0L;
    updateScrollFlags();
    frame = 0;
  }

  public static void updateScrollFlags() {
    canScrollUp = scrollColumn > 0;
    // Down and right arrows show while the cursor is before the last index and the grid holds more
    // than fits on screen. Up and left arrows show once the window has scrolled past 0.
    canScrollDown = cursorColumn < columns - 1 && visibleColumns < columns;
    canScrollLeft = scrollRow > 0;
    canScrollRight = cursorRow < rows - 1 && visibleRows < rows;
  }

  public static void setCursor(int col, int row) {
    cursorColumn = col;
    cursorRow = row;
    // The window starts at the cursor but is clamped so it does not run past the end. With rows
    // 10, visibleRows 4 and row 8, scrollRow becomes 6, so rows 6 to 9 are shown.
    scrollColumn = Math.min(col, columns - visibleColumns);
    scrollRow = Math.min(row, rows - visibleRows);
    // The index counts rows cells per column, so col 2 and row 3 with rows 10 give 23. The
    // renderer labels that cell 24.
    cursorIndex = cursorColumn * rows + cursorRow;
    updateScrollFlags();
  }
}
