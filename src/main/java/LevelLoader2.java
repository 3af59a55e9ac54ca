/*
 * Loads one level from the "/lv" resource, starting at the byte offset levelOffsets gives for that
 * level, into a flat int array of commands split into sections. Group records store their sprite
 * children as commands and load each sprite at once. Group children in bank 4 instead go by kind
 * to BattleScene, RadialMenu, LayoutFlags or Specials. Area records keep only their header; their
 * points go to Tiles or PathTrail. drawSection, prepareSection and clearSection walk one section's
 * slice to draw, load or release sprite images, and drawLayers and loadBackground paint into the
 * off-screen buffer, so createBuffer must run before either of them.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class LevelLoader2 implements IdTables, GameInterface, Updatable {
   // Group records: 2, group x, group y, child count, sprite bank.
   // Sprite records: 5, x, y, sprite id. Area records: 3, area x, area y, child count.
   private static int[] commands;
   /**
    * Index in commands where each section starts, one per group or area record in file order, so
    * section n is the n-th such record; the static block gives room for 16.
    */
   private static int[] sectionStarts;
   /**
    * Count of used ints in commands, which is also where the last section ends.
    */
   private static int commandCount;
   private static int sectionCount;
   /**
    * True while loadLevel is running and set back to false when it ends, even after an
    * IOException.
    */
   public static boolean loading;
   /**
    * Screen-sized off-screen image that drawLayers and loadBackground paint into through
    * bufferGraphics.
    */
   public static Image buffer;
   // Sprite id drawn behind the level-select info panel.
   static int background = 0;
   private static Graphics bufferGraphics;

   public static final void createBuffer() {
      buffer = Image.createImage(Screen.width, Screen.height);
      bufferGraphics = buffer.getGraphics();
   }

   public static final void loadLevel(int level) {
      // Drops every cached image so that the System.gc call can reclaim their memory before the
      // new level's sprites are loaded.
      if (Screen.images != null) {
         int i = 0;

         while (true) {
            if (i >= Screen.images.length) {
               break;
            }

            Screen.images[i] = null;
            ++i;
         }
      }

      System.gc();
      loading = true;
      sectionCount = 0;
      PathTrail.reset();
      commandCount = 0;

      // Zeroes the whole command array so that no values from the previous level stay past the new
      // commandCount.
      for (int i = 0; i < commands.length; ++i) {
         commands[i] = 0;
      }

      DataInputStream stream = null;
      try {
         stream = new DataInputStream(Screen.instance.getClass().getResourceAsStream("/lv"));
         stream.skipBytes(levelOffsets[level]);
         // A leading byte of 0 marks a level that has records; with any other value nothing is
         // parsed, but Tiles.finish still runs.
         if (stream.read() == 0) {
            int recordCount = stream.readInt();

            for (int record = 0; record < recordCount; ++record) {
               int recordType;
               if ((recordType = stream.read()) == 2) {
                  int groupX = stream.readInt();
                  int groupY = stream.readInt();
                  int childCount = stream.readInt();
                  int bank = stream.readInt();
                  // A section begins at this group header; the five-int header is followed by one
                  // four-int command for each sprite child.
                  sectionStarts[sectionCount++] = commandCount;
                  commands[commandCount] = 2;
                  commands[commandCount + 1] = groupX;
                  commands[commandCount + 2] = groupY;
                  commands[commandCount + 3] = childCount;
                  commands[commandCount + 4] = bank;
                  commandCount += 5;

                  for (int child = 0; child < childCount; ++child) {
                     if (stream.read() == 5) {
                        int x = stream.readInt();
                        int y = stream.readInt();
                        int kind = stream.readInt();
                        // The short is read for every child to stay aligned with the stream, but
                        // only kind 11 passes it on.
                        short extra = stream.readShort();
                        // Bank 4 holds object placements instead of sprites.
                        if (bank == 4) {
                           if (kind == 1) {
                              // Kind 1 stores its base position shifted by 28 on both axes; kind 0
                              // stores the swap position the same way and marks it pending.
                              BattleScene.baseX = x + 28;
                              BattleScene.baseY = y + 28;
                           } else if (kind == 0) {
                              BattleScene.swapBaseX = x + 28;
                              BattleScene.swapBaseY = y + 28;
                              BattleScene.swapPending = true;
                           } else if (kind == 5) {
                              RadialMenu.addItem(x + 22, y + 22);
                           } else if (kind == 2) {
                              LayoutFlags.setSprite(440);
                              LayoutFlags.setFrames(29, 30);
                              LayoutFlags.spawn(x, y);
                           } else if (kind == 9) {
                              LayoutFlags.setSprite(145);
                              LayoutFlags.setFrames(31, 32);
                              LayoutFlags.spawn(x, y);
                           } else if (kind == 13) {
                              LayoutFlags.setSprite(475);
                              LayoutFlags.spawn(x, y);
                           } else if (kind == 8) {
                              LayoutFlags.setSprite(268);
                              LayoutFlags.spawn(x, y);
                              LayoutFlags.addPoint(x, y);
                           } else if (kind == 10) {
                              LayoutFlags.setSprite(354);
                              LayoutFlags.setFrames(35, 36);
                              LayoutFlags.spawn(x, y);
                           } else if (kind == 6) {
                              LayoutFlags.setSprite(131);
                              LayoutFlags.spawn(x, y);
                           } else if (kind == 12) {
                              LayoutFlags.setFrames(37, 38);
                              LayoutFlags.setSprite(43);
                              LayoutFlags.spawn(x, y);
                           } else if (kind == 7) {
                              LayoutFlags.setSprite(415);
                              LayoutFlags.spawn(x, y);
                           } else if (kind == 4) {
                              LayoutFlags.addPoint(x, y);
                           } else if (kind == 3) {
                              LayoutFlags.addPoint(x, y);
                           } else if (kind == 11) {
                              Specials.add(x, y, extra);
                           }
                        } else {
                           // Children outside bank 4 become four-int sprite commands, and their
                           // image is loaded now so the first draw finds it.
                           commands[commandCount] = 5;
                           commands[commandCount + 1] = x;
                           commands[commandCount + 2] = y;
                           commands[commandCount + 3] = kind;
                           commandCount += 4;
                           SpriteBank.load(bank, kind);
                        }
                     }
                  }
               } else if (recordType == 3) {
                  int areaX = stream.readInt();
                  int areaY = stream.readInt();
                  int childCount = stream.readInt();
                  // Area sections store only this four-int header; their points are handed to
                  // Tiles or PathTrail and are not kept in commands.
                  sectionStarts[sectionCount++] = commandCount;
                  commands[commandCount] = 3;
                  commands[commandCount + 1] = areaX;
                  commands[commandCount + 2] = areaY;
                  commands[commandCount + 3] = childCount;
                  commandCount += 4;

                  for (int child = 0; child < childCount; ++child) {
                     if (stream.read() == 9) {
                        int originX = stream.readInt();
                        int originY = stream.readInt();
                        int pointCount = stream.readInt();
                        // Each point holds three ints. In tiled mode the first two are offsets
                        // from the origin and the third is read and dropped; for example, origin
                        // (100,50) with dx 4 and dy -2 adds a tile at (104,48).
                        boolean tiled = stream.readBoolean();
                        if (tiled) {
                           Tiles.begin();

                           for (int point = 0; point < pointCount; ++point) {
                              int dx = stream.readInt();
                              int dy = stream.readInt();
                              stream.readInt();
                              Tiles.add(originX + dx, originY + dy);
                           }
                        } else {
                           // In untiled mode the origin is passed as the direction, and each
                           // point's three ints become one segment; Java evaluates the arguments
                           // from left to right, so they keep the order they have in the stream.
                           PathTrail.setDirection(originX, originY);

                           for (int point = 0; point < pointCount; ++point) {
                              PathTrail.addSegment(stream.readInt(), stream.readInt(), stream.readInt(), false);
                           }

                           PathTrail.advanceSegment();
                        }
                     }
                  }
               }
            }
         }

         // Runs once, after every record has been read, whether or not the leading byte was 0.
         Tiles.finish();
      } catch (IOException e) {
         // A read failure is only printed; whatever commands and sections were already stored stay
         // in place.
         e.printStackTrace();
      } finally {
         try {
            stream.close();
         } catch (Exception e) {
         }
      }

      loading = false;
   }

   /**
    * A negative section walks every command. Otherwise the walk runs from that section's start to
    * the next section's start, or to commandCount for the last one; for example, with starts {0,
    * 9} and sectionCount 2, section 1 runs from 9 to commandCount.
    */
   public static final void drawSection(Graphics graphics, int section, int offsetX, int offsetY, boolean flag) {
      int pos;
      int end;
      if (section < 0) {
         pos = 0;
         end = commandCount;
      } else {
         pos = sectionStarts[section];
         if (section + 1 == sectionCount) {
            end = commandCount;
         } else {
            end = sectionStarts[section + 1];
         }
      }

      while (pos < end) {
         if (commands[pos] == 2) {
            int childCount = commands[pos + 3];
            int bank = commands[pos + 4];
            pos += 5;

            for (int child = 0; child < childCount; ++child) {
               if (commands[pos] == 5) {
                  // The stored x and y are shifted by the offsets, so the same section can be
                  // drawn at another place.
                  SpriteBank.draw(graphics, bank, commands[pos + 3], commands[pos + 1] + offsetX, commands[pos + 2] + offsetY);
                  pos += 4;
               }
            }
         } else {
            // An area record keeps its four ints and no points; an empty slot is one int.
            pos += commands[pos] == 3 ? 4 : 1;
         }
      }

   }

   /**
    * Paints sections 1, 2, 3 and 5 into the buffer in that order, so each later section covers the
    * earlier ones. It then frees the images of those sections and of section 4, which leaves only
    * section 0's sprites cached.
    */
   public static final void drawLayers() {
      Graphics graphics = bufferGraphics;
      drawSection(graphics, 1, 0, 0, false);
      drawSection(graphics, 2, 0, 0, false);
      drawSection(graphics, 3, 0, 0, false);
      drawSection(graphics, 5, 0, 0, false);
      clearSection(1);
      clearSection(2);
      clearSection(3);
      clearSection(5);
      clearSection(4);
      System.gc();
   }

   /**
    * Paints "/b" plus the index plus ".jpg" over the buffer from its top-left corner.
    */
   public static void loadBackground(int index) {
      Graphics graphics = bufferGraphics;

      try {
         String path = "/b" + Integer.toString(index) + ".jpg";
         Image image;
         InputStream stream;
         try {
            image = Image.createImage(stream = Game.instance.getClass().getResourceAsStream(path));
         } catch (Exception e) {
            // Fall back to the previous background image.
            String fallbackPath = "/b" + Integer.toString(index - 1) + ".jpg";
            image = Image.createImage(stream = Game.instance.getClass().getResourceAsStream(fallbackPath));
         }
         // Closes whichever stream was assigned last, the fallback one if the first load failed.
         stream.close();

         GameCanvas.drawImage(graphics, image, 0, 0, 20);
         System.gc();
      } catch (IOException e) {
         e.printStackTrace();
      }

   }

   /**
    * Releases this section's sprite images by clearing their slots in Screen.images so they can be
    * reclaimed; a negative section does nothing.
    */
   private static void clearSection(int section) {
      if (section < 0) {
         return;
      }

      int pos = sectionStarts[section];
      int end;
      if (section + 1 == sectionCount) {
         end = commandCount;
      } else {
         end = sectionStarts[section + 1];
      }

      while (pos < end) {
         if (commands[pos] == 2) {
            int childCount = commands[pos + 3];
            int bank = commands[pos + 4];
            pos += 5;

            for (int child = 0; child < childCount; ++child) {
               if (commands[pos] == 5) {
                  // SpriteBank.indexOf maps the bank and sprite id to the slot in Screen.images
                  // that SpriteBank.load fills.
                  int imageIndex = SpriteBank.indexOf(bank, commands[pos + 3]);
                  Screen.images[imageIndex] = null;
                  pos += 4;
               }
            }
         } else {
            // An area record keeps its four ints and no points; an empty slot is one int.
            pos += commands[pos] == 3 ? 4 : 1;
         }
      }

   }

   /**
    * Loads the sprites of one section again after clearSection freed them, by walking the same
    * slice of commands; a negative section does nothing.
    */
   public static final void prepareSection(int section) {
      if (section < 0) {
         return;
      }

      int pos = sectionStarts[section];
      int end;
      if (section + 1 == sectionCount) {
         end = commandCount;
      } else {
         end = sectionStarts[section + 1];
      }

      while (pos < end) {
         if (commands[pos] == 2) {
            int childCount = commands[pos + 3];
            int bank = commands[pos + 4];
            pos += 5;

            for (int child = 0; child < childCount; ++child) {
               if (commands[pos] == 5) {
                  SpriteBank.load(bank, commands[pos + 3]);
                  pos += 4;
               }
            }
         } else {
            // An area record keeps its four ints and no points; an empty slot is one int.
            pos += commands[pos] == 3 ? 4 : 1;
         }
      }

   }

   static {
      // Fixed capacity: 8192 ints of commands and 16 section starts, shared by whichever level was
      // loaded last.
      commands = new int[8192];
      sectionStarts = new int[16];
      commandCount = 0;
      sectionCount = 0;
      loading = false;
   }
}
