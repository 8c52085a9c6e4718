package ru.alrotia.NGateR2;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "ru.alrotia.NGateR2";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 51684;
  public static final String VERSION_NAME = "1.0.51684";
}
