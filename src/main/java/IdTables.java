interface IdTables extends GameInterface
{
	/**
	 * Indexed by classifyFlags results 0 to 6 together with soundIds, so both tables need
	 * seven entries in the same order.
	 */
	int[] messageIds = { 7, 10, 13, 8, 12, 9, 11 };
	int[] soundIds = { 29, 37, 30, 31, 32, 33, 35 };
	int[] flagMasks = { 8192, 4096, 16384, 32768, 65536, 4194304, 8388608 };
	int[] flagMasksAlt = { 4096, 8192, 32768, 16384, 65536, 4194304, 8388608 };
	int[] quadrantFlags = { 16384, 32768, 4096, 8192 };
	int[] quadrantFlagsB = { 8192, 4096, 16384, 32768 };
	int[] quadrantFlagsC = { 4096, 8192, 32768, 16384 };

	int[] tierIds = { 13, 14, 15, 16, 17 };
	int[] buttonIds = { 434, 435, 437, 438, 436 };
	int[] levelIds = { 21, 22, 23, 24, 25, 26, 27 };
	int[] colorValues = { 16777215, 16777215, 14221055, 12385023, 11727615 };
}
