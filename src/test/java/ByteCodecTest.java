/*
 * Checks ByteCodec against plain byte arrays through the static cursor bytePos, which each test
 * sets to 0 first because it carries over from earlier calls.
 */
import static org.junit.Assert.*;

import org.junit.Test;

// The save buffer as SaveManager writes and reads it: values one after another at the shared
// cursor ByteCodec.bytePos, most significant byte first.
public class ByteCodecTest {
    @Test
    public void valuesAreWrittenMostSignificantByteFirst() {
        byte[] buffer = new byte[16];
        ByteCodec.bytePos = 0;
        ByteCodec.writeInt(buffer, 0x01020304);
        ByteCodec.writeLong(buffer, 0x1112131415161718L);
        ByteCodec.writeBoolean(buffer, true);
        // 13 bytes: four for the int, eight for the long and one for the boolean, leaving the last
        // three zero.
        assertEquals(13, ByteCodec.bytePos);
        assertArrayEquals(new byte[] {1, 2, 3, 4, 0x11, 0x12, 0x13, 0x14, 0x15, 0x16, 0x17, 0x18, 1, 0, 0, 0}, buffer);
    }

    @Test
    public void valuesReadBackInTheOrderWritten() {
        byte[] buffer = new byte[32];
        ByteCodec.bytePos = 0;
        ByteCodec.writeInt(buffer, -2);
        ByteCodec.writeLong(buffer, -123456789012L);
        ByteCodec.writeBoolean(buffer, false);
        ByteCodec.writeInt(buffer, Integer.MIN_VALUE);
        // Reads continue from the cursor, so it must be rewound to the start of the buffer.
        ByteCodec.bytePos = 0;
        assertEquals(-2, ByteCodec.readInt(buffer));
        assertEquals(-123456789012L, ByteCodec.readLong(buffer));
        assertFalse(ByteCodec.readBoolean(buffer));
        assertEquals(Integer.MIN_VALUE, ByteCodec.readInt(buffer));
    }

    @Test
    public void onlyTheByteOneReadsAsTrue() {
        ByteCodec.bytePos = 0;
        assertFalse(ByteCodec.readBoolean(new byte[] {2}));
        // After the read above the cursor stands at 1, so this reads the second byte, 1.
        assertTrue(ByteCodec.readBoolean(new byte[] {0, 1}));
    }
}
