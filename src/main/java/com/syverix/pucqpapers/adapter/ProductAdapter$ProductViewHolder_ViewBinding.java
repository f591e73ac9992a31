/*
 * Fills the view fields of a product row holder from its inflated row view, and later clears them.
 * The constructor looks up each view by resource id inside the source view and casts it to the
 * field's declared type. unbind first drops its own reference to the holder and then nulls every
 * field, so a second unbind is rejected. The constructor must run before unbind, and the
 * constructor is marked for the UI thread.
 */
package com.syverix.pucqpapers.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syverix.pucqpapers.R;
import com.syverix.pucqpapers.utils.TextureVideoView;
import com.victor.loading.rotate.RotateLoading;

/**
 * The holder's fields are assigned directly, so they must not be private for this class to
 * compile.
 */
public class ProductAdapter$ProductViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields this binding fills. It becomes null once unbind has run, and that null is
   * how a repeated unbind is detected.
   */
  private ProductAdapter.ProductViewHolder target;

  @UiThread
  public ProductAdapter$ProductViewHolder_ViewBinding(ProductAdapter.ProductViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the found view is not of the given
    // class. The quoted field name is used only to build that error message.
    target.txt_prd_name = Utils.findRequiredViewAsType(source, R.id.txt_prd_name, "field 'txt_prd_name'", TextView.class);
    target.img_pdg_video = Utils.findRequiredViewAsType(source, R.id.img_pdg_video, "field 'img_pdg_video'", ImageView.class);
    target.img_pdf_icon = Utils.findRequiredViewAsType(source, R.id.img_pdf_icon, "field 'img_pdf_icon'", ImageView.class);
    target.img_video_icon = Utils.findRequiredViewAsType(source, R.id.img_video_icon, "field 'img_video_icon'", ImageView.class);
    target.img_pdf = Utils.findRequiredViewAsType(source, R.id.img_pdf, "field 'img_pdf'", ImageView.class);
    target.img_video = Utils.findRequiredViewAsType(source, R.id.img_video, "field 'img_video'", ImageView.class);
    target.img_info = Utils.findRequiredViewAsType(source, R.id.img_info, "field 'img_info'", ImageView.class);
    target.txt_date = Utils.findRequiredViewAsType(source, R.id.txt_date, "field 'txt_date'", TextView.class);
    target.txt_file_size = Utils.findRequiredViewAsType(source, R.id.txt_file_size, "field 'txt_file_size'", TextView.class);
    target.img_pptx_icon = Utils.findRequiredViewAsType(source, R.id.img_pptx_icon, "field 'img_pptx_icon'", ImageView.class);
    target.img_pptx = Utils.findRequiredViewAsType(source, R.id.img_pptx, "field 'img_pptx'", ImageView.class);
    target.rotate_loading = Utils.findRequiredViewAsType(source, R.id.rotate_loading, "field 'rotate_loading'", RotateLoading.class);
    target.layout_video_cover = Utils.findRequiredViewAsType(source, R.id.layout_video_cover, "field 'layout_video_cover'", RelativeLayout.class);
    target.videoSurfaceContainer = Utils.findRequiredViewAsType(source, R.id.videoSurfaceContainer, "field 'videoSurfaceContainer'", FrameLayout.class);
    // The video surface is cast to the app's own TextureVideoView, so the layout must declare that
    // class for this id.
    target.videoSurface = Utils.findRequiredViewAsType(source, R.id.videoSurface, "field 'videoSurface'", TextureVideoView.class);
    target.img_down_icon = Utils.findRequiredViewAsType(source, R.id.img_down_icon, "field 'img_down_icon'", ImageView.class);
    target.img_offline_icon = Utils.findRequiredViewAsType(source, R.id.img_offline_icon, "field 'img_offline_icon'", ImageView.class);
    target.imag_default_video = Utils.findRequiredViewAsType(source, R.id.imag_default_video, "field 'imag_default_video'", ImageView.class);
    target.video_rotate_loading = Utils.findRequiredViewAsType(source, R.id.video_rotate_loading, "field 'video_rotate_loading'", RotateLoading.class);
    target.img_video_icon_push = Utils.findRequiredViewAsType(source, R.id.img_video_icon_push, "field 'img_video_icon_push'", ImageView.class);
    target.img_sec_video_icon = Utils.findRequiredViewAsType(source, R.id.img_sec_video_icon, "field 'img_sec_video_icon'", ImageView.class);
    target.layout_main = Utils.findRequiredViewAsType(source, R.id.layout_main, "field 'layout_main'", RelativeLayout.class);
    target.img_close_icon = Utils.findRequiredViewAsType(source, R.id.img_close_icon, "field 'img_close_icon'", ImageView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductAdapter.ProductViewHolder target = this.target;
    // A second call finds target already null and throws rather than nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so any later unbind call hits the check above.
    this.target = null;

    // After this point any code that reads these holder fields gets null instead of a view.
    target.txt_prd_name = null;
    target.img_pdg_video = null;
    target.img_pdf_icon = null;
    target.img_video_icon = null;
    target.img_pdf = null;
    target.img_video = null;
    target.img_info = null;
    target.txt_date = null;
    target.txt_file_size = null;
    target.img_pptx_icon = null;
    target.img_pptx = null;
    target.rotate_loading = null;
    target.layout_video_cover = null;
    target.videoSurfaceContainer = null;
    target.videoSurface = null;
    target.img_down_icon = null;
    target.img_offline_icon = null;
    target.imag_default_video = null;
    target.video_rotate_loading = null;
    target.img_video_icon_push = null;
    target.img_sec_video_icon = null;
    target.layout_main = null;
    target.img_close_icon = null;
    target.progress = null;
  }
}
