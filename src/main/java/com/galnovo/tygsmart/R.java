package com.galnovo.tygsmart;

public final class R {
    private R() {}

    public static final class anim {
        private anim() {}

        public static final int base_slide_left_in = 2130771983;

        public static final int base_slide_left_out = 2130771984;

        public static final int base_slide_right_in = 2130771985;

        public static final int base_slide_right_out = 2130771986;

        public static final int cycle_7 = 2130772012;

        public static final int fade_in = 2130772036;

        public static final int fade_out = 2130772037;

        public static final int popup_enter = 2130772042;

        public static final int popup_exit = 2130772043;

        public static final int push_left_in = 2130772046;

        public static final int push_left_out = 2130772047;

        public static final int push_right_in = 2130772048;

        public static final int push_right_out = 2130772049;

        public static final int shake = 2130772050;
        public static final int shake_x = 2130780160;

    }
    public static final class attr {
        private attr() {}

        public static final int divider_color = 2130968895;

        public static final int oval_radius = 2130969307;
        public static final int dsv_dayLabelColor = 2130977792;
        public static final int dsv_dayLabelSize = 2130977793;
        public static final int dsv_weekNames = 2130977794;
        public static final int dsv_weekNameColor = 2130977795;
        public static final int dsv_weekNameSize = 2130977796;
        public static final int dsv_uncheckedIcon = 2130977797;
        public static final int dsv_checkedIcon = 2130977798;
        public static final int dsv_iconSize = 2130977799;
        public static final int dsv_weekNameHeight = 2130977800;
        public static final int dsv_uncheckedColor = 2130977801;
        public static final int dsv_checkedColor = 2130977802;
        public static final int dsv_lineHeight = 2130977803;
        public static final int dsv_lineWidth = 2130977804;
        public static final int iet_arrowDrawable = 2130977805;
        public static final int iet_startDrawable = 2130977806;
        public static final int iet_drawablePadding = 2130977807;
        public static final int iet_hint = 2130977808;
        public static final int iet_hintColor = 2130977809;
        public static final int iet_imeOptions = 2130977810;
        public static final int iet_inputType = 2130977811;
        public static final int iet_maxLength = 2130977812;
        public static final int iet_text = 2130977813;
        public static final int iet_textColor = 2130977814;
        public static final int iet_textSize = 2130977815;
        public static final int ltv_lineColor = 2130977816;
        public static final int ltv_lineWidth = 2130977817;
        public static final int ltv_showLine = 2130977818;
        public static final int ptv_decimalColor = 2130977819;
        public static final int ptv_decimalTextSize = 2130977820;
        public static final int ptv_integerColor = 2130977821;
        public static final int ptv_integerTextSize = 2130977822;
        public static final int pb_loadingText = 2130977823;
        public static final int pb_spinner = 2130977824;
        public static final int ps_lineOffset = 2130977825;
        public static final int ps_activeIconColor = 2130977826;
        public static final int ps_iconSize = 2130977827;
        public static final int ps_icons = 2130977828;
        public static final int ps_lineWidth = 2130977829;
        public static final int ps_lineColor = 2130977830;
        public static final int ps_completedLineColor = 2130977831;
        public static final int ps_labels = 2130977832;
        public static final int ps_inactiveIconColor = 2130977833;
        public static final int ps_activeTextColor = 2130977834;
        public static final int ps_textHeight = 2130977835;
        public static final int ps_topPadding = 2130977836;
    }
    public static final class color {
        private color() {}

        public static final int accent = 2131099673;

        public static final int aqua_marine = 2131099683;

        public static final int beige = 2131099688;

        public static final int bg_A1 = 2131099690;

        public static final int bg_A2 = 2131099691;

        public static final int bg_A3 = 2131099692;

        public static final int bg_A4 = 2131099693;

        public static final int bg_A5 = 2131099694;

        public static final int bg_cdcdcd = 2131099695;

        public static final int bg_common = 2131099696;

        public static final int bg_f0f0f0 = 2131099697;

        public static final int bg_pop_win = 2131099698;

        public static final int bg_seprate = 2131099699;

        public static final int bg_wechat_unbind = 2131099700;

        public static final int black = 2131099701;

        public static final int black_15_percent = 2131099702;

        public static final int black_40_percent = 2131099703;

        public static final int black_50_percent = 2131099704;

        public static final int black_66_percent = 2131099705;

        public static final int black_80_percent = 2131099706;

        public static final int blue = 2131099707;

        public static final int blue_light = 2131099708;

        public static final int blue_selected = 2131099709;

        public static final int blue_steel = 2131099710;

        public static final int cheek_pink = 2131099724;

        public static final int color_5F000000 = 2131099728;

        public static final int color_999999 = 2131099729;

        public static final int color_FC9153 = 2131099730;

        public static final int color_f8f8f8 = 2131099731;

        public static final int color_navigation = 2131099732;

        public static final int cyan = 2131099733;

        public static final int dark_blue = 2131099734;

        public static final int dark_blue_translucent = 2131099735;

        public static final int dark_gray = 2131099736;

        public static final int dark_text_color = 2131099737;

        public static final int dark_wine_red = 2131099738;

        public static final int darker_gray = 2131099739;

        public static final int darker_white = 2131099740;

        public static final int darkest_gray = 2131099741;

        public static final int darkgrey = 2131099742;

        public static final int divider = 2131099785;

        public static final int door_color_selector = 2131099786;

        public static final int gold_dark = 2131099795;

        public static final int gold_share_title = 2131099796;

        public static final int gray_90_percent = 2131099797;

        public static final int gray_bg = 2131099798;

        public static final int gray_bg_drak = 2131099799;

        public static final int gray_bg_light = 2131099800;

        public static final int gray_bg_main = 2131099801;

        public static final int gray_bg_medium = 2131099802;

        public static final int gray_light_text = 2131099803;

        public static final int gray_text = 2131099804;

        public static final int green = 2131099805;

        public static final int grey = 2131099806;

        public static final int grey_to_red_selector = 2131099807;

        public static final int happy_blue = 2131099810;

        public static final int hight_light = 2131099813;

        public static final int hint_text_color = 2131099814;

        public static final int jungle_green = 2131099815;

        public static final int jungle_green_80_percent = 2131099816;

        public static final int light_gray = 2131099817;

        public static final int light_green = 2131099818;

        public static final int light_grey = 2131099819;

        public static final int light_red = 2131099820;

        public static final int light_text_color = 2131099821;

        public static final int lighter_gray = 2131099822;

        public static final int lightest_gray = 2131099823;

        public static final int lightest_grey_90_percent = 2131099824;

        public static final int lightest_grey_95_percent = 2131099825;

        public static final int lightgrey = 2131099826;

        public static final int lightransparent = 2131099827;

        public static final int link_color = 2131099828;

        public static final int link_color_pressed = 2131099829;

        public static final int list_bg_color = 2131099830;

        public static final int list_bg_color_press = 2131099831;

        public static final int list_dialog_item_text = 2131099832;

        public static final int mid_gray = 2131099867;

        public static final int mid_white = 2131099868;

        public static final int my_monitor_item_backgound = 2131099926;

        public static final int navpage = 2131099927;

        public static final int new_no_ad_btn = 2131099928;

        public static final int normal_text_color = 2131099929;

        public static final int normal_text_color_disable = 2131099930;

        public static final int off_white = 2131099935;

        public static final int old_orange = 2131099936;

        public static final int primary = 2131099937;

        public static final int primaryDark = 2131099938;

        public static final int primaryLight = 2131099939;

        public static final int red = 2131099955;

        public static final int sad_blue = 2131099960;

        public static final int sad_day = 2131099961;

        public static final int sad_gray = 2131099962;

        public static final int sad_light_gray = 2131099963;

        public static final int sad_night = 2131099964;

        public static final int sad_red = 2131099965;

        public static final int sad_yellow = 2131099966;

        public static final int semitransparent = 2131099971;

        public static final int splash_bg = 2131099972;

        public static final int textColor_3cbca3 = 2131099982;

        public static final int textColor_51aefc = 2131099983;

        public static final int textColor_555555 = 2131099984;

        public static final int textColor_888888 = 2131099985;

        public static final int textColor_A1 = 2131099986;

        public static final int textColor_A2 = 2131099987;

        public static final int textColor_A3 = 2131099988;

        public static final int textColor_A4 = 2131099989;

        public static final int textColor_A5 = 2131099990;

        public static final int textColor_A6 = 2131099991;

        public static final int textColor_A7 = 2131099992;

        public static final int textColor_b4000000 = 2131099993;

        public static final int textColor_fc9153 = 2131099994;

        public static final int textColor_fc9154 = 2131099995;

        public static final int textColor_ffc519 = 2131099996;

        public static final int textPrimary = 2131099997;

        public static final int textSecondary = 2131099998;

        public static final int text_grey_to_red_selector = 2131099999;

        public static final int text_red_to_white_selector = 2131100000;

        public static final int thali_item_tv1 = 2131100001;

        public static final int thali_item_tv2 = 2131100002;

        public static final int thali_item_tv3 = 2131100003;

        public static final int thali_item_tv4 = 2131100004;

        public static final int thali_item_tv5 = 2131100005;

        public static final int toasterro = 2131100008;

        public static final int transparent = 2131100011;

        public static final int white = 2131100029;

        public static final int white_40_percent = 2131100030;

        public static final int white_60_percent = 2131100031;

        public static final int white_80_percent = 2131100032;

        public static final int white_90_percent = 2131100033;

        public static final int white_color_disable = 2131100034;
    }
    public static final class dimen {
        private dimen() {}

        public static final int BasicPaddingSize = 2131165184;

        public static final int BasicTextSize = 2131165185;

        public static final int BigIconSize = 2131165186;

        public static final int BigPadding = 2131165187;

        public static final int BigSpacing = 2131165188;

        public static final int BigTextSize = 2131165189;

        public static final int BigerIconSize = 2131165190;

        public static final int BiggerSpacing = 2131165191;

        public static final int BiggerTextSize = 2131165192;

        public static final int ChattingContentMinHeight = 2131165193;

        public static final int ChattingTextSize = 2131165194;

        public static final int CommonPadding = 2131165195;

        public static final int ContactListHeight = 2131165196;

        public static final int ConversationItemHeight = 2131165197;

        public static final int DialogHeaderHeight = 2131165198;

        public static final int DialogTitleTextSize = 2131165199;

        public static final int DividerHeight = 2131165200;

        public static final int HalfOneDPPadding = 2131165201;

        public static final int HintTextSize = 2131165202;

        public static final int HugeSpacing = 2131165203;

        public static final int HugeSpacing192 = 2131165204;

        public static final int ItemDataBgHeight = 2131165205;

        public static final int ItemSpace = 2131165206;

        public static final int LargeAvatarSize = 2131165207;

        public static final int LargeIconSize = 2131165208;

        public static final int LargePadding = 2131165209;

        public static final int LargeSpacing = 2131165210;

        public static final int LargeTextSize = 2131165211;

        public static final int LargerIconSize = 2131165212;

        public static final int LargerPadding = 2131165213;

        public static final int LargerSpacing = 2131165214;

        public static final int LargestPadding = 2131165215;

        public static final int LargestSpacing = 2131165216;

        public static final int LargestTextSize = 2131165217;

        public static final int MMTwinButtonMinSize = 2131165218;

        public static final int Margin_35dp = 2131165219;

        public static final int MediumListHeight = 2131165220;

        public static final int MiddlePadding = 2131165221;

        public static final int MinDialogWidth = 2131165222;

        public static final int MinMenuWidth = 2131165223;

        public static final int NormalButtonHeight = 2131165224;

        public static final int NormalButtonWidth = 2131165225;

        public static final int NormalIconSize = 2131165226;

        public static final int NormalListHeight = 2131165227;

        public static final int NormalPadding = 2131165228;

        public static final int NormalSpacing = 2131165229;

        public static final int NormalTextSize = 2131165230;

        public static final int OneDPPadding = 2131165231;

        public static final int Padding_12dp = 2131165232;

        public static final int Padding_14dp = 2131165233;

        public static final int Padding_17dp = 2131165234;

        public static final int PreferenceItemHeight = 2131165235;

        public static final int SmallButtonHeight = 2131165236;

        public static final int SmallButtonWidth = 2131165237;

        public static final int SmallIconSize = 2131165238;

        public static final int SmallListHeight = 2131165239;

        public static final int SmallPadding = 2131165240;

        public static final int SmallSpacing = 2131165241;

        public static final int SmallTextSize = 2131165242;

        public static final int SmallerPadding = 2131165243;

        public static final int SmallerTextSize = 2131165244;

        public static final int SmallestPadding = 2131165245;

        public static final int SmallestTextSize = 2131165246;

        public static final int TipsTextSize = 2131165247;

        public static final int TitleTextSize = 2131165248;

        public static final int XListView_ProgressBar_size = 2131165249;

        public static final int activity_horizontal_margin = 2131165332;

        public static final int activity_vertical_margin = 2131165333;

        public static final int big_horizontal_progress_height = 2131165356;

        public static final int big_item_margin = 2131165357;

        public static final int bottom_title_height = 2131165358;

        public static final int button_height_normal = 2131165359;

        public static final int button_width_normal = 2131165360;

        public static final int circle_diameter = 2131165364;

        public static final int dgv_overlap_if_switch_straight_line = 2131165422;

        public static final int dimens_10dp = 2131165423;

        public static final int dimens_20dp = 2131165424;

        public static final int drawer_menu_width = 2131165427;

        public static final int dropdown_dialog_height = 2131165428;

        public static final int dropdown_dialog_width = 2131165429;

        public static final int edttxt_height_normal = 2131165430;

        public static final int home_page_two_panel2_height = 2131165449;

        public static final int input_dialog_height = 2131165450;

        public static final int input_dialog_width = 2131165451;

        public static final int large_button_height = 2131165455;

        public static final int left_item_margin = 2131165456;

        public static final int login_panel_horizontal_margin = 2131165457;

        public static final int login_panel_vertical_margin = 2131165458;

        public static final int padding_33dp = 2131165689;

        public static final int personal_center_item_margin = 2131165690;

        public static final int personal_center_margin = 2131165691;

        public static final int personal_center_order_margin = 2131165692;

        public static final int pic_width = 2131165693;

        public static final int right_item_margin = 2131165694;

        public static final int rl_width = 2131165695;

        public static final int setting_header_width = 2131165696;

        public static final int small_horizontal_progress_height = 2131165697;

        public static final int textSize_11sp = 2131165704;

        public static final int textSize_12sp = 2131165705;

        public static final int textSize_13sp = 2131165706;

        public static final int textSize_14sp = 2131165707;

        public static final int textSize_15sp = 2131165708;

        public static final int textSize_16sp = 2131165709;

        public static final int textSize_17sp = 2131165710;

        public static final int textSize_18sp = 2131165711;

        public static final int textSize_21sp = 2131165712;

        public static final int textSize_22sp = 2131165713;

        public static final int textsize_b1 = 2131165714;

        public static final int textsize_b2 = 2131165715;

        public static final int textsize_b3 = 2131165716;

        public static final int textsize_b4 = 2131165717;

        public static final int textsize_b5 = 2131165718;

        public static final int textsize_b6 = 2131165719;

        public static final int textsize_b7 = 2131165720;

        public static final int textsize_b8 = 2131165721;

        public static final int textsize_b9 = 2131165722;

        public static final int title_height = 2131165724;
    }
    public static final class drawable {
        public static final int banner_adv_bg = 2131242496;
        private drawable() {}

        public static final int ad_cover_btn_bg = 2131230805;

        public static final int add_face_btn_bg_selsector = 2131230807;

        public static final int ask_for_access_control_dialog_item_bg_selector = 2131230849;

        public static final int background_green = 2131230871;

        public static final int bg_chat_unread_list_item = 2131230928;

        public static final int bg_circle_orange = 2131230929;

        public static final int bg_coupon_list_dialog_style = 2131230930;

        public static final int bg_custom_dialog = 2131230931;

        public static final int bg_doorgurd_bind_get_code_selector = 2131230932;

        public static final int bg_gray_conner = 2131230933;

        public static final int bg_orange_selector = 2131230934;

        public static final int bg_oval = 2131230935;

        public static final int bg_oval_grey = 2131230936;

        public static final int bg_oval_solid_white = 2131230937;

        public static final int bg_oval_top = 2131230938;

        public static final int bg_pass = 2131230939;

        public static final int bg_round_orign_normal = 2131230940;

        public static final int bg_round_white_normal = 2131230941;

        public static final int black_to_orange_selector = 2131230942;

        public static final int btn_bg_blue = 2131230943;

        public static final int btn_bg_creative = 2131230944;

        public static final int btn_bg_red = 2131230945;

        public static final int btn_black_selector = 2131230946;

        public static final int btn_delete_choice_ic_selector = 2131230951;

        public static final int btn_lightgray_selector = 2131230954;

        public static final int btn_main_home_selector = 2131230955;

        public static final int btn_main_me_selector = 2131230956;

        public static final int btn_open_close_selector = 2131230957;

        public static final int btn_orange_circle_selector = 2131230959;

        public static final int btn_orange_selector = 2131230960;

        public static final int btn_personal_change_phone_selector = 2131230961;

        public static final int btn_red_bg_nor = 2131230966;

        public static final int btn_red_bg_per = 2131230967;

        public static final int btn_red_selector = 2131230968;

        public static final int btn_red_selector2 = 2131230969;

        public static final int btn_set_open_close_selector = 2131230972;

        public static final int btn_user_type_ic_selector = 2131230973;

        public static final int btn_white_to_lightgray_selector = 2131230976;

        public static final int change_btn_bg_selsector = 2131230979;

        public static final int chk_choise_selector = 2131230980;

        public static final int chk_item_selector = 2131230981;

        public static final int chk_rectangle_selector = 2131230982;

        public static final int chk_selector = 2131230983;

        public static final int chk_stroke_selector = 2131230984;

        public static final int circle = 2131230985;

        public static final int cursor_color = 2131230987;

        public static final int dialog_left_button_selector = 2131230994;

        public static final int dialog_right_button_selector = 2131230995;

        public static final int dialog_single_button_selector = 2131230996;

        public static final int edit_face_btn_bg_selsector = 2131231000;

        public static final int editable_bg_selector = 2131231001;

        public static final int expandable_child_item_selector = 2131231002;

        public static final int go_to_home_btn_bg_selsector = 2131231005;

        public static final int ic_door_selector = 2131231007;

        public static final int ic_double_door_selector = 2131231008;

        public static final int line_yello = 2131231022;

        public static final int mediation_btn_bg_creative = 2131231065;

        public static final int my_monitor_selector = 2131231138;

        public static final int notify_point_red = 2131231154;

        public static final int pause_circle_outline = 2131231195;

        public static final int payment_btn_bg_selsector = 2131231196;

        public static final int play_circle_outline = 2131231197;

        public static final int records_btn_bg_selsector = 2131231211;

        public static final int set_up_btn_bg_selsector = 2131231212;

        public static final int set_up_call_btn_bg_selsector = 2131231213;

        public static final int shape_corner = 2131231214;

        public static final int shape_corner2 = 2131231215;

        public static final int shape_corner3 = 2131231216;

        public static final int shape_corner4 = 2131231217;

        public static final int shape_corner5 = 2131231218;

        public static final int shape_corner6 = 2131231219;

        public static final int shape_editor_gray_rectangle_stroke = 2131231220;

        public static final int shape_synopsis_btn_black_nor = 2131231221;

        public static final int shape_synopsis_btn_black_per = 2131231222;

        public static final int shape_synopsis_btn_nor = 2131231223;

        public static final int shape_synopsis_btn_per = 2131231224;

        public static final int shape_version_up = 2131231225;

        public static final int stop_circle_outline = 2131231252;

        public static final int switch_area_btn_bg_selsector = 2131231253;

        public static final int thali_item_bg_selsector = 2131231255;

        public static final int thali_item_grey_bg_selsector = 2131231256;

        public static final int title_bar_back_bg_selector = 2131231257;

        public static final int tt_ad_cover_btn_begin_bg = 2131231260;

        public static final int wheelview_val = 2131231277;
        public static final int btn_qrcode_item_selector = 2131237888;
        public static final int ic_choise_yes = 2131237889;
        public static final int ic_mine = 2131237890;
        public static final int picture_tenement = 2131237891;
        public static final int visitor_record_clean = 2131237892;
        public static final int visitor_record_del = 2131237893;
        public static final int avatar_placeholder = 2131238912;

        public static final int bg_solid_grey = 2131238913;

        public static final int btn_chat_drop_friend = 2131238914;

        public static final int btn_chat_drop_group = 2131238915;

        public static final int btn_chat_drop_room = 2131238916;

        public static final int btn_green_choice_nor = 2131238917;

        public static final int btn_green_choice_pre = 2131238918;

        public static final int btn_ic_close = 2131238919;

        public static final int ic_add_face = 2131238920;

        public static final int ic_add_intelligent_device = 2131238921;

        public static final int ic_danger_button = 2131238922;

        public static final int ic_default_avatar = 2131238923;

        public static final int ic_intelligent_device = 2131238924;

        public static final int ic_intelligent_device_wechat = 2131238925;

        public static final int ic_launcher = 2131238926;

        public static final int ic_warn = 2131238927;

        public static final int ic_wufangke = 2131238928;

        public static final int ic_wufangwen = 2131238929;

        public static final int ic_yes = 2131238930;

        public static final int nav_btn_ic_location = 2131238931;

        public static final int navbar_ic_home = 2131238932;

        public static final int navbar_ic_personal = 2131238933;

        public static final int navbar_ic_talkback = 2131238934;

        public static final int no_ad_home_bg = 2131238935;

        public static final int pull_icon_big = 2131238936;

        public static final int shape_btn_gray_stroke = 2131238937;

        public static final int shape_btn_red_stroke = 2131238938;

        public static final int tips_success = 2131238939;

        public static final int back_btn_normal = 2131238940;

        public static final int hp_placeholder = 2131238941;

        public static final int pictures_no_big = 2131239936;
        public static final int page_indicator_focused = 2131239937;
        public static final int ic_dot_orange_5 = 2131239938;
        public static final int ic_dot_black_5 = 2131239939;
        public static final int ic_wechat_cash = 2131239940;
        public static final int spinner_16_inner_holo = 2131239941;
        public static final int bg_title_bar_btn_selector = 2131239942;
        public static final int ic_image_brower_select_no = 2131239943;
        public static final int ic_image_brower_select_yes = 2131239944;
        public static final int chat_text_mode_selector = 2131240961;
        public static final int chat_voice_mode = 2131240962;
        public static final int ic_empty_apply_friend = 2131240963;
        public static final int ic_empty_friend = 2131240964;
        public static final int ic_empty_mycircle = 2131240965;
        public static final int ic_empty_nearby = 2131240966;
        public static final int ic_wushousuo = 2131240967;
        public static final int nav_btn_ic_add = 2131240968;
        public static final int nav_btn_ic_screen = 2131240969;
        public static final int tips_error = 2131240970;
        public static final int topic_empty_icon = 2131240972;
        public static final int emoji_face_1 = 2131240973;
        public static final int emoji_face_2 = 2131240974;
        public static final int emoji_face_3 = 2131240975;
        public static final int emoji_face_4 = 2131240976;
        public static final int emoji_face_5 = 2131240977;
        public static final int emoji_face_6 = 2131240978;
        public static final int emoji_face_7 = 2131240979;
        public static final int emoji_face_8 = 2131240980;
        public static final int emoji_face_9 = 2131240981;
        public static final int emoji_face_10 = 2131240982;
        public static final int emoji_face_11 = 2131240983;
        public static final int emoji_face_12 = 2131240984;
        public static final int emoji_face_13 = 2131240985;
        public static final int emoji_face_14 = 2131240986;
        public static final int emoji_face_15 = 2131240987;
        public static final int emoji_face_16 = 2131240988;
        public static final int emoji_face_17 = 2131240989;
        public static final int emoji_face_18 = 2131240990;
        public static final int emoji_face_19 = 2131240991;
        public static final int emoji_face_20 = 2131240992;
        public static final int ic_star_pre = 2131241984;

        public static final int bg_item_repair_red_stroke_btn = 2131241985;

        public static final int popus_ic_home = 2131241986;

        public static final int nav_btn_ic_share = 2131241987;

        public static final int nav_btn_ic_search = 2131241988;

        public static final int btn_ic_colonel_center_close = 2131241989;

        public static final int bg_oval_fc9153 = 2131241990;

        public static final int bg_oval_aaaaaa = 2131241991;

        public static final int ic_wechat2 = 2131241992;

        public static final int reward_sign_false = 2131241993;

        public static final int reward_sign_true = 2131241994;

        public static final int item_task_info_done_btn_bg_fire = 2131241995;

        public static final int item_task_info_done_btn_bg_defaut = 2131241996;

        public static final int no_urgent_log = 2131241997;

        public static final int remenhuati = 2131241998;

    }
    public static final class id {
        public static final int banner_container = 2131308032;
        public static final int ads_default_image = 2131308033;
        public static final int rl_tencentroot = 2131308034;
        private id() {}

        public static final int LinearLayout_Service_Agreement = 2131296263;

        public static final int LinearLayout_Shake_permission = 2131296264;

        public static final int LinearLayout_third_party_share = 2131296265;

        public static final int Personal_Data_layout = 2131296269;

        public static final int TextView_personal_info = 2131296278;

        public static final int adVG = 2131296339;

        public static final int ad_channel_logo = 2131296341;

        public static final int ad_contentPanel = 2131296344;

        public static final int ad_cta = 2131296345;

        public static final int ad_desc = 2131296346;

        public static final int ad_icon = 2131296348;

        public static final int ad_image = 2131296349;

        public static final int ad_image1 = 2131296350;

        public static final int ad_image2 = 2131296351;

        public static final int ad_image3 = 2131296352;

        public static final int ad_image_group_container = 2131296353;

        public static final int ad_info_container = 2131296354;

        public static final int ad_title = 2131296359;

        public static final int ad_title_creative_btn_layout = 2131296360;

        public static final int ad_video_container = 2131296362;

        public static final int add_face_btn = 2131296364;

        public static final int add_open_call_btn = 2131296365;

        public static final int amplify_iv = 2131296527;

        public static final int app_info = 2131296533;

        public static final int app_name = 2131296534;

        public static final int application_area_tv = 2131296535;

        public static final int application_card_listview = 2131296536;

        public static final int application_iccard_listview = 2131296537;

        public static final int application_list_tv = 2131296538;

        public static final int application_name_tv = 2131296539;

        public static final int application_num_tv = 2131296540;

        public static final int apply_for_activation_btn = 2131296541;

        public static final int apply_for_activation_layout = 2131296542;

        public static final int apply_for_activation_ok_btn = 2131296543;

        public static final int apply_for_activation_ok_layout = 2131296544;

        public static final int apply_time_tv = 2131296545;

        public static final int applying_layout = 2131296546;

        public static final int applying_room_num_tv = 2131296547;

        public static final int appname = 2131296548;

        public static final int appversion = 2131296549;

        public static final int area_name_tv = 2131296550;

        public static final int area_phone_tv = 2131296551;

        public static final int ask_for_area_tv = 2131296553;

        public static final int ask_for_btn = 2131296554;

        public static final int ask_for_cancel_btn = 2131296555;

        public static final int ask_for_cancel_layout = 2131296556;

        public static final int ask_for_card_layout = 2131296557;

        public static final int ask_for_card_ok_layout = 2131296558;

        public static final int author_name = 2131296566;

        public static final int authorization_area_cb = 2131296567;

        public static final int authorization_area_name_tv = 2131296568;

        public static final int authorization_room_listview = 2131296569;

        public static final int auto_pager = 2131296574;

        public static final int avatar = 2131296575;

        public static final int avatar_imageView = 2131296576;

        public static final int avatar_layout = 2131296577;

        public static final int b_get_verify_code = 2131296578;

        public static final int back_btn = 2131296579;

        public static final int back_btn_layout = 2131296580;

        public static final int backup_phone_layout = 2131296581;

        public static final int be_register_layout = 2131296585;

        public static final int bindPhoneField = 2131296731;

        public static final int bindPhoneNumber = 2131296732;

        public static final int bottom = 2131296734;

        public static final int bottom_padding = 2131296735;

        public static final int btn_cancal = 2131296738;

        public static final int btn_confirm = 2131296739;

        public static final int btn_create = 2131296740;

        public static final int btn_cta = 2131296741;

        public static final int btn_enter = 2131296743;

        public static final int btn_goto_pay = 2131296744;

        public static final int btn_listitem_creative = 2131296745;

        public static final int btn_listitem_remove = 2131296746;

        public static final int btn_listitem_stop = 2131296747;

        public static final int btn_ok = 2131296748;

        public static final int btn_one = 2131296749;

        public static final int btn_opt = 2131296750;

        public static final int btn_out = 2131296751;

        public static final int btn_pause = 2131296752;

        public static final int btn_play = 2131296753;

        public static final int btn_save = 2131296754;

        public static final int btn_stop = 2131296755;

        public static final int btn_submit = 2131296756;

        public static final int btn_test = 2131296757;

        public static final int btn_three = 2131296758;

        public static final int btn_two = 2131296759;

        public static final int building_layout = 2131296760;

        public static final int button_exit = 2131296762;

        public static final int call_activation_layout = 2131296775;

        public static final int call_activation_layout2 = 2131296776;

        public static final int call_listview = 2131296777;

        public static final int call_payment_layout = 2131296779;

        public static final int call_payment_layout2 = 2131296780;

        public static final int camera_preview = 2131296781;

        public static final int cancal_btn = 2131296782;

        public static final int cancal_share = 2131296783;

        public static final int cancelAccount = 2131296784;

        public static final int cancel_btn = 2131296786;

        public static final int card_issued_tv = 2131296788;

        public static final int card_num_tv = 2131296789;

        public static final int card_to_be_issued_tv = 2131296790;

        public static final int cb_door = 2131296791;

        public static final int cb_main = 2131296792;

        public static final int cb_me = 2131296793;

        public static final int changePasswordField = 2131296806;

        public static final int channel_ad_choice = 2131296807;

        public static final int channel_ad_logo = 2131296808;

        public static final int chat_message_list_footer_content = 2131296809;

        public static final int chat_message_list_footer_hint_textview = 2131296810;

        public static final int chat_message_list_footer_progressbar = 2131296811;

        public static final int chat_message_list_header_hint_textview = 2131296812;

        public static final int chat_message_list_header_progressbar = 2131296813;

        public static final int chat_tabs = 2131296814;

        public static final int checkBox = 2131296815;

        public static final int checkUpdateField = 2131296816;

        public static final int chk_choise_all = 2131296824;

        public static final int chk_isAgree = 2131296825;

        public static final int chk_isChecked = 2131296826;

        public static final int chk_phone_isChecked = 2131296827;

        public static final int chk_tel_isChecked = 2131296828;

        public static final int circleProgress = 2131296830;

        public static final int close = 2131296836;

        public static final int close_ad_iv = 2131296838;

        public static final int code_erro_tips_tv = 2131296841;

        public static final int confirm_btn = 2131296866;

        public static final int container = 2131296868;

        public static final int content = 2131296869;

        public static final int custom_container = 2131296884;

        public static final int customer_service_layout = 2131296885;

        public static final int date = 2131296887;

        public static final int day = 2131296889;

        public static final int del_face_btn = 2131296894;

        public static final int developername = 2131296902;

        public static final int dgv_header_tag = 2131296903;

        public static final int dgv_wobble_tag = 2131296904;

        public static final int dialog_container = 2131296906;

        public static final int dialog_frame_close_btn = 2131296909;

        public static final int dialog_frame_container = 2131296910;

        public static final int dialog_frame_positiveButton = 2131296911;

        public static final int dialog_frame_root = 2131296912;

        public static final int dialog_frame_title_layout = 2131296913;

        public static final int div = 2131296926;

        public static final int door_grid = 2131296927;

        public static final int editText = 2131296959;

        public static final int edit_authorization_room_tv = 2131296960;

        public static final int edit_icon_iv = 2131296961;

        public static final int editor = 2131296963;

        public static final int editor_identity = 2131296964;

        public static final int editor_layout = 2131296965;

        public static final int editor_name = 2131296966;

        public static final int editor_notes = 2131296967;

        public static final int editor_phone = 2131296968;

        public static final int editor_telphone = 2131296969;

        public static final int editor_tv = 2131296970;

        public static final int edtTxt_password = 2131296971;

        public static final int edtTxt_verifyCode = 2131296972;

        public static final int emptyView = 2131296974;

        public static final int et_verify_code = 2131296983;

        public static final int et_verify_phone = 2131296984;

        public static final int face_open_door_layout = 2131296988;

        public static final int face_payment_layout = 2131296989;

        public static final int family_authorization_layout = 2131296991;

        public static final int feedback_cancle_iv = 2131297004;

        public static final int feedback_gv = 2131297006;

        public static final int feedback_photo_iv = 2131297007;

        public static final int feedback_reason_edt = 2131297008;

        public static final int firstLine = 2131297015;

        public static final int function_desc_url = 2131297030;

        public static final int gate_card_application_layout = 2131297031;

        public static final int getVerifyCode = 2131297032;

        public static final int get_verify_code = 2131297033;

        public static final int get_verify_code_btn = 2131297034;

        public static final int go_alipays_iv = 2131297040;

        public static final int h5_game_layout = 2131297048;

        public static final int h5_game_wv = 2131297049;

        public static final int hint_message = 2131297053;

        public static final int home_auto_pager = 2131297056;

        public static final int home_btn = 2131297057;

        public static final int home_top_layout = 2131297058;

        public static final int horizontallistview = 2131297061;

        public static final int hour = 2131297062;

        public static final int ic_card_area_name_tv = 2131297063;

        public static final int ic_card_listview = 2131297064;

        public static final int ic_card_num_tv = 2131297065;

        public static final int ic_card_status_tv = 2131297066;

        public static final int ic_card_time_tv = 2131297067;

        public static final int ic_card_use_tv = 2131297068;

        public static final int icon_source_layout = 2131297072;

        public static final int icon_thali_item_tv = 2131297073;

        public static final int iet_password = 2131297074;

        public static final int iet_user_name = 2131297075;

        public static final int imageView = 2131297081;

        public static final int imageView2 = 2131297083;

        public static final int imgBtn_close = 2131297089;

        public static final int imgView_adv = 2131297090;

        public static final int imgView_close = 2131297091;

        public static final int imgView_empty = 2131297092;

        public static final int img_1 = 2131297093;

        public static final int img_2 = 2131297094;

        public static final int img_3 = 2131297095;

        public static final int img_logo = 2131297096;

        public static final int img_poster = 2131297097;

        public static final int info = 2131297098;

        public static final int input = 2131297099;

        public static final int intercom_record_layout = 2131297101;

        public static final int iot_applications_layout = 2131297104;

        public static final int item_add_face_btn = 2131297106;

        public static final int item_door_num_layout = 2131297107;

        public static final int item_id_btn = 2131297108;

        public static final int item_img = 2131297109;

        public static final int item_set_up_btn = 2131297110;

        public static final int item_set_up_call_btn = 2131297111;

        public static final int item_stop_face_tv = 2131297112;

        public static final int item_title = 2131297113;

        public static final int iv = 2131297115;

        public static final int iv_all = 2131297116;

        public static final int iv_callLogMark = 2131297118;

        public static final int iv_dislike = 2131297121;

        public static final int iv_dot = 2131297122;

        public static final int iv_header = 2131297124;

        public static final int iv_hint = 2131297125;

        public static final int iv_item_sys_content_date = 2131297128;

        public static final int iv_item_sys_content_layout = 2131297129;

        public static final int iv_listitem_dislike = 2131297130;

        public static final int iv_listitem_dislike_layout = 2131297131;

        public static final int iv_listitem_icon = 2131297132;

        public static final int iv_listitem_image = 2131297133;

        public static final int iv_listitem_image1 = 2131297134;

        public static final int iv_listitem_image2 = 2131297135;

        public static final int iv_listitem_image3 = 2131297136;

        public static final int iv_listitem_video = 2131297137;

        public static final int iv_property_notify_img = 2131297138;

        public static final int iv_readed = 2131297139;

        public static final int iv_select = 2131297140;

        public static final int iv_unread = 2131297142;

        public static final int iv_unread_msg_dot = 2131297143;

        public static final int layout_image_group = 2131297156;

        public static final int layout_line = 2131297157;

        public static final int layout_room_name = 2131297165;

        public static final int left = 2131297168;

        public static final int line = 2131297176;

        public static final int listView = 2131297181;

        public static final int listitem_ad_compliance_layout = 2131297183;

        public static final int listview = 2131297184;

        public static final int living_expenses_layout = 2131297186;

        public static final int ll_area_layout = 2131297187;

        public static final int ll_buttons = 2131297188;

        public static final int ll_changmid = 2131297189;

        public static final int ll_clear_cache = 2131297190;

        public static final int ll_content = 2131297192;

        public static final int ll_create = 2131297193;

        public static final int ll_date = 2131297194;

        public static final int ll_distributionTime = 2131297195;

        public static final int ll_enjoy_door = 2131297196;

        public static final int ll_enjoy_main = 2131297197;

        public static final int ll_enjoy_me = 2131297198;

        public static final int ll_hint = 2131297199;

        public static final int ll_mid = 2131297200;

        public static final int ll_personal_setting = 2131297201;

        public static final int ll_stop_door = 2131297202;

        public static final int ll_validateCode = 2131297203;

        public static final int ll_validate_device = 2131297204;

        public static final int login = 2131297205;

        public static final int lv = 2131297224;

        public static final int lv_add_opt = 2131297225;

        public static final int main_viewpage = 2131297227;

        public static final int manage_face_item_listview = 2131297228;

        public static final int manage_face_liatview_role_tv = 2131297229;

        public static final int manage_face_listview = 2131297230;

        public static final int manage_face_listview_iv = 2131297231;

        public static final int manage_family_authorization_listview = 2131297232;

        public static final int manage_family_grid = 2131297233;

        public static final int manage_family_grid_iv = 2131297234;

        public static final int manage_family_grid_name_tv = 2131297235;

        public static final int manage_family_grid_role_tv = 2131297236;

        public static final int manage_open_call_item_listview = 2131297237;

        public static final int manage_open_call_listview = 2131297238;

        public static final int manager_area_name_tv = 2131297239;

        public static final int manager_open_call_layout = 2131297240;

        public static final int manager_open_call_name_tv = 2131297241;

        public static final int me_btn = 2131297263;

        public static final int me_family_authorization_layout = 2131297264;

        public static final int me_family_authorization_ok_layout = 2131297265;

        public static final int me_housing_layout = 2131297266;

        public static final int media_layout = 2131297268;

        public static final int medical_insurance_certificate_layout = 2131297269;

        public static final int message = 2131297271;

        public static final int messageSettingField = 2131297272;

        public static final int message_layout = 2131297273;

        public static final int mins = 2131297277;

        public static final int month = 2131297278;

        public static final int month_add_num_edt = 2131297279;

        public static final int month_num_edt = 2131297285;

        public static final int month_reduce_num_edt = 2131297286;

        public static final int month_thali_item_tv = 2131297287;

        public static final int more = 2131297289;

        public static final int more_setting_cache_size = 2131297290;

        public static final int msgCount = 2131297572;

        public static final int msgMusicCb = 2131297573;

        public static final int msgMusicLayout = 2131297574;

        public static final int msgSettingCb = 2131297575;

        public static final int msgSettingLayout = 2131297576;

        public static final int msgShakeCb = 2131297577;

        public static final int msgShakeLayout = 2131297578;

        public static final int msg_header_content = 2131297579;

        public static final int msn_avatar = 2131297580;

        public static final int myScrollListView = 2131297606;

        public static final int name = 2131297608;

        public static final int name_iv = 2131297609;

        public static final int native_3img_ad_container = 2131297610;

        public static final int negativeButton = 2131297636;

        public static final int newPhone = 2131297638;

        public static final int new_no_ad_btn = 2131297639;

        public static final int new_users_layout = 2131297640;

        public static final int nickName = 2131297641;

        public static final int no_ad_btn = 2131297643;

        public static final int no_ad_iv = 2131297644;

        public static final int no_ad_layout = 2131297645;

        public static final int no_ad_records_tv = 2131297646;

        public static final int no_data_iv = 2131297647;

        public static final int no_data_tv = 2131297648;

        public static final int no_door_tip_layout = 2131297649;

        public static final int no_ic_card_layout = 2131297650;

        public static final int no_pass_btn = 2131297651;

        public static final int no_pass_layout = 2131297652;

        public static final int no_pass_tv = 2131297653;

        public static final int no_records_data_iv = 2131297654;

        public static final int no_records_data_tv = 2131297655;

        public static final int not_disturb_settings_layout = 2131297658;

        public static final int not_disturb_settings_layout2 = 2131297659;

        public static final int oldPassword = 2131297664;

        public static final int old_users_layout = 2131297665;

        public static final int open_access_control_layout = 2131297667;

        public static final int open_add_num_edt = 2131297668;

        public static final int open_application_btn = 2131297669;

        public static final int open_application_door_btn = 2131297670;

        public static final int open_ask_for_ic_card_iv = 2131297671;

        public static final int open_ask_for_ic_card_layout = 2131297672;

        public static final int open_ask_for_ic_card_tv = 2131297673;

        public static final int open_ask_for_iv = 2131297674;

        public static final int open_ask_for_layout = 2131297675;

        public static final int open_ask_for_record_iv = 2131297676;

        public static final int open_ask_for_record_layout = 2131297677;

        public static final int open_ask_for_record_tv = 2131297678;

        public static final int open_ask_for_tv = 2131297679;

        public static final int open_door_btn = 2131297680;

        public static final int open_face_cb = 2131297681;

        public static final int open_ic_card_cb = 2131297682;

        public static final int open_ic_card_cb_layout = 2131297683;

        public static final int open_ic_card_listview = 2131297684;

        public static final int open_ic_card_tv = 2131297685;

        public static final int open_num_edt = 2131297686;

        public static final int open_reduce_num_edt = 2131297687;

        public static final int open_time_tv = 2131297688;

        public static final int order_layout = 2131297689;

        public static final int overtime_btn = 2131297692;

        public static final int overtime_layout = 2131297693;

        public static final int package_service_tv = 2131297694;

        public static final int package_size = 2131297695;

        public static final int pause_video = 2131297705;

        public static final int pay_icon_iv = 2131297706;

        public static final int pay_status_tv = 2131297707;

        public static final int payment_address_layout = 2131297708;

        public static final int payment_amount_tv = 2131297709;

        public static final int payment_area_tv = 2131297710;

        public static final int payment_month_tv = 2131297711;

        public static final int payment_name_tv = 2131297712;

        public static final int payment_phone_tv = 2131297713;

        public static final int payment_records_listview = 2131297714;

        public static final int payment_service_name_tv = 2131297715;

        public static final int payment_status_fail_tv = 2131297716;

        public static final int payment_status_tv = 2131297717;

        public static final int payment_term_of_validity_tv = 2131297718;

        public static final int payment_time_tv = 2131297719;

        public static final int payment_tip_tv = 2131297720;

        public static final int payment_tv = 2131297721;

        public static final int payment_type_layout1 = 2131297722;

        public static final int payment_type_layout2 = 2131297723;

        public static final int permissionlist = 2131297726;

        public static final int permissions_content = 2131297727;

        public static final int permissions_url = 2131297728;

        public static final int permissionurl = 2131297729;

        public static final int phoneView = 2131297730;

        public static final int phone_cb_layout = 2131297731;

        public static final int phone_edit = 2131297732;

        public static final int phone_number_edit = 2131297733;

        public static final int phone_recharge_layout = 2131297734;

        public static final int phone_tv = 2131297735;

        public static final int play_video = 2131297738;

        public static final int plv_list = 2131297739;

        public static final int positiveButton = 2131297741;

        public static final int privacy_agreement = 2131297743;

        public static final int privacyurl = 2131297744;

        public static final int progressBar = 2131297745;

        public static final int property_call_layout = 2131297749;

        public static final int property_notice_layout = 2131297750;

        public static final int rdoBtn_account = 2131297846;

        public static final int rdoBtn_ask_for_records = 2131297847;

        public static final int rdoBtn_payment_records = 2131297848;

        public static final int rdoBtn_relation = 2131297849;

        public static final int rdoBtn_sms = 2131297850;

        public static final int rdoBtn_tenant = 2131297851;

        public static final int reapply_btn = 2131297852;

        public static final int recharge_payment_layout1 = 2131297853;

        public static final int recharge_payment_layout2 = 2131297854;

        public static final int recharge_payment_layout3 = 2131297855;

        public static final int records_status_cancel_tv = 2131297856;

        public static final int records_status_refuse_tv = 2131297857;

        public static final int records_status_tv = 2131297858;

        public static final int records_status_wait_tv = 2131297859;

        public static final int records_tabs = 2131297860;

        public static final int records_time_tv = 2131297861;

        public static final int reg_number = 2131297863;

        public static final int region_layout = 2131297865;

        public static final int resetButton = 2131297866;

        public static final int reset_pwd = 2131297867;

        public static final int rl_all = 2131297882;

        public static final int rl_close = 2131297887;

        public static final int rl_nohouse = 2131297890;

        public static final int rl_property_layout = 2131297891;

        public static final int rl_readed = 2131297892;

        public static final int rl_serversetting = 2131297893;

        public static final int rl_terminated_valid = 2131297895;

        public static final int rl_tips = 2131297899;

        public static final int rl_unread = 2131297901;

        public static final int room_number_layout = 2131297902;

        public static final int save_add_face_btn = 2131297906;

        public static final int save_add_telphone_btn = 2131297907;

        public static final int save_application_btn = 2131297908;

        public static final int save_ask_btn = 2131297909;

        public static final int save_edit_face_btn = 2131297910;

        public static final int save_payment_btn = 2131297913;

        public static final int scada_layout = 2131297915;

        public static final int search_input_edt = 2131297938;

        public static final int search_lv = 2131297939;

        public static final int secondLine = 2131297944;

        public static final int server_address_EditText = 2131297948;

        public static final int server_port_EditText = 2131297949;

        public static final int server_setting = 2131297950;

        public static final int service_introduction_introduce_layout = 2131297951;

        public static final int service_introduction_iv = 2131297952;

        public static final int service_introduction_tv = 2131297953;

        public static final int service_time_tv = 2131297954;

        public static final int service_tv = 2131297955;

        public static final int set_up_layout = 2131297956;

        public static final int set_up_room_listview = 2131297957;

        public static final int shake_layout = 2131297960;

        public static final int show_image_view_binder = 2131297965;

        public static final int splashAdsFl = 2131298057;

        public static final int srl_open = 2131298071;

        public static final int stop_video = 2131298088;

        public static final int submitButton = 2131298092;

        public static final int switch_area_btn = 2131298095;

        public static final int tag_activity_data = 2131298101;

        public static final int tag_activity_photo = 2131298102;

        public static final int tag_back_blog = 2131298103;

        public static final int tag_binder_viewholder = 2131298104;

        public static final int tag_immersion_bar = 2131298105;

        public static final int tag_viewpager_ads = 2131298114;

        public static final int take_photo_iv = 2131298116;

        public static final int take_switch_iv = 2131298117;

        public static final int taobao_flash_sale_layout = 2131298118;

        public static final int telphone_cb_layout = 2131298119;

        public static final int text_desc = 2131298133;

        public static final int text_title = 2131298137;

        public static final int thali_item_layout = 2131298146;

        public static final int thali_item_tv = 2131298147;

        public static final int thali_price_item_tv = 2131298148;

        public static final int thali_service_item_tv = 2131298149;

        public static final int thali_tv = 2131298150;

        public static final int tip_layout = 2131298152;

        public static final int tip_message_tv = 2131298153;

        public static final int tip_tv = 2131298155;

        public static final int tipsField = 2131298156;

        public static final int tips_content_tv = 2131298157;

        public static final int tips_icon = 2131298158;

        public static final int tips_loading_msg = 2131298159;

        public static final int tips_msg = 2131298160;

        public static final int tips_title_tv = 2131298161;

        public static final int title = 2131298162;

        public static final int titleView = 2131298165;

        public static final int title_back = 2131298166;

        public static final int title_bar = 2131298167;

        public static final int title_custom = 2131298168;

        public static final int title_line = 2131298169;

        public static final int title_tv = 2131298171;

        public static final int tt_ad_logo = 2131298186;

        public static final int tv_addrs = 2131298214;

        public static final int tv_all = 2131298215;

        public static final int tv_areaName = 2131298222;

        public static final int tv_areaname_doc = 2131298223;

        public static final int tv_building = 2131298225;

        public static final int tv_cancel = 2131298230;

        public static final int tv_card_tag = 2131298231;

        public static final int tv_content = 2131298233;

        public static final int tv_date = 2131298235;

        public static final int tv_delete = 2131298236;

        public static final int tv_endTime = 2131298239;

        public static final int tv_enjoy_door = 2131298240;

        public static final int tv_enjoy_main = 2131298241;

        public static final int tv_enjoy_me = 2131298242;

        public static final int tv_expirationtime = 2131298243;

        public static final int tv_finish = 2131298244;

        public static final int tv_forgotpass = 2131298245;

        public static final int tv_head = 2131298248;

        public static final int tv_hint = 2131298249;

        public static final int tv_identity = 2131298250;

        public static final int tv_item_sys_content = 2131298251;

        public static final int tv_item_sys_dot = 2131298252;

        public static final int tv_item_sys_title = 2131298253;

        public static final int tv_listitem_ad_desc = 2131298254;

        public static final int tv_listitem_ad_source = 2131298255;

        public static final int tv_listitem_ad_title = 2131298256;

        public static final int tv_location = 2131298257;

        public static final int tv_login_other = 2131298258;

        public static final int tv_long = 2131298259;

        public static final int tv_min = 2131298260;

        public static final int tv_name = 2131298261;

        public static final int tv_nopermission_tips = 2131298262;

        public static final int tv_orderTips = 2131298264;

        public static final int tv_other_received = 2131298265;

        public static final int tv_pass = 2131298266;

        public static final int tv_phone = 2131298267;

        public static final int tv_property_notify_unread = 2131298268;

        public static final int tv_protocol = 2131298269;

        public static final int tv_readed = 2131298271;

        public static final int tv_region = 2131298272;

        public static final int tv_roomName = 2131298274;

        public static final int tv_room_name = 2131298275;

        public static final int tv_room_number = 2131298276;

        public static final int tv_sec = 2131298277;

        public static final int tv_sise = 2131298278;

        public static final int tv_source_desc_layout = 2131298280;

        public static final int tv_startTime = 2131298281;

        public static final int tv_stop_door = 2131298283;

        public static final int tv_sub_type = 2131298284;

        public static final int tv_tips = 2131298289;

        public static final int tv_title = 2131298290;

        public static final int tv_unit = 2131298291;

        public static final int tv_unread = 2131298292;

        public static final int tv_version = 2131298293;

        public static final int tv_village = 2131298295;

        public static final int txt_address = 2131298299;

        public static final int txt_nothing = 2131298300;

        public static final int txt_register = 2131298301;

        public static final int txt_tips = 2131298302;

        public static final int txt_top = 2131298303;

        public static final int tyg_wv = 2131298304;

        public static final int unit_layout = 2131298309;

        public static final int unit_price_tv = 2131298310;

        public static final int updateRedPoint = 2131298313;

        public static final int update_content_tv = 2131298314;

        public static final int update_layout = 2131298315;

        public static final int update_test = 2131298316;

        public static final int update_version_text = 2131298317;

        public static final int userName = 2131298319;

        public static final int userNameField = 2131298320;

        public static final int userName_title = 2131298321;

        public static final int user_agreement_layout = 2131298322;

        public static final int user_type1_rbtn = 2131298323;

        public static final int user_type2_rbtn = 2131298324;

        public static final int user_type_layout = 2131298325;

        public static final int vPager = 2131298326;

        public static final int vPager_myapps = 2131298327;

        public static final int verifyCode = 2131298328;

        public static final int verify_code_edit = 2131298329;

        public static final int version_name = 2131298330;

        public static final int video_btn_container = 2131298332;

        public static final int video_control_container = 2131298333;

        public static final int view_call_notify_container = 2131298334;

        public static final int view_margin = 2131298335;

        public static final int view_notify_container = 2131298336;

        public static final int view_tip_notify_container = 2131298339;

        public static final int view_unit = 2131298343;

        public static final int view_user_type = 2131298344;

        public static final int village_layout = 2131298345;

        public static final int visitor_authorization_layout = 2131298348;

        public static final int visitor_authorization_layout1 = 2131298349;

        public static final int visitor_authorization_layout2 = 2131298350;

        public static final int visitor_authorization_layout3 = 2131298351;

        public static final int visitor_authorization_listview = 2131298352;

        public static final int webview = 2131298360;

        public static final int withdraw_btn = 2131298362;

        public static final int wv_result = 2131298371;

        public static final int xlistview_footer_content = 2131298372;

        public static final int xlistview_footer_hint_textview = 2131298373;

        public static final int xlistview_footer_progressbar = 2131298374;

        public static final int xlistview_header_arrow = 2131298375;

        public static final int xlistview_header_content = 2131298376;

        public static final int xlistview_header_hint_textview = 2131298377;

        public static final int xlistview_header_progressbar = 2131298378;

        public static final int xlistview_header_text = 2131298379;

        public static final int xlistview_header_time = 2131298380;

        public static final int xlistview_time_container = 2131298381;

        public static final int year = 2131298382;

        public static final int ll_head = 2131300352;
        public static final int LinearLayout_myCode = 2131303424;
        public static final int LinearLayout_orders = 2131303425;
        public static final int LinearLayout_qrCode = 2131303426;
        public static final int LinearLayout_shopping = 2131303427;
        public static final int address = 2131303428;
        public static final int btn_add = 2131303429;
        public static final int btn_addFamilySubPhoneBtn = 2131303430;
        public static final int btn_addSubPhoneBtn = 2131303431;
        public static final int btn_add_alternative = 2131303432;
        public static final int btn_add_extension = 2131303433;
        public static final int btn_add_family_machine = 2131303434;
        public static final int btn_get_verifycode = 2131303436;
        public static final int btn_getcode = 2131303437;
        public static final int btn_invite_layout = 2131303439;
        public static final int btn_scan = 2131303440;
        public static final int btn_sendInviteInfo = 2131303441;
        public static final int cb_logic = 2131303443;
        public static final int cb_media = 2131303444;
        public static final int cb_sip = 2131303445;
        public static final int chatReslution = 2131303446;
        public static final int chatReslutionField = 2131303447;
        public static final int chk_addToCalled = 2131303448;
        public static final int chk_open = 2131303449;
        public static final int edtTxt_code = 2131303450;
        public static final int edtTxt_endTime = 2131303451;
        public static final int edtTxt_pstnphone = 2131303453;
        public static final int edtTxt_remark = 2131303454;
        public static final int edtTxt_startTime = 2131303455;
        public static final int edtTxt_tel = 2131303456;
        public static final int edtTxt_verycode = 2131303457;
        public static final int guestureChecker = 2131303458;
        public static final int imgView_clearText = 2131303460;
        public static final int imgView_my_qrcode = 2131303461;
        public static final int imgView_qrcode = 2131303462;
        public static final int linearLayout_callsetting = 2131303464;
        public static final int linearLayout_familyphonemnt = 2131303465;
        public static final int linearLayout_nfc = 2131303466;
        public static final int linearLayout_nodisturbing = 2131303467;
        public static final int linearLayout_nodisturbing_tel = 2131303468;
        public static final int linearLayout_pstn = 2131303469;
        public static final int ll_aftersale = 2131303470;
        public static final int ll_edit = 2131303473;
        public static final int ll_modify_guesture_password = 2131303474;
        public static final int ll_nfc_systemseting = 2131303475;
        public static final int ll_noget = 2131303476;
        public static final int ll_nopay = 2131303477;
        public static final int ll_nosend = 2131303478;
        public static final int ll_sendTips = 2131303479;
        public static final int ll_timeselected = 2131303480;
        public static final int logo = 2131303481;
        public static final int look_company_qualification = 2131303482;
        public static final int lv_settings = 2131303483;
        public static final int lv_tels = 2131303484;
        public static final int micGain = 2131303485;
        public static final int micGainEar = 2131303486;
        public static final int my_qrcode_layout = 2131303487;
        public static final int nextDay = 2131303488;
        public static final int nodata = 2131303489;
        public static final int nopermission = 2131303490;
        public static final int nor_qrcode_layout = 2131303491;
        public static final int notifyChecker = 2131303492;
        public static final int notifyField = 2131303493;
        public static final int notifyMoreField = 2131303494;
        public static final int phone = 2131303495;
        public static final int qc_layout = 2131303496;
        public static final int qrcode_btn = 2131303497;
        public static final int qrcode_layout = 2131303498;
        public static final int rdoBtn_all = 2131303499;
        public static final int rdoBtn_app = 2131303500;
        public static final int rdoBtn_family = 2131303501;
        public static final int rdoBtn_mobile = 2131303502;
        public static final int rdoBtn_no_deliver = 2131303503;
        public static final int rdoBtn_no_receipt = 2131303504;
        public static final int rdoBtn_obligation = 2131303505;
        public static final int rdoBtn_otherorders = 2131303506;
        public static final int rdoBtn_otherorders_view = 2131303507;
        public static final int rdoBtn_realorder = 2131303508;
        public static final int rdoBtn_realorder_view = 2131303509;
        public static final int rdoBtn_tel = 2131303510;
        public static final int rdoBtn_to_evaluate = 2131303511;
        public static final int ringtoneChecker = 2131303512;
        public static final int ringtoneField = 2131303513;
        public static final int rl_addToCalled = 2131303514;
        public static final int rl_bottom = 2131303516;
        public static final int rl_content = 2131303517;
        public static final int rl_header = 2131303518;
        public static final int rl_nothing = 2131303519;
        public static final int rl_selectedtime = 2131303520;
        public static final int spkGain = 2131303521;
        public static final int swt_opt_allday = 2131303522;
        public static final int swt_opt_timeselected = 2131303523;
        public static final int tv = 2131303525;
        public static final int tv_aftersale_hint = 2131303526;
        public static final int tv_myCode = 2131303527;
        public static final int tv_nodata_tips = 2131303528;
        public static final int tv_noget_hint = 2131303529;
        public static final int tv_nopay_hint = 2131303530;
        public static final int tv_nosend_hint = 2131303531;
        public static final int tv_qrCode = 2131303532;
        public static final int tv_selecthouse_tips = 2131303533;
        public static final int txtView_addrs = 2131303534;
        public static final int txtView_time_end = 2131303535;
        public static final int txtView_time_start = 2131303536;
        public static final int txt_mobilehost = 2131303538;
        public static final int txt_my_name = 2131303539;
        public static final int txt_option = 2131303540;
        public static final int txt_option_tips = 2131303541;
        public static final int txt_qr_code = 2131303542;
        public static final int txt_step1 = 2131303543;
        public static final int txt_tel = 2131303544;
        public static final int txt_validate = 2131303545;
        public static final int vdoorField = 2131303546;
        public static final int version = 2131303547;
        public static final int vibrationChecker = 2131303548;
        public static final int vibrationField = 2131303549;
        public static final int visitors_chk = 2131303550;
        public static final int visitors_rl = 2131303551;
        public static final int gesturepwd_create_text = 2131303552;
        public static final int gesturepwd_create_lockview = 2131303553;
        public static final int gesturepwd_create_reset = 2131303554;
        public static final int action_guide_1 = 2131304448;

        public static final int action_guide_1_hole = 2131304449;

        public static final int action_guide_2 = 2131304450;

        public static final int action_guide_2_hole = 2131304451;

        public static final int action_guide_3 = 2131304452;

        public static final int action_guide_3_hole = 2131304453;

        public static final int adsFl = 2131304454;

        public static final int back = 2131304455;

        public static final int back_pop_btn = 2131304456;

        public static final int btn_bound_layout = 2131304457;

        public static final int btn_bus = 2131304458;

        public static final int btn_car = 2131304459;

        public static final int btn_commit = 2131304460;

        public static final int btn_delete = 2131304461;

        public static final int btn_delete_face = 2131304462;

        public static final int btn_delete_intelligent_device = 2131304463;

        public static final int btn_getPermissions = 2131304464;

        public static final int btn_get_tel_code = 2131304465;

        public static final int btn_get_verify_code_num = 2131304466;

        public static final int btn_invite = 2131304467;

        public static final int btn_native = 2131304468;

        public static final int btn_negative = 2131304469;

        public static final int btn_positive = 2131304470;

        public static final int btn_relation = 2131304471;

        public static final int btn_save_intelligent_device = 2131304472;

        public static final int btn_show_popup = 2131304473;

        public static final int btn_sure_code = 2131304474;

        public static final int btn_walk = 2131304475;

        public static final int button1 = 2131304476;

        public static final int chatrooms = 2131304477;

        public static final int chatroomsNew = 2131304478;

        public static final int contacts = 2131304479;

        public static final int contactsNew = 2131304480;

        public static final int day_tv = 2131304481;

        public static final int edit_tel_code = 2131304482;

        public static final int edtTxt_input = 2131304483;

        public static final int endTime_tv = 2131304484;

        public static final int et_face_mobile = 2131304485;

        public static final int et_face_remark = 2131304486;

        public static final int et_name = 2131304487;

        public static final int et_phone = 2131304488;

        public static final int face_avatar = 2131304489;

        public static final int gesturepwd_other_account = 2131304490;

        public static final int gesturepwd_unlock_face = 2131304491;

        public static final int gesturepwd_unlock_forget = 2131304492;

        public static final int gesturepwd_unlock_lockview = 2131304493;

        public static final int gesturepwd_unlock_text = 2131304494;

        public static final int gv_enjoy_life = 2131304495;

        public static final int header_enjoy_life_layout = 2131304496;

        public static final int home_indicator = 2131304497;

        public static final int hori_menu_just_text = 2131304498;

        public static final int icbc_integral_layout = 2131304499;

        public static final int imageButton = 2131304500;

        public static final int imgBtn_delete = 2131304501;

        public static final int imgView_clear = 2131304502;

        public static final int imgView_logo = 2131304503;

        public static final int index_pull_list = 2131304504;

        public static final int indicator = 2131304505;

        public static final int insurance_layout = 2131304506;

        public static final int intelligent_device = 2131304507;

        public static final int intelligent_device_type = 2131304508;

        public static final int invitation_visitor_num_layout = 2131304509;

        public static final int invitation_visitor_num_tv = 2131304510;

        public static final int item_zaker_tabs = 2131304511;

        public static final int iv_intelligent_device_num = 2131304512;

        public static final int iv_intelligent_device_type = 2131304513;

        public static final int iv_scaner = 2131304514;

        public static final int iv_search = 2131304515;

        public static final int ll_ads_parent = 2131304516;

        public static final int ll_bindby_phone_ = 2131304517;

        public static final int ll_bindby_scan_ = 2131304518;

        public static final int ll_empty = 2131304519;

        public static final int ll_history_keyword = 2131304520;

        public static final int ll_history_search = 2131304521;

        public static final int ll_result = 2131304522;

        public static final int ll_roomsHint = 2131304523;

        public static final int ll_search = 2131304524;

        public static final int lv_enjoy_life = 2131304525;

        public static final int lv_index = 2131304526;

        public static final int lv_result = 2131304527;

        public static final int mask = 2131304528;

        public static final int neet_message = 2131304529;

        public static final int net_status_bar_info_top = 2131304530;

        public static final int nonsupport_face_layout = 2131304531;

        public static final int nonsupport_house_layout = 2131304532;

        public static final int not_add_power_intelligent_device_layout = 2131304533;

        public static final int not_have_face_layout = 2131304534;

        public static final int not_intelligent_device_layout = 2131304535;

        public static final int not_valid_layout = 2131304536;

        public static final int progress_step = 2131304537;

        public static final int rb_relation = 2131304538;

        public static final int rb_renter = 2131304539;

        public static final int recycler_view = 2131304540;

        public static final int restart_preview = 2131304541;

        public static final int rl_adv = 2131304542;

        public static final int rl_bind_tel_select = 2131304543;

        public static final int rl_buttons = 2131304544;

        public static final int rl_listview = 2131304545;

        public static final int rl_menu = 2131304546;

        public static final int rl_noNetworkMask = 2131304547;

        public static final int rl_tel = 2131304548;

        public static final int rv_face_list = 2131304549;

        public static final int rv_intelligent_device_list = 2131304550;

        public static final int scanner_view = 2131304551;

        public static final int send_invitation_btn = 2131304552;

        public static final int showChatMenuButton = 2131304553;

        public static final int showRouteMenuButton = 2131304554;

        public static final int splashlogo = 2131304555;

        public static final int srl_nanfeng = 2131304556;

        public static final int startTime_tv = 2131304557;

        public static final int textView = 2131304558;

        public static final int title_container = 2131304559;

        public static final int tv_address = 2131304560;

        public static final int tv_commodity_name = 2131304561;

        public static final int tv_enjoy_life_title = 2131304562;

        public static final int tv_face_checkStatus = 2131304563;

        public static final int tv_face_create_time = 2131304564;

        public static final int tv_face_detail_mobile = 2131304565;

        public static final int tv_face_detail_name = 2131304566;

        public static final int tv_face_detail_time = 2131304567;

        public static final int tv_face_detail_type = 2131304568;

        public static final int tv_face_name = 2131304569;

        public static final int tv_face_type = 2131304570;

        public static final int tv_intelligent_device = 2131304571;

        public static final int tv_intelligent_device_detail_id = 2131304572;

        public static final int tv_intelligent_device_detail_name = 2131304573;

        public static final int tv_intelligent_device_detail_time = 2131304574;

        public static final int tv_intelligent_device_detail_type = 2131304575;

        public static final int tv_intelligent_device_name = 2131304576;

        public static final int tv_intelligent_device_num = 2131304577;

        public static final int tv_intelligent_device_type = 2131304578;

        public static final int tv_message = 2131304579;

        public static final int tv_price = 2131304580;

        public static final int tv_read_all = 2131304581;

        public static final int tv_result = 2131304582;

        public static final int tv_roomsHint = 2131304583;

        public static final int tv_select_all = 2131304584;

        public static final int tv_standard = 2131304585;

        public static final int tv_sub_message = 2131304586;

        public static final int tv_upload = 2131304587;

        public static final int tv_user_type = 2131304588;

        public static final int tv_wechat_login = 2131304589;

        public static final int txt_drop_list = 2131304590;

        public static final int txt_major_house = 2131304591;

        public static final int verification_protocol = 2131304592;

        public static final int viewfinder_content = 2131304593;

        public static final int visitor_name_edt = 2131304594;

        public static final int visitor_phone_edt = 2131304595;

        public static final int visitor_phone_iv = 2131304596;

        public static final int webView = 2131304597;

        public static final int wv_nanfeng = 2131304598;

        public static final int zaker_tabs_root = 2131304599;

        public static final int fl_content_root = 2131304600;

        public static final int iv_left_nav = 2131304601;

        public static final int toolbar = 2131304602;

        public static final int v_title_line = 2131304603;

        public static final int btn = 2131305472;
        public static final int btn_cancel = 2131305473;
        public static final int btn_cash_out = 2131305474;
        public static final int data = 2131305477;
        public static final int dialog_keep_pwd_cb = 2131305478;
        public static final int dialog_keep_pwd_cb_layout = 2131305479;
        public static final int edtTxt_areaCode = 2131305480;
        public static final int edtTxt_phone = 2131305481;
        public static final int first_circle_desc = 2131305482;
        public static final int first_circle_photo = 2131305483;
        public static final int first_circle_title = 2131305484;
        public static final int input_panel_input = 2131305485;
        public static final int input_panel_send = 2131305486;
        public static final int item_layout = 2131305487;
        public static final int iv_avatar = 2131305488;
        public static final int iv_enjoy_life_logo = 2131305489;
        public static final int iv_enjoy_life_tip = 2131305490;
        public static final int iv_enjoy_life_title = 2131305491;
        public static final int iv_item_nbout_img = 2131305492;
        public static final int iv_logo = 2131305493;
        public static final int online_count = 2131305494;
        public static final int panel_cancel = 2131305495;
        public static final int panel_submit = 2131305496;
        public static final int panel_vgrid = 2131305497;
        public static final int progressHint = 2131305498;
        public static final int tv_face_js = 2131305499;
        public static final int tv_face_zh = 2131305500;
        public static final int tv_haveBindContent = 2131305501;
        public static final int tv_haveBindTitle = 2131305502;
        public static final int tv_item_nbout_name = 2131305503;
        public static final int tv_line = 2131305504;
        public static final int tv_nickname = 2131305505;
        public static final int tv_noBindContent = 2131305506;
        public static final int tv_noBindTitle = 2131305507;
        public static final int tv_open_camera = 2131305508;
        public static final int tv_select_pic = 2131305510;
        public static final int v_item_nbout_line = 2131305511;
        public static final int rl = 2131305512;
        public static final int gv = 2131305513;
        public static final int ll_bottom = 2131305515;
        public static final int tv_choose_dir = 2131305516;
        public static final int tv_total_count = 2131305517;
        public static final int btn_preview = 2131305518;
        public static final int iv_image = 2131305519;
        public static final int cb_select = 2131305520;
        public static final int iv_dir_image = 2131305521;
        public static final int tv_dir_name = 2131305522;
        public static final int tv_dir_count = 2131305523;
        public static final int title_bar_line = 2131305524;
        public static final int display_photos_vp = 2131305525;
        public static final int display_photos_info = 2131305526;
        public static final int rv = 2131305527;
        public static final int ll_select = 2131305528;
        public static final int iv_select_flag = 2131305529;
        public static final int icon = 2131305530;
        public static final int selectedIcon = 2131305531;
        public static final int text = 2131305532;
        public static final int selectedText = 2131305533;
        public static final int unreadText = 2131305534;
        public static final int tv_month = 2131305535;
        public static final int tv_coupon_name = 2131305536;
        public static final int tv_coupon_condition = 2131305537;
        public static final int tv_coupon_date = 2131305538;
        public static final int chat_msg_date = 2131305539;
        public static final int chat_msg_text = 2131305540;
        public static final int chat_msg_image = 2131305541;
        public static final int imgView_arrow = 2131305542;
        public static final int zaker_title = 2131305543;
        public static final int zaker_info = 2131305544;
        public static final int zaker_img1 = 2131305545;
        public static final int zaker_img2 = 2131305546;
        public static final int zaker_img3 = 2131305547;
        public static final int empty_icon = 2131305548;
        public static final int empty_tips = 2131305549;
        public static final int ads_pager = 2131305550;
        public static final int acceptButton = 2131306496;
        public static final int addMemberButton = 2131306497;
        public static final int alias = 2131306498;
        public static final int aliasField = 2131306499;
        public static final int birthday = 2131306502;
        public static final int birthdayField = 2131306503;
        public static final int btn_add_friend = 2131306504;
        public static final int btn_chatroom_detail = 2131306505;
        public static final int btn_contact_detail = 2131306506;
        public static final int btn_delete_friend = 2131306507;
        public static final int btn_product_detail = 2131306512;
        public static final int btn_quit = 2131306513;
        public static final int btn_search = 2131306514;
        public static final int chat_container = 2131306521;
        public static final int chat_content = 2131306522;
        public static final int chat_face_btn = 2131306523;
        public static final int chat_message_listView = 2131306524;
        public static final int chat_mode_btn = 2131306525;
        public static final int chat_more_type_container = 2131306526;
        public static final int chat_other_btn = 2131306527;
        public static final int chat_realtime_video_btn = 2131306528;
        public static final int chat_realtime_voice = 2131306529;
        public static final int chat_room_member_gridview = 2131306530;
        public static final int chat_select_pic_btn = 2131306531;
        public static final int chat_send_text_btn = 2131306532;
        public static final int chat_send_voice_btn_mm = 2131306533;
        public static final int chat_take_pic_btn = 2131306534;
        public static final int chat_text_input = 2131306535;
        public static final int chatroom_listview = 2131306536;
        public static final int clear_chat_history_field = 2131306537;
        public static final int contact_listview = 2131306538;
        public static final int createtime = 2131306539;
        public static final int currentTrading = 2131306540;
        public static final int descriptionView = 2131306541;
        public static final int description_field = 2131306542;
        public static final int face_container = 2131306553;
        public static final int face_pager = 2131306554;
        public static final int fl_find_search_layout = 2131306555;
        public static final int fl_message_home = 2131306556;
        public static final int form_field = 2131306557;
        public static final int friend_listview = 2131306558;
        public static final int group = 2131306559;
        public static final int groupField = 2131306560;
        public static final int group_field = 2131306561;
        public static final int group_listview = 2131306562;
        public static final int group_name = 2131306563;
        public static final int gv_find_search_gridview = 2131306564;
        public static final int index_tab_root = 2131306566;
        public static final int iv_icon = 2131306568;
        public static final int iv_index_header_circle = 2131306569;
        public static final int iv_index_header_friend_apply = 2131306570;
        public static final int iv_index_header_property = 2131306571;
        public static final int iv_index_header_sys = 2131306572;
        public static final int iv_nearby_back = 2131306573;
        public static final int iv_nearby_more = 2131306574;
        public static final int iv_photo = 2131306575;
        public static final int list_other_friend = 2131306576;
        public static final int ll_getPermissions = 2131306577;
        public static final int lv_apply_friend_list = 2131306578;
        public static final int lv_community_list = 2131306579;
        public static final int lv_find_circle_listview = 2131306580;
        public static final int lv_find_listview = 2131306581;
        public static final int lv_nearby_list = 2131306582;
        public static final int lv_neighout_home = 2131306583;
        public static final int m_circle_detail_want_in = 2131306584;
        public static final int m_circle_detail_want_write = 2131306585;
        public static final int mblog_publish_vgird = 2131306586;
        public static final int mblog_publish_vinput = 2131306587;
        public static final int mblog_publish_vtitle = 2131306588;
        public static final int mblog_topic_flower = 2131306589;
        public static final int mblog_topic_panel = 2131306590;
        public static final int member_total = 2131306591;
        public static final int newMessageAlert = 2131306592;
        public static final int newMessageAlert_field = 2131306593;
        public static final int nickNameField = 2131306594;
        public static final int nickname = 2131306595;
        public static final int pullListView = 2131306596;
        public static final int rejectButton = 2131306597;
        public static final int rl_item_nbout_my_life = 2131306598;
        public static final int rl_item_nbout_my_property = 2131306599;
        public static final int rl_item_nbout_new_friend = 2131306600;
        public static final int rl_item_nbout_notify = 2131306601;
        public static final int rl_neigh_circle_layout = 2131306602;
        public static final int rl_neigh_find_container = 2131306603;
        public static final int rl_neigh_find_layout = 2131306604;
        public static final int rl_no_data_layout = 2131306605;
        public static final int rl_recommond_title = 2131306606;
        public static final int rl_search_bar = 2131306607;
        public static final int roster_tree_view = 2131306608;
        public static final int rv_friend_list = 2131306609;
        public static final int sb_neighout_home_slideBar = 2131306610;
        public static final int search_number = 2131306611;
        public static final int sex = 2131306612;
        public static final int showNickname = 2131306613;
        public static final int single_recycler_list = 2131306614;
        public static final int tab_other_friend = 2131306615;
        public static final int tel = 2131306616;
        public static final int text_input_area = 2131306617;
        public static final int tradingField = 2131306618;
        public static final int tv_item_nbout_hi = 2131306620;
        public static final int tv_nearby_all = 2131306621;
        public static final int tv_nearby_cacel = 2131306622;
        public static final int tv_nearby_exit = 2131306623;
        public static final int tv_nearby_man = 2131306624;
        public static final int tv_nearby_woman = 2131306625;
        public static final int tv_neigh_circle_txt = 2131306626;
        public static final int tv_neigh_find_txt = 2131306627;
        public static final int tv_no_data_info = 2131306628;
        public static final int tv_notFriendHint = 2131306629;
        public static final int v_neigh_circle_line = 2131306630;
        public static final int v_neigh_find_line = 2131306631;
        public static final int videoChatField = 2131306632;
        public static final int view_empty = 2131306633;
        public static final int voiceChatField = 2131306634;
        public static final int xxx01 = 2131306635;
        public static final int xxx02 = 2131306636;
        public static final int item_detail = 2131306637;
        public static final int item_image = 2131306638;
        public static final int item_action = 2131306639;
        public static final int item_action2 = 2131306640;
        public static final int item_action3 = 2131306641;
        public static final int free_ask_recorder = 2131307520;

        public static final int free_ask_recorder_tips = 2131307521;

        public static final int free_ask_recorder_left = 2131307522;

        public static final int free_ask_recorder_right = 2131307523;

        public static final int gv_picture = 2131307524;

        public static final int tv_refund_price_hint = 2131307525;

        public static final int ddv_refund_type = 2131307526;

        public static final int et_refund_price = 2131307527;

        public static final int neet_description = 2131307528;

        public static final int tv_upload_hint = 2131307529;

        public static final int tv_property_name = 2131307530;

        public static final int tv_cell_tel = 2131307531;

        public static final int ll_complaints = 2131307532;

        public static final int ll_bill = 2131307533;

        public static final int pl = 2131307534;

        public static final int tv_cell_name = 2131307535;

        public static final int ll_repair = 2131307536;

        public static final int ll_consulting = 2131307537;

        public static final int myproperty_service_tv_bills = 2131307538;

        public static final int myproperty_service_tv_repair = 2131307539;

        public static final int myproperty_service_tv_complain = 2131307540;

        public static final int myproperty_service_tv_ask = 2131307541;

        public static final int rb_evalue = 2131307542;

        public static final int tv_evalue = 2131307543;

        public static final int ed_description = 2131307544;

        public static final int A = 2131307545;

        public static final int B = 2131307546;

        public static final int C = 2131307547;

        public static final int D = 2131307548;

        public static final int E = 2131307549;

        public static final int F = 2131307550;

        public static final int iv_five = 2131307551;

        public static final int tv_info_date = 2131307552;

        public static final int tv_info_num = 2131307553;

        public static final int tv_info_state = 2131307554;

        public static final int tv_book_time = 2131307555;

        public static final int tv_info_title = 2131307556;

        public static final int tv_content_title = 2131307557;

        public static final int tv_content_instruction = 2131307558;

        public static final int tv_scroll_list_view_hint = 2131307559;

        public static final int tv_image_hint = 2131307560;

        public static final int tv_voice_hint = 2131307561;

        public static final int tv_evaluate_content = 2131307562;

        public static final int tv_content_instruction_title = 2131307563;

        public static final int tv_book_time_title = 2131307564;

        public static final int gv_voice = 2131307565;

        public static final int lv_reply = 2131307566;

        public static final int ll_evaluate = 2131307567;

        public static final int ll_reply = 2131307568;

        public static final int z = 2131307569;

        public static final int imgView_distribution_step = 2131307570;

        public static final int imgView_processing = 2131307571;

        public static final int imgView_pending = 2131307572;

        public static final int imgView_distribution = 2131307573;

        public static final int imgView_processing_step = 2131307574;

        public static final int imgView_finish = 2131307575;

        public static final int imgView_finish_step = 2131307576;

        public static final int tv_payment_way = 2131307577;

        public static final int tv_last_time_meter = 2131307578;

        public static final int tv_use_power_type = 2131307579;

        public static final int tv_total_amount = 2131307580;

        public static final int sl_main = 2131307581;

        public static final int tv_household_serial = 2131307582;

        public static final int tv_current_time_meter = 2131307583;

        public static final int tv_charge_period = 2131307584;

        public static final int tv_sewage_cost = 2131307585;

        public static final int tv_next_check_time = 2131307586;

        public static final int tv_use_water_category = 2131307587;

        public static final int tv_water_fee = 2131307588;

        public static final int tv_use_amount = 2131307589;

        public static final int tv_current_check_time = 2131307590;

        public static final int replace_frame = 2131307591;

        public static final int iv_fee_list_left = 2131307592;

        public static final int tv_fee_name = 2131307593;

        public static final int btn_payment = 2131307594;

        public static final int tv_fee_date = 2131307595;

        public static final int iv_fee_list_right = 2131307596;

        public static final int tv_fee_list = 2131307597;

        public static final int rg_property = 2131307598;

        public static final int lv_property_data = 2131307599;

        public static final int tv_empty = 2131307600;

        public static final int rbtn_property_01 = 2131307601;

        public static final int rbtn_property_02 = 2131307602;

        public static final int rbtn_property_03 = 2131307603;

        public static final int rbtn_property_04 = 2131307604;

        public static final int tv_cost_period = 2131307605;

        public static final int tv_organization = 2131307606;

        public static final int tv_parking_fee = 2131307607;

        public static final int tv_property_fee = 2131307608;

        public static final int tv_late_fee = 2131307609;

        public static final int tv_public_water_fee = 2131307610;

        public static final int tv_public_power_fee = 2131307611;

        public static final int tv_carport_fee = 2131307612;

        public static final int ddv_statue = 2131307613;

        public static final int pl_detail_list = 2131307614;

        public static final int ddv_service = 2131307615;

        public static final int iv_date_ex = 2131307616;

        public static final int gv_free = 2131307617;

        public static final int gv_charge = 2131307618;

        public static final int tv_people = 2131307619;

        public static final int tv_service = 2131307620;

        public static final int tv_totle_fee = 2131307621;

        public static final int tv_description = 2131307622;

        public static final int tv_voice_count = 2131307623;

        public static final int tv_image_count = 2131307624;

        public static final int lv_details = 2131307625;

        public static final int tv_time = 2131307626;

        public static final int btn_send = 2131307627;

        public static final int tv_describe = 2131307628;

        public static final int et_peopleName = 2131307629;

        public static final int tv_fillup_detail = 2131307630;

        public static final int tv_fillup_price = 2131307631;

        public static final int tv_focus = 2131307632;

        public static final int tv_fillup_context = 2131307633;

        public static final int ll_progress_title = 2131307634;

        public static final int ll_all_price = 2131307635;

        public static final int ll_fillup = 2131307636;

        public static final int mslv_progress = 2131307637;

        public static final int btn_modify = 2131307638;

        public static final int btn_fillup_refund = 2131307639;

        public static final int btn_refund = 2131307640;

        public static final int btn_canel = 2131307641;

        public static final int iv_one = 2131307643;

        public static final int iv_two = 2131307644;

        public static final int iv_three = 2131307645;

        public static final int iv_four = 2131307646;

        public static final int tv_service_name = 2131307647;

        public static final int tv_service_price = 2131307648;

        public static final int tv_promissory_time = 2131307649;

        public static final int tv_all_price = 2131307650;

        public static final int tv_service_remark = 2131307651;

        public static final int tv_image_num = 2131307652;

        public static final int tv_voice_num = 2131307653;

        public static final int tv_evaluate_remark = 2131307654;

        public static final int btn_pay = 2131307655;

        public static final int btn_fillup = 2131307656;

        public static final int tv_order_id = 2131307657;

        public static final int tv_order_date = 2131307658;

        public static final int rl_progress_title = 2131307659;

        public static final int ddv_current_state = 2131307660;

        public static final int ddv_reply_type = 2131307661;

        public static final int ddv_evaluate_state = 2131307662;

        public static final int tv_complaint_remark = 2131307664;

        public static final int tv_current_state = 2131307665;

        public static final int mslv_reply = 2131307666;

        public static final int tv_bills_no = 2131307667;

        public static final int tv_complaint_time = 2131307668;

        public static final int txt_orderNo = 2131307669;

        public static final int txt_originalPrice = 2131307670;

        public static final int txt_realPay = 2131307671;

        public static final int txt_coupon = 2131307672;

        public static final int txt_needPay = 2131307673;

        public static final int rdoBtn_wxPay = 2131307674;

        public static final int rdoBtn_aliPay = 2131307675;

        public static final int editText_prepay_id = 2131307676;

        public static final int unifiedorder_btn = 2131307677;

        public static final int appay_btn = 2131307678;

        public static final int appay_pre_btn = 2131307679;

        public static final int iv_file = 2131307680;

        public static final int tv_file_text = 2131307681;

        public static final int cb = 2131307642;

        public static final int placeholderImage1 = 2131307663;

        public static final int placeholderImage2 = 2131307682;

        public static final int placeholderImage3 = 2131307683;

        public static final int placeholderImage4 = 2131307684;

        public static final int placeholderImage5 = 2131307685;

        public static final int placeholderImage6 = 2131307686;

        public static final int placeholderImage7 = 2131307687;

        public static final int ib_one = 2131307688;

        public static final int ivExtra1 = 2131307689;

        public static final int ivExtra2 = 2131307690;

        public static final int ivExtra3 = 2131307691;

        public static final int ivExtra4 = 2131307692;

        public static final int ivExtra5 = 2131307693;

        public static final int ivExtra6 = 2131307694;

        public static final int ivExtra7 = 2131307695;

        public static final int routeButton = 2131307696;

        public static final int rl_shopping_car = 2131307697;

        public static final int tv_shopping_car_num = 2131307698;

        public static final int ib_search = 2131307699;

        public static final int wv = 2131307700;

        public static final int iv_refresh_webview = 2131307701;

        public static final int srl_cash = 2131307702;

        public static final int webView_error = 2131307703;

        public static final int text_one = 2131307704;

        public static final int text_right_top = 2131307705;

        public static final int x5_webview = 2131307706;

        public static final int iv_left_nav_ = 2131307707;

        public static final int tv_webview_title = 2131307708;

        public static final int ll_shopping_mall = 2131307709;

        public static final int iv_close_current_webview = 2131307710;

        public static final int imgBtn_back = 2131307711;

        public static final int iv_share_webview = 2131307712;

        public static final int gv_cash_method = 2131307713;

        public static final int gv_quick_cash_way = 2131307714;

        public static final int gv_common_cash_way = 2131307715;

        public static final int tv_cash_history = 2131307716;

        public static final int tv_money = 2131307717;

        public static final int tv_xb = 2131307718;

        public static final int wv_cash = 2131307719;

        public static final int tv_cash_rule = 2131307720;

        public static final int wv_game = 2131307721;

        public static final int ads_tt_view = 2131307722;

        public static final int ads_tencent_view = 2131307723;

        public static final int rl_game = 2131307724;

        public static final int rl_ttcontainer = 2131307725;

        public static final int xbNum_layout = 2131307726;

        public static final int reward_xbNum = 2131307727;

        public static final int reward_flag = 2131307728;

        public static final int clean = 2131307729;

        public static final int keyword = 2131307730;

        public static final int searchview = 2131307731;

        public static final int tagview = 2131307732;

        public static final int hotsearch = 2131307733;

        public static final int cancel = 2131307734;

        public static final int hotsearchtext = 2131307735;

        public static final int deletehistroy = 2131307736;

        public static final int searchnow = 2131307737;

        public static final int maybutext = 2131307738;

        public static final int tv_task_name = 2131307739;

        public static final int tv_task_progress_item = 2131307740;

        public static final int tv_done_holder = 2131307741;

        public static final int tv_points_add = 2131307742;

        public static final int tv_task_done = 2131307743;

        public static final int dsi = 2131307744;

        public static final int tv_member_points_total = 2131307745;

        public static final int tv_today_get_score = 2131307746;

        public static final int tv_total_today = 2131307747;

        public static final int pb_points = 2131307748;

        public static final int iv_drag = 2131307749;

        public static final int tl_task_title = 2131307750;

        public static final int vp_task = 2131307751;

        public static final int rl_rule = 2131307752;

        public static final int iv_close_rule = 2131307753;

        public static final int rl_dialog = 2131307754;

        public static final int btn_gainPoints = 2131307755;

        public static final int rv_withdrawals_list = 2131307756;

        public static final int not_withdrawals_layout = 2131307757;

        public static final int cash_in_type = 2131307758;

        public static final int tv_cash_money = 2131307759;

        public static final int tv_cash_in_type = 2131307760;

        public static final int tv_cash_in_apply_time = 2131307761;

        public static final int tv_cash_in_account_time = 2131307762;

        public static final int tv_cash_in_account = 2131307763;

        public static final int account_layout = 2131307764;

        public static final int tv_no_follow = 2131307765;

        public static final int rv_follow_list = 2131307766;

        public static final int tv_household_name = 2131307767;

        public static final int tv_create_time = 2131307768;


        public static final int imageView3 = 2131300353;
    }
    public static final class layout {
        public static final int view_ttad = 2131504640;
        public static final int view_tencent_banner = 2131504641;
        private layout() {}

        public static final int access_control_records_item_layout = 2131492892;

        public static final int activity_bind_talkback = 2131492896;

        public static final int activity_change_nickname = 2131492897;

        public static final int activity_change_password = 2131492898;

        public static final int activity_change_phone = 2131492899;

        public static final int activity_cloud_intercom = 2131492900;

        public static final int activity_door_guard = 2131492901;

        public static final int activity_h5game_layout = 2131492904;

        public static final int activity_local_not_disturbing = 2131492906;

        public static final int activity_login_pass = 2131492907;

        public static final int activity_message_info = 2131492908;

        public static final int activity_more_setting = 2131492909;

        public static final int activity_notify_property = 2131492910;

        public static final int activity_pass_setting = 2131492911;

        public static final int activity_payment_records_layout = 2131492912;

        public static final int activity_personal_information = 2131492913;

        public static final int activity_popupwindow_tips = 2131492914;

        public static final int activity_visitor_record = 2131492916;

        public static final int add_backup_call_layout = 2131492919;

        public static final int add_face_layout = 2131492920;

        public static final int amplify_image_dialog = 2131492936;

        public static final int application_iccard_records_layout = 2131492937;

        public static final int application_records_item_layout = 2131492938;

        public static final int application_records_listview_item_layout = 2131492939;

        public static final int ask_for_ic_card_records = 2131492940;

        public static final int base_layout = 2131492953;

        public static final int chat_message_list_footer = 2131492982;

        public static final int chat_message_list_header = 2131492983;

        public static final int chat_unread_list_item = 2131492984;

        public static final int date_and_time_picker_header_layout = 2131492986;

        public static final int date_picker_layout = 2131492987;

        public static final int demo_native_ad_item_normal = 2131492988;

        public static final int dialog_app_adv = 2131493004;

        public static final int dialog_ask_for_open_access_control_selection = 2131493005;

        public static final int dialog_custom = 2131493006;

        public static final int dialog_floating_layout = 2131493007;

        public static final int dialog_get_graphics_random_code = 2131493008;

        public static final int dialog_goto_mini_program_tip = 2131493009;

        public static final int dialog_opendoor = 2131493010;

        public static final int dialog_recharge_payment_tip = 2131493011;

        public static final int dialog_selection = 2131493012;

        public static final int dialog_showpass = 2131493013;

        public static final int dialog_update_notify_layout = 2131493014;

        public static final int door_guard_layout = 2131493015;

        public static final int edit_face_layout = 2131493017;

        public static final int edit_family_authorization_layout = 2131493018;

        public static final int feedback_gv_item = 2131493019;

        public static final int feedback_layout = 2131493020;

        public static final int fragment_account_login = 2131493021;

        public static final int fragment_me_layout = 2131493027;

        public static final int fragment_smslogin = 2131493028;

        public static final int fragment_visitor_record = 2131493029;

        public static final int get_payment_layout = 2131493030;

        public static final int home_page_layout = 2131493031;

        public static final int ic_card_item_layout = 2131493033;

        public static final int iccard_payment_records_item_layout = 2131493034;

        public static final int item_areas_dialog = 2131493035;

        public static final int item_ask_for_open_access_control_dialog = 2131493036;

        public static final int item_door_num_detail = 2131493038;

        public static final int item_doorgroup = 2131493040;

        public static final int item_gridview_home_door = 2131493041;

        public static final int item_house = 2131493042;

        public static final int item_message_property = 2131493043;

        public static final int item_only_text = 2131493045;

        public static final int item_property_phone_list = 2131493046;

        public static final int item_simple_dialog = 2131493047;

        public static final int item_visitor_record_adapter = 2131493050;

        public static final int layout_custom_list_dialog = 2131493051;

        public static final int layout_local_not_disturbing = 2131493052;

        public static final int layout_not_bindhouse = 2131493053;

        public static final int layout_protocol = 2131493054;

        public static final int listitem_ad_compliance_layout = 2131493055;

        public static final int listitem_ad_download_btn_layout = 2131493056;

        public static final int listitem_ad_group_pic = 2131493057;

        public static final int listitem_ad_icon_source_layout = 2131493058;

        public static final int listitem_ad_large_pic = 2131493059;

        public static final int listitem_ad_large_video = 2131493060;

        public static final int listitem_ad_small_pic = 2131493061;

        public static final int listitem_ad_title_creative_btn_layout = 2131493062;

        public static final int listitem_ad_vertical_pic = 2131493063;

        public static final int login = 2131493065;

        public static final int main_layout = 2131493066;

        public static final int manage_face_item_layout = 2131493067;

        public static final int manage_face_layout = 2131493068;

        public static final int manage_face_listview_item_layout = 2131493069;

        public static final int manage_family_authorization_layout = 2131493070;

        public static final int manage_family_grid_item_layout = 2131493071;

        public static final int manage_family_item_layout = 2131493072;

        public static final int manage_open_call_item_layout = 2131493073;

        public static final int manage_open_call_layout = 2131493074;

        public static final int manage_open_call_listview_item_layout = 2131493075;

        public static final int me_apply_for_activation_layout = 2131493090;

        public static final int me_ask_for_ic_card_layout = 2131493091;

        public static final int me_family_authorization_layout = 2131493092;

        public static final int me_family_household_item_layout = 2131493093;

        public static final int me_ic_card_layout = 2131493094;

        public static final int mediation_listitem_ad_download_btn_layout = 2131493095;

        public static final int mediation_listitem_ad_group_pic = 2131493096;

        public static final int mediation_listitem_ad_icon_source_layout = 2131493097;

        public static final int mediation_listitem_ad_large_pic = 2131493098;

        public static final int mediation_listitem_ad_large_video = 2131493099;

        public static final int mediation_listitem_ad_small_pic = 2131493100;

        public static final int mediation_listitem_ad_title_creative_btn_layout = 2131493101;

        public static final int mediation_listitem_ad_vertical_pic = 2131493102;

        public static final int menu_add = 2131493103;

        public static final int native_ad_item_normal = 2131493180;

        public static final int native_ad_item_small = 2131493181;

        public static final int no_ad_iv_layout = 2131493182;

        public static final int open_access_control_layout = 2131493216;

        public static final int open_ic_card_item_layout = 2131493217;

        public static final int pay_result = 2131493218;

        public static final int payment_records_item_layout = 2131493219;

        public static final int payment_records_layout = 2131493220;

        public static final int property_call_activity = 2131493222;

        public static final int property_call_item_layout = 2131493223;

        public static final int reset_password_activity_layout = 2131493259;

        public static final int server_setting_activity_layout = 2131493263;

        public static final int synopsi_layout = 2131493284;

        public static final int take_photo_layout = 2131493285;

        public static final int thali_item_layout = 2131493300;

        public static final int time_picker_layout = 2131493301;

        public static final int title_bar_btns = 2131493302;

        public static final int top_bar_layout = 2131493303;

        public static final int tyg_ad_close_layout = 2131493306;

        public static final int tyg_ad_layout = 2131493307;

        public static final int view_empty = 2131493313;

        public static final int view_simple_tips = 2131493314;

        public static final int view_simple_tips2 = 2131493315;

        public static final int view_tips = 2131493316;

        public static final int view_tips_loading = 2131493317;

        public static final int visitor_authorization_item_layout = 2131493318;

        public static final int visitor_authorization_layout = 2131493319;

        public static final int web_layout = 2131493320;

        public static final int xlistview_footer = 2131493322;

        public static final int xlistview_header = 2131493323;
        public static final int activity_network_error = 2131493888;
        public static final int activity_statement = 2131493889;
        public static final int dialog_qr = 2131493890;
        public static final int main_home = 2131493891;
        public static final int show_from_wx = 2131493892;
        public static final int activity_change_autograph = 2131493893;
        public static final int activity_switch_guide = 2131493894;
        public static final int activity_open_door_guide = 2131493895;

        public static final int title_bar = 2131496960;
        public static final int activity_about = 2131500032;
        public static final int activity_account_managment = 2131500033;
        public static final int activity_add_alternative = 2131500034;
        public static final int activity_add_extension = 2131500035;
        public static final int activity_add_indoorunit = 2131500036;
        public static final int activity_add_telephone = 2131500037;
        public static final int activity_addfamilyextension = 2131500038;
        public static final int activity_alternative_phone = 2131500039;
        public static final int activity_callsetting = 2131500040;
        public static final int activity_community = 2131500041;
        public static final int activity_debug = 2131500042;
        public static final int activity_extension = 2131500043;
        public static final int activity_familymachine = 2131500044;
        public static final int activity_familytelmnt = 2131500045;
        public static final int activity_gesture_password = 2131500046;
        public static final int activity_guesture_password_setting = 2131500047;
        public static final int activity_invite_inhabitant = 2131500048;
        public static final int activity_media_setting = 2131500049;
        public static final int activity_nfcseting = 2131500050;
        public static final int activity_nodisturbing = 2131500051;
        public static final int activity_openextension = 2131500052;
        public static final int activity_orders = 2131500053;
        public static final int activity_pstn = 2131500054;
        public static final int activity_remind_setting = 2131500055;
        public static final int activity_select_house = 2131500056;
        public static final int activity_switch_house = 2131500057;
        public static final int activity_talkbacksettings = 2131500058;
        public static final int dialog_opt_tips = 2131500059;
        public static final int fragment_app = 2131500060;
        public static final int fragment_family = 2131500061;
        public static final int head_radio_group = 2131500062;
        public static final int item_personal_row = 2131500064;
        public static final int item_single_house = 2131500065;
        public static final int layout_nodisturbing_nobind = 2131500066;
        public static final int my_order_layout = 2131500067;
        public static final int gesturepassword_create = 2131500069;
        public static final int activity_action_guide = 2131501056;

        public static final int activity_album_layout = 2131501057;

        public static final int activity_bind_deal = 2131501058;

        public static final int activity_bind_feedback = 2131501059;

        public static final int activity_bind_room_guide = 2131501060;

        public static final int activity_face_add = 2131501061;

        public static final int activity_face_detail = 2131501062;

        public static final int activity_face_manager = 2131501063;

        public static final int activity_intelligent_device = 2131501064;

        public static final int activity_intelligent_device_add = 2131501065;

        public static final int activity_intelligent_device_detail = 2131501066;

        public static final int activity_invitation = 2131501067;

        public static final int activity_mall_map = 2131501068;

        public static final int activity_not_owner_identity_verify = 2131501069;

        public static final int activity_phone_owner_bind_talkback = 2131501070;

        public static final int activity_qr_scan = 2131501071;

        public static final int activity_register = 2131501072;

        public static final int activity_scan_owner_bind = 2131501073;

        public static final int activity_scan_owner_result_have_bind = 2131501074;

        public static final int activity_search = 2131501075;

        public static final int activity_search_area = 2131501076;

        public static final int activity_select_bind_room = 2131501077;

        public static final int activity_select_city = 2131501078;

        public static final int activity_select_community = 2131501079;

        public static final int activity_splash_ad = 2131501080;

        public static final int activity_visitor_records = 2131501081;

        public static final int activty_wechat_bind = 2131501082;

        public static final int chat_my_circle = 2131501083;

        public static final int fragment_h_enjoy_life = 2131501084;

        public static final int fragment_h_home_page = 2131501085;

        public static final int gesturepassword_unlock = 2131501086;

        public static final int invitation_visitor_layout = 2131501087;

        public static final int item_commodity_layout = 2131501088;

        public static final int item_face_manager = 2131501089;

        public static final int item_intelligent_device_manager = 2131501090;

        public static final int item_muti_house = 2131501091;

        public static final int item_select_community = 2131501092;

        public static final int layout_enjoy_life_footer = 2131501093;

        public static final int layout_enjoy_life_header = 2131501094;

        public static final int layout_listview_foot_get_permissions = 2131501095;

        public static final int layout_mall_location = 2131501096;

        public static final int layout_pull_listview = 2131501097;

        public static final int listview_empty_view = 2131501098;

        public static final int net_status_bar_info_top = 2131501099;

        public static final int title_bar_my_circle = 2131501100;

        public static final int title_bar_search = 2131501101;

        public static final int toast_relation_succeed = 2131501102;

        public static final int activity_hori_mvp_back = 2131501103;

        public static final int layout_first_circle = 2131502080;
        public static final int layout_once_circle = 2131502081;
        public static final int layout_input_stuff = 2131502082;
        public static final int item_enjoy_life_nav = 2131502083;
        public static final int item_friend_list = 2131502084;
        public static final int chat_room_list_item = 2131502085;
        public static final int dialog_add_alternativephone = 2131502086;
        public static final int dialog_bind_talkback_scuess = 2131502087;
        public static final int dialog_controllable_progress = 2131502088;
        public static final int dialog_coupon_list = 2131502089;
        public static final int data_picker_layout = 2131502090;
        public static final int dialog_keep_password_layout = 2131502091;
        public static final int dialog_payment = 2131502092;
        public static final int dialog_confirm_cash_out = 2131502093;
        public static final int dialog_face_select_pic = 2131502094;
        public static final int dialog_face_type = 2131502095;
        public static final int activity_image_brower = 2131502096;
        public static final int item_image_brower = 2131502097;
        public static final int list_dir = 2131502098;
        public static final int popup_folder_list = 2131502099;
        public static final int activity_display_photos = 2131502100;
        public static final int activity_display_photos_select = 2131502101;
        public static final int item_photo_select = 2131502102;
        public static final int item_life_adv_layout = 2131502103;
        public static final int main_bottom_item = 2131502104;
        public static final int item_gridview_bill_service = 2131502105;
        public static final int item_coupon_list_dialog = 2131502106;
        public static final int chat_message_item = 2131502107;
        public static final int image_edit_text = 2131502108;
        public static final int item_zaker_article = 2131502109;
        public static final int item_blog_empty = 2131502110;
        public static final int item_feed_ad = 2131502111;
        public static final int item_banner_ad = 2131502112;
        public static final int item_index_ads = 2131502113;
        public static final int activity_apply_friend = 2131503104;
        public static final int activity_author_detail = 2131503105;
        public static final int activity_chat = 2131503106;
        public static final int activity_friend_list = 2131503107;
        public static final int activity_image_viewer = 2131503108;
        public static final int activity_logistics_msg_detail = 2131503109;
        public static final int activity_mblog_publish = 2131503110;
        public static final int activity_message_home = 2131503111;
        public static final int activity_msg_community = 2131503112;
        public static final int activity_msg_find = 2131503113;
        public static final int activity_my_circle = 2131503114;
        public static final int activity_my_circle_detail = 2131503115;
        public static final int activity_my_circle_users = 2131503116;
        public static final int activity_my_topic_detail = 2131503117;
        public static final int activity_nearby = 2131503118;
        public static final int activity_neighbour_find = 2131503119;
        public static final int activity_neighbout_home = 2131503120;
        public static final int activity_notify_sys = 2131503121;
        public static final int activity_other_friend_info = 2131503122;
        public static final int activity_say_hello = 2131503123;
        public static final int activity_search_news = 2131503124;
        public static final int activity_single_recycle = 2131503125;
        public static final int chat_accept_friend_activity = 2131503127;
        public static final int chat_add_friend_acticty = 2131503128;
        public static final int chat_friend_info_activity = 2131503129;
        public static final int chat_room_fragment = 2131503130;
        public static final int chat_room_info_activity = 2131503131;
        public static final int chat_roster_fragment = 2131503132;
        public static final int chat_select_friend_acticty = 2131503133;
        public static final int chat_select_group_acticty = 2131503134;
        public static final int chat_title_custom = 2131503135;
        public static final int fragment_find_circle = 2131503136;
        public static final int fragment_find_neighbour = 2131503137;
        public static final int item_flower_topic = 2131503138;
        public static final int layout_find_circle_header = 2131503139;
        public static final int layout_item_neighbout_header = 2131503140;
        public static final int layout_nearby_pop = 2131503141;
        public static final int title_mid_find_neighbour = 2131503143;
        public static final int item_message_row = 2131503144;
        public static final int activity_payment = 2131504128;

        public static final int activity_free_ask_recorder = 2131504129;

        public static final int activity_refund = 2131504130;

        public static final int item_add_repair_voice = 2131504131;

        public static final int activity_my_property = 2131504132;

        public static final int activity_advert_content_info = 2131504133;

        public static final int activity_property_repair_evalue = 2131504134;

        public static final int activity_cancel_bill = 2131504135;

        public static final int item_repair_detail_progress = 2131504136;

        public static final int item_reply_list = 2131504137;

        public static final int activity_announce_info = 2131504138;

        public static final int fragment_electricity_fee_detail = 2131504139;

        public static final int fragment_water_fee_detail = 2131504140;

        public static final int activiy_bill_detail = 2131504141;

        public static final int activity_bill_service = 2131504142;

        public static final int item_bill_service = 2131504143;

        public static final int fragment_gas_fee_detail = 2131504144;

        public static final int fragment_management_fee_detail = 2131504145;

        public static final int activity_property_repair = 2131504146;

        public static final int item_property_repair_detail = 2131504147;

        public static final int activity_property_services = 2131504148;

        public static final int item_gridview_property_services = 2131504149;

        public static final int activity_add_repair = 2131504150;

        public static final int activity_fillup_details = 2131504151;

        public static final int activity_appointment_repair = 2131504152;

        public static final int activity_repair_detail = 2131504153;

        public static final int activity_complaints_main = 2131504154;

        public static final int item_property_complain_detail = 2131504156;

        public static final int activity_add_complaints = 2131504157;

        public static final int activity_complaints_detail = 2131504158;

        public static final int activity_paycenter = 2131504159;

        public static final int pay = 2131504160;

        public static final int title_bar_image_btns = 2131504155;

        public static final int activity_web = 2131504161;

        public static final int title_bar_mall = 2131504162;

        public static final int fragment_nfys_mall = 2131504163;

        public static final int title_bar_text = 2131504164;

        public static final int right_top_single_btn = 2131504165;

        public static final int activity_nanfeng_x5_webview = 2131504166;

        public static final int activity_fullscreen_web = 2131504167;

        public static final int activity_x5_webview = 2131504168;

        public static final int activity_cash_out = 2131504169;

        public static final int fragment_h_cash = 2131504170;

        public static final int activity_game = 2131504171;

        public static final int reward_sign_item = 2131504172;

        public static final int activity_cash_webview = 2131504173;

        public static final int activity_couponsearch = 2131504174;

        public static final int layout_couponsearch = 2131504175;

        public static final int dialog_maybuy = 2131504176;

        public static final int activity_member_points_description = 2131504177;

        public static final int fragment_points_task_info_list = 2131504178;

        public static final int item_points_task_info = 2131504179;

        public static final int activity_task_points = 2131504180;

        public static final int fragment_dialog_sign_in_rule = 2131504181;

        public static final int activity_register_award = 2131504182;

        public static final int fragment_withdrawals = 2131504183;

        public static final int item_withdrawals = 2131504184;

        public static final int activity_follow_list = 2131504185;

        public static final int activity_urgent_log = 2131504186;

        public static final int item_urgent_log = 2131504187;


        public static final int layout_no_data = 2131496961;
    }
    public static final class mipmap {
        private mipmap() {}

        public static final int access_control_introduce_icon = 2131623936;

        public static final int access_control_more_icon = 2131623937;

        public static final int access_control_review_icon = 2131623938;

        public static final int add_photo_icon = 2131623939;

        public static final int alipays_iv = 2131623940;

        public static final int app_icon = 2131623941;

        public static final int application_record_icon = 2131623942;

        public static final int area_name_icom = 2131623943;

        public static final int area_phone_icon = 2131623944;

        public static final int ask_for_card_ok_icon = 2131623945;

        public static final int ask_for_ic_card_tip_icon = 2131623946;

        public static final int authorization_area_key_icon = 2131623953;

        public static final int avatar_placeholder = 2131623954;

        public static final int back_btn_normal = 2131623955;

        public static final int backup_phone_icon = 2131623956;

        public static final int banner_adv_bg = 2131623957;

        public static final int banner_adv_bg_ = 2131623958;

        public static final int be_register_icon = 2131623959;

        public static final int bg_mid_white = 2131623975;

        public static final int btn_choice_nor = 2131623976;

        public static final int btn_choice_pre = 2131623977;

        public static final int btn_delete_choice_ic_nor = 2131623978;

        public static final int btn_delete_choice_ic_pre = 2131623979;

        public static final int btn_down = 2131623980;

        public static final int btn_ic_cancel = 2131623981;

        public static final int btn_ic_close = 2131623982;

        public static final int btn_ic_in = 2131623983;

        public static final int btn_ic_key_nor = 2131623984;

        public static final int btn_ic_key_pre = 2131623985;

        public static final int btn_ic_location = 2131623986;

        public static final int btn_ic_nor = 2131623987;

        public static final int btn_ic_open = 2131623988;

        public static final int btn_ic_out = 2131623989;

        public static final int btn_ic_press = 2131623990;

        public static final int btn_orange_wine_normal = 2131623991;

        public static final int btn_orange_wine_pressed = 2131623992;

        public static final int btn_set_close = 2131623993;

        public static final int btn_user_type_ic_nor = 2131623994;

        public static final int btn_user_type_ic_pre = 2131623995;

        public static final int call_payment_icon = 2131623996;

        public static final int cancel_btn_icon = 2131623997;

        public static final int choise_ic_nor = 2131623998;

        public static final int choise_ic_pre = 2131623999;

        public static final int convenient_phone_number_icon = 2131624000;

        public static final int customer_service_bg = 2131624001;

        public static final int customer_service_icon = 2131624002;

        public static final int demo_mute = 2131624003;

        public static final int dislike_icon = 2131624004;

        public static final int edittext_bg_normal = 2131624005;

        public static final int face_camera_icon = 2131624006;

        public static final int face_icon = 2131624007;

        public static final int face_open_door_icon = 2131624008;

        public static final int face_payment_icon = 2131624009;

        public static final int face_tip_icon1 = 2131624010;

        public static final int face_tip_icon2 = 2131624011;

        public static final int face_tip_icon3 = 2131624012;

        public static final int family_authorization_icon = 2131624013;

        public static final int fragment_me_bg = 2131624014;

        public static final int fragmetn_me_avatar_bj = 2131624015;

        public static final int gate_card_application_icon = 2131624016;

        public static final int get_payment_bg = 2131624017;

        public static final int graphics_random_code_error = 2131624018;

        public static final int h5_game_icon = 2131624019;

        public static final int home_china_unicom_icon = 2131624020;

        public static final int home_default = 2131624021;

        public static final int home_selected = 2131624022;

        public static final int ic_adv_default = 2131624023;

        public static final int ic_back_white = 2131624024;

        public static final int ic_bindhouse = 2131624025;

        public static final int ic_cancel = 2131624026;

        public static final int ic_card_bg = 2131624027;

        public static final int ic_card_icom = 2131624028;

        public static final int ic_choise_down_2 = 2131624029;

        public static final int ic_choise_up_2 = 2131624030;

        public static final int ic_circle_grey = 2131624031;

        public static final int ic_clean = 2131624032;

        public static final int ic_dot = 2131624033;

        public static final int ic_doubledoor_nor = 2131624034;

        public static final int ic_doubledoor_pre = 2131624035;

        public static final int ic_empty_notify = 2131624036;

        public static final int ic_house = 2131624037;

        public static final int ic_ic_grey = 2131624038;

        public static final int ic_launcher = 2131624039;

        public static final int ic_lock = 2131624040;

        public static final int ic_massage = 2131624041;

        public static final int ic_miss_record = 2131624042;

        public static final int ic_more = 2131624043;

        public static final int ic_new_version = 2131624044;

        public static final int ic_news = 2131624045;

        public static final int ic_nodata = 2131624046;

        public static final int ic_nodisturbing = 2131624047;

        public static final int ic_nogoods = 2131624048;

        public static final int ic_pass_closed = 2131624049;

        public static final int ic_pass_time = 2131624050;

        public static final int ic_personal = 2131624051;

        public static final int ic_phone = 2131624052;

        public static final int ic_property_notice = 2131624053;

        public static final int ic_property_phone = 2131624054;

        public static final int ic_propery_message = 2131624055;

        public static final int ic_receive_record = 2131624056;

        public static final int ic_serviceagreement = 2131624057;

        public static final int ic_set = 2131624058;

        public static final int ic_shake_permission = 2131624059;

        public static final int ic_star = 2131624060;

        public static final int ic_successful_green = 2131624061;

        public static final int ic_system_message = 2131624062;

        public static final int ic_terminated = 2131624063;

        public static final int ic_tick = 2131624064;

        public static final int ic_visitor_record_header_default = 2131624065;

        public static final int ic_warn = 2131624066;

        public static final int ic_yes = 2131624067;

        public static final int icon_close = 2131624068;

        public static final int image_ad_logo_default = 2131624069;

        public static final int insurance_icon = 2131624070;

        public static final int intercom_record_icon = 2131624071;

        public static final int intercom_records_icon = 2131624072;

        public static final int invite_img = 2131624073;

        public static final int item_area = 2131624074;

        public static final int item_area_down = 2131624075;

        public static final int list_btn_ic_monitor = 2131624076;

        public static final int living_expenses_icon = 2131624079;

        public static final int manage_add_call_icon = 2131624080;

        public static final int manage_family_authorizationicon = 2131624081;

        public static final int manage_family_grid_iv_icon = 2131624082;

        public static final int manage_family_item_bg = 2131624083;

        public static final int manage_family_item_icon = 2131624084;

        public static final int manage_family_item_list_bg = 2131624085;

        public static final int me_default = 2131624086;

        public static final int me_housing_icon = 2131624087;

        public static final int me_integral_bg = 2131624088;

        public static final int me_order_icon = 2131624089;

        public static final int me_selected = 2131624090;

        public static final int me_tip_textview = 2131624091;

        public static final int medical_insurance_certificate_icon = 2131624092;

        public static final int member_icon = 2131624093;

        public static final int msg_tip_picture = 2131624095;

        public static final int no_ad_bg = 2131624096;

        public static final int no_ad_door_bg = 2131624097;

        public static final int no_ad_home_bg = 2131624098;

        public static final int no_ad_icon = 2131624099;

        public static final int no_ad_tip_iv = 2131624100;

        public static final int no_data_icon = 2131624101;

        public static final int no_des = 2131624102;

        public static final int no_face_icon = 2131624103;

        public static final int no_ic_card_icon = 2131624104;

        public static final int no_pass_icon = 2131624105;

        public static final int no_recharge_payment_icon = 2131624106;

        public static final int not_disturb_settings_icon = 2131624107;

        public static final int open_access_control_banner = 2131624108;

        public static final int open_access_control_icon = 2131624109;

        public static final int open_ask_for_ic_card_icon = 2131624110;

        public static final int open_ask_for_icon = 2131624111;

        public static final int open_ask_for_record_icon = 2131624112;

        public static final int open_call_icon = 2131624113;

        public static final int open_door = 2131624114;

        public static final int open_door_over_time_icon = 2131624115;

        public static final int open_door_time_icon = 2131624116;

        public static final int open_family_authorization_icon = 2131624117;

        public static final int open_ic_card_add_icon = 2131624118;

        public static final int open_ic_card_reduce_icon = 2131624119;

        public static final int operating_instructions_icon = 2131624120;

        public static final int order_icon = 2131624121;

        public static final int pay_fail_icon = 2131624122;

        public static final int pay_success_icon = 2131624123;

        public static final int payment_icon = 2131624124;

        public static final int phone_recharge_icon = 2131624125;

        public static final int picture_nothing = 2131624126;

        public static final int property_call_icon = 2131624127;

        public static final int property_notice_icon = 2131624128;

        public static final int psd_open_door_bg = 2131624129;

        public static final int psd_open_door_icon = 2131624130;

        public static final int pull_icon_big = 2131624131;

        public static final int red_error_tips = 2131624132;

        public static final int risitor_record_date = 2131624133;

        public static final int scada_icon = 2131624134;

        public static final int scan_code_open_door_bg = 2131624135;

        public static final int scan_code_open_door_icon = 2131624136;

        public static final int search_img_icon = 2131624137;

        public static final int service_payment_icon = 2131624138;

        public static final int set_up_bg = 2131624139;

        public static final int set_up_icon = 2131624140;

        public static final int sharing_with_friends_icon = 2131624141;

        public static final int sig_logo = 2131624142;

        public static final int switch_area_icon = 2131624143;

        public static final int take_photo_bg = 2131624144;

        public static final int take_photo_icon = 2131624145;

        public static final int take_switch = 2131624146;

        public static final int taobao_flash_sale_icon = 2131624147;

        public static final int tips_bg = 2131624148;

        public static final int tree_ex = 2131624149;

        public static final int tt_dislike = 2131624150;

        public static final int tt_mute = 2131624151;

        public static final int update_picture = 2131624152;

        public static final int user_agreement_icon = 2131624153;

        public static final int user_feedback_icon = 2131624154;

        public static final int video_intercom_icon = 2131624155;

        public static final int visitor_authorization_banner = 2131624156;

        public static final int visitor_authorization_icon = 2131624157;

        public static final int visitor_record_choise_nor = 2131624158;

        public static final int visitor_record_dot_red = 2131624159;

        public static final int voip_icon = 2131624160;

        public static final int wallet_icon = 2131624161;

        public static final int welcome = 2131624162;
    }
    public static final class raw {
        private raw() {}

        public static final int dingdong = 2131755010;

        public static final int playend = 2131755013;
        public static final int beep = 2131763200;

    }
    public static final class string {
        private string() {}

        public static final int agc_02CAC09AC82718922B7A47188A3EF7CB928CA8D0EBE456FE3A763223DC25E33E = 2131820616;

        public static final int agc_039385256A8E064A3FBA0E5DC382B8F03961789D7A12A9D0BB248FFEDD6D1470 = 2131820617;

        public static final int agc_0692DAD5D21427E7CCE627E8DC1ED71FDB307EBDC4DFB3A554BC60FCCE38E034 = 2131820618;

        public static final int agc_0DC3A56C1AC03D404A409264B0AED075A38F9EB082F5057704EA33D4B5B9B9C9 = 2131820619;

        public static final int agc_109B7B0344C0EDE50A1F3332C0015C78281E801719F522B4F20FDF815A5BCC3F = 2131820620;

        public static final int agc_1DAF2070F644F3B6CEA88178D5DA98CE4A7A380B545F415B1A228519B1E134C8 = 2131820621;

        public static final int agc_1F79ACBA9BD8A7666759524C3052C88689CBB5873811854517CBBE65DC268EAA = 2131820622;

        public static final int agc_2CF9BE2236D08368B0649449A8546AA52B2038D467F630312C146F9EA821AC2E = 2131820623;

        public static final int agc_346F273384FE025F17324187A93E7E3BFB08DD081290E00F942EE066625A31DD = 2131820624;

        public static final int agc_35623988AD86DCDA34F1257D6E93F34177702C6302115D897E60D38E0816CD35 = 2131820625;

        public static final int agc_3C5E7223FA10AEB1FFA081C86F85F3C23A0526877FBC6A3A77C4D36A7BA9AAB3 = 2131820626;

        public static final int agc_3D7A0A63AA0374539D58FF4B3034CF00D2353E3A780A0F85C35566E329358934 = 2131820627;

        public static final int agc_3FC6CD8093B4922272D7E36E11F6576A13C3767B8DFE7E7C806E0B096B233E18 = 2131820628;

        public static final int agc_42CFA4FE0F87541B3B3F9793F5D829BE381703BB99853CCC25D018996F251536 = 2131820629;

        public static final int agc_432BA784B7D2E3A6C73AB69659D3300DC6258E318543A10B50EA4B770C67DAB3 = 2131820630;

        public static final int agc_4A1001369614B0D938752C6AB4967DE352A3ADD13CAE741A7DF78EE728F74136 = 2131820631;

        public static final int agc_4D79CE1E9E81D44FFC3CBFEC80D073F18409AAC96E2DAFB11951005E99B02EDB = 2131820632;

        public static final int agc_4E59F3D37D339A997CACA4A0C457DAA94A1F044555D950F1F9835B0B6F600D38 = 2131820633;

        public static final int agc_52C6C717F2BEA9936D7DEDC27E412B9E7AC9A6642A6D0AEE353B2B14737100F5 = 2131820634;

        public static final int agc_55A14C88686718883C90D427958F540EC05210E430ED915D772D8F34C350D08B = 2131820635;

        public static final int agc_56BB9FCDF7DAFDC12F18BE8BF765769B14E090D615353A1FF24238CC17EF2F2F = 2131820636;

        public static final int agc_5B1EF301F6E8D26793B9699E972C1FE3B4563543360C2A380F9C42CED9967B7B = 2131820637;

        public static final int agc_5B5AF298A58B98DB86A04DB0E3B1924F7EAC7A14CA781F042E5F999BD413CC9E = 2131820638;

        public static final int agc_63F3255D837430EC4C799B2B5A8091A554A101C6FAC114907463E723AF33B544 = 2131820639;

        public static final int agc_66412D70318648FA3BDD00A3CB2E73EE439F788EBA8010232B3B145A1ADE18F4 = 2131820640;

        public static final int agc_69589FA8E5257AA8E3C477503B5586F4B4981C77F69B612318E3FC7AF1B00890 = 2131820641;

        public static final int agc_6D239E4C2FF1354F6DBB62ED715B0B2A4058A2C1B368EB9F5FAF8B457ED28FA6 = 2131820642;

        public static final int agc_6DC2F1E7B3508CE97B8A34B184EAD19FADAAC83160422DE0BA2F78B0438C6A98 = 2131820643;

        public static final int agc_7946AE46AB6C7F8CBDCAF61B99109C7C5309E95125FEA7458FBF603EC34F79F0 = 2131820644;

        public static final int agc_7AE336DAB422A03E8E8A5A88C60ACA96939FAAC47AFC07F2870F0CAD9FB9C952 = 2131820645;

        public static final int agc_82EF8D63B2BE36159522C21C4D086D73D713FEEEE73A9F1FAF569DFCE12A4EAD = 2131820646;

        public static final int agc_836CE23119A6E21FA622B66B25341D1D32735FAA2839B33D60C4D59B7AD62151 = 2131820647;

        public static final int agc_840FE2348B9312C51373EFB2E2F030D10C43688DDE98467C8DD63AC7DC1855AB = 2131820648;

        public static final int agc_864E57EAF6D5DB70BE861700AFF6C17A93A9D202732BCB4048B0CDBB6EBF578F = 2131820649;

        public static final int agc_8CBEB54DD45F5D2D07C517A93D2C07AC37E088876F07FDDF2D74CEFF5500AE68 = 2131820650;

        public static final int agc_8EC943399EB9730C69A7B8E4E46D24911E8F900AC2F52A3DF251327694CD8EFA = 2131820651;

        public static final int agc_921057513A7C8EA60A9AB168E9BE65F5A2A40F47A2725FF4CDDC8793353BD4D3 = 2131820652;

        public static final int agc_943F28EFD067BBA193A2BABED8B2DCC2AB346B483A7A7FFE4EEF97B6A6E8E95B = 2131820653;

        public static final int agc_9DC49C8F80976A4BBF66BAEB9E45411D48B9FF330496D999644E7835EBBC949C = 2131820654;

        public static final int agc_A957AA80726AF0C438189B1E3703E5FF6FE072D7AEA1E90C98FC5AD863C11F19 = 2131820655;

        public static final int agc_B1D468BFE76734080F76B2B7AFCD4E74561AE0CB6D3E48BC35857EFB95EA0BA0 = 2131820656;

        public static final int agc_B27AF20A9C5C1AF5C9321B038A090D4201968080E00BC532C796B6B908962865 = 2131820657;

        public static final int agc_B306EDA810E24A85B9E96B29457CBA22E7AB7624F9F2D241D325EAA1B74DAB4B = 2131820658;

        public static final int agc_B67855847386884DB0CC7F366F0BDBE5590016B80BB3F5DD82FCAB6DA71B308E = 2131820659;

        public static final int agc_B9EAB77AB7FDFB9A9577EEAC5B15C13D00CD198883FD8D2BCF6CD048B1DB8EAC = 2131820660;

        public static final int agc_BBDF9F0726A01601D4E4BF9E72773A433618FB3F7514B54A33FF474E7DAB506D = 2131820661;

        public static final int agc_BC901C8B36CDC03EBB04723478E129DF780D638FD72D54B370EA8D3B66E0F004 = 2131820662;

        public static final int agc_C3DED0D7C90067F30C634C6CDEFFC61344FA2694CC52ECE824A3F70C8CDFA666 = 2131820663;

        public static final int agc_C4330BAE8FC09BD4A959CF04DAEE8EFE115C9EDA57BA69F3289EE86FD4D9202E = 2131820664;

        public static final int agc_C5B898FED8EB426373F5B7236223347292A472BFE8B3AF180298BA6A87272CB5 = 2131820665;

        public static final int agc_C614C7C98C4CAB19398311B2C2FE838A2E7F3C715B230710A5E58E3E578F45BB = 2131820666;

        public static final int agc_C84FA3884427F8CBBA6C61F1A49F27195E388EEB48D06EBE4BF55B847BA24A19 = 2131820667;

        public static final int agc_D96112F0F656550C8068DE16CF313478D253DDAF4E18EEE01F6D94CA6DD5013F = 2131820668;

        public static final int agc_E0F2A5F770721323CD9E494601CD2DD641D0544D4AD53BF2F693C48164005168 = 2131820669;

        public static final int agc_EB3381D0A0BF05A68A3A3BB3A0A5F32CA98503EC69D0CA217FC3A1403801B633 = 2131820670;

        public static final int agc_EE001E9D3CDF6CA23C0A5C2EBFBC2CBC03C17F2BF79DC1B5241B449FE461874D = 2131820671;

        public static final int agc_F56D9E20C47154729D3F411FD73FA2BDDF0330EB0A9873ACC352CC371FC5A767 = 2131820672;

        public static final int agc_F8EBEB2E04C248348C1BA7F1864FC2965663846860E09D6B39E6EA5DE4E88862 = 2131820673;

        public static final int agc_FD0DD1D94F57432D9B43A79F2E139F3DEFAF32FD2DEAB955F17285863E78F8A5 = 2131820674;

        public static final int app_name = 2131820677;

        public static final int arrive_notification_message = 2131820680;

        public static final int bind_talkback_default = 2131820682;

        public static final int chat_message_list_display_more_message = 2131820698;

        public static final int chat_message_list_footer_hint_nomore = 2131820699;

        public static final int chat_message_list_footer_hint_normal = 2131820700;

        public static final int chat_message_list_footer_hint_ready = 2131820701;

        public static final int chat_message_list_header_hint_loading = 2131820702;

        public static final int chat_message_list_header_last_time = 2131820703;

        public static final int click_notification_message = 2131820706;

        public static final int current_house_tips = 2131820713;

        public static final int dialog_input_tips = 2131820716;

        public static final int iknown_btntxt = 2131820779;

        public static final int property_authorization = 2131820903;

        public static final int record_date_default = 2131820906;

        public static final int record_edit = 2131820907;

        public static final int record_finish = 2131820908;

        public static final int recv_passthrough_message = 2131820909;

        public static final int register_fail = 2131820910;

        public static final int register_success = 2131820911;

        public static final int select_house_tips = 2131820926;

        public static final int server_address_setting_title = 2131820928;

        public static final int server_port_setting_TextView = 2131820929;

        public static final int set_accept_time_fail = 2131820930;

        public static final int set_accept_time_success = 2131820931;

        public static final int set_account_fail = 2131820932;

        public static final int set_account_success = 2131820933;

        public static final int set_alias_fail = 2131820937;

        public static final int set_alias_success = 2131820938;

        public static final int subscribe_topic_fail = 2131820996;

        public static final int subscribe_topic_success = 2131820997;

        public static final int text_send_code = 2131820998;

        public static final int tips_get_sms_code = 2131820999;

        public static final int tips_input_pass = 2131821000;

        public static final int tips_input_phone = 2131821001;

        public static final int tips_input_sms_code = 2131821002;

        public static final int tips_validate_login = 2131821003;

        public static final int unset_account_fail = 2131821016;

        public static final int unset_account_success = 2131821017;

        public static final int unset_alias_fail = 2131821018;

        public static final int unset_alias_success = 2131821019;

        public static final int unsubscribe_topic_fail = 2131821020;

        public static final int unsubscribe_topic_success = 2131821021;

        public static final int xiaomi_bytes_unit = 2131821029;

        public static final int xiaomi_connect_download_manager_fail = 2131821030;

        public static final int xiaomi_external_storage_unavailable = 2131821031;

        public static final int xiaomi_kilobytes_unit = 2131821032;

        public static final int xiaomi_megabytes_unit = 2131821033;

        public static final int xiaomi_update_dialog_message = 2131821034;

        public static final int xiaomi_update_dialog_message_diff = 2131821035;

        public static final int xiaomi_update_dialog_title = 2131821036;

        public static final int xlistview_footer_hint_loading = 2131821037;

        public static final int xlistview_footer_hint_normal = 2131821038;

        public static final int xlistview_footer_hint_ready = 2131821039;

        public static final int xlistview_header_hint_loading = 2131821040;

        public static final int xlistview_header_hint_normal = 2131821041;

        public static final int xlistview_header_hint_ready = 2131821042;

        public static final int xlistview_header_last_time = 2131821043;
        public static final int add_friend = 2131828736;

        public static final int add_group = 2131828737;

        public static final int add_group_exist = 2131828738;

        public static final int add_group_info = 2131828739;

        public static final int add_group_is_empty = 2131828740;

        public static final int add_group_name_too_long = 2131828741;

        public static final int add_group_succeed = 2131828742;

        public static final int add_room = 2131828743;

        public static final int add_room_exist = 2131828744;

        public static final int add_room_fail = 2131828745;

        public static final int add_room_info = 2131828746;

        public static final int add_room_is_empty = 2131828747;

        public static final int add_room_name_too_long = 2131828748;

        public static final int add_room_succeed = 2131828749;

        public static final int conversation_net_error_label = 2131828750;

        public static final int face_preservation = 2131828751;

        public static final int get_verify_code = 2131828752;

        public static final int msg_outof_limit = 2131828753;

        public static final int net_error_connecting = 2131828754;

        public static final int net_error_disconnect = 2131828755;

        public static final int net_error_tip = 2131828756;

        public static final int no_bind_community_hint = 2131828757;

        public static final int no_location_permission_hint = 2131828758;

        public static final int ok = 2131828759;

        public static final int pic_random_code_error = 2131828760;

        public static final int verify_code = 2131828761;

        public static final int RenameEntry_title = 2131830784;
        public static final int RenameGroup_title = 2131830785;
        public static final int camera_forbidden_btntxt = 2131830788;
        public static final int camera_forbidden_content = 2131830789;
        public static final int camera_forbidden_tips = 2131830790;
        public static final int change_contact_group = 2131830791;
        public static final int chat_press_down_send_voice = 2131830792;
        public static final int chat_press_up_send_voice = 2131830793;
        public static final int deleteGroup_text = 2131830795;
        public static final int deleteGroup_title = 2131830796;
        public static final int deleteRosterItem_text = 2131830797;
        public static final int deleteRosterItem_title = 2131830798;
        public static final int delete_contact = 2131830799;
        public static final int exit_groupchat_text = 2131830800;
        public static final int exit_groupchat_title = 2131830801;
        public static final int rename_XXX_too_long = 2131830803;
        public static final int rename_contact = 2131830804;
        public static final int rename_remark = 2131830805;
        public static final int rename_room = 2131830806;
        public static final int rename_room_desc = 2131830807;
        public static final int rename_room_desc_fail = 2131830808;
        public static final int rename_room_desc_is_empty = 2131830809;
        public static final int rename_room_desc_succeed = 2131830810;
        public static final int rename_room_exist = 2131830811;
        public static final int rename_room_fail = 2131830812;
        public static final int rename_room_is_empty = 2131830813;
        public static final int rename_room_name_too_long = 2131830814;
        public static final int rename_room_succeed = 2131830815;
        public static final int roster_group_rename_exist = 2131830816;
        public static final int view_contact_info = 2131830817;
        public static final int voice_forbidden_btntxt = 2131830818;
        public static final int voice_forbidden_content = 2131830819;
        public static final int voice_forbidden_tips = 2131830820;
        public static final int pay = 2131831808;

        public static final int evaluate = 2131831809;

        public static final int sure = 2131831810;

        public static final int order_not_exist_or_cancel = 2131831811;

        public static final int order_timeout = 2131831812;

        public static final int order_haspayed = 2131831813;

        public static final int app_tip = 2131831814;

        public static final int getting_prepayid = 2131831815;

    }
    public static final class style {
        private style() {}

        public static final int ActivityCompatTheme = 2131886080;

        public static final int AppTheme = 2131886090;

        public static final int Black_Text = 2131886313;

        public static final int Btn_alignParentBottom_width_match_parent = 2131886315;

        public static final int Btn_alignParent_width_match_parent = 2131886316;

        public static final int Dialog = 2131886321;

        public static final int DoorGroundDialog = 2131886326;

        public static final int DropDownListView_Content_Style = 2131886330;

        public static final int LightBlack_Text = 2131886343;

        public static final int Listview_divider_Style = 2131886344;

        public static final int MMBigButton = 2131886346;

        public static final int MainTheme = 2131886347;

        public static final int NavPage = 2131886361;

        public static final int NormalEditText = 2131886362;

        public static final int NormalText = 2131886363;

        public static final int OrangeLongButton = 2131886371;

        public static final int Orange_Text = 2131886372;

        public static final int PopupAnimation = 2131886387;

        public static final int RedErroTipsTextView = 2131886389;

        public static final int SplashTheme = 2131886430;

        public static final int SwitchRdoBtnThem = 2131886433;

        public static final int Theme_Slidr_Slidable = 2131886611;

        public static final int Theme_TygApplication = 2131886612;

        public static final int _36px_lightblack_Text = 2131886866;

        public static final int _42px_black_Text = 2131886867;

        public static final int _44px_orange_Text = 2131886868;

        public static final int base_activity_animation = 2131886880;

        public static final int btn_alignParentBottom_width_match_parent = 2131886884;

        public static final int commonPrefsItem = 2131886886;

        public static final int commonTopRedButton = 2131886887;

        public static final int dialogFullScreen = 2131886888;

        public static final int editablePrefsItem = 2131886890;

        public static final int identity_Text = 2131886891;

        public static final int myTheme = 2131886892;

        public static final int normal_text_style = 2131886893;

        public static final int text_gray_21 = 2131886906;

        public static final int SupportViewInflater = 2131890176;
        public static final int AppKit_Dialog = 2131895296;
        public static final int AppKit_Dialog_Trans = 2131895297;
        public static final int MyDialog = 2131895298;
        public static final int dialogWindowAnim = 2131895299;
        public static final int anim_popup_dir = 2131895300;
        public static final int SignInDialog = 2131897344;

    }
    public static final class styleable {
        private styleable() {}

        public static final int[] MyScrollListView = {
            0x7f04013f
        };

        public static final int[] OvalImageView = {
            0x7f0402db
        };

        public static final int MyScrollListView_divider_color = 0;

        public static final int OvalImageView_oval_radius = 0;
        public static final int[] DailySignInView = {
            0x7f042400, 0x7f042401, 0x7f042402, 0x7f042403, 0x7f042404, 0x7f042405, 0x7f042406, 0x7f042407, 0x7f042408, 0x7f042409, 0x7f04240a, 0x7f04240b, 0x7f04240c
        };
        public static final int[] ImageEditText = {
            0x7f04240d, 0x7f04240e, 0x7f04240f, 0x7f042410, 0x7f042411, 0x7f042412, 0x7f042413, 0x7f042414, 0x7f042415, 0x7f042416, 0x7f042417
        };
        public static final int[] LineTextView = {
            0x7f042418, 0x7f042419, 0x7f04241a
        };
        public static final int[] PriceTextView = {
            0x7f04241b, 0x7f04241c, 0x7f04241d, 0x7f04241e
        };
        public static final int[] ProgressButton = {
            0x7f04241f, 0x7f042420
        };
        public static final int[] ProgressStep = {
            0x7f042421, 0x7f042422, 0x7f042423, 0x7f042424, 0x7f042425, 0x7f042426, 0x7f042427, 0x7f042428, 0x7f042429, 0x7f04242a, 0x7f04242b, 0x7f04242c
        };
    }
    public static final class menu {
        private menu() {}

        public static final int hori_menu_just_text = 2131566592;
    }
    public static final class xml {
        private xml() {}

        public static final int backup_rules = 2132017153;

        public static final int data_extraction_rules = 2132017155;

        public static final int file_paths = 2132017156;

        public static final int gdt_file_path = 2132017157;

        public static final int network_security_config = 2132017159;

        public static final int sigmob_provider_paths = 2132017162;

        public static final int tt_file_paths = 2132017168;
    }
}
