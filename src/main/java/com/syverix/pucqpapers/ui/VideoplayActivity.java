/*
 * Plays one video for an item whose size, name, thumbnail name and video name arrive as intent
 * extras. The screen starts with a thumbnail cover and a play icon; tapping the icon plays a copy
 * under DCIM/Questionpapers/video if one exists, and otherwise streams from the Utils.pdfPptxVideo
 * base URL when the network is up. The paused flag, shared by the touch, pause and resume
 * handlers, decides which control a tap on the video shows, and each touch schedules the controls
 * to hide after two seconds. onDestroy nulls the views, and the delayed hide checks for that.
 */
package com.syverix.pucqpapers.ui;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.loopj.android.http.AsyncHttpClient;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.syverix.pucqpapers.R;
import com.syverix.pucqpapers.Utils;
import com.syverix.pucqpapers.utils.Common;
import com.syverix.pucqpapers.utils.TextureVideoView;
import com.victor.loading.rotate.RotateLoading;

import java.io.File;

public class VideoplayActivity extends AppCompatActivity {
    @BindView(R.id.img_pdg_video)
    ImageView img_pdg_video;
    @BindView(R.id.txt_file_size)
    TextView txt_file_size;
    @BindView(R.id.img_video_icon)
    ImageView img_video_icon;
    @BindView(R.id.rotate_loading)
    RotateLoading rotate_loading;
    @BindView(R.id.layout_video_cover)
    RelativeLayout layout_video_cover;
    @BindView(R.id.videoSurface)
    TextureVideoView videoSurface;
    @BindView(R.id.videoSurfaceContainer)
    FrameLayout videoSurfaceContainer;
    @BindView(R.id.txt_name)
    TextView txt_name;
    @BindView(R.id.layout_video_header)
    RelativeLayout layout_video_header;
    @BindView(R.id.layout_header_back)
    RelativeLayout layout_header_back;
    @BindView(R.id.img_video_push_icon)
    ImageView img_video_push_icon;
    @BindView(R.id.img_video_resume_icon)
    ImageView img_video_resume_icon;

    /**
     * Created in onCreate by Utils.createImageLoader and used only for the thumbnail.
     */
    private ImageLoader mImageLoader;
    private DisplayImageOptions mDisplayImageOptions = null;
    Typeface Roboto_Regular;

    AsyncHttpClient productClient;
    /**
     * Intent extras: size and name are shown as text, thumbImg is the thumbnail file name, and
     * image is the video file name used both for the local copy and for the streaming URL.
     */
    String size, name, thumbImg, image;
    /**
     * False before and during playback; set by the pause icon and cleared by the resume icon.
     */
    boolean paused = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videoplay);
        ButterKnife.bind(this);
        Roboto_Regular = Typeface.createFromAsset(getAssets(), getString(R.string.Roboto_Regular));

        mImageLoader = Utils.createImageLoader(this, mDisplayImageOptions, mImageLoader);
        productClient = new AsyncHttpClient();

        // Requires extras, because getExtras returns null for an intent without any.
        Bundle extras = getIntent().getExtras();

        size = extras.getString("size");
        name = extras.getString("name");
        thumbImg = extras.getString("thumbImg");
        image = extras.getString("image");

        txt_file_size.setText(size);
        txt_file_size.setTypeface(Roboto_Regular);
        txt_name.setText(name);
        txt_name.setTypeface(Roboto_Regular);

        // The thumbnail URL is the Utils.imageUrl base with thumbImg appended directly, with no
        // separator added between them.
        String thumbnailUrl = Utils.imageUrl + thumbImg;
        mImageLoader.displayImage(thumbnailUrl, img_pdg_video, mDisplayImageOptions, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {


            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });

        img_video_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The header and play icon are hidden before either playback path runs; the
                // offline branch shows them again.
                layout_video_header.setVisibility(View.GONE);
                img_video_icon.setVisibility(View.GONE);
                final String videoUrl = Utils.pdfPptxVideo + image;

                // The public DCIM folder on external storage is the root of the local video
                // folder.
                String m_path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
                Log.d("m_path", "m_path = " + m_path);
                File papersDir = new File(m_path + "/Questionpapers");

                Log.d("m_path", "m_path = " + papersDir);
                // File.mkdir creates only one level, so Questionpapers is made before its video
                // subfolder; each step is skipped when the folder already exists.
                if (!papersDir.exists()) {
                    Log.d("m_path", "m_path = " + papersDir);
                    papersDir.mkdir();
                }

                File videoDir = new File(m_path + "/Questionpapers/video");
                if (!videoDir.exists()) {
                    videoDir.mkdir();
                }

                // For image "a.mp4" this is DCIM/Questionpapers/video/a.mp4 under the external
                // storage path.
                final File file = new File(m_path + "/Questionpapers/video/", image);
                // A local copy needs no buffering, so the spinner and cover are hidden at once and
                // the prepared listener only starts playback.
                if (file.exists()) {
                    rotate_loading.setVisibility(View.GONE);
                    rotate_loading.stop();
                    layout_video_cover.setVisibility(View.GONE);
                    videoSurfaceContainer.setVisibility(View.VISIBLE);
                    videoSurface.setVideoURI(Uri.parse(file.getAbsolutePath()));
                    videoSurface.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mediaPlayer) {
                            mediaPlayer.start();
                        }
                    });

                    // When playback ends, the cover, header and play icon come back so the video
                    // can be started again.
                    videoSurface.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            layout_video_cover.setVisibility(View.VISIBLE);
                            videoSurfaceContainer.setVisibility(View.GONE);
                            layout_video_header.setVisibility(View.VISIBLE);
                            img_video_icon.setVisibility(View.VISIBLE);
                        }
                    });

                } else {
                    // With no local copy and no network, the header and play icon hidden earlier
                    // are restored so the user can try again, and a message is shown.
                    if (!Common.isNetworkAvailable(VideoplayActivity.this)) {
                        layout_video_header.setVisibility(View.VISIBLE);
                        img_video_icon.setVisibility(View.VISIBLE);
                        Common.showInternetInfo(VideoplayActivity.this, "Network is not available");

                    } else {
                        // Streaming: the spinner runs and the cover stays up until the player is
                        // prepared, when both are hidden and playback starts.
                        rotate_loading.setVisibility(View.VISIBLE);
                        rotate_loading.start();
                        videoSurfaceContainer.setVisibility(View.VISIBLE);
                        videoSurface.setVideoURI(Uri.parse(videoUrl));
                        videoSurface.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mediaPlayer) {
                                layout_video_cover.setVisibility(View.GONE);
                                rotate_loading.setVisibility(View.GONE);
                                rotate_loading.stop();
                                mediaPlayer.start();

                            }
                        });

                        // The same end-of-playback reset as in the local branch.
                        videoSurface.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                layout_video_cover.setVisibility(View.VISIBLE);
                                videoSurfaceContainer.setVisibility(View.GONE);
                                layout_video_header.setVisibility(View.VISIBLE);
                                img_video_icon.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                }
            }
        });

        // Returning false leaves the touch unconsumed.
        videoSurfaceContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                Log.d("Touch", "Touch");
                layout_video_header.setVisibility(View.VISIBLE);

                // Animates the header back to its resting horizontal position.
                layout_video_header.animate().translationX(0);
                // paused is true while the user has paused playback, so the resume icon is
                // shown instead of pause.
                if (paused) {
                    img_video_resume_icon.setVisibility(View.VISIBLE);
                } else {
                    img_video_push_icon.setVisibility(View.VISIBLE);
                }

                // Each touch posts its own hide two seconds later, so the earliest pending one
                // hides the controls two seconds after the first touch even if more touches came
                // since. The null checks cover a hide that runs after onDestroy has cleared these
                // fields.
                layout_video_header.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (layout_video_header != null) {
                            layout_video_header.setVisibility(View.GONE);
                        }
                        if (img_video_push_icon != null) {
                            img_video_push_icon.setVisibility(View.GONE);
                        }
                        if (img_video_resume_icon != null) {
                            img_video_resume_icon.setVisibility(View.GONE);
                        }
                    }
                }, 2000L);
                return false;
            }
        });

        layout_header_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Pausing sets paused, so the next touch offers resume, and brings back the cover and
        // header.
        img_video_push_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                img_video_icon.setVisibility(View.VISIBLE);
                img_video_push_icon.setVisibility(View.GONE);
                img_video_resume_icon.setVisibility(View.VISIBLE);
                rotate_loading.setVisibility(View.GONE);
                rotate_loading.stop();
                videoSurface.pause();
                paused = true;
                layout_video_cover.setVisibility(View.VISIBLE);
                videoSurfaceContainer.setVisibility(View.GONE);
                layout_video_header.setVisibility(View.VISIBLE);
            }
        });

        // Resuming clears paused, so the next touch offers pause again, and shows the video
        // again in place of the cover.
        img_video_resume_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                img_video_push_icon.setVisibility(View.GONE);
                img_video_resume_icon.setVisibility(View.GONE);
                layout_video_cover.setVisibility(View.GONE);
                videoSurfaceContainer.setVisibility(View.VISIBLE);
                // The container is made visible before resume so the video surface is on screen
                // when playback continues.
                videoSurface.resume();
                paused = false;
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Clears every bound view and stored field after the superclass teardown; the delayed hide
     * posted on touch relies on these nulls to skip views that are gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mDisplayImageOptions = null;
        mImageLoader = null;
        img_pdg_video = null;
        txt_file_size = null;
        img_video_icon = null;
        rotate_loading = null;
        layout_video_cover = null;
        videoSurfaceContainer = null;
        videoSurface = null;
        txt_name = null;
        layout_video_header = null;
        layout_header_back = null;
        img_video_push_icon = null;
        img_video_resume_icon = null;
        Roboto_Regular = null;
        productClient = null;
        size = null;
        name = null;
        thumbImg = null;
        image = null;
    }
}
