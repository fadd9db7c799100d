/*
 * Mutable holder for one professor, with plain getters and setters. images holds a single string.
 * focus is a flag that starts false and changes only through setFocus.
 */
package com.bridavex.app.bean;

public class Professor {
    private String professor;
    private String images;
    private String field;
    private String area;
    private boolean focus;

    public String getProfessor() {
        return professor;
    }

    public void setProfessor(String professor) {
        this.professor = professor;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public String getField() {
        return field;
    }

    public void setField(String field) {
        this.field = field;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public boolean isFocus() {
        return focus;
    }

    public void setFocus(boolean focus) {
        this.focus = focus;
    }
}
