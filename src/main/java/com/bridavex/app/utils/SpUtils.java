/*
 * Wraps SharedPreferences with two stores: the private file named userinfo, used by the User
 * methods, and the app's default preferences, used by all the rest. Writes go through commit, so
 * they finish before returning and report success; a missing key reads as an empty string or as
 * false.
 */
package com.bridavex.app.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

public class SpUtils {

    /**
     * A null value is stored as empty, so getUserValue cannot tell a stored null from a missing
     * key; both give an empty string.
     */
    public static boolean putUserValue(Context context, String key, String value) {
        if (value == null)
            value = "";
        // 创建SharedPreferences.Editor编辑类
        SharedPreferences.Editor mSPEdit = context
                .getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit();
        // 将key-value写入 context 对应的SharedPreferences
        mSPEdit.putString(key, value);
        return mSPEdit.commit();
    }

    public static String getUserValue(Context context, String key) {
        SharedPreferences mSP = context.getSharedPreferences("userinfo",
                Context.MODE_PRIVATE);
        return mSP.getString(key, "");
    }

    /**
     * Clears every key in userinfo only; values written by putValue and putBooleanValue in the
     * default store are untouched.
     */
    public static boolean RemoveUser(Context context) {
        SharedPreferences.Editor mSPEdit = context
                .getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit();
        mSPEdit.clear();
        return mSPEdit.commit();
    }

    /**
     * 获取SharedPreference的保存对象（可读写）
     */
    private static SharedPreferences getSharedPreference(Context context) {
        // Every non-User method goes through this, so they all share one default preferences file.
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Removes from the default store, not from userinfo, so keys written by putUserValue cannot be
     * removed here; a failed commit is only logged.
     */
    public static void RemoveValue(Context context, String key) {
        // 创建SharedPreferences.Editor编辑类
        SharedPreferences.Editor mSPEdit = getSharedPreference(context).edit();
        mSPEdit.remove(key);
        if (!mSPEdit.commit()) { //调用SharedPreferences.Editor中的commit()
            Log.e("移除Sp", "save" + key + "failed");
        }
    }

    /**
     * 获取SharedPreferences的值
     *
     * @param context 上下文
     * @param strKey  键
     * @return 返回字符串
     */
    public static String getValue(Context context, String strKey) {
        return getSharedPreference(context).getString(strKey, "");
    }

    /**
     * 把值写入到SharedPreferences中去
     *
     * @param context 上下文
     * @param key     键
     * @param value   对应键的值
     * @return 保存成功返回true，反之false
     */
    public static boolean putValue(Context context, String key, String value) {
        // Same null-to-empty rule as putUserValue, applied to the default store.
        if (value == null)
            value = "";
        // 创建SharedPreferences.Editor编辑类
        SharedPreferences.Editor editor = getSharedPreference(context).edit();
        // 将key-value写入 context 对应的SharedPreferences
        editor.putString(key, value);
        return editor.commit();
    }


    /**
     * 获取SharedPreferences的值
     *
     * @param context 上下文
     * @param strKey  键
     * @return 返回布尔值，默认false
     */
    public static Boolean getBooleanValue(Context context, String strKey) {
        return getSharedPreference(context).getBoolean(strKey, false);
    }

    /**
     * 把值写入到SharedPreferences中去
     *
     * @param context 上下文
     * @param key     键
     * @param value   对应键的值
     */
    public static void putBooleanValue(Context context, String key, boolean value) {
        // 创建SharedPreferences.Editor编辑类
        SharedPreferences.Editor editor = getSharedPreference(context).edit();
        // 将key-value写入 context 对应的SharedPreferences
        editor.putBoolean(key, value);
        // The commit result is dropped, so a failed boolean write goes unreported.
        editor.commit();
    }
}
