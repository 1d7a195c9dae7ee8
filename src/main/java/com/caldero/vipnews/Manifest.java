/*
 * Holds permission name strings as constants: the app's own C2D_MESSAGE permission and the
 * platform's MEDIA_CONTENT_CONTROL.
 */
package com.caldero.vipnews;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.caldero.vipnews.permission.C2D_MESSAGE";
        public static final String MEDIA_CONTENT_CONTROL = "android.permission.MEDIA_CONTENT_CONTROL";
    }
}
