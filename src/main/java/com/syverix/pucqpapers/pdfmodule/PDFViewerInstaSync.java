package com.syverix.pucqpapers.pdfmodule;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.rendering.PDFRenderer;

import java.io.File;

/**
 * In-app PDF viewer. Shows the pages of the file at FILE_PATH in order, one image each, in a
 * scrolling column. A file that can't be read is told to the user and the screen closes.
 */
public class PDFViewerInstaSync extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout pages = new LinearLayout(this);
        pages.setOrientation(LinearLayout.VERTICAL);
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(pages);
        setContentView(scrollView);

        PDFBoxResourceLoader.init(getApplicationContext());
        try {
            PDDocument document = PDDocument.load(new File(getIntent().getStringExtra("FILE_PATH")));
            PDFRenderer renderer = new PDFRenderer(document);
            for (int i = 0; i < document.getNumberOfPages(); i++) {
                Bitmap page = renderer.renderImage(i);
                ImageView imageView = new ImageView(this);
                imageView.setAdjustViewBounds(true);
                imageView.setImageBitmap(page);
                pages.addView(imageView);
            }
            document.close();
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Unable to open this PDF: " + e.getMessage(), Toast.LENGTH_LONG).show();
            finish();
        }
    }
}
