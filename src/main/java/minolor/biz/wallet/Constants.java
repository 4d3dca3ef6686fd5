/*
 * Shared SharedPreferences keys, file and folder names, and activity request codes. LoginActivity
 * and AppPrefsActivity read these to name stored values, intent extras and database files.
 */
package minolor.biz.wallet;

public class Constants {
	
	public static final String PREFS_NAME = "minolor.biz.wallet_preferences";
	public static final String PREFS_START_COUNTER = "prefs_start_counter";
	public static final String PREFS_APP_CURRENT_VERSION = "app_current_version";
	public static final String PRF_REMEMBER_PASS = "remember_pass";
	/**
	 * Used both as the preference key for the last chosen purse and as the intent extra that
	 * carries a purse id between activities.
	 */
	public static final String PURSE_ID = "purse_id";
	
	/**
	 * Suffix that marks a file as a purse database; with 2 purses listed, a new one is named
	 * "2_wallet.db".
	 */
	public static final String DATABASE_NAME = "_wallet.db";
	public static final String CSV_EXPORT_FOLDER_NAME = "CSV_Export";
	public static final String DEFAULT_PHOTO_FOLDER_NAME = "Wallet_Photos";
	public static final String PHOTOS_FOLDER_NAME_KEY = "photo_folder_name";
	public static final String RECORD_ID_FOLDER_PATH = "id_folder_path";
	public static final String REMOVING_PHOTOS_KEY = "removing_photos";
	
	public static final String BITMAP_SCALE_KEY = "bitmap_scale";
	/**
	 * AppPrefsActivity disables the shutter-sound option while this preference is true.
	 */
	public static final String CAMERA_USES_KEY = "use_system_camera_app";
	public static final String SHUTTER_SOUND_KEY = "shutter_sound";
	public static final String CAMERA_INFO = "camera_info";
		
	public static final int LOGIN_ACT_CODE = 11;
	public static final int SYSTEM_CAMERA_CODE = 33;
	public static final int CAMERA_ACT_CODE = 22;
	public static final int REQUEST_CODE_PREFERENCES = 44;
		
	public static final String PURSE_PHOTOS_FOLDER_NAME = "Photo_Purse_";
	/**
	 * Skipped when LoginActivity scans for purse databases.
	 */
	public static final String DB_PURSES_NAME = "purses.db";
	
	/**
	 * Any file name containing this text is skipped in that scan, which excludes files such as
	 * "purses.db-journal".
	 */
	public static final String JOURNAL = "journal";
	public static final String INDEX_DATE_PERIOD = "date_index"; 
	public static final String INDEX_PAGE = "page_index";
	
	public static final String CSV_SEPARATOR = "csv_column_separator";
	public static final String CSV_ENCODING = "csv_encoding";
	public static final String DEFAULT_CSV_ENCODING = "windows-1251";
	public static final String CSV_ENCODING_EXCEPTION = "CharsetName";
}
