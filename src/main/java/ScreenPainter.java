/*
 * Paints the game's screens from shared static state, using ScreenUtil, Sprites and TextDrawer as
 * drawing primitives. paintByState chooses what to draw from GameState.screenState, and paintPhase
 * chooses from the phase of GameState.stage. The private helpers paintDialog, paintStats and
 * paintHint build the dialog frame, the statistics page and the hint icon, and several branches of
 * both dispatchers reuse them. Layout.selectorFrame holds the animated highlight frame (0 to 3).
 * paintPhase and paintSelector both recompute it from GameState.frameCount after drawing, so each
 * call shows the frame stored by the previous call. Clip state is shared on the Graphics object,
 * which is why most steps reset it to the full screen.
 */
import javax.microedition.lcdui.Graphics;

/**
 * Render the current presentation state.
 */
public final class ScreenPainter implements IdTables, GameInterface, Updatable {
	
	/**
	 * Draws the screen for the current GameState.screenState. States 1, 3, 0, 5, 2, 4 and 8 set
	 * screenState back to -1 after drawing, so they paint once until something sets a state again.
	 * State 7 keeps its value and clears the screen on every call. Any other value draws nothing.
	 */
	static void paintByState(Graphics g) {

		if(GameState.screenState == 1 ){
			ScreenUtil.setClip(g, 0, 0, ScreenUtil.width, ScreenUtil.height);	
			// Colour 0 passed to Graphics.setColor(int) is RGB black, so this clears the full
			// screen.
			g.setColor(0);
			ScreenUtil.fillRect(g, 0, 0, ScreenUtil.width, ScreenUtil.height);
			GameState.screenState =-1;
		}else if(GameState.screenState==7 ){
			ScreenUtil.setClip(g , 0, 0, ScreenUtil.width, ScreenUtil.height);	
			g.setColor(0);
			ScreenUtil.fillRect(g, 0, 0, ScreenUtil.width, ScreenUtil.height);
		}else if(GameState.screenState == 3){
			// The scene is drawn first and images[1] is then stretched over the whole screen, so
			// the image sits on top of the scene.
			Scene.paintScene(g);
			ScreenUtil.setClip(g, 0, 0, ScreenUtil.width, ScreenUtil.height);
			ScreenUtil.drawImage(g , ImageStore.images[1], 0, 0, ScreenUtil.width, ScreenUtil.height);	
			GameState.screenState=-1;
		}else if(GameState.screenState == 0){
			ScreenUtil.setClip(g , 0, 0, ScreenUtil.width, ScreenUtil.height);	
			// paintDialog clears to black and draws the dialog frame itself, and the overlay image
			// goes over the dialog.
			paintDialog(g);
			ScreenUtil.drawImage(g , ImageStore.images[1], 0, 0, ScreenUtil.width, ScreenUtil.height);
			GameState.screenState=-1;
		}else if(GameState.screenState == 5 ){
			ScreenUtil.setClip(g, 0, 0, ScreenUtil.width, ScreenUtil.height);	
			paintStats(g);
			ScreenUtil.drawImage(g , ImageStore.images[1], 0, 0, ScreenUtil.width, ScreenUtil.height);
			GameState.screenState=-1;
		}else if(GameState.screenState == 2){
			ScreenUtil.setClip(g, 0, 0, ScreenUtil.width, ScreenUtil.height);	
			g.setColor(0);
			ScreenUtil.fillRect(g, 0, 0, ScreenUtil.width, ScreenUtil.height);
			// Shows the dialog without the images[1] overlay that state 0 adds.
			paintDialog(g);
			GameState.screenState=-1;
		}else if(GameState.screenState == 4){
			ScreenUtil.setClip(g, 0, 0, ScreenUtil.width, ScreenUtil.height);	
			// Shows the statistics page without the overlay that state 5 adds.
			paintStats(g);
			GameState.screenState=-1;
		}else if(GameState.screenState == 8){
			Scene.paintScene(g);
			ScreenUtil.setClip(g, 0, 0, ScreenUtil.width, ScreenUtil.height);
			GameState.screenState=-1;
		}

	}

	/**
	 * Draws the view for the current stage's phase and returns true for phases 7, 9, 10 and 4.
	 * Phase 0 draws the grid scene but still returns false, and any other phase draws nothing and
	 * returns false.
	 */
	static boolean paintPhase(Graphics g) {
		int dstx =0;
		int dsty=0;
		int bx=2;
		int ansNum=Layout.answerBlockHeight;
		int phase =0;
		if((phase=GameState.phaseOf(GameState.stage))==0){
			GridView.drawScene(g, 100, true, -1);
		}else if(phase==7){
			paintDialog(g);

			ScreenUtil.setClip(g, 0, 0, ScreenUtil.width, ScreenUtil.height);

			ScreenUtil.setClip(g, 0, 0, ScreenUtil.width, ScreenUtil.height);
			// Centres the answer block vertically and moves down half a strip height to the first
			// row. For example, height 320, answerBlockHeight 120 and frame height 30 give 100 +
			// 15 = 115.
			int y =(ScreenUtil.height -ansNum)/2 + ScreenUtil.frameHeight(227)/2;
			// extendedAnswers selects answer set 5 instead of set 3. Both the row count and each
			// row's text id come from the chosen set.
			int answerSet=(GameState.extendedAnswers==true)?5:3;
			int count=GameState.answerCount(answerSet);
			for (int cnt = 0; cnt < count; cnt++){

				// length is the text width at font 18 and sizes the row strip. length_9 is 5
				// pixels narrower and sizes the highlight. Both are rounded up to even numbers so
				// that halving them places each end cap exactly at a strip edge. For example,
				// width 37 gives length 38 and length_9 32.
				int length=TextMetrics.textWidth(TextDrawer.texts[GameState.answerId(answerSet, cnt)],18);
				int length_9=TextMetrics.textWidth(TextDrawer.texts[GameState.answerId(answerSet, cnt)],18)-5;
				if(length_9%2!=0){
					length_9++;
				}
				if(length%2!=0){
					length++;
				}
				if(!ScreenUtil.isUpright())
					ScreenUtil.isRotatedLeft();
				// The strip is centred on centerX, and its two cap frames sit at centerX minus and
				// plus half the length.
				ScreenUtil.drawStrip(g, 227,ScreenUtil.centerX,y,length,3,true);
				ScreenUtil.drawFrame(g, 349,ScreenUtil.centerX-(length)/2,y,10);
				ScreenUtil.drawFrame(g, 102,ScreenUtil.centerX+(length)/2,y,6);


				// The three orientation branches draw the same highlight. It appears only on the
				// row whose index equals selectedAnswer for the current stage.
				if(ScreenUtil.isUpright()){
					if(GameState.selectedAnswer[GameState.stage]==cnt){

						// selectorFrame 0 to 3 picks one of four highlight frame sets, drawn 2
						// pixels below the row's y.
						if(Layout.selectorFrame==0){
							ScreenUtil.drawStrip(g, 240,ScreenUtil.centerX,y+2,length_9,3,true);
							ScreenUtil.drawFrame(g, 116,ScreenUtil.centerX-(length_9)/2,y+2,10);
							ScreenUtil.drawFrame(g, 117,ScreenUtil.centerX+(length_9)/2,y+2,6);
						}else if(Layout.selectorFrame==1){
							ScreenUtil.drawStrip(g, 239,ScreenUtil.centerX,y+2,length_9,3,true);
							ScreenUtil.drawFrame(g, 114,ScreenUtil.centerX-(length_9)/2,y+2,10);
							ScreenUtil.drawFrame(g, 115,ScreenUtil.centerX+(length_9)/2,y+2,6);
						}else if(Layout.selectorFrame==2){
							ScreenUtil.drawStrip(g, 238,ScreenUtil.centerX,y+2,length_9,3,true);
							ScreenUtil.drawFrame(g, 111,ScreenUtil.centerX-(length_9)/2,y+2,10);
							ScreenUtil.drawFrame(g, 112,ScreenUtil.centerX+(length_9)/2,y+2,6);
						}
						else if(Layout.selectorFrame==3){
							ScreenUtil.drawStrip(g, 237,ScreenUtil.centerX,y+2,length_9,3,true);
							ScreenUtil.drawFrame(g, 108,ScreenUtil.centerX-(length_9)/2,y+2,10);
							ScreenUtil.drawFrame(g, 109,ScreenUtil.centerX+(length_9)/2,y+2,6);
						}

						// The next frame is worked out from frameCount/3 after this one is drawn,
						// so it changes only while a selected row is painted. paintSelector writes
						// the same field using frameCount/5.
						Layout.selectorFrame=GameState.cycle(4, GameState.frameCount/3);
					}
				}else if(ScreenUtil.isRotatedLeft()){
					if(GameState.selectedAnswer[GameState.stage]==cnt){

						if(Layout.selectorFrame==0){
							ScreenUtil.drawStrip(g, 240,ScreenUtil.centerX,y+2,length_9,3,true);
							ScreenUtil.drawFrame(g, 116,ScreenUtil.centerX-(length_9)/2,y+2,10);
							ScreenUtil.drawFrame(g, 117,ScreenUtil.centerX+(length_9)/2,y+2,6);
						}else if(Layout.selectorFrame==1){
							ScreenUtil.drawStrip(g, 239,ScreenUtil.centerX,y+2,length_9,3,true);
							ScreenUtil.drawFrame(g, 114,ScreenUtil.centerX-(length_9)/2,y+2,10);
							ScreenUtil.drawFrame(g, 115,ScreenUtil.centerX+(length_9)/2,y+2,6);
						}else if(Layout.selectorFrame==2){
							ScreenUtil.drawStrip(g, 238,ScreenUtil.centerX,y+2,length_9,3,true);
							ScreenUtil.drawFrame(g, 111,ScreenUtil.centerX-(length_9)/2,y+2,10);
							ScreenUtil.drawFrame(g, 112,ScreenUtil.centerX+(length_9)/2,y+2,6);
						}
						else if(Layout.selectorFrame==3){
							ScreenUtil.drawStrip(g, 237,ScreenUtil.centerX,y+2,length_9,3,true);
							ScreenUtil.drawFrame(g, 108,ScreenUtil.centerX-(length_9)/2,y+2,10);
							ScreenUtil.drawFrame(g, 109,ScreenUtil.centerX+(length_9)/2,y+2,6);
						}

						Layout.selectorFrame=GameState.cycle(4, GameState.frameCount/3);
					}
				}else{
					if(GameState.selectedAnswer[GameState.stage]==cnt){


						if(Layout.selectorFrame==0){
							ScreenUtil.drawStrip(g, 240,ScreenUtil.centerX,y+2,length_9,3,true);
							ScreenUtil.drawFrame(g, 116,ScreenUtil.centerX-(length_9)/2,y+2,10);
							ScreenUtil.drawFrame(g, 117,ScreenUtil.centerX+(length_9)/2,y+2,6);
						}else if(Layout.selectorFrame==1){
							ScreenUtil.drawStrip(g, 239,ScreenUtil.centerX,y+2,length_9,3,true);
							ScreenUtil.drawFrame(g, 114,ScreenUtil.centerX-(length_9)/2,y+2,10);
							ScreenUtil.drawFrame(g, 115,ScreenUtil.centerX+(length_9)/2,y+2,6);
						}else if(Layout.selectorFrame==2){
							ScreenUtil.drawStrip(g, 238,ScreenUtil.centerX,y+2,length_9,3,true);
							ScreenUtil.drawFrame(g, 111,ScreenUtil.centerX-(length_9)/2,y+2,10);
							ScreenUtil.drawFrame(g, 112,ScreenUtil.centerX+(length_9)/2,y+2,6);
						}
						else if(Layout.selectorFrame==3){
							ScreenUtil.drawStrip(g, 237,ScreenUtil.centerX,y+2,length_9,3,true);
							ScreenUtil.drawFrame(g, 108,ScreenUtil.centerX-(length_9)/2,y+2,10);
							ScreenUtil.drawFrame(g, 109,ScreenUtil.centerX+(length_9)/2,y+2,6);
						}

						Layout.selectorFrame=GameState.cycle(4, GameState.frameCount/3);
					}
				}
				int sid= GameState.answerId(answerSet, cnt);
				// Moves the label up by half a font-18 line height so the text centres on the
				// strip's y.
				int labelY= y- TextMetrics.lineHeight(18)/2;
				GameState.answerAt(answerSet, cnt);
				LabelPainter.draw(g,sid, ScreenUtil.width/2, labelY, 18,2);
				// Moves to the next row by one strip height plus the answer spacing. With frame
				// height 30 and spacing 10, rows sit at 115, 155, 195 and so on.
				y+=(ScreenUtil.frameHeight(227)+ Layout.answerSpacing);
			}
			ScreenUtil.setClip(g, 0, 0, ScreenUtil.width, ScreenUtil.height);

			// Animated timer, positioned according to the screen rotation
			if(ScreenUtil.isLandscape()){
				// The timer is drawn only in landscape. Its position is worked out in unrotated
				// coordinates and then mapped with rotateX and rotateY for the current rotation.
				ScreenUtil.drawFrame(g, 319,ScreenUtil.centerX, ScreenUtil.height, 33) ;
				dstx =ScreenUtil.centerX+2;dsty =ScreenUtil.height-50;
				int tx =ScreenUtil.rotateX(dstx, dsty, ScreenUtil.rotation());
				int ty =ScreenUtil.rotateY(dstx, dsty, ScreenUtil.rotation());
				int prc = GameState.frameCount;
				short timerFrame = (short) "".charAt(39);
				int biw =Animations.frameWidth(39);
				int bih =Animations.frameHeight(39);
				// bx is the offset of the current animation frame within the sprite strip. For
				// example, frame index 2 with width 16 gives 32. The clip is a window one frame in
				// size, and the sprite is drawn shifted by bx so that only that frame shows
				// through.
				bx =Animations.frameIndex(39,prc)*biw;
				if(ScreenUtil.isUpright()){
					g.setClip(tx-biw/2, ty-bih/2, biw,bih);
					Sprites.drawSprite(g, timerFrame ,tx-biw/2-bx, ty-bih/2, 20);
				}else if(ScreenUtil.isRotatedLeft()){
					// When the screen is rotated, the clip swaps frame width and height and the
					// frame offset moves along y. Left and right rotations use opposite signs and
					// opposite corners.
					g.setClip(tx-bih/2, ty-biw/2, bih,biw);
					ScreenUtil.drawFrameRotated(g,timerFrame , tx-bih/2,ty+biw/2+bx, 20,false);	

				}else if(ScreenUtil.isRotatedRight()){
					g.setClip(tx-bih/2, ty-biw/2, bih,biw);
					ScreenUtil.drawFrameRotated(g,timerFrame , tx+bih/2,ty-biw/2-bx, 20,false);	


				}
				ScreenUtil.setClip(g, 0, 0, ScreenUtil.width, ScreenUtil.height);
			}
			// The hint is painted last so it sits above the answers and the timer.
			paintHint(g);


			return true;
		}else if(phase==9){
			// Phases 9 and 10 share the same steps: statistics page, backdrop, then the ScoreTable
			// caption for the entry under the menu cursor. They differ only in the caption's
			// vertical offset.
			paintStats(g);
			ScreenUtil.setClip(g,0,0, ScreenUtil.width, ScreenUtil.height);
			Backdrop.paint(g);

			int idx=Layout.statsIndex(MenuCursor.cursorIndex);
			ScreenUtil.frameHeight(212);
			// The caption goes 17 pixels below the bottom edge of the centred stats area. For
			// example, height 320 and statsHeight 200 give 320 - 60 + 17 = 277.
			TextDrawer.drawText(g, ScoreTable.textId(idx), ScreenUtil.centerX, 
					ScreenUtil.height-(ScreenUtil.height-Layout.statsHeight)/2+17, 0, 2);
			return true;
		}else if(phase==10){
			paintStats(g);
			ScreenUtil.setClip(g,0,0, ScreenUtil.width, ScreenUtil.height);
			Backdrop.paint(g);

			int idx=Layout.statsIndex(MenuCursor.cursorIndex);
			ScreenUtil.isUpright();
			// Here the offset is half the height of frame 212 instead of a fixed 17 pixels.
			TextDrawer.drawText(g, ScoreTable.textId(idx), ScreenUtil.centerX, 
					ScreenUtil.height-(ScreenUtil.height-Layout.statsHeight)/2+ScreenUtil.frameHeight(212)/2, 0, 2);
			return true;
		}else if(phase==4){
			// This clip uses the Sprites screen size rather than ScreenUtil's dimensions.
			g.setClip(0, 0, Sprites.screenWidth, Sprites.screenHeight);
			PageView.paintCell(g, GameState.stage);
			return true;
		}
		return false;
	}

	/**
	 * Draws up to two soft-key labels, and only while the scene is dirty and no popup is shown. A
	 * slot holding -1 is skipped.
	 */
	static void paintLabels(Graphics g) {
		// Soft key labels, placed at the corners that match the screen rotation.
		if(Scene.dirty && !Popup.visible){
			// Restricts drawing to the label area for both slots.
			g.setClip( Layout.labelClipX, Layout.labelClipY, Layout.labelClipWidth, Layout.labelClipHeight );
			for(int ww=0;ww<2;ww++){
				int label=SoftKeys.labels[ww];
				if(label==-1) continue;
				char bh = "".charAt(label);

				// Defaults: px 0 and py half a sprite height above the bottom. They stay as they
				// are when neither corner test below matches.
				int px=0,py=ScreenUtil.height-Sprites.height(bh)/2;
				// Each set bit of rotationFlags (1, 2 or 4) is paired with a per-label table entry
				// to choose one of two corners. Bit 1 puts the label at the left in this branch
				// and at the right in the next. Bit 2 uses the top-left here and the left edge
				// there. Bit 4 uses the right edge in both.
				if((((ScreenUtil.rotationFlags&1)!=0)&&(("\1\1\1\1").charAt(label)==0))||(((ScreenUtil.rotationFlags&2)!=0)&&(("\1\1\1\1").charAt(label)==0)) ||( ((ScreenUtil.rotationFlags&4)!=0)&&(("\0\0\0\0").charAt(label)==0))){
					if(((ScreenUtil.rotationFlags&1)!=0)){
						px= Sprites.width(bh)/2;
					}
					else  if(((ScreenUtil.rotationFlags&2)!=0)){
						px= Sprites.width(bh)/2;
						py= Sprites.height(bh)/2;
					} else if(((ScreenUtil.rotationFlags&4)!=0)){
						px =ScreenUtil.width- Sprites.width(bh)/2;
					}

				}else if((((ScreenUtil.rotationFlags&1)!=0)&&(("\1\1\1\1").charAt(label)==1))||(((ScreenUtil.rotationFlags&2)!=0)&&(("\1\1\1\1").charAt(label)==1)) ||( ((ScreenUtil.rotationFlags&4)!=0)&&(("\0\0\0\0").charAt(label)==1))){
					if(((ScreenUtil.rotationFlags&1)!=0)){
						px= ScreenUtil.width- Sprites.width(bh)/2;
					}
					else  if(((ScreenUtil.rotationFlags&2)!=0)){
						px= Sprites.width(bh)/2;

					} else if(((ScreenUtil.rotationFlags&4)!=0)){
						px =ScreenUtil.width- Sprites.width(bh)/2;
						Sprites.height(bh);
						// For bit 4 in this branch, half the sprite width is used for the bottom
						// offset instead of half its height.
						py =ScreenUtil.height-Sprites.width(bh)/2;
					}
				}
				// Positions are computed whether or not the labels are visible, but drawing
				// happens only while SoftKeys.visible is set.
				if(SoftKeys.visible) ScreenUtil.drawFrame(g,bh,px,py,3); 
			}
		}
	}

	/**
	 * Clears to black, draws the bottom and top strips and their corner pieces, then builds a
	 * bordered box centred on the screen. The box is made of an inset panel, corners 360 to 363,
	 * top and bottom edges 211 and 212, and sides 31 and 32. The hint and frame 581 are drawn
	 * last.
	 */
	private static void paintDialog(Graphics g) {
		int py =0;int dstx=0,dsty=0;
		ScreenUtil.setClip(g, 0, 0, ScreenUtil.width, ScreenUtil.height);

		g.setColor(0);
		ScreenUtil.fillRect(g, 0, 0, ScreenUtil.width, ScreenUtil.height);
		py =ScreenUtil.height;
		if(!ScreenUtil.isLandscape()){
			// In portrait the bottom strip and its corner pieces are pushed 25 pixels lower.
			py+=25;
		}
		ScreenUtil.drawStrip(g, 144, 0, py, ScreenUtil.width, 36, true);	
		if(ScreenUtil.isLandscape()){
			ScreenUtil.drawStrip(g, 401, 0, 0, ScreenUtil.width, 20, true);
		}else{
			ScreenUtil.drawStrip(g, 401, 0, -55, ScreenUtil.width, 20, true);
		}
		if(ScreenUtil.isLandscape()){
			ScreenUtil.drawFrame(g, 384, -13, py-ScreenUtil.frameHeight(144), 36);
			ScreenUtil.drawFrame(g, 49, ScreenUtil.width+34, py-ScreenUtil.frameHeight(144), 40);
		}else{
			ScreenUtil.isRotatedLeft();
			ScreenUtil.drawFrame(g,384, 0, py-ScreenUtil.frameHeight(144), 36);
			ScreenUtil.drawFrame(g,49,  ScreenUtil.width, py-ScreenUtil.frameHeight(144), 40);
		}
		if(ScreenUtil.isLandscape()){
			ScreenUtil.drawFrame(g, 290, "".charAt(0),"".charAt(1),20);
			ScreenUtil.drawFrame(g, 291, "".charAt(2),"".charAt(3),20);
		}else{
			ScreenUtil.drawFrame(g, 290, "".charAt(0),"".charAt(1),20);
			ScreenUtil.drawFrame(g, 291, "".charAt(2),"".charAt(3),20);
		}

		// Centres the box. For example, screen width 240 and dialogWidth 200 give dstx 20.
		dstx =(ScreenUtil.width-Layout.dialogWidth)/2;
		dsty =(ScreenUtil.height-Layout.dialogHeight)/2;

		// The panel is inset 15 pixels from the left and 10 from the top and is 25 pixels smaller
		// each way. It is drawn before the border so the border covers its edges.
		ScreenUtil.fillPanel(g, dstx+15,dsty+10,Layout.dialogWidth-25,Layout.dialogHeight-25);
		ScreenUtil.drawFrameStretched(g, 66,dstx,dsty,Layout.dialogWidth,Layout.dialogHeight,20);
		ScreenUtil.drawStrip(g, 76,dstx,dsty,Layout.dialogHeight,20,false);
		ScreenUtil.setClip(g, 0, 0, ScreenUtil.width, ScreenUtil.height);
		ScreenUtil.drawFrame(g,360,dstx,dsty,20);
		dstx =dstx+ScreenUtil.frameWidth(360);
		// The top edge is clipped to the gap between the two top corners so it cannot draw over
		// them. For example, 200 - 12 - 12 gives a 176-pixel span.
		ScreenUtil.setClip(g, dstx,dsty,Layout.dialogWidth - ScreenUtil.frameWidth(360)-ScreenUtil.frameWidth(361),ScreenUtil.frameHeight(211));
		ScreenUtil.drawStrip(g, 211, dstx,dsty,Layout.dialogWidth - ScreenUtil.frameWidth(360)-ScreenUtil.frameWidth(361),20,true);

		ScreenUtil.setClip(g, 0, 0, ScreenUtil.width, ScreenUtil.height);
		ScreenUtil.drawFrame(g,361,dstx+ (Layout.dialogWidth - ScreenUtil.frameWidth(360)-ScreenUtil.frameWidth(361)),dsty,20);
		dstx  = (ScreenUtil.width-Layout.dialogWidth)/2;
		// The sides start below the top-left corner. Their length is dialogHeight minus the
		// heights of corners 360 and 362.
		dsty  = dsty+ScreenUtil.frameHeight(360);	
		ScreenUtil.drawStrip(g, 31,dstx,dsty,Layout.dialogHeight-ScreenUtil.frameHeight(360)-ScreenUtil.frameHeight(362),20,false);
		if(!ScreenUtil.isUpright()){
			ScreenUtil.isRotatedLeft();
		}
		// The right side is placed at width - dstx, mirroring the left side's distance from the
		// edge.
		ScreenUtil.drawStrip(g, 32, ScreenUtil.width-dstx,dsty,Layout.dialogHeight-ScreenUtil.frameHeight(360)-ScreenUtil.frameHeight(362),24,false);
		// Moves to the bottom row, where the bottom corners and edge repeat the top row's layout.
		dsty = dsty+(Layout.dialogHeight-ScreenUtil.frameHeight(360)-ScreenUtil.frameHeight(362));
		ScreenUtil.drawFrame(g,362,dstx,dsty,20);
		dstx =dstx+ScreenUtil.frameWidth(362);
		ScreenUtil.setClip(g, dstx,dsty,Layout.dialogWidth - ScreenUtil.frameWidth(360)-ScreenUtil.frameWidth(361),ScreenUtil.frameHeight(211));
		ScreenUtil.drawStrip(g, 212, dstx,dsty,Layout.dialogWidth - ScreenUtil.frameWidth(362)-ScreenUtil.frameWidth(363),20,true);

		ScreenUtil.setClip(g, 0, 0, ScreenUtil.width, ScreenUtil.height);
		ScreenUtil.drawFrame(g,363,dstx+ (Layout.dialogWidth - ScreenUtil.frameWidth(362)-ScreenUtil.frameWidth(363)),dsty,20);

		paintHint(g);
		ScreenUtil.drawFrame(g,581,ScreenUtil.width,ScreenUtil.height,40);


	}
	/**
	 * Draws hint frame 58 at the bottom-left, 30 pixels further left in landscape and 10 pixels
	 * lower in portrait.
	 */
	private static void paintHint(Graphics g ){
		if(ScreenUtil.isLandscape()){
			ScreenUtil.drawFrame(g, 58, -30,ScreenUtil.height,36);
		}else{
			ScreenUtil.drawFrame(g, 58, 0,ScreenUtil.height+10,36);
		}
	}
	private static void paintStats(Graphics g) {
		ScreenUtil.setClip(g, 0, 0, ScreenUtil.width, ScreenUtil.height);
		// Two gradient bands, the first over the top quarter and the second over the remaining
		// three quarters. The second starts from the triple that ends the first, so the bands join
		// without a step.
		ScreenUtil.fillGradient(g, 0, 0, ScreenUtil.width, ScreenUtil.height/4, 
				137, 28, 176, 217, 80, 109, true);
		ScreenUtil.fillGradient(g, 0, ScreenUtil.height/4, ScreenUtil.width, ScreenUtil.height/4*3,
				217, 80, 109, 252, 135, 60, true);
		// Default top when no header is drawn. For example, height 320, statsHeight 200 and frame
		// height 20 give 30 - 5 = 25.
		int py = ((ScreenUtil.height-Layout.statsHeight)/4)-(ScreenUtil.frameHeight(211)/4);
		int ssize =TextMetrics.lineHeight(24);
		int idx=Layout.statsIndex(MenuCursor.cursorIndex);
		// The column headers appear only when row 0 has a positive first value. In that case py
		// restarts at 5 in landscape or 50 in portrait.
		if(Statistics.table[idx][0][0]>0){
			if(ScreenUtil.isLandscape()){
				py =5;
			}else{
				py =50;
			}

			TextDrawer.drawText(g, 41, ScreenUtil.width/4, py,24,   2);
			TextDrawer.drawText(g, 42,ScreenUtil.width/4*3,py,24,  2);
		}
		// py advances only for rows that are drawn, so rows with a first value of 0 or less leave
		// no gap. Values go at a quarter and three quarters of the screen width.
		for(int ds=0;ds<3;ds++){
			if(Statistics.table[idx][ds][0]> 0){
				py+=ssize;
				TextDrawer.drawValue(g, Statistics.table[idx][ds][0],  ScreenUtil.width/4, py,  0,   2,true);
				TextDrawer.drawValue(g,Statistics.table[idx][ds][1], ScreenUtil.width/4*3, py,  0, 2,true);
			}
		}
	}


	/**
	 * Draws the bg strip centred on dstx with the given width, with the two arrow frames at its
	 * left and right ends.
	 */
	static void paintRow(Graphics g, int dstx, int dsty, int width, int leftArrow, int bg, int rightArrow){
		if(!ScreenUtil.isUpright())
			ScreenUtil.isRotatedRight();

		ScreenUtil.drawStrip(g, bg,dstx,dsty,width,3,true);

		ScreenUtil.drawFrame(g,leftArrow,dstx-(width/2),dsty,10);
		ScreenUtil.drawFrame(g,rightArrow,dstx+(width/2),dsty,6);

	}
	/**
	 * Draws the same four-frame highlight as the answer rows, using other frame ids and a 1-pixel
	 * offset, centred on selx.
	 */
	static void  paintSelector(Graphics g,int selx,int sely,int textId,int font){

		ScreenUtil.setClip(g, 0, 0, ScreenUtil.width, ScreenUtil.height);
		// Highlight width is kept even so both end caps line up
		int length_9 =TextMetrics.textWidth(TextDrawer.texts[textId],font)-5;
		// For example, a text width of 40 gives 35, which rounds up to 36 so each cap sits 18
		// pixels from selx.
		if(length_9%2!=0){
			length_9++;
		}

		if(ScreenUtil.isUpright()){
			if(Layout.selectorFrame ==0){
				ScreenUtil.drawStrip(g, 621,selx,sely+1,length_9,3,true);
				ScreenUtil.drawFrame(g,372,selx-(length_9/2),sely+1,10);
				ScreenUtil.drawFrame(g,373,selx+(length_9/2),sely+1,6);
			}else if(Layout.selectorFrame==1){
				ScreenUtil.drawStrip(g, 617,selx,sely+1,length_9,3,true);
				ScreenUtil.drawFrame(g,369,selx-(length_9/2),sely+1,10);
				ScreenUtil.drawFrame(g,370,selx+(length_9/2),sely+1,6);
			}else if(Layout.selectorFrame==2){
				ScreenUtil.drawStrip(g, 614,selx,sely+1,length_9,3,true);
				ScreenUtil.drawFrame(g,367,selx-(length_9/2),sely+1,10);
				ScreenUtil.drawFrame(g,368,selx+(length_9/2),sely+1,6);
			}
			else if(Layout.selectorFrame==3){
				ScreenUtil.drawStrip(g, 613,selx,sely+1,length_9,3,true);
				ScreenUtil.drawFrame(g,364,selx-(length_9/2),sely+1,10);
				ScreenUtil.drawFrame(g,365,selx+(length_9/2),sely+1,6);
			}
		}else if(ScreenUtil.isRotatedLeft()){
			if(Layout.selectorFrame ==0){
				ScreenUtil.drawStrip(g, 621,selx,sely+1,length_9,3,true);
				ScreenUtil.drawFrame(g,372,selx-(length_9/2),sely+1,10);
				ScreenUtil.drawFrame(g,373,selx+(length_9/2),sely+1,6);
			}else if(Layout.selectorFrame==1){
				ScreenUtil.drawStrip(g, 617,selx,sely+1,length_9,3,true);
				ScreenUtil.drawFrame(g,369,selx-(length_9/2),sely+1,10);
				ScreenUtil.drawFrame(g,370,selx+(length_9/2),sely+1,6);
			}else if(Layout.selectorFrame==2){
				ScreenUtil.drawStrip(g, 614,selx,sely+1,length_9,3,true);
				ScreenUtil.drawFrame(g,367,selx-(length_9/2),sely+1,10);
				ScreenUtil.drawFrame(g,368,selx+(length_9/2),sely+1,6);
			}
			else if(Layout.selectorFrame==3){
				ScreenUtil.drawStrip(g, 613,selx,sely+1,length_9,3,true);
				ScreenUtil.drawFrame(g,364,selx-(length_9/2),sely+1,10);
				ScreenUtil.drawFrame(g,365,selx+(length_9/2),sely+1,6);
			}
		}else{
			if(Layout.selectorFrame ==0){
				ScreenUtil.drawStrip(g, 621,selx,sely+1,length_9,3,true);
				ScreenUtil.drawFrame(g,372,selx-(length_9/2),sely+1,10);
				ScreenUtil.drawFrame(g,373,selx+(length_9/2),sely+1,6);
			}else if(Layout.selectorFrame==1){
				ScreenUtil.drawStrip(g, 617,selx,sely+1,length_9,3,true);
				ScreenUtil.drawFrame(g,369,selx-(length_9/2),sely+1,10);
				ScreenUtil.drawFrame(g,370,selx+(length_9/2),sely+1,6);
			}else if(Layout.selectorFrame==2){
				ScreenUtil.drawStrip(g, 614,selx,sely+1,length_9,3,true);
				ScreenUtil.drawFrame(g,367,selx-(length_9/2),sely+1,10);
				ScreenUtil.drawFrame(g,368,selx+(length_9/2),sely+1,6);
			}
			else if(Layout.selectorFrame==3){
				ScreenUtil.drawStrip(g, 613,selx,sely+1,length_9,3,true);
				ScreenUtil.drawFrame(g,364,selx-(length_9/2),sely+1,10);
				ScreenUtil.drawFrame(g,365,selx+(length_9/2),sely+1,6);
			}
		}

		// Recomputes the shared frame from frameCount/5, a slower step than the frameCount/3 that
		// paintPhase uses for the same field.
		Layout.selectorFrame=GameState.cycle(4, GameState.frameCount/5);


	}

	/**
	 * Draws a scroll bar of the given height at x and y, then a thumb whose position and length
	 * come from TextDrawer. Returns true on every path.
	 */
	static boolean paintScrollList(Graphics g,int x,int y,int height){
		ScreenUtil.setClip(g, 0, 0, ScreenUtil.width, ScreenUtil.height);	
		int upBoder= Sprites.height(300);	//上边框位置
		int middleheight =Sprites.height(409);
		// The track length is height minus two top-cap heights. For example, height 100 and caps
		// of 8 give 84.
		int boderInnerHeight = height  - (upBoder<<1)	;

	

		int thumbLength = TextDrawer.scrollThumbLength(boderInnerHeight);
		// Moves x by half the track width so the caps, track and thumb share one column.
		x += Sprites.width(357) / 2;

		ScreenUtil.drawFrame(g, 300, x, y,  17) ;	


		ScreenUtil.drawStrip(g,357, x, y + upBoder, boderInnerHeight, 17,false);

		ScreenUtil.drawFrame(g, 301, x,   y+height-upBoder, 17);

		// The thumb starts one cap height down plus TextDrawer's offset, and is drawn 1 pixel
		// higher.
		int next =upBoder+ TextDrawer.scrollThumbOffset(boderInnerHeight);

		ScreenUtil.drawFrame(g,409, x, y+next-1, 17) ;
		next=next+middleheight;
		// The thumb middle is thumbLength minus two end heights plus 2, overlapping its caps. For
		// example, thumbLength 30 with ends of 5 gives a 22-pixel middle.
		ScreenUtil.drawStrip(g, 165, x,  y+next-1,thumbLength-2*middleheight+2,17,false) ;
		next=next+thumbLength-2*middleheight+1;
		// The bottom thumb piece goes where the middle ends, at start + 5 + 30 - 10 + 1 in that
		// example.
		ScreenUtil.drawFrame(g, 93, x,   y+next, 17);
		return true;

	}		
}
