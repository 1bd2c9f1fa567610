package pl.tellezo.android.utils;

public final class R {
    public static final class drawable {
        public static final int ic_launcher = 2130837690;
    }

    public static final class string {
        public static final int api_error_couldnt_communicate_with_server = 2131689490;
        public static final int api_error_server_error_with_message = 2131689491;
        public static final int api_error_server_error_without_message = 2131689492;
        public static final int api_error_you_are_not_connected_to_internet = 2131689493;
        public static final int please_wait = 2131689564;
        public static final int warning_dialog_title = 2131689570;
    }
}
