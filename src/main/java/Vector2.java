/**
 * Holds one shared 2D offset in offsetX and offsetY, which setOffset, normalizeTo and setDirection
 * overwrite for callers to read afterwards. distance and scaledSum compute length and dot product
 * through FixedMath.
 */
public final class Vector2 {
  static int offsetX = 0;
  static int offsetY = 0;

  static final void setOffset(int x, int y, int scale) {
    offsetX = FixedMath.multiply(x, scale);
    offsetY = FixedMath.multiply(y, scale);
  }

  static final int distance(int x, int y) {
    int sumSq = FixedMath.multiply(x, x) + FixedMath.multiply(y, y);
    if (sumSq < 0) {
      return -1; // Błąd z powodu przekroczenia
    }
    return FixedMath.sqrt(sumSq);
  }

  static final void normalizeTo(int x, int y) {
    int len = distance(x, y);
    if (len < 0) {
      normalizeTo(x >> 4, y >> 4); // Przekroczenie: ten sam kierunek w mniejszej skali
      return;
    }
    if (len == 0) {
      return; // Nie da się znormalizować wektora zerowego
    }
    setOffset(x, y, FixedMath.divide(16384, len));
  }

  /**
   * The y parameter comes first, and the stored vertical component is its negation.
   */
  static final void setDirection(int y, int x) {
    offsetX = x;
    offsetY = -y;
  }

  static int scaledSum(int a0, int a1, int b0, int b1) {
    return FixedMath.multiply(a0, b0) + FixedMath.multiply(a1, b1);
  }
}
