/*
 * Static helpers for external storage: checkSdCard reports whether it can be written, and
 * getExternalDir picks the folder path where pictures are stored.
 */
package minolor.biz.wallet.camera;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;

import minolor.biz.wallet.AppUtils;

public class StorageUtils {
	
	public static boolean checkSdCard() {
		final String state = Environment.getExternalStorageState();
		boolean mExternalStorageAvailable = false;
		boolean mExternalStorageWriteable = false;
		// Only MEDIA_MOUNTED counts; a read-only mount or any other state returns false.
		if (Environment.MEDIA_MOUNTED.equals(state)) {
		    mExternalStorageAvailable = mExternalStorageWriteable = true;
		} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
		    mExternalStorageAvailable = true;
		    mExternalStorageWriteable = false;
		} else {
		    mExternalStorageAvailable = mExternalStorageWriteable = false;
		}
		return mExternalStorageAvailable && mExternalStorageWriteable;
	}
	
	@SuppressLint("NewApi")
	public static String getExternalDir(final Context context) {
		// When AppUtils.hasN() holds, the app's own Pictures directory is used; otherwise the root
		// of shared external storage is used.
		if (AppUtils.hasN()) {
			return context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
		} else {
			return Environment.getExternalStorageDirectory().getAbsolutePath();
		}
	}
}
