/*
 * Covers the favourites screen reached from the 我的 tab, and SentenceStore's title matching. The
 * first test seeds three favourites and removes them through row deletes and the dialog, checking
 * the row count and the empty view each time. The second traces which titles match.
 */
package com.solvorio.ju.gu;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.qmuiteam.qmui.widget.tab.QMUITabSegment;
import com.solvorio.app.util.SentenceStore;
import com.solvorio.ju.gu.activity.CollectionActivity;
import com.solvorio.ju.gu.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Job 10: the favourites screen; SentenceStore's title matching. */
@RunWith(RobolectricTestRunner.class)
public class CollectionTest {
    @Test
    public void listsSharesCopiesDeletesAndUncollectsFromTheDialog() {
        SentenceStore.addCollection("甲", "标题");
        SentenceStore.addCollection("乙", null);
        SentenceStore.addCollection("丙", "标题");
        TestSupport.server();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((QMUITabSegment) main.findViewById(R.id.tabs)).selectTab(4);
        main.findViewById(R.id.qib_my_collection).performClick();
        CollectionActivity activity = TestSupport.follow(shadowOf(main).getNextStartedActivity());
        RecyclerView list = activity.findViewById(R.id.recycler_collection);
        // Three rows are expected, so the store must hold nothing else when the test starts.
        TestSupport.idleUntil(() -> list.getAdapter().getItemCount() == 3);
        View empty = activity.findViewById(R.id.tv_collection_empty);
        assertEquals(View.GONE, empty.getVisibility());

        // Rows keep the order they were added. Row 0 is 甲 with its title shown; row 1 is 乙, whose
        // null title hides the author line.
        View row = SentenceTest.row(list, 0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_author).getVisibility());
        assertEquals(View.GONE, SentenceTest.row(list, 1).findViewById(R.id.tv_author).getVisibility());
        SentenceTest.assertSharesAndCopies(RuntimeEnvironment.getApplication(), row.findViewById(R.id.btn_share), row.findViewById(R.id.btn_copy), "甲");
        row.findViewById(R.id.btn_delete).performClick();
        assertEquals(2, list.getAdapter().getItemCount());
        // A null title matches any entry, so false here means no 甲 entry of any title is left.
        assertFalse(SentenceStore.isCollected("甲", null));

        // Row 0 is now 乙. Its dialog opens with the button selected, so the click removes the
        // favourite, and the screen must then close the dialog and drop the row while 丙 keeps the
        // empty view hidden.
        SentenceTest.row(list, 0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.qib_dialog_collect).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, list.getAdapter().getItemCount());
        assertFalse(SentenceStore.isCollected("乙", null));
        assertEquals(View.GONE, empty.getVisibility());

        SentenceTest.row(list, 0).findViewById(R.id.btn_delete).performClick();
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, empty.getVisibility());
    }

    @Test
    public void aTitleNarrowsTheMatchAndNoTitleMatchesAny() {
        SentenceStore.addCollection("甲", "一");
        assertTrue(SentenceStore.isCollected("甲", "一"));
        assertFalse(SentenceStore.isCollected("甲", "二"));
        // An empty title counts like null and matches 甲 stored under 一.
        assertTrue(SentenceStore.isCollected("甲", ""));
        // No entry has the title 二, so this removes nothing.
        SentenceStore.removeCollection("甲", "二");
        assertTrue(SentenceStore.isCollected("甲", null));

        SentenceStore.addCollection("甲", "二");
        SentenceStore.addCollection("甲", null);
        // The stored entries for 甲 are now 一, 二 and untitled, yet 三 finds none: an untitled entry
        // does not match a named query.
        assertFalse(SentenceStore.isCollected("甲", "三"));
        SentenceStore.removeCollection("甲", "一");
        assertTrue(SentenceStore.isCollected("甲", "二"));
        assertFalse(SentenceStore.isCollected("甲", "一"));
        // With null, the removal takes every remaining 甲 entry, here 二 and the untitled one.
        SentenceStore.removeCollection("甲", null);
        assertFalse(SentenceStore.isCollected("甲", null));
    }
}
