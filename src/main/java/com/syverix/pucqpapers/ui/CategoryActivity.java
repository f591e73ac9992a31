/*
 * Main screen of the question-paper browser. It pulls category and product documents from a server
 * into two local Couchbase Lite databases, shows the categories in a sliding side menu and the
 * products in a paged list, and downloads product files to folders under the public DCIM
 * directory. Startup runs as a chain: startCBLite opens both databases, the category pull's first
 * settled state starts the menu query and the product pull, and the product pull's settled state
 * starts a live query over all products. Spinner choices, search and subcategory picks rebuild the
 * map of the view named by sortField through getLiveQueryView, which reads the shared fields
 * sortField, fileTypeFilter and subCategoryId and the search box. Each loader then stops the
 * current product query, runs a one-off query into ProductArray and shows the result 500 ms later.
 * Downloads write through Ion and record finished files in the DatabaseHandler, and the offline
 * lists read those records back.
 */
package com.syverix.pucqpapers.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.couchbase.lite.CouchbaseLiteException;
import com.couchbase.lite.Database;
import com.couchbase.lite.DatabaseOptions;
import com.couchbase.lite.Emitter;
import com.couchbase.lite.LiveQuery;
import com.couchbase.lite.Manager;
import com.couchbase.lite.Mapper;
import com.couchbase.lite.QueryRow;
import com.couchbase.lite.SavedRevision;
import com.couchbase.lite.View;
import com.couchbase.lite.android.AndroidContext;
import com.couchbase.lite.replicator.Replication;
import com.couchbase.lite.util.Log;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.koushikdutta.async.future.Future;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.ProgressCallback;
import com.loopj.android.http.AsyncHttpClient;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.syverix.pucqpapers.R;
import com.syverix.pucqpapers.Utils;
import com.syverix.pucqpapers.adapter.ProductAdapter;
import com.syverix.pucqpapers.adapter.SubMenuAdapter;
import com.syverix.pucqpapers.database.DatabaseHandler;
import com.syverix.pucqpapers.utils.Appirater;
import com.syverix.pucqpapers.utils.CategoryFeed;
import com.syverix.pucqpapers.utils.ProductFeed;
import com.syverix.pucqpapers.utils.SharedPrefsManager;

import java.io.File;
import java.io.FileOutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CategoryActivity extends AppCompatActivity implements ProductAdapter.OnProductClickListener, SubMenuAdapter.OnSubCategoryClickListener {
    /**
     * Fonts loaded from assets in onCreate. Roboto_Regular is applied to the spinner's selected
     * text and Roboto_Bold to the toolbar title.
     */
    Typeface Roboto_Regular, Roboto_Bold;
    /**
     * Pull-to-refresh reloads the first page for the current filters, or rebuilds the whole
     * downloaded list while offlineMode is set.
     */
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipe_refresh_layout;
    TextView Headertitle;
    /**
     * Side-menu entries, rebuilt on every change of the category query: a Home entry, one entry
     * per category document in id order, then Share and Contact Us.
     */
    ArrayList<CategoryFeed> CategoryArray;
    /**
     * Products currently listed. Loaders replace it with a new list and onPostLoadMoreData appends
     * to it. The download methods fetch the row's ProductFeed from it by the adapter index, so it
     * has to hold the same rows, in the same order, as the adapter in use.
     */
    ArrayList<ProductFeed> ProductArray;
    /**
     * Adapter for the current list. Each loader builds a new one when its results arrive, so the
     * click listener is set again on every new instance.
     */
    ProductAdapter productAdp;
    private RecyclerView.LayoutManager categoryLayoutManager;
    private RecyclerView.LayoutManager SubMenuLayoutManager;
    private RecyclerView.LayoutManager ProductLayoutManager;
    SlidingMenu slideMenu;
    @BindView(R.id.recycle_product)
    RecyclerView recycle_product;
    AsyncHttpClient productClient;
    RecyclerView menuRes;
    ImageView img_slide, img_back_arrow, img_toolBar_search, img_close_icon;
    private Toolbar mToolbar;
    /**
     * Both layouts sit in the toolbar. The search icon hides menu_layout and shows search_layout,
     * and the back arrow does the reverse.
     */
    RelativeLayout menu_layout, search_layout;
    EditText edtSearch;
    private DisplayImageOptions mDisplayImageOptions = null;
    @BindView(R.id.lay_no_record_found)
    RelativeLayout lay_no_record_found;
    @BindView(R.id.spn_default)
    Spinner spn_default;
    String[] categoryType;
    /**
     * Type filter read by the view's map. 0 means no filter, and 1, 2 and 3 pick the video, PDF
     * and PPTX types, the same numbers that choose the download folder for a product.
     */
    int fileTypeFilter;
    /**
     * Set by any touch on the spinner. Selections made in code, such as the first one after
     * setAdapter or AllProduct's setSelection(0), reload nothing while it is false.
     * ProductTypeWise, ProductFileTypeWise and clearSearchProduct set it back to false.
     */
    boolean isSelected = false;
    /**
     * Stays true for 2000 ms after a first back press. A second press inside that window leaves
     * the screen.
     */
    boolean doubleBackToExitPressedOnce = false;
    /**
     * Local record of finished downloads. The download callbacks add to it, and the offline lists
     * match its product_id entries against product ids.
     */
    DatabaseHandler db;
    int fileSize;
    /**
     * Pending downloads: videos use downloadingVideo, and PDF and PPTX files use downloading. A
     * new download overwrites the field, so each ProductFeed also keeps its own future through
     * setRuningDownload.
     */
    Future<FileOutputStream> downloadingVideo;
    Future<FileOutputStream> downloading;
    String tmpid;
    /**
     * The property the list is sorted by, and also the name of the product view in use. "_id",
     * "name", "filetype" and "releasedate" therefore each get a separate view with its own index.
     */
    String sortField = "_id";
    int limit = Utils.limit;
    /**
     * offlineMode is "offline" while the downloaded-only list is shown and null otherwise, and
     * the refresh handler checks it. subCategoryId is null when no subcategory filter applies.
     */
    String offlineMode, subCategoryId;
    /**
     * Static, so every instance of this activity shares it. onDestroy closes it.
     */
    protected static Manager manager;
    public static String TAG = "Category";
    public static final String CATEGORY = "puccategory",PRODUCT="pucproduct";
    /**
     * Each remote URL is the callUrl base followed by the local database name, so each local
     * database pulls from the remote database of the same name.
     */
    public static final String SYNC_URL = Utils.callUrl  + CATEGORY;
    public static final String PRODUCT_URL = Utils.callUrl +PRODUCT;
    /**
     * Continuous pulls, one per database. Each keeps running after its first catch-up and keeps
     * firing change events after it.
     */
    Replication pullReplication,pullReplicationProduct;
    private LiveQuery subCatProductLiveQuery;
    private Database database,ProductDatabase;
    String m_path;
    /**
     * productliveQuery holds the product query built most recently. That is either the long-lived
     * one from initializeQuery or a one-off from a loader, and stopProductQuery stops whichever it
     * holds. liveQuery is the category menu query and is built once.
     */
    private LiveQuery productliveQuery,liveQuery;
    /**
     * productView starts as the "_id" view from startCBLite and is replaced with the filtered view
     * by onPostLoadMoreData. filteredView holds the view used by the last type, sort or
     * clear-search call.
     */
    View filteredView, categoryView, productView;
    /**
     * Shown in startCBLite. It is dismissed when the product pull settles, or when the first
     * non-empty full product list is shown.
     */
    ProgressDialog progressDialog;
    /**
     * loadCategory lets the category pull's completion start the menu query and the product pull
     * once only.
     */
    boolean loadCategory = true,loadProduct = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        ButterKnife.bind(this);
        Appirater.appLaunched(this);
      ///======================create Folder===================///
        File pptxDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + File.separator + "Questionpapers/pptx");
        // Only the pptx folder is created up front. The video and pdf folders are created by
        // getParentFile().mkdirs() when a download begins.
        if(!pptxDir.exists()) {
            pptxDir.mkdirs();
        }

        // With the purchase flag set the ad area is hidden. Otherwise setupAdmobBanner runs.
        if(!SharedPrefsManager.getSharedPrefs(this).getBoolean(Utils.PURCHASE_FLAG,false)){
            setupAdmobBanner();
        }else{
            findViewById(R.id.adsLayout).setVisibility(android.view.View.GONE);
        }
        db = new DatabaseHandler(this);
        // Root for downloaded files. A product's file is m_path + folder + image, with the folder
        // chosen by filetype. For example, filetype 2 with image "a.pdf" gives
        // DCIM/Questionpapers/pdf/a.pdf. A filetype outside 1 to 3 leaves the folder empty, so the
        // file is looked for directly under DCIM.
        m_path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
        // Allows disk and network work on the main thread without StrictMode penalties. The
        // loaders below run their queries and file checks on that thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        productClient = new AsyncHttpClient();
        setTitle("");
        mToolbar = findViewById(R.id.toolbar);
        Roboto_Regular = Typeface.createFromAsset(getAssets(), getString(R.string.Roboto_Regular));
        Roboto_Bold = Typeface.createFromAsset(getAssets(), getString(R.string.Roboto_Bold));
        setSupportActionBar(mToolbar);
        Headertitle = mToolbar.findViewById(R.id.txt_header_title);
        Headertitle.setTypeface(Roboto_Bold);
        img_slide = mToolbar.findViewById(R.id.img_slide);
        img_back_arrow = mToolbar.findViewById(R.id.img_back_arrow);
        img_toolBar_search = mToolbar.findViewById(R.id.img_toolBar_search);
        img_close_icon = mToolbar.findViewById(R.id.img_close_icon);
        menu_layout = mToolbar.findViewById(R.id.menu_layout);
        search_layout = mToolbar.findViewById(R.id.search_layout);
        edtSearch = mToolbar.findViewById(R.id.edtSearch);
        // A search starts only from the keyboard's search action with non-empty text, and the
        // keyboard is hidden first. The action is reported as handled even when the text is empty,
        // so the keyboard does not run its default action.
        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent keyEvent) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (edtSearch.getText().length() > 0) {
                        android.view.View view = getCurrentFocus();
                        if (view != null) {
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        }
                        searchProduct(edtSearch.getText().toString());
                    }
                    handled = true;
                }
                return handled;
            }
        });
        // initializeQuery sets a new LinearLayoutManager again when the full product list first
        // arrives.
        categoryLayoutManager = new LinearLayoutManager(this);
        recycle_product.setLayoutManager(categoryLayoutManager);
        // Left sliding menu that holds the category list. img_slide opens it, and
        // getSubcategoryWiseProduct, and AllProduct when clsStr is "AllProduct", toggle it after
        // they load.
        slideMenu = new SlidingMenu(this);
        slideMenu.setMode(SlidingMenu.LEFT);
        slideMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        slideMenu.setBehindOffsetRes(R.dimen.hw_70);
        slideMenu.setFadeDegree(0.20f);
        slideMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
        slideMenu.setMenu(R.layout.menu_left);
        menuRes = slideMenu.getMenu().findViewById(R.id.recycle_menu);
        img_toolBar_search.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                menu_layout.setVisibility(android.view.View.GONE);
                search_layout.setVisibility(android.view.View.VISIBLE);
            }
        });
        img_slide.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                slideMenu.toggle();
            }
        });
        // Leaves search mode without clearing the text. A search already applied stays in the list
        // and in later filter calls, because they read edtSearch.
        img_back_arrow.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                menu_layout.setVisibility(android.view.View.VISIBLE);
                search_layout.setVisibility(android.view.View.GONE);
                android.view.View view = getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        });
        // Spinner labels. The handlers compare against these exact strings, so a renamed label
        // must also change in onItemSelected, ProductTypeWise, ProductFileTypeWise and
        // getSubcategoryWiseProduct.
        categoryType = new String[]{"By Default", "By Title", "By Type", "By Date", "Offline", "MP4", "PDF", "PPTX"};
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(this, R.layout.category_type_spinner_item, categoryType);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Returns false so the touch still opens the spinner.
        spn_default.setOnTouchListener(new android.view.View.OnTouchListener() {
            @Override
            public boolean onTouch(android.view.View v, MotionEvent event) {
                isSelected = true;
                return false;
            }
        });
        spn_default.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, android.view.View view, int position, long id) {
                ((TextView) adapterView.getChildAt(0)).setTypeface(Roboto_Regular);
                // There are three paths. "Offline" lists downloaded files. MP4, PDF and PPTX set a
                // type filter with the default sort. The other labels set a sort with no type
                // filter. The search text and the subcategory carry over into each path.
                if (isSelected) {
                    Object sel = adapterView.getItemAtPosition(position);
                    // fileTypeFilter is cleared and the sort set back to "_id" before
                    // ProductOffline builds the view. The offline list is therefore matched from
                    // the "_id" view with only the search and subcategory filters.
                    if (sel.equals("Offline")) {
                        fileTypeFilter = 0;
                        sortField = "_id";
                        ProductOffline(sel.toString());
                    } else if (sel.equals("MP4") || sel.equals("PDF") || sel.equals("PPTX")) {
                        offlineMode = null;
                        sortField = "_id";
                        ProductFileTypeWise(sel.toString());
                    } else {
                        // Sort labels. fileTypeFilter is cleared so the sort applies to all types
                        // and the map's plain-sort branch can be reached.
                        offlineMode = null;
                        fileTypeFilter = 0;
                        ProductTypeWise(sel.toString());
                    }

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // The adapter is set after the listeners. The first selection that follows reaches
        // onItemSelected with isSelected false, so it reloads nothing.
        spn_default.setAdapter(spinnerAdapter);
        img_close_icon.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // The text is cleared before clearSearchProduct because getLiveQueryView reads
                // edtSearch. The reload then keeps the other filters with no search.
                edtSearch.setText("");
                clearSearchProduct();
            }
        });
        // A failure is only logged. If it comes after startCBLite has shown the progress dialog,
        // nothing here dismisses it.
        try {
            startCBLite();
        } catch (Exception e) {
            Log.e(TAG, "Error initializing CBLite", e);
        }
        // The list is enabled while the reload runs and disabled again once its results are shown
        // or the offline list is rebuilt.
        swipe_refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                                                      @Override
                                                      public void onRefresh() {
                                                          recycle_product.setEnabled(true);
                                                          if (offlineMode != null) {
                                                              if (offlineMode.equals("offline")) {
                                                                  ProductOffline("offline");
                                                              }
                                                          } else {
                                                              // getLiveQueryView sets a new map version on every
                                                              // call, so each refresh re-indexes the view before
                                                              // the query reads it.
                                                              View view;
                                                              view = getLiveQueryView();
                                                              try {
                                                                  stopProductQuery();
                                                                  productliveQuery = view.createQuery().toLiveQuery();
                                                                  // Only the first page is loaded. Rows added earlier
                                                                  // by onPostLoadMoreData are dropped. The query stays
                                                                  // in productliveQuery until the next
                                                                  // stopProductQuery.
                                                                  productliveQuery.setLimit(Utils.limit);
                                                                  productliveQuery.setDescending(false);
                                                                  ProductArray = new ArrayList<ProductFeed>();
                                                                  for (Iterator<QueryRow> rows = productliveQuery.run(); rows.hasNext(); ) {
                                                                      QueryRow row = rows.next();
                                                                      SavedRevision revision = row.getDocument().getCurrentRevision();
                                                                      ProductFeed PF = new ProductFeed();
                                                                      String name = revision.getProperty("name").toString();
                                                                      PF.setName(name);
                                                                      String id = revision.getProperty("_id").toString();
                                                                      PF.setId(id);
                                                                      String image = revision.getProperty("image").toString();
                                                                      PF.setImage(image);
                                                                      android.util.Log.d("thumbNailImage", "thumbNailImage 123 ==" +  revision.getProperty("thumbNailImage").toString());
                                                                      String thumbimage = revision.getProperty("thumbNailImage").toString();
                                                                      PF.setThumbimage(thumbimage);
                                                                      String releasedate = revision.getProperty("releasedate").toString();
                                                                      PF.setReleasedate(releasedate);
                                                                      String size = revision.getProperty("size").toString();
                                                                      PF.setSize(size);
                                                                      String subcatid = revision.getProperty("subcatid").toString();
                                                                      PF.setSubcategoryId(subcatid);
                                                                      String videocover = revision.getProperty("videocover").toString();
                                                                      PF.setVideoCover(videocover);
                                                                      Integer filetype = (Integer) revision.getProperty("filetype");
                                                                      PF.setFiletype(filetype);

                                                                      // Download flags come only from the disk. An
                                                                      // existing file marks the row complete and not
                                                                      // needing a download, and a missing file leaves the
                                                                      // ProductFeed defaults.
                                                                      String folder = "";
                                                                      if (filetype == 1) {
                                                                          folder = "/Questionpapers/video/";
                                                                      } else if (filetype == 2) {
                                                                          folder = "/Questionpapers/pdf/";
                                                                      } else if (filetype == 3) {
                                                                          folder = "/Questionpapers/pptx/";
                                                                      }
                                                                      File file = new File(m_path + folder, PF.getImage());
                                                                      if (file.exists()) {
                                                                          PF.setIsDownloadFile(false);
                                                                          PF.setIsDownloadComplate(true);
                                                                      }
                                                                      ProductArray.add(PF);
                                                                  }
                                                                  // The result is shown 500 ms later. Refreshing is
                                                                  // cleared there, so the refresh spinner stays until
                                                                  // the new adapter or the empty view is in place.
                                                                  new Handler().postDelayed(new Runnable() {
                                                                      @Override
                                                                      public void run() {
                                                                          if (ProductArray.size() > 0) {
                                                                              recycle_product.setVisibility(android.view.View.VISIBLE);
                                                                              lay_no_record_found.setVisibility(android.view.View.GONE);
                                                                              productAdp = new ProductAdapter(CategoryActivity.this, CategoryActivity.this, ProductArray);
                                                                              productAdp.setOnProductClickListener(CategoryActivity.this);
                                                                              recycle_product.setAdapter(productAdp);
                                                                              productAdp.updateItems();
                                                                          } else {
                                                                              lay_no_record_found.setVisibility(android.view.View.VISIBLE);
                                                                              recycle_product.setVisibility(android.view.View.GONE);
                                                                          }
                                                                          recycle_product.setEnabled(false);
                                                                          swipe_refresh_layout.setRefreshing(false);
                                                                      }
                                                                  }, 500);
                                                              } catch (CouchbaseLiteException e) {
                                                                  e.printStackTrace();
                                                              }
                                                          }
                                                      }
                                                  }
        );
    }
    /**
     * Opens the product and category databases, creating them if missing, and gives each an "_id"
     * view keyed by document id. It then shows the progress dialog and starts the category pull.
     * The product database must be set up first: the category pull's completion handler goes on to
     * startSyncProduct and the product query, which use ProductDatabase and
     * productView.
     */
    protected void startCBLite() throws Exception {
        // Opening with setCreate(true) creates each database on first launch and reopens it after
        // that.
        manager = new Manager(new AndroidContext(getApplicationContext()), Manager.DEFAULT_OPTIONS);
        DatabaseOptions productOptions = new DatabaseOptions();
        productOptions.setCreate(true);
        ProductDatabase = manager.openDatabase(PRODUCT, productOptions);
        // The product view is named "_id", the same name getLiveQueryView uses while sortField is
        // "_id". This map is replaced whenever that method or AllProduct runs with the default
        // sort.
        productView = ProductDatabase.getView("_id");
        // One row per document that has an _id, keyed by the id. Loaders read each row's document,
        // so the emitted value is null.
        productView.setMap(new Mapper() {
            @Override
            public void map(Map<String, Object> document, Emitter emitter) {
                Object value = document.get("_id");
                if (value != null) {
                    emitter.emit(value.toString(), null);
                }
            }
        }, getTimeDate());

        DatabaseOptions categoryOptions = new DatabaseOptions();
        categoryOptions.setCreate(true);
        database = manager.openDatabase(CATEGORY, categoryOptions);

        // Category menu view: one row per category document, ordered by id. The menu query reads
        // each document rather than the emitted value.
        categoryView = database.getView("_id");
        categoryView.setMap(new Mapper() {
            @Override
            public void map(Map<String, Object> document, Emitter emitter) {
                Object value = document.get("_id");
                if (value != null) {
                    emitter.emit(value.toString(), null);
                }
            }
        }, getTimeDate());

        progressDialog = ProgressDialog.show(this, "Please wait ...", "Syncing", false);
        startSync();
    }
    /**
     * Starts a continuous pull of the category database. The listener waits for a non-active
     * status with every counted change done; for example, 12 of 12 changes with the pull idle
     * qualifies, while 8 of 12 does not. On the first such state it starts the menu query and then
     * the product pull, and loadCategory stops later settled states from repeating that.
     */
    private void startSync() {
        URL url;
        try {
            url = new URL(SYNC_URL);
        } catch (MalformedURLException e) {
            // An unparsable URL stops startCBLite with this exception, and onCreate catches and
            // logs it.
            throw new RuntimeException(e);
        }
        pullReplication = database.createPullReplication(url);
        pullReplication.setContinuous(true);
        pullReplication.start();
        // The listener does no UI work itself, so it does not switch to the main thread. The
        // category query posts its own updates there.
        pullReplication.addChangeListener(new Replication.ChangeListener() {

            @Override
            public void changed(final Replication.ChangeEvent event) {
                boolean syncing = pullReplication.getStatus() == Replication.ReplicationStatus.REPLICATION_ACTIVE;
                if (!syncing) {
                    android.util.Log.d("pullReplication", "pullReplication finish= " + pullReplication.getCompletedChangesCount() + "===" + pullReplication.getChangesCount());
                    if (pullReplication.getCompletedChangesCount() == pullReplication.getChangesCount()) {
                        if (loadCategory == true) {
                            android.util.Log.d("pullReplication", "pullReplication finish loadCategory= " + pullReplication.getStatus() + "===" + Replication.ReplicationStatus.REPLICATION_ACTIVE);
                            try {
                                // The menu query starts before the product pull, so the menu can
                                // fill while products are still syncing. A failure in either is
                                // printed and loadCategory is still cleared, so neither step is
                                // tried again.
                                startLiveQuery(categoryView);
                                startSyncProduct();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        loadCategory = false;
                    }
                } else {
                    android.util.Log.d("pullReplication", "pullReplication = " + pullReplication.getCompletedChangesCount() + "===" + pullReplication.getChangesCount());
                }
            }
        });

    }

    /**
     * Builds the category live query once; later calls find liveQuery set and do nothing. Each
     * change posts a full rebuild of the side menu to the main thread, with a new layout manager
     * and a new adapter.
     */
    private void startLiveQuery(final View categoryView) throws Exception {
        if (liveQuery == null) {
            liveQuery = categoryView.createQuery().toLiveQuery();
            liveQuery.addChangeListener(new LiveQuery.ChangeListener() {
                @Override
                public void changed(final LiveQuery.ChangeEvent event) {
                    CategoryActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // allProduct adds up every category's productcount into
                            // Utils.allProductCount, while each category entry shows 0. For two
                            // categories with 3 and 5 products the total is 8, and the menu has
                            // Home, the two categories, Share and Contact Us.
                            int allProduct=0;
                            CategoryArray = new ArrayList<CategoryFeed>();
                            final CategoryFeed home = new CategoryFeed();
                            home.setName("Home");
                            home.setProductCount(0);
                            CategoryArray.add(home);
                            for (int i = 0; i < event.getRows().getCount(); i++) {
                                final CategoryFeed category = new CategoryFeed();
                                QueryRow row = event.getRows().getRow(i);
                                SavedRevision revision = row.getDocument().getCurrentRevision();
                                String id = revision.getProperty("_id").toString();
                                category.setId(id);
                                String categoryName = revision.getProperty("name").toString();
                                category.setName(categoryName);
                                Integer productCount = (Integer) revision.getProperty("productcount");
                                category.setProductCount(0);
                                allProduct += productCount;
                                ArrayList<LinkedHashMap> subCategoryList;
                                // The subcategory list is taken from the document as stored, as a
                                // list of maps.
                                subCategoryList = (ArrayList<LinkedHashMap>) revision.getProperty("subcategory");
                                category.setSubcategory(subCategoryList);
                                category.setISOpen(false);
                                CategoryArray.add(category);
                            }
                            final CategoryFeed ShareMenu = new CategoryFeed();
                            ShareMenu.setName("Share");
                            final CategoryFeed ContactUs = new CategoryFeed();
                            ContactUs.setName("Contact Us");

                            CategoryArray.add(ShareMenu);
                            CategoryArray.add(ContactUs);

                            Utils.allProductCount =allProduct;

                            SubMenuLayoutManager = new LinearLayoutManager(CategoryActivity.this);
                            menuRes.setLayoutManager(SubMenuLayoutManager);

                            if (CategoryArray != null && !CategoryArray.equals("")) {
                                SubMenuAdapter subMenuAdp = new SubMenuAdapter(CategoryActivity.this, CategoryArray);
                                subMenuAdp.setOnSubCategoryItemClickListener(CategoryActivity.this);
                                menuRes.setAdapter(subMenuAdp);
                                subMenuAdp.updateItems();
                            }
                        }

                    });


                }
            });
            liveQuery.start();
        }
    }

    /**
     * Builds the long-lived product query once, over productView with no limit, so it lists every
     * product and rebuilds the list on each change. If a loader has already put its query in
     * productliveQuery, the field is non-null and this does nothing, which leaves the loader's
     * list in place.
     */
    private void initializeQuery(final View productView) {
        if (productliveQuery == null) {
            productliveQuery = productView.createQuery().toLiveQuery();
            productliveQuery.setDescending(false);
            productliveQuery.addChangeListener(new LiveQuery.ChangeListener() {
                @Override
                public void changed(final LiveQuery.ChangeEvent event) {

                    CategoryActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ProductArray = new ArrayList<ProductFeed>();
                            android.util.Log.d("ProductArray = ", "ProductArray = " +event.getRows().getCount());
                            for (int i = 0; i < event.getRows().getCount(); i++) {
                                QueryRow row = event.getRows().getRow(i);
                                final SavedRevision revision = row.getDocument().getCurrentRevision();
                                final  ProductFeed PF = new ProductFeed();
                                android.util.Log.d("thumbNailImage", "thumbNailImage = " + revision.getProperty("_id").toString());
                                String name = revision.getProperty("name").toString();
                                PF.setName(name);
                                String id = revision.getProperty("_id").toString();
                                PF.setId(id);
                                String image = revision.getProperty("image").toString();
                                PF.setImage(image);
                                String thumbimage = revision.getProperty("thumbNailImage").toString();
                                PF.setThumbimage(thumbimage);
                                String releasedate = revision.getProperty("releasedate").toString();
                                PF.setReleasedate(releasedate);
                                String size = revision.getProperty("size").toString();
                                PF.setSize(size);
                                String subcatid = revision.getProperty("subcatid").toString();
                                PF.setSubcategoryId(subcatid);
                                String videocover = revision.getProperty("videocover").toString();
                                PF.setVideoCover(videocover);
                                Integer filetype = (Integer) revision.getProperty("filetype");
                                PF.setFiletype(filetype);
                                tmpid =revision.getProperty("_id").toString();

                                String folder = "";
                                if (filetype == 1) {
                                    folder = "/Questionpapers/video/";
                                } else if (filetype == 2) {
                                    folder = "/Questionpapers/pdf/";
                                } else if (filetype == 3) {
                                    folder = "/Questionpapers/pptx/";
                                }
                                // Only the complete flag is set here. The download flag keeps its
                                // ProductFeed default, unlike the refresh and subcategory paths,
                                // which also clear it.
                                File file = new File(m_path + folder, PF.getImage());
                                if (file.exists()) {
                                    PF.setIsDownloadComplate(true);
                                }
                                ProductArray.add(PF);
                            }

                            if (ProductArray != null && !ProductArray.equals("")) {
                                if (ProductArray.size() > 0) {
                                    android.util.Log.d("ProductArray", "ProductArray = " + ProductArray.size());
                                    ProductLayoutManager = new LinearLayoutManager(CategoryActivity.this);
                                    recycle_product.setLayoutManager(ProductLayoutManager);
                                    lay_no_record_found.setVisibility(android.view.View.GONE);
                                    recycle_product.setVisibility(android.view.View.VISIBLE);
                                    productAdp = new ProductAdapter(CategoryActivity.this, CategoryActivity.this, ProductArray);
                                    recycle_product.setAdapter(productAdp);
                                    productAdp.setOnProductClickListener(CategoryActivity.this);
                                    productAdp.updateItems();
                                    // The dialog is dismissed here only when products exist. With
                                    // none, the dismiss in startSyncProduct closes it.
                                    progressDialog.dismiss();

                                } else if (ProductArray.size() == 0) {
                                    lay_no_record_found.setVisibility(android.view.View.VISIBLE);
                                    recycle_product.setVisibility(android.view.View.GONE);
                                }
                            }
                        }
                    });
                }
            });
            productliveQuery.start();

        }
    }
    /**
     * Stops the product query in the field, if any, before a handler replaces the list: the live
     * one would rebuild it with every product on the next change, and running a one-off query
     * started it too.
     */
    private void stopProductQuery() {
        if (productliveQuery != null) {
            productliveQuery.stop();
        }
    }

    /**
     * Continuous pull of the product database, started from the category pull's completion. Its
     * listener is added before start and posts to the main thread. On each settled state with all
     * counted changes done, it calls initializeQuery and dismisses the dialog. No flag limits
     * this, so it runs again after later catch-ups, where initializeQuery does nothing once a
     * query exists.
     */
    private void startSyncProduct() {
        URL url;
        try {
            url = new URL(PRODUCT_URL);
        } catch (MalformedURLException e) {
            throw new RuntimeException(e);
        }
        pullReplicationProduct = ProductDatabase.createPullReplication(url);
        pullReplicationProduct.setContinuous(true);
        pullReplicationProduct.addChangeListener(new Replication.ChangeListener() {
            @Override
            public void changed(Replication.ChangeEvent changeEvent) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        boolean syncing = pullReplicationProduct.getStatus() == Replication.ReplicationStatus.REPLICATION_ACTIVE;
                        if (!syncing) {
                            android.util.Log.d("product Sync", "product Sync finish ptoduct= " + pullReplicationProduct.getCompletedChangesCount() + "===" + pullReplicationProduct.getChangesCount() + "==" + syncing);
                            if (pullReplicationProduct.getCompletedChangesCount() == pullReplicationProduct.getChangesCount()) {
                                android.util.Log.d("pullReplication", "pullReplication finish ptoduct 123= " + pullReplicationProduct.getCompletedChangesCount() + "===" + pullReplicationProduct.getChangesCount());
                                initializeQuery(productView);
                                progressDialog.dismiss();
                                loadProduct = false;
                            }
                        }
                    }
                });
            }
        });

        pullReplicationProduct.start();
    }

    /**
     * Closing the shared Manager also closes the databases it opened.
     */
    @Override
    protected void onDestroy() {
        if (manager != null) {
            manager.close();
        }
        super.onDestroy();
    }
    /**
     * Posts to the main thread, so download callbacks and other threads can call it. The toast
     * shows the message, a colon, then the throwable's text.
     */
    public void showError(final String errorMessage, final Throwable throwable) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String msg = String.format("%s: %s", errorMessage, throwable);
                Log.e(TAG, msg, throwable);
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Loads the next page, skipping the rows the adapter already shows. With a limit of 10 and 20
     * rows shown, it reads rows 21–30 of the filtered view. Rows are appended to ProductArray and
     * the adapter is refreshed 500 ms later, so productAdp must already exist.
     * productView is replaced with the filtered view.
     */
    @Override
    public void onPostLoadMoreData(int position) {
        // The offline list already holds every downloaded product, so it has no next page.
        if (offlineMode != null) {
            return;
        }
        productView = getLiveQueryView();
        try {
            stopProductQuery();
            productliveQuery = productView.createQuery().toLiveQuery();
            productliveQuery.setLimit(Utils.limit);
            productliveQuery.setDescending(false);
            // continue after the items already shown
            productliveQuery.setSkip(productAdp.getItemCount());
            // The query run here is left in productliveQuery, and the next loader stops it.
            for (Iterator<QueryRow> rows = productliveQuery.run(); rows.hasNext(); ) {
                QueryRow row = rows.next();
                SavedRevision revision = row.getDocument().getCurrentRevision();
                ProductFeed PF = new ProductFeed();
                String name = revision.getProperty("name").toString();
                PF.setName(name);
                String id = revision.getProperty("_id").toString();
                PF.setId(id);
                String image = revision.getProperty("image").toString();
                PF.setImage(image);
                String thumbimage = revision.getProperty("thumbNailImage").toString();
                PF.setThumbimage(thumbimage);
                String releasedate = revision.getProperty("releasedate").toString();
                PF.setReleasedate(releasedate);
                String size = revision.getProperty("size").toString();
                PF.setSize(size);
                String subcatid = revision.getProperty("subcatid").toString();
                PF.setSubcategoryId(subcatid);
                String videocover = revision.getProperty("videocover").toString();
                PF.setVideoCover(videocover);
                Integer filetype = (Integer) revision.getProperty("filetype");
                PF.setFiletype(filetype);

                String folder = "";
                if (filetype.intValue() == 1) {
                    folder = "/Questionpapers/video/";
                } else if (filetype.intValue() == 2) {
                    folder = "/Questionpapers/pdf/";
                } else if (filetype.intValue() == 3) {
                    folder = "/Questionpapers/pptx/";
                }
                File file = new File(m_path + folder, PF.getImage());
                if (file.exists()) {
                    PF.setIsDownloadComplate(true);
                }
                ProductArray.add(PF);
            }
            // The adapter is kept rather than replaced, and updateItems is called on it after 500
            // ms, so the rows already shown stay in place.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    productAdp.updateItems();
                }
            }, 500);
        } catch (CouchbaseLiteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Menu callback for a subcategory. The id becomes a filter in the view's map and the name
     * becomes the toolbar title. Sort, type filter and search are left as they are.
     */
    @Override
    public void SubCatProduct(String subCatId, String categoryName) {
        android.util.Log.d("subCatId", "subCatId = " + subCatId);
        subCategoryId = subCatId;
        Headertitle.setText(categoryName);
        getSubcategoryWiseProduct();
    }

    /**
     * Resets to all products: clears the subcategory, type filter, sort field, offline mode and
     * search, puts the spinner back on "By Default", and re-maps the "_id" view to plain ids. The
     * spinner change reaches the sort handlers only while isSelected is true. The menu is toggled
     * only when clsStr is "AllProduct".
     */
    @Override
    public void AllProduct(final String clsStr) {
        subCategoryId = null;
        fileTypeFilter = 0;
        sortField = "_id";
        offlineMode = null;
        edtSearch.setText("");
        Headertitle.setText("All");
        spn_default.setSelection(0);
        // This local hides the field. stopProductQuery stops the field's query, and the new query
        // exists only here and is stopped once read.
        LiveQuery productliveQuery = null;
        final View view;
        // Re-maps the "_id" view directly rather than through getLiveQueryView, so the key is the
        // plain id whatever filters held before.
        view = ProductDatabase.getView("_id");
        view.setMap(new Mapper() {
            @Override
            public void map(Map<String, Object> document, Emitter emitter) {
                Object value = document.get("_id");
                if (value != null) {
                    emitter.emit(value.toString(), null);
                }
            }
        }, getTimeDate());

        try {
            stopProductQuery();
            productliveQuery = view.createQuery().toLiveQuery();
            productliveQuery.setDescending(false);
            productliveQuery.setLimit(Utils.limit);
            ProductArray = new ArrayList<ProductFeed>();
            for (Iterator<QueryRow> rows = productliveQuery.run(); rows.hasNext(); ) {
                QueryRow row = rows.next();
                SavedRevision revision = row.getDocument().getCurrentRevision();
                ProductFeed PF = new ProductFeed();
                String name = revision.getProperty("name").toString();
                PF.setName(name);
                String id = revision.getProperty("_id").toString();
                PF.setId(id);
                String image = revision.getProperty("image").toString();
                PF.setImage(image);
                String thumbimage = revision.getProperty("thumbNailImage").toString();
                PF.setThumbimage(thumbimage);
                String releasedate = revision.getProperty("releasedate").toString();
                PF.setReleasedate(releasedate);
                String size = revision.getProperty("size").toString();
                PF.setSize(size);
                String subcatid = revision.getProperty("subcatid").toString();
                PF.setSubcategoryId(subcatid);
                String videocover = revision.getProperty("videocover").toString();
                PF.setVideoCover(videocover);
                Integer filetype = (Integer) revision.getProperty("filetype");
                PF.setFiletype(filetype);

                String folder = "";
                if (filetype.intValue() == 1) {
                    folder = "/Questionpapers/video/";
                } else if (filetype.intValue() == 2) {
                    folder = "/Questionpapers/pdf/";
                } else if (filetype.intValue() == 3) {
                    folder = "/Questionpapers/pptx/";
                }
                File file = new File(m_path + folder, PF.getImage());
                if (file.exists()) {
                    PF.setIsDownloadComplate(true);
                }
                ProductArray.add(PF);
            }
            // Running it started it, so it is stopped once read.
            productliveQuery.stop();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (ProductArray.size() > 0) {
                        recycle_product.setVisibility(android.view.View.VISIBLE);
                        lay_no_record_found.setVisibility(android.view.View.GONE);
                        productAdp = new ProductAdapter(CategoryActivity.this, CategoryActivity.this, ProductArray);
                        productAdp.setOnProductClickListener(CategoryActivity.this);
                        recycle_product.setAdapter(productAdp);
                        productAdp.updateItems();
                    } else {
                        lay_no_record_found.setVisibility(android.view.View.VISIBLE);
                        recycle_product.setVisibility(android.view.View.GONE);
                    }
                    if (clsStr.equals("AllProduct")) {
                        slideMenu.toggle();
                    }
                }
            }, 500);
        } catch (CouchbaseLiteException e) {
            e.printStackTrace();
        }
    }
    /**
     * Loads the list for the current subcategory with the current sort, type filter and search,
     * then toggles the side menu. With "Offline" in the spinner it reads every row and keeps only
     * downloaded products whose file exists. Otherwise it takes the first page. offlineMode is not
     * changed, so a later refresh follows the mode set before.
     */
    public void getSubcategoryWiseProduct(){
        LiveQuery productliveQuery = null;
        final View view;
        view = getLiveQueryView();
        try {
            stopProductQuery();
            productliveQuery = view.createQuery().toLiveQuery();
            productliveQuery.setDescending(false);
            // This local String hides the categoryType label array.
            String categoryType = spn_default.getSelectedItem().toString();
            if (!categoryType.equals("Offline")) {
                productliveQuery.setLimit(Utils.limit);
            }
            ProductArray = new ArrayList<ProductFeed>();
            for (Iterator<QueryRow> rows = productliveQuery.run(); rows.hasNext(); ) {
                QueryRow row = rows.next();
                SavedRevision revision = row.getDocument().getCurrentRevision();
                final ProductFeed PF = new ProductFeed();
                String name = revision.getProperty("name").toString();
                PF.setName(name);
                String id = revision.getProperty("_id").toString();
                PF.setId(id);
                String image = revision.getProperty("image").toString();
                PF.setImage(image);
                String thumbimage = revision.getProperty("thumbNailImage").toString();
                PF.setThumbimage(thumbimage);
                String releasedate = revision.getProperty("releasedate").toString();
                PF.setReleasedate(releasedate);
                String size = revision.getProperty("size").toString();
                PF.setSize(size);
                String subcatid = revision.getProperty("subcatid").toString();
                PF.setSubcategoryId(subcatid);
                String videocover = revision.getProperty("videocover").toString();
                PF.setVideoCover(videocover);
                Integer filetype = (Integer) revision.getProperty("filetype");
                PF.setFiletype(filetype);

                String folder = "";
                Boolean isLocalProperty = false;
                if (filetype.intValue() == 1) {
                    folder = "/Questionpapers/video/";
                } else if (filetype.intValue() == 2) {
                    folder = "/Questionpapers/pdf/";
                } else if (filetype.intValue() == 3) {
                    folder = "/Questionpapers/pptx/";
                }
                File file = new File(m_path + folder, PF.getImage());
                // An offline row is kept only when a download record carries its id as product_id
                // and its file is still on disk. A record without the file, or a file without a
                // record, drops the row.
                if (categoryType.equals("Offline")) {
                    ArrayList<HashMap<String, String>> videoDoenloaded = db.getVideoDoenloaded();
                    for (int i = 0; i < videoDoenloaded.size(); i++) {
                        HashMap<String, String> download = videoDoenloaded.get(i);
                        android.util.Log.d("getLocalProperty", "getLocalProperty = " +download.get("product_id") + "=="+revision.getProperty("_id").toString());
                        if (download.get("product_id").equals(revision.getProperty("_id").toString())) {
                            isLocalProperty = true;
                        }
                    }
                    if (isLocalProperty) {
                        if (file.exists()) {
                            PF.setIsDownloadFile(false);
                            PF.setIsDownloadComplate(true);
                            ProductArray.add(PF);
                        }
                    }
                } else {
                    if (file.exists()) {
                        PF.setIsDownloadFile(false);
                        PF.setIsDownloadComplate(true);
                    }
                    ProductArray.add(PF);
                }

            }
            // Running it started it, so it is stopped once read.
            productliveQuery.stop();

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (ProductArray.size() > 0) {
                        recycle_product.setVisibility(android.view.View.VISIBLE);
                        lay_no_record_found.setVisibility(android.view.View.GONE);
                        productAdp = new ProductAdapter(CategoryActivity.this, CategoryActivity.this, ProductArray);
                        productAdp.setOnProductClickListener(CategoryActivity.this);
                        recycle_product.setAdapter(productAdp);
                        productAdp.updateItems();
                    } else {
                        lay_no_record_found.setVisibility(android.view.View.VISIBLE);
                        recycle_product.setVisibility(android.view.View.GONE);
                    }
                    slideMenu.toggle();
                }
            }, 500);
        } catch (CouchbaseLiteException e) {
            e.printStackTrace();
        }
    }
    // Current time in milliseconds, used as the map version so a changed map gets re-indexed
    public String getTimeDate() {
        Calendar calendar = Calendar.getInstance();
        // Each filter change gets a version of its own, so its map is never taken for the last one.
        String s = String.valueOf(calendar.getTimeInMillis());
        android.util.Log.d("seconds","seconds = "+s);
        return s;
    }

    /**
     * Returns the product view named after sortField and replaces its map with one built from the
     * current filters. The search text is captured here. fileTypeFilter and subCategoryId are read
     * each time the map runs, that is, when the query that follows indexes the view. The version
     * comes from getTimeDate, and the index is rebuilt only when that string differs from the one
     * last set on this view.
     */
    public View getLiveQueryView(){
        final View view;
        // Read once here, so typing after the view is built changes nothing until the next loader
        // call.
        final String searchTextVal =  edtSearch.getText().toString();
        view = ProductDatabase.getView(sortField);
        view.setMap(new Mapper() {
            @Override
            public void map(Map<String, Object> document, Emitter emitter) {
                android.util.Log.d("Search Text", "Search Text = " + document.get("name").toString().contains(searchTextVal));
                // Branch order decides which filters apply. With search and no type filter, the
                // key is [subcatid, name, sort value] when a subcategory is set and [name, sort
                // value] otherwise, so results sort by name before the chosen field. The name test
                // ignores case: "alg" matches "Algebra".
                if (searchTextVal != null && !searchTextVal.equals("") && fileTypeFilter == 0) {
                    String convertedText = document.get("name").toString().toLowerCase();
                    String convertedSearchText = searchTextVal.toLowerCase();
                    if (subCategoryId != null && !searchTextVal.equals("")) {
                        if (document.get("subcatid").equals(subCategoryId)) {
                            if (convertedText.contains(convertedSearchText)) {
                                List<Object> list = new ArrayList();
                                list.add(document.get("subcatid"));
                                list.add(document.get("name"));
                                list.add(document.get(sortField));
                                emitter.emit(list, document);
                            }
                        }
                    } else {
                        if (convertedText.contains(convertedSearchText)) {
                            List<Object> list = new ArrayList();
                            list.add(document.get("name"));
                            list.add(document.get(sortField));
                            emitter.emit(list, document);
                        }
                    }
                } else if (subCategoryId != null && !subCategoryId.equals("") && fileTypeFilter == 0) {
                    android.util.Log.d("Here1", "Here1");
                    if (document.get("subcatid").equals(subCategoryId)) {
                        List<Object> list = new ArrayList();
                        list.add(document.get("subcatid"));
                        list.add(document.get(sortField));
                        emitter.emit(list, document);
                    }
                } else if (fileTypeFilter != 0 && searchTextVal.equals("") && subCategoryId == null) {
                    android.util.Log.d("Here2", "Here2" + document.get("_id"));
                    if ((Integer) document.get("filetype") == fileTypeFilter) {
                        List<Object> list = new ArrayList();
                        list.add(document.get("filetype"));
                        emitter.emit(list, document);
                    }
                } else if (fileTypeFilter != 0 && !searchTextVal.equals("") && subCategoryId == null) {
                    android.util.Log.d("Here3", "Here3");
                    String convertedText = document.get("name").toString().toLowerCase();
                    String convertedSearchText = searchTextVal.toLowerCase();
                    if ((Integer) document.get("filetype") == fileTypeFilter) {
                        if (convertedText.contains(convertedSearchText)) {
                            List<Object> list = new ArrayList();
                            list.add(document.get("filetype"));
                            emitter.emit(list, document);
                        }
                    }
                } else if (fileTypeFilter != 0 && subCategoryId != null && searchTextVal.equals("")) {
                    android.util.Log.d("Here4", "Here4");
                    if ((Integer) document.get("filetype") == fileTypeFilter) {
                        if (document.get("subcatid").equals(subCategoryId)) {
                            List<Object> list = new ArrayList();
                            list.add(document.get("filetype"));
                            list.add(document.get("subcatid"));
                            emitter.emit(list, document);
                        }
                    }
                } else if (fileTypeFilter != 0 && subCategoryId != null && searchTextVal != null && !searchTextVal.equals("")) {
                    android.util.Log.d("Here5", "Here5");
                    String convertedText = document.get("name").toString().toLowerCase();
                    String convertedSearchText = searchTextVal.toLowerCase();
                    if ((Integer) document.get("filetype") == fileTypeFilter) {
                        if (document.get("subcatid").equals(subCategoryId)) {
                            if (convertedText.contains(convertedSearchText)) {
                                List<Object> list = new ArrayList();
                                list.add(document.get("filetype"));
                                list.add(document.get("name"));
                                list.add(document.get("subcatid"));
                                emitter.emit(list, document);
                            }
                        }
                    }
                } else {
                    // No filter: the key is the sort field's value as a string. "By Date" orders
                    // by the releasedate text and "By Type" by the filetype number written as
                    // text. Documents without the field are left out.
                    android.util.Log.d("Here6", "Here6");
                    Object value = document.get(sortField);
                    if (value != null) {
                        emitter.emit(value.toString(), null);
                    }
                }
            }
        }, getTimeDate());

        return view;
    }

    /**
     * Reloads the first page once the search box has been emptied, keeping the sort, type and
     * subcategory filters.
     */
    public void clearSearchProduct() {
        filteredView = getLiveQueryView();
        try {
            stopProductQuery();
            productliveQuery = filteredView.createQuery().toLiveQuery();
            productliveQuery.setLimit(Utils.limit);
            productliveQuery.setDescending(false);
            ProductArray = new ArrayList<ProductFeed>();
            for (Iterator<QueryRow> rows = productliveQuery.run(); rows.hasNext(); ) {
                QueryRow row = rows.next();
                SavedRevision revision = row.getDocument().getCurrentRevision();
                ProductFeed PF = new ProductFeed();
                String name = revision.getProperty("name").toString();
                PF.setName(name);
                String id = revision.getProperty("_id").toString();
                PF.setId(id);
                String image = revision.getProperty("image").toString();
                PF.setImage(image);
                String thumbimage = revision.getProperty("thumbNailImage").toString();
                PF.setThumbimage(thumbimage);
                String releasedate = revision.getProperty("releasedate").toString();
                PF.setReleasedate(releasedate);
                String size = revision.getProperty("size").toString();
                PF.setSize(size);
                String subcatid = revision.getProperty("subcatid").toString();
                PF.setSubcategoryId(subcatid);
                String videocover = revision.getProperty("videocover").toString();
                PF.setVideoCover(videocover);
                Integer filetype = (Integer) revision.getProperty("filetype");
                PF.setFiletype(filetype);

                String folder = "";
                if (filetype.intValue() == 1) {
                    folder = "/Questionpapers/video/";
                } else if (filetype.intValue() == 2) {
                    folder = "/Questionpapers/pdf/";
                } else if (filetype.intValue() == 3) {
                    folder = "/Questionpapers/pptx/";
                }
                File file = new File(m_path + folder, PF.getImage());
                if (file.exists()) {
                    PF.setIsDownloadComplate(true);
                }
                ProductArray.add(PF);
            }
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (ProductArray.size() > 0) {
                        recycle_product.setVisibility(android.view.View.VISIBLE);
                        lay_no_record_found.setVisibility(android.view.View.GONE);
                        productAdp = new ProductAdapter(CategoryActivity.this, CategoryActivity.this, ProductArray);
                        productAdp.setOnProductClickListener(CategoryActivity.this);
                        recycle_product.setAdapter(productAdp);
                        productAdp.updateItems();
                    } else {
                        lay_no_record_found.setVisibility(android.view.View.VISIBLE);
                        recycle_product.setVisibility(android.view.View.GONE);
                    }
                }
            }, 500);
        } catch (CouchbaseLiteException e) {
            e.printStackTrace();
        }
        // After this reset, a spinner change made in code reloads nothing until the user touches
        // the spinner again.
        isSelected = false;
    }
    /**
     * The view takes the search text from edtSearch when it is built, so the argument only reaches
     * the log; the caller passes the box's own text. The first page combines the search with the
     * current type and subcategory filters.
     */
    public void searchProduct(String searchTextVal) {
        android.util.Log.d("searchText", "searchText = " + searchTextVal);

        View view;
        view = getLiveQueryView();
        try {
            stopProductQuery();
            productliveQuery = view.createQuery().toLiveQuery();
            productliveQuery.setLimit(Utils.limit);
            productliveQuery.setDescending(false);
            ProductArray = new ArrayList<ProductFeed>();
            for (Iterator<QueryRow> rows = productliveQuery.run(); rows.hasNext(); ) {
                QueryRow row = rows.next();
                SavedRevision revision = row.getDocument().getCurrentRevision();
                ProductFeed PF = new ProductFeed();
                String name = revision.getProperty("name").toString();
                PF.setName(name);
                String id = revision.getProperty("_id").toString();
                PF.setId(id);
                String image = revision.getProperty("image").toString();
                PF.setImage(image);
                String thumbimage = revision.getProperty("thumbNailImage").toString();
                PF.setThumbimage(thumbimage);
                String releasedate = revision.getProperty("releasedate").toString();
                PF.setReleasedate(releasedate);
                String size = revision.getProperty("size").toString();
                PF.setSize(size);
                String subcatid = revision.getProperty("subcatid").toString();
                PF.setSubcategoryId(subcatid);
                String videocover = revision.getProperty("videocover").toString();
                PF.setVideoCover(videocover);
                Integer filetype = (Integer) revision.getProperty("filetype");
                PF.setFiletype(filetype);

                String folder = "";
                if (filetype.intValue() == 1) {
                    folder = "/Questionpapers/video/";
                } else if (filetype.intValue() == 2) {
                    folder = "/Questionpapers/pdf/";
                } else if (filetype.intValue() == 3) {
                    folder = "/Questionpapers/pptx/";
                }
                File file = new File(m_path + folder, PF.getImage());
                if (file.exists()) {
                    PF.setIsDownloadComplate(true);
                }
                ProductArray.add(PF);
            }
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (ProductArray.size() > 0) {
                        recycle_product.setVisibility(android.view.View.VISIBLE);
                        lay_no_record_found.setVisibility(android.view.View.GONE);
                        productAdp = new ProductAdapter(CategoryActivity.this, CategoryActivity.this, ProductArray);
                        productAdp.setOnProductClickListener(CategoryActivity.this);
                        recycle_product.setAdapter(productAdp);
                        productAdp.updateItems();
                    } else {
                        lay_no_record_found.setVisibility(android.view.View.VISIBLE);
                        recycle_product.setVisibility(android.view.View.GONE);
                    }
                }
            }, 500);
        } catch (CouchbaseLiteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts a video download for the row at index into videoFile. The ProductFeed comes from
     * ProductArray, so index must be a position in the current list. On success the file is
     * recorded in the DatabaseHandler and the row is marked complete. On failure whatever was
     * written is deleted.
     */
    @Override
    public void offlineDownloadVideo(final int index, String urlVideo, final File videoFile, final ProgressBar mProgressBar, final ProductAdapter.ProductViewHolder holder) {
        final ProductFeed Pf = ProductArray.get(index);
        FileOutputStream fileOutputStream = null;
        System.out.println("URL Download >>>" + urlVideo);
        try {
            android.util.Log.d("videoFile","Save file videoFile = "+videoFile);
            // Creates the video folder when needed. A failure to open the file is handled in the
            // catch block.
            videoFile.getParentFile().mkdirs();
            fileOutputStream = new FileOutputStream(videoFile);
        } catch (Exception e) {
            e.printStackTrace();
            // With nowhere to write, no download starts and the row is offered again.
            showError("Unable to save the download", e);
            Pf.setIsDownloading(false);
            productAdp.notifyItemChanged(index);
            return;
        }

        // The progress bar is shown and the play icon hidden until the completion callback swaps
        // them back.
        mProgressBar.setVisibility(android.view.View.VISIBLE);
        holder.img_video_icon.setVisibility(android.view.View.INVISIBLE);
        // download the file
        downloadingVideo = Ion.with(getApplicationContext())
                .load(urlVideo)
                .progressBar(mProgressBar)
                .progressHandler(new ProgressCallback() {
                    @Override
                    public void onProgress(long downloaded, long total) {
                        System.out.println("Download progress >>>" + downloaded + " / " + total);
                    }
                })
                .write(fileOutputStream)
                .setCallback(new FutureCallback<FileOutputStream>() {
                    @Override
                    public void onCompleted(Exception e, FileOutputStream result) {
                        // Clears the field once this download completes, whatever its outcome,
                        // unless a later download has taken its place there.
                        if (downloadingVideo == Pf.getRuningDownload()) {
                            downloadingVideo.cancel();
                            downloadingVideo = null;
                        }
                        mProgressBar.setVisibility(android.view.View.GONE);
                        holder.img_video_icon.setVisibility(android.view.View.VISIBLE);
                        if (e != null) {
                            System.out.println("File Error >>>>" + e);
                            // A partial file would make the lists take it for a download.
                            videoFile.delete();
                        } else {
                            // The record keeps the id, file type and file name, and the offline
                            // lists match on the id.
                            db.addVideoDownloaded(Pf.getId(), Pf.getFiletype(), Pf.getImage());
                            Pf.setIsDownloadFile(false);
                            Pf.setIsDownloadComplate(true);
                            Pf.setIsDownloading(false);
                            productAdp.notifyItemChanged(index);
                        }
                    }
                });
        // Stored after setCallback returns, so the completion check compares against the future
        // kept on this row.
        Pf.setRuningDownload(downloadingVideo);

    }

    /**
     * PDF and PPTX rows share getAllFileDownload. The row's ProductFeed is looked up by index, as
     * for videos.
     */
    @Override
    public void offlineDownloadPdf(int index, String urlDownload, File targetFile, ProgressBar mProgressBar, ProductAdapter.ProductViewHolder holder) {
        final ProductFeed Pf = ProductArray.get(index);
        getAllFileDownload(Pf, index, urlDownload, targetFile,  mProgressBar, holder);
    }

    /**
     * Stops and hides the row's inline video and shows its cover before PropertyInfoActivity
     * opens, so playback does not go on behind it. The extras carry the product's fields and
     * whether its file is already downloaded.
     */
    @Override
    public void productInformation(ProductFeed pf, ProductAdapter.ProductViewHolder productViewHolder) {
        productViewHolder.layout_video_cover.setVisibility(android.view.View.VISIBLE);
        productViewHolder.videoSurfaceContainer.setVisibility(android.view.View.GONE);
        productViewHolder.img_video_icon.setVisibility(android.view.View.VISIBLE);
        productViewHolder.videoSurface.setVisibility(android.view.View.GONE);
        productViewHolder.videoSurface.stopPlayback();
        Intent intent = new Intent(CategoryActivity.this, PropertyInfoActivity.class);
        intent.putExtra("Filetype", pf.getFiletype());
        intent.putExtra("Size", pf.getSize());
        intent.putExtra("Releasedate", pf.getReleasedate());
        intent.putExtra("Name", pf.getName());
        intent.putExtra("Thumbimage", pf.getThumbimage());
        intent.putExtra("Image", pf.getImage());
        intent.putExtra("IsDownloadComplate", pf.getIsDownloadComplate());

        startActivity(intent);
    }

    /**
     * Follows the same steps as offlineDownloadVideo but keeps the future in the shared
     * downloading field. It writes to targetFile, shows the progress bar while the download runs
     * and hides it on completion.
     */
    public void getAllFileDownload(final ProductFeed Pf, final int index, String urlDownload, final File targetFile, final ProgressBar progressBar, final ProductAdapter.ProductViewHolder holder) {

        FileOutputStream fileOutputStream = null;
        System.out.println("URL Download >>>" + urlDownload);
        try {
            android.util.Log.d("videoFile","Save file videoFile = "+targetFile);
            targetFile.getParentFile().mkdirs();
            fileOutputStream = new FileOutputStream(targetFile);

        } catch (Exception e) {
            e.printStackTrace();
            // With nowhere to write, no download starts and the row is offered again.
            showError("Unable to save the download", e);
            Pf.setIsDownloading(false);
            productAdp.notifyItemChanged(index);
            return;
        }
        // Both the PDF and the PPTX icons are hidden, whichever type the row holds. The completion
        // callback only hides the progress bar and notifies the adapter on success.
        progressBar.setVisibility(android.view.View.VISIBLE);
        holder.img_pdf_icon.setVisibility(android.view.View.INVISIBLE);
        holder.img_pptx_icon.setVisibility(android.view.View.INVISIBLE);
        // download the file
        downloading = Ion.with(getApplicationContext())
                .load(urlDownload)
                .progressBar(progressBar)
                .progressHandler(new ProgressCallback() {
                    @Override
                    public void onProgress(long downloaded, long total) {
                        System.out.println("Download progress >>>" + downloaded + " / " + total);
                    }
                })
                .write(fileOutputStream)
                .setCallback(new FutureCallback<FileOutputStream>() {
                    @Override
                    public void onCompleted(Exception e, FileOutputStream result) {
                        // The field is shared by all non-video downloads, so it is cleared only
                        // while it still holds this one.
                        if (downloading != null && downloading == Pf.getRuningDownload()) {
                            downloading.cancel();
                            downloading = null;
                        }
                        progressBar.setVisibility(android.view.View.INVISIBLE);
                        if (e != null) {
                            System.out.println("File Error >>>>" + e);
                            // A partial file would make the lists take it for a download.
                            targetFile.delete();
                        } else {
                            db.addVideoDownloaded(Pf.getId(), Pf.getFiletype(), Pf.getImage());
                            Pf.setIsDownloadFile(false);
                            Pf.setIsDownloading(false);
                            Pf.setIsDownloadComplate(true);
                            productAdp.notifyItemChanged(index);
                        }
                    }
                });
        Pf.setRuningDownload(downloading);
    }

    /**
     * Maps the label to fileTypeFilter, so "PDF" gives 2. Any other label leaves fileTypeFilter
     * unchanged.
     */
    public void ProductFileTypeWise(String categoryType) {
        if (categoryType.equals("MP4")) {
            fileTypeFilter = 1;
        } else if (categoryType.equals("PDF")) {
            fileTypeFilter = 2;
        } else if (categoryType.equals("PPTX")) {
            fileTypeFilter = 3;
        }

        // Built after fileTypeFilter is set, so the map emits only that type. The search and
        // subcategory filters still apply.
        filteredView = getLiveQueryView();
        try {
            stopProductQuery();
            productliveQuery = filteredView.createQuery().toLiveQuery();
            productliveQuery.setLimit(Utils.limit);
            // Ascending like every other loader, so the next page's skip continues this order.
            productliveQuery.setDescending(false);
            ProductArray = new ArrayList<ProductFeed>();
            for (Iterator<QueryRow> rows = productliveQuery.run(); rows.hasNext(); ) {
                QueryRow row = rows.next();
                SavedRevision revision = row.getDocument().getCurrentRevision();
                ProductFeed PF = new ProductFeed();
                String name = revision.getProperty("name").toString();
                PF.setName(name);
                String id = revision.getProperty("_id").toString();
                PF.setId(id);
                android.util.Log.d("ProductTypeWise","ProductTypeWise = "+revision.getProperty("name") + "==" + revision.getProperty("_id"));
                String image = revision.getProperty("image").toString();
                PF.setImage(image);
                String thumbimage = revision.getProperty("thumbNailImage").toString();
                PF.setThumbimage(thumbimage);
                String releasedate = revision.getProperty("releasedate").toString();
                PF.setReleasedate(releasedate);
                String size = revision.getProperty("size").toString();
                PF.setSize(size);
                String subcatid = revision.getProperty("subcatid").toString();
                PF.setSubcategoryId(subcatid);
                String videocover = revision.getProperty("videocover").toString();
                PF.setVideoCover(videocover);
                Integer filetype = (Integer) revision.getProperty("filetype");
                PF.setFiletype(filetype);

                String folder = "";
                if (filetype.intValue() == 1) {
                    folder = "/Questionpapers/video/";
                } else if (filetype.intValue() == 2) {
                    folder = "/Questionpapers/pdf/";
                } else if (filetype.intValue() == 3) {
                    folder = "/Questionpapers/pptx/";
                }
                File file = new File(m_path + folder, PF.getImage());
                if (file.exists()) {
                    PF.setIsDownloadComplate(true);
                }
                ProductArray.add(PF);
            }
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (ProductArray.size() > 0) {
                        recycle_product.setVisibility(android.view.View.VISIBLE);
                        lay_no_record_found.setVisibility(android.view.View.GONE);
                        productAdp = new ProductAdapter(CategoryActivity.this, CategoryActivity.this, ProductArray);
                        productAdp.setOnProductClickListener(CategoryActivity.this);
                        recycle_product.setAdapter(productAdp);
                        productAdp.updateItems();
                    } else {
                        lay_no_record_found.setVisibility(android.view.View.VISIBLE);
                        recycle_product.setVisibility(android.view.View.GONE);
                    }
                }
            }, 500);
        } catch (CouchbaseLiteException e) {
            e.printStackTrace();
        }
        isSelected = false;
    }

    /**
     * The label picks sortField, which is both the sort property and the view name, so each sort
     * order keeps its own index. Any other label leaves sortField as it was.
     */
    public void ProductTypeWise(String categoryType) {

        // The type filter stays as the caller left it; the spinner handler clears it before
        // calling.
        if (categoryType.equals("By Type")) {
            sortField = "filetype";
        } else if (categoryType.equals("By Title")) {
            sortField = "name";
        } else if (categoryType.equals("By Date")) {
            sortField = "releasedate";
        } else if (categoryType.equals("By Default")) {
            sortField = "_id";
        }

        // The view named by the new sortField gets a fresh map version, so its index is rebuilt
        // with keys from that field.
        filteredView = getLiveQueryView();
        try {
            stopProductQuery();
            productliveQuery = filteredView.createQuery().toLiveQuery();
            productliveQuery.setLimit(Utils.limit);
            productliveQuery.setDescending(false);
            ProductArray = new ArrayList<ProductFeed>();
            for (Iterator<QueryRow> rows = productliveQuery.run(); rows.hasNext(); ) {
                QueryRow row = rows.next();
                SavedRevision revision = row.getDocument().getCurrentRevision();
                ProductFeed PF = new ProductFeed();
                String name = revision.getProperty("name").toString();
                PF.setName(name);
                String id = revision.getProperty("_id").toString();
                PF.setId(id);
                android.util.Log.d("ProductFileTypeWise", "ProductFileTypeWise = " +revision.getProperty("_id"));
                String image = revision.getProperty("image").toString();
                PF.setImage(image);
                String thumbimage = revision.getProperty("thumbNailImage").toString();
                PF.setThumbimage(thumbimage);
                String releasedate = revision.getProperty("releasedate").toString();
                PF.setReleasedate(releasedate);
                String size = revision.getProperty("size").toString();
                PF.setSize(size);
                String subcatid = revision.getProperty("subcatid").toString();
                PF.setSubcategoryId(subcatid);
                String videocover = revision.getProperty("videocover").toString();
                PF.setVideoCover(videocover);
                Integer filetype = (Integer) revision.getProperty("filetype");
                PF.setFiletype(filetype);

                String folder = "";
                if (filetype.intValue() == 1) {
                    folder = "/Questionpapers/video/";
                } else if (filetype.intValue() == 2) {
                    folder = "/Questionpapers/pdf/";
                } else if (filetype.intValue() == 3) {
                    folder = "/Questionpapers/pptx/";
                }
                File file = new File(m_path + folder, PF.getImage());
                if (file.exists()) {
                    PF.setIsDownloadComplate(true);
                }
                ProductArray.add(PF);
            }
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (ProductArray.size() > 0) {
                        recycle_product.setVisibility(android.view.View.VISIBLE);
                        lay_no_record_found.setVisibility(android.view.View.GONE);
                        productAdp = new ProductAdapter(CategoryActivity.this, CategoryActivity.this, ProductArray);
                        productAdp.setOnProductClickListener(CategoryActivity.this);
                        recycle_product.setAdapter(productAdp);
                        productAdp.updateItems();
                    } else {
                        lay_no_record_found.setVisibility(android.view.View.VISIBLE);
                        recycle_product.setVisibility(android.view.View.GONE);
                    }
                }
            }, 500);
        } catch (CouchbaseLiteException e) {
            e.printStackTrace();
        }
        isSelected = false;
    }

    /**
     * Removes temp.pdf from app-private storage each time the screen stops. Any error while
     * deleting is ignored.
     */
    @Override
    protected void onStop() {
        try {
            File file = new File(getFilesDir(), "temp.pdf");
            if (file.exists()) {
                file.delete();
            }
        } catch (Exception e) {
        }
        super.onStop();
    }

    /**
     * Lists every downloaded product. It sets offlineMode, queries the view for the current
     * filters with no limit, and keeps rows whose id appears in the download records and whose
     * file exists. It then reverses them, so rows A, B and C with A and C downloaded show as C, A.
     * It also ends a pull-to-refresh, which lets the refresh handler reuse it.
     */
    public void ProductOffline(String categoryType) {
        offlineMode = "offline";
        // The download records are read once before the loop, and each row is checked against all
        // of them.
        ArrayList<HashMap<String, String>> videoDoenloaded = db.getVideoDoenloaded();
        View view;
        view = getLiveQueryView();
        LiveQuery productliveQuery = null;
        try {
            stopProductQuery();
            productliveQuery = view.createQuery().toLiveQuery();
            productliveQuery.setDescending(false);

            ProductArray = new ArrayList<ProductFeed>();
            for (Iterator<QueryRow> rows = productliveQuery.run(); rows.hasNext(); ) {
                QueryRow row = rows.next();
                SavedRevision revision = row.getDocument().getCurrentRevision();
                ProductFeed PF = new ProductFeed();
                String name = revision.getProperty("name").toString();
                PF.setName(name);
                String id = revision.getProperty("_id").toString();
                PF.setId(id);
                String image = revision.getProperty("image").toString();
                PF.setImage(image);
                String thumbimage = revision.getProperty("thumbNailImage").toString();
                PF.setThumbimage(thumbimage);
                String releasedate = revision.getProperty("releasedate").toString();
                PF.setReleasedate(releasedate);
                String size = revision.getProperty("size").toString();
                PF.setSize(size);
                String subcatid = revision.getProperty("subcatid").toString();
                PF.setSubcategoryId(subcatid);
                String videocover = revision.getProperty("videocover").toString();
                PF.setVideoCover(videocover);
                Integer filetype = (Integer) revision.getProperty("filetype");
                // Every row listed here is already on disk, so each is marked as not needing a
                // download.
                PF.setIsDownloadFile(false);
                PF.setFiletype(filetype);

                String folder = "";
                if (filetype.intValue() == 1) {
                    folder = "/Questionpapers/video/";
                } else if (filetype.intValue() == 2) {
                    folder = "/Questionpapers/pdf/";
                } else if (filetype.intValue() == 3) {
                    folder = "/Questionpapers/pptx/";
                }
                File file = new File(m_path + folder, PF.getImage());
                Boolean isLocalProperty = false;
                for (int i = 0; i < videoDoenloaded.size(); i++) {
                    HashMap<String, String> download = videoDoenloaded.get(i);
                    android.util.Log.d("getLocalProperty", "getLocalProperty = " +download.get("product_id") + "==" + revision.getProperty("_id").toString());
                    if (download.get("product_id").equals(revision.getProperty("_id").toString())) {
                        isLocalProperty = true;
                    }
                }
                android.util.Log.d("isLocalProperty", "isLocalProperty = " + isLocalProperty);
                if (isLocalProperty) {
                    if (file.exists()) {
                        PF.setIsDownloadComplate(true);
                        ProductArray.add(PF);
                    }
                }
            }
            // Running it started it, so it is stopped once read.
            productliveQuery.stop();
            // Reversing the ascending result puts the highest key first. With the "_id" view the
            // spinner sets up, that is the highest id.
            Collections.reverse(ProductArray);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (ProductArray.size() > 0) {
                        recycle_product.setVisibility(android.view.View.VISIBLE);
                        lay_no_record_found.setVisibility(android.view.View.GONE);
                        productAdp = new ProductAdapter(CategoryActivity.this, CategoryActivity.this, ProductArray);
                        productAdp.setOnProductClickListener(CategoryActivity.this);
                        recycle_product.setAdapter(productAdp);
                        productAdp.updateItems();
                    } else {
                        lay_no_record_found.setVisibility(android.view.View.VISIBLE);
                        recycle_product.setVisibility(android.view.View.GONE);
                    }
                    swipe_refresh_layout.setRefreshing(false);
                    recycle_product.setEnabled(false);
                }
            }, 500);
        } catch (CouchbaseLiteException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onBackPressed() {
        // The first press only shows a toast and sets the flag, and the handler clears it again
        // after 2000 ms.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }
        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "Press once again to EXIT", Toast.LENGTH_SHORT).show();

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }

    /**
     * Called from onCreate only when the purchase flag is not set.
     */
    private void setupAdmobBanner() {
    }

}
