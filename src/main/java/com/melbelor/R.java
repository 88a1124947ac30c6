package com.melbelor;

public final class R {
	public static final class styleable {
		public static final int[] yoga = { R.attr.yg_alignContent, R.attr.yg_alignItems, R.attr.yg_alignSelf,
				R.attr.yg_aspectRatio, R.attr.yg_borderLeft, R.attr.yg_borderTop, R.attr.yg_borderRight,
				R.attr.yg_borderBottom, R.attr.yg_borderStart, R.attr.yg_borderEnd, R.attr.yg_borderHorizontal,
				R.attr.yg_borderVertical, R.attr.yg_borderAll, R.attr.yg_direction, R.attr.yg_display,
				R.attr.yg_flex, R.attr.yg_flexBasis, R.attr.yg_flexDirection, R.attr.yg_flexGrow,
				R.attr.yg_flexShrink, R.attr.yg_height, R.attr.yg_justifyContent, R.attr.yg_marginLeft,
				R.attr.yg_marginTop, R.attr.yg_marginRight, R.attr.yg_marginBottom, R.attr.yg_marginStart,
				R.attr.yg_marginEnd, R.attr.yg_marginHorizontal, R.attr.yg_marginVertical, R.attr.yg_marginAll,
				R.attr.yg_maxHeight, R.attr.yg_maxWidth, R.attr.yg_minHeight, R.attr.yg_minWidth, R.attr.yg_overflow,
				R.attr.yg_paddingLeft, R.attr.yg_paddingTop, R.attr.yg_paddingRight, R.attr.yg_paddingBottom,
				R.attr.yg_paddingStart, R.attr.yg_paddingEnd, R.attr.yg_paddingHorizontal, R.attr.yg_paddingVertical,
				R.attr.yg_paddingAll, R.attr.yg_positionLeft, R.attr.yg_positionTop, R.attr.yg_positionRight,
				R.attr.yg_positionBottom, R.attr.yg_positionStart, R.attr.yg_positionEnd, R.attr.yg_positionHorizontal,
				R.attr.yg_positionVertical, R.attr.yg_positionAll, R.attr.yg_positionType, R.attr.yg_width,
				R.attr.yg_wrap };
		public static final int yoga_yg_alignContent = 0;
		public static final int yoga_yg_alignItems = 1;
		public static final int yoga_yg_alignSelf = 2;
		public static final int yoga_yg_aspectRatio = 3;
		public static final int yoga_yg_borderAll = 12;
		public static final int yoga_yg_borderBottom = 7;
		public static final int yoga_yg_borderEnd = 9;
		public static final int yoga_yg_borderHorizontal = 10;
		public static final int yoga_yg_borderLeft = 4;
		public static final int yoga_yg_borderRight = 6;
		public static final int yoga_yg_borderStart = 8;
		public static final int yoga_yg_borderTop = 5;
		public static final int yoga_yg_borderVertical = 11;
		public static final int yoga_yg_direction = 13;
		public static final int yoga_yg_display = 14;
		public static final int yoga_yg_flex = 15;
		public static final int yoga_yg_flexBasis = 16;
		public static final int yoga_yg_flexDirection = 17;
		public static final int yoga_yg_flexGrow = 18;
		public static final int yoga_yg_flexShrink = 19;
		public static final int yoga_yg_height = 20;
		public static final int yoga_yg_justifyContent = 21;
		public static final int yoga_yg_marginAll = 30;
		public static final int yoga_yg_marginBottom = 25;
		public static final int yoga_yg_marginEnd = 27;
		public static final int yoga_yg_marginHorizontal = 28;
		public static final int yoga_yg_marginLeft = 22;
		public static final int yoga_yg_marginRight = 24;
		public static final int yoga_yg_marginStart = 26;
		public static final int yoga_yg_marginTop = 23;
		public static final int yoga_yg_marginVertical = 29;
		public static final int yoga_yg_maxHeight = 31;
		public static final int yoga_yg_maxWidth = 32;
		public static final int yoga_yg_minHeight = 33;
		public static final int yoga_yg_minWidth = 34;
		public static final int yoga_yg_overflow = 35;
		public static final int yoga_yg_paddingAll = 44;
		public static final int yoga_yg_paddingBottom = 39;
		public static final int yoga_yg_paddingEnd = 41;
		public static final int yoga_yg_paddingHorizontal = 42;
		public static final int yoga_yg_paddingLeft = 36;
		public static final int yoga_yg_paddingRight = 38;
		public static final int yoga_yg_paddingStart = 40;
		public static final int yoga_yg_paddingTop = 37;
		public static final int yoga_yg_paddingVertical = 43;
		public static final int yoga_yg_positionAll = 53;
		public static final int yoga_yg_positionBottom = 48;
		public static final int yoga_yg_positionEnd = 50;
		public static final int yoga_yg_positionHorizontal = 51;
		public static final int yoga_yg_positionLeft = 45;
		public static final int yoga_yg_positionRight = 47;
		public static final int yoga_yg_positionStart = 49;
		public static final int yoga_yg_positionTop = 46;
		public static final int yoga_yg_positionType = 54;
		public static final int yoga_yg_positionVertical = 52;
		public static final int yoga_yg_width = 55;
		public static final int yoga_yg_wrap = 56;
	}

	public static final class string {
		public static final int app_name = 0x7f080043;
	}

	public static final class id {
		public static final int absolute = 0x7f0f00e6;
		public static final int auto = 0x7f0f009c;
		public static final int baseline = 0x7f0f00d6;
		public static final int center = 0x7f0f0094;
		public static final int column = 0x7f0f00de;
		public static final int column_reverse = 0x7f0f00df;
		public static final int flex = 0x7f0f00dd;
		public static final int flex_end = 0x7f0f00d7;
		public static final int flex_start = 0x7f0f00d8;
		public static final int hidden = 0x7f0f00e4;
		public static final int inherit = 0x7f0f00da;
		public static final int ltr = 0x7f0f00db;
		public static final int no_wrap = 0x7f0f00e8;
		public static final int none = 0x7f0f007d;
		public static final int relative = 0x7f0f00e7;
		public static final int row = 0x7f0f00e0;
		public static final int row_reverse = 0x7f0f00e1;
		public static final int rtl = 0x7f0f00dc;
		public static final int scroll = 0x7f0f008a;
		public static final int space_around = 0x7f0f00e2;
		public static final int space_between = 0x7f0f00e3;
		public static final int stretch = 0x7f0f00d9;
		public static final int visible = 0x7f0f00e5;
		public static final int wrap = 0x7f0f0077;
	}

	public static final class attr {
		public static final int yg_alignContent = 0x7f010208;
		public static final int yg_alignItems = 0x7f010209;
		public static final int yg_alignSelf = 0x7f01020a;
		public static final int yg_aspectRatio = 0x7f01020b;
		public static final int yg_borderAll = 0x7f010214;
		public static final int yg_borderBottom = 0x7f01020f;
		public static final int yg_borderEnd = 0x7f010211;
		public static final int yg_borderHorizontal = 0x7f010212;
		public static final int yg_borderLeft = 0x7f01020c;
		public static final int yg_borderRight = 0x7f01020e;
		public static final int yg_borderStart = 0x7f010210;
		public static final int yg_borderTop = 0x7f01020d;
		public static final int yg_borderVertical = 0x7f010213;
		public static final int yg_direction = 0x7f010215;
		public static final int yg_display = 0x7f010216;
		public static final int yg_flex = 0x7f010217;
		public static final int yg_flexBasis = 0x7f010218;
		public static final int yg_flexDirection = 0x7f010219;
		public static final int yg_flexGrow = 0x7f01021a;
		public static final int yg_flexShrink = 0x7f01021b;
		public static final int yg_height = 0x7f01021c;
		public static final int yg_justifyContent = 0x7f01021d;
		public static final int yg_marginAll = 0x7f010226;
		public static final int yg_marginBottom = 0x7f010221;
		public static final int yg_marginEnd = 0x7f010223;
		public static final int yg_marginHorizontal = 0x7f010224;
		public static final int yg_marginLeft = 0x7f01021e;
		public static final int yg_marginRight = 0x7f010220;
		public static final int yg_marginStart = 0x7f010222;
		public static final int yg_marginTop = 0x7f01021f;
		public static final int yg_marginVertical = 0x7f010225;
		public static final int yg_maxHeight = 0x7f010227;
		public static final int yg_maxWidth = 0x7f010228;
		public static final int yg_minHeight = 0x7f010229;
		public static final int yg_minWidth = 0x7f01022a;
		public static final int yg_overflow = 0x7f01022b;
		public static final int yg_paddingAll = 0x7f010234;
		public static final int yg_paddingBottom = 0x7f01022f;
		public static final int yg_paddingEnd = 0x7f010231;
		public static final int yg_paddingHorizontal = 0x7f010232;
		public static final int yg_paddingLeft = 0x7f01022c;
		public static final int yg_paddingRight = 0x7f01022e;
		public static final int yg_paddingStart = 0x7f010230;
		public static final int yg_paddingTop = 0x7f01022d;
		public static final int yg_paddingVertical = 0x7f010233;
		public static final int yg_positionAll = 0x7f01023d;
		public static final int yg_positionBottom = 0x7f010238;
		public static final int yg_positionEnd = 0x7f01023a;
		public static final int yg_positionHorizontal = 0x7f01023b;
		public static final int yg_positionLeft = 0x7f010235;
		public static final int yg_positionRight = 0x7f010237;
		public static final int yg_positionStart = 0x7f010239;
		public static final int yg_positionTop = 0x7f010236;
		public static final int yg_positionType = 0x7f01023e;
		public static final int yg_positionVertical = 0x7f01023c;
		public static final int yg_width = 0x7f01023f;
		public static final int yg_wrap = 0x7f010240;
	}
}
