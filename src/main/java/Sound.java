import javax.microedition.media.Manager;

/**
 * The one sound-effect player. play queues an effect id; process, run once a frame, plays the
 * queued ids as short MMAPI tones, one pitch per id, while the sound option is on (enabled).
 */
final class Sound {
	private static int[] queue = new int[8];
	private static int queued = 0;
	static boolean enabled = true;
	// Set when the device has no tone output: the effects are skipped from then on.
	private static boolean unavailable = false;

	static void play(int id) {
		if (queued < queue.length) {
			queue[queued++] = id;
		}
	}

	static void process() {
		for (int i = 0; i < queued; i++) {
			if (enabled && !unavailable) {
				try {
					Manager.playTone(60 + queue[i] % 36, 80, 60);
				} catch (Exception e) {
					unavailable = true;
				}
			}
		}
		queued = 0;
	}
}
