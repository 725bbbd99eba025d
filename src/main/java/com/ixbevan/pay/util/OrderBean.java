/*
 * Holds the result of an order request. parseResponse reads the server's JSON reply and proceeds
 * only when the status string it reads equals the value it is compared with. It then decrypts the
 * data field with the per-request callback key and copies orderId, time, mpCallback and the extra
 * info into the public fields. A field absent from the reply keeps its empty default. A parse or
 * decrypt failure is logged and swallowed, leaving the bean filled only up to that point.
 */
package com.ixbevan.pay.util;

import android.text.TextUtils;

import org.json.JSONObject;

public class OrderBean {

    private static String logTag = "APOrderBean";
    public String orderId = "";
    public String time = "";
    public String mpCallback = "";
    public String extraInfo = "";

    public void parseResponse(String callbackKey, String resp) {
        try {
            if (!TextUtils.isEmpty(resp)) {
                JSONObject jsonObject = new JSONObject(resp);

                if (!jsonObject.isNull("")) {
                    String status = jsonObject.getString("");
                    if ("".equals(status)) {
                        if (!jsonObject.isNull("data")) {
                            // callbackKey is the key ServerApi sent inside this request's
                            // encrypted body; the reply's data field is decrypted with that same
                            // key.
                            String info = CommonUtils.decrypt(callbackKey, jsonObject.getString("data"));
                            Logger.debug(logTag, "info: ", info);
                            JSONObject infoJson = new JSONObject(info);

                            if (!infoJson.isNull("orderId")) {
                                orderId = infoJson.getString("orderId");
                            }
                            if (!infoJson.isNull("time")) {
                                time = infoJson.getString("time");
                            }
                            if (!infoJson.isNull("mpCallback")) {
                                mpCallback = infoJson.getString("mpCallback");
                            }
                            if (!infoJson.isNull("")) {
                                extraInfo = infoJson.getString("");
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.error(logTag, e);
        }
    }

}
