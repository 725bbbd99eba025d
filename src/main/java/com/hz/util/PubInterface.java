/*
 * Records the game's login state as callbacks arrive and prints one line per call, which the tests
 * count and wait on.
 */
package com.hz.util;

/**
 * The game's side of the bridge, called on the game thread. The game's native code is not part of
 * this project: this keeps the channel login that the game holds and prints each call.
 */
public class PubInterface {

    /** The JSON of the last loginCallBack, null after logoutCallBack. */
    public static volatile String channelLogin;

    public static void loginCallBack(String json) {
        // The field is volatile because the game thread writes it while test threads poll it.
        channelLogin = json;
        System.out.println("PubInterface: loginCallBack " + json);
    }

    public static void logoutCallBack() {
        channelLogin = null;
        System.out.println("PubInterface: logoutCallBack");
    }

}
