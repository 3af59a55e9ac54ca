/*
 * Draws the scrollable grid of numbered cells, then the blinking scroll arrows around it. Columns
 * advance downward and rows advance across. Cells are drawn only while MathUtil.state is 8, 9 or
 * 10. The cell under GridLayout's cursor is animated by cycling MenuScreen.menuState. The caller's
 * clip is saved first and restored at the end, so drawing outside the grid area does not leak into
 * the rest of the frame.
 */
import javax.microedition.lcdui.Graphics;

public final class GridPainter implements Constants, Listener {

	public static void paintGrid(Graphics graphics) {
		// The caller's clip is saved here because it is replaced by the grid rectangle below and
		// must be restored before returning.
		int clipX = graphics.getClipX();
		int clipY = graphics.getClipY();
		int clipWidth = graphics.getClipWidth();
		int clipHeight = graphics.getClipHeight();

		Layout.setClip(graphics, GridLayout.left, GridLayout.top,
				GridLayout.width, GridLayout.height);

		Graphics cellGfx = graphics;
		// The inner loop moves x across one row of cells, and the outer loop resets x and moves y
		// down. So each column of the model is laid out as one screen line, with its rows running
		// across.
		int x = GridLayout.firstColumnX;
		int y = GridLayout.firstRowY;
		// Only the visible window starting at the scroll offsets is drawn, capped at the real
		// column count. For example, with scrollColumn 3, visibleColumns 4 and columnCount 5, only
		// columns 3 and 4 are drawn.
		for (int col = GridLayout.scrollColumn; col < Math
				.min(GridLayout.visibleColumns
						+ GridLayout.scrollColumn,
						GridLayout.columnCount); col++) {

			for (int row = GridLayout.scrollRow; row < Math
					.min(GridLayout.visibleRows
							+ GridLayout.scrollRow,
							GridLayout.rowCount); row++) {

				if (MathUtil.state == 8
						|| MathUtil.state == 9
						|| MathUtil.state == 10) {
					if (col == GridLayout.cursorColumn
							&& row == GridLayout.cursorRow) {
						// menuState 0 to 3 picks one of four image triples, so the cursor cell
						// shows a four-step animation.
						if (MenuScreen.menuState == 0) {
							MenuRenderer.drawDirectionalPair(cellGfx,
									x, y, GridLayout.cellWidth,
									517,
									58,
									2);
						} else if (MenuScreen.menuState == 1) {
							MenuRenderer.drawDirectionalPair(cellGfx,
									x, y, GridLayout.cellWidth,
									516,
									57,
									679);
						} else if (MenuScreen.menuState == 2) {
							MenuRenderer.drawDirectionalPair(cellGfx,
									x, y, GridLayout.cellWidth,
									515,
									56,
									677);
						} else if (MenuScreen.menuState == 3) {
							MenuRenderer.drawDirectionalPair(cellGfx,
									x, y, GridLayout.cellWidth,
									514,
									54,
									675);
						}
						// pingPong over the frame counter divided by 5 changes the cursor image at
						// most once every five frames.
						MenuScreen.menuState = MathUtil.pingPong(4,
								MathUtil.frame / 5);
					} else {
						MenuRenderer.drawDirectionalPair(cellGfx,
								x, y, GridLayout.cellWidth,
								55,
								7,
								519);
					}
					// Cells are numbered from 1, column by column: with rowCount 4, column 2 and
					// row 1 show 2*4+2 = 10. The label is raised by half the font height plus 3
					// pixels above the cell's y.
					TextBank.drawNumber(cellGfx,
							col
									* GridLayout.rowCount
									+ (row + 1),
							x, y - CharMap.fontHeight(24) / 2 - 3,
							24, false);
					// Every cell in a column index at or above highestIndex/10 gets image 572
					// drawn over it, centred with anchor 3.
					if (col >= Game2.highestIndex
							/ 10) {
						Layout.drawImage(cellGfx,
								572, x, y, 3);
					}
				}
				x += GridLayout.cellWidth + 17;
			}
			x = GridLayout.firstColumnX;
			y += GridLayout.cellHeight + 13;
		}

		Graphics overlayGfx = graphics;
		int blink = GridLayout.blinkOffset;
		// The flag named left puts its arrow at the top edge and the one named right at the bottom
		// edge. The up and down flags use the left and right edges. This matches the layout, where
		// columns run down the screen. Each arrow is pushed inward by the current blink offset.
		if (GridLayout.canScrollLeft) {
			Layout.drawImage(overlayGfx, 444, GridLayout.centerX, GridLayout.centerY
							- GridLayout.height / 2 + blink,
					17);
		}
		if (GridLayout.canScrollRight) {
			Layout.drawImage(overlayGfx, 599,
					GridLayout.centerX,
					GridLayout.centerY
							+ GridLayout.height / 2 - blink,
					33);
		}
		if (GridLayout.canScrollUp) {
			Layout.drawImage(overlayGfx, 255,
					GridLayout.centerX
							- GridLayout.width / 2 + blink,
					GridLayout.centerY, 6);
		}
		if (GridLayout.canScrollDown) {
			Layout.drawImage(overlayGfx, 256,
					GridLayout.centerX
							+ GridLayout.width / 2 - blink,
					GridLayout.centerY, 10);
		}
		// 每两帧移动一次箭头，到边界时反向
		if (GridLayout.frameCount % 2 == 0) {
			GridLayout.blinkOffset += GridLayout.blinkStep;
			// With offset 0 and step 1 the offset runs 1, 2, 3, 4, flips, then 3, 2, 1, 0 and
			// flips again. It is bounded only because the step is applied before the test.
			if (GridLayout.blinkOffset >= 4
					|| GridLayout.blinkOffset <= 0) {
				GridLayout.blinkStep = -GridLayout.blinkStep;
			}
		}
		GridLayout.frameCount++;

		Layout.setClip(graphics, clipX, clipY, clipWidth, clipHeight);
	}
}
