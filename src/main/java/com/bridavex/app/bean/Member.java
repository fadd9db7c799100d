/*
 * Person shown in member lists. The three-argument constructor takes username, pic and id, and
 * leaves type null. The four-argument one takes id first and also sets type. checked starts false
 * and changes only through setChecked.
 */
package com.bridavex.app.bean;

public class Member {
    private String id;
    private String username;
    private String pic;
    private String type;
    private boolean checked;

    public Member(String username, String pic, String id) {
        this.username = username;
        this.pic = pic;
        this.id = id;
    }

    public Member(String id, String username, String pic, String type) {
        this.id = id;
        this.username = username;
        this.pic = pic;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public String getPic() {
        return pic;
    }

    // "1" 普通用户, "2" 教育专家
    public String getType() {
        return type;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
