import javax.microedition.rms.RecordStore;

// The save record: the slot calls GameController makes hand on to SaveManager's buffer, and the
// named calls SaveManager makes keep that buffer as record 1 of a record store.
final class Storage {

    // Writes the game state into the save buffer (see SaveManager.serializeState).
    static void write(int slot, boolean skipSlotInit, boolean measureOnly) {
        SaveManager.serializeState(slot, skipSlotInit, measureOnly);
    }

    // Stores the save buffer in the record store.
    static void commit() {
        SaveManager.saveGame();
    }

    // Reads the game state back from the save buffer (see SaveManager.deserializeState).
    static void read(int slot, boolean skipSlotInit) {
        SaveManager.deserializeState(slot, skipSlotInit);
    }

    // The stored bytes, or null when there is no such record store or it is empty.
    static byte[] read(String name) {
        RecordStore store = null;
        byte[] data = null;
        try {
            store = RecordStore.openRecordStore(name, false);
            if (store.getNumRecords() > 0) {
                data = store.getRecord(1);
            }
        } catch (Exception e) {
            data = null;
        }
        close(store);
        return data;
    }

    static void write(String name, byte[] data, int offset, int length) {
        RecordStore store = null;
        try {
            store = RecordStore.openRecordStore(name, true);
            if (store.getNumRecords() == 0) {
                store.addRecord(data, offset, length);
            } else {
                store.setRecord(1, data, offset, length);
            }
        } catch (Exception e) {
        }
        close(store);
    }

    private static void close(RecordStore store) {
        if (store != null) {
            try {
                store.closeRecordStore();
            } catch (Exception e) {
            }
        }
    }
}
