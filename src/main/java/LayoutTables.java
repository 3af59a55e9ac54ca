/**
 * Holds constant int tables for the classes that implement it. The item, entry and slot tables
 * have seven, seven and five entries. The direction tables have four entries and FADE_COLORS has
 * eleven. Every mask is a single bit, such as 4096 (bit 12) or 8388608 (bit 23).
 */
interface LayoutTables extends KeyActionSource {

    static final int[] ITEM_ORDER = {7, 10, 13, 8, 12, 9, 11};

    static final int[] ITEM_CODES = {29, 37, 30, 31, 32, 33, 35};

    static final int[] ITEM_MASKS = {8192, 4096, 16384, 32768, 65536, 4194304, 8388608};

    /**
     * Holds the same values as ITEM_MASKS with entries 0 and 1 exchanged and entries 2 and 3
     * exchanged; the last three match.
     */
    static final int[] ITEM_MASKS_SWAPPED = {4096, 8192, 32768, 16384, 65536, 4194304, 8388608};

    static final int[] DIRECTION_MASKS_REVERSED = {16384, 32768, 4096, 8192};

    static final int[] DIRECTION_MASKS = {8192, 4096, 16384, 32768};

    /**
     * Holds DIRECTION_MASKS with its first pair and its second pair each exchanged.
     */
    static final int[] DIRECTION_MASKS_SWAPPED = {4096, 8192, 32768, 16384};

    static final int[] SLOT_FRAMES = {162, 163, 165, 166, 164};

    static final int[] SLOT_INDICES = {13, 14, 15, 16, 17};

    static final int[] SLOT_ALT_FRAMES = {380, 381, 383, 384, 382};

    static final int[] SLOT_TEXT_IDS = {228, 51, 391, 499, 81};

    static final int[] ENTRY_INDICES = {21, 22, 23, 24, 25, 26, 27};

    static final int[] ENTRY_TEXT_IDS = {405, 414, 293, 151, 250, 418, 188};

    // RGB colours fading from white towards light blue
    static final int[] FADE_COLORS = {16777215, 16777215, 16121855, 14876415, 13762047, 12844031, 12253439, 11924735, 11530495, 11136511,
            8381695};
}
