/*
 * Checks SpUtils's two stores. User values live in the "userinfo" SharedPreferences file and plain
 * values in another store, so a key written to one reads as "" from the other. A null value and a
 * missing key both read as "". RemoveUser clears the user store while plain values survive,
 * RemoveValue drops one key, and a missing boolean reads false.
 */
package com.bridavex.app.utils;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class SpUtilsTest {

    private final Context c = RuntimeEnvironment.getApplication();

    @Test
    public void userValuesLiveInUserinfo() {
        assertTrue(SpUtils.putUserValue(c, "uid", "7"));
        SpUtils.putUserValue(c, "utype", null);
        SpUtils.putValue(c, "city", "上海");
        assertEquals("7", SpUtils.getUserValue(c, "uid"));
        // Reading the file directly pins the store's name, not only the round trip through
        // SpUtils.
        assertEquals("7", c.getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString("uid", null));
        assertEquals("", SpUtils.getUserValue(c, "utype"));
        assertEquals("", SpUtils.getValue(c, "uid"));
        assertTrue(SpUtils.RemoveUser(c));
        assertEquals("", SpUtils.getUserValue(c, "uid"));
        assertEquals("上海", SpUtils.getValue(c, "city"));
    }

    @Test
    public void defaultPreferencesKeepTheOtherValues() {
        assertTrue(SpUtils.putValue(c, "city", "北京"));
        SpUtils.putValue(c, "area", null);
        assertEquals("北京", SpUtils.getValue(c, "city"));
        assertEquals("", SpUtils.getValue(c, "area"));
        assertEquals("", SpUtils.getUserValue(c, "city"));
        SpUtils.RemoveValue(c, "city");
        assertEquals("", SpUtils.getValue(c, "city"));
        assertFalse(SpUtils.getBooleanValue(c, "first"));
        SpUtils.putBooleanValue(c, "first", true);
        assertTrue(SpUtils.getBooleanValue(c, "first"));
    }
}
