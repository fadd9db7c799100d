/*
 * Holds one activity entry as plain strings, each read and written through a matching getter and
 * setter with no checks or conversions. Every field stays a String, including price, number and
 * the fav and eva counts, so any arithmetic or sorting needs the caller to parse first. Only the
 * default constructor exists, and every field starts as null.
 */
package com.bridavex.app.bean;

public class Active {
    private String thumb;
    private String title;
    private String time;
    private String area;
    private String address;
    private String price;
    private String number;
    /**
     * favNum and evaNum are counts only by name; the setters accept any string, including null or
     * empty.
     */
    private String favNum;
    private String evaNum;
    private String state;

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getFavNum() {
        return favNum;
    }

    public void setFavNum(String favNum) {
        this.favNum = favNum;
    }

    public String getEvaNum() {
        return evaNum;
    }

    public void setEvaNum(String evaNum) {
        this.evaNum = evaNum;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
