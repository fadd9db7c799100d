/*
 * Serializes a numeric type and a fastjson payload together as a single JSON string.
 */
package com.bridavex.app.nim.session.extension;

import com.alibaba.fastjson.JSONObject;

public class CustomAttachParser {

    // {"type": type, "data": data}
    public static String packData(int type, JSONObject data) {
        JSONObject object = new JSONObject();
        object.put("type", type);
        object.put("data", data);
        return object.toJSONString();
    }
}
