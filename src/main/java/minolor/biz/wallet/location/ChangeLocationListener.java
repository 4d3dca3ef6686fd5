package minolor.biz.wallet.location;

import android.location.Location;

public interface ChangeLocationListener {
	void onChangeLocation(Location location);
}
