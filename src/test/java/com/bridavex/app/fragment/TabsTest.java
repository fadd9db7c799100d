/*
 * Checks where MainActivity's buttons lead. Each of the find tab's six buttons and the custom
 * tab's shortcuts must start a given activity, or LoginActivity where a user must be logged in.
 * The target also depends on the user type passed as login's second argument. Logins made after
 * the activity has started still take effect at the next tap.
 */
package com.bridavex.app.fragment;

import android.app.Activity;
import android.os.Looper;

import com.bridavex.app.ApiTest;
import com.bridavex.app.R;
import com.bridavex.app.activity.*;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

public class TabsTest extends ApiTest {

    private static MainActivity start(boolean custom) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        if (custom) {
            activity.findViewById(R.id.id_tab_custom).performClick();
            // Runs the main looper's queued tasks, so the custom tab's views exist before start
            // returns and the tests look up its shortcuts.
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    private static void tap(Activity activity, int id, Class<?> target) {
        activity.findViewById(id).performClick();
        // The started screen is checked straight after each click, so a test's taps are verified
        // one at a time, in order.
        nextStarted(activity, target);
    }

    @Test
    public void findButtonsOpenTheirScreens() {
        MainActivity a = start(false);
        tap(a, R.id.id_find_a, ActiveActivity.class);
        tap(a, R.id.id_find_b, ActivePostOneActivity.class);
        tap(a, R.id.id_find_c, ExpertActivity.class);
        tap(a, R.id.id_find_e, OrgActivity.class);
        tap(a, R.id.id_find_d, LoginActivity.class);
        tap(a, R.id.id_find_f, LoginActivity.class);
        // a login while the tab is shown counts at the next tap
        login("21", "2");
        tap(a, R.id.id_find_d, CenterExpertActivity.class);
    }

    @Test
    public void findCentersFollowUserType() {
        login("21", "2");
        MainActivity a = start(false);
        tap(a, R.id.id_find_d, CenterExpertActivity.class);
        tap(a, R.id.id_find_f, CenterOrgOneActivity.class);
        login("21", "4");
        // With user type 4 instead of 2, the same two buttons open different centers.
        tap(a, R.id.id_find_d, CenterAuthOneActivity.class);
        tap(a, R.id.id_find_f, CenterOrgActivity.class);
    }

    @Test
    public void customShortcutsNeedLogin() {
        MainActivity a = start(true);
        // The course and professor shortcuts open without a login, while the other four lead to
        // LoginActivity until login is called.
        tap(a, R.id.id_course, CourseTodayActivity.class);
        tap(a, R.id.id_pro, ProfessorActivity.class);
        for (int id : new int[]{R.id.id_reply, R.id.id_expert, R.id.id_create_active, R.id.id_random}) {
            tap(a, id, LoginActivity.class);
        }
        login("21", "1");
        tap(a, R.id.id_reply, ConsultingActivity.class);
    }

    @Test
    public void customShortcutsWhenLoggedIn() {
        login("21", "2");
        MainActivity a = start(true);
        tap(a, R.id.id_reply, ConsultingActivity.class);
        tap(a, R.id.id_expert, CenterExpertActivity.class);
        tap(a, R.id.id_create_active, ActivePostOneActivity.class);
        tap(a, R.id.id_random, RandomAddActivity.class);
        // utype is read at each tap
        login("21", "1");
        tap(a, R.id.id_expert, CenterAuthOneActivity.class);
    }
}
