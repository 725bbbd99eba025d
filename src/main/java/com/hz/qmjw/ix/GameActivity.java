/*
 * Hosts the game's Android activity. onCreate hands the activity to SdkXinYun.sdkInit, and every
 * later lifecycle callback, new intent and activity result goes to the matching SdkXinYun method
 * after the platform's own handling. runOnGLThread gives SDK code one background thread on which
 * to run the game's side of each call.
 */
package com.hz.qmjw.ix;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.hz.qmjw.sdkInterface.ix.SdkXinYun;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The game's activity and the start: it hands itself to SdkXinYun and forwards its lifecycle there.
 * The game's engine is not part of this project, so there is no GL view; runOnGLThread runs what is
 * posted on the game's own thread, in order.
 */
public class GameActivity extends Activity {

    /**
     * One worker thread, so posted runnables never overlap and run in the order they were posted.
     */
    private final ExecutorService glThread = Executors.newSingleThreadExecutor();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any other SdkXinYun call from this class, since onCreate comes first in the
        // lifecycle.
        SdkXinYun.sdkInit(this);
    }

    public void runOnGLThread(Runnable runnable) {
        // Returns at once; the runnable runs later on glThread, not on the main thread.
        glThread.execute(runnable);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SdkXinYun.sdkResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        SdkXinYun.sdkPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        SdkXinYun.sdkStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SdkXinYun.sdkRetart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SdkXinYun.sdkDestory();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SdkXinYun.sdkNetIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SdkXinYun.sdkActivityResult(this, requestCode, resultCode, data);
    }

}
