/*
 * Posts to a URL through xUtils, always adding appid and appkey as body parameters before any
 * caller values, and delivers the response to the supplied callback.
 */
package com.bridavex.app.utils;

import com.bridavex.app.HttpCallBack;
import com.bridavex.app.NetCallBack;

import java.util.Iterator;
import java.util.Map;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * @Name http网络请求工具
 * @Description  默认携带 appid 和 appkey 参数
 */
public class RequestUtils {

    /**
     * No extra parameters: the body holds just appid and appkey.
     */
    public static void xPost(String URL,  NetCallBack callBack) {
        RequestParams params = new RequestParams(URL);
        params.addBodyParameter("appid", "YOUR_APP_ID");
        params.addBodyParameter("appkey", "YOUR_APP_KEY");
        x.http().post(params, callBack);
    }

    /**
     * Each map entry is added with addParameter in the map's iteration order; an empty map sends
     * only the two fixed fields, and a null map throws NullPointerException at entrySet.
     */
    public static void xPost(String URL, Map<String, Object> myMap, NetCallBack netCallBack) {
        RequestParams params = new RequestParams(URL);
        params.addBodyParameter("appid", "YOUR_APP_ID");
        params.addBodyParameter("appkey", "YOUR_APP_KEY");
        Iterator<Map.Entry<String, Object>> iterator = myMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Object> entry = iterator.next();
            params.addParameter(entry.getKey(), entry.getValue());
        }
        x.http().post(params, netCallBack);
    }

    /**
     * Same request as the NetCallBack overload; only the callback type differs.
     */
    public static void xPost(String URL, Map<String, Object> myMap, HttpCallBack callBack) {
        RequestParams params = new RequestParams(URL);
        params.addBodyParameter("appid", "YOUR_APP_ID");
        params.addBodyParameter("appkey", "YOUR_APP_KEY");
        Iterator<Map.Entry<String, Object>> iterator = myMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Object> entry = iterator.next();
            params.addParameter(entry.getKey(), entry.getValue());
        }
        x.http().post(params, callBack);
    }
}
