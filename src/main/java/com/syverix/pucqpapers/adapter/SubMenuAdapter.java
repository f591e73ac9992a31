/*
 * Feeds a RecyclerView with a menu of categories, where each row can expand into its
 * sub-categories with their product counts. Callers build the adapter with the category list, may
 * call showLoadingView, and then call updateItems. getItemCount only returns itemsCount, so no
 * rows appear until one of those two has run. Binding fills a row from its CategoryFeed, builds
 * the sub-rows and sums their counts. The one onClick handler shared by each row's header views
 * does one of three things: it sends position 0 to AllProduct, starts share or email intents for
 * the "Share" and "Contact Us" rows, or toggles the category's open flag. Taps on sub-rows go to
 * the registered OnSubCategoryClickListener.
 */
package com.syverix.pucqpapers.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syverix.pucqpapers.R;
import com.syverix.pucqpapers.Utils;
import com.syverix.pucqpapers.utils.CategoryFeed;
import com.syverix.pucqpapers.utils.SubCategory;

import java.util.ArrayList;

public class SubMenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    Context context;
    /**
     * Kept by reference, so updateItems reads the list's size at the moment it is called.
     */
    ArrayList<CategoryFeed> CategoryArray;
    private static final int VIEW_TYPE_LOADER = 2;
    private boolean showLoadingView = false;
    private static final int VIEW_TYPE_DEFAULT = 1;
    /**
     * Starts at 0, so the list is empty until showLoadingView or updateItems sets a count.
     */
    private int itemsCount = 0;
    private OnSubCategoryClickListener onSubCategoryClickListener;
    /**
     * Records whether the last toggle opened or closed a category. How each row is drawn comes
     * from its CategoryFeed's own flag, not from this field.
     */
    boolean isOpen = false;
    int opt_menu_color;
    int act_opt_menu_color;
    Typeface Roboto_Bold;
    Typeface Roboto_Medium;
    int allPrdCount;


    /**
     * The colours and typefaces are loaded once here, so each bind reuses them. The font asset
     * paths come from string resources.
     */
    public SubMenuAdapter(Context context, ArrayList<CategoryFeed> catFeed) {
        this.context = context;
        this.CategoryArray = catFeed;
        opt_menu_color = context.getResources().getColor(R.color.act_opt_menu);
        act_opt_menu_color = context.getResources().getColor(R.color.act_opt_menu_inner);
        Roboto_Bold = Typeface.createFromAsset(this.context.getAssets(), this.context.getString(R.string.Roboto_Bold));
        Roboto_Medium = Typeface.createFromAsset(this.context.getAssets(), this.context.getString(R.string.Roboto_Medium));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated against the parent for layout params but not attached, because the RecyclerView
        // attaches item views itself.
        View v = LayoutInflater.from(context).inflate(R.layout.submenucategory_list_layout, parent, false);
        SubCategoryViewHolder holder = new SubCategoryViewHolder(v);
        // Click listeners are wired only for default-type holders. Holders created for the loader
        // type get none.
        if (viewType == VIEW_TYPE_DEFAULT) {
            holder.txt_subcat_nam.setOnClickListener(this);
            holder.txt_cat_prd_count.setOnClickListener(this);
            holder.subcategory_layout.setOnClickListener(this);
            holder.nevigation_arrow.setOnClickListener(this);
            holder.nevigation_arrow_active.setOnClickListener(this);
            holder.layout_count.setOnClickListener(this);
            holder.layout_subview.setOnClickListener(this);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder builds a SubCategoryViewHolder for every view
        // type.
        final SubCategoryViewHolder holder = (SubCategoryViewHolder) viewHolder;
        if (getItemViewType(position) == VIEW_TYPE_DEFAULT) {
            bindCategoryItem(position, holder);
        } else if (getItemViewType(position) == VIEW_TYPE_LOADER) {
            bindLoadingFeedItem(holder);
        }
    }

    /**
     * Fills one category row. It rebuilds its sub-rows, stores their summed count on the
     * CategoryFeed, styles the row by its open flag, and then applies the special cases for Home,
     * Share and Contact Us.
     */
    private void bindCategoryItem(final int position, final SubCategoryViewHolder holder) {
        final CategoryFeed catFeed = CategoryArray.get(position);
        holder.txt_subcat_nam.setText(catFeed.getName());
        holder.txt_subcat_nam.setTypeface(Roboto_Bold);
        Log.d("catFeed.getName()", "catFeed.getName() = " + catFeed.getName());
        holder.txt_cat_prd_count.setTypeface(Roboto_Medium);
        ArrayList<SubCategory> subCat = catFeed.getSubcategory();
        Log.d("subCat", "subCat = " + subCat.size());

        // A recycled holder still holds the sub-rows of the category it last showed, so they are
        // cleared before new ones are added.
        holder.layout_subview.removeAllViews();
        int sum = 0;
        for (int i = 0; i < subCat.size(); i++) {
            SubCategory subcat = subCat.get(i);
            View subView = LayoutInflater.from(context).inflate(R.layout.subcategory_layout, null);
            // The index i goes on both the sub-row and its clickable layout. The click listener
            // reads it back to pick the sub-category.
            subView.setTag(i);
            RelativeLayout layout_sub_main = subView.findViewById(R.id.layout_sub_main);
            layout_sub_main.setTag(i);
            TextView txt_subCat_name = subView.findViewById(R.id.txt_subCat_name);
            txt_subCat_name.setText(subcat.getName());
            txt_subCat_name.setTypeface(Roboto_Medium);
            TextView txt_subCat_count = subView.findViewById(R.id.txt_subCat_count);
            txt_subCat_count.setTypeface(Roboto_Medium);
            txt_subCat_count.setText(subcat.getProductCount());
            holder.layout_subview.addView(subView);
            // The count string is parsed as an int, so a non-numeric count throws
            // NumberFormatException. For example, sub-counts "3" and "5" give a sum of 8.
            sum = sum + Integer.parseInt(subcat.getProductCount());


            layout_sub_main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String cat_name = catFeed.getName();
                    int pos = (int) view.getTag();
                    // The sub-category list is looked up again at click time, using the index
                    // stored in the tag.
                    SubCategory subcat = catFeed.getSubcategory().get(pos);
                    if (onSubCategoryClickListener != null) {
                        onSubCategoryClickListener.SubCatProduct(subcat.getId(), cat_name);
                    }
                }
            });
        }

        allPrdCount = allPrdCount + sum;
        // The sum overwrites the category's own count. With the example above, the row shows "8"
        // unless the category is Home.
        catFeed.setProductCount(sum);
        // Open rows get the inner colour, the visible sub-list and slider, the active count badge
        // and the active arrow. Closed rows get the opposite.
        if (catFeed.getISOpen()) {
            holder.subcategory_layout.setBackgroundColor(act_opt_menu_color);
            holder.layout_subview.setVisibility(View.VISIBLE);
            holder.layout_subview.setBackgroundColor(act_opt_menu_color);
            holder.img_sld.setVisibility(View.VISIBLE);
            holder.layout_count.setBackgroundResource(R.drawable.count_lbl_bg_active);
            holder.txt_cat_prd_count.setTextColor(context.getResources().getColor(R.color.dark_gray));
            holder.nevigation_arrow_active.setVisibility(View.VISIBLE);
            holder.nevigation_arrow.setVisibility(View.GONE);
        } else {
            holder.subcategory_layout.setBackgroundColor(opt_menu_color);
            holder.layout_subview.setVisibility(View.GONE);
            holder.img_sld.setVisibility(View.GONE);
            holder.layout_count.setBackgroundResource(R.drawable.count_lbl_bg);
            holder.nevigation_arrow.setVisibility(View.VISIBLE);
            holder.nevigation_arrow_active.setVisibility(View.GONE);
            holder.txt_cat_prd_count.setTextColor(context.getResources().getColor(R.color.white));
        }
        // Home shows the global Utils.allProductCount instead of its own sum, and it has no closed
        // arrow.
        if (catFeed.getName().equals("Home")) {
            holder.txt_cat_prd_count.setText(String.valueOf(Utils.allProductCount));
            holder.nevigation_arrow.setVisibility(View.GONE);

        } else {
            holder.txt_cat_prd_count.setText(String.valueOf(catFeed.getProductCount()));
            holder.nevigation_arrow.setVisibility(View.VISIBLE);
        }
        // Each clickable header view carries the holder as its tag, so the shared onClick can find
        // the row that was tapped.
        holder.subcategory_layout.setTag(holder);
        holder.txt_cat_prd_count.setTag(holder);
        holder.txt_subcat_nam.setTag(holder);
        holder.nevigation_arrow.setTag(holder);
        holder.nevigation_arrow_active.setTag(holder);
        holder.layout_count.setTag(holder);

        // Share and Contact Us rows hide the count and arrows and show an icon instead. The name
        // is placed to the right of that icon.
        if (catFeed.getName().equals("Share") || catFeed.getName().equals("Contact Us")) {
            holder.layout_count.setVisibility(View.INVISIBLE);
            holder.commonImageView.setVisibility(View.VISIBLE);
            if (catFeed.getName().equals("Share")) {
                holder.commonImageView.setBackgroundResource(R.drawable.ic_share_black_24dp);
            } else {
                holder.commonImageView.setBackgroundResource(R.drawable.ic_people_black_24dp);
            }
            holder.nevigation_arrow.setVisibility(View.GONE);
            holder.nevigation_arrow_active.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            params.addRule(RelativeLayout.RIGHT_OF, holder.commonImageView.getId());
            // setMargins takes pixels, so this 20-pixel gap is not scaled for screen density.
            params.setMargins(20, 0, 0, 0);
            holder.txt_subcat_nam.setLayoutParams(params);
            holder.layout_count.setVisibility(View.GONE);
        } else {
            // Visibility is reset explicitly because a recycled holder may last have shown a Share
            // or Contact Us row.
            // The arrows follow the open or closed state, and Home has no closed arrow.
            holder.layout_count.setVisibility(View.VISIBLE);
            holder.nevigation_arrow.setVisibility(catFeed.getISOpen() || catFeed.getName().equals("Home") ? View.GONE : View.VISIBLE);
            holder.nevigation_arrow_active.setVisibility(catFeed.getISOpen() ? View.VISIBLE : View.GONE);
            holder.commonImageView.setVisibility(View.INVISIBLE);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            params.addRule(RelativeLayout.RIGHT_OF, holder.layout_count.getId());
            params.setMargins(20, 0, 0, 0);
            holder.txt_subcat_nam.setLayoutParams(params);
        }

    }


    /**
     * The loader row shows only the inflated layout. Nothing is filled in.
     */
    private void bindLoadingFeedItem(SubCategoryViewHolder holder) {
        System.out.println("BindLoadingFeedItem >>>>>");
    }

    /**
     * Sets the row count and turns position 0 into the loader type until updateItems shows the
     * data.
     */
    public void showLoadingView(int count) {
        itemsCount = count;
        showLoadingView = true;
        notifyDataSetChanged();
    }

    /**
     * While loading, only position 0 becomes a loader. With a count of 5 that gives one loader row
     * and four default rows, and those four bind from CategoryArray.
     */
    @Override
    public int getItemViewType(int position) {
        return showLoadingView && position == 0 ? VIEW_TYPE_LOADER : VIEW_TYPE_DEFAULT;
    }

    @Override
    public int getItemCount() {
        return itemsCount;
    }

    /**
     * Makes the row count match the category list and turns off the loader type. It then redraws
     * every row.
     */
    public void updateItems() {
        itemsCount = CategoryArray.size();
        showLoadingView = false;
        notifyDataSetChanged();
    }


    /**
     * Only header ids listed below react. Other views that received this listener, such as the
     * count text or the sub-list, fall through the switch and do nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.subcategory_layout:
            case R.id.txt_subcat_nam:
            case R.id.nevigation_arrow:
            case R.id.nevigation_arrow_active:
            case R.id.layout_count:
                // The tag was set to the holder in bindCategoryItem.
                SubCategoryViewHolder holder = (SubCategoryViewHolder) view.getTag();
                Log.d("is_open", "is_open position= " + holder.getAdapterPosition() + " isOpen " + isOpen);
                // The first row always goes to AllProduct, whatever category sits at that
                // position.
                if (holder.getAdapterPosition() == 0) {
                    if (onSubCategoryClickListener != null) {
                        onSubCategoryClickListener.AllProduct("AllProduct");
                    }
                } else {
                    CategoryFeed catFeed = CategoryArray.get(holder.getAdapterPosition());
                    if (catFeed.getName().equals("Share") || catFeed.getName().equals("Contact Us")) {
                        if (catFeed.getName().equals("Share")) {
                            shareApp();
                        } else {
                            sendEmail(this.context, "contact@mail.example", "PUC Question Papers", "Dear Team,\n");
                        }
                    } else {
                        // Each category's own flag decides, so tapping a closed category opens it
                        // whatever another one shows. The toggle writes that flag, so a later
                        // rebind keeps the state.
                        if (catFeed.getISOpen()) {
                            holder.subcategory_layout.setBackgroundColor(opt_menu_color);
                            holder.layout_subview.setVisibility(View.GONE);
                            holder.nevigation_arrow_active.setVisibility(View.GONE);
                            holder.nevigation_arrow.setVisibility(View.VISIBLE);
                            holder.img_sld.setVisibility(View.GONE);
                            holder.layout_count.setBackgroundResource(R.drawable.count_lbl_bg);
                            catFeed.setISOpen(false);
                            holder.txt_cat_prd_count.setTextColor(context.getResources().getColor(R.color.white));
                            // Both branches change the views directly and also store the flag.
                            // This keeps the row right now and keeps it right after a rebind.
                            isOpen = false;
                        } else {
                            holder.subcategory_layout.setBackgroundColor(act_opt_menu_color);
                            holder.layout_subview.setBackgroundColor(act_opt_menu_color);
                            holder.layout_subview.setVisibility(View.VISIBLE);
                            holder.nevigation_arrow.setVisibility(View.GONE);
                            holder.nevigation_arrow_active.setVisibility(View.VISIBLE);
                            holder.img_sld.setVisibility(View.VISIBLE);
                            holder.layout_count.setBackgroundResource(R.drawable.count_lbl_bg_active);
                            holder.txt_cat_prd_count.setTextColor(context.getResources().getColor(R.color.dark_gray));
                            catFeed.setISOpen(true);
                            isOpen = true;
                        }
                    }
                }
                break;

        }
    }

    /**
     * Shares plain text made of the app name and a store link built from the package name. The
     * user picks the target app through the ACTION_SEND intent.
     */
    private void shareApp() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        String app_head = context.getString(R.string.app_name);
        String url = "https://play.google.com/store/apps/details?id=" + this.context.getPackageName();
        String text = "Check Out our new app.\n " + app_head + "\n" + url;
        sendIntent.putExtra(Intent.EXTRA_TEXT, text);
        sendIntent.setType("text/plain");
        context.startActivity(sendIntent);
    }


    /**
     * ACTION_SENDTO with a mailto URI that carries the subject parameter. The body is added
     * only when a subject is given, and only the address goes through Uri.encode.
     */
    private void sendEmail(Context context, String emailTo, String subject,
                           String emailBody) {
        // With the arguments used in onClick, the result is "mailto:" plus the encoded address,
        // then "?subject=PUC Question Papers&body=Dear Team," and a newline. The subject and body
        // are left unencoded.
        String path = "mailto:" + Uri.encode(emailTo);
        StringBuilder builder = new StringBuilder(path);
        if (subject != null) {
            builder.append("?subject=" + subject);
            if (emailBody != null) {
                builder.append("&body=" + emailBody);
            }
        }
        String uri = builder.toString();
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse(uri));
        context.startActivity(emailIntent);
    }


    /**
     * Holds the views of one category row. ButterKnife.bind fills the annotated fields by id when
     * the holder is built.
     */
    public static class SubCategoryViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.txt_subcat_nam)
        TextView txt_subcat_nam;
        @BindView(R.id.txt_cat_prd_count)
        TextView txt_cat_prd_count;
        @BindView(R.id.subcategory_layout)
        RelativeLayout subcategory_layout;
        @BindView(R.id.nevigation_arrow)
        ImageView nevigation_arrow;
        @BindView(R.id.nevigation_arrow_active)
        ImageView nevigation_arrow_active;
        @BindView(R.id.layout_subview)
        LinearLayout layout_subview;
        @BindView(R.id.img_sld)
        View img_sld;
        @BindView(R.id.layout_count)
        RelativeLayout layout_count;
        @BindView(R.id.commonImageView)
        ImageView commonImageView;


        public SubCategoryViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }
    }

    /**
     * With no listener set, sub-row taps and taps on the first row do nothing.
     */
    public void setOnSubCategoryItemClickListener(OnSubCategoryClickListener onSubCategoryClickListener) {
        this.onSubCategoryClickListener = onSubCategoryClickListener;
    }

    /**
     * SubCatProduct receives the tapped sub-category's id and its parent category's name.
     * AllProduct receives the literal "AllProduct" from the first row.
     */
    public interface OnSubCategoryClickListener {

        void SubCatProduct(String sub_cat_id, String cat_name);

        void AllProduct(String all_product);
    }
}
