/*
 * Holds the result of a token check. When the reply has a status string, parseResponse stores it
 * in resultCode. If that status equals the value it is compared with, the data field is decrypted
 * with the request's callback key, and the token, ids, name, account, age, nickname, area, avatar
 * and verify flag are copied out. Otherwise, data is read as plain JSON, and only the verify flag
 * and a reason are taken. Missing fields keep their defaults. Any exception is logged, and the
 * bean keeps whatever was filled before it.
 */
package com.ixbevan.pay.util;

import android.text.TextUtils;

import org.json.JSONObject;

public class UserBean {
    private static String logTag = "APUserBean";

    /**
     * Stays empty when the reply is empty, unparseable or has no status field; otherwise it holds
     * the raw status string.
     */
    public String resultCode = "";

    public String token = "";

    /**
     * ServerApi.verifyToken treats a non-empty value here as a successful login.
     */
    public String qid = "";

    public String uid = "";

    public String name = "";

    public String account = "";

    public String age = "";

    public String nickName = "";

    public String area = "";

    public String avatar = "";

    /**
     * Set with org.json getBoolean, which accepts a JSON boolean or the strings "true" and
     * "false". Any other value throws and stops parsing at that point.
     */
    public boolean verified = false;

    public String reason = "";

    public void parseResponse(String callbackKey, String resp) {
        try {
            if (!TextUtils.isEmpty(resp)) {
                JSONObject jsonObject = new JSONObject(resp);

                if (!jsonObject.isNull("")) {
                    resultCode = jsonObject.getString("");
                    if ("".equals(resultCode)) {
                        if (!jsonObject.isNull("data")) {
                            String info = CommonUtils.decrypt(callbackKey,
                                    jsonObject.getString("data"));
                            JSONObject infoJson = new JSONObject(info);

                            if (!infoJson.isNull("")) {
                                token = infoJson.getString("");
                            }

                            if (!infoJson.isNull("")) {
                                qid = infoJson.getString("");
                            }

                            if (!infoJson.isNull("")) {
                                uid = infoJson.getString("");
                            }

                            if (!infoJson.isNull("name")) {
                                name = infoJson.getString("name");
                            }

                            if (!infoJson.isNull("")) {
                                account = infoJson.getString("");
                            }

                            if (!infoJson.isNull("age")) {
                                age = infoJson.getString("age");
                            }

                            if (!infoJson.isNull("nick")) {
                                nickName = infoJson.getString("nick");
                            }

                            if (!infoJson.isNull("area")) {
                                area = infoJson.getString("area");
                            }

                            if (!infoJson.isNull("avatar")) {
                                avatar = infoJson.getString("avatar");
                            }

                            // The last field read on the success path, so a bad value here still
                            // leaves every earlier field set.
                            if (!infoJson.isNull("verify")) {
                                verified = infoJson.getBoolean("verify");
                            }
                        }
                    } else {
                        // On a non-success status, data is parsed as plain JSON without
                        // decryption. If it is not valid JSON, the exception is logged, and
                        // verified and reason keep their defaults.
                        if (!jsonObject.isNull("data")) {
                            String info =
                                    jsonObject.getString("data");
                            Logger.debug(logTag, "info: ", info);
                            JSONObject infoJson = new JSONObject(info);

                            if (!infoJson.isNull("verify")) {
                                verified = infoJson.getBoolean("verify");
                            }

                            if (!infoJson.isNull("reason")) {
                                reason = infoJson.getString("reason");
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
