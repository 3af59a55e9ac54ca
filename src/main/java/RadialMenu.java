import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Drives the charge meters. Builds two pairs of icon images,
 * tracks per-item charge accumulation and draws the meters with an
 * animated frame once the charge is high enough.
 */
public final class RadialMenu implements SlotTables, Tickable {
    /**
     * loadIcons allocates a square work buffer of this side length for each item.
     */
    private static int bitmapSize = FixedMath.roundFixed(1019480) + 1;
    // Menu item state data, 6 int slots per item:
    // [0]=screenX [1]=screenY [2]=charge [3]=active
    // [4]=offsetX [5]=offsetY
    private static int[] menuItems = new int[12];

    private static int iconFrame = 0;
    private static int blinkTimer = 0;

    // Cached icon bitmaps, one pair per item
    private static Image[] normalIcons = new Image[2];
    private static Image[] hoverIcons = new Image[2];

    private static boolean loaded = false;

    private static int itemCount = 0;

    // Per-item active flags
    public static boolean[] itemFlags = new boolean[2];

    public static void reset() {
        loaded = false;
        itemCount = 0;
        for (int i = 0; i < 2; i++) {
            normalIcons[i] = null;
            hoverIcons[i] = null;
        }
        // Icons are dropped here, so loadIcons must run again before drawItems.
        for (int i = 0; i < menuItems.length; i++)
            menuItems[i] = 0;
        ByteCodec.clearBooleans(itemFlags, false);
        System.gc();
    }

    public static void loadIcons() {
        int itemIdx = 0;
        // PathTrail.stateData holds eight ints per track, so item i reads offset 8*i.
        for (int i = 0, offset = 0; i < itemCount; i++, offset += 8) {
            int angle = 25735 + PathTrail.stateData[6 + offset];
            // Sprites 91 and 504 must fit in 44×44 pixels, or getRGB throws.
            int[] pixels = new int[44 * 44];
            int[] workBuf = new int[bitmapSize * bitmapSize];
            Image img = (Image) GameCanvas.sprites[91].image;
            int w = img.getWidth();
            int h = img.getHeight();
            img.getRGB(pixels, 0, w, 0, 0, w, h);
            normalIcons[itemIdx] = SpriteFrames.rotate(pixels, workBuf, w, h, angle);

            img = (Image) GameCanvas.sprites[504].image;
            w = img.getWidth();
            h = img.getHeight();
            img.getRGB(pixels, 0, w, 0, 0, w, h);
            hoverIcons[itemIdx] = SpriteFrames.rotate(pixels, workBuf, w, h, angle);

            System.gc();
            ++itemIdx;
        }
    }

    /**
     * Register a new menu item at the given screen position.
     * Slots: [screenX, screenY, charge, active, offsetX, offsetY]
     * Each item gets 6 slots in menuItems.
     */
    public static void addItem(int x, int y) {
        int idx = itemCount * 6;
        menuItems[idx + 0] = x;
        menuItems[idx + 1] = y;
        menuItems[idx + 3] = 1;
        ++itemCount;
    }

    /**
     * Set the offset vector by which a menu item's hover icon moves with its charge.
     */
    public static void setItemTarget(int item, int x, int y) {
        int idx = item * 6;
        menuItems[idx + 4] = x;
        menuItems[idx + 5] = y;
    }

    /**
     * Per-frame update: computes each active item's charge from the entity
     * count with flag 512 (first item) or 1024 (others).
     */
    public static void updateCharge() {
        int first = 0;
        int idx = 0;
        int offset = 0;

        while (idx < menuItems.length) {
            // Inactive items still advance idx and offset, keeping the stateData offset tied to item
            // position. The first active item counts flag 512.
            if (menuItems[idx + 3] != 0) {
                int energy;
                if (first == 0) {
                    energy = Units.frontPosition(512);
                } else {
                    energy = Units.frontPosition(1024);
                }
                ++first;

                int maxCharge = PathTrail.stateData[1 + offset];
                // Charge is measured above four fifths of maxCharge. maxCharge 100 gives a
                // threshold of 80 and a rate of 2; energy 90 passes FixedMath.divide(10, 2).
                int fifth = maxCharge / 5;
                int threshold = maxCharge - fifth;

                // Charge only builds up over the top fifth of the threshold
                if (energy >= threshold) {
                    int rate = maxCharge / 50;
                    // Below a maxCharge of 50 the rate is 0, and the previous charge is kept
                    // unchanged.
                    if (rate != 0) {
                        menuItems[idx + 2] = FixedMath.divide(energy - threshold, rate);
                    }
                } else {
                    menuItems[idx + 2] = 0;
                }
            }

            idx += 6;
            offset += 8;
        }
    }

    /**
     * Returns true if any menu item has a charge above 8192;
     * lower charges are reset to zero.
     */
    public static boolean anyItemActive() {
        int idx = 0;
        int item = 0;

        while (idx < menuItems.length) {
            // This call also zeroes every charge at or below 8192, so it changes what drawItems
            // draws.
            if (menuItems[idx + 2] > 8192) {
                itemFlags[item] = true;
            } else {
                menuItems[idx + 2] = 0;
                itemFlags[item] = false;
            }
            idx += 6;
            ++item;
        }

        return itemFlags[0] || itemFlags[1];
    }

    /**
     * Render the meters at the given screen origin.
     * Every third call the animation frame advances in a 7-frame cycle.
     */
    public static void drawItems(Graphics g, int offsetX, int offsetY) {
        // The frame advances every third call. The cycle length is the length of this string, so
        // the four frame strings below must all have the same length.
        if (blinkTimer == 0) {
            iconFrame = (iconFrame + 1) % "\u00a7\u0115\u0164\u01b4\u0226:\u0085".length();
            blinkTimer = 3;
        }
        --blinkTimer;

        int idx = 0;
        int item = 0;

        while (idx < menuItems.length) {
            if (menuItems[idx + 3] == 0) {
                idx += 6;
                ++item;
                continue;
            }

            int energy = menuItems[idx + 2];
            int wx = menuItems[idx + 4];
            int wy = menuItems[idx + 5];

            // The hover icon shifts by the offset vector scaled by the charge.
            int shiftX = FixedMath.toIntTruncated(FixedMath.multiply(wx, energy));
            int shiftY = FixedMath.toIntTruncated(FixedMath.multiply(wy, energy));

            // This throws if loadIcons has not filled the icon for this item.
            int iconW = normalIcons[item].getWidth();
            int iconH = normalIcons[item].getHeight();

            int halfW = FixedMath.toIntTruncated((iconW << 14) / 2);
            int halfH = FixedMath.toIntTruncated((iconH << 14) / 2);

            int cx = menuItems[idx] + offsetX;
            int cy = menuItems[idx + 1] + offsetY;

            int drawX = cx - halfW;
            int drawY = cy - halfH;

            // Frame corners around the item
            g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
            RotatedGraphics.drawSprite(g, 483, cx, cy - 0, 40);
            RotatedGraphics.drawSprite(g, 485, cx, cy - 0, 36);
            RotatedGraphics.drawSprite(g, 484, cx, cy, 24);
            RotatedGraphics.drawSprite(g, 486, cx, cy - 0, 20);
            // Hover icon, clipped to the 26x26 box and shifted by the charge
            RotatedGraphics.clipRect(g, cx - 13, cy - 13, 26, 26);
            RotatedGraphics.drawImage(g, hoverIcons[item], drawX + shiftX, drawY + shiftY, 20);

            // The clip is reset so the corner frames are not cut by the 26×26 box.
            g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
            if (energy > 8192) {
                // Animated corner frames
                RotatedGraphics.drawSprite(g, "\u00a6\u0114\u0163\u01b3\u02259\u0084".charAt(iconFrame), cx, cy, 40);
                RotatedGraphics.drawSprite(g, "\u00a8\u0116\u0165\u01b5\u0227;\u0086".charAt(iconFrame), cx, cy, 36);
                RotatedGraphics.drawSprite(g, "\u00a7\u0115\u0164\u01b4\u0226:\u0085".charAt(iconFrame), cx, cy, 24);
                RotatedGraphics.drawSprite(g, "\u00a9\u0117\u0166\u01b6\u0228<\u0087".charAt(iconFrame), cx, cy, 20);
            } else {
                // Static corner frames
                RotatedGraphics.drawSprite(g, 11, cx, cy, 40);
                RotatedGraphics.drawSprite(g, 13, cx, cy, 36);
                RotatedGraphics.drawSprite(g, 12, cx, cy, 24);
                RotatedGraphics.drawSprite(g, 14, cx, cy, 20);
            }

            // The normal icon is drawn last, over the frames and the hover icon.
            RotatedGraphics.drawImage(g, normalIcons[item], drawX, drawY, 20);

            idx += 6;
            ++item;
        }
    }

}
