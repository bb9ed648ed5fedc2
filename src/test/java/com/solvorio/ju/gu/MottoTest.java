/*
 * Drives MainActivity's first tab into MottoActivity with a category chosen in advance through the
 * "motto" SharedPreferences, then checks paging, the category menu, the theme sheet, collecting
 * and saving against SentenceStore's static state. open() must run first in every test: it stores
 * mottoPosition before MainActivity is built, follows the intent that the tab click starts, and
 * fills main, motto and pager, which page(), sheet(), row() and color() all read. After each UI
 * action the tests run idle() so that work posted to the main looper has finished before they
 * assert. Results are read back both from the views and from the preferences file.
 */
package com.solvorio.ju.gu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.solvorio.app.util.AssetReader;
import com.solvorio.app.util.SentenceStore;
import com.solvorio.ju.gu.activity.MainActivity;
import com.solvorio.ju.gu.activity.MottoActivity;
import com.solvorio.ju.gu.entity.SentenceModel;

import java.io.File;
import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 3: the 格言 tab and MottoActivity (paging, menu, theme, collect, save, leaving). */
@RunWith(RobolectricTestRunner.class)
public class MottoTest {
    /**
     * The same preferences file the activity writes. The tests seed the category here and read
     * back the category, image and image-position keys after each action.
     */
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("motto", 0);
    private MainActivity main;
    private MottoActivity motto;
    private ViewPager2 pager;

    @Before
    public void setUp() {
        // server() also points ServiceConfig at the local AppServer on every call, so a URL
        // changed by an earlier test does not carry over. The call also gives the server a
        // latest-version answer.
        TestSupport.server().setLatestVersion("1.7.5", "", null);
    }

    private ActivityController<MottoActivity> open(int category) {
        // commit() writes synchronously, so the category is stored before MainActivity is built on
        // the next line.
        prefs.edit().putInt("mottoPosition", category).commit();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Robolectric records a started activity instead of launching it, so the intent is taken
        // from the shadow and built by hand with its extras intact.
        main.findViewById(R.id.ll_main1).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MottoActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<MottoActivity> controller = Robolectric.buildActivity(MottoActivity.class, next).setup();
        motto = controller.get();
        pager = motto.findViewById(R.id.vp2_motto);
        // Lets the pager's first fragments attach before callers look them up by tag.
        idle();
        return controller;
    }

    private static void idle() {
        // Advances the main looper's clock by 500 ms and runs every task due in that window,
        // including delayed posts that a plain idle would leave queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /**
     * Builds the expected sentences straight from the asset, independent of the UI. For example, n
     * = 3 reads copywriting/motto03.json.
     */
    private static List<SentenceModel> file(int n) {
        return SentenceModel.get(AssetReader.readAssetText(RuntimeEnvironment.getApplication(),
                String.format("copywriting/motto%02d.json", n)));
    }

    /**
     * Jumps without smooth scrolling, then checks the fragment that ViewPager2 tags "f" +
     * position. If that page was never created, findFragmentByTag returns null and the test fails
     * with an exception rather than an assertion.
     */
    private void page(int position) {
        pager.setCurrentItem(position, false);
        idle();
        TextView shown = motto.getSupportFragmentManager().findFragmentByTag("f" + position)
                .requireView().findViewById(R.id.tv_motto_content);
        assertEquals(SentenceStore.getSentences().get(position).getContent(), shown.getText().toString());
    }

    /**
     * Later tests keep using the Dialog returned the first time after clicking the same button
     * again, so they depend on the activity showing the same instance each time.
     */
    private Dialog sheet(int button) {
        motto.findViewById(button).performClick();
        idle();
        return ShadowDialog.getLatestDialog();
    }

    private static View row(Dialog sheet, int list, int position) {
        RecyclerView recycler = sheet.findViewById(list);
        // Returns null for the holder, and throws, when the row is not laid out, so only positions
        // visible in the sheet can be used.
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void tabShowsSavedCategoryAndLeavingShowsLastSentence() {
        ActivityController<MottoActivity> controller = open(3);
        List<SentenceModel> expected = file(3);
        TextView tab = main.findViewById(R.id.tv_main1_content);
        // The tab shows the sentence at SentenceStore.currentIndex, and the pager opens on that
        // same index.
        assertEquals(expected.get(SentenceStore.currentIndex).getContent(), tab.getText().toString());
        assertEquals(SentenceStore.currentIndex, pager.getCurrentItem());
        int last = expected.size() - 1;
        page(last);
        motto.finish();
        // finish() only marks the activity. The controller then drives pause, stop and destroy,
        // and the tab is checked only after that.
        controller.pause().stop().destroy();
        assertEquals(expected.get(last).getContent(), tab.getText().toString());
    }

    @Test
    public void recreatedPagesKeepTheirSentences() {
        ActivityController<MottoActivity> controller = open(3);
        // recreate() replaces the activity instance, so motto and pager must be read again. The
        // old references point at the destroyed views.
        controller.recreate();
        motto = controller.get();
        pager = motto.findViewById(R.id.vp2_motto);
        page(pager.getCurrentItem());
    }

    @Test
    public void menuSwitchesCategoryAndMovesSelection() {
        open(3);
        page(1);
        Dialog menu = sheet(R.id.qib_motto_menu);
        // Row 3 is the category that is already selected. The sheet stays open and the pager stays
        // on page 1.
        row(menu, R.id.recycler_menu, 3).performClick();
        assertTrue(menu.isShowing());
        assertEquals(1, pager.getCurrentItem());
        // Picking a different category closes the sheet, stores 5, reloads SentenceStore from
        // motto05 and resets the pager to page 0.
        row(menu, R.id.recycler_menu, 5).performClick();
        assertFalse(menu.isShowing());
        assertEquals(5, prefs.getInt("mottoPosition", 0));
        assertEquals(file(5).get(1).getContent(), SentenceStore.getSentences().get(1).getContent());
        assertEquals(0, pager.getCurrentItem());
        page(0);
        sheet(R.id.qib_motto_menu);
        // After the sheet is shown again, row 3 has the first colour and row 5 the second, so the
        // highlight moved to the new choice.
        assertEquals(0xFFF0F0F0, color(menu, 3));
        assertEquals(0xFFFFCD06, color(menu, 5));
    }

    private static int color(Dialog menu, int position) {
        TextView label = row(menu, R.id.recycler_menu, position).findViewById(R.id.tv);
        // Throws ClassCastException if the label's background is not a GradientDrawable.
        return ((GradientDrawable) label.getBackground()).getColor().getDefaultColor();
    }

    @Test
    public void themeSheetSetsPresetRandomAndAlbum() {
        open(0);
        Dialog theme = sheet(R.id.qib_motto_theme);
        // Rows from 2 onward are preset pictures. Picking row 3 stores
        // SentenceStore.getPicUrls().get(3) as both the saved image and the current one, and
        // closes the sheet.
        row(theme, R.id.recycler_theme, 3).performClick();
        String preset = SentenceStore.getPicUrls().get(3);
        assertEquals(preset, prefs.getString("mottoImg", null));
        assertEquals(3, prefs.getInt("mottoImgPosition", 0));
        assertEquals(preset, SentenceStore.currentPicUrl);
        assertFalse(theme.isShowing());

        sheet(R.id.qib_motto_theme);
        assertEquals(View.VISIBLE, row(theme, R.id.recycler_theme, 3).findViewById(R.id.iconImage).getVisibility());
        // Row 1 stores an empty image string. It then picks a current picture that appears in the
        // list at index 2 or later, never at index 0 or 1.
        row(theme, R.id.recycler_theme, 1).performClick();
        assertEquals("", prefs.getString("mottoImg", null));
        assertEquals(1, prefs.getInt("mottoImgPosition", 0));
        assertTrue(SentenceStore.getPicUrls().indexOf(SentenceStore.currentPicUrl) >= 2);

        sheet(R.id.qib_motto_theme);
        // isShown is used here because it also accounts for the row's parents, where the earlier
        // check read only the icon's own visibility.
        assertFalse(row(theme, R.id.recycler_theme, 3).findViewById(R.id.iconImage).isShown());
        assertTrue(row(theme, R.id.recycler_theme, 1).findViewById(R.id.iconImage).isShown());
        row(theme, R.id.recycler_theme, 0).performClick();
        Intent pick = shadowOf(motto).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // receiveResult hands the chosen content URI to the activity's result handling, as a
        // picker would. That stores the URI and position 0.
        shadowOf(motto).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://m/1")));
        assertEquals("content://m/1", prefs.getString("mottoImg", null));
        assertEquals(0, prefs.getInt("mottoImgPosition", 1));
    }

    @Test
    public void collectFollowsPageAndSaveWritesPicture() {
        open(0);
        page(0);
        View collect = motto.findViewById(R.id.qib_motto_collection);
        SentenceModel first = SentenceStore.getSentences().get(0);
        collect.performClick();
        assertTrue(SentenceStore.isCollected(first.getContent(), first.getAuthor()));
        page(1);
        // The collect button's selected state is recomputed for each page, so it clears on page 1
        // and returns on page 0.
        assertFalse(collect.isSelected());
        page(0);
        assertTrue(collect.isSelected());
        collect.performClick();
        assertFalse(SentenceStore.isCollected(first.getContent(), first.getAuthor()));

        // Gives the environment an external directory and grants this uid the all-files-access
        // app-op, so saving can reach storage.
        ShadowEnvironment.addExternalDir("sd");
        shadowOf(motto.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                Process.myUid(), motto.getPackageName(), AppOpsManager.MODE_ALLOWED);
        Dialog save = sheet(R.id.qib_motto_download);
        save.findViewById(R.id.qib_save).performClick();
        // Saving completes off the main thread, so the test polls until the success toast appears
        // and then checks the written file.
        TestSupport.idleUntil(() -> "保存成功~".equals(ShadowToast.getTextOfLatestToast()));
        File[] saved = new File(App.getContext().getImgPath()).listFiles();
        // Exactly one non-empty file appears in App's image path, and the sheet is closed.
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);
        assertFalse(save.isShowing());
    }
}
