/*
 * Declares a flat table of named int constants in this package and nothing else: no logic, no
 * instance state, and only an empty constructor. Each field is public static final with a literal
 * initializer, which makes it a compile-time constant. Classes that use one copy its number into
 * their own compiled code instead of reading it here at run time. The names are in alphabetical
 * order, but the values only partly follow that order, so a name's position does not reliably give
 * its number.
 */
package com.dortefen.weiyingxiao;

/**
 * Being final, the class cannot be subclassed. Reading any of these fields does not trigger
 * initialization of the class, because each is a constant variable whose value is already fixed at
 * compile time. Code that reads a field here gets that fixed value, not a run-time lookup. If a
 * number here changes, any class compiled against the old number keeps the old value until it is
 * recompiled. Renaming or removing a field breaks compilation of every class that names it.
 */
public final class R$dimen
{
    /**
     * The abc_ names sort first because "ab" comes before every other prefix used here. Their
     * values are interleaved rather than rising line by line. For example, this constant holds
     * 2131361805 while the next line holds 2131361793, which is twelve lower. So no constant in
     * this run can be derived from its neighbour by adding or subtracting an offset.
     */
    public static final int abc_action_bar_content_inset_material = 2131361805;
    public static final int abc_action_bar_default_height_material = 2131361793;
    public static final int abc_action_bar_default_padding_end_material = 2131361806;
    public static final int abc_action_bar_default_padding_start_material = 2131361807;
    public static final int abc_action_bar_icon_vertical_padding_material = 2131361818;
    public static final int abc_action_bar_overflow_padding_end_material = 2131361819;
    public static final int abc_action_bar_overflow_padding_start_material = 2131361820;
    /**
     * This value, 2131361794, sits one above abc_action_bar_default_height_material two lines up,
     * not one above the line just before it. That is another case where the line order and the
     * value order differ.
     */
    public static final int abc_action_bar_progress_bar_size = 2131361794;
    public static final int abc_action_bar_stacked_max_height = 2131361821;
    public static final int abc_action_bar_stacked_tab_max_width = 2131361822;
    public static final int abc_action_bar_subtitle_bottom_margin_material = 2131361823;
    public static final int abc_action_bar_subtitle_top_margin_material = 2131361824;
    public static final int abc_action_button_min_height_material = 2131361825;
    public static final int abc_action_button_min_width_material = 2131361826;
    public static final int abc_action_button_min_width_overflow_material = 2131361827;
    /**
     * At 2131361792 this is the lowest value in the abc_ run, even though its name sorts near the
     * middle of that run. This shows that the numbers are not handed out in the same order as the
     * sorted names.
     */
    public static final int abc_alert_dialog_button_bar_height = 2131361792;
    public static final int abc_button_inset_horizontal_material = 2131361828;
    public static final int abc_button_inset_vertical_material = 2131361829;
    public static final int abc_button_padding_horizontal_material = 2131361830;
    public static final int abc_button_padding_vertical_material = 2131361831;
    public static final int abc_config_prefDialogWidth = 2131361797;
    public static final int abc_control_corner_material = 2131361832;
    public static final int abc_control_inset_material = 2131361833;
    public static final int abc_control_padding_material = 2131361834;
    public static final int abc_dialog_fixed_height_major = 2131361798;
    public static final int abc_dialog_fixed_height_minor = 2131361799;
    public static final int abc_dialog_fixed_width_major = 2131361800;
    public static final int abc_dialog_fixed_width_minor = 2131361801;
    public static final int abc_dialog_list_padding_vertical_material = 2131361835;
    public static final int abc_dialog_min_width_major = 2131361802;
    public static final int abc_dialog_min_width_minor = 2131361803;
    public static final int abc_dialog_padding_material = 2131361836;
    public static final int abc_dialog_padding_top_material = 2131361837;
    public static final int abc_disabled_alpha_material_dark = 2131361838;
    public static final int abc_disabled_alpha_material_light = 2131361839;
    public static final int abc_dropdownitem_icon_width = 2131361840;
    public static final int abc_dropdownitem_text_padding_left = 2131361841;
    public static final int abc_dropdownitem_text_padding_right = 2131361842;
    public static final int abc_edit_text_inset_bottom_material = 2131361843;
    public static final int abc_edit_text_inset_horizontal_material = 2131361844;
    public static final int abc_edit_text_inset_top_material = 2131361845;
    public static final int abc_floating_window_z = 2131361846;
    public static final int abc_list_item_padding_horizontal_material = 2131361847;
    public static final int abc_panel_menu_list_width = 2131361848;
    public static final int abc_search_view_preferred_width = 2131361849;
    /**
     * The run climbs by one from abc_dialog_list_padding_vertical_material to
     * abc_search_view_preferred_width, reaching 2131361849. Here it drops to 2131361804, and the
     * next line returns to 2131361850. Code comparing two of these constants by size should not
     * assume the comparison matches their alphabetical order.
     */
    public static final int abc_search_view_text_min_width = 2131361804;
    public static final int abc_seekbar_track_background_height_material = 2131361850;
    public static final int abc_seekbar_track_progress_height_material = 2131361851;
    public static final int abc_select_dialog_padding_start_material = 2131361852;
    public static final int abc_switch_padding = 2131361815;
    public static final int abc_text_size_body_1_material = 2131361853;
    public static final int abc_text_size_body_2_material = 2131361854;
    public static final int abc_text_size_button_material = 2131361855;
    public static final int abc_text_size_caption_material = 2131361856;
    public static final int abc_text_size_display_1_material = 2131361857;
    public static final int abc_text_size_display_2_material = 2131361858;
    public static final int abc_text_size_display_3_material = 2131361859;
    public static final int abc_text_size_display_4_material = 2131361860;
    public static final int abc_text_size_headline_material = 2131361861;
    public static final int abc_text_size_large_material = 2131361862;
    public static final int abc_text_size_medium_material = 2131361863;
    public static final int abc_text_size_menu_material = 2131361864;
    public static final int abc_text_size_small_material = 2131361865;
    public static final int abc_text_size_subhead_material = 2131361866;
    /**
     * This holds 2131361795 and abc_text_size_title_material_toolbar two lines below holds
     * 2131361796. Both belong to the small block of low values scattered through the abc_ names,
     * while abc_text_size_title_material between them carries 2131361867.
     */
    public static final int abc_text_size_subtitle_material_toolbar = 2131361795;
    public static final int abc_text_size_title_material = 2131361867;
    public static final int abc_text_size_title_material_toolbar = 2131361796;
    /**
     * From this line the values mostly rise by one per line: 2131361868, 2131361869, 2131361870,
     * 2131361871 for the four active_ names. The exceptions are the single break at
     * activity_horizontal_margin and the design_ lines further down.
     */
    public static final int active_close_icon_height = 2131361868;
    public static final int active_close_icon_width = 2131361869;
    public static final int active_net_pic_height = 2131361870;
    public static final int active_net_pic_width = 2131361871;
    /**
     * This breaks the rising sequence with 2131361817. Its neighbour above holds 2131361871 and
     * the line below holds 2131361872, so this value belongs with the low abc_ block rather than
     * with its alphabetical neighbours.
     */
    public static final int activity_horizontal_margin = 2131361817;
    public static final int activity_vertical_margin = 2131361872;
    public static final int alert_dialog_content_width = 2131361873;
    public static final int apply_logistics_active_iv_margin_bottom = 2131361874;
    public static final int arbition_no_allow_description_tv_textsize = 2131361875;
    public static final int arbition_no_allow_iv_height = 2131361876;
    public static final int arbition_no_allow_iv_maigin_top = 2131361877;
    public static final int arbition_no_allow_iv_width = 2131361878;
    public static final int arbition_no_allow_title_tv_textsize = 2131361879;
    public static final int arbition_operator_height = 2131361880;
    public static final int back_btn_width = 2131361881;
    public static final int big_drawable_padding = 2131361882;
    /**
     * The big_, middle_, normal_ and small_ families repeat the same set of suffixes (_margin_top,
     * _margin_left, _padding_bottom, _height, _width and so on). Each family entry is its own
     * separate constant with its own number. Choosing big_margin_left over small_margin_left
     * changes which constant is read, and nothing ties the two values together.
     */
    public static final int big_height = 2131361883;
    public static final int big_margin_bottom = 2131361884;
    public static final int big_margin_left = 2131361885;
    public static final int big_margin_right = 2131361886;
    public static final int big_margin_top = 2131361887;
    public static final int big_paddding = 2131361888;
    public static final int big_padding_bottom = 2131361889;
    public static final int big_padding_left = 2131361890;
    public static final int big_padding_right = 2131361891;
    public static final int big_padding_top = 2131361892;
    public static final int big_text_size = 2131361893;
    public static final int big_width = 2131361894;
    public static final int border_textview_first_dialog_width = 2131361895;
    public static final int border_textview_first_height = 2131361896;
    public static final int border_textview_first_width = 2131361897;
    public static final int btn_height_for_cancel_mask = 2131361898;
    public static final int btn_width_for_cancel_mask = 2131361899;
    public static final int button_height = 2131361900;
    public static final int button_normal_height = 2131361901;
    public static final int button_text_size = 2131361902;
    public static final int button_width = 2131361903;
    public static final int buyer_address_padding_top = 2131361904;
    public static final int call_btn_height = 2131361905;
    public static final int call_btn_width = 2131361906;
    public static final int camera_center_height = 2131361907;
    public static final int capture_huge_margin = 2131361908;
    public static final int cate_order_height = 2131361909;
    public static final int cate_type_height = 2131361910;
    public static final int chat_text_padding_opposite = 2131361911;
    public static final int circle_view_bottom = 2131361912;
    public static final int circle_view_height = 2131361913;
    public static final int close_icon_width = 2131361914;
    public static final int code_incorrect_tip_bottom = 2131361915;
    public static final int code_incorrect_tip_height = 2131361916;
    public static final int code_incorrect_tip_margin_left = 2131361917;
    public static final int comment_bottom = 2131361918;
    public static final int comment_text_et_height = 2131361919;
    public static final int comment_text_et_textsize = 2131361920;
    public static final int comment_text_padding_bottom = 2131361921;
    public static final int contact_apply_logistics_margin_right = 2131361922;
    public static final int contact_left_active_btn_height = 2131361923;
    public static final int contact_left_btn_height = 2131361924;
    public static final int contact_left_btn_width = 2131361925;
    public static final int contact_small_item_space = 2131361926;
    public static final int deal_comment_line_bottom = 2131361927;
    public static final int deliver_voucher_gap_line = 2131361928;
    /**
     * The design_ names mostly continue the rising sequence, from 2131361929 up to 2131361948.
     * Eight of them instead hold low values between 2131361808 and 2131361816, which fill gaps
     * left among the abc_ numbers.
     */
    public static final int design_appbar_elevation = 2131361929;
    public static final int design_fab_border_width = 2131361930;
    public static final int design_fab_content_size = 2131361931;
    public static final int design_fab_elevation = 2131361932;
    public static final int design_fab_size_mini = 2131361933;
    public static final int design_fab_size_normal = 2131361934;
    public static final int design_fab_translation_z_pressed = 2131361935;
    public static final int design_navigation_elevation = 2131361936;
    public static final int design_navigation_icon_padding = 2131361937;
    public static final int design_navigation_icon_size = 2131361938;
    public static final int design_navigation_max_width = 2131361939;
    public static final int design_navigation_padding_bottom = 2131361940;
    /**
     * At 2131361816 this value sits between its neighbours' 2131361940 and 2131361941. It is one
     * below activity_horizontal_margin's 2131361817, showing that the low block continues across
     * unrelated prefixes.
     */
    public static final int design_navigation_padding_top_default = 2131361816;
    public static final int design_navigation_separator_vertical_padding = 2131361941;
    /**
     * This and the next two lines hold 2131361808, 2131361809 and 2131361810, running one apart
     * but far below the surrounding design_ values. The same is true of design_snackbar_max_width,
     * design_snackbar_min_width, design_snackbar_padding_vertical_2lines and
     * design_tab_scrollable_min_width below.
     */
    public static final int design_snackbar_action_inline_max_width = 2131361808;
    public static final int design_snackbar_background_corner_radius = 2131361809;
    public static final int design_snackbar_elevation = 2131361942;
    public static final int design_snackbar_extra_spacing_horizontal = 2131361810;
    public static final int design_snackbar_max_width = 2131361811;
    public static final int design_snackbar_min_width = 2131361812;
    public static final int design_snackbar_padding_horizontal = 2131361943;
    public static final int design_snackbar_padding_vertical = 2131361944;
    public static final int design_snackbar_padding_vertical_2lines = 2131361813;
    public static final int design_snackbar_text_size = 2131361945;
    public static final int design_tab_max_width = 2131361946;
    public static final int design_tab_scrollable_min_width = 2131361814;
    public static final int design_tab_text_size = 2131361947;
    public static final int design_tab_text_size_2line = 2131361948;
    /**
     * From here to the last field, each value is exactly one more than the line above. For
     * example, this line holds 2131361949 and detail_margin_left holds 2131361950. Across this
     * stretch of 495 lines the value rises by 495, ending at 2131362444.
     */
    public static final int detail_margin_bottom = 2131361949;
    public static final int detail_margin_left = 2131361950;
    public static final int detail_margin_right = 2131361951;
    public static final int detail_margin_top = 2131361952;
    public static final int detail_share_margin_left = 2131361953;
    public static final int detail_share_margin_right = 2131361954;
    public static final int detail_title_back_margin_left = 2131361955;
    public static final int detail_want_margin_right = 2131361956;
    public static final int dialog_auth_title_img_width = 2131361957;
    public static final int dialog_border_width = 2131361958;
    public static final int dialog_cancel_normal_margin_top = 2131361959;
    public static final int dialog_code_description_bottom = 2131361960;
    public static final int dialog_code_incorrect_tip_height = 2131361961;
    public static final int dialog_code_incorrect_tip_textsize = 2131361962;
    public static final int dialog_code_incorrect_tip_width = 2131361963;
    public static final int dialog_code_input_bottom = 2131361964;
    public static final int dialog_code_title_top = 2131361965;
    public static final int dialog_first_textview_top = 2131361966;
    public static final int dialog_height = 2131361967;
    public static final int dialog_pay_auth_margin_top = 2131361968;
    public static final int dialog_pay_auth_money_tip_height = 2131361969;
    public static final int dialog_pay_module_text_tip_width = 2131361970;
    public static final int dialog_second_textview_bottom = 2131361971;
    public static final int dialog_width = 2131361972;
    public static final int disabled_alpha_material_dark = 2131361973;
    public static final int disabled_alpha_material_light = 2131361974;
    /**
     * The dp-prefixed names are sorted as text, one character at a time, not by the number written
     * in them. That is why dp10, dp100 and dp105 come before dp11, and dp2 only appears after
     * dp19. The digits in a name are not the stored value: dp100 holds 2131361978.
     */
    public static final int dp0_5 = 2131361975;
    public static final int dp1 = 2131361976;
    public static final int dp10 = 2131361977;
    public static final int dp100 = 2131361978;
    public static final int dp105 = 2131361979;
    public static final int dp11 = 2131361980;
    public static final int dp12 = 2131361981;
    public static final int dp120 = 2131361982;
    public static final int dp128 = 2131361983;
    public static final int dp13 = 2131361984;
    public static final int dp130 = 2131361985;
    public static final int dp135 = 2131361986;
    public static final int dp14 = 2131361987;
    public static final int dp145 = 2131361988;
    public static final int dp15 = 2131361989;
    public static final int dp150 = 2131361990;
    public static final int dp155 = 2131361991;
    public static final int dp159 = 2131361992;
    public static final int dp16 = 2131361993;
    public static final int dp17 = 2131361994;
    public static final int dp170 = 2131361995;
    public static final int dp18 = 2131361996;
    public static final int dp19 = 2131361997;
    /**
     * dp2 sorts after dp19 because the character after "dp" is compared first. '2' is greater than
     * '1', so every name starting "dp1" comes earlier regardless of its length.
     */
    public static final int dp2 = 2131361998;
    public static final int dp20 = 2131361999;
    public static final int dp200 = 2131362000;
    public static final int dp21 = 2131362001;
    public static final int dp22 = 2131362002;
    public static final int dp24 = 2131362003;
    public static final int dp240 = 2131362004;
    public static final int dp25 = 2131362005;
    public static final int dp26 = 2131362006;
    public static final int dp27 = 2131362007;
    public static final int dp270 = 2131362008;
    public static final int dp28 = 2131362009;
    public static final int dp29 = 2131362010;
    public static final int dp3 = 2131362011;
    public static final int dp30 = 2131362012;
    public static final int dp318 = 2131362013;
    public static final int dp32 = 2131362014;
    public static final int dp33 = 2131362015;
    public static final int dp34 = 2131362016;
    public static final int dp35 = 2131362017;
    public static final int dp36 = 2131362018;
    public static final int dp37 = 2131362019;
    public static final int dp38 = 2131362020;
    public static final int dp4 = 2131362021;
    public static final int dp40 = 2131362022;
    public static final int dp42 = 2131362023;
    public static final int dp44 = 2131362024;
    public static final int dp45 = 2131362025;
    public static final int dp46 = 2131362026;
    public static final int dp47 = 2131362027;
    public static final int dp48 = 2131362028;
    public static final int dp49 = 2131362029;
    public static final int dp5 = 2131362030;
    public static final int dp50 = 2131362031;
    public static final int dp54 = 2131362032;
    public static final int dp55 = 2131362033;
    public static final int dp56 = 2131362034;
    public static final int dp58 = 2131362035;
    public static final int dp6 = 2131362036;
    public static final int dp60 = 2131362037;
    public static final int dp62 = 2131362038;
    public static final int dp65 = 2131362039;
    public static final int dp69 = 2131362040;
    public static final int dp7 = 2131362041;
    public static final int dp70 = 2131362042;
    public static final int dp75 = 2131362043;
    public static final int dp77 = 2131362044;
    public static final int dp8 = 2131362045;
    public static final int dp80 = 2131362046;
    public static final int dp85 = 2131362047;
    public static final int dp86 = 2131362048;
    public static final int dp89 = 2131362049;
    public static final int dp9 = 2131362050;
    public static final int dp90 = 2131362051;
    public static final int dp94 = 2131362052;
    public static final int dp95 = 2131362053;
    /**
     * dpzero comes after dp95 because letters sort after digits in character order. It holds
     * 2131362054, which is not zero and follows the rising count of the names above it.
     */
    public static final int dpzero = 2131362054;
    public static final int expand_tab_eara_height = 2131362055;
    public static final int expand_tab_item_height = 2131362056;
    public static final int face_description_padding_top = 2131362057;
    public static final int face_height = 2131362058;
    public static final int feedback_edittext_height = 2131362059;
    public static final int feedback_submit_btn = 2131362060;
    public static final int fragment_contact_ope_btn_padding_left = 2131362061;
    public static final int fragment_send_package_tel_padding_left = 2131362062;
    public static final int fragment_send_package_text_size = 2131362063;
    public static final int fragment_send_package_tip_bottom = 2131362064;
    public static final int fragment_send_package_tip_top = 2131362065;
    public static final int friends_selling_icon_WH = 2131362066;
    public static final int friends_selling_three_icon_first_WH = 2131362067;
    public static final int friends_selling_three_icon_second_WH = 2131362068;
    public static final int friends_selling_three_icon_third_WH = 2131362069;
    public static final int friends_selling_two_icon_first_WH = 2131362070;
    public static final int friends_selling_two_icon_second_WH = 2131362071;
    public static final int get_voucher_height = 2131362072;
    public static final int good_item_bottom_line = 2131362073;
    public static final int good_item_textsize = 2131362074;
    public static final int good_logistics_price_top = 2131362075;
    public static final int good_red_package_top = 2131362076;
    public static final int good_total_price_top = 2131362077;
    public static final int guide_publish_view_page_bg_height = 2131362078;
    public static final int guide_publish_view_page_bg_width = 2131362079;
    public static final int happy_face_right_margin = 2131362080;
    public static final int head_bar_height = 2131362081;
    public static final int head_pic_width = 2131362082;
    public static final int head_tab_height = 2131362083;
    public static final int head_tab_indicator_height = 2131362084;
    public static final int head_tab_indicator_over_width = 2131362085;
    public static final int head_tab_text_margin = 2131362086;
    public static final int head_tab_text_size = 2131362087;
    public static final int headbar_middle_title_textsize = 2131362088;
    public static final int header_footer_left_right_padding = 2131362089;
    public static final int header_footer_top_bottom_padding = 2131362090;
    public static final int highlight_alpha_material_colored = 2131362091;
    public static final int highlight_alpha_material_dark = 2131362092;
    public static final int highlight_alpha_material_light = 2131362093;
    public static final int home_banner_height = 2131362094;
    public static final int home_search_height = 2131362095;
    public static final int home_zt_height = 2131362096;
    public static final int home_zt_width = 2131362097;
    public static final int huge_height = 2131362098;
    public static final int huge_margin = 2131362099;
    public static final int huge_width = 2131362100;
    public static final int indicator_corner_radius = 2131362101;
    public static final int indicator_internal_padding = 2131362102;
    public static final int indicator_right_padding = 2131362103;
    public static final int input_btn_height = 2131362104;
    public static final int input_btn_text_size = 2131362105;
    public static final int input_btn_width = 2131362106;
    public static final int input_layout_height = 2131362107;
    public static final int input_layout_margin_bottom = 2131362108;
    public static final int input_layout_margin_top = 2131362109;
    /**
     * The doubled underscore makes this name sort before input_tel_code_height. After the shared
     * text "input_tel_code_", the next character is '_' here and 'h' there, and '_' comes earlier
     * in character order.
     */
    public static final int input_tel_code__line_height = 2131362110;
    public static final int input_tel_code_height = 2131362111;
    public static final int input_tel_code_margin_left = 2131362112;
    /**
     * A name sorts directly after its own prefix when only a suffix is added. That is why this _v2
     * entry follows input_tel_code_margin_left and holds the next value, 2131362113 after
     * 2131362112. resend_code_btn_height_v2 and resend_code_btn_width_v2 further down follow the
     * same pattern.
     */
    public static final int input_tel_code_margin_left_v2 = 2131362113;
    public static final int input_tel_code_width = 2131362114;
    public static final int input_ui_height = 2131362115;
    public static final int interests_lv_top = 2131362116;
    public static final int intro_icon_margin_bottom = 2131362117;
    public static final int item_big_textsize = 2131362118;
    public static final int item_divide_line = 2131362119;
    public static final int item_inner_large_margin = 2131362120;
    public static final int item_inner_textsize = 2131362121;
    public static final int item_middle_textsize = 2131362122;
    /**
     * Because every field here is a compile-time constant, it can be used as a case label in a
     * switch statement or as an annotation argument. If two constants with the same value were
     * placed as labels in one switch, the compiler would reject it as a duplicate case.
     */
    public static final int item_touch_helper_max_drag_scroll_per_frame = 2131362123;
    public static final int left_right_dialog_border_textview_first_height = 2131362124;
    public static final int left_right_dialog_border_textview_first_width = 2131362125;
    public static final int left_right_dialog_dialog_first_textview_top = 2131362126;
    public static final int left_right_dialog_margin_left = 2131362127;
    public static final int left_right_dialog_padding_bottom = 2131362128;
    public static final int little_line_space = 2131362129;
    public static final int logistics_action_item_height = 2131362130;
    public static final int logistics_company_name_padding_top = 2131362131;
    public static final int logistics_info_action_bottom = 2131362132;
    public static final int logistics_info_height = 2131362133;
    public static final int logistics_info_tip_margin_top = 2131362134;
    public static final int logistics_info_tip_padding_left = 2131362135;
    public static final int logistics_info_width = 2131362136;
    public static final int logistics_item_common_height = 2131362137;
    public static final int logistics_item_height = 2131362138;
    public static final int logistics_price_padding_left = 2131362139;
    public static final int logistics_send_package_height = 2131362140;
    public static final int logistics_send_package_top = 2131362141;
    public static final int logistics_send_package_width = 2131362142;
    public static final int logistics_state_icon_height = 2131362143;
    public static final int logistics_state_icon_width = 2131362144;
    public static final int main_interface_nearby_catelist_height = 2131362145;
    public static final int main_interface_tab_height = 2131362146;
    public static final int make_sure_get_good_code_tip_padding = 2131362147;
    public static final int menu_head_height = 2131362148;
    public static final int menu_module_height = 2131362149;
    public static final int menu_red_package_border_textview_first_width = 2131362150;
    public static final int menu_small_item_space = 2131362151;
    public static final int middle_dialog_title_top = 2131362152;
    public static final int middle_drawable_padding = 2131362153;
    public static final int middle_height = 2131362154;
    public static final int middle_left_right_title_top = 2131362155;
    public static final int middle_line_space = 2131362156;
    public static final int middle_margin_bottom = 2131362157;
    public static final int middle_margin_left = 2131362158;
    public static final int middle_margin_right = 2131362159;
    public static final int middle_margin_top = 2131362160;
    public static final int middle_padding_bottom = 2131362161;
    public static final int middle_padding_left = 2131362162;
    public static final int middle_padding_right = 2131362163;
    public static final int middle_padding_top = 2131362164;
    public static final int middle_radius = 2131362165;
    public static final int middle_single_title_top = 2131362166;
    public static final int middle_width = 2131362167;
    public static final int modify_price_padding_top = 2131362168;
    public static final int money_rmb_padding_left = 2131362169;
    public static final int money_rmb_textsize = 2131362170;
    public static final int net_pic_height = 2131362171;
    public static final int net_pic_line_height = 2131362172;
    public static final int net_pic_line_margin_right = 2131362173;
    public static final int net_pic_line_margin_top = 2131362174;
    public static final int net_pic_padding_bottom = 2131362175;
    public static final int net_pic_width = 2131362176;
    public static final int no_need_input_code_money_text_size = 2131362177;
    public static final int no_need_input_code_money_tip_padding_bottom = 2131362178;
    public static final int no_need_input_code_text_size = 2131362179;
    public static final int no_need_input_code_title_height = 2131362180;
    /**
     * The normal_ family sits between the middle_ family, which starts at middle_dialog_title_top,
     * and the small_ family, which starts at small_divider_height. The three families are far
     * apart because the order is alphabetical, not grouped by family. Their numbers follow their
     * positions in the list: for example, normal_margin_left holds 2131362186 and
     * small_margin_left holds 2131362365.
     */
    public static final int normal_divider_height = 2131362181;
    public static final int normal_drawable_padding = 2131362182;
    public static final int normal_height = 2131362183;
    public static final int normal_item_gap = 2131362184;
    public static final int normal_margin_bottom = 2131362185;
    public static final int normal_margin_left = 2131362186;
    public static final int normal_margin_right = 2131362187;
    public static final int normal_margin_top = 2131362188;
    public static final int normal_padding_bottom = 2131362189;
    public static final int normal_padding_left = 2131362190;
    public static final int normal_padding_right = 2131362191;
    public static final int normal_padding_top = 2131362192;
    public static final int normal_radius = 2131362193;
    public static final int normal_small_text = 2131362194;
    public static final int normal_text = 2131362195;
    public static final int normal_width = 2131362196;
    public static final int notification_large_icon_height = 2131362197;
    public static final int notification_large_icon_width = 2131362198;
    public static final int notification_subtext_size = 2131362199;
    public static final int offset_top = 2131362200;
    public static final int operate_btn_right_width = 2131362201;
    public static final int operate_btn_single_button_normal_height = 2131362202;
    public static final int or_code_height = 2131362203;
    public static final int or_code_right = 2131362204;
    public static final int or_code_text_tip_size = 2131362205;
    public static final int or_code_tip_bottom = 2131362206;
    public static final int or_code_width = 2131362207;
    public static final int order_banner_height = 2131362208;
    public static final int order_buyer_return_bottom = 2131362209;
    public static final int order_buyer_return_textsize = 2131362210;
    public static final int order_buyer_return_top = 2131362211;
    public static final int order_contact_operate_btn_right_space = 2131362212;
    public static final int order_contact_user_header_height = 2131362213;
    public static final int order_contact_user_header_sdv_margin_bottom = 2131362214;
    public static final int order_contact_user_header_sdv_margin_top = 2131362215;
    public static final int order_contact_user_header_width = 2131362216;
    public static final int order_gift_lv_item_height = 2131362217;
    public static final int order_list_right_btn_text_size = 2131362218;
    public static final int order_logistics_bottom = 2131362219;
    public static final int order_logistics_top = 2131362220;
    public static final int order_next_update_textsize = 2131362221;
    public static final int order_next_update_time_padding_top = 2131362222;
    public static final int order_normal_line_space = 2131362223;
    public static final int order_normal_margin_bottom = 2131362224;
    public static final int order_normal_margin_top = 2131362225;
    public static final int order_normal_padding_bottom = 2131362226;
    public static final int order_ope_btn_textsize = 2131362227;
    public static final int order_pay_money_text_color = 2131362228;
    public static final int order_pay_money_tip_padding_right = 2131362229;
    public static final int order_pay_save_icon_right = 2131362230;
    public static final int order_pay_save_icon_top = 2131362231;
    public static final int order_red_package_width = 2131362232;
    public static final int order_refund_detail_tip_height = 2131362233;
    public static final int order_refund_tip_bottom = 2131362234;
    public static final int order_save_pay_icon_padding_top = 2131362235;
    public static final int order_save_pay_tip_padding_left = 2131362236;
    public static final int order_seller_header_view_height = 2131362237;
    public static final int order_seller_header_view_width = 2131362238;
    public static final int order_state_des_margin_left = 2131362239;
    public static final int order_state_des_margin_top = 2131362240;
    public static final int order_state_height = 2131362241;
    public static final int order_state_info_height = 2131362242;
    public static final int order_state_space_bottom = 2131362243;
    public static final int order_state_space_line = 2131362244;
    public static final int order_state_step_create_icon_width = 2131362245;
    public static final int order_state_step_pay_icon_width = 2131362246;
    public static final int order_state_step_text_size = 2131362247;
    public static final int order_state_step_white_bottom = 2131362248;
    public static final int order_state_tip_textsize = 2131362249;
    public static final int order_step_icon_height = 2131362250;
    public static final int order_step_icon_width = 2131362251;
    public static final int order_step_state_icon_width = 2131362252;
    public static final int order_text_normal_item_gap = 2131362253;
    public static final int order_tip_bottom = 2131362254;
    public static final int order_tip_help_text_size = 2131362255;
    public static final int order_tip_help_tv_padding_right = 2131362256;
    public static final int order_tip_help_tv_padding_top = 2131362257;
    public static final int order_tip_text_normal_item_gap = 2131362258;
    public static final int order_yp_gift_padding_top = 2131362259;
    public static final int parting_line = 2131362260;
    public static final int pay_auth_btn_height = 2131362261;
    public static final int pay_auth_btn_textsize = 2131362262;
    public static final int pay_auth_des_padding_left = 2131362263;
    public static final int pay_auth_dialog_bg_height = 2131362264;
    public static final int pay_auth_dialog_height = 2131362265;
    public static final int pay_auth_dialog_white_bg_height = 2131362266;
    public static final int pay_auth_text_padding_bottom = 2131362267;
    public static final int price_divide_line = 2131362268;
    public static final int price_divide_line_height = 2131362269;
    public static final int price_divide_line_width = 2131362270;
    public static final int progress_dialog_height = 2131362271;
    public static final int progress_dialog_width = 2131362272;
    public static final int progress_sure_btn_bottom = 2131362273;
    public static final int progress_sure_btn_padding_top = 2131362274;
    public static final int progress_text_size = 2131362275;
    public static final int promotion_icon_height = 2131362276;
    public static final int promotion_icon_margin_bottom = 2131362277;
    public static final int promotion_icon_margin_right = 2131362278;
    public static final int promotion_icon_width = 2131362279;
    public static final int publish_no_logistics_iv_width = 2131362280;
    public static final int publish_original_price_text_size = 2131362281;
    public static final int publish_sell_price_symbol_padding_right = 2131362282;
    public static final int publish_sell_price_symbol_text_size = 2131362283;
    public static final int publish_sell_price_text_size = 2131362284;
    public static final int publish_sell_price_tip_text_size = 2131362285;
    public static final int publish_sell_price_tv_padding_left = 2131362286;
    public static final int publish_sell_price_tv_padding_top = 2131362287;
    public static final int qr_code_margin_bottom = 2131362288;
    public static final int red_package_desp_top = 2131362289;
    public static final int red_package_dialog_padding_bottom = 2131362290;
    public static final int red_package_icon_top = 2131362291;
    public static final int red_package_padding_bottom = 2131362292;
    public static final int red_package_padding_right = 2131362293;
    public static final int red_package_title_top = 2131362294;
    public static final int refund_apply_money_padding_top = 2131362295;
    public static final int refund_instruction_tv_bottom = 2131362296;
    public static final int refund_instruction_tv_right = 2131362297;
    public static final int refund_money_tip_tv_bottom = 2131362298;
    public static final int refund_money_tip_tv_top = 2131362299;
    public static final int refund_msg_description_tv_text_size = 2131362300;
    public static final int refund_msg_time_text_size = 2131362301;
    public static final int refund_msg_title_text_size = 2131362302;
    public static final int refund_msg_title_top = 2131362303;
    public static final int refund_only_money_margin_top = 2131362304;
    public static final int refund_opera_height = 2131362305;
    public static final int refund_opera_text_size = 2131362306;
    public static final int refund_tip_content_line_space = 2131362307;
    public static final int refund_tip_content_text_size = 2131362308;
    public static final int refund_tip_height = 2131362309;
    public static final int refund_tip_time_height = 2131362310;
    public static final int refund_tip_time_pre_right = 2131362311;
    public static final int refund_tip_time_text_size = 2131362312;
    public static final int refund_tip_time_top = 2131362313;
    public static final int refund_tip_time_width = 2131362314;
    public static final int refund_tip_title = 2131362315;
    public static final int refund_way_descrip_textsize = 2131362316;
    public static final int resend_code_btn_height = 2131362317;
    public static final int resend_code_btn_height_v2 = 2131362318;
    public static final int resend_code_btn_width = 2131362319;
    public static final int resend_code_btn_width_v2 = 2131362320;
    public static final int return_edit_address_height = 2131362321;
    public static final int return_edit_address_textsize = 2131362322;
    public static final int round_corner = 2131362323;
    public static final int save_pay_des_btn_height = 2131362324;
    public static final int save_pay_des_btn_width = 2131362325;
    public static final int self_love_border_width = 2131362326;
    public static final int self_love_column_width = 2131362327;
    public static final int self_love_horizontal_space = 2131362328;
    public static final int self_love_item_height = 2131362329;
    public static final int self_love_item_width = 2131362330;
    public static final int self_love_left = 2131362331;
    public static final int self_love_text_size = 2131362332;
    public static final int self_love_tip_top = 2131362333;
    public static final int self_love_vertical_space = 2131362334;
    public static final int self_mask_man_height = 2131362335;
    public static final int seller_freight_tip_height = 2131362336;
    public static final int send_code_tel_top = 2131362337;
    public static final int send_code_tip_top = 2131362338;
    public static final int send_tel_code_bottom = 2131362339;
    public static final int send_tel_code_layout_top = 2131362340;
    /**
     * The upper-case letter in this name does not change its place relative to
     * setting_border_margin_top. 'B' sorts before 't', and so would 'b'. The two neighbours hold
     * 2131362341 and 2131362342.
     */
    public static final int setting_border_margin_Bottom = 2131362341;
    public static final int setting_border_margin_top = 2131362342;
    public static final int setting_border_width = 2131362343;
    public static final int setting_item_height = 2131362344;
    public static final int share_big_padding_left = 2131362345;
    public static final int share_big_padding_right = 2131362346;
    public static final int share_dialog_icon_linespace = 2131362347;
    public static final int share_dialog_icon_padding_left = 2131362348;
    public static final int share_dialog_padding_top = 2131362349;
    public static final int share_dialog_text_top = 2131362350;
    public static final int share_dialog_title_padding_bottom = 2131362351;
    public static final int share_icon_width = 2131362352;
    public static final int share_icon_width_height_big = 2131362353;
    public static final int share_textsize = 2131362354;
    public static final int share_way_padding_bottom = 2131362355;
    public static final int share_way_padding_top = 2131362356;
    public static final int share_way_right = 2131362357;
    public static final int single_padding_bottom = 2131362358;
    /**
     * The small_ family runs from here to small_width. It keeps the one-per-line climb, so
     * small_width at 2131362375 is sixteen above this line's 2131362359.
     */
    public static final int small_divider_height = 2131362359;
    public static final int small_drawable_padding = 2131362360;
    public static final int small_height = 2131362361;
    public static final int small_item_space = 2131362362;
    public static final int small_line_space = 2131362363;
    public static final int small_margin_bottom = 2131362364;
    public static final int small_margin_left = 2131362365;
    public static final int small_margin_right = 2131362366;
    public static final int small_margin_top = 2131362367;
    public static final int small_money_rmb_padding_left = 2131362368;
    public static final int small_padding_bottom = 2131362369;
    public static final int small_padding_left = 2131362370;
    public static final int small_padding_right = 2131362371;
    public static final int small_padding_top = 2131362372;
    public static final int small_radius = 2131362373;
    public static final int small_text = 2131362374;
    public static final int small_width = 2131362375;
    public static final int step_area_margin = 2131362376;
    public static final int step_column_space = 2131362377;
    public static final int step_feature = 2131362378;
    public static final int step_feature_margin_left = 2131362379;
    public static final int step_feature_margin_right = 2131362380;
    public static final int step_feature_padding_left = 2131362381;
    public static final int step_feature_padding_right = 2131362382;
    public static final int step_feature_text_size = 2131362383;
    public static final int step_half_next_size = 2131362384;
    public static final int step_indicator = 2131362385;
    public static final int step_margin_bottom = 2131362386;
    public static final int step_margin_top = 2131362387;
    public static final int step_name_height = 2131362388;
    public static final int step_name_margin_bottom = 2131362389;
    public static final int step_name_margin_left = 2131362390;
    public static final int step_name_margin_top = 2131362391;
    public static final int step_name_text_size = 2131362392;
    public static final int step_next_size = 2131362393;
    public static final int step_next_text_size = 2131362394;
    public static final int step_number_size = 2131362395;
    public static final int step_number_text_size = 2131362396;
    public static final int step_photo_margin_left = 2131362397;
    public static final int step_photo_margin_top = 2131362398;
    public static final int step_photo_size = 2131362399;
    public static final int step_price_margin_left = 2131362400;
    public static final int step_radio_drawable_padding = 2131362401;
    public static final int step_radio_margin_horizontal = 2131362402;
    public static final int step_radio_margin_vertical = 2131362403;
    public static final int step_radio_size = 2131362404;
    public static final int step_raw_space = 2131362405;
    public static final int step_stick_width = 2131362406;
    public static final int step_title_text_size = 2131362407;
    public static final int step_width = 2131362408;
    public static final int step_wx_drawable_padding = 2131362409;
    public static final int step_wx_drawable_size = 2131362410;
    public static final int step_wx_margin_top = 2131362411;
    public static final int step_wx_text_size = 2131362412;
    public static final int success_button_height = 2131362413;
    public static final int success_button_margin_bottom = 2131362414;
    public static final int success_button_margin_horizontal = 2131362415;
    public static final int success_button_width = 2131362416;
    public static final int success_icon_margin_bottom = 2131362417;
    public static final int success_icon_margin_top = 2131362418;
    public static final int success_icon_size = 2131362419;
    public static final int success_see_img_margin_bottom = 2131362420;
    public static final int success_see_img_margin_left = 2131362421;
    public static final int success_see_img_margin_right = 2131362422;
    public static final int success_see_margin_bottom = 2131362423;
    public static final int success_share_icon_margin_bottom = 2131362424;
    public static final int success_share_icon_margin_horizontal = 2131362425;
    public static final int success_share_icon_size = 2131362426;
    public static final int success_tip_margin_bottum = 2131362427;
    public static final int success_tip_margin_left = 2131362428;
    public static final int success_tip_margin_top = 2131362429;
    public static final int success_title_margin_bottom = 2131362430;
    public static final int success_title_margin_top = 2131362431;
    public static final int switch_offset = 2131362432;
    public static final int tiny_text = 2131362433;
    public static final int tip_height = 2131362434;
    public static final int tip_width = 2131362435;
    public static final int title_size = 2131362436;
    public static final int tv_call_company_height = 2131362437;
    public static final int tv_call_company_width = 2131362438;
    public static final int up_down_dialog_height = 2131362439;
    public static final int up_down_dialog_width = 2131362440;
    public static final int user_icon_size = 2131362441;
    public static final int voucher_cheched_status_width = 2131362442;
    public static final int wx_share_icon_width = 2131362443;
    /**
     * As the last line of the rising stretch, this holds 2131362444, the highest value in the
     * class. Every earlier line holds a smaller number.
     */
    public static final int zyz_dialog_text = 2131362444;
    
    /**
     * The public no-argument constructor sets nothing, because every field is static and already
     * fixed. An instance therefore carries no data of its own, and the constants are reached the
     * same way through the class name whether or not an instance exists.
     */
    public R$dimen()
    {
    }
}
