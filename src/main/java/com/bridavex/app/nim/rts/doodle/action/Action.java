/*
 * Base for a drawn doodle action: the constructor pins start and stop to the first point,
 * subclasses move the stop point in onMove and render in onDraw, and onStart and
 * isSequentialAction default to doing nothing and false.
 */
package com.bridavex.app.nim.rts.doodle.action;

import android.graphics.Canvas;
import android.graphics.Color;

public abstract class Action {
    protected float startX;
    protected float startY;
    protected float stopX;
    protected float stopY;
    protected int color = Color.BLACK;
    protected int size;

    Action(float x, float y, int color, int size) {
        this.startX = x;
        this.startY = y;
        this.stopX = x;
        this.stopY = y;
        this.color = color;
        this.size = size;
    }

    public abstract void onDraw(Canvas canvas);

    public abstract void onMove(float x, float y);

    public void onStart(Canvas canvas) {
    }

    public boolean isSequentialAction() {
        return false;
    }
}
