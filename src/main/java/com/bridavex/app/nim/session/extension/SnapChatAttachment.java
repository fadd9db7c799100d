/*
 * Writes a file attachment's path, md5, url and size to JSON wrapped under the SnapChat type code,
 * and rebuilds the attachment from JSON of that shape.
 */
package com.bridavex.app.nim.session.extension;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;

public class SnapChatAttachment extends FileAttachment {
    private static final String KEY_PATH = "path";
    private static final String KEY_MD5 = "md5";
    private static final String KEY_URL = "url";
    private static final String KEY_SIZE = "size";

    public SnapChatAttachment() {
        super();
    }

    /**
     * 通过 json 对象进行解析
     */
    public SnapChatAttachment(JSONObject jsonObject) {
        // Fills the inherited fields from JSON shaped like the object toJson builds; size falls
        // back to 0 when its key is absent.
        super();
        load(jsonObject);
    }

    @Override
    public String toJson(boolean send) {
        // The local path is written only when send is false, so a copy prepared for sending never
        // carries it. md5 is skipped when empty, while url and size are always written. If a put
        // fails, the exception is printed and whatever was already added is still packed.
        JSONObject data = new JSONObject();
        try {
            if (!send && !TextUtils.isEmpty(path)) {
                data.put(KEY_PATH, path);
            }

            if (!TextUtils.isEmpty(md5)) {
                data.put(KEY_MD5, md5);
            }

            data.put(KEY_URL, url);
            data.put(KEY_SIZE, size);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return CustomAttachParser.packData(CustomAttachmentType.SnapChat, data);
    }

    private void load(JSONObject jsonObject) {
        path = jsonObject.getString(KEY_PATH);
        md5 = jsonObject.getString(KEY_MD5);
        url = jsonObject.getString(KEY_URL);
        size = jsonObject.containsKey(KEY_SIZE) ? jsonObject.getLong(KEY_SIZE) : 0;
    }
}
