/*
 * Drives login and logout through SdkXinYun and through the Baidu listeners that the SDK
 * registered. It checks what reaches the game through PubInterface, LoginManager and the login
 * stat event. Several tests count logoutCallBack lines in the captured output to tell whether a
 * login first logged the old account out.
 */
package com.hz.qmjw.ix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.baidu.gamesdk.BDGameSDK;
import com.hz.qmjw.sdkInterface.ix.SdkXinYun;
import com.hz.util.PubInterface;
import com.ixbevan.pay.manager.LoginManager;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowBuild;

/** Login, logout, game logout, session loss and account switch. */
public class LoginTest extends GameTestBase {

    private int logoutCallBacks() {
        // Splitting with limit -1 keeps trailing empty parts, so parts minus one is the number of
        // lines: "a logoutCallBack b" gives 2 parts, so 1.
        return output().split("PubInterface: logoutCallBack", -1).length - 1;
    }

    @Test
    public void loginReachesTheGame() throws Exception {
        login();
        // channelLogin is the JSON the game receives; its channelUserId must match both Baidu's
        // uid and LoginManager's user.
        JSONObject json = new JSONObject(PubInterface.channelLogin);
        assertEquals("baidu", json.getString("payChannel"));
        assertEquals(BDGameSDK.getLoginUid(), json.getString("channelUserId"));
        assertEquals(server.address(), json.getString("ixToken"));
        assertEquals(BDGameSDK.getLoginUid(), LoginManager.getInstance().getUser().getChannelUserId());
    }

    @Test
    public void systemInfoOutsideAsciiStillLogsIn() {
        // CommonUtils.getSystemInfo returns Build.VERSION.RELEASE, so the login request carries
        // Chinese text.
        ShadowBuild.setVersionRelease("15 测试版");
        login();
        assertNotNull(LoginManager.getInstance().getUser());
    }

    @Test
    public void loginWithoutNetworkFailsAndCanBeTriedAgain() {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the network can be restored for the retry.
        NetworkInfo network = manager.getActiveNetworkInfo();
        Shadows.shadowOf(manager).setActiveNetworkInfo(null);
        SdkXinYun.sdkLogin();
        // Without a network, the login ends with this reason in the login stat event instead of a
        // loginCallBack.
        waitFor(() -> "网络不可用，请检查网络".equals(loginFailReason()));
        Shadows.shadowOf(manager).setActiveNetworkInfo(network);
        login();
        assertNotNull(LoginManager.getInstance().getUser());
    }

    @Test
    public void unverifiedTokenEndsInLoginFail() {
        // The float-window listener answering 0 while Baidu is signed out sends no token.
        BDGameSDK.changeAccountListener.onResponse(0, "", null);
        waitFor(() -> "验证用户信息失败，请重新登录".equals(loginFailReason()));
        assertNull(PubInterface.channelLogin);
        assertNull(LoginManager.getInstance().getUser());
    }

    @Test
    public void baiduLoginCodesBecomeFailReasons() {
        BDGameSDK.changeAccountListener.onResponse(-20, "", null);
        // No wait is needed, since these codes record their reasons synchronously.
        assertEquals("登录取消.", loginFailReason());
        BDGameSDK.changeAccountListener.onResponse(-21, "网络错误", null);
        assertEquals("[-21]:网络错误", loginFailReason());
        BDGameSDK.changeAccountListener.onResponse(-22, "", null);
        // An empty message falls back to 登录失败. with the code in brackets; a message that is given,
        // as for -21, is used as it is.
        assertEquals("[-22]:登录失败.", loginFailReason());
        assertNull(PubInterface.channelLogin);
    }

    @Test
    public void logoutClearsUserAndTellsTheGame() {
        login();
        SdkXinYun.sdkLogout();
        waitFor(() -> PubInterface.channelLogin == null);
        assertFalse(BDGameSDK.isLogined());
        assertNull(LoginManager.getInstance().getUser());
        assertNull(LoginManager.getInstance().getGameData());
    }

    @Test
    public void gameLogoutSkipsTheLogoutBeforeTheNextLogin() {
        login();
        login();
        assertEquals("a login over a logged-in account logs it out first", 1, logoutCallBacks());
        // After gameLogout the next login finds no account to log out, so the count stays at 1.
        SdkXinYun.gameLogout();
        login();
        assertEquals(1, logoutCallBacks());
    }

    @Test
    public void sessionLossLogsTheGameOut() {
        login();
        BDGameSDK.sessionInvalidListener.onResponse(0, "", null);
        waitFor(() -> PubInterface.channelLogin == null);
        assertNull(LoginManager.getInstance().getUser());
    }

    @Test
    public void accountSwitchChecksTheTokenAgain() {
        login();
        SdkXinYun.sdkSwitchAccount();
        // Switching account alone leaves the game's login untouched until Baidu answers.
        assertNotNull(PubInterface.channelLogin);
        assertEquals(0, logoutCallBacks());
        // Cleared so that the wait below sees the login that follows the switch.
        PubInterface.channelLogin = null;
        BDGameSDK.changeAccountListener.onResponse(0, "", null);
        waitFor(() -> PubInterface.channelLogin != null);
        // The switch logs the old account out once before logging the new one in.
        assertEquals(1, logoutCallBacks());
        assertNotNull(LoginManager.getInstance().getUser());
    }

}
