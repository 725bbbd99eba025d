/*
 * Application entry point that runs the Baidu base onCreate first and then passes itself to the
 * IXProxy singleton.
 */
package com.ixbevan.pay.app;

import com.baidu.gamesdk.BDGameApplication;
import com.ixbevan.pay.IXProxy;

public class IXApplication extends BDGameApplication {

    @Override
    public void onCreate() {
        super.onCreate();

        IXProxy.getInstance().applicationCreate(this);
    }
}
