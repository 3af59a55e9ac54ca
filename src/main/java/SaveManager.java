/**
 * Keeps the save record in one 4096-byte buffer, written to and read from the store entry "s"
 * whole. serializeState writes through ByteCodec's shared cursor bytePos. It writes a shared part
 * (options, text style, play time, mode flags, level progress, Levels.entries, statistics) and,
 * for a slot, its score and session time, placed slot times saveOffset past the shared part.
 * deserializeState reads the shared part in the same order, so the two field lists must change
 * together. loadGame measures the slot part before reading, and resetGame builds a blank record,
 * reloads it and stores it.
 */
public final class SaveManager implements SlotTables {

    private static String saveFileName = "s";
    /**
     * saveGame writes all 4096 bytes. loadGame copies a stored record in from index 0, so the
     * record must fit in this buffer.
     */
    private static byte[] saveBuffer = new byte[4096];
    /**
     * The byte size of one slot's part (score and session time), set by the measuring pass of
     * serializeState. It stays 0 until loadGame has run.
     */
    private static int saveOffset = 0;

    static boolean loadGame() {
        boolean result = false;
        // This measuring pass writes only the slot part, starting at bytePos 0, to fix saveOffset
        // before any slot offset uses it.
        serializeState(-1, false, true);
        // The current shared state is written into the buffer. It stays there as the content when
        // no record is stored.
        serializeState(-1, true, false);
        byte[] b = Storage.read(saveFileName);
        if (b != null) {
            // Stored bytes overwrite the buffer from index 0. Bytes past the stored length keep
            // what the pass above wrote.
            for (int i = 0; i < b.length; i++) saveBuffer[i] = b[i];
            result = true;
        }
        // Only the shared part is read back, because skipSlotInit is true.
        if (result) deserializeState(-1, true);
        return result;
    }

    // With measureOnly set, only the per-slot part is written and its size is kept in saveOffset.
    static void serializeState(int slot, boolean skipSlotInit, boolean measureOnly) {
        if (!skipSlotInit && slot != -1) {
            // Saving a real slot marks that mode as having a saved game.
            GameController.completed[slot] = true;
        }

        // Each write advances ByteCodec.bytePos, so the order of the writes below is the layout of
        // the record.
        ByteCodec.bytePos = 0;

        if (!measureOnly) {
            ByteCodec.writeInt(saveBuffer, SceneManager.savedOption);
            ByteCodec.writeInt(saveBuffer, FontRenderer.textStyle);
            ByteCodec.writeLong(saveBuffer, GameCanvas.playTime);

            int i = 0;
            for (i = 0; i < GameController.unlocked.length; i++) {
                ByteCodec.writeBoolean(saveBuffer, GameController.unlocked[i]);
            }

            ByteCodec.writeInt(saveBuffer, GameController.maxLevel);
            ByteCodec.writeInt(saveBuffer, GameController.savedLevel);
            ByteCodec.writeInt(saveBuffer, LevelInfo.difficulty);
            ByteCodec.writeBoolean(saveBuffer, GameController.specialActive);

            for (i = 0; i < GameController.completed.length; i++) {
                ByteCodec.writeBoolean(saveBuffer, GameController.completed[i]);
            }

            ByteCodec.writeBoolean(saveBuffer, GameCanvas.secondOption);

            // Three pairs of ints for each level entry.
            for (i = 0; i < Levels.entries.length; i++) {
                for (int j = 0; j < 3; j++) {
                    for (int k = 0; k < 2; k++) {
                        ByteCodec.writeInt(saveBuffer, Levels.entries[i][j][k]);
                    }
                }
            }

            ByteCodec.writeInt(saveBuffer, GameCanvas.label104Value);
            ByteCodec.writeInt(saveBuffer, GameCanvas.label105Value);
            ByteCodec.writeInt(saveBuffer, GameCanvas.label106Value);
            ByteCodec.writeInt(saveBuffer, GameCanvas.label107Value);
            ByteCodec.writeInt(saveBuffer, GameCanvas.label108Value);
            ByteCodec.writeInt(saveBuffer, GameCanvas.label109Value);
            ByteCodec.writeInt(saveBuffer, GameCanvas.label110Value);
            ByteCodec.writeInt(saveBuffer, GameCanvas.label111Value);
            ByteCodec.writeInt(saveBuffer, GameCanvas.label112Value);
            ByteCodec.writeInt(saveBuffer, GameCanvas.label113Value);
            ByteCodec.writeInt(saveBuffer, GameCanvas.label114Value);
            ByteCodec.writeInt(saveBuffer, GameCanvas.label115Value);
            ByteCodec.writeInt(saveBuffer, GameCanvas.label116Value);
            ByteCodec.writeInt(saveBuffer, GameCanvas.extraCounter);
        }

        // The slot part is written when a slot is saved (skipSlotInit false) or in the measuring
        // pass. Example: slot 2 with saveOffset 8 puts the score 16 bytes past the end of the
        // shared part.
        if (!skipSlotInit || measureOnly) {
            if (!measureOnly) ByteCodec.bytePos += slot * saveOffset;
            ByteCodec.writeInt(saveBuffer, Levels.score);
            ByteCodec.writeInt(saveBuffer, Timing.sessionTime);
            // The measuring pass began at bytePos 0, so the position it ends at is the size of the
            // slot part.
            if (measureOnly) saveOffset = ByteCodec.bytePos;
        }
    }

    static void saveGame() {
        Storage.write(saveFileName, saveBuffer, 0, saveBuffer.length);
    }

    static void deserializeState(int slot, boolean skipSlotInit) {
        ByteCodec.bytePos = 0;

        if (saveBuffer != null) {
            // Fields are read in the same order that serializeState writes the shared part.
            SceneManager.savedOption = ByteCodec.readInt(saveBuffer);
            FontRenderer.textStyle = ByteCodec.readInt(saveBuffer);
            GameCanvas.playTime = ByteCodec.readLong(saveBuffer);

            int i = 0;
            for (i = 0; i < GameController.unlocked.length; i++) {
                GameController.unlocked[i] = ByteCodec.readBoolean(saveBuffer);
            }

            GameController.maxLevel = ByteCodec.readInt(saveBuffer);
            GameController.savedLevel = ByteCodec.readInt(saveBuffer);
            // The level in play restarts at the saved level.
            GameController.currentLevel = GameController.savedLevel;
            LevelInfo.difficulty = ByteCodec.readInt(saveBuffer);
            GameController.specialActive = ByteCodec.readBoolean(saveBuffer);

            for (i = 0; i < GameController.completed.length; i++) {
                GameController.completed[i] = ByteCodec.readBoolean(saveBuffer);
            }

            GameCanvas.secondOption = ByteCodec.readBoolean(saveBuffer);

            for (i = 0; i < Levels.entries.length; i++) {
                for (int j = 0; j < 3; j++) {
                    for (int k = 0; k < 2; k++) {
                        Levels.entries[i][j][k] = ByteCodec.readInt(saveBuffer);
                    }
                }
            }

            GameCanvas.label104Value = ByteCodec.readInt(saveBuffer);
            GameCanvas.label105Value = ByteCodec.readInt(saveBuffer);
            GameCanvas.label106Value = ByteCodec.readInt(saveBuffer);
            GameCanvas.label107Value = ByteCodec.readInt(saveBuffer);
            GameCanvas.label108Value = ByteCodec.readInt(saveBuffer);
            GameCanvas.label109Value = ByteCodec.readInt(saveBuffer);
            GameCanvas.label110Value = ByteCodec.readInt(saveBuffer);
            GameCanvas.label111Value = ByteCodec.readInt(saveBuffer);
            GameCanvas.label112Value = ByteCodec.readInt(saveBuffer);
            GameCanvas.label113Value = ByteCodec.readInt(saveBuffer);
            GameCanvas.label114Value = ByteCodec.readInt(saveBuffer);
            GameCanvas.label115Value = ByteCodec.readInt(saveBuffer);
            GameCanvas.label116Value = ByteCodec.readInt(saveBuffer);
            GameCanvas.extraCounter = ByteCodec.readInt(saveBuffer);

            // Slot data is read only for slot 0 with skipSlotInit false. Levels.carryOver then
            // runs on the restored score.
            if (!skipSlotInit && slot == 0) {
                if (slot != -1) ByteCodec.bytePos += slot * saveOffset;
                Levels.score = ByteCodec.readInt(saveBuffer);
                Timing.sessionTime = ByteCodec.readInt(saveBuffer);
                Levels.carryOver();
            }
        }
    }

    static void resetGame() {
        Levels.clear();
        ByteCodec.bytePos = 0;
        ByteCodec.writeInt(saveBuffer, SceneManager.savedOption);
        ByteCodec.writeInt(saveBuffer, FontRenderer.textStyle);
        ByteCodec.writeLong(saveBuffer, 0L);
        // Mode 0 is opened and mode 1 closed before the mode flags are written.
        GameController.unlocked[0] = true;
        GameController.unlocked[1] = false;

        int i = 0;
        for (i = 0; i < GameController.unlocked.length; i++) {
            ByteCodec.writeBoolean(saveBuffer, GameController.unlocked[i]);
        }

        // After the mode flags, the rest of the buffer is overwritten with false values.
        for (i = ByteCodec.bytePos; i < saveBuffer.length; i++) {
            ByteCodec.writeBoolean(saveBuffer, false);
        }

        // Reading the blank record back resets the shared state in memory. That state is then
        // serialized again and stored.
        deserializeState(-1, true);
        serializeState(-1, true, false);
        saveGame();
    }
}
