/*
 * Subclasses supply a layout id, and onCreate sets it as the content view right after the
 * superclass call. A subclass's own onCreate can therefore use findViewById once super.onCreate
 * has returned. uid and md are left for subclasses to fill.
 */
package com.bridavex.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Base of the app's screens: sets getLayoutId() as the content view and holds the fields that the
 * screens share.
 */
public abstract class BaseActivity extends FragmentActivity {
    protected String uid;
    protected MaterialDialog md;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
    }

    protected abstract int getLayoutId();

    /**
     * Starts cls with no extras and leaves this screen on the back stack.
     */
    protected void goActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }
}
