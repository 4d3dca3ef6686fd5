package minolor.biz.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppPrefsActivityTest {

	@Test
	public void systemCameraDisablesShutterSoundAndSettingsLandInTheWalletsFile() {
		SharedPreferences prefs = RuntimeEnvironment.getApplication()
				.getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE);
		prefs.edit().putBoolean(Constants.CAMERA_USES_KEY, true).commit();
		AppPrefsActivity activity = Robolectric.buildActivity(AppPrefsActivity.class).setup().get();
		assertFalse(activity.findPreference(Constants.SHUTTER_SOUND_KEY).isEnabled());

		((CheckBoxPreference) activity.findPreference(Constants.CAMERA_USES_KEY)).setChecked(false);
		assertTrue(activity.findPreference(Constants.SHUTTER_SOUND_KEY).isEnabled());
		((ListPreference) activity.findPreference(Constants.CSV_SEPARATOR)).setValue(",");
		assertEquals(",", prefs.getString(Constants.CSV_SEPARATOR, ";"));
	}
}
