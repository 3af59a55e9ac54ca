import java.io.InputStream;
import java.util.Random;

/**
 * Static helpers: reading and writing big-endian values in byte arrays,
 * checksums (crc32, adler32), random numbers, bit search, array filling
 * and the halt/resume bookkeeping of the canvas.
 */
public final class ByteCodec implements Tickable {
    private static Random random = new Random();
    // Number of times resume() has run
    private static int resumeCount = 0;
    // Read/write cursor into the save byte array
    static int bytePos = 0;
    // Precomputed CRC32 lookup table (256 entries)
    private static int[] crcTable = null;

    /**
     * Reads up to a specified number of bytes from an InputStream,
     * looping over partial reads.
     *
     * @param in       source input stream
     * @param buf      destination buffer
     * @param off      unused; reading always starts at index 0
     * @param len      number of bytes to read
     * @return         number of bytes actually read, or -1 if none were read
     */
    public static int readFully(InputStream in, byte[] buf, int off, int len) {
        // The off argument is ignored; data always lands from index 0.
        int offset = 0;
        int n = 0;
        try {
            // A null stream, a null buffer or len above buf.length reads nothing and returns -1.
            // So does len 0.
            if (in != null && buf != null && len <= buf.length) {
                while (offset < len) {
                    n = in.read(buf, offset + 0, len - offset);
                    // A zero or negative read ends the loop, so a short stream yields a partial
                    // count.
                    if (n <= 0) {
                        break;
                    }
                    offset += n;
                }
            }
        } catch (Exception ex) {}
        if (offset > 0) {
            return offset;
        }
        return -1;
    }

    /**
     * Returns a pseudo-random integer in [0, bound) by masking the sign bit
     * @param bound exclusive upper bound
     * @return random value in [0, bound)
     */
    static int nextRandom(int bound) {
        // Masking keeps the value non-negative before the modulo. The bound must be positive; zero
        // throws ArithmeticException.
        return (random.nextInt() & 0x7FFFFFFF) % bound;
    }

    /**
     * Reads a big-endian 4-byte integer from the save byte array.
     * Advances bytePos by 4.
     */
    public static final int readInt(byte[] buf) {
        int result = 0;
        for (int i = 0; i < 4; i++) {
            // Masking with 0xFF stops sign extension. Bytes 01 02 03 04 give 0x01020304.
            result = (result | ((buf[(bytePos + i)] & 0xFF) << (24 - (i * 8))));
        }
        // All cursor readers and writers share bytePos, so fields must be read back in the order
        // they were written.
        bytePos += 4;
        return result;
    }

    /**
     * Writes a big-endian 4-byte integer to the save byte array.
     * Advances bytePos by 4.
     */
    public static void writeInt(byte[] buf, int value) {
        for (int i = 0; i < 4; i++) {
            buf[(bytePos + i)] = (byte) (value >> (24 - (i * 8)));
        }
        bytePos += 4;
    }

    /**
     * Writes a single boolean byte (0 or 1) at the current save cursor.
     * Advances bytePos by 1.
     */
    public static void writeBoolean(byte[] buf, boolean value) {
        buf[bytePos] = ((byte) (value ? 1 : 0));
        bytePos += 1;
    }

    /**
     * Reads a single boolean byte (1 = true) from the save byte array.
     * Advances bytePos by 1.
     */
    public static final boolean readBoolean(byte[] buf) {
        // Only the byte 1 reads as true; any other value is false.
        boolean result = buf[bytePos] == 1;
        bytePos += 1;
        return result;
    }

    /**
     * Reads a big-endian 8-byte long from the save byte array.
     * Advances bytePos by 8.
     */
    public static final long readLong(byte[] buf) {
        long result = 0;
        for (int i = 0; i < 8; i++) {
            // 0xFFL makes the shift happen in long arithmetic. An int shift by 32 or more would
            // wrap.
            result = (result | ((buf[(bytePos + i)] & 0xFFL) << (56 - (i * 8))));
        }
        bytePos += 8;
        return result;
    }

    /**
     * Writes a big-endian 8-byte long to the save byte array.
     * Advances bytePos by 8.
     */
    public static void writeLong(byte[] buf, long value) {
        for (int i = 0; i < 8; i++) {
            buf[(bytePos + i)] = ((byte) ((value >> (56 - (i * 8))) & 0xFF));
        }
        bytePos += 8;
    }

    /**
     * Reads a big-endian integer of arbitrary byte width from an offset.
     * @return  the integer value assembled from the given number of bytes
     */
    public static final int readIntAt(byte[] buf, int pos, int len) {
        int result = 0;
        // Width is 1 to 4 bytes. With len 3, bytes 01 02 03 give 0x010203; with len 4, a top byte
        // of 0x80 or more yields a negative value.
        int shift = (len - 1) << 3;
        for (int i = 0; i < len; i++) {
            result = (result | ((buf[(pos + i)] & 0xFF) << (shift - (i * 8))));
        }
        return result;
    }

    /**
     * Writes the low len bytes of a value big-endian at a given byte offset, as readIntAt reads them.
     */
    public static void writeIntAt(byte[] buf, int value, int pos, int len) {
        for (int i = 0; i < len; i++) {
            buf[(pos + i)] = ((byte) (value >> (((len - 1) << 3) - (i * 8))));
        }
    }

    /**
     * Reads a big-endian 64-bit long from the start of the buffer;
     * pos and len are not used.
     */
    public static final long readLongAt(byte[] buf, int pos, int len) {
        long result = 0;
        for (int i = 0; i < 8; i++) {
            result = (result | ((buf[(i + 0)] & 0xFFL) << (56 - (i * 8))));
        }
        return result;
    }

    /**
     * CRC-32 checksum using a bit-reflected lookup table.
     * Polynomial: 0xEDB88320.
     * @return  32-bit CRC of the {@code end} bytes starting at buffer[start]
     */
    public static final int crc32(byte[] buf, int start, int end) {
        // The table is built lazily on the first call and reused afterwards.
        if (crcTable == null) {
            crcTable = new int[256];
            for (int i = 0; i <= 255; i++) {
                int crc = i;
                for (int j = 8; j > 0; j--) {
                    if ((crc & 1) == 1) {
                        crc = ((crc >>> 1) ^ 0xEDB88320);
                    } else {
                        crc >>>= 1;
                    }
                }
                crcTable[i] = crc;
            }
        }

        // Starting from all ones and inverting at the end gives the standard CRC-32. "123456789"
        // yields 0xCBF43926.
        int crc = -1;
        int i = start;
        // end is a byte count, not an end index.
        while (end-- != 0) {
            crc = (crc >>> 8) ^ crcTable[((crc ^ buf[(i++)]) & 0xFF)];
        }
        return ~crc;
    }

    /**
     * Adler-32 checksum of the {@code end} bytes starting at buffer[start].
     * Computes two running sums modulo 65521 and combines them into a 32-bit value.
     * @return packed checksum (high 16 = s2, low 16 = s1)
     */
    static int adler32(byte[] buf, int start, int end) {
        int s1 = 1;
        int s2 = 0;
        // Here too end is a count. Reducing after every byte keeps both sums below 65521, so
        // nothing overflows. Empty input returns 1.
        int i = start + end;
        while (start < i) {
            s1 = (s1 + (buf[(start++)] & 0xFF)) % 65521;
            s2 = (s2 + s1) % 65521;
        }
        return (s2 << 16) + s1;
    }

    /**
     * Finds the next set bit in a 64-bit field starting from startBit.
     * @return bit index of the next set bit, or -1 if none found
     */
    static int nextSetBit(long field, int startBit) {
        // Java masks long shift counts to six bits, so a shift of 64 would act as 0; hence the
        // explicit guard.
        if (startBit >= 64) {
            return -1;
        }

        // Only bits at or above startBit are scanned. Field 0b10100 with startBit 3 returns 4.
        long v = field >> startBit;
        int bit = 0;

        while (v != 0) {
            if ((v & 1) == 1) {
                return bit + startBit;
            }
            v >>= 1;
            ++bit;
        }

        return -1;
    }

    /**
     * Resumes after a halt. From the third call on, unless frame-skip mode is
     * set, also shows the options screen over a game in play.
     * Unless the canvas is marked as halted, restores the state, refreshes the
     * labels and clears the pause flag.
     */
    static void resume() {
        boolean restore = true;

        // The first two calls restore. From the third on, the options screen comes too unless
        // frame-skip is set.
        if (resumeCount >= 2 && !Loader.frameSkip) {
            Game.restoreStateAndShowOptions();
            restore = false;
        }

        ++resumeCount;

        // pause sets hidden, which makes this a no-op apart from the counter. pendingShow then
        // stays true and the loop keeps idling.
        if (!GameCanvas.hidden) {
            if (restore) {
                Game.restoreState();
            }
            Labels.refresh();
            // Clearing this lets Game.run resume updating and painting.
            GameCanvas.pendingShow = false;
            GameCanvas.needsClear = true;
        }
    }

    /**
     * Marks the canvas as halted and paused; pauses the system hooks unless
     * frame-skip mode is set.
     */
    static void pause() {
        GameCanvas.hidden = true;
        // This flag makes the game loop idle until resume clears it.
        GameCanvas.pendingShow = true;
        if (!Loader.frameSkip) {
            SystemHooks.pause();
        }
    }

    /**
     * Fills an integer array with a single value.
     */
    static void fillInts(int[] arr, int value) {
        for (int i = 0; i < arr.length; i++)
            arr[i] = value;
    }

    /**
     * Clears a long array to zero.
     */
    static void clearLongs(long[] arr, long value) {
        // The value argument is ignored; the array is always zeroed.
        for (int i = 0; i < arr.length; i++)
            arr[i] = 0;
    }

    /**
     * Clears a boolean array to false.
     */
    static void clearBooleans(boolean[] arr, boolean value) {
        // The value argument is ignored; the array is always set to false.
        for (int i = 0; i < arr.length; i++)
            arr[i] = false;
    }

}
