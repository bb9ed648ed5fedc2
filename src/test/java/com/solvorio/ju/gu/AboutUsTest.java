/*
 * Checks the about screen: the version line, and the two customer-service lines that stay hidden
 * until ServiceConfig turns them on with a QQ number. Each state needs its own activity, because
 * the config is read when the screen is set up.
 */
package com.solvorio.ju.gu;

import static org.junit.Assert.assertEquals;
import android.view.View;
import android.widget.TextView;
import com.solvorio.ju.gu.activity.AboutUsActivity;
import com.solvorio.ju.gu.common.ServiceConfig;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 12: about us: the version and the customer-service lines. */
@RunWith(RobolectricTestRunner.class)
public class AboutUsTest {

    /**
     * ServiceConfig.INSTANCE is one shared object, so the switch and the number are put back to
     * off and empty for the tests that follow.
     */
    @After
    public void tearDown() {
        ServiceConfig.INSTANCE.setShowCustomerService(false);
        ServiceConfig.INSTANCE.setCustomerServiceQq("");
    }

    private TextView view(AboutUsActivity activity, int id) {
        return activity.findViewById(id);
    }

    @Test
    public void versionAndCustomerServiceLines() {
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        // This matches the version that MainScreenTest's setUp reports as the latest, so no update
        // dialog appears there.
        assertEquals("V1.7.5", view(about, R.id.tv_app_version).getText().toString());
        assertEquals(View.GONE, view(about, R.id.tv_customer_service).getVisibility());
        assertEquals(View.GONE, view(about, R.id.tv_service_des).getVisibility());

        ServiceConfig.INSTANCE.setShowCustomerService(true);
        ServiceConfig.INSTANCE.setCustomerServiceQq("123456");
        about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        assertEquals("客服QQ: 123456", view(about, R.id.tv_customer_service).getText().toString());
        assertEquals(View.VISIBLE, view(about, R.id.tv_customer_service).getVisibility());
        assertEquals(View.VISIBLE, view(about, R.id.tv_service_des).getVisibility());
    }
}
