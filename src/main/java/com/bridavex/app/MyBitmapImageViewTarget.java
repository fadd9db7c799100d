/*
 * Adds nothing to BitmapImageViewTarget; the constructor only passes the ImageView on to it.
 */
package com.bridavex.app;

import android.widget.ImageView;

import com.bumptech.glide.request.target.BitmapImageViewTarget;

/**
 * Glide bitmap target for an ImageView.
 */
public class MyBitmapImageViewTarget extends BitmapImageViewTarget {

    public MyBitmapImageViewTarget(ImageView view) {
        super(view);
    }
}
