/**
 * Moves a grid cursor one cell and keeps a scroll window following it, all through static fields
 * in GridLayout. Directions 0 and 1 step the column left or right, and 2 and 3 step the row up or
 * down, each clamped to the grid bounds. When the cursor leaves the visible window, the scroll
 * offset shifts by one and EventSink is asked to redraw. The held and repeated arguments are not
 * read.
 */
public final class MenuCursor {

    public static void moveCursor(int direction, boolean held, boolean repeated) {
        if (direction == 0) {
            GridLayout.cursorColumn = Math.max(0, GridLayout.cursorColumn - 1);
            if (GridLayout.cursorColumn < GridLayout.scrollColumn) {
                GridLayout.scrollColumn--;
                GridLayout.scrollColumn = Math.max(0, GridLayout.scrollColumn);
                EventSink.invalidate(true);
                EventSink.scrollDirty = 1;
            }
        } else if (direction == 1) {
            GridLayout.cursorColumn = Math.min(GridLayout.cursorColumn + 1, GridLayout.columns - 1);
            if (GridLayout.cursorColumn > GridLayout.scrollColumn + (GridLayout.visibleColumns - 1)) {
                GridLayout.scrollColumn = Math.min(GridLayout.scrollColumn + 1, GridLayout.columns - 1);
                EventSink.invalidate(true);
                EventSink.scrollDirty = 1;
            }
        } else if (direction == 2) {
            GridLayout.cursorRow = Math.max(0, GridLayout.cursorRow - 1);
            if (GridLayout.cursorRow < GridLayout.scrollRow) {
                GridLayout.scrollRow--;
                GridLayout.scrollRow = Math.max(0, GridLayout.scrollRow);
                EventSink.invalidate(true);
                EventSink.scrollDirty = 1;
            }
        } else if (direction == 3) {
            GridLayout.cursorRow = Math.min(GridLayout.cursorRow + 1, GridLayout.rows - 1);
            if (GridLayout.cursorRow > GridLayout.scrollRow + (GridLayout.visibleRows - 1)) {
                GridLayout.scrollRow = Math.min(GridLayout.scrollRow + 1, GridLayout.rows - 1);
                EventSink.invalidate(true);
                EventSink.scrollDirty = 1;
            }
        }
        // Cells are numbered column by column, so with 5 rows, column 2 row 3 gives index 2*5+3 =
        // 13.
        GridLayout.cursorIndex = (GridLayout.cursorColumn * GridLayout.rows) + GridLayout.cursorRow;
        GridLayout.updateScrollFlags();
    }
}
