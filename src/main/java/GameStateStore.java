/**
 * Keeps the saved game as one 4096-byte image in buffer: a global section followed by equally
 * sized per-slot blocks, moved between the game's static fields and SaveStorage. saveState writes
 * statics into buffer and restoreState reads them back in the same order, and both use
 * ByteIo.readOffset as a shared cursor. flushStore persists the buffer. Slot positions depend on
 * offset, the block size, which only the measuring saveState call inside loadState sets.
 * resetState rebuilds defaults, reloads them into the statics and persists them.
 */
public final class GameStateStore implements Tables {
    private static String storeName = "";
    /**
     * The whole store image; flushStore writes all 4096 bytes, however many are used.
     */
    private static byte[] buffer = new byte[4096];
    /**
     * Byte size of one per-slot block, set by the measuring saveState pass and 0 before it.
     */
    private static int offset = 0;

    static boolean loadState() {
        // Measuring pass: resets the cursor, writes the two per-slot ints at the start of buffer
        // and records their size in offset; the next call overwrites those bytes.
        saveState(-1, false, true);
        // Writes the current global statics first, so any bytes past what the store returns keep
        // these values.
        saveState(-1, true, false);
        boolean loaded = false;
        byte[] bs;
        if ((bs = SaveStorage.load(storeName)) != null) {
            // Stored bytes are copied over the start of buffer; when the store returns null the
            // statics stay untouched and false is returned.
            for (int i = 0; i < bs.length; i++)
                buffer[i] = bs[i];
            loaded = true;
        }
        // Only the global section is read back; no slot block is loaded here.
        if (loaded) restoreState(-1, true);
        return loaded;
    }

    // measure == true only computes the size of the per-slot block into offset
    static void saveState(int slot, boolean globalOnly, boolean measure) {
        // The slot is marked as used before the global section is written, so the flag is saved
        // with it.
        if (!globalOnly && slot != -1)
            Game2.sideFlags[slot] = true;
        // Resetting the shared cursor starts the image at byte 0.
        ByteIo.readOffset = 0;
        if (!measure) {
            // The field order here must match restoreState exactly, because neither side stores
            // tags or lengths.
            ByteIo.writeInt(buffer, MathUtil.savedOption);
            ByteIo.writeInt(buffer, TextBank.languageIndex);
            ByteIo.writeLong(buffer, Stats.total);
            for (int idx = 0; idx < Game2.unlocks.length; idx++)
                ByteIo.writeBoolean(buffer, Game2.unlocks[idx]);
            ByteIo.writeInt(buffer, Game2.highestIndex);
            ByteIo.writeInt(buffer, Game2.savedIndex);
            ByteIo.writeInt(buffer, LevelInfo.currentLevel);
            ByteIo.writeBoolean(buffer, Game2.flagReset);
            for (int idx = 0; idx < Game2.sideFlags.length; idx++)
                ByteIo.writeBoolean(buffer, Game2.sideFlags[idx]);
            ByteIo.writeBoolean(buffer, Lives.enabled);
            for (int row = 0; row < "".length(); row++) {
                for (int col = 0; col < 3; col++) {
                    for (int part = 0; part < 2; part++)
                        ByteIo.writeInt(buffer, Player.records[row][col][part]);
                }
            }
            ByteIo.writeInt(buffer, Player.kills);
            ByteIo.writeInt(buffer, Player.deaths);
            ByteIo.writeInt(buffer, Player.shots);
            ByteIo.writeInt(buffer, Player.hits);
            ByteIo.writeInt(buffer, Player.coins);
            ByteIo.writeInt(buffer, Player.gems);
            ByteIo.writeInt(buffer, Player.keys);
            ByteIo.writeInt(buffer, Player.bombs);
            ByteIo.writeInt(buffer, Player.continues);
            ByteIo.writeInt(buffer, Player.bestCombo);
            ByteIo.writeInt(buffer, Player.bossKills);
            ByteIo.writeInt(buffer, Player.secrets);
            ByteIo.writeInt(buffer, Player.playTime);
            ByteIo.writeInt(buffer, Player.stagesCleared);
        }
        if (!globalOnly || measure) {
            // Slot n's block starts n * offset bytes past the end of the global section. In
            // measure mode the global part was skipped, so the cursor counts only this block.
            if (!measure) ByteIo.readOffset += slot * offset;
            ByteIo.writeInt(buffer, Player.slotScore);
            ByteIo.writeInt(buffer, Player.slotTime);
            if (measure) offset = ByteIo.readOffset;
        }
    }

    static void flushStore() {
        SaveStorage.save(storeName, buffer, 0, buffer.length);
    }

    static void restoreState(int slot, boolean globalOnly) {
        ByteIo.readOffset = 0;
        if (buffer != null) {
            MathUtil.savedOption = ByteIo.readInt(buffer);
            TextBank.languageIndex = ByteIo.readInt(buffer);
            Stats.total = ByteIo.readLong(buffer);
            for (int idx = 0; idx < Game2.unlocks.length; idx++)
                Game2.unlocks[idx] = ByteIo.readBoolean(buffer);
            Game2.highestIndex = ByteIo.readInt(buffer);
            // The current and saved index both take the stored value.
            Game2.currentIndex = Game2.savedIndex = ByteIo
                    .readInt(buffer);
            LevelInfo.currentLevel = ByteIo.readInt(buffer);
            Game2.flagReset = ByteIo.readBoolean(buffer);
            for (int idx = 0; idx < Game2.sideFlags.length; idx++)
                Game2.sideFlags[idx] = ByteIo.readBoolean(buffer);
            Lives.enabled = ByteIo.readBoolean(buffer);
            for (int row = 0; row < "".length(); row++) {
                for (int col = 0; col < 3; col++) {
                    for (int part = 0; part < 2; part++)
                        Player.records[row][col][part] = ByteIo
                                .readInt(buffer);
                }
            }
            Player.kills = ByteIo.readInt(buffer);
            Player.deaths = ByteIo.readInt(buffer);
            Player.shots = ByteIo.readInt(buffer);
            Player.hits = ByteIo.readInt(buffer);
            Player.coins = ByteIo.readInt(buffer);
            Player.gems = ByteIo.readInt(buffer);
            Player.keys = ByteIo.readInt(buffer);
            Player.bombs = ByteIo.readInt(buffer);
            Player.continues = ByteIo.readInt(buffer);
            Player.bestCombo = ByteIo.readInt(buffer);
            Player.bossKills = ByteIo.readInt(buffer);
            Player.secrets = ByteIo.readInt(buffer);
            Player.playTime = ByteIo.readInt(buffer);
            Player.stagesCleared = ByteIo.readInt(buffer);
            // Only slot 0's block is read, directly after the global section because 0 * offset
            // adds nothing; its score also becomes the current score.
            if (!globalOnly && slot == 0) {
                if (slot != -1) ByteIo.readOffset += slot * offset;
                Player.slotScore = ByteIo.readInt(buffer);
                Player.slotTime = ByteIo.readInt(buffer);
                Player.currentScore = Player.slotScore;
            }
        }
    }

    static void resetState() {
        Player.reset();
        ByteIo.readOffset = 0;
        ByteIo.writeInt(buffer, MathUtil.savedOption);
        ByteIo.writeInt(buffer, TextBank.languageIndex);
        // Zeroes the total but keeps the option and language values already held in the statics.
        ByteIo.writeLong(buffer, 0L);
        // Only unlocks 0 and 1 are forced; any further unlock flags are written with their current
        // values.
        Game2.unlocks[0] = true;
        Game2.unlocks[1] = false;
        for (int i = 0; i < Game2.unlocks.length; i++)
            ByteIo.writeBoolean(buffer, Game2.unlocks[i]);
        // Pads from the cursor to the end of the buffer with false writes, one per remaining byte
        // index.
        for (int pos = ByteIo.readOffset; pos < buffer.length; pos++)
            ByteIo.writeBoolean(buffer, false);
        // Loads the padded image into the statics, writes the global section back from them, then
        // persists it.
        restoreState(-1, true);
        saveState(-1, true, false);
        flushStore();
    }
}
