package com.talnenix.zombieKIngdomos;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.talnenix.zombieKIngdomos";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 10009;
  public static final String VERSION_NAME = "1.2.4";
  public static final String BYTE_PLUS_ID = "YOUR_BYTE_PLUS_ID";
}
