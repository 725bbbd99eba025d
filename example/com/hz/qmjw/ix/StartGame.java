/*
 * Runs the whole game flow as one Robolectric test and prints a heading before each stage. It
 * saves a local pay server's address for the client and launches GameActivity, then calls
 * SdkXinYun in the order the game would. After each asynchronous step, waitFor idles the main
 * looper until PubInterface.channelLogin or the latest dialog shows that the step has ended.
 * Nothing is asserted and no singleton is reset, so a timeout or a wrong result does not fail the
 * run. The printed lines are its result.
 */
package com.hz.qmjw.ix;

import android.app.AlertDialog;

import com.hz.qmjw.sdkInterface.ix.SdkXinYun;
import com.hz.util.PubInterface;
import com.ixbevan.pay.util.CommonUtils;
import com.ixbevan.pay.util.PrefStore;
import com.ixbevan.server.IXPayServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/**
 * The README's start: Robolectric plays Android and launches GameActivity after IXApplication, as
 * the manifest says, and this plays the game: login, role data, two payments, logout, and exit
 * answered 确定, which ends the process through the game's own System.exit(0).
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {

    @Test
    public void play() throws Exception {
        IXPayServer server = new IXPayServer();
        // The client's host list points at the pay server stand-in on this machine.
        PrefStore.saveValue(RuntimeEnvironment.getApplication(), "", CommonUtils.encrypt("", server.address()));
        // setup() drives create, start and resume, so SdkXinYun.sdkInit has run before the first
        // SDK call below.
        Robolectric.buildActivity(GameActivity.class).setup();
        System.out.println("== GameActivity started; the game logs in");

        SdkXinYun.sdkLogin();
        waitFor(() -> PubInterface.channelLogin != null);
        System.out.println("== role data, then two payments (Baidu billing answers unpaid)");
        SdkXinYun.sdkUserData("1001", "hero", "12", "1", "3", "zone3", "party");
        pay(6, "game-order-1", "1");
        pay(30, "game-order-2", "8");
        System.out.println("== logout");
        SdkXinYun.sdkLogout();
        waitFor(() -> PubInterface.channelLogin == null);
        System.out.println("== exit, answered 确定");
        SdkXinYun.sdkExit();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The click's work is posted to the main looper, so without idling it the test would end
        // before the exit runs.
        ShadowLooper.idleMainLooper();
    }

    private static void pay(float price, String orderId, String goodsIndex) throws InterruptedException {
        SdkXinYun.sdkPay(price, orderId, goodsIndex);
        // Waits until the newest dialog is no longer showing, which is taken as the end of the
        // pay.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Polls up to 1000 times, idling the main looper and sleeping 10 ms each time, so it gives up
     * after about 10 seconds. Unlike GameTestBase.waitFor, it then returns without failing.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

}
