package com.netease.nimlib.sdk.msg.attachment;

/**
 * Stand-in for the NIM SDK's file attachment (not served by any registry): the fields that
 * attachments fill and the JSON form they give.
 */
public abstract class FileAttachment {
    protected String path;
    protected long size;
    protected String md5;
    protected String url;

    public abstract String toJson(boolean send);
}
