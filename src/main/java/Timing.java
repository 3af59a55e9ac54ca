/**
 * Play clocks, and the step that moves the play field once a frame.
 */
final class Timing {
	static int sessionTime;
	static int levelTime;
	static int levelCount;

	// ending: the level is over, the launcher no longer acts and the chain runs out
	static void advance(boolean ending) {
		sessionTime++;
		levelTime++;
		if (!ending) {
			BattleScene.update();
		}
		Units.update();
		LayoutFlags.update();
		RadialMenu.updateCharge();
	}
}
