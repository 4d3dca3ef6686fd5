/*
 * Loads preview bitmaps for a record's photos and shows them in a Gallery with a count.
 * onPreExecute hides the counter and the gallery. doInBackground turns the photo collection into
 * bitmaps through the shared memory cache. onPostExecute then fills the gallery, or hides the
 * whole layout when there are no bitmaps. Photos whose files no longer exist have their rows
 * deleted during the load. The latest list is held in a static field that getBitmaps and
 * clearBitmaps work on.
 */
package minolor.biz.wallet.async;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.TextView;

import com.j256.ormlite.dao.ForeignCollection;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import minolor.biz.wallet.ViewPagerActivity;
import minolor.biz.wallet.adapters.ImageGalleryAdapter;
import minolor.biz.wallet.camera.SavePictureTask;
import minolor.biz.wallet.orm.OrmUtils;
import minolor.biz.wallet.orm.Photo;

public class AsyncSetGalleryAdapter extends AsyncTask<ForeignCollection<Photo>, Integer, List<Bitmap>> {
	private Gallery gallery;
	private TextView counter;
	private ViewGroup layout;
	private static List<Bitmap> mImagesBitmaps = new ArrayList<Bitmap>();
	private Activity activity;

	public AsyncSetGalleryAdapter(Activity act, Gallery gallery, TextView counter, ViewGroup vg) {
		ini(act, gallery, counter, vg);
	}

	private void ini(Activity act, Gallery gallery, TextView counter, ViewGroup layoutView) {
		this.gallery = gallery;
		this.counter = counter;
		this.layout = layoutView;
		this.activity = act;
		mImagesBitmaps = new ArrayList<Bitmap>();
	}

	@Override
	protected void onPreExecute() {
		ViewPagerActivity.showFrActProgress(activity, true);
		if (counter.isShown())
			counter.setVisibility(View.GONE);
		if (gallery.isShown())
			gallery.setVisibility(View.GONE);
	}

	@Override
	protected List<Bitmap> doInBackground(ForeignCollection<Photo>... params) {
		return getBitmapsFromPhotosCollection(params[0]);
	}

	@Override
	protected void onPostExecute(final List<Bitmap> bmps) {
		// A cancelled task changes no views but still hides the progress indicator.
		if (!isCancelled()) {
			if (!bmps.isEmpty()) {
				layout.setVisibility(View.VISIBLE);
				gallery.setAdapter(new ImageGalleryAdapter(activity, bmps));
				gallery.setVisibility(View.VISIBLE);
				// With more than one bitmap the second-to-last is selected, e.g. 3 bitmaps select
				// index 1; a single bitmap selects index 0.
				if (bmps.size() > 1)
					gallery.setSelection(bmps.size() - 2);
				else gallery.setSelection(bmps.size() - 1);
				counter.setText(String.valueOf(bmps.size()));
				counter.setVisibility(View.VISIBLE);
			} else {
				layout.setVisibility(View.GONE);
			}
		}
		ViewPagerActivity.showFrActProgress(activity, false);
	}

	private List<Bitmap> getBitmapsFromPhotosCollection(final ForeignCollection<Photo> mPhotos) {
		List<Photo> photosForDelete = new ArrayList<Photo>();
		mImagesBitmaps = new ArrayList<Bitmap>();
		if (mPhotos != null) {
			// Any exception ends the loop silently, and the bitmaps decoded up to that point are
			// still returned.
			try {
				Bitmap bitmap;
				for (Photo ph : mPhotos) {
					String mPath = ph.getImageName();
					File mCurrImageFile = new File(mPath);
					if (mCurrImageFile.exists()) {
						// The cache key is the decimal string of the path's hashCode, so the same
						// path reuses its decoded preview across loads.
						bitmap = CacheImageWorker.getBitmapFromMemCache(String.valueOf(mPath.hashCode()));
						if (bitmap == null) {
							bitmap = SavePictureTask.decodeFilePreview(mCurrImageFile, ViewPagerActivity.getImageScale());
							CacheImageWorker.addBitmapToMemoryCache(String.valueOf(mPath.hashCode()), bitmap);
						}
						mImagesBitmaps.add(bitmap);
					} else
						// the image file is gone, so its row is removed below
						photosForDelete.add(ph);
				}
				// Rows are removed only after the whole collection has been walked.
				for (Photo ph : photosForDelete)
					OrmUtils.deletePhotoRow(ph);
			} catch (Exception e) {
			}
		}
		return mImagesBitmaps;
	}

	public static List<Bitmap> getBitmaps() {
		return mImagesBitmaps;
	}

	/**
	 * The list is emptied in place before it is replaced, so a reference obtained earlier from
	 * getBitmaps also ends up empty; an already empty list is left as it is.
	 */
	public static void clearBitmaps() {
		try {
			if (!mImagesBitmaps.isEmpty()) {
				mImagesBitmaps.clear();
				mImagesBitmaps = new ArrayList<Bitmap>();
			}
		} catch (Exception e) {
		}
	}

}
