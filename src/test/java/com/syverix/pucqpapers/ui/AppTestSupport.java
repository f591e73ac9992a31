package com.syverix.pucqpapers.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.syverix.pucqpapers.R;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a user does (the splash, then the main screen) against the stub servers that
 * stubs/server/start.sh runs, and waits on the main looper for what the screen shows.
 */
public abstract class AppTestSupport {
    protected final List<ActivityController<?>> controllers = new ArrayList<>();

    /** Runs the main looper for the given time of the app's clock. */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lets the main looper and the background threads work until the condition holds. */
    public static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            idle(50);
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what);
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    /** The splash, then the main screen it opens, once both pulls have caught up. */
    protected CategoryActivity startApp() throws Exception {
        ActivitySplash splash = start(ActivitySplash.class, null);
        idle(ActivitySplash.SPLASH_TIME);
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(CategoryActivity.class.getName(), next.getComponent().getClassName());
        final CategoryActivity activity = start(CategoryActivity.class, next);
        final RecyclerView list = activity.findViewById(R.id.recycle_product);
        waitUntil("the product list", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        idle(600);
        return activity;
    }

    /** The names of the products the list shows, in order. */
    public static List<String> shown(CategoryActivity activity) {
        List<String> names = new ArrayList<>();
        if (activity.recycle_product.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < activity.productAdp.getItemCount(); i++) {
                names.add(activity.ProductArray.get(i).getName());
            }
        }
        return names;
    }

    /** The texts of each row of the side menu, which must be open. */
    public static List<List<String>> menu(CategoryActivity activity) {
        List<List<String>> rows = new ArrayList<>();
        for (int i = 0; i < activity.menuRes.getChildCount(); i++) {
            rows.add(texts(activity.menuRes.getChildAt(i)));
        }
        return rows;
    }

    /** Touches the spinner, as a user does, and picks the choice. */
    public static void choose(CategoryActivity activity, String choice) {
        activity.spn_default.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        activity.spn_default.setSelection(Arrays.asList(activity.categoryType).indexOf(choice));
        idle(600);
    }

    /** Types the text in the search box and presses the keyboard's search key. */
    public static void search(CategoryActivity activity, String text) {
        activity.edtSearch.setText(text);
        activity.edtSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle(600);
    }

    /** Pulls the list down to refresh it. */
    public static void refresh(CategoryActivity activity) {
        activity.swipe_refresh_layout.setRefreshing(true);
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(activity.swipe_refresh_layout, "mListener").onRefresh();
        idle(600);
    }

    /** The row at the position, scrolled into view. */
    public static View row(CategoryActivity activity, int position) {
        activity.recycle_product.scrollToPosition(position);
        idle(100);
        return activity.recycle_product.findViewHolderForAdapterPosition(position).itemView;
    }

    /** What the stub file server serves under ProductAsset/. */
    public static byte[] served(String file) throws Exception {
        return Files.readAllBytes(Paths.get("stubs/server/www/ProductAsset", file));
    }

    /** Where the app keeps downloads of a type: "video", "pdf" or "pptx". */
    public static File downloaded(String folder, String file) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Questionpapers/" + folder + "/" + file);
    }

    /** Puts the served file where the app keeps downloads of a type, as a finished download does. */
    public static void keep(String folder, String file) throws Exception {
        downloaded(folder, file).getParentFile().mkdirs();
        Files.write(downloaded(folder, file).toPath(), served(file));
    }

    /** The texts of the visible TextViews under a view, depth first. */
    public static List<String> texts(View view) {
        List<String> found = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return found;
        } else if (view instanceof TextView) {
            found.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }

    @After
    public void closeActivities() {
        for (ActivityController<?> controller : controllers) {
            controller.pause().stop().destroy();
        }
    }
}
