import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;

/**
 * The one sound-effect player. play queues an effect id; process, run once a frame, plays the
 * queued ids as short MMAPI tones, one pitch per id.
 */
final class Sound {
	private static int[] queue = new int[8];
	private static int queued = 0;
	static boolean enabled = true;

	static void play(int id) {
		if (queued < queue.length) {
			queue[queued++] = id;
		}
	}

	static void process() {
		for (int i = 0; i < queued; i++) {
			if (enabled) {
				try {
					Manager.playTone(60 + queue[i] % 36, 80, 60);
				} catch (MediaException e) {
					enabled = false;
				}
			}
		}
		queued = 0;
	}
}
