package co.peldelio;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.newanybooks";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 3422;
  public static final String VERSION_NAME = "3.21.2";
  public static final String CODEPUSH_KEY = "YOUR_CODEPUSH_KEY";
  public static final String AppName = "PeldeLioNew";
  public static final String AdMobAppId = "YOUR_ADMOB_APP_ID";
  public static final String releaseTime = "2020/01/17";
  public static final String ENV = "product";
}
