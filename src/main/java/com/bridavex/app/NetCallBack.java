/*
 * Turns each xUtils string response into a JSONObject for the subclass's onResult, and reports
 * transport failures. A body that is not valid JSON, or a JSONException thrown from onResult
 * itself, is only logged with the raw body as the message, so the subclass never hears of it.
 * Errors log the throwable and show a short toast; cancel and finish do nothing.
 */
package com.bridavex.app;

import android.content.Context;
import android.util.Log;

import com.bridavex.app.utils.T;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 * xUtils callback for the API's answers: parses the body as JSON and hands it to onResult on the
 * main thread.
 */
public abstract class NetCallBack implements Callback.CommonCallback<String> {
    /**
     * Used in this class only for the failure toast in onError.
     */
    private Context context;

    public NetCallBack(Context context) {
        this.context = context;
    }

    public abstract void onResult(JSONObject jsonOb) throws JSONException;

    @Override
    public void onSuccess(String result) {
        try {
            onResult(new JSONObject(result));
        } catch (JSONException e) {
            Log.e("NetCallBack", result, e);
        }
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        Log.e("NetCallBack", "request failed", ex);
        T.showShort(context, "网络连接失败");
    }

    @Override
    public void onCancelled(CancelledException cex) {
    }

    @Override
    public void onFinished() {
    }
}
