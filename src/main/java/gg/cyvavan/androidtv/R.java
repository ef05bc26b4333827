package gg.cyvavan.androidtv;

/* AUTO-GENERATED FILE.  DO NOT MODIFY. */

public final class R {
  private R() {}

  public static final class color {
    private color() {}

    public static final int defaultBackground = 0x7f040002;

    public static final int transparent = 0x7f04003d;

    public static final int white = 0x7f04003e;
  }

  public static final class drawable {
    private drawable() {}

    public static final int ic_icon_light = 0x7f060000;

    public static final int rooter_banner_icon = 0x7f06003f;
  }

  public static final class id {
    private id() {}

    public static final int main_browse_fragment = 0x7f0800c8;

    public static final int splashLayout = 0x7f0800f5;

    public static final int webView = 0x7f080114;
  }

  public static final class layout {
    private layout() {}

    public static final int activity_main = 0x7f0a0000;
  }

  public static final class mipmap {
    private mipmap() {}

    public static final int ic_launcher = 0x7f0c0000;
  }

  public static final class string {
    private string() {}

    public static final int app_name = 0x7f0e0000;

    public static final int com_google_firebase_crashlytics_mapping_file_id = 0x7f0e0001;

    public static final int default_web_client_id = 0x7f0e0003;

    public static final int firebase_database_url = 0x7f0e0004;

    public static final int gcm_defaultSenderId = 0x7f0e0005;

    public static final int google_api_key = 0x7f0e0006;

    public static final int google_app_id = 0x7f0e0007;

    public static final int google_crash_reporting_api_key = 0x7f0e0008;

    public static final int google_storage_bucket = 0x7f0e0009;

    public static final int project_id = 0x7f0e0031;
  }

  public static final class style {
    private style() {}

    public static final int Theme_RooterAndroidTV = 0x7f0f002d;
  }

  public static final class xml {
    private xml() {}

    public static final int network_security_config = 0x7f120000;
  }
}
