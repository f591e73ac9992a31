/*
 * Butter Knife binding for SubCategoryActivity: the constructor finds the RecyclerView and Spinner
 * in the given root view and writes them into the activity's fields, and unbind clears those
 * fields.
 */
package com.syverix.pucqpapers.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syverix.pucqpapers.R;

public class SubCategoryActivity_ViewBinding implements Unbinder {
  private SubCategoryActivity target;

  @UiThread
  public SubCategoryActivity_ViewBinding(SubCategoryActivity target) {
    // With no root given, the activity window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SubCategoryActivity_ViewBinding(SubCategoryActivity target, View source) {
    this.target = target;

    target.recycle_sub_category = Utils.findRequiredViewAsType(source, R.id.recycle_sub_category, "field 'recycle_sub_category'", RecyclerView.class);
    target.spn_default = Utils.findRequiredViewAsType(source, R.id.spn_default, "field 'spn_default'", Spinner.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubCategoryActivity target = this.target;
    // A second unbind call throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycle_sub_category = null;
    target.spn_default = null;
  }
}
