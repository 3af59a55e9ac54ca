/*
 * Checks the fixed-point vector helpers, where ONE stands for 1.0: normalising into the shared
 * offset fields, distance and its overflow answer, and a dot product.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class Vector2Test {
    private static final int ONE = 16384;

    @Test
    public void normalizeToGivesAUnitVectorInTheSameDirection() {
        Vector2.normalizeTo(3 * ONE, 4 * ONE);
        // With a 3-4-5 triangle the unit vector is (0.6, 0.8) × 16384, within 20.
        assertEquals(ONE * 3 / 5, Vector2.offsetX, 20);
        assertEquals(ONE * 4 / 5, Vector2.offsetY, 20);
    }

    @Test
    public void zeroVectorLeavesTheOffsetAlone() {
        Vector2.setDirection(7, 9);
        Vector2.normalizeTo(0, 0);
        assertEquals(9, Vector2.offsetX);
        assertEquals(-7, Vector2.offsetY);
    }

    @Test
    public void distanceOverflowAnswersMinusOne() {
        assertEquals(5 * ONE, Vector2.distance(3 * ONE, 4 * ONE), 4);
        // 300 × 16384 squared exceeds the int range, so distance answers -1.
        assertEquals(-1, Vector2.distance(300 * ONE, 300 * ONE));
    }

    @Test
    public void scaledSumIsTheDotProduct() {
        assertEquals(11 * ONE, Vector2.scaledSum(ONE, 2 * ONE, 3 * ONE, 4 * ONE));
    }
}
