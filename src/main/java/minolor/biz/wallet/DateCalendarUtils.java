/*
 * Date helpers that build period bounds and locale-formatted labels. getDateListBeginEnd turns a
 * period index into a start and end Date. getLocaleStringDatePeriod shows such a pair as "start -
 * end" in the default locale's short style.
 */
package minolor.biz.wallet;

import android.text.Html;
import android.text.Spanned;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class DateCalendarUtils {
	
	/**
	 * Joins the ISO date, the hour and the minute with underscores, then adds a dot, the seconds
	 * and the milliseconds. Two calls in the same millisecond give the same string.
	 */
	public static String getUniqueDateString() {
		Calendar mCal = Calendar.getInstance();
		return String.format("%tF", mCal) + "_" + String.format("%tH", mCal) + "_" + String.format("%tM", mCal) + "." +
				String.format("%tS", mCal) + String.format("%tL", mCal);
	}

	public static Calendar getCalendarFromDate(Date date) {
		Calendar cal = new GregorianCalendar();
		cal.setTime(date);
		return cal;
	}
	
	public static Spanned getLocaleStringDatePeriod(List<Date> mDates) {
		// A null list, which case 4 of getDateListBeginEnd returns, is shown as a dash.
		if (mDates == null)
			return Html.fromHtml("-");
		// Only elements 0 and 1 are read.
		String md1 = DateFormat.getDateInstance(DateFormat.SHORT).format(mDates.get(0));
		String md2 = DateFormat.getDateInstance(DateFormat.SHORT).format(mDates.get(1));
		return Html.fromHtml(md1 + " - " + md2);
	}
	
	public static Spanned getLocaleString(Date mDate) {
		String localeDate = DateFormat.getDateInstance(DateFormat.LONG).format(mDate);
		return Html.fromHtml(localeDate);
	}
	
	public static String getShortDate(Date mDate) {
		return DateFormat.getDateInstance(DateFormat.SHORT).format(mDate) + " " +
				DateFormat.getTimeInstance(DateFormat.SHORT).format(mDate);
	}
	
	/**
	 * pos 0 gives today, 1 the current Sunday-to-Sunday week, 2 month to date and 3 year to date.
	 * pos 4 returns null, and any other value returns an empty list.
	 */
	public static List<Date> getDateListBeginEnd(int pos) {
		Calendar cal = Calendar.getInstance();
		int mYear = cal.get(Calendar.YEAR);
		int mMonth = cal.get(Calendar.MONTH);
		int mDay = cal.get(Calendar.DAY_OF_MONTH);
		int mDayWeek = cal.get(Calendar.DAY_OF_WEEK);
		
		List<Date> mDateList = new ArrayList<Date>();	
		
		switch (pos) {
			case 0: {	
					// Time fields default to zero, so the start is today at midnight.
					Date dFirst = new GregorianCalendar(mYear, mMonth, mDay).getTime();
					mDateList.add(dFirst);
					// The lenient calendar rolls day + 1 into the next month or year, so the end
					// is always the next midnight.
					Date dLast = new GregorianCalendar(mYear, mMonth, mDay + 1).getTime();
					mDateList.add(dLast);					
			   	} break;
			case 1: {
			   		// DAY_OF_WEEK counts Sunday as 1. On a Wednesday (4) that is the 2nd, the day
			   		// is 2 - 4 + 1 = -1, which rolls back to the Sunday two days before the 1st.
			   		Date dFirst = new GregorianCalendar(mYear, mMonth, mDay - mDayWeek + 1).getTime();
			   		mDateList.add(dFirst);
			   		// The end is 7 days after that Sunday.
			   		Date dLast = new GregorianCalendar(mYear, mMonth, mDay - mDayWeek + 8).getTime();
			   		mDateList.add(dLast);
			   	} break;
			case 2: {
					Date dFirst = new GregorianCalendar(mYear, mMonth, 1).getTime();
					mDateList.add(dFirst);
					Date dLast = new GregorianCalendar(mYear, mMonth, mDay + 1).getTime();
					mDateList.add(dLast);
			   	} break;
			case 3: {
					Date dFirst = new GregorianCalendar(mYear, Calendar.JANUARY, 1).getTime();
					mDateList.add(dFirst);
					Date dLast = new GregorianCalendar(mYear, mMonth, mDay + 1).getTime();
					mDateList.add(dLast);
			   	} break;
			case 4:
				mDateList = null;
			   	break;
		   	default:
		   		break;
		}
		
		return mDateList;
	}
}
