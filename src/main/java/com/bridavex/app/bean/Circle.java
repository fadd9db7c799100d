/*
 * Describes one circle. id, image, title and info are fixed at construction, while the two flags
 * start false and change only through their setters. checked and in are independent, and setting
 * one never touches the other.
 */
package com.bridavex.app.bean;

public class Circle {
    private String id;
    private String image;
    private String title;
    private String info;
    private boolean checked;
    private boolean in;

    public Circle(String id, String image, String title, String info) {
        this.id = id;
        this.image = image;
        this.title = title;
        this.info = info;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public String getInfo() {
        return info;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    // 是否已加入
    public boolean isIn() {
        return in;
    }

    public void setIn(boolean in) {
        this.in = in;
    }
}
