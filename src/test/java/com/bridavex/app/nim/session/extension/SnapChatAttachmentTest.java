/*
 * Checks how SnapChatAttachment packs its JSON. toJson nests the given fields under "data" beside
 * type 2 and leaves out path when passed true. What it packs with false reads back unchanged
 * through a new attachment. A data object holding only url comes back with size 0 and without path
 * or md5.
 */
package com.bridavex.app.nim.session.extension;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class SnapChatAttachmentTest {

    @Test
    public void toJsonPacksThePathOnlyWhenNotSending() {
        JSONObject data = JSON.parseObject("{path:'/sd/a.jpg',md5:'ab12',url:'http://x/a.jpg',size:2048}");
        SnapChatAttachment a = new SnapChatAttachment(data);
        JSONObject local = JSON.parseObject(a.toJson(false));
        assertEquals(2, local.getIntValue("type"));
        assertEquals(data, local.getJSONObject("data"));
        JSONObject sent = JSON.parseObject(a.toJson(true)).getJSONObject("data");
        assertFalse(sent.containsKey("path"));
        assertEquals("ab12", sent.getString("md5"));
        // read back what it packed
        assertEquals(local.getJSONObject("data"), JSON.parseObject(
                new SnapChatAttachment(local.getJSONObject("data")).toJson(false)).getJSONObject("data"));
    }

    @Test
    public void missingFieldsReadAsEmpty() {
        JSONObject data = JSON.parseObject(new SnapChatAttachment(
                JSON.parseObject("{url:'http://x/b.jpg'}")).toJson(false)).getJSONObject("data");
        // getLongValue would also give 0 for a missing key, so containsKey is needed to prove that
        // size was really written.
        assertEquals(0L, data.getLongValue("size"));
        assertTrue(data.containsKey("size"));
        assertFalse(data.containsKey("path") || data.containsKey("md5"));
        assertEquals("http://x/b.jpg", data.getString("url"));
    }
}
