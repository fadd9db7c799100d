/*
 * Mutable holder for one organization's display values, each a string that stays null until its
 * setter runs. fav and eva are strings too, so any counts taken from them must be parsed before
 * use in arithmetic.
 */
package com.bridavex.app.bean;

public class Organization {
    private String name;
    private String image;
    /**
     * business is free text; no format is enforced.
     */
    private String business;
    private String address;
    private String fav;
    private String eva;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getBusiness() {
        return business;
    }

    public void setBusiness(String business) {
        this.business = business;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getFav() {
        return fav;
    }

    public void setFav(String fav) {
        this.fav = fav;
    }

    public String getEva() {
        return eva;
    }

    public void setEva(String eva) {
        this.eva = eva;
    }
}
