/**
 * Shared constant tables.
 */
interface SlotTables extends Tickable {
    /**
     * slotTextIds and slotSounds are both indexed by the mode ID from decodeMode. Each needs seven
     * entries in mode order.
     */
    int[] slotTextIds = {
        8, 11, 14, 9, 13, 10, 12
    };
    int[] slotSounds = {
        29, 37, 30, 31, 32, 33, 35
    };

    int[] itemMasks = {
        0x02000, 0x01000, 0x04000, 0x08000, 0x10000, 0x400000, 0x800000
    };

    int[] itemMasksSwapped = {
        0x01000, 0x02000, 0x08000, 0x04000, 0x10000, 0x400000, 0x800000
    };

    int[] directionMasksReversed = {
        0x04000, 0x08000, 0x01000, 0x02000
    };

    int[] directionMasks = {
        0x02000, 0x01000, 0x04000, 0x08000
    };

    int[] directionMasksSwapped = {
        0x01000, 0x02000, 0x08000, 0x04000
    };

    // Holds the initializer: a static method in an interface needs Java 8, and MicroEmulator's
    // class loader cannot call one.
    final class Init {
    static int[] initParticleTypes() {
        int[] tmp5 = {
            159, 160, 162, 163, 161
        };
        return new int[]{
            13, 14, 15, 16, 17
        };
    }
    }
    int[] particleTypes = Init.initParticleTypes();

    int[] pickedImages = {
        389, 390, 392, 393, 391
    };
    int[] slotIconIds = {
        22, 23, 24, 25, 26, 27, 28
    };
    int[] colorTable = {
        0xFFFFFF, 0xFFFFFF, 0xD8FEFF, 0xBCFAFF, 0xB2F2FF
    };

}
