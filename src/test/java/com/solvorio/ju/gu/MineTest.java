/*
 * Tests the 我的 tab of MainActivity, at index 4. Its list is a Main5Adapter whose data are drawable
 * ids, so row() finds a row by its icon rather than by a fixed position. That matters because the
 * personalised-ads row swaps icons and a VIP sees fewer rows. row() also needs each row laid out,
 * which the 1200dp-high screen allows.
 */
package com.solvorio.ju.gu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;
import com.solvorio.ju.gu.activity.AboutUsActivity;
import com.solvorio.ju.gu.activity.CollectionActivity;
import com.solvorio.ju.gu.activity.DownloadActivity;
import com.solvorio.ju.gu.activity.MainActivity;
import com.solvorio.ju.gu.activity.PrivacyActivity;
import com.solvorio.ju.gu.ad.AdNoticeHelper;
import com.solvorio.ju.gu.adapter.Main5Adapter;
import com.solvorio.ju.gu.common.ServiceConfig;
import com.solvorio.ju.gu.fragment.Main5Fragment;
import com.solvorio.ju.gu.loginAndVip.model.UserModel;
import com.solvorio.ju.gu.loginAndVip.ui.LoginIndexActivity;
import com.solvorio.ju.gu.manager.UserManager;
import java.lang.reflect.Field;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Job 8: the 我的 tab: name, links, screens, the ads badge (99+ cap), the personalised-ads switch. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class MineTest {
    private MainActivity main;

    @Before
    public void setUp() {
        ServiceConfig.setServerUrl("http://127.0.0.1:9/");
    }

    private void start() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tab(4);
    }

    private void tab(int index) {
        ((QMUITabSegment) main.findViewById(R.id.tabs)).selectTab(index);
        TestSupport.idleUntil(() -> true);
    }

    private Main5Adapter adapter() {
        return (Main5Adapter) main.<RecyclerView>findViewById(R.id.recycler_main5).getAdapter();
    }

    private View row(int drawable) {
        RecyclerView recycler = main.findViewById(R.id.recycler_main5);
        // indexOf gives -1 for a missing icon, and findViewHolderForAdapterPosition gives null for
        // a row that is not laid out. Either way, the next step throws.
        return recycler.findViewHolderForAdapterPosition(adapter().getData().indexOf(drawable)).itemView;
    }

    private TextView badge() {
        return row(R.drawable.ic_settle_up).findViewById(R.id.tv);
    }

    private Intent open(View view, Class<?> screen) {
        view.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * loginType decides the shown name: 1 shows the username alice, and 2 shows the nickname Ally.
     */
    private static UserModel user(String loginType, boolean vip) {
        UserModel user = new UserModel();
        user.setLoginType(loginType);
        user.setUsername("alice");
        user.setNickName("Ally");
        user.setToken("t1");
        user.setVip(vip);
        return user;
    }

    @Test
    public void signedOutRowsLeadToTheirScreens() {
        start();
        assertEquals("登录/注册", main.<TextView>findViewById(R.id.tv_personal).getText().toString());
        assertTrue(open(main.findViewById(R.id.iv_vip), LoginIndexActivity.class).getBooleanExtra("toVip", false));
        // A default of true makes the check prove the extra is really present and false.
        assertFalse(open(row(R.drawable.ic_user_center), LoginIndexActivity.class).getBooleanExtra("toVip", true));
        open(row(R.drawable.ic_settle_up), LoginIndexActivity.class);
        open(main.findViewById(R.id.qib_my_download), DownloadActivity.class);
        open(main.findViewById(R.id.qib_my_collection), CollectionActivity.class);
        // Privacy and agreement share PrivacyActivity, told apart by type 0 and 1.
        assertEquals(0, open(row(R.drawable.ic_privacy_policy), PrivacyActivity.class).getIntExtra("type", -1));
        assertEquals(1, open(row(R.drawable.ic_user_agreement), PrivacyActivity.class).getIntExtra("type", -1));
        open(row(R.drawable.ic_about_us), AboutUsActivity.class);
    }

    @Test
    public void signedInShowsTheNameAndTheBadgeCountsAdsWatched() {
        UserManager.getInstance().login(user("1", false));
        start();
        TextView name = main.findViewById(R.id.tv_personal);
        assertEquals("alice", name.getText().toString());
        // Logging in again while the screen is open must swap the name without a restart.
        UserManager.getInstance().login(user("2", false));
        TestSupport.idleUntil(() -> "Ally".equals(name.getText().toString()));

        row(R.drawable.ic_settle_up).performClick();
        tab(1);
        // The top image on the 文案 tab shows an ad, which is what the badge counts.
        main.findViewById(R.id.iv_main2_top1).performClick();
        TestSupport.idleUntil(() -> true);
        tab(4);
        // Right after returning, the badge is still hidden. Only after three seconds of looper
        // time does it show 1.
        assertEquals(View.GONE, badge().getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("1", badge().getText().toString());

        // Counts above 99 are capped: 100 shows as 99+.
        adapter().setBadgeCount(100);
        TestSupport.idleUntil(() -> true);
        assertEquals("99+", badge().getText().toString());
    }

    @Test
    public void leavingEndsTheBadgeRefreshCycle() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Field field = Main5Fragment.class.getDeclaredField("handler");
        field.setAccessible(true);
        // The fifth fragment in the manager is taken as Main5Fragment, so this depends on the
        // fragments keeping tab order.
        Handler handler = (Handler) field.get(controller.get().getSupportFragmentManager().getFragments().get(4));
        // A message with what 258 is pending once the screen is up. After destroy, none may be
        // left, so the refresh cycle stops with the screen.
        assertTrue(handler.hasMessages(258));
        controller.pause().stop().destroy();
        assertFalse(handler.hasMessages(258));
    }

    @Test
    public void personalisedAdsRowFlipsKeepsAndHidesForVip() {
        start();
        // The on icon turns personalised ads off at once in AdNoticeHelper.
        row(R.drawable.ic_personalized_on).performClick();
        assertFalse(AdNoticeHelper.INSTANCE.isPersonalizedOpen());
        TestSupport.idleUntil(() -> true);

        start();
        // A fresh MainActivity shows the off icon, so the choice outlasts the activity.
        assertTrue(adapter().getData().contains(R.drawable.ic_personalized_off));
        row(R.drawable.ic_personalized_off).performClick();
        assertTrue(AdNoticeHelper.INSTANCE.isPersonalizedOpen());
        assertTrue(adapter().getData().contains(R.drawable.ic_personalized_on));

        UserManager.getInstance().login(user("1", true));
        start();
        // A VIP's list holds exactly five rows.
        assertEquals(5, adapter().getData().size());
    }
}
