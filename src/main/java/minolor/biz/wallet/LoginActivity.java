/*
 * Login screen that lists purse databases found in the app's database folder, lets the user pick
 * one and checks the typed password against it. onCreate scans the folder, fills the spinner, and
 * restores the last purse id and the remember-password flag from SharedPreferences. A correct
 * password returns RESULT_OK when the purse matches the id passed in the intent; otherwise it
 * opens ViewPagerActivity for that purse. A wrong password offers to create a new purse with it.
 */
package minolor.biz.wallet;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import minolor.biz.wallet.adapters.PursesSelectAdapter;
import minolor.biz.wallet.orm.OrmUtils;
import minolor.biz.wallet.orm.Purse;
import minolor.biz.wallet.orm.PursesDatabaseOpenHelper;

public class LoginActivity extends Activity {
	
	private static final boolean DEBUG = false;
	private static final String TAG = "Login Activity";
	/**
	 * Static, so every instance shares it; it is reassigned on each onCreate.
	 */
	private static SharedPreferences pref;

	/**
	 * Opened in onCreate and closed in onDestroy.
	 */
	public static PursesDatabaseOpenHelper pursesOpenHelper;
	private EditText inputPassword;
	private Button unbarButton;

	/**
	 * Purse id from the starting intent, or 0 when absent. unbarPurse compares it with the chosen
	 * purse.
	 */
	private int intent_purse_id = 0;
	/**
	 * Stays null when no purse database exists; the spinner listener and the new-purse dialog
	 * replace it.
	 */
	private Purse mSelectedPurse = null;

	private List<Purse> mActivePurses;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		
		if (Build.VERSION.SDK_INT < 14) {
			this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}

		pref = getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE);
		intent_purse_id = 0;
		if (getIntent() != null && getIntent().hasExtra(Constants.PURSE_ID)) {
			intent_purse_id = getIntent().getIntExtra(Constants.PURSE_ID, 0);
		}
		
		pursesOpenHelper = new PursesDatabaseOpenHelper(this);
		// The parent of the purses database path is the folder scanned for purse files.
		File mDBFolder = getDatabasePath(Constants.DB_PURSES_NAME).getParentFile();
		
		final Spinner pursesSpinner = (Spinner)findViewById(R.id.purses_spinner);
		mActivePurses = findDBfiles(mDBFolder);
		mSelectedPurse = null;
		
		if (mActivePurses.size() > 0) {
			pursesSpinner.setAdapter(new PursesSelectAdapter(this, mActivePurses));
			// findPurseIndex falls back to position 0 when no listed purse has the saved id.
			int mPurseId = pref.getInt(Constants.PURSE_ID, 0);
			final int inx = findPurseIndex(mActivePurses, mPurseId);
			mSelectedPurse = mActivePurses.get(inx);
			pursesSpinner.setSelection(inx);
			pursesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				
				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
				
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
					
					mSelectedPurse = mActivePurses.get(pos);
					
					saveId(mSelectedPurse.getId());
					
					// Only a position other than the initial one clears the field, so the
					// spinner's first selection event keeps a remembered password.
					if (inx != pos) {
						inputPassword.setText(null);						
					}
				}
			});
		} else {
			pursesSpinner.setVisibility(View.GONE);
			saveRememberPassCheck(false);
		}

		inputPassword = (EditText) findViewById(R.id.editPassword);
		inputPassword.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The login button works only while the field has text, and its text style follows
				// that state.
				if (TextUtils.isEmpty(s)) {
					unbarButton.setEnabled(false);
					unbarButton.setTextAppearance(LoginActivity.this, R.style.hdr_text);
				} else {
					unbarButton.setEnabled(true);
					unbarButton.setTextAppearance(LoginActivity.this, R.style.button_text);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		inputPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				// IME_NULL is the action id for the Enter key, so Enter submits like the button.
				if (actionId == EditorInfo.IME_NULL) {
					handled = true;
					unbarPurse();
				}
				return handled;
			}

		});

		CheckBox remmberPass = (CheckBox) findViewById(R.id.checkBoxSavePass);
		boolean rememberPassCheck = pref.getBoolean(Constants.PRF_REMEMBER_PASS, false);
		remmberPass.setChecked(rememberPassCheck);
		remmberPass.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				saveRememberPassCheck(isChecked);				
			}
		});

		unbarButton = (Button) findViewById(R.id.buttonLogin);
		unbarButton.setEnabled(false);
		unbarButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				unbarPurse();
			}
		});

		// Runs after unbarButton is assigned, because setText fires the text watcher. The watcher
		// uses the button and enables it for the filled password.
		if (rememberPassCheck && mSelectedPurse != null && inputPassword != null) {
			inputPassword.setText(mSelectedPurse.getPassword());
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		pursesOpenHelper.close();
	}

	private void startWalletActivity(int Id) {
		Intent mIntent = new Intent(LoginActivity.this, ViewPagerActivity.class);
		mIntent.putExtra(Constants.PURSE_ID, Id);
		
		try {
			startActivity(mIntent);
			// Finishes the login screen with RESULT_CANCELED once the wallet activity is started;
			// if startActivity throws, the login screen stays.
			closeWallet(null);
		} catch (Exception e) {}
	}
	
	private void saveId(int id) {
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt(Constants.PURSE_ID, id);
		editor.commit();
	}

	private void saveRememberPassCheck(boolean check) {
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean(Constants.PRF_REMEMBER_PASS, check);
		editor.commit();
	}

	public void closeWallet(View v) {
		setResult(RESULT_CANCELED, new Intent().setAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
		finish();
	}
	
	/**
	 * Gives the position of the first purse with this id, or 0 for no match or a null list.
	 */
	private int findPurseIndex(List<Purse> mPurses, int id) {
		if (mPurses != null) {
			for (Purse mP : mPurses) {
				if (mP.getId() == id) {
					return mPurses.indexOf(mP);
				}
			}
		}
		return 0;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// setCancelable(false) means only Yes (close) or No (dismiss) ends the dialog.
			AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
			builder.setIcon(android.R.drawable.ic_menu_close_clear_cancel);
			builder.setTitle(getString(R.string.finish_app))
					.setCancelable(false)
					.setPositiveButton(getText(android.R.string.yes), new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int id) {
							closeWallet(null);
						}

					});
			builder.setNegativeButton(getText(android.R.string.no), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}

					});
			builder.create().show();
			// the dialog decides whether to close, so the default back handling is skipped
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private List<Purse> findDBfiles(File mDBFolder) {

		List<Purse> mPurses = new ArrayList<Purse>();
		
		// listFiles returns null for a missing or unreadable folder, which leaves the list empty.
		File[] mDBFiles = mDBFolder.listFiles();
		if (mDBFiles != null) {
			for (File mDBfile : mDBFiles) {

				String mCurrFilename = mDBfile.getName();
				int nameLength = mCurrFilename.length();
				try {
				// Skips the purses index database and journal files. The length check keeps the
				// substring start from going negative.
				if (!Constants.DB_PURSES_NAME.equals(mCurrFilename) && !mCurrFilename.contains(Constants.JOURNAL) && 
						nameLength >= Constants.DATABASE_NAME.length()) {
					// Keeps names that end in the suffix. "0_wallet.db" (11 chars) gives
					// substring(1, 11) = "_wallet.db".
					if (mCurrFilename.substring(nameLength - Constants.DATABASE_NAME.length(), nameLength).equals(Constants.DATABASE_NAME)) {
						// Any exception from insertGetPurse drops only this file; scanning
						// continues.
						mPurses.add(OrmUtils.insertGetPurse(mCurrFilename, mDBfile.lastModified(), "", "", this));
					}
				}
				} catch (Exception e) {}
			}
		}

		return mPurses;
	}

	@SuppressLint("InflateParams")
	private void unbarPurse() {
		
		final String mPassword = inputPassword.getText().toString();
		 
		if (!TextUtils.isEmpty(mPassword)) {

			// Starts as "" so that with no selected purse the non-empty typed password cannot
			// match.
			String mSelPass = "";
			
			if (mSelectedPurse != null) {
				mSelPass = mSelectedPurse.getPassword();
			}
			
			if (mSelPass.equals(mPassword)) {
	
				// The purse the caller asked for is reported back with RESULT_OK rather than
				// opened in a new wallet activity.
				if (intent_purse_id == mSelectedPurse.getId()) {
					setResult(RESULT_OK, new Intent().setAction(Intent.ACTION_VIEW));
					finish();
				} else {
					startWalletActivity(mSelectedPurse.getId());
				}
			} else { 
				AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
				View mView = getLayoutInflater().inflate(R.layout.alert_pass_layout, null);
				final EditText purseName = (EditText)mView.findViewById(R.id.purse_name);
				
				LinearLayout changePassLayout = (LinearLayout)mView.findViewById(R.id.ChangePasswordLayout);
				// The dialog reuses a shared layout but shows only the name field.
				changePassLayout.setVisibility(View.GONE);
				builder.setView(mView);
				
				builder.setTitle(R.string.alert_data_not_found)
						.setMessage(R.string.create_new_walletdb)
						.setIcon(R.drawable.ic_launcher)
						.setCancelable(true)
						.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
	
							@Override
							public void onClick(DialogInterface dialog, int id) {
								String newName = purseName.getText().toString();
								// The new file name is the listed purse count plus the suffix;
								// with 2 purses it is "2_wallet.db". The typed password becomes
								// the new purse's password.
								mSelectedPurse = OrmUtils.insertGetPurse(String.valueOf(mActivePurses.size()) + Constants.DATABASE_NAME, 
										0L, mPassword, newName, LoginActivity.this);
								// Only a non-null purse is saved as the chosen id and opened.
								if (mSelectedPurse != null) {
									saveId(mSelectedPurse.getId());
									startWalletActivity(mSelectedPurse.getId());
								}
							}
	
						});
				builder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();						
					}
				});
				builder.create().show();
			}
		}
	}
}
