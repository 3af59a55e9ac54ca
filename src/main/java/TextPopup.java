/*
 * Shows short animated text labels in numbered slots of Painter's parallel arrays. showText fills
 * a slot's text, style and target position and zeroes its timer. advanceText steps that timer once
 * per call and sets it to -1 once it passes 48. drawText draws one slot by its timer: sliding in
 * from the left, holding at the target, then sliding off to the right. Every slide distance uses
 * the widest active label, so all popups in flight cover the same entry distance.
 */
import javax.microedition.lcdui.Graphics;

public final class TextPopup implements Tables, Constants {
    private static String[] markers = {
            "",
            "\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff",
            "\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff",
            "\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff",
            "\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff",
            "\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff" };

    static {
        String[] strings = { "", "", "" };
    }

    static void showText(int slot, int x, int y, int number, String string,
            StringBuffer stringbuffer, int style) {
        // Text comes from string first, then stringbuffer, then number; with both null and number
        // -1 the call returns and the slot keeps its old content and timer.
        if (string != null) {
            Painter.texts[slot].setLength(0);
            Painter.texts[slot].append(string);
        } else if (stringbuffer != null) {
            Painter.texts[slot].setLength(0);
            Painter.texts[slot].append(stringbuffer);
        } else {
            if (number == -1)
                return;
            Painter.texts[slot].setLength(0);
            Painter.texts[slot].append(number);
        }
        Painter.active[slot] = 1;
        Painter.styles[slot] = style;
        Painter.targetX[slot] = x;
        Painter.targetY[slot] = y;
        // Zeroing the timer restarts the slide-in even if the slot was already showing.
        Painter.counters[slot] = 0;
        Painter.timers[slot] = 0;
    }

    static void advanceText(int i) {
        Painter.timers[i]++;
        // After 48 the timer becomes -1.
        if (Painter.timers[i] > 48)
            Painter.timers[i] = -1;
    }

    static void drawText(Graphics g, int i) {
        int targetX = Painter.targetX[i];
        int targetY = Painter.targetY[i];
        int timer = Painter.timers[i];
        char marker = markers[0].charAt(Painter.styles[i]);
        g.setClip(0, 0, Display2.screenWidth, Display2.screenHeight);
        int maxWidth = 0;
        // Scans 32 slots, so Painter's arrays must hold at least 32 entries.
        for (int idx = 0; idx < 32; idx++) {
            if (Painter.active[idx] == 1) {
                int width = CharMap.textWidth(
                        Painter.texts[idx],
                        Painter.styles[idx]);
                if (width > maxWidth)
                    maxWidth = width;
            }
        }
        int drawX;
        // slide in, hold, then slide out to the right
        if (timer < 12) {
            // Example: maxWidth 60, targetX 88 and timer 6 give start -30 and drawX = -30 + 118 *
            // 6 / 12 = 29.
            int start = -maxWidth / 2;
            drawX = start
                    + (targetX - start) * timer / 12;
            TextBank.draw(g, Painter.texts[i],
                    0, Painter.texts[i].length(),
                    drawX, targetY, marker, 2);
        } else if (timer < 36)
            TextBank.draw(g, Painter.texts[i], 0,
                    Painter.texts[i].length(), targetX,
                    targetY, marker, 2);
        else if (timer < 48) {
            // timer - 12 - 24 counts from 0 at timer 36: with width 176, maxWidth 60 and targetX
            // 88 the shift at timer 42 is 118 * 6 / 12 = 59. At timer 48 no branch draws.
            drawX = (Layout.width + maxWidth / 2 - targetX)
                    * (timer - 12 - 24) / 12;
            TextBank.draw(g, Painter.texts[i], 0,
                    Painter.texts[i].length(),
                    targetX + drawX, targetY, marker, 2);
        }
        g.setClip(0, 0, Display2.screenWidth, Display2.screenHeight);
    }
}
