/*
 * Connects each view field of a SubMenuAdapter.SubCategoryViewHolder to its view in the row
 * layout, and later clears those fields again. The constructor looks up every field by id under
 * the given source view and stops with an exception if a view is missing or has the wrong type.
 * After that, unbind may run once, and a second call throws.
 */
package com.syverix.pucqpapers.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syverix.pucqpapers.R;

public class SubMenuAdapter$SubCategoryViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields are filled. It becomes null once unbind has run, which marks the
   * bindings as cleared.
   */
  private SubMenuAdapter.SubCategoryViewHolder target;

  @UiThread
  public SubMenuAdapter$SubCategoryViewHolder_ViewBinding(SubMenuAdapter.SubCategoryViewHolder target, View source) {
    this.target = target;

    target.txt_subcat_nam = Utils.findRequiredViewAsType(source, R.id.txt_subcat_nam, "field 'txt_subcat_nam'", TextView.class);
    target.txt_cat_prd_count = Utils.findRequiredViewAsType(source, R.id.txt_cat_prd_count, "field 'txt_cat_prd_count'", TextView.class);
    target.subcategory_layout = Utils.findRequiredViewAsType(source, R.id.subcategory_layout, "field 'subcategory_layout'", RelativeLayout.class);
    target.nevigation_arrow = Utils.findRequiredViewAsType(source, R.id.nevigation_arrow, "field 'nevigation_arrow'", ImageView.class);
    target.nevigation_arrow_active = Utils.findRequiredViewAsType(source, R.id.nevigation_arrow_active, "field 'nevigation_arrow_active'", ImageView.class);
    target.layout_subview = Utils.findRequiredViewAsType(source, R.id.layout_subview, "field 'layout_subview'", LinearLayout.class);
    // img_sld is declared as a plain View, so it is looked up without a type check.
    target.img_sld = Utils.findRequiredView(source, R.id.img_sld, "field 'img_sld'");
    target.layout_count = Utils.findRequiredViewAsType(source, R.id.layout_count, "field 'layout_count'", RelativeLayout.class);
    target.commonImageView = Utils.findRequiredViewAsType(source, R.id.commonImageView, "field 'commonImageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying the target to a local and nulling the field before clearing means a repeated unbind
    // hits the null check and throws instead of clearing twice.
    SubMenuAdapter.SubCategoryViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txt_subcat_nam = null;
    target.txt_cat_prd_count = null;
    target.subcategory_layout = null;
    target.nevigation_arrow = null;
    target.nevigation_arrow_active = null;
    target.layout_subview = null;
    target.img_sld = null;
    target.layout_count = null;
    target.commonImageView = null;
  }
}
