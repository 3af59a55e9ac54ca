/**
 * Pops single balls: shots that pierce, rush picks, blasts, charges and matches all come here.
 */
public final class Popper {

    /** Pops the ball for 10 points, counts it towards the level's goal and fires its power-up. */
    static void pop(int ball) {
        if (!Units.active[ball]) {
            return;
        }
        LevelLogic.spawnPopEffect(ball);
        int carried = Units.flags[ball];
        int x = Units.posX[ball];
        int y = Units.posY[ball];
        int distance = Units.position[ball];
        int track = Units.pathOf(ball);
        // The ball goes before its power-up runs, so a blast cannot pop it twice.
        Units.remove(ball);
        Levels.add(10);
        Levels.progress++;
        if (Targeting.decodeMode(carried) != -1) {
            Targeting.dispatchMode(carried, x, y, distance, track);
        }
    }
}
