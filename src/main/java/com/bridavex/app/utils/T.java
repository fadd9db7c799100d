/*
 * Shows Android toasts of short length; showToast and showShort are the same call.
 */
package com.bridavex.app.utils;

import android.content.Context;
import android.widget.Toast;

public class T {

    public static void showShort(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String msg) {
        showShort(context, msg);
    }
}
