/*
 * Keeps string values on disk under the app cache directory's ACache folder, one UTF-8 file per
 * key. get builds an instance over that folder and creates it if needed. put, getAsString and
 * remove all resolve the same file through file(key), so they agree on where a key lives.
 */
package acache;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * 文件缓存：每个键一个文件，放在应用缓存目录的 ACache 下
 */
public class ACache {

	private final File dir;

	private ACache(File dir) {
		this.dir = dir;
		dir.mkdirs();
	}

	public static ACache get(Context context) {
		return new ACache(new File(context.getCacheDir(), "ACache"));
	}

	public void put(String key, String value) {
		try {
			// Overwrites any earlier value for the key; a write failure is only printed, and the
			// caller is not told.
			Files.write(file(key).toPath(), value.getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 没有缓存时返回 null
	 */
	public String getAsString(String key) {
		File file = file(key);
		if (!file.exists()) {
			return null;
		}
		try {
			return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		} catch (IOException e) {
			// A read failure is reported exactly like a missing entry.
			return null;
		}
	}

	public boolean remove(String key) {
		// Returns false when no file existed for the key.
		return file(key).delete();
	}

	private File file(String key) {
		// The file name is the decimal hashCode of the key, so any two keys with equal hashCode
		// share one file.
		return new File(dir, String.valueOf(key.hashCode()));
	}
}
