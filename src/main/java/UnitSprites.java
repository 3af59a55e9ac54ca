import javax.microedition.lcdui.Image;

/**
 * The ball images: for each of Palette.colorCount kinds, 9 directions (0 to 8 of 16; 9 to 15 are
 * drawn mirrored) of 8 roll frames, at kind * 72 + direction * 8 + frame.
 */
final class UnitSprites {
    static Image[] frames;
}
