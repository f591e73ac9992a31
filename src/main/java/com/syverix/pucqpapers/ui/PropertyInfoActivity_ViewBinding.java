/*
 * Binds the sixteen annotated view fields of PropertyInfoActivity to views looked up by id inside
 * a source view, and unbind sets the same sixteen fields back to null. The one-argument
 * constructor searches the activity window's decor view, so it must run after setContentView. A
 * second unbind throws instead of clearing again.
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

public class PropertyInfoActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity until unbind; null afterwards marks the bindings as cleared.
     */
    private PropertyInfoActivity target;

    @UiThread
    public PropertyInfoActivity_ViewBinding(PropertyInfoActivity target) {
        // Uses the window's decor view as the root, which covers the layout set through
        // setContentView.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PropertyInfoActivity_ViewBinding(PropertyInfoActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails when the id is missing or the view has another type; the
        // description string names the field in that error.
        target.txt_type = Utils.findRequiredViewAsType(source, R.id.txt_type, "field 'txt_type'", TextView.class);
        target.txt_size = Utils.findRequiredViewAsType(source, R.id.txt_size, "field 'txt_size'", TextView.class);
        target.txt_relesed = Utils.findRequiredViewAsType(source, R.id.txt_relesed, "field 'txt_relesed'", TextView.class);
        target.txt_prd_name = Utils.findRequiredViewAsType(source, R.id.txt_prd_name, "field 'txt_prd_name'", TextView.class);
        target.img_pdg_video = Utils.findRequiredViewAsType(source, R.id.img_pdg_video, "field 'img_pdg_video'", ImageView.class);
        target.img_video_icon = Utils.findRequiredViewAsType(source, R.id.img_video_icon, "field 'img_video_icon'", ImageView.class);
        target.img_video_icon_push = Utils.findRequiredViewAsType(source, R.id.img_video_icon_push, "field 'img_video_icon_push'", ImageView.class);
        target.img_sec_video_icon = Utils.findRequiredViewAsType(source, R.id.img_sec_video_icon, "field 'img_sec_video_icon'", ImageView.class);
        target.img_pdf_icon = Utils.findRequiredViewAsType(source, R.id.img_pdf_icon, "field 'img_pdf_icon'", ImageView.class);
        target.img_pptx_icon = Utils.findRequiredViewAsType(source, R.id.img_pptx_icon, "field 'img_pptx_icon'", ImageView.class);
        target.videoSurface = Utils.findRequiredViewAsType(source, R.id.videoSurface, "field 'videoSurface'", TextureVideoView.class);
        target.videoSurfaceContainer = Utils.findRequiredViewAsType(source, R.id.videoSurfaceContainer, "field 'videoSurfaceContainer'", FrameLayout.class);
        target.imag_default_video = Utils.findRequiredViewAsType(source, R.id.imag_default_video, "field 'imag_default_video'", ImageView.class);
        target.video_rotate_loading = Utils.findRequiredViewAsType(source, R.id.video_rotate_loading, "field 'video_rotate_loading'", RotateLoading.class);
        target.layout_video_cover = Utils.findRequiredViewAsType(source, R.id.layout_video_cover, "field 'layout_video_cover'", RelativeLayout.class);
        target.back_layout = Utils.findRequiredViewAsType(source, R.id.back_layout, "field 'back_layout'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PropertyInfoActivity target = this.target;
        // A second unbind throws IllegalStateException rather than silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is cleared before the fields are reset, so the binding no longer holds the
        // activity.
        this.target = null;

        target.txt_type = null;
        target.txt_size = null;
        target.txt_relesed = null;
        target.txt_prd_name = null;
        target.img_pdg_video = null;
        target.img_video_icon = null;
        target.img_video_icon_push = null;
        target.img_sec_video_icon = null;
        target.img_pdf_icon = null;
        target.img_pptx_icon = null;
        target.videoSurface = null;
        target.videoSurfaceContainer = null;
        target.imag_default_video = null;
        target.video_rotate_loading = null;
        target.layout_video_cover = null;
        target.back_layout = null;
    }
}
