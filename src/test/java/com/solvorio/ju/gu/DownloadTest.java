/*
 * Tests the downloads screen under both all-files access states. storageAccess sets the
 * MANAGE_EXTERNAL_STORAGE app op that the screen checks. picture writes empty files into App's
 * image folder with chosen times. Without access, the empty view offers a button that asks the
 * system settings. With access, only pictures are listed, newest first, and a tap opens
 * PicturesActivity at that picture.
 */
package com.solvorio.ju.gu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import androidx.recyclerview.widget.RecyclerView;
import com.doris.media.picker.model.MediaModel;
import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.solvorio.ju.gu.activity.DownloadActivity;
import com.solvorio.ju.gu.activity.PicturesActivity;
import java.io.File;
import java.io.IOException;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** Job 9: my downloads asks for storage access, lists the saved pictures and opens the viewer. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    /**
     * The application is cast to App for getImgPath, the folder the screen lists.
     */
    private final App app = (App) RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        ShadowEnvironment.addExternalDir("sdcard");
    }

    private void storageAccess(int mode) {
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(), mode);
    }

    private void picture(String name, long modified) throws IOException {
        File file = new File(app.getImgPath(), name);
        // createNewFile returns false for an existing file, so reusing a name within a test fails
        // here.
        assertTrue(file.createNewFile());
        // Only the order of the times matters: the larger value is listed first.
        file.setLastModified(modified);
    }

    private RecyclerView listed(DownloadActivity activity, int count) {
        RecyclerView recycler = activity.findViewById(R.id.recycler_download);
        TestSupport.idleUntil(() -> recycler.getAdapter().getItemCount() == count);
        return recycler;
    }

    @Test
    public void withoutPermissionTheEmptyViewAsksForIt() throws IOException {
        storageAccess(AppOpsManager.MODE_ERRORED);
        picture("a.jpg", 1_000_000L);
        DownloadActivity activity = Robolectric.buildActivity(DownloadActivity.class).setup().get();
        QMUIEmptyView empty = activity.findViewById(R.id.empty_view_download);
        assertTrue(empty.isShowing());
        Button grant = empty.findViewById(com.qmuiteam.qmui.R.id.empty_view_button);
        assertEquals("去授权", grant.getText().toString());

        grant.performClick();
        TestSupport.idleUntil(() -> true);
        Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, asked.getAction());

        // The op must be allowed before the result arrives, because the access check made on that
        // result has to see it allowed.
        storageAccess(AppOpsManager.MODE_ALLOWED);
        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, null);
        listed(activity, 1);
        assertFalse(empty.isShowing());
    }

    @Test
    public void withPermissionPicturesAreListedAndOpenTheViewer() throws IOException {
        storageAccess(AppOpsManager.MODE_ALLOWED);
        picture("old.jpg", 1_000_000L);
        picture("new.png", 2_000_000L);
        picture("notes.txt", 3_000_000L);
        DownloadActivity activity = Robolectric.buildActivity(DownloadActivity.class).setup().get();
        // notes.txt is newer than both pictures yet is not counted, so only the two image files
        // are listed.
        RecyclerView recycler = listed(activity, 2);

        // Position 1 is old.jpg: new.png at 2,000,000 sorts before old.jpg at 1,000,000.
        recycler.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The viewer gets the whole list plus the tapped position, not just one path.
        List<MediaModel> media = intent.getParcelableArrayListExtra("paramsMedia");
        assertEquals(new File(app.getImgPath(), "old.jpg").getAbsolutePath(), media.get(1).getPath());
        assertEquals(1, intent.getIntExtra("paramsPosition", -1));
        PicturesActivity viewer = TestSupport.follow(intent);
        // The viewer opened from this screen hides its download button.
        assertEquals(View.GONE, viewer.findViewById(R.id.qib_download).getVisibility());
    }
}
