/*
 * Drives the wallet screen end to end under Robolectric: each test stores a purse (and sometimes
 * records, photos and preferences) through OrmUtils, opens ViewPagerActivity on that purse's id,
 * acts on its views, menu and dialogs, then checks both the screen and what OrmUtils reads back
 * from storage. Background tasks run inline and idle() drains the main looper after each action,
 * so every effect is in place when the next assertion runs. Preferences are written through
 * walletPrefs() and committed before the screen is opened or before a result is delivered, since
 * the screen reads them at those points.
 */
package minolor.biz.wallet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import minolor.biz.wallet.camera.StorageUtils;
import minolor.biz.wallet.orm.OrmUtils;
import minolor.biz.wallet.orm.Purse;
import minolor.biz.wallet.orm.WalletRecord;

@RunWith(RobolectricTestRunner.class)
public class ViewPagerActivityTest {

	/**
	 * Application context shared by setUp, the helpers and the tests; the purse created on it is
	 * the one every opened screen shows.
	 */
	private Context context;
	private Purse purse;

	@Before
	public void setUp() {
		// Makes each AsyncTask run at once on the calling thread, so saves, loads and exports
		// finish before the next line instead of on a background executor.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// FileProvider keeps the roots it read in a static cache, and each test has new storage folders.
		ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
		context = RuntimeEnvironment.getApplication();
		// Grants the camera, storage and coarse location permissions up front; the permission test
		// denies one of them again to see it requested.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
				Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION);
		// Creates the purse every test opens; its name "Home" becomes the screen title, as the
		// first test checks.
		purse = OrmUtils.insertGetPurse("0" + Constants.DATABASE_NAME, 0L, "secret", "Home", context);
	}

	/**
	 * setup() runs create, start and resume, and the following idle() makes sure anything posted
	 * during start-up has run before the caller asserts.
	 */
	private ViewPagerActivity openWallet() {
		Intent intent = new Intent(context, ViewPagerActivity.class).putExtra(Constants.PURSE_ID, purse.getId());
		ViewPagerActivity activity = Robolectric.buildActivity(ViewPagerActivity.class, intent).setup().get();
		idle();
		return activity;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Inserts directly through OrmUtils without the screen, so callers open the purse with
	 * OrmUtils.openWallet first; type 0 is counted as expense, 1 as income and 2 as neither, as
	 * the statement test shows.
	 */
	private static WalletRecord addRecord(double sum, int type, Date date, String comment) {
		return OrmUtils.insertUpdateWalletRecord(new WalletRecord(sum, (short) type, date, comment));
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void addsRecordsByButtonAndEnterWithDateAndSuggestions() {
		ViewPagerActivity activity = openWallet();
		assertEquals("Home", activity.getTitle().toString());
		EditText sum = activity.findViewById(R.id.editSum);
		// Comma decimal: the test expects "12,5" to be stored as 12.5.
		sum.setText("12,5");
		// Switches the new record's value type, which the test then expects to be 1, the type
		// counted as income.
		activity.findViewById(R.id.imageButtonIe).performClick();
		((AutoCompleteTextView) activity.findViewById(R.id.editComment)).setText("Lunch");
		// The date button shows a DatePickerDialog in a fragment tagged "datePicker"; idle() lets
		// the fragment transaction commit before it is looked up.
		activity.findViewById(R.id.buttonPickDate).performClick();
		idle();
		DialogFragment picker = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("datePicker");
		DatePickerDialog dialog = (DatePickerDialog) picker.getDialog();
		dialog.updateDate(2020, Calendar.JANUARY, 15);
		// Confirming the dialog sets the record's date to the picked day at midnight, which is
		// what the GregorianCalendar below builds.
		dialog.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		idle();
		activity.findViewById(R.id.buttonSaveRecord).performClick();
		idle();

		List<WalletRecord> records = OrmUtils.getAllRecords(null);
		assertEquals(1, records.size());
		assertEquals(12.5, records.get(0).getSum(), 0);
		assertEquals(1, records.get(0).getValueType());
		assertEquals("Lunch", records.get(0).getDescription());
		assertEquals(new GregorianCalendar(2020, Calendar.JANUARY, 15).getTime(), records.get(0).getDate());
		// The add button's label ends with the purse's record count after "| ".
		assertTrue(text(activity, R.id.buttonAddRecord).endsWith("| 1"));

		sum.setText("3");
		// IME_NULL is the editor action a hardware Enter sends; it alone saves a second record,
		// with no press on the save button.
		sum.onEditorAction(EditorInfo.IME_NULL);
		idle();
		assertEquals(2, OrmUtils.getWalletRecordsCount());
		assertTrue(text(activity, R.id.buttonAddRecord).endsWith("| 2"));
		// The comment suggestions are the category strings followed by saved comments; after two
		// saves the list holds exactly one extra entry, "Lunch", placed after the categories.
		ListAdapter notes = ((AutoCompleteTextView) activity.findViewById(R.id.editComment)).getAdapter();
		String[] categories = activity.getResources().getStringArray(R.array.categories_array);
		assertEquals(categories.length + 1, notes.getCount());
		assertEquals("Lunch", notes.getItem(categories.length));

		sum.setText("4");
		// A raw Enter key press and release on the sum field also saves, giving the third record.
		sum.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		sum.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		idle();
		assertEquals(3, OrmUtils.getWalletRecordsCount());
	}

	@Test
	public void statementShowsThePeriodsRecordsAndSums() {
		OrmUtils.openWallet(context, purse.getId());
		// Expense 40.5, income 150 and a note of 0, all dated now; the old expense of 99 lies two
		// years back.
		addRecord(40.5, 0, new Date(), "Bread");
		addRecord(150, 1, new Date(), "Salary");
		addRecord(0, 2, new Date(), "Note");
		Calendar old = Calendar.getInstance();
		old.add(Calendar.YEAR, -2);
		addRecord(99, 0, old.getTime(), "Old");
		ViewPagerActivity activity = openWallet();

		ListView list = activity.findViewById(R.id.listRecords);
		// The default period leaves out the old record: 3 rows, expenses 40.50, incomes 150.00 and
		// total 150 − 40.5 = 109.50; the note adds to the total count of 3 but to neither type
		// count.
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("40.50", text(activity, R.id.TextViewSumExpense));
		assertEquals("150.00", text(activity, R.id.TextViewSumIncomes));
		assertEquals("109.50", text(activity, R.id.TextViewTotal));
		assertEquals("1", text(activity, R.id.CountExpense));
		assertEquals("1", text(activity, R.id.CountIncomes));
		assertEquals("3", text(activity, R.id.CountTotal));
		// getView(0) builds the first row: the expense sum is shown without a sign and the row's
		// comment text ends with the record's comment.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("40.50", ((TextView) row.findViewById(R.id.textSum)).getText().toString());
		assertTrue(((TextView) row.findViewById(R.id.textComment)).getText().toString().endsWith("Bread"));

		((Spinner) activity.findViewById(R.id.spinner_over_period)).setSelection(4);
		// idle() lets the spinner's selection callback run; the chosen index is saved under
		// INDEX_DATE_PERIOD and the period label is hidden.
		idle();
		assertEquals(4, activity.getShPreferences().getInt(Constants.INDEX_DATE_PERIOD, 0));
		assertEquals(View.GONE, activity.findViewById(R.id.TextDatePeriod).getVisibility());
		// Index 4 takes in the old record too: 4 rows, expenses 40.5 + 99 = 139.50.
		assertEquals(4, ((ListView) activity.findViewById(R.id.listRecords)).getAdapter().getCount());
		assertEquals("139.50", text(activity, R.id.TextViewSumExpense));

		// The list button toggles the balance table: one click hides it, a second shows it again.
		activity.findViewById(R.id.imageButtMoreList).performClick();
		assertEquals(View.GONE, activity.findViewById(R.id.BalanceTable).getVisibility());
		activity.findViewById(R.id.imageButtMoreList).performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.BalanceTable).getVisibility());
	}

	@Test
	public void tappedRecordIsEditedAndDeletedWithItsPhotoFiles() throws Exception {
		// With REMOVING_PHOTOS_KEY set, deleting a record is expected to delete its photo files as
		// well.
		walletPrefs().putBoolean(Constants.REMOVING_PHOTOS_KEY, true).commit();
		OrmUtils.openWallet(context, purse.getId());
		WalletRecord record = addRecord(7, 0, new Date(), "Taxi");
		// A temporary file registered as the record's photo, so its removal can be checked on
		// disk.
		File photo = File.createTempFile("shot", ".jpg");
		OrmUtils.insertPhoto(photo.getAbsolutePath(), record);
		ViewPagerActivity activity = openWallet();

		ListView list = activity.findViewById(R.id.listRecords);
		// Tapping a row loads that record into the editor: the add button then reads the record
		// label, "Id" and the record's id, the sum shows two decimals and the photo counter reads
		// 1.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		idle();
		assertEquals(activity.getString(R.string.record) + " Id " + record.getId(), text(activity, R.id.buttonAddRecord));
		assertEquals("7.00", text(activity, R.id.editSum));
		assertEquals("1", text(activity, R.id.textImageCounter));
		((EditText) activity.findViewById(R.id.editSum)).setText("8");
		// Saving an opened record updates it in place: still one record with the same id, now
		// summing 8.
		activity.findViewById(R.id.buttonSaveRecord).performClick();
		idle();
		List<WalletRecord> records = OrmUtils.getAllRecords(null);
		assertEquals(1, records.size());
		assertEquals(record.getId(), records.get(0).getId());
		assertEquals(8, records.get(0).getSum(), 0);

		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		idle();
		((EditText) activity.findViewById(R.id.editSum)).setText("");
		activity.findViewById(R.id.buttonSaveRecord).performClick();
		idle();
		assertEquals(0, OrmUtils.getAllRecords(null).get(0).getSum(), 0);

		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		idle();
		// The delete button is enabled once a record is open; pressing it removes the record, its
		// photo file and its row.
		assertTrue(activity.findViewById(R.id.buttonDeleteRecord).isEnabled());
		activity.findViewById(R.id.buttonDeleteRecord).performClick();
		idle();
		assertEquals(0, OrmUtils.getWalletRecordsCount());
		assertFalse(photo.exists());
		assertEquals(0, list.getAdapter().getCount());
	}

	@Test
	public void systemCameraPhotoIsAddedToTheRecordAndDeletedFromItsMenu() throws Exception {
		// With CAMERA_USES_KEY set, the photo button hands off to the system camera app instead of
		// the built-in camera screen.
		walletPrefs().putBoolean(Constants.CAMERA_USES_KEY, true).commit();
		ViewPagerActivity activity = openWallet();
		((EditText) activity.findViewById(R.id.editSum)).setText("5");
		// The press saves the typed sum as a record first, since that record is read back before
		// any photo exists.
		activity.findViewById(R.id.imageButtonAddPhoto).performClick();

		Intent capture = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		WalletRecord record = OrmUtils.getAllRecords(null).get(0);
		// The output Uri comes from FileProvider with the app's authority; its last path segment
		// is the file name inside the record's folder, built here from the external dir, the photo
		// folder, the purse folder plus purse id, and the record id.
		Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		assertEquals(AppUtils.AUTH, output.getAuthority());
		File folder = new File(StorageUtils.getExternalDir(context), Constants.DEFAULT_PHOTO_FOLDER_NAME + "/"
				+ Constants.PURSE_PHOTOS_FOLDER_NAME + purse.getId() + "/" + record.getId());
		File shot = new File(folder, output.getLastPathSegment());
		// Writes bytes where the camera app would, then delivers RESULT_OK so the screen attaches
		// the file's absolute path as the record's photo.
		Files.write(shot.toPath(), new byte[] {1, 2, 3});
		shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
		idle();
		assertEquals(shot.getAbsolutePath(), OrmUtils.getAllRecords(null).get(0).getPhotos().iterator().next().getImageName());
		assertEquals("1", text(activity, R.id.textImageCounter));

		// RoboMenuItem carries no menu info of its own; this one reports list position 0 so the
		// handler acts on the first photo.
		RoboMenuItem delete = new RoboMenuItem(R.id.m_delete_photo) {
			@Override
			public android.view.ContextMenu.ContextMenuInfo getMenuInfo() {
				return new AdapterView.AdapterContextMenuInfo(null, 0, 0);
			}
		};
		// The first fragment handles the photo context menu; the delete removes both the file and
		// the record's photo entry.
		activity.getSupportFragmentManager().getFragments().get(0).onContextItemSelected(delete);
		idle();
		assertFalse(shot.exists());
		assertEquals(0, OrmUtils.getAllRecords(null).get(0).getPhotos().size());
	}

	/** A device gives text toasts a view up to target SDK 29 (the manifest's is 28); the host's shadow gives none. */
	@Implements(Toast.class)
	public static class DeviceToast extends ShadowToast {
		/**
		 * Builds the shadow toast as usual and then gives it a layout holding one TextView, so
		 * code that reaches into the toast's view finds one.
		 */
		@Implementation
		protected static Toast makeText(Context context, CharSequence text, int duration) {
			Toast toast = ShadowToast.makeText(context, text, duration);
			LinearLayout view = new LinearLayout(context);
			view.addView(new TextView(context));
			toast.setView(view);
			return toast;
		}
	}

	@Test
	@Config(shadows = DeviceToast.class)
	public void exportsCsvWithTheSettingsSeparatorAndOffersToShareIt() throws Exception {
		// The separator and encoding are read from preferences at export time, which the second
		// export below relies on.
		walletPrefs().putString(Constants.CSV_SEPARATOR, ",").putString(Constants.CSV_ENCODING, "UTF-8").commit();
		OrmUtils.openWallet(context, purse.getId());
		// A comment with quotes and a comma exercises the CSV quoting.
		addRecord(40.5, 0, new Date(), "Say \"hi\", then go");
		addRecord(10, 1, new Date(), "");
		ViewPagerActivity activity = openWallet();

		// Menu item 1 is the export; it writes one file into the export folder on external
		// storage.
		shadowOf(activity).clickMenuItem(1);
		idle();
		File[] files = new File(Environment.getExternalStorageDirectory(), Constants.CSV_EXPORT_FOLDER_NAME).listFiles();
		assertEquals(1, files.length);
		List<String> lines = Files.readAllLines(files[0].toPath(), Charset.forName("UTF-8"));
		assertEquals("Id,Date,Value,Description,Photos", lines.get(0));
		// Every field is quoted and inner quotes are doubled; an expense is written negative
		// ("-40.5"), an income positive ("10.0"), and the empty comment and photo list as "".
		assertTrue(lines.get(1).endsWith(",\"-40.5\",\"Say \"\"hi\"\", then go\",\"\""));
		assertTrue(lines.get(2).endsWith(",\"10.0\",\"\",\"\""));
		// The export ends with a dialog whose message ends in the file's path.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(dialog).getMessage().toString().endsWith(files[0].getAbsolutePath()));
		ComponentName mailer = new ComponentName("org.example.mail", "org.example.mail.Send");
		// Registers an activity that accepts ACTION_SEND of text, so the share chooser has a
		// target to resolve.
		shadowOf(context.getPackageManager()).addActivityIfNotPresent(mailer);
		shadowOf(context.getPackageManager()).addIntentFilterForActivity(mailer, sendFilter());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		// The positive button starts a chooser; its EXTRA_INTENT is the ACTION_SEND carrying the
		// file as a FileProvider Uri with the app's authority.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals(AppUtils.AUTH, ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());

		// An unknown charset name makes the export fail with a toast that quotes the name.
		walletPrefs().putString(Constants.CSV_ENCODING, "no-such-charset").commit();
		shadowOf(activity).clickMenuItem(1);
		idle();
		assertTrue(ShadowToast.getTextOfLatestToast().contains("\"no-such-charset\""));
	}

	@Test
	public void menuOpensSettingsAboutRecommendAndReadsSettingsBack() {
		ViewPagerActivity activity = openWallet();
		// remImageFiles is static, so it outlives any one screen; it starts false because setUp
		// set no preference.
		assertFalse(ViewPagerActivity.remImageFiles);

		// Menu item 2 opens AppPrefsActivity for a result; returning re-reads the preferences even
		// on RESULT_CANCELED, so both changed settings are picked up.
		shadowOf(activity).clickMenuItem(2);
		Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(AppPrefsActivity.class.getName(), settings.getComponent().getClassName());
		walletPrefs().putBoolean(Constants.REMOVING_PHOTOS_KEY, true).putBoolean(Constants.SHUTTER_SOUND_KEY, false).commit();
		shadowOf(activity).receiveResult(settings, Activity.RESULT_CANCELED, null);
		assertTrue(ViewPagerActivity.remImageFiles);
		assertFalse(ViewPagerActivity.enabledShuterSound());

		// Items 3, 5 and 6 open the about screen, send the recommendation text, and finish the
		// screen.
		shadowOf(activity).clickMenuItem(3);
		assertEquals(minolor.biz.wallet.about.InfoActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		shadowOf(activity).clickMenuItem(5);
		Intent recommend = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, recommend.getAction());
		assertEquals(activity.getText(R.string.recommendation_for_social), recommend.getCharSequenceExtra(Intent.EXTRA_TEXT));
		shadowOf(activity).clickMenuItem(6);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void asksOnceOpenedForTheDangerousPermissionsNotGranted() {
		// Only CAMERA is denied; the request intent is expected to name just it, leaving out the
		// granted permissions.
		shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
		Intent ask = shadowOf(openWallet()).getNextStartedActivityForResult().intent;
		assertArrayEquals(new String[] {Manifest.permission.CAMERA},
				ask.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES));
	}

	@Test
	public void lockKeepsTheWalletForTheSamePurseAndClosesItOtherwise() {
		ViewPagerActivity activity = openWallet();
		// Menu item 4 locks: it starts LoginActivity for a result with this purse's id; RESULT_OK
		// keeps the wallet open, RESULT_CANCELED finishes it.
		shadowOf(activity).clickMenuItem(4);
		Intent login = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals(purse.getId(), login.getIntExtra(Constants.PURSE_ID, 0));
		shadowOf(activity).receiveResult(login, Activity.RESULT_OK, null);
		assertFalse(activity.isFinishing());
		shadowOf(activity).receiveResult(login, Activity.RESULT_CANCELED, null);
		assertTrue(activity.isFinishing());
	}

	/**
	 * Matches ACTION_SEND of any text type; CATEGORY_DEFAULT is needed because implicit activity
	 * starts only resolve activities that declare it.
	 */
	private static IntentFilter sendFilter() throws IntentFilter.MalformedMimeTypeException {
		IntentFilter filter = new IntentFilter(Intent.ACTION_SEND, "text/*");
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		return filter;
	}

	/**
	 * Editor on the PREFS_NAME preferences the screen reads; callers commit synchronously before
	 * the screen reads them.
	 */
	private android.content.SharedPreferences.Editor walletPrefs() {
		return context.getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE).edit();
	}
}
