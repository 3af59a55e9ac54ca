/*
 * Draws the grid described by GridLayout into its panel once per frame. It clips to the panel,
 * walks the visible window of cells from startX/startY, highlights the cursor cell with a
 * four-frame animation, registers hit boxes and labels each cell. It then draws the bouncing
 * scroll arrows and restores the caller's clip. Cells are drawn only when GameState.stage is 8, 9
 * or 10; otherwise the loop only advances positions. Hit-box area ids count up from 39 in stage 8
 * and from 50 otherwise, one per drawn cell.
 */
import javax.microedition.lcdui.Graphics;

public final class GridRenderer implements GameInterface, Updatable {
  public static void paint(Graphics graphics) {
    int originX = graphics.getClipX();
    int originY = graphics.getClipY();
    int clipWidth = graphics.getClipWidth();
    int clipHeight = graphics.getClipHeight();
    DrawUtil.clipTo(graphics, GridLayout.left, GridLayout.top, GridLayout.width, GridLayout.height);
    short areaId = (short) (GameState.stage == 8 ? 39 : 50);
    // The hit box is wider than the drawn cell by twice the width of sprite 53, but has the same
    // height.
    int cellWidth = GridLayout.cellWidth + (Screen.spriteWidth(53) << 1);
    int cellHeight = GridLayout.cellHeight;
    int x = GridLayout.startX;
    int y = GridLayout.startY;
    for (int col = GridLayout.scrollColumn; col < Math.min(GridLayout.visibleColumns
        + GridLayout.scrollColumn, GridLayout.columns); col++) {
      for (int row = GridLayout.scrollRow; row < Math.min(GridLayout.visibleRows
          + GridLayout.scrollRow, GridLayout.rows); row++) {
        if (GameState.stage == 8 || GameState.stage == 9 || GameState.stage == 10) {
          if (col == GridLayout.cursorColumn && row == GridLayout.cursorRow) {
            if (ClipRect.animFrame == 0) {
              ScreenPainter.paintRow(graphics, x, y, GridLayout.cellWidth,
                  490, 56, 1);
            } else if (ClipRect.animFrame == 1) {
              ScreenPainter.paintRow(graphics, x, y, GridLayout.cellWidth,
                  489, 55, 639);
            } else if (ClipRect.animFrame == 2) {
              ScreenPainter.paintRow(graphics, x, y, GridLayout.cellWidth,
                  488, 54, 637);
            } else if (ClipRect.animFrame == 3) {
              ScreenPainter.paintRow(graphics, x, y, GridLayout.cellWidth,
                  487, 52, 635);
            }
            // The highlight frame for the next paint comes from GameState.tick divided by 5, so it
            // changes every five ticks.
            ClipRect.animFrame = GameState.cycle(4, GameState.tick / 5);
            // Selection.selected receives the area id of the cursor cell, before areaId is
            // incremented.
            Selection.selected = areaId;
          } else {
            ScreenPainter.paintRow(graphics, x, y, GridLayout.cellWidth,
                53, 5, 491);
          }
          // A hit box is set only while that area's pending slot is -1.
          if (Dispatchable.pending[areaId] == -1) {
            int left = (short) DrawUtil.cellX(x, y) - cellWidth / 2;
            int top = (short) DrawUtil.cellY(x, y) - cellHeight / 2;
            EventSink.setHitBox(areaId, left, top,
                (short) (left + cellWidth),
                (short) (top + cellHeight));
          }
          areaId++;
          // The label is the 1-based cell number col * rows + row + 1. It is raised above the cell
          // centre by half of CodeTable.lookup(24) plus 3.
          LevelLoader.drawCellLabel(graphics, col * GridLayout.rows + row + 1, x, y - CodeTable.lookup(24) / 2 - 3,
              24, 2, false);
          // Columns at or above GameClock.time / 10 get an extra symbol over the cell; time 25
          // marks columns 2 and up.
          if (col >= GameClock.time / 10) {
            DrawUtil.drawSymbol(graphics, 545, x, y, Graphics.HCENTER | Graphics.VCENTER);
          }
        }
        // Each cell steps right by its width plus a 25 px gutter.
        x += GridLayout.cellWidth + 25;
      }
      // After each column pass, x returns to the left edge and y moves down by cellHeight plus a
      // 20 px gutter.
      x = GridLayout.startX;
      y += GridLayout.cellHeight + 20;
    }
    Graphics graphics2 = graphics;
    int offset = GridLayout.arrowOffset;
    // Each arrow sits on a panel edge and is pulled inward by arrowOffset.
    if (GridLayout.canScrollUp) {
      DrawUtil.drawSymbol(graphics2, 433, GridLayout.centerX,
          GridLayout.centerY - GridLayout.height / 2 + offset,
          Graphics.TOP | Graphics.HCENTER);
    }
    if (GridLayout.canScrollDown) {
      DrawUtil.drawSymbol(graphics2, 564, GridLayout.centerX,
          GridLayout.centerY + GridLayout.height / 2 - offset,
          Graphics.BOTTOM | Graphics.HCENTER);
    }
    if (GridLayout.canScrollLeft) {
      DrawUtil.drawSymbol(graphics2, 241, GridLayout.centerX - GridLayout.width / 2
          + offset, GridLayout.centerY,
          Graphics.LEFT | Graphics.VCENTER);
    }
    if (GridLayout.canScrollRight) {
      DrawUtil.drawSymbol(graphics2, 242, GridLayout.centerX + GridLayout.width
          / 2 - offset, GridLayout.centerY,
          Graphics.RIGHT | Graphics.VCENTER);
    }
    // Every second frame the offset moves by arrowStep and reverses on reaching 4 or 0, so the
    // arrows bounce 0,1,2,3,4,3,2,1,0.
    if (GridLayout.frame % 2 == 0) {
      GridLayout.arrowOffset += GridLayout.arrowStep;
      if (GridLayout.arrowOffset >= 4 || GridLayout.arrowOffset <= 0) {
        GridLayout.arrowStep = -GridLayout.arrowStep;
      }
    }
    GridLayout.frame++;
    // Restoring the clip captured on entry keeps later drawing from being cut to the panel.
    DrawUtil.clipTo(graphics, originX, originY, clipWidth, clipHeight);
  }
}
