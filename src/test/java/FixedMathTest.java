/*
 * Checks a fixed-point math library whose values carry 14 fraction bits, so ONE is 16384 raw units
 * and angles use the same scale, a full turn being 102942. Each test calls the static FixedMath
 * methods directly with raw ints and compares the results with exact values or with values within
 * a tolerance in raw units. The tests share no state.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class FixedMathTest {
    private static final int ONE = 16384;
    /**
     * HALF_PI and PI are π/2 and π scaled by 16384 and truncated, e.g. 1.5708 × 16384 ≈ 25735.
     */
    private static final int HALF_PI = 25735;
    private static final int PI = 51471;

    @Test
    public void multiplyAndDivideKeepFourteenFractionBits() {
        assertEquals(6 * ONE, FixedMath.multiply(2 * ONE, 3 * ONE));
        assertEquals(ONE / 2, FixedMath.divide(ONE, 2 * ONE));
        assertEquals(-3 * ONE, FixedMath.divide(-6 * ONE, 2 * ONE));
        assertEquals(5 * ONE, FixedMath.toFixed(5));
        // 3000 × 400 = 1,200,000 lies far past the largest representable value of about 131071, so
        // multiply saturates to Integer.MAX_VALUE, or to MIN_VALUE for a negative product.
        assertEquals(Integer.MAX_VALUE, FixedMath.multiply(3000 * ONE, 400 * ONE));
        assertEquals(Integer.MIN_VALUE, FixedMath.multiply(-3000 * ONE, 400 * ONE));
    }

    @Test(expected = RuntimeException.class)
    public void divideOverflowThrows() {
        // Raw 1 stands for 1/16384, so the quotient would be MAX_VALUE scaled up by 16384, which
        // cannot fit; divide throws here rather than saturating.
        FixedMath.divide(Integer.MAX_VALUE, 1);
    }

    @Test
    public void roundingRoundsHalvesAwayFromZeroAndTruncationTowardsZero() {
        assertEquals(3, FixedMath.roundFixed(2 * ONE + ONE / 2));
        assertEquals(2, FixedMath.roundFixed(2 * ONE + ONE / 2 - 1));
        assertEquals(-3, FixedMath.roundFixed(-(2 * ONE + ONE / 2)));
        // -(2 + 100/16384) is about -2.006, which rounds to -2.
        assertEquals(-2, FixedMath.roundFixed(-(2 * ONE + 100)));
        assertEquals(2, FixedMath.toIntTruncated(2 * ONE + ONE - 1));
        assertEquals(-2, FixedMath.toIntTruncated(-(2 * ONE + ONE - 1)));
    }

    @Test
    public void squareRoot() {
        assertEquals(3 * ONE, FixedMath.sqrt(9 * ONE), 2);
        assertEquals(0, FixedMath.sqrt(0));
    }

    @Test
    public void sineAndCosineOverEachQuadrant() {
        assertEquals(0, FixedMath.sin(0), 30);
        assertEquals(ONE, FixedMath.sin(HALF_PI), 30);
        assertEquals(0, FixedMath.sin(PI), 30);
        assertEquals(-ONE, FixedMath.sin(PI + HALF_PI), 30);
        assertEquals(-ONE, FixedMath.sin(-HALF_PI), 30);
        // Two full turns added to π/2 still give 1, so sin reduces its argument modulo a turn.
        assertEquals(ONE, FixedMath.sin(2 * 102942 + HALF_PI), 30);
        assertEquals(ONE, FixedMath.cos(0), 30);
        assertEquals(-ONE, FixedMath.cos(PI), 30);
    }

    @Test
    public void atan2CoversAllQuadrantsAndTheVerticalAxis() {
        assertEquals(HALF_PI, FixedMath.atan2(ONE, 0));
        assertEquals(-HALF_PI, FixedMath.atan2(-ONE, 0));
        assertEquals(PI / 4, FixedMath.atan2(ONE, ONE), 60);
        // The second- and third-quadrant angles are checked with a looser tolerance of 1000 raw
        // units.
        assertEquals(3 * PI / 4, FixedMath.atan2(ONE, -ONE), 1000);
        assertEquals(-PI / 4, FixedMath.atan2(-ONE, ONE), 60);
        assertEquals(-3 * PI / 4, FixedMath.atan2(-ONE, -ONE), 1000);
        // 7596 and 18139 are atan(0.5) ≈ 0.4636 and atan(2) ≈ 1.1071 radians times 16384; y is the
        // first argument.
        assertEquals(7596, FixedMath.atan2(ONE, 2 * ONE), 60);
        assertEquals(18139, FixedMath.atan2(2 * ONE, ONE), 60);
        assertEquals(-18139, FixedMath.atan2(-2 * ONE, ONE), 60);
    }
}
