package bd.greenflame.app;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "bd.greenflame.app";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 29;
  public static final String VERSION_NAME = "1.1.8";
  public static final String TEST_OTP = "TEST_OTP_PLACEHOLDER";
}
