/*
 * Lists the wallet records of a chosen period with expense, income and balance totals, and lets
 * the user pick a record to edit. The period spinner's index is kept in preferences and drives
 * setExtractRecords, which queries records, rebuilds the list adapter and fills the totals table.
 * Widgets and the current list sit in static fields so InputValuesFragment can call
 * setExtractRecords after saves and deletes, which needs onActivityCreated to have run first.
 * Tapping a record fills the input form and switches the pager to it.
 */
package minolor.biz.wallet.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import java.util.Date;
import java.util.List;

import minolor.biz.wallet.AppUtils;
import minolor.biz.wallet.Constants;
import minolor.biz.wallet.DateCalendarUtils;
import minolor.biz.wallet.R;
import minolor.biz.wallet.ViewPagerActivity;
import minolor.biz.wallet.adapters.ExtractRecordsAdapter;
import minolor.biz.wallet.orm.OrmUtils;
import minolor.biz.wallet.orm.WalletRecord;

public class ExtractValuesFragment extends Fragment {

	/**
	 * Index into the over_a_period array. InputValuesFragment reads it to recompute the period's
	 * dates after a save or delete.
	 */
	public static int mDatePeriodIndex = 0;
	
	private static Spinner period_spinner;
	private static TextView period_dates;
	private static TextView sum_extenses, sum_incomes, sum_total;
	private static TextView cnt_extenses, cnt_incomes, cnt_total;
	private static List<WalletRecord> currRecList;
	private static ListView recordsListView;
	
	/**
	 * Position of the last tapped row and its pixel offset from the list top, used to restore the
	 * scroll when the list is rebuilt with selected true.
	 */
	private static int slectedItemIndex = 0, mScrollY = 0;
	private static TableLayout balanceTable;
	private ImageButton gone_button;
	private View mView;
	/**
	 * 0 shows the totals table and 1 hides it.
	 */
	private int hideTableIndex = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.extract_wallet_values, container, false);
		return mView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		balanceTable = (TableLayout) mView.findViewById(R.id.BalanceTable);
		period_dates = (TextView) mView.findViewById(R.id.TextDatePeriod);
		gone_button = (ImageButton) mView.findViewById(R.id.imageButtMoreList);
		hideTableIndex = 0;
		gone_button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Cycles 0, 1, 0, so each click flips the table between shown and gone and swaps
				// the arrow icon.
				hideTableIndex += 1;
				if (hideTableIndex > 1) {
					hideTableIndex = 0;
				}
				switch (hideTableIndex) {
				case 0:
					gone_button.setImageResource(android.R.drawable.arrow_up_float);
					balanceTable.setVisibility(TableLayout.VISIBLE);
					break;
				case 1:
					gone_button.setImageResource(android.R.drawable.arrow_down_float);
					balanceTable.setVisibility(TableLayout.GONE);
					break;
				}
			}
		});
		
		period_spinner = (Spinner) mView.findViewById(R.id.spinner_over_period);
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity().getApplicationContext(),
						R.array.over_a_period, R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(R.layout.simple_dropdown_list_item);
		period_spinner.setAdapter(adapter);
		period_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
				mDatePeriodIndex = pos;
				AppUtils.saveIntToPref(((ViewPagerActivity)getActivity()).
						getShPreferences(), Constants.INDEX_DATE_PERIOD, mDatePeriodIndex);
				// pDates is passed on to the query as is; when it is null the date label is
				// hidden.
				List<Date> pDates = DateCalendarUtils.getDateListBeginEnd(mDatePeriodIndex);
				if (pDates != null) {
					period_dates.setText(DateCalendarUtils.getLocaleStringDatePeriod(pDates));
					period_dates.setVisibility(TextView.VISIBLE);
				} else {
					period_dates.setVisibility(TextView.GONE);
				}
				setExtractRecords(getActivity(), pDates, false);
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		// Restoring the saved index selects that period in the spinner, which leads onItemSelected
		// to load its records.
		mDatePeriodIndex = AppUtils.loadIntFromPref(((ViewPagerActivity)getActivity()).
								getShPreferences(), Constants.INDEX_DATE_PERIOD);
		period_spinner.setSelection(mDatePeriodIndex);
		
		sum_extenses = (TextView) mView.findViewById(R.id.TextViewSumExpense);
		sum_incomes = (TextView) mView.findViewById(R.id.TextViewSumIncomes);
		sum_total = (TextView) mView.findViewById(R.id.TextViewTotal);
		cnt_extenses = (TextView) mView.findViewById(R.id.CountExpense);
		cnt_incomes = (TextView) mView.findViewById(R.id.CountIncomes);
		cnt_total = (TextView) mView.findViewById(R.id.CountTotal);
				
		recordsListView = (ListView) mView.findViewById(R.id.listRecords);
		recordsListView.setSelector(R.drawable.cust_button);
		recordsListView.setDrawingCacheEnabled(false);
		recordsListView.setAlwaysDrawnWithCacheEnabled(false);
		recordsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parentView, View v, int position, long id) {
				// currRecList is the list last loaded by setExtractRecords, so the list position
				// maps straight to the tapped record.
				InputValuesFragment.fillForm(getActivity(), currRecList.get(position));
				slectedItemIndex = position;
				mScrollY = v.getTop();
				
				// The adapter is rebuilt with the new selected index and flag true, then scrolled
				// back to the tapped row at its former offset.
				recordsListView.setAdapter(new ExtractRecordsAdapter(getActivity(), 
						currRecList, slectedItemIndex, true));
				recordsListView.setSelectionFromTop(slectedItemIndex, mScrollY);
				
				ViewPagerActivity.toRecord();		
			}
		});
	}

	/**
	 * Loads records for dates and refreshes the list and totals; a null query result leaves the
	 * view unchanged. With selected false the list scrolls to its last row; with true it restores
	 * the last tapped row and offset.
	 */
	public static void setExtractRecords(Context ctx, List<Date> dates, boolean selected) {
		List<WalletRecord> mRecList = OrmUtils.getAllRecords(dates);
		if (mRecList != null) {
			currRecList = mRecList;
			recordsListView.setAdapter(new ExtractRecordsAdapter(ctx, 
					currRecList, slectedItemIndex, selected));
			
			if (!selected) { 
				recordsListView.setSelection(recordsListView.getAdapter().getCount() - 1);
			} else {
				recordsListView.setSelectionFromTop(slectedItemIndex, mScrollY);
			}
			
			double[] nBalans = getBalans(currRecList);
			sum_extenses.setText(String.format("%.2f", nBalans[0]));
			sum_incomes.setText(String.format("%.2f", nBalans[1]));
			sum_total.setText(String.format("%.2f", nBalans[2]));
			// Counts are held as doubles in the same array and printed with no decimals.
			cnt_extenses.setText(String.format("%.0f", nBalans[3]));
			cnt_incomes.setText(String.format("%.0f", nBalans[4]));
			cnt_total.setText(String.format("%.0f", nBalans[5]));
		}
	}
	
	// Returns expense sum, income sum, balance, expense count, income count, total count
	private static double[] getBalans(List<WalletRecord> recordsList) {
		// Records of type 2 add to neither sum nor type count, but still count in index 5. E.g.
		// expenses 10 and 5, income 20 and one type-2 record give sums 15 and 20, balance 5,
		// counts 2, 1 and 4.
		double[] mBalansRes = {0, 0, 0, 0, 0, 0};
		for(WalletRecord record : recordsList) {
			if (record.getValueType() == 0) {
				mBalansRes[0] += record.getSum();
				mBalansRes[3] += 1;
			} else if (record.getValueType() == 1) {
				mBalansRes[1] += record.getSum();
				mBalansRes[4] += 1;
			}
		}
		mBalansRes[2] = mBalansRes[1] - mBalansRes[0];
		mBalansRes[5] = recordsList.size();
		return mBalansRes;
	}
}
