/**
 * Sets the 7-digit score counter of TextPanelState rolling towards Levels.score: per digit,
 * right to left, how far it rolls (charIndex), its start offset in strip 428 (charDelays), its
 * speed (charFlags) and whether it bounces when it stops (charVisible).
 */
final class Hud {
	static void reset() {
		TextPanelState.textBuffer.setLength(0);
		TextPanelState.textBuffer.append(String.valueOf(Levels.score));
		int strip = GameCanvas.getSpriteHeight(428);
		int step = strip / 10;
		if (Levels.score == 0) {
			TextPanelState.charIndex[6] = 1;
			TextPanelState.charFlags[6] = 2;
		} else {
			int pos = TextPanelState.textBuffer.length() - 1;
			for (int row = 6; row >= 0 && pos >= 0; row--, pos--) {
				int digit = TextPanelState.textBuffer.charAt(pos) - '0';
				int shown = TextPanelState.charStates[row];
				int roll = shown > digit ? 10 - (shown - digit) : digit - shown;
				if (roll == 0) {
					TextPanelState.charIndex[row] = 0;
					TextPanelState.charOffsets[row] = 0;
					TextPanelState.charDelays[row] = -strip * 2 + (shown + 1) * step;
					TextPanelState.charVisible[row] = false;
				} else if (roll > TextPanelState.charIndex[row]) {
					TextPanelState.charIndex[row] = roll;
					TextPanelState.charOffsets[row] = 0;
					TextPanelState.charDelays[row] = -strip * 2 + (shown + 1) * step;
					TextPanelState.charVisible[row] = true;
				}
				if (TextPanelState.charIndex[row] > 0) {
					TextPanelState.charFlags[row] = 2;
				}
			}
		}
		TextPanelState.isActive = true;
	}
}
