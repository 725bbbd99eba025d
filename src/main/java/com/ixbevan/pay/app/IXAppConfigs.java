/*
 * Holds the build-time channel settings as private constants and exposes each one through a static
 * getter, so other code never reads the fields directly. RsaUtils builds its public key from the
 * modulus and exponent returned here. ServerApi puts the pay channel and the channel SDK version
 * into every request path it builds. initPushAgent is the only method with side effects: it starts
 * the push agent and then tags it with the pay channel.
 */
package com.ixbevan.pay.app;

import android.app.Activity;

import com.baidu.gamesdk.BDGameSDKSetting;
import com.ixbevan.push.APushAgent;

public class IXAppConfigs {
    private static final boolean IXBEVAN_IS_CHANNEL_SPLASH_FIRST = false;

    private static final int IXBEVAN_CHANNEL_SPLASH_BGCOLOR = 0;

    /**
     * Stored as a string and parsed again on each call to getIxbevanSplashCount, so a value that
     * is not a decimal integer would make that getter throw NumberFormatException.
     */
    private static final String IXBEVAN_SPLASH_COUNT = "0";

    private static final String IX_PAY_CHANNEL = "baidu";

    private static final String IX_CHANNEL_SDK_VER = "3.5.2";

    private static final String IX_GAME_LAUNCHER_ACTIVITY_NAME = "";

    private static final BDGameSDKSetting.Orientation BAIDU_SCREEN_ORIENTATION = BDGameSDKSetting.Orientation.PORTRAIT;

    /**
     * Public exponent of the RSA key, also parsed as a base-10 BigInteger when RsaUtils loads.
     */
    private static final String IXBEVAN_PUBEXP = "65537";

    /**
     * Decimal digits of the RSA modulus. RsaUtils parses them with BigInteger, so this must stay a
     * base-10 integer string.
     */
    private static final String IXBEVAN_MODULUS = "139307933117828463717428899834999914979461011456565835029030513773523215536579230672039448521918501245823623640452686555690298350085007504391929608026954161087237198796603058699384641682135742233317971390081841319909618724526061547989355936366475655859153566816168225666819868163448655677690154886177841442239";

    private static final String BAIDU_APPID = "1000001";

    private static final String BAIDU_APPKEY = "standinappkey";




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
        // init runs before setPayChann, so the agent is set up before the channel is attached to
        // it.
        APushAgent.init(activity);
        APushAgent.setPayChann(activity, IX_PAY_CHANNEL);
    }

}
