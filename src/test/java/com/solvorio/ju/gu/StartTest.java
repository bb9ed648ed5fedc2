/*
 * Follows the first start from the manifest launcher intent: StartActivity shows the privacy
 * consent dialog, agreeing records the consent and leads through LauncherActivity to MainActivity,
 * and refusing finishes without starting anything. launch() always resolves the launcher intent
 * from the package manager, so the manifest's entry point is checked too. Dialogs are found
 * through ShadowDialog.getLatestDialog(), so the tests call reset() before any step whose dialog
 * must be new. The last test calls the alternative dialog's static showPrivacy directly on a
 * created activity.
 */
package com.solvorio.ju.gu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.solvorio.ju.gu.activity.LauncherActivity;
import com.solvorio.ju.gu.activity.MainActivity;
import com.solvorio.ju.gu.activity.StartActivity;
import com.solvorio.ju.gu.view.OnClickBottomListener;
import com.solvorio.ju.gu.view.PrivacyDialog;
import com.solvorio.ju.gu.view.PrivacyDialogGd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 1: the launcher, the privacy consent, and the way into MainActivity. Also the README's start command. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Points ServiceConfig at the local AppServer before any activity starts.
        TestSupport.server();
    }

    private StartActivity launch() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher activity declared in the manifest must be StartActivity.
        assertEquals(StartActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(StartActivity.class, launcher).setup().get();
    }

    @Test
    public void agreeingGoesThroughLauncherToMainAndIsRemembered() {
        StartActivity start = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PrivacyDialog);
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.next_bn).performClick();
        // Agreeing clears the "first" flag in LuckyPrivacy and sets policy_granted in the second
        // preferences file, before StartActivity finishes.
        assertFalse(app.getSharedPreferences("LuckyPrivacy", Context.MODE_PRIVATE).getBoolean("first", true));
        assertTrue(app.getSharedPreferences("umeng_standin", Context.MODE_PRIVATE).getBoolean("policy_granted", false));
        assertTrue(start.isFinishing());

        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(LauncherActivity.class.getName(), next.getComponent().getClassName());
        // Each step only records the next intent, so every hop is followed by hand to reach
        // MainActivity.
        LauncherActivity launcher = TestSupport.follow(next);
        Intent main = shadowOf(launcher).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        MainActivity mainActivity = TestSupport.follow(main);
        assertNotNull(mainActivity.findViewById(R.id.tabs));

        // second start: no dialog, straight in
        ShadowDialog.reset();
        StartActivity again = launch();
        // With "first" already false, no dialog is shown and LauncherActivity is started at once.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(LauncherActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusingClosesTheApp() {
        StartActivity start = launch();
        ShadowDialog.getLatestDialog().findViewById(R.id.back_bn).performClick();
        assertTrue(start.isFinishing());
        assertNull(shadowOf(start).getNextStartedActivity());
        // Refusing leaves "first" true, so the next start asks again.
        assertTrue(app.getSharedPreferences("LuckyPrivacy", Context.MODE_PRIVATE).getBoolean("first", true));
    }

    @Test
    public void vivoChannelShowsTheOtherDialog() {
        // Only create() runs. The dialog needs an activity but not a resumed one.
        StartActivity start = Robolectric.buildActivity(StartActivity.class).create().get();
        // Clears the dialog StartActivity may have shown on create, so getLatestDialog returns the
        // one opened next.
        ShadowDialog.reset();
        final boolean[] agreed = {false};
        // showPrivacy returns true when it shows the dialog. The confirm button then calls
        // onPositiveClick.
        assertTrue(PrivacyDialogGd.showPrivacy(start, new OnClickBottomListener() {
            @Override
            public void onPositiveClick() {
                agreed[0] = true;
            }

            @Override
            public void onNegtiveClick() {
            }
        }));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PrivacyDialogGd);
        dialog.findViewById(R.id.next_bn).performClick();
        assertTrue(agreed[0]);
        // Once agreed, a second call returns false.
        assertFalse(PrivacyDialogGd.showPrivacy(start, null));
    }
}
