/*
 * Shows the app's preference screen and keeps the shutter-sound option disabled whenever the
 * system-camera option is on. onCreate sets the starting state from stored values. Between
 * onResume and onPause the activity listens for preference changes and applies the same rule
 * again.
 */
package minolor.biz.wallet;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.MenuItem;

@SuppressLint("NewApi")
public class AppPrefsActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {
	
	/**
	 * Set in onCreate; the change listener reuses it to toggle the option.
	 */
	private Preference shutterSound;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		addPreferencesFromResource(R.xml.wallet_preferences);
		
		// getActionBar exists only from API 11, so the up arrow is shown only there.
		if (AppUtils.hasHoneycomb()) {
			getActionBar().setDisplayHomeAsUpEnabled(true);
		}

		shutterSound = findPreference(Constants.SHUTTER_SOUND_KEY);
		SharedPreferences pref = getPreferenceScreen().getSharedPreferences();
		// Reads the same SharedPreferences the listener watches; a missing key counts as false,
		// which leaves the option enabled.
		shutterSound.setEnabled(!pref.getBoolean(Constants.CAMERA_USES_KEY, false));
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		SharedPreferences pref = getPreferenceScreen().getSharedPreferences();
		// Paired with the unregister in onPause, so changes are handled only while this screen is
		// in the foreground.
		pref.registerOnSharedPreferenceChangeListener(this);
	}
		
	@Override
	protected void onPause() {
		super.onPause();
		
		SharedPreferences pref = getPreferenceScreen().getSharedPreferences();
		pref.unregisterOnSharedPreferenceChangeListener(this);				
	}
	
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		if (key.equals(Constants.CAMERA_USES_KEY)) {
			shutterSound.setEnabled(!sharedPreferences.getBoolean(key, false));
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
	    switch (item.getItemId()) {
	        // The up arrow just finishes this activity, returning to the screen that started it.
	        case android.R.id.home:
	        	finish();
	            result = true;
	            break;
	        default:
	        	result = super.onOptionsItemSelected(item);
	    }
	    return result;
	}

}
