package com.alberex.jtmh;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.alberex.jtmh";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 2410;
  public static final String VERSION_NAME = "2.4.1";
  public static final String[] UTSHooksClassArray = { "uts.sdk.modules.sanforAtrust.AppHookProxy" };
  public static final String UTSVersion = "43303035313042";
  public static final String OAK = "YOUR_OAK";
}
