/*
 * Drives sign-in, sign-out and VIP purchase through the real screens, against the AppServer from
 * TestSupport. Users are added to that server first. signIn types into the login form and waits
 * for a toast, which marks the point where the request has finished. MainActivity stays alive
 * throughout, so its name line is checked as it updates in place.
 */
package com.solvorio.ju.gu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import android.app.Application;
import android.widget.EditText;
import android.widget.TextView;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;
import com.solvorio.ju.gu.activity.MainActivity;
import com.solvorio.ju.gu.ad.AdConfig;
import com.solvorio.ju.gu.loginAndVip.ui.LoginIndexActivity;
import com.solvorio.ju.gu.loginAndVip.ui.UserActivity;
import com.solvorio.ju.gu.loginAndVip.ui.VipActivity;
import com.solvorio.ju.gu.manager.UserManager;
import com.standin.billing.BillingClient;
import com.standin.server.AppServer;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 13: sign-in through the server, sign-out, buying VIP. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final AppServer server = TestSupport.server();

    @After
    public void tearDown() {
        // setPaidForTest is static, so it is turned off again to keep later purchase tests on the
        // unpaid path.
        BillingClient.setPaidForTest(false);
    }

    private void signIn(LoginIndexActivity login, String username, String password, String answer) {
        login.<EditText>findViewById(R.id.et_username).setText(username);
        login.<EditText>findViewById(R.id.et_password).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        // Waiting on the toast text, not on the click, lets the reply arrive before the checks
        // that follow.
        TestSupport.idleUntil(() -> answer.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void signInShowsTheNameAndSignOutClearsIt() {
        // The third value is not what the screen shows: after sign-in the name line reads the
        // username bob, not Bobby.
        server.addUser("bob", "secret", "Bobby");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((QMUITabSegment) main.findViewById(R.id.tabs)).selectTab(4);
        TestSupport.idleUntil(() -> true);
        TextView name = main.findViewById(R.id.tv_personal);
        name.performClick();
        LoginIndexActivity login = TestSupport.follow(shadowOf(main).getNextStartedActivity());

        // A wrong password must leave the login screen open and nobody signed in.
        signIn(login, "bob", "wrong", "密码错误");
        assertFalse(login.isFinishing());
        assertFalse(UserManager.getInstance().isLogin());
        signIn(login, "bob", "secret", "登录成功");
        assertTrue(login.isFinishing());
        // name belongs to the still-running MainActivity, so this proves the line refreshes
        // without the activity being recreated.
        assertEquals("bob", name.getText().toString());

        // Once signed in, the same line opens UserActivity instead of the login screen.
        name.performClick();
        UserActivity user = TestSupport.follow(shadowOf(main).getNextStartedActivity());
        assertEquals("bob", user.<TextView>findViewById(R.id.tv_user_name).getText().toString());
        user.findViewById(R.id.btn_logout).performClick();
        assertFalse(UserManager.getInstance().isLogin());
        assertEquals("登录/注册", name.getText().toString());
    }

    @Test
    public void vipIsBoughtOnlyWhenPaid() {
        server.addUser("carol", "pw", "Carol");
        // Passing true makes a successful sign-in continue to VipActivity. That activity is
        // started from the login activity, not from the application.
        LoginIndexActivity.Companion.start(app, true);
        LoginIndexActivity login = TestSupport.follow(shadowOf(app).getNextStartedActivity());
        signIn(login, "carol", "pw", "登录成功");
        VipActivity vip = TestSupport.follow(shadowOf(login).getNextStartedActivity());

        vip.findViewById(R.id.btn_buy_vip).performClick();
        TestSupport.idleUntil(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
        // An unpaid attempt must leave ads on.
        assertFalse(AdConfig.INSTANCE.getSkipAd());

        BillingClient.setPaidForTest(true);
        vip.findViewById(R.id.btn_buy_vip).performClick();
        TestSupport.idleUntil(() -> "开通成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(AdConfig.INSTANCE.getSkipAd());
    }
}
