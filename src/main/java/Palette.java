public final class Palette {
    // Number of ball colours; the colour tables (SlotTables.particleTypes, pickedImages) hold five.
    static int colorCount = SlotTables.particleTypes.length;
}
