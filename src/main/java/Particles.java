/**
 * Spawns emitter particles. spawnParticles places count particles at random angles on a circle of
 * radius around (x, y), each moving outward at speed min plus a random offset, scaled by FixedMath
 * cos and sin. spawnSparks scatters count particles within ±spread of the point with zero
 * velocity.
 */
public final class Particles {

    static void spawnParticles(final int type, final int x, final int y, final int radius, final int max, final int min, final int count) {
        int index = 0;
        while (index < count) {
            ++index;
            int speed = min + ByteCodec.nextRandom(max - min);
            int angle = ByteCodec.nextRandom(102942);
            int dx = FixedMath.cos(angle);
            int dy = FixedMath.sin(angle);
            int px = x + FixedMath.roundFixed(radius * dx);
            int py = y + FixedMath.roundFixed(radius * dy);
            Emitters.spawn(type, px, py, speed * dx, speed * dy);
        }
    }

    static void spawnSparks(final int type, final int x, final int y, final int spread, final int count) {
        int spreadSize = spread << 1;
        for (int i = 0; i < count; ++i) {
            Emitters.spawn(type, x + ByteCodec.nextRandom(spreadSize) - spread, y + ByteCodec.nextRandom(spreadSize) - spread, 0, 0);
        }
    }
}
