package com.quarera.gateway;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.quarera.gateway";
  public static final String BUILD_TYPE = "prodRelease";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1574853943;
  public static final String VERSION_NAME = "2.0.12";
  // The content server; the setting quarera.content.server points runs and tests at its stand-in.
  public static final String SERVER_BASE_URL = System.getProperty("quarera.content.server", "https://content.vendor.example");
  public static final String DEV_SGW_ID = null;
}
