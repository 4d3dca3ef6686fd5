/*
 * Saves a captured JPEG and shows it in the photo gallery drawer. doInBackground writes the bytes
 * to a timestamp-named file under the given folder, puts a downsampled copy into the memory cache
 * and the shared gallery bitmap list, and returns the path, or an empty string on any failure.
 * onPostExecute records the photo against InputValuesFragment.mCurrRecord, rebuilds the gallery on
 * the newest image, opens the drawer and schedules it to close after three seconds through a
 * static Handler shared by all tasks. CameraPreview is notified before and after the save, and the
 * after-call runs whatever the outcome.
 */
package minolor.biz.wallet.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Gallery;
import android.widget.SlidingDrawer;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import minolor.biz.wallet.DateCalendarUtils;
import minolor.biz.wallet.ViewPagerActivity;
import minolor.biz.wallet.adapters.ImageGalleryAdapter;
import minolor.biz.wallet.async.AsyncSetGalleryAdapter;
import minolor.biz.wallet.async.AsyncTask;
import minolor.biz.wallet.async.CacheImageWorker;
import minolor.biz.wallet.fragments.InputValuesFragment;
import minolor.biz.wallet.orm.OrmUtils;

public class SavePictureTask extends AsyncTask<byte[], Integer, String> {

	private static final boolean DEBUG = false;
    private static final String TAG = "Save Picture Task";
    private static final int MESS_WHAT_CODE = 10;
	private Context context;
	private String folderPath;
	private static Gallery gallery;
	private static SlidingDrawer drawer;
    private static Handler hideGalleryHandler;
	
	public SavePictureTask(final Context c, final String path, final Gallery g,
			final SlidingDrawer d) {
		this.context = c;
		this.folderPath = path;
		gallery = g;
		drawer = d;
		// The Handler is made once and binds to the looper of the thread that builds the first
		// task; later tasks cancel any pending close instead, so the drawer stays open for the new
		// photo.
		if (hideGalleryHandler == null) {
			hideGalleryHandler = setGalleryHandler();
		} else {
			removeHandlerMessage();
		}
	}
	
	@Override
	protected void onPreExecute() {
	    CameraPreview.onPreSavePicture();
	}

	@Override
	protected String doInBackground(final byte[]... params) {
	    String mFilePath = folderPath + "/" + 
	    			DateCalendarUtils.getUniqueDateString() + ".jpg";
		try {
			final FileOutputStream os = new FileOutputStream(mFilePath);
			try {
				os.write(params[0]);
			} finally {
				os.close();
			}
			final BitmapFactory.Options bitmapOpt = new BitmapFactory.Options();
			bitmapOpt.inSampleSize = ViewPagerActivity.getImageScale();
			// inSampleSize from ViewPagerActivity.getImageScale shrinks only the cached copy, e.g.
			// 4 gives a quarter of the width and height; the file on disk keeps the full bytes.
			final Bitmap b = BitmapFactory.decodeByteArray(params[0], 
					0, params[0].length, bitmapOpt);
			CacheImageWorker.addBitmapToMemoryCache(
					String.valueOf(mFilePath.hashCode()) , b);
			AsyncSetGalleryAdapter.getBitmaps().add(b);
		} catch (final Exception e) {
		    // A failure after the file is written, such as while decoding, also returns empty, so
		    // onPostExecute inserts no record for that file.
		    mFilePath = "";
		}
		return mFilePath;
	}
	
	@Override
	protected void onPostExecute(final String mResPath) {
		if (!TextUtils.isEmpty(mResPath)) {
			if(new File(mResPath).exists()) {
				if (OrmUtils.
					insertPhoto(mResPath,
							InputValuesFragment.mCurrRecord) != null) {
		    		gallery.setAdapter(new ImageGalleryAdapter(context, 
		    				AsyncSetGalleryAdapter.getBitmaps()));
		    		gallery.setSelection(gallery.getAdapter().getCount() - 1, true);
		    		gallery.setVisibility(View.VISIBLE);
		    		drawer.setVisibility(View.VISIBLE);
		    		if (!drawer.isOpened()) {
		    		    drawer.animateOpen();	
		    		}
		    		// removeHandlerMessage cancels this same what code; the Handler ignores
		    		// msg.what and just closes the drawer.
		    		hideGalleryHandler.sendEmptyMessageDelayed(MESS_WHAT_CODE, 3000L);
				}
			}
		}
		CameraPreview.onPostSavePicture();
	}

    private static Handler setGalleryHandler() {
        return new Handler() {
            @Override
			public void handleMessage(final Message msg) {
                super.handleMessage(msg);
        		if (drawer.isOpened()) {
        		    drawer.animateClose();
        		}
            }
        };
    }
    
    public static void removeHandlerMessage() {
        if (hideGalleryHandler != null && hideGalleryHandler.hasMessages(MESS_WHAT_CODE)) {
            hideGalleryHandler.removeMessages(MESS_WHAT_CODE);
        }
    }
	
	/**
	 * Writes a copy of the image to a new path, downsampled by scale and encoded with format and
	 * quality; nothing is written when decoding returns null.
	 */
	public void recompressImageFile(final Bitmap.CompressFormat format, final String imagePathFrom, 
			final String imagePathTo, final int scale, final int quality) {
		final File imageFileIN = new File(imagePathFrom);
		final Bitmap imageBitmap = decodeFilePreview(imageFileIN, scale);
		if (imageBitmap != null) {
			saveCompressedBitmap(format, imageBitmap, imagePathTo, quality);
		}
	}
	
	public static Bitmap decodeFilePreview(final File f, final int scale){
	   Bitmap b = null;
	   try {
	        FileInputStream fis = new FileInputStream(f);
	        BitmapFactory.Options opt = new BitmapFactory.Options();
	        opt.inSampleSize = scale;
	        b = BitmapFactory.decodeStream(fis, null, opt);
	        fis.close();
	   } catch (final Exception e) {  }
	   return b;
	}
	
	private void saveCompressedBitmap(final Bitmap.CompressFormat format, final Bitmap bmp, 
			final String path, final int compressLevel) {
	      try {
	        final FileOutputStream fileOutputStream = new FileOutputStream(path);  
	        final BufferedOutputStream bos = new BufferedOutputStream(fileOutputStream);
	        bmp.compress(format, compressLevel, bos);    
	        bos.flush();
	        bos.close();
	      } catch (final Exception e) { }
	}
}
