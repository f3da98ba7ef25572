package expo.modules.studioprinters;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "expo.modules.studioprinters";
  public static final String BUILD_TYPE = "release";
  public static final boolean HAS_BROTHER = true;
}
