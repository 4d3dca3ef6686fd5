/*
 * Static helpers used across the app: API-level checks, share intents, SharedPreferences wrappers
 * and a centered toast with an icon. Each version check compares Build.VERSION.SDK_INT with a
 * fixed API level. shareFileContent turns a file into a content URI through FileProvider with the
 * AUTH authority and offers it in a chooser. The preference helpers do nothing when given a null
 * SharedPreferences, and the loader returns 0 in that case.
 */
package minolor.biz.wallet;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;

public class AppUtils {

    /**
     * Each has* method is true when the device's API level is at least the named release, e.g.
     * hasHoneycomb for 11 and above.
     */
    public static final boolean hasGingerbread() {
        return Build.VERSION.SDK_INT >= 9;
    }

    public static final boolean hasGingerbreadMr1() {
        return Build.VERSION.SDK_INT >= 10;
    }

    public static final boolean hasHoneycomb() {
        return Build.VERSION.SDK_INT >= 11;
    }

    public static final boolean hasHoneycombMr1() {
        return Build.VERSION.SDK_INT >= 12;
    }

    public static final boolean hasIceCreamSandwich() {
        return Build.VERSION.SDK_INT >= 14;
    }

    public static final boolean hasJellyBeanMr1() {
        return Build.VERSION.SDK_INT >= 17;
    }
    
    public static final boolean hasLollipop() {
        return Build.VERSION.SDK_INT >= 21;
    }
    
    public static final boolean hasN() {
    	return Build.VERSION.SDK_INT >= 24;
    }
    
    /**
     * Authority passed to FileProvider.getUriForFile; if no provider with this authority covers
     * the file, that call throws, and shareFileContent's catch ends the share.
     */
    public static final String AUTH = "minolor.biz.wallet.fileprovider";

    /** Creates an ACTION_SEND intent for sharing text content.*/
    public static Intent createTextShareIntent(Context context) {
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
        // NEW_TASK lets the intent be started from a non-activity context.
        sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, context.getText(R.string.recommendation_for_social_subject));
        sendIntent.putExtra(Intent.EXTRA_TEXT, context.getText(R.string.recommendation_for_social));
        return sendIntent;
    }
    
    public static void shareFileContent(Context context, File shareFile) {
    	if (context != null && shareFile != null) {
			Intent intentShareFile = new Intent(Intent.ACTION_SEND);
    		intentShareFile.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    		// Gives the receiving app read access to the content URI placed in EXTRA_STREAM.
    		intentShareFile.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    		intentShareFile.setType("text/comma-separated-values");
    			
    		try {     			   
    		   Uri fileURI = FileProvider.getUriForFile(context, AUTH, shareFile);
    		   
    		   // resolveActivity is null when no installed app accepts this send, and then nothing
    		   // is started.
    		   if (fileURI != null && intentShareFile.resolveActivity(context.getPackageManager()) != null) {
    			   intentShareFile.putExtra(Intent.EXTRA_STREAM, fileURI);
    			   context.startActivity(Intent.createChooser(intentShareFile, context.getText(R.string.send_file)));    				   
    		   }
    	    } catch (Exception e) {}
		}
    }

	public static void saveStringToPref(SharedPreferences prefs, String keyValue, String sValue) {
		if (prefs != null) {
			SharedPreferences.Editor pref_edit = prefs.edit();
			pref_edit.putString(keyValue, sValue);
			// commit writes synchronously, so the value is stored before the method returns.
			pref_edit.commit();
		}
	}
	
	public static void saveIntToPref(SharedPreferences prf, String key, int value) {
		if (prf != null) {
			SharedPreferences.Editor prefsEdit = prf.edit();
			prefsEdit.putInt(key, value);
			prefsEdit.commit();			
		}
	}
	
	public static int loadIntFromPref(SharedPreferences prf, String key) {
		// A stored 0, a missing key and a null prefs all give 0.
		return prf != null ? prf.getInt(key, 0) : 0;
	}
	
	public static void showToast(Context context, CharSequence cSeq, int iconResId) {

		// The application context keeps the toast independent of the calling activity.
		Toast toast = Toast.makeText(context.getApplicationContext(), cSeq, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		ViewGroup toastView = (ViewGroup)toast.getView();
		ImageView icon = new ImageView(context.getApplicationContext());
		icon.setImageResource(iconResId);
		// Index 0 puts the icon ahead of the toast's own message view.
		toastView.addView(icon, 0);
		toast.show();
	}
}
