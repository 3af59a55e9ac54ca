/**
 * Sets the 7-digit score counter of TextPanelState rolling towards Levels.score: per digit,
 * right to left, how far it rolls (digitSteps), its start offset in strip 428 (digitOffsets), its
 * speed (digitSpeeds) and whether it bounces when it stops (digitBounce).
 */
final class Hud {
	static void reset() {
		TextPanelState.textBuffer.setLength(0);
		TextPanelState.textBuffer.append(String.valueOf(Levels.score));
		int strip = GameCanvas.getSpriteHeight(428);
		int step = strip / 10;
		if (Levels.score == 0) {
			TextPanelState.digitSteps[6] = 1;
			TextPanelState.digitSpeeds[6] = 2;
		} else {
			int pos = TextPanelState.textBuffer.length() - 1;
			for (int row = 6; row >= 0 && pos >= 0; row--, pos--) {
				int digit = TextPanelState.textBuffer.charAt(pos) - '0';
				int shown = TextPanelState.digitValues[row];
				int roll = shown > digit ? 10 - (shown - digit) : digit - shown;
				if (roll == 0) {
					TextPanelState.digitSteps[row] = 0;
					TextPanelState.bouncePhase[row] = 0;
					TextPanelState.digitOffsets[row] = -strip * 2 + (shown + 1) * step;
					TextPanelState.digitBounce[row] = false;
				} else if (roll > TextPanelState.digitSteps[row]) {
					TextPanelState.digitSteps[row] = roll;
					TextPanelState.bouncePhase[row] = 0;
					TextPanelState.digitOffsets[row] = -strip * 2 + (shown + 1) * step;
					TextPanelState.digitBounce[row] = true;
				}
				if (TextPanelState.digitSteps[row] > 0) {
					TextPanelState.digitSpeeds[row] = 2;
				}
			}
		}
		TextPanelState.isActive = true;
	}
}
