/*
 * Builds the suggestion list for the comment input: first the given base strings, then each
 * distinct non-empty record description that is not already present. GetNotesTask collects these
 * into mNotes. On success with at least one entry, it sets an ArrayAdapter over the list on
 * InputValuesFragment.input_comment. The progress indicator is shown before the load and hidden
 * after it.
 */
package minolor.biz.wallet.async;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

import minolor.biz.wallet.ViewPagerActivity;
import minolor.biz.wallet.fragments.InputValuesFragment;
import minolor.biz.wallet.orm.OrmUtils;
import minolor.biz.wallet.orm.WalletRecord;

public class AsyncGetNotes {
	private static final boolean DEBUG = false;
	private static final String TAG = "Get Notes";
	private static Context mc;
	private String[] mBase = null;
	private List<String> mNotes;

	public AsyncGetNotes(Context ctx, String[] mBaseArray) {
		mBase = mBaseArray;
		mc = ctx;
		mNotes = new ArrayList<String>();
		new GetNotesTask().execute("");
	}

	/**
	 * Returns false for a null or empty item or for one equal to an entry of mList, and true
	 * otherwise, including when mList is null; the scan is linear.
	 */
	private boolean notInList(final List<String> mList, final String item) {
		boolean res = true;
		if (!TextUtils.isEmpty(item)) {
			if (mList != null) {
				for (String ms : mList) {
					if (ms.equals(item)) {
						res = false;
						break;
					}
				}
			}
		} else
			res = false;
		return res;
	}

	private class GetNotesTask extends AsyncTask<String, Void, Boolean> {
		@Override
		protected void onPreExecute() {
			ViewPagerActivity.showFrActProgress(mc, true);
		}

		@Override
		protected Boolean doInBackground(final String... args) {
			try {
				// Base entries are added without the duplicate check; e.g. base {"Food"} with
				// descriptions "Food", "", "Taxi", "Taxi" yields [Food, Taxi].
				if (mBase != null)
					for (String ms : mBase)
						mNotes.add(ms);
				List<WalletRecord> mRecords = OrmUtils.getAllRecords(null);
				if (mRecords != null)
					for (WalletRecord mR : mRecords) {
						String currNote = mR.getDescription();
						if (notInList(mNotes, currNote))
							mNotes.add(currNote);
					}
			} catch (Exception e) {
				// Any failure leaves the input's adapter unchanged.
				return false;
			}
			return true;
		}

		@Override
		protected void onPostExecute(final Boolean success) {
			if (success && mNotes != null && mNotes.size() > 0) {
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(mc, android.R.layout.simple_list_item_1, mNotes);
				InputValuesFragment.input_comment.setAdapter(adapter);
			}
			ViewPagerActivity.showFrActProgress(mc, false);
		}
	}
}
