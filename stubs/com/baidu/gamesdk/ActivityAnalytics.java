/*
 * Stand-in for the Baidu game SDK's activity analytics (the SDK can't be had here): its calls only
 * let the code run.
 */
package com.baidu.gamesdk;

import android.app.Activity;

public class ActivityAnalytics {

    public ActivityAnalytics(Activity activity) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

}
