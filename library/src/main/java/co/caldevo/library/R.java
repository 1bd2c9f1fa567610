package co.caldevo.library;

public final class R {
    public static final class attr {
        public static final int circleCrop=0x7f01010b;

        public static final int imageAspectRatio=0x7f01010a;

        public static final int imageAspectRatioAdjust=0x7f010109;
    }
    public static final class color {

        public static final int common_action_bar_splitter=0x7f0b0024;

        public static final int common_signin_btn_dark_text_default=0x7f0b0025;

        public static final int common_signin_btn_dark_text_disabled=0x7f0b0026;

        public static final int common_signin_btn_dark_text_focused=0x7f0b0027;

        public static final int common_signin_btn_dark_text_pressed=0x7f0b0028;

        public static final int common_signin_btn_default_background=0x7f0b0029;

        public static final int common_signin_btn_light_text_default=0x7f0b002a;

        public static final int common_signin_btn_light_text_disabled=0x7f0b002b;

        public static final int common_signin_btn_light_text_focused=0x7f0b002c;

        public static final int common_signin_btn_light_text_pressed=0x7f0b002d;

        public static final int common_signin_btn_text_dark=0x7f0b009b;

        public static final int common_signin_btn_text_light=0x7f0b009c;
    }

    public static final class drawable {
        public static final int common_full_open_on_phone=0x7f02005b;

        public static final int common_ic_googleplayservices=0x7f02005c;

        public static final int common_signin_btn_icon_dark=0x7f02005d;

        public static final int common_signin_btn_icon_disabled_dark=0x7f02005e;

        public static final int common_signin_btn_icon_disabled_focus_dark=0x7f02005f;

        public static final int common_signin_btn_icon_disabled_focus_light=0x7f020060;

        public static final int common_signin_btn_icon_disabled_light=0x7f020061;

        public static final int common_signin_btn_icon_focus_dark=0x7f020062;

        public static final int common_signin_btn_icon_focus_light=0x7f020063;

        public static final int common_signin_btn_icon_light=0x7f020064;

        public static final int common_signin_btn_icon_normal_dark=0x7f020065;

        public static final int common_signin_btn_icon_normal_light=0x7f020066;

        public static final int common_signin_btn_icon_pressed_dark=0x7f020067;

        public static final int common_signin_btn_icon_pressed_light=0x7f020068;

        public static final int common_signin_btn_text_dark=0x7f020069;

        public static final int common_signin_btn_text_disabled_dark=0x7f02006a;

        public static final int common_signin_btn_text_disabled_focus_dark=0x7f02006b;

        public static final int common_signin_btn_text_disabled_focus_light=0x7f02006c;

        public static final int common_signin_btn_text_disabled_light=0x7f02006d;

        public static final int common_signin_btn_text_focus_dark=0x7f02006e;

        public static final int common_signin_btn_text_focus_light=0x7f02006f;

        public static final int common_signin_btn_text_light=0x7f020070;

        public static final int common_signin_btn_text_normal_dark=0x7f020071;

        public static final int common_signin_btn_text_normal_light=0x7f020072;

        public static final int common_signin_btn_text_pressed_dark=0x7f020073;

        public static final int common_signin_btn_text_pressed_light=0x7f020074;

        public static final int ic_launcher=0x7f0200ba;

        public static final int ic_weather_broken_clouds = 0x7f0200c1;
        public static final int ic_weather_clear_sky_day = 0x7f0200c2;
        public static final int ic_weather_clear_sky_night = 0x7f0200c3;
        public static final int ic_weather_few_clouds_day = 0x7f0200c4;
        public static final int ic_weather_few_clouds_night = 0x7f0200c5;
        public static final int ic_weather_mist = 0x7f0200c6;
        public static final int ic_weather_rain_day = 0x7f0200c7;
        public static final int ic_weather_rain_night = 0x7f0200c8;
        public static final int ic_weather_scattered_clouds = 0x7f0200c9;
        public static final int ic_weather_shower_rain = 0x7f0200ca;
        public static final int ic_weather_snow = 0x7f0200cb;
        public static final int ic_weather_thunderstorm = 0x7f0200cc;
    }
    public static final class id {
        public static final int adjust_height=0x7f0d0041;

        public static final int adjust_width=0x7f0d0042;

        public static final int none=0x7f0d0023;
    }
    public static final class integer {

        public static final int google_play_services_version=0x7f0e0004;
    }

    public static final class layout {
        public static final int phone_preference=0x7f03004d;

        public static final int watch_preference=0x7f030058;
    }

    public static final class string {
        public static final int api_error_couldnt_communicate_with_server=0x7f0f0012;
        public static final int api_error_server_error_with_message=0x7f0f0013;
        public static final int api_error_server_error_without_message=0x7f0f0014;
        public static final int api_error_you_are_not_connected_to_internet=0x7f0f0015;
        public static final int app_name=0x7f0f0017;
        public static final int auth_google_play_services_client_facebook_display_name=0x7f0f0018;

        public static final int auth_google_play_services_client_google_display_name=0x7f0f0019;
        public static final int common_android_wear_notification_needs_update_text=0x7f0f001d;
        public static final int common_android_wear_update_text=0x7f0f001e;
        public static final int common_android_wear_update_title=0x7f0f001f;
        public static final int common_google_play_services_api_unavailable_text=0x7f0f0020;
        public static final int common_google_play_services_enable_button=0x7f0f0021;
        public static final int common_google_play_services_enable_text=0x7f0f0022;
        public static final int common_google_play_services_enable_title=0x7f0f0023;
        public static final int common_google_play_services_error_notification_requested_by_msg=0x7f0f0024;
        public static final int common_google_play_services_install_button=0x7f0f0025;
        public static final int common_google_play_services_install_text_phone=0x7f0f0026;
        public static final int common_google_play_services_install_text_tablet=0x7f0f0027;

        public static final int common_google_play_services_install_title=0x7f0f0028;
        public static final int common_google_play_services_invalid_account_text=0x7f0f0029;
        public static final int common_google_play_services_invalid_account_title=0x7f0f002a;
        public static final int common_google_play_services_needs_enabling_title=0x7f0f002b;
        public static final int common_google_play_services_network_error_text=0x7f0f002c;
        public static final int common_google_play_services_network_error_title=0x7f0f002d;
        public static final int common_google_play_services_notification_needs_update_title=0x7f0f002e;
        public static final int common_google_play_services_notification_ticker=0x7f0f002f;
        public static final int common_google_play_services_sign_in_failed_text=0x7f0f0030;

        public static final int common_google_play_services_sign_in_failed_title=0x7f0f0031;
        public static final int common_google_play_services_unknown_issue=0x7f0f0032;
        public static final int common_google_play_services_unsupported_text=0x7f0f0033;
        public static final int common_google_play_services_unsupported_title=0x7f0f0034;
        public static final int common_google_play_services_update_button=0x7f0f0035;
        public static final int common_google_play_services_update_text=0x7f0f0036;
        public static final int common_google_play_services_update_title=0x7f0f0037;
        public static final int common_google_play_services_updating_text=0x7f0f0038;
        public static final int common_google_play_services_updating_title=0x7f0f0039;
        public static final int common_open_on_phone=0x7f0f003a;
        public static final int common_signin_button_text=0x7f0f003b;
        public static final int common_signin_button_text_long=0x7f0f003c;

        public static final int please_wait=0x7f0f005c;

        public static final int warning_dialog_title=0x7f0f0062;
    }

    public static final class styleable {
        public static final int[] LoadingImageView={
                0x7f010109, 0x7f01010a,
                0x7f01010b
        };
        public static final int LoadingImageView_circleCrop=0x2;
        public static final int LoadingImageView_imageAspectRatio=0x1;

        public static final int LoadingImageView_imageAspectRatioAdjust=0x0;
    }
}
