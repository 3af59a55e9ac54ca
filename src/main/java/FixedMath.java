// Fixed-point arithmetic with 14 fractional bits (16384 == 1.0).
public final class FixedMath {
    static {
        divide(2949120, 51471);
    }

    static final int toFixed(int i) {
        return i << 14;
    }

    /**
     * Rounds half away from zero: 24576 (1.5) gives 2, -24576 (-1.5) gives -2, and -20480 (-1.25)
     * gives -1, because a negative input's fraction is first turned into its magnitude's fraction.
     */
    static final int roundFixed(int i) {
        int fraction = i & 0x3fff;
        if (i > 0) {
            if (fraction >= 8192)
                return 1 + (i >> 14);
            return i >> 14;
        }
        if (fraction > 0)
            fraction = 16384 - fraction;
        if (fraction >= 8192)
            return -1 - (-i >> 14);
        return -(-i >> 14);
    }

    /**
     * Truncates toward zero, so -24576 (-1.5) gives -1 where a plain shift would give -2.
     */
    static final int toIntTruncated(int i) {
        if (i >= 0)
            return i >> 14;
        return -(-i >> 14);
    }

    static final int multiply(int i, int factor) {
        long product;
        // The 64-bit product is shifted back to 14 fraction bits and clamped to the int range:
        // 24576 * 32768 (1.5 * 2.0) gives 49152 (3.0).
        if (Math.abs(product = (long) i * (long) factor >> 14) > 2147483647L) {
            if (product >= 0)
                return 2147483647;
            return -2147483648;
        }
        return (int) product;
    }

    static final int divide(int i, int divisor) {
        long l;
        // divide(16384, 32768) gives 8192 (0.5). An out-of-range result throws instead of
        // clamping, and a zero divisor throws from the long division.
        if (Math.abs(l = (((long) i << 28) / ((long) divisor)) >> 14) > 2147483647L)
            throw new RuntimeException();
        return (int) l;
    }

    static final int sqrt(int i) {
        if (i == 0) return 0;
        // Newton's method from (i + 1.0) / 2 with eight fixed steps: for 65536 (4.0) the guess
        // goes 40960, 33587, and on toward 32768.
        int guess = i + 16384 >> 1;
        for (int step = 0; step < 8; step++)
            guess = guess + divide(i, guess) >> 1;
        return guess;
    }

    static final int sin(int i) {
        int sign = 1;
        if (i < 0) {
            i = -i;
            sign = -1;
        }
        int quadrantSign = 1;
        // Folds any angle into the first quarter (0 to 25735) of the 102942 period, tracking the
        // sign, so the polynomial below only sees small inputs.
        if (i > 102942) i %= 102942;
        if (i > 25735 && i <= 51471) i = 51471 - i;
        else if (i > 51471 && i <= 77206) {
            i -= 51471;
            quadrantSign = -1;
        } else if (i > 77206) {
            i = 102942 - i;
            quadrantSign = -1;
        }
        int h2 = multiply(i, i);
        int h4 = multiply(124, h2);
        h4 -= 2720;
        h4 = multiply(h4, h2);
        h4 += 16384;
        h4 = multiply(h4, i);
        return sign * quadrantSign * h4;
    }

    static int cos(int i) {
        // Shifts by the quarter period, so cos(0) is sin(25735).
        return sin(25735 - i);
    }

    static int atan2(int y, int x) {
        if (x == 0) {
            if (y >= 0) return 25735;
            return -25735;
        }
        int sign = 1;
        if (y < 0) {
            sign = -1;
            y = -y;
        }
        int ratio = divide(y, x);
        int range = 0;
        if (ratio > 16384) {
            ratio = divide(16384, ratio);
            range = 1;
        } else if (ratio < -16384) {
            ratio = divide(16384, ratio);
            range = 2;
        }
        // h2 is the sine of the angle whose tangent is ratio; the polynomial scaled by sqrt(1.0 -
        // h2), subtracted from the quarter period, gives that angle.
        int h2 = divide(ratio, sqrt(16384 + multiply(ratio, ratio)));
        int h4 = sqrt(16384 - h2);
        int h6 = multiply(-307, h2);
        h6 += 1216;
        h6 = multiply(h6, h2);
        h6 -= 3475;
        h6 = multiply(h6, h2);
        h6 += 25734;
        h6 = 25735 - multiply(h4, h6);
        if (range == 1) h6 = 25735 - h6;
        else if (range == 2) h6 = -25735 - h6;
        int angle = Math.abs(h6);
        // For x <= 0 the angle is measured back from the half period, and the sign of y is applied
        // last.
        if (x > 0) return sign * angle;
        return sign * (51471 - angle);
    }
}
