package minolor.biz.wallet;

public final class R {
    public static final class anim {
        public static final int zoom_enter=0x7f040000;
        public static final int zoom_exit=0x7f040001;
    }
    public static final class array {
        public static final int categories_array=0x7f080001;
        public static final int column_separators_entries=0x7f080003;
        public static final int column_separators_values=0x7f080002;
        public static final int over_a_period=0x7f080000;
    }
    public static final class attr {
    }
    public static final class color {
        public static final int Black=0x7f060005;
        public static final int Orange=0x7f060004;
        public static final int Selector=0x7f060006;
        public static final int capturelayout_mask=0x7f060003;
        public static final int capturelayout_maskGreen=0x7f060001;
        public static final int color_mask=0x7f060000;
        public static final int green=0x7f060002;
    }
    public static final class drawable {
        public static final int back_list1=0x7f020000;
        public static final int back_list2=0x7f020001;
        public static final int back_tile=0x7f020002;
        public static final int back_win_gray=0x7f020003;
        public static final int back_win_white=0x7f020004;
        public static final int back_window=0x7f020005;
        public static final int bt=0x7f020006;
        public static final int button_shot_normal=0x7f020007;
        public static final int circle_button=0x7f020008;
        public static final int circle_button_disabled=0x7f020009;
        public static final int circle_button_normal=0x7f02000a;
        public static final int circle_button_pressed=0x7f02000b;
        public static final int cust_button=0x7f02000c;
        public static final int cust_shot_button=0x7f02000d;
        public static final int cust_zoom_down_button=0x7f02000e;
        public static final int cust_zoom_up_button=0x7f02000f;
        public static final int ic_bar=0x7f020010;
        public static final int ic_bt=0x7f020011;
        public static final int ic_camcorder=0x7f020012;
        public static final int ic_cdw=0x7f020013;
        public static final int ic_cfield=0x7f020014;
        public static final int ic_circle_painter=0x7f020015;
        public static final int ic_laplay=0x7f020016;
        public static final int ic_launcher=0x7f020017;
        public static final int ic_mobw=0x7f020018;
        public static final int ic_wfw=0x7f020019;
        public static final int ic_xmleditor=0x7f02001a;
        public static final int list_pressed=0x7f02001b;
        public static final int loc_update=0x7f02001c;
        public static final int loc_update_2=0x7f02001d;
        public static final int loc_update_disabled=0x7f02001e;
        public static final int mailto_icn=0x7f02001f;
        public static final int minus_icon=0x7f020020;
        public static final int no_value_icon=0x7f020021;
        public static final int note_ex_icon=0x7f020022;
        public static final int note_not_icon=0x7f020023;
        public static final int photos_c_icon=0x7f020024;
        public static final int plus_icon=0x7f020025;
        public static final int rate_button=0x7f020026;
        public static final int scrollbar_vertical_thumb=0x7f020027;
        public static final int scrollbar_vertical_track=0x7f020028;
        public static final int top_button=0x7f020029;
        public static final int zoom_min_dis=0x7f02002a;
        public static final int zoom_min_normal=0x7f02002b;
        public static final int zoom_min_press=0x7f02002c;
        public static final int zoom_plus_dis=0x7f02002d;
        public static final int zoom_plus_normal=0x7f02002e;
        public static final int zoom_plus_press=0x7f02002f;
    }
    public static final class id {
        public static final int BalanceTable=0x7f0b0023;
        public static final int BaseListPurses=0x7f0b0054;
        public static final int BasePageEditLayout=0x7f0b0046;
        public static final int ChangePasswordLayout=0x7f0b000a;
        public static final int CountExpense=0x7f0b0028;
        public static final int CountIncomes=0x7f0b002d;
        public static final int CountTotal=0x7f0b0031;
        public static final int FrameLayoutBase=0x7f0b0015;
        public static final int ImageButtonCloseWeb=0x7f0b0014;
        public static final int ImageButtonShare=0x7f0b0037;
        public static final int ImageButtonZoomDown=0x7f0b001e;
        public static final int LayoutBase=0x7f0b0058;
        public static final int LayoutBaseCam=0x7f0b000f;
        public static final int RelativeLayoutLogin=0x7f0b0000;
        public static final int TextDatePeriod=0x7f0b0020;
        public static final int TextViewBalance=0x7f0b002f;
        public static final int TextViewExpense=0x7f0b0026;
        public static final int TextViewIncomes=0x7f0b002b;
        public static final int TextViewSum=0x7f0b0047;
        public static final int TextViewSumExpense=0x7f0b0027;
        public static final int TextViewSumIncomes=0x7f0b002c;
        public static final int TextViewTotal=0x7f0b0030;
        public static final int bottomButtonsLayout=0x7f0b0038;
        public static final int bottomButtonsScroll=0x7f0b0034;
        public static final int buttonAddRecord=0x7f0b0060;
        public static final int buttonDeleteRecord=0x7f0b0053;
        public static final int buttonExtract=0x7f0b0061;
        public static final int buttonLogin=0x7f0b0006;
        public static final int buttonPickDate=0x7f0b004e;
        public static final int buttonSaveRecord=0x7f0b0052;
        public static final int buttonSettings=0x7f0b0011;
        public static final int buttonSwitchCamera=0x7f0b0012;
        public static final int cameraInfoTextView=0x7f0b000e;
        public static final int changePassCheck=0x7f0b000b;
        public static final int checkBoxSavePass=0x7f0b0005;
        public static final int content=0x7f0b0018;
        public static final int editComment=0x7f0b004b;
        public static final int editPassword=0x7f0b0004;
        public static final int editSum=0x7f0b0049;
        public static final int frameLayoutBase=0x7f0b0001;
        public static final int gallery=0x7f0b0050;
        public static final int galleryCam=0x7f0b001a;
        public static final int galleryLayout=0x7f0b004f;
        public static final int gpBarometer=0x7f0b003e;
        public static final int gpBluetoothWidget=0x7f0b0042;
        public static final int gpCamomileField=0x7f0b003f;
        public static final int gpCirclePainter=0x7f0b003b;
        public static final int gpLaCamcorder=0x7f0b003c;
        public static final int gpLaPlayerLight=0x7f0b003a;
        public static final int gpMobWidget=0x7f0b0040;
        public static final int gpWiFiHotspotWidget=0x7f0b0043;
        public static final int gpWifiWidget=0x7f0b0041;
        public static final int gpXmlEditor=0x7f0b003d;
        public static final int handle=0x7f0b0019;
        public static final int imPurse=0x7f0b0055;
        public static final int image=0x7f0b0059;
        public static final int imageButtLogoApp=0x7f0b0036;
        public static final int imageButtMoreList=0x7f0b0021;
        public static final int imageButtonAddPhoto=0x7f0b004a;
        public static final int imageButtonClose=0x7f0b0008;
        public static final int imageButtonIe=0x7f0b0048;
        public static final int imageButtonMail=0x7f0b0035;
        public static final int imageButtonZoomUp=0x7f0b001f;
        public static final int imageNote=0x7f0b005b;
        public static final int imageShotButton=0x7f0b001d;
        public static final int imageView1=0x7f0b0025;
        public static final int imageView2=0x7f0b002a;
        public static final int imageViewLocation=0x7f0b0013;
        public static final int infoTextView=0x7f0b0033;
        public static final int layoutBottomControl=0x7f0b001b;
        public static final int layoutTopButtons=0x7f0b0010;
        public static final int layoutUiPass=0x7f0b0002;
        public static final int listRecords=0x7f0b0032;
        public static final int m_cam_settings=0x7f0b0064;
        public static final int m_delete_photo=0x7f0b0066;
        public static final int m_open_photo=0x7f0b0065;
        public static final int m_switch_cam=0x7f0b0063;
        public static final int progressBarSave=0x7f0b001c;
        public static final int purse_name=0x7f0b0009;
        public static final int purse_password=0x7f0b000c;
        public static final int purses_spinner=0x7f0b0003;
        public static final int ratingButton=0x7f0b0039;
        public static final int slidingDrawerPhoto=0x7f0b0017;
        public static final int spinner_over_period=0x7f0b0022;
        public static final int surfaceViewCam=0x7f0b0016;
        public static final int tableRow1=0x7f0b0024;
        public static final int tableRow2=0x7f0b0029;
        public static final int tableRow3=0x7f0b002e;
        public static final int textComment=0x7f0b005c;
        public static final int textCurrentDate=0x7f0b004c;
        public static final int textImageCounter=0x7f0b0051;
        public static final int textPhotosCounter=0x7f0b005d;
        public static final int textPurseDate=0x7f0b0057;
        public static final int textPurseName=0x7f0b0056;
        public static final int textSimplePlaylistName=0x7f0b005e;
        public static final int textSum=0x7f0b005a;
        public static final int textViewAndroidVersion=0x7f0b0045;
        public static final int textViewAppName=0x7f0b0044;
        public static final int textViewComment=0x7f0b004d;
        public static final int textViewHint=0x7f0b0007;
        public static final int textViewParams=0x7f0b000d;
        public static final int topButtonLayout=0x7f0b005f;
        public static final int wallet_pager=0x7f0b0062;
    }
    public static final class layout {
        public static final int activity_login=0x7f030000;
        public static final int alert_pass_layout=0x7f030001;
        public static final int camera_info_scroll=0x7f030002;
        public static final int camera_layout=0x7f030003;
        public static final int extract_wallet_values=0x7f030004;
        public static final int info_text_layout=0x7f030005;
        public static final int input_wallet_values=0x7f030006;
        public static final int purses_list_item=0x7f030007;
        public static final int records_list_item=0x7f030008;
        public static final int simple_dropdown_list_item=0x7f030009;
        public static final int simple_spinner_item=0x7f03000a;
        public static final int wallet_pager=0x7f03000b;
    }
    public static final class menu {
        public static final int camera_menu=0x7f0a0000;
        public static final int image_context_menu=0x7f0a0001;
    }
    public static final class string {
        public static final int AppsDescription=0x7f07003a;
        public static final int AuthorWebsite=0x7f070039;
        public static final int ChangeName=0x7f070034;
        public static final int MCopy=0x7f07003c;
        public static final int MSite=0x7f07003b;
        public static final int Send_email=0x7f070021;
        public static final int Shutter_sound=0x7f07003d;
        public static final int Shutter_sound_off=0x7f07003e;
        public static final int Shutter_sound_on=0x7f07003f;
        public static final int about=0x7f070037;
        public static final int add_new_record=0x7f07001d;
        public static final int alert_data_not_found=0x7f070017;
        public static final int alert_not_cr_folder=0x7f070018;
        public static final int app_name=0x7f070000;
        public static final int balance=0x7f070020;
        public static final int change_password=0x7f070006;
        public static final int change_purse_name=0x7f070005;
        public static final int column_separator_csv=0x7f070026;
        public static final int comment=0x7f07000c;
        public static final int create_new_walletdb=0x7f070019;
        public static final int csv_hint_file=0x7f070048;
        public static final int def_charset_name=0x7f07002c;
        public static final int def_folder_name=0x7f070001;
        public static final int def_separator_csv=0x7f070027;
        public static final int delete_record=0x7f07000e;
        public static final int dot_null=0x7f070012;
        public static final int edit_encoding_name=0x7f07002a;
        public static final int encoding_csv=0x7f070029;
        public static final int err_sdreadwrite=0x7f07001a;
        public static final int exit=0x7f070032;
        public static final int extract=0x7f07001b;
        public static final int finish_app=0x7f070023;
        public static final int folder_name_summary=0x7f070036;
        public static final int folder_name_title=0x7f070035;
        public static final int location=0x7f07000a;
        public static final int login_info=0x7f070024;
        public static final int menu_export_csv=0x7f070025;
        public static final int menu_params_cam=0x7f070009;
        public static final int menu_settings=0x7f070007;
        public static final int menu_switch_cam=0x7f070008;
        public static final int noname_purse=0x7f070003;
        public static final int not_saved_record=0x7f07000f;
        public static final int not_supported=0x7f07002b;
        public static final int null_camera_alert=0x7f070045;
        public static final int open_lock=0x7f070016;
        public static final int open_photo=0x7f070043;
        public static final int open_wallet=0x7f070015;
        public static final int password=0x7f070013;
        public static final int permission_request=0x7f07004b;
        public static final int photographing=0x7f070033;
        public static final int pick_date=0x7f070011;
        public static final int purse_name=0x7f070004;
        public static final int rate_app=0x7f070038;
        public static final int recommendation_for_social=0x7f070049;
        public static final int recommendation_for_social_subject=0x7f07004a;
        public static final int record=0x7f07001c;
        public static final int remove_photo=0x7f070044;
        public static final int remove_photos_on_delete=0x7f070040;
        public static final int remove_photos_on_delete_off=0x7f070041;
        public static final int remove_photos_on_delete_on=0x7f070042;
        public static final int save_password=0x7f070014;
        public static final int save_record=0x7f07000d;
        public static final int select_separator_csv=0x7f070028;
        public static final int send_file=0x7f070047;
        public static final int share=0x7f070046;
        public static final int shot=0x7f070010;
        public static final int succ_export_csv_alert=0x7f07002d;
        public static final int sum=0x7f07000b;
        public static final int sum_expense=0x7f07001e;
        public static final int sum_incomes=0x7f07001f;
        public static final int sys_camera_off=0x7f070031;
        public static final int sys_camera_on=0x7f070030;
        public static final int title_activity_wallet=0x7f070002;
        public static final int unable_locate=0x7f07002e;
        public static final int use_sys_camera=0x7f07002f;
        public static final int version=0x7f070022;
    }
    public static final class style {
        public static final int AppTheme=0x7f090000;
        public static final int LoginTheme=0x7f090001;
        public static final int balance_text=0x7f090006;
        public static final int button_text=0x7f090004;
        public static final int hdr_text=0x7f090005;
        public static final int info_app_button_style=0x7f090007;
        public static final int main_text=0x7f090002;
        public static final int table_counter_text=0x7f090003;
    }
    public static final class styleable {
        public static final int Gallery1_android_galleryItemBackground=0;
        public static final int[] Gallery1={
            0x0101004c
        };
    }
    public static final class xml {
        public static final int file_paths=0x7f050000;
        public static final int wallet_preferences=0x7f050001;
    }
}
