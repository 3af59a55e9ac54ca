import javax.microedition.lcdui.Graphics;

public final class SymbolLayout implements SharedConstants, LayoutConstants, DisplayConstants {
    static void drawSymbol(Graphics graphics, int index, int x, int y) {
        drawSymbolAt(graphics, index, x, y, GameState.tick);
    }

    static void drawSymbolAt(Graphics graphics, int index, int x, int y, int phase) {
        short glyph = (short)"".charAt(index);
        int size = symbolSize(index);
        Renderer.drawFrame(graphics, glyph, x, y, size, symbolExtent(index), frameIndex(index, phase) * size);
    }

    static void drawRotatedSymbol(Graphics graphics, int index, int x, int y, int phase) {
        short glyph = (short)"".charAt(index);
        int size   = symbolSize(index);
        int extent = symbolExtent(index);
        int frame = frameIndex(index, phase);
        if ((ImageBank.images[glyph].flags & 1) != 0) frame = mirrorIndex(index, frame);
        int shift = frame * size;
        int left = x - size / 2;
        int top  = y - extent / 2;
        if (Screen.rotation == 1) {
            graphics.setClip(left, top, size, extent);
            ImageBank.drawImage(graphics, glyph, left - shift, top, 20);
        } else if (Screen.rotation == 2) {
            graphics.setClip(x - extent / 2, y - size / 2, extent, size);
            Screen.drawRotated(graphics, glyph, x - extent / 2, y + size / 2 + shift);
        } else if (Screen.rotation == 4) {
            graphics.setClip(x - extent / 2, y - size / 2, extent, size);
            Screen.drawRotated(graphics, glyph, x + extent / 2, y - size / 2 - shift);
        }
    }

    static void drawSymbolSlot(Graphics graphics, int index, int x, int y, int frame) {
        short glyph = (short)"".charAt(index);
        int size   = symbolSize(index);
        int extent = symbolExtent(index);
        if ((ImageBank.images[glyph].flags & 1) != 0) frame = mirrorIndex(index, frame);
        int shift = frame * size;
        int left = x - size / 2;
        int top  = y - extent / 2;
        Renderer.setClip(graphics, left, top, size, extent);
        Renderer.drawImage(graphics, glyph, left - shift, top, 20);
        Screen.setClip(graphics, 0, 0, Screen.width, Screen.height);
    }

    private static int mirrorIndex(int index, int frame) {
        return cellCount(index) - 1 - frame;
    }

    static int frameIndex(int index, int pos) {
        int result = pos / "".charAt(index);
        int count  = cellCount(index);
        // mode 1 cycles backwards, mode 2 uses the bounce sequence
        if ("".charAt(index) == '\u0001') {
            result = count - 1 - result % count;
        } else if ("".charAt(index) == '\u0002') {
            result = count - 1 - MathUtil.bounce(count, result);
        }
        return result;
    }

    static int cellCount(int index) {
        short glyph = (short)"".charAt(index);
        int size = symbolSize(index);
        return ImageBank.width(glyph) / size;
    }

    static int symbolSize(int index) {
        int size = (short)"".charAt(index);
        short divisor;
        if ((divisor = (short)"".charAt(index)) != -1) {
            size = ImageBank.width((short)"".charAt(index)) / divisor;
        }
        else if (size == -1) {
            size = ImageBank.height((short)"".charAt(index));
        }
        return size;
    }

    static int symbolExtent(int index) {
        return ImageBank.height((short)"".charAt(index));
    }
}
