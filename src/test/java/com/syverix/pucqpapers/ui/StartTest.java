/*
 * Robolectric test that follows startup from the splash screen to the synced main list. The splash
 * finishes after SPLASH_TIME and starts CategoryActivity, which shows a Syncing progress dialog
 * until the sync completes. The test then checks every product in order, a loaded thumbnail, the
 * type badge of the first row and the menu's categories with their counts.
 */
package com.syverix.pucqpapers.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.syverix.pucqpapers.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestSupport {

    @Test
    public void splashOpensTheMainScreenWhichSyncsTheMenuAndEveryProduct() throws Exception {
        ActivitySplash splash = start(ActivitySplash.class, null);
        assertFalse(splash.isFinishing());
        // The splash only finishes once SPLASH_TIME has passed.
        idle(ActivitySplash.SPLASH_TIME);
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(CategoryActivity.class.getName(), next.getComponent().getClassName());

        final CategoryActivity activity = start(CategoryActivity.class, next);
        // The syncing dialog is the first dialog shown after the main screen starts.
        ProgressDialog syncing = (ProgressDialog) ShadowDialog.getShownDialogs().get(0);
        assertEquals("Syncing", shadowOf(syncing).getMessage().toString());
        waitUntil("the sync", () -> !syncing.isShowing());
        idle(100);

        // All 13 synced products appear in this order.
        assertEquals(Arrays.asList("Physics Annual Paper 2019", "Chemistry Annual Paper 2019", "Mathematics Model Paper",
                "Biology Supplementary Paper 2018", "Physics Model Paper", "Electrostatics Lecture", "Organic Chemistry Basics",
                "Integration Tricks", "Kinematics Lecture", "Cell Biology Slides", "Thermodynamics Slides",
                "Periodic Table Slides", "Algebra Revision Slides"), shown(activity));
        waitUntil("the thumbnail", () -> {
            Drawable thumbnail = ((ImageView) row(activity, 0).findViewById(R.id.img_pdg_video)).getDrawable();
            // A 160-pixel-wide bitmap in place shows that the thumbnail image has been loaded.
            return thumbnail instanceof BitmapDrawable && ((BitmapDrawable) thumbnail).getBitmap().getWidth() == 160;
        });
        assertEquals(View.VISIBLE, row(activity, 0).findViewById(R.id.img_pdf).getVisibility());
        assertEquals(View.GONE, row(activity, 0).findViewById(R.id.img_video).getVisibility());
        activity.img_slide.performClick();
        idle(100);
        // Home counts all 13 products, which is II PUC's 9 plus I PUC's 4; Share and Contact Us
        // carry no count.
        assertEquals(Arrays.asList(Arrays.asList("13", "Home"), Arrays.asList("9", "II PUC"), Arrays.asList("4", "I PUC"),
                Arrays.asList("Share"), Arrays.asList("Contact Us")), menu(activity));
    }
}
