/*
 * Checks OrmUtils against Robolectric's database: setUp creates a purse and opens its wallet, then
 * the tests insert records and photos directly and read them back. They cover the period bounds of
 * getAllRecords, whether deleting a record also deletes its photo files, and how insertGetPurse
 * treats a file name it has already seen and a zero date.
 */
package minolor.biz.wallet.orm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import minolor.biz.wallet.DateCalendarUtils;

@RunWith(RobolectricTestRunner.class)
public class OrmUtilsTest {

	private Context context;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		Purse purse = OrmUtils.insertGetPurse("0_wallet.db", 0L, "pw", "Home", context);
		OrmUtils.openWallet(context, purse.getId());
	}

	/**
	 * Each record sums 1 with type 0; only the date and comment vary.
	 */
	private static WalletRecord record(Date date, String comment) {
		return OrmUtils.insertUpdateWalletRecord(new WalletRecord(1, (short) 0, date, comment));
	}

	private static List<String> comments(List<WalletRecord> records) {
		List<String> result = new ArrayList<String>();
		for (WalletRecord record : records) {
			result.add(record.getDescription());
		}
		return result;
	}

	@Test
	public void periodTakesItsFirstDateAndStopsBeforeItsSecond() {
		// Today's period: index 0 is its start, index 1 its end bound.
		List<Date> today = DateCalendarUtils.getDateListBeginEnd(0);
		// Records sit at the end bound, one second after the start, at the start and one
		// millisecond before it.
		record(new Date(today.get(1).getTime()), "tomorrow");
		record(new Date(today.get(0).getTime() + 1000), "later today");
		record(new Date(today.get(0).getTime()), "midnight");
		record(new Date(today.get(0).getTime() - 1), "yesterday");

		// The start is included and the end excluded, so only "midnight" and "later today" remain;
		// a null period returns all four, both lists in date order.
		assertEquals(Arrays.asList("midnight", "later today"), comments(OrmUtils.getAllRecords(today)));
		assertEquals(Arrays.asList("yesterday", "midnight", "later today", "tomorrow"), comments(OrmUtils.getAllRecords(null)));
	}

	@Test
	public void deleteRemovesPhotoFilesOnlyWhenAsked() throws Exception {
		WalletRecord kept = record(new Date(), "kept");
		File keptFile = File.createTempFile("kept", ".jpg");
		OrmUtils.insertPhoto(keptFile.getAbsolutePath(), kept);
		WalletRecord removed = record(new Date(), "removed");
		File removedFile = File.createTempFile("removed", ".jpg");
		OrmUtils.insertPhoto(removedFile.getAbsolutePath(), removed);

		// The flag decides the file: false keeps it, true deletes it; each call returns 1 for the
		// one record removed, and 0 once the record is gone.
		assertEquals(1, OrmUtils.deleteWalletRecord(kept, false));
		assertTrue(keptFile.exists());
		assertEquals(1, OrmUtils.deleteWalletRecord(removed, true));
		assertFalse(removedFile.exists());
		assertEquals(0, OrmUtils.getWalletRecordsCount());
		assertEquals(0, OrmUtils.deleteWalletRecord(removed, true));
	}

	@Test
	public void purseOfAFoundFileKeepsItsDateAndANewOneIsDatedNow() {
		// A non-zero date is kept; the same file name again returns the stored purse's id, and a
		// date of 0 gives the current time.
		Purse found = OrmUtils.insertGetPurse("1_wallet.db", 1000L, "", "", context);
		assertEquals(new Date(1000L), found.getDate());
		assertEquals(found.getId(), OrmUtils.insertGetPurse("1_wallet.db", 5000L, "x", "y", context).getId());
		long before = System.currentTimeMillis();
		Purse created = OrmUtils.insertGetPurse("2_wallet.db", 0L, "pw", "New", context);
		assertTrue(created.getDate().getTime() >= before);
	}
}
