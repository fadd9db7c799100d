/*
 * The parcel form is the url alone. writeToParcel writes it, and the protected constructor reads
 * it back, so both must keep the same order if fields are added. CREATOR rebuilds instances
 * through that constructor.
 */
package com.bridavex.app.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One picture of a topic. Parcelable so the list can go to the photo pager in an Intent.
 */
public class Images implements Parcelable {
    private String url;

    public Images() {
    }

    protected Images(Parcel in) {
        url = in.readString();
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public int describeContents() {
        // 0 because nothing but a string is written, with no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
    }

    public static final Creator<Images> CREATOR = new Creator<Images>() {
        @Override
        public Images createFromParcel(Parcel in) {
            return new Images(in);
        }

        @Override
        public Images[] newArray(int size) {
            return new Images[size];
        }
    };
}
