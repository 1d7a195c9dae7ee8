/*
 * Keeps the running Application in a static field that onCreate sets, for static helpers that have
 * no context of their own.
 */
package com.caldero.vipnews;

import android.app.Application;

/**
 * The application object named in the manifest; it keeps the running instance so that code
 * without a context (the network check, the response cache) can reach one.
 */
public class MyApplication extends Application {
    private static MyApplication myApplicationInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        myApplicationInstance = this;
    }

    /**
     * Null until onCreate has run, so callers must only run after the app has started.
     */
    public static MyApplication getMyApplicationInstance() {
        return myApplicationInstance;
    }
}
