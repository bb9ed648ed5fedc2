/*
 * Tests MainActivity's five tabs, the main image chosen from SentenceStore's URL list, and the
 * update check. setUp makes the server report 1.7.5, the app's own version, so no dialog appears
 * unless a test sets a higher one. Dialogs arrive after the activity starts, so awaitDialog polls
 * for the latest one.
 */
package com.solvorio.ju.gu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;
import com.solvorio.app.util.SentenceStore;
import com.solvorio.ju.gu.activity.MainActivity;
import com.solvorio.ju.gu.adapter.FragmentAdapter;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Job 2: the main screen's tabs, its main image and the version check. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    @Before
    public void setUp() {
        TestSupport.server().setLatestVersion("1.7.5", "", null);
    }

    private MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private AlertDialog awaitDialog() {
        TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void tabsSwitchPagesSavedImageAndNewVersionDialog() {
        String url = SentenceStore.getPicUrls().get(5);
        // A URL saved under mottoImg in the motto preferences must become the current image at
        // startup.
        RuntimeEnvironment.getApplication().getSharedPreferences("motto", 0).edit().putString("mottoImg", url).commit();
        TestSupport.server().setLatestVersion("9.0.0", "新功能", null);
        MainActivity main = start();
        assertEquals(url, SentenceStore.currentPicUrl);

        QMUITabSegment tabs = main.findViewById(R.id.tabs);
        QMUIViewPager pager = main.findViewById(R.id.pager);
        FragmentAdapter adapter = (FragmentAdapter) pager.getAdapter();
        String[] labels = {"格言", "文案", "发现", "美图", "我的"};
        assertEquals(5, tabs.getTabCount());
        // The order 3, 1, 4, 2, 0 changes tab on every tap, so each check proves a real switch,
        // ending back on the first page.
        for (int i : new int[] {3, 1, 4, 2, 0}) {
            assertEquals(labels[i], tabs.getTab(i).getText().toString());
            // Tab views are children of the segment's first child. A down and up pair at (1, 1)
            // makes a real tap, unlike selectTab.
            View tab = ((ViewGroup) tabs.getChildAt(0)).getChildAt(i);
            tab.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
            tab.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
            // A second of looper time lets the pager finish moving before its position is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(i, tabs.getSelectedIndex());
            assertEquals(i, pager.getCurrentItem());
            Fragment page = adapter.getItem(i);
            QMUITopBarLayout topBar = page.requireView().findViewById(R.id.topBar);
            assertEquals(labels[i], topBar.getTitleView().getText().toString());
        }

        AlertDialog dialog = awaitDialog();
        assertTrue(dialog.isShowing());
        assertEquals("新功能", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void randomImageWhenNoneSaved() {
        SentenceStore.currentPicUrl = "x";
        start();
        // x is not in the list, so its index of -1 would fail. A result from index 2 on shows that
        // a random URL replaced it, and never one of the first two.
        assertTrue(SentenceStore.getPicUrls().indexOf(SentenceStore.currentPicUrl) >= 2);
    }

    @Test
    public void versionIsComparedByNumbers() {
        // As text, 1.10.0 sorts below 1.7.5 because 1 < 7, but as numbers 10 > 7, so a dialog is
        // expected. Its positive button must open the given URL.
        TestSupport.server().setLatestVersion("1.10.0", "修复", "http://127.0.0.1/a.apk");
        MainActivity main = start();
        AlertDialog dialog = awaitDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("http://127.0.0.1/a.apk", open.getDataString());

        // This clears the first dialog, so getLatestDialog can only report one from the second
        // start.
        ShadowDialog.reset();
        TestSupport.server().setLatestVersion("1.7.5", "", null);
        start();
        // The wait uses wall-clock time, giving the check 1.5 seconds to show a dialog it must not
        // show.
        long end = System.currentTimeMillis() + 1500;
        TestSupport.idleUntil(() -> System.currentTimeMillis() > end);
        assertNull(ShadowDialog.getLatestDialog());
    }
}
