package com.syverix.pucqpapers;

import android.support.v7.widget.RecyclerView;

import com.syverix.pucqpapers.ui.CategoryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestSupport {

    @Test
    public void splashOpensTheMainScreenWhichSyncsAndListsEverything() throws Exception {
        CategoryActivity activity = startApp();
        RecyclerView list = activity.findViewById(R.id.recycle_product);
        assertEquals(13, list.getAdapter().getItemCount());
    }
}
