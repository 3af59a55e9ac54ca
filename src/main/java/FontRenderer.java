import javax.microedition.lcdui.Graphics;

public final class FontRenderer {

    // The language of the string table (Game.langIndex), as the save record keeps it.
    static int textStyle;

    // Draws len characters of text from start, in the font with the given id (Fonts), anchored as Images.drawString.
    static void drawText(Graphics g, StringBuffer text, int start, int len, int x, int y, char font, int anchor) {
        Images.drawString(g, text.toString().substring(start, start + len), x, y, font, anchor);
    }
}
