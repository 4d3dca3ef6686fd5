/*
 * Opens the about screen under Robolectric and checks its texts and buttons: the Android and app
 * version lines, the info text in the default and Russian locales, and the intents its store,
 * share and mail buttons start.
 */
package minolor.biz.wallet.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import minolor.biz.wallet.R;

@RunWith(RobolectricTestRunner.class)
public class InfoActivityTest {

	private static String text(InfoActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void showsVersionsTextAndOpensStoreShareAndMail() {
		InfoActivity activity = Robolectric.buildActivity(InfoActivity.class).setup().get();
		assertTrue(text(activity, R.id.textViewAndroidVersion).startsWith("Android "));
		String info = text(activity, R.id.infoTextView);
		// The info text starts with the version label and "1.0 (1)", and mentions the password.
		assertTrue(info.startsWith(activity.getString(R.string.version) + " 1.0 (1)"));
		assertTrue(info.contains("password"));

		// Each store button opens a market link for one package; the share button starts
		// ACTION_SEND.
		activity.findViewById(R.id.gpXmlEditor).performClick();
		assertEquals("market://details?id=com.minolor.xmleditor", shadowOf(activity).getNextStartedActivity().getDataString());
		activity.findViewById(R.id.ratingButton).performClick();
		assertEquals("market://details?id=minolor.biz.wallet", shadowOf(activity).getNextStartedActivity().getDataString());
		activity.findViewById(R.id.ImageButtonShare).performClick();
		assertEquals(Intent.ACTION_SEND, shadowOf(activity).getNextStartedActivity().getAction());
		activity.findViewById(R.id.imageButtonMail).performClick();
		// The mail button starts a chooser; the wrapped intent's text carries the same "1.0 (1)"
		// version.
		Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("1.0 (1)"));
	}

	@Test
	@Config(qualifiers = "ru")
	public void russianGetsTheRussianText() {
		InfoActivity activity = Robolectric.buildActivity(InfoActivity.class).setup().get();
		assertTrue(text(activity, R.id.infoTextView).contains("паролем"));
	}
}
