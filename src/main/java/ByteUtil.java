/*
 * Static helpers for reading a stream into a buffer, big-endian encoding of ints, longs and
 * booleans, CRC-32 and Adler-32 checksums, bit scanning and array filling. The cursor-based
 * readers and writers all read and advance the same readPos, so callers set it to the start offset
 * before a sequence. The session methods share Screen flags: suspendSession sets Screen.stopped,
 * which stops advanceSession from restoring the screen.
 */
import java.io.InputStream;
import java.util.Random;

public final class ByteUtil implements GameInterface
{
	/**
	 * Reads up to length bytes into the start of the buffer; returns bytes read or -1 on failure.
	 */
	public static int readFully(InputStream input, byte[] buffer, int offset, int length)
	{
		int total = 0, read;
		try
		{
			if (input != null && buffer != null && length <= buffer.length)
			{
				// The loop stops at length bytes or when read returns 0 or -1. An exception also
				// ends it but keeps the count so far, and a count of 0 is reported as -1.
				while (total < length && (read = input.read(buffer, total, length - total)) > 0)
				{
					total += read;
				}
			}
		}
		catch (Exception ex)
		{
		}

		if (total > 0)
		{
			return total;
		}
		return -1;
	}

	private static Random random = new Random();
	private static int callCount = 0;

	static int randomBelow(int limit)
	{
		// Clearing the sign bit keeps the remainder within 0 to limit-1; with limit 5, a nextInt
		// of -5 becomes 2147483643, giving 3.
		return (random.nextInt() & 0x7FFFFFFF) % limit;
	}

	/**
	 * Shared cursor for the six readInt/writeInt-style methods; each advances it by the bytes it
	 * handles.
	 */
	static int readPos = 0;

	public static final int readInt(byte[] array)
	{
		int ret = 0;
		// Big-endian: bytes 00 00 01 02 at readPos give 258.
		for (int i = 0; i < 4; i++) ret |= (array[readPos + i] & 0xFF) << (24 - i * 8);
		readPos += 4;
		return ret;
	}

	public static void writeInt(byte[] array, int v)
	{
		for (int i = 0; i < 4; i++) array[readPos + i] = (byte) (v >> (24 - i * 8));
		readPos += 4;
	}

	public static void writeBoolean(byte[] array, boolean v)
	{
		array[readPos] = (byte) (v ? 1 : 0);
		readPos += 1;
	}

	public static final boolean readBoolean(byte[] array)
	{
		boolean ret = (array[readPos] == 1);
		readPos += 1;
		return ret;
	}

	public static final long readLong(byte[] array)
	{
		long ret = 0;
		for (int i = 0; i < 8; i++) ret |= ((long) array[readPos + i] & 0xFF) << (56 - i * 8);
		readPos += 8;
		return ret;
	}

	public static void writeLong(byte[] array, long v)
	{
		for (int i = 0; i < 8; i++) array[readPos + i] = (byte) (v >> (56 - i * 8) & 0xFF);
		readPos += 8;
	}

	public static final int readIntAt(byte[] data, int position, int size)
	{
		int output = 0;
		// This is the shift for the first, most significant byte; size 2 with bytes 01 02 gives
		// 258.
		int shift = (size - 1) << 3;
		for (int i = 0; i < size; i++) output |= (data[position + i] & 0xFF) << (shift - i * 8);
		return output;
	}

	public static void writeIntAt(byte[] array, int value, int offset, int size)
	{
		for (int i = 0; i < size; i++) array[offset + i] = (byte) (value >> (((size - 1) << 3) - i * 8));
	}

	/**
	 * Reads a long from the first eight bytes of the array.
	 */
	public static final long readLongAt(byte[] array, int offset, int size)
	{
		long out = 0;
		for (int i = 0; i < 8; i++) out |= ((long) array[i] & 0xFF) << (56 - i * 8);
		return out;
	}

	private static int[] crcTable;

	public static final int crc32(byte[] array, int position, int limit)
	{
		// The table is built on the first call and kept; it is the reflected table for polynomial
		// 0xEDB88320 used by standard CRC-32.
		if (crcTable == null)
		{
			crcTable = new int[256];
			for (int i = 0; i <= 255; i++)
			{
				int entry = i;
				for (int j = 8; j > 0; j--)
				{
					if ((entry & 1) == 1)
						entry = (entry >>> 1) ^ 0xEDB88320;
					else
						entry >>>= 1;
				}
				crcTable[i] = entry;
			}
		}

		int crc = 0xFFFFFFFF;
		// Here limit is a byte count starting at position, not an end index.
		for (int i = position; limit-- != 0; i++) crc = (crc >>> 8) ^ crcTable[(crc ^ array[i]) & 0xFF];
		return ~crc;
	}

	static int adler32(byte[] buffer, int i, int bufferLength)
	{
		final int BASE = 65521; // largest prime < 2^16
		int low = 1, high = 0, index, endIndex = i + bufferLength;
		for (index = i; index < endIndex; index++)
		{
			low += (buffer[index] & 0xFF);
			// Reducing after each byte keeps both sums below 65521; a single byte 97 gives low 98
			// and high 98, so the result is (98 << 16) + 98.
			if (low >= BASE) low %= BASE;
			high += low;
			if (high >= BASE) high %= BASE;
		}
		return (high << 16) + low;
	}

	static int lowestSetBitFrom(long mask, int startBit)
	{
		if (startBit >= 64) return -1;
		// A mask of 0b10100 from bit 3 shifts to 0b10 and returns 4; the arithmetic shift keeps a
		// negative mask nonzero, so a set bit is always found.
		long shifted = mask >> startBit;
		int bit = 0;
		while (shifted != 0L)
		{
			if ((shifted & 1L) == 1L) return startBit + bit;
			shifted = shifted >> 1;
			bit++;
		}
		return -1;
	}

	/**
	 * Increments the call counter and restores the session unless it was stopped.
	 */
	static void advanceSession()
	{
		boolean release = true;
		// From the third call on, and only while BusyFlag.busy is false, the prompt screen is
		// shown and releaseResources is skipped.
		if (callCount >= 2 && !BusyFlag.busy)
		{
			Game.showPromptScreen();
			release = false;
		}
		callCount++;
		// Once suspendSession has set Screen.stopped, only the counter changes here.
		if (!Screen.stopped)
		{
			if (release) Game.releaseResources();
			ViewCache.rebuild();
			Screen.suspended = false;
			Screen.wantsRestart = true;
		}
	}

	/**
	 * Flags the system as suspended and pauses audio as required.
	 */
	static void suspendSession()
	{
		Screen.stopped = true;
		Screen.suspended = true;
		if (!BusyFlag.busy) AudioManager.pauseAudio();
	}

	static void fillInt(int[] values, int value)
	{
		for (int i = 0; i < values.length; i++) values[i] = value;
	}

	static void clearLongs(long[] buf, long val)
	{
		for (int i = 0; i < buf.length; i++) buf[i] = 0;
	}

	static void clearArray(Object[] array)
	{
		if (array != null) for (int i = 0; i < array.length; i++) array[i] = null;
	}

	static void clearBooleans(boolean[] flags, boolean value)
	{
		for (int i = 0; i < flags.length; i++) flags[i] = false;
	}
}
