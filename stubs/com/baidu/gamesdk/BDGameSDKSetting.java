/*
 * Stand-in for the Baidu game SDK's settings (the SDK can't be had here): keeps the app id that
 * init prints; the other settings only let the code run.
 */
package com.baidu.gamesdk;

public class BDGameSDKSetting {

    public enum Domain { RELEASE }

    public enum Orientation { PORTRAIT }

    int appId;

    public void setAppID(int appId) {
        this.appId = appId;
    }

    public void setAppKey(String appKey) {
    }

    public void setDomain(Domain domain) {
    }

    public void setOrientation(Orientation orientation) {
    }

}
