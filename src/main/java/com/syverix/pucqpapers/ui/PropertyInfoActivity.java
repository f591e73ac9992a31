/*
 * Shows one item's details from the launch intent's extras and lets the user play a video or open
 * a PDF or PPTX, depending on the numeric "Filetype" extra. onCreate reads the extras into fields,
 * fills the labels and thumbnail, and installs click listeners that later read those same fields
 * together with the storage base m_path. Each open action first looks for a local copy under
 * DCIM/Questionpapers/<kind>/ and uses it only when the IsDownloadComplate extra is also true.
 * Otherwise it needs a network. A video is streamed from its URL, a PDF is downloaded with Ion
 * into an app-private temp file and then opened in PDFViewerInstaSync, and a PPTX is handed to
 * OpenPptActivity with both its URL and its intended local path. Ad setup runs only while the
 * purchase flag in shared preferences is false.
 */
package com.syverix.pucqpapers.ui;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.koushikdutta.async.future.Future;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.ProgressCallback;
import com.squareup.picasso.Picasso;
import com.syverix.pucqpapers.R;
import com.syverix.pucqpapers.Utils;
import com.syverix.pucqpapers.pdfmodule.PDFViewerInstaSync;
import com.syverix.pucqpapers.utils.Common;
import com.syverix.pucqpapers.utils.ProductFeed;
import com.syverix.pucqpapers.utils.SharedPrefsManager;
import com.syverix.pucqpapers.utils.TextureVideoView;
import com.victor.loading.rotate.RotateLoading;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

/**
 * Product detail screen to display product-info video,
 * pdf and pptx
 */
public class PropertyInfoActivity extends AppCompatActivity {

    @BindView(R.id.txt_type)
    TextView txt_type;

    @BindView(R.id.txt_size)
    TextView txt_size;

    @BindView(R.id.txt_relesed)
    TextView txt_relesed;

    @BindView(R.id.txt_prd_name)
    TextView txt_prd_name;

    @BindView(R.id.img_pdg_video)
    ImageView img_pdg_video;

    @BindView(R.id.img_video_icon)
    ImageView img_video_icon;

    @BindView(R.id.img_video_icon_push)
    ImageView img_video_icon_push;

    @BindView(R.id.img_sec_video_icon)
    ImageView img_sec_video_icon;

    @BindView(R.id.img_pdf_icon)
    ImageView img_pdf_icon;

    @BindView(R.id.img_pptx_icon)
    ImageView img_pptx_icon;

    @BindView(R.id.videoSurface)
    TextureVideoView videoSurface;

    @BindView(R.id.videoSurfaceContainer)
    FrameLayout videoSurfaceContainer;

    @BindView(R.id.imag_default_video)
    ImageView imag_default_video;

    @BindView(R.id.video_rotate_loading)
    RotateLoading video_rotate_loading;

    @BindView(R.id.layout_video_cover)
    RelativeLayout layout_video_cover;

    @BindView(R.id.back_layout)
    RelativeLayout back_layout;

    /**
     * Copied once from the launch extras in onCreate and read later by the click listeners; Image
     * is the file name used both in the remote URL and in the local path.
     */
    String Name, Size, Releasedate, Thumbimage, Image;
    /**
     * True only when the launch extras say the download finished; a local file is used only when
     * this is true and the file exists.
     */
    boolean IsDownloadComplate;
    /**
     * 1 selects MP4, 2 PDF, 3 PPTX; any other value, including 0 from a missing extra, shows no
     * action icon.
     */
    Integer fileType;
    /**
     * Absolute path of the public DCIM directory, the base of every local Questionpapers path
     * built by the listeners.
     */
    String m_path;

    /**
     * Kept as a field so the Ion completion callback can dismiss the same dialog the PDF click
     * listener showed.
     */
    private ProgressDialog progressDialog;
    /**
     * True between onResume and onPause.
     */
    private boolean isAppRunning = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_property_info);
        ButterKnife.bind(this);

        // Missing purchase flag counts as not purchased, so ads are set up by default; after a
        // purchase the ad container is hidden instead.
        if (!SharedPrefsManager.getSharedPrefs(this).getBoolean(Utils.PURCHASE_FLAG, false)) {
            setupAdmobBanner();
            showAdmobInterstitial();
        } else {
            findViewById(R.id.adsLayout).setVisibility(View.GONE);
        }

        /**
         * Get storage path to save / download pdf / pptx / video
         * */
        File mediaStorageDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM);
        // Computed before any listener can run, because every listener builds its paths from it.
        m_path = mediaStorageDir.getAbsolutePath();

        /**
         * Get data from product feed
         * */
        Intent launchIntent = getIntent();
        // getExtras() returns null when the intent carries no extras, so the screen must be
        // launched with them.
        fileType = launchIntent.getExtras().getInt("Filetype");
        Size = launchIntent.getExtras().getString("Size");
        Releasedate = launchIntent.getExtras().getString("Releasedate");
        Name = launchIntent.getExtras().getString("Name");
        Thumbimage = launchIntent.getExtras().getString("Thumbimage");
        Image = launchIntent.getExtras().getString("Image");
        IsDownloadComplate = launchIntent.getExtras().getBoolean("IsDownloadComplate");

        Log.d("ProductFeedBundle", "ProductFeedBundle = " + fileType);

        /**
         *  Set data to UI
         *   */
        String typeFile = null;
        // fileType is an Integer, so each comparison unboxes it.
        if (fileType == 1) {
            // Only the icon matching the type becomes visible, so only one open action can be
            // tapped.
            img_video_icon.setVisibility(View.VISIBLE);
            typeFile = "MP4";
        } else if (fileType == 2) {
            img_pdf_icon.setVisibility(View.VISIBLE);
            typeFile = "PDF";
        } else if (fileType == 3) {
            img_pptx_icon.setVisibility(View.VISIBLE);
            typeFile = "PPTX";
        }
        // typeFile stays null for a type other than 1 to 3, so the type label shows no text.
        txt_type.setText(typeFile);
        txt_size.setText(Size);
        txt_relesed.setText(Releasedate);
        txt_prd_name.setText(Name);

        // The thumbnail URL is the configured image base followed by the Thumbimage extra, with
        // nothing added between them.
        String prdImgPath = Utils.imageUrl + Thumbimage;
        Log.d("prdImgPath", "prdImgPath = " + prdImgPath);
        // The same placeholder stands in while loading and when loading fails, so a bad URL leaves
        // the placeholder showing.
        Picasso.with(PropertyInfoActivity.this)
                .load(prdImgPath)
                .placeholder(R.drawable.placeholderforimageandvideo)
                .error(R.drawable.placeholderforimageandvideo)
                .into(img_pdg_video);

        /**
         *  Listener to play video
         *   */
        img_video_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The container, default image and spinner are shown before the source is chosen;
                // the prepared listener hides the spinner once playback can start.
                videoSurfaceContainer.setVisibility(View.VISIBLE);
                imag_default_video.setVisibility(View.VISIBLE);
                video_rotate_loading.setVisibility(View.VISIBLE);
                video_rotate_loading.start();

                // The remote URL is the shared base plus the file name, and the PDF and PPTX
                // listeners build it the same way.
                String fileUrl = Utils.pdfPptxVideo + Image;

                // The parent is created first because mkdir creates only the last directory of a
                // path.
                File papersDir = new File(m_path + "/Questionpapers");
                if (!papersDir.exists()) {
                    Log.d("m_path", "m_path = " + papersDir);
                    papersDir.mkdir();
                }

                File videoDir = new File(m_path + "/Questionpapers/video");
                if (!videoDir.exists()) {
                    videoDir.mkdir();
                }

                // Local videos live in DCIM/Questionpapers/video/<Image>.
                File myFile = new File(m_path + "/Questionpapers/video/", Image);
                // A file that exists while the flag is false is ignored and the video is streamed
                // instead.
                if (myFile.exists() && IsDownloadComplate == true) {
                    img_video_icon.setVisibility(View.GONE);
                    videoSurface.setVisibility(View.VISIBLE);
                    // The absolute path is given to the player as a URI.
                    videoSurface.setVideoURI(Uri.parse(myFile.getAbsolutePath()));

                    // Runs once the player has buffered enough, so the loading visuals are cleared
                    // at the moment playback starts.
                    videoSurface.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mediaPlayer) {
                            imag_default_video.setVisibility(View.GONE);
                            video_rotate_loading.setVisibility(View.GONE);
                            video_rotate_loading.stop();
                            mediaPlayer.start();
                        }
                    });

                    // After playback ends the cover and play icon return, so the same button can
                    // replay.
                    videoSurface.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            layout_video_cover.setVisibility(View.VISIBLE);
                            videoSurfaceContainer.setVisibility(View.GONE);
                            img_video_icon.setVisibility(View.VISIBLE);
                        }
                    });
                } else {
                    // There is no usable local copy, so the video is streamed from fileUrl,
                    // which needs a network.
                    if (Common.isNetworkAvailable(PropertyInfoActivity.this)) {
                        img_video_icon.setVisibility(View.GONE);

                        videoSurface.setVisibility(View.VISIBLE);
                        // Streams straight from the server; nothing is saved to the local video
                        // folder.
                        videoSurface.setVideoURI(Uri.parse(fileUrl));

                        videoSurface.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mediaPlayer) {
                                imag_default_video.setVisibility(View.GONE);
                                video_rotate_loading.setVisibility(View.GONE);
                                video_rotate_loading.stop();
                                mediaPlayer.start();
                            }
                        });

                        videoSurface.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                layout_video_cover.setVisibility(View.VISIBLE);
                                videoSurfaceContainer.setVisibility(View.GONE);
                                img_video_icon.setVisibility(View.VISIBLE);
                            }
                        });
                    } else {
                        // Nothing will play, so the loader and the empty video area go again.
                        videoSurfaceContainer.setVisibility(View.GONE);
                        imag_default_video.setVisibility(View.GONE);
                        video_rotate_loading.setVisibility(View.GONE);
                        video_rotate_loading.stop();
                        Common.showInternetInfo(PropertyInfoActivity.this, "Network is not available");
                    }
                }
            }
        });

        /**
         * Listener to show pdf
         * */
        img_pdf_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declared final because the Ion completion callback reads it when it builds the
                // viewer intent.
                final String fileUrl = Utils.pdfPptxVideo + Image;

                File papersDir = new File(m_path + "/Questionpapers");
                if (!papersDir.exists()) {
                    papersDir.mkdir();
                }

                File pdfDir = new File(m_path + "/Questionpapers/pdf");
                if (!pdfDir.exists()) {
                    pdfDir.mkdir();
                }

                // Create a File for filePath
                File myFile = new File(m_path + "/Questionpapers/pdf/", Image);
                Log.d("PdfFile", "PdfFile = " + myFile);
                // With a complete local copy the viewer opens it directly, IS_TEMP false and an
                // empty FILE_NAME.
                if (myFile.exists() && IsDownloadComplate == true) {
                    startActivity(new Intent(PropertyInfoActivity.this, PDFViewerInstaSync.class)
                            .putExtra("FILE_PATH", m_path + "/Questionpapers/pdf/" + Image)
                            .putExtra("IS_TEMP", false)
                            .putExtra("FILE_NAME", "")
                            .putExtra("FILE_URL", fileUrl)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                } else {
                    if (Common.isNetworkAvailable(PropertyInfoActivity.this)) {
                        // Every online open reuses the same temp.pdf in internal storage, and
                        // opening a FileOutputStream on it truncates the previous download.
                        final File tempPdf = new File(getFilesDir(), "temp.pdf");
                        FileOutputStream outputStream = null;
                        try {
                            outputStream = new FileOutputStream(tempPdf);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                        // The dialog is created and shown before the request so Ion can update it
                        // through progressDialog().
                        progressDialog = new ProgressDialog(PropertyInfoActivity.this);
                        progressDialog.setMessage("Opening...");
                        progressDialog.show();

                        Future<FileOutputStream> downloading = Ion.with(PropertyInfoActivity.this)
                                .load(fileUrl)
                                .progressDialog(progressDialog)
                                .progressHandler(new ProgressCallback() {
                                    @Override
                                    public void onProgress(long downloaded, long total) {
                                        // Progress only goes to standard output; the dialog is the
                                        // user-facing indicator.
                                        System.out.println("Download progress >>>" + downloaded + " / " + total);
                                    }
                                })
                                .write(outputStream)
                                .setCallback(new FutureCallback<FileOutputStream>() {
                                    @Override
                                    public void onCompleted(Exception e, FileOutputStream result) {
                                        // Dismissed whether the download failed or succeeded, and
                                        // only if it is still showing.
                                        if (progressDialog != null && progressDialog.isShowing()) {
                                            progressDialog.dismiss();
                                        }
                                        // On error nothing is opened and the failure is told.
                                        if (e != null) {
                                            System.out.println("File Error >>>>" + e);
                                            Toast.makeText(getApplicationContext(), "Download failed: " + e.getMessage(), Toast.LENGTH_LONG).show();
                                        } else {
                                            // The temp file is opened with IS_TEMP true, and
                                            // FILE_NAME carries the real name, which the
                                            // local-copy path leaves empty.
                                            startActivity(new Intent(PropertyInfoActivity.this, PDFViewerInstaSync.class)
                                                    .putExtra("FILE_PATH", tempPdf.getAbsolutePath())
                                                    .putExtra("IS_TEMP", true)
                                                    .putExtra("FILE_NAME", Image)
                                                    .putExtra("FILE_URL", fileUrl)
                                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                        }
                                    }
                                });
                        // The returned Future is handed to a new ProductFeed instance created just
                        // for this call.
                        ProductFeed productFeed = new ProductFeed();
                        productFeed.setRuningDownload(downloading);
                    } else {
                        Common.showInternetInfo(PropertyInfoActivity.this, "Network is not available");
                    }
                }
            }
        });

        /**
         * Listener to show pptx
         * */
        img_pptx_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String fileUrl = Utils.pdfPptxVideo + Image;

                File papersDir = new File(m_path + "/Questionpapers");
                if (!papersDir.exists()) {
                    papersDir.mkdir();
                }

                File pptxDir = new File(m_path + "/Questionpapers/pptx");
                if (!pptxDir.exists()) {
                    pptxDir.mkdir();
                }

                // Create a File for filePath
                File myFile = new File(m_path + "/Questionpapers/pptx/", Image);
                // With a complete local copy, any installed app that accepts an application MIME
                // type is asked to view it.
                if (myFile.exists() && IsDownloadComplate == true) {
                    Log.d("here", "herer");
                    Intent intent = new Intent(Intent.ACTION_VIEW);

                    intent.setDataAndType(Uri.fromFile(myFile), "application/*");
                    try {
                        // If no app can handle the intent, the exception is only logged and the
                        // user sees nothing.
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Log.d("error", "error" + e.getMessage());
                    }
                } else {
                    if (Common.isNetworkAvailable(PropertyInfoActivity.this)) {
                        // OpenPptActivity receives the local path where the file would live,
                        // together with the remote URL and the display name.
                        String pptxPath = m_path + "/Questionpapers/pptx/" + Image;
                        Intent intent = new Intent(PropertyInfoActivity.this, OpenPptActivity.class);
                        intent.putExtra("filename", Name);
                        intent.putExtra("fileType", "pptx");
                        intent.putExtra("filePath", pptxPath);
                        intent.putExtra("pdfUrl", fileUrl);
                        startActivity(intent);
                    } else {
                        Common.showInternetInfo(PropertyInfoActivity.this, "Network is not available");
                    }
                }
            }
        });

        /**
         * Listener to finish activity on back
         * */
        back_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        /**
         * Listener to show video push button
         * */
        videoSurfaceContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the playing video reveals the stop button for 2000 ms.
                img_video_icon_push.setVisibility(View.VISIBLE);

                // A Handler made here is bound to the main thread's looper, so the hide runs on
                // the UI thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // This method will be executed once the timer is over. onDestroy nulls
                        // the field, and this can run after it.
                        if (img_video_icon_push != null) {
                            img_video_icon_push.setVisibility(View.GONE);
                        }
                    }
                }, 2000);
            }
        });

        /**
         * Listener to stop video and show default UI
         * */
        img_video_icon_push.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stopping playback also restores the screen to its state before play was tapped:
                // the cover and play icon are visible and the loader is hidden.
                videoSurface.stopPlayback();
                videoSurface.setVisibility(View.GONE);
                img_video_icon_push.setVisibility(View.GONE);
                videoSurfaceContainer.setVisibility(View.GONE);
                imag_default_video.setVisibility(View.GONE);
                video_rotate_loading.setVisibility(View.GONE);
                video_rotate_loading.stop();
                layout_video_cover.setVisibility(View.VISIBLE);
                img_video_icon.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected void onResume() {
        // Set before super.onResume.
        isAppRunning = true;
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Cleared before super.onPause.
        isAppRunning = false;
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // The same sixteen view fields that the binding fills are nulled here once the activity is
        // destroyed.
        super.onDestroy();

        /**
         *  Release all UI references
         *   */
        txt_type = null;
        txt_size = null;
        txt_relesed = null;
        txt_prd_name = null;
        img_pdg_video = null;
        img_video_icon = null;
        img_video_icon_push = null;
        img_sec_video_icon = null;
        img_pdf_icon = null;
        img_pptx_icon = null;
        videoSurface = null;
        videoSurfaceContainer = null;
        imag_default_video = null;
        video_rotate_loading = null;
        layout_video_cover = null;
        back_layout = null;
    }

    /**
     * Ads
     */
    private void setupAdmobBanner() {

    }


    private void showAdmobInterstitial() {

    }
}
