/*
 * Supplies bitmaps to a Gallery as fixed-size ImageViews. The constructor reads the themed item
 * background and the screen density and works out the item size. getView then creates or recycles
 * an ImageView for each photo. mContext, the background and the density are static, so the last
 * adapter constructed sets them for every instance.
 */
package minolor.biz.wallet.adapters;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import java.util.List;

import minolor.biz.wallet.R;

public class ImageGalleryAdapter extends BaseAdapter {

	private static final int ITEM_HEIGHT = 87;
	private int w = ITEM_HEIGHT, h = ITEM_HEIGHT;
	private static Context mContext;
	private List<Bitmap> photos;
	private static int mGalleryItemBackground;
	private static float mDensity;

	public ImageGalleryAdapter(Context c, List<Bitmap> mPhotos) {
		mContext = c;
		photos = mPhotos;
		TypedArray a = c.obtainStyledAttributes(R.styleable.Gallery1);
		mGalleryItemBackground = a.getResourceId(R.styleable.Gallery1_android_galleryItemBackground, 0);
        a.recycle();
        mDensity = c.getResources().getDisplayMetrics().density;
        // The width is a 4:3 ratio of the height, less 14 px. At density 2, h = (int)(174 + 0.5) =
        // 174 and w = (int)(232 + 0.5) - 14 = 218.
        w = (int) (ITEM_HEIGHT * mDensity / 3 * 4 + 0.5f) - 14;
		h = (int) (ITEM_HEIGHT * mDensity + 0.5f);
	}

	public int getCount() {
		return photos.size();
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		if (convertView == null) {
			imageView = new ImageView(mContext);

			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			// The padding and the 14 px offset are raw pixels and do not scale with density.
			imageView.setPadding(9,16,9,16);
			
			imageView.setLayoutParams(new Gallery.LayoutParams(w, h));
            imageView.setBackgroundResource(mGalleryItemBackground);        
		} else {
			imageView = (ImageView) convertView;
		}

		imageView.setImageBitmap(photos.get(position));
		return imageView;
	}
}
