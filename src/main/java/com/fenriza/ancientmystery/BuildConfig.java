package com.fenriza.ancientmystery;

public final class BuildConfig {

    public static final String APPLICATION_ID = "com.fenriza.ancientmystery";
    public static final boolean DEBUG = false;
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 7;
    public static final String VERSION_NAME = "1.1";
}
