/*
 * Connects a SubCategoryViewHolder's six view fields (two images and four text views) to the row's
 * views by id, and clears them again on unbind. Construction throws if any of the six ids is
 * missing from the row or holds a different view type, and the message names the field.
 */
package com.syverix.pucqpapers.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syverix.pucqpapers.R;

public class SubCategoryAdapter$SubCategoryViewHolder_ViewBinding implements Unbinder {
    private SubCategoryAdapter.SubCategoryViewHolder target;

    @UiThread
    public SubCategoryAdapter$SubCategoryViewHolder_ViewBinding(SubCategoryAdapter.SubCategoryViewHolder target, View source) {
        this.target = target;
        target.img_category = Utils.findRequiredViewAsType(source, R.id.img_category, "field 'img_category'", ImageView.class);
        target.txt_sub_catname = Utils.findRequiredViewAsType(source, R.id.txt_sub_catname, "field 'txt_sub_catname'", TextView.class);
        target.txt_pdf = Utils.findRequiredViewAsType(source, R.id.txt_pdf, "field 'txt_pdf'", TextView.class);
        target.txt_date = Utils.findRequiredViewAsType(source, R.id.txt_date, "field 'txt_date'", TextView.class);
        target.txt_file_size = Utils.findRequiredViewAsType(source, R.id.txt_file_size, "field 'txt_file_size'", TextView.class);
        target.img_detail = Utils.findRequiredViewAsType(source, R.id.img_detail, "field 'img_detail'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SubCategoryAdapter.SubCategoryViewHolder target = this.target;
        // Each binding can be unbound once: the reference is cleared before the fields, so a
        // second call finds null and throws at once.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        // Clearing the fields lets the row's views be collected while the holder itself is still
        // referenced.
        target.img_category = null;
        target.txt_sub_catname = null;
        target.txt_pdf = null;
        target.txt_date = null;
        target.txt_file_size = null;
        target.img_detail = null;
    }
}
