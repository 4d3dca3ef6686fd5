/*
 * Holds the entry form for one wallet record: a sum field, an expense/income/no-value toggle, a
 * date label, a comment with category suggestions and a photo gallery. Form state lives in static
 * fields shared with DatePickerFragment and ExtractValuesFragment, which set the date or load a
 * tapped record through fillForm. Saving copies the form into mCurrRecord, inserts or updates it,
 * clears the form and reloads the extract list; deleting removes the record and returns to the
 * list. clearForm starts each new record as a no-value WalletRecord dated now, and
 * onActivityCreated must run before the static methods touch the widgets.
 */
package minolor.biz.wallet.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.util.Calendar;
import java.util.Date;

import minolor.biz.wallet.AppUtils;
import minolor.biz.wallet.DateCalendarUtils;
import minolor.biz.wallet.R;
import minolor.biz.wallet.ViewPagerActivity;
import minolor.biz.wallet.async.AsyncGetNotes;
import minolor.biz.wallet.async.AsyncSetGalleryAdapter;
import minolor.biz.wallet.async.AsyncTask;
import minolor.biz.wallet.orm.OrmUtils;
import minolor.biz.wallet.orm.Photo;
import minolor.biz.wallet.orm.WalletRecord;

public class InputValuesFragment extends Fragment {

	// 0 - expense, 1 - income, 2 - no value
	private static short typeValue;
	/**
	 * Parsed value of the sum field. mSumStringValue keeps the dot-normalized text so that
	 * switching back from no-value can restore it.
	 */
	private static double mSumValue = 0;
	private static String mSumStringValue = "";
	private static String[] categories;

	/**
	 * Date of the record being edited; DatePickerFragment reads and replaces it.
	 */
	public static Date mCurrDate;
	public static TextView input_date;
	public static AutoCompleteTextView input_comment;
	/**
	 * Record the form edits: a new unsaved record after clearForm, or a loaded one after fillForm.
	 */
	public static WalletRecord mCurrRecord;
	
	private static ImageButton ie_button;
	private static RelativeLayout galleryLayout;
	private static EditText inputSumEdit;
	private static Button save_button;
	public static Button delete_button;
	private static TextView image_cnt;
	private static Gallery gallery;
	private View mainView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mainView = inflater.inflate(R.layout.input_wallet_values, container, false);
		return mainView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		inputSumEdit = (EditText) mainView.findViewById(R.id.editSum);
		inputSumEdit.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				try {
					if (!TextUtils.isEmpty(s)) {
						// A decimal comma is turned into a dot, so "12,5" parses as 12.5. Unparsable
						// text leaves mSumValue at its previous value, and empty text makes it 0.
						mSumStringValue = s.toString().replace(",", ".");
						mSumValue = Double.parseDouble(mSumStringValue);
					} else {
						mSumValue = 0;
					}
				} catch (Exception e) { }
			}
			
			public void afterTextChanged(Editable s) {}
		});
		inputSumEdit.setImeActionLabel(getText(R.string.save_record), EditorInfo.IME_NULL);
		inputSumEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int keyCode, KeyEvent event) {
				boolean handled = false;			    
				// IME_NULL is the action id sent for the Enter key, so pressing Enter saves the
				// record. A key press comes here for key down and key up, and saves on key up.
				if (keyCode == EditorInfo.IME_NULL) {
					handled = true;
					// event is null when the action does not come from a key press, and that case
					// also saves.
					if (event == null || event.getAction() == KeyEvent.ACTION_UP) {
						saveRecord();
					}
				}
				return handled;
			}
		});
		
		ie_button = (ImageButton) mainView.findViewById(R.id.imageButtonIe);
		ie_button.setFocusableInTouchMode(false);
		ie_button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Cycles 0, 1, 2, 0. The no-value state empties and disables the sum field; the
				// watcher then sets mSumValue to 0 but keeps mSumStringValue, so leaving that
				// state puts the last typed text back.
				typeValue += 1;
				if (typeValue > 2) {
					typeValue = 0;
				}
				switch (typeValue) {
				case 0:
					ie_button.setImageResource(R.drawable.minus_icon);
					inputSumEdit.setText(mSumStringValue);
					inputSumEdit.setEnabled(true);
					break;
				case 1:
					ie_button.setImageResource(R.drawable.plus_icon);
					inputSumEdit.setText(mSumStringValue);
					inputSumEdit.setEnabled(true);
					break;
				case 2:
					ie_button.setImageResource(R.drawable.no_value_icon);
					inputSumEdit.setText(null);
					inputSumEdit.setEnabled(false);
					break;
				}
			}
		});
		
		input_date = (TextView) mainView.findViewById(R.id.textCurrentDate);	
		input_comment = (AutoCompleteTextView) mainView.findViewById(R.id.editComment);
		categories = getResources().getStringArray(R.array.categories_array);

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), 
				android.R.layout.simple_list_item_1, categories);
		input_comment.setAdapter(adapter);
		
		new AsyncGetNotes(getActivity(), categories);
		
		gallery = (Gallery) mainView.findViewById(R.id.gallery);
		gallery.setFocusableInTouchMode(false);
		gallery.setKeepScreenOn(true);
		gallery.setUnselectedAlpha(0.7f);
		// A long press on a gallery image opens image_context_menu, handled in
		// onContextItemSelected.
		registerForContextMenu(gallery);
		
		image_cnt = (TextView) mainView.findViewById(R.id.textImageCounter);
		galleryLayout = (RelativeLayout) mainView.findViewById(R.id.galleryLayout);
		galleryLayout.setVisibility(View.GONE);
				
		save_button = (Button) mainView.findViewById(R.id.buttonSaveRecord);
		save_button.setOnClickListener(mOnClickL);
				
		delete_button = (Button) mainView.findViewById(R.id.buttonDeleteRecord);	
		delete_button.setEnabled(false);
		delete_button.setOnClickListener(mOnClickL); 
		
		// clearForm sets up mCurrRecord and mCurrDate, which the save, delete and date handlers
		// need; typeValue is then reset to expense.
		clearForm();
		typeValue = 0;
	}
		
	/**
	 * Shared by the save and delete buttons, told apart by view id.
	 */
	private View.OnClickListener mOnClickL = new View.OnClickListener() {
		
		public void onClick(View view) {
			switch(view.getId()) {
			case R.id.buttonSaveRecord:
				saveRecord();
				break;	
			case R.id.buttonDeleteRecord:
				// The form is cleared only when the delete returns 1. The list is then reloaded
				// with selected false, so it scrolls to its last row.
				if (OrmUtils.deleteWalletRecord(mCurrRecord, ViewPagerActivity.remImageFiles) == 1) {
					clearForm();
					ExtractValuesFragment.setExtractRecords(getActivity(), DateCalendarUtils.
							getDateListBeginEnd(ExtractValuesFragment.mDatePeriodIndex), false);
					ViewPagerActivity.toExtract();
				}
				break;
			}
		}
	};
	
	private void saveRecord() {
		// A null result counts as not saved: the form stays as it is and a toast is shown. On
		// success the list reloads with selected true, restoring the last tapped row.
		if (createUpdateRecord() != null) {
			clearForm();
			ExtractValuesFragment.setExtractRecords(getActivity(), DateCalendarUtils.
					getDateListBeginEnd(ExtractValuesFragment.mDatePeriodIndex), true);
			hideSoftKeyboard(getActivity());
			new AsyncGetNotes(getActivity(), categories);
		} else {
			AppUtils.showToast(getActivity(), getText(R.string.not_saved_record), android.R.drawable.ic_dialog_info);
		}	
	}
	
	public static void hideSoftKeyboard(Context context) {
		if (context != null) {
			InputMethodManager imm = (InputMethodManager) context.getSystemService(
					Context.INPUT_METHOD_SERVICE);
			// Uses inputSumEdit's window token, so the form's widgets must already exist.
			imm.hideSoftInputFromWindow(inputSumEdit.getWindowToken(), 0);
		}
	}
	
	/**
	 * Opens the file at mPath in another app and returns whether the start succeeded; any
	 * exception gives false.
	 */
	public static boolean startActIntent(Context context, String mPath) {	
		boolean started = false;	
		try {		
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			String mUrl = "file://" + mPath;
			// From Android N a file:// uri can't leave the app, so the file provider's uri is given.
			Uri uri = AppUtils.hasN() ? FileProvider.getUriForFile(context, AppUtils.AUTH, new File(mPath)) : Uri.parse(mUrl);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			// The MIME type comes from the text after the last dot, e.g. "/x/a.jpg" gives "jpg".
			// With no dot, lastIndexOf returns -1 and the whole path is used.
			int mIdx = mPath.lastIndexOf(".");
			String myExtension = mPath.substring(mIdx + 1);
			String mMIME = MimeTypeMap.getSingleton().getMimeTypeFromExtension(myExtension);
			intent.setDataAndType(uri, mMIME);
			context.startActivity(intent);
			started = true;		
		} catch (Exception e) {
		}	
		return started;
	}
	
	/**
	 * A sum of 0 always saves as type 2, and type 2 with a nonzero sum saves sum 0. E.g. sum 0
	 * with type 1 gives type 2, and sum 12.5 with type 2 gives sum 0 and type 2.
	 */
	public static WalletRecord createUpdateRecord() {
		short currType = typeValue; 
		double currSumValue = mSumValue;
		if (mSumValue == 0) {
			currType = 2;
		} else {
			if (typeValue == 2) {
				currSumValue = 0;
			}
		}
		mCurrRecord.setSum(currSumValue);
		mCurrRecord.setValueType(currType);
		mCurrRecord.setDate(mCurrDate);
		mCurrRecord.setDescription(input_comment.getText().toString());
		// saveRecord treats a null result as not saved.
		return OrmUtils.insertUpdateWalletRecord(mCurrRecord);
	}
	
	/**
	 * Makes wRecord the current record and enables delete. It sets the type icon and field state
	 * directly, sets the sum through the text field, and loads the gallery in the background from
	 * the record's photos.
	 */
	public static void fillForm(FragmentActivity act, WalletRecord wRecord) {
		mCurrRecord = wRecord;
		delete_button.setEnabled(true);
		delete_button.setTextAppearance(act, R.style.button_text);
		ViewPagerActivity.recordButtonSetText(act.getText(R.string.record) + " Id " + mCurrRecord.getId());
		//Set InExType Button
		typeValue = mCurrRecord.getValueType();
		switch(typeValue) {
		case 0:
			ie_button.setImageResource(R.drawable.minus_icon);
			inputSumEdit.setEnabled(true);
			break;
		case 1:
			ie_button.setImageResource(R.drawable.plus_icon);
			inputSumEdit.setEnabled(true);
			break;
		case 2:
			ie_button.setImageResource(R.drawable.no_value_icon);
			inputSumEdit.setEnabled(false);
			break;
		}
		//Set sum
		mSumValue = mCurrRecord.getSum();
		// The sum shows two decimals, and a locale comma is turned into a dot. Setting the text
		// runs the watcher again, e.g. 12,50 becomes 12.50 in mSumStringValue.
		inputSumEdit.setText(String.format("%.2f", mSumValue).replace(",", "."));
		//Set date
		mCurrDate = mCurrRecord.getDate();
		input_date.setText(DateCalendarUtils.getLocaleString(mCurrDate));
		//Set comment
		input_comment.setText(mCurrRecord.getDescription());
		
		new AsyncSetGalleryAdapter(act, gallery, image_cnt, galleryLayout).
				executeOnExecutor(AsyncTask.DUAL_THREAD_EXECUTOR, mCurrRecord.getPhotos());
	}
	
	/**
	 * Resets the form for a new record: empty fields, hidden gallery, date set to now and delete
	 * disabled. The record button shows the stored record count.
	 */
	private void clearForm() {
		inputSumEdit.setText(null);
		input_comment.setText(null);
		image_cnt.setText("0");
		image_cnt.setVisibility(TextView.GONE);
		gallery.setVisibility(View.GONE);
		galleryLayout.setVisibility(View.GONE);
		gallery.setAdapter(null);
				
		mSumValue = 0;	
		mCurrDate = Calendar.getInstance().getTime();
		input_date.setText(DateCalendarUtils.getLocaleString(mCurrDate));
		long mAllRecordsCount = OrmUtils.getWalletRecordsCount();	
		ViewPagerActivity.recordButtonSetText(getText(R.string.add_new_record) + " | " + mAllRecordsCount);
			
		// A new record starts as type 2 with sum 0 and an empty description; createUpdateRecord
		// fills it in on save.
		mCurrRecord = new WalletRecord(mSumValue, 
				(short) 2, mCurrDate, "");
		delete_button.setEnabled(false);
		delete_button.setTextAppearance(getActivity(), R.style.hdr_text);
		
		AsyncSetGalleryAdapter.clearBitmaps();
	}
	
	private void removePhotoIncludeDb(int pos) {	
		// The gallery position indexes the record's photos in their collection's iteration order.
		Photo mPhoto = (Photo) mCurrRecord.getPhotos().toArray()[pos];
		// The database row is removed only after the file is deleted. The returned record then
		// reloads the form and the list.
		if (new File(mPhoto.getImageName()).delete()) {
			WalletRecord mRecord = OrmUtils.deletePhotoRow(mPhoto);
			if (mRecord != null) {
				fillForm(getActivity(), mRecord);
				ExtractValuesFragment.setExtractRecords(getActivity(), DateCalendarUtils.
						getDateListBeginEnd(ExtractValuesFragment.mDatePeriodIndex), true);
			}
		}
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		MenuInflater inflater = getActivity().getMenuInflater();
		inflater.inflate(R.menu.image_context_menu, menu);
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean result = true;
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		switch (item.getItemId()) {
		case R.id.m_open_photo:
			// Same position-to-photo mapping as in removePhotoIncludeDb.
			Photo mPhoto = (Photo) mCurrRecord.getPhotos().toArray()[info.position];
			startActIntent(getActivity(), mPhoto.getImageName());
			break;
		case R.id.m_delete_photo:
			removePhotoIncludeDb(info.position);
			break;
		default:
			result = super.onContextItemSelected(item);
		}
		return result;
	}
}
