/**
 * The level's power-up rules read by Targeting: past levelLimit power-ups need two colours on the
 * board; retargetInterval is the least number of ticks between two power-ups; the limits are the
 * cumulative weights of each power-up flag, out of weightTotal.
 */
public final class Rules {
    static int levelLimit;
    static int retargetInterval;
    static int weightTotal;
    static int limitFlag8;
    static int limitFlag4;
    static int limitFlag16;
    static int limitFlag2;
    static int limitFlag32;
    static int limitFlag64;
    static int limitFlag128;
}
