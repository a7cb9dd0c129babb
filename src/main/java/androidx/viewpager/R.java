package androidx.viewpager;

public final class R {
  private R() {}

  public static final class attr {
    public static int alpha = 0x7f040003;

    public static int font = 0x7f040019;

    public static int fontProviderAuthority = 0x7f04001a;

    public static int fontProviderCerts = 0x7f04001b;

    public static int fontProviderFetchStrategy = 0x7f04001d;

    public static int fontProviderFetchTimeout = 0x7f04001e;

    public static int fontProviderPackage = 0x7f04001f;

    public static int fontProviderQuery = 0x7f040020;

    public static int fontStyle = 0x7f040022;

    public static int fontVariationSettings = 0x7f040023;

    public static int fontWeight = 0x7f040024;

    public static int ttcIndex = 0x7f040065;

    private attr() {}
  }

  public static final class color {
    public static int notification_action_color_filter = 0x7f050013;

    public static int notification_icon_bg_color = 0x7f050014;

    private color() {}
  }

  public static final class dimen {
    public static int compat_button_inset_horizontal_material = 0x7f060000;

    public static int compat_button_inset_vertical_material = 0x7f060001;

    public static int compat_button_padding_horizontal_material = 0x7f060002;

    public static int compat_button_padding_vertical_material = 0x7f060003;

    public static int compat_control_corner_material = 0x7f060004;

    public static int compat_notification_large_icon_max_height = 0x7f060005;

    public static int compat_notification_large_icon_max_width = 0x7f060006;

    public static int notification_action_icon_size = 0x7f060030;

    public static int notification_action_text_size = 0x7f060031;

    public static int notification_big_circle_margin = 0x7f060032;

    public static int notification_content_margin_start = 0x7f060033;

    public static int notification_large_icon_height = 0x7f060034;

    public static int notification_large_icon_width = 0x7f060035;

    public static int notification_main_column_padding_top = 0x7f060036;

    public static int notification_media_narrow_margin = 0x7f060037;

    public static int notification_right_icon_size = 0x7f060038;

    public static int notification_right_side_padding_top = 0x7f060039;

    public static int notification_small_icon_background_padding = 0x7f06003a;

    public static int notification_small_icon_size_as_large = 0x7f06003b;

    public static int notification_subtext_size = 0x7f06003c;

    public static int notification_top_pad = 0x7f06003d;

    public static int notification_top_pad_large_text = 0x7f06003e;

    private dimen() {}
  }

  public static final class drawable {
    public static int notification_action_background = 0x7f07005b;

    public static int notification_bg = 0x7f07005c;

    public static int notification_bg_low = 0x7f07005d;

    public static int notification_bg_low_normal = 0x7f07005e;

    public static int notification_bg_low_pressed = 0x7f07005f;

    public static int notification_bg_normal = 0x7f070060;

    public static int notification_bg_normal_pressed = 0x7f070061;

    public static int notification_icon_background = 0x7f070062;

    public static int notification_template_icon_bg = 0x7f070064;

    public static int notification_template_icon_low_bg = 0x7f070065;

    public static int notification_tile_bg = 0x7f070066;

    public static int notify_panel_notification_icon_bg = 0x7f070067;

    private drawable() {}
  }

  public static final class id {
    public static int action_container = 0x7f090022;

    public static int action_divider = 0x7f090023;

    public static int action_image = 0x7f090024;

    public static int action_text = 0x7f090025;

    public static int actions = 0x7f090026;

    public static int async = 0x7f09002a;

    public static int blocking = 0x7f09002b;

    public static int chronometer = 0x7f09002f;

    public static int forever = 0x7f09006c;

    public static int icon = 0x7f090071;

    public static int icon_group = 0x7f090072;

    public static int info = 0x7f090073;

    public static int italic = 0x7f090076;

    public static int line1 = 0x7f090078;

    public static int line3 = 0x7f090079;

    public static int normal = 0x7f09007f;

    public static int notification_background = 0x7f090080;

    public static int notification_main_column = 0x7f090081;

    public static int notification_main_column_container = 0x7f090082;

    public static int right_icon = 0x7f090087;

    public static int right_side = 0x7f090088;

    public static int tag_transition_group = 0x7f090096;

    public static int tag_unhandled_key_event_manager = 0x7f090097;

    public static int tag_unhandled_key_listeners = 0x7f090098;

    public static int text = 0x7f09009a;

    public static int text2 = 0x7f09009b;

    public static int time = 0x7f09009d;

    public static int title = 0x7f09009e;

    private id() {}
  }

  public static final class integer {
    public static int status_bar_notification_info_maxnum = 0x7f0a0004;

    private integer() {}
  }

  public static final class layout {
    public static int notification_action = 0x7f0b000d;

    public static int notification_action_tombstone = 0x7f0b000e;

    public static int notification_template_custom_big = 0x7f0b0015;

    public static int notification_template_icon_group = 0x7f0b0016;

    public static int notification_template_part_chronometer = 0x7f0b001a;

    public static int notification_template_part_time = 0x7f0b001b;

    private layout() {}
  }

  public static final class string {
    public static int status_bar_notification_info_overflow = 0x7f0e0060;

    private string() {}
  }

  public static final class style {
    public static int TextAppearance_Compat_Notification = 0x7f0f0023;

    public static int TextAppearance_Compat_Notification_Info = 0x7f0f0024;

    public static int TextAppearance_Compat_Notification_Line2 = 0x7f0f0026;

    public static int TextAppearance_Compat_Notification_Time = 0x7f0f0029;

    public static int TextAppearance_Compat_Notification_Title = 0x7f0f002b;

    public static int Widget_Compat_NotificationActionContainer = 0x7f0f002f;

    public static int Widget_Compat_NotificationActionText = 0x7f0f0030;

    private style() {}
  }

  public static final class styleable {
    public static int[] ColorStateListItem = new int[] {
        0x010101a5, 0x0101031f, 0x01010647, 0x7f040003, 0x7f04002c
    };

    public static int ColorStateListItem_android_color = 0;

    public static int ColorStateListItem_android_alpha = 1;

    public static int ColorStateListItem_android_lStar = 2;

    public static int ColorStateListItem_alpha = 3;

    public static int ColorStateListItem_lStar = 4;

    public static int[] FontFamily = new int[] {
        0x7f04001a, 0x7f04001b, 0x7f04001c, 0x7f04001d, 0x7f04001e, 0x7f04001f, 0x7f040020, 0x7f040021
    };

    public static int FontFamily_fontProviderAuthority = 0;

    public static int FontFamily_fontProviderCerts = 1;

    public static int FontFamily_fontProviderFallbackQuery = 2;

    public static int FontFamily_fontProviderFetchStrategy = 3;

    public static int FontFamily_fontProviderFetchTimeout = 4;

    public static int FontFamily_fontProviderPackage = 5;

    public static int FontFamily_fontProviderQuery = 6;

    public static int FontFamily_fontProviderSystemFontFamily = 7;

    public static int[] FontFamilyFont = new int[] {
        0x01010532, 0x01010533, 0x0101053f, 0x0101056f, 0x01010570, 0x7f040019, 0x7f040022, 0x7f040023,
        0x7f040024, 0x7f040065
    };

    public static int FontFamilyFont_android_font = 0;

    public static int FontFamilyFont_android_fontWeight = 1;

    public static int FontFamilyFont_android_fontStyle = 2;

    public static int FontFamilyFont_android_ttcIndex = 3;

    public static int FontFamilyFont_android_fontVariationSettings = 4;

    public static int FontFamilyFont_font = 5;

    public static int FontFamilyFont_fontStyle = 6;

    public static int FontFamilyFont_fontVariationSettings = 7;

    public static int FontFamilyFont_fontWeight = 8;

    public static int FontFamilyFont_ttcIndex = 9;

    public static int[] GradientColor = new int[] {
        0x0101019d, 0x0101019e, 0x010101a1, 0x010101a2, 0x010101a3, 0x010101a4, 0x01010201, 0x0101020b,
        0x01010510, 0x01010511, 0x01010512, 0x01010513
    };

    public static int GradientColor_android_startColor = 0;

    public static int GradientColor_android_endColor = 1;

    public static int GradientColor_android_type = 2;

    public static int GradientColor_android_centerX = 3;

    public static int GradientColor_android_centerY = 4;

    public static int GradientColor_android_gradientRadius = 5;

    public static int GradientColor_android_tileMode = 6;

    public static int GradientColor_android_centerColor = 7;

    public static int GradientColor_android_startX = 8;

    public static int GradientColor_android_startY = 9;

    public static int GradientColor_android_endX = 10;

    public static int GradientColor_android_endY = 11;

    public static int[] GradientColorItem = new int[] {
        0x010101a5, 0x01010514
    };

    public static int GradientColorItem_android_color = 0;

    public static int GradientColorItem_android_offset = 1;

    private styleable() {}
  }
}
