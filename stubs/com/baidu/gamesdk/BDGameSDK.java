/*
 * Stand-in for the Baidu game SDK (a sign-in, billing and ad service that can't be had here): the
 * members the project calls. Init answers 0; login signs in one stand-in account with a fresh token
 * and answers 0; billing answers unpaid (PAY_UNPAID) unless a test's own call to answerNextPay sets
 * the next answer. The session-invalid and float-window account-switch listeners are kept here, so
 * that a test or the example can fire them as the SDK would. Float view, announcement and destroy
 * calls only let the code run.
 */
package com.baidu.gamesdk;

import android.app.Activity;

import com.baidu.platformsdk.PayOrderInfo;

import java.util.UUID;

public class BDGameSDK {

    /** The billing stand-in's answer: the order was not paid. */
    public static final int PAY_UNPAID = -31;

    public static final String STAND_IN_UID = "10001";

    public static IResponse<Void> sessionInvalidListener;

    public static IResponse<Void> changeAccountListener;

    /** The last order that billing was handed. */
    public static PayOrderInfo lastOrder;

    private static String loginUid;

    private static String loginAccessToken;

    private static int nextPayCode = PAY_UNPAID;

    private static String nextPayDesc = "";

    public static void init(Activity activity, BDGameSDKSetting setting, IResponse<Void> response) {
        System.out.println("BDGameSDK: init appId " + setting.appId);
        response.onResponse(0, "", null);
    }

    public static void getAnnouncementInfo(Activity activity) {
    }

    public static void setSessionInvalidListener(IResponse<Void> listener) {
        sessionInvalidListener = listener;
    }

    public static void setSuspendWindowChangeAccountListener(IResponse<Void> listener) {
        changeAccountListener = listener;
    }

    public static void login(IResponse<Void> response) {
        loginUid = STAND_IN_UID;
        loginAccessToken = UUID.randomUUID().toString();
        response.onResponse(0, "", null);
    }

    public static boolean isLogined() {
        return loginUid != null;
    }

    public static String getLoginUid() {
        return loginUid;
    }

    public static String getLoginAccessToken() {
        return loginAccessToken;
    }

    public static void logout() {
        loginUid = null;
        loginAccessToken = null;
    }

    public static void showFloatView(Activity activity) {
    }

    public static void closeFloatView(Activity activity) {
    }

    public static void destroy() {
    }

    /** Sets the answer of the next pay only; a test's own call. */
    public static void answerNextPay(int code, String desc) {
        nextPayCode = code;
        nextPayDesc = desc;
    }

    public static void pay(PayOrderInfo order, String notifyUrl, IResponse<PayOrderInfo> response) {
        System.out.println("BDGameSDK: pay " + order);
        lastOrder = order;
        int code = nextPayCode;
        String desc = nextPayDesc;
        answerNextPay(PAY_UNPAID, "");
        response.onResponse(code, desc, order);
    }

}
