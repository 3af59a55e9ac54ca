/**
 * Score and counters of the game in play, and the high-score rows of every level:
 * entries[level][row][0] is a score and [1] the round it reached, best row first.
 */
final class Levels {
	static int score;
	static int progress;
	static int combo;
	static int streak;
	static int blastCount;
	static int number;
	// levels won in this game
	static int roundsWon;
	static int chargeHits;
	static int idleTicks;
	static int rushHits;
	static int shotsFired;
	static int tripleShots;
	static int[][][] entries = new int[LevelInfo.COUNT][3][2];
	// the score a level starts from; carryOver sets it when the next level follows
	private static int carried;

	static void clear() {
		carried = 0;
		roundsWon = 0;
		number = 0;
		resetRound();
	}

	static void resetRound() {
		score = carried;
		progress = 0;
		combo = 0;
		streak = 0;
		blastCount = 0;
		chargeHits = 0;
		idleTicks = 0;
		rushHits = 0;
		shotsFired = 0;
		tripleShots = 0;
		Hud.reset();
	}

	static void add(int points) {
		score = Math.min(score + points, 9999999);
		Hud.reset();
	}

	static void carryOver() {
		carried = score;
	}
}
