public final class SaveManager implements SlotTables {

    private static String saveFileName = "s";
    private static byte[] saveBuffer = new byte[4096];
    private static int saveOffset = 0;

    static boolean loadGame() {
        boolean result = false;
        serializeState(-1, false, true);
        serializeState(-1, true, false);
        byte[] b = Storage.read(saveFileName);
        if (b != null) {
            for (int i = 0; i < b.length; i++) saveBuffer[i] = b[i];
            result = true;
        }
        if (result) deserializeState(-1, true);
        return result;
    }

    // With measureOnly set, only the per-slot part is written and its size is added to saveOffset.
    static void serializeState(int slot, boolean skipSlotInit, boolean measureOnly) {
        if (!skipSlotInit && slot != -1) {
            GameController.completed[slot] = true;
        }

        ByteCodec.bytePos = 0;

        if (!measureOnly) {
            ByteCodec.writeInt(saveBuffer, SceneManager.savedOption);
            ByteCodec.writeInt(saveBuffer, FontRenderer.textStyle);
            ByteCodec.writeLong(saveBuffer, Stats.playTime);

            int i = 0;
            for (i = 0; i < GameController.unlocked.length; i++) {
                ByteCodec.writeBoolean(saveBuffer, GameController.unlocked[i]);
            }

            ByteCodec.writeInt(saveBuffer, GameController.lastBaseGroupX);
            ByteCodec.writeInt(saveBuffer, GameController.specialCell);
            ByteCodec.writeInt(saveBuffer, Progress.points);
            ByteCodec.writeBoolean(saveBuffer, GameController.specialActive);

            for (i = 0; i < GameController.completed.length; i++) {
                ByteCodec.writeBoolean(saveBuffer, GameController.completed[i]);
            }

            ByteCodec.writeBoolean(saveBuffer, Options.enabled);

            for (i = 0; i < "".length(); i++) {
                for (int j = 0; j < 3; j++) {
                    for (int k = 0; k < 2; k++) {
                        ByteCodec.writeInt(saveBuffer, Records.grid[i][j][k]);
                    }
                }
            }

            ByteCodec.writeInt(saveBuffer, Records.firstCounter);
            ByteCodec.writeInt(saveBuffer, Records.secondCounter);
            ByteCodec.writeInt(saveBuffer, Records.thirdCounter);
            ByteCodec.writeInt(saveBuffer, Records.fourthCounter);
            ByteCodec.writeInt(saveBuffer, Records.fifthCounter);
            ByteCodec.writeInt(saveBuffer, Records.sixthCounter);
            ByteCodec.writeInt(saveBuffer, Records.seventhCounter);
            ByteCodec.writeInt(saveBuffer, Records.eighthCounter);
            ByteCodec.writeInt(saveBuffer, Records.ninthCounter);
            ByteCodec.writeInt(saveBuffer, Records.tenthCounter);
            ByteCodec.writeInt(saveBuffer, Records.eleventhCounter);
            ByteCodec.writeInt(saveBuffer, Records.twelfthCounter);
            ByteCodec.writeInt(saveBuffer, Records.thirteenthCounter);
            ByteCodec.writeInt(saveBuffer, Records.fourteenthCounter);
        }

        if (!skipSlotInit || measureOnly) {
            if (!measureOnly) ByteCodec.bytePos += slot * saveOffset;
            ByteCodec.writeInt(saveBuffer, Records.slotLevel);
            ByteCodec.writeInt(saveBuffer, Records.slotScore);
            if (measureOnly) saveOffset += ByteCodec.bytePos;
        }
    }

    static void saveGame() {
        Storage.write(saveFileName, saveBuffer, 0, saveBuffer.length);
    }

    static void deserializeState(int slot, boolean skipSlotInit) {
        ByteCodec.bytePos = 0;

        if (saveBuffer != null) {
            SceneManager.savedOption = ByteCodec.readInt(saveBuffer);
            FontRenderer.textStyle = ByteCodec.readInt(saveBuffer);
            Stats.playTime = ByteCodec.readLong(saveBuffer);

            int i = 0;
            for (i = 0; i < GameController.unlocked.length; i++) {
                GameController.unlocked[i] = ByteCodec.readBoolean(saveBuffer);
            }

            GameController.lastBaseGroupX = ByteCodec.readInt(saveBuffer);
            GameController.specialCell = ByteCodec.readInt(saveBuffer);
            GameController.worldY = GameController.specialCell;
            Progress.points = ByteCodec.readInt(saveBuffer);
            GameController.specialActive = ByteCodec.readBoolean(saveBuffer);

            for (i = 0; i < GameController.completed.length; i++) {
                GameController.completed[i] = ByteCodec.readBoolean(saveBuffer);
            }

            Options.enabled = ByteCodec.readBoolean(saveBuffer);

            for (i = 0; i < "".length(); i++) {
                for (int j = 0; j < 3; j++) {
                    for (int k = 0; k < 2; k++) {
                        Records.grid[i][j][k] = ByteCodec.readInt(saveBuffer);
                    }
                }
            }

            Records.firstCounter = ByteCodec.readInt(saveBuffer);
            Records.secondCounter = ByteCodec.readInt(saveBuffer);
            Records.thirdCounter = ByteCodec.readInt(saveBuffer);
            Records.fourthCounter = ByteCodec.readInt(saveBuffer);
            Records.fifthCounter = ByteCodec.readInt(saveBuffer);
            Records.sixthCounter = ByteCodec.readInt(saveBuffer);
            Records.seventhCounter = ByteCodec.readInt(saveBuffer);
            Records.eighthCounter = ByteCodec.readInt(saveBuffer);
            Records.ninthCounter = ByteCodec.readInt(saveBuffer);
            Records.tenthCounter = ByteCodec.readInt(saveBuffer);
            Records.eleventhCounter = ByteCodec.readInt(saveBuffer);
            Records.twelfthCounter = ByteCodec.readInt(saveBuffer);
            Records.thirteenthCounter = ByteCodec.readInt(saveBuffer);
            Records.fourteenthCounter = ByteCodec.readInt(saveBuffer);

            if (!skipSlotInit && slot == 0) {
                if (slot != -1) ByteCodec.bytePos += slot * saveOffset;
                Records.slotLevel = ByteCodec.readInt(saveBuffer);
                Records.slotScore = ByteCodec.readInt(saveBuffer);
                Records.activeLevel = Records.slotLevel;
            }
        }
    }

    static void resetGame() {
        Records.reset();
        ByteCodec.bytePos = 0;
        ByteCodec.writeInt(saveBuffer, SceneManager.savedOption);
        ByteCodec.writeInt(saveBuffer, FontRenderer.textStyle);
        ByteCodec.writeLong(saveBuffer, 0L);
        GameController.unlocked[0] = true;
        GameController.unlocked[1] = false;

        int i = 0;
        for (i = 0; i < GameController.unlocked.length; i++) {
            ByteCodec.writeBoolean(saveBuffer, GameController.unlocked[i]);
        }

        for (i = ByteCodec.bytePos; i < saveBuffer.length; i++) {
            ByteCodec.writeBoolean(saveBuffer, false);
        }

        deserializeState(-1, true);
        serializeState(-1, true, false);
        saveGame();
    }
}
