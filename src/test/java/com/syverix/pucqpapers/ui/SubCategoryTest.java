/*
 * Robolectric test of the subcategory screen for id s1, run after startApp so the products are
 * already synced. It checks each row's name, type, date and size, then opens the info dialog for
 * one row, which shows the size before the date, and closes it by tapping. It ends by checking
 * that the adapter's loading state reports view type 1.
 */
package com.syverix.pucqpapers.ui;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.syverix.pucqpapers.R;
import com.syverix.pucqpapers.adapter.SubCategoryAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class SubCategoryTest extends AppTestSupport {

    @Test
    public void listsTheSyncedProductsOfTheSubcategoryAndTheirInfo() throws Exception {
        startApp();
        // The subcategory is chosen by the subcatId extra.
        SubCategoryActivity activity = start(SubCategoryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SubCategoryActivity.class).putExtra("subcatId", "s1"));
        idle(100);
        RecyclerView list = activity.recycle_sub_category;
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(Arrays.asList("Physics Annual Paper 2019", "PDF", "2019-03-01", "1.2 KB"), texts(list.getChildAt(0)));
        assertEquals(Arrays.asList("Electrostatics Lecture", "MP4", "2019-01-12", "1.8 KB"), texts(list.getChildAt(1)));
        assertEquals(Arrays.asList("Thermodynamics Slides", "PPTX", "2019-01-25", "48.6 KB"), texts(list.getChildAt(2)));

        list.getChildAt(1).findViewById(R.id.img_detail).performClick();
        Dialog info = ShadowDialog.getLatestDialog();
        // The info dialog lists the size before the date, the reverse of the row's order.
        assertEquals(Arrays.asList("Electrostatics Lecture", "MP4", "1.8 KB", "2019-01-12"),
                texts(info.findViewById(R.id.layout_main_info)));
        // Tapping the dialog's main layout dismisses it.
        info.findViewById(R.id.layout_main_info).performClick();
        assertFalse(info.isShowing());

        SubCategoryAdapter adapter = (SubCategoryAdapter) list.getAdapter();
        // In the loading state the first item reports view type 1 after updateItems.
        adapter.showLoadingView(3);
        adapter.updateItems();
        assertEquals(1, adapter.getItemViewType(0));
    }
}
