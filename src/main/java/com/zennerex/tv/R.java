package com.zennerex.tv;

public final class R {
  private R() {}

  public static final class color {
    public static int ledia_background = 0x7f05000b;

    public static int ledia_black = 0x7f05000c;

    public static int ledia_blue = 0x7f05000d;

    public static int ledia_cyan = 0x7f05000e;

    public static int ledia_green = 0x7f05000f;

    public static int ledia_red = 0x7f050010;

    public static int ledia_white = 0x7f050011;

    public static int ledia_yellow = 0x7f050012;

    private color() {}
  }

  public static final class drawable {
    public static int app_banner = 0x7f070001;

    public static int ic_launcher_background = 0x7f070059;

    public static int ic_launcher_foreground = 0x7f07005a;

    private drawable() {}
  }

  public static final class layout {
    public static int view_player = 0x7f0b001c;

    private layout() {}
  }

  public static final class mipmap {
    public static int ic_launcher = 0x7f0c0000;

    public static int ic_launcher_round = 0x7f0c0001;

    private mipmap() {}
  }

  public static final class string {
    public static int app_name = 0x7f0e0001;

    public static int empty_scan = 0x7f0e000f;

    public static int empty_step_1 = 0x7f0e0010;

    public static int empty_step_2 = 0x7f0e0011;

    public static int empty_step_3 = 0x7f0e0012;

    public static int empty_subtitle = 0x7f0e0013;

    public static int empty_title = 0x7f0e0014;

    public static int pairing_code_expires = 0x7f0e004d;

    public static int pairing_error = 0x7f0e004e;

    public static int pairing_qr_hint = 0x7f0e004f;

    public static int pairing_retry = 0x7f0e0050;

    public static int pairing_step_1 = 0x7f0e0051;

    public static int pairing_step_2 = 0x7f0e0052;

    public static int pairing_step_3 = 0x7f0e0053;

    public static int pairing_title = 0x7f0e0054;

    public static int pairing_waiting = 0x7f0e0055;

    public static int player_loading = 0x7f0e0056;

    public static int player_no_content = 0x7f0e0057;

    public static int player_no_content_hint = 0x7f0e0058;

    public static int player_offline = 0x7f0e0059;

    public static int sync_disconnected = 0x7f0e0062;

    public static int sync_in_progress = 0x7f0e0063;

    private string() {}
  }

  public static final class style {
    public static int Theme_ZenneRexTV = 0x7f0f002d;

    private style() {}
  }

  public static final class xml {
    public static int network_security_config = 0x7f110000;

    private xml() {}
  }
}
