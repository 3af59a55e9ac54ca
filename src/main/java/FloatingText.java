import javax.microedition.lcdui.Graphics;

/**
 * Texts that float over the play field for 48 frames, kept in MessageSlots' 32 slots and moved
 * and drawn by MessageRenderer.
 */
final class FloatingText {
	static void init() {
		clear();
	}

	static void clear() {
		for (int i = 0; i < 32; i++) {
			MessageSlots.states[i] = 0;
			MessageSlots.timers[i] = -1;
		}
	}

	// value is shown when there is no text (-1: nothing); font picks the glyph set
	static void show(int x, int y, StringBuffer text, int value, int unused, int font) {
		int slot = freeSlot();
		if (slot != -1) {
			MessageRenderer.setMessage(slot, x, y, value, null, text, font);
		}
	}

	static void show(int x, int y, String text, int value, int unused, int font) {
		int slot = freeSlot();
		if (slot != -1) {
			MessageRenderer.setMessage(slot, x, y, value, text, null, font);
		}
	}

	private static int freeSlot() {
		for (int i = 0; i < 32; i++) {
			if (MessageSlots.states[i] != 1) {
				return i;
			}
		}
		return -1;
	}

	static void update() {
		for (int i = 0; i < 32; i++) {
			if (MessageSlots.states[i] == 1) {
				MessageRenderer.advanceMessage(i);
				if (MessageSlots.timers[i] == -1) {
					MessageSlots.states[i] = 0;
				}
			}
		}
	}

	static void paint(Graphics g) {
		for (int i = 0; i < 32; i++) {
			if (MessageSlots.states[i] == 1) {
				MessageRenderer.drawMessage(g, i);
			}
		}
	}
}
