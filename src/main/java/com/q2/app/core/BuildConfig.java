package com.q2.app.core;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.samplebank.mobilebanking";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "5.7.31";
  public static final int VERSION_CODE = 2368;
}
