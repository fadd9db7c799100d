/*
 * Subclass of NetCallBack that adds nothing; the constructor passes the context straight through.
 */
package com.bridavex.app;

import android.content.Context;

/**
 * The same callback under the name that the list screens use.
 */
public abstract class HttpCallBack extends NetCallBack {

    public HttpCallBack(Context context) {
        super(context);
    }
}
