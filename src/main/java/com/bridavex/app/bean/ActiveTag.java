/*
 * Bundles a tag's id and name with three Android resource ids, all fixed in the constructor. The
 * class has no getters, so the values stay private to it.
 */
package com.bridavex.app.bean;

/**
 * A find-tab tag: text with its icon, background color and text color resources.
 */
public class ActiveTag {
    private String id;
    private String name;
    private int iconRes;
    private int colorRes;
    private int textColorRes;

    public ActiveTag(String id, String name, int iconRes, int colorRes, int textColorRes) {
        this.id = id;
        this.name = name;
        this.iconRes = iconRes;
        this.colorRes = colorRes;
        this.textColorRes = textColorRes;
    }
}
