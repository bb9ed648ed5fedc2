/*
 * Exercises the three pages under the 发现 tab, and ArticleActivity. The pages sit in nested
 * fragment managers and appear later, so page() polls the recursive find until the fragment
 * exists. Each opening click goes through afterAd: nothing starts on the click itself, and the
 * activity appears only once the main looper is idled.
 */
package com.solvorio.ju.gu;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qmuiteam.qmui.widget.tab.QMUITabSegment;
import com.solvorio.app.util.SentenceStore;
import com.solvorio.ju.gu.activity.ArticleActivity;
import com.solvorio.ju.gu.activity.MainActivity;
import com.solvorio.ju.gu.activity.SentenceActivity;
import com.solvorio.ju.gu.entity.ArticleModel;
import com.solvorio.ju.gu.fragment.Main3Item1Fragment;
import com.solvorio.ju.gu.fragment.Main3Item2Fragment;
import com.solvorio.ju.gu.fragment.Main3Item3Fragment;
import com.solvorio.ju.gu.view.SentenceDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Job 6: the 发现 tab's 金句, 好文 and 诗句 pages; ArticleActivity closes without an article. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class DiscoverTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity main;

    @Before
    public void setUp() {
        TestSupport.server();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((QMUITabSegment) main.findViewById(R.id.tabs)).selectTab(2);
    }

    private View page(Class<? extends Fragment> type) {
        TestSupport.idleUntil(() -> find(main.getSupportFragmentManager(), type) != null);
        return find(main.getSupportFragmentManager(), type).requireView();
    }

    /**
     * The search is depth-first over each fragment and its child fragments. The first match wins,
     * and null means none exists yet.
     */
    private static Fragment find(FragmentManager manager, Class<? extends Fragment> type) {
        for (Fragment f : manager.getFragments()) {
            Fragment found = type.isInstance(f) ? f : find(f.getChildFragmentManager(), type);
            if (found != null) return found;
        }
        return null;
    }

    private Intent afterAd(View view) {
        view.performClick();
        // Asserting null proves the click waits on the ad instead of opening the screen at once.
        assertNull(shadowOf(main).getNextStartedActivity());
        ShadowLooper.idleMainLooper();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void sentencesShareCopyCollectAndTopImagesOpenTheirFiles() throws Exception {
        View page = page(Main3Item1Fragment.class);
        RecyclerView list = page.findViewById(R.id.recycler_main3_item1);
        View row = SentenceTest.row(list, 0);
        String text = SentenceTest.text(row.findViewById(R.id.tv));
        assertEquals("世界很大，别让自己的心变小。", text);
        // The row's two dialog icons act as the share and copy controls.
        SentenceTest.assertSharesAndCopies(app, row.findViewById(R.id.iv_main2_dialog1),
                row.findViewById(R.id.iv_main2_dialog2), text);
        // Collecting from the row stores the text under the author 佚名, so the match must use that
        // name.
        SentenceTest.favourite(list, 0).performClick();
        assertTrue(SentenceStore.isCollected(text, "佚名"));

        SentenceTest.row(list, 1).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof SentenceDialog);
        // Collecting in the dialog must in turn select row 1's favourite icon in the list.
        ShadowDialog.getLatestDialog().findViewById(R.id.qib_dialog_collect).performClick();
        TestSupport.idleUntil(() -> SentenceTest.favourite(list, 1).isSelected());
        SentenceTest.assertLateLookupIsDropped(list, 1, 2);

        int[] tops = {R.id.iv_main3_item1_top1, R.id.iv_main3_item1_top2, R.id.iv_main3_item1_top3, R.id.iv_main3_item1_top4};
        // Top image i opens sentence(i+1).json: top1 gives copywriting/sentence1.json, up to top4
        // giving sentence4.json.
        for (int i = 0; i < 4; i++) {
            Intent intent = afterAd(page.findViewById(tops[i]));
            assertEquals(SentenceActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals("copywriting/sentence" + (i + 1) + ".json", intent.getStringExtra("paramsJson"));
        }
    }

    @Test
    public void articlesAndVersesOpenTheirScreens() {
        View page = page(Main3Item2Fragment.class);
        // The top block's article is checked on the opened ArticleActivity. List rows are checked
        // only by the ArticleModel carried in the intent.
        ArticleActivity top = TestSupport.follow(afterAd(page.findViewById(R.id.ll_main3_item2_top)));
        assertEquals("慢慢来，比较快", SentenceTest.text(top.findViewById(R.id.tv_article_title)));
        assertEquals("佚名", SentenceTest.text(top.findViewById(R.id.tv_article_author)));
        assertTrue(SentenceTest.text(top.findViewById(R.id.tv_article_content)).startsWith("很多时候"));
        RecyclerView list = page.findViewById(R.id.recycler_main3_item2);
        Intent intent = afterAd(SentenceTest.row(list, 1));
        assertEquals("写给秋天的信", intent.<ArticleModel>getParcelableExtra("paramsArticle").getTitle());

        RecyclerView tiles = page(Main3Item3Fragment.class).findViewById(R.id.recycler_main3_item3);
        // Tile 14 keeps its position in the file name: copywriting/verse14.json.
        intent = afterAd(SentenceTest.row(tiles, 14));
        assertEquals("写雪诗句", intent.getStringExtra("paramsTitle"));
        assertEquals("copywriting/verse14.json", intent.getStringExtra("paramsJson"));
    }

    @Test
    public void articleActivityWithoutArticleCloses() {
        // With no article extra at all, setup ends with the activity finishing.
        assertTrue(Robolectric.buildActivity(ArticleActivity.class).setup().get().isFinishing());
    }
}
