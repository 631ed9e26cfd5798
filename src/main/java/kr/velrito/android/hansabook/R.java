package kr.velrito.android.hansabook;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
    public static final class attr {
        public static final int shelfBackground=0x7f010000;
    }
    public static final class color {
        public static final int blue=0x7f040001;
        public static final int bright_foreground_dark=0x7f040005;
        public static final int btn_default_press=0x7f040002;
        public static final int green=0x7f040000;
        public static final int trans=0x7f040006;
        public static final int translucent_dark=0x7f040003;
        public static final int translucenter_dark=0x7f040004;
    }
    public static final class drawable {
        public static final int bg_back_2x=0x7f020000;
        public static final int bg_bar2=0x7f020001;
        public static final int bg_line=0x7f020002;
        public static final int bg_login2=0x7f020003;
        public static final int bg_notice2=0x7f020004;
        public static final int bg_title2=0x7f020005;
        public static final int book_01=0x7f020006;
        public static final int book_1=0x7f020007;
        public static final int book_10=0x7f020008;
        public static final int book_2=0x7f020009;
        public static final int book_3=0x7f02000a;
        public static final int book_4=0x7f02000b;
        public static final int book_5=0x7f02000c;
        public static final int book_6=0x7f02000d;
        public static final int book_7=0x7f02000e;
        public static final int book_8=0x7f02000f;
        public static final int book_9=0x7f020010;
        public static final int book_back=0x7f020011;
        public static final int book_image_bt=0x7f020012;
        public static final int bookshelf=0x7f020013;
        public static final int btn_allview_2x=0x7f020014;
        public static final int btn_allview_2x_=0x7f020015;
        public static final int btn_bookdown_2x=0x7f020016;
        public static final int btn_bookdown_2x_=0x7f020017;
        public static final int btn_bookview_2x=0x7f020018;
        public static final int btn_bookview_2x_=0x7f020019;
        public static final int btn_confirm_2x=0x7f02001a;
        public static final int btn_confirm_2x_=0x7f02001b;
        public static final int btn_del_2x=0x7f02001c;
        public static final int btn_del_2x_=0x7f02001d;
        public static final int btn_delete_2x=0x7f02001e;
        public static final int btn_delete_2x_=0x7f02001f;
        public static final int btn_inputbox=0x7f020020;
        public static final int btn_login_2x=0x7f020021;
        public static final int btn_login_2x_=0x7f020022;
        public static final int btn_mynote_2x_enable=0x7f020023;
        public static final int btn_mynote_2x_on=0x7f020024;
        public static final int btn_note_off_2x_=0x7f020025;
        public static final int btn_note_on_2x=0x7f020026;
        public static final int btn_prev_2x=0x7f020027;
        public static final int btn_prev_2x_=0x7f020028;
        public static final int btn_save_2x=0x7f020029;
        public static final int btn_save_2x_=0x7f02002a;
        public static final int btn_writeedit_2x=0x7f02002b;
        public static final int btn_writeedit_2x_=0x7f02002c;
        public static final int button_sel=0x7f02002d;
        public static final int ic_action_search=0x7f02002e;
        public static final int ic_launcher=0x7f02002f;
        public static final int icon_count2_2x=0x7f020030;
        public static final int icon_count_2x=0x7f020031;
        public static final int icon_intro=0x7f020032;
        public static final int icon_intro_2x=0x7f020033;
        public static final int icon_intro_2xa=0x7f020034;
        public static final int icon_progress2=0x7f020035;
        public static final int icon_rightarrow_2x=0x7f020036;
        public static final int icon_rightarrow_2x_=0x7f020037;
        public static final int icon_view_bookmark_2x=0x7f020038;
        public static final int icon_view_bookmark_2x_=0x7f020039;
        public static final int icon_view_close_2x=0x7f02003a;
        public static final int icon_view_del_2x=0x7f02003b;
        public static final int icon_view_next_2x=0x7f02003c;
        public static final int icon_view_next_2x_=0x7f02003d;
        public static final int icon_view_prev_2x=0x7f02003e;
        public static final int icon_view_prev_2x_=0x7f02003f;
        public static final int layer_01=0x7f020040;
        public static final int navibar=0x7f020041;
        public static final int progress_bg=0x7f020042;
        public static final int progress_horizontal_custom=0x7f020043;
        public static final int sel_bg_bt=0x7f020044;
        public static final int sel_bg_bt_01=0x7f020045;
        public static final int sel_bg_bt_02=0x7f020046;
        public static final int sel_bg_bt_03=0x7f020047;
        public static final int sel_bg_bt_04=0x7f020048;
        public static final int sel_bg_bt_05=0x7f020049;
        public static final int sel_bg_bt_06=0x7f02004a;
        public static final int sel_bg_bt_07=0x7f02004b;
        public static final int sel_bg_bt_08=0x7f02004c;
        public static final int sel_bg_bt_09=0x7f02004d;
        public static final int sel_btn_allview=0x7f02004e;
        public static final int sel_btn_bookdown=0x7f02004f;
        public static final int sel_btn_bookview=0x7f020050;
        public static final int sel_btn_box=0x7f020051;
        public static final int sel_btn_deafult=0x7f020052;
        public static final int sel_btn_del=0x7f020053;
        public static final int sel_btn_delete=0x7f020054;
        public static final int sel_btn_login=0x7f020055;
        public static final int sel_btn_note_view=0x7f020056;
        public static final int sel_btn_prev=0x7f020057;
        public static final int sel_btn_save=0x7f020058;
        public static final int sel_btn_transparent=0x7f020059;
        public static final int sel_btn_writeedit=0x7f02005a;
        public static final int sel_empty=0x7f02005b;
        public static final int sel_icon_rightarrow_2x=0x7f02005c;
        public static final int sel_icon_view_next=0x7f02005d;
        public static final int sel_icon_view_prev=0x7f02005e;
        public static final int sel_list_item=0x7f02005f;
        public static final int sel_row=0x7f020060;
        public static final int sel_trans_back=0x7f020061;
        public static final int shape_textbox=0x7f020062;
        public static final int sheldivider=0x7f020063;
        public static final int shelf_panel=0x7f020064;
        public static final int side_shade=0x7f020065;
        public static final int spotlight=0x7f020066;
        public static final int spotlight_blue_icon=0x7f020067;
        public static final int unknown_cover=0x7f020068;
        public static final int wood=0x7f020069;
    }
    public static final class id {
        public static final int bookList=0x7f070001;
        public static final int book_button=0x7f070000;
        public static final int chasi_Frame_Lay=0x7f07000f;
        public static final int chasilist_ListView=0x7f070008;
        public static final int chasilist_back_Button=0x7f070005;
        public static final int chasilist_noteAliiList_Button=0x7f070007;
        public static final int chasilist_row_LinearLayout=0x7f070009;
        public static final int chasilist_row_Note_Button=0x7f070010;
        public static final int chasilist_row_cnt_TextView=0x7f070011;
        public static final int chasilist_row_downloadProgress_LinearLayout=0x7f07000d;
        public static final int chasilist_row_downloadProgress_ProgressBar=0x7f07000e;
        public static final int chasilist_row_pdfDownload_Button=0x7f07000c;
        public static final int chasilist_row_pdfView_Button=0x7f07000b;
        public static final int chasilist_row_title_TextView=0x7f07000a;
        public static final int chasilist_titleBarTitle_TextView=0x7f070006;
        public static final int class_Tab=0x7f070047;
        public static final int empty_TextView=0x7f070012;
        public static final int flip_table=0x7f070048;
        public static final int grid_shelves=0x7f070002;
        public static final int layer=0x7f070003;
        public static final int title=0x7f070004;
        public static final int top_Lay=0x7f070046;
        public static final int intro_LinearLayout=0x7f070014;
        public static final int login_id_EditText=0x7f070015;
        public static final int login_login_Button=0x7f070018;
        public static final int login_pw_EditText=0x7f070016;
        public static final int login_saveAccount_CheckBox=0x7f070017;
        public static final int notealllist_ListView=0x7f07001b;
        public static final int notealllist_back_Button=0x7f070019;
        public static final int notealllist_indexNoView_TextView=0x7f07001c;
        public static final int notealllist_index_LinearLayout=0x7f07001d;
        public static final int notealllist_row_chasiTitle_TextView=0x7f07001e;
        public static final int notealllist_row_content_TextView=0x7f070020;
        public static final int notealllist_row_regdate_TextView=0x7f070021;
        public static final int notealllist_row_title_TextView=0x7f07001f;
        public static final int notealllist_titleBarTitle_TextView=0x7f07001a;
        public static final int notelist_ListView=0x7f070026;
        public static final int notelist_back_Button=0x7f070022;
        public static final int notelist_row_regdate_TextView=0x7f070028;
        public static final int notelist_row_title_TextView=0x7f070027;
        public static final int notelist_titleBarTitle_TextView=0x7f070023;
        public static final int notelist_title_TextView=0x7f070025;
        public static final int notelist_writeNote_Button=0x7f070024;
        public static final int noteview_back_Button=0x7f070029;
        public static final int noteview_content_TextView=0x7f07002d;
        public static final int noteview_noteModify_Button=0x7f07002b;
        public static final int noteview_titleBarTitle_TextView=0x7f07002a;
        public static final int noteview_title_TextView=0x7f07002c;
        public static final int notewrite_back_Button=0x7f07002e;
        public static final int notewrite_content_EditText=0x7f070031;
        public static final int notewrite_save_Button=0x7f070032;
        public static final int notewrite_titleBarTitle_TextView=0x7f07002f;
        public static final int notewrite_title_EditText=0x7f070030;
        public static final int pdfview_back_Button=0x7f070034;
        public static final int pdfview_bookmark_Button=0x7f070036;
        public static final int pdfview_bottomMenu_LinearLayout=0x7f07003d;
        public static final int pdfview_delete_Button=0x7f070035;
        public static final int pdfview_fastPdf_ImageView=0x7f07003c;
        public static final int pdfview_fastViewArea_LinearLayout=0x7f07003b;
        public static final int pdfview_left_ImageView=0x7f070038;
        public static final int pdfview_next_Button=0x7f070042;
        public static final int pdfview_page_SeekBar=0x7f070041;
        public static final int pdfview_page_TextView=0x7f07003f;
        public static final int pdfview_prev_Button=0x7f07003e;
        public static final int pdfview_right_ImageView=0x7f070039;
        public static final int pdfview_topMenu_LinearLayout=0x7f070033;
        public static final int pdfview_totalPage_TextView=0x7f070040;
        public static final int pdfview_viewArea_FrameLayout=0x7f070037;
        public static final int pdfview_viewArea_LinearLayout=0x7f07003a;
        public static final int store_table=0x7f070049;
        public static final int subjectlist_ListView=0x7f070043;
        public static final int subjectlist_row_lecStartEndDate_TextView=0x7f070045;
        public static final int subjectlist_row_sName_TextView=0x7f070044;
        public static final int text=0x7f070013;
    }
    public static final class layout {
        public static final int book_item=0x7f030000;
        public static final int book_lay=0x7f030001;
        public static final int book_lay_main=0x7f030002;
        public static final int book_row=0x7f030003;
        public static final int chasilist=0x7f030004;
        public static final int chasilist_row=0x7f030005;
        public static final int divider_lay=0x7f030006;
        public static final int empty_textview=0x7f030007;
        public static final int grid_position=0x7f030008;
        public static final int intro=0x7f030009;
        public static final int login=0x7f03000a;
        public static final int notealllist=0x7f03000b;
        public static final int notealllist_row=0x7f03000c;
        public static final int notelist=0x7f03000d;
        public static final int notelist_row=0x7f03000e;
        public static final int noteview=0x7f03000f;
        public static final int notewrite=0x7f030010;
        public static final int pdfview=0x7f030011;
        public static final int progressbar=0x7f030012;
        public static final int shelf_book=0x7f030013;
        public static final int subjectlist=0x7f030014;
        public static final int subjectlist_row=0x7f030015;
        public static final int table_main=0x7f030016;
    }
    public static final class string {
        public static final int app_name=0x7f050000;
        public static final int login_info=0x7f050001;
    }
    public static final class style {
        public static final int TitleBar_LinearLayout=0x7f060000;
        public static final int TitleBar_Menu=0x7f060003;
        public static final int TitleBar_Menu_LinearLayout=0x7f060002;
        public static final int TitleBar_Title_TextView=0x7f060001;
    }
    public static final class styleable {
        /** Attributes that can be used with a ShelvesView.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <tr><th>Attribute</th></tr>
           <tr><td><code>{@link #ShelvesView_shelfBackground kr.velrito.android.hansabook:shelfBackground}</code></td></tr>
           </table>
           @see #ShelvesView_shelfBackground
         */
        public static final int[] ShelvesView = {
            0x7f010000
        };
        /**
          <p>This symbol is the offset where the {@link kr.velrito.android.hansabook.R.attr#shelfBackground}
          attribute's value can be found in the {@link #ShelvesView} array.
          @attr name kr.velrito.android.hansabook:shelfBackground
        */
        public static final int ShelvesView_shelfBackground = 0;
    };
}
