public final class RayHit {
    // Point where the last Bumpers.rayCast met a bumper.
    static int[] point = new int[2];
}
