import javax.microedition.lcdui.Graphics;

/**
 * Draws the special actor (LayoutFlags) standing on its position: GameRenderer2 puts the health
 * pips above the sprite's top, at the position less the sprite's height.
 */
final class HeroRenderer {
    static void draw(Graphics g, int x, int y, int originX, int originY) {
        RotatedGraphics.drawSprite(g, LayoutFlags.spriteId(), x + originX, y + originY, Graphics.BOTTOM | Graphics.HCENTER);
    }
}
