/*
 * Lists the products of one subcategory, read from a local Couchbase Lite database, in a
 * RecyclerView under a toolbar with a left sliding menu and a sort-type spinner. onCreate reads
 * the subcategory id from the launching intent, sets up the views, then calls startCBLite, whose
 * view map keeps only documents carrying that id. Each live-query change event rebuilds
 * SubCategoryArray and a fresh adapter on the UI thread, and onInfoClick later reads that same
 * list by row position to fill a details dialog. The id must be set before startCBLite runs,
 * because the map reads it.
 */
package com.syverix.pucqpapers.ui;

import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.couchbase.lite.Database;
import com.couchbase.lite.DatabaseOptions;
import com.couchbase.lite.Emitter;
import com.couchbase.lite.LiveQuery;
import com.couchbase.lite.Manager;
import com.couchbase.lite.Mapper;
import com.couchbase.lite.SavedRevision;
import com.couchbase.lite.android.AndroidContext;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.syverix.pucqpapers.R;
import com.syverix.pucqpapers.adapter.SubCategoryAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SubCategoryActivity extends AppCompatActivity implements SubCategoryAdapter.OnSubCategoryClickListener{

    /**
     * Log tag passed to the Couchbase logger when database startup fails in onCreate.
     */
    public static final String TAG = "category";
    public static final String CATEGORY = "category";

    public static final String SYNC_URL = "http://203.0.113.1:5984/" + CATEGORY;
    @BindView(R.id.recycle_sub_category)
    RecyclerView recycle_sub_category;
    @BindView(R.id.spn_default)
    Spinner spn_default;
    /**
     * Static, so all instances of this activity share it; each startCBLite call replaces it with a
     * new Manager.
     */
    protected static Manager manager;
    private Database database;
    /**
     * subCategoryId comes from the "subcatId" intent extra and is compared with each document's
     * "subcatid" property in the view map; categoryType holds the spinner labels.
     */
    String subCategoryId, categoryType[];
    ImageView img_slide;
    private Toolbar mToolbar;
    private LiveQuery productLiveQuery;
    TextView Headertitle;
    private RecyclerView.LayoutManager SubCatLayoutManager,SubMenuLayoutManager;
    /**
     * Serves both as the Couchbase view name and as the document property emitted as the row key,
     * so rows come back ordered by document id.
     */
    String fileType = "_id";
    SlidingMenu slideMenu;
    /**
     * Stays false until the spinner is first touched, which lets the selection listener tell a
     * user's pick from the initial selection.
     */
    boolean isSelected = false;
    /**
     * One map per product row, with keys name, type, date and size; rebuilt on every live-query
     * change and indexed by adapter position in onInfoClick. Null until the first change event
     * arrives.
     */
    ArrayList<HashMap<String,String>> SubCategoryArray;

    Typeface Roboto_Regular,Roboto_Bold;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_category);
        ButterKnife.bind(this);
        // Blanks the activity title so the action bar shows no default title once the toolbar
        // becomes the support action bar.
        setTitle("");
        Roboto_Regular = Typeface.createFromAsset(getAssets(), getString(R.string.Roboto_Regular));
        Roboto_Bold = Typeface.createFromAsset(getAssets(),  getString(R.string.Roboto_Bold));
        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);

        Headertitle = mToolbar.findViewById(R.id.txt_header_title);
        img_slide = mToolbar.findViewById(R.id.img_slide);

        SubCatLayoutManager = new LinearLayoutManager(this);
        recycle_sub_category.setLayoutManager(SubCatLayoutManager);

        slideMenu = new SlidingMenu(SubCategoryActivity.this);
        slideMenu.setMode(SlidingMenu.LEFT);
        slideMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        // The behind offset is how much of the content stays visible at the edge while the menu is
        // open.
        slideMenu.setBehindOffsetRes(R.dimen.hw_80);
        slideMenu.setFadeDegree(0.20f);
        slideMenu.attachToActivity(SubCategoryActivity.this, SlidingMenu.SLIDING_CONTENT);
        slideMenu.setMenu(R.layout.menu_left);
        //Click event toggles the sliding menu
        img_slide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                slideMenu.toggle();
            }
        });


        spn_default.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(android.widget.AdapterView<?> adapterView, View view, int position, long id) {
                Log.d("spinner value","spinner value"+spn_default.getSelectedItem());
            }

            @Override
            public void onNothingSelected(android.widget.AdapterView<?> adapterView) {

            }
        });


        // getExtras returns null for an intent with no extras, so this activity must be started
        // with a "subcatId" string; a missing id would also make the view map throw when it calls
        // equals on it.
        Bundle extras = getIntent().getExtras();
        subCategoryId = extras.getString("subcatId");
        Log.d("subCategoryId", "subCategoryId = "+subCategoryId);

        // Spinner labels in display order; position 0 is the one selected once the adapter is set.
        categoryType = new String[]{"By Default", "By Title", "By Type", "By Date"};
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, R.layout.category_type_spinner_item, categoryType);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Returning false leaves the touch unconsumed, so the spinner still opens its dropdown
        // after the flag is set.
        spn_default.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                isSelected = true;
                return false;
            }
        });
        // Runs both for the initial selection Android reports after setAdapter and for user picks;
        // isSelected turns true only after a touch, which separates the two.
        spn_default.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(android.widget.AdapterView<?> adapterView, View v, int position, long id) {
                ((TextView) adapterView.getChildAt(0)).setTypeface(Roboto_Regular);
                if (isSelected) {
                    Object item = adapterView.getItemAtPosition(position);
                }
            }

            @Override
            public void onNothingSelected(android.widget.AdapterView<?> adapterView) {

            }
        });

        spn_default.setAdapter(spinnerArrayAdapter);
        // If opening the database or building the view throws, the user sees a toast, the error is
        // logged, and the list stays empty.
        try {
            startCBLite();
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Error Initializing CBLIte, see logs for details", Toast.LENGTH_LONG).show();
            com.couchbase.lite.util.Log.e(TAG, "Error initializing CBLite", e);
        }
    }

    /**
     * Called through SubCategoryAdapter.OnSubCategoryClickListener with the tapped row's position;
     * that position indexes SubCategoryArray, the same list the current adapter was built from.
     */
    @Override
    public void onInfoClick(View v, int position) {
        Log.d("here","here");

        final HashMap<String, String> productMap = SubCategoryArray.get(position);
        // A translucent dialog without a title bar; its root layout also serves as the dismiss
        // target below.
        final Dialog infoDialog = new Dialog(SubCategoryActivity.this, android.R.style.Theme_Translucent_NoTitleBar);
        infoDialog.setContentView(R.layout.category_info_layout);

        TextView txt_dialog_sub_catname = infoDialog.findViewById(R.id.txt_dialog_sub_catname);
        txt_dialog_sub_catname.setText(productMap.get("name"));

        TextView txt_type_value = infoDialog.findViewById(R.id.txt_type_value);
        txt_type_value.setText(productMap.get("type"));

        TextView txt_size_value = infoDialog.findViewById(R.id.txt_size_value);
        txt_size_value.setText(productMap.get("size"));

        TextView txt_relesed_value = infoDialog.findViewById(R.id.txt_relesed_value);
        txt_relesed_value.setText(productMap.get("date"));

        RelativeLayout layout_main_info = infoDialog.findViewById(R.id.layout_main_info);

        // Tapping anywhere on the dialog's root layout cancels it.
        layout_main_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                infoDialog.cancel();
            }
        });

        infoDialog.show();
    }

    /**
     * Opens the local product database and keeps a live query on the view named by fileType, whose
     * map keeps this subcategory's products. Each change rebuilds SubCategoryArray and the list.
     */
    protected void startCBLite() throws Exception {
        manager = new Manager(new AndroidContext(getApplicationContext()), Manager.DEFAULT_OPTIONS);
        // setCreate(true) makes openDatabase create the database named by CategoryActivity.PRODUCT
        // when it does not exist yet.
        DatabaseOptions options = new DatabaseOptions();
        options.setCreate(true);
        database = manager.openDatabase(CategoryActivity.PRODUCT, options);
        // The view is looked up by name in the database; its map emits the fileType property of
        // each document whose "subcatid" equals subCategoryId, with no value.
        com.couchbase.lite.View view = database.getView(fileType);
        // The version string "1" passed with the map tells Couchbase Lite whether the stored index
        // still matches; a change to the map logic needs a new version string for the index to be
        // rebuilt.
        view.setMap(new Mapper() {
            @Override
            public void map(Map<String, Object> document, Emitter emitter) {
                if (subCategoryId.equals(document.get("subcatid"))) {
                    emitter.emit(document.get(fileType), null);
                }
            }
        }, "1");
        // A live query reruns when the view's index changes and reports each new result through
        // the change listener.
        productLiveQuery = view.createQuery().toLiveQuery();
        productLiveQuery.addChangeListener(new LiveQuery.ChangeListener() {
            @Override
            public void changed(final LiveQuery.ChangeEvent event) {
                // Views may only be changed on the main thread, so the rebuild is posted there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A fresh list each time, so the adapter built below and onInfoClick share
                        // the same current rows.
                        SubCategoryArray = new ArrayList<HashMap<String, String>>();
                        for (int i = 0; i < event.getRows().getCount(); i++) {
                            // Properties are read from each row's current document revision, not
                            // from the emitted key.
                            SavedRevision revision = event.getRows().getRow(i).getDocument().getCurrentRevision();
                            HashMap<String, String> product = new HashMap<String, String>();
                            // name, releasedate and size must be present on every matching
                            // document, since toString is called on each.
                            product.put("name", revision.getProperty("name").toString());
                            // filetype must be an Integer from 0 to 3 and picks the label: 1 gives
                            // "MP4", 2 "PDF", 3 "PPTX", 0 an empty string; any other number throws
                            // an index error.
                            product.put("type", new String[]{"", "MP4", "PDF", "PPTX"}[(Integer) revision.getProperty("filetype")]);
                            product.put("date", revision.getProperty("releasedate").toString());
                            product.put("size", revision.getProperty("size").toString());
                            SubCategoryArray.add(product);
                        }
                        // A new adapter is made for every change, with this activity registered as
                        // its click listener.
                        SubCategoryAdapter adapter = new SubCategoryAdapter(SubCategoryActivity.this, SubCategoryArray);
                        adapter.setOnSubCategoryItemClickListener(SubCategoryActivity.this);
                        recycle_sub_category.setAdapter(adapter);
                        adapter.updateItems();
                    }
                });
            }
        });
        productLiveQuery.start();
    }
}
