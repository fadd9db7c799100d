/*
 * Builds MaterialDialog popups: indeterminate loading spinners that ignore taps outside, a
 * two-button alert, plain item lists, and number and date pickers that write the user's choice
 * into a caller's TextView when the positive button is pressed. The pickers' selection dividers
 * are recolored pink by setting NumberPicker's private mSelectionDivider field through reflection;
 * for the date picker, its NumberPicker columns are first reached by walking a fixed view tree.
 * Apart from the instance method listDialog, every method is static, and no state is kept between
 * calls.
 */
package com.bridavex.app.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bridavex.app.R;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DialogUtils {

    /**
     * Instance method, unlike the rest: shows the items under a fixed gender-selection title and
     * hands the tapped item to itemsCallback.
     */
    public void listDialog(Context context, String[] item, MaterialDialog.ListCallback itemsCallback) {
        new MaterialDialog.Builder(context)
                .title("请选择性别")
                .items(item)
                .itemsCallback(itemsCallback)
                .show();
    }

    //等待框
    public static MaterialDialog progressDialog(final Context context) {
        // progress(true, 0) makes the spinner indeterminate; the dialog is already showing when
        // returned, and the caller must dismiss it because touches outside do not close it.
        MaterialDialog materialDialog = new MaterialDialog.Builder(context)
                .content("正在努力加载中...")
                .widgetColor(0xffEE86B4)
                .progress(true, 0)
                .show();
        materialDialog.setCanceledOnTouchOutside(false);
        return materialDialog;
    }

    //等待框
    public static MaterialDialog progressDialog(final Context context,String s) {
        // Same as the one-argument version but with caller-supplied message text.
        MaterialDialog materialDialog = new MaterialDialog.Builder(context)
                .content(s)
                .widgetColor(0xffEE86B4)
                .progress(true, 0)
                .show();
        materialDialog.setCanceledOnTouchOutside(false);
        return materialDialog;
    }

    //发送框
    public static MaterialDialog sendDialog(final Context context) {
        // Builds exactly the same dialog as progressDialog(context), message included.
        MaterialDialog materialDialog = new MaterialDialog.Builder(context)
                .content("正在努力加载中...")
                .widgetColor(0xffEE86B4)
                .progress(true, 0)
                .show();
        materialDialog.setCanceledOnTouchOutside(false);
        return materialDialog;
    }

    //等待框构建器（未显示）
    public static MaterialDialog.Builder progress(Context context) {
        // Returns the configured builder unshown so the caller can add options, then build and
        // show it; touch-outside cancelling is not disabled here.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context)
                .content("正在努力加载中...")
                .widgetColor(0xffEE86B4)
                .progress(true, 0);
        return builder;
    }

    //提示框
    public static MaterialDialog alertDialog(final Context context, String content, MaterialDialog.SingleButtonCallback positive, MaterialDialog.SingleButtonCallback negative) {
        // The positive button is labelled as quit and the negative as cancel, both tinted with the
        // pink resource; the two callbacks are passed straight through.
        MaterialDialog dialog = new MaterialDialog.Builder(context)
                .title(R.string.dialog_title)
                .content(content)
                .positiveText("退出")
                .negativeText("取消")
                .negativeColorRes(R.color.colorPink)
                .positiveColorRes(R.color.colorPink)
                .onPositive(positive)
                .onNegative(negative)
                .show();

        return dialog;
    }

    //列表框
    public static MaterialDialog ListDialog(Context context, String[] items, MaterialDialog.ListCallback itemsCallback) {
        // Untitled counterpart of listDialog that returns the shown dialog so the caller can
        // dismiss it.
        MaterialDialog materialDialog = new MaterialDialog.Builder(context)
                .items(items)
                .itemsCallback(itemsCallback)
                .show();
        return materialDialog;
    }

    //    显示数字选择框
    public static void showNumDialog(Context context, final TextView view, String[] time, final int zero) {
        // Inflates dialog_number, shows the strings in time as labels and limits the picker's
        // value to their indices 0 through time.length - 1.
        View numberView = LayoutInflater.from(context).inflate(R.layout.dialog_number, null);
        final NumberPicker numberPicker = (NumberPicker) numberView.findViewById(R.id.id_numberPicker);
        //设置分割线的颜色值
        setNumberPickerDividerColor(numberPicker, context);
        numberPicker.setDisplayedValues(time);
        numberPicker.setMinValue(0);
        numberPicker.setMaxValue(time.length - 1);
        new MaterialDialog.Builder(context)
                .title("选择时长")
                .customView(numberView, true)
                .positiveText("完成")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // Writes the selected index plus zero, not the displayed label: with zero
                        // 1 and the third entry picked, index 2 gives the text 3, because the int
                        // sum is formed before concatenation with the empty string.
                        view.setText(numberPicker.getValue() + zero + "");
                    }
                })
                .show();
    }

    /**
     * Finds NumberPicker's private mSelectionDivider field by name and replaces its drawable with
     * a pink ColorDrawable; if no field has that name nothing changes, and reflection or resource
     * failures are only printed.
     */
    public static void setNumberPickerDividerColor(NumberPicker numberPicker, Context context) {
        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                try {
                    pf.set(numberPicker, new ColorDrawable(ContextCompat.getColor(context, R.color.pink)));
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    //    显示日期选择框
    public static MaterialDialog dateDialog(final Context context, final TextView view, final int start, final int end) {
        // Sets the bounds relative to today before initialising the picker. The calendar c serves
        // both as scratch space for computing the bounds and as the selected date that the
        // positive button reads.
        View dateView = LayoutInflater.from(context).inflate(R.layout.dialog_datepick, null);
        final DatePicker datePicker = (DatePicker) dateView.findViewById(R.id.id_date);
        setDatePickerDividerColor(datePicker, context);
        final Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR); // 获取当前年份
        int mMonth = c.get(Calendar.MONTH);// 获取当前月份
        int mDay = c.get(Calendar.DAY_OF_MONTH);// 获取当前月份的日期号码
        // Both bounds count from today. For example, start 3 and end 12 give a minimum of 3 months
        // ago and a maximum of 12 months ahead. A negative start or end leaves that bound unset.
        if (start > 0) {
            c.add(Calendar.MONTH, -start);
            datePicker.setMinDate(c.getTime().getTime());
            // Returns to today's date after the minimum is taken, so end counts from today rather
            // than from the minimum; the time of day is kept.
            c.set(mYear, mMonth, mDay);
        } else if (start == 0) {
            // Start 0 puts the minimum an hour before now, which still admits today; c is not
            // reset, so a positive end then counts from that earlier moment.
            c.add(Calendar.HOUR,-1);
            datePicker.setMinDate(c.getTime().getTime());
        }
        if (end > 0) {
            c.add(Calendar.MONTH, end);
            datePicker.setMaxDate(c.getTime().getTime());
        }else if (end == 0){
            // With start 0 this lands back on now, so the maximum is the present moment; otherwise
            // it is an hour ahead.
            c.add(Calendar.HOUR,1);
            datePicker.setMaxDate(c.getTime().getTime());
        }
        // Resets c to today so that pressing the button without touching the picker writes today's
        // date; only date fields change, and the output format ignores the time.
        c.set(mYear, mMonth, mDay);
        datePicker.init(mYear, mMonth, mDay, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year,
                                      int monthOfYear, int dayOfMonth) {
                // Keeps c in step with the picker; this listener is the only way a user's choice
                // reaches the text.
                c.set(year, monthOfYear, dayOfMonth);
            }
        });
        MaterialDialog dialog = new MaterialDialog.Builder(context)
                .title("选择日期")
                .customView(dateView, true)
                .positiveText("完成")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // Formats c as four-digit year, two-digit month and two-digit day joined
                        // by hyphens.
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                        view.setText(simpleDateFormat.format(c.getTime()));
                    }
                })
                .show();
        return dialog;
    }

    //日期隔断线颜色
    public static void setDatePickerDividerColor(DatePicker datePicker, Context context) {
        //获取 DatePicker 的第一层布局
        LinearLayout llFirst = (LinearLayout) datePicker.getChildAt(0);
        //获取 mSpinners，其子 View 为各个 NumberPicker
        LinearLayout mSpinners = (LinearLayout) llFirst.getChildAt(0);
        // Walks DatePicker child 0, then its child 0, and treats each child of that layout as one
        // NumberPicker column; a view tree of another shape fails the casts with
        // ClassCastException. Each column gets the same reflective divider recolor as
        // setNumberPickerDividerColor.
        for (int i = 0; i < mSpinners.getChildCount(); i++) {
            NumberPicker picker = (NumberPicker) mSpinners.getChildAt(i);
            Field[] pickerFields = NumberPicker.class.getDeclaredFields();
            for (Field pf : pickerFields) {
                if (pf.getName().equals("mSelectionDivider")) {
                    pf.setAccessible(true);
                    try {
                        pf.set(picker, new ColorDrawable(ContextCompat.getColor(context, R.color.pink)));
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                    break;
                }
            }
        }
    }
}
