package com.quarera.accountprovider;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  @Deprecated
  public static final String APPLICATION_ID = "com.quarera.accountprovider";
  public static final String LIBRARY_PACKAGE_NAME = "com.quarera.accountprovider";
  public static final String BUILD_TYPE = "prodGWRelease";
  public static final String FLAVOR = "";
  public static final String APP_ID = "com.quarera.gateway";
  public static final String VALUE_CLIENT_ID = "gateway";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "";
  // The account server; the setting quarera.account.server points runs and tests at its stand-in.
  public static final String SERVER_BASE_URL = System.getProperty("quarera.account.server", "https://content.example");
}
