/*
 * Connects a CategoryViewHolder's three view fields to the row's views by id when constructed, and
 * clears them again on unbind. findRequiredViewAsType throws if an id is missing from the row or
 * holds another view type, naming the field in its message.
 */
package com.syverix.pucqpapers.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syverix.pucqpapers.R;

public class CategoryAdapter$CategoryViewHolder_ViewBinding implements Unbinder {
    private CategoryAdapter.CategoryViewHolder target;

    @UiThread
    public CategoryAdapter$CategoryViewHolder_ViewBinding(CategoryAdapter.CategoryViewHolder target, View source) {
        this.target = target;
        // source must be the inflated row view, since each id is looked up inside it.
        target.txt_cat_nam = Utils.findRequiredViewAsType(source, R.id.txt_cat_nam, "field 'txt_cat_nam'", TextView.class);
        target.txt_cat_count = Utils.findRequiredViewAsType(source, R.id.txt_cat_count, "field 'txt_cat_count'", TextView.class);
        target.category_layout = Utils.findRequiredViewAsType(source, R.id.category_layout, "field 'category_layout'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CategoryAdapter.CategoryViewHolder target = this.target;
        // Each binding can be unbound once; the reference is cleared first, so a second call finds
        // null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.txt_cat_nam = null;
        target.txt_cat_count = null;
        target.category_layout = null;
    }
}
