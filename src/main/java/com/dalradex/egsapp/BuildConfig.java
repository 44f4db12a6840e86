package com.dalradex.egsapp;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("false");
    public static final String APPLICATION_ID = "com.dalradex.egsapp";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "pgyUniview";
    public static final int VERSION_CODE = 10001009;
    public static final String VERSION_NAME = "1.0.0.9";
    public static final int ENV_TYPE = 1;
    public static final String FLAVOR_store = "pgy";
    public static final String FLAVOR_type = "uniview";
    public static final String UPDATE_LINK = "http://www.pgyer.com/egsapp";
}
