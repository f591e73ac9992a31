package com.syverix.pucqpapers.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.syverix.pucqpapers.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The README's start command: starts the app from its splash under Robolectric against the stub
 * servers, prints the side menu's entries and the product list's rows, and saves pictures of the
 * screen, the list and then the open menu, as target/screen.png and target/menu.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTestSupport {

    @Test
    public void start() throws Exception {
        CategoryActivity activity = startApp();
        save(activity, "target/screen.png");
        RecyclerView list = activity.findViewById(R.id.recycle_product);
        System.out.println("Product list:");
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
            list.getAdapter().bindViewHolder(row, i);
            View shown = row.itemView;
            String type = shown.findViewById(R.id.img_video).getVisibility() == View.VISIBLE ? "MP4"
                    : shown.findViewById(R.id.img_pdf).getVisibility() == View.VISIBLE ? "PDF" : "PPTX";
            System.out.println("  " + type + " " + texts(shown));
        }
        activity.findViewById(R.id.img_slide).performClick();
        idle(100);
        System.out.println("Side menu:");
        for (java.util.List<String> row : menu(activity)) {
            System.out.println("  " + row);
        }
        save(activity, "target/menu.png");
    }

    private static void save(CategoryActivity activity, String path) throws Exception {
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + path);
    }
}
