/*
 * Runs once per process at startup and hands the application context to xUtils.
 */
package com.bridavex.app;

import android.app.Application;

import org.xutils.x;

public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // xUtils needs this before any request
        x.Ext.init(this);
    }
}
