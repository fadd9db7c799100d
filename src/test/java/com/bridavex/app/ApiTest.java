/*
 * Base for Robolectric screen tests that use a local API server. Once per class it starts the
 * server and routes HTTP through it as a proxy. Each test may log in by writing uid and utype into
 * the stored user values, and the stored user is removed after every test. The helpers read screen
 * state: waitUntil pumps the main looper until a condition holds, and rows, ids, pull and
 * nextStarted reach into pull-to-refresh lists and started intents.
 */
package com.bridavex.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bridavex.app.bean.Circle;
import com.bridavex.app.bean.Member;
import com.bridavex.app.utils.SpUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

import stubs.api.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Tests that run screens against the API stand-in: the JVM's proxy settings bring the app's
 * requests to it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ApiTest {

    @BeforeClass
    public static void startApi() {
        int port = ApiServer.start();
        // System properties are JVM-wide, so later test classes in the same run keep this proxy as
        // well.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    @After
    public void logout() {
        // Removing the stored user keeps one test's login from carrying over into the next test's
        // screens.
        SpUtils.RemoveUser(RuntimeEnvironment.getApplication());
    }

    protected static void login(String uid, String utype) {
        // Call this before building a screen, so that the screen loads with this user.
        SpUtils.putUserValue(RuntimeEnvironment.getApplication(), "uid", uid);
        SpUtils.putUserValue(RuntimeEnvironment.getApplication(), "utype", utype);
    }

    /** Idles the main looper, where xUtils delivers the answers, until the condition holds. */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        // The wait is limited to ten seconds; fail throws, which ends the loop there.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling first runs callbacks that are already posted, so a condition that already
            // holds returns without sleeping.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("no answer in time");
            }
            // The pause gives background request threads time to post their answers before the
            // next idle.
            Thread.sleep(20);
        }
    }

    /** The adapter's own rows, without the header and footer that the pull list adds. */
    protected static ListAdapter rows(PullToRefreshListView list) {
        // The cast holds because the pull list wraps its adapter to add a header and footer.
        return ((HeaderViewListAdapter) list.getRefreshableView().getAdapter()).getWrappedAdapter();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The ids of the rows, comma separated: circles or members. */
    protected static String ids(ListAdapter rows) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < rows.getCount(); i++) {
            Object o = rows.getItem(i);
            // Any item that is not a Circle is cast to Member, so other item types throw. Example:
            // circles 1 and 8 give "1,8".
            s.append(i > 0 ? "," : "").append(o instanceof Circle ? ((Circle) o).getId() : ((Member) o).getId());
        }
        return s.toString();
    }

    /** The screen's own pull listener (the library runs it only on a real drag). */
    protected static PullToRefreshBase.OnRefreshListener2<ListView> pull(PullToRefreshListView list) {
        // The field is read by name from the library's private state. Calling onPullDownToRefresh
        // or onPullUpToRefresh on the result runs the screen's load directly.
        return ReflectionHelpers.getField(list, "mOnRefreshListener2");
    }

    protected static Intent nextStarted(Activity activity, Class<?> target) {
        // Each call takes the next unchecked launch, so checks must follow the clicks in order.
        // With no launch, the next line throws.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(target.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
