/*
 * Tests Utils.getImageBitmap under Robolectric against the stub file server. It fetches a 160×90
 * thumbnail and checks the size of the returned bitmap. It then checks that the copy saved under
 * DCIM/Questionpapers/image decodes to the same size. Finally it checks that a URL without a
 * scheme, and a file that is not an image, both give null instead of throwing.
 */
package com.syverix.pucqpapers;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Native graphics, as the start command uses, decodes the saved file for real. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void getImageBitmapSavesTheThumbnailAsPngAndReturnsItsBitmap() {
        Bitmap bitmap = Utils.getImageBitmap(RuntimeEnvironment.getApplication(), Utils.imageUrl + "p01.png", "saved.png");
        assertEquals(160, bitmap.getWidth());
        assertEquals(90, bitmap.getHeight());
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Questionpapers/image/saved.png");
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // With inJustDecodeBounds set, only the image header is read. decodeFile then returns null
        // but fills in outWidth and outHeight.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(saved.getAbsolutePath(), bounds);
        assertEquals(160, bounds.outWidth);
        assertEquals(90, bounds.outHeight);

        assertNull(Utils.getImageBitmap(RuntimeEnvironment.getApplication(), "no scheme/p01.png", "bad.png"));
        // The stub server does serve this PDF, but it cannot be decoded as a picture, so the
        // result is null.
        assertNull(Utils.getImageBitmap(RuntimeEnvironment.getApplication(), Utils.pdfPptxVideo + "physics_annual_2019.pdf", "paper.png"));
    }
}
