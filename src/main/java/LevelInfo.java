/**
 * The level table: per-level lookups, the goal of the level in play and its difficulty.
 */
final class LevelInfo {
	// one per entry of the level-name tables (GameController.lookupCode, MenuRenderer's): 80
	static final int COUNT = 80;
	// per-level tables with no data: NONE reads -1 (no entry) and ZEROS reads 0
	static final String NONE = fill('\uffff');
	static final String ZEROS = fill('\0');
	// goal in percent per difficulty step (a lost level steps up, the next level steps back); the
	// level table that held the steps is blanked, so one plain step: the whole goal
	static int[] difficultySteps = {100};
	static int difficulty;
	static int goal;
	static int wave;

	private static String fill(char c) {
		char[] chars = new char[COUNT];
		for (int i = 0; i < COUNT; i++) {
			chars[i] = c;
		}
		return new String(chars);
	}

	static void init() {
		difficulty = 0;
		reset();
	}

	static void reset() {
		goal = 0;
		wave = 0;
	}

	static int indexOf(int levelId) {
		return levelId % COUNT;
	}

	static int themeOf(int levelId) {
		return indexOf(levelId);
	}

	// round is the score-attack round the level starts at; tracks is the number of tracks
	static void load(int levelId, int round, int tracks) {
		wave = round;
		// a saved difficulty past the table takes its last step
		goal = 100 * tracks * difficultySteps[Math.min(difficulty, difficultySteps.length - 1)] / 100;
		Levels.number = indexOf(levelId) + 1;
		Timing.levelTime = 0;
		Timing.levelCount++;
	}

	// state 1: a ball half a ball short of the hole loses the life; reaching the goal with the
	// chain cleared ends the level (progression) or starts the next round (score attack)
	static void updatePlaying() {
		for (int track = 0; track < PathTrail.stateIndex; track++) {
			if (Units.activeCount() > 0 && Units.frontPosition(track == 0 ? 512 : 1024) >= PathTrail.getTrackLength(track) - Units.SPACING / 2) {
				GameController.loseLife();
				return;
			}
		}
		if (Levels.progress >= goal && Units.activeCount() == 0) {
			if (GameController.battleMode == 0) {
				Wave.active = false;
				GameController.setState(2);
			} else {
				wave++;
				Levels.progress = 0;
				TextPanelState.resetCounters();
			}
		}
	}

	// state 6: the launcher drifts away and the chain drops into the hole, front ball first
	static void updateCleared() {
		BattleScene.advanceOrbit();
		int front = -1;
		for (int i = 0; i < Units.MAX_UNITS; i++) {
			if (Units.active[i] && (front == -1 || Units.position[i] > Units.position[front])) {
				front = i;
			}
		}
		if (front != -1) {
			Units.remove(front);
		}
	}
}
