/*
 * Shows a list of downloadable items in a RecyclerView and handles taps on each row's icons. Each
 * item is a video, a PDF or a pptx file. The constructor loads fonts, configures the shared image
 * loader and fixes the height of every row. updateItems copies the list size into the count the
 * RecyclerView reads, so rows appear only after it runs. Binding picks icons from each
 * ProductFeed's type and from whether a complete copy sits under DCIM, and it asks the listener
 * for more data when the last row of a full page binds. onClick finds the row through the holder
 * stored in the tapped view's tag. Depending on the view, it opens a viewer, plays video inline,
 * cancels a download, or passes downloads and item info to the OnProductClickListener.
 */
package com.syverix.pucqpapers.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.koushikdutta.async.future.Future;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.ProgressCallback;
import com.loopj.android.http.AsyncHttpClient;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.syverix.pucqpapers.R;
import com.syverix.pucqpapers.Utils;
import com.syverix.pucqpapers.database.DatabaseHandler;
import com.syverix.pucqpapers.iab.BillerActivity;
import com.syverix.pucqpapers.pdfmodule.PDFViewerInstaSync;
import com.syverix.pucqpapers.ui.CategoryActivity;
import com.syverix.pucqpapers.ui.OpenPptActivity;
import com.syverix.pucqpapers.ui.VideoplayActivity;
import com.syverix.pucqpapers.utils.Common;
import com.syverix.pucqpapers.utils.ProductFeed;
import com.syverix.pucqpapers.utils.SharedPrefsManager;
import com.syverix.pucqpapers.utils.TextureVideoView;
import com.victor.loading.rotate.RotateLoading;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

public class ProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    /**
     * These are the row kinds. VIEW_TYPE_LOADER is returned only for position 0 while
     * showLoadingView is true.
     */
    private static final int VIEW_TYPE_DEFAULT = 1;
    private static final int VIEW_TYPE_LOADER = 2;

    private OnProductClickListener onProductClickListener;
    /**
     * It starts false, and while it is false every position is treated as a default product row.
     */
    private boolean showLoadingView = false;
    /**
     * This is the count reported to the RecyclerView. It differs from ProductArray's size until
     * updateItems copies the size, so rows added to the list stay hidden until that call.
     */
    private int itemsCount = 0;


    Context context;

    /**
     * The list comes from the caller and is not copied. Adapter positions index straight into it,
     * in onBindViewHolder and in onClick.
     */
    ArrayList<ProductFeed> ProductArray;
    DatabaseHandler db;

    Activity activity;

    Typeface Roboto_Bold, Roboto_Medium, Roboto_Regular;
    /**
     * Absolute path of the public DCIM folder. The video, pdf and pptx subfolders that hold
     * finished downloads are built under it.
     */
    String m_path;

    private ImageLoader mImageLoader;
    private DisplayImageOptions mDisplayImageOptions = null;

    private ProgressDialog progressDialog;
    AsyncHttpClient productClient = new AsyncHttpClient();
    /**
     * Running byte count for DownloadVideosAsync progress. It is kept as an adapter field, so it
     * is shared with the progress runnables that task posts.
     */
    int downloadedSize = 0;
    /**
     * Expected length in bytes as reported by the server, used with downloadedSize to compute the
     * progress percentage.
     */
    int totalSize = 0;
    /**
     * Gate for the tap on the video overlay. It is false while the 3-second hide timer is pending,
     * and it is shared by every row.
     */
    boolean pushLayout = true;
    /**
     * Chooses which control the overlay tap reveals: the stop control when true, the play control
     * when false.
     */
    boolean isVideoPlay = true;

    /**
     * Fixed row height in pixels, applied to every row's main layout in onCreateViewHolder.
     */
    private int postViewSize = 0;
    /**
     * Read by the info tap to reset a video row to its cover; this class only reads this field and
     * oldProductFeed, and never assigns them.
     */
    ProductViewHolder oldProductViewHolder;
    ProductFeed oldProductFeed;


    /**
     * Keeps both a context and an activity: the context inflates rows, loads fonts, builds dialogs
     * and starts screens, while the activity is used for network checks and messages. Creating an
     * adapter also creates cache folders and initialises the image loader through
     * createImageLoader.
     */
    public ProductAdapter(Context context, Activity activity, ArrayList<ProductFeed> pArray) {

        this.context = context;
        this.activity = activity;
        this.ProductArray = pArray;

        // The asset paths come from string resources, so each font file must exist under assets
        // for construction to succeed.
        Roboto_Bold = Typeface.createFromAsset(this.context.getAssets(), this.context.getString(R.string.Roboto_Bold));
        Roboto_Medium = Typeface.createFromAsset(this.context.getAssets(), this.context.getString(R.string.Roboto_Medium));
        Roboto_Regular = Typeface.createFromAsset(this.context.getAssets(), this.context.getString(R.string.Roboto_Regular));

        createImageLoader();
        m_path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();


        // Utils.cellHeight is in dp. Converting it once here gives the pixel height reused for
        // every row.
        postViewSize = Utils.dpToPx(Utils.cellHeight);

        db = new DatabaseHandler(this.context);
        // One dialog serves both the PDF-open download and DownloadVideosAsync. It cannot be
        // dismissed by tapping outside.
        progressDialog = new ProgressDialog(this.context);
        progressDialog.setMessage("Opening...");
        progressDialog.setCanceledOnTouchOutside(false);

    }

    /**
     * Every view type gets the same row layout. The adapter itself listens to ten clickable views
     * and onClick tells them apart by id, so a new clickable view needs a listener here, a tag in
     * bindProductItem and a branch in onClick.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(context).inflate(R.layout.product_list_layout, parent, false);
        ProductViewHolder holder = new ProductViewHolder(v);
        holder.img_video_icon.setOnClickListener(this);
        holder.layout_video_cover.setOnClickListener(this);
        holder.img_pdf_icon.setOnClickListener(this);
        holder.img_down_icon.setOnClickListener(this);
        holder.videoSurfaceContainer.setOnClickListener(this);
        holder.img_video_icon_push.setOnClickListener(this);
        holder.img_sec_video_icon.setOnClickListener(this);
        holder.img_pptx_icon.setOnClickListener(this);
        holder.img_close_icon.setOnClickListener(this);
        holder.img_info.setOnClickListener(this);

        // Sets LinearLayout params on the main area, with width matching the parent and height
        // fixed to postViewSize.
        LinearLayout.LayoutParams mainParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, postViewSize);
        holder.layout_main.setLayoutParams(mainParam);

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
        // This cast holds because onCreateViewHolder only ever returns a ProductViewHolder.
        ProductViewHolder productHolder = (ProductViewHolder) holder;
        if (getItemViewType(i) == VIEW_TYPE_DEFAULT) {
            bindProductItem(i, productHolder);
        } else if (getItemViewType(i) == VIEW_TYPE_LOADER) {
            bindLoadingFeedItem(productHolder);
        }

    }

    /**
     * A loader row exists only at position 0 and only while showLoadingView is set; every other
     * case is a default row.
     */
    @Override
    public int getItemViewType(int position) {
        if (showLoadingView && position == 0) {
            return VIEW_TYPE_LOADER;
        } else {
            return VIEW_TYPE_DEFAULT;
        }
    }

    /**
     * Rewrites the row's text, icons and visibility from its feed item on every bind, because a
     * recycled holder still shows the state set for an earlier item.
     */
    private void bindProductItem(final int position, final ProductViewHolder holder) {

        // Position indexes ProductArray directly, so the list must hold at least itemsCount
        // entries.
        final ProductFeed Pf = ProductArray.get(position);

        holder.txt_prd_name.setText(Pf.getName());
        holder.txt_prd_name.setTypeface(Roboto_Regular);
        holder.txt_date.setText(Pf.getReleasedate());
        holder.txt_date.setTypeface(Roboto_Medium);
        holder.layout_video_cover.setVisibility(View.VISIBLE);

        // The full thumbnail URL is Utils.imageUrl followed by the item's thumbnail file name.
        final String thumbnailUrl = Utils.imageUrl + Pf.getThumbimage();
        Log.d("IamgeFile", "IamgeFile = " + thumbnailUrl);

        // The spinner stays up until one of the three terminal callbacks below stops and hides it,
        // whether the load completes, fails or is cancelled.
        holder.rotate_loading.setVisibility(View.VISIBLE);
        holder.rotate_loading.start();

        mImageLoader.displayImage(thumbnailUrl, holder.img_pdg_video, mDisplayImageOptions, new ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                holder.img_pdg_video.setVisibility(View.VISIBLE);
                holder.rotate_loading.stop();
                holder.rotate_loading.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                holder.img_pdg_video.setVisibility(View.VISIBLE);
                holder.rotate_loading.stop();
                holder.rotate_loading.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                holder.img_pdg_video.setVisibility(View.VISIBLE);
                holder.rotate_loading.stop();
                holder.rotate_loading.setVisibility(View.GONE);
            }

        });


        holder.txt_file_size.setText(Pf.getSize());
        holder.txt_file_size.setTypeface(Roboto_Regular);

        // While a download runs the row shows only the progress bar and the cancel icon; every
        // open and download icon is hidden.
        if (Pf.getIsDownloading() == true) {
            if (holder.progress.getVisibility() == View.INVISIBLE) {
                holder.progress.setVisibility(View.VISIBLE);
            }
            holder.img_close_icon.setVisibility(View.VISIBLE);
            holder.img_pptx_icon.setVisibility(View.INVISIBLE);
            holder.img_video_icon.setVisibility(View.INVISIBLE);
            holder.img_pdf_icon.setVisibility(View.INVISIBLE);
            holder.img_down_icon.setVisibility(View.INVISIBLE);

            Log.d("prdFeed", "prdFeed = " + Pf.getIsDownloading() + "==" + position);

        } else {
            Log.d("prdFeed", "prdFeed = " + Pf.getIsDownloading() + "==" + position);
            if (holder.progress.getVisibility() == View.VISIBLE) {
                holder.progress.setVisibility(View.INVISIBLE);
            }

            holder.img_down_icon.setVisibility(View.VISIBLE);
            holder.img_close_icon.setVisibility(View.INVISIBLE);
            // Type 1 uses the video folder, 2 the pdf folder and 3 the pptx folder. For any other
            // type these icons keep whatever the recycled holder last showed.
            if (Pf.getFiletype() == 1) {
                holder.img_video.setVisibility(View.VISIBLE);
                holder.img_pdf.setVisibility(View.GONE);
                holder.img_pptx.setVisibility(View.GONE);
                holder.img_pptx_icon.setVisibility(View.GONE);
                holder.img_video_icon.setVisibility(View.VISIBLE);
                holder.img_pdf_icon.setVisibility(View.GONE);
                holder.img_sec_video_icon.setVisibility(View.VISIBLE);

                // An item counts as offline only when the file exists and the feed marks the
                // download complete; a file that exists without that flag still shows the download
                // icon. isDownloadFile records which of the two icons is up, and the overlay tap
                // reads it.
                File videoFile = new File(m_path + "/Questionpapers/video/", Pf.getImage());
                if (videoFile.exists() && Pf.getIsDownloadComplate()) {
                    Pf.setIsDownloadFile(false);
                    holder.img_offline_icon.setVisibility(View.VISIBLE);
                    holder.img_down_icon.setVisibility(View.GONE);
                } else {
                    Pf.setIsDownloadFile(true);
                    holder.img_down_icon.setVisibility(View.VISIBLE);
                    holder.img_offline_icon.setVisibility(View.GONE);
                }

            } else if (Pf.getFiletype() == 2) {
                holder.img_video.setVisibility(View.GONE);
                holder.img_pdf.setVisibility(View.VISIBLE);
                holder.img_pptx.setVisibility(View.GONE);
                holder.img_pptx_icon.setVisibility(View.GONE);
                holder.img_video_icon.setVisibility(View.GONE);
                holder.img_pdf_icon.setVisibility(View.VISIBLE);

                File pdfFile = new File(m_path + "/Questionpapers/pdf/", Pf.getImage());


                if (pdfFile.exists() && Pf.getIsDownloadComplate()) {
                    Pf.setIsDownloadFile(false);
                    holder.img_offline_icon.setVisibility(View.VISIBLE);
                    holder.img_down_icon.setVisibility(View.GONE);
                } else {
                    Pf.setIsDownloadFile(true);
                    holder.img_down_icon.setVisibility(View.VISIBLE);
                    holder.img_offline_icon.setVisibility(View.GONE);
                }

                // Non-video rows hide the inline player and stop any playback left over from a
                // recycled video row.
                holder.videoSurfaceContainer.setVisibility(View.GONE);
                holder.img_sec_video_icon.setVisibility(View.GONE);
                holder.videoSurface.stopPlayback();

            } else if (Pf.getFiletype() == 3) {
                holder.img_video.setVisibility(View.GONE);
                holder.img_pdf.setVisibility(View.GONE);
                holder.img_pptx.setVisibility(View.VISIBLE);
                holder.img_pptx_icon.setVisibility(View.VISIBLE);
                holder.img_video_icon.setVisibility(View.GONE);
                holder.img_pdf_icon.setVisibility(View.GONE);

                File pptxFile = new File(m_path + "/Questionpapers/pptx/", Pf.getImage());


                if (pptxFile.exists() && Pf.getIsDownloadComplate()) {
                    Pf.setIsDownloadFile(false);
                    holder.img_offline_icon.setVisibility(View.VISIBLE);
                    holder.img_down_icon.setVisibility(View.GONE);
                } else {
                    Pf.setIsDownloadFile(true);
                    holder.img_down_icon.setVisibility(View.VISIBLE);
                    holder.img_offline_icon.setVisibility(View.GONE);
                }

                holder.videoSurfaceContainer.setVisibility(View.GONE);
                holder.img_sec_video_icon.setVisibility(View.GONE);
                holder.videoSurface.stopPlayback();

            }
        }

        // Every clickable view carries its holder as a tag. onClick reads the tag back and asks
        // the holder for its current position.
        holder.img_video_icon.setTag(holder);
        holder.layout_video_cover.setTag(holder);
        holder.img_pdf_icon.setTag(holder);
        holder.img_down_icon.setTag(holder);
        holder.videoSurfaceContainer.setTag(holder);
        holder.img_video_icon_push.setTag(holder);
        holder.img_sec_video_icon.setTag(holder);
        holder.img_pptx_icon.setTag(holder);
        holder.img_close_icon.setTag(holder);
        holder.img_info.setTag(holder);

        Log.d("getItemCount", "getItemCount = " + getItemCount() + "==" + position);

        // Paging fires when at least Utils.limit rows are shown and the last one binds. For
        // example, with a limit of 10 and 10 items, binding position 9 calls
        // onPostLoadMoreData(9), while with 7 items it never fires.
        if (getItemCount() >= Utils.limit && position == getItemCount() - 1) {
            if (onProductClickListener != null) {
                Log.d("getItemCount", "here = " + getItemCount() + "==" + position);
                onProductClickListener.onPostLoadMoreData(position);
            }
        }

    }

    /**
     * This only logs. A loader row keeps whatever the inflated product layout shows by default.
     */
    private void bindLoadingFeedItem(final ProductViewHolder holder) {
        System.out.println("BindViewLoadingFeedItem >>>>>");
    }

    /**
     * Returns the count stored by updateItems, not ProductArray.size().
     */
    @Override
    public int getItemCount() {
        return itemsCount;
    }

    /**
     * Dispatches on the tapped view's id. The feed item is looked up through getAdapterPosition at
     * tap time, so it follows any moves made since the row was bound.
     */
    @Override
    public void onClick(View view) {
        final int id = view.getId();
        final ProductViewHolder holder = (ProductViewHolder) view.getTag();
        final ProductFeed Pf = ProductArray.get(holder.getAdapterPosition());

        // Tapping the cover opens the full-screen player only for video items; for other types
        // this tap does nothing.
        if (id == R.id.layout_video_cover) {

            Log.d("Pf.getFiletype()", "Pf.getFiletype() = " + Pf.getFiletype());
            if (Pf.getFiletype() == 1) {

                Intent mIntent = new Intent(context, VideoplayActivity.class);
                mIntent.putExtra("size", Pf.getSize());
                mIntent.putExtra("name", Pf.getName());
                mIntent.putExtra("thumbImg", Pf.getThumbimage());
                mIntent.putExtra("image", Pf.getImage());
                context.startActivity(mIntent);
            }

        } else if (id == R.id.img_down_icon) {

            // A download needs a network and a stored purchase flag. Without the flag, the
            // purchase screen opens instead of the confirmation dialog.
            if (Common.isNetworkAvailable(activity)) {

                SharedPreferences pref = SharedPrefsManager.getSharedPrefs(context);
                boolean isPurcher = pref.getBoolean(Utils.PURCHASE_FLAG, false);
                if (isPurcher) {

                    // Picks the word used in the confirmation message from the file type.
                    String information = null;
                    if (Pf.getFiletype() == 1) {
                        information = "video";
                    } else if (Pf.getFiletype() == 2) {
                        information = "pdf";
                    } else if (Pf.getFiletype() == 3) {
                        information = "pptx";
                    }

                    String message = "This " + information + " will take " + Pf.getSize() + " of your disk space , Are you sure you want to continue ?";
                    new AlertDialog.Builder(context)
                            .setMessage(message)

                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    // The row switches to the cancel icon and the feed is marked
                                    // as downloading before the listener is called, so a rebind
                                    // during the download keeps showing that state.
                                    holder.img_close_icon.setVisibility(View.VISIBLE);
                                    holder.img_down_icon.setVisibility(View.GONE);

                                    Pf.setIsDownloading(true);

                                    if (Pf.getFiletype().equals(1)) {

                                        // The download URL is the shared base Utils.pdfPptxVideo
                                        // followed by the item's file name, and the target is the
                                        // same video-folder path that binding checks.
                                        String videoUrl = Utils.pdfPptxVideo + Pf.getImage();
                                        File videoFile = new File(m_path + "/Questionpapers/video/", Pf.getImage());

                                        if (onProductClickListener != null) {
                                            // The actual transfer is left to the listener, which
                                            // receives the row's progress bar and holder. With no
                                            // listener set, the row stays in its downloading
                                            // state.
                                            onProductClickListener.offlineDownloadVideo(holder.getAdapterPosition(), videoUrl, videoFile, holder.progress, holder);

                                        }


                                    } else if (Pf.getFiletype().equals(2)) {

                                        String pdfUrl = Utils.pdfPptxVideo + Pf.getImage();
                                        File pdfFile = new File(m_path + "/Questionpapers/pdf/", Pf.getImage());

                                        if (onProductClickListener != null) {
                                            onProductClickListener.offlineDownloadPdf(holder.getAdapterPosition(), pdfUrl, pdfFile, holder.progress, holder);
                                        }


                                    } else if (Pf.getFiletype().equals(3)) {

                                        // For pptx the parent folder is created before the pptx
                                        // folder, because mkdir creates only one level and fails
                                        // if the parent is missing.
                                        File papersDir;
                                        File pptxDir;

                                        papersDir = new File(m_path + "/Questionpapers");

                                        if (papersDir.exists() == false) {
                                            Log.d("secoFile", "secoFile" + papersDir);
                                            papersDir.mkdir();
                                        }

                                        pptxDir = new File(m_path + "/Questionpapers/pptx");
                                        if (pptxDir.exists() == false) {
                                            pptxDir.mkdir();
                                        }

                                        Log.d("secoVideoFile", "secoVideoFile = " + pptxDir);

                                        String pptxUrl = Utils.pdfPptxVideo + Pf.getImage();
                                        File pptxFile = new File(m_path + "/Questionpapers/pptx/", Pf.getImage());

                                        if (onProductClickListener != null) {
                                            // pptx files go through the same offlineDownloadPdf
                                            // callback as PDFs, with the pptx URL and target file.
                                            onProductClickListener.offlineDownloadPdf(holder.getAdapterPosition(), pptxUrl, pptxFile, holder.progress, holder);
                                        }


                                    }

                                }

                            }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();

                        }
                    }).setIcon(android.R.drawable.ic_dialog_alert).show();
                } else {
                    // FLAG_ACTIVITY_NEW_TASK lets the start succeed when context is not an
                    // Activity.
                    context.startActivity(new Intent(context, BillerActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            } else {
                // When offline, the download icon comes back and the cancel icon is hidden before
                // the message is shown.
                holder.img_down_icon.setVisibility(View.VISIBLE);
                holder.img_close_icon.setVisibility(View.GONE);
                Common.showInternetInfo(activity, "Network is not available");
            }


        } else if (id == R.id.img_pdf_icon) {


            // A PDF tap opens the stored copy if it is complete. Otherwise, when online, it
            // downloads the file into a private temp file and opens that. The folders are created
            // on every tap, even when nothing is saved to them.
            String pdfUrl = Utils.pdfPptxVideo + Pf.getImage();

            File papersDir;
            File pdfDir;


            papersDir = new File(m_path + "/Questionpapers");

            if (papersDir.exists() == false) {
                papersDir.mkdir();
            }

            pdfDir = new File(m_path + "/Questionpapers/pdf");
            if (pdfDir.exists() == false) {
                pdfDir.mkdir();
            }

            File pdfFile = new File(m_path + "/Questionpapers/pdf/", Pf.getImage());
            Log.d("PdfFile", "PdfFile = " + pdfFile);
            if (pdfFile.exists() && Pf.getIsDownloadComplate()) {

                // The stored copy is opened with IS_TEMP false and an empty FILE_NAME. The temp
                // path below passes IS_TEMP true and the real file name.
                context.startActivity(new Intent(context, PDFViewerInstaSync.class).putExtra("FILE_PATH", m_path + "/Questionpapers/pdf/" + Pf.getImage()).putExtra("IS_TEMP", false).putExtra("FILE_NAME", "").putExtra("FILE_URL", pdfUrl).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

            } else {

                if (Common.isNetworkAvailable(activity)) {

                    // Every online PDF open writes to the same temp.pdf in the app's private files
                    // folder, replacing the previous one.
                    final File fileFinal = new File(context.getFilesDir(), "temp.pdf");
                    FileOutputStream outputStream = null;
                    try {
                        // On FileNotFoundException only the stack trace is printed, and
                        // outputStream is still null when it is given to the write call below.
                        outputStream = new FileOutputStream(fileFinal);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }

                    progressDialog.show();

                    // The returned Future is stored on the feed item so the cancel icon can stop
                    // it later. Ion drives progressDialog while writing, and the callback runs
                    // when the write ends or fails.
                    Pf.setRuningDownload(Ion.with(context).load(pdfUrl).progressDialog(progressDialog).progressHandler(new ProgressCallback() {
                        @Override
                        public void onProgress(long downloaded, long total) {
                            System.out.println("Download progress >>>" + downloaded + " / " + total);
                        }
                    }).write(outputStream).setCallback(new FutureCallback<FileOutputStream>() {
                        @Override
                        public void onCompleted(Exception e, FileOutputStream result) {

                            // The dialog is dismissed before the result is reported, on both
                            // success and failure.
                            if (progressDialog != null && progressDialog.isShowing()) {

                                progressDialog.dismiss();
                            }

                            if (e != null) {
                                System.out.println("File Error >>>>" + e);
                                Toast.makeText(context, "Download failed: " + e.getMessage(), Toast.LENGTH_LONG).show();
                            } else {
                                // On success the viewer gets the temp file's absolute path along
                                // with the real name and URL.
                                context.startActivity(new Intent(context, PDFViewerInstaSync.class).putExtra("FILE_PATH", fileFinal.getAbsolutePath()).putExtra("IS_TEMP", true).putExtra("FILE_NAME", Pf.getImage()).putExtra("FILE_URL", pdfUrl).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                            }
                        }
                    }));
                } else {
                    Common.showInternetInfo(activity, "Network is not available");
                }

            }


        } else if (id == R.id.img_pptx_icon) {

            String pptxUrl = Utils.pdfPptxVideo + Pf.getImage();

            File papersDir;
            File pptxDir;

            papersDir = new File(m_path + "/Questionpapers");

            if (papersDir.exists() == false) {
                papersDir.mkdir();
            }

            pptxDir = new File(m_path + "/Questionpapers/pptx");
            if (pptxDir.exists() == false) {
                pptxDir.mkdir();
            }

            File pptxFile = new File(m_path + "/Questionpapers/pptx/", Pf.getImage());
            // A complete local pptx is handed to any app that accepts the generic application
            // type. If no app is installed, the error is only logged.
            if (pptxFile.exists() && Pf.getIsDownloadComplate()) {

                Log.d("here", "herer");
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(pptxFile), "application/*");
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Log.d("error", "error" + e.getMessage());
                }

            } else {

                if (Common.isNetworkAvailable(activity)) {
                    // Otherwise OpenPptActivity receives the local target path, the display name
                    // and the remote URL.
                    String pptx = m_path + "/Questionpapers/pptx/" + Pf.getImage();
                    Intent pptxOpen = new Intent(context, OpenPptActivity.class);
                    pptxOpen.putExtra("filename", Pf.getName());
                    pptxOpen.putExtra("fileType", "pptx");
                    pptxOpen.putExtra("filePath", pptx);
                    pptxOpen.putExtra("pdfUrl", pptxUrl);

                    context.startActivity(pptxOpen);

                } else {
                    Common.showInternetInfo(activity, "Network is not available");
                }


            }


        } else if (id == R.id.img_video_icon) {


            // Same extras as the cover tap: size, name, thumbnail and file name.
            Intent mIntent = new Intent(context, VideoplayActivity.class);
            mIntent.putExtra("size", Pf.getSize());
            mIntent.putExtra("name", Pf.getName());
            mIntent.putExtra("thumbImg", Pf.getThumbimage());
            mIntent.putExtra("image", Pf.getImage());
            context.startActivity(mIntent);


        } else if (id == R.id.img_video_icon_push) {
            // The stop control ends inline playback and returns the row to its cover. Setting
            // isVideoPlay to false makes the next overlay tap show the play control.
            holder.img_sec_video_icon.setVisibility(View.VISIBLE);
            holder.img_video_icon_push.setVisibility(View.GONE);
            holder.layout_video_cover.setVisibility(View.VISIBLE);
            holder.videoSurfaceContainer.setVisibility(View.GONE);
            holder.img_video_icon.setVisibility(View.VISIBLE);
            holder.txt_file_size.setVisibility(View.VISIBLE);
            holder.videoSurface.stopPlayback();
            isVideoPlay = false;

        } else if (id == R.id.videoSurfaceContainer) {

            // Shows the controls plus the download or offline icon for 3 seconds, then hides them.
            // Because pushLayout is cleared right after posting, taps during those 3 seconds are
            // ignored, and since the flag is shared this also applies to taps on other rows.
            if (pushLayout) {

                Log.d("videoFile", "videoFile = " + Pf.getIsDownloadFile());
                if (isVideoPlay == true) {

                    holder.img_video_icon_push.setVisibility(View.VISIBLE);
                } else {
                    holder.img_sec_video_icon.setVisibility(View.VISIBLE);
                }

                if (Pf.getIsDownloadFile() == true) {
                    holder.img_down_icon.setVisibility(View.VISIBLE);
                } else {
                    holder.img_offline_icon.setVisibility(View.VISIBLE);
                }


                // The runnable runs on the UI thread after 3000 ms and sets pushLayout back to
                // true, which re-enables the tap.
                holder.img_video_icon_push.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        holder.img_video_icon_push.setVisibility(View.GONE);
                        holder.img_sec_video_icon.setVisibility(View.GONE);

                        if (Pf.getIsDownloadFile() == true) {
                            holder.img_down_icon.setVisibility(View.GONE);
                        } else {
                            holder.img_offline_icon.setVisibility(View.GONE);
                        }

                        pushLayout = true;
                    }

                }, 3000);

                pushLayout = false;

            }


        } else if (id == R.id.img_sec_video_icon) {
            // The play control plays the stored file if it is complete and otherwise streams from
            // the remote URL. In both cases the stop control replaces the play control.
            holder.img_sec_video_icon.setVisibility(View.GONE);
            holder.img_video_icon_push.setVisibility(View.VISIBLE);
            File videoFile = new File(m_path + "/Questionpapers/video/", Pf.getImage());

            if (videoFile.exists() && Pf.getIsDownloadComplate()) {
                playVideoOfline(holder, videoFile);
            } else {
                String videoFilePath = Utils.pdfPptxVideo + Pf.getImage();
                Log.d("videoFilePath", "videoFilePath = " + videoFilePath);
                playVideoOnline(holder, videoFilePath);

            }

            isVideoPlay = true;

        } else if (id == R.id.img_close_icon) {

            // The cancel tap works out the partial file's folder from the file type, using the
            // same mapping as binding.
            String filePath = null;
            if (Pf.getFiletype() == 1) {
                filePath = "/Questionpapers/video/";
            } else if (Pf.getFiletype() == 2) {
                filePath = "/Questionpapers/pdf/";
            } else if (Pf.getFiletype() == 3) {
                filePath = "/Questionpapers/pptx/";
            }

            File file = new File(m_path + filePath, Pf.getImage());

            // The icons are reset even when no download Future is stored for the item.
            holder.img_close_icon.setVisibility(View.GONE);
            holder.img_down_icon.setVisibility(View.VISIBLE);
            holder.progress.setVisibility(View.INVISIBLE);

            Future<FileOutputStream> runningDownload = Pf.getRuningDownload();

            // Only when a Future is stored is the download cancelled, the feed flag cleared, the
            // partial file deleted and the row rebound. notifyItemChanged reruns bindProductItem,
            // so the icons then follow the feed's new state.
            if (runningDownload != null) {
                runningDownload.cancel();
                Pf.setIsDownloading(false);
                if (file.exists()) {
                    file.delete();
                }
                notifyItemChanged(holder.getAdapterPosition());
            }

        } else if (id == R.id.img_info) {

            // Before passing the item to the listener, a remembered video row is returned to its
            // cover state and its player is stopped.
            if (oldProductViewHolder != null && oldProductFeed != null && oldProductFeed.getFiletype() == 1) {

                oldProductViewHolder.img_video_icon.setVisibility(View.VISIBLE);
                oldProductViewHolder.img_sec_video_icon.setVisibility(View.GONE);
                oldProductViewHolder.img_video_icon_push.setVisibility(View.GONE);
                oldProductViewHolder.layout_video_cover.setVisibility(View.VISIBLE);
                oldProductViewHolder.videoSurfaceContainer.setVisibility(View.GONE);
                oldProductViewHolder.img_video_icon.setVisibility(View.VISIBLE);
                oldProductViewHolder.txt_file_size.setVisibility(View.VISIBLE);
                oldProductViewHolder.videoSurface.stopPlayback();

                oldProductViewHolder.videoSurface.setVisibility(View.GONE);

                // A remembered item that is still downloading shows the offline icon; any other
                // shows the download icon.
                if (oldProductFeed.getIsDownloading()) {
                    oldProductViewHolder.img_offline_icon.setVisibility(View.VISIBLE);
                } else {
                    oldProductViewHolder.img_down_icon.setVisibility(View.VISIBLE);
                }

                isVideoPlay = false;


            }

            if (onProductClickListener != null) {
                onProductClickListener.productInformation(Pf, holder);
            }

        }


    }

    /**
     * Swaps the cover for the inline player and starts playback once the player is prepared. On
     * completion the cover, play icon, size text and offline icon come back.
     */
    private void playVideoOfline(final ProductViewHolder holder, File file) {
        holder.rotate_loading.setVisibility(View.GONE);
        holder.rotate_loading.stop();
        holder.layout_video_cover.setVisibility(View.GONE);
        holder.videoSurfaceContainer.setVisibility(View.VISIBLE);
        holder.videoSurface.setVideoURI(Uri.parse(file.getAbsolutePath()));
        holder.videoSurface.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                mediaPlayer.start();
            }
        });
        holder.videoSurface.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                holder.layout_video_cover.setVisibility(View.VISIBLE);
                holder.videoSurfaceContainer.setVisibility(View.GONE);
                holder.img_video_icon.setVisibility(View.VISIBLE);
                holder.txt_file_size.setVisibility(View.VISIBLE);
                holder.img_offline_icon.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Works like playVideoOfline but streams from a URL. A placeholder image and spinner stay up
     * until the player is prepared, and completion restores the download icon instead of the
     * offline one.
     */
    private void playVideoOnline(final ProductViewHolder holder, String videoUrl) {

        holder.layout_video_cover.setVisibility(View.GONE);
        holder.videoSurfaceContainer.setVisibility(View.VISIBLE);

        holder.imag_default_video.setVisibility(View.VISIBLE);
        holder.video_rotate_loading.setVisibility(View.VISIBLE);
        holder.video_rotate_loading.start();
        holder.videoSurface.setVideoURI(Uri.parse(videoUrl));

        holder.videoSurface.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                Log.d("start", "start");

                holder.imag_default_video.setVisibility(View.GONE);
                holder.video_rotate_loading.setVisibility(View.GONE);
                holder.video_rotate_loading.stop();
                mediaPlayer.start();
            }
        });
        holder.videoSurface.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                Log.d("complate", "complate");
                holder.layout_video_cover.setVisibility(View.VISIBLE);
                holder.videoSurfaceContainer.setVisibility(View.GONE);
                holder.img_video_icon.setVisibility(View.VISIBLE);
                holder.txt_file_size.setVisibility(View.VISIBLE);
                holder.img_down_icon.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Call this after changing ProductArray. It publishes the new size and rebinds every visible
     * row.
     */
    public void updateItems() {
        itemsCount = ProductArray.size();
        notifyDataSetChanged();
    }

    /**
     * Creates the disc cache folder under external storage and initialises the process-wide
     * ImageLoader with it; the constructor calls it once for each adapter created.
     */
    public void createImageLoader() {

        File syverixFile = new File(Environment.getExternalStorageDirectory() + "/Syverix");
        if (syverixFile.exists() == false) {
            syverixFile.mkdirs();
        }

        File subDirectory = new File(Environment.getExternalStorageDirectory() + "/Syverix/CacheDir");
        if (subDirectory.exists() == false) {
            subDirectory.mkdirs();
        }

        // mkdirs creates missing parent folders, unlike the single-level mkdir calls used
        // elsewhere in this class.
        File cacheDir = new File(Environment.getExternalStorageDirectory() + "/Syverix/CacheDir/");

        // Per-request options: a placeholder is shown while loading, and results are cached both
        // on disc and in memory.
        mDisplayImageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.placeholderforimageandvideo)
                .cacheOnDisc(true).cacheInMemory(true).build();


        // Five worker threads take tasks last in, first out, so the most recently requested
        // thumbnails load first. Images live in a weak memory cache with one size per image, and
        // on disc in an unlimited cache with MD5-named files.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(0)
                .threadPoolSize(5).denyCacheImageMultipleSizesInMemory()
                .memoryCache(new WeakMemoryCache())
                .discCache(new UnlimitedDiscCache(cacheDir))
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();


        // getInstance returns one shared loader, so every adapter created initialises that same
        // instance.
        mImageLoader = ImageLoader.getInstance();
        mImageLoader.init(config);

    }

    /**
     * Holds one row's views. Fields without public are reachable only from this package.
     */
    public static class ProductViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.txt_prd_name)
        TextView txt_prd_name;
        @BindView(R.id.img_pdg_video)
        ImageView img_pdg_video;
        @BindView(R.id.img_pdf_icon)
        public ImageView img_pdf_icon;
        @BindView(R.id.img_video_icon)
        public ImageView img_video_icon;
        @BindView(R.id.img_pdf)
        ImageView img_pdf;
        @BindView(R.id.img_video)
        ImageView img_video;
        @BindView(R.id.img_info)
        ImageView img_info;
        @BindView(R.id.txt_date)
        TextView txt_date;
        @BindView(R.id.txt_file_size)
        TextView txt_file_size;
        @BindView(R.id.img_pptx_icon)
        public ImageView img_pptx_icon;
        @BindView(R.id.img_pptx)
        ImageView img_pptx;
        @BindView(R.id.rotate_loading)
        RotateLoading rotate_loading;
        @BindView(R.id.layout_video_cover)
        public RelativeLayout layout_video_cover;
        @BindView(R.id.videoSurfaceContainer)
        public FrameLayout videoSurfaceContainer;
        @BindView(R.id.videoSurface)
        public TextureVideoView videoSurface;
        @BindView(R.id.img_down_icon)
        ImageView img_down_icon;
        @BindView(R.id.img_offline_icon)
        ImageView img_offline_icon;
        @BindView(R.id.imag_default_video)
        ImageView imag_default_video;
        @BindView(R.id.video_rotate_loading)
        RotateLoading video_rotate_loading;
        @BindView(R.id.img_video_icon_push)
        ImageView img_video_icon_push;
        @BindView(R.id.img_sec_video_icon)
        ImageView img_sec_video_icon;
        @BindView(R.id.layout_main)
        RelativeLayout layout_main;
        @BindView(R.id.img_close_icon)
        ImageView img_close_icon;
        @BindView(R.id.progress)
        ProgressBar progress;

        public ProductViewHolder(View itemView) {
            super(itemView);
            // Binding in the constructor sets every field before onCreateViewHolder attaches its
            // listeners.
            ButterKnife.bind(this, itemView);

        }

    }

    /**
     * Passing null turns off the download, paging and info callbacks, because each call site
     * checks for null first.
     */
    public void setOnProductClickListener(OnProductClickListener onProductClickListener) {
        this.onProductClickListener = onProductClickListener;
    }

    /**
     * Callbacks for the host: start a file download into a given target with the row's progress
     * bar and holder, load the next page when the last row binds, and show details for an item.
     */
    public interface OnProductClickListener {

        public void offlineDownloadVideo(int positon, final String videoUrl, final File videoFile, ProgressBar pg, ProductViewHolder holder);

        public void offlineDownloadPdf(int positon, final String pdfUrl, final File pdfFile, ProgressBar pg, ProductViewHolder holder);

        public void onPostLoadMoreData(int position);

        public void productInformation(ProductFeed mProductFeed, ProductViewHolder holder);


    }

    /**
     * Toast.makeText needs a thread with a looper, so call this from the UI thread.
     */
    void showError(String err) {
        Toast.makeText(context, err, Toast.LENGTH_LONG).show();
    }

    /**
     * Downloads a URL to a device path on a background thread while updating a progress message,
     * then opens the file in the PDF viewer if the copy finished. Every UI update casts context to
     * CategoryActivity, so context must be that activity.
     */
    class DownloadVideosAsync extends AsyncTask<String, Void, Void> {

        String fileUrl = "";
        String devicePath = "";
        boolean downloaded = false;

        public DownloadVideosAsync(String url, String filePath) {
            fileUrl = url;
            devicePath = filePath;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Reuses the shared dialog and shows it only if it is not already up.
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }

        }

        @Override
        protected Void doInBackground(String... arg0) {

            // The arguments passed to execute are ignored; the URL comes from the constructor.
            downloadFile(fileUrl);

            return null;
        }

        @Override
        protected void onPostExecute(Void p) {
            super.onPostExecute(p);
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            // The viewer opens only a file that was downloaded whole.
            if (downloaded) {
                context.startActivity(new Intent(context, PDFViewerInstaSync.class).putExtra("FILE_PATH", devicePath).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }

        }


        void downloadFile(String fileUrl) {

            try {

                exists(fileUrl);

                URL url = new URL(fileUrl);
                HttpURLConnection urlConnection;

                // setFollowRedirects is static, so turning redirects off here affects every
                // HttpURLConnection in the process.
                HttpURLConnection.setFollowRedirects(false);

                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.connect();

                File myFile = new File(devicePath);
                // Both streams are closed and the connection released whether or not the copy
                // succeeds.
                try (FileOutputStream fileOutput = new FileOutputStream(myFile);
                     InputStream inputStream = urlConnection.getInputStream()) {

                    // totalSize is the server's Content-Length, or -1 when the length is not
                    // known.
                    totalSize = urlConnection.getContentLength();

                    byte[] buffer = new byte[1024];

                    int bufferLength = 0;

                    // read returns -1 at the end of the stream. The loop copies in chunks of up to
                    // 1024 bytes.
                    while ((bufferLength = inputStream.read(buffer)) > 0) {

                        fileOutput.write(buffer, 0, bufferLength);
                        downloadedSize += bufferLength;
                        ((CategoryActivity) context).runOnUiThread(new Runnable() {
                            public void run() {

                                // For example, 51200 of 102400 bytes gives 50 percent and shows 51
                                // KB of 102 KB, since the sizes are divided by 1000 with integer
                                // division.
                                float per = ((float) downloadedSize / totalSize) * 100;
                                progressDialog.setMessage("Downloaded Video  " + downloadedSize / 1000 + " KB / " + totalSize / 1000 + " KB (" + (int) per + "%)");
                            }
                        });

                    }
                    // Reached only when every read and write in the loop completed without
                    // throwing.
                    downloaded = true;
                } finally {
                    // The connection is released even when the copy throws, before the catch
                    // clauses below report the error.
                    urlConnection.disconnect();
                }

                ((CategoryActivity) context).runOnUiThread(new Runnable() {
                    public void run() {


                    }
                });

            } catch (final MalformedURLException e) {
                // Each failure is reported through a toast on the UI thread, and downloaded stays
                // false, so no viewer is opened.
                showErrorToUser("Error : MalformedURLException " + e);
                e.printStackTrace();
            } catch (final IOException e) {
                showErrorToUser("Error : IOException " + e);
                e.printStackTrace();
            } catch (final Exception e) {
                showErrorToUser("Error : Please check your internet connection " + e);
            }
        }

        /**
         * Returns true only if a HEAD request answers 200. Any exception, including having no
         * network, gives false.
         */
        public boolean exists(String URLName) {
            try {
                HttpURLConnection.setFollowRedirects(false);
                HttpURLConnection con =
                        (HttpURLConnection) new URL(URLName).openConnection();
                con.setRequestMethod("HEAD");
                return (con.getResponseCode() == HttpURLConnection.HTTP_OK);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        /**
         * Posts the toast to CategoryActivity's UI thread, which lets doInBackground report errors
         * from its worker thread.
         */
        void showErrorToUser(final String err) {
            ((CategoryActivity) context).runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(context, err, Toast.LENGTH_LONG).show();
                }
            });

        }


    }


}
