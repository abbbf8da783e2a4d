package jp.co.pelleno.cal.percent.ten;

/**
 * Automatic generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "jp.co.pelleno.cal.percent.ten";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "3.5.8";
  public static final int VERSION_CODE = 28;
}
