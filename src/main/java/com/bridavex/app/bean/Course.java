/*
 * Mutable holder for one course's display values, set through setters after default construction.
 * Every value is a string except imageId, an int that stays 0 until it is set.
 */
package com.bridavex.app.bean;

public class Course {
    private String title;
    private String professor;
    private String time;
    private String number;
    /**
     * score and number are strings, so they must be parsed before they are compared or summed.
     */
    private String score;
    private String apply;
    private String type;
    /**
     * image and imageId exist side by side, and nothing here ties them together or prefers one
     * over the other.
     */
    private String image;
    private int imageId;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getApply() {
        return apply;
    }

    public void setApply(String apply) {
        this.apply = apply;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }
}
