/*
 * Fills a list with wallet records, one recycled row per record. Each row shows an icon for the
 * value type, the sum, a note icon, a line with the id, date and description, and the photo count.
 * Rows alternate between two backgrounds. When selection is on, the row at the given position gets
 * a pressed background instead.
 */
package minolor.biz.wallet.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import minolor.biz.wallet.DateCalendarUtils;
import minolor.biz.wallet.R;
import minolor.biz.wallet.orm.WalletRecord;

/**
 * getItem and getItemId both return the position rather than the record, so callers must index the
 * list they passed in themselves.
 */
public class ExtractRecordsAdapter extends BaseAdapter {

	private Context mContext;
	private List<WalletRecord> records;
	private int mPosition;
	private boolean selection;

	public ExtractRecordsAdapter(Context c, List<WalletRecord> mWalletRecords,
			int position, boolean selection) {
		mContext = c;
		records = mWalletRecords;
		mPosition = position;
		this.selection = selection;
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
		// A new row is inflated and its child views are cached in a ViewHolder stored as the tag.
		// A recycled row reuses that holder and skips the findViewById lookups.
		if (convertView == null) {
			view = ((Activity) mContext).getLayoutInflater().inflate(
					R.layout.records_list_item, null);
			holder = new ViewHolder();
			holder.image = (ImageView) view.findViewById(R.id.image);
			holder.imageComment = (ImageView) view
					.findViewById(R.id.imageNote);
			holder.textSum = (TextView) view.findViewById(R.id.textSum);
			holder.textComment = (TextView) view
					.findViewById(R.id.textComment);
			holder.textPhotosCount = (TextView) view
					.findViewById(R.id.textPhotosCounter);
			holder.mLayoutBase = (RelativeLayout) view
					.findViewById(R.id.LayoutBase);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		try {
			// Type 0 shows the minus icon, 1 the plus icon and 2 the no-value icon. Any other
			// value sets no icon, so the row keeps whatever its recycled view showed.
			switch (records.get(position).getValueType()) {
			case 0:
				holder.image.setImageResource(R.drawable.minus_icon);
				break;
			case 1:
				holder.image.setImageResource(R.drawable.plus_icon);
				break;
			case 2:
				holder.image.setImageResource(R.drawable.no_value_icon);
				break;
			default:
				break;
			}

			// The highlight wins only when selection is true and position equals mPosition.
			// Otherwise odd rows use back_list1 and even rows use back_list2.
			if (selection && position == mPosition)
				holder.mLayoutBase.setBackgroundResource(R.drawable.list_pressed);
			else
				holder.mLayoutBase
						.setBackgroundResource((position & 1) == 1 ? R.drawable.back_list1
								: R.drawable.back_list2);

			// The sum is formatted with the default locale, so 12.5 shows as "12.50", or as
			// "12,50" in locales that use a decimal comma.
			holder.textSum.setText(String.format("%.2f", records.get(position)
					.getSum()));
			if (records.get(position).getDescription().equals(""))
				holder.imageComment.setImageResource(R.drawable.note_not_icon);
			else
				holder.imageComment.setImageResource(R.drawable.note_ex_icon);

			// The result reads like "Id 7 | <localized date> lunch". An empty description gives
			// the note_not icon above and leaves only a trailing space here.
			holder.textComment.setText("Id "
					+ records.get(position).getId()
					+ " | "
					+ DateCalendarUtils.getLocaleString(records.get(position)
							.getDate()) + " "
					+ records.get(position).getDescription());
			holder.textPhotosCount.setText("" + records.get(position).getPhotos().size());
		} catch (Exception ex) {
		}
		return view;
	}

	public class ViewHolder {
		public ImageView image;
		public ImageView imageComment;
		public TextView textSum;
		public TextView textComment;
		public TextView textPhotosCount;
		public RelativeLayout mLayoutBase;
	}
}
