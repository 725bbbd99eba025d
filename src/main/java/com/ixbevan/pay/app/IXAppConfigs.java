package com.ixbevan.pay.app;

import android.app.Activity;

import com.baidu.gamesdk.BDGameSDKSetting;
import com.ixbevan.push.APushAgent;

public class IXAppConfigs {
    private static final boolean IXBEVAN_IS_CHANNEL_SPLASH_FIRST = false;

    private static final int IXBEVAN_CHANNEL_SPLASH_BGCOLOR = 0;

    private static final String IXBEVAN_SPLASH_COUNT = "0";

    private static final String IX_PAY_CHANNEL = "baidu";

    private static final String IX_CHANNEL_SDK_VER = "3.5.2";

    private static final String IX_GAME_LAUNCHER_ACTIVITY_NAME = "";

    private static final BDGameSDKSetting.Orientation BAIDU_SCREEN_ORIENTATION = BDGameSDKSetting.Orientation.PORTRAIT;

    private static final String IXBEVAN_PUBEXP = "65537";

    private static final String IXBEVAN_MODULUS = "";

    private static final String BAIDU_APPID = "";

    private static final String BAIDU_APPKEY = "";




    public static boolean getIxbevanIsChannelSplashFirst() {
        return IXBEVAN_IS_CHANNEL_SPLASH_FIRST;
    }

    public static int getIxbevanChannelSplashBGColor() {
        return IXBEVAN_CHANNEL_SPLASH_BGCOLOR;
    }

    public static int getIxbevanSplashCount() {
        return Integer.parseInt(IXBEVAN_SPLASH_COUNT);
    }

    public static String getIxbevanPayChannel() {
        return IX_PAY_CHANNEL;
    }

    public static String getIxbevanChannelSdkVersion() {
        return IX_CHANNEL_SDK_VER;
    }

    public static String getIxbevanGameLauncherActivityName() {
        return IX_GAME_LAUNCHER_ACTIVITY_NAME;
    }

    public static BDGameSDKSetting.Orientation getBaiduScreenOrientation() {
        return BAIDU_SCREEN_ORIENTATION;
    }

    public static String getIxbevanPubexp() {
        return IXBEVAN_PUBEXP;
    }

    public static String getIxbevanModulus() {
        return IXBEVAN_MODULUS;
    }

    public static String getBaiduAppId() {
        return BAIDU_APPID;
    }

    public static String getBaiduAppKey() {
        return BAIDU_APPKEY;
    }


    public static void initPushAgent(Activity activity) {
        APushAgent.init(activity);
        APushAgent.setPayChann(activity, IX_PAY_CHANNEL);
    }

}
