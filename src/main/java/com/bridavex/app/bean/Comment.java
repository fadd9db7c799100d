/*
 * Read-only record of one comment, filled only by the constructor. The constructor takes head,
 * nickname, content, time and then id; all are strings, so swapping two of them still compiles. id
 * has no getter.
 */
package com.bridavex.app.bean;

public class Comment {
    private String head;
    private String nickname;
    private String content;
    private String time;
    private String id;

    public Comment(String head, String nickname, String content, String time, String id) {
        this.head = head;
        this.nickname = nickname;
        this.content = content;
        this.time = time;
        this.id = id;
    }

    public String getHead() {
        return head;
    }

    public String getNickname() {
        return nickname;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }
}
