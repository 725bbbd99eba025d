/*
 * Builds and sends the two encrypted requests of the pay flow, order creation and token
 * verification, and turns the replies into OrderBean and UserBean. Each call builds a query path
 * from the pay channel, app id and SDK versions, then two URLs with hosts from PrefStore. It adds
 * a fresh callback key to a form-encoded body of request fields and device details. The body is
 * RSA-encrypted through RsaUtils and posted via HttpUtils, and the reply is parsed with the same
 * key. Each outcome is reported to AStatAgent, and exceptions are logged rather than thrown.
 */
package com.ixbevan.pay.util;

import android.content.Context;
import android.text.TextUtils;

import com.ixbevan.pay.IXProxy;
import com.ixbevan.pay.app.IXAppConfigs;
import com.ixbevan.pay.login.IXUserGameData;
import com.ixbevan.stat.AStatAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class ServerApi {

    private static String serverApiTag = "IXServerApi";

    /**
     * Called from OrderRequestTask.requestOrder off the main thread. data must not be null,
     * because its getters are called without a check; a NullPointerException there is caught, and
     * the empty OrderBean is returned.
     */
    public static OrderBean createOrder(Context context, String channId, String productName,
                                        String productId, String amount, String extraInfo,
                                        String mpCallback, String time, IXUserGameData data) {
        OrderBean result = new OrderBean();

        try {
            String appId = CommonUtils.getAppId(context);

            // Each value is URL-encoded so characters such as '&', '=' or spaces in a channel name
            // or version cannot break the query string.
            final String path =
                    "/pm/reqorder?t=" +
                            urlEncode(IXAppConfigs.getIxbevanPayChannel()) +
                            "" +
                            urlEncode(appId) +
                            "" +
                            urlEncode(IXProxy.IX_PAY_SDK_VER) +
                            "" +
                            urlEncode(IXAppConfigs.getIxbevanChannelSdkVersion());

            String urlOne =
                    "http://" +
                            PrefStore.pickRandomHost(context) +
                            path;
            String urlTwo =
                    "http://" +
                            PrefStore.loadRandomSavedHost(context) +
                            path;

            // A new key for each request. It travels inside the encrypted body and is then passed
            // to parseResponse to decrypt the reply, so both uses must receive this same value.
            String callbackKey = CommonUtils.generateKey();

            String rawStr = "";

            rawStr += "channId=" + urlEncode(channId);
            rawStr += "&productName=" + urlEncode(productName);
            rawStr += "&productId=" + urlEncode(productId);
            rawStr += "&amount=" + urlEncode(amount);
            rawStr += "&notifyUrl=" + urlEncode(mpCallback);
            rawStr += "&createTime=" + time;

            rawStr += "" + CommonUtils.getDeviceId(context);
            rawStr += "" + urlEncode(CommonUtils.getDeviceName(context));
            rawStr += "" + CommonUtils.getSystemInfo(context);
            rawStr += "" + CommonUtils.getNetworkInfo(context);

            rawStr += "&key=" + callbackKey;

            rawStr += "&packName=" + context.getPackageName();

            rawStr += "&extraInfo=" + urlEncode(extraInfo);

            // Joins only the non-empty role id, role name, balance, role level, VIP level, zone
            // id, zone name and party name, in that fixed order. The whole string is then
            // URL-encoded as one user parameter.
            StringBuilder userBuffer = new StringBuilder();
            if (!TextUtils.isEmpty(data.getUserRoleId())) {
                userBuffer.append("").append(data.getUserRoleId());
            }
            if (!TextUtils.isEmpty(data.getUserRoleName())) {
                userBuffer.append("").append(data.getUserRoleName());
            }
            if (!TextUtils.isEmpty(data.getUserBalance())) {
                userBuffer.append("").append(data.getUserBalance());
            }
            if (!TextUtils.isEmpty(data.getUserRoleLevel())) {
                userBuffer.append("").append(data.getUserRoleLevel());
            }
            if (!TextUtils.isEmpty(data.getUserVipLevel())) {
                userBuffer.append("").append(data.getUserVipLevel());
            }
            if (!TextUtils.isEmpty(data.getUserZoneId())) {
                userBuffer.append("").append(data.getUserZoneId());
            }
            if (!TextUtils.isEmpty(data.getUserZoneName())) {
                userBuffer.append("").append(data.getUserZoneName());
            }
            if (!TextUtils.isEmpty(data.getUserPartyName())) {
                userBuffer.append("").append(data.getUserPartyName());
            }
            rawStr += "&user=" + urlEncode(userBuffer.toString());

            rawStr += "&ixid=" + CommonUtils.getIxId(context);

            String ex = CommonUtils.getMetaData(context, "");
            // The channel parameter is added only when the metadata lookup returns a non-empty
            // value.
            if (!TextUtils.isEmpty(ex)) {
                rawStr += "&channel=" + ex;
            }

            // The whole form string is RSA-encrypted to hex and URL-encoded as the single content
            // parameter. If encryption fails, the body becomes "content=" with an empty value.
            String encodedStr =
                    "content=" + urlEncode(RsaUtils.encrypt(rawStr));

            String dataStr = HttpUtils.post(context, urlOne, urlTwo, encodedStr);

            // A null or empty reply leaves every OrderBean field at its empty default, which the
            // check below treats as failure.
            result.parseResponse(callbackKey, dataStr);

            // A non-empty orderId is the only success test. The success event records product,
            // amount, extra info and order id. The failure event carries no order id and status
            // "fail".
            if (!TextUtils.isEmpty(result.orderId)) {
                Map<String, String> eventData = new HashMap<>();
                eventData.put("productId", productId);
                eventData.put("amount", amount);
                eventData.put("extraInfo", extraInfo);
                eventData.put("productName", productName);
                eventData.put("orderId", result.orderId);
                eventData.put("status", "");
                AStatAgent.event(context, "order", eventData);
            } else {
                Map<String, String> eventData = new HashMap<>();
                eventData.put("productId", productId);
                eventData.put("amount", amount);
                eventData.put("extraInfo", extraInfo);
                eventData.put("productName", productName);
                eventData.put("status", "fail");
                AStatAgent.event(context, "order", eventData);
            }
        } catch (Exception e) {
            Logger.error(serverApiTag, e);
        }

        return result;
    }

    /**
     * Called from TokenCheckTask.requestToken off the main thread. A null token is sent as an
     * empty value, and channId and channAppKeyId are left out of the body when they are null or
     * empty.
     */
    public static UserBean verifyToken(Context context, String token, String channId,
                                       String channAppKeyId) {

        UserBean result = new UserBean();

        try {
            String appId = CommonUtils.getAppId(context);

            final String path =
                    "/pm/checktoken?t=" +
                            urlEncode(IXAppConfigs.getIxbevanPayChannel()) +
                            "" +
                            urlEncode(appId) +
                            "" +
                            urlEncode(IXProxy.IX_PAY_SDK_VER) +
                            "" +
                            urlEncode(IXAppConfigs.getIxbevanChannelSdkVersion());

            String urlOne =
                    "http://" +
                            PrefStore.pickRandomHost(context) +
                            path;
            String urlTwo =
                    "http://" +
                            PrefStore.loadRandomSavedHost(context) +
                            path;

            String tokenValue = (token == null) ? "" : token;

            String callbackKey = CommonUtils.generateKey();

            String rawStr = "";
            rawStr += "token=" + urlEncode(tokenValue);
            if (!TextUtils.isEmpty(channId)) {
                rawStr += "&channId=" + urlEncode(channId);
            }
            if (!TextUtils.isEmpty(channAppKeyId)) {
                rawStr += "&channAppKeyId=" + urlEncode(channAppKeyId);
            }
            rawStr += "" + CommonUtils.getDeviceId(context);
            rawStr += "" + urlEncode(CommonUtils.getDeviceName(context));
            rawStr += "" + CommonUtils.getSystemInfo(context);
            rawStr += "" + CommonUtils.getNetworkInfo(context);

            rawStr += "&key=" + callbackKey;
            rawStr += "&packName=" + context.getPackageName();
            rawStr += "&ixid=" + CommonUtils.getIxId(context);
            rawStr += "" + CommonUtils.getLoginInfo(context);

            String ex = CommonUtils.getMetaData(context, "");
            if (!TextUtils.isEmpty(ex)) {
                rawStr += "&channel=" + ex;
            }

            String encodedStr =
                    "content=" + urlEncode(RsaUtils.encrypt(rawStr));
            String dataStr = HttpUtils.post(context, urlOne, urlTwo, encodedStr);
            // The same callbackKey sent in the body decrypts the reply's data inside
            // parseResponse.
            result.parseResponse(callbackKey, dataStr);

            // A non-empty qid marks a verified login. The login hook runs, the returned token is
            // encrypted and saved to preferences, and the player is registered with AStatAgent.
            // parseNumber turns the age and account strings into numbers for that call.
            if (!TextUtils.isEmpty(result.qid)) {
                CommonUtils.onLoginSuccess(context);

                if (!TextUtils.isEmpty(result.token)) {
                    String v = CommonUtils.encrypt("", result.token);
                    PrefStore.saveValue(context, "", v);
                }

                AStatAgent.setQid(context, result.qid, "");
                AStatAgent.player(result.qid, result.name, CommonUtils.parseNumber(result.age),
                        CommonUtils.parseNumber(result.account), IXAppConfigs.getIxbevanPayChannel(),
                        "", "", "");

                Map<String, String> eventData = new HashMap<>();
                eventData.put("status", "");
                eventData.put("", result.qid);
                AStatAgent.event(context, "login", eventData);
            } else {
                // Every failure, whether an empty reply, an unparseable one or a non-success
                // status, is reported with the same fixed reason value.
                Map<String, String> eventData = new HashMap<>();
                eventData.put("status", "fail");
                eventData.put("reason", "-9");
                AStatAgent.event(context, "login", eventData);
            }
        } catch (Exception e) {
            Logger.error(serverApiTag, e);
        } catch (Error e) {
            Logger.error(serverApiTag, e);
        }

        return result;
    }

    /**
     * Form-encodes text as UTF-8 and treats null as empty text. For example, "a b&c" becomes
     * "a+b%26c". UTF-8 support is required of every Java platform, so the catch branch is not
     * reached in practice.
     */
    private static String urlEncode(String text) {
        try {
            String resultText = (text == null) ? "" : text;
            return URLEncoder.encode(resultText, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Logger.error(serverApiTag, e);
            return "";
        }
    }

}
