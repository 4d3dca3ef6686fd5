/*
 * Lists purses by name and short date in rows that alternate between two backgrounds. Each row is
 * inflated once and recycled through a ViewHolder kept in its tag. getItem and getItemId return
 * the position, not the Purse.
 */
package minolor.biz.wallet.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import minolor.biz.wallet.DateCalendarUtils;
import minolor.biz.wallet.R;
import minolor.biz.wallet.orm.Purse;

public class PursesSelectAdapter extends BaseAdapter {

	private Context mContext;
	private List<Purse> records;

	public PursesSelectAdapter(Context c, List<Purse> mWalletRecords) {
		mContext = c;
		records = mWalletRecords;
	}

	public int getCount() {
		return records.size();
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHolder holder;
		if (convertView == null) {
			// The cast requires the context to be an Activity. Passing any other Context throws
			// ClassCastException on the first new row.
			view = ((Activity) mContext).getLayoutInflater().inflate(
					R.layout.purses_list_item, null);
			holder = new ViewHolder();
			holder.textName = (TextView) view
					.findViewById(R.id.textPurseName);
			holder.textDate = (TextView) view
					.findViewById(R.id.textPurseDate);
			holder.mLayoutBase = (LinearLayout) view
					.findViewById(R.id.BaseListPurses);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		try {
			// Odd positions get back_list1 and even positions get back_list2. Any exception while
			// binding leaves the row partly filled.
			holder.mLayoutBase
					.setBackgroundResource((position & 1) == 1 ? R.drawable.back_list1
							: R.drawable.back_list2);
			holder.textName.setText(records.get(position).getName());
			holder.textDate.setText(DateCalendarUtils
					.getShortDate(records.get(position).getDate()));
		} catch (Exception ex) {
		}
		return view;
	}

	public class ViewHolder {
		public LinearLayout mLayoutBase;
		public TextView textName;
		public TextView textDate;
	}
}
