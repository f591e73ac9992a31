/*
 * Looks up the four views that CategoryActivity's fields need in a view tree and stores each view
 * in its field. unbind() sets those fields back to null and releases the activity. The
 * one-argument constructor searches the window's decor view, so setContentView must already have
 * run, or the lookups find nothing.
 */
package com.syverix.pucqpapers.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syverix.pucqpapers.R;

public class CategoryActivity_ViewBinding implements Unbinder {
  private CategoryActivity target;

  @UiThread
  public CategoryActivity_ViewBinding(CategoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CategoryActivity_ViewBinding(CategoryActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type. The quoted
    // field name is only used for that error's message.
    target.swipe_refresh_layout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipe_refresh_layout'", SwipeRefreshLayout.class);
    target.recycle_product = Utils.findRequiredViewAsType(source, R.id.recycle_product, "field 'recycle_product'", RecyclerView.class);
    target.lay_no_record_found = Utils.findRequiredViewAsType(source, R.id.lay_no_record_found, "field 'lay_no_record_found'", RelativeLayout.class);
    target.spn_default = Utils.findRequiredViewAsType(source, R.id.spn_default, "field 'spn_default'", Spinner.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CategoryActivity target = this.target;
    // The target was set to null by the first unbind(), so a second call fails loudly instead of
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipe_refresh_layout = null;
    target.recycle_product = null;
    target.lay_no_record_found = null;
    target.spn_default = null;
  }
}
