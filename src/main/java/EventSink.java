// Touch areas of the menu cells: hitAreas[id] is -1 until the painter registers area id
// (Tiles.registerArea) at the cell's current place.
public final class EventSink {

    static short[] hitAreas = new short[128];

    // 1 after the level grid scrolled.
    static int scrollDirty;

    static {
        invalidate(true);
    }

    // Forgets the registered areas so that the painter registers them again where the cells
    // are drawn now.
    static void invalidate(boolean all) {
        if (all) {
            for (int i = 0; i < hitAreas.length; i++) hitAreas[i] = -1;
        }
    }
}
