/**
 * The chain of the current level: active while its balls are in play.
 */
final class Wave {
	static boolean active;

	static void reset() {
		Units.reset();
		active = true;
	}

	static int remaining() {
		return Units.activeCount();
	}
}
