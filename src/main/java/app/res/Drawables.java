/*
 * Maps each drawable name to a fixed int value, held in public static final fields of a final
 * class and read as Drawables.name. Of the 101 fields, 45 are blank finals that the static block
 * at the end assigns once, at class initialization. The rest carry their value in the declaration
 * and are copied into the classes that read them. In declaration order the values rise strictly
 * from 0x7F080007 to 0x7F080105, so each name has its own value.
 */
package app.res;

public final class Drawables {

	/**
	 * This blank final holds the lowest value in the class, 0x7F080007, set by the static block.
	 * Reading it goes through Drawables at run time and initializes the class first if needed.
	 */
	public static final int abc_ab_share_pack_mtrl_alpha;

	/**
	 * Constant variable. 0x7F080008 is copied into each reading class, so a changed value needs
	 * those classes recompiled. It follows straight after the blank final above.
	 */
	public static final int abc_action_bar_item_background_material = 0x7F080008;

	/**
	 * Three blank finals set to 0x7F080009, 0x7F08000A and 0x7F08000B by the static block, leading
	 * up to 0x7F08000C below.
	 */
	public static final int abc_btn_borderless_material;

	public static final int abc_btn_check_material;

	public static final int abc_btn_check_material_anim;

	public static final int abc_btn_check_to_on_mtrl_000 = 0x7F08000C;

	public static final int abc_btn_check_to_on_mtrl_015 = 0x7F08000D;

	/**
	 * Four blank finals in a row take 0x7F08000E to 0x7F080011, between 0x7F08000D above and
	 * 0x7F080012 below.
	 */
	public static final int abc_btn_colored_material;

	public static final int abc_btn_default_mtrl_shape;

	public static final int abc_btn_radio_material;

	public static final int abc_btn_radio_material_anim;

	public static final int abc_btn_radio_to_on_mtrl_000 = 0x7F080012;

	public static final int abc_btn_radio_to_on_mtrl_015 = 0x7F080013;

	public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7F080014;

	public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7F080015;

	/**
	 * Blank finals 0x7F080016 to 0x7F080018 follow 0x7F080015 above.
	 */
	public static final int abc_cab_background_internal_bg;

	public static final int abc_cab_background_top_material;

	public static final int abc_cab_background_top_mtrl_alpha;

	public static final int abc_control_background_material = 0x7F080019;

	public static final int abc_dialog_material_background;

	public static final int abc_edit_text_material;

	public static final int abc_ic_ab_back_material;

	public static final int abc_ic_arrow_drop_right_black_24dp = 0x7F08001D;

	public static final int abc_ic_clear_material = 0x7F08001E;

	public static final int abc_ic_commit_search_api_mtrl_alpha;

	public static final int abc_ic_go_search_api_material = 0x7F080020;

	public static final int abc_ic_menu_copy_mtrl_am_alpha;

	public static final int abc_ic_menu_cut_mtrl_alpha;

	public static final int abc_ic_menu_overflow_material = 0x7F080023;

	public static final int abc_ic_menu_paste_mtrl_am_alpha;

	public static final int abc_ic_menu_selectall_mtrl_alpha;

	public static final int abc_ic_menu_share_mtrl_alpha;

	public static final int abc_ic_search_api_material = 0x7F080027;

	public static final int abc_ic_voice_search_api_material = 0x7F080028;

	public static final int abc_item_background_holo_dark = 0x7F080029;

	public static final int abc_item_background_holo_light = 0x7F08002A;

	public static final int abc_list_divider_material = 0x7F08002B;

	/**
	 * A lone blank final between two initialized fields: 0x7F08002B above, 0x7F08002C from the
	 * static block, 0x7F08002D below.
	 */
	public static final int abc_list_divider_mtrl_alpha;

	public static final int abc_list_focused_holo = 0x7F08002D;

	public static final int abc_list_longpressed_holo = 0x7F08002E;

	public static final int abc_list_pressed_holo_dark = 0x7F08002F;

	public static final int abc_list_pressed_holo_light = 0x7F080030;

	public static final int abc_list_selector_background_transition_holo_dark = 0x7F080031;

	public static final int abc_list_selector_background_transition_holo_light = 0x7F080032;

	public static final int abc_list_selector_disabled_holo_dark = 0x7F080033;

	public static final int abc_list_selector_disabled_holo_light = 0x7F080034;

	public static final int abc_list_selector_holo_dark = 0x7F080035;

	public static final int abc_list_selector_holo_light = 0x7F080036;

	/**
	 * Five blank finals take 0x7F080037 to 0x7F08003B from the static block, after 0x7F080036
	 * above.
	 */
	public static final int abc_menu_hardkey_panel_mtrl_mult;

	public static final int abc_popup_background_mtrl_mult;

	public static final int abc_ratingbar_indicator_material;

	public static final int abc_ratingbar_material;

	public static final int abc_ratingbar_small_material;

	public static final int abc_scrubber_control_off_mtrl_alpha = 0x7F08003C;

	public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7F08003D;

	public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7F08003E;

	public static final int abc_scrubber_primary_mtrl_alpha = 0x7F08003F;

	public static final int abc_scrubber_track_mtrl_alpha = 0x7F080040;

	/**
	 * The longest run of blank finals, ten fields from 0x7F080041 to 0x7F08004A. None of them can
	 * be a switch case label, since none is a constant variable.
	 */
	public static final int abc_seekbar_thumb_material;

	public static final int abc_seekbar_tick_mark_material;

	public static final int abc_seekbar_track_material;

	public static final int abc_spinner_mtrl_am_alpha;

	public static final int abc_spinner_textfield_background_material;

	public static final int abc_star_black_48dp;

	public static final int abc_star_half_black_48dp;

	public static final int abc_switch_thumb_material;

	public static final int abc_switch_track_mtrl_alpha;

	public static final int abc_tab_indicator_material;

	public static final int abc_tab_indicator_mtrl_alpha = 0x7F08004B;

	/**
	 * Nine blank finals, 0x7F08004C to 0x7F080054, follow the initialized 0x7F08004B above.
	 */
	public static final int abc_text_cursor_material;

	public static final int abc_text_select_handle_left_mtrl;

	public static final int abc_text_select_handle_middle_mtrl;

	public static final int abc_text_select_handle_right_mtrl;

	public static final int abc_textfield_activated_mtrl_alpha;

	public static final int abc_textfield_default_mtrl_alpha;

	public static final int abc_textfield_search_activated_mtrl_alpha;

	public static final int abc_textfield_search_default_mtrl_alpha;

	public static final int abc_textfield_search_material;

	/**
	 * Every field from here to the end has an initializer, so all of them are constant variables.
	 * The values then jump from 0x7F080055 to 0x7F08005A.
	 */
	public static final int abc_vector_test = 0x7F080055;

	public static final int btn_checkbox_checked_mtrl = 0x7F08005A;

	public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7F08005B;

	public static final int btn_checkbox_unchecked_mtrl = 0x7F08005C;

	public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7F08005D;

	/**
	 * The values jump from 0x7F08005D to 0x7F080060, still rising.
	 */
	public static final int btn_radio_off_mtrl = 0x7F080060;

	public static final int btn_radio_off_to_on_mtrl_animation = 0x7F080061;

	public static final int btn_radio_on_mtrl = 0x7F080062;

	public static final int btn_radio_on_to_off_mtrl_animation = 0x7F080063;

	/**
	 * The values jump from 0x7F080063 to 0x7F0800F0 and stay consecutive through 0x7F0800FB.
	 */
	public static final int notification_action_background = 0x7F0800F0;

	public static final int notification_bg = 0x7F0800F1;

	public static final int notification_bg_low = 0x7F0800F2;

	public static final int notification_bg_low_normal = 0x7F0800F3;

	public static final int notification_bg_low_pressed = 0x7F0800F4;

	public static final int notification_bg_normal = 0x7F0800F5;

	public static final int notification_bg_normal_pressed = 0x7F0800F6;

	public static final int notification_icon_background = 0x7F0800F7;

	public static final int notification_template_icon_bg = 0x7F0800F8;

	public static final int notification_template_icon_low_bg = 0x7F0800F9;

	public static final int notification_tile_bg = 0x7F0800FA;

	public static final int notify_panel_notification_icon_bg = 0x7F0800FB;

	/**
	 * The last two fields hold the highest values, 0x7F080104 and 0x7F080105.
	 */
	public static final int tooltip_frame_dark = 0x7F080104;

	public static final int tooltip_frame_light = 0x7F080105;

	static {
		// Runs once at class initialization and assigns each of the 45 blank finals exactly once,
		// in the ascending order of their declarations. Java rejects the class if a blank final is
		// left unassigned or assigned twice, so a new blank final needs its own line here.
		abc_ab_share_pack_mtrl_alpha = 0x7F080007;
		abc_btn_borderless_material = 0x7F080009;
		abc_btn_check_material = 0x7F08000A;
		abc_btn_check_material_anim = 0x7F08000B;
		abc_btn_colored_material = 0x7F08000E;
		abc_btn_default_mtrl_shape = 0x7F08000F;
		abc_btn_radio_material = 0x7F080010;
		abc_btn_radio_material_anim = 0x7F080011;
		abc_cab_background_internal_bg = 0x7F080016;
		abc_cab_background_top_material = 0x7F080017;
		abc_cab_background_top_mtrl_alpha = 0x7F080018;
		abc_dialog_material_background = 0x7F08001A;
		abc_edit_text_material = 0x7F08001B;
		abc_ic_ab_back_material = 0x7F08001C;
		abc_ic_commit_search_api_mtrl_alpha = 0x7F08001F;
		abc_ic_menu_copy_mtrl_am_alpha = 0x7F080021;
		abc_ic_menu_cut_mtrl_alpha = 0x7F080022;
		abc_ic_menu_paste_mtrl_am_alpha = 0x7F080024;
		abc_ic_menu_selectall_mtrl_alpha = 0x7F080025;
		abc_ic_menu_share_mtrl_alpha = 0x7F080026;
		abc_list_divider_mtrl_alpha = 0x7F08002C;
		abc_menu_hardkey_panel_mtrl_mult = 0x7F080037;
		abc_popup_background_mtrl_mult = 0x7F080038;
		abc_ratingbar_indicator_material = 0x7F080039;
		abc_ratingbar_material = 0x7F08003A;
		abc_ratingbar_small_material = 0x7F08003B;
		abc_seekbar_thumb_material = 0x7F080041;
		abc_seekbar_tick_mark_material = 0x7F080042;
		abc_seekbar_track_material = 0x7F080043;
		abc_spinner_mtrl_am_alpha = 0x7F080044;
		abc_spinner_textfield_background_material = 0x7F080045;
		abc_star_black_48dp = 0x7F080046;
		abc_star_half_black_48dp = 0x7F080047;
		abc_switch_thumb_material = 0x7F080048;
		abc_switch_track_mtrl_alpha = 0x7F080049;
		abc_tab_indicator_material = 0x7F08004A;
		abc_text_cursor_material = 0x7F08004C;
		abc_text_select_handle_left_mtrl = 0x7F08004D;
		abc_text_select_handle_middle_mtrl = 0x7F08004E;
		abc_text_select_handle_right_mtrl = 0x7F08004F;
		abc_textfield_activated_mtrl_alpha = 0x7F080050;
		abc_textfield_default_mtrl_alpha = 0x7F080051;
		abc_textfield_search_activated_mtrl_alpha = 0x7F080052;
		abc_textfield_search_default_mtrl_alpha = 0x7F080053;
		abc_textfield_search_material = 0x7F080054;
	}

}
