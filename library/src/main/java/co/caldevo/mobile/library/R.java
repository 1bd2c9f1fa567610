package co.caldevo.mobile.library;

public final class R {
    public static final class attr {
        public static final int circleCrop = 2130772235;
        public static final int imageAspectRatio = 2130772234;
        public static final int imageAspectRatioAdjust = 2130772233;
    }

    public static final class color {
        public static final int common_action_bar_splitter = 2131427364;
        public static final int common_signin_btn_dark_text_default = 2131427365;
        public static final int common_signin_btn_dark_text_disabled = 2131427366;
        public static final int common_signin_btn_dark_text_focused = 2131427367;
        public static final int common_signin_btn_dark_text_pressed = 2131427368;
        public static final int common_signin_btn_default_background = 2131427369;
        public static final int common_signin_btn_light_text_default = 2131427370;
        public static final int common_signin_btn_light_text_disabled = 2131427371;
        public static final int common_signin_btn_light_text_focused = 2131427372;
        public static final int common_signin_btn_light_text_pressed = 2131427373;
        public static final int common_signin_btn_text_dark = 2131427483;
        public static final int common_signin_btn_text_light = 2131427484;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131492927;
        public static final int activity_vertical_margin = 2131492928;
        public static final int text_size_medium = 2131493024;
        public static final int text_size_small = 2131493025;
    }

    public static final class drawable {
        public static final int btn_g_plus = 2130837576;
        public static final int btn_g_plus_white_disabled = 2130837577;
        public static final int btn_g_plus_white_focus = 2130837578;
        public static final int btn_g_plus_white_normal = 2130837579;
        public static final int btn_g_plus_white_pressed = 2130837580;
        public static final int common_full_open_on_phone = 2130837595;
        public static final int common_ic_googleplayservices = 2130837596;
        public static final int common_signin_btn_icon_dark = 2130837597;
        public static final int common_signin_btn_icon_disabled_dark = 2130837598;
        public static final int common_signin_btn_icon_disabled_focus_dark = 2130837599;
        public static final int common_signin_btn_icon_disabled_focus_light = 2130837600;
        public static final int common_signin_btn_icon_disabled_light = 2130837601;
        public static final int common_signin_btn_icon_focus_dark = 2130837602;
        public static final int common_signin_btn_icon_focus_light = 2130837603;
        public static final int common_signin_btn_icon_light = 2130837604;
        public static final int common_signin_btn_icon_normal_dark = 2130837605;
        public static final int common_signin_btn_icon_normal_light = 2130837606;
        public static final int common_signin_btn_icon_pressed_dark = 2130837607;
        public static final int common_signin_btn_icon_pressed_light = 2130837608;
        public static final int common_signin_btn_text_dark = 2130837609;
        public static final int common_signin_btn_text_disabled_dark = 2130837610;
        public static final int common_signin_btn_text_disabled_focus_dark = 2130837611;
        public static final int common_signin_btn_text_disabled_focus_light = 2130837612;
        public static final int common_signin_btn_text_disabled_light = 2130837613;
        public static final int common_signin_btn_text_focus_dark = 2130837614;
        public static final int common_signin_btn_text_focus_light = 2130837615;
        public static final int common_signin_btn_text_light = 2130837616;
        public static final int common_signin_btn_text_normal_dark = 2130837617;
        public static final int common_signin_btn_text_normal_light = 2130837618;
        public static final int common_signin_btn_text_pressed_dark = 2130837619;
        public static final int common_signin_btn_text_pressed_light = 2130837620;
        public static final int ic_color_square = 2130837675;
        public static final int ic_facebook = 2130837685;
        public static final int ic_launcher = 2130837690;
        public static final int ic_play_store = 2130837691;
        public static final int ic_twitter = 2130837696;
        public static final int ic_weather_broken_clouds = 2130837697;
        public static final int ic_weather_clear_sky_day = 2130837698;
        public static final int ic_weather_clear_sky_night = 2130837699;
        public static final int ic_weather_few_clouds_day = 2130837700;
        public static final int ic_weather_few_clouds_night = 2130837701;
        public static final int ic_weather_mist = 2130837702;
        public static final int ic_weather_rain_day = 2130837703;
        public static final int ic_weather_rain_night = 2130837704;
        public static final int ic_weather_scattered_clouds = 2130837705;
        public static final int ic_weather_shower_rain = 2130837706;
        public static final int ic_weather_snow = 2130837707;
        public static final int ic_weather_thunderstorm = 2130837708;
    }

    public static final class id {
        public static final int activity_share_facebook_like = 2131558550;
        public static final int activity_share_google_plus = 2131558552;
        public static final int activity_share_like = 2131558551;
        public static final int activity_share_rate_us = 2131558554;
        public static final int activity_share_twitter = 2131558553;
        public static final int adjust_height = 2131558465;
        public static final int adjust_width = 2131558466;
        public static final int bottom = 2131558415;
        public static final int center = 2131558416;
        public static final int dialog_title = 2131558651;
        public static final int left = 2131558424;
        public static final int none = 2131558435;
        public static final int normal = 2131558414;
        public static final int preference_premium_category_button = 2131558652;
        public static final int right = 2131558425;
        public static final int top = 2131558426;
    }

    public static final class integer {
        public static final int google_play_services_version = 2131623940;
    }

    public static final class layout {
        public static final int activity_share = 2130903067;
        public static final int fragment_settings = 2130903087;
        public static final int phone_preference = 2130903117;
        public static final int preference_category = 2130903118;
        public static final int preference_color_list = 2130903119;
        public static final int preference_color_list_row = 2130903120;
        public static final int preference_premium_category = 2130903121;
        public static final int preference_widget_radio_button = 2130903122;
        public static final int watch_preference = 2130903128;
    }

    public static final class string {
        public static final int api_error_couldnt_communicate_with_server = 2131689490;
        public static final int api_error_server_error_with_message = 2131689491;
        public static final int api_error_server_error_without_message = 2131689492;
        public static final int api_error_you_are_not_connected_to_internet = 2131689493;
        public static final int app_id = 2131689494;
        public static final int app_name = 2131689495;
        public static final int auth_google_play_services_client_facebook_display_name = 2131689496;
        public static final int auth_google_play_services_client_google_display_name = 2131689497;
        public static final int common_android_wear_notification_needs_update_text = 2131689501;
        public static final int common_android_wear_update_text = 2131689502;
        public static final int common_android_wear_update_title = 2131689503;
        public static final int common_google_play_services_api_unavailable_text = 2131689504;
        public static final int common_google_play_services_enable_button = 2131689505;
        public static final int common_google_play_services_enable_text = 2131689506;
        public static final int common_google_play_services_enable_title = 2131689507;
        public static final int common_google_play_services_error_notification_requested_by_msg = 2131689508;
        public static final int common_google_play_services_install_button = 2131689509;
        public static final int common_google_play_services_install_text_phone = 2131689510;
        public static final int common_google_play_services_install_text_tablet = 2131689511;
        public static final int common_google_play_services_install_title = 2131689512;
        public static final int common_google_play_services_invalid_account_text = 2131689513;
        public static final int common_google_play_services_invalid_account_title = 2131689514;
        public static final int common_google_play_services_needs_enabling_title = 2131689515;
        public static final int common_google_play_services_network_error_text = 2131689516;
        public static final int common_google_play_services_network_error_title = 2131689517;
        public static final int common_google_play_services_notification_needs_update_title = 2131689518;
        public static final int common_google_play_services_notification_ticker = 2131689519;
        public static final int common_google_play_services_sign_in_failed_text = 2131689520;
        public static final int common_google_play_services_sign_in_failed_title = 2131689521;
        public static final int common_google_play_services_unknown_issue = 2131689522;
        public static final int common_google_play_services_unsupported_text = 2131689523;
        public static final int common_google_play_services_unsupported_title = 2131689524;
        public static final int common_google_play_services_update_button = 2131689525;
        public static final int common_google_play_services_update_text = 2131689526;
        public static final int common_google_play_services_update_title = 2131689527;
        public static final int common_google_play_services_updating_text = 2131689528;
        public static final int common_google_play_services_updating_title = 2131689529;
        public static final int common_open_on_phone = 2131689530;
        public static final int common_signin_button_text = 2131689531;
        public static final int common_signin_button_text_long = 2131689532;
        public static final int please_wait = 2131689564;
        public static final int warning_dialog_title = 2131689570;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131755012;
        public static final int AppTheme = 2131755013;
    }

    public static final class styleable {
        public static final int[] LoadingImageView = new int[]{R.attr.imageAspectRatioAdjust, R.attr.imageAspectRatio, R.attr.circleCrop};
        public static final int LoadingImageView_circleCrop = 2;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
    }
}
