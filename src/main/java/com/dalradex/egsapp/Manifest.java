/*
 * Holds the name of the app's custom push-message permission as a constant.
 */
package com.dalradex.egsapp;

/**
 * 应用自定义的权限名称。
 **/
public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.dalradex.egsapp.permission.JPUSH_MESSAGE";
  }
}
