package com.torvevan.photo;

public final class R {

    public static final class drawable {
        public static final int bg_grey_stroke_normal=0x7f020082;
        public static final int bg_grey_stroke_press=0x7f020083;
        public static final int ic_launcher=0x7f0200bd;
        public static final int sel_user_cancel_btn=0x7f020142;
    }

    public static final class id {
        public static final int btnCanel=0x7f090151;
        public static final int btnCapture=0x7f090150;
        public static final int btnPhoto=0x7f09014f;
    }

    public static final class layout {
        public static final int view_popup_button=0x7f030078;
    }

    public static final class string {
        public static final int app_name=0x7f0a0013;
        public static final int cancel=0x7f0a0016;
        public static final int lanuchCapture=0x7f0a0015;
        public static final int launchGallery=0x7f0a0014;
    }

    public static final class style {
        public static final int AppBaseTheme=0x7f0b0059;
        public static final int AppTheme=0x7f0b005a;
        public static final int DialogAnimation=0x7f0b0060;
        public static final int GreyStrokeBtn=0x7f0b0061;
        public static final int popupDialog=0x7f0b005f;
    }

    public static final class anim{
        public static final int push_up_in  = 0x7f040001;
        public static final int push_down_out = 0x7f040000;
    }
    
    public static final class dimen {

        public static final int stdPadding = 0x7f070021;

        public static final int gridVerticalPadding  = 0x7f070022;

        public static final int gridHorizontalPadding = 0x7f070023;

        public static final int bannerTextPadding   = 0x7f070024;

        public static final int indicatorHeight   = 0x7f070025;

        public static final int midPadding   = 0x7f070026;

        public static final int spiritWidth  = 0x7f070027;

        public static final int spiritHeight  = 0x7f070028;

        public static final int largePadding  = 0x7f070029;

    }
}
