package com.obrinex.adfactory;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.obrinex.adfactory";
  public static final String FLAVOR = "iap";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "2.3.0";
}
