/*
 * Paints the panel for whichever slot GameState.selected names, with paintPanel as the entry
 * point. paintPanel lets ScreenPainter draw first and draws its own content only when
 * ScreenPainter.paintPhase returns false. The content depends on the slot's state: state 2 draws a
 * framed, scrolling list of rows, states 1, 3, 4 and 6 go through paintCellMode, and state 5 draws
 * nothing. Frames come from paintItem or paintSelectedItem according to the slot's mode, and each
 * falls back to a plain body (paintFrameBorder or paintFrame) when no full redraw is needed. All
 * layout is read from GameState's static fields and getters. After painting, paintPanel clears the
 * slot's dirty flag and may ask for another repaint.
 */
import javax.microedition.lcdui.Graphics;

/**
 * Holds no instance state; every method is static and paints straight onto the Graphics it is
 * given.
 */
public final class SlotRenderer implements IdTables, GameInterface, Updatable {
    private static boolean needsRepaint = false;

    /**
     * GameState.selected must be a valid index into scrollOffsets, cursorIndex and dirtySlots,
     * since this method indexes all three with it.
     */
    static void paintPanel(Graphics graphics) {
        ScreenPainter.paintByState(graphics);
        // The state is read before any drawing, so the repaint decision at the end uses it even
        // when ScreenPainter.paintPhase handles the drawing.
        int state = GameState.getState(GameState.selected);
        if (!ScreenPainter.paintPhase(graphics)) {
            if (state == 2) {
                // Mode 0 gets its frame from paintItem and mode 1 from paintSelectedItem; any
                // other mode draws no frame and goes straight to the rows.
                if (GameState.getMode(GameState.selected) == 0) {
                    paintItem(graphics, GameState.selected);
                } else if (GameState.getMode(GameState.selected) == 1) {
                    paintSelectedItem(graphics, GameState.selected);
                }
                if (GameState.isAnimating(GameState.selected)) {
                    DrawUtil.fillBox(graphics, 0, 0, DrawUtil.screenWidth, DrawUtil.screenHeight);
                    int centerX = GameState.originX + GameState.width / 2;
                    // The top indicator appears only when the list is scrolled past its first row.
                    if (GameState.scrollOffsets[GameState.selected] > 0) {
                        DrawUtil.drawIcon(graphics, 433, centerX, GameState.originY + GameState.getIconY(GameState.selected), 3);
                    }
                    // The bottom indicator appears only while rows remain below the window. With
                    // 10 rows and 4 visible, offsets 0 to 5 show it, and offset 6, the last full
                    // window, does not.
                    if (GameState.scrollOffsets[GameState.selected] < GameState.getCount(GameState.selected) - GameState.visibleCount) {
                        DrawUtil.drawIcon(graphics, 564, centerX, GameState.originY + GameState.height - GameState.getBottomPad(GameState.selected), 3);
                    }
                }
                int y = GameState.getLeftPad(GameState.selected);
                int marginSmall = GameState.getIconY(GameState.selected);
                int marginLarge = GameState.getBottomPad(GameState.selected);
                int centerX = GameState.originX + GameState.width / 2;
                int extra = 0;
                // Under the same animating condition that draws the scroll indicators, the row
                // area is pulled in by 9 at the top and by 9 at the bottom, which is why cellH
                // subtracts extra twice.
                if (GameState.isAnimating(GameState.selected)) {
                    extra = 9;
                }
                int cellHeight = GameState.getCellHeight(GameState.selected, true);
                int scroll = GameState.scrollOffsets[GameState.selected];
                // The cell box is inset by the left pad on both sides. With a width of 200 and a
                // pad of 10, cellX is originX + 10 and cellW is 180.
                int cellX = GameState.originX + y;
                int cellY = GameState.originY + marginSmall + extra;
                int cellW = GameState.width - (y << 1);
                int cellH = GameState.height - marginSmall - marginLarge - (extra << 1);
                int rowY = cellY;
                int font = GameState.getColor(GameState.selected);
                DrawUtil.fillBox(graphics, cellX, cellY, cellW, cellH);
                // Draws exactly visibleCount rows starting at the scroll offset, each one
                // cellHeight below the previous. The loop bound does not consult getCount, so
                // every row up to scroll + visibleCount - 1 is passed to getCellValue.
                for (int row = scroll; row < scroll + GameState.visibleCount; row++) {
                    boolean selected = GameState.cursorIndex[GameState.selected] == row;
                    int value = GameState.getCellValue(GameState.selected, row);
                    // The row's glyph is registered with the slot's font before
                    // CodeTable.fontHeight is used to place the selector.
                    CodeTable.setFontId(LevelLoader.glyphs[value], font);
                    // The selector is centred half a font height below the row top. It is drawn
                    // between a full-screen fillBox and a repeat of the cell-area fillBox made
                    // before the loop, so the selected row itself is drawn after the same
                    // cell-area call as the other rows.
                    if (selected) {
                        DrawUtil.fillBox(graphics, 0, 0, DrawUtil.screenWidth, DrawUtil.screenHeight);
                        ScreenPainter.paintSelector(graphics, centerX, rowY + CodeTable.fontHeight(font) / 2, value, font);
                        DrawUtil.fillBox(graphics, cellX, cellY, cellW, cellH);
                    }
                    paintIcon(graphics, GameState.selected, row, centerX, rowY);
                    rowY += cellHeight;
                }
            } else if (state == 3) {
                paintCellMode(graphics, GameState.selected, 2);
            } else if (state == 1) {
                paintCellMode(graphics, GameState.selected, 2);
            } else if (state == 4) {
                paintCellMode(graphics, GameState.selected, 2);
            } else if (state == 5) {
            } else if (state == 6) {
                paintCellMode(graphics, GameState.selected, 2);
            }
        }
        // States 0 and 7, and slot 24 in any state, always ask for another repaint, so they are
        // redrawn every frame rather than only when dirty.
        if (state == 0 || state == 7) {
            Screen.repaintRequested = true;
        } else if (GameState.selected == 24) {
            Screen.repaintRequested = true;
        }
        // Slot 24 keeps its dirty flag, consistent with paintItem, which redraws slot 24 in full
        // regardless of that flag.
        if (GameState.selected != 24) {
            GameState.dirtySlots[GameState.selected] = false;
        }
    }

    /**
     * Draws the frame for a mode-1 slot. The parameter is the slot index passed to every GameState
     * getter, while the dirty test reads the flag of GameState.selected.
     */
    private static void paintSelectedItem(Graphics graphics, int state) {
        DrawUtil.fillBox(graphics, 0, 0, DrawUtil.screenWidth, DrawUtil.screenHeight);
        // A dirty slot gets the body plus edge pieces and the label. Otherwise only the body is
        // repainted, through paintFrame with selected set to false, which also fills the inner
        // area.
        if (GameState.dirtySlots[GameState.selected]) {
            paintFrame(graphics, state, true);

            GameState.getState(state);
            short label = (short) "".charAt(state);
            int fontSize = GameState.getFontSize(state);
            // The horizontal centre of the slot, used as the label's x position.
            int x = GameState.slotX + GameState.slotWidth / 2;
            GameState.getCornerHeight(state);
            int left = GameState.getSideMargin(state);
            GameState.prepareSlot(state);
            int topPad = GameState.getTopPad(state);
            int bottom = GameState.getBottomInset(state);
            int top = GameState.getTopPad(state);
            int labelPad = GameState.getLabelRow(state);
            int sideMargin = GameState.getSideInset(state);
            if ((short) "".charAt((short) "".charAt(state)) != -1) {
                DrawUtil.drawIcon(graphics, (short) "".charAt((short) "".charAt(state)), GameState.slotX, GameState.slotY, 20);
            }
            if ((short) "".charAt((short) "".charAt(state)) != -1) {
                DrawUtil.drawBar(graphics, (short) "".charAt((short) "".charAt(state)), GameState.slotX + left, GameState.slotY, GameState.slotWidth - (left << 1), 20, true);
            }
            if ((short) "".charAt((short) "".charAt(state)) != -1) {
                DrawUtil.drawIcon(graphics, (short) "".charAt((short) "".charAt(state)), GameState.slotX + GameState.slotWidth - left, GameState.slotY, 20);
            }
            if (label != -1) {
                graphics.setColor(15319043);
                // The label is drawn as the full text of GameState.label when ClipRect.fitsLabel
                // accepts it for this slot, and as a single glyph otherwise.
                if (ClipRect.fitsLabel(state, GameState.label)) {
                    LevelLoader.drawText(graphics, GameState.label, 0, GameState.label.length(), x, GameState.slotY + (short) "".charAt((short) "".charAt(state)), fontSize, 2);
                } else {
                    LevelLoader.drawGlyph(graphics, label, x, GameState.slotY + (short) "".charAt((short) "".charAt(state)), fontSize, 2);
                }
            }
            if ((short) "".charAt((short) "".charAt(state)) != -1) {
                DrawUtil.drawBar(graphics, (short) "".charAt((short) "".charAt(state)), GameState.slotX, GameState.slotY + topPad, GameState.slotHeight - top - bottom, 20, false);
            }
            if ((short) "".charAt((short) "".charAt(state)) != -1) {
                DrawUtil.drawBar(graphics, (short) "".charAt((short) "".charAt(state)), GameState.slotX + GameState.slotWidth, GameState.slotY + topPad, GameState.slotHeight - top - bottom, 24, false);
            }
            if ((short) "".charAt((short) "".charAt(state)) != -1) {
                DrawUtil.drawIcon(graphics, (short) "".charAt((short) "".charAt(state)), GameState.slotX, GameState.slotY + GameState.slotHeight - bottom, 20);
            }
            if ((short) "".charAt((short) "".charAt(state)) != -1) {
                DrawUtil.drawBar(graphics, (short) "".charAt((short) "".charAt(state)), GameState.slotX + sideMargin, GameState.slotY + GameState.slotHeight - labelPad, GameState.slotWidth - (sideMargin << 1), 20, true);
            }
            if ((short) "".charAt((short) "".charAt(state)) != -1) {
                DrawUtil.drawIcon(graphics, (short) "".charAt((short) "".charAt(state)), GameState.slotX + GameState.slotWidth - sideMargin, GameState.slotY + GameState.slotHeight - bottom, 20);
            }
            int topEdge = GameState.slotY + topPad;
        } else {
            paintFrame(graphics, state, false);
        }
    }

    /**
     * Follows the same layout as paintSelectedItem but uses the border-style body and a centred
     * ornament that splits the top and bottom edges. The full redraw happens when the selected
     * slot is dirty, when this slot is 24, or while this slot is animating.
     */
    private static void paintItem(Graphics graphics, int mode) {
        DrawUtil.fillBox(graphics, 0, 0, DrawUtil.screenWidth, DrawUtil.screenHeight);
        if (GameState.dirtySlots[GameState.selected] || mode == 24 || GameState.isAnimating(mode)) {
            paintFrameBorder(graphics, mode, true);

            GameState.getState(mode);
            short label = (short) "".charAt(mode);
            int fontSize = GameState.getFontSize(mode);
            int x = GameState.slotX + GameState.slotWidth / 2;
            GameState.getCornerHeight(mode);
            int left = GameState.getSideMargin(mode);
            GameState.prepareSlot(mode);
            int topPad = GameState.getTopPad(mode);
            int bottom = GameState.getBottomInset(mode);
            int top = GameState.getTopPad(mode);
            int labelPad = GameState.getLabelRow(mode);
            int sideMargin = GameState.getSideInset(mode);
            if ((short) "".charAt((short) "".charAt(mode)) != -1) {
                DrawUtil.drawIcon(graphics, (short) "".charAt((short) "".charAt(mode)), GameState.slotX, GameState.slotY, 20);
            }
            if ((short) "".charAt((short) "".charAt(mode)) != -1) {
                int iconWidth = 0;
                // Slots 43 and 41 get no centred icon, so iconWidth stays 0 and the two bar halves
                // meet at the centre.
                if (mode != 43 && mode != 41) {
                    iconWidth = Screen.getIconWidth(606);
                    DrawUtil.drawIcon(graphics, 606, x, GameState.slotY + 6, 3);
                }
                // Each half takes the width left after both side insets and the icon. A slotWidth
                // of 100, a sideMargin of 10 and an icon of 20 give (100 - 20 - 20) / 2 = 30, and
                // the right half then starts at x + 10, just past the icon.
                int barWidth = (GameState.slotWidth - (sideMargin << 1) - iconWidth) / 2;
                int rightX = x + iconWidth / 2;
                DrawUtil.drawBar(graphics, (short) "".charAt((short) "".charAt(mode)), GameState.slotX + left, GameState.slotY, barWidth, 20, true);
                DrawUtil.drawBar(graphics, 104, rightX, GameState.slotY, barWidth, 20, true);
            }
            if ((short) "".charAt((short) "".charAt(mode)) != -1) {
                DrawUtil.drawIcon(graphics, (short) "".charAt((short) "".charAt(mode)), GameState.slotX + GameState.slotWidth - left, GameState.slotY, 20);
            }
            if (label != -1) {
                graphics.setColor(15319043);
                if (ClipRect.fitsLabel(mode, GameState.label)) {
                    LevelLoader.drawText(graphics, GameState.label, 0, GameState.label.length(), x, GameState.slotY + (short) "".charAt((short) "".charAt(mode)), fontSize, 2);
                } else {
                    LevelLoader.drawGlyph(graphics, label, x, GameState.slotY + (short) "".charAt((short) "".charAt(mode)), fontSize, 2);
                }
            }
            if ((short) "".charAt((short) "".charAt(mode)) != -1) {
                DrawUtil.drawBar(graphics, (short) "".charAt((short) "".charAt(mode)), GameState.slotX, GameState.slotY + topPad, GameState.slotHeight - top - bottom, 20, false);
            }
            if ((short) "".charAt((short) "".charAt(mode)) != -1) {
                DrawUtil.drawBar(graphics, (short) "".charAt((short) "".charAt(mode)), GameState.slotX + GameState.slotWidth, GameState.slotY + topPad, GameState.slotHeight - top - bottom, 24, false);
            }
            if ((short) "".charAt((short) "".charAt(mode)) != -1) {
                DrawUtil.drawIcon(graphics, (short) "".charAt((short) "".charAt(mode)), GameState.slotX, GameState.slotY + GameState.slotHeight - bottom, 20);
            }
            if ((short) "".charAt((short) "".charAt(mode)) != -1) {
                int iconWidth = 0;
                // Uses the same split as the top edge, with the bottom ornament's width, and
                // places the ornament 7 above the bottom bar row.
                if (mode != 43 && mode != 41) {
                    iconWidth = Screen.getIconWidth(185);
                    DrawUtil.drawIcon(graphics, 185, x, GameState.slotY + GameState.slotHeight - labelPad - 7, 17);
                }
                int barWidth = (GameState.slotWidth - (sideMargin << 1) - iconWidth) / 2;
                int rightX = x + iconWidth / 2;
                DrawUtil.drawBar(graphics, (short) "".charAt((short) "".charAt(mode)), GameState.slotX + sideMargin, GameState.slotY + GameState.slotHeight - labelPad, barWidth, 20, true);
                DrawUtil.drawBar(graphics, 329, rightX, GameState.slotY + GameState.slotHeight - labelPad, barWidth, 20, true);
            }
            if ((short) "".charAt((short) "".charAt(mode)) != -1) {
                DrawUtil.drawIcon(graphics, (short) "".charAt((short) "".charAt(mode)), GameState.slotX + GameState.slotWidth - sideMargin, GameState.slotY + GameState.slotHeight - bottom, 20);
            }
            int topEdge = GameState.slotY + topPad;
        } else {
            paintFrameBorder(graphics, mode, false);
        }
    }

    /**
     * Draws one row's value at x with the slot's font. selectCell is called for the slot and row
     * before EmptyList.drawCell, the same order paintCellMode uses for its two cells.
     */
    private static void paintIcon (Graphics graphics, int slot, int cell, int x, int y) {
        int font = GameState.getColor(slot);
        int value = GameState.getCellValue(slot, cell);
        GameState.selectCell(slot, cell);
        EmptyList.drawCell(graphics, value, x, y, font, 2);
    }

    /**
     * Entry point for painting one slot by index; it always passes the same mode value 2 that
     * paintPanel uses.
     */
    static void paintCell(Graphics graphics, int slot) {
        paintCellMode(graphics, slot, 2);
    }

    /**
     * Paints in a fixed order: the frame chosen by the slot's mode, then the marker under the icon
     * row, and, in state 1 only, two value cells with a selector on the one under the cursor.
     */
    private static void paintCellMode(Graphics graphics, int slot, int mode) {
        if (GameState.getMode(slot) == 0) {
            paintItem(graphics, slot);
        } else if (GameState.getMode(slot) == 1) {
            paintSelectedItem(graphics, slot);
        }
        int cursorY = GameState.originY + GameState.getIconY(slot);
        int cursorRow = 2;
        Graphics painter = graphics;
        int centerX = GameState.originX + GameState.width / 2;
        int offsetX = 0;
        // The marker is nudged 2 to the right when the text is wider than it is tall. A centre of
        // 120 and a textSize of 16 give 120 - 8 + 2 = 114, or 112 otherwise.
        if (LevelLoader.textWidth > LevelLoader.textHeight) {
            offsetX = 2;
        }
        int textX = centerX - LevelLoader.textSize / 2 + offsetX;
        // State 6 uses the active marker variant; every other state uses the plain one.
        if (GameState.getState(slot) == 6) {
            LevelLoader.drawMarkerActive(painter, textX, cursorY, cursorRow);
        } else {
            LevelLoader.drawMarker(painter, textX, cursorY, cursorRow);
        }
        // State 1 shows two values side by side at the quarter points of the panel. For example,
        // originX 20 and width 200 give a centre of 120, a left cell at 70 and a right cell at
        // 170.
        if (GameState.getState(slot) == 1) {
            // The cells sit below the marker by the slot's icon offset plus
            // LevelLoader.iconMargin.
            int iconY = cursorY + GameState.getIconOffset(slot) + LevelLoader.iconMargin;
            int slotIndex = slot;
            Graphics painterCopy = graphics;
            int size = GameState.getFontSize(slotIndex);
            int valueLeft = GameState.getCellValue(slotIndex, 0);
            int valueRight = GameState.getCellValue(slotIndex, 1);
            int halfW = GameState.width / 2;
            int leftX;
            int centerX2 = (leftX = GameState.originX + halfW);
            int leftCenter = centerX2 - halfW / 2;
            int rightCenter = centerX2 + halfW / 2;
            GameState.selectCell(GameState.selected, 0);
            GameState.selectCell(GameState.selected, 1);
            EmptyList.drawCell(painterCopy, valueLeft, leftCenter, iconY, size, 2);
            EmptyList.drawCell(painterCopy, valueRight, rightCenter, iconY, size, 2);
            // A cursor of 0 highlights the left cell; any other cursor value highlights the right
            // one.
            if (GameState.cursorIndex[slotIndex] == 0) {
                ScreenPainter.paintSelector(painterCopy, leftCenter, iconY + CodeTable.fontHeight(size) / 2, valueLeft, size);
            } else {
                ScreenPainter.paintSelector(painterCopy, rightCenter, iconY + CodeTable.fontHeight(size) / 2, valueRight, size);
            }
        }
    }

    /**
     * Paints the plain body behind a mode-1 slot. With selected set to false it also fills the
     * inner box, inset by the left pad on each side and by the icon and bottom pads vertically.
     */
    private static void paintFrame(Graphics graphics, int mode, boolean selected) {
        DrawUtil.fillBox(graphics, 0, 0, DrawUtil.screenWidth, DrawUtil.screenHeight);
        int y = GameState.getLeftPad(mode);
        int height = GameState.getIconY(mode);
        int bodyHeight = GameState.getBottomPad(mode);
        if (!selected) {
            DrawUtil.fillBox(graphics, GameState.originX + y, GameState.originY + height, GameState.width - (y << 1), GameState.height - height - bodyHeight);
        }
        // Copies the current Graphics clip into ClipRect before the body rectangle is drawn.
        ClipRect.setClip(graphics.getClipX(), graphics.getClipY(), graphics.getClipWidth(), graphics.getClipHeight());
        int topInset = 0;
        int bottomInset = 0;
        short label = (short) "".charAt(mode);
        if ((short) "".charAt(label) != -1) {
            topInset = 8;
            bottomInset = 8;
        }
        graphics.setColor("".charAt(label), "".charAt(label), "".charAt(label));
        // The body is inset 8 on each horizontal side, hence the width minus 16, and vertically by
        // the 8-or-0 insets chosen above. A slot 100 high with both insets gives a height of 84.
        DrawUtil.fillRect(graphics, GameState.slotX + 8, GameState.slotY + topInset, GameState.slotWidth - 16, GameState.slotHeight - topInset - bottomInset);
    }

    /**
     * Border-style counterpart of paintFrame. Its pads are reduced by 2, so the filled region
     * reaches 2 further up and down. In state 6 the fill and the gradient body run to screen
     * height instead of stopping at the bottom pad.
     */
    private static void paintFrameBorder(Graphics graphics, int mode, boolean selected) {
        DrawUtil.fillBox(graphics, 0, 0, DrawUtil.screenWidth, DrawUtil.screenHeight);
        GameState.getLeftPad(mode);
        int topOffset = GameState.getIconY(mode) - 2;
        int bottomOffset = GameState.getBottomPad(mode) - 2;
        if (!selected) {
            if (GameState.getState(GameState.selected) != 6) {
                DrawUtil.fillBox(graphics, GameState.originX, GameState.originY + topOffset, GameState.width, GameState.height - topOffset - bottomOffset);
            } else {
                DrawUtil.fillBox(graphics, GameState.originX, GameState.originY + topOffset, GameState.width, DrawUtil.screenHeight);
            }
            // Slot 36 leaves ClipRect unchanged.
            if (mode != 36) {
                ClipRect.setClip(graphics.getClipX(), graphics.getClipY(), graphics.getClipWidth(), graphics.getClipHeight());
            }
        }
        int topInset = 0;
        int bottomInset = 0;
        if ((short) "".charAt((short) "".charAt(mode)) != -1) {
            topInset = 8;
            bottomInset = 8;
        }
        if (GameState.getState(GameState.selected) != 6) {
            paintGradientBox(graphics, GameState.slotX + 8, GameState.slotY + topInset, GameState.slotWidth - 16, GameState.slotHeight - topInset - bottomInset);
        } else {
            paintGradientBox(graphics, GameState.slotX + 8, GameState.slotY + topInset, GameState.slotWidth - 16, DrawUtil.screenHeight);
        }
    }

    /**
     * Fills the box with one colour, then stamps one icon per pixel row at the left edge x and
     * another at the right edge x + w, so the drawing cost grows with h. An h of zero or less
     * draws only the fill.
     */
    private static void paintGradientBox(Graphics graphics, int x, int y, int w, int h) {
        graphics.setColor(2695176);
        DrawUtil.fillRect(graphics, x, y, w, h);
        for (int row = 0; row < h; row++) {
            DrawUtil.drawIcon(graphics, 351, x, y + row, 20);
            DrawUtil.drawIcon(graphics, 352, x + w, y + row, 24);
        }
    }
}
