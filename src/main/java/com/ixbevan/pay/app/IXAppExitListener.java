/*
 * One callback, onExit, given the activity and the flag showGameExitUI.
 */
package com.ixbevan.pay.app;

import android.app.Activity;

public interface IXAppExitListener {

    void onExit(Activity activity, boolean showGameExitUI);

}
