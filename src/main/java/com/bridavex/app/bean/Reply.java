/*
 * Mutable holder for one reply; its text values are all strings set after default construction. It
 * also carries expand, a flag that starts false and changes only through setExpand. Because the
 * flag lives on the item rather than on a view, per-item open state survives row recycling.
 */
package com.bridavex.app.bean;

public class Reply {
    private String id;
    private String title;
    private String content;
    private String recontent;
    private String professor;
    private String time;
    /**
     * The underscore carries into the accessors, which are getHead_url and setHead_url.
     */
    private String head_url;
    private boolean expand;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getRecontent() {
        return recontent;
    }

    public void setRecontent(String recontent) {
        this.recontent = recontent;
    }

    public String getProfessor() {
        return professor;
    }

    public void setProfessor(String professor) {
        this.professor = professor;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getHead_url() {
        return head_url;
    }

    public void setHead_url(String head_url) {
        this.head_url = head_url;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }
}
