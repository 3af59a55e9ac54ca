public final class Palette {
    // Number of ball colours; the colour tables (SlotTables.levelIds, costTable) hold five.
    static int colorCount = SlotTables.levelIds.length;
}
