/*
 * Robolectric tests of the main screen's slide menu, its expandable categories, the share and
 * contact entries, exiting on a second back press, and the rate prompt that appears on a set
 * launch count. Menu rows are reached by index in menuRes: 0 is Home, 1 and 2 are categories, 3 is
 * Share and 4 is Contact Us. ratePrompt picks the rate dialog out of all dialogs shown by its
 * neutral button label. The rate tests reset ShadowDialog between launches so that a prompt from
 * an earlier launch is not found again.
 */
package com.syverix.pucqpapers.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.syverix.pucqpapers.R;
import com.syverix.pucqpapers.adapter.SubMenuAdapter;
import com.syverix.pucqpapers.utils.Appirater;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MenuTest extends AppTestSupport {

    @Test
    public void slideIconOpensAndClosesTheMenuOverTheLeftPart() throws Exception {
        CategoryActivity activity = startApp();
        View menu = activity.slideMenu.getMenu();
        assertEquals(View.GONE, menu.getVisibility());
        activity.img_slide.performClick();
        idle(100);
        assertTrue(menu.isShown());
        int screen = activity.getWindow().getDecorView().getWidth();
        // The menu spans the screen less hw_70, leaving that strip uncovered; on a 480-pixel
        // screen with a 70-pixel dimension it would be 410 pixels wide.
        assertEquals(screen - activity.getResources().getDimensionPixelSize(R.dimen.hw_70), menu.getWidth());
        activity.img_slide.performClick();
        assertEquals(View.GONE, menu.getVisibility());
    }

    @Test
    public void categoriesOpenTheirSubcategoriesAndASubcategoryOrHomeFiltersTheList() throws Exception {
        CategoryActivity activity = startApp();
        activity.img_slide.performClick();
        idle(100);
        ViewGroup category = (ViewGroup) activity.menuRes.getChildAt(1);
        View subcategories = category.findViewById(R.id.layout_subview);
        // Home has no subcategories, so it shows no arrow, while a category starts with its
        // inactive arrow showing.
        assertEquals(View.GONE, activity.menuRes.getChildAt(0).findViewById(R.id.nevigation_arrow).getVisibility());
        assertEquals(View.VISIBLE, category.findViewById(R.id.nevigation_arrow).getVisibility());
        assertEquals(View.GONE, category.findViewById(R.id.nevigation_arrow_active).getVisibility());
        category.findViewById(R.id.subcategory_layout).performClick();
        assertEquals(View.VISIBLE, subcategories.getVisibility());
        // The category's total comes first, then each subcategory with its own count: 3 + 2 + 2 +
        // 2 = 9.
        assertEquals(Arrays.asList("9", "II PUC", "Physics", "3", "Chemistry", "2", "Mathematics", "2", "Biology", "2"),
                texts(category));
        // Clicking the header of an open category again closes it, as the second click on the
        // other category and then on this one show.
        View other = activity.menuRes.getChildAt(2);
        other.findViewById(R.id.subcategory_layout).performClick();
        assertEquals(View.VISIBLE, other.findViewById(R.id.layout_subview).getVisibility());
        other.findViewById(R.id.subcategory_layout).performClick();
        category.findViewById(R.id.subcategory_layout).performClick();
        assertEquals(View.GONE, subcategories.getVisibility());

        // The category is reopened because the previous click closed it.
        category.findViewById(R.id.subcategory_layout).performClick();
        ((ViewGroup) subcategories).getChildAt(0).performClick();
        idle(600);
        assertEquals(Arrays.asList("Physics Annual Paper 2019", "Electrostatics Lecture", "Thermodynamics Slides"),
                shown(activity));
        // Picking the first subcategory filters the list to its three products, puts the category
        // name in the header and closes the menu.
        assertEquals("II PUC", activity.Headertitle.getText().toString());
        assertEquals(View.GONE, activity.slideMenu.getMenu().getVisibility());

        // A type filter is chosen first so that the Home tap can be seen to clear it.
        choose(activity, "MP4");
        activity.img_slide.performClick();
        idle(100);
        activity.menuRes.getChildAt(0).findViewById(R.id.txt_subcat_nam).performClick();
        idle(600);
        assertEquals(BrowseTest.BY_DEFAULT, shown(activity));
        assertEquals("All", activity.Headertitle.getText().toString());
        assertEquals(View.GONE, activity.slideMenu.getMenu().getVisibility());
        // A refresh after Home keeps the unfiltered default list.
        refresh(activity);
        assertEquals(BrowseTest.BY_DEFAULT, shown(activity));
        SubMenuAdapter adapter = (SubMenuAdapter) activity.menuRes.getAdapter();
        // Putting the adapter into its loading state makes its first item report view type 1 after
        // updateItems.
        adapter.showLoadingView(1);
        adapter.updateItems();
        assertEquals(1, adapter.getItemViewType(0));
    }

    @Test
    public void shareSendsTheShareTextAndContactUsOpensAMail() throws Exception {
        CategoryActivity activity = startApp();
        activity.img_slide.performClick();
        idle(100);
        activity.menuRes.getChildAt(3).findViewById(R.id.subcategory_layout).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("Check Out our new app.\n Question Papers\n"
                + "https://play.google.com/store/apps/details?id=com.syverix.pucqpapers", share.getStringExtra(Intent.EXTRA_TEXT));

        // Contact Us starts a SENDTO intent whose mailto data carries the subject and the body
        // start.
        activity.menuRes.getChildAt(4).findViewById(R.id.subcategory_layout).performClick();
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:contact%40mail.example?subject=PUC Question Papers&body=Dear Team,\n", mail.getDataString());
    }

    @Test
    public void aSecondBackPressWithinTwoSecondsLeaves() throws Exception {
        CategoryActivity activity = startApp();
        // The first press only warns with a toast.
        activity.onBackPressed();
        assertEquals("Press once again to EXIT", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        idle(2000);
        // A press 2000 ms after the first does not exit, so it counts as a new first press.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        idle(1000);
        // A press 1000 ms after the previous one exits.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theRatePromptComesAtTheSetLaunchAndNeverAfterRating() {
        // Launches before LAUNCHES_UNTIL_PROMPT show no prompt; with a value of 3, launches 1 and
        // 2 would be silent and launch 3 would prompt.
        for (int launch = 1; launch < Appirater.LAUNCHES_UNTIL_PROMPT; launch++) {
            start(CategoryActivity.class, null);
            assertNull(ratePrompt());
        }
        CategoryActivity activity = start(CategoryActivity.class, null);
        ratePrompt().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=com.syverix.pucqpapers", store.getDataString());

        // Clearing the shown dialogs makes ratePrompt see only what the next launch shows.
        ShadowDialog.reset();
        start(CategoryActivity.class, null);
        assertNull(ratePrompt());
    }

    @Test
    public void laterAsksAgainAfterTheSetNumberOfLaunchesAndNeverEndsIt() {
        for (int launch = 1; launch <= Appirater.LAUNCHES_UNTIL_PROMPT; launch++) {
            start(CategoryActivity.class, null);
        }
        // Choosing later restarts the count from this launch.
        ratePrompt().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle(100);
        // Each of the next LAUNCHES_UNTIL_PROMPT minus one launches stays silent, with the dialog
        // list cleared before each one.
        for (int launch = 1; launch < Appirater.LAUNCHES_UNTIL_PROMPT; launch++) {
            ShadowDialog.reset();
            start(CategoryActivity.class, null);
            assertNull(ratePrompt());
        }
        start(CategoryActivity.class, null);
        // The negative button ends prompting, as the launch after it shows.
        ratePrompt().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(100);
        ShadowDialog.reset();
        start(CategoryActivity.class, null);
        assertNull(ratePrompt());
    }

    /** The rate prompt among the dialogs shown, or null. */
    static AlertDialog ratePrompt() {
        // Only dialogs still showing count, and the null check skips dialogs with no neutral
        // button; the first match is returned.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog instanceof AlertDialog
                    && ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEUTRAL) != null
                    && "Remind me later".equals(((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString())) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }
}
