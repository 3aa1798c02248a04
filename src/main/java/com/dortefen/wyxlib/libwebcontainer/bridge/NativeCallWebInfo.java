/*
 * Packs a native reply for the page, made of a feature name, a value and a response serial.
 * toCallString turns these into a javascript:WubawyxApp.invokeWeb(...) URL that
 * JsBridge.callNative loads.
 */
package com.dortefen.wyxlib.libwebcontainer.bridge;

import android.util.Log;

import org.json.JSONObject;

public class NativeCallWebInfo {

    private String feature;
    private Object value;
    private String resSn;

    public NativeCallWebInfo(String feature, Object value, String resSn) {
        this.feature = feature;
        this.value = value;
        this.resSn = resSn;
    }

    /**
     * The second argument is JSON holding value and res_sn, escaped the same way as in
     * JsBridge.notifyWeb. org.json drops a key whose value is null, so a null value or resSn
     * leaves that key out. On any exception the result is null.
     */
    public String toCallString() {
        String callStr = null;

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("value", value);
            jsonObject.put("res_sn", resSn);

            StringBuilder strBuilder = new StringBuilder("javascript:WubawyxApp.invokeWeb('");
            // escape the JSON text for a single-quoted JS string literal
            strBuilder.append(feature).append("',").append("'")
                    .append(jsonObject.toString().replace("\\", "\\\\").replace("'", "\\'")).append("')");

            callStr = strBuilder.toString();
            System.out.println(callStr);
        } catch (Exception e) {
            Log.e("NativeCallWebInfo", "toCallWebString error", e);
        }

        return callStr;
    }

    @Override
    public String toString() {
        return "NativeCallWebInfo{" +
                "feature='" + feature + '\'' +
                ", value=" + value +
                ", res_sn='" + resSn + '\'' +
                '}';
    }
}
