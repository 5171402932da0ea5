package cn.dalvavex.infiniteautoscroolview;

public final class R {
    public static final class animator {
        public static final int scale_with_alpha = 2131034112;
        public static final int translation_and_rotate = 2131034113;
    }
    public static final class attr {
        public static final int centered = 2130771978;
        public static final int ci_animator = 2130771989;
        public static final int ci_drawable = 2130771990;
        public static final int ci_height = 2130771987;
        public static final int ci_margin = 2130771988;
        public static final int ci_width = 2130771986;
        public static final int fillColor = 2130771982;
        public static final int indicator_type = 2130771991;
        public static final int pageColor = 2130771983;
        public static final int radius = 2130771984;
        public static final int selectedColor = 2130771979;
        public static final int strokeColor = 2130771985;
        public static final int strokeWidth = 2130771980;
        public static final int unselectedColor = 2130771981;
        public static final int vpiCirclePageIndicatorStyle = 2130771977;
    }
    public static final class bool {
        public static final int default_circle_indicator_centered = 2131427328;
        public static final int default_circle_indicator_snap = 2131427329;
    }
    public static final class color {
        public static final int blue = 2131165192;
        public static final int default_circle_indicator_fill_color = 2131165193;
        public static final int default_circle_indicator_page_color = 2131165194;
        public static final int default_circle_indicator_stroke_color = 2131165195;
        public static final int red = 2131165191;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin = 2131230727;
        public static final int activity_vertical_margin = 2131230728;
        public static final int anim_circle_indicator_height = 2131230730;
        public static final int default_circle_indicator_radius = 2131230731;
        public static final int default_circle_indicator_stroke_width = 2131230732;
        public static final int page_margin = 2131230729;
    }
    public static final class drawable {
        public static final int balck_radius_square = 2130837532;
        public static final int ic_launcher = 2130837893;
        public static final int white_radius = 2130838949;
    }
    public static final class id {
        public static final int default_bottom_left_indicator = 2131691358;
        public static final int default_bottom_right_indicator = 2131691357;
        public static final int default_center_bottom_indicator = 2131691356;
        public static final int default_center_indicator = 2131691355;
        public static final int default_center_top_indicator = 2131691359;
        public static final int default_center_top_left_indicator = 2131691361;
        public static final int default_center_top_right_indicator = 2131691360;
        public static final int image = 2131691325;
        public static final int indicator_anim_circle = 2131689472;
        public static final int indicator_anim_line = 2131689473;
        public static final int indicator_default = 2131689474;
        public static final int loading_bar = 2131691606;
        public static final int slider_image = 2131691605;
        public static final int view_pager = 2131691354;
    }
    public static final class integer {
        public static final int default_circle_indicator_orientation = 2131492864;
    }
    public static final class layout {
        public static final int item_page = 2130903280;
        public static final int layout_anim_circle_indicator = 2130903290;
        public static final int layout_anim_line_indicator = 2130903291;
        public static final int layout_default_indicator = 2130903294;
        public static final int render_type_default = 2130903337;
    }
    public static final class string {
        public static final int app_name = 2131296264;
    }
    public static final class style {
        public static final int AnimLineIndicator = 2131361808;
        public static final int AppBaseTheme = 2131361797;
        public static final int AppTheme = 2131361798;
        public static final int BottomLeft = 2131361804;
        public static final int BottomRight = 2131361803;
        public static final int Center = 2131361801;
        public static final int CenterBottom = 2131361802;
        public static final int CenterTop = 2131361805;
        public static final int CenterTopLeft = 2131361807;
        public static final int CenterTopRight = 2131361806;
    }
    public static final class styleable {
        public static final int AnimIndicator_ci_animator = 3;
        public static final int AnimIndicator_ci_drawable = 4;
        public static final int AnimIndicator_ci_height = 1;
        public static final int AnimIndicator_ci_margin = 2;
        public static final int AnimIndicator_ci_width = 0;
        public static final int CirclePageIndicator_android_background = 1;
        public static final int CirclePageIndicator_android_orientation = 0;
        public static final int CirclePageIndicator_centered = 2;
        public static final int CirclePageIndicator_fillColor = 4;
        public static final int CirclePageIndicator_pageColor = 5;
        public static final int CirclePageIndicator_radius = 6;
        public static final int CirclePageIndicator_strokeColor = 7;
        public static final int CirclePageIndicator_strokeWidth = 3;
        public static final int InfiniteIndicatorLayout_indicator_type = 0;
        public static final int[] AnimIndicator = { 2130771986, 2130771987,
                2130771988, 2130771989, 2130771990 };
        public static final int[] CirclePageIndicator = { 16842948,
                16842964, 2130771978, 2130771980, 2130771982, 2130771983,
                2130771984, 2130771985 };
        public static final int[] InfiniteIndicatorLayout = { 2130771991 };
        public static final int[] ViewPagerIndicator = { 2130771977 };
        public static final int ViewPagerIndicator_vpiCirclePageIndicatorStyle = 0;
    }
}
