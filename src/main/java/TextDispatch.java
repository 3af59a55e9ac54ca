/**
 * Routes text drawing by mode: 0 uses PlainTextDrawer, 1 uses StyledTextDrawer, and any other mode
 * draws nothing.
 */
public final class TextDispatch implements IdTables, Constants {

    static void drawTextByStyle(final int x, final int y, final int w, final int h, final String txt, final StringBuffer sb, final int target, final int mode, final int color) {
        if (mode == 0) {
            PlainTextDrawer.draw(x, y, w, h, txt, sb, color);
            return;
        }
        if (mode == 1) {
            StyledTextDrawer.draw(x, y, w, h, txt, sb, color);
        }
    }
}
