/*
 * Drives MainActivity under Robolectric through its three tabs. It checks the six find buttons on
 * the first tab, then clicks the custom and community tabs, each time waiting until a view of the
 * newly shown content exists before asserting on it. The community list must fill with five
 * circles whose first two titles are fixed. Every TextView under id_content is printed for each
 * tab, and so is every circle title.
 */
package com.bridavex.app.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.bridavex.app.ApiTest;
import com.bridavex.app.R;
import com.bridavex.app.bean.Circle;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * Starts the launcher and shows each tab; prints what each tab shows (the README's start command).
 */
public class MainActivityTest extends ApiTest {

    @Test
    public void eachTabButtonShowsItsFragment() throws Exception {
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int id : new int[]{R.id.id_find_a, R.id.id_find_b, R.id.id_find_c, R.id.id_find_d,
                R.id.id_find_e, R.id.id_find_f}) {
            assertNotNull(activity.findViewById(id));
        }
        print("发现", activity.findViewById(R.id.id_content));

        activity.findViewById(R.id.id_tab_custom).performClick();
        waitUntil(() -> activity.findViewById(R.id.id_reply) != null);
        assertNotNull(activity.findViewById(R.id.id_random));
        print("定制", activity.findViewById(R.id.id_content));

        activity.findViewById(R.id.id_tab_community).performClick();
        waitUntil(() -> activity.findViewById(R.id.lv_circle) != null);
        // The adapter is taken once and then polled, so the count check waits for rows that are
        // loaded after the list view itself appears.
        final ListAdapter rows = rows((PullToRefreshListView) activity.findViewById(R.id.lv_circle));
        // the first page (5) of tag "1"'s circles in the seed
        waitUntil(() -> rows.getCount() == 5);
        assertEquals("亲子阅读", ((Circle) rows.getItem(0)).getTitle());
        assertEquals("周末去哪儿", ((Circle) rows.getItem(1)).getTitle());
        for (int i = 0; i < rows.getCount(); i++) {
            System.out.println("社群: " + ((Circle) rows.getItem(i)).getTitle());
        }
    }

    /**
     * Walks the view tree depth first. Each TextView prints one line prefixed with the tab name,
     * and Buttons count because they extend TextView. Views that are neither TextViews nor groups
     * print nothing.
     */
    private static void print(String tab, View view) {
        if (view instanceof TextView) {
            System.out.println(tab + ": " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(tab, ((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
