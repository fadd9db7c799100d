/*
 * Mutable holder for one selectable interest; isCheck starts false and picks the pink or gray
 * background in InterestsAdapter.
 */
package com.bridavex.app.bean;

public class Interests {
    private String id;
    private String text;
    private boolean isCheck;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean getIsCheck() {
        return isCheck;
    }

    public void setIsCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }
}
