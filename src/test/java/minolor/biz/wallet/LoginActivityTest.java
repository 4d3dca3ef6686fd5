package minolor.biz.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import minolor.biz.wallet.orm.OrmUtils;
import minolor.biz.wallet.orm.Purse;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	private Context context;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
	}

	/** A purse whose wallet database file exists, as the wallet screen leaves it. */
	private Purse purse(String fileName, String password, String name) {
		Purse purse = OrmUtils.insertGetPurse(fileName, 0L, password, name, context);
		OrmUtils.openWallet(context, purse.getId());
		return purse;
	}

	private static LoginActivity login(Intent intent) {
		return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
	}

	private static void unbar(LoginActivity activity, String password) {
		((EditText) activity.findViewById(R.id.editPassword)).setText(password);
		activity.findViewById(R.id.buttonLogin).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void opensTheLastUsedPurseWithItsRememberedPassword() {
		purse("0" + Constants.DATABASE_NAME, "one", "Home");
		Purse last = purse("1" + Constants.DATABASE_NAME, "two", "Trip");
		context.getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE).edit()
				.putInt(Constants.PURSE_ID, last.getId()).putBoolean(Constants.PRF_REMEMBER_PASS, true).commit();
		LoginActivity activity = login(null);

		Spinner purses = activity.findViewById(R.id.purses_spinner);
		assertEquals(2, purses.getCount());
		assertEquals("Trip", ((TextView) purses.getSelectedView().findViewById(R.id.textPurseName)).getText().toString());
		assertEquals("two", ((EditText) activity.findViewById(R.id.editPassword)).getText().toString());
		activity.findViewById(R.id.buttonLogin).performClick();

		Intent wallet = shadowOf(activity).getNextStartedActivity();
		assertEquals(ViewPagerActivity.class.getName(), wallet.getComponent().getClassName());
		assertEquals(last.getId(), wallet.getIntExtra(Constants.PURSE_ID, 0));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void newPasswordCreatesAPurseOnlyWhenConfirmed() {
		purse("0" + Constants.DATABASE_NAME, "one", "Home");
		LoginActivity activity = login(null);
		unbar(activity, "wrong");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.alert_data_not_found), shadowOf(dialog).getTitle().toString());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertFalse(activity.isFinishing());

		unbar(activity, "fresh");
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.purse_name)).setText("Savings");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		Purse created = OrmUtils.insertGetPurse("1" + Constants.DATABASE_NAME, 0L, "", "", context);
		assertEquals("Savings", created.getName());
		assertEquals("fresh", created.getPassword());
		Intent wallet = shadowOf(activity).getNextStartedActivity();
		assertEquals(created.getId(), wallet.getIntExtra(Constants.PURSE_ID, 0));
		ViewPagerActivity opened = Robolectric.buildActivity(ViewPagerActivity.class, wallet).setup().get();
		assertEquals("Savings", opened.getTitle().toString());
	}

	@Test
	public void backAsksBeforeLeavingAndCloseLeaves() {
		LoginActivity activity = login(null);
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(activity.isFinishing());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());

		LoginActivity second = login(null);
		second.findViewById(R.id.imageButtonClose).performClick();
		assertTrue(second.isFinishing());
	}

	@Test
	public void lockedWalletsOwnPasswordReturnsToIt() {
		Purse purse = purse("0" + Constants.DATABASE_NAME, "one", "Home");
		LoginActivity activity = login(new Intent(context, LoginActivity.class).putExtra(Constants.PURSE_ID, purse.getId()));
		unbar(activity, "one");
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
