/*
 * Mutable holder for one expert: three strings with plain getters and setters, all null until set.
 */
package com.bridavex.app.bean;

public class Expert {
    private String expert;
    private String profile;
    private String area;

    public String getExpert() {
        return expert;
    }

    public void setExpert(String expert) {
        this.expert = expert;
    }

    public String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }
}
