/*
 * Shows short messages held in the parallel MessageSlots arrays and animates them over 48 steps.
 * setMessage fills a slot with text, a copied buffer or a number, marks it active and restarts its
 * timer. advanceMessage moves the timer on by one each call. drawMessage picks the slot's position
 * from the timer: sliding in, holding, then sliding out.
 */
import javax.microedition.lcdui.Graphics;

public final class MessageRenderer implements SlotTables, Tickable {

    private static String[] messageTable = {
        "\0\0\0\0\0\0\0\0",
        "\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff",
        "\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff",
        "\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff",
        "\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff",
        "\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff"
    };

    static {
        String[] labels = {"", "", ""};
    }

    /**
     * Text wins over buffer, and buffer over value. With neither given and value -1, the call
     * returns and the slot keeps its old contents, so -1 stands for no number. Every other case
     * marks the slot active (state 1), sets its font and position, and restarts its offset and
     * timer at 0.
     */
    static void setMessage(int index, int x, int y, int value, String text, StringBuffer buffer, int font) {
        if (text != null) {
            MessageSlots.texts[index].setLength(0);
            MessageSlots.texts[index].append(text);
        } else if (buffer != null) {
            MessageSlots.texts[index].setLength(0);
            MessageSlots.texts[index].append(buffer);
        } else {
            if (value == -1) return;
            MessageSlots.texts[index].setLength(0);
            MessageSlots.texts[index].append(value);
        }

        MessageSlots.states[index] = 1;
        MessageSlots.fonts[index] = font;
        MessageSlots.xs[index] = x;
        MessageSlots.ys[index] = y;
        MessageSlots.offsets[index] = 0;
        MessageSlots.timers[index] = 0;
    }

    static void advanceMessage(int index) {
        MessageSlots.timers[index]++;
        // The timer starts at 0 in setMessage. It passes 48 on the 49th call and is then set to
        // -1.
        if (MessageSlots.timers[index] > 48) {
            MessageSlots.timers[index] = -1;
        }
    }

    // Slides the message in from the left for 12 frames, holds it for 24, then slides it out to the right.
    static void drawMessage(Graphics g, int index) {
        int startX = MessageSlots.xs[index];
        int startY = MessageSlots.ys[index];
        int progress = MessageSlots.timers[index];
        // The slot's font index picks a character from the first row of messageTable, and that
        // character is passed on to FontRenderer.drawText.
        char c = messageTable[0].charAt(MessageSlots.fonts[index]);

        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);

        // The slide distance uses the widest text among all 32 active slots, not only this one.
        // Messages shown together therefore start and end off screen by the same amount.
        int maxWidth = 0;
        for (int i = 0; i < 32; i++) {
            if (MessageSlots.states[i] == 1) {
                int w = Fonts.textWidth(MessageSlots.texts[i].toString(), MessageSlots.fonts[i]);
                if (w > maxWidth) maxWidth = w;
            }
        }

        int msgWidth = maxWidth;

        // Example: startX 120 and widest text 60 give offScreenX -30 and distance 150. At progress
        // 6 the text is drawn at -30 + 150 * 6 / 12 = 45.
        if (progress < 12) {
            int offScreenX = -msgWidth / 2;
            int distance = startX - offScreenX;
            int currentX = offScreenX + distance * progress / 12;
            FontRenderer.drawText(g, MessageSlots.texts[index], 0, MessageSlots.texts[index].length(), currentX, startY, c, 2);
        } else if (progress < 36) {
            FontRenderer.drawText(g, MessageSlots.texts[index], 0, MessageSlots.texts[index].length(), startX, startY, c, 2);
        } else if (progress < 48) {
            // Progress 36 to 47 moves the text (progress - 36) / 12 of the way from startX to half
            // the widest text past Gfx.width.
            int offScreenX = Gfx.width + msgWidth / 2;
            int distance = offScreenX - startX;
            int currentX = startX + distance * (progress - 12 - 24) / 12;
            FontRenderer.drawText(g, MessageSlots.texts[index], 0, MessageSlots.texts[index].length(), currentX, startY, c, 2);
        }

        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
    }
}
