/*
 * Gives each test a freshly launched GameActivity that talks to a new local pay server, with
 * stdout captured from the start of setup. The SDK's singletons and static fields live across
 * tests, so launchGame resets them before launching. stopServer then restores stdout and replays
 * the captured text. login and waitFor let tests step through asynchronous work by idling the main
 * looper.
 */
package com.hz.qmjw.ix;

import static org.junit.Assert.assertTrue;

import com.baidu.gamesdk.BDGameSDK;
import com.hz.qmjw.sdkInterface.ix.SdkXinYun;
import com.hz.util.PubInterface;
import com.ixbevan.pay.manager.LoginManager;
import com.ixbevan.pay.util.CommonUtils;
import com.ixbevan.pay.util.PrefStore;
import com.ixbevan.server.IXPayServer;
import com.ixbevan.stat.AStatAgent;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/**
 * Launches GameActivity from the manifest with the pay server stand-in on this machine, and keeps
 * what the test prints, where the pay listener's result lines go.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {

    protected IXPayServer server;

    protected ActivityController<GameActivity> controller;

    protected GameActivity activity;

    private final ByteArrayOutputStream output = new ByteArrayOutputStream();

    private PrintStream stdout;

    @Before
    public void launchGame() throws Exception {
        stdout = System.out;
        // Autoflush and UTF-8 make each println visible to output() at once, decoded the same way
        // it was written.
        System.setOut(new PrintStream(output, true, "UTF-8"));
        // The SDK's singletons outlive a test: sign out without telling the last test's game.
        BDGameSDK.logout();
        LoginManager.getInstance().setUserActionListener(null);
        LoginManager.getInstance().clearUser();
        SdkXinYun.gameLogout();
        PubInterface.channelLogin = null;
        AStatAgent.events.clear();
        server = new IXPayServer();
        // Must run before the launch, so the SDK's first request already goes to this test's
        // server.
        PrefStore.saveValue(RuntimeEnvironment.getApplication(), "", CommonUtils.encrypt("", server.address()));
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void stopServer() {
        server.stop();
        System.setOut(stdout);
        // Replays the captured text to the real stdout so it still shows in the test report.
        System.out.print(output());
    }

    protected String output() {
        return new String(output.toByteArray(), StandardCharsets.UTF_8);
    }

    /** Logs in as the game does and waits for the game's loginCallBack. */
    protected static void login() {
        // Cleared first so that the wait sees this login's callback, not an earlier one.
        PubInterface.channelLogin = null;
        SdkXinYun.sdkLogin();
        waitFor(() -> PubInterface.channelLogin != null);
    }

    protected static String loginFailReason() {
        // Gives the reason from the last "login" stat event, or null when none has been recorded.
        return AStatAgent.events.containsKey("login") ? AStatAgent.events.get("login").get("reason") : null;
    }

    /**
     * Runs up to 1000 rounds of idling the main looper and sleeping 10 ms, about 10 s, then fails
     * with "timed out" if the condition still does not hold.
     */
    protected static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", done.getAsBoolean());
    }

}
