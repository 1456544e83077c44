/*
 * Holds fixed build constants: the application id, a release build type with DEBUG off, the
 * flavor, and the version code and name.
 */
package com.example.chaoyun;

public final class BuildInfo {
  public static final String APPLICATION_ID = "com.kainuokongjian.kainuokongjian";

  public static final String BUILD_TYPE = "release";

  public static final boolean DEBUG = false;

  public static final String FLAVOR = "kainuokongjian";

  public static final int VERSION_CODE = 254004;

  public static final String VERSION_NAME = "2.5.4.4";
}
