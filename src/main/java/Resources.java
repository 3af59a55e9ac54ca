/*
 * Reads the PNG resource of a sprite id whole into memory and passes the bytes to
 * GameCanvas.loadSprite, skipping negative ids, ids already loaded and ids with no resource.
 */
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Loads a sprite of the image table by id from the resource /s<id>.png, once.
 */
final class Resources {
	static void load(int id) {
		if (id < 0 || GameCanvas.sprites[id] != null) {
			return;
		}
		try {
			InputStream in = Game.instance.getClass().getResourceAsStream("/s" + id + ".png");
			if (in == null) {
				return;
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] chunk = new byte[1024];
			int n;
			// Reads until end of stream, appending up to 1024 bytes per read.
			while ((n = in.read(chunk)) > 0) {
				out.write(chunk, 0, n);
			}
			in.close();
			byte[] data = out.toByteArray();
			GameCanvas.loadSprite(id, data, 0, data.length, id, 0, 0, 0, 0L);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
