/*
 * Holds named int keys for string resources in the package ru.alrotia.JCSP, one public static
 * final field per string, so code can refer to a string by name instead of by raw number. The
 * class has no methods and no state that changes; each value is a literal fixed in the code.
 * Callers would pass these keys to a resource lookup such as Android's Context.getString or
 * Resources.getString, which returns the text stored under that key. The names run in sorted
 * order, with every capitalized name before every lowercase one, and the values rise steadily down
 * the list.
 */
package ru.alrotia.JCSP;

/**
 * Being abstract, the class cannot be instantiated with new, and nothing here needs an instance,
 * since every member is static. Because each field is static final and set from an int literal, it
 * is a compile-time constant. Java copies the number into every class that reads it, so changing a
 * value here does not change code that was already compiled against the old one. The same fact
 * lets these names serve as case labels in a switch on an int.
 */
public abstract class R$string {
    /**
     * Each value here is larger than the one above it, so no two keys share a number. The numbers
     * are not contiguous, so they cannot serve as array indexes or loop bounds. For example,
     * Authentication is 2131951621 and BioRnd is 2131951634, a gap of 13. Every value is positive
     * and below Integer.MAX_VALUE (2147483647), so each one fits in an int without overflow.
     */
    public static final int AttemptLeft = 2131951620;
    public static final int Authentication = 2131951621;
    public static final int BioRnd = 2131951634;
    public static final int BluetoothDeviceConnected = 2131951635;
    /**
     * The five CSPExpire and CSPExpired keys near here are separate constants with distinct
     * values. Choosing among them is up to the caller; this class holds no logic that maps a
     * number of days or months to one of them.
     */
    public static final int CSPCorrupted = 2131951692;
    public static final int CSPExpireInDay = 2131951693;
    public static final int CSPExpireInMonth = 2131951694;
    public static final int CSPExpireInTwoMonth = 2131951695;
    public static final int CSPExpireInWeek = 2131951696;
    public static final int CSPExpired = 2131951697;
    /**
     * This field and the next hold only int keys. The notification channel ID and name that a
     * caller would register are the texts stored under these keys, not these numbers. Code that
     * builds a channel would read the text with a resource lookup first.
     */
    public static final int CSPNotificationChannelID = 2131951698;
    public static final int CSPNotificationChannelName = 2131951699;
    /**
     * Cancel, Confirm and Ok are plain keys like the rest. Nothing in this class links them to a
     * dialog or to any button; that wiring lies wholly with the code that reads them.
     */
    public static final int Cancel = 2131951700;
    public static final int CompanyName = 2131951713;
    public static final int Confirm = 2131951714;
    public static final int Container = 2131951738;
    public static final int DPButton = 2131951746;
    public static final int DPChooseDirectory = 2131951747;
    public static final int DPCouldNotRead = 2131951748;
    public static final int DeleteCarrier = 2131951752;
    public static final int EnterPassword = 2131951756;
    public static final int ExternalFolderInfo = 2131951758;
    public static final int ExternalStorage = 2131951759;
    public static final int ExternalStorageWarning = 2131951760;
    public static final int FileExplorer = 2131951762;
    public static final int Folder = 2131951763;
    /**
     * GeneratingKey2001 here and SigningKey2001 further down are distinct keys. Their values are
     * 2131951764 and 2131952013, so neither can stand in for the other.
     */
    public static final int GeneratingKey2001 = 2131951764;
    public static final int InsertCarrier = 2131951795;
    public static final int InstallRootCertWarning = 2131951796;
    public static final int InternalFolderInfo = 2131951810;
    public static final int InternalStorage = 2131951811;
    public static final int InterruptedCSPOperation = 2131951812;
    public static final int InvalidPassword = 2131951817;
    /**
     * NoFilesFound and NoFilesFoundInfo sit next to each other with adjacent values, 2131951931
     * and 2131951932. Keep them as two separate keys, because each maps to its own entry.
     */
    public static final int NoFilesFound = 2131951931;
    public static final int NoFilesFoundInfo = 2131951932;
    public static final int NoFreeSpace = 2131951933;
    public static final int Ok = 2131951938;
    public static final int OpenCarrier = 2131951939;
    public static final int Password = 2131951960;
    public static final int PermissionReadStorageDenied = 2131951961;
    public static final int Reader = 2131951968;
    public static final int RequestFKCPUK = 2131951969;
    public static final int RequestFKCPassword = 2131951970;
    public static final int RequestNewFKCPUK = 2131951971;
    public static final int RequestNewFKCPassword = 2131951972;
    public static final int RequestNewPassword = 2131951973;
    public static final int RequestPassword = 2131951974;
    public static final int RequestProperties = 2131951975;
    /**
     * This key sorts after RequestProperties and takes the next value, 2131951976, so it follows
     * the same increasing rule as its neighbours.
     */
    public static final int RequestСarrierPUK = 2131951976;
    public static final int RequestСarrierPassword = 2131951977;
    public static final int SdCard = 2131951996;
    public static final int SelectCarrier = 2131951997;
    public static final int SigningKey2001 = 2131952013;
    public static final int Thumbprint = 2131952037;
    public static final int USBDeviceConnected = 2131952040;
    /**
     * UnknownError and UnknownTokenError are separate keys, 2131952044 and 2131952046. A caller
     * that shows one of them picks the key; the class does not choose between them.
     */
    public static final int UnknownError = 2131952044;
    public static final int UnknownTokenError = 2131952046;
    public static final int Update = 2131952048;
    public static final int UserActionCanceled = 2131952049;
    public static final int UserActionRequired = 2131952050;
    /**
     * WrongPassword is the last capitalized name and holds 2131952079. The first lowercase name on
     * the next line holds 2131952080, so the capitalized and lowercase groups meet without a gap
     * in value.
     */
    public static final int WrongPassword = 2131952079;
    /**
     * From here to the end, every name starts with a lowercase letter. In character order every
     * uppercase letter comes before every lowercase letter, which is why this run comes after
     * WrongPassword rather than being mixed in alphabetically.
     */
    public static final int abc_action_bar_home_description = 2131952080;
    public static final int abc_action_bar_up_description = 2131952081;
    public static final int abc_action_menu_overflow_description = 2131952082;
    public static final int abc_action_mode_done = 2131952083;
    public static final int abc_activity_chooser_view_see_all = 2131952084;
    public static final int abc_activitychooserview_choose_application = 2131952085;
    public static final int abc_capital_off = 2131952086;
    public static final int abc_capital_on = 2131952087;
    public static final int abc_menu_alt_shortcut_label = 2131952088;
    public static final int abc_menu_ctrl_shortcut_label = 2131952089;
    public static final int abc_menu_delete_shortcut_label = 2131952090;
    public static final int abc_menu_enter_shortcut_label = 2131952091;
    public static final int abc_menu_function_shortcut_label = 2131952092;
    public static final int abc_menu_meta_shortcut_label = 2131952093;
    public static final int abc_menu_shift_shortcut_label = 2131952094;
    public static final int abc_menu_space_shortcut_label = 2131952095;
    public static final int abc_menu_sym_shortcut_label = 2131952096;
    public static final int abc_prepend_shortcut_label = 2131952097;
    public static final int abc_search_hint = 2131952098;
    public static final int abc_searchview_description_clear = 2131952099;
    public static final int abc_searchview_description_query = 2131952100;
    public static final int abc_searchview_description_search = 2131952101;
    public static final int abc_searchview_description_submit = 2131952102;
    public static final int abc_searchview_description_voice = 2131952103;
    public static final int abc_shareactionprovider_share_with = 2131952104;
    public static final int abc_shareactionprovider_share_with_application = 2131952105;
    public static final int abc_toolbar_collapse_description = 2131952106;
    /**
     * A gap follows abc_toolbar_collapse_description (2131952106): this key is 2131952112, so the
     * values 2131952107 through 2131952111 are not assigned to any field in this class.
     */
    public static final int appbar_scrolling_view_behavior = 2131952112;
    public static final int bottom_sheet_behavior = 2131952113;
    public static final int bottomsheet_action_collapse = 2131952114;
    public static final int bottomsheet_action_expand = 2131952115;
    public static final int bottomsheet_action_expand_halfway = 2131952116;
    public static final int bottomsheet_drag_handle_clicked = 2131952117;
    public static final int bottomsheet_drag_handle_content_description = 2131952118;
    /**
     * buttonKeyContainersSearch sorts between the bottomsheet_ keys and the call_ keys because
     * "bu" comes after "bo" and before "ca". Its value, 2131952122, fits that position in the
     * rising sequence.
     */
    public static final int buttonKeyContainersSearch = 2131952122;
    public static final int call_notification_answer_action = 2131952123;
    public static final int call_notification_answer_video_action = 2131952124;
    public static final int call_notification_decline_action = 2131952125;
    public static final int call_notification_hang_up_action = 2131952126;
    public static final int call_notification_incoming_text = 2131952127;
    public static final int call_notification_ongoing_text = 2131952128;
    public static final int call_notification_screening_text = 2131952129;
    public static final int character_counter_content_description = 2131952132;
    public static final int character_counter_overflowed_content_description = 2131952133;
    public static final int character_counter_pattern = 2131952134;
    public static final int clear_text_end_icon_content_description = 2131952135;
    /**
     * A jump from 2131952135 to 2131952166 comes before this key, the widest gap in this part of
     * the list. No field in this class uses the numbers in between.
     */
    public static final int error_a11y_label = 2131952166;
    public static final int error_icon_content_description = 2131952167;
    public static final int exposed_dropdown_menu_content_description = 2131952168;
    public static final int fab_transformation_scrim_behavior = 2131952169;
    public static final int fab_transformation_sheet_behavior = 2131952170;
    public static final int hide_bottom_view_on_scroll_behavior = 2131952172;
    public static final int icon_content_description = 2131952173;
    public static final int item_view_role_description = 2131952174;
    /**
     * key_jacarta and key_ralvitor are adjacent keys, 2131952175 and 2131952176. Like every other
     * field, they name string entries and hold no text themselves.
     */
    public static final int key_jacarta = 2131952175;
    public static final int key_ralvitor = 2131952176;
    public static final int m3_exceed_max_badge_text_suffix = 2131952177;
    public static final int m3_ref_typeface_brand_medium = 2131952178;
    public static final int m3_ref_typeface_brand_regular = 2131952179;
    public static final int m3_ref_typeface_plain_medium = 2131952180;
    public static final int m3_ref_typeface_plain_regular = 2131952181;
    public static final int m3_sys_motion_easing_emphasized = 2131952182;
    public static final int m3_sys_motion_easing_emphasized_accelerate = 2131952183;
    public static final int m3_sys_motion_easing_emphasized_decelerate = 2131952184;
    /**
     * The entries with names ending in path_data or path, here and in the mtrl_ group, are still
     * int string keys. What the referenced text contains is not visible in this class.
     */
    public static final int m3_sys_motion_easing_emphasized_path_data = 2131952185;
    public static final int m3_sys_motion_easing_legacy = 2131952186;
    public static final int m3_sys_motion_easing_legacy_accelerate = 2131952187;
    public static final int m3_sys_motion_easing_legacy_decelerate = 2131952188;
    public static final int m3_sys_motion_easing_linear = 2131952189;
    public static final int m3_sys_motion_easing_standard = 2131952190;
    public static final int m3_sys_motion_easing_standard_accelerate = 2131952191;
    public static final int m3_sys_motion_easing_standard_decelerate = 2131952192;
    public static final int material_clock_display_divider = 2131952193;
    public static final int material_clock_toggle_content_description = 2131952194;
    public static final int material_hour_24h_suffix = 2131952195;
    public static final int material_hour_selection = 2131952196;
    public static final int material_hour_suffix = 2131952197;
    public static final int material_minute_selection = 2131952198;
    public static final int material_minute_suffix = 2131952199;
    public static final int material_motion_easing_accelerated = 2131952200;
    public static final int material_motion_easing_decelerated = 2131952201;
    public static final int material_motion_easing_emphasized = 2131952202;
    public static final int material_motion_easing_linear = 2131952203;
    public static final int material_motion_easing_standard = 2131952204;
    public static final int material_slider_range_end = 2131952205;
    public static final int material_slider_range_start = 2131952206;
    public static final int material_slider_value = 2131952207;
    public static final int material_timepicker_am = 2131952208;
    public static final int material_timepicker_clock_mode_description = 2131952209;
    public static final int material_timepicker_hour = 2131952210;
    public static final int material_timepicker_minute = 2131952211;
    public static final int material_timepicker_pm = 2131952212;
    public static final int material_timepicker_select_time = 2131952213;
    public static final int material_timepicker_text_input_mode_description = 2131952214;
    /**
     * The mtrl_ group starts at 2131952218, three past
     * material_timepicker_text_input_mode_description (2131952214). It then runs without gaps
     * through mtrl_timepicker_confirm at 2131952279.
     */
    public static final int mtrl_badge_numberless_content_description = 2131952218;
    public static final int mtrl_checkbox_button_icon_path_checked = 2131952219;
    public static final int mtrl_checkbox_button_icon_path_group_name = 2131952220;
    public static final int mtrl_checkbox_button_icon_path_indeterminate = 2131952221;
    public static final int mtrl_checkbox_button_icon_path_name = 2131952222;
    public static final int mtrl_checkbox_button_path_checked = 2131952223;
    public static final int mtrl_checkbox_button_path_group_name = 2131952224;
    public static final int mtrl_checkbox_button_path_name = 2131952225;
    public static final int mtrl_checkbox_button_path_unchecked = 2131952226;
    public static final int mtrl_checkbox_state_description_checked = 2131952227;
    public static final int mtrl_checkbox_state_description_indeterminate = 2131952228;
    public static final int mtrl_checkbox_state_description_unchecked = 2131952229;
    public static final int mtrl_chip_close_icon_content_description = 2131952230;
    public static final int mtrl_exceed_max_badge_number_content_description = 2131952231;
    public static final int mtrl_exceed_max_badge_number_suffix = 2131952232;
    public static final int mtrl_picker_a11y_next_month = 2131952233;
    public static final int mtrl_picker_a11y_prev_month = 2131952234;
    public static final int mtrl_picker_announce_current_range_selection = 2131952235;
    public static final int mtrl_picker_announce_current_selection = 2131952236;
    public static final int mtrl_picker_announce_current_selection_none = 2131952237;
    public static final int mtrl_picker_cancel = 2131952238;
    public static final int mtrl_picker_confirm = 2131952239;
    public static final int mtrl_picker_date_header_selected = 2131952240;
    public static final int mtrl_picker_date_header_title = 2131952241;
    public static final int mtrl_picker_date_header_unselected = 2131952242;
    public static final int mtrl_picker_day_of_week_column_header = 2131952243;
    public static final int mtrl_picker_end_date_description = 2131952244;
    public static final int mtrl_picker_invalid_format = 2131952245;
    public static final int mtrl_picker_invalid_format_example = 2131952246;
    public static final int mtrl_picker_invalid_format_use = 2131952247;
    public static final int mtrl_picker_invalid_range = 2131952248;
    public static final int mtrl_picker_navigate_to_current_year_description = 2131952249;
    public static final int mtrl_picker_navigate_to_year_description = 2131952250;
    public static final int mtrl_picker_out_of_range = 2131952251;
    public static final int mtrl_picker_range_header_only_end_selected = 2131952252;
    public static final int mtrl_picker_range_header_only_start_selected = 2131952253;
    public static final int mtrl_picker_range_header_selected = 2131952254;
    public static final int mtrl_picker_range_header_title = 2131952255;
    public static final int mtrl_picker_range_header_unselected = 2131952256;
    public static final int mtrl_picker_save = 2131952257;
    public static final int mtrl_picker_start_date_description = 2131952258;
    public static final int mtrl_picker_text_input_date_hint = 2131952259;
    public static final int mtrl_picker_text_input_date_range_end_hint = 2131952260;
    public static final int mtrl_picker_text_input_date_range_start_hint = 2131952261;
    public static final int mtrl_picker_text_input_day_abbr = 2131952262;
    public static final int mtrl_picker_text_input_month_abbr = 2131952263;
    public static final int mtrl_picker_text_input_year_abbr = 2131952264;
    public static final int mtrl_picker_today_description = 2131952265;
    public static final int mtrl_picker_toggle_to_calendar_input_mode = 2131952266;
    public static final int mtrl_picker_toggle_to_day_selection = 2131952267;
    public static final int mtrl_picker_toggle_to_text_input_mode = 2131952268;
    public static final int mtrl_picker_toggle_to_year_selection = 2131952269;
    public static final int mtrl_switch_thumb_group_name = 2131952270;
    public static final int mtrl_switch_thumb_path_checked = 2131952271;
    public static final int mtrl_switch_thumb_path_morphing = 2131952272;
    public static final int mtrl_switch_thumb_path_name = 2131952273;
    public static final int mtrl_switch_thumb_path_pressed = 2131952274;
    public static final int mtrl_switch_thumb_path_unchecked = 2131952275;
    public static final int mtrl_switch_track_decoration_path = 2131952276;
    public static final int mtrl_switch_track_path = 2131952277;
    public static final int mtrl_timepicker_cancel = 2131952278;
    public static final int mtrl_timepicker_confirm = 2131952279;
    /**
     * After mtrl_timepicker_confirm (2131952279) the values skip to 2131952285, so 2131952280
     * through 2131952284 are not assigned to any field in this class.
     */
    public static final int password_toggle_content_description = 2131952285;
    public static final int path_password_eye = 2131952286;
    public static final int path_password_eye_mask_strike_through = 2131952287;
    public static final int path_password_eye_mask_visible = 2131952288;
    public static final int path_password_strike_through = 2131952289;
    /**
     * search_menu_title is 2131952291, two past path_password_strike_through (2131952289). The
     * value 2131952290 has no field here.
     */
    public static final int search_menu_title = 2131952291;
    public static final int searchbar_scrolling_view_behavior = 2131952292;
    public static final int searchview_clear_text_content_description = 2131952293;
    public static final int searchview_navigation_content_description = 2131952294;
    public static final int side_sheet_accessibility_pane_title = 2131952295;
    public static final int side_sheet_behavior = 2131952296;
    /**
     * This is the last and largest key in the class, 2131952297. Any new key added in sorted
     * position after it would need a larger value to keep the rising order.
     */
    public static final int status_bar_notification_info_overflow = 2131952297;
}
