package com.brasarex.app;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "com.brasarex.app";

  public static final String BUILD_TYPE = "release";

  public static final int VERSION_CODE = 22;

  public static final String VERSION_NAME = "1.3.17";

  public static final String API_BASE_URL = "https://www.teamapp.example/api/v1/";

  /**
   * WeChat app id.
   */
  public static final String WECHAT_APP_ID = "WECHAT_APP_ID_PLACEHOLDER";

  /**
   * Mini program page path used for account binding.
   */
  public static final String WECHAT_BIND_PATH = "pages/bind/index/index?from=app";

  /**
   * WeChat original ID (gh_...).
   */
  public static final String WECHAT_MINI_ORIGINAL_ID = "WECHAT_ORIGINAL_ID_PLACEHOLDER";

  /**
   * WeChat mini program app id.
   */
  public static final String WECHAT_MINI_APP_ID = "WECHAT_MINI_APP_ID_PLACEHOLDER";
}
