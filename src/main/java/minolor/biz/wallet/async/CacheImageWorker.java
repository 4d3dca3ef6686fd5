/*
 * Keeps decoded bitmaps in a process-wide LruCache sized from the app's memory class. getInstance
 * creates the single instance, whose constructor sets the static cache. Until that happens,
 * addBitmapToMemoryCache does nothing and getBitmapFromMemCache returns null.
 */
package minolor.biz.wallet.async;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.text.TextUtils;

import minolor.biz.wallet.AppUtils;

public class CacheImageWorker {
	private static LruCache<String, Bitmap> mMemoryCache; // holds previously loaded bitmaps
	private static CacheImageWorker instance;
	private final static String TAG = "MemoryCache ImageWorker";
	public final static boolean DEBUG = false;

	public static CacheImageWorker getInstance(final Context ctx) {
		if (instance == null)
			instance = new CacheImageWorker(ctx);
		return instance;
	}

	private CacheImageWorker(final Context ctx) {
		int memClass = ((ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
		// an eighth of the app's memory class, in bytes
		int cacheSize = 1024 * 1024 * memClass / 8;
		// sizeOf reports bytes, so the limit is checked against the total bitmap bytes; e.g. a
		// memory class of 64 gives 1024*1024*64/8 = 8,388,608 bytes, and least recently used
		// entries are evicted above that.
		mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
			@SuppressLint("NewApi")
			@Override
			protected int sizeOf(final String key, final Bitmap bitmap) {
				// If measuring a bitmap throws an exception, the bitmap counts as zero bytes.
				int mCount = 0;
				try {
					if (AppUtils.hasHoneycombMr1())
						mCount = bitmap.getByteCount();
					else
						mCount = bitmap.getRowBytes() * bitmap.getHeight();
				} catch (Exception e) {
				}
				return mCount;
			}
		};
	}

	public static void addBitmapToMemoryCache(final String key, final Bitmap bitmap) {
		// An existing entry for the key is kept, not replaced.
		if (mMemoryCache != null && getBitmapFromMemCache(key) == null)
			mMemoryCache.put(key, bitmap);
	}

	public static Bitmap getBitmapFromMemCache(final String key) {
		Bitmap bitmap = null;
		if (mMemoryCache != null) {
			// A null or empty key always yields null.
			if (!TextUtils.isEmpty(key)) {
				bitmap = mMemoryCache.get(key);
			}
		}
		return bitmap;
	}

}
