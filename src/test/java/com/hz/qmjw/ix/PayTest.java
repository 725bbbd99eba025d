/*
 * Drives payments as the game does, through sdkPay to the local pay server and Baidu billing. The
 * outcome is read from the pay listener's printed result line and from BDGameSDK.lastOrder. Tests
 * queue Baidu's next answer with answerNextPay; without one, billing answers unpaid.
 */
package com.hz.qmjw.ix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.ConnectivityManager;

import com.baidu.gamesdk.BDGameSDK;
import com.hz.qmjw.sdkInterface.ix.SdkXinYun;
import com.ixbevan.pay.manager.LoginManager;
import com.ixbevan.stat.core.StatUserHolder;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** Role data and pay, through sdkPay to the pay server stand-in and Baidu billing. */
public class PayTest extends GameTestBase {

    private void loginWithRoleData() {
        login();
        // Role data must be reported before an order can be placed, as payChecksEndWithoutAnOrder
        // shows.
        SdkXinYun.sdkUserData("1001", "hero", "12", "1", "3", "zone3", "party");
    }

    /** Pays as the game does and gives the pay listener's result line. */
    private String pay(float price, String orderId, String goodsIndex) {
        // Counts result lines before paying: with limit -1, n lines give n + 1 parts, so the wait
        // below ends once one more line appears.
        int before = output().split("result:", -1).length;
        SdkXinYun.sdkPay(price, orderId, goodsIndex);
        waitFor(() -> output().split("result:", -1).length > before);
        // Without a limit, split drops trailing empty parts, so the last part is the text after
        // the newest "result:", up to the end of the output.
        String[] results = output().split("result:");
        return results[results.length - 1];
    }

    @Test
    public void paidOrderReachesOnSuccess() {
        loginWithRoleData();
        BDGameSDK.answerNextPay(0, "");
        pay(6, "game-order-1", "1");
        assertTrue(output().contains("pay1 result:IXPayResult{orderId=IX1, channelUserId=10001"));
        // Prices become cents: 6 gives 600 and 0.5 gives 50.
        assertEquals(600, BDGameSDK.lastOrder.getTotalPriceCent());
        assertEquals("game-order-1", BDGameSDK.lastOrder.getExtInfo());
        pay(0.5f, "game-order-2", "1");
        assertEquals(50, BDGameSDK.lastOrder.getTotalPriceCent());
    }

    @Test
    public void unpaidAndCancelledPaysFail() {
        loginWithRoleData();
        // No answerNextPay was queued, so billing answers PAY_UNPAID.
        assertTrue(pay(6, "game-order-1", "1").startsWith("支付失败. \n[" + BDGameSDK.PAY_UNPAID + "]:支付失败."));
        BDGameSDK.answerNextPay(-30, "");
        assertTrue(pay(6, "game-order-2", "1").startsWith("支付失败. \n[-30]:支付取消."));
    }

    @Test
    public void payChecksEndWithoutAnOrder() {
        SdkXinYun.sdkPay(6, "game-order-1", "1");
        // Before login, and for a zero price, sdkPay stops with a toast and prints no result line,
        // so pay() would time out here.
        assertEquals("请先登录!", ShadowToast.getTextOfLatestToast());
        login();
        SdkXinYun.sdkPay(0, "game-order-2", "1");
        assertEquals("金额不能为0!", ShadowToast.getTextOfLatestToast());
        // Logged in but without role data, the order itself fails.
        assertTrue("no role data", pay(6, "game-order-3", "1").startsWith("支付失败. \n下单失败，请重新下单!"));
        Shadows.shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertTrue(pay(6, "game-order-4", "1").startsWith("支付失败. \n网络不可用，请检查网络"));
    }

    @Test
    public void roleDataNeedsALoginAndFillsTheStatUser() {
        SdkXinYun.sdkUserData("1001", "hero", "12", "1", "3", "zone3", "party");
        assertEquals("您需要先登录！", ShadowToast.getTextOfLatestToast());
        assertNull(LoginManager.getInstance().getGameData());
        loginWithRoleData();
        assertEquals("3", LoginManager.getInstance().getGameData().getUserZoneId());
        assertEquals("钻石", LoginManager.getInstance().getGameData().getUserBalance());
        assertEquals("hero", StatUserHolder.currentUser.roleName);
        assertEquals("party", StatUserHolder.currentUser.partyName);
    }

    @Test
    public void goodsNamesFollowTheGoodsIndex() {
        loginWithRoleData();
        pay(30, "game-order-1", "8");
        assertEquals("月卡", BDGameSDK.lastOrder.getProductName());
        pay(6, "game-order-2", "0");
        assertEquals("钻石", BDGameSDK.lastOrder.getProductName());
        // An index that is not a number names the product the same way as index 0.
        pay(6, "game-order-3", "x");
        assertEquals("钻石", BDGameSDK.lastOrder.getProductName());
        // No answer was queued, so every pay above fails and none prints an IXPayResult.
        assertFalse(output().contains("IXPayResult"));
    }

}
