package com.bramerel.sensing.sensing;

public final class R {

    public static final class attr {
        public static final int font = 2130968780;
        public static final int fontProviderAuthority = 2130968782;
        public static final int fontProviderCerts = 2130968783;
        public static final int fontProviderFetchStrategy = 2130968784;
        public static final int fontProviderFetchTimeout = 2130968785;
        public static final int fontProviderPackage = 2130968786;
        public static final int fontProviderQuery = 2130968787;
        public static final int fontStyle = 2130968788;
        public static final int fontWeight = 2130968790;
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2131034112;
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131099823;
        public static final int notification_icon_bg_color = 2131099824;
        public static final int ripple_material_light = 2131099858;
        public static final int secondary_text_default_material_light = 2131099867;
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131165267;
        public static final int compat_button_inset_vertical_material = 2131165268;
        public static final int compat_button_padding_horizontal_material = 2131165269;
        public static final int compat_button_padding_vertical_material = 2131165270;
        public static final int compat_control_corner_material = 2131165271;
        public static final int notification_action_icon_size = 2131165412;
        public static final int notification_action_text_size = 2131165413;
        public static final int notification_big_circle_margin = 2131165414;
        public static final int notification_content_margin_start = 2131165415;
        public static final int notification_large_icon_height = 2131165416;
        public static final int notification_large_icon_width = 2131165417;
        public static final int notification_main_column_padding_top = 2131165418;
        public static final int notification_media_narrow_margin = 2131165419;
        public static final int notification_right_icon_size = 2131165420;
        public static final int notification_right_side_padding_top = 2131165421;
        public static final int notification_small_icon_background_padding = 2131165422;
        public static final int notification_small_icon_size_as_large = 2131165423;
        public static final int notification_subtext_size = 2131165424;
        public static final int notification_top_pad = 2131165425;
        public static final int notification_top_pad_large_text = 2131165426;
    }

    public static final class drawable {
        public static final int notification_action_background = 2131232585;
        public static final int notification_bg = 2131232586;
        public static final int notification_bg_low = 2131232587;
        public static final int notification_bg_low_normal = 2131232588;
        public static final int notification_bg_low_pressed = 2131232589;
        public static final int notification_bg_normal = 2131232590;
        public static final int notification_bg_normal_pressed = 2131232591;
        public static final int notification_icon_background = 2131232592;
        public static final int notification_template_icon_bg = 2131232593;
        public static final int notification_template_icon_low_bg = 2131232594;
        public static final int notification_tile_bg = 2131232595;
        public static final int notify_panel_notification_icon_bg = 2131232596;
    }

    public static final class id {
        public static final int action_container = 2131296275;
        public static final int action_divider = 2131296277;
        public static final int action_image = 2131296278;
        public static final int action_text = 2131296284;
        public static final int actions = 2131296286;
        public static final int async = 2131296303;
        public static final int blocking = 2131296329;
        public static final int chronometer = 2131296371;
        public static final int forever = 2131296497;
        public static final int icon = 2131296514;
        public static final int icon_group = 2131296515;
        public static final int info = 2131296541;
        public static final int italic = 2131296545;
        public static final int line1 = 2131296680;
        public static final int line3 = 2131296681;
        public static final int normal = 2131296822;
        public static final int notification_background = 2131296823;
        public static final int notification_main_column = 2131296824;
        public static final int notification_main_column_container = 2131296825;
        public static final int right_icon = 2131296869;
        public static final int right_side = 2131296870;
        public static final int tag_transition_group = 2131297048;
        public static final int text = 2131297052;
        public static final int text2 = 2131297053;
        public static final int time = 2131297062;
        public static final int title = 2131297063;
    }

    public static final class integer {
        public static final int status_bar_notification_info_maxnum = 2131361797;
    }

    public static final class layout {
        public static final int notification_action = 2131427543;
        public static final int notification_action_tombstone = 2131427544;
        public static final int notification_template_custom_big = 2131427551;
        public static final int notification_template_icon_group = 2131427552;
        public static final int notification_template_part_chronometer = 2131427556;
        public static final int notification_template_part_time = 2131427557;
    }

    public static final class string {
        public static final int GPS_is_not_enable = 2131689529;
        public static final int app_name = 2131689967;
        public static final int status_bar_notification_info_overflow = 2131690594;
        public static final int bluetooth_is_not_enable = 2131690021;
        public static final int device_without_bluetooth = 2131690121;
        public static final int device_without_gps = 2131690122;
        public static final int device_without_wifi = 2131690123;
        public static final int lacks_location_permission = 2131690303;
        public static final int lacks_permission = 2131690304;
        public static final int no_sensor = 2131690427;
        public static final int please_open_bluetooth = 2131690507;
        public static final int please_open_gps = 2131690508;
        public static final int please_open_wifi = 2131690509;
        public static final int wifi_is_not_enable = 2131690733;
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131755274;
        public static final int TextAppearance_Compat_Notification_Info = 2131755275;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131755277;
        public static final int TextAppearance_Compat_Notification_Time = 2131755280;
        public static final int TextAppearance_Compat_Notification_Title = 2131755282;
        public static final int Widget_Compat_NotificationActionContainer = 2131755392;
        public static final int Widget_Compat_NotificationActionText = 2131755393;
    }

    public static final class styleable {
        public static final int[] FontFamily = new int[]{2130968782, 2130968783, 2130968784, 2130968785, 2130968786, 2130968787};
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;
        public static final int[] FontFamilyFont = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130968780, 2130968788, 2130968789, 2130968790, 2130969188};
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
    }
}
