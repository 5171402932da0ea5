package com.norsavo;

public final class R {
	public static final class attr {
		public static final int animate = 0x7f010008;
		public static final int borderWidth = 0x7f010003;
		public static final int offBorderColor = 0x7f010004;
		public static final int offColor = 0x7f010005;
		public static final int onColor = 0x7f010006;
		public static final int spotColor = 0x7f010007;
	}
	public static final class dimen {
		public static final int activity_horizontal_margin = 0x7f080007;
		public static final int activity_vertical_margin = 0x7f080008;
	}
	public static final class drawable {
		public static final int ic_launcher = 0x7f020185;
	}
	public static final class layout {
		public static final int activity_main = 0x7f030029;
	}
	public static final class string {
		public static final int action_settings = 0x7f09000a;
		public static final int app_name = 0x7f090008;
		public static final int hello_world = 0x7f090009;
	}
	public static final class styleable {
		public static final int[] ToggleButton = {
			0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006,
			0x7f010007, 0x7f010008
		};
		public static final int ToggleButton_animate = 5;
		public static final int ToggleButton_borderWidth = 0;
		public static final int ToggleButton_offBorderColor = 1;
		public static final int ToggleButton_offColor = 2;
		public static final int ToggleButton_onColor = 3;
		public static final int ToggleButton_spotColor = 4;
	}
}
