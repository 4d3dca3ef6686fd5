/*
 * Shows a date dialog preset to the input form's shared date. When the user picks a date, it
 * writes that date back to InputValuesFragment's static mCurrDate and date label, so those fields
 * must already be set.
 */
package minolor.biz.wallet.fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.GregorianCalendar;

import minolor.biz.wallet.DateCalendarUtils;

public class DatePickerFragment extends DialogFragment implements
		DatePickerDialog.OnDateSetListener {

	private int inpYear, inpMonth, inpDay;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Calendar calendar = DateCalendarUtils.getCalendarFromDate(InputValuesFragment.mCurrDate);
		inpYear = calendar.get(Calendar.YEAR);
		inpMonth = calendar.get(Calendar.MONTH);
		inpDay = calendar.get(Calendar.DAY_OF_MONTH);
		return new DatePickerDialog(getActivity(), this, inpYear, inpMonth, inpDay);
	}

	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		inpYear = year;
		inpMonth = monthOfYear;
		inpDay = dayOfMonth;
		// Months are zero-based in both the picker and GregorianCalendar, so the value passes
		// straight through. The time of day becomes midnight.
		InputValuesFragment.mCurrDate = new GregorianCalendar(inpYear, inpMonth, inpDay).getTime();
		InputValuesFragment.input_date.setText(DateCalendarUtils.getLocaleString(InputValuesFragment.mCurrDate));
	}
}
