/*
 * Maps each dimension name to a fixed int value, held in public static final fields of a final
 * class and read as Dimens.name. Most fields carry their value in the declaration. Fifteen are
 * blank finals that the static block at the end fills in once, when the class is initialized.
 * Taken in declaration order, with each static-block value in its field's slot, the values rise
 * strictly from 0x7F0702F8 to 0x7F0704A9, so no two names share a value.
 */
package app.res;

public final class Dimens {

	/**
	 * A field with a constant initializer like this one is a constant variable. Java copies
	 * 0x7F0702F8 into every class that reads it, so a changed value reaches those readers only
	 * once they are recompiled. Reading it also never triggers initialization of Dimens.
	 */
	public static final int abc_action_bar_content_inset_material = 0x7F0702F8;

	public static final int abc_action_bar_content_inset_with_nav = 0x7F0702F9;

	public static final int abc_action_bar_default_height_material = 0x7F0702FA;

	public static final int abc_action_bar_default_padding_end_material = 0x7F0702FB;

	public static final int abc_action_bar_default_padding_start_material = 0x7F0702FC;

	public static final int abc_action_bar_elevation_material = 0x7F0702FD;

	public static final int abc_action_bar_icon_vertical_padding_material = 0x7F0702FE;

	public static final int abc_action_bar_overflow_padding_end_material = 0x7F0702FF;

	public static final int abc_action_bar_overflow_padding_start_material = 0x7F070300;

	/**
	 * This is a blank final, so it is not a constant variable and cannot be a switch case label or
	 * an annotation value. Its value, 0x7F070301, comes from the static block and is read from
	 * Dimens at run time. That read initializes the class first if needed.
	 */
	public static final int abc_action_bar_stacked_max_height;

	public static final int abc_action_bar_stacked_tab_max_width;

	/**
	 * The sequence runs on across both kinds of field: 0x7F070300 above, then 0x7F070301 and
	 * 0x7F070302 from the static block, then 0x7F070303 here.
	 */
	public static final int abc_action_bar_subtitle_bottom_margin_material = 0x7F070303;

	public static final int abc_action_bar_subtitle_top_margin_material = 0x7F070304;

	public static final int abc_action_button_min_height_material = 0x7F070305;

	public static final int abc_action_button_min_width_material = 0x7F070306;

	public static final int abc_action_button_min_width_overflow_material = 0x7F070307;

	public static final int abc_alert_dialog_button_bar_height = 0x7F070308;

	public static final int abc_alert_dialog_button_dimen = 0x7F070309;

	public static final int abc_button_inset_horizontal_material = 0x7F07030A;

	public static final int abc_button_inset_vertical_material = 0x7F07030B;

	public static final int abc_button_padding_horizontal_material = 0x7F07030C;

	public static final int abc_button_padding_vertical_material = 0x7F07030D;

	/**
	 * Blank-final pair set to 0x7F07030E and 0x7F07030F in the static block, which fits between
	 * 0x7F07030D above and 0x7F070310 below.
	 */
	public static final int abc_cascading_menus_min_smallest_width;

	public static final int abc_config_prefDialogWidth;

	public static final int abc_control_corner_material = 0x7F070310;

	public static final int abc_control_inset_material = 0x7F070311;

	public static final int abc_control_padding_material = 0x7F070312;

	public static final int abc_dialog_corner_radius_material = 0x7F070313;

	public static final int abc_dialog_fixed_height_major = 0x7F070314;

	public static final int abc_dialog_fixed_height_minor = 0x7F070315;

	public static final int abc_dialog_fixed_width_major = 0x7F070316;

	public static final int abc_dialog_fixed_width_minor = 0x7F070317;

	public static final int abc_dialog_list_padding_bottom_no_buttons = 0x7F070318;

	public static final int abc_dialog_list_padding_top_no_title = 0x7F070319;

	public static final int abc_dialog_min_width_major = 0x7F07031A;

	public static final int abc_dialog_min_width_minor = 0x7F07031B;

	public static final int abc_dialog_padding_material = 0x7F07031C;

	public static final int abc_dialog_padding_top_material = 0x7F07031D;

	public static final int abc_dialog_title_divider_material = 0x7F07031E;

	public static final int abc_disabled_alpha_material_dark = 0x7F07031F;

	public static final int abc_disabled_alpha_material_light = 0x7F070320;

	/**
	 * Blank finals 0x7F070321 and 0x7F070322 sit between the initialized 0x7F070320 above and
	 * 0x7F070323 below.
	 */
	public static final int abc_dropdownitem_icon_width;

	public static final int abc_dropdownitem_text_padding_left;

	public static final int abc_dropdownitem_text_padding_right = 0x7F070323;

	public static final int abc_edit_text_inset_bottom_material = 0x7F070324;

	public static final int abc_edit_text_inset_horizontal_material = 0x7F070325;

	public static final int abc_edit_text_inset_top_material = 0x7F070326;

	public static final int abc_floating_window_z = 0x7F070327;

	public static final int abc_list_item_height_large_material = 0x7F070328;

	public static final int abc_list_item_height_material = 0x7F070329;

	public static final int abc_list_item_height_small_material = 0x7F07032A;

	public static final int abc_list_item_padding_horizontal_material = 0x7F07032B;

	public static final int abc_panel_menu_list_width = 0x7F07032C;

	public static final int abc_progress_bar_height_material = 0x7F07032D;

	/**
	 * Set to 0x7F07032E and 0x7F07032F by the static block, continuing from 0x7F07032D.
	 */
	public static final int abc_search_view_preferred_height;

	public static final int abc_search_view_preferred_width;

	public static final int abc_seekbar_track_background_height_material = 0x7F070330;

	public static final int abc_seekbar_track_progress_height_material = 0x7F070331;

	public static final int abc_select_dialog_padding_start_material = 0x7F070332;

	/**
	 * Three blank finals in a row take 0x7F070333 to 0x7F070335 from the static block, filling the
	 * run from 0x7F070332 to 0x7F070336.
	 */
	public static final int abc_star_big;

	public static final int abc_star_medium;

	public static final int abc_star_small;

	public static final int abc_switch_padding = 0x7F070336;

	public static final int abc_text_size_body_1_material = 0x7F070337;

	public static final int abc_text_size_body_2_material = 0x7F070338;

	public static final int abc_text_size_button_material = 0x7F070339;

	public static final int abc_text_size_caption_material = 0x7F07033A;

	public static final int abc_text_size_display_1_material = 0x7F07033B;

	public static final int abc_text_size_display_2_material = 0x7F07033C;

	public static final int abc_text_size_display_3_material = 0x7F07033D;

	public static final int abc_text_size_display_4_material = 0x7F07033E;

	public static final int abc_text_size_headline_material = 0x7F07033F;

	public static final int abc_text_size_large_material = 0x7F070340;

	public static final int abc_text_size_medium_material = 0x7F070341;

	public static final int abc_text_size_menu_header_material = 0x7F070342;

	public static final int abc_text_size_menu_material = 0x7F070343;

	public static final int abc_text_size_small_material = 0x7F070344;

	public static final int abc_text_size_subhead_material = 0x7F070345;

	public static final int abc_text_size_subtitle_material_toolbar = 0x7F070346;

	public static final int abc_text_size_title_material = 0x7F070347;

	public static final int abc_text_size_title_material_toolbar = 0x7F070348;

	/**
	 * Values jump here from 0x7F070348 to 0x7F070351. They still rise, and that ascending order is
	 * what keeps every value in the class distinct, so a new entry must avoid every value listed
	 * here.
	 */
	public static final int compat_button_inset_horizontal_material = 0x7F070351;

	public static final int compat_button_inset_vertical_material = 0x7F070352;

	public static final int compat_button_padding_horizontal_material = 0x7F070353;

	public static final int compat_button_padding_vertical_material = 0x7F070354;

	public static final int compat_control_corner_material = 0x7F070355;

	public static final int compat_notification_large_icon_max_height = 0x7F070356;

	public static final int compat_notification_large_icon_max_width = 0x7F070357;

	/**
	 * Another jump, from 0x7F070357 to 0x7F070388, with the order still rising.
	 */
	public static final int disabled_alpha_material_dark = 0x7F070388;

	public static final int disabled_alpha_material_light = 0x7F070389;

	public static final int highlight_alpha_material_colored = 0x7F07038F;

	public static final int highlight_alpha_material_dark = 0x7F070390;

	public static final int highlight_alpha_material_light = 0x7F070391;

	public static final int hint_alpha_material_dark = 0x7F070392;

	public static final int hint_alpha_material_light = 0x7F070393;

	public static final int hint_pressed_alpha_material_dark = 0x7F070394;

	public static final int hint_pressed_alpha_material_light = 0x7F070395;

	/**
	 * The values jump from 0x7F070395 to 0x7F070482 and stay consecutive through 0x7F070490 below.
	 */
	public static final int notification_action_icon_size = 0x7F070482;

	public static final int notification_action_text_size = 0x7F070483;

	public static final int notification_big_circle_margin = 0x7F070484;

	public static final int notification_content_margin_start = 0x7F070485;

	public static final int notification_large_icon_height = 0x7F070486;

	public static final int notification_large_icon_width = 0x7F070487;

	public static final int notification_main_column_padding_top = 0x7F070488;

	public static final int notification_media_narrow_margin = 0x7F070489;

	public static final int notification_right_icon_size = 0x7F07048A;

	public static final int notification_right_side_padding_top = 0x7F07048B;

	public static final int notification_small_icon_background_padding = 0x7F07048C;

	public static final int notification_small_icon_size_as_large = 0x7F07048D;

	public static final int notification_subtext_size = 0x7F07048E;

	public static final int notification_top_pad = 0x7F07048F;

	public static final int notification_top_pad_large_text = 0x7F070490;

	/**
	 * Jump from 0x7F070490 to 0x7F0704A2; these are the highest values in the class.
	 */
	public static final int tooltip_corner_radius = 0x7F0704A2;

	public static final int tooltip_horizontal_padding = 0x7F0704A3;

	public static final int tooltip_margin = 0x7F0704A4;

	/**
	 * Blank finals set to 0x7F0704A5 and 0x7F0704A6 in the static block, between 0x7F0704A4 above
	 * and 0x7F0704A7 below.
	 */
	public static final int tooltip_precise_anchor_extra_offset;

	public static final int tooltip_precise_anchor_threshold;

	public static final int tooltip_vertical_padding = 0x7F0704A7;

	/**
	 * The last two fields are blank finals holding the two highest values, 0x7F0704A8 and
	 * 0x7F0704A9.
	 */
	public static final int tooltip_y_offset_non_touch;

	public static final int tooltip_y_offset_touch;

	static {
		// Runs once during class initialization and assigns each blank final declared above
		// exactly once, in the same ascending order as the declarations. Java rejects the class if
		// a blank final is left unassigned or assigned twice, so a new blank final needs its own
		// line here. Initialized fields need none.
		abc_action_bar_stacked_max_height = 0x7F070301;
		abc_action_bar_stacked_tab_max_width = 0x7F070302;
		abc_cascading_menus_min_smallest_width = 0x7F07030E;
		abc_config_prefDialogWidth = 0x7F07030F;
		abc_dropdownitem_icon_width = 0x7F070321;
		abc_dropdownitem_text_padding_left = 0x7F070322;
		abc_search_view_preferred_height = 0x7F07032E;
		abc_search_view_preferred_width = 0x7F07032F;
		abc_star_big = 0x7F070333;
		abc_star_medium = 0x7F070334;
		abc_star_small = 0x7F070335;
		tooltip_precise_anchor_extra_offset = 0x7F0704A5;
		tooltip_precise_anchor_threshold = 0x7F0704A6;
		tooltip_y_offset_non_touch = 0x7F0704A8;
		tooltip_y_offset_touch = 0x7F0704A9;
	}

}
