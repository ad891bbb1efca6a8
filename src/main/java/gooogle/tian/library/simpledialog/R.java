package gooogle.tian.library.simpledialog;

public final class R {

    public static final class drawable {
        public static final int ic_launcher = 2130837693;
        public static final int spinner = 2130837926;
        public static final int spinner_outer = 2130837932;
    }

    public static final class id {
        public static final int pb_loading = 2131296540;
        public static final int tv_loading = 2131296541;
    }

    public static final class layout {
        public static final int progress_dialog = 2130903143;
    }

    public static final class string {
        public static final int app_name = 2131361811;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131427417;
        public static final int AppTheme = 2131427418;
        public static final int Spinner = 2131427419;
    }
}
