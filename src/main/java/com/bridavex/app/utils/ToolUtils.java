/*
 * Helpers that size views from the screen and join strings. setHeight and setImageHeight both go
 * through setViewHeight, which sets a view's height to the screen width divided by a ratio. getPer
 * turns display density into a whole scale, and listToString joins with commas.
 */
package com.bridavex.app.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.List;

public class ToolUtils {

    /**
     * Scale for pictures inside HTML text: the display density rounded, at least 1.
     */
    public static int getPer(Context context) {
        // Example: density 1.5 rounds to 2, and 0.75 rounds to 1; a density under 0.5 would round
        // to 0, which the next line lifts to 1.
        int per = Math.round(context.getResources().getDisplayMetrics().density);
        return per < 1 ? 1 : per;
    }

    // height = screen width / ratio
    public static void setHeight(Context context, LinearLayout layout, float ratio) {
        setViewHeight(context, layout, ratio);
    }

    public static void setImageHeight(Context context, ImageView imageView, float ratio) {
        setViewHeight(context, imageView, ratio);
    }

    private static void setViewHeight(Context context, View view, float ratio) {
        int width = context.getResources().getDisplayMetrics().widthPixels;
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            // A view not yet added to a parent may have no params; the new set fills the width.
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        }
        // Example: 1080 pixels wide with ratio 2 gives 540; the cast drops any fraction.
        lp.height = (int) (width / ratio);
        view.setLayoutParams(lp);
    }

    // ["1","2"] -> "1,2"
    public static String listToString(List<String> list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            // The comma goes before every item but the first, so there is no trailing comma and an
            // empty list gives an empty string.
            if (i > 0) {
                sb.append(",");
            }
            sb.append(list.get(i));
        }
        return sb.toString();
    }
}
