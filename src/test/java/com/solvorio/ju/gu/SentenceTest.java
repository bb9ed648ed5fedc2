/*
 * Checks SentenceActivity, which lists the sentences of one asset file and lets each row be
 * shared, copied, collected or opened in a SentenceDialog. The static helpers are package-private
 * so other list tests can reuse them: row() scrolls a position into view, favourite() waits until
 * a row's button is bound, and assertSharesAndCopies and assertLateLookupIsDropped check shared
 * row behaviour. Collected state lives in SentenceStore, so a sentence collected in one place
 * shows as collected in the others.
 */
package com.solvorio.ju.gu;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.time.Duration;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;

import com.solvorio.app.util.SentenceStore;
import com.solvorio.ju.gu.activity.SentenceActivity;
import com.solvorio.ju.gu.entity.SentenceModel;
import com.solvorio.ju.gu.view.SentenceDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Job 5: SentenceActivity lists a file's sentences; share, copy, collect and the dialog; no file closes it. */
@RunWith(RobolectricTestRunner.class)
public class SentenceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * A share tap must start an ACTION_CHOOSER intent whose wrapped intent carries the text as
     * EXTRA_TEXT. A copy tap must put the same text first on the clipboard.
     */
    static void assertSharesAndCopies(Application app, View share, View copy, String text) {
        share.performClick();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(text, chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
        copy.performClick();
        assertEquals(text, app.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText());
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    static View row(RecyclerView list, int position) {
        // Only scrolls when the row is not bound, then gives the main looper 100 ms to lay it out.
        // Throws if the position is still unbound.
        if (list.findViewHolderForAdapterPosition(position) == null) list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static View favourite(RecyclerView list, int position) {
        // The test treats the appearance of a click listener as the sign that the button's state
        // lookup has finished.
        TestSupport.idleUntil(() -> row(list, position).findViewById(R.id.favorite_button).hasOnClickListeners());
        return row(list, position).findViewById(R.id.favorite_button);
    }

    /**
     * A row bound to sentence `from` (collected), then to `to` (not), where the lookup for `from`
     * finishes last, as a slow one does: the button keeps `to`'s state and acts on `to`.
     */
    @SuppressWarnings("unchecked")
    static void assertLateLookupIsDropped(RecyclerView list, int from, int to) throws Exception {
        BaseQuickAdapter<SentenceModel, BaseViewHolder> adapter = (BaseQuickAdapter<SentenceModel, BaseViewHolder>) list.getAdapter();
        // A new holder outside the list, so binding it does not disturb the rows on screen.
        BaseViewHolder holder = adapter.createViewHolder(list, 0);
        QMUIAlphaImageButton button = holder.getView(R.id.favorite_button);
        adapter.bindViewHolder(holder, from);
        // Sentence from is collected before this runs, so the first bind ends with the button
        // selected.
        TestSupport.idleUntil(button::isSelected);
        adapter.bindViewHolder(holder, to);
        TestSupport.idleUntil(() -> !button.isSelected());
        // Reaches the private lookup by reflection and runs it again for from on a button that is
        // now bound to to. This is the late result the check must ignore.
        Method lookup = adapter.getClass().getDeclaredMethod("setupFavoriteButton", SentenceModel.class, QMUIAlphaImageButton.class);
        lookup.setAccessible(true);
        lookup.invoke(adapter, adapter.getItem(from), button);
        ShadowLooper.idleMainLooper();
        // The stale lookup must not re-select the button.
        assertFalse(button.isSelected());
        button.performClick();
        assertTrue(SentenceStore.isCollected(adapter.getItem(to).getContent(), adapter.getItem(to).getAuthor()));
        // The tap collected to, and from is still collected, so the tap did not toggle from.
        assertTrue(SentenceStore.isCollected(adapter.getItem(from).getContent(), adapter.getItem(from).getAuthor()));
    }

    @Test
    public void listsSharesCopiesCollectsAndRebindsFromTheDialog() throws Exception {
        SentenceActivity.Starter.startWithSentence(app, "台词", "copywriting/sentence1.json");
        SentenceActivity activity = TestSupport.follow(shadowOf(app).getNextStartedActivity());
        RecyclerView list = activity.findViewById(R.id.recycler_sentence);
        // sentence1.json holds three sentences, and row 0 shows the first.
        assertEquals(3, list.getAdapter().getItemCount());
        View row = row(list, 0);
        String text = "我们走了很远的路，就是为了回到这里。";
        assertEquals(text, text(row.findViewById(R.id.tv_content)));
        assertSharesAndCopies(app, row.findViewById(R.id.tv_share), row.findViewById(R.id.tv_copy), text);

        favourite(list, 0).performClick();
        // Collecting is stored by both content and author.
        assertTrue(SentenceStore.isCollected(text, "佚名"));

        assertFalse(favourite(list, 1).isSelected());
        // Tapping a row opens a SentenceDialog, and collecting there updates the row's button in
        // the list.
        row(list, 1).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof SentenceDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.qib_dialog_collect).performClick();
        TestSupport.idleUntil(() -> favourite(list, 1).isSelected());
        // Row 1 is now collected and row 2 is not, which is the precondition
        // assertLateLookupIsDropped needs.
        assertLateLookupIsDropped(list, 1, 2);
    }

    @Test
    public void closesWithoutFile() {
        // Only the title is given, with no sentence file, so the activity finishes during setup.
        Intent intent = new Intent(app, SentenceActivity.class).putExtra("paramsTitle", "台词");
        assertTrue(Robolectric.buildActivity(SentenceActivity.class, intent).setup().get().isFinishing());
    }
}
