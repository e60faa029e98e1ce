package com.lorrirex.kayakwaterdata;

public final class R {
	public static final class xml {
		public static final int widget_info = 0x7f040000;
	}

	public static final class style {
		public static final int AppBaseTheme = 0x7f090000;
		public static final int AppTheme = 0x7f090001;
	}

	public static final class string {
		public static final int action_settings = 0x7f080000;
		public static final int app_name = 0x7f080001;
		public static final int gauge_detail = 0x7f080002;
		public static final int go = 0x7f080003;
		public static final int hello_world = 0x7f080004;
		public static final int main_list_forecolor = 0x7f080005;
		public static final int title_activity_gauge_edit = 0x7f080006;
		public static final int title_activity_network = 0x7f080007;
	}

	public static final class raw {
		public static final int ak = 0x7f050000;
		public static final int al = 0x7f050001;
		public static final int ar = 0x7f050002;
		public static final int az = 0x7f050003;
		public static final int ca = 0x7f050004;
		public static final int co = 0x7f050005;
		public static final int ct = 0x7f050006;
		public static final int de = 0x7f050007;
		public static final int fl = 0x7f050008;
		public static final int ga = 0x7f050009;
		public static final int hi = 0x7f05000a;
		public static final int ia = 0x7f05000b;
		public static final int id = 0x7f05000c;
		public static final int il = 0x7f05000d;
		public static final int in = 0x7f05000e;
		public static final int ks = 0x7f05000f;
		public static final int ky = 0x7f050010;
		public static final int la = 0x7f050011;
		public static final int ma = 0x7f050012;
		public static final int md = 0x7f050013;
		public static final int me = 0x7f050014;
		public static final int mi = 0x7f050015;
		public static final int mn = 0x7f050016;
		public static final int mo = 0x7f050017;
		public static final int ms = 0x7f050018;
		public static final int mt = 0x7f050019;
		public static final int nc = 0x7f05001a;
		public static final int nd = 0x7f05001b;
		public static final int ne = 0x7f05001c;
		public static final int nh = 0x7f05001d;
		public static final int nj = 0x7f05001e;
		public static final int nm = 0x7f05001f;
		public static final int nv = 0x7f050020;
		public static final int ny = 0x7f050021;
		public static final int oh = 0x7f050022;
		public static final int ok = 0x7f050023;
		public static final int or = 0x7f050024;
		public static final int pa = 0x7f050025;
		public static final int ri = 0x7f050026;
		public static final int sc = 0x7f050027;
		public static final int sd = 0x7f050028;
		public static final int tn = 0x7f050029;
		public static final int tx = 0x7f05002a;
		public static final int ut = 0x7f05002b;
		public static final int va = 0x7f05002c;
		public static final int vt = 0x7f05002d;
		public static final int wa = 0x7f05002e;
		public static final int wi = 0x7f05002f;
		public static final int words = 0x7f050030;
		public static final int wv = 0x7f050031;
		public static final int wy = 0x7f050032;
	}

	public static final class menu {
		public static final int gauge_edit = 0x7f0a0000;
		public static final int main = 0x7f0a0001;
		public static final int network = 0x7f0a0002;
	}

	public static final class layout {
		public static final int activity_main = 0x7f030000;
		public static final int gaugedetail = 0x7f030001;
		public static final int gaugeedit = 0x7f030002;
		public static final int listgauge = 0x7f030003;
		public static final int recommendationlist = 0x7f030004;
		public static final int searchgauges = 0x7f030005;
		public static final int searchresultslayout = 0x7f030006;
		public static final int spinner = 0x7f030007;
		public static final int weatherlayout = 0x7f030008;
		public static final int widgetlayout3 = 0x7f030009;
	}

	public static final class id {
		public static final int action_settings = 0x7f0b0053;
		public static final int addButton = 0x7f0b0001;
		public static final int currentValue = 0x7f0b0027;
		public static final int detailDeleteButton = 0x7f0b000f;
		public static final int detailEditButton = 0x7f0b0011;
		public static final int detailLayout = 0x7f0b0029;
		public static final int detailSourceButton = 0x7f0b0010;
		public static final int detailTable = 0x7f0b000a;
		public static final int detailView = 0x7f0b0008;
		public static final int detailcfs = 0x7f0b000b;
		public static final int editGaugeIdField = 0x7f0b0014;
		public static final int editHighField = 0x7f0b001d;
		public static final int editLowField = 0x7f0b001f;
		public static final int editNameField = 0x7f0b0017;
		public static final int editSaveButton = 0x7f0b0022;
		public static final int editShortNameField = 0x7f0b0019;
		public static final int editTypeField = 0x7f0b0021;
		public static final int editValueField = 0x7f0b001b;
		public static final int feet = 0x7f0b000c;
		public static final int gaugeIdField = 0x7f0b0009;
		public static final int gaugeNeedle = 0x7f0b0026;
		public static final int go = 0x7f0b0002;
		public static final int listLayout = 0x7f0b0024;
		public static final int main_list = 0x7f0b0004;
		public static final int nameField = 0x7f0b0006;
		public static final int navBar = 0x7f0b0000;
		public static final int progressBar = 0x7f0b0003;
		public static final int recommendationListItem = 0x7f0b0031;
		public static final int relativeLayout1 = 0x7f0b0012;
		public static final int repopulateDatabase = 0x7f0b0054;
		public static final int searchIcon = 0x7f0b0015;
		public static final int searchResults = 0x7f0b0034;
		public static final int searchState = 0x7f0b0032;
		public static final int searchText = 0x7f0b0033;
		public static final int state = 0x7f0b0035;
		public static final int statusGauge = 0x7f0b0025;
		public static final int streamName = 0x7f0b0028;
		public static final int textView1 = 0x7f0b0013;
		public static final int textView10 = 0x7f0b0040;
		public static final int textView11 = 0x7f0b001e;
		public static final int textView12 = 0x7f0b0041;
		public static final int textView13 = 0x7f0b0020;
		public static final int textView14 = 0x7f0b0042;
		public static final int textView15 = 0x7f0b0043;
		public static final int textView16 = 0x7f0b0044;
		public static final int textView17 = 0x7f0b0045;
		public static final int textView18 = 0x7f0b0046;
		public static final int textView19 = 0x7f0b0047;
		public static final int textView2 = 0x7f0b003c;
		public static final int textView20 = 0x7f0b0048;
		public static final int textView21 = 0x7f0b0049;
		public static final int textView22 = 0x7f0b004a;
		public static final int textView23 = 0x7f0b004b;
		public static final int textView24 = 0x7f0b004c;
		public static final int textView25 = 0x7f0b004d;
		public static final int textView26 = 0x7f0b004e;
		public static final int textView27 = 0x7f0b004f;
		public static final int textView28 = 0x7f0b0050;
		public static final int textView29 = 0x7f0b0051;
		public static final int textView3 = 0x7f0b0016;
		public static final int textView30 = 0x7f0b0052;
		public static final int textView4 = 0x7f0b003d;
		public static final int textView5 = 0x7f0b0018;
		public static final int textView6 = 0x7f0b003e;
		public static final int textView7 = 0x7f0b001a;
		public static final int textView8 = 0x7f0b003f;
		public static final int textView9 = 0x7f0b001c;
		public static final int topTitle = 0x7f0b0005;
		public static final int updateNow = 0x7f0b0023;
		public static final int valueField = 0x7f0b0007;
		public static final int waterTemp = 0x7f0b000d;
		public static final int weatherDay = 0x7f0b0036;
		public static final int weatherDay1 = 0x7f0b002a;
		public static final int weatherDay2 = 0x7f0b002b;
		public static final int weatherDay3 = 0x7f0b002c;
		public static final int weatherDay4 = 0x7f0b002d;
		public static final int weatherDay5 = 0x7f0b002e;
		public static final int weatherDay6 = 0x7f0b002f;
		public static final int weatherDay7 = 0x7f0b0030;
		public static final int weatherDescription = 0x7f0b0038;
		public static final int weatherHiLow = 0x7f0b0039;
		public static final int weatherIcon = 0x7f0b0037;
		public static final int weatherList = 0x7f0b000e;
		public static final int weatherPrecip = 0x7f0b003a;
		public static final int widget_layout = 0x7f0b003b;
	}

	public static final class drawable {
		public static final int add50px = 0x7f020000;
		public static final int appwidget_bg = 0x7f020001;
		public static final int appwidget_bg2 = 0x7f020002;
		public static final int background_grade_bevel_blue = 0x7f020003;
		public static final int background_grade_bevel_green = 0x7f020004;
		public static final int background_grade_bevel_red = 0x7f020005;
		public static final int background_gradient = 0x7f020006;
		public static final int bg_runable = 0x7f020007;
		public static final int bg_toohigh = 0x7f020008;
		public static final int bg_toolow = 0x7f020009;
		public static final int bgclickable = 0x7f02000a;
		public static final int checkmark = 0x7f02000b;
		public static final int deleteicon = 0x7f02000c;
		public static final int edit_icon = 0x7f02000d;
		public static final int editicon = 0x7f02000e;
		public static final int edittext_rounded = 0x7f02000f;
		public static final int ic_cancel = 0x7f020010;
		public static final int ic_checkmark = 0x7f020011;
		public static final int ic_launcher = 0x7f020012;
		public static final int ic_search = 0x7f020013;
		public static final int listitembackground = 0x7f020014;
		public static final int refresh50px = 0x7f020015;
		public static final int watergauge100 = 0x7f020016;
		public static final int weather00 = 0x7f020017;
		public static final int weather01 = 0x7f020018;
		public static final int weather02 = 0x7f020019;
		public static final int weather03 = 0x7f02001a;
		public static final int weather04 = 0x7f02001b;
		public static final int weather05 = 0x7f02001c;
		public static final int weather06 = 0x7f02001d;
		public static final int weather07 = 0x7f02001e;
		public static final int weather08 = 0x7f02001f;
		public static final int weather09 = 0x7f020020;
		public static final int weather10 = 0x7f020021;
		public static final int weather11 = 0x7f020022;
		public static final int weather12 = 0x7f020023;
		public static final int weather13 = 0x7f020024;
		public static final int weather14 = 0x7f020025;
		public static final int weather15 = 0x7f020026;
		public static final int weather16 = 0x7f020027;
		public static final int weather17 = 0x7f020028;
		public static final int weather18 = 0x7f020029;
		public static final int weather19 = 0x7f02002a;
		public static final int weather20 = 0x7f02002b;
		public static final int weather21 = 0x7f02002c;
		public static final int weather22 = 0x7f02002d;
		public static final int weather23 = 0x7f02002e;
		public static final int weather24 = 0x7f02002f;
		public static final int weather25 = 0x7f020030;
		public static final int weather26 = 0x7f020031;
		public static final int weather27 = 0x7f020032;
		public static final int weather28 = 0x7f020033;
		public static final int weather29 = 0x7f020034;
		public static final int weather30 = 0x7f020035;
		public static final int weather31 = 0x7f020036;
		public static final int weather32 = 0x7f020037;
		public static final int weather33 = 0x7f020038;
		public static final int weather34 = 0x7f020039;
		public static final int weather35 = 0x7f02003a;
		public static final int weather36 = 0x7f02003b;
		public static final int weather37 = 0x7f02003c;
		public static final int weather38 = 0x7f02003d;
		public static final int weather39 = 0x7f02003e;
		public static final int weather40 = 0x7f02003f;
		public static final int weather41 = 0x7f020040;
		public static final int weather42 = 0x7f020041;
		public static final int weather43 = 0x7f020042;
		public static final int weather44 = 0x7f020043;
		public static final int weather45 = 0x7f020044;
		public static final int weather46 = 0x7f020045;
		public static final int weather47 = 0x7f020046;
		public static final int weatherna = 0x7f020047;
		public static final int widgetbackground = 0x7f020048;
		public static final int widgetpreview = 0x7f020049;
	}

	public static final class dimen {
		public static final int activity_horizontal_margin = 0x7f070000;
		public static final int activity_vertical_margin = 0x7f070001;
	}

	public static final class attr {
	}

	public static final class array {
		public static final int gaugeTypes = 0x7f060000;
		public static final int stateList = 0x7f060001;
	}
}
