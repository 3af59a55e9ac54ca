/*
 * Builds a table of frames for one sprite set, renders the frames as images and draws whichever
 * frame is nearest to a requested angle. buildFrameTable must run first: it fills frameTable with
 * one 8-int record per frame and frameOffsets with where each set starts. loadFrames reads the
 * pixels of one GameCanvas sprite and makes an image for each record whose transform is -1, using
 * transformPixels either to rotate and then crop to the visible pixels, or to scale. It writes the
 * crop data back into the records. drawFrame and getFrameAngle then look records up by angle. The
 * fields params, scaledWidth and scaledHeight are the shared argument and result channel of
 * transformPixels, so its callers must not interleave.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SpriteFrames implements Renderable, Visible {
	
	/**
	 * Mode and arguments for the next transformPixels call. Index 0 selects crop, rotate or scale.
	 */
	private static int[] params;
	
	/**
	 * Output size left by the last transformPixels call. Callers read it right after the call.
	 */
	private static int scaledWidth;
	private static int scaledHeight;
	/**
	 * Staging values that loadFrames copies into slots 4 to 7 of a frame record.
	 */
	private static int cropX;
	private static int cropY;
	private static int rotatedWidth;
	private static int rotatedHeight;
	
	static void buildFrameTable() {
		int count = 0;
		// Each character of the string is one set's frame count. The table reserves 8 ints per
		// frame.
		for (int idx = 0; idx < " ".length(); idx++) {
			count += " ".charAt(idx); 
		}
		
		frameTable = new int[count << 3];
		frameOffsets = new int[" ".length()];
		int pos = 0;
		for (int idx = 0; idx < " ".length(); idx++) {
			frameOffsets[idx] = pos;
	
			// The set's tables (blank in this build) hold their plainest values: a whole turn of
			// 360 degrees, no scale step, taken from image 431 and turned (mode 0).
			int angleStep = Math.max((short) "\u0168".charAt(idx), 0) * 285 / " ".charAt(idx);
			// A nonzero scale step makes every frame of the set a separately scaled image.
			int scaleStep = Math.max((short) "\0".charAt(idx), 0);
			int angle = 0;
			int scale = 100;
			int nSprite = 0;
			int oSprite = 0;
			
			for (int id = 0; id < " ".charAt(idx); id++) {
				// -1 means a new image is needed, otherwise the transform used to reuse an earlier one
				int transform = -1;
				
				// Only unscaled sets reuse images, because a MIDP transform can turn an image but
				// cannot resize it.
				if (scaleStep == 0) {
					for (int i = 0; i < id; i++) {
						if (i != id) {
							oSprite = i;
							// An earlier frame matches when the two angles, each taken modulo
							// 25650, differ by less than 285. The first match ends the search.
							if (Math.abs(frameTable[pos + (i << 3) + 2] % 25650 - angle % 25650) < 285) {
								// The thresholds pick a MIDP transform. Three or more multiples of
								// 25650 gives TRANS_ROT270 (6), two gives TRANS_ROT180 (3), and
								// one gives TRANS_ROT90 (5). Below one multiple the transform
								// stays -1.
								if (angle >= 3 * 25650) {
									transform = 6;
									break;
								}
	
								if (angle >= 2 * 25650) {
									transform = 3;
									break;
								}
	
								if (angle >= 25650) {
									transform = 5;
								}
	
								break;
							}
						}
					}
				}
	
				// New images are numbered consecutively through nSprite. A reused frame stores the
				// index of the matched earlier frame instead.
				if (transform == -1) {
					frameTable[pos + (id << 3)] = nSprite++;
				} else {
					frameTable[pos + (id << 3)] = oSprite;
				}
	
				frameTable[pos + (id << 3) + 2] = angle;
				frameTable[pos + (id << 3) + 3] = scale;
				frameTable[pos + (id << 3) + 1] = transform;
				angle += angleStep;
				scale += scaleStep;
			}
	
			// Skips this set's 8-int records so that the next set starts right after them.
			pos += " ".charAt(idx) << 3;
		}
	}
		
	static Image[] loadFrames(final int idx, final boolean unload) {
		int nIdx = "\u01af".charAt(0);
		// The source image's pixels are read once into rgb, and every frame is derived from that
		// copy.
		Image im = (Image) GameCanvas.sprites[nIdx].image;
		int w =  im.getWidth();
		int h =  im.getHeight();
		int[] rgb = new int[w * h];
		im.getRGB(rgb, 0, w, 0, 0, w, h);
		int mW = Math.max(w, h);
		int nImages = 0;
		
		// Counts the records that need their own image, so sImages has exactly one slot per
		// rendered frame.
		for (int i = 0; i < " ".charAt(0); i++) {
			if (frameTable[frameOffsets[0] + (i << 3) + 1] == -1) {
				nImages++;
			}
		}
		
		Image[] sImages = new Image[nImages];
	
		// The set's scale-step entry chooses the branch. This branch rotates, and the next one
		// scales.
		if ((short) "\0".charAt(0) != -1) {
			// One work buffer serves every rotation in this call. Each frame then gets a fresh
			// cropped array.
			final int s = FixedMath.roundFixed(mW * 11585 + mW * 11585) + 1;
			int[] sRgb = new int[s * s];
			int i = 0;
			int[] in = rgb;
			int[] out = sRgb;
			int inW = w;
			int inH = h;
	
			for (int offset = frameOffsets[0], frame = 0; frame < " ".charAt(0); frame++) {
				if (frameTable[offset + (frame << 3) + 1] == -1) {
					// The angle is raised to at least 285 before its cosine and sine are taken.
					int angle = Math.max(285, frameTable[offset + (frame << 3) + 2]);
					// Rotation mode. The FixedMath results are shifted left by 2 to give the 16.16
					// factors that transformPixels expects, and background 0 is transparent.
					params[0] = 1;
					params[1] = FixedMath.cos(angle) << 2;
					params[2] = FixedMath.sin(angle) << 2;
					params[3] = 0;
					transformPixels(in, inW, inH, out, true);
					// The full rotated size must be saved here, because the crop call below
					// overwrites scaledWidth and scaledHeight.
					int rotW = scaledWidth;
					int rotH = scaledHeight;
					int[] cropped = new int[out.length];
					int bx = Integer.MAX_VALUE;
					int by = Integer.MAX_VALUE;
					int bX = Integer.MIN_VALUE;
					int bY = Integer.MIN_VALUE;
	
					// bounding box of the visible pixels of the rotated image
					for (int y = 0; y < scaledHeight; y++) {
						for (int x = 0; x < scaledWidth; x++) {
							int c = out[y * scaledWidth + x];
							int a = c >>> 24;
	
							// Pixels with alpha below 4 do not widen the box.
							if (a >= 4) {
								bx = Math.min(bx, x);
								bX = Math.max(bX, x);
								by = Math.min(by, y);
								bY = Math.max(bY, y);
							}
						}
					}
	
					// For example, visible columns 3 through 12 give bx 3, bX 12 and a width of 12
					// - 3 + 1 = 10.
					int bW = bX - bx + 1;
					int bH = bY - by + 1;
					params[0] = 0;
					params[1] = bx;
					params[2] = by;
					params[3] = bW;
					params[4] = bH;
					cropX = bx;
					cropY = by;
					rotatedWidth = rotW;
					rotatedHeight = rotH;
					transformPixels(out, rotW, rotH, cropped, false);
					// After the crop, scaledWidth and scaledHeight hold the box size bW by bH.
					sImages[i] = Image.createRGBImage(cropped, scaledWidth, scaledHeight, true);
					// Slots 4 to 7 let drawFrame put the cropped image back at its place inside
					// the uncropped rotated box.
					frameTable[offset + (frame << 3) + 4] = cropX;
					frameTable[offset + (frame << 3) + 5] = cropY;
					frameTable[offset + (frame << 3) + 6] = rotatedWidth;
					frameTable[offset + (frame << 3) + 7] = rotatedHeight;
					i++;
				}
			}
		} else if ((short) "".charAt(0) != -1) {
			int[] sRgb = new int[(w * 4 + h * 4) * (w * 4 + h * 4)];
			int i = 0;
			int[] in = rgb;
			int[] out = sRgb;
			int inW = w;
			int inH = h;
	
			for (int offset = frameOffsets[0], frame = 0; frame < " ".charAt(0); frame++) {
				if (frameTable[offset + (frame << 3) + 1] == -1) {
					// Scale mode reads the frame's percentage from slot 3 and scales both axes by
					// it with bilinear sampling.
					int scaling = frameTable[offset + (frame << 3) + 3];
					params[0] = 2;
					params[1] = scaling;
					params[2] = scaling;
					params[3] = 0;
					transformPixels(in, inW, inH, out, true);
					sImages[i] = Image.createRGBImage(out, scaledWidth, scaledHeight, true);
					i++;
				}
			}
		}
	
		if (unload) {
			// Once its pixels have been copied, the source sprite slot can be dropped to free
			// memory.
			GameCanvas.sprites[nIdx] = null;
		}
	
		System.gc();
		return sImages;
	}

	// 8 ints per frame: image index, transform, angle, scale, crop x, crop y, rotated width, rotated height
	private static int[] frameTable;
	private static int[] frameOffsets;
	
	static void drawFrame(final Graphics g, final int idx, final Image[] frames, final int x, final int y, int angle) {
		// In landscape, except in game states 8 and 9, the angle is shifted by 25735 and wrapped
		// at 102942 before the lookup.
		if (GameCanvas.screenWidth > GameCanvas.screenHeight && GameController.gameState != 8  && GameController.gameState != 9) {
			angle = (angle + 25735) % 102942;
		}
	
		int frame = findNearestFrame(0, angle);
		int offset = frameOffsets[0];
		// The transform is taken from the nearest frame, and the image index and crop data come
		// from the record named by that frame's slot 0.
		int tran = frameTable[offset + (frame << 3) + 1];
		int i = frameTable[offset + (frame << 3) + 0];
		int j = i << 3;
		int ix = frameTable[offset + j + 4];
		int iy = frameTable[offset + j + 5];
		int cW = frameTable[offset + j + 6];
		int cH = frameTable[offset + j + 7];
		int xL = x;
		int yL = y;
		// Positions the uncropped rotated box so that its centre falls on (x, y).
		int xx = xL - cW / 2;
		int yy = yL - cH / 2;
		int w = frames[i].getWidth();
		int h = frames[i].getHeight();
		
		if (tran == -1) {
			// An image with no transform sits at its crop offset inside the box.
			xx += ix;
			yy += iy;
	
			// States 8 and 9 draw at the raw position, and all other states add the
			// RotatedGraphics offsets.
			if (GameController.gameState != 8  && GameController.gameState != 9) {
				g.drawImage(frames[i], xx + RotatedGraphics.offsetX(xL, yL), yy + RotatedGraphics.offsetY(xL, yL), Graphics.TOP | Graphics.LEFT);
				return;
			}
	
			g.drawImage(frames[i], xx, yy, Graphics.TOP | Graphics.LEFT);
			return;
		}
	
		// A transformed image has its crop offset mirrored. For TRANS_ROT180 with cW 40, ix 5 and
		// width 20, xx grows by 40 - 5 - 20 = 15, so a crop 5 px from the left lands 15 px from
		// the left.
		if (tran == 3) {
			xx += cW - ix - frames[i].getWidth();
			yy += cH - iy - frames[i].getHeight();
		} else if (tran == 5) {
			// For a quarter turn the axes swap: the vertical offset becomes horizontal, and the
			// horizontal one becomes vertical.
			xx += cH - iy - frames[i].getHeight();
			yy += ix;
		} else if (tran == 6) {
			xx += iy;
			yy += cW - ix - frames[i].getWidth();
		}
	
		g.drawRegion(frames[i], 0, 0, w, h, tran, xx + RotatedGraphics.offsetX(xL, yL), yy + RotatedGraphics.offsetY(xL, yL), Graphics.TOP | Graphics.LEFT);
	}
	
	static int getFrameAngle(final int idx, int angle) {
		// Returns the angle of the frame actually drawn, which can differ from the requested angle
		// by up to half a step.
		int frame = findNearestFrame(0, angle);
		int offset = frameOffsets[0];
		return frameTable[offset + (frame << 3) + 2];
	}
	
	private static int findNearestFrame(final int idx, int angle) {
		// Wraps the angle at 102942, while the wrapped comparison below adds 102600.
		angle %= 102942;
		int dist, minDist = Integer.MAX_VALUE, nearest = 0;
		int len = " ".charAt(idx);
		int offset = frameOffsets[idx];
		
		for (int i = 0; i < len; i++) {
			// The distance is checked both directly and across the wrap. For a request of 102000,
			// a frame at angle 0 scores min(102000, 600) = 600 and so beats a frame at 99750,
			// which scores 2250.
			dist = Math.min(Math.abs(frameTable[offset + (i << 3) + 2] - angle), Math.abs(frameTable[offset + (i << 3) + 2] + 102600 - angle));
	
			// The strict comparison keeps the earliest frame when two frames tie.
			if (dist < minDist) {
				minDist = dist;
				nearest = i;
			}
		}
		
		return nearest;
	}

	// params[0]: 0 = crop, 1 = rotate (16.16 fixed point), 2 = scale (percent)
	private static void transformPixels(final int[] in, final int inWidth, final int inHeight, final int[] out, final boolean alpha) {
		switch (params[0]) {
			case 0: {
				int cx = params[1];
				int cy = params[2];
				int cw = params[3];
				int ch = params[4];
				// Copies ch rows of cw pixels, starting at (cx, cy), packed with stride cw.
				int start = cy * inWidth + cx;
	
				for (int row = 0; row < ch; row++) {
					System.arraycopy(in, start + row * inWidth, out, row * cw, cw);
				}
	
				scaledWidth = cw;
				scaledHeight = ch;
				break;
			}
	
			case 1: {
				int cos = params[1];
				int sin = params[2];
				int background = params[3];
	
				if (background < 0) {
					background = 0;
				}
	
				final long nx = (long) cos * inWidth;
				final long ny = (long) cos * inHeight;
				final long mx = (long) sin * inWidth;
				final long my = (long) sin * inHeight;
				// The output box is the largest absolute sum of the ±sin·w and ±cos·h terms. When
				// sin is 0 and cos is 65536, the width equals the input height, because the
				// sampling below reads the source x from the output y.
				long spanX = Math.max(Math.max(Math.max(Math.abs(mx + ny), Math.abs(mx - ny)), Math.abs(-mx + ny)), Math.abs(-mx - ny));
				long spanY = Math.max(Math.max(Math.max(Math.abs(nx + my), Math.abs(nx - my)), Math.abs(-nx + my)), Math.abs(-nx - my));
				scaledWidth = (int) (spanX >> 16);
				scaledHeight = (int) (spanY >> 16);
	
				// Any fractional part rounds the size up, so a span of 10.25 pixels becomes 11.
				if ((spanX & 0xFFFFL) != 0) {
					scaledWidth++;
				}
	
				if ((spanY & 0xFFFFL) != 0) {
					scaledHeight++;
				}
	
				if (alpha) {
					// bilinear sampling, source centred on the rotated image
					final int widthSin = scaledWidth * sin / 2 - 65536;
					final int widthCos = scaledWidth * cos / 2 - 65536;
					final int heightSin = scaledHeight * sin / 2 - 65536;
					final int heightCos = scaledHeight * cos / 2 - 65536;
					// The centre constants place the source middle under the output middle.
					final int cX = (inWidth << 16) / 2 - 65536 - 65536;
					final int cY = (inHeight << 16) / 2 - 65536;
	
					for (int y = 0; y < scaledHeight; y++) {
						for (int x = 0; x < scaledWidth; x++) {
							int pX = x * sin - widthSin + y * cos - heightCos + cX;
							int pY = -x * cos + widthCos + y * sin - heightSin + cY;
							
							// The integer part of each 16.16 coordinate names the top-left sample,
							// and x1 and y1 are its neighbours, clamped to the last column and
							// row.
							int x0 = pX >> 16;
							int y0 = pY >> 16;
	
							int x1 = x0 >= inWidth - 1 ? x0 : x0 + 1;
							int y1 = y0 >= inHeight - 1 ? y0 : y0 + 1;
	
							// Points entirely outside the source get the background colour.
							if (x1 < 0 || x0 >= inWidth || y1 < 0 || y0 >= inHeight) {
								out[y * scaledWidth + x] = background;
								continue;
							}
	
							// The fractional parts mX and mY, with their complements modX and
							// modY, are the 16.16 blend weights, and the four products sum to
							// 2^32.
							int mX = pX - (x0 << 16);
							int mY = pY - (y0 << 16);
							
							int modX = (65536 - mX);
							int modY = (65536 - mY);
	
							// A neighbour above or left of the edge is replaced by the in-range
							// sample.
							if (y0 < 0) {
								y0 = y1;
							}
	
							if (x0 < 0) {
								x0 = x1;
							}
	
							int c00 = in[y0 * inWidth + x0];
							int c10 = in[y0 * inWidth + x1];
							int c01 = in[y1 * inWidth + x0];
							int c11 = in[y1 * inWidth + x1];
	
							long blue00 = c00 & 0xFF;
							long green00 = (c00 >> 8) & 0xFF;
							long red00 = (c00 >> 16) & 0xFF;
							long blue10 = c10 & 0xFF;
							long green10 = (c10 >> 8) & 0xFF;
							long red10 = (c10 >> 16) & 0xFF;
							long blue01 = c01 & 0xFF;
							long green01 = (c01 >> 8) & 0xFF;
							long red01 = (c01 >> 16) & 0xFF;
							long blue11 = c11 & 0xFF;
							long green11 = (c11 >> 8) & 0xFF;
							long red11 = (c11 >> 16) & 0xFF;
	
							// samples clamped at the image border count as transparent
							long a00 = (x0 == 0 && x1 == x0) || (y0 == 0 && y0 == y1) ? 0 : (c00 >>> 24);
							long a01 = (x0 == 0 && x1 == x0) || (y0 == inHeight - 1 && y0 == y1) ? 0 : (c01 >>> 24);
							long a10 = (x0 == inWidth - 1 && x1 == x0) || (y0 == 0 && y0 == y1) ? 0 : (c10 >>> 24);
							long a11 = (x0 == inWidth - 1 && x1 == x0) || (y0 == inHeight - 1 && y0 == y1) ? 0 : (c11 >>> 24);
	
							// Colour is weighted by alpha, divided by 255 and shifted down by 32
							// to remove the weight scale. A point exactly on c00 with alpha 255
							// gives 2^32·blue00·255/255 >>> 32 = blue00.
							byte blue = (byte) ((modY * (modX * blue00 * a00 + mX * blue10 * a10) + mY * (modX * blue01 * a01 + mX * blue11 * a11)) / 255L >>> 32);
							byte green = (byte) ((modY * (modX * green00 * a00 + mX * green10 * a10) + mY * (modX * green01 * a01 + mX * green11 * a11)) / 255L >>> 32);
							byte red = (byte) ((modY * (modX * red00 * a00 + mX * red10 * a10) + mY * (modX * red01 * a01 + mX * red11 * a11)) / 255L >>> 32);
							// Alpha is the weighted average of the four alphas, scaled back by
							// 2^32.
							byte alphaRes = (byte) (modY * (modX * a00 + mX * a10) + mY * (modX * a01 + mX * a11) >>> 32);
							
							out[y * scaledWidth + x] = ((alphaRes & 0xFF) << 24) | ((red & 0xFF) << 16) | ((green & 0xFF) << 8) | (blue & 0xFF);
						}
					}
				} else {
					// Without alpha this branch samples the nearest source pixel, stepping u by
					// sin and v by cos along each output row.
					final int halfHeight = scaledHeight / 2;
					int offsetX = ((inWidth - scaledWidth) << 15);
					int offsetY = (inHeight - scaledHeight) << 15;
					int wX = ((scaledWidth << 15) - sin * ((scaledWidth - 1) >> 1));
					int wY = ((scaledHeight << 15) - cos * ((scaledWidth - 1) >> 1));
					final int maxX = (inWidth << 16) - 1;
					final int maxY = (inHeight << 16) - 1;
	
					for (int j = 0; j < scaledHeight; j++) {
						int u = wX + cos * (halfHeight - j) + offsetX;
						int v = wY - sin * (halfHeight - j) + offsetY;
	
						for (int i = 0; i < scaledWidth; i++) {
							// Samples outside the 16.16 source bounds get the background colour.
							if (u < 0 || v < 0 || u > maxX || v > maxY) {
								out[j * scaledWidth + i] = background;
							} else {
								out[j * scaledWidth + i] = in[(v >> 16) * inWidth + (u >> 16)];
							}
	
							u += sin;
							v += cos;
						}
					}
				}
	
				break;
			}
	
			case 2: {
				int mX = params[1];
				int mY = params[2];
				final int s = 10000;
				// The scale is in percent. For 50%, sX is 10000 / 50 = 200, the output is half the
				// size, and output x reads source x·200/100 = 2x.
				int sX = s / mX;
				int sY = s / mY;
				
				scaledWidth = (inWidth * mX) / 100;
				scaledHeight = (inHeight * mY) / 100;
	
				if (!alpha) {
					for (int y = 0; y < scaledHeight; y++) {
						for (int x = 0; x < scaledWidth; x++) {
							// Without alpha this branch copies the nearest source pixel with no
							// blending.
							int cx = (x * sX) / 100;
							int cy = (y * sY) / 100;
							out[y * scaledWidth + x] = in[cy * inWidth + cx];
						}
					}
				} else {
					int background = params[3];
	
					if (background < 0) {
						background = 0;
					}
	
					for (int y = 0; y < scaledHeight; y++) {
						for (int x = 0; x < scaledWidth; x++) {
							int srcX = x * sX;
							int srcY = y * sY;
							// srcX and srcY are in hundredths of a source pixel. Their remainders
							// after subtracting x0·100 and y0·100 are the blend weights, and the
							// four weights sum to 10000.
							int x0 = srcX / 100;
							int y0 = srcY / 100;
							int x1 = x0 >= inWidth - 1 ? x0 : x0 + 1;
							int y1 = y0 >= inHeight - 1 ? y0 : y0 + 1;
	
							if (x1 < 0 || x0 >= inWidth || y1 < 0 || y0 >= inHeight) {
								out[y * scaledWidth + x] = background;
								continue;
							}
	
							srcX -= x0 * 100;
							srcY -= y0 * 100;
							int modX = 100 - srcX;
							int modY = 100 - srcY;
							int c00 = in[y0 * inWidth + x0];
							int c10 = in[y0 * inWidth + x1];
							int c01 = in[y1 * inWidth + x0];
							int c11 = in[y1 * inWidth + x1];
							long blue00 = c00 & 0xFF;
							long green00 = (c00 >> 8) & 0xFF;
							long red00 = (c00 >> 16) & 0xFF;
							long blue10 = c10 & 0xFF;
							long green10 = (c10 >> 8) & 0xFF;
							long red10 = (c10 >> 16) & 0xFF;
							long blue01 = c01 & 0xFF;
							long green01 = (c01 >> 8) & 0xFF;
							long red01 = (c01 >> 16) & 0xFF;
							long blue11 = c11 & 0xFF;
							long green11 = (c11 >> 8) & 0xFF;
							long red11 = (c11 >> 16) & 0xFF;
	
							long a00 = c00 >>> 24;
							long a01 = c01 >>> 24;
							long a10 = c10 >>> 24;
							long a11 = c11 >>> 24;
	
							// The divisor 2550000 is 10000 for the weights times 255 for the alpha
							// factor.
							byte blue = (byte) (((modY * (modX * blue00 * a00 + srcX * blue10 * a10) + srcY * (modX * blue01 * a01 + srcX * blue11 * a11)) / 2550000));
							byte green = (byte) (((modY * (modX * green00 * a00 + srcX * green10 * a10) + srcY * (modX * green01 * a01 + srcX * green11 * a11)) / 2550000));
							byte red = (byte) (((modY * (modX * red00 * a00 + srcX * red10 * a10) + srcY * (modX * red01 * a01 + srcX * red11 * a11)) / 2550000));
							byte alphaRes = (byte) (((modY * (modX * a00 + srcX * a10) + srcY * (modX * a01 + srcX * a11)) / 10000));
	
							out[y * scaledWidth + x] = ((alphaRes & 0xFF) << 24) | ((red & 0xFF) << 16) | ((green & 0xFF) << 8) | (blue & 0xFF);
						}
					}
				}
	
				break;
			}
		}
	}

	// Rotates a w x h ARGB picture by angle (bilinear, as loadFrames does) into work, which must
	// hold the rotated size, and makes an image of it.
	static Image rotate(final int[] argb, final int[] work, final int w, final int h, final int angle) {
		params[0] = 1;
		params[1] = FixedMath.cos(angle) << 2;
		params[2] = FixedMath.sin(angle) << 2;
		params[3] = 0;
		// The result size comes from scaledWidth and scaledHeight, which transformPixels has just
		// set.
		transformPixels(argb, w, h, work, true);
		return Image.createRGBImage(work, scaledWidth, scaledHeight, true);
	}

	static {
		// Eight slots cover the largest argument list, the crop mode's five values.
		params = new int[8];
	}
}
