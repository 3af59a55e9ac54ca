/**
 * orientation4Keys and orientation2Keys hold the same seven values in different orders. tallKeys,
 * wideKeys and wideAltKeys hold the same four.
 */
interface Tables extends Constants {

    /**
     * Seven entries, the same count as soundIds, indexRow and tableRow.
     */
    static final int[] messageIds = {8, 11, 14, 9, 13, 10, 12};

    static final int[] soundIds = {29, 37, 30, 31, 32, 33, 35};

    /**
     * Each key is a single power of two, so keys can be tested or combined as separate bits.
     */
    static final int[] orientation4Keys = {8192, 4096, 16384, 32768, 65536, 4194304, 8388608};

    static final int[] orientation2Keys = {4096, 8192, 32768, 16384, 65536, 4194304, 8388608};

    static final int[] tallKeys = {16384, 32768, 4096, 8192};

    static final int[] wideKeys = {8192, 4096, 16384, 32768};

    static final int[] wideAltKeys = {4096, 8192, 32768, 16384};

    static final int[] codeRowA = {446, 447, 449, 450, 448};

    static final int[] codeRowB = {280, 281, 283, 284, 282};

    static final int[] indexRow = {22, 23, 24, 25, 26, 27, 28};

    static final int[] tableRow = {478, 497, 350, 173, 316, 501, 224};

    /**
     * Five entries, the same count as codeRowA, codeRowB and modeCodes.
     */
    static final int[] colorTable = {16777215, 16777215, 14221055, 12385023, 11727615};

    static final int[] modeCodes = {13, 14, 15, 16, 17};
}
