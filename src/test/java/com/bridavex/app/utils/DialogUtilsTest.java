/*
 * Checks the dialogs DialogUtils builds on a Robolectric activity by reading the MaterialDialog's
 * views and clicking its buttons and list rows. Callbacks append to calls, so one string assertion
 * checks both which callbacks ran and in what order. The number and date dialogs are judged by
 * what they write into view when confirmed. Dialogs the helper does not return are fetched with
 * latest.
 */
package com.bridavex.app.utils;

import android.app.Activity;
import android.os.Looper;
import android.widget.*;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bridavex.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.*;

import static com.afollestad.materialdialogs.DialogAction.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DialogUtilsTest {

    private static final String LOADING = "正在努力加载中...";
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * JUnit builds a new instance for each test, so this log starts empty every time.
     */
    private final List<String> calls = new ArrayList<>();
    private final TextView view = new TextView(activity);

    private static MaterialDialog latest() {
        // Idling first runs anything posted to the main looper, so a dialog shown that way is
        // already recorded by ShadowDialog.
        shadowOf(Looper.getMainLooper()).idle();
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    private static String text(TextView v) {
        return v.getText().toString();
    }

    @Test
    public void progressDialogsShowTheirText() {
        assertEquals(LOADING, text(DialogUtils.progressDialog(activity).getContentView()));
        MaterialDialog d = DialogUtils.progressDialog(activity, "上传中");
        assertTrue(d.isShowing());
        assertEquals("上传中", text(d.getContentView()));
        assertEquals(LOADING, text(DialogUtils.sendDialog(activity).getContentView()));
        // progress returns a builder, so build alone leaves the dialog unshown, unlike
        // progressDialog, which shows it. Both carry the loading text when no message is given.
        d = DialogUtils.progress(activity).build();
        assertFalse(d.isShowing());
        assertEquals(LOADING, text(d.getContentView()));
    }

    @Test
    public void alertButtonsCallBack() {
        MaterialDialog.SingleButtonCallback exit = (d, w) -> calls.add("exit " + w);
        MaterialDialog.SingleButtonCallback cancel = (d, w) -> calls.add("cancel " + w);
        MaterialDialog d = DialogUtils.alertDialog(activity, "Quit?", exit, cancel);
        assertEquals("提示 Quit? 退出", text(d.getTitleView()) + " " + text(d.getContentView())
                + " " + d.getActionButton(POSITIVE).getText());
        // The callbacks log the DialogAction, whose enum name prints as NEGATIVE or POSITIVE.
        // Negative on the first dialog, then positive on a second, gives the logged order.
        d.getActionButton(NEGATIVE).performClick();
        DialogUtils.alertDialog(activity, "x", exit, cancel).getActionButton(POSITIVE).performClick();
        assertEquals("[cancel NEGATIVE, exit POSITIVE]", calls.toString());
    }

    @Test
    public void listDialogsCallBackTheChosenIndex() {
        MaterialDialog.ListCallback cb = (d, v, i, text) -> calls.add(i + " " + text);
        DialogUtils.ListDialog(activity, new String[]{"a", "b", "c"}, cb);
        // The list is a RecyclerView, so the row is reached through its view holder. Clicking
        // position 1 reports index 1 and text "b".
        latest().getRecyclerView().findViewHolderForAdapterPosition(1).itemView.performClick();
        // The lower-case listDialog is an instance method, hence new DialogUtils(), and it sets a
        // fixed title.
        new DialogUtils().listDialog(activity, new String[]{"男", "女"}, cb);
        MaterialDialog d = latest();
        assertEquals("请选择性别", text(d.getTitleView()));
        d.getRecyclerView().findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("[1 b, 0 男]", calls.toString());
    }

    @Test
    public void numberDialogWritesIndexPlusZero() {
        DialogUtils.showNumDialog(activity, view, new String[]{"1h", "2h", "3h"}, 1);
        MaterialDialog d = latest();
        NumberPicker picker = (NumberPicker) d.getCustomView().findViewById(R.id.id_numberPicker);
        // Three labels give a picker range of 0 to 2, and choosing value 2 and confirming writes
        // "3" into view.
        assertEquals(2, picker.getMaxValue());
        picker.setValue(2);
        d.getActionButton(POSITIVE).performClick();
        assertEquals("3", text(view));
    }

    private String pick(int start, int end, int years, int months) {
        MaterialDialog d = DialogUtils.dateDialog(activity, view, start, end);
        Calendar c = Calendar.getInstance();
        c.add(Calendar.YEAR, years);
        c.add(Calendar.MONTH, months);
        // With no offset the picker is left as it opened, so the first case checks that it opens
        // on today. updateDate is clamped to the picker's minimum and maximum, so the confirmed
        // text shows the bounds.
        if (years != 0 || months != 0) {
            ((DatePicker) d.getCustomView().findViewById(R.id.id_date)).updateDate(
                    c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        }
        d.getActionButton(POSITIVE).performClick();
        return text(view);
    }

    private static String day(int... months) {
        Calendar c = Calendar.getInstance();
        for (int m : months) {
            c.add(Calendar.MONTH, m);
        }
        // The offsets are added in turn to today and formatted like the dialog's output, so the
        // expected dates move with the day the test runs.
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    @Test
    public void dateDialogWritesPickWithinBounds() {
        assertEquals(day(0), pick(3, 12, 0, 0));
        assertEquals(day(2), pick(3, 12, 0, 2));
        // min is 3 months back, max 12 months ahead
        assertEquals(day(12), pick(3, 12, 5, 0));
        assertEquals(day(-3), pick(3, 12, -5, 0));
        // Bounds of 0 and 0 allow only today, so a pick one month ahead is written as today.
        assertEquals(day(0), pick(0, 0, 0, 1));
    }
}
