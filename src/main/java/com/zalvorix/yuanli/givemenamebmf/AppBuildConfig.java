/*
 * Fixed build constants for the release build: the debug and logging flags are false, and the
 * application id and version values are compiled in.
 */
package com.zalvorix.yuanli.givemenamebmf;

public final class AppBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.zalvorix.yuanli.givemenamebmf";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 8;
  public static final String VERSION_NAME = "3.1.1";
  public static final boolean LOGGING_ENABLED = false;
}
