/*
 * Butter Knife binding for VideoplayActivity: the constructor looks up twelve views in the root
 * view by id and writes each into the activity field of the same name, cast to that field's type,
 * and unbind sets those fields back to null.
 */
package com.syverix.pucqpapers.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syverix.pucqpapers.R;
import com.syverix.pucqpapers.utils.TextureVideoView;
import com.victor.loading.rotate.RotateLoading;

public class VideoplayActivity_ViewBinding implements Unbinder {
  private VideoplayActivity target;

  @UiThread
  public VideoplayActivity_ViewBinding(VideoplayActivity target) {
    // Without a root view, the activity window's decor view is searched, so setContentView must
    // already have run, as it does in onCreate before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoplayActivity_ViewBinding(VideoplayActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field when the id is missing or the
    // view is not of the requested class, so the layout must contain every one of these views.
    target.img_pdg_video = Utils.findRequiredViewAsType(source, R.id.img_pdg_video, "field 'img_pdg_video'", ImageView.class);
    target.txt_file_size = Utils.findRequiredViewAsType(source, R.id.txt_file_size, "field 'txt_file_size'", TextView.class);
    target.img_video_icon = Utils.findRequiredViewAsType(source, R.id.img_video_icon, "field 'img_video_icon'", ImageView.class);
    target.rotate_loading = Utils.findRequiredViewAsType(source, R.id.rotate_loading, "field 'rotate_loading'", RotateLoading.class);
    target.layout_video_cover = Utils.findRequiredViewAsType(source, R.id.layout_video_cover, "field 'layout_video_cover'", RelativeLayout.class);
    target.videoSurfaceContainer = Utils.findRequiredViewAsType(source, R.id.videoSurfaceContainer, "field 'videoSurfaceContainer'", FrameLayout.class);
    target.videoSurface = Utils.findRequiredViewAsType(source, R.id.videoSurface, "field 'videoSurface'", TextureVideoView.class);
    target.txt_name = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txt_name'", TextView.class);
    target.layout_video_header = Utils.findRequiredViewAsType(source, R.id.layout_video_header, "field 'layout_video_header'", RelativeLayout.class);
    target.layout_header_back = Utils.findRequiredViewAsType(source, R.id.layout_header_back, "field 'layout_header_back'", RelativeLayout.class);
    target.img_video_push_icon = Utils.findRequiredViewAsType(source, R.id.img_video_push_icon, "field 'img_video_push_icon'", ImageView.class);
    target.img_video_resume_icon = Utils.findRequiredViewAsType(source, R.id.img_video_resume_icon, "field 'img_video_resume_icon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoplayActivity target = this.target;
    // The guard tracks only this binding's target; the activity's own onDestroy also nulls these
    // fields, and calling unbind after that simply sets them to null again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_pdg_video = null;
    target.txt_file_size = null;
    target.img_video_icon = null;
    target.rotate_loading = null;
    target.layout_video_cover = null;
    target.videoSurfaceContainer = null;
    target.videoSurface = null;
    target.txt_name = null;
    target.layout_video_header = null;
    target.layout_header_back = null;
    target.img_video_push_icon = null;
    target.img_video_resume_icon = null;
  }
}
