/*
 * Holds hard-coded integer resource ids in nested groups by kind, so code such as ConfirmDialog
 * and DialogHelper can reach layouts, views, colors and themes through fields like
 * Resources.LayoutIds.ui_default_confirm_dialog. The values are plain constants, not lookups. Each
 * must equal the id the packaged app assigns to that resource; otherwise Android loads whatever
 * resource has that id or throws Resources.NotFoundException. Every field is a static final int
 * with a constant initializer, so the compiler copies its value into each class that reads it, and
 * a changed value takes effect there only after those classes are recompiled.
 */
package com.brateria.bank.resources;

/**
 * It shares its simple name with android.content.res.Resources, so a file that imports this class
 * must name the Android class in full. Calling getResources() on a Context, as DialogHelper does,
 * needs no import.
 */
public final class Resources {
	
	/**
	 * These are ids of color resources, not color values. Resolve them through
	 * getResources().getColor(id), as DialogHelper does, before passing them to a setter such as
	 * setTextColor, which would read the raw int as an ARGB value. Nothing checks that these ids
	 * are distinct or match their names, so a mistyped value compiles and fails only at run time.
	 */
	public static final class ColorIds{
		public static final int content_title_color = 2131427392;
		public static final int contents_text = 2131427393;
		public static final int viewfinder_mask = 2131427520;
		public static final int result_view = 2131427480;
		public static final int viewfinder_laser = 2131427519;
		public static final int possible_result_points = 2131427465;
		public static final int result_points = 2131427478;
		public static final int result_image_border = 2131427476;
		public static final int sub_tabwidget_text_un_focus = 2131427501;
		public static final int viewfinder_frame = 2131427518;
		public static final int black = 2131427341;
		public static final int white = 2131427525;
		public static final int yellow = 2131427527;
		public static final int mainColor = 2131427445;
		public static final int marquBackgroundColor = 2131427446;
		public static final int select_popup_bg_press = 2131427493;
		public static final int lis_item_select_bg = 2131427442;
		public static final int login_title_Color = 2131427443;
		public static final int green_bg = 2131427426;
		public static final int update_txt = 2131427517;
		public static final int success_txt_color = 2131427502;
		public static final int trans_item_date_color  = 2131427511;
		public static final int welcomeTitleColor = 2131427523;
		public static final int welcomeTxtColor = 2131427524;
		public static final int text_left_color = 2131427508;
		public static final int text_right_color = 2131427509;
		public static final int dqcd_blue = 2131427402;
		public static final int lzcd = 2131427444;
		public static final int text_color_hint = 2131427507;
		public static final int slidingmenu_select = 2131427498;
		public static final int hideColor = 2131427434;
		public static final int noneColor = 2131427459;
		public static final int lineColor2 = 2131427439;
		public static final int blue = 2131427343;
		public static final int green = 2131427425;
		public static final int red = 2131427475;
		public static final int yel= 2131427526;
		public static final int org = 2131427463;
		public static final int grey = 2131427429;
		public static final int bl = 2131427340;
		public static final int black_txt = 2131427342;
		public static final int blue_txt = 2131427344;
		public static final int green_txt = 2131427427;
		public static final int grey_txt = 2131427430;
		public static final int orange_txt = 2131427462;
		public static final int transparent = 2131427512;
		public static final int half_transparent = 2131427431;
		public static final int background_gray = 2131427337;
		public static final int default_circle_indicator_page_color = 2131427396;
		public static final int default_circle_indicator_fill_color = 2131427395;
		public static final int default_circle_indecator_stroke_color = 2131427394;
		public static final int selected = 2131427494;
		public static final int status_view = 2131427500;
		public static final int status_text = 2131427499;
		public static final int help_view = 2131427433;
		public static final int help_button_view = 2131427432;
		public static final int hint_grey = 2131427437;
		public static final int link_blue = 2131427441;
		public static final int share_view = 2131427496;
		public static final int share_text = 2131427495;
		public static final int slidingmenu_line_color = 2131427497;
		public static final int font_ff7336 = 2131427420;
		public static final int font_2b7dc8 = 2131427405;
		public static final int font_ef7a50 = 2131427415;
		public static final int font_ff6000 = 2131427418;
		public static final int font_cccccc = 2131427411;
		public static final int font_dd3232 = 2131427413;
		public static final int font_ff6600 = 2131427419;
		public static final int font_666666 = 2131427408;
		public static final int font_999999 = 2131427409;
		public static final int font_3098f6 = 2131427406;
		public static final int font_e6e6e6 = 2131427414;
		public static final int font_469866 = 2131427407;
		public static final int font_d7ebff = 2131427412;
		public static final int sbc_list_item = 2131427486;
		public static final int sbc_header_text = 2131427483;
		public static final int sbc_header_view = 2131427484;
		public static final int sbc_layout_view = 2131427485;
		public static final int sbc_page_number_text = 2131427487;
		public static final int sbc_snippet_text = 2131427488;
		public static final int color_1577b3 = 2131427371;
		public static final int color_4fc1e9 = 2131427373;
		public static final int image_txt_bg = 2131427438;
		public static final int color_cccccc = 2131427382;
		public static final int dialog_title_color = 2131427397;
		public static final int encode_view = 2131427403;
		public static final int warm_prompt_title_color = 2131427522;
		public static final int warm_prompt_text_color = 2131427521;
		public static final int line_grey = 2131427440;
		public static final int font_10ad40 = 2131427404;
		public static final int ui_default_background_color = 2131427513;
		/**
		 * In Java, public final static and public static final mean the same, so the mixed
		 * modifier order in these groups changes nothing.
		 */
		public final static int ui_naviagtaion_bar_background_color = 2131427516;
		public final static int ui_default_splite_line_color = 2131427515;
		public final static int font_f9f9f9 = 2131427417;
		public final static int color_c0c0c0 = 2131427380;
		public final static int font_black =  2131427410;
		public static final int font_white = 2131427422;
		public static final int font_f10028 = 2131427416;
		public static final int color_d9d9d9 = 2131427384;
		public static final int font_red = 2131427421;
		public static final int green_txt2 = 2131427428;
		public static final int phone_blue = 2131427464;
		public static final int color_aaaaaa = 2131427378;
		public static final int color_878787 = 2131427376;
		public static final int calendar_active_month_bg = 2131427353;
		public static final int calendar_inactive_month_bg = 2131427356;
		public static final int calendar_selected_day_bg = 2131427357;
		public static final int calendar_selected_range_bg = 2131427358;
		public static final int calendar_bg = 2131427354;
		public static final int calendar_divider = 2131427355;
		public static final int calendar_text_selected = 2131427361;
		public static final int color_659fc4 = 2131427374;
		public static final int color_999999 = 2131427377;
		public static final int calendar_text_active = 2131427359;
		public static final int calendar_text_inactive = 2131427360;
		public static final int calendar_text_unselectable = 2131427362;
		public static final int color_008f2f = 2131427370;
		public static final int color_dd3232 = 2131427385;
		public static final int color_008d03 = 2131427369;
		public static final int color_00639b = 2131427368;
		public static final int color_c88930 = 2131427381;
		public static final int color_ff0000 = 2131427391;
		public static final int color_e4f6fc = 2131427386;
		public static final int color_e7f4ff = 2131427387;
		public static final int color_b6ecff = 2131427379;
		public static final int color_005598 = 2131427367;
		public static final int color_d5d5d5 = 2131427383;
		public static final int color_f3f3f3 = 2131427390;
		public static final int color_333333 = 2131427372;
		public static final int color_ececec = 2131427388;
		public static final int color_666666 = 2131427375;
		public static final int color_f2f2f2 = 2131427389;
		public static final int color_000000 = 2131427366;
		/**
		 * DialogHelper.showMessage reads this one for the positive button's text color. Its value,
		 * 2131427514, goes through getColor, so it must name a color resource in the app.
		 */
		public static final int ui_default_confirm_dialog_button_text_color = 2131427514;
		public static final int poster_detail_bg = 2131427466;
		public static final int result_minor_text = 2131427477;
		public static final int result_text = 2131427479;
		public static final int title_blue = 2131427510;
	}

	/**
	 * These are ids of drawable resources. Resolve them with getDrawable, or hand them to a setter
	 * that takes a resource id, such as setBackgroundResource or setImageResource.
	 */
	public static final class DrawableIds{
		public final static int ui_backbutton = 2130837608;
		public final static int ui_default_confirm_dialog_background = 2130837609;
		public final static int search_background = 2130837607;
		public final static int ic_ui_back = 2130837589;
		public final static int ui_navigation_bar_backbutton = 2130837615;
		public final static int ui_navigation_bar_backbutton_normal = 2130837616;
		public final static int ui_default_dialog_checkbox = 2130837610;
		public final static int ui_default_dialog_checkbox_checked = 2130837611;
		public final static int ui_default_dialog_checkbox_normal = 2130837612;
		public static final int ic_launcher = 2130837588;
		public static final int ui_light_close = 2130837613;
		public static final int ui_light_open  = 2130837614;
		public static final int ui_waiting_progress = 2130837622;
		public final static int ui_waiting_progress_icon = 2130837623;
		public static final int ui_scan_ray = 2130837617;
		public static final int scan_ray  = 2130837606;
		public static final int scan_flashlight_effect = 2130837604;
		public static final int scan_flashlight_normal = 2130837605;

	}
	
	/**
	 * These are ids of views inside inflated layouts. findViewById searches only the view it is
	 * called on and that view's children, so an id missing from that tree gives null.
	 */
	public static final class ViewIds{
		public static final int scanner_view = 2131558569;
		public final static int relativeLayoutResult = 2131558570;
		public static final int btn_light_control = 2131558573;
		public static final int txtResult = 2131558571;
		public static final int scan_ray = 2131558572;
		public static final int wait_progerss = 2131558582;
		public static final int waiting_text = 2131558583;
		/**
		 * ConfirmDialog.initViews looks up this id and the next six ids in the
		 * ui_default_confirm_dialog layout. It casts each result to TextView, CheckBox, Button or
		 * LinearLayout, so a view of another type under the same id throws a ClassCastException
		 * when the dialog is built.
		 */
		public static final int ui_dialog_title = 2131558576;
		public static final int ui_dialog_message = 2131558577;
		public static final int ui_dialog_checkbox = 2131558578;
		/**
		 * If this id is missing from the layout, findViewById returns null and the
		 * setOnClickListener call in initViews throws a NullPointerException in the ConfirmDialog
		 * constructor.
		 */
		public static final int ui_default_confirm_dialog_positive_button = 2131558579;
		public static final int dialog_content_main = 2131558575;
		/**
		 * DialogHelper sets this view to VISIBLE for its two-button dialogs, so its visibility
		 * decides whether the negative side shows.
		 */
		public static final int ui_default_confirm_dialog_negative_layout = 2131558580;
		public static final int ui_default_confirm_dialog_negative_button = 2131558581;
		public final static int ui_dialog_top_icon = 2131558574;
		public static final int btn_back_control = 2131558487;
	}
	
	/**
	 * These are ids of layout resources, to be passed to LayoutInflater.inflate or setContentView.
	 */
	public static final class LayoutIds{
		public static final int qr_code_scanner_activity_scan = 2130968621;
		public static final int ui_default_waiting_dialog = 2130968627;
		
		/**
		 * ConfirmDialog inflates this layout with a null parent, so the root's own layout params
		 * are replaced by the width ConfirmDialog computes.
		 */
		public static final int ui_default_confirm_dialog = 2130968626;
		
	}
	
	/**
	 * These are ids of dimension resources. Read them through getDimension or
	 * getDimensionPixelSize, which convert the stored value to pixels for the current display.
	 */
	public static final class DimenIds{
		public static final int qr_code_sannner_tips_1000 = 2131165218;
	}
	
	/**
	 * These are ids of style and theme resources, for example the theme argument of a Dialog
	 * constructor.
	 */
	public static final class StyleIds{
		public final static int UIDefaultWaitingDialog = 2131296540;
		public final static int UIDefaultWaitingProgressDialog = 2131296541;
		public final static int MobileBankCustomButton = 2131296464;
		/**
		 * ConfirmDialog's constructor passes this theme to the Dialog superclass, so it shapes the
		 * dialog window before any content is set.
		 */
		public final static int UIDefaultConfirmDialogTheme = 2131296539;
	}

}
