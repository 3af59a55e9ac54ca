import javax.microedition.lcdui.Graphics;

// Text output of the painters: the string table (GameCanvas.strings) drawn with Fonts.
public final class Images {

    // The string table; GameCanvas.loadStrings sets it together with GameCanvas.strings.
    static String[] texts = new String[0];

    // Values for format.
    static int[] args = new int[4];

    // Colour of the next text drawn (then back to white).
    static int color = 0xFFFFFF;

    private static final StringBuffer formatted = new StringBuffer(32);

    // Text anchor 2 centres the text on x; other anchors start it at x.
    static void drawString(Graphics g, String text, int x, int y, int font, int anchor) {
        g.setColor(color);
        color = 0xFFFFFF;
        if (text == null) return;
        g.setFont(Fonts.get(font));
        g.drawString(text, x, y, (anchor == 2 ? Graphics.HCENTER : Graphics.LEFT) | Graphics.TOP);
    }

    static void drawText(Graphics g, int id, int x, int y, int font, int anchor) {
        if (id >= 0 && id < texts.length) drawString(g, texts[id], x, y, font, anchor);
    }

    static void drawValue(Graphics g, int value, int x, int y, int font, int anchor, boolean unused) {
        drawString(g, Integer.toString(value), x, y, font, anchor);
    }

    // String id with each '%' replaced by the next of the first count args; args left over
    // follow the text.
    static StringBuffer format(int id, int count, boolean unused) {
        formatted.setLength(0);
        String text = id >= 0 && id < texts.length && texts[id] != null ? texts[id] : "";
        int next = substitute(formatted, text, args, count);
        while (next < count) formatted.append(args[next++]);
        return formatted;
    }

    // Appends text with each '%' replaced by the next of the first count values; gives how many
    // values it used.
    static int substitute(StringBuffer out, String text, int[] values, int count) {
        int next = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '%' && next < count) {
                out.append(values[next++]);
            } else {
                out.append(c);
            }
        }
        return next;
    }

    // Scroll bar of the list screens: thumb length and offset within a track of the given
    // length, from the list height against the panel height and the scroll offset.
    static int thumbLength(int track) {
        int content = MenuRenderer.totalListHeight;
        int view = ClipUtil.dialogHeight;
        if (content <= view || content <= 0) return track;
        return Math.max(1, track * view / content);
    }

    static int thumbOffset(int track) {
        int content = MenuRenderer.totalListHeight;
        int view = ClipUtil.dialogHeight;
        if (content <= view) return 0;
        return (track - thumbLength(track)) * MenuRenderer.scrollOffset / (content - view);
    }
}
