public final class Vector2 {
  static int offsetX = 0;
  static int offsetY = 0;

  static final void setOffset(int x, int y, int scale) {
    offsetX = MathUtil.multiply(x, scale);
    offsetY = MathUtil.multiply(y, scale);
  }

  static final int distance(int x, int y) {
    int sumSq = MathUtil.multiply(x, x) + MathUtil.multiply(y, y);
    if (sumSq < 0) {
      return -1; // Błąd z powodu przekroczenia
    }
    return MathUtil.sqrt(sumSq);
  }

  static final void normalizeTo(int x, int y) {
    int len = distance(x, y);
    if (len == 0) {
      return; // Nie da się znormalizować wektora zerowego
    }
    setOffset(x, y, MathUtil.divide(16384, len));
  }

  static final void setDirection(int y, int x) {
    offsetX = x;
    offsetY = -y;
  }

  static int scaledSum(int a0, int a1, int b0, int b1) {
    return MathUtil.multiply(a0, b0) + MathUtil.multiply(a1, b1);
  }
}
