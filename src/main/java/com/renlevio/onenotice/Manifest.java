/*
 * Holds the custom JPush message permission name as a constant.
 */
package com.renlevio.onenotice;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.renlevio.onenotice.permission.JPUSH_MESSAGE";
  }
}
