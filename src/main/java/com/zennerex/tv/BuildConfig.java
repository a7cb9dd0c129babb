package com.zennerex.tv;

public final class BuildConfig {
  public static final String API_URL = System.getProperty("zennerex.api_url", "https://api.signage.example");

  public static final String APPLICATION_ID = "com.zennerex.tv.debug";

  public static final String BUILD_TYPE = "debug";

  public static final String FLAVOR = "play";

  public static final String MEDIA_BASE_URL = System.getProperty("zennerex.media_base_url", "");

  public static final String PANEL_URL = System.getProperty("zennerex.panel_url", "https://www.signage.example");

  public static final String S3_REGION = "us-east-1";

  public static final String WS_URL = System.getProperty("zennerex.ws_url", "wss://api.signage.example/realtime");

  public static final boolean DEBUG = Boolean.parseBoolean("true");

  public static final int VERSION_CODE = 39;

  public static final String VERSION_NAME = "1.1.17";

  public static final boolean REALTIME_ENABLED = true;

  public static final boolean SIDELOAD_UPDATE_ENABLED = false;

  public static final boolean UPDATE_ENABLED = true;
}
