package minolor.biz.wallet.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.widget.ImageView;

import minolor.biz.wallet.R;

/**
 * Follows the network location provider, keeps the last fix and shows the provider state on the
 * location icon. The context must implement ChangeLocationListener; each new fix is passed to it.
 */
public class LocationNetListener implements LocationListener {

	private static final long MIN_TIME = 10000L;
	private static final float MIN_DISTANCE = 10f;
	private LocationManager mLocationManager;
	private ChangeLocationListener mListener;
	private ImageView mLocationIcon;
	private Location mLocation;

	public LocationNetListener(Context context, ImageView locationIcon) {
		mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		mListener = (ChangeLocationListener) context;
		mLocationIcon = locationIcon;
	}

	/**
	 * stop removes the updates; otherwise they are requested again. Without the location
	 * permission the manager throws, and the icon then shows the provider as disabled.
	 */
	public void setUpdateListener(boolean stop) {
		if (stop) {
			try {
				mLocationManager.removeUpdates(this);
			} catch (Exception e) {}
		} else {
			int mIcon = R.drawable.loc_update_disabled;
			try {
				mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
						MIN_TIME, MIN_DISTANCE, this);
				if (mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
					mIcon = mLocation != null ? R.drawable.loc_update : R.drawable.loc_update_2;
				}
			} catch (Exception e) {}
			mLocationIcon.setImageResource(mIcon);
		}
	}

	@Override
	public void onLocationChanged(Location location) {
		mLocation = location;
		mLocationIcon.setImageResource(R.drawable.loc_update);
		mListener.onChangeLocation(location);
	}

	@Override
	public void onProviderDisabled(String provider) {
		mLocationIcon.setImageResource(R.drawable.loc_update_disabled);
	}

	@Override
	public void onProviderEnabled(String provider) {
		mLocationIcon.setImageResource(R.drawable.loc_update_2);
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	public double getAltitude() {
		return mLocation != null ? mLocation.getAltitude() : 0;
	}

	public double getLatitude() {
		return mLocation != null ? mLocation.getLatitude() : 0;
	}

	public double getLongitude() {
		return mLocation != null ? mLocation.getLongitude() : 0;
	}

	/**
	 * In seconds, as Camera.Parameters.setGpsTimestamp wants it; 0 before the first fix.
	 */
	public long getTimestamp() {
		return mLocation != null ? mLocation.getTime() / 1000 : 0;
	}

	/**
	 * The network provider's name until a fix names its own.
	 */
	public String getProvider() {
		if (mLocation != null && mLocation.getProvider() != null) {
			return mLocation.getProvider();
		}
		return LocationManager.NETWORK_PROVIDER;
	}
}
