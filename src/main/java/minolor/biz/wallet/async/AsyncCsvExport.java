/*
 * Writes every wallet record to a CSV file in an export folder on external storage, then offers
 * the file for sending. The constructor reads the separator and encoding from shared preferences
 * and makes sure the folder exists. Only then does it start ExportCsvTask with the file name. The
 * task builds the whole CSV in one string and writes it in the chosen encoding. Any failure text
 * goes into error, which onPostExecute reads to choose between the send dialog and a toast.
 * context and exportDir are static, so each new export replaces them for all instances.
 */
package minolor.biz.wallet.async;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.List;

import minolor.biz.wallet.AppUtils;
import minolor.biz.wallet.Constants;
import minolor.biz.wallet.DateCalendarUtils;
import minolor.biz.wallet.R;
import minolor.biz.wallet.ViewPagerActivity;
import minolor.biz.wallet.fragments.SendDialog;
import minolor.biz.wallet.orm.OrmUtils;
import minolor.biz.wallet.orm.Photo;
import minolor.biz.wallet.orm.WalletRecord;

public class AsyncCsvExport {

	private static Context context;
	private static final String TAG = "CSV_Export";
	private static final boolean DEBUG = false;
	private String sep = ";";
	private static File exportDir;
	private String encoding = "";
	private String error = "";
	private File file;

	public AsyncCsvExport(Context ctx, String csvFileName) {
		context = ctx;
		SharedPreferences prefs = ctx.getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE);
		sep = prefs.getString(Constants.CSV_SEPARATOR, ";");
		encoding = prefs.getString(Constants.CSV_ENCODING, Constants.DEFAULT_CSV_ENCODING);
		// The task starts only if the folder already existed, or if mkdirs created it and it now
		// exists; a failed mkdirs shows a toast and nothing is exported.
		boolean mCanContinue = true;
		// Files go to "CSV_Export" in the external storage root.
		exportDir = new File(Environment.getExternalStorageDirectory(), Constants.CSV_EXPORT_FOLDER_NAME);
		if (!exportDir.exists()) {
			if (!exportDir.mkdirs()) {
				AppUtils.showToast(context, context.getText(R.string.alert_not_cr_folder), android.R.drawable.ic_dialog_alert);
				mCanContinue = false;
			} else
				mCanContinue = exportDir.exists();
		}
		if (mCanContinue)
			new ExportCsvTask().execute(csvFileName);

	}

	private class ExportCsvTask extends AsyncTask<String, Void, Boolean> {

		@Override
		protected void onPreExecute() {
			ViewPagerActivity.showFrActProgress(context, true);
		}

		@Override
		protected Boolean doInBackground(final String... mFileName) {
			file = new File(exportDir, mFileName[0]);
			try {
				file.createNewFile();
				List<WalletRecord> mRecords = OrmUtils.getAllRecords(null);
				// The header has five columns; each data row below quotes every field and ends
				// with a newline.
				String mExpStr = "Id" + sep + "Date" + sep + "Value" + sep + "Description" + sep + "Photos\n";
				String mSum;
				for (WalletRecord mR : mRecords) {
					// Value type 0 marks the sum as negative, e.g. a sum of 12.5 is written as
					// "-12.5" in quotes; any other type keeps the sum as it is.
					if (mR.getValueType() == 0)
						mSum = "\"-" + mR.getSum() + "\"";
					else
						mSum = "\"" + mR.getSum() + "\"";
					// Double quotes inside the description are doubled, following CSV quoting, so
					// a"b is written as "a""b".
					mExpStr += "\"" + mR.getId() + "\"" + sep + "\"" + DateCalendarUtils.getShortDate(mR.getDate()) + "\"" + sep + mSum + sep + "\"" + mR.getDescription().replace("\"", "\"\"")
							+ "\"" + sep;
					// All photo names share one quoted cell, each followed by a space and a
					// newline. For example, a.jpg alone gives "a.jpg after the trim below, while a
					// record with no photos leaves only the opening quote.
					String mPhotosPath = "\"";
					for (Photo mPhoto : mR.getPhotos()) {
						mPhotosPath += mPhoto.getImageName() + " \n";
					}
					// drop the trailing " \n" after the last photo name
					if (mPhotosPath.length() > 3)
						mPhotosPath = mPhotosPath.substring(0, mPhotosPath.length() - 2);
					mExpStr += mPhotosPath + "\"" + "\n";
				}
				// If the runtime does not support the encoding name, the export stops with
				// CSV_ENCODING_EXCEPTION instead of writing the bytes.
				if (Charset.isSupported(encoding)) {
					OutputStream out = null;
					try {
						out = new BufferedOutputStream(new FileOutputStream(file));
						out.write(mExpStr.getBytes(encoding));
					} finally {
						if (out != null) {
							out.close();
						}
					}
					return true;
				} else {
					error = Constants.CSV_ENCODING_EXCEPTION;
					return false;
				}
			} catch (Exception e) {
				// Any other failure sets error, which onPostExecute shows in a toast.
				error = "Exception: " + e;
				return false;
			}
		}

		@Override
		protected void onPostExecute(final Boolean success) {
			if (context == null)
				return;
			if (success) {
				new SendDialog(context, file).createShowDialog();
			} else {
				// An encoding failure is recognised by the marker text in error and shown together
				// with the encoding name; any other error is shown as the raw exception text.
				if (error.contains(Constants.CSV_ENCODING_EXCEPTION)) {
					AppUtils.showToast(context,
							new StringBuilder(context.getString(R.string.encoding_csv)).append(" \"").append(encoding).append("\" ").append(context.getString(R.string.not_supported)).toString(),
							android.R.drawable.ic_dialog_alert);
				} else {
					AppUtils.showToast(context, error, android.R.drawable.ic_dialog_alert);
				}
			}
			ViewPagerActivity.showFrActProgress(context, false);

		}
	}
}
