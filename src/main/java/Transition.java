/**
 * The end of a life or a level. begin leaves the dying state for the level end, delay counts the
 * outro down, and finish fades to the ending.
 */
final class Transition {
	static int delay;

	static void begin() {
		GameController.setState(6);
	}

	static boolean isDone() {
		if (delay > 0) {
			delay--;
		}
		return delay == 0;
	}

	static void finish() {
		GameController.setState(7);
	}
}
