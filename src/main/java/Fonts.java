import javax.microedition.lcdui.Font;

// Text fonts by the painters' font ids (0 small, 18 medium, 24 large), on the platform's fonts.
public final class Fonts {

    static Font get(int font) {
        int size = font >= 24 ? Font.SIZE_LARGE : font >= 18 ? Font.SIZE_MEDIUM : Font.SIZE_SMALL;
        return Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, size);
    }

    static int textWidth(String text, int font) {
        return text == null ? 0 : get(font).stringWidth(text);
    }

    static int lineHeight(int font) {
        return get(font).getHeight();
    }

    // Height of a line of the font whose id is given as a character.
    static int charHeight(char font) {
        return lineHeight(font);
    }
}
