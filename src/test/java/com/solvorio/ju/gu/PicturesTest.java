/*
 * Checks PicturesActivity, which the 美图 tab opens with a list of picture URLs in "paramsPictures"
 * and a start index in "paramsPosition". open() clicks a view, follows the recorded intent with
 * TestSupport.follow, and asserts that the pager mirrors both extras. The download test serves
 * files from the local AppServer and waits on toasts, because the fetch completes off the main
 * thread. The last two tests build the viewer straight from an intent, to check recreation and the
 * case with no pictures.
 */
package com.solvorio.ju.gu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;
import com.solvorio.ju.gu.activity.MainActivity;
import com.solvorio.ju.gu.activity.PicturesActivity;
import com.standin.server.AppServer;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 7: 美图 opens the viewer at the tapped picture; download; recreation; the viewer closes without pictures. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class PicturesTest {

    private ViewPager2 pager(PicturesActivity viewer) {
        return viewer.findViewById(R.id.vp2_pictures);
    }

    private PicturesActivity open(MainActivity main, View view) {
        view.performClick();
        PicturesActivity viewer = TestSupport.follow(shadowOf(main).getNextStartedActivity());
        Intent intent = viewer.getIntent();
        // The pager's page count must equal the size of the passed list, and its current page must
        // equal the passed index. The -1 default makes a missing index fail the check.
        assertEquals(intent.getStringArrayListExtra("paramsPictures").size(), pager(viewer).getAdapter().getItemCount());
        assertEquals(intent.getIntExtra("paramsPosition", -1), pager(viewer).getCurrentItem());
        return viewer;
    }

    @Test
    public void bannerHotTileAndGridOpenTheViewerAtThatPicture() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((QMUITabSegment) main.findViewById(R.id.tabs)).selectTab(3);
        // A condition that is always true makes idleUntil run exactly one idle pass, so the tab's
        // layout is done before views are looked up.
        TestSupport.idleUntil(() -> true);

        open(main, main.findViewById(R.id.qiv2_main4_banner));
        // The hot tile opens the viewer at its first picture.
        assertEquals(0, pager(open(main, main.findViewById(R.id.iv_main4_hot1))).getCurrentItem());
        RecyclerView grid = main.findViewById(R.id.recycler_main4);
        PicturesActivity viewer = open(main, grid.findViewHolderForAdapterPosition(4).itemView);
        assertEquals(4, pager(viewer).getCurrentItem());
        // Row 4 of the grid opens at index 4, and the viewer's URL there equals the grid adapter's
        // item 4, so the whole grid list is passed along.
        assertEquals(((BaseQuickAdapter<?, ?>) grid.getAdapter()).getItem(4),
                viewer.getIntent().getStringArrayListExtra("paramsPictures").get(4));
    }

    @Test
    public void downloadSavesTheFileOnceAfterTheAdAndReportsAFailure() {
        // Registers sunset.jpg on the server. The viewer is then pointed at server.url() +
        // "m/sunset.jpg".
        AppServer server = TestSupport.server().putPolicy("pictures", "test", "sunset.jpg");
        App app = (App) RuntimeEnvironment.getApplication();
        // Tears down the Glide singleton so this test starts with a fresh instance.
        Glide.tearDown();
        ShadowEnvironment.addExternalDir("sdcard");
        PicturesActivity.Starter.startWithPictures(app,
                new ArrayList<>(Collections.singletonList(server.url() + "m/sunset.jpg")), 0);
        PicturesActivity viewer = TestSupport.follow(shadowOf(app).getNextStartedActivity());
        View download = viewer.findViewById(R.id.qib_download);
        File saved = new File(app.getImgPath(), "sunset.jpg");

        download.performClick();
        // The first tap shows the advertisement toast before the download, and the success toast
        // follows later.
        assertEquals("广告（替身）", ShadowToast.getTextOfLatestToast());
        TestSupport.idleUntil(() -> "下载成功~".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(saved.length() > 0);

        // A second tap on a file that is already saved gives the "already downloaded" toast
        // instead of another save.
        download.performClick();
        TestSupport.idleUntil(() -> "图片已下载！".equals(ShadowToast.getTextOfLatestToast()));

        PicturesActivity.Starter.startWithPictures(app,
                new ArrayList<>(Collections.singletonList(server.url() + "m/missing.jpg")), 0);
        TestSupport.follow(shadowOf(app).getNextStartedActivity()).findViewById(R.id.qib_download).performClick();
        TestSupport.idleUntil(() -> "下载失败！".equals(ShadowToast.getTextOfLatestToast()));
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip instanceof QMUITipDialog);
        assertFalse(tip.isShowing());
    }

    @Test
    public void recreatedViewerKeepsItsPages() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PicturesActivity.class).putStringArrayListExtra(
                "paramsPictures", new ArrayList<>(Arrays.asList("http://127.0.0.1:9/a.jpg", "http://127.0.0.1:9/b.jpg")));
        ActivityController<PicturesActivity> controller = Robolectric.buildActivity(PicturesActivity.class, intent).setup();
        controller.recreate();
        assertEquals(2, pager(controller.get()).getAdapter().getItemCount());
    }

    @Test
    public void closesWithoutPictures() {
        // With no picture list the viewer finishes itself during setup and shows an error toast.
        PicturesActivity viewer = Robolectric.buildActivity(PicturesActivity.class).setup().get();
        assertTrue(viewer.isFinishing());
        assertEquals("图片错误！", ShadowToast.getTextOfLatestToast());
    }
}
