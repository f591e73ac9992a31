/*
 * Downloads a file from the "pdfUrl" extra into the "filePath" extra with Ion, while a horizontal
 * progress dialog shows how far it has got. The callback always dismisses the dialog and finishes
 * the screen. On success it first offers the file to other apps through ACTION_VIEW. On failure it
 * deletes what was written and shows the error in a toast.
 */
package com.syverix.pucqpapers.ui;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.io.File;

/**
 * Fetches a PPTX that is not on the device yet. Started with "filename", "fileType", "filePath"
 * (where the file belongs, under DCIM/Questionpapers/pptx) and "pdfUrl" (where it is fetched
 * from). Once downloaded the file is handed to another app with ACTION_VIEW and this screen closes.
 */
public class OpenPptActivity extends AppCompatActivity {
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        // A missing "filePath" extra gives new File(null), which throws a NullPointerException
        // here.
        final File file = new File(extras.getString("filePath"));
        // Creates the missing parent folders so that write(file) has a folder to write into.
        // mkdirs returns false when the folder already exists, which is why its result is ignored.
        file.getParentFile().mkdirs();

        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMessage("Downloading " + extras.getString("filename") + "...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        // Ion moves the bar in the progress dialog as bytes arrive and streams them straight into
        // the file.
        Ion.with(this)
                .load(extras.getString("pdfUrl"))
                .progressDialog(progressDialog)
                .write(file)
                .setCallback(new FutureCallback<File>() {
                    @Override
                    public void onCompleted(Exception e, File result) {
                        progressDialog.dismiss();
                        if (e != null) {
                            // Removes a partly written file so nothing incomplete stays at
                            // filePath.
                            file.delete();
                            Toast.makeText(getApplicationContext(), "Download failed: " + e.getMessage(), Toast.LENGTH_LONG).show();
                        } else {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setDataAndType(Uri.fromFile(result), "application/*");
                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException ex) {
                                // When no app can open the file, the error is only logged; the
                                // downloaded file stays and the screen still finishes.
                                Log.d("error", "error" + ex.getMessage());
                            }
                        }
                        finish();
                    }
                });
    }
}
