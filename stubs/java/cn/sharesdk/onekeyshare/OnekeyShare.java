package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for ShareSDK's one-key share sheet (not served by any registry): no social platform is
 * reached. show() offers the custom entries it was given and runs the chosen one's listener.
 */
public class OnekeyShare {
    private String title;
    private List<String> labels = new ArrayList<>();
    private List<View.OnClickListener> listeners = new ArrayList<>();

    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * These setters discard their arguments, unlike ShareSDK, which shares this content.
     */
    public void setTitleUrl(String titleUrl) {
    }

    public void setText(String text) {
    }

    public void setUrl(String url) {
    }

    public void setImageUrl(String imageUrl) {
    }

    public void setSite(String site) {
    }

    public void setSiteUrl(String siteUrl) {
    }

    public void setCustomerLogo(Bitmap logo, String label, View.OnClickListener listener) {
        labels.add(label);
        listeners.add(listener);
    }

    /**
     * Lists only custom entries; ShareSDK also shows its social platforms.
     */
    public void show(Context context) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setItems(labels.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listeners.get(which).onClick(null);
                    }
                })
                .show();
    }
}
