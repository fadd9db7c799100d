/*
 * Groups Interests under one heading text. tags starts as an empty list, and the getter returns
 * that same list, so callers can add to it in place. setTags swaps in another list.
 */
package com.bridavex.app.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of interest tags under one heading.
 */
public class InterestsTag {
    private String text;
    private List<Interests> tags = new ArrayList<>();

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public List<Interests> getTags() {
        return tags;
    }

    public void setTags(List<Interests> tags) {
        this.tags = tags;
    }
}
