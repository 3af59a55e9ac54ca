import javax.microedition.lcdui.Graphics;

public final class GameRenderer implements SlotTables, Tickable, Paintable {

    static void drawState(Graphics graphics) {
        if (GameState.redrawMode == 1) {
            DrawUtil.setClip(graphics, 0, 0, DrawUtil.screenWidth, DrawUtil.screenHeight);
            graphics.setColor(0);
            DrawUtil.fillRect(graphics, 0, 0, DrawUtil.screenWidth, DrawUtil.screenHeight);
            GameState.redrawMode = -1;
        } else if (GameState.redrawMode == 7) {
            DrawUtil.setClip(graphics, 0, 0, DrawUtil.screenWidth, DrawUtil.screenHeight);
            graphics.setColor(0);
            DrawUtil.fillRect(graphics, 0, 0, DrawUtil.screenWidth, DrawUtil.screenHeight);
        } else if (GameState.redrawMode == 3) {
            GameRenderer2.paint(graphics);
            DrawUtil.setClip(graphics, 0, 0, DrawUtil.screenWidth, DrawUtil.screenHeight);
            DrawUtil.drawOverlay(graphics, OverlayRenderer.alphaImages[1], 0, 0, DrawUtil.screenWidth, DrawUtil.screenHeight);
            GameState.redrawMode = -1;
        } else if (GameState.redrawMode == 6) {
            // Mode 6 draws nothing.
        } else if (GameState.redrawMode == 0) {
            DrawUtil.setClip(graphics, 0, 0, DrawUtil.screenWidth, DrawUtil.screenHeight);
            drawDialog(graphics);
            DrawUtil.drawOverlay(graphics, OverlayRenderer.alphaImages[1], 0, 0, DrawUtil.screenWidth, DrawUtil.screenHeight);
            GameState.redrawMode = -1;
        } else if (GameState.redrawMode == 5) {
            DrawUtil.setClip(graphics, 0, 0, DrawUtil.screenWidth, DrawUtil.screenHeight);
            drawLevelInfo(graphics);
            DrawUtil.drawOverlay(graphics, OverlayRenderer.alphaImages[1], 0, 0, DrawUtil.screenWidth, DrawUtil.screenHeight);
            GameState.redrawMode = -1;
        } else if (GameState.redrawMode == 2) {
            DrawUtil.setClip(graphics, 0, 0, DrawUtil.screenWidth, DrawUtil.screenHeight);
            graphics.setColor(0);
            DrawUtil.fillRect(graphics, 0, 0, DrawUtil.screenWidth, DrawUtil.screenHeight);
            drawDialog(graphics);
            GameState.redrawMode = -1;
        } else if (GameState.redrawMode == 4) {
            DrawUtil.setClip(graphics, 0, 0, DrawUtil.screenWidth, DrawUtil.screenHeight);
            drawLevelInfo(graphics);
            GameState.redrawMode = -1;
        } else if (GameState.redrawMode == 8) {
            GameRenderer2.paint(graphics);
            DrawUtil.setClip(graphics, 0, 0, DrawUtil.screenWidth, DrawUtil.screenHeight);
            GameState.redrawMode = -1;
        }
    }

    static boolean paintScreen(Graphics graphics) {
        int screenType;
        if ((screenType = GameCanvas.getScreenType(GameCanvas.currentScreen)) == 0) {
            MenuRenderer.drawPanel(graphics, GameCanvas.currentScreen);
        } else {
            if (screenType == 7) {
                drawDialog(graphics);
                Graphics screenGraphics = graphics;
                DrawUtil.setClip(graphics, 0, 0, DrawUtil.screenWidth, DrawUtil.screenHeight);
                Graphics menuGraphics = screenGraphics;
                DrawUtil.setClip(screenGraphics, 0, 0, DrawUtil.screenWidth, DrawUtil.screenHeight);
                int itemY = (DrawUtil.screenHeight - ClipUtil.menuHeight) / 2 + DrawUtil.imageHeight(201) / 2;
                int menuSet;
                if (GameCanvas.isExtendedMenu()) {
                    menuSet = 5;
                } else {
                    menuSet = GameCanvas.currentScreen;
                }
                int count = GameCanvas.getItemCount(menuSet);
                for (int index = 0; index < count; index++) {
                    int boxWidth;
                    if ((boxWidth = Fonts.textWidth(Images.texts[GameCanvas.getItemText(menuSet, index)], 18)) % 2 != 0) {
                        boxWidth = boxWidth + 1;
                    }
                    int barWidth;
                    if ((barWidth = Fonts.textWidth(Images.texts[GameCanvas.getItemText(menuSet, index)], 18) - 5) % 2 != 0) {
                        barWidth = barWidth + 1;
                    }
                    if (!DrawUtil.isUnrotated()) {
                        DrawUtil.isRotatedCw();
                    }
                    DrawUtil.drawStretched(menuGraphics, 201, DrawUtil.centerX, itemY, boxWidth, 3, true);
                    DrawUtil.drawImage(menuGraphics, 314, DrawUtil.centerX - boxWidth / 2, itemY, 10);
                    DrawUtil.drawImage(menuGraphics, 94, DrawUtil.centerX + boxWidth / 2, itemY, 6);
                    // Animated highlight bar behind the selected item.
                    if (DrawUtil.isUnrotated()) {
                        if (GameCanvas.selectedItem[GameCanvas.currentScreen] == index) {
                            if (ClipUtil.animFrame == 0) {
                                DrawUtil.drawStretched(menuGraphics, 215, DrawUtil.centerX, itemY + 2, barWidth, 3, true);
                                DrawUtil.drawImage(menuGraphics, 108, DrawUtil.centerX - barWidth / 2, itemY + 2, 10);
                                DrawUtil.drawImage(menuGraphics, 109, DrawUtil.centerX + barWidth / 2, itemY + 2, 6);
                            } else if (ClipUtil.animFrame == 1) {
                                DrawUtil.drawStretched(menuGraphics, 214, DrawUtil.centerX, itemY + 2, barWidth, 3, true);
                                DrawUtil.drawImage(menuGraphics, 106, DrawUtil.centerX - barWidth / 2, itemY + 2, 10);
                                DrawUtil.drawImage(menuGraphics, 107, DrawUtil.centerX + barWidth / 2, itemY + 2, 6);
                            } else if (ClipUtil.animFrame == 2) {
                                DrawUtil.drawStretched(menuGraphics, 213, DrawUtil.centerX, itemY + 2, barWidth, 3, true);
                                DrawUtil.drawImage(menuGraphics, 103, DrawUtil.centerX - barWidth / 2, itemY + 2, 10);
                                DrawUtil.drawImage(menuGraphics, 104, DrawUtil.centerX + barWidth / 2, itemY + 2, 6);
                            } else if (ClipUtil.animFrame == 3) {
                                DrawUtil.drawStretched(menuGraphics, 212, DrawUtil.centerX, itemY + 2, barWidth, 3, true);
                                DrawUtil.drawImage(menuGraphics, 100, DrawUtil.centerX - barWidth / 2, itemY + 2, 10);
                                DrawUtil.drawImage(menuGraphics, 101, DrawUtil.centerX + barWidth / 2, itemY + 2, 6);
                            }
                            ClipUtil.animFrame = GameState.cycle(4, GameState.frameCounter / 3);
                        }
                    } else if (DrawUtil.isRotatedCw()) {
                        if (GameCanvas.selectedItem[GameCanvas.currentScreen] == index) {
                            if (ClipUtil.animFrame == 0) {
                                DrawUtil.drawStretched(menuGraphics, 215, DrawUtil.centerX, itemY + 2, barWidth, 3, true);
                                DrawUtil.drawImage(menuGraphics, 108, DrawUtil.centerX - barWidth / 2, itemY + 2, 10);
                                DrawUtil.drawImage(menuGraphics, 109, DrawUtil.centerX + barWidth / 2, itemY + 2, 6);
                            } else if (ClipUtil.animFrame == 1) {
                                DrawUtil.drawStretched(menuGraphics, 214, DrawUtil.centerX, itemY + 2, barWidth, 3, true);
                                DrawUtil.drawImage(menuGraphics, 106, DrawUtil.centerX - barWidth / 2, itemY + 2, 10);
                                DrawUtil.drawImage(menuGraphics, 107, DrawUtil.centerX + barWidth / 2, itemY + 2, 6);
                            } else if (ClipUtil.animFrame == 2) {
                                DrawUtil.drawStretched(menuGraphics, 213, DrawUtil.centerX, itemY + 2, barWidth, 3, true);
                                DrawUtil.drawImage(menuGraphics, 103, DrawUtil.centerX - barWidth / 2, itemY + 2, 10);
                                DrawUtil.drawImage(menuGraphics, 104, DrawUtil.centerX + barWidth / 2, itemY + 2, 6);
                            } else if (ClipUtil.animFrame == 3) {
                                DrawUtil.drawStretched(menuGraphics, 212, DrawUtil.centerX, itemY + 2, barWidth, 3, true);
                                DrawUtil.drawImage(menuGraphics, 100, DrawUtil.centerX - barWidth / 2, itemY + 2, 10);
                                DrawUtil.drawImage(menuGraphics, 101, DrawUtil.centerX + barWidth / 2, itemY + 2, 6);
                            }
                            ClipUtil.animFrame = GameState.cycle(4, GameState.frameCounter / 3);
                        }
                    } else if (GameCanvas.selectedItem[GameCanvas.currentScreen] == index) {
                        if (ClipUtil.animFrame == 0) {
                            DrawUtil.drawStretched(menuGraphics, 215, DrawUtil.centerX, itemY + 2, barWidth, 3, true);
                            DrawUtil.drawImage(menuGraphics, 108, DrawUtil.centerX - barWidth / 2, itemY + 2, 10);
                            DrawUtil.drawImage(menuGraphics, 109, DrawUtil.centerX + barWidth / 2, itemY + 2, 6);
                        } else if (ClipUtil.animFrame == 1) {
                            DrawUtil.drawStretched(menuGraphics, 214, DrawUtil.centerX, itemY + 2, barWidth, 3, true);
                            DrawUtil.drawImage(menuGraphics, 106, DrawUtil.centerX - barWidth / 2, itemY + 2, 10);
                            DrawUtil.drawImage(menuGraphics, 107, DrawUtil.centerX + barWidth / 2, itemY + 2, 6);
                        } else if (ClipUtil.animFrame == 2) {
                            DrawUtil.drawStretched(menuGraphics, 213, DrawUtil.centerX, itemY + 2, barWidth, 3, true);
                            DrawUtil.drawImage(menuGraphics, 103, DrawUtil.centerX - barWidth / 2, itemY + 2, 10);
                            DrawUtil.drawImage(menuGraphics, 104, DrawUtil.centerX + barWidth / 2, itemY + 2, 6);
                        } else if (ClipUtil.animFrame == 3) {
                            DrawUtil.drawStretched(menuGraphics, 212, DrawUtil.centerX, itemY + 2, barWidth, 3, true);
                            DrawUtil.drawImage(menuGraphics, 100, DrawUtil.centerX - barWidth / 2, itemY + 2, 10);
                            DrawUtil.drawImage(menuGraphics, 101, DrawUtil.centerX + barWidth / 2, itemY + 2, 6);
                        }
                        ClipUtil.animFrame = GameState.cycle(4, GameState.frameCounter / 3);
                    }
                    int textId = GameCanvas.getItemText(menuSet, index);
                    int textX = DrawUtil.screenWidth / 2;
                    int textY = itemY - Fonts.lineHeight(18) / 2;
                    GameCanvas.prepareItem(menuSet, index);
                    Images.drawText(menuGraphics, textId, textX, textY, 18, 2);
                    itemY += DrawUtil.imageHeight(201) + ClipUtil.itemSpacing;
                }
                DrawUtil.setClip(menuGraphics, 0, 0, DrawUtil.screenWidth, DrawUtil.screenHeight);
                if (DrawUtil.isPortrait()) {
                    DrawUtil.drawImage(screenGraphics, 290, DrawUtil.centerX, DrawUtil.screenHeight, 33);
                    int pivotX = DrawUtil.centerX + 2;
                    int pivotY = DrawUtil.screenHeight - 50;
                    int spriteX = RotatedGraphics.mapY(pivotX, pivotY, DrawUtil.rotation());
                    int spriteY = RotatedGraphics.mapX(pivotX, pivotY, DrawUtil.rotation());
                    int ticks = GameState.frameCounter;
                    Graphics spriteGraphics = screenGraphics;
                    short sprite = (short) ObjectRenderer.SPRITES.charAt(40);
                    int spriteWidth = ObjectRenderer.getDimension(40);
                    int spriteHeight = ObjectRenderer.getSpan(40);
                    int frame = ObjectRenderer.resolveFrame(40, ticks);
                    int frameOffset = frame * spriteWidth;
                    int left = spriteX - spriteWidth / 2;
                    int top = spriteY - spriteHeight / 2;
                    if (DrawUtil.isUnrotated()) {
                        spriteGraphics.setClip(left, top, spriteWidth, spriteHeight);
                        GameCanvas.drawSprite(spriteGraphics, sprite, left - frameOffset, top, 20);
                    } else if (DrawUtil.isRotatedCw()) {
                        spriteGraphics.setClip(spriteX - spriteHeight / 2, spriteY - spriteWidth / 2, spriteHeight, spriteWidth);
                        DrawUtil.drawRotated(spriteGraphics, sprite, spriteX - spriteHeight / 2, spriteY + spriteWidth / 2 + frameOffset, 20, false);
                    } else if (DrawUtil.isRotatedCcw()) {
                        spriteGraphics.setClip(spriteX - spriteHeight / 2, spriteY - spriteWidth / 2, spriteHeight, spriteWidth);
                        DrawUtil.drawRotated(spriteGraphics, sprite, spriteX + spriteHeight / 2, spriteY - spriteWidth / 2 - frameOffset, 20, false);
                    }
                    DrawUtil.setClip(screenGraphics, 0, 0, DrawUtil.screenWidth, DrawUtil.screenHeight);
                }
                drawBackButton(graphics);
                return true;
            }
            if (screenType == 9) {
                drawLevelInfo(graphics);
                Graphics screenGraphics = graphics;
                DrawUtil.setClip(graphics, 0, 0, DrawUtil.screenWidth, DrawUtil.screenHeight);
                Graphics gridGraphics = screenGraphics;
                int clipX = screenGraphics.getClipX();
                int clipY = gridGraphics.getClipY();
                int clipWidth = gridGraphics.getClipWidth();
                int clipHeight = gridGraphics.getClipHeight();
                DrawUtil.setClip(gridGraphics, GridLayout.left, GridLayout.top, GridLayout.width, GridLayout.height);
                Graphics cellGraphics = gridGraphics;
                short areaId = GameCanvas.currentScreen == 8 ? (short) 39 : (short) 50;
                int boxWidth = GridLayout.cellWidth + (GameCanvas.getSpriteWidth(49) << 1);
                int boxHeight = GridLayout.cellHeight;
                int x = GridLayout.startX;
                int y = GridLayout.startY;
                for (int row = GridLayout.scrollColumn; row < Math.min(GridLayout.visibleColumns + GridLayout.scrollColumn, GridLayout.columns); row++) {
                    for (int col = GridLayout.scrollRow; col < Math.min(GridLayout.visibleRows + GridLayout.scrollRow, GridLayout.rows); col++) {
                        if (GameCanvas.currentScreen == 8 || GameCanvas.currentScreen == 9 || GameCanvas.currentScreen == 10) {
                            if (row == GridLayout.cursorColumn && col == GridLayout.cursorRow) {
                                if (ClipUtil.animFrame == 0) {
                                    drawSelector(cellGraphics, x, y, GridLayout.cellWidth, 442, 52, 1);
                                } else if (ClipUtil.animFrame == 1) {
                                    drawSelector(cellGraphics, x, y, GridLayout.cellWidth, 441, 51, 586);
                                } else if (ClipUtil.animFrame == 2) {
                                    drawSelector(cellGraphics, x, y, GridLayout.cellWidth, 440, 50, 584);
                                } else if (ClipUtil.animFrame == 3) {
                                    drawSelector(cellGraphics, x, y, GridLayout.cellWidth, 439, 48, 582);
                                }
                                ClipUtil.animFrame = GameState.cycle(4, GameState.frameCounter / 5);
                                Cursor.focusedArea = areaId;
                            } else {
                                drawSelector(cellGraphics, x, y, GridLayout.cellWidth, 49, 5, 443);
                            }
                            // Register the cell's touch area if it has none yet.
                            if (EventSink.hitAreas[areaId] == -1) {
                                int areaX = (short) RotatedGraphics.toScreenX(x, y) - boxWidth / 2;
                                int areaY = (short) RotatedGraphics.toScreenY(x, y) - boxHeight / 2;
                                Tiles.registerArea(areaId, areaX, areaY, areaX + boxWidth, areaY + boxHeight);
                            }
                            areaId = (short) (areaId + 1);
                            Images.drawValue(cellGraphics, row * GridLayout.rows + (col + 1), x, y - Fonts.lineHeight(24) / 2 - 3, 24, 2, false);
                            if (row >= GameController.maxLevel / 5) {
                                DrawUtil.drawImage(cellGraphics, 495, x, y, 3);
                            }
                        }
                        x += GridLayout.cellWidth + 25;
                    }
                    x = GridLayout.startX;
                    y += GridLayout.cellHeight + 20;
                }
                Graphics arrowGraphics = gridGraphics;
                int offset = GridLayout.arrowOffset;
                if (GridLayout.canScrollUp) {
                    DrawUtil.drawImage(arrowGraphics, 388, GridLayout.centerX, GridLayout.centerY - GridLayout.height / 2 + offset, 17);
                }
                if (GridLayout.canScrollDown) {
                    DrawUtil.drawImage(arrowGraphics, 514, GridLayout.centerX, GridLayout.centerY + GridLayout.height / 2 - offset, 33);
                }
                if (GridLayout.canScrollLeft) {
                    DrawUtil.drawImage(arrowGraphics, 216, GridLayout.centerX - GridLayout.width / 2 + offset, GridLayout.centerY, 6);
                }
                if (GridLayout.canScrollRight) {
                    DrawUtil.drawImage(arrowGraphics, 217, GridLayout.centerX + GridLayout.width / 2 - offset, GridLayout.centerY, 10);
                }
                if (GridLayout.frame % 2 == 0 && ((GridLayout.arrowOffset += GridLayout.arrowStep) >= 4 || GridLayout.arrowOffset <= 0)) {
                    GridLayout.arrowStep = -GridLayout.arrowStep;
                }
                GridLayout.frame++;
                DrawUtil.setClip(gridGraphics, clipX, clipY, clipWidth, clipHeight);
                int group = MenuRenderer.computeSkip(GridLayout.cursorIndex);
                DrawUtil.imageHeight(188);
                Images.drawText(screenGraphics, GameController.lookupCode(group), DrawUtil.centerX, DrawUtil.screenHeight - (DrawUtil.screenHeight - ClipUtil.panelHeight) / 2 + DrawUtil.imageHeight(188) / 2, 0, 2);
                return true;
            }
            if (screenType == 4) {
                graphics.setClip(0, 0, GameCanvas.fixedWidth, GameCanvas.fixedHeight);
                MenuRenderer.drawPanel(graphics, GameCanvas.currentScreen);
                return true;
            }
        }
        return false;
    }

    static void drawLabels(Graphics graphics) {
        if (GameRenderer2.redrawNeeded && !Loader.loading) {
            graphics.setClip(ClipUtil.labelClipX, ClipUtil.labelClipY, ClipUtil.labelClipWidth, ClipUtil.labelClipHeight);
            for (int slot = 0; slot < 2; slot++) {
                int labelId;
                if ((labelId = Labels.activeLabels[slot]) != -1) {
                    char sprite = "\u012d\u012e\u012f\u0130".charAt(labelId);
                    int labelY = DrawUtil.screenHeight - GameCanvas.getSpriteHeight(sprite) / 2;
                    int labelX = 0;
                    if (((DrawUtil.orientation & 1) != 0 && "\u0001\u0001\u0001\u0001".charAt(labelId) == 0) || (((DrawUtil.orientation & 2) != 0 && "\u0001\u0001\u0001\u0001".charAt(labelId) == 0) || ((DrawUtil.orientation & 4) != 0 && "\u0000\u0000\u0000\u0000".charAt(labelId) == 0))) {
                        if ((DrawUtil.orientation & 1) != 0) {
                            labelX = GameCanvas.getSpriteWidth(sprite) / 2;
                        } else if ((DrawUtil.orientation & 2) != 0) {
                            labelX = GameCanvas.getSpriteWidth(sprite) / 2;
                            labelY = GameCanvas.getSpriteHeight(sprite) / 2;
                        } else if ((DrawUtil.orientation & 4) != 0) {
                            labelX = DrawUtil.screenWidth - GameCanvas.getSpriteWidth(sprite) / 2;
                        }
                    } else if (((DrawUtil.orientation & 1) != 0 && "\u0001\u0001\u0001\u0001".charAt(labelId) == 1) || (((DrawUtil.orientation & 2) != 0 && "\u0001\u0001\u0001\u0001".charAt(labelId) == 1) || ((DrawUtil.orientation & 4) != 0 && "\u0000\u0000\u0000\u0000".charAt(labelId) == 1))) {
                        if ((DrawUtil.orientation & 1) != 0) {
                            labelX = DrawUtil.screenWidth - GameCanvas.getSpriteWidth(sprite) / 2;
                        } else if ((DrawUtil.orientation & 2) != 0) {
                            labelX = GameCanvas.getSpriteWidth(sprite) / 2;
                        } else if ((DrawUtil.orientation & 4) != 0) {
                            labelX = DrawUtil.screenWidth - GameCanvas.getSpriteWidth(sprite) / 2;
                            GameCanvas.getSpriteHeight(sprite);
                            labelY = DrawUtil.screenHeight - GameCanvas.getSpriteWidth(sprite) / 2;
                        }
                    }
                    if (Labels.visible) {
                        DrawUtil.drawImage(graphics, "\u012d\u012e\u012f\u0130".charAt(labelId), labelX, labelY, 3);
                    }
                }
            }
        }
    }

    private static void drawDialog(Graphics graphics) {
        DrawUtil.setClip(graphics, 0, 0, DrawUtil.screenWidth, DrawUtil.screenHeight);
        graphics.setColor(0);
        DrawUtil.fillRect(graphics, 0, 0, DrawUtil.screenWidth, DrawUtil.screenHeight);
        int bottom = DrawUtil.screenHeight;
        if (!DrawUtil.isPortrait()) {
            bottom += 25;
        }
        DrawUtil.drawStretched(graphics, 129, 0, bottom, DrawUtil.screenWidth, 36, true);
        if (DrawUtil.isPortrait()) {
            DrawUtil.drawStretched(graphics, 359, 0, 0, DrawUtil.screenWidth, 20, true);
        } else {
            DrawUtil.drawStretched(graphics, 359, 0, -55, DrawUtil.screenWidth, 20, true);
        }
        if (DrawUtil.isPortrait()) {
            DrawUtil.drawImage(graphics, 347, -13, bottom - DrawUtil.imageHeight(129), 36);
            DrawUtil.drawImage(graphics, 44, DrawUtil.screenWidth + 34, bottom - DrawUtil.imageHeight(129), 40);
        } else {
            DrawUtil.isRotatedCw();
            DrawUtil.drawImage(graphics, 347, 0, bottom - DrawUtil.imageHeight(129), 36);
            DrawUtil.drawImage(graphics, 44, DrawUtil.screenWidth, bottom - DrawUtil.imageHeight(129), 40);
        }
        if (DrawUtil.isPortrait()) {
            DrawUtil.drawImage(graphics, 264, "\u0000\u0000\u0000\u0000".charAt(0), "\u0000\u0000\u0000\u0000".charAt(1), 20);
            DrawUtil.drawImage(graphics, 265, "\u0000\u0000\u0000\u0000".charAt(2), "\u0000\u0000\u0000\u0000".charAt(3), 20);
        } else {
            DrawUtil.drawImage(graphics, 264, "\u0000\u0000\u0000\u0000".charAt(0), "\u0000\u0000\u0000\u0000".charAt(1), 20);
            DrawUtil.drawImage(graphics, 265, "\u0000\u0000\u0000\u0000".charAt(2), "\u0000\u0000\u0000\u0000".charAt(3), 20);
        }
        Graphics dialogGraphics = graphics;
        int left = (DrawUtil.screenWidth - ClipUtil.dialogWidth) / 2;
        int top = (DrawUtil.screenHeight - ClipUtil.dialogHeight) / 2;
        DrawUtil.fillPanel(dialogGraphics, left + 15, top + 10, ClipUtil.dialogWidth - 25, ClipUtil.dialogHeight - 25);
        DrawUtil.drawScaled(dialogGraphics, 62, left, top, ClipUtil.dialogWidth, ClipUtil.dialogHeight, 20);
        DrawUtil.drawStretched(dialogGraphics, 70, left, top, ClipUtil.dialogHeight, 20, false);
        DrawUtil.setClip(dialogGraphics, 0, 0, DrawUtil.screenWidth, DrawUtil.screenHeight);
        DrawUtil.drawImage(dialogGraphics, 323, left, top, 20);
        int topX = left + DrawUtil.imageWidth(323);
        DrawUtil.setClip(dialogGraphics, topX, top, ClipUtil.dialogWidth - DrawUtil.imageWidth(323) - DrawUtil.imageWidth(324), DrawUtil.imageHeight(187));
        DrawUtil.drawStretched(dialogGraphics, 187, topX, top, ClipUtil.dialogWidth - DrawUtil.imageWidth(323) - DrawUtil.imageWidth(324), 20, true);
        DrawUtil.setClip(dialogGraphics, 0, 0, DrawUtil.screenWidth, DrawUtil.screenHeight);
        DrawUtil.drawImage(dialogGraphics, 324, topX + (ClipUtil.dialogWidth - DrawUtil.imageWidth(323) - DrawUtil.imageWidth(324)), top, 20);
        int sideX = (DrawUtil.screenWidth - ClipUtil.dialogWidth) / 2;
        int sideY = top + DrawUtil.imageHeight(323);
        DrawUtil.drawStretched(dialogGraphics, 26, sideX, sideY, ClipUtil.dialogHeight - DrawUtil.imageHeight(323) - DrawUtil.imageHeight(325), 20, false);
        if (!DrawUtil.isUnrotated()) {
            DrawUtil.isRotatedCw();
        }
        DrawUtil.drawStretched(dialogGraphics, 27, DrawUtil.screenWidth - sideX, sideY, ClipUtil.dialogHeight - DrawUtil.imageHeight(323) - DrawUtil.imageHeight(325), 24, false);
        int bottomY = sideY + (ClipUtil.dialogHeight - DrawUtil.imageHeight(323) - DrawUtil.imageHeight(325));
        DrawUtil.drawImage(dialogGraphics, 325, sideX, bottomY, 20);
        int bottomX = sideX + DrawUtil.imageWidth(325);
        DrawUtil.setClip(dialogGraphics, bottomX, bottomY, ClipUtil.dialogWidth - DrawUtil.imageWidth(323) - DrawUtil.imageWidth(324), DrawUtil.imageHeight(187));
        DrawUtil.drawStretched(dialogGraphics, 188, bottomX, bottomY, ClipUtil.dialogWidth - DrawUtil.imageWidth(325) - DrawUtil.imageWidth(326), 20, true);
        DrawUtil.setClip(dialogGraphics, 0, 0, DrawUtil.screenWidth, DrawUtil.screenHeight);
        DrawUtil.drawImage(dialogGraphics, 326, bottomX + (ClipUtil.dialogWidth - DrawUtil.imageWidth(325) - DrawUtil.imageWidth(326)), bottomY, 20);
        drawBackButton(graphics);
        DrawUtil.drawImage(graphics, 529, DrawUtil.screenWidth, DrawUtil.screenHeight, 40);
    }

    private static void drawBackButton(Graphics graphics) {
        if (DrawUtil.isPortrait()) {
            DrawUtil.drawImage(graphics, 55, -30, DrawUtil.screenHeight, 36);
        } else {
            DrawUtil.drawImage(graphics, 55, 0, DrawUtil.screenHeight + 10, 36);
        }
    }

    private static void drawLevelInfo(Graphics graphics) {
        DrawUtil.setClip(graphics, 0, 0, DrawUtil.screenWidth, DrawUtil.screenHeight);
        DrawUtil.fillGradient(graphics, 0, 0, DrawUtil.screenWidth, DrawUtil.screenHeight / 4, 137, 28, 176, 217, 80, 109, true);
        DrawUtil.fillGradient(graphics, 0, DrawUtil.screenHeight / 4, DrawUtil.screenWidth, DrawUtil.screenHeight / 4, 217, 80, 109, 252, 135, 60, true);
        DrawUtil.drawImage(graphics, 488, 0, 0, 20);
        DrawUtil.drawImage(graphics, 351, DrawUtil.screenWidth, 0, 24);
        int titleWidth = Fonts.textWidth(Images.texts[33], 18);
        int y = (DrawUtil.screenHeight - ClipUtil.panelHeight) / 4 - DrawUtil.imageHeight(187) / 4;
        DrawUtil.drawStretched(graphics, 201, DrawUtil.centerX, y, titleWidth, 3, true);
        DrawUtil.drawImage(graphics, 314, DrawUtil.centerX - titleWidth / 2, y, 10);
        DrawUtil.drawImage(graphics, 94, DrawUtil.centerX + titleWidth / 2, y, 6);
        Images.drawText(graphics, 33, DrawUtil.centerX, y - Fonts.lineHeight(18) / 2, 18, 2);
        DrawUtil.fillPanel(graphics, 0, (DrawUtil.screenHeight - ClipUtil.panelHeight) / 2, DrawUtil.screenWidth, ClipUtil.panelHeight);
        GameCanvas.drawSprite(graphics, LevelLoader2.background, 0, 0, 20);
        DrawUtil.drawOverlay(graphics, OverlayRenderer.alphaImages[3], 0, 0, DrawUtil.screenWidth, DrawUtil.screenHeight);
        DrawUtil.setClip(graphics, 0, 0, DrawUtil.screenWidth, DrawUtil.screenHeight);
        int lineHeight = Fonts.lineHeight(24);
        int group = MenuRenderer.computeSkip(GridLayout.cursorIndex);
        if (Levels.entries[group][0][0] > 0) {
            DrawUtil.isPortrait();
            y = 50;
            Images.drawText(graphics, 41, DrawUtil.screenWidth / 4, y, 24, 2);
            Images.drawText(graphics, 42, (DrawUtil.screenWidth / 4) * 3, y, 24, 2);
        }
        for (int row = 0; row < 3; row++) {
            if (Levels.entries[group][row][0] > 0) {
                y += lineHeight;
                Images.drawValue(graphics, Levels.entries[group][row][0], DrawUtil.screenWidth / 4, y, 0, 2, true);
                Images.drawValue(graphics, Levels.entries[group][row][1], (DrawUtil.screenWidth / 4) * 3, y, 0, 2, true);
            }
        }
        DrawUtil.setClip(graphics, 0, DrawUtil.screenHeight - (DrawUtil.screenHeight - ClipUtil.panelHeight) / 2 - 3 * DrawUtil.imageHeight(188) / 4 - DrawUtil.imageHeight(188), DrawUtil.screenWidth, DrawUtil.screenHeight);
        DrawUtil.drawStretched(graphics, 97, 0, DrawUtil.screenHeight, DrawUtil.screenWidth, 36, true);
        DrawUtil.setClip(graphics, 0, 0, DrawUtil.screenWidth, DrawUtil.screenHeight);
        DrawUtil.drawStretched(graphics, 187, 0, (DrawUtil.screenHeight - ClipUtil.panelHeight) / 2 - DrawUtil.imageHeight(187) / 2, DrawUtil.screenWidth, 20, true);
        DrawUtil.drawStretched(graphics, 188, 0, DrawUtil.screenHeight - (DrawUtil.screenHeight - ClipUtil.panelHeight) / 2 - 3 * DrawUtil.imageHeight(188) / 4, DrawUtil.screenWidth, 20, true);
        if (DrawUtil.screenWidth < DrawUtil.screenHeight) {
            DrawUtil.drawImage(graphics, 157, -35, DrawUtil.screenHeight, 36);
        } else {
            DrawUtil.drawImage(graphics, 157, 0, DrawUtil.screenHeight, 36);
        }
        DrawUtil.setClip(graphics, 0, 0, DrawUtil.screenWidth, DrawUtil.screenHeight);
        DrawUtil.drawImage(graphics, 529, DrawUtil.screenWidth, DrawUtil.screenHeight, 40);
    }

    static void drawSelector(Graphics graphics, int x, int y, int width, int leftArrow, int bg, int rightArrow) {
        if (!DrawUtil.isUnrotated()) {
            DrawUtil.isRotatedCcw();
        }
        DrawUtil.drawStretched(graphics, bg, x, y, width, 3, true);
        DrawUtil.drawImage(graphics, leftArrow, x - width / 2, y, 10);
        DrawUtil.drawImage(graphics, rightArrow, x + width / 2, y, 6);
    }

    static void drawCounter(Graphics graphics, int x, int y, int textId, int font) {
        DrawUtil.setClip(graphics, 0, 0, DrawUtil.screenWidth, DrawUtil.screenHeight);
        int width;
        if ((width = Fonts.textWidth(Images.texts[textId], font) - 5) % 2 != 0) {
            width++;
        }
        int halfWidth = width / 2;
        if (DrawUtil.isUnrotated()) {
            if (ClipUtil.animFrame == 0) {
                DrawUtil.drawStretched(graphics, 568, x, y + 1, width, 3, true);
                DrawUtil.drawImage(graphics, 335, x - halfWidth, y + 1, 10);
                DrawUtil.drawImage(graphics, 336, x + halfWidth, y + 1, 6);
            } else if (ClipUtil.animFrame == 1) {
                DrawUtil.drawStretched(graphics, 564, x, y + 1, width, 3, true);
                DrawUtil.drawImage(graphics, 332, x - halfWidth, y + 1, 10);
                DrawUtil.drawImage(graphics, 333, x + halfWidth, y + 1, 6);
            } else if (ClipUtil.animFrame == 2) {
                DrawUtil.drawStretched(graphics, 561, x, y + 1, width, 3, true);
                DrawUtil.drawImage(graphics, 330, x - halfWidth, y + 1, 10);
                DrawUtil.drawImage(graphics, 331, x + halfWidth, y + 1, 6);
            } else if (ClipUtil.animFrame == 3) {
                DrawUtil.drawStretched(graphics, 560, x, y + 1, width, 3, true);
                DrawUtil.drawImage(graphics, 327, x - halfWidth, y + 1, 10);
                DrawUtil.drawImage(graphics, 328, x + halfWidth, y + 1, 6);
            }
        } else if (DrawUtil.isRotatedCw()) {
            if (ClipUtil.animFrame == 0) {
                DrawUtil.drawStretched(graphics, 568, x, y + 1, width, 3, true);
                DrawUtil.drawImage(graphics, 335, x - halfWidth, y + 1, 10);
                DrawUtil.drawImage(graphics, 336, x + halfWidth, y + 1, 6);
            } else if (ClipUtil.animFrame == 1) {
                DrawUtil.drawStretched(graphics, 564, x, y + 1, width, 3, true);
                DrawUtil.drawImage(graphics, 332, x - halfWidth, y + 1, 10);
                DrawUtil.drawImage(graphics, 333, x + halfWidth, y + 1, 6);
            } else if (ClipUtil.animFrame == 2) {
                DrawUtil.drawStretched(graphics, 561, x, y + 1, width, 3, true);
                DrawUtil.drawImage(graphics, 330, x - halfWidth, y + 1, 10);
                DrawUtil.drawImage(graphics, 331, x + halfWidth, y + 1, 6);
            } else if (ClipUtil.animFrame == 3) {
                DrawUtil.drawStretched(graphics, 560, x, y + 1, width, 3, true);
                DrawUtil.drawImage(graphics, 327, x - halfWidth, y + 1, 10);
                DrawUtil.drawImage(graphics, 328, x + halfWidth, y + 1, 6);
            }
        } else {
            if (ClipUtil.animFrame == 0) {
                DrawUtil.drawStretched(graphics, 568, x, y + 1, width, 3, true);
                DrawUtil.drawImage(graphics, 335, x - halfWidth, y + 1, 10);
                DrawUtil.drawImage(graphics, 336, x + halfWidth, y + 1, 6);
            } else if (ClipUtil.animFrame == 1) {
                DrawUtil.drawStretched(graphics, 564, x, y + 1, width, 3, true);
                DrawUtil.drawImage(graphics, 332, x - halfWidth, y + 1, 10);
                DrawUtil.drawImage(graphics, 333, x + halfWidth, y + 1, 6);
            } else if (ClipUtil.animFrame == 2) {
                DrawUtil.drawStretched(graphics, 561, x, y + 1, width, 3, true);
                DrawUtil.drawImage(graphics, 330, x - halfWidth, y + 1, 10);
                DrawUtil.drawImage(graphics, 331, x + halfWidth, y + 1, 6);
            } else if (ClipUtil.animFrame == 3) {
                DrawUtil.drawStretched(graphics, 560, x, y + 1, width, 3, true);
                DrawUtil.drawImage(graphics, 327, x - halfWidth, y + 1, 10);
                DrawUtil.drawImage(graphics, 328, x + halfWidth, y + 1, 6);
            }
        }
        ClipUtil.animFrame = GameState.cycle(4, GameState.frameCounter / 5);
    }

    static boolean drawSlider(Graphics graphics, int x, int y, int length) {
        DrawUtil.setClip(graphics, 0, 0, DrawUtil.screenWidth, DrawUtil.screenHeight);
        int capHeight = GameCanvas.getSpriteHeight(271);
        int thumbCapHeight = GameCanvas.getSpriteHeight(368);
        int track;
        int thumb = Images.thumbLength(track = length - (capHeight << 1));
        int centerX = x + GameCanvas.getSpriteWidth(321) / 2;
        DrawUtil.drawImage(graphics, 271, centerX, y, 17);
        DrawUtil.drawStretched(graphics, 321, centerX, y + capHeight, track, 17, false);
        DrawUtil.drawImage(graphics, 272, centerX, y + length - capHeight, 17);
        int trackTop;
        int thumbTop = (trackTop = y + capHeight) + Images.thumbOffset(track);
        DrawUtil.drawImage(graphics, 368, centerX, thumbTop - 1, 17);
        int thumbBody = thumbTop + thumbCapHeight;
        DrawUtil.drawStretched(graphics, 151, centerX, thumbBody - 1, thumb - (thumbCapHeight << 1) + 2, 17, false);
        DrawUtil.drawImage(graphics, 86, centerX, thumbBody + (thumb - (thumbCapHeight << 1)) + 1, 17);
        return true;
    }

}
