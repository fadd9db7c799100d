/*
 * Clips an ImageView's drawing to a circle. Each onDraw rebuilds one reused Path around the view's
 * centre and clips the canvas to it before the normal image draw.
 */
package com.bridavex.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that draws its content clipped to the largest centred circle.
 */
public class CircleImageView extends ImageView {
    /**
     * Reused on every draw, so onDraw makes no new Path.
     */
    private Path path = new Path();

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        path.reset();
        // The radius is the smaller half side: a 200 by 100 view gets radius 50, centred at (100,
        // 50).
        path.addCircle(cx, cy, Math.min(cx, cy), Path.Direction.CW);
        // save and restore confine the clip to this view's own drawing.
        canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restore();
    }
}
