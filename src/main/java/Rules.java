/**
 * The level's power-up rules read by Targeting: past levelLimit power-ups need two colours on the
 * board; retargetInterval is the least number of ticks between two power-ups; the limits are the
 * cumulative weights of each power-up flag, out of weightTotal.
 */
public final class Rules {
    // No level file or table carries these settings, so every level gets the plainest ones: from
    // the first level on, two colours are needed; a chance of one in 100 per tick once 100 ticks
    // have passed; the seven power-ups weighted alike.
    static int levelLimit = 0;
    static int retargetInterval = 100;
    static int weightTotal = 7;
    static int limitFlag8 = 1;
    static int limitFlag4 = 2;
    static int limitFlag16 = 3;
    static int limitFlag2 = 4;
    static int limitFlag32 = 5;
    static int limitFlag64 = 6;
    static int limitFlag128 = 7;
}
