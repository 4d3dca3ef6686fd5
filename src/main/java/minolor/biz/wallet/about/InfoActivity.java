/*
 * Builds the app's About screen, which is the only class here that talks to the outside world
 * through intents. onCreate sets up the title bar, wires the buttons and loads a localized text
 * asset into a read-only view behind an HTML version header. Clicks fan out to private helpers
 * that each fire one ACTION_SEND or ACTION_VIEW intent: a share chooser, a feedback mail, the
 * wallet's own store page, a publisher search, or one of ten store pages picked by the view's
 * numeric tag. The static versionOs is filled in onCreate and read later by the mail button. Any
 * failure to start an intent is caught and ignored.
 */
package minolor.biz.wallet.about;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

import minolor.biz.wallet.AppUtils;
import minolor.biz.wallet.Constants;
import minolor.biz.wallet.R;

public class InfoActivity extends Activity implements View.OnClickListener {

	/**
	 * Shared between onCreate, which sets it to something like "Android 4.4 | en", and the mail
	 * listener, which puts it in the feedback body. It stays empty until onCreate has run.
	 */
	private static String versionOs = "";

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// On Honeycomb and later, the action bar hides the app icon and shows the home-as-up
		// arrow, which onOptionsItemSelected treats as close. Older versions have no action bar,
		// so the title bar is removed instead, and it must be removed before setContentView.
		if (AppUtils.hasHoneycomb()) {
			ActionBar actBar = getActionBar();
			actBar.setDisplayOptions(0, ActionBar.DISPLAY_SHOW_HOME);
			actBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP,
					ActionBar.DISPLAY_HOME_AS_UP);
			actBar.setTitle(R.string.about);
		} else
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.info_text_layout);
		// A single listener with all set to true serves both the name and the logo and opens the
		// publisher search. The rate button gets a listener with false, which opens the wallet's
		// own store page.
		mAppDetailsClickListener mAppsDevListener = new mAppDetailsClickListener(
				true);
		TextView mAppName = (TextView) findViewById(R.id.textViewAppName);
		mAppName.setOnClickListener(mAppsDevListener);
		ImageButton mAppLogoButton = (ImageButton) findViewById(R.id.imageButtLogoApp);
		mAppLogoButton.setOnClickListener(mAppsDevListener);
		Button mAppRateButton = (Button) findViewById(R.id.ratingButton);
		mAppRateButton.setOnClickListener(new mAppDetailsClickListener(false));
		ImageButton mShareButton = (ImageButton) findViewById(R.id.ImageButtonShare);
		mShareButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startShareIntent();
			}
		});
		ImageButton mSendMailButton = (ImageButton) findViewById(R.id.imageButtonMail);
		mSendMailButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// appVer is the version name plus " (code)", e.g. "1.2 (5)". It is empty only when
				// both package lookups failed, and in that case the version line is left out of
				// the mail body.
				String appVer = getAppVersionName(InfoActivity.this)
						+ getAppVersionCode(InfoActivity.this);
				String body = "\u2022 " + versionOs + "\n\u2022 "
						+ Build.MODEL + " (" + Build.BRAND + ")";
				if (!TextUtils.isEmpty(appVer)) {
					body += "\n\u2022 " + getString(R.string.version) + " "
							+ appVer;
				}
				sendMail(new String[] { "feedback@example.com" },
						getString(R.string.title_activity_wallet), body);
			}
		});

		// setOverScrollMode first appeared in Gingerbread, so the call is guarded by this version
		// check.
		if (AppUtils.hasGingerbread()) {
			HorizontalScrollView bottomScroll = (HorizontalScrollView) findViewById(R.id.bottomButtonsScroll);
			bottomScroll.setOverScrollMode(View.OVER_SCROLL_NEVER);
		}

		// Each store-link view must carry a tag that parses as an integer. onClick turns that tag
		// into the index used by openAppGooglePlay.
		findViewById(R.id.gpLaPlayerLight).setOnClickListener(this);
		findViewById(R.id.gpCirclePainter).setOnClickListener(this);
		findViewById(R.id.gpLaCamcorder).setOnClickListener(this);
		findViewById(R.id.gpXmlEditor).setOnClickListener(this);
		findViewById(R.id.gpBarometer).setOnClickListener(this);

		ImageButton mOpenCamomileFieldButton = (ImageButton) findViewById(R.id.gpCamomileField);
		mOpenCamomileFieldButton.setOnClickListener(this);
		ImageButton mOpenMobWidgetButton = (ImageButton) findViewById(R.id.gpMobWidget);
		mOpenMobWidgetButton.setOnClickListener(this);
		ImageButton mOpenWiFiWidgetButton = (ImageButton) findViewById(R.id.gpWifiWidget);
		mOpenWiFiWidgetButton.setOnClickListener(this);
		ImageButton mOpenBtWidgetButton = (ImageButton) findViewById(R.id.gpBluetoothWidget);
		mOpenBtWidgetButton.setOnClickListener(this);
		ImageButton mOpenWiFiHotspotWidgetButton = (ImageButton) findViewById(R.id.gpWiFiHotspotWidget);
		mOpenWiFiHotspotWidgetButton.setOnClickListener(this);

		// getLanguage() returns only the language code, so a device set to Russian gets the ru
		// asset and every other language gets the default one.
		String locale = getResources().getConfiguration().locale.getLanguage();
		String mTextFileName = "app_info.txt";
		if (locale.equals("ru") || locale.equals("ru_RU"))
			mTextFileName = "app_info_ru.txt";

		TextView mAndroVer = (TextView) findViewById(R.id.textViewAndroidVersion);
		versionOs = "Android " + Build.VERSION.RELEASE + " | " + locale;
		mAndroVer.setText(versionOs);
		// The EditText is made non-focusable, non-clickable and cursorless, so it acts as
		// read-only text. LinkMovementMethod still lets the links inside it be tapped.
		EditText tv = (EditText) findViewById(R.id.infoTextView);
		tv.setFocusable(false);
		tv.setFocusableInTouchMode(false);
		tv.setClickable(false);
		tv.setCursorVisible(false);
		tv.setMovementMethod(LinkMovementMethod.getInstance());
		try {
			InputStream is = getAssets().open(mTextFileName);
			// The whole asset is read into one buffer sized by available(). If open or read throws
			// IOException, the text view keeps its layout default.
			int size = is.available();
			byte[] buffer = new byte[size];
			is.read(buffer);
			if (is != null)
				is.close();
			String text = new String(buffer);
			// The bold version header is placed before the asset text and both go through
			// Html.fromHtml, so the asset is parsed as HTML markup.
			String appVersionCode = getString(R.string.version) + " <b>"
					+ getAppVersionName(this) + "</b>"
					+ getAppVersionCode(this);

			tv.setText(Html.fromHtml(appVersionCode + text));
		} catch (IOException ex) {
		}
	}

	/**
	 * Shares a plain-text recommendation, with its subject and body taken from resources. If no
	 * activity can take it, the exception is swallowed and nothing happens.
	 */
	private void startShareIntent() {
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		shareIntent.setType("text/plain");
		shareIntent.putExtra(Intent.EXTRA_SUBJECT,
				getText(R.string.recommendation_for_social_subject).toString());
		shareIntent.putExtra(Intent.EXTRA_TEXT, getText(R.string.recommendation_for_social));
		try {
			startActivity(shareIntent);
		} catch (Exception ex) {
		}
	}

	/**
	 * Starts an email intent through a chooser titled from resources. The address array goes into
	 * EXTRA_EMAIL, and any failure to launch is ignored.
	 */
	private void sendMail(String[] emails, String subject, String body) {
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		sendIntent.putExtra(Intent.EXTRA_EMAIL, emails);
		sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
		sendIntent.putExtra(Intent.EXTRA_TEXT, body);
		sendIntent.setType("text/html");
		try {
			startActivity(Intent.createChooser(sendIntent,
					getString(R.string.Send_email)));
		} catch (Exception ex) {
		}
	}

	private void openAppGooglePlay(int appIndex) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		String appUri = "market://details?id=";
		switch (appIndex) {
		case 0:
			appUri += "com.minolor.laplayer";
			break;
		case 1:
			appUri += "com.minolor.circlepainter";
			break;
		case 2:
			appUri += "com.minolor.cameravideoexp";
			break;
		case 3:
			appUri += "com.minolor.xmleditor";
			break;
		case 4:
			appUri += "com.minolor.barometersensor";
			break;
		case 5:
			appUri += "biz.minolor.rhombus";
			break;
		case 6:
			appUri += "biz.minolor.mobiledatawidget";
			break;
		case 7:
			appUri += "minolor.biz.widget";
			break;
		case 8:
			appUri += "minolor.biz.bluetooth";
			break;
		case 9:
			appUri += "com.minolor.datacontrolwidget";
			break;
		default:
			break;
		}
		try {
			intent.setData(Uri.parse(appUri));
			startActivity(intent);
		} catch (Exception ex) {
		}
	}

	/**
	 * When search is true, opens a publisher search. Otherwise it opens the wallet's own details
	 * page and stores 50 in the start counter preference before the activity is started.
	 */
	private void openAppDetailsGooglePlay(boolean search) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			if (search)
				intent.setData(Uri
						.parse("market://search?q=pub:Sample Developer"));
			else {
				intent.setData(Uri.parse("market://details?id=minolor.biz.wallet"));
				SharedPreferences pref = PreferenceManager
						.getDefaultSharedPreferences(this);
				AppUtils.saveIntToPref(pref, Constants.PREFS_START_COUNTER, 50);
			}
			startActivity(intent);
		} catch (Exception ex) {
		}
	}

	/**
	 * Returns the package versionName, or "" if the package lookup throws NameNotFoundException.
	 */
	public static String getAppVersionName(Context c) {
		String v = "";
		try {
			v = c.getPackageManager().getPackageInfo(c.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return v;
	}

	/**
	 * Returns the versionCode wrapped as " (5)" with a leading space so it can be appended
	 * straight after the name, or "" if the lookup fails.
	 */
	public static String getAppVersionCode(Context c) {
		String code = "";
		try {
			code = " ("
					+ c.getPackageManager()
							.getPackageInfo(c.getPackageName(), 0).versionCode
					+ ")";
		} catch (PackageManager.NameNotFoundException e) {
		}
		return code;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onClick(View v) {
		// A view with no tag or a non-numeric tag throws here, because the tag is parsed as an
		// int.
		int index = Integer.parseInt(v.getTag().toString());
		openAppGooglePlay(index);
	}

	/**
	 * all is fixed at construction and selects between the publisher search (true) and the rate
	 * page (false).
	 */
	class mAppDetailsClickListener implements View.OnClickListener {
		private final boolean all;

		public mAppDetailsClickListener(boolean all) {
			this.all = all;
		}

		@Override
		public void onClick(View v) {
			openAppDetailsGooglePlay(all);
		}
	}
}
