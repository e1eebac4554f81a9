/*
 * Holds the push-message permission name as a string constant.
 */
package com.android.cdpcloud;

public final class Manifest {

    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.android.cdpcloud.permission.JPUSH_MESSAGE";
    }
}
