public class MenuRenderer implements DrawOps, LayoutTables, KeyActionSource {

   // valori salvati dalla schermata di selezione
   static int[] savedCursor = new int[2];
   
   static int menuState;
   static int scrollOffset;
   static int gridPanelHeight;
   static int pendingCommand;
   static int panelWidth;
   static int panelHeight;
   static int itemSpacing;
   static int totalListHeight;
   static int clipX;
   static int clipY;
   static int clipWidth;
   static int clipHeight;

   static boolean handleInput(int key, int action, boolean press) {
      return false;
   }

   static boolean setUpScreen(int screen, boolean press) {
      int screenType = GameCanvas.getScreenType(screen);
      GameCanvas.activeResource = GameCanvas.getResource(313);
      if (screenType == 7) {
         layoutItems(screen);
         return true;
      } else if (screenType == 9) {
         setUpGrid(screen);
         return true;
      } else if (screenType == 4) {
         setUpInfoScreen();
         return true;
      } else if (screen != 43 && screen != 41) {
         if (screen == 42) {
            appendFixedLabel(screen);
            return true;
         }
         // schermata 12: il livello scelto nella griglia è bloccato
         if (screen == 12) {
            buildStatusText(screen);
            return true;
         }
         return false;
      } else {
         appendLabel(screen);
         return true;
      }
   }
   
   static void buildInfoText(int screen) {
      GameCanvas.textBuffer.setLength(0);
      GameCanvas.textBuffer.append('@');
      GameCanvas.textBuffer.append('|');
      int valueCount = 0;
      int remaining;
      if (screen == 37) {
         GameCanvas.textBuffer.append(GameCanvas.strings["\u00b6\u00b7\u00b8\u00b9\u00ba\u00bb\u00bc\u00bd\u00be\u00bf\u00c0\u00c1\u00c2\u00c3\u00c4\u00c5\u00c6\u00c7\u00c8\u00c9\u00ca\u00cb\u00cc\u00cd\u00ce\u00cf\u00d0\u00d1\u00d2\u00d3\u00d4\u00d5\u00d6\u00d7\u00d8\u00d9\u00da\u00db\u00dc\u00dd\u00de\u00df\u00e0\u00e1\u00e2\u00e3\u00e4\u00e5\u00e6\u00e7\u00e8\u00e9\u00ea\u00eb\u00ec\u00ed\u00ee\u00ef\u00f0\u00f1\u00f2\u00f3\u00f4\u00f5\u00f6\u00f8\u00f8\u00f9!!!!!!!!!!!!"
         	.charAt(GameCanvas.getEntryIndex(GameCanvas.entryCount))]);
         GameCanvas.textBuffer.append('|');
         GameCanvas.textBuffer.append('|');
         GameCanvas.textBuffer.append(GameCanvas.strings[95]);
         appendTime("\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000"
         		 .charAt(GameCanvas.getEntryIndex(GameCanvas.entryCount)), GameCanvas.textBuffer);
         GameCanvas.textBuffer.append('|');
         GameCanvas.textBuffer.append(GameCanvas.strings[96]);
         appendTime(GameCanvas.elapsedFrames / 24, GameCanvas.textBuffer);
         GameCanvas.textBuffer.append('|');
         GameCanvas.textBuffer.append(GameCanvas.strings[97]);

         GameCanvas.infoValues[valueCount] = GameCanvas.getLabel97Value();
         ++valueCount;
         GameCanvas.textBuffer.append("%");
         GameCanvas.textBuffer.append('|');
         GameCanvas.textBuffer.append(GameCanvas.strings[98]);

         GameCanvas.infoValues[valueCount] = GameCanvas.getLabel98Value();
         ++valueCount;
         GameCanvas.textBuffer.append("%");
         GameCanvas.textBuffer.append(GameCanvas.strings[99]);

         GameCanvas.infoValues[valueCount] = GameCanvas.label99Value;
         ++valueCount;
         GameCanvas.textBuffer.append("%");
         GameCanvas.textBuffer.append(GameCanvas.strings[100]);

         GameCanvas.infoValues[valueCount] = GameCanvas.getSummaryValue();
         ++valueCount;
         GameCanvas.textBuffer.append("%");
      } else if (screen == 39) {
         GameCanvas.textBuffer.append(GameCanvas.strings[94]);
         remaining = 1;

         for(int entry = 0; entry < GameCanvas.entryCount; ++entry) {
            if (!GameCanvas.isEntrySet(entry)) {
               ++remaining;
            }
         }

         GameCanvas.infoValues[valueCount] = remaining;
         ++valueCount;
         GameCanvas.textBuffer.append("%");
         GameCanvas.textBuffer.append(GameCanvas.strings["\u00b6\u00b7\u00b8\u00b9\u00ba\u00bb\u00bc\u00bd\u00be\u00bf\u00c0\u00c1\u00c2\u00c3\u00c4\u00c5\u00c6\u00c7\u00c8\u00c9\u00ca\u00cb\u00cc\u00cd\u00ce\u00cf\u00d0\u00d1\u00d2\u00d3\u00d4\u00d5\u00d6\u00d7\u00d8\u00d9\u00da\u00db\u00dc\u00dd\u00de\u00df\u00e0\u00e1\u00e2\u00e3\u00e4\u00e5\u00e6\u00e7\u00e8\u00e9\u00ea\u00eb\u00ec\u00ed\u00ee\u00ef\u00f0\u00f1\u00f2\u00f3\u00f4\u00f5\u00f6\u00f8\u00f8\u00f9!!!!!!!!!!!!"
         		 .charAt(GameCanvas.getEntryIndex(GameCanvas.entryCount))]);
         GameCanvas.textBuffer.append('|');
         GameCanvas.textBuffer.append('|');
         GameCanvas.textBuffer.append(GameCanvas.strings[102]);

         GameCanvas.infoValues[valueCount] = GameCanvas.progressIndex + 1;
         ++valueCount;
         GameCanvas.textBuffer.append("%");
         GameCanvas.textBuffer.append(GameCanvas.strings[103]);

         GameCanvas.infoValues[valueCount] = GameCanvas.getSummaryValue();
         ++valueCount;
         GameCanvas.textBuffer.append("%");
      } else if (screen == 40) {
         GameCanvas.textBuffer.append(GameCanvas.strings[104]);

         GameCanvas.infoValues[valueCount] = GameCanvas.label104Value;
         ++valueCount;
         GameCanvas.textBuffer.append("%");
         GameCanvas.textBuffer.append(GameCanvas.strings[105]);

         GameCanvas.infoValues[valueCount] = GameCanvas.label105Value;
         ++valueCount;
         GameCanvas.textBuffer.append("%");
         GameCanvas.textBuffer.append(GameCanvas.strings[106]);

         GameCanvas.infoValues[valueCount] = GameCanvas.label106Value;
         ++valueCount;
         GameCanvas.textBuffer.append("%");
         GameCanvas.textBuffer.append('|');
         GameCanvas.textBuffer.append(GameCanvas.strings[107]);

         GameCanvas.infoValues[valueCount] = GameCanvas.label107Value;
         ++valueCount;
         GameCanvas.textBuffer.append("%");
         GameCanvas.textBuffer.append(GameCanvas.strings[108]);

         GameCanvas.infoValues[valueCount] = GameCanvas.label108Value;
         ++valueCount;
         GameCanvas.textBuffer.append("%");
         GameCanvas.textBuffer.append(GameCanvas.strings[109]);

         GameCanvas.infoValues[valueCount] = GameCanvas.label109Value;
         ++valueCount;
         GameCanvas.textBuffer.append("%");
         GameCanvas.textBuffer.append(GameCanvas.strings[110]);

         GameCanvas.infoValues[valueCount] = GameCanvas.label110Value;
         ++valueCount;
         GameCanvas.textBuffer.append("%");
         GameCanvas.textBuffer.append(GameCanvas.strings[111]);

         GameCanvas.infoValues[valueCount] = GameCanvas.label111Value;
         ++valueCount;
         GameCanvas.textBuffer.append("%");
         GameCanvas.textBuffer.append('|');
         GameCanvas.textBuffer.append(GameCanvas.strings[112]);

         GameCanvas.infoValues[valueCount] = GameCanvas.label112Value;
         ++valueCount;
         GameCanvas.textBuffer.append("%");
         GameCanvas.textBuffer.append(GameCanvas.strings[113]);

         GameCanvas.infoValues[valueCount] = GameCanvas.label113Value;
         ++valueCount;
         GameCanvas.textBuffer.append("%");
         GameCanvas.textBuffer.append(GameCanvas.strings[114]);

         GameCanvas.infoValues[valueCount] = GameCanvas.label114Value;
         ++valueCount;
         GameCanvas.textBuffer.append("%");
         GameCanvas.textBuffer.append(GameCanvas.strings[115]);

         GameCanvas.infoValues[valueCount] = GameCanvas.label115Value;
         ++valueCount;
         GameCanvas.textBuffer.append("%");
         GameCanvas.textBuffer.append('|');
         GameCanvas.textBuffer.append(GameCanvas.strings[116]);

         GameCanvas.infoValues[valueCount] = GameCanvas.label116Value;
         ++valueCount;
         GameCanvas.textBuffer.append("%");
         GameCanvas.textBuffer.append(GameCanvas.strings[117]);
         appendTime(GameCanvas.playTimeSeconds, GameCanvas.textBuffer);
         GameCanvas.textBuffer.append('|');
      }

      GameCanvas.showInfoBox(GameCanvas.textBuffer, valueCount, true);
   }
   
   // scrive il tempo (in secondi) nel formato [h:]mm:ss
   static void appendTime(int seconds, StringBuffer buffer) {
      int minutes = seconds / 60;
      int hours = minutes / 60;
      buffer.append(' ');
      if (hours > 0) {
         buffer.append(hours);
         buffer.append(':');
      }

      if (minutes % 60 < 10) {
         buffer.append(0);
      }

      buffer.append(minutes % 60);
      buffer.append(':');
      if (seconds % 60 < 10) {
         buffer.append(0);
      }

      buffer.append(seconds % 60);
   }

   static boolean handleSoftKey(final int screen) {
      GameCanvas.beginTransition(true);
      
      if (screen == 8 || screen == 9) {
         GameCanvas.closeSelectionScreen();
      }

      if (GameCanvas.gameState != -1 && GameCanvas.currentScreen != 24) {
         GameCanvas.restoreGameScreen();
      }

      GameCanvas.clearMenu();
      GameCanvas.setMenuActive(false);
      GameCanvas.refreshDisplay();
      return false;
   }
   
   static void onSelectAction(int slot) {
      GameCanvas.prepareSelection();
      GameCanvas.enterGame(0, false, false);
      if (GameCanvas.gameState == -1) {
         GameCanvas.changeState(3);
      } else if (GameCanvas.gameState == 4) {
         GameCanvas.triggerEvent(1);
         GameCanvas.startStage(0, false, slot * 10 + slot);
      }

   }
   
   static void onConfirm() {
      if (GameCanvas.gameState == -1) {
         GameCanvas.changeState(3);
      } else if (GameCanvas.gameState == 4) {
         GameCanvas.triggerEvent(1);
         GameCanvas.startStage(0, true, -1);
      }

   }
   
   static void onAltSelect() {
      if (GameCanvas.gameState == -1) {
         GameCanvas.changeState(3);
      } else if (GameCanvas.gameState == 4) {
         GameCanvas.triggerEvent(1);
         GameCanvas.startStage(1, false, computeSkip(GameCanvas.selectedIndex));
      }

   }
   
   static boolean handleNavKeys(int[] keys) {
      if (GameCanvas.currentScreen != 8 && GameCanvas.currentScreen != 9 && GameCanvas.currentScreen != 10) {
         return false;
      } else {
         if (GameCanvas.isKeyPressed(keys[0])) {
            GameCanvas.moveSelection(0, false, false);
            GameCanvas.awaitingInput = false;
         } else if (GameCanvas.isKeyPressed(keys[1])) {
            GameCanvas.moveSelection(1, false, false);
            GameCanvas.awaitingInput = false;
         } else if (GameCanvas.isKeyPressed(keys[2])) {
            GameCanvas.moveSelection(2, false, false);
            GameCanvas.awaitingInput = false;
         } else if (GameCanvas.isKeyPressed(keys[3])) {
            GameCanvas.moveSelection(3, false, false);
            GameCanvas.awaitingInput = false;
         } else if (GameCanvas.isKeyPressed(keys[4])) {
            boolean canSkip = GameCanvas.optionEnabled[1] && GameCanvas.cursorRow < GameCanvas.progressCount / 5;
            if (canSkip) {
            	onAltSelect();
            } else {
               GameCanvas.showScreen(12);
            }
         }

         savedCursor[0] = GameCanvas.cursorRow;
         savedCursor[1] = GameCanvas.cursorColumn;
         return true;
      }
   }
   
   static boolean handleMenuKey(int key) {
      if (GameCanvas.currentScreen != -1) {
         int screenParam = GameCanvas.screenParams[GameCanvas.currentScreen];
      }

	  if (key == 50) {
		 GameCanvas.continueGame(0, false);
		 
		 if (GameCanvas.slotFlags[0]) {
		    onConfirm();
		 } else {
		    onSelectAction(0);
		 }
      	
	  } else {
		 if (key == 54) {
            GameCanvas.startStage(1, false, GameCanvas.entryCount);
            return true;
         }
		 
		 if (key == 51) {
			if (GameCanvas.optionEnabled[1]) {
				GameCanvas.continueGame(1, false);
				GameCanvas.showScreen(8);
			} else {
				GameCanvas.showScreen(11);
			}
			
            return true;
         }
		 
		 if (key == 69) {
            GameCanvas.confirmRequested = true;
            GameCanvas.openConfirm();
            return true;
         }
		 
		 if (key == 71) {
            GameCanvas.exitRequested = true;
            GameCanvas.openExitPrompt();
            return true;
         }
		 
		 if (key == 63) {
            GameCanvas.toggleFirstOption();
            GameCanvas.refreshMenu();
            return true;
         }

		 if (key == 65) {
            GameCanvas.toggleSecondOption();
            GameCanvas.refreshMenu();
            return true;
         }

	  }
      
      return false;
   }
   
   static void validateRange(int index, int oldValue, int newValue, int extra) {
      // solleva un'eccezione se l'indice è fuori dalla tabella
      ""
              .charAt(index);
      if (oldValue != newValue) {
         GameCanvas.triggerEvent(9);
      }
      menuState = 3;
   }   
   
   static int getEntryCode(int screen, int index, int fallback) {	       
      if (screen != 8 && screen != 9) {
         return fallback;
      } else {

    	  if (GameCanvas.progressCount < index) {
    		  return 35; 
    	  }
         return "\u00b6\u00b7\u00b8\u00b9\u00ba\u00bb\u00bc\u00bd\u00be\u00bf\u00c0\u00c1\u00c2\u00c3\u00c4\u00c5\u00c6\u00c7\u00c8\u00c9\u00ca\u00cb\u00cc\u00cd\u00ce\u00cf\u00d0\u00d1\u00d2\u00d3\u00d4\u00d5\u00d6\u00d7\u00d8\u00d9\u00da\u00db\u00dc\u00dd\u00de\u00df\u00e0\u00e1\u00e2\u00e3\u00e4\u00e5\u00e6\u00e7\u00e8\u00e9\u00ea\u00eb\u00ec\u00ed\u00ee\u00ef\u00f0\u00f1\u00f2\u00f3\u00f4\u00f5\u00f6\u00f8\u00f8\u00f9!!!!!!!!!!!!"
         		 .charAt(index);
      }
   }
   
   static void showResultMessage(int result) {     
	   
      if (result == 0) {
         GameCanvas.showScreen(16);
      } else if (result == 1) {
         GameCanvas.showScreen(17);
      }

      GameCanvas.triggerEvent(5);
   }
   
   static void appendSymbol(int screen) {
      GameCanvas.textBuffer.setLength(0);
      if (screen == 32) {
         GameCanvas.textBuffer.append(GameCanvas.strings["\u00a2\u00a3\u00a4\u00a5\u00a6\u00a7\u00a9\u00aa\u00ab\u00ac\u00ad\u00ae\u00af\u00b0\u00b1\u00b2\u00b3\u00b4\u00b4\u00b4\u00b4\u00b4\u00b5"
         		 .charAt(GameCanvas.symbolIndex)]);
      }

      GameCanvas.setScreenText(screen, GameCanvas.textBuffer);
   }
   
   static void setPendingCommand(final int command) {
	 pendingCommand = command;
	 GameCanvas.showScreen(42);
   }
   
   static void appendLabel(int screen) {
      GameCanvas.textBuffer.setLength(0);
      if (screen == 41) {
         GameCanvas.textBuffer.append(GameCanvas.strings[GameCanvas.getMessageId(GameCanvas.messageType, GameCanvas.messageArg)]);
      } else if (screen == 43) {
         GameCanvas.textBuffer.append(GameCanvas.strings[GameCanvas.getAltMessageId(GameCanvas.messageType, GameCanvas.messageArg)]);
      }

      GameCanvas.setScreenText(screen, GameCanvas.textBuffer);
   }

   static void appendFixedLabel(int screen) {
      GameCanvas.textBuffer.setLength(0);
      GameCanvas.textBuffer.append(GameCanvas.strings[pendingCommand]);
      GameCanvas.setScreenText(screen, GameCanvas.textBuffer);
   }   
   
   static void buildStatusText(int screen) {
      GameCanvas.textBuffer.setLength(0);
      GameCanvas.textBuffer.setLength(0);
      GameCanvas.textBuffer.append(GameCanvas.strings[37]);
      GameCanvas.textBuffer.append(" ");
      GameCanvas.textBuffer.append(GameCanvas.strings[GameCanvas.getLabelId((GameCanvas.cursorRow + 1) * 10 + GameCanvas.cursorRow)]);
      GameCanvas.textBuffer.append(" ");
      GameCanvas.textBuffer.append(GameCanvas.strings[38]);
      GameCanvas.setScreenText(screen, GameCanvas.textBuffer);
   }
   
   static void layoutItems(int screen) {
      int itemCount = GameCanvas.getItemCount(screen);
      if (GameCanvas.isCompactLayout()) {
         panelWidth = 360;
         panelHeight = 530;
         itemSpacing = 20;
         totalListHeight = GameCanvas.scale(189) * itemCount + itemSpacing * (itemCount - 1);
      } else {
         panelWidth = 480;
         panelHeight = 530;
         itemSpacing = 4;
         totalListHeight = GameCanvas.scale(189) * itemCount + itemSpacing * (itemCount - 1);
      }

      resetScrollOffset();
      clearSavedCursor();
   }
   
   static void resetScrollOffset() {
      scrollOffset = 0;
   }
   
   static void setUpGrid(int screen) {
      GameCanvas.currentScreen = screen;
      GameCanvas.setScroll(0);
      GameCanvas.configureList(GameCanvas.getListSize() / 10, 10, 1, 3);
      GameCanvas.setFrameIds(379, 482, 207, 208);
      if (GameCanvas.viewWidth < GameCanvas.viewHeight) {
         gridPanelHeight = 435;
         GameCanvas.setCellWidth(40);
         GameCanvas.setCellHeight(78);
         GameCanvas.setPosition(GameCanvas.viewWidth / 2, 428);
         GameCanvas.setCursor(savedCursor[0], savedCursor[1]);
      } else {
         gridPanelHeight = 180;
         GameCanvas.setCellWidth(40);
         GameCanvas.setCellHeight(78);
         GameCanvas.setPosition(GameCanvas.viewWidth / 2, 232);
         GameCanvas.setCursor(savedCursor[0], savedCursor[1]);
      }

   }
   
   static void clearSavedCursor() {
      GameCanvas.applyValues(savedCursor, 0);
   }   
   
   static int getSelectedIndex(int screen) {
      GameCanvas.getScreenType(screen);
      return screen == 8 || screen == 9 ? countMarkers() : -1;
   }
   
   static int getIndexOrNone(int screen) {
      GameCanvas.getScreenType(screen);
      return -1;
   }   
   
   static boolean appendStatus(int screen, StringBuffer buffer) {
      buffer.setLength(0);
      if (screen == 37) {
         appendCountLabel(buffer);
         return true;
      } else if (screen == 16) {
         appendCountLabel(buffer);
         return true;
      } else if (screen == 17) {
         appendCountLabel(buffer);
         return true;
      } else {
         return false;
      }
   }

   static void appendCountLabel(StringBuffer sb) {
      int entry;
      if (GameCanvas.isEntrySet(GameCanvas.entryCount)) {
         int count = 1;

         for(entry = 0; entry < GameCanvas.entryCount; ++entry) {
            if (GameCanvas.isEntrySet(entry)) {
               ++count;
            }
         }

         sb.append(GameCanvas.strings[14]);
         sb.append(' ');
         sb.append(count);
      } else {
         sb.append(GameCanvas.strings[13]);
         sb.append(' ');
         int remaining = 1;

         for(entry = 0; entry < GameCanvas.entryCount; ++entry) {
            if (!GameCanvas.isEntrySet(entry)) {
               ++remaining;
            }
         }

         sb.append(remaining);
      }

   }
   
   public static int computeSkip(int steps) {
      int position = 0;

      for(int step = 0; step < steps; ++step) {
         ++position;
         if (GameCanvas.isEntrySet(position)) {
            ++position;
         }
      }

      return position;
   }
   
   static int countMarkers() {
      int count = 0;

      for(int index = 0; index < ""
         		.length(); ++index) {
         if ((short)""
         .charAt(index) == -1) {
            ++count;
         }
      }

      return count;
   }
   
   static void setUpInfoScreen() {
      GameCanvas.textBuffer.setLength(0);
      buildInfoText(GameCanvas.currentScreen);
      GameCanvas.setScreenText(GameCanvas.currentScreen, GameCanvas.textBuffer);
   }
   
   static void adjustLayout(int index) {
      alignLayout(index);
   }
   
   static void resetClip() {
      clipX = 0;
      clipY = 0;
      clipWidth = GameCanvas.canvasWidth;
      clipHeight = GameCanvas.canvasHeight;
   }
   
   static void setClip(int x, int y, int width, int height) {
      clipX = x;
      clipY = y;
      clipWidth = width;
      clipHeight = height;
   }

   // arrotonda le dimensioni dell'area al multiplo successivo della cella
   static void alignLayout(int index) {
      if ((short)"".charAt((short)"".charAt(index)) != -1) {
         int tileWidth = GameCanvas.getTileWidth(index);
         int extraWidth = tileWidth - (GameCanvas.layoutWidth - GameCanvas.getOffsetX(index) - GameCanvas.getMarginX(index)) % tileWidth;
         GameCanvas.layoutWidth += extraWidth;
         GameCanvas.layoutX -= extraWidth / 2;
         int tileHeight = GameCanvas.getTileHeight(index) * 2;
         int extraHeight = tileHeight - (GameCanvas.layoutHeight - GameCanvas.getOffsetY(index) * 2) % tileHeight;
         GameCanvas.layoutHeight += extraHeight;
         GameCanvas.layoutY -= extraHeight / 2;
         GameCanvas.areaHeight += extraHeight;
         GameCanvas.areaY -= extraHeight / 2;
      }

   }

   // disegna un fotogramma dei menu: lo sfondo richiesto, poi la schermata corrente
   static void drawFrame(javax.microedition.lcdui.Graphics g) {
      GameState.frameCounter++;
      GameRenderer.drawState(g);
      if (GameCanvas.currentScreen != -1) {
         GameRenderer.paintScreen(g);
      }
      // the shutter closing over a menu (the play screen draws it the same way over the game)
      if (SpriteScene.state != -1 && GameCanvas.currentScreen != 24) {
         SpriteScene.render(g);
      }
   }

   // disegna il testo della schermata (righe separate da '|') in un riquadro al centro
   static void drawPanel(javax.microedition.lcdui.Graphics g, int screen) {
      String text = screen >= 0 && screen < GameCanvas.screenTexts.length ? GameCanvas.screenTexts[screen] : null;
      if (text == null) {
         return;
      }
      int lineHeight = Fonts.lineHeight(18);
      int lines = 1;
      for (int i = 0; i < text.length(); ++i) {
         if (text.charAt(i) == '|') {
            ++lines;
         }
      }
      int width = GameCanvas.screenWidth * 7 / 8;
      int height = lines * lineHeight + lineHeight;
      int top = (GameCanvas.screenHeight - height) / 2;
      g.setColor(0);
      DrawUtil.fillRect(g, (GameCanvas.screenWidth - width) / 2, top, width, height);
      int y = top + lineHeight / 2;
      int start = 0;
      for (int i = 0; i <= text.length(); ++i) {
         if (i == text.length() || text.charAt(i) == '|') {
            String line = text.substring(start, i);
            if (line.length() > 0 && line.charAt(0) == '@') {
               line = line.substring(1);
            }
            Images.drawString(g, line, GameCanvas.screenWidth / 2, y, 18, 2);
            y += lineHeight;
            start = i + 1;
         }
      }
   }
}
