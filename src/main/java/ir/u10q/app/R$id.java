package ir.u10q.app;

/** Resource identifiers. */
public final class R$id {
    /**
     * Each value packs three fields as 0xPPTTEEEE: package 0x7f, type 0x08 and a 16-bit entry
     * index, so 0x7f080000 is entry 0 of this type. Every constant here shares the upper half
     * 0x7f08 and must stay unique, because views are looked up by number, not by name. Because
     * each field is a static final int, Java inlines its value into every class that reads it; a
     * changed value reaches only classes that are compiled again.
     */
    public static final int ALT = 0x7f080000;
    public static final int CTRL = 0x7f080001;
    public static final int FUNCTION = 0x7f080002;
    public static final int META = 0x7f080003;
    public static final int SHIFT = 0x7f080004;
    public static final int SYM = 0x7f080005;
    /**
     * The values are dense and follow name order. Keeping that order means a name inserted earlier
     * moves every later value by one. For that reason these numbers should not be stored or sent
     * outside the running build, and the name should be kept instead.
     */
    public static final int accessibility_action_clickable_span = 0x7f080006;
    public static final int accessibility_custom_action_0 = 0x7f080007;
    public static final int accessibility_custom_action_1 = 0x7f080008;
    /**
     * Names are ordered by plain string comparison, so accessibility_custom_action_10 sits
     * directly after _1. The values are therefore not in numeric order: _1 is 0x7f080008, _10 is
     * 0x7f080009 and _2 is 0x7f080013. Code that maps an action number to its id has to name each
     * constant or use a lookup table. Adding the index to the id of _0 gives the wrong view.
     */
    public static final int accessibility_custom_action_10 = 0x7f080009;
    public static final int accessibility_custom_action_11 = 0x7f08000a;
    public static final int accessibility_custom_action_12 = 0x7f08000b;
    public static final int accessibility_custom_action_13 = 0x7f08000c;
    public static final int accessibility_custom_action_14 = 0x7f08000d;
    public static final int accessibility_custom_action_15 = 0x7f08000e;
    public static final int accessibility_custom_action_16 = 0x7f08000f;
    public static final int accessibility_custom_action_17 = 0x7f080010;
    public static final int accessibility_custom_action_18 = 0x7f080011;
    public static final int accessibility_custom_action_19 = 0x7f080012;
    /**
     * _2 comes after _19 because '2' sorts above '1'. Its entry, 0x13 (19), is therefore not 2
     * more than that of _0 (0x07).
     */
    public static final int accessibility_custom_action_2 = 0x7f080013;
    public static final int accessibility_custom_action_20 = 0x7f080014;
    public static final int accessibility_custom_action_21 = 0x7f080015;
    public static final int accessibility_custom_action_22 = 0x7f080016;
    public static final int accessibility_custom_action_23 = 0x7f080017;
    public static final int accessibility_custom_action_24 = 0x7f080018;
    public static final int accessibility_custom_action_25 = 0x7f080019;
    public static final int accessibility_custom_action_26 = 0x7f08001a;
    public static final int accessibility_custom_action_27 = 0x7f08001b;
    public static final int accessibility_custom_action_28 = 0x7f08001c;
    public static final int accessibility_custom_action_29 = 0x7f08001d;
    public static final int accessibility_custom_action_3 = 0x7f08001e;
    public static final int accessibility_custom_action_30 = 0x7f08001f;
    public static final int accessibility_custom_action_31 = 0x7f080020;
    public static final int accessibility_custom_action_4 = 0x7f080021;
    public static final int accessibility_custom_action_5 = 0x7f080022;
    public static final int accessibility_custom_action_6 = 0x7f080023;
    public static final int accessibility_custom_action_7 = 0x7f080024;
    public static final int accessibility_custom_action_8 = 0x7f080025;
    public static final int accessibility_custom_action_9 = 0x7f080026;
    /**
     * action0 sorts before action_bar because '0' (0x30) is below '_' (0x5f). That is why a digit
     * suffix does not land after the underscore names.
     */
    public static final int action0 = 0x7f080027;
    public static final int action_bar = 0x7f080028;
    public static final int action_bar_activity_content = 0x7f080029;
    public static final int action_bar_container = 0x7f08002a;
    public static final int action_bar_root = 0x7f08002b;
    public static final int action_bar_spinner = 0x7f08002c;
    public static final int action_bar_subtitle = 0x7f08002d;
    public static final int action_bar_title = 0x7f08002e;
    public static final int action_container = 0x7f08002f;
    public static final int action_context_bar = 0x7f080030;
    public static final int action_divider = 0x7f080031;
    public static final int action_image = 0x7f080032;
    public static final int action_menu_divider = 0x7f080033;
    public static final int action_menu_presenter = 0x7f080034;
    public static final int action_mode_bar = 0x7f080035;
    public static final int action_mode_bar_stub = 0x7f080036;
    public static final int action_mode_close_button = 0x7f080037;
    public static final int action_text = 0x7f080038;
    public static final int actions = 0x7f080039;
    public static final int activity_chooser_view_content = 0x7f08003a;
    public static final int add = 0x7f08003b;
    public static final int adjust_height = 0x7f08003c;
    public static final int adjust_width = 0x7f08003d;
    public static final int alertTitle = 0x7f08003e;
    public static final int all = 0x7f08003f;
    public static final int always = 0x7f080040;
    public static final int answerLay = 0x7f080041;
    public static final int appBar = 0x7f080042;
    public static final int async = 0x7f080043;
    public static final int auto = 0x7f080044;
    public static final int automatic = 0x7f080045;
    /**
     * avatarView sorts before avatarView1 because a prefix sorts ahead of any longer name that
     * starts with it. The bare name always takes the lowest value in such a group.
     */
    public static final int avatarView = 0x7f080046;
    public static final int avatarView1 = 0x7f080047;
    public static final int avatarView2 = 0x7f080048;
    public static final int avatarView3 = 0x7f080049;
    public static final int bacCommentView = 0x7f08004a;
    public static final int back = 0x7f08004b;
    public static final int background = 0x7f08004c;
    public static final int barrier = 0x7f08004d;
    public static final int base_layout = 0x7f08004e;
    public static final int beginning = 0x7f08004f;
    public static final int blocking = 0x7f080050;
    public static final int bodyWithdraw = 0x7f080051;
    public static final int bottom = 0x7f080052;
    public static final int bottomContainer = 0x7f080053;
    public static final int bottomHolder = 0x7f080054;
    public static final int bottom_separator = 0x7f080055;
    public static final int bottom_sheet = 0x7f080056;
    public static final int btnAccept = 0x7f080057;
    public static final int btnAction = 0x7f080058;
    public static final int btnAll = 0x7f080059;
    public static final int btnBlock = 0x7f08005a;
    public static final int btnBuy = 0x7f08005b;
    public static final int btnCancel = 0x7f08005c;
    public static final int btnClose = 0x7f08005d;
    public static final int btnComment = 0x7f08005e;
    public static final int btnConvert = 0x7f08005f;
    public static final int btnCreate = 0x7f080060;
    public static final int btnDecline = 0x7f080061;
    public static final int btnDelete = 0x7f080062;
    public static final int btnDialogAction = 0x7f080063;
    public static final int btnDown = 0x7f080064;
    public static final int btnInfo = 0x7f080065;
    public static final int btnLike = 0x7f080066;
    public static final int btnLogout = 0x7f080067;
    public static final int btnMines = 0x7f080068;
    public static final int btnNewComment = 0x7f080069;
    public static final int btnNext = 0x7f08006a;
    public static final int btnPlayPause = 0x7f08006b;
    public static final int btnPlus = 0x7f08006c;
    public static final int btnPrev = 0x7f08006d;
    public static final int btnPromotion = 0x7f08006e;
    public static final int btnSearch = 0x7f08006f;
    public static final int btnSendComment = 0x7f080070;
    public static final int btnShare = 0x7f080071;
    public static final int btnStart = 0x7f080072;
    public static final int btnSubmit = 0x7f080073;
    public static final int btnUnblock = 0x7f080074;
    public static final int btnUp = 0x7f080075;
    public static final int btnWeekly = 0x7f080076;
    public static final int btn_shadow = 0x7f080077;
    public static final int buttonPanel = 0x7f080078;
    public static final int cancel_action = 0x7f080079;
    public static final int center = 0x7f08007a;
    public static final int centerGuide = 0x7f08007b;
    public static final int center_horizontal = 0x7f08007c;
    public static final int center_vertical = 0x7f08007d;
    public static final int chains = 0x7f08007e;
    public static final int checkbox = 0x7f08007f;
    public static final int chronometer = 0x7f080080;
    public static final int clAnswer = 0x7f080081;
    public static final int clRemaining = 0x7f080082;
    /**
     * clWinner1 to clWinner3 (0x83 to 0x85) are consecutive only because no other name sorts
     * between them. A new name such as clWinner10 would land between 1 and 2 and break any
     * arithmetic on these values. The same holds for avatarView1..3, tvIncome1..3 and
     * tvUsername1..3.
     */
    public static final int clWinner1 = 0x7f080083;
    public static final int clWinner2 = 0x7f080084;
    public static final int clWinner3 = 0x7f080085;
    public static final int clip_horizontal = 0x7f080086;
    public static final int clip_vertical = 0x7f080087;
    public static final int collapseActionView = 0x7f080088;
    public static final int color = 0x7f080089;
    public static final int confusingView = 0x7f08008a;
    public static final int constraint_tag_sub_container = 0x7f08008b;
    public static final int container = 0x7f08008c;
    public static final int containerChat = 0x7f08008d;
    public static final int content = 0x7f08008e;
    public static final int contentFragments = 0x7f08008f;
    public static final int contentPanel = 0x7f080090;
    public static final int controls_shadow = 0x7f080091;
    public static final int controls_wrapper = 0x7f080092;
    /**
     * coordinator, container, content and similar short names are single constants in this one
     * namespace. Each name maps to exactly one value however many layouts use it, so a lookup by
     * id returns whichever matching view it reaches first in the tree it searches.
     */
    public static final int coordinator = 0x7f080093;
    public static final int counter_badge = 0x7f080094;
    public static final int custom = 0x7f080095;
    public static final int customPanel = 0x7f080096;
    public static final int dark = 0x7f080097;
    public static final int datePicker = 0x7f080098;
    public static final int dateText = 0x7f080099;
    public static final int dayNumberPicker = 0x7f08009a;
    public static final int decor_content_parent = 0x7f08009b;
    public static final int defaultView = 0x7f08009c;
    public static final int defaultViewLayout = 0x7f08009d;
    public static final int default_activity_button = 0x7f08009e;
    public static final int description = 0x7f08009f;
    public static final int descriptionTextView = 0x7f0800a0;
    public static final int design_bottom_sheet = 0x7f0800a1;
    public static final int design_menu_item_action_area = 0x7f0800a2;
    public static final int design_menu_item_action_area_stub = 0x7f0800a3;
    public static final int design_menu_item_text = 0x7f0800a4;
    public static final int design_navigation_view = 0x7f0800a5;
    public static final int dialog_button = 0x7f0800a6;
    public static final int dimensions = 0x7f0800a7;
    public static final int direct = 0x7f0800a8;
    public static final int disableHome = 0x7f0800a9;
    public static final int done = 0x7f0800aa;
    public static final int drop = 0x7f0800ab;
    public static final int edit_query = 0x7f0800ac;
    public static final int edtAvatar = 0x7f0800ad;
    public static final int edtCity = 0x7f0800ae;
    public static final int edtComment = 0x7f0800af;
    public static final int edtEmail = 0x7f0800b0;
    public static final int edtFirstName = 0x7f0800b1;
    public static final int edtIBAN = 0x7f0800b2;
    public static final int edtLastName = 0x7f0800b3;
    public static final int edtMessage = 0x7f0800b4;
    public static final int edtMobile = 0x7f0800b5;
    public static final int edtReferrer = 0x7f0800b6;
    public static final int edtSearch = 0x7f0800b7;
    public static final int edtUser = 0x7f0800b8;
    public static final int emptyLay = 0x7f0800b9;
    public static final int end = 0x7f0800ba;
    public static final int end_padder = 0x7f0800bb;
    public static final int enterAlways = 0x7f0800bc;
    public static final int enterAlwaysCollapsed = 0x7f0800bd;
    public static final int errContainer = 0x7f0800be;
    public static final int errMessage = 0x7f0800bf;
    public static final int errorView = 0x7f0800c0;
    public static final int errorViewLayout = 0x7f0800c1;
    public static final int exitUntilCollapsed = 0x7f0800c2;
    public static final int expand_activities_button = 0x7f0800c3;
    public static final int expanded_menu = 0x7f0800c4;
    public static final int fill = 0x7f0800c5;
    public static final int fill_horizontal = 0x7f0800c6;
    public static final int fill_vertical = 0x7f0800c7;
    public static final int filled = 0x7f0800c8;
    public static final int fixed = 0x7f0800c9;
    public static final int forever = 0x7f0800ca;
    public static final int fragment_activity_content = 0x7f0800cb;
    public static final int gallery_btn = 0x7f0800cc;
    public static final int gameContainer = 0x7f0800cd;
    public static final int genderSection = 0x7f0800ce;
    public static final int ghost_view = 0x7f0800cf;
    public static final int glResult = 0x7f0800d0;
    public static final int glide_custom_view_target_tag = 0x7f0800d1;
    /**
     * gone, invisible and visible are ids whose values are 0x7f0800d2, 0x7f0800f0 and 0x7f08022c.
     * They share names with view visibility states but not their values, so they cannot be passed
     * where a visibility flag is expected.
     */
    public static final int gone = 0x7f0800d2;
    public static final int group_divider = 0x7f0800d3;
    public static final int groups = 0x7f0800d4;
    public static final int guideline = 0x7f0800d5;
    public static final int guideline2 = 0x7f0800d6;
    public static final int hardware = 0x7f0800d7;
    public static final int home = 0x7f0800d8;
    public static final int homeAsUp = 0x7f0800d9;
    public static final int horizontal = 0x7f0800da;
    public static final int ic = 0x7f0800db;
    public static final int icon = 0x7f0800dc;
    public static final int icon_container = 0x7f0800dd;
    public static final int icon_group = 0x7f0800de;
    public static final int icon_only = 0x7f0800df;
    public static final int ifRoom = 0x7f0800e0;
    public static final int image = 0x7f0800e1;
    public static final int imageHeader = 0x7f0800e2;
    public static final int image_view_crop = 0x7f0800e3;
    public static final int image_view_logo = 0x7f0800e4;
    public static final int image_view_state_aspect_ratio = 0x7f0800e5;
    public static final int image_view_state_rotate = 0x7f0800e6;
    public static final int image_view_state_scale = 0x7f0800e7;
    public static final int imgStatusLife = 0x7f0800e8;
    public static final int imgTop = 0x7f0800e9;
    /**
     * imgTop (0x7f0800e9) and img_Top (0x7f0800ea) are separate ids that differ only by the
     * underscore. A lookup with one will not find a view that carries the other. img_Top follows
     * imgTop because '_' (0x5f) sorts above 'T' (0x54).
     */
    public static final int img_Top = 0x7f0800ea;
    public static final int img_ad = 0x7f0800eb;
    public static final int img_userPremium = 0x7f0800ec;
    public static final int indicator_container = 0x7f0800ed;
    public static final int info = 0x7f0800ee;
    public static final int infoView = 0x7f0800ef;
    public static final int invisible = 0x7f0800f0;
    public static final int italic = 0x7f0800f1;
    public static final int item_touch_helper_previous_elevation = 0x7f0800f2;
    public static final int ivAvatar = 0x7f0800f3;
    public static final int ivBack = 0x7f0800f4;
    public static final int ivBlock = 0x7f0800f5;
    public static final int ivDelete = 0x7f0800f6;
    public static final int ivDialogTop = 0x7f0800f7;
    public static final int ivGameBanner = 0x7f0800f8;
    public static final int ivHeart = 0x7f0800f9;
    public static final int ivIcon = 0x7f0800fa;
    public static final int ivLife = 0x7f0800fb;
    public static final int ivNotification = 0x7f0800fc;
    public static final int ivProfile = 0x7f0800fd;
    public static final int ivPromotion = 0x7f0800fe;
    public static final int ivReferer = 0x7f0800ff;
    public static final int ivRemaining = 0x7f080100;
    public static final int ivSearch = 0x7f080101;
    public static final int ivTime = 0x7f080102;
    public static final int ivUsers = 0x7f080103;
    public static final int labeled = 0x7f080104;
    public static final int largeLabel = 0x7f080105;
    public static final int laterUpdateButton = 0x7f080106;
    public static final int lav = 0x7f080107;
    public static final int layout_aspect_ratio = 0x7f080108;
    public static final int layout_rotate_wheel = 0x7f080109;
    public static final int layout_scale_wheel = 0x7f08010a;
    public static final int lblIncome = 0x7f08010b;
    public static final int lblTimeFinished = 0x7f08010c;
    public static final int lblTimer = 0x7f08010d;
    public static final int lblWithdraw = 0x7f08010e;
    public static final int left = 0x7f08010f;
    public static final int light = 0x7f080110;
    public static final int line = 0x7f080111;
    public static final int line1 = 0x7f080112;
    /**
     * line1 (0x112) and line3 (0x113) are adjacent because no line2 is declared. Code that steps
     * from line1 by two entries would reach linearLayout (0x114) instead.
     */
    public static final int line3 = 0x7f080113;
    public static final int linearLayout = 0x7f080114;
    public static final int linearLayout2 = 0x7f080115;
    public static final int linearLayout3 = 0x7f080116;
    public static final int listMode = 0x7f080117;
    public static final int list_item = 0x7f080118;
    public static final int llConvert = 0x7f080119;
    public static final int llIncome = 0x7f08011a;
    public static final int llRightMenu = 0x7f08011b;
    public static final int llTabs = 0x7f08011c;
    public static final int llUserBoard = 0x7f08011d;
    public static final int lottie_layer_name = 0x7f08011e;
    public static final int lv = 0x7f08011f;
    public static final int lvAnswer = 0x7f080120;
    public static final int lv_city = 0x7f080121;
    public static final int lv_unblock = 0x7f080122;
    public static final int main = 0x7f080123;
    public static final int mainContainer = 0x7f080124;
    public static final int main_content = 0x7f080125;
    public static final int masked = 0x7f080126;
    public static final int media_actions = 0x7f080127;
    public static final int menu_crop = 0x7f080128;
    public static final int menu_loader = 0x7f080129;
    public static final int message = 0x7f08012a;
    public static final int messageHolder = 0x7f08012b;
    public static final int middle = 0x7f08012c;
    public static final int mini = 0x7f08012d;
    public static final int monthNumberPicker = 0x7f08012e;
    public static final int mtrl_child_content_container = 0x7f08012f;
    public static final int mtrl_internal_children_alpha_tag = 0x7f080130;
    public static final int multiply = 0x7f080131;
    public static final int myNavigationBar = 0x7f080132;
    public static final int myRoundedImageView = 0x7f080133;
    public static final int navBar = 0x7f080134;
    public static final int navigation = 0x7f080135;
    public static final int navigation_chat = 0x7f080136;
    public static final int navigation_header_container = 0x7f080137;
    public static final int navigation_home = 0x7f080138;
    public static final int navigation_leader = 0x7f080139;
    public static final int navigation_lifes = 0x7f08013a;
    public static final int navigation_profile = 0x7f08013b;
    public static final int negative_button = 0x7f08013c;
    public static final int nestedScrollView = 0x7f08013d;
    public static final int never = 0x7f08013e;
    public static final int next = 0x7f08013f;
    public static final int none = 0x7f080140;
    public static final int normal = 0x7f080141;
    public static final int notification_background = 0x7f080142;
    public static final int notification_main_column = 0x7f080143;
    public static final int notification_main_column_container = 0x7f080144;
    public static final int off = 0x7f080145;
    public static final int on = 0x7f080146;
    public static final int optionAnchor = 0x7f080147;
    public static final int outline = 0x7f080148;
    public static final int packed = 0x7f080149;
    public static final int pageIndicatorView = 0x7f08014a;
    public static final int parallax = 0x7f08014b;
    public static final int parent = 0x7f08014c;
    public static final int parentPanel = 0x7f08014d;
    public static final int parent_matrix = 0x7f08014e;
    public static final int pbSearchWord = 0x7f08014f;
    public static final int percent = 0x7f080150;
    public static final int pin = 0x7f080151;
    public static final int pinView = 0x7f080152;
    public static final int popuplayout = 0x7f080153;
    public static final int positive_button = 0x7f080154;
    public static final int progressBar = 0x7f080155;
    public static final int progress_circular = 0x7f080156;
    public static final int progress_horizontal = 0x7f080157;
    public static final int radio = 0x7f080158;
    public static final int rectangle = 0x7f080159;
    public static final int recyclerView = 0x7f08015a;
    public static final int relativeLayout = 0x7f08015b;
    public static final int relativeLayout2 = 0x7f08015c;
    public static final int requestLay = 0x7f08015d;
    public static final int restart = 0x7f08015e;
    public static final int retryButton = 0x7f08015f;
    public static final int reverse = 0x7f080160;
    public static final int right = 0x7f080161;
    public static final int right_icon = 0x7f080162;
    public static final int right_side = 0x7f080163;
    public static final int root_layout = 0x7f080164;
    public static final int rotate_scroll_wheel = 0x7f080165;
    public static final int rvComments = 0x7f080166;
    public static final int rvDialogs = 0x7f080167;
    public static final int rvGallery = 0x7f080168;
    public static final int rvLifePack = 0x7f080169;
    public static final int rvManagement = 0x7f08016a;
    public static final int rvMessage = 0x7f08016b;
    public static final int rvMiscellaneous = 0x7f08016c;
    public static final int rvTrendSearch = 0x7f08016d;
    public static final int rvWinners = 0x7f08016e;
    public static final int same_level = 0x7f08016f;
    public static final int save_image_matrix = 0x7f080170;
    public static final int save_non_transition_alpha = 0x7f080171;
    public static final int save_scale_type = 0x7f080172;
    public static final int sbLay = 0x7f080173;
    public static final int sbVideo = 0x7f080174;
    public static final int scale = 0x7f080175;
    public static final int scale_down = 0x7f080176;
    public static final int scale_scroll_wheel = 0x7f080177;
    public static final int screen = 0x7f080178;
    public static final int scroll = 0x7f080179;
    public static final int scrollIndicatorDown = 0x7f08017a;
    public static final int scrollIndicatorUp = 0x7f08017b;
    public static final int scrollView = 0x7f08017c;
    public static final int scrollable = 0x7f08017d;
    public static final int search_badge = 0x7f08017e;
    public static final int search_bar = 0x7f08017f;
    public static final int search_button = 0x7f080180;
    public static final int search_close_btn = 0x7f080181;
    public static final int search_edit_frame = 0x7f080182;
    public static final int search_go_btn = 0x7f080183;
    public static final int search_mag_icon = 0x7f080184;
    public static final int search_plate = 0x7f080185;
    public static final int search_src_text = 0x7f080186;
    public static final int search_voice_btn = 0x7f080187;
    public static final int secButtonOne = 0x7f080188;
    /**
     * secButtonTow, sec_img_tow, sec_tv_tow and the select_sec_*_tow ids are paired with their
     * *_one counterparts only by name. Their values are not a fixed distance apart: secButtonOne
     * is 0x188 and sec_img_one is 0x18a.
     */
    public static final int secButtonTow = 0x7f080189;
    public static final int sec_img_one = 0x7f08018a;
    public static final int sec_img_tow = 0x7f08018b;
    public static final int sec_tv_one = 0x7f08018c;
    public static final int sec_tv_tow = 0x7f08018d;
    public static final int select_dialog_listview = 0x7f08018e;
    public static final int select_sec_img_one = 0x7f08018f;
    public static final int select_sec_img_tow = 0x7f080190;
    public static final int select_sec_tv_one = 0x7f080191;
    public static final int select_sec_tv_tow = 0x7f080192;
    public static final int selected = 0x7f080193;
    public static final int shortcut = 0x7f080194;
    public static final int showCustom = 0x7f080195;
    public static final int showHome = 0x7f080196;
    public static final int showTitle = 0x7f080197;
    public static final int skip = 0x7f080198;
    public static final int slide = 0x7f080199;
    public static final int smallLabel = 0x7f08019a;
    public static final int snackbar_action = 0x7f08019b;
    public static final int snackbar_text = 0x7f08019c;
    public static final int snap = 0x7f08019d;
    public static final int snapMargins = 0x7f08019e;
    public static final int software = 0x7f08019f;
    public static final int spacer = 0x7f0801a0;
    public static final int spinnerCountry = 0x7f0801a1;
    public static final int split_action_bar = 0x7f0801a2;
    public static final int spread = 0x7f0801a3;
    public static final int spread_inside = 0x7f0801a4;
    public static final int src_atop = 0x7f0801a5;
    public static final int src_in = 0x7f0801a6;
    public static final int src_over = 0x7f0801a7;
    public static final int standard = 0x7f0801a8;
    public static final int start = 0x7f0801a9;
    public static final int state_aspect_ratio = 0x7f0801aa;
    public static final int state_rotate = 0x7f0801ab;
    public static final int state_scale = 0x7f0801ac;
    public static final int status_bar_latest_event_content = 0x7f0801ad;
    public static final int stretch = 0x7f0801ae;
    public static final int submenuarrow = 0x7f0801af;
    public static final int submit_area = 0x7f0801b0;
    public static final int successView = 0x7f0801b1;
    public static final int surfaceView = 0x7f0801b2;
    public static final int swap = 0x7f0801b3;
    public static final int swipeRefresh = 0x7f0801b4;
    public static final int tabMode = 0x7f0801b5;
    public static final int tagList = 0x7f0801b6;
    public static final int tag_accessibility_actions = 0x7f0801b7;
    public static final int tag_accessibility_clickable_spans = 0x7f0801b8;
    public static final int tag_accessibility_heading = 0x7f0801b9;
    public static final int tag_accessibility_pane_title = 0x7f0801ba;
    public static final int tag_screen_reader_focusable = 0x7f0801bb;
    public static final int tag_transition_group = 0x7f0801bc;
    public static final int tag_unhandled_key_event_manager = 0x7f0801bd;
    public static final int tag_unhandled_key_listeners = 0x7f0801be;
    public static final int takePic_btn = 0x7f0801bf;
    public static final int text = 0x7f0801c0;
    public static final int text2 = 0x7f0801c1;
    public static final int textSpacerNoButtons = 0x7f0801c2;
    public static final int textSpacerNoTitle = 0x7f0801c3;
    public static final int textStart = 0x7f0801c4;
    public static final int text_input_password_toggle = 0x7f0801c5;
    public static final int text_view_crop = 0x7f0801c6;
    public static final int text_view_rotate = 0x7f0801c7;
    public static final int text_view_scale = 0x7f0801c8;
    public static final int textinput_counter = 0x7f0801c9;
    public static final int textinput_error = 0x7f0801ca;
    public static final int textinput_helper_text = 0x7f0801cb;
    public static final int thinWorm = 0x7f0801cc;
    public static final int time = 0x7f0801cd;
    public static final int title = 0x7f0801ce;
    public static final int titleDividerNoCustom = 0x7f0801cf;
    public static final int title_template = 0x7f0801d0;
    public static final int toastImg = 0x7f0801d1;
    public static final int toastMessage = 0x7f0801d2;
    public static final int toast_layout_root = 0x7f0801d3;
    public static final int today_button = 0x7f0801d4;
    public static final int toolbar = 0x7f0801d5;
    public static final int toolbar_title = 0x7f0801d6;
    public static final int top = 0x7f0801d7;
    public static final int topOption = 0x7f0801d8;
    public static final int topPanel = 0x7f0801d9;
    public static final int touch_outside = 0x7f0801da;
    public static final int transition_current_scene = 0x7f0801db;
    public static final int transition_layout_save = 0x7f0801dc;
    public static final int transition_position = 0x7f0801dd;
    public static final int transition_scene_layoutid_cache = 0x7f0801de;
    public static final int transition_transform = 0x7f0801df;
    public static final int trendContainer = 0x7f0801e0;
    public static final int tv = 0x7f0801e1;
    public static final int tvAnswer = 0x7f0801e2;
    public static final int tvAnswerCount = 0x7f0801e3;
    public static final int tvAward = 0x7f0801e4;
    public static final int tvBlock = 0x7f0801e5;
    public static final int tvCity = 0x7f0801e6;
    public static final int tvComment = 0x7f0801e7;
    public static final int tvContent = 0x7f0801e8;
    public static final int tvDate = 0x7f0801e9;
    public static final int tvDesc = 0x7f0801ea;
    public static final int tvDescription = 0x7f0801eb;
    public static final int tvDialogDesc = 0x7f0801ec;
    public static final int tvFriends = 0x7f0801ed;
    public static final int tvHelp = 0x7f0801ee;
    public static final int tvHint = 0x7f0801ef;
    public static final int tvIncome = 0x7f0801f0;
    public static final int tvIncome1 = 0x7f0801f1;
    public static final int tvIncome2 = 0x7f0801f2;
    public static final int tvIncome3 = 0x7f0801f3;
    public static final int tvLevel = 0x7f0801f4;
    public static final int tvLife = 0x7f0801f5;
    public static final int tvLife2Buy = 0x7f0801f6;
    public static final int tvLogout = 0x7f0801f7;
    public static final int tvLvlFlow = 0x7f0801f8;
    public static final int tvLvlNumber = 0x7f0801f9;
    public static final int tvMessage = 0x7f0801fa;
    public static final int tvMobile = 0x7f0801fb;
    public static final int tvName = 0x7f0801fc;
    public static final int tvNotification = 0x7f0801fd;
    public static final int tvOption = 0x7f0801fe;
    public static final int tvPoints = 0x7f0801ff;
    public static final int tvPremium = 0x7f080200;
    public static final int tvPrice = 0x7f080201;
    public static final int tvQuestion = 0x7f080202;
    public static final int tvRank = 0x7f080203;
    public static final int tvReferrer = 0x7f080204;
    public static final int tvRemaining = 0x7f080205;
    public static final int tvRemainingTime = 0x7f080206;
    public static final int tvSayCode = 0x7f080207;
    public static final int tvScore = 0x7f080208;
    public static final int tvTag = 0x7f080209;
    public static final int tvTerms = 0x7f08020a;
    public static final int tvTicket = 0x7f08020b;
    public static final int tvTime = 0x7f08020c;
    public static final int tvTitle = 0x7f08020d;
    public static final int tvUserLvl = 0x7f08020e;
    public static final int tvUsername = 0x7f08020f;
    public static final int tvUsername1 = 0x7f080210;
    public static final int tvUsername2 = 0x7f080211;
    public static final int tvUsername3 = 0x7f080212;
    public static final int tvUsersCount = 0x7f080213;
    public static final int tvWait = 0x7f080214;
    public static final int tvWinnersCount = 0x7f080215;
    public static final int tvYourIncome = 0x7f080216;
    /**
     * tv_countDown follows tvYourIncome because '_' (0x5f) sorts above 'Y' (0x59). Names that
     * differ only in separator style can therefore end up far apart in this list.
     */
    public static final int tv_countDown = 0x7f080217;
    public static final int txtLaps = 0x7f080218;
    public static final int txtRemain = 0x7f080219;
    public static final int ucrop = 0x7f08021a;
    public static final int ucrop_frame = 0x7f08021b;
    public static final int ucrop_photobox = 0x7f08021c;
    public static final int uniform = 0x7f08021d;
    public static final int unlabeled = 0x7f08021e;
    /**
     * up (0x21f) and btnUp (0x75) are unrelated values despite the shared word. Only the full name
     * determines the entry index.
     */
    public static final int up = 0x7f08021f;
    public static final int updateButton = 0x7f080220;
    public static final int useLogo = 0x7f080221;
    public static final int userAvatar = 0x7f080222;
    public static final int userContainer = 0x7f080223;
    public static final int userIBAN_progress = 0x7f080224;
    public static final int userWithdraw = 0x7f080225;
    public static final int usernameIBAN = 0x7f080226;
    public static final int version = 0x7f080227;
    public static final int vertical = 0x7f080228;
    public static final int view_offset_helper = 0x7f080229;
    public static final int view_overlay = 0x7f08022a;
    public static final int view_pager = 0x7f08022b;
    public static final int visible = 0x7f08022c;
    public static final int vp_slider = 0x7f08022d;
    public static final int vwBordered = 0x7f08022e;
    public static final int vwComment = 0x7f08022f;
    public static final int vwContainer = 0x7f080230;
    public static final int vwDialog = 0x7f080231;
    public static final int vwDialogChild = 0x7f080232;
    public static final int vwDivider = 0x7f080233;
    public static final int vwHeader = 0x7f080234;
    public static final int vwMessage = 0x7f080235;
    public static final int vwQuestion = 0x7f080236;
    public static final int vwResult = 0x7f080237;
    public static final int vwTagItem = 0x7f080238;
    public static final int vwTop = 0x7f080239;
    public static final int vwTop3 = 0x7f08023a;
    public static final int vwTopCenter = 0x7f08023b;
    public static final int vwUnderField = 0x7f08023c;
    public static final int warningView = 0x7f08023d;
    public static final int wide = 0x7f08023e;
    public static final int withText = 0x7f08023f;
    public static final int worm = 0x7f080240;
    public static final int wrap = 0x7f080241;
    public static final int wrap_content = 0x7f080242;
    public static final int wrapper_controls = 0x7f080243;
    public static final int wrapper_reset_rotate = 0x7f080244;
    public static final int wrapper_rotate_by_angle = 0x7f080245;
    public static final int wrapper_states = 0x7f080246;
    /**
     * This is the last entry, index 0x247 = 583, so the type holds 584 ids numbered 0 to 583 with
     * no gaps. The 16-bit entry field leaves room for up to 65536.
     */
    public static final int yearNumberPicker = 0x7f080247;
}
