package com.android.cdpcloud;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
