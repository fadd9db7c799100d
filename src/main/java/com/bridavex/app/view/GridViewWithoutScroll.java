/*
 * Makes a GridView report the full height of all its rows by measuring it with a near-unbounded
 * AT_MOST height, so an outer scrolling page does the scrolling.
 */
package com.bridavex.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView that measures all its cells, for use inside a scrolling page.
 */
public class GridViewWithoutScroll extends GridView {

    public GridViewWithoutScroll(Context context) {
        super(context);
    }

    public GridViewWithoutScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridViewWithoutScroll(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size fits below the two mode bits of a MeasureSpec and is large enough that any
        // total row height stays under it.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
