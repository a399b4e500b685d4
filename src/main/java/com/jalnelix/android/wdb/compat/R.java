package com.jalnelix.android.wdb.compat;

public final class R {

    public static final class anim {

        public static final int wdb_ui_rotate = 1208025088;
    }

    public static final class animator {

        public static final int wdb_ui_indicator_animator = 1208090624;
    }

    public static final class array {

        public static final int wdb_common_wei_shop_coupon_toast_status = 1208156160;
    }

    public static final class attr {

        public static final int activeColor = 1208221696;
        public static final int activeInsideColor = 1208221697;
        public static final int activeType = 1208221698;
        public static final int activeWidth = 1208221699;
        public static final int centered = 1208221700;
        public static final int default_color = 1208221701;
        public static final int distanceType = 1208221702;
        public static final int emptyArea = 1208221703;
        public static final int exampleColor = 1208221704;
        public static final int exampleDimension = 1208221705;
        public static final int exampleDrawable = 1208221706;
        public static final int exampleString = 1208221707;
        public static final int fadeOut = 1208221708;
        public static final int hasTitle = 1208221709;
        public static final int horizontalSpace = 1208221710;
        public static final int inactiveColor = 1208221711;
        public static final int inactiveType = 1208221712;
        public static final int indicatorType = 1208221713;
        public static final int indicator_distance = 1208221714;
        public static final int indicator_length = 1208221715;
        public static final int indicator_num = 1208221716;
        public static final int indicator_radius = 1208221717;
        public static final int pstsDividerColor = 1208221718;
        public static final int pstsDividerPadding = 1208221719;
        public static final int pstsIndicaterRadian = 1208221720;
        public static final int pstsIndicatorColor = 1208221721;
        public static final int pstsIndicatorHeight = 1208221722;
        public static final int pstsScrollOffset = 1208221723;
        public static final int pstsShouldExpand = 1208221724;
        public static final int pstsTabBackground = 1208221725;
        public static final int pstsTabLengthPercent = 1208221726;
        public static final int pstsTabMarginLeftRight = 1208221727;
        public static final int pstsTabPaddingLeftRight = 1208221728;
        public static final int pstsTabTextColor = 1208221729;
        public static final int pstsTabTextColorStateList = 1208221730;
        public static final int pstsTabTextSize = 1208221731;
        public static final int pstsTextAllCaps = 1208221732;
        public static final int pstsUnderlineColor = 1208221733;
        public static final int pstsUnderlineHeight = 1208221734;
        public static final int radius = 1208221735;
        public static final int selected_color = 1208221736;
        public static final int showButton = 1208221737;
        public static final int singleLine = 1208221738;
        public static final int snap = 1208221739;
        public static final int spacing = 1208221740;
        public static final int src = 1208221741;
        public static final int text = 1208221742;
        public static final int titleLevel = 1208221743;
        public static final int titleText = 1208221744;
        public static final int verticalSpace = 1208221745;
        public static final int wdb_displayBackButton = 1208221746;
        public static final int wdb_menuSrc = 1208221747;
        public static final int wdb_menuText = 1208221748;
        public static final int wdb_menuTextColor = 1208221749;
        public static final int wdb_minTextSize = 1208221750;
        public static final int wdb_showBold = 1208221751;
        public static final int wdb_showMark = 1208221752;
        public static final int wdb_showScore = 1208221753;
        public static final int wdb_title = 1208221754;
        public static final int wdb_titleColor = 1208221755;
        public static final int wdb_titleSrc = 1208221756;
        public static final int wdb_ui_canCollapse = 1208221757;
        public static final int wdb_ui_collapsedDrawable = 1208221758;
        public static final int wdb_ui_collapsedText = 1208221759;
        public static final int wdb_ui_expandedDrawable = 1208221760;
        public static final int wdb_ui_expandedText = 1208221761;
        public static final int wdb_ui_indicator_animator = 1208221762;
        public static final int wdb_ui_indicator_animator_reverse = 1208221763;
        public static final int wdb_ui_indicator_drawable = 1208221764;
        public static final int wdb_ui_indicator_height = 1208221765;
        public static final int wdb_ui_indicator_margin = 1208221766;
        public static final int wdb_ui_indicator_width = 1208221767;
        public static final int wdb_ui_lineSpaceMuti = 1208221768;
        public static final int wdb_ui_linkUrlText = 1208221769;
        public static final int wdb_ui_maxImgSize = 1208221770;
        public static final int wdb_ui_moreTextColor = 1208221771;
        public static final int wdb_ui_moreTextSize = 1208221772;
        public static final int wdb_ui_parent_scare = 1208221773;
        public static final int wdb_ui_priceHeadSize = 1208221774;
        public static final int wdb_ui_priceTailSize = 1208221775;
        public static final int wdb_ui_showImgTag = 1208221776;
        public static final int wdb_ui_showTextColor = 1208221777;
        public static final int wdb_ui_showTextSize = 1208221778;
        public static final int wdb_ui_singleImageSize = 1208221779;
        public static final int wdb_ui_spaceSize = 1208221780;
        public static final int wdb_ui_trimLines = 1208221781;

    }

    public static final class color {

        public static final int wdb_common_background = 1208287232;
        public static final int wdb_common_share_background = 1208287233;
        public static final int wdb_ui_333 = 1208287234;
        public static final int wdb_ui_999 = 1208287235;
        public static final int wdb_ui_background = 1208287236;
        public static final int wdb_ui_dialog_body_color = 1208287237;
        public static final int wdb_ui_feed_tag_color = 1208287238;
        public static final int wdb_ui_overflow = 1208287239;
        public static final int wdb_ui_red = 1208287240;
        public static final int wdb_ui_trans = 1208287241;
        public static final int wdb_ui_white = 1208287242;
    }

    public static final class dimen {

        public static final int loading_height = 1208352768;
        public static final int loading_width = 1208352769;
        public static final int wdb_common_qrcode_size = 1208352770;
        public static final int wdb_report_popup_right_padding = 1208352771;
        public static final int wdb_titlebar_height = 1208352772;
        public static final int wdb_ui_nested_refresh_head_height = 1208352773;
    }

    public static final class drawable {

        public static final int background_tab = 1208418304;
        public static final int wdb_alert_loading = 1208418305;
        public static final int wdb_alert_process_bg = 1208418306;
        public static final int wdb_anim_loading_view = 1208418307;
        public static final int wdb_bg_report_popup = 1208418308;
        public static final int wdb_black_button_bg = 1208418309;
        public static final int wdb_collect_nodata = 1208418310;
        public static final int wdb_common_app_logo = 1208418311;
        public static final int wdb_common_author_identify = 1208418312;
        public static final int wdb_common_bg = 1208418313;
        public static final int wdb_common_bg_buy_times_tag = 1208418314;
        public static final int wdb_common_bg_comment_tag = 1208418315;
        public static final int wdb_common_bg_contact_wechat = 1208418316;
        public static final int wdb_common_bg_coupon_tag = 1208418317;
        public static final int wdb_common_bg_feed_tag = 1208418318;
        public static final int wdb_common_bg_focus_tag = 1208418319;
        public static final int wdb_common_bg_get_envelop = 1208418320;
        public static final int wdb_common_bg_geted_envelop = 1208418321;
        public static final int wdb_common_bg_gray_corner_21 = 1208418322;
        public static final int wdb_common_bg_just_see_tag = 1208418323;
        public static final int wdb_common_bg_left_live_status = 1208418324;
        public static final int wdb_common_bg_live_room_status = 1208418325;
        public static final int wdb_common_bg_live_seller_head = 1208418326;
        public static final int wdb_common_bg_live_status = 1208418327;
        public static final int wdb_common_bg_micro_item = 1208418328;
        public static final int wdb_common_bg_micro_item_experience = 1208418329;
        public static final int wdb_common_bg_micro_item_experience_buy_times = 1208418330;
        public static final int wdb_common_bg_micro_item_to_cart = 1208418331;
        public static final int wdb_common_bg_micro_item_to_detail = 1208418332;
        public static final int wdb_common_bg_micro_mask = 1208418333;
        public static final int wdb_common_bg_order_remind_pay_commodity_content = 1208418334;
        public static final int wdb_common_bg_order_remind_pay_commodity_num = 1208418335;
        public static final int wdb_common_bg_order_remind_pay_dialog = 1208418336;
        public static final int wdb_common_bg_order_remind_pay_pay_btn = 1208418337;
        public static final int wdb_common_bg_precipitation_customer_btn = 1208418338;
        public static final int wdb_common_bg_precipitation_customer_dialog = 1208418339;
        public static final int wdb_common_bg_recommend_ad = 1208418340;
        public static final int wdb_common_bg_recommend_item = 1208418341;
        public static final int wdb_common_bg_recommend_item_coupon_bottom = 1208418342;
        public static final int wdb_common_bg_recommend_item_tag = 1208418343;
        public static final int wdb_common_bg_recommend_more_btn = 1208418344;
        public static final int wdb_common_bg_recommend_tab_indicat = 1208418345;
        public static final int wdb_common_bg_recommend_tag = 1208418346;
        public static final int wdb_common_bg_related = 1208418347;
        public static final int wdb_common_bg_remind_pay_button = 1208418348;
        public static final int wdb_common_bg_simple_recommend_item = 1208418349;
        public static final int wdb_common_bg_update_num = 1208418350;
        public static final int wdb_common_bg_value_point = 1208418351;
        public static final int wdb_common_certification_mark = 1208418352;
        public static final int wdb_common_contact_wechat = 1208418353;
        public static final int wdb_common_dialog_bg = 1208418354;
        public static final int wdb_common_emergency_tip_arrow = 1208418355;
        public static final int wdb_common_emergency_tip_close = 1208418356;
        public static final int wdb_common_feedback_no_data_icon = 1208418357;
        public static final int wdb_common_ic_play_selector = 1208418358;
        public static final int wdb_common_left_quotatio = 1208418359;
        public static final int wdb_common_live_icon = 1208418360;
        public static final int wdb_common_live_status = 1208418361;
        public static final int wdb_common_living_red_coupon = 1208418362;
        public static final int wdb_common_living_room_icon = 1208418363;
        public static final int wdb_common_micro_item_back_icon = 1208418364;
        public static final int wdb_common_micro_item_cart_icon = 1208418365;
        public static final int wdb_common_micro_item_collect = 1208418366;
        public static final int wdb_common_micro_item_shop_icon = 1208418367;
        public static final int wdb_common_micro_item_un_collect = 1208418368;
        public static final int wdb_common_play_ic_play_arrow_white_24dp = 1208418369;
        public static final int wdb_common_play_ic_replay_white_48dp = 1208418370;
        public static final int wdb_common_popup_dialog_close_btn = 1208418371;
        public static final int wdb_common_recommend_item_coupon = 1208418372;
        public static final int wdb_common_right_quotatio = 1208418373;
        public static final int wdb_common_selector_micro_item_collect = 1208418374;
        public static final int wdb_common_shop_icon_blue = 1208418375;
        public static final int wdb_common_shop_icon_cap = 1208418376;
        public static final int wdb_common_shop_icon_crown = 1208418377;
        public static final int wdb_common_shop_icon_red = 1208418378;
        public static final int wdb_common_tag_red_stroke_shape = 1208418379;
        public static final int wdb_common_vd_custom_toast_bg = 1208418380;
        public static final int wdb_common_video = 1208418381;
        public static final int wdb_common_video_play_icon = 1208418382;
        public static final int wdb_common_view_num_icon = 1208418383;
        public static final int wdb_compat_bg_new_red_envelope = 1208418384;
        public static final int wdb_compat_bg_received_envelope = 1208418385;
        public static final int wdb_compat_flow_play_btn = 1208418386;
        public static final int wdb_compat_icon_res1 = 1208418387;
        public static final int wdb_compat_icon_res10 = 1208418388;
        public static final int wdb_compat_icon_res11 = 1208418389;
        public static final int wdb_compat_icon_res12 = 1208418390;
        public static final int wdb_compat_icon_res13 = 1208418391;
        public static final int wdb_compat_icon_res14 = 1208418392;
        public static final int wdb_compat_icon_res15 = 1208418393;
        public static final int wdb_compat_icon_res16 = 1208418394;
        public static final int wdb_compat_icon_res17 = 1208418395;
        public static final int wdb_compat_icon_res18 = 1208418396;
        public static final int wdb_compat_icon_res19 = 1208418397;
        public static final int wdb_compat_icon_res2 = 1208418398;
        public static final int wdb_compat_icon_res20 = 1208418399;
        public static final int wdb_compat_icon_res21 = 1208418400;
        public static final int wdb_compat_icon_res22 = 1208418401;
        public static final int wdb_compat_icon_res23 = 1208418402;
        public static final int wdb_compat_icon_res24 = 1208418403;
        public static final int wdb_compat_icon_res25 = 1208418404;
        public static final int wdb_compat_icon_res26 = 1208418405;
        public static final int wdb_compat_icon_res3 = 1208418406;
        public static final int wdb_compat_icon_res4 = 1208418407;
        public static final int wdb_compat_icon_res5 = 1208418408;
        public static final int wdb_compat_icon_res6 = 1208418409;
        public static final int wdb_compat_icon_res7 = 1208418410;
        public static final int wdb_compat_icon_res8 = 1208418411;
        public static final int wdb_compat_icon_res9 = 1208418412;
        public static final int wdb_compat_icon_tweet1 = 1208418413;
        public static final int wdb_compat_icon_tweet2 = 1208418414;
        public static final int wdb_compat_icon_tweet3 = 1208418415;
        public static final int wdb_compat_icon_tweet4 = 1208418416;
        public static final int wdb_compat_icon_tweet5 = 1208418417;
        public static final int wdb_compat_icon_tweet6 = 1208418418;
        public static final int wdb_compat_like_icon = 1208418419;
        public static final int wdb_compat_recommend_love = 1208418420;
        public static final int wdb_compat_similar_item = 1208418421;
        public static final int wdb_compat_ui_icon_collected = 1208418422;
        public static final int wdb_compat_ui_icon_uncollect = 1208418423;
        public static final int wdb_compat_ui_selector_collect = 1208418424;
        public static final int wdb_compat_unlike_icon = 1208418425;
        public static final int wdb_corner_black_style = 1208418426;
        public static final int wdb_good_detail_delete = 1208418427;
        public static final int wdb_ic_goods_delete = 1208418428;
        public static final int wdb_ic_notes_nothing_2 = 1208418429;
        public static final int wdb_icon_btn_back = 1208418430;
        public static final int wdb_icon_loading_view_load = 1208418431;
        public static final int wdb_layer_list_progress = 1208418432;
        public static final int wdb_loading_bg = 1208418433;
        public static final int wdb_network_disable = 1208418434;
        public static final int wdb_no_note_bg = 1208418435;
        public static final int wdb_reload_white_bg = 1208418436;
        public static final int wdb_titlebar_background = 1208418437;
        public static final int wdb_ui_ads_label_bg_brown = 1208418438;
        public static final int wdb_ui_ads_label_bg_red = 1208418439;
        public static final int wdb_ui_feed_link_img = 1208418440;
        public static final int wdb_ui_linear_circle_more = 1208418441;
        public static final int wdb_ui_rec_price_bg = 1208418442;
        public static final int wdb_ui_recommend_close = 1208418443;
        public static final int wdb_ui_white_square = 1208418444;

    }

    public static final class id {

        public static final int BY_DISTANCE = 1208483840;
        public static final int BY_LAYOUT = 1208483841;
        public static final int BY_RADIUS = 1208483842;
        public static final int CIRCLE = 1208483843;
        public static final int CIRCLE_LINE = 1208483844;
        public static final int action_divider = 1208483845;
        public static final int adapter = 1208483846;
        public static final int babyImg = 1208483847;
        public static final int black_bg = 1208483848;
        public static final int body = 1208483849;
        public static final int bottom_bg = 1208483850;
        public static final int btn_to_cart = 1208483851;
        public static final int btn_to_detail = 1208483852;
        public static final int certification_mark_img = 1208483853;
        public static final int close = 1208483854;
        public static final int close_btn = 1208483855;
        public static final int close_vicon = 1208483856;
        public static final int commodity_pic_img = 1208483857;
        public static final int common_button = 1208483858;
        public static final int common_divider = 1208483859;
        public static final int common_left_layout = 1208483860;
        public static final int common_middle_layout = 1208483861;
        public static final int common_right_layout = 1208483862;
        public static final int contact_wechat_tv = 1208483863;
        public static final int container_tag_one = 1208483864;
        public static final int container_tag_two = 1208483865;
        public static final int content_animator = 1208483866;
        public static final int content_bottom_price = 1208483867;
        public static final int content_desc = 1208483868;
        public static final int content_filter = 1208483869;
        public static final int content_head_img = 1208483870;
        public static final int content_item = 1208483871;
        public static final int content_koubei = 1208483872;
        public static final int content_seller_head = 1208483873;
        public static final int content_shop = 1208483874;
        public static final int content_tv = 1208483875;
        public static final int copy_wechat_btn = 1208483876;
        public static final int count_down_tv = 1208483877;
        public static final int cover_img = 1208483878;
        public static final int cover_rl = 1208483879;
        public static final int cpm_tag = 1208483880;
        public static final int desc_sub_content = 1208483881;
        public static final int display_name_tv = 1208483882;
        public static final int divide_line = 1208483883;
        public static final int divider = 1208483884;
        public static final int emergency_tip_content = 1208483885;
        public static final int empty_area = 1208483886;
        public static final int end_tv = 1208483887;
        public static final int error_img = 1208483888;
        public static final int error_text = 1208483889;
        public static final int errorparent = 1208483890;
        public static final int feedback_no_data_layout = 1208483891;
        public static final int fill = 1208483892;
        public static final int gview1 = 1208483893;
        public static final int gview2 = 1208483894;
        public static final int gview3 = 1208483895;
        public static final int img_1 = 1208483896;
        public static final int img_2 = 1208483897;
        public static final int img_3 = 1208483898;
        public static final int img_back = 1208483899;
        public static final int img_buyer_logo = 1208483900;
        public static final int img_cart = 1208483901;
        public static final int img_collect = 1208483902;
        public static final int img_loading = 1208483903;
        public static final int img_menu = 1208483904;
        public static final int img_title = 1208483905;
        public static final int img_transform = 1208483906;
        public static final int img_view = 1208483907;
        public static final int item_des_txt = 1208483908;
        public static final int item_img = 1208483909;
        public static final int iv_arrow = 1208483910;
        public static final int iv_author_identify = 1208483911;
        public static final int iv_emergency_close = 1208483912;
        public static final int iv_koubei_author_identify = 1208483913;
        public static final int iv_video = 1208483914;
        public static final int layout_custom = 1208483915;
        public static final int layout_error = 1208483916;
        public static final int layout_loading_parent = 1208483917;
        public static final int layout_menu = 1208483918;
        public static final int layout_parent = 1208483919;
        public static final int layout_text = 1208483920;
        public static final int left_bg = 1208483921;
        public static final int left_button = 1208483922;
        public static final int left_content_tv = 1208483923;
        public static final int linearLayout1 = 1208483924;
        public static final int live_icon = 1208483925;
        public static final int living_logo_img = 1208483926;
        public static final int ll_buyer_experience = 1208483927;
        public static final int ll_buyer_info = 1208483928;
        public static final int ll_content = 1208483929;
        public static final int ll_content_price = 1208483930;
        public static final int ll_coupon_contain = 1208483931;
        public static final int ll_experience = 1208483932;
        public static final int ll_live_info = 1208483933;
        public static final int ll_tags = 1208483934;
        public static final int load_progress = 1208483935;
        public static final int loading_info_view = 1208483936;
        public static final int loading_layout = 1208483937;
        public static final int loadingimg = 1208483938;
        public static final int loadingparent = 1208483939;
        public static final int lottieView = 1208483940;
        public static final int main_pic_viewpager = 1208483941;
        public static final int message = 1208483942;
        public static final int messagetv = 1208483943;
        public static final int middie_line = 1208483944;
        public static final int no_data_bt = 1208483945;
        public static final int no_data_bt_small = 1208483946;
        public static final int no_data_image = 1208483947;
        public static final int no_data_image_small = 1208483948;
        public static final int no_data_info = 1208483949;
        public static final int no_data_info_small = 1208483950;
        public static final int no_data_tx = 1208483951;
        public static final int no_data_tx_small = 1208483952;
        public static final int nonotelayout = 1208483953;
        public static final int nonotemessage = 1208483954;
        public static final int normal = 1208483955;
        public static final int original_prize = 1208483956;
        public static final int pay_btn = 1208483957;
        public static final int place_holder = 1208483958;
        public static final int pre_post_img = 1208483959;
        public static final int price_final = 1208483960;
        public static final int price_final_tv = 1208483961;
        public static final int progressbg = 1208483962;
        public static final int publish_new_note = 1208483963;
        public static final int rcv_content = 1208483964;
        public static final int recommend_item = 1208483965;
        public static final int recycler_content = 1208483966;
        public static final int red_coupon_img = 1208483967;
        public static final int reload_btn = 1208483968;
        public static final int remark_name_tv = 1208483969;
        public static final int remark_tv = 1208483970;
        public static final int retry_button = 1208483971;
        public static final int right_bg = 1208483972;
        public static final int save_qr_btn = 1208483973;
        public static final int status = 1208483974;
        public static final int stroke = 1208483975;
        public static final int subscribe_close_btn = 1208483976;
        public static final int tag_content = 1208483977;
        public static final int tags_rl = 1208483978;
        public static final int textView1 = 1208483979;
        public static final int text_product_name = 1208483980;
        public static final int text_product_price = 1208483981;
        public static final int text_product_tag = 1208483982;
        public static final int texts = 1208483983;
        public static final int tipview = 1208483984;
        public static final int title = 1208483985;
        public static final int title_bar_bg = 1208483986;
        public static final int title_tag_tv = 1208483987;
        public static final int title_tv = 1208483988;
        public static final int to_pay_tv = 1208483989;
        public static final int toolbar = 1208483990;
        public static final int top_tag_content = 1208483991;
        public static final int transaction_ad_tag = 1208483992;
        public static final int tv_action = 1208483993;
        public static final int tv_buy_num = 1208483994;
        public static final int tv_buy_times = 1208483995;
        public static final int tv_buyer_desc = 1208483996;
        public static final int tv_buyer_name = 1208483997;
        public static final int tv_collect = 1208483998;
        public static final int tv_commodity_name = 1208483999;
        public static final int tv_commodity_num = 1208484000;
        public static final int tv_commodity_price = 1208484001;
        public static final int tv_condition = 1208484002;
        public static final int tv_count_down_time = 1208484003;
        public static final int tv_coupon_desc = 1208484004;
        public static final int tv_coupon_price = 1208484005;
        public static final int tv_currency = 1208484006;
        public static final int tv_date = 1208484007;
        public static final int tv_emergency_des = 1208484008;
        public static final int tv_experience_content = 1208484009;
        public static final int tv_fenqi = 1208484010;
        public static final int tv_get_envelop = 1208484011;
        public static final int tv_item_name = 1208484012;
        public static final int tv_item_price = 1208484013;
        public static final int tv_koubei_des = 1208484014;
        public static final int tv_koubei_name = 1208484015;
        public static final int tv_koubei_related = 1208484016;
        public static final int tv_living_content = 1208484017;
        public static final int tv_menu = 1208484018;
        public static final int tv_original_price = 1208484019;
        public static final int tv_price_yuan = 1208484020;
        public static final int tv_recommend_reason = 1208484021;
        public static final int tv_shop_name = 1208484022;
        public static final int tv_shop_sold = 1208484023;
        public static final int tv_sub_title = 1208484024;
        public static final int tv_text_tip = 1208484025;
        public static final int tv_text_tip2 = 1208484026;
        public static final int tv_title = 1208484027;
        public static final int tv_to_shop = 1208484028;
        public static final int tv_update_num = 1208484029;
        public static final int txt_ad = 1208484030;
        public static final int txt_load_more = 1208484031;
        public static final int user_head_img = 1208484032;
        public static final int user_name_tv = 1208484033;
        public static final int value_point_tv = 1208484034;
        public static final int vd_play_img_play = 1208484035;
        public static final int vd_play_img_progress = 1208484036;
        public static final int vd_play_img_replay = 1208484037;
        public static final int vd_play_ll_notify = 1208484038;
        public static final int vd_play_txt_notify_message = 1208484039;
        public static final int video_player_img = 1208484040;
        public static final int video_player_view = 1208484041;
        public static final int view_num_tv = 1208484042;
        public static final int view_root = 1208484043;
        public static final int wdb_compat_textview = 1208484044;
        public static final int wdb_guess_scroll = 1208484045;
        public static final int wdb_menu = 1208484046;
        public static final int wdb_menu_list = 1208484047;
        public static final int wdb_price_1 = 1208484048;
        public static final int wdb_price_2 = 1208484049;
        public static final int wdb_price_3 = 1208484050;
        public static final int wdb_scroll_area = 1208484051;
        public static final int wdb_tag_1 = 1208484052;
        public static final int wdb_tag_2 = 1208484053;
        public static final int wdb_tag_3 = 1208484054;
        public static final int wdb_text_product_old_price = 1208484055;
        public static final int wdb_tool_fake_status_bar_view = 1208484056;
        public static final int wdb_tool_translucent_view = 1208484057;
        public static final int wdiv_item = 1208484058;
        public static final int wdiv_koubei_head = 1208484059;
        public static final int wdiv_live = 1208484060;
        public static final int wdiv_live_head = 1208484061;
        public static final int wdiv_live_head_oval = 1208484062;
        public static final int wdiv_live_head_oval2 = 1208484063;
        public static final int wdiv_shop_head = 1208484064;
        public static final int webview_transform = 1208484065;
        public static final int wechat_logo_img = 1208484066;
        public static final int wechat_tv = 1208484067;
        public static final int wording = 1208484068;
        public static final int content_bottom = 1208484069;
        public static final int iv_sold_out = 1208484070;
        public static final int tablayout = 1208484071;
        public static final int tab_item_text = 1208484072;
        public static final int tab_item_indicator = 1208484073;

    }

    public static final class layout {

        public static final int wdb_common_activity_micro_detail_foot = 1208549376;
        public static final int wdb_common_activity_micro_detail_item = 1208549377;
        public static final int wdb_common_activity_micro_detail_layout = 1208549378;
        public static final int wdb_common_activity_order_remind_pay_dialog = 1208549379;
        public static final int wdb_common_activity_precipitation_customer_dialog = 1208549380;
        public static final int wdb_common_activity_recommend_filter = 1208549381;
        public static final int wdb_common_consumer_accmulate_ll = 1208549382;
        public static final int wdb_common_glike_item = 1208549383;
        public static final int wdb_common_item_filter_view = 1208549384;
        public static final int wdb_common_item_live = 1208549385;
        public static final int wdb_common_item_live_room = 1208549386;
        public static final int wdb_common_item_live_status = 1208549387;
        public static final int wdb_common_item_new_red_envelope = 1208549388;
        public static final int wdb_common_item_recommend = 1208549389;
        public static final int wdb_common_item_recommend_ad = 1208549390;
        public static final int wdb_common_item_recommend_banner = 1208549391;
        public static final int wdb_common_item_recommend_container = 1208549392;
        public static final int wdb_common_item_recommend_coupon = 1208549393;
        public static final int wdb_common_item_recommend_feed = 1208549394;
        public static final int wdb_common_item_recommend_v1 = 1208549395;
        public static final int wdb_common_item_simple_recommend = 1208549396;
        public static final int wdb_common_item_sub_filter = 1208549397;
        public static final int wdb_common_precipitation_customer_wechat_qr_layout = 1208549398;
        public static final int wdb_common_remind_pay_bar = 1208549399;
        public static final int wdb_common_transform_ad_view = 1208549400;
        public static final int wdb_common_vd_custom_toast = 1208549401;
        public static final int wdb_common_view_emergency_tip = 1208549402;
        public static final int wdb_compat_list_media_panel = 1208549403;
        public static final int wdb_compat_recs = 1208549404;
        public static final int wdb_compat_simple_media_panel = 1208549405;
        public static final int wdb_errorview = 1208549406;
        public static final int wdb_float_menu_item = 1208549407;
        public static final int wdb_float_more_menus = 1208549408;
        public static final int wdb_process = 1208549409;
        public static final int wdb_ui_autoloading_view = 1208549410;
        public static final int wdb_ui_default_load_more = 1208549411;
        public static final int wdb_ui_layout_empty_view = 1208549412;
        public static final int wdb_ui_layout_loading_layout = 1208549413;
        public static final int wdb_ui_layout_progress_view = 1208549414;
        public static final int wdb_ui_like_view = 1208549415;
        public static final int wdb_ui_nested_refresh_head_layout = 1208549416;
        public static final int wdb_ui_orientation_scrollview = 1208549417;
        public static final int wdb_ui_toolbar = 1208549418;
        public static final int wdb_view_common_dialog = 1208549419;
        public static final int wdb_view_common_titlebar = 1208549420;
        public static final int wdb_common_item_red_envelope = 1208549421;
        public static final int wdb_common_recommend_tab_view = 1208549422;
        public static final int wdb_common_recommend_tab_item_layout = 1208549423;
    }

    public static final class raw {

        public static final int icon = 1208614912;
        public static final int refresh = 1208614913;
    }

    public static final class string {

        public static final int wdb_common_app_rmb = 1208680448;
        public static final int wdb_compat_video_net_error = 1208680449;
        public static final int wdb_tool_save_img_ok = 1208680450;
        public static final int wdb_ui_default_load_more_complete = 1208680451;
        public static final int wdb_ui_default_load_more_error = 1208680452;
    }

    public static final class style {

        public static final int wdb_WDProgressViewTheme = 1208745984;
        public static final int wdb_ui_PriceTextStyle = 1208745985;
        public static final int wdb_ui_PriceTextStyleBold = 1208745986;
        public static final int wdb_ui_PriceTextStyleNormal = 1208745987;
        public static final int wdb_ui_Transparent_Dialog = 1208745988;
    }

    public static final class styleable {

        public static final int[] CommonTitlebar = {1208221709, 1208221743, 1208221744};
        public static final int CommonTitlebar_hasTitle = 0;
        public static final int CommonTitlebar_titleLevel = 1;
        public static final int CommonTitlebar_titleText = 2;
        public static final int[] FlowLayout = {1208221710, 1208221738, 1208221745};
        public static final int FlowLayout_horizontalSpace = 0;
        public static final int FlowLayout_singleLine = 1;
        public static final int FlowLayout_verticalSpace = 2;
        public static final int[] PagerSlidingTabStrip = {1208221718, 1208221719, 1208221720,
                1208221721, 1208221722, 1208221723, 1208221724, 1208221725, 1208221726, 1208221727,
                1208221728, 1208221729, 1208221730, 1208221731, 1208221732, 1208221733, 1208221734
        };
        public static final int PagerSlidingTabStrip_pstsDividerColor = 0;
        public static final int PagerSlidingTabStrip_pstsDividerPadding = 1;
        public static final int PagerSlidingTabStrip_pstsIndicaterRadian = 2;
        public static final int PagerSlidingTabStrip_pstsIndicatorColor = 3;
        public static final int PagerSlidingTabStrip_pstsIndicatorHeight = 4;
        public static final int PagerSlidingTabStrip_pstsScrollOffset = 5;
        public static final int PagerSlidingTabStrip_pstsShouldExpand = 6;
        public static final int PagerSlidingTabStrip_pstsTabBackground = 7;
        public static final int PagerSlidingTabStrip_pstsTabLengthPercent = 8;
        public static final int PagerSlidingTabStrip_pstsTabMarginLeftRight = 9;
        public static final int PagerSlidingTabStrip_pstsTabPaddingLeftRight = 10;
        public static final int PagerSlidingTabStrip_pstsTabTextColor = 11;
        public static final int PagerSlidingTabStrip_pstsTabTextColorStateList = 12;
        public static final int PagerSlidingTabStrip_pstsTabTextSize = 13;
        public static final int PagerSlidingTabStrip_pstsTextAllCaps = 14;
        public static final int PagerSlidingTabStrip_pstsUnderlineColor = 15;
        public static final int PagerSlidingTabStrip_pstsUnderlineHeight = 16;
        public static final int[] RecommendTabView = {1208221704, 1208221705, 1208221706, 1208221707};
        public static final int RecommendTabView_exampleColor = 0;
        public static final int RecommendTabView_exampleDimension = 1;
        public static final int RecommendTabView_exampleDrawable = 2;
        public static final int RecommendTabView_exampleString = 3;
        public static final int[] ViewPagerIndicator = {1208221701, 1208221702, 1208221713, 1208221714,
                1208221715, 1208221716, 1208221717, 1208221736
        };
        public static final int ViewPagerIndicator_default_color = 0;
        public static final int ViewPagerIndicator_distanceType = 1;
        public static final int ViewPagerIndicator_indicatorType = 2;
        public static final int ViewPagerIndicator_indicator_distance = 3;
        public static final int ViewPagerIndicator_indicator_length = 4;
        public static final int ViewPagerIndicator_indicator_num = 5;
        public static final int ViewPagerIndicator_indicator_radius = 6;
        public static final int ViewPagerIndicator_selected_color = 7;
        public static final int[] wdb_AdaptiveTextView = {1208221750, 1208221751, 1208221752, 1208221753};
        public static final int wdb_AdaptiveTextView_wdb_minTextSize = 0;
        public static final int wdb_AdaptiveTextView_wdb_showBold = 1;
        public static final int wdb_AdaptiveTextView_wdb_showMark = 2;
        public static final int wdb_AdaptiveTextView_wdb_showScore = 3;
        public static final int[] wdb_CircleViewPagerIndicator = {1208221696, 1208221697, 1208221698,
                1208221699, 1208221700, 1208221708, 1208221711, 1208221712, 1208221735, 1208221739, 1208221740
        };
        public static final int wdb_CircleViewPagerIndicator_activeColor = 0;
        public static final int wdb_CircleViewPagerIndicator_activeInsideColor = 1;
        public static final int wdb_CircleViewPagerIndicator_activeType = 2;
        public static final int wdb_CircleViewPagerIndicator_activeWidth = 3;
        public static final int wdb_CircleViewPagerIndicator_centered = 4;
        public static final int wdb_CircleViewPagerIndicator_fadeOut = 5;
        public static final int wdb_CircleViewPagerIndicator_inactiveColor = 6;
        public static final int wdb_CircleViewPagerIndicator_inactiveType = 7;
        public static final int wdb_CircleViewPagerIndicator_radius = 8;
        public static final int wdb_CircleViewPagerIndicator_snap = 9;
        public static final int wdb_CircleViewPagerIndicator_spacing = 10;
        public static final int[] wdb_WDToolbar = {1208221746, 1208221747, 1208221748, 1208221749,
                1208221754, 1208221755, 1208221756
        };
        public static final int wdb_WDToolbar_wdb_displayBackButton = 0;
        public static final int wdb_WDToolbar_wdb_menuSrc = 1;
        public static final int wdb_WDToolbar_wdb_menuText = 2;
        public static final int wdb_WDToolbar_wdb_menuTextColor = 3;
        public static final int wdb_WDToolbar_wdb_title = 4;
        public static final int wdb_WDToolbar_wdb_titleColor = 5;
        public static final int wdb_WDToolbar_wdb_titleSrc = 6;
        public static final int[] wdb_ui_MyAutoPlayViewPager = {1208221773};
        public static final int wdb_ui_MyAutoPlayViewPager_wdb_ui_parent_scare = 0;
        public static final int[] wdb_ui_NineImgView = {1208221770, 1208221776, 1208221779, 1208221780};
        public static final int wdb_ui_NineImgView_wdb_ui_maxImgSize = 0;
        public static final int wdb_ui_NineImgView_wdb_ui_showImgTag = 1;
        public static final int wdb_ui_NineImgView_wdb_ui_singleImageSize = 2;
        public static final int wdb_ui_NineImgView_wdb_ui_spaceSize = 3;
        public static final int[] wdb_ui_WDBannerIndicator = {1208221762, 1208221763, 1208221764,
                1208221765, 1208221766, 1208221767
        };
        public static final int wdb_ui_WDBannerIndicator_wdb_ui_indicator_animator = 0;
        public static final int wdb_ui_WDBannerIndicator_wdb_ui_indicator_animator_reverse = 1;
        public static final int wdb_ui_WDBannerIndicator_wdb_ui_indicator_drawable = 2;
        public static final int wdb_ui_WDBannerIndicator_wdb_ui_indicator_height = 3;
        public static final int wdb_ui_WDBannerIndicator_wdb_ui_indicator_margin = 4;
        public static final int wdb_ui_WDBannerIndicator_wdb_ui_indicator_width = 5;
        public static final int[] wdb_ui_WDPriceTextView = {1208221774, 1208221775};
        public static final int wdb_ui_WDPriceTextView_wdb_ui_priceHeadSize = 0;
        public static final int wdb_ui_WDPriceTextView_wdb_ui_priceTailSize = 1;
        public static final int[] wdb_ui_empty_view = {1208221703, 1208221737, 1208221741, 1208221742};
        public static final int wdb_ui_empty_view_emptyArea = 0;
        public static final int wdb_ui_empty_view_showButton = 1;
        public static final int wdb_ui_empty_view_src = 2;
        public static final int wdb_ui_empty_view_text = 3;
        public static final int[] wdb_ui_moreTextView = {1208221757, 1208221758, 1208221759, 1208221760,
                1208221761, 1208221768, 1208221769, 1208221771, 1208221772, 1208221777,
                1208221778, 1208221781
        };
        public static final int wdb_ui_moreTextView_wdb_ui_canCollapse = 0;
        public static final int wdb_ui_moreTextView_wdb_ui_collapsedDrawable = 1;
        public static final int wdb_ui_moreTextView_wdb_ui_collapsedText = 2;
        public static final int wdb_ui_moreTextView_wdb_ui_expandedDrawable = 3;
        public static final int wdb_ui_moreTextView_wdb_ui_expandedText = 4;
        public static final int wdb_ui_moreTextView_wdb_ui_lineSpaceMuti = 5;
        public static final int wdb_ui_moreTextView_wdb_ui_linkUrlText = 6;
        public static final int wdb_ui_moreTextView_wdb_ui_moreTextColor = 7;
        public static final int wdb_ui_moreTextView_wdb_ui_moreTextSize = 8;
        public static final int wdb_ui_moreTextView_wdb_ui_showTextColor = 9;
        public static final int wdb_ui_moreTextView_wdb_ui_showTextSize = 10;
        public static final int wdb_ui_moreTextView_wdb_ui_trimLines = 11;

    }
}
