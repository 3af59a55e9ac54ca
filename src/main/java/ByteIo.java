/*
 * Static helpers for big-endian encoding of ints, longs and booleans in byte arrays, CRC-32 and
 * Adler-32 checksums, random numbers, bit search, array filling, and pausing or resuming the game.
 * The sequential read and write methods share the readPos cursor, so one stream of calls must not
 * interleave with another. The ...At methods take explicit offsets and leave readPos alone.
 * advance and suspend work together through GameState.gameOver.
 */
import java.io.InputStream;
import java.util.Random;

public final class ByteIo implements Constants {

    private static Random random = new Random();
    /**
     * Checked before it is incremented, so the first two advance calls resume the game and later
     * ones pause it instead, unless in demo mode.
     */
    private static int callCount = 0;
    /**
     * Shared cursor for readInt, writeInt, readBoolean, writeBoolean, readLong and writeLong. Each
     * one advances it by the bytes it touched, so callers set it first and must read fields in the
     * same order they were written.
     */
    static int readPos = 0;

    /**
     * Built on the first crc32 call and reused after that.
     */
    private static int[] crcTable;

    // Always fills buf from index 0; off is not used.
    public static int readFully(InputStream is, byte[] buf, int off, int len) {
        int total = 0;
        try {
            if (is != null && buf != null && len <= buf.length) {
                while (total < len) {
                    int n = is.read(buf, total, len - total);
                    if (n <= 0) {
                        break;
                    }
                    total += n;
                }
            }
        } catch (Exception e) {
        }
        // A null stream or buffer, a len larger than buf, or no bytes read before end or an
        // exception all give -1, never 0.
        return total > 0 ? total : -1;
    }

    static int randomBelow(int bound) {
        // Masking clears the sign bit, so the result lies in 0..bound-1. A bound of zero throws
        // ArithmeticException.
        return (random.nextInt() & 0x7FFFFFFF) % bound;
    }

    public static final int readInt(final byte[] buf) {
        int val = 0;
        for (int i = 0; i < 4; ++i) {
            // Most significant byte first: bytes 12 34 56 78 at readPos give 0x12345678.
            val |= (buf[readPos + i] & 0xFF) << 24 - i * 8;
        }
        readPos += 4;
        return val;
    }

    public static void writeInt(final byte[] buf, final int value) {
        for (int i = 0; i < 4; ++i) {
            buf[readPos + i] = (byte) (value >> 24 - i * 8);

        }
        readPos += 4;
    }

    public static void writeBoolean(final byte[] buf, final boolean flag) {
        buf[readPos] = (byte) (flag ? 1 : 0);
        readPos++;
    }

    public static final boolean readBoolean(final byte[] buf) {
        final boolean val = buf[readPos] == 1;
        readPos++;
        return val;
    }

    public static final long readLong(final byte[] buf) {
        long val = 0L;

        for (int i = 0; i < 8; i++) {
            val |= (buf[readPos + i] & 0xFFL) << (56 - i * 8);
        }
        readPos += 8;
        return val;
    }

    public static void writeLong(final byte[] buf, final long value) {
        for (int i = 0; i < 8; i++) {
            buf[readPos + i] = (byte) (value >> 56 - i * 8 & 0xFFL);

        }
        readPos += 8;
    }

    public static final int readIntAt(final byte[] buf, final int i, final int bytes) {
        int val = 0;
        // Shift for the first byte. With bytes 2 and buf {0x01, 0x02}, the result is 0x0102 = 258,
        // with no sign extension.
        int displace = (bytes - 1) << 3;
        for (int n = 0; n < bytes; ++n) {
            val |= (buf[i + n] & 0xFF) << displace - n * 8;
        }
        return val;
    }

    public static void writeIntAt(final byte[] buf, final int value, final int i, final int bytes) {
        for (int n = 0; n < bytes; ++n) {
            // Stores the low bytes of value, most significant first, at i.
            buf[i + n] = (byte) (value >> ((bytes - 1) << 3) - n * 8);
        }
    }

    // Always reads from the start of buf; i is not used.
    public static final long readLongAt(final byte[] buf, final int i, final int bytes) {
        long val = 0;
        for (int n = 0; n < 8; ++n) {
            val |= (buf[n] & 0xFFL) << 56 - n * 8;
        }
        return val;
    }

    public static final int crc32(byte[] buf, int offset, int bytes) {
        if (crcTable == null) {
            crcTable = new int[256];
            for (int i = 0; i <= 255; i++) {
                int k = i;
                for (int j = 8; j > 0; j--) {
                    if ((k & 0x1) == 1) {
                        // Each table entry is its byte value shifted right eight times, XORed with
                        // the constant whenever a 1 bit is shifted out.
                        k = k >>> 1 ^ -306674912;
                    } else {
                        k >>>= 1;
                    }
                }
                crcTable[i] = k;
            }
        }
        // The register starts as all ones and is complemented on return. Each byte indexes the
        // table with the low 8 bits of register XOR byte.
        int res = -1;
        int off = offset;
        while (bytes-- != 0) {
            res = res >>> 8 ^ crcTable[(res ^ buf[off++]) & 255];
        }
        return ~res;
    }

    static int adler32(byte[] buf, int offset, int bytes) {
        int s1 = 1;
        int s2 = 0;
        int end = offset + bytes;
        for (int i = offset; i < end; ++i) {
            // s1 is the running byte sum and s2 the sum of s1 values, both kept modulo 65521. A
            // single byte 0x01 gives s1 2 and s2 2, so 0x00020002.
            s1 = (s1 + (buf[i] & 0xFF)) % 65521;
            s2 = (s2 + s1) % 65521;
        }
        return (s2 << 16) + s1;
    }

    static int findSetBitFrom(long mask, int beginBit) {
        // Java masks long shift counts to six bits, so without this check a shift of 64 would act
        // as 0.
        if (beginBit >= 64) {
            return -1;
        }
        // For mask 0b10100 and beginBit 3, the shifted mask is 0b10, the loop finds bit 1 and
        // returns 4.
        mask >>= beginBit;

        int resultBit = 0;
        while (mask != 0) {
            if ((mask & 1) == 1) {
                return beginBit + resultBit;
            }
            mask >>= 1;
            ++resultBit;
        }
        return -1;
    }

    static void advance() {
        boolean restore = true;
        if (callCount >= 2) {
            if (!Config2.demoMode) {
                Game.pauseGame();
                restore = false;
            }
        }

        ++callCount;

        // While gameOver is set, for example after suspend, advance only counts the call and may
        // pause, with no refresh.
        if (!GameState.gameOver) {
            if (restore) {
                Game.resumeGame();
            }
            Screen.refresh();
            GameState.dirty = false;
            GameState.running = true;
        }
    }

    static void suspend() {
        GameState.gameOver = true;
        GameState.dirty = true;

        if (!Config2.demoMode) {
            SoundManager.stopMusic();
        }
    }

    static void fillInts(int[] set, int value) {
        for (int i = 0; i < set.length; i++) {
            set[i] = value;
        }
    }

    static void clearLongs(long[] set, long value) {
        for (int i = 0; i < set.length; i++) {
            set[i] = 0;
        }
    }

    static void clearBooleans(boolean[] set, boolean value) {
        for (int i = 0; i < set.length; i++) {
            set[i] = false;
        }
    }
}
