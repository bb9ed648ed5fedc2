/*
 * Tests the 文案 tab's list and top image, which lead to SentenceActivity with a title and a JSON
 * asset path. For an ordinary user, the click first shows the ad toast, and the activity starts
 * only once the main looper runs. For a VIP it starts at once. adsWatched reads AdManager's count
 * to tell the two cases apart.
 */
package com.solvorio.ju.gu;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.qmuiteam.qmui.widget.tab.QMUITabSegment;
import com.solvorio.ju.gu.activity.MainActivity;
import com.solvorio.ju.gu.activity.SentenceActivity;
import com.solvorio.ju.gu.fragment.Main2Fragment;
import com.solvorio.ju.gu.helper.AdManager;
import com.solvorio.ju.gu.loginAndVip.model.UserModel;
import com.solvorio.ju.gu.manager.UserManager;

import kotlin.Unit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowLooper;

/** Job 4: the 文案 tab opens SentenceActivity with a category's file, after the ad or at once for VIP. */
@RunWith(RobolectricTestRunner.class)
public class CopywritingTest {
    private MainActivity main;
    private View page;

    @Before
    public void setUp() {
        TestSupport.server();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((QMUITabSegment) main.findViewById(R.id.tabs)).selectTab(1);
        ShadowLooper.idleMainLooper();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof Main2Fragment) page = f.requireView();
        }
        // Both tests expect adsWatched to read 0 from here unless an ad is shown.
        AdManager.getInstance().start();
        // This clears toasts from startup, so a missing toast in the VIP test means the click
        // showed none.
        ShadowToast.reset();
    }

    private Intent open(int position) {
        SentenceTest.row(page.findViewById(R.id.recycler_main2), position).performClick();
        // This is null when the click is waiting on an ad.
        return shadowOf(main).getNextStartedActivity();
    }

    private int adsWatched() {
        int[] count = {0};
        // The count is seen only if refresh calls back before it returns; otherwise this reports
        // 0. The one-slot array lets the lambda store the value.
        AdManager.getInstance().refresh(c -> {
            count[0] = c;
            return Unit.INSTANCE;
        });
        return count[0];
    }

    @Test
    public void categoryAndTopImageOpenTheirFilesAfterTheAd() {
        // Position 11 must map to copywriting11.json and the title 人生, just as position 0 maps to
        // copywriting00.json in the VIP test.
        assertNull(open(11));
        assertEquals("广告（替身）", ShadowToast.getTextOfLatestToast());
        ShadowLooper.idleMainLooper();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SentenceActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("人生", intent.getStringExtra("paramsTitle"));
        assertEquals("copywriting/copywriting11.json", intent.getStringExtra("paramsJson"));
        assertEquals(1, adsWatched());

        page.findViewById(R.id.iv_main2_top1).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("copywriting/newCopywriting1.json",
                shadowOf(main).getNextStartedActivity().getStringExtra("paramsJson"));
    }

    @Test
    public void vipOpensAtOnceWithoutAd() {
        // Signing in through UserManager with the VIP flag is enough; no server round trip is
        // needed.
        UserModel user = new UserModel();
        user.setToken("vip-token");
        user.setVip(true);
        UserManager.getInstance().login(user);
        open(0);
        ShadowLooper.idleMainLooper();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals("日常", intent.getStringExtra("paramsTitle"));
        assertEquals("copywriting/copywriting00.json", intent.getStringExtra("paramsJson"));
        assertNull(ShadowToast.getLatestToast());
        assertEquals(0, adsWatched());
    }
}
