/*
 * Checks PrivacyActivity, which loads a policy page from the local AppServer or the bundled asset
 * and, for other types, a bundled page plus a script chosen by the user's state. open() launches a
 * type, follows the recorded intent and waits until the WebView has a URL, because the policy
 * lookup completes off the main thread. finish() simulates the page finishing by calling the
 * WebViewClient's onPageFinished itself, then returns the script the activity evaluated in
 * response.
 */
package com.solvorio.ju.gu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import android.app.Application;
import android.webkit.WebView;
import com.solvorio.ju.gu.activity.PrivacyActivity;
import com.solvorio.ju.gu.common.ServiceConfig;
import com.solvorio.ju.gu.loginAndVip.model.UserModel;
import com.solvorio.ju.gu.manager.UserManager;
import com.standin.server.AppServer;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/** Job 11: the privacy policy from the server or bundled, the agreement and VIP pages and their scripts. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyTest {
    /**
     * The fallback URL, used when the server has no policy or cannot be reached.
     */
    private static final String BUNDLED = "file:///android_asset/privacy_policy.html";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The server is shared by all test classes through TestSupport, so any change made here
     * outlives this class unless it is undone.
     */
    private final AppServer server = TestSupport.server();

    @After
    public void tearDown() {
        // Puts back the policy entry that one test removes, then calls server() again to undo that
        // test's change of ServiceConfig's URL.
        server.putPolicy("com.solvorio.ju.gu", "huawei", "privacy_huawei.html");
        TestSupport.server();
    }

    private WebView open(int type) {
        PrivacyActivity.launch(app, type);
        WebView webView = TestSupport.<PrivacyActivity>follow(shadowOf(app).getNextStartedActivity())
                .findViewById(R.id.webView);
        // Waits only for the first loaded URL. Type 0 asks the server before choosing between the
        // served page and the bundled one.
        TestSupport.idleUntil(() -> shadowOf(webView).getLastLoadedUrl() != null);
        return webView;
    }

    private String finish(WebView webView) {
        ShadowWebView shadow = shadowOf(webView);
        // Robolectric's WebView renders nothing and never fires onPageFinished, so the client's
        // callback is invoked directly with the last URL.
        shadow.getWebViewClient().onPageFinished(webView, shadow.getLastLoadedUrl());
        return shadow.getLastEvaluatedJavascript();
    }

    @Test
    public void policyComesFromTheServerElseTheBundledPage() {
        // Type 0 with a policy registered loads the file the server serves under m/.
        assertEquals(server.url() + "m/privacy_huawei.html", shadowOf(open(0)).getLastLoadedUrl());

        server.removePolicy("com.solvorio.ju.gu", "huawei");
        assertEquals(BUNDLED, shadowOf(open(0)).getLastLoadedUrl());

        // A server URL with nothing reachable behind it also falls back to the bundled page.
        ServiceConfig.setServerUrl("http://127.0.0.1:9/");
        assertEquals(BUNDLED, shadowOf(open(0)).getLastLoadedUrl());
    }

    @Test
    public void agreementAndVipPagesGetTheirScripts() {
        WebView agreement = open(1);
        assertEquals("file:///android_asset/user_agreement.html", shadowOf(agreement).getLastLoadedUrl());
        // With no logged-in user, the agreement page gets a setNotice(...) call.
        assertTrue(finish(agreement).startsWith("setNotice('"));

        UserModel vip = new UserModel();
        vip.setToken("t1");
        vip.setVip(true);
        // Logging in a VIP user through UserManager changes the script chosen for the same
        // agreement page. The login is not undone afterwards.
        UserManager.getInstance().login(vip);
        assertTrue(finish(open(1)).startsWith("textModify('"));
        WebView page = open(2);
        assertEquals("file:///android_asset/vip.html", shadowOf(page).getLastLoadedUrl());
        // Type 2 loads vip.html and passes in its content through setVipContent(...).
        assertTrue(finish(page).startsWith("setVipContent('"));
    }
}
