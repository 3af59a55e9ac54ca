/**
 * Images the play screen loads ahead of a level (GameRenderer2.loadResources) and drops again
 * when it releases its resources.
 */
final class SpriteCache {
    private static int[] held = new int[4];
    private static int count;

    static void preload(int id) {
        Resources.load(id);
        if (count < held.length) {
            held[count++] = id;
        }
    }

    static void release() {
        for (int i = 0; i < count; i++) {
            GameCanvas.sprites[held[i]] = null;
        }
        count = 0;
        System.gc();
    }
}
