/*
 * Paints the current menu screen each frame. paint first renders the base state and an optional
 * overlay, then picks content by MathUtil.menuType(MathUtil.current): a scrolling text list for
 * type 2 or an icon row for types 1, 3, 4 and 6. It then paints a popup on top. The frame around
 * the content comes from paintItem (style 0, ornamented edges over a dark panel) or
 * paintHighlighted (style 1, a filled background with plain tiled edges), and frame and list
 * geometry is read from MathUtil fields. The per-screen dirty flag, cleared at the end of paint,
 * chooses between a full frame redraw and a refill of the inner area only, and overlayActive
 * carries popup state from one paint to the next.
 */
import javax.microedition.lcdui.Graphics;

/**
 * Every member is static; overlayActive is the only state this class keeps between calls.
 */
public final class ItemListPainter implements Tables, Constants, Listener {

    // True while a popup was drawn over the menu in the last paint.
    private static boolean overlayActive = false;

    /**
     * The order is fixed: base state, then overlay, then menu content, then popup, so the popup
     * always ends up on top; the dirty flag is cleared last so that every drawing step in this
     * frame still sees it set.
     */
    static void paint(Graphics graphics) {
        MenuRenderer.renderState(graphics);

        int menuType = MathUtil.menuType(MathUtil.current);
        // A true result from drawOverlay suppresses all menu content for this frame; the popup
        // step below still runs.
        boolean drawn = MenuRenderer.drawOverlay(graphics);
        if (!drawn) {
            switch (menuType) {
                case 2:
                    // While a popup was showing in the last paint, the list is not redrawn under
                    // it; it is redrawn once by the else branch below after the popup goes away.
                    if (!overlayActive) {
                        paintItemList(graphics, MathUtil.current, true);
                    }
                    break;
                // Type 5, and any type not listed here, draws no menu content.
                case 5:
                default:
                    break;
                case 3:
                case 1:
                case 4:
                case 6:
                    paintIconRow(graphics, MathUtil.current, 2);
                    break;
            }
        }

        boolean popupDrawn = false;
        // Screen 24 never shows a popup here, even when PopupBox.activeId is set.
        if (PopupBox.activeId != -1 && MathUtil.current != 24) {
            PopupBox.paint(graphics);
            popupDrawn = true;
            overlayActive = true;
        } else {
            // The popup has just closed on a list menu, so the list it covered, skipped above, is
            // painted again.
            if (overlayActive && menuType == 2) {
                paintItemList(graphics, MathUtil.current, true);
            }
            overlayActive = false;
        }

        // Types 0 and 7, and screen 24, ask for a full repaint on every frame that has no popup.
        if ((menuType == 0 || menuType == 7 || MathUtil.current == 24) && !popupDrawn) {
            Display2.fullRepaint = true;
        }
        // Clearing the flag means later paints of this screen take the cheap paths in paintItem
        // and paintHighlighted; screen 24 keeps its flag, and paintItem treats it as always
        // expanded anyway.
        if (MathUtil.current != 24) {
            MathUtil.dirty[MathUtil.current] = false;
        }
    }

    /**
     * Style 1 frame. When the screen is not dirty it only refills the inner list area under a list
     * clip and returns. When it is dirty it fills the whole frame and draws corners, tiled edges
     * and the title.
     */
    private static void paintHighlighted(Graphics graphics, int idx) {
        // Resets the clip to the full screen, because an earlier drawing step may have left a
        // narrow list clip in force.
        Layout.setClip(graphics, 0, 0, Layout.screenWidth, Layout.screenHeight);

        if (!MathUtil.dirty[MathUtil.current]) {
            paintBackground(graphics, idx, false);
            return;
        }

        paintBackground(graphics, idx, true);

        MathUtil.menuType(idx);
        short titleId = (short)"".charAt(idx);
        int font = MathUtil.titleFont(idx);
        int x = MathUtil.frameX;
        int y = MathUtil.frameY;
        int width = MathUtil.frameWidth;
        int height = MathUtil.frameHeight;
        // Horizontal centre used for the title, for example x 10 and width 100 give 60.
        int centerX = x + width / 2;

        MathUtil.topEdgeHeight(idx);
        int topCornerW = MathUtil.topCornerWidth(idx);
        MathUtil.sideEdgeWidth(idx);
        int topCornerH = MathUtil.topCornerHeight(idx);
        int bottomCornerH = MathUtil.bottomCornerHeight(idx);
        int topCornerH2 = MathUtil.topCornerHeight(idx);
        int bottomEdgeH = MathUtil.bottomEdgeHeight(idx);
        int bottomCornerW = MathUtil.bottomCornerWidth(idx);

        // Each border piece is guarded separately, so an id of -1 skips only that piece. Anchor 20
        // matches Graphics TOP|LEFT and anchor 24 matches TOP|RIGHT.
        if ((short)"".charAt((short)"".charAt(idx)) != -1) {
            Layout.drawImage(graphics,
                    (short)"".charAt((short)"".charAt(idx)), x, y, 20);
        }

        if ((short)"".charAt((short)"".charAt(idx)) != -1) {
            // The top edge fills the gap between the two corners, for example width 100 with
            // 8-pixel corners tiles 84 pixels from x+8, meeting the right corner at x+92.
            Layout.drawTiled(graphics,
                    (short)"".charAt((short)"".charAt(idx)),
                    x + topCornerW, y, width - (topCornerW << 1), 20, true);
        }

        if ((short)"".charAt((short)"".charAt(idx)) != -1) {
            Layout.drawImage(graphics,
                    (short)"".charAt((short)"".charAt(idx)),
                    x + width - topCornerW, y, 20);
        }

        if (titleId != -1) {
            graphics.setColor(15319043);
            // When loadTitle fills MathUtil.titleText, that buffer is drawn as text; otherwise the
            // title is drawn from its text id. Both paths use the colour set just above.
            if (MenuScreen.loadTitle(idx, MathUtil.titleText)) {
                TextBank.drawString(graphics, MathUtil.titleText, 0,
                        MathUtil.titleText.length(), centerX,
                        y + (short)"".charAt((short)"".charAt(idx)),
                        font, 2);
            } else {
                TextBank.drawTextId(graphics, titleId, centerX,
                        y + (short)"".charAt((short)"".charAt(idx)),
                        font, 2);
            }
        }

        if ((short)"".charAt((short)"".charAt(idx)) != -1) {
            // Side edges run between the corners, for example height 80 with 8-pixel corners gives
            // 64. The right edge is anchored at x+width with a right anchor, so it lies inside the
            // frame.
            Layout.drawTiled(graphics,
                    (short)"".charAt((short)"".charAt(idx)),
                    x, y + topCornerH,
                    height - topCornerH2 - bottomCornerH, 20, false);
        }

        if ((short)"".charAt((short)"".charAt(idx)) != -1) {
            Layout.drawTiled(graphics,
                    (short)"".charAt((short)"".charAt(idx)),
                    x + width, y + topCornerH,
                    height - topCornerH2 - bottomCornerH, 24, false);
        }

        if ((short)"".charAt((short)"".charAt(idx)) != -1) {
            Layout.drawImage(graphics,
                    (short)"".charAt((short)"".charAt(idx)),
                    x, y + height - bottomCornerH, 20);
        }

        if ((short)"".charAt((short)"".charAt(idx)) != -1) {
            Layout.drawTiled(graphics,
                    (short)"".charAt((short)"".charAt(idx)),
                    x + bottomCornerW, y + height - bottomEdgeH,
                    width - (bottomCornerW << 1), 20, true);
        }

        if ((short)"".charAt((short)"".charAt(idx)) != -1) {
            Layout.drawImage(graphics,
                    (short)"".charAt((short)"".charAt(idx)),
                    x + width - bottomCornerW, y + height - bottomCornerH, 20);
        }
    }

    /**
     * Style 0 frame. The full redraw runs when the screen is dirty, when idx is 24, or when the
     * list scrolls, so scrollable lists get their frame redrawn on every paint. Otherwise only
     * paintBorder's clipped panel is refreshed.
     */
    private static void paintItem(Graphics graphics, int idx) {
        Layout.setClip(graphics, 0, 0, Layout.screenWidth, Layout.screenHeight);

        boolean expanded = MathUtil.dirty[MathUtil.current]
                || idx == 24 || MathUtil.isScrollable(idx);

        if (!expanded) {
            paintBorder(graphics, idx, false);
            return;
        }

        paintBorder(graphics, idx, true);

        MathUtil.menuType(idx);
        short titleId = (short)"".charAt(idx);
        int font = MathUtil.titleFont(idx);
        int x = MathUtil.frameX;
        int y = MathUtil.frameY;
        int width = MathUtil.frameWidth;
        int height = MathUtil.frameHeight;
        int centerX = x + width / 2;

        MathUtil.topEdgeHeight(idx);
        int topCornerW = MathUtil.topCornerWidth(idx);
        MathUtil.sideEdgeWidth(idx);
        int topCornerH = MathUtil.topCornerHeight(idx);
        int bottomCornerH = MathUtil.bottomCornerHeight(idx);
        int topCornerH2 = MathUtil.topCornerHeight(idx);
        int bottomEdgeH = MathUtil.bottomEdgeHeight(idx);
        int bottomCornerW = MathUtil.bottomCornerWidth(idx);

        if ((short)"".charAt((short)"".charAt(idx)) != -1) {
            Layout.drawImage(graphics,
                    (short)"".charAt((short)"".charAt(idx)), x, y, 20);
        }

        if ((short)"".charAt((short)"".charAt(idx)) != -1) {
            // Top edge is split in two halves around a centered ornament.
            int ornamentW = 0;
            // Screens 43 and 41 get no ornament, and ornamentW stays 0, so the two halves together
            // span the whole edge.
            if (idx != 43 && idx != 41) {
                int imageW = Display2.imageWidth(642);
                Layout.drawImage(graphics, 642, centerX, y + 4, 3);
                ornamentW = imageW;
            }
            // Example: width 100, corners 8 and ornament 20 give (100-16-20)/2 = 32. The left half
            // runs from x+8 and the right half from centerX+10. An odd remainder is lost to
            // integer division, leaving a one-pixel gap.
            int halfLen = (width - (topCornerW << 1) - ornamentW) / 2;
            int rightX = centerX + ornamentW / 2;
            Layout.drawTiled(graphics,
                    (short)"".charAt((short)"".charAt(idx)),
                    x + topCornerW, y, halfLen, 20, true);
            // The right half tiles fixed image 117 instead of the looked-up id used by the left
            // half.
            Layout.drawTiled(graphics, 117,
                    rightX, y, halfLen, 20, true);
        }

        if ((short)"".charAt((short)"".charAt(idx)) != -1) {
            Layout.drawImage(graphics,
                    (short)"".charAt((short)"".charAt(idx)),
                    x + width - topCornerW, y, 20);
        }

        if (titleId != -1) {
            graphics.setColor(15319043);
            if (MenuScreen.loadTitle(idx, MathUtil.titleText)) {
                TextBank.drawString(graphics, MathUtil.titleText, 0,
                        MathUtil.titleText.length(), centerX,
                        y + (short)"".charAt((short)"".charAt(idx)),
                        font, 2);
            } else {
                TextBank.drawTextId(graphics, titleId, centerX,
                        y + (short)"".charAt((short)"".charAt(idx)),
                        font, 2);
            }
        }

        if ((short)"".charAt((short)"".charAt(idx)) != -1) {
            Layout.drawTiled(graphics,
                    (short)"".charAt((short)"".charAt(idx)),
                    x, y + topCornerH,
                    height - topCornerH2 - bottomCornerH, 20, false);
        }

        if ((short)"".charAt((short)"".charAt(idx)) != -1) {
            Layout.drawTiled(graphics,
                    (short)"".charAt((short)"".charAt(idx)),
                    x + width, y + topCornerH,
                    height - topCornerH2 - bottomCornerH, 24, false);
        }

        if ((short)"".charAt((short)"".charAt(idx)) != -1) {
            Layout.drawImage(graphics,
                    (short)"".charAt((short)"".charAt(idx)),
                    x, y + height - bottomCornerH, 20);
        }

        if ((short)"".charAt((short)"".charAt(idx)) != -1) {
            // Bottom edge is split in two halves around a centered ornament.
            int ornamentW = 0;
            if (idx != 43 && idx != 41) {
                int imageW = Display2.imageWidth(203);
                // The bottom ornament is anchored at 17 (TOP|HCENTER), 5 pixels above the bottom
                // edge, so it sits just inside the frame.
                Layout.drawImage(graphics, 203,
                        centerX, y + height - bottomEdgeH - 5, 17);
                ornamentW = imageW;
            }
            int halfLen = (width - (bottomCornerW << 1) - ornamentW) / 2;
            int rightX = centerX + ornamentW / 2;
            Layout.drawTiled(graphics,
                    (short)"".charAt((short)"".charAt(idx)),
                    x + bottomCornerW, y + height - bottomEdgeH, halfLen, 20, true);
            Layout.drawTiled(graphics, 349,
                    rightX, y + height - bottomEdgeH, halfLen, 20, true);
        }

        if ((short)"".charAt((short)"".charAt(idx)) != -1) {
            Layout.drawImage(graphics,
                    (short)"".charAt((short)"".charAt(idx)),
                    x + width - bottomCornerW, y + height - bottomCornerH, 20);
        }
    }

    /**
     * Draws the frame for the current screen by style (styles other than 0 and 1 get no frame),
     * then the scroll arrows, then the visible rows under a clip inside the list padding.
     */
    private static void paintItemList(Graphics graphics, int idx, boolean fullPaint) {
        if (MathUtil.frameStyle(idx) == 0) {
            paintItem(graphics, MathUtil.current);
        } else if (MathUtil.frameStyle(idx) == 1) {
            paintHighlighted(graphics, MathUtil.current);
        }

        if (MathUtil.isScrollable(idx)) {
            Graphics g = graphics;
            Layout.setClip(graphics, 0, 0, Layout.screenWidth, Layout.screenHeight);
            int arrowX = MathUtil.listX + MathUtil.listWidth / 2;
            int arrowUnit = MathUtil.scale(4);
            int arrowWidth = arrowUnit << 1;
            // The up arrow appears whenever rows are hidden above. The down arrow appears while
            // rows remain below: with 10 items and 4 visible rows, it shows for offsets 0 to 5 and
            // disappears at 6.
            if (MathUtil.scrollOffset[idx] > 0) {
                GraphicsUtil.drawUpArrow(g, arrowX,
                        MathUtil.listY + MathUtil.paddingTop(idx),
                        4, 16774248, 3, arrowWidth + 10, 2695176);
            }
            if (MathUtil.scrollOffset[idx] < MathUtil.itemCount(idx) - MathUtil.visibleRows) {
                GraphicsUtil.drawDownArrow(g, arrowX,
                        MathUtil.listY + MathUtil.listHeight - MathUtil.paddingBottom(idx),
                        4, 16774248, 3, arrowWidth + 10, 2695176);
            }
        }

        int item = idx;
        Graphics graphics2 = graphics;
        int side = MathUtil.paddingSide(idx);
        int top = MathUtil.paddingTop(idx);
        int bottom = MathUtil.paddingBottom(idx);
        int centerX = MathUtil.listX + MathUtil.listWidth / 2;
        int inset = 0;
        // Scrollable lists push the rows 6 pixels in at the top and bottom to leave room for the
        // arrows, which is why clipH subtracts twice the inset.
        if (MathUtil.isScrollable(item)) {
            inset = 6;
        }
        int rowHeight = MathUtil.rowHeight(item, true);
        int first = MathUtil.scrollOffset[item];
        int clipX = MathUtil.listX + side;
        int clipY = MathUtil.listY + top + inset;
        // Example clip: listWidth 120 with side padding 4 gives a row clip 112 wide starting at
        // listX+4.
        int clipW = MathUtil.listWidth - (side << 1);
        int clipH = MathUtil.listHeight - top - bottom - (inset << 1);
        int y = clipY;
        int font = MathUtil.itemFont(item);
        Layout.setClip(graphics2, clipX, clipY, clipW, clipH);

        // Draws exactly visibleRows rows starting at the scroll offset, each one rowHeight below
        // the last.
        for (int i = first; i < first + MathUtil.visibleRows; i++) {
            boolean selected = MathUtil.selectedIndex[item] == i;
            int textId = MathUtil.itemText(item, i);
            CharMap.measure(TextBank.texts[textId], font);
            // The selection cell is drawn under a full-screen clip so it can extend past the list
            // area; the list clip is restored before the label is drawn so the text stays inside.
            if (selected) {
                Layout.setClip(graphics2, 0, 0, Layout.screenWidth, Layout.screenHeight);
                MenuRenderer.drawSelectionCell(graphics2, centerX,
                        y + CharMap.fontHeight(font) / 2, textId, font);
                Layout.setClip(graphics2, clipX, clipY, clipW, clipH);
            }
            int y2 = y;
            int idx2 = i;
            Graphics g2 = graphics2;
            int fontCode = MathUtil.itemFont(item);
            int labelId = MathUtil.itemText(item, idx2);
            MathUtil.itemValue(item, idx2);
            ItemLabel.draw(g2, labelId, centerX, y2, fontCode);
            y += rowHeight;
        }
    }

    /**
     * Public entry that paints any screen as an icon row, using the same frame choice as paint.
     */
    static void paintCell(Graphics graphics, int idx) {
        paintIconRow(graphics, idx, 2);
    }

    private static void paintIconRow(Graphics graphics, int idx, int iconIndex) {
        if (MathUtil.frameStyle(idx) == 0) {
            paintItem(graphics, idx);
        } else if (MathUtil.frameStyle(idx) == 1) {
            paintHighlighted(graphics, idx);
        }

        int top = MathUtil.listY + MathUtil.paddingTop(idx);

        Graphics graphics2 = graphics;
        int centerX = MathUtil.listX + MathUtil.listWidth / 2;
        // Nudges the icon 2 pixels right while TextBank.iconFrame is above its limit. For example,
        // an icon 40 wide centred at 60 starts at 40, or at 42 when nudged.
        int shift = TextBank.iconFrame > TextBank.iconFrameLimit ? 2 : 0;
        int iconX = centerX - TextBank.iconWidth / 2 + shift;

        // Type 6 uses the alternate icon; every other type uses the normal one.
        if (MathUtil.menuType(idx) == 6) {
            TextBank.drawAltIcon(graphics2, iconX, top, 2);
        } else {
            TextBank.drawIcon(graphics2, iconX, top, 2);
        }

        // Type 1 adds two choice labels below the icon at the quarter points of the list. Example:
        // listX 0 and listWidth 120 give mid 60, with yesEnd at 30 and noEnd at 90.
        if (MathUtil.menuType(idx) == 1) {
            graphics2 = graphics;
            top += MathUtil.titleSpacing(idx) + TextBank.iconHeight;
            int fontCode = MathUtil.titleFont(idx);
            int yes = MathUtil.itemText(idx, 0);
            int no = MathUtil.itemText(idx, 1);
            int half = MathUtil.listWidth / 2;
            int mid = MathUtil.listX + half;
            int yesEnd = mid - half / 2;
            int noEnd = mid + half / 2;
            MathUtil.itemValue(MathUtil.current, 0);
            MathUtil.itemValue(MathUtil.current, 1);

            ItemLabel.draw(graphics2, yes, yesEnd, top, fontCode);
            ItemLabel.draw(graphics2, no, noEnd, top, fontCode);

            // Only index 0 highlights the first label; any other selected index highlights the
            // second.
            if (MathUtil.selectedIndex[idx] == 0) {
                MenuRenderer.drawSelectionCell(graphics2, yesEnd,
                        top + CharMap.fontHeight(fontCode) / 2, yes, fontCode);
            } else {
                MenuRenderer.drawSelectionCell(graphics2, noEnd,
                        top + CharMap.fontHeight(fontCode) / 2, no, fontCode);
            }
        }
    }

    /**
     * Inner refill for style 1. Without skipClip it clips to the padded list area; with skipClip
     * the full-screen clip stays. It then asks MenuScreen to repaint exactly the clip in force,
     * and fills the frame inset 5 pixels on each side with a colour taken from the table lookup.
     */
    private static void paintBackground(Graphics graphics, int idx, boolean skipClip) {
        Layout.setClip(graphics, 0, 0, Layout.screenWidth, Layout.screenHeight);
        int r = MathUtil.paddingSide(idx);
        int q = MathUtil.paddingTop(idx);
        int bottomPad = MathUtil.paddingBottom(idx);

        if (!skipClip) {
            Layout.setClip(graphics, MathUtil.listX + r, MathUtil.listY + q,
                    MathUtil.listWidth - (r << 1), MathUtil.listHeight - q - bottomPad);
        }

        // Reads back the clip actually in force, so repaintArea covers the same region that the
        // fill below can touch.
        int clipX = graphics.getClipX();
        int clipY = graphics.getClipY();
        int clipW = graphics.getClipWidth();
        int clipH = graphics.getClipHeight();
        MenuScreen.repaintArea(clipX, clipY, clipW, clipH);

        int top = 0;
        int bottom = 0;
        short imageIndex = (short)"".charAt(idx);
        if ((short)"".charAt(imageIndex) != -1) {
            // When the looked-up piece exists, the fill also stops 5 pixels short of the top and
            // bottom.
            top = 5;
            bottom = 5;
        }

        graphics.setColor("".charAt(imageIndex),
                "".charAt(imageIndex),
                "".charAt(imageIndex));
        Layout.fillRect(graphics, MathUtil.frameX + 5, MathUtil.frameY + top,
                MathUtil.frameWidth - 10, MathUtil.frameHeight - top - bottom);
    }

    /**
     * Inner refill for style 0. The clip reaches 5 pixels past each side of the list and one pixel
     * beyond its top and bottom padding; for type 6 it runs to the full screen height instead.
     * Screen 36 skips the background repaint.
     */
    private static void paintBorder(Graphics graphics, int idx, boolean skipClip) {
        Layout.setClip(graphics, 0, 0, Layout.screenWidth, Layout.screenHeight);
        MathUtil.paddingSide(idx);
        int q = MathUtil.paddingTop(idx) - 1;
        int bottomPad = MathUtil.paddingBottom(idx) - 1;
        if (!skipClip) {
            if (MathUtil.menuType(MathUtil.current) != 6) {
                Layout.setClip(graphics, MathUtil.listX - 5, MathUtil.listY + q,
                        MathUtil.listWidth + 10, MathUtil.listHeight - q - bottomPad);
            } else {
                Layout.setClip(graphics, MathUtil.listX - 5, MathUtil.listY + q,
                        MathUtil.listWidth + 10, Layout.screenHeight);
            }
            if (idx != 36) {
                MenuScreen.repaintArea(graphics.getClipX(), graphics.getClipY(),
                        graphics.getClipWidth(), graphics.getClipHeight());
            }
        }

        int top = 0;
        int bottom = 0;
        if ((short)"".charAt((short)"".charAt(idx)) != -1) {
            top = 5;
            bottom = 5;
        }

        // Type 6 panels extend from their top to the screen height instead of stopping at the
        // frame bottom, matching the taller clip above.
        if (MathUtil.menuType(MathUtil.current) != 6) {
            drawFrame(graphics, MathUtil.frameX + 5, MathUtil.frameY + top,
                    MathUtil.frameWidth - 10, MathUtil.frameHeight - top - bottom);
        } else {
            drawFrame(graphics, MathUtil.frameX + 5, MathUtil.frameY + top,
                    MathUtil.frameWidth - 10, Layout.screenHeight);
        }
    }

    // Fills the area, then draws the left and right edge images on every row.
    private static void drawFrame(Graphics graphics, int x, int y, int width, int height) {
        graphics.setColor(2695176);
        Layout.fillRect(graphics, x, y, width, height);
        for (int i = 0; i < height; i++) {
            Layout.drawImage(graphics, 366, x, y + i, 20);
            Layout.drawImage(graphics, 367, x + width, y + i, 24);
        }
    }
}
