/*
 * Checks what launching the game sets up and how the activity and SDK behave afterwards. Each test
 * starts from GameTestBase's freshly launched activity and captured output.
 */
package com.hz.qmjw.ix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.baidu.gamesdk.BDGameSDK;
import com.hz.qmjw.sdkInterface.ix.SdkXinYun;
import com.hz.util.PubInterface;
import com.ixbevan.pay.IXProxy;
import com.ixbevan.pay.app.IXApplication;
import com.ixbevan.stat.AStatAgent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The start, the lifecycle, exit and SMS pay. */
public class GameStartTest extends GameTestBase {

    @Test
    public void startInitialisesStatsPushAndBaiduSdk() {
        // Robolectric builds the application class named in the manifest before each test.
        assertTrue(RuntimeEnvironment.getApplication() instanceof IXApplication);
        assertEquals("pay", AStatAgent.initType);
        assertTrue(output().contains("AStatAgent: pay sdk 1.3, channel baidu"));
        assertTrue(output().contains("APushAgent: pay channel baidu"));
        assertTrue(output().contains("BDGameSDK: init appId 1000001"));
        // Both listeners must be registered at start, since LoginTest drives session loss and
        // account switching through them.
        assertNotNull(BDGameSDK.sessionInvalidListener);
        assertNotNull(BDGameSDK.changeAccountListener);
    }

    @Test
    public void resumeLetsAnotherLoginStart() {
        SdkXinYun.sdkLogin();
        // This second call is ignored while the first login is under way, so only one dialog has
        // been shown.
        SdkXinYun.sdkLogin();
        assertEquals("a login under way ignores another", 1, ShadowDialog.getShownDialogs().size());
        // Pausing and resuming the activity lets a new login start even though the first one has
        // not ended.
        controller.pause().resume();
        SdkXinYun.sdkLogin();
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        // Three parts after the split means two loginCallBack lines, one for each started login.
        waitFor(() -> output().split("PubInterface: loginCallBack", -1).length == 3);
    }

    @Test
    public void exitDialogBackKeepsTheGame() {
        login();
        SdkXinYun.sdkExit();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定退出游戏吗？", shadowOf(dialog).getTitle().toString());
        assertNotNull(AStatAgent.events.get("exit"));
        // The negative button keeps the game running and leaves the login in place.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        assertNotNull(PubInterface.channelLogin);
    }

    @Test
    public void smsPayOnlyChecksItsListener() {
        IXProxy.getInstance().payBySMS(activity, null, "60钻石", "game-order");
        // A null listener is refused with a toast before anything else about the order is checked.
        assertEquals("客户端支付回调不能为空!", ShadowToast.getTextOfLatestToast());
    }

}
