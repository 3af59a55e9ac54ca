public final class Particles {

    static void spawnParticles(final int type, final int x, final int y, final int velocity, final int max, final int min, final int count) {
        int index = 0;
        while (index < count) {
            ++index;
            int speed = min + ByteIo.randomBelow(max - min);
            int angle = ByteIo.randomBelow(102942);
            int dx = FixedMath.cosine(angle);
            int dy = FixedMath.sine(angle);
            int px = x + FixedMath.roundPx(velocity * dx);
            int py = y + FixedMath.roundPx(velocity * dy);
            Emitter.emit(type, px, py, speed * dx, speed * dy);
        }
    }

    static void spawnSparks(final int type, final int x, final int y, final int spread, final int count) {
        int spreadSize = spread << 1;
        for (int i = 0; i < count; ++i) {
            Emitter.emit(type, x + ByteIo.randomBelow(spreadSize) - spread, y + ByteIo.randomBelow(spreadSize) - spread, 0, 0);
        }
    }
}
