package com.calvivan;

public final class R {
	public static final class string {
		public static final int title_activity_person_file = 0x7f09017c;
		public static final int title_activity_person_propse = 0x7f09017d;
		public static final int title_activity_person_more = 0x7f09017e;
		public static final int title_activity_person_info = 0x7f09017f;
		public static final int title_activity_person_basic_info = 0x7f090180;
		public static final int title_activity_person_basic_info_two = 0x7f090181;
		public static final int title_activity_person_healthy_info = 0x7f090182;
		public static final int title_activity_person_healthy_info_two = 0x7f090183;
		public static final int title_activity_person_health_tag = 0x7f090184;
		public static final int title_activity_person_health_tag_two = 0x7f090185;
		public static final int title_activity_person_habit = 0x7f090186;
		public static final int title_activity_person_habit_two = 0x7f090187;
		
		public static final int title_activity_per_risk_report_total = 0x7f09018b;
		
		public static final int title_activity_shop = 0x7f090188;
		public static final int title_activity_person_risk = 0x7f090189;
		public static final int title_activity_person_risk_list = 0x7f09018a;
		
		public static final int title_activity_risk_rep_total_first = 0x7f09018c;
		public static final int title_activity_person_risk_ask_first = 0x7f09018d;
		public static final int title_activity_person_risk_ask_second = 0x7f09018e;
		public static final int title_activity_person_risk_ask_thre = 0x7f09018f;
		public static final int title_activity_person_risk_ask_forth = 0x7f090190;
		public static final int title_activity_person_risk_ask_fifth = 0x7f090191;
		public static final int title_activity_per_risk_report_total2 = 0x7f090192;
		public static final int title_activity_per_risk_report_que = 0x7f090193;
		public static final int title_activity_per_risk_report_total3 = 0x7f090194;
		public static final int title_activity_per_sport_suggest = 0x7f090195;
		public static final int title_activity_per_sport_suggest_two = 0x7f090196;
		public static final int title_activity_per_eat_suggest = 0x7f090197;
		public static final int title_activity_per_risk_record_num_list = 0x7f090199;
		public static final int title_activity_per_risk_tangnb = 0x7f090198;
		public static final int title_activity_per_risk_report_total4 = 0x7f09019a;
		public static final int title_activity_per_risk_gao_xue_ya = 0x7f09019b;
		public static final int title_activity_per_risk_xuezhi = 0x7f09019c;
		public static final int title_activity_per_risk_feipangzheng = 0x7f09019d;
		public static final int title_activity_test = 0x7f09019f;
		public static final int title_activity_mire = 0x7f0901c8;
		
		public static final int title_activity_nailei_riji = 0x7f0901aa;
		public static final int title_activity_jianguolei_riji = 0x7f0901ac;
		public static final int title_activity_tangniaobing_web = 0x7f0901a2;
		public static final int title_activity_shanshi_riji = 0x7f0901a4;
		public static final int title_activity_shanshi_diary = 0x7f0901a5;
		public static final int title_activity_roulei_riji = 0x7f0901a7;
		public static final int title_activity_yushuichanpin = 0x7f0901a8;
		public static final int title_activity_xuezhi_web = 0x7f0901b6;
		public static final int title_activity_per_risk_guzhisusong = 0x7f0901b5;
		
		public static final int title_activity_yundong = 0x7f0901b0;
		public static final int title_activity_shui_riji = 0x7f0901b2;
		public static final int title_activity_jiu_riji = 0x7f0901b3;
		public static final int title_activity_main = 0x7f0901b1;
		public static final int title_activity_shuiguolei = 0x7f0901ad;
		public static final int title_activity_shuiguo_qu_shi = 0x7f0901c0;
		public static final int title_activity_shui_qu_shi= 0x7f0901c1;
		public static final int title_activity_yu_qu_shi= 0x7f0901c2;
		public static final int title_activity_nailei_qu_shi = 0x7f0901bd;
		public static final int title_activity_shucai_qushi = 0x7f0901be;
		public static final int title_activity_shuiguo = 0x7f0901bf;
		public static final int title_activity_person_risk_forth_two = 0x7f09019e;
		
		public static final int title_activity_person_main = 0x7f09017b;
		public static final int title_activity_roulei = 0x7f0901ba;
		public static final int title_activity_quexuexing = 0x7f0901a3;
		
		public static final int title_activity_yundong_qushi = 0x7f0901c5;
		public static final int title_activity_zhengchang_xue_ya_web = 0x7f0901c4;
		
		public static final int title_activity_score_detail = 0x7f0901ca;
		public static final int title_activity_more_topic = 0x7f0901cb;
		public static final int title_activity_solution_detail = 0x7f0901cc;
		public static final int title_activity_topic_detail= 0x7f0901cd;
		public static final int title_activity_publish_topic = 0x7f0901d0;
		
		public static final int title_activity_topic_cotent= 0x7f0901d9;
		
		public static final int title_activity_reply_to_topic= 0x7f0901d8;
		
		public static final int totalSleepTime = 0x7f090158;
		
		public static final int version = 0x7f090115;
		public static final int userinfo = 0x7f0900ed;
		public static final int update = 0x7f0900f6;
		public static final int userGuide = 0x7f0900f7;
		public static final int userChange = 0x7f0900f8;
		public static final int tiwen = 0x7f090135;
		
		public static final int tizhong = 0x7f090136;
		public static final int weekevaulate = 0x7f09012c;
		
		public static final int xuetangchart = 0x7f09012e;
		public static final int xueyachart = 0x7f09012d;
		public static final int xueyangchart = 0x7f09012f;
		public static final int tiwenchart = 0x7f090130;
		public static final int tizhongchart = 0x7f090131;
		
		public static final int xueyang = 0x7f090129;
		
		public static final int xuetang = 0x7f09012a;
		public static final int xueya = 0x7f090128;
		
		public static final int yangshengbaijian = 0x7f090138;
		public static final int web = 0x7f090114;
		public static final int username = 0x7f090108;
		public static final int useroffline = 0x7f090122;
		public static final int useronline = 0x7f090121;
		
		public static final int useragreement = 0x7f0900f3;
		public static final int usercenter = 0x7f0900eb;
		
		public static final int wakeup = 0x7f09015c;
		
		public static final int yuxialei = 0x7f090171;
		public static final int weekRepeat = 0x7f09016c;
		
		public static final int wancheng = 0x7f090178;
		public static final int unfinished = 0x7f0901e0;
		
		public static final int unknown_device= 0x7f090150;
		public static final int unconnected= 0x7f090152;
		
		public static final int unSetting= 0x7f090154;
		
		public static final int xlistview_footer_hint_ready = 0x7f0900e3;
		public static final int xlistview_footer_hint_normal = 0x7f0900e2;
		public static final int xlistview_header_hint_loading = 0x7f0900e0;
		public static final int xlistview_header_hint_ready = 0x7f0900df;
		public static final int xlistview_header_hint_normal = 0x7f0900de;
		public static final int xlistview_header_last_time = 0x7f0900e1;
		public static final int totalValue = 0x7f090149;
		
		public static final int umeng_common_action_cancel = 0x7f0901e9;
		public static final int umeng_common_action_continue = 0x7f0901e8;
		public static final int umeng_common_action_info_exist = 0x7f0901e5;
		public static final int umeng_common_action_pause = 0x7f0901e7;
		public static final int umeng_common_download_failed = 0x7f0901ef;
		public static final int umeng_common_download_finish = 0x7f0901f0;
		public static final int umeng_common_download_notification_prefix = 0x7f0901ea;
		public static final int umeng_common_icon = 0x7f0901f3;
		public static final int umeng_common_info_interrupt = 0x7f0901e6;
		public static final int umeng_common_network_break_alert = 0x7f0901ee;
		public static final int umeng_common_patch_finish = 0x7f0901f1;
		public static final int umeng_common_pause_notification_prefix = 0x7f0901eb;
		public static final int umeng_common_silent_download_finish = 0x7f0901f2;
		public static final int umeng_common_start_download_notification = 0x7f0901ec;
		public static final int umeng_common_start_patch_notification = 0x7f0901ed;
	}
	

	 public static final class style {
	        public static final int AiTheme = 0x7f0a0038;
	        public static final int AiThemeSample = 0x7f0a0011;
	        public static final int AiThemeSample_Light = 0x7f0a0012;
	        public static final int AiTheme_Light = 0x7f0a0039;
	        public static final int AiWidget = 0x7f0a0013;
	        public static final int AiWidget_EditText = 0x7f0a001a;
	        public static final int AiWidget_EditText_NumberPickerInputText = 0x7f0a0019;
	        public static final int AiWidget_EditText_NumberPickerInputText_Light = 0x7f0a0016;
	        public static final int AiWidget_ImageButton = 0x7f0a001d;
	        public static final int AiWidget_ImageButton_NumberPickerDownButton = 0x7f0a001c;
	        public static final int AiWidget_ImageButton_NumberPickerDownButton_Light = 0x7f0a0018;
	        public static final int AiWidget_ImageButton_NumberPickerUpButton = 0x7f0a001b;
	        public static final int AiWidget_ImageButton_NumberPickerUpButton_Light = 0x7f0a0017;
	        public static final int AiWidget_Light_NumberPicker = 0x7f0a0015;
	        public static final int AiWidget_NumberPicker = 0x7f0a0014;
	        public static final int AnimBottom = 0x7f0a0033;
	        public static final int AnimLineIndicator = 0x7f0a0010;
	        public static final int Anim_fade = 0x7f0a0020;
	        public static final int AnimationActivity = 0x7f0a0022;
	        public static final int AppBaseTheme = 0x7f0a0005;
	        public static final int AppTheme = 0x7f0a0006;
	        public static final int BottomLeft = 0x7f0a000c;
	        public static final int BottomRight = 0x7f0a000b;
	        public static final int BottomToTopAnim = 0x7f0a0027;
	        public static final int BottomViewTheme_Defalut = 0x7f0a0025;
	        public static final int BottomViewTheme_Transparent = 0x7f0a0026;
	        public static final int Center = 0x7f0a0009;
	        public static final int CenterBottom = 0x7f0a000a;
	        public static final int CenterTop = 0x7f0a000d;
	        public static final int CenterTopLeft = 0x7f0a000f;
	        public static final int CenterTopRight = 0x7f0a000e;
	        public static final int Dialog = 0x7f0a0024;
	        public static final int PopupAnimation = 0x7f0a0034;
	        public static final int PromptDialogStyle = 0x7f0a0007;
	        public static final int ThemeActivity = 0x7f0a0037;
	        public static final int TranslucentAll = 0x7f0a0036;
	        public static final int custom_dialog = 0x7f0a0028;
	        public static final int dialog = 0x7f0a002a;
	        public static final int dialogStyle = 0x7f0a0029;
	        public static final int drop_down_list_footer_font_style = 0x7f0a0004;
	        public static final int drop_down_list_footer_progress_bar_style = 0x7f0a0001;
	        public static final int drop_down_list_header_font_style = 0x7f0a0002;
	        public static final int drop_down_list_header_progress_bar_style = 0x7f0a0000;
	        public static final int drop_down_list_header_second_font_style = 0x7f0a0003;
	        public static final int fade = 0x7f0a0021;
	        public static final int list_item_bottom = 0x7f0a002d;
	        public static final int list_item_middle = 0x7f0a002c;
	        public static final int list_item_top = 0x7f0a002b;
	        public static final int myDialog = 0x7f0a0035;
	        public static final int popupdismiss = 0x7f0a001f;
	        public static final int roomRatingBar = 0x7f0a0023;
	        public static final int textLarge = 0x7f0a0030;
	        public static final int textNormal = 0x7f0a0031;
	        public static final int textSmall = 0x7f0a0032;
	        public static final int textTitle = 0x7f0a002f;
	        public static final int timepopwindow_anim_style = 0x7f0a0008;
	        public static final int translucent = 0x7f0a001e;
	        public static final int view2 = 0x7f0a002e;
	    }

	public static final class styleable {
		public static final int AnimIndicator_ci_animator = 3;
		public static final int AnimIndicator_ci_drawable = 4;
		public static final int AnimIndicator_ci_height = 1;
		public static final int AnimIndicator_ci_margin = 2;
		public static final int AnimIndicator_ci_width = 0;
		public static final int CircleImageView_border_color = 1;
		public static final int CircleImageView_border_width = 0;
		public static final int CirclePageIndicator_android_background = 1;
		public static final int CirclePageIndicator_android_orientation = 0;
		public static final int CirclePageIndicator_centered = 2;
		public static final int CirclePageIndicator_fillColor = 4;
		public static final int CirclePageIndicator_pageColor = 5;
		public static final int CirclePageIndicator_radius = 6;
		public static final int CirclePageIndicator_strokeColor = 7;
		public static final int CirclePageIndicator_strokeWidth = 3;
		public static final int ColorfulRingProgressView_bgColor = 0;
		public static final int ColorfulRingProgressView_circleStrokeWidth = 5;
		public static final int ColorfulRingProgressView_fgColorEnd = 4;
		public static final int ColorfulRingProgressView_fgColorStart = 3;
		public static final int ColorfulRingProgressView_percent = 1;
		public static final int ColorfulRingProgressView_startAngle = 2;
		public static final int InfiniteIndicatorLayout_indicator_type = 0;
		public static final int JazzyViewPager_fadeEnabled = 1;
		public static final int JazzyViewPager_outlineColor = 3;
		public static final int JazzyViewPager_outlineEnabled = 2;
		public static final int JazzyViewPager_style = 0;
		public static final int LoadingView_loadingText = 0;
		public static final int LoadingView_loadingTextAppearance = 1;
		public static final int NumberPicker_android_fadingEdgeLength = 1;
		public static final int NumberPicker_android_maxHeight = 3;
		public static final int NumberPicker_android_maxWidth = 2;
		public static final int NumberPicker_android_minHeight = 5;
		public static final int NumberPicker_android_minWidth = 4;
		public static final int NumberPicker_android_orientation = 0;
		public static final int NumberPicker_flingable = 7;
		public static final int NumberPicker_selectionDivider = 8;
		public static final int NumberPicker_selectionDividerHeight = 9;
		public static final int NumberPicker_selectionDividersDistance = 10;
		public static final int NumberPicker_solidColor = 6;
		public static final int PullRefreshLayout_colors = 1;
		public static final int PullRefreshLayout_type = 0;
		public static final int RoundProgressBar_max = 5;
		public static final int RoundProgressBar_roundColor = 0;
		public static final int RoundProgressBar_roundProgressColor = 1;
		public static final int RoundProgressBar_roundWidth = 2;
		public static final int RoundProgressBar_style2 = 7;
		public static final int RoundProgressBar_textColor = 3;
		public static final int RoundProgressBar_textIsDisplayable = 6;
		public static final int RoundProgressBar_textSize = 4;
		public static final int ToggleButton_animate = 5;
		public static final int ToggleButton_borderWidth = 0;
		public static final int ToggleButton_offBorderColor = 1;
		public static final int ToggleButton_offColor = 2;
		public static final int ToggleButton_onColor = 3;
		public static final int ToggleButton_spotColor = 4;
		public static final int ViewPagerIndicator_vpiCirclePageIndicatorStyle = 0;
		public static final int drop_down_list_attr_isAutoLoadOnBottom = 2;
		public static final int drop_down_list_attr_isDropDownStyle = 0;
		public static final int drop_down_list_attr_isOnBottomStyle = 1;
		public static final int[] AnimIndicator = {0x7f010012, 0x7f010013, 0x7f010014, 0x7f010015, 0x7f010016};
		public static final int[] CircleImageView = {0x7f010018, 0x7f010019};
		public static final int[] CirclePageIndicator = {0x010100c4, 0x010100d4, 0x7f01000a, 0x7f01000c, 0x7f01000e,
				0x7f01000f, 0x7f010010, 0x7f010011};
		public static final int[] ColorfulRingProgressView = {0x7f01002a, 0x7f01002c, 0x7f01002d, 0x7f01002e,
				0x7f01002f, 0x7f010030};
		public static final int[] InfiniteIndicatorLayout = {0x7f010017};
		public static final int[] JazzyViewPager = {0x7f01001a, 0x7f01001b, 0x7f01001c, 0x7f01001d};
		public static final int[] LoadingView = {0x7f01001e, 0x7f01001f};
		public static final int[] NumberPicker = {0x010100c4, 0x010100e0, 0x0101011f, 0x01010120, 0x0101013f, 0x01010140,
				0x7f010035, 0x7f010036, 0x7f010037, 0x7f010038, 0x7f010039};
		public static final int[] PullRefreshLayout = {0x7f010020, 0x7f010021};
		public static final int[] RoundProgressBar = {0x7f010022, 0x7f010023, 0x7f010024, 0x7f010025, 0x7f010026,
				0x7f010027, 0x7f010028, 0x7f010029};
		public static final int[] ToggleButton = {0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007,
				0x7f010008};
		public static final int[] ViewPagerIndicator = {0x7f010009};
		public static final int[] drop_down_list_attr = {0x7f010000, 0x7f010001, 0x7f010002};
	}
	
}
