/*
 * Holds one topic. id, title, nickname, time and content are fixed by the constructor, while the
 * other strings and the member are set afterward. imgs starts empty, and getImgs returns that same
 * list, so callers fill it in place; no setter can replace it. Because it is an ArrayList of
 * Parcelable Images, it can go into an Intent with putParcelableArrayListExtra.
 */
package com.bridavex.app.bean;

import java.util.ArrayList;

public class Topic {
    private String id;
    private String title;
    private String nickname;
    private String time;
    private String content;
    private String profile;
    private String fav;
    private String good;
    private String reply;
    private String acid;
    private String crid;
    private Member member;
    private ArrayList<Images> imgs = new ArrayList<>();

    public Topic(String id, String title, String nickname, String time, String content) {
        this.id = id;
        this.title = title;
        this.nickname = nickname;
        this.time = time;
        this.content = content;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getNickname() {
        return nickname;
    }

    public String getTime() {
        return time;
    }

    public String getContent() {
        return content;
    }

    public String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public String getFav() {
        return fav;
    }

    public void setFav(String fav) {
        this.fav = fav;
    }

    public String getGood() {
        return good;
    }

    public void setGood(String good) {
        this.good = good;
    }

    public String getReply() {
        return reply;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    public String getAcid() {
        return acid;
    }

    public void setAcid(String acid) {
        this.acid = acid;
    }

    public String getCrid() {
        return crid;
    }

    public void setCrid(String crid) {
        this.crid = crid;
    }

    /**
     * member has a setter but no getter here, so callers can set it but cannot read it back.
     */
    public void setMember(Member member) {
        this.member = member;
    }

    public ArrayList<Images> getImgs() {
        return imgs;
    }
}
