/**
 * Starts particles in SpritePool's 9-int records: life, x, y (fixed), vx, vy, type and the delay
 * fields.
 */
public final class Emitters {
    // Ticks a particle lives; no per-type durations are kept in the program.
    private static final int LIFE = 12;

    /** Returns the record index, or -1 when the pool is full. */
    static int spawn(int type, int x, int y, int vx, int vy) {
        SpritePool.newSlot[0] = LIFE;
        SpritePool.newSlot[1] = FixedMath.toFixed(x);
        SpritePool.newSlot[2] = FixedMath.toFixed(y);
        SpritePool.newSlot[3] = vx;
        SpritePool.newSlot[4] = vy;
        SpritePool.newSlot[5] = type;
        return SpritePool.allocate();
    }

    /** Offset in a record of the field that delays a particle of this type. */
    static int slotOf(int type) {
        return 6;
    }

    /** 0 while the record holds a live particle. */
    static int stateOf(int slot) {
        return SpritePool.slots[slot * 9] == -1 ? 1 : 0;
    }
}
