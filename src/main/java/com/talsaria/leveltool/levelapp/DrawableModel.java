/*
 * Groups named int constants by kind in nested classes: drawable, raw, string and style. Each is
 * static final with a constant value, so code that reads one gets the value inlined at compile
 * time.
 */
package com.talsaria.leveltool.levelapp;

public final class DrawableModel {
	public static final class attr {
	}
	public static final class drawable {
		/**
		 * Values rise with declaration order but leave gaps, such as dial_pointer at 0x7f060056
		 * after bubble_be at 0x7f060054, so no constant can be computed from its neighbour.
		 */
		public static final int be_top=0x7f060053;
		public static final int bubble_be=0x7f060054;
		public static final int dial_pointer=0x7f060056;
		public static final int dial_ring=0x7f060057;
		public static final int gauge_top=0x7f060058;
		public static final int green_tick=0x7f060059;
		public static final int hslbubble2bot=0x7f06005a;
		public static final int hslbubble2top=0x7f06005b;
		public static final int levelbackground=0x7f06005d;
		public static final int levelbackground_2=0x7f06005e;
		public static final int levelcovers2=0x7f06005f;
		public static final int minilevel1=0x7f060061;
		public static final int minilevel2=0x7f060062;
		public static final int minilevel3=0x7f060063;
		public static final int pause=0x7f060071;
		public static final int play=0x7f060072;
		public static final int reset_button_h=0x7f060075;
		public static final int reset_button_nh=0x7f060076;
		public static final int vert_tablet=0x7f06007b;
		public static final int vslbubble2bot=0x7f06007c;
		public static final int vslbubble2top=0x7f06007d;
		public static final int zero_button_h=0x7f06007e;
		public static final int zero_button_nh=0x7f06007f;
	}
	/**
	 * Same rule as drawable: read each name directly rather than offsetting from another constant.
	 */
	public static final class raw {
		public static final int click=0x7f0b0000;
		public static final int nok2=0x7f0b0001;
	}
	public static final class string {
		public static final int app_name=0x7f0c001d;
	}
	public static final class style {
		public static final int AppBaseTheme=0x7f0d0005;
		public static final int AppTheme=0x7f0d00f4;
	}
}
