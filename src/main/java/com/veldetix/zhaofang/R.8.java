package com.veldetix.zhaofang;

public final class R {

	public static final class string {
		public static final int submit = 0x7f0a01c0;
		public static final int submit_and_complete_release = 0x7f0a01fc;
		public static final int setting_signature_hit = 0x7f0a008f;
		public static final int setting_username_big_hit = 0x7f0a0087;
		public static final int setting_username_hit = 0x7f0a0086;
		public static final int sex = 0x7f0a0078;
		public static final int sfts = 0x7f0a01a0;
		public static final int sfxx = 0x7f0a019f;
		public static final int shake2share = 0x7f0a0120;
		public static final int share = 0x7f0a0116;
		public static final int share_canceled = 0x7f0a0119;
		public static final int share_completed = 0x7f0a0118;
		public static final int share_failed = 0x7f0a011c;
		public static final int share_to = 0x7f0a0115;
		public static final int share_to_baidutieba = 0x7f0a0161;
		public static final int share_to_mingdao = 0x7f0a0165;
		public static final int share_to_qq = 0x7f0a0163;
		public static final int share_to_qzone = 0x7f0a0162;
		public static final int share_to_qzone_default = 0x7f0a0166;
		public static final int sharing = 0x7f0a0114;
		public static final int shortmessage = 0x7f0a013d;
		public static final int sign = 0x7f0a007a;
		public static final int sign_a_contract = 0x7f0a01fe;
		public static final int signup_failed = 0x7f0a0258;
		public static final int signup_success = 0x7f0a0257;
		public static final int sinaweibo = 0x7f0a0132;
		public static final int single = 0x7f0a0189;
		public static final int small_district_photo = 0x7f0a022b;
		public static final int sohumicroblog = 0x7f0a013e;
		public static final int sohusuishenkan = 0x7f0a013f;
		public static final int spec = 0x7f0a0223;
		public static final int splash_version = 0x7f0a016b;
		public static final int star = 0x7f0a0205;
		public static final int state = 0x7f0a01ee;
		public static final int state_item = 0x7f0a018c;
		public static final int storey = 0x7f0a0222;
		public static final int sunday = 0x7f0a006c;
		public static final int symbol_second = 0x7f0a0053;
		public static final int system_error_toast = 0x7f0a00da;
		public static final int weibo_oauth_regiseter = 0x7f0a0122;
		public static final int weibo_upload_content = 0x7f0a0124;
		public static final int website = 0x7f0a0123;
		public static final int wechat = 0x7f0a0135;
		public static final int wechat_client_inavailable = 0x7f0a0125;
		public static final int wechatfavorite = 0x7f0a0137;
		public static final int wechatmoments = 0x7f0a0136;
		public static final int wednesday = 0x7f0a0068;
		public static final int weed_out = 0x7f0a0208;
		public static final int whatsapp = 0x7f0a0155;
		public static final int whatsapp_client_inavailable = 0x7f0a012e;
		public static final int win_bill = 0x7f0a01a6;
		public static final int woman = 0x7f0a0096;
		public static final int work_should_be = 0x7f0a01ef;
		public static final int write_number = 0x7f0a01c8;
		public static final int xlistview_footer_hint_normal = 0x7f0a01e6;
		public static final int xlistview_footer_hint_normal2 = 0x7f0a01e7;
		public static final int xlistview_footer_hint_ready = 0x7f0a01e8;
		public static final int xlistview_header_hint_loading = 0x7f0a01e4;
		public static final int xlistview_header_hint_normal = 0x7f0a01e2;
		public static final int xlistview_header_hint_ready = 0x7f0a01e3;
		public static final int xlistview_header_last_time = 0x7f0a01e5;
		public static final int xxts = 0x7f0a0198;
		public static final int yb_num = 0x7f0a021c;
		public static final int year = 0x7f0a006d;
		public static final int yesterday = 0x7f0a0061;
		public static final int yixin = 0x7f0a014e;
		public static final int yixin_client_inavailable = 0x7f0a012a;
		public static final int yixinmoments = 0x7f0a014f;
		public static final int youdao = 0x7f0a0142;
		public static final int ywzyd = 0x7f0a0195;
		public static final int zfw_client_inavailable = 0x7f0a0131;
		public static final int tab_a = 0x7f0a0171;
		public static final int tab_add = 0x7f0a017d;
		public static final int tab_b = 0x7f0a0172;
		public static final int tab_c = 0x7f0a0173;
		public static final int tab_client = 0x7f0a0178;
		public static final int tab_coopera = 0x7f0a017e;
		public static final int tab_d = 0x7f0a0174;
		public static final int tab_e = 0x7f0a0175;
		public static final int tab_home = 0x7f0a0179;
		public static final int tab_house = 0x7f0a0177;
		public static final int tab_me = 0x7f0a017b;
		public static final int tab_msg = 0x7f0a017c;
		public static final int tab_my = 0x7f0a0176;
		public static final int tab_post = 0x7f0a017a;
		public static final int take = 0x7f0a0201;
		public static final int take_log = 0x7f0a0219;
		public static final int take_monent = 0x7f0a0023;
		public static final int take_new_photo = 0x7f0a0013;
		public static final int take_photo = 0x7f0a0014;
		public static final int take_the_log = 0x7f0a0207;
		public static final int temp_name = 0x7f0a01a7;
		public static final int temp_title_txt = 0x7f0a016d;
		public static final int tencentweibo = 0x7f0a0133;
		public static final int tender_offer = 0x7f0a0204;
		public static final int thursday = 0x7f0a0069;
		public static final int time_too_short_toast = 0x7f0a0054;
		public static final int title_peer = 0x7f0a01a2;
		public static final int towards = 0x7f0a022d;
		public static final int tpl_boy = 0x7f0a024a;
		public static final int tpl_camera = 0x7f0a024c;
		public static final int tpl_change_user_name_title = 0x7f0a024e;
		public static final int tpl_change_user_note_title = 0x7f0a024f;
		public static final int tpl_get_verify_code = 0x7f0a0255;
		public static final int tpl_girl = 0x7f0a0249;
		public static final int tpl_input_user_name_hint = 0x7f0a0250;
		public static final int tpl_input_user_note_hint = 0x7f0a0251;
		public static final int tpl_key_user_gender = 0x7f0a0242;
		public static final int tpl_key_user_icon = 0x7f0a0240;
		public static final int tpl_key_user_name = 0x7f0a0241;
		public static final int tpl_key_user_note = 0x7f0a0243;
		public static final int tpl_msg_login_hint = 0x7f0a0253;
		public static final int tpl_no_sdcard = 0x7f0a0252;
		public static final int tpl_null = 0x7f0a024b;
		public static final int tpl_picture = 0x7f0a024d;
		public static final int tpl_send_verify_code = 0x7f0a0256;
		public static final int tpl_sign_up = 0x7f0a0248;
		public static final int tpl_sign_user_info = 0x7f0a0247;
		public static final int tpl_value_user_gender = 0x7f0a0245;
		public static final int tpl_value_user_name = 0x7f0a0244;
		public static final int tpl_value_user_note = 0x7f0a0246;
		public static final int tpl_verify_code_hint = 0x7f0a0254;
		public static final int tuesday = 0x7f0a0067;
		public static final int tumblr = 0x7f0a014a;
		public static final int tv_ID_two = 0x7f0a01d3;
		public static final int tv_name_two = 0x7f0a01d2;
		public static final int twitter = 0x7f0a0139;
		public static final int txt_ID_two = 0x7f0a01d5;
		public static final int txt_bill = 0x7f0a01a5;
		public static final int txt_name_two = 0x7f0a01d4;
		public static final int type_custom = 0x7f0a0060;
		public static final int type_location = 0x7f0a005d;
		public static final int type_picture = 0x7f0a005b;
		public static final int type_voice = 0x7f0a005c;
		public static final int unknown = 0x7f0a0097;
		public static final int unknown_error_toast = 0x7f0a00d9;
		public static final int unnamed = 0x7f0a00b4;
		public static final int update_basic_information_properties = 0x7f0a01ea;
		public static final int update_cooperation_plan = 0x7f0a01eb;
		public static final int updating_avatar_hint = 0x7f0a0017;
		public static final int upload_avatar_title = 0x7f0a007e;
		public static final int upload_id_b_img = 0x7f0a01cb;
		public static final int upload_id_z_img = 0x7f0a01ca;
		public static final int upload_img = 0x7f0a01d1;
		public static final int upload_me_img = 0x7f0a01cc;
		public static final int use_login_button = 0x7f0a0167;
		public static final int user_add_self_toast = 0x7f0a000b;
		public static final int user_already_exist_toast = 0x7f0a000a;
		public static final int user_delete_hint_message = 0x7f0a00d4;
		public static final int user_logout_dialog_message = 0x7f0a00d3;
		public static final int user_logout_dialog_title = 0x7f0a00d2;
		public static final int user_not_exist_toast = 0x7f0a0009;
		public static final int username_hit = 0x7f0a0000;
		public static final int username_not_null_toast = 0x7f0a000d;
		public static final int validation_password = 0x7f0a01c3;
		public static final int video = 0x7f0a005e;
		public static final int vkontakte = 0x7f0a014c;
		public static final int voice_fetch_failed_toast = 0x7f0a0058;
		public static final int voice_length = 0x7f0a0052;
	}

	public static final class style {
		public static final int ActionBarItem = 0x7f0b0004;
		public static final int ActionSheetDialogAnimation = 0x7f0b003d;
		public static final int ActionSheetDialogStyle = 0x7f0b003c;
		public static final int AlertDialogStyle = 0x7f0b002a;
		public static final int AnimFade = 0x7f0b0002;
		public static final int AnimTop2 = 0x7f0b0035;
		public static final int Anim_scale = 0x7f0b0038;
		public static final int AppBaseTheme = 0x7f0b0025;
		public static final int AppTheme = 0x7f0b0026;
		public static final int ChatDetailArrow = 0x7f0b000a;
		public static final int ChatDetailItem = 0x7f0b0009;
		public static final int ChatDetailItemContent = 0x7f0b0008;
		public static final int ChatDetailItemHit = 0x7f0b0007;
		public static final int ChatItemOptionItem = 0x7f0b0011;
		public static final int CheckboxTheme = 0x7f0b0034;
		public static final int CircularProgressBar = 0x7f0b0003;
		public static final int CustomDialogTheme = 0x7f0b0020;
		public static final int HorizontalSlide = 0x7f0b0001;
		public static final int LoadingDialog = 0x7f0b000c;
		public static final int MeItemStyle = 0x7f0b0005;
		public static final int MyDialogStyle = 0x7f0b0024;
		public static final int MyDialogTopRight = 0x7f0b0037;
		public static final int NumberProgressBar_Relax_Blue = 0x7f0b0033;
		public static final int PopupAnimation = 0x7f0b003a;
		public static final int PopupAnimationAdd = 0x7f0b003b;
		public static final int PopupWindowAnimation = 0x7f0b003e;
		public static final int ProgressBar_Mini = 0x7f0b0028;
		public static final int SettingItem = 0x7f0b000e;
		public static final int SettingItemHit = 0x7f0b000f;
		public static final int SettingItemStyle = 0x7f0b0006;
		public static final int SettingItemSubTitle = 0x7f0b000d;
		public static final int SettingItemSwitch = 0x7f0b0010;
		public static final int SexSettingDialog = 0x7f0b000b;
		public static final int SimpleHUD = 0x7f0b0029;
		public static final int SpinnerDialogStyle = 0x7f0b0036;
		public static final int StyleProgressBarMini = 0x7f0b003f;
		public static final int Theme_Transparent = 0x7f0b0030;
		public static final int WhiteDialog = 0x7f0b0039;
		public static final int alert_style = 0x7f0b002f;
		public static final int articlelist_item_ratingbar_smallstyle = 0x7f0b0032;
		public static final int articlelist_item_ratingbar_style = 0x7f0b0031;
		public static final int chat_content_date_style = 0x7f0b001b;
		public static final int chat_content_style = 0x7f0b0013;
		public static final int chat_text_date_style = 0x7f0b0012;
		public static final int chat_text_name_style = 0x7f0b0017;
		public static final int default_check_box_style = 0x7f0b001e;
		public static final int default_input_style = 0x7f0b001f;
		public static final int dialog = 0x7f0b002e;
		public static final int dialog_msg_alert_txt_style = 0x7f0b0022;
		public static final int drop_down_list_header_progress_bar_style = 0x7f0b0021;
		public static final int edit_note_name_txt_style = 0x7f0b0023;
		public static final int group_setting_dialog = 0x7f0b0018;
		public static final int login_dialog_style = 0x7f0b001c;
		public static final int long_lines_style = 0x7f0b002d;
		public static final int main_menu_animstyle = 0x7f0b002c;
		public static final int main_tab_bottom = 0x7f0b0027;
		public static final int msg_text_style = 0x7f0b0014;
		public static final int msg_txt_style = 0x7f0b0015;
		public static final int msg_txt_style2 = 0x7f0b0016;
		public static final int myDialog = 0x7f0b0019;
		public static final int notitle = 0x7f0b0000;
		public static final int record_voice_dialog = 0x7f0b001a;
		public static final int round_check_box_style = 0x7f0b001d;
		public static final int transparentFrameWindowStyle = 0x7f0b002b;
	}

	public static final class styleable {
        public static final int FlowLayout_horizontalSpacing = 0;
        public static final int FlowLayout_verticalSpacing = 1;
        public static final int FlowLayout_orientation = 2;
        public static final int NumberProgressBar_progress_max = 1;
        public static final int NumberProgressBar_progress_reached_bar_height = 4;
        public static final int NumberProgressBar_progress_reached_color = 3;
        public static final int NumberProgressBar_progress_text_offset = 8;
        public static final int NumberProgressBar_progress_text_visibility = 9;
        public static final int NumberProgressBar_progress_unreached_bar_height = 5;
        public static final int NumberProgressBar_progress_unreached_color = 2;
        public static final int[] Themes = {
            0x7f010023
        };
        public static final int[] ShaderImageView = {
            0x7f010054, 0x7f010055, 0x7f010056, 0x7f010057, 0x7f010058, 0x7f010059, 0x7f01005a, 0x7f01005b,
            0x7f01005c, 0x7f01005d, 0x7f01005e, 0x7f01005f, 0x7f010060
        };

        public static final int StickyListHeadersListView_android_fadingEdgeLength = 7;
        public static final int StickyListHeadersListView_android_fastScrollAlwaysVisible = 20;
        public static final int StickyListHeadersListView_android_fastScrollEnabled = 18;
        public static final int StickyListHeadersListView_android_scrollingCache = 12;
        public static final int StickyListHeadersListView_android_scrollbarStyle = 0;
        public static final int StickyListHeadersListView_android_scrollbars = 6;
        public static final int StickyListHeadersListView_stickyListHeadersListViewStyle = 22;
        public static final int[] PullScrollView = {
            0x7f010035, 0x7f010036, 0x7f010037
        };
        public static final int PullScrollView_header = 0;
        public static final int PullScrollView_headerHeight = 1;
        public static final int PullScrollView_headerVisibleHeight = 2;

        public static final int SwitchButton_animationVelocity = 14;
        public static final int SwitchButton_measureFactor = 16;
        public static final int SwitchButton_offColor = 11;
        public static final int SwitchButton_onColor = 10;
        public static final int SwitchButton_radius = 15;
        public static final int SwitchButton_thumbColor = 12;
        public static final int SwitchButton_thumbPressedColor = 13;
        public static final int SwitchButton_thumb_height = 9;
        public static final int SwitchButton_thumb_margin = 3;
        public static final int SwitchButton_thumb_marginBottom = 5;
        public static final int SwitchButton_thumb_marginLeft = 6;
        public static final int SwitchButton_thumb_marginRight = 7;
        public static final int SwitchButton_thumb_marginTop = 4;
        public static final int SwitchButton_thumb_width = 8;
        public static final int auto3d_textColor = 1;
        public static final int auto3d_textSize = 0;
        public static final int SwipeListView_swipeActionLeft = 9;
        public static final int SwipeListView_swipeActionOpenOne = 11;
        public static final int SwipeListView_swipeActionRight = 10;
        public static final int SwipeListView_swipeAnimationTime = 1;
        public static final int SwipeListView_swipeBackView = 7;
        public static final int SwipeListView_swipeCloseAllItemsWhenMoveList = 5;
        public static final int SwipeListView_swipeDrawableChecked = 12;
        public static final int SwipeListView_swipeDrawableUnchecked = 13;
        public static final int SwipeListView_swipeFrontView = 6;
        public static final int SwipeListView_swipeMode = 8;
        public static final int SwipeListView_swipeOffset = 4;
        public static final int SwipeListView_swipeOffsetLeft = 2;
        public static final int SwipeListView_swipeOffsetRight = 3;
        public static final int SwipeListView_swipeOpenOnLongPress = 0;
        public static final int SwitchButton_offDrawable = 1;
        public static final int SwitchButton_insetBottom = 20;
        public static final int SwitchButton_insetLeft = 17;
        public static final int SwitchButton_insetRight = 18;
        public static final int SwitchButton_insetTop = 19;
        public static final int[] RoundImageView = {
            0x7f010000, 0x7f010001
        };
        public static final int HoloCircularProgressBar_marker_visible = 7;
        public static final int HoloCircularProgressBar_progress_background_color = 5;
        public static final int HoloCircularProgressBar_progress_color = 4;
        public static final int HoloCircularProgressBar_thumb_visible = 6;
        public static final int FlowLayout_debugDraw = 3;
        public static final int FlowLayout_LayoutParams_layout_horizontalSpacing = 1;
        public static final int FlowLayout_LayoutParams_layout_verticalSpacing = 2;
        public static final int HoloCircularProgressBar_marker_progress = 3;
        public static final int roundedimageview_border_color = 3;
        public static final int roundedimageview_border_inside_color = 4;
        public static final int roundedimageview_border_inside_thickness = 1;
        public static final int roundedimageview_border_outside_color = 5;
        public static final int roundedimageview_border_outside_thickness = 2;
        public static final int roundedimageview_border_thickness = 0;
        public static final int RotateTextView_degree = 0;
        public static final int ShaderImageView_siArrowPosition = 0;
        public static final int ShaderImageView_siBorderAlpha = 7;
        public static final int ShaderImageView_siBorderColor = 5;
        public static final int ShaderImageView_siBorderType = 1;
        public static final int ShaderImageView_siBorderWidth = 6;
        public static final int ShaderImageView_siForeground = 8;
        public static final int ShaderImageView_siRadius = 9;
        public static final int ShaderImageView_siShape = 11;
        public static final int ShaderImageView_siSquare = 4;
        public static final int ShaderImageView_siStrokeCap = 2;
        public static final int ShaderImageView_siStrokeJoin = 3;
        public static final int ShaderImageView_siStrokeMiter = 12;
        public static final int ShaderImageView_siTriangleHeight = 10;
        public static final int FlowLayout_LayoutParams_layout_newLine = 0;
        public static final int HoloCircularProgressBar_progress = 2;
        public static final int StickyListHeadersListView_hasStickyHeaders = 23;
        public static final int StickyListHeadersListView_isDrawingListUnderStickyHeader = 24;
        public static final int StickyListHeadersListView_android_cacheColorHint = 14;
        public static final int StickyListHeadersListView_android_choiceMode = 17;
        public static final int StickyListHeadersListView_android_clipToPadding = 8;
        public static final int StickyListHeadersListView_android_divider = 15;
        public static final int NumberProgressBar_progress_text_color = 7;
        public static final int HoloCircularProgressBar_stroke_width = 1;
        public static final int StickyListHeadersListView_android_dividerHeight = 16;
        public static final int[] TagCloudLinkView = {
            0x7f01002f, 0x7f010030, 0x7f010031, 0x7f010032, 0x7f010033, 0x7f010034
        };
        public static final int RoundImageView_borderRadius = 0;
        public static final int TagCloudLinkView_deletableTextColor = 4;
        public static final int TagCloudLinkView_deletableTextSize = 5;
        public static final int[] FlowLayout_LayoutParams = {
            0x7f010029, 0x7f01002a, 0x7f01002b
        };
        public static final int drop_down_list_attr_isDropDownStyle = 0;
        public static final int[] auto3d = {
            0x7f010017, 0x7f010018
        };
        public static final int[] NumberProgressBar = {
            0x7f010019, 0x7f01001a, 0x7f01001b, 0x7f01001c, 0x7f01001d, 0x7f01001e, 0x7f01001f, 0x7f010020,
            0x7f010021, 0x7f010022
        };
        public static final int StickyListHeadersListView_android_drawSelectorOnTop = 10;
        public static final int StickyListHeadersListView_android_stackFromBottom = 11;
        public static final int NumberProgressBar_progress_current = 0;
        public static final int StickyListHeadersListView_android_padding = 1;
        public static final int StickyListHeadersListView_android_paddingLeft = 2;
        public static final int TagCloudLinkView_tagTextColor = 1;
        public static final int[] StickyListHeadersListView = {
            0x101007f, 0x10100d5, 0x10100d6, 0x10100d7, 0x10100d8, 0x10100d9, 0x10100de, 0x10100e0,
            0x10100eb, 0x10100fb, 0x10100fc, 0x10100fd, 0x10100fe, 0x1010100, 0x1010101, 0x1010129,
            0x101012a, 0x101012b, 0x1010226, 0x10102c1, 0x1010335, 0x10103a5, 0x7f01002c, 0x7f01002d,
            0x7f01002e
        };
        public static final int TagCloudLinkView_tagTextSize = 2;
        public static final int TagCloudLinkView_isDeletable = 3;
        public static final int TagCloudLinkView_tagLayoutColor = 0;
        public static final int StickyListHeadersListView_android_overScrollMode = 19;
        public static final int StickyListHeadersListView_android_paddingBottom = 5;
        public static final int drop_down_list_attr_isOnBottomStyle = 1;
        public static final int drop_down_list_attr_isAutoLoadOnBottom = 2;
        public static final int SwitchButton_onDrawable = 0;
        public static final int StickyListHeadersListView_android_requiresFadingEdge = 21;
        public static final int RoundImageView_type = 1;
        public static final int NumberProgressBar_progress_text_size = 6;
        public static final int SwitchButton_thumbDrawable = 2;
        public static final int StickyListHeadersListView_android_transcriptMode = 13;
        public static final int HoloCircularProgressBar_android_gravity = 0;
        public static final int StickyListHeadersListView_android_paddingRight = 4;
        public static final int[] drop_down_list_attr = {
            0x7f010061, 0x7f010062, 0x7f010063
        };
        public static final int StickyListHeadersListView_android_listSelector = 9;
        public static final int[] HoloCircularProgressBar = {
            0x10100af, 0x7f01003e, 0x7f01003f, 0x7f010040, 0x7f010041, 0x7f010042, 0x7f010043, 0x7f010044
        };
        public static final int[] SwipeListView = {
            0x7f010045, 0x7f010046, 0x7f010047, 0x7f010048, 0x7f010049, 0x7f01004a, 0x7f01004b, 0x7f01004c,
            0x7f01004d, 0x7f01004e, 0x7f01004f, 0x7f010050, 0x7f010051, 0x7f010052
        };
        public static final int[] roundedimageview = {
            0x7f010038, 0x7f010039, 0x7f01003a, 0x7f01003b, 0x7f01003c, 0x7f01003d
        };
        public static final int[] FlowLayout = {
            0x7f010025, 0x7f010026, 0x7f010027, 0x7f010028
        };
        public static final int[] RotateTextView = {
            0x7f010024
        };
        public static final int[] SwitchButton = {
            0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009,
            0x7f01000a, 0x7f01000b, 0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f, 0x7f010010, 0x7f010011,
            0x7f010012, 0x7f010013, 0x7f010014, 0x7f010015, 0x7f010016
        };
        public static final int Themes_numberProgressBarStyle = 0;
        public static final int StickyListHeadersListView_android_paddingTop = 3;

    }
}
