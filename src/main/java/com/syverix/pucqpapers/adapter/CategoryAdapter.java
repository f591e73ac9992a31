/*
 * A RecyclerView adapter that shows each CategoryFeed as a row with its name and product count and
 * reports taps to a listener. The row count is held apart from the list: showLoadingView(n) sets n
 * rows with row 0 as a loader, and updateItems resets the count to the list size and shows the
 * data. The caller fills the list it passed in and then calls updateItems; until one of these two
 * is called, the adapter shows no rows. Taps on the name, count or row background reach
 * OnCategoryClickListener with the row's current adapter position.
 */
package com.syverix.pucqpapers.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syverix.pucqpapers.R;
import com.syverix.pucqpapers.utils.CategoryFeed;

import java.util.ArrayList;

public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private static final int VIEW_TYPE_DEFAULT = 1;
    private static final int VIEW_TYPE_LOADER = 2;
    /**
     * This holds the caller's list itself, so entries the caller adds appear once updateItems
     * resets the count.
     */
    ArrayList<CategoryFeed> categoryArray;
    Context context;
    private OnCategoryClickListener onCategoryClickListener;
    private boolean showLoadingView = false;
    private int itemsCount = 0;

    public static class CategoryViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.category_layout)
        RelativeLayout category_layout;

        @BindView(R.id.txt_cat_count)
        TextView txt_cat_count;

        @BindView(R.id.txt_cat_nam)
        TextView txt_cat_nam;

        public CategoryViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public interface OnCategoryClickListener {
        void onCategoryClick(View view, int position);
    }

    public CategoryAdapter(Context context, ArrayList<CategoryFeed> categoryList) {
        this.context = context;
        this.categoryArray = categoryList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.category_list_layout, viewGroup, false);
        CategoryViewHolder viewHolder = new CategoryViewHolder(view);
        // Only holders created for the default type get click listeners. RecyclerView reuses a
        // holder only for rows of the same view type, so a loader holder never ends up on a
        // clickable data row.
        if (viewType == VIEW_TYPE_DEFAULT) {
            viewHolder.txt_cat_count.setOnClickListener(this);
            viewHolder.txt_cat_nam.setOnClickListener(this);
            viewHolder.category_layout.setOnClickListener(this);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast always holds, because onCreateViewHolder inflates the same layout and holder
        // class for both view types.
        CategoryViewHolder categoryViewHolder = (CategoryViewHolder) viewHolder;
        if (getItemViewType(position) == VIEW_TYPE_DEFAULT) {
            bindCategoryItem(position, categoryViewHolder);
        } else if (getItemViewType(position) == VIEW_TYPE_LOADER) {
            bindLoadingFeedItem(categoryViewHolder);
        }
    }

    private void bindCategoryItem(int position, CategoryViewHolder categoryViewHolder) {
        CategoryFeed categoryitem = this.categoryArray.get(position);
        categoryViewHolder.txt_cat_nam.setText(categoryitem.getName());
        categoryViewHolder.txt_cat_count.setText(String.valueOf(categoryitem.getProductCount()));
        // Each clickable view carries its holder as its tag, so the shared onClick can find the
        // row without a listener per row.
        categoryViewHolder.txt_cat_nam.setTag(categoryViewHolder);
        categoryViewHolder.txt_cat_count.setTag(categoryViewHolder);
        categoryViewHolder.category_layout.setTag(categoryViewHolder);
    }

    private void bindLoadingFeedItem(CategoryViewHolder categoryViewHolder) {
        System.out.println("BindLoadingFeedItem >>>>>");
    }

    /**
     * Sets the row count without checking the list size. Row 0 is then rendered as the loader
     * until updateItems shows the data.
     */
    public void showLoadingView(int count) {
        this.itemsCount = count;
        this.showLoadingView = true;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // With showLoadingView(3), position 0 is the loader and positions 1 and 2 bind
        // categoryArray entries 1 and 2, so the list needs at least count entries.
        return (this.showLoadingView && position == 0) ? VIEW_TYPE_LOADER : VIEW_TYPE_DEFAULT;
    }

    @Override
    public int getItemCount() {
        return this.itemsCount;
    }

    public void updateItems() {
        this.itemsCount = this.categoryArray.size();
        this.showLoadingView = false;
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.category_layout:
            case R.id.txt_cat_count:
            case R.id.txt_cat_nam:
                // getAdapterPosition gives the row's position at tap time, which can differ from
                // the bound one, and is NO_POSITION (-1) while a full data change is pending.
                CategoryViewHolder categoryViewHolder = (CategoryViewHolder) v.getTag();
                // With no listener set, taps are ignored.
                if (this.onCategoryClickListener != null) {
                    this.onCategoryClickListener.onCategoryClick(v, categoryViewHolder.getAdapterPosition());
                    return;
                }
                return;
            default:
                return;
        }
    }

    public void setOnCategoryItemClickListener(OnCategoryClickListener clickListener) {
        this.onCategoryClickListener = clickListener;
    }
}
