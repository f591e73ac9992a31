/*
 * A RecyclerView adapter that shows each string map in a list as a row, reading the keys name,
 * type, date and size into four text views. Only the detail image is clickable, and a tap calls
 * onInfoClick with the row's current adapter position. As in the category adapter, the row count
 * is kept apart from the list: showLoadingView(n) shows n rows with a loader at row 0, and
 * updateItems switches to the list size.
 */
package com.syverix.pucqpapers.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syverix.pucqpapers.R;

import java.util.ArrayList;
import java.util.HashMap;

public class SubCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private static final int VIEW_TYPE_DEFAULT = 1;
    private static final int VIEW_TYPE_LOADER = 2;
    /**
     * This holds the caller's list itself, so entries the caller adds appear only after
     * updateItems.
     */
    ArrayList<HashMap<String, String>> SubCatArray;
    Context context;
    private OnSubCategoryClickListener onSubCategoryClickListener;
    private boolean showLoadingView = false;
    private int itemsCount = 0;

    public interface OnSubCategoryClickListener {
        void onInfoClick(View view, int position);
    }

    public static class SubCategoryViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.img_category)
        ImageView img_category;

        @BindView(R.id.img_detail)
        ImageView img_detail;

        @BindView(R.id.txt_date)
        TextView txt_date;

        @BindView(R.id.txt_file_size)
        TextView txt_file_size;

        @BindView(R.id.txt_pdf)
        TextView txt_pdf;

        @BindView(R.id.txt_sub_catname)
        TextView txt_sub_catname;

        public SubCategoryViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public SubCategoryAdapter(Context context, ArrayList<HashMap<String, String>> itemList) {
        this.context = context;
        this.SubCatArray = itemList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.subcategory_list_layout, viewGroup, false);
        SubCategoryViewHolder viewHolder = new SubCategoryViewHolder(view);
        // Only default-type holders get the listener, and RecyclerView never reuses a loader
        // holder for a data row, because holders are recycled per view type.
        if (viewType == VIEW_TYPE_DEFAULT) {
            viewHolder.img_detail.setOnClickListener(this);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast always holds, because both view types use the same layout and holder class.
        SubCategoryViewHolder subCategoryViewHolder = (SubCategoryViewHolder) viewHolder;
        if (getItemViewType(position) == VIEW_TYPE_DEFAULT) {
            bindSubCategoryItem(position, subCategoryViewHolder);
        } else if (getItemViewType(position) == VIEW_TYPE_LOADER) {
            bindLoadingFeedItem(subCategoryViewHolder);
        }
    }

    private void bindSubCategoryItem(int position, SubCategoryViewHolder subCategoryViewHolder) {
        HashMap<String, String> categoryitem = this.SubCatArray.get(position);
        // A key missing from the map gives null, which TextView shows as empty text; img_category
        // gets no content here.
        subCategoryViewHolder.txt_sub_catname.setText(categoryitem.get("name"));
        subCategoryViewHolder.txt_pdf.setText(categoryitem.get("type"));
        subCategoryViewHolder.txt_date.setText(categoryitem.get("date"));
        subCategoryViewHolder.txt_file_size.setText(categoryitem.get("size"));
        // The holder is stored as the tag so onClick can recover the row position from the tapped
        // view.
        subCategoryViewHolder.img_detail.setTag(subCategoryViewHolder);
    }

    private void bindLoadingFeedItem(SubCategoryViewHolder subCategoryViewHolder) {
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
        // With showLoadingView(4), row 0 is the loader and rows 1 to 3 read SubCatArray entries 1
        // to 3, so the list must hold at least count entries.
        return (this.showLoadingView && position == 0) ? VIEW_TYPE_LOADER : VIEW_TYPE_DEFAULT;
    }

    @Override
    public int getItemCount() {
        return this.itemsCount;
    }

    public void updateItems() {
        this.itemsCount = this.SubCatArray.size();
        this.showLoadingView = false;
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_detail:
                // The position is read at tap time and is NO_POSITION (-1) while a full data
                // change is pending.
                SubCategoryViewHolder subCategoryViewHolder = (SubCategoryViewHolder) v.getTag();
                // With no listener set, taps on the detail image do nothing.
                if (this.onSubCategoryClickListener != null) {
                    this.onSubCategoryClickListener.onInfoClick(v, subCategoryViewHolder.getAdapterPosition());
                    return;
                }
                return;
            default:
                return;
        }
    }

    public void setOnSubCategoryItemClickListener(OnSubCategoryClickListener clickListener) {
        this.onSubCategoryClickListener = clickListener;
    }
}
