/*
 * Runs end-to-end tests of CategoryActivity's product list against the stub servers. They cover
 * the sort and type choices of the spinner, search, the side menu's subcategories, pull to
 * refresh, paging at the last row, and server-side changes that arrive by replication. Each test
 * starts the app afresh with startApp, drives the screen with the AppTestSupport helpers and
 * compares the product names from shown(). The server holds thirteen products. Tests that add
 * products remove them again so the other tests see the same data.
 */
package com.syverix.pucqpapers.ui;

import android.view.View;
import android.view.ViewGroup;

import com.syverix.pucqpapers.R;

import com.syverix.pucqpapers.Utils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest extends AppTestSupport {
    /**
     * The first page of the default order: ten names, the same count as Utils.limit rows in the
     * refresh test.
     */
    static final List<String> BY_DEFAULT = Arrays.asList("Physics Annual Paper 2019", "Chemistry Annual Paper 2019",
            "Mathematics Model Paper", "Biology Supplementary Paper 2018", "Physics Model Paper", "Electrostatics Lecture",
            "Organic Chemistry Basics", "Integration Tricks", "Kinematics Lecture", "Cell Biology Slides");

    @Test
    public void sortChoicesReorderTheFirstPage() throws Exception {
        CategoryActivity activity = startApp();
        // The title order shows names that are not on the default page, such as Algebra Revision
        // Slides. So the choice loads a new, sorted first page from all thirteen products; it does
        // not just reorder the ten rows that were loaded.
        choose(activity, "By Title");
        assertEquals(Arrays.asList("Algebra Revision Slides", "Biology Supplementary Paper 2018", "Cell Biology Slides",
                "Chemistry Annual Paper 2019", "Electrostatics Lecture", "Integration Tricks", "Kinematics Lecture",
                "Mathematics Model Paper", "Organic Chemistry Basics", "Periodic Table Slides"), shown(activity));
        // The type order keeps exactly the ten default rows. It groups them as four MP4, then five
        // PDF, then one PPTX, and keeps the default order inside each group.
        choose(activity, "By Type");
        assertEquals(Arrays.asList("Electrostatics Lecture", "Organic Chemistry Basics", "Integration Tricks",
                "Kinematics Lecture", "Physics Annual Paper 2019", "Chemistry Annual Paper 2019", "Mathematics Model Paper",
                "Biology Supplementary Paper 2018", "Physics Model Paper", "Cell Biology Slides"), shown(activity));
        // The date order is again ten of the thirteen. Physics Annual, Chemistry Annual and
        // Integration Tricks drop out, and three slide sets come in.
        choose(activity, "By Date");
        assertEquals(Arrays.asList("Biology Supplementary Paper 2018", "Periodic Table Slides", "Kinematics Lecture",
                "Organic Chemistry Basics", "Cell Biology Slides", "Physics Model Paper", "Mathematics Model Paper",
                "Algebra Revision Slides", "Electrostatics Lecture", "Thermodynamics Slides"), shown(activity));
        choose(activity, "By Default");
        assertEquals(BY_DEFAULT, shown(activity));
    }

    @Test
    public void typeChoicesKeepOnlyThatType() throws Exception {
        CategoryActivity activity = startApp();
        // The counts are 4 MP4, 5 PDF and 4 PPTX, which makes all 13. The PPTX result includes
        // slides that are missing from the default page, so each type choice loads its rows
        // afresh.
        choose(activity, "MP4");
        assertEquals(Arrays.asList("Electrostatics Lecture", "Organic Chemistry Basics", "Integration Tricks",
                "Kinematics Lecture"), shown(activity));
        choose(activity, "PDF");
        assertEquals(Arrays.asList("Physics Annual Paper 2019", "Chemistry Annual Paper 2019", "Mathematics Model Paper",
                "Biology Supplementary Paper 2018", "Physics Model Paper"), shown(activity));
        choose(activity, "PPTX");
        assertEquals(Arrays.asList("Cell Biology Slides", "Thermodynamics Slides", "Periodic Table Slides",
                "Algebra Revision Slides"), shown(activity));
    }

    @Test
    public void searchKeepsMatchingNamesInAnyCaseAndCloseClearsIt() throws Exception {
        CategoryActivity activity = startApp();
        activity.img_toolBar_search.performClick();
        assertEquals(View.VISIBLE, activity.search_layout.getVisibility());
        assertEquals(View.GONE, activity.menu_layout.getVisibility());

        // Matching ignores case: "PHYSICS" keeps the two names that contain "Physics".
        search(activity, "PHYSICS");
        assertEquals(Arrays.asList("Physics Annual Paper 2019", "Physics Model Paper"), shown(activity));
        Object results = activity.productAdp;
        search(activity, "");
        // An empty search keeps the same adapter object, so no new list is built for it.
        assertSame(results, activity.productAdp);

        search(activity, "no such paper");
        // shown() is empty here because the list is hidden while the no-record layout is shown.
        assertEquals(View.VISIBLE, activity.lay_no_record_found.getVisibility());
        assertEquals(0, shown(activity).size());

        activity.img_close_icon.performClick();
        idle(600);
        assertEquals("", activity.edtSearch.getText().toString());
        assertEquals(View.GONE, activity.lay_no_record_found.getVisibility());
        // Closing the search clears the text, hides the no-record layout and brings back the
        // default first page.
        assertEquals(BY_DEFAULT, shown(activity));
    }

    @Test
    public void typeSubcategoryAndSearchFiltersCombine() throws Exception {
        CategoryActivity activity = startApp();
        choose(activity, "PDF");
        search(activity, "physics");
        assertEquals(Arrays.asList("Physics Annual Paper 2019", "Physics Model Paper"), shown(activity));
        activity.img_close_icon.performClick();
        idle(600);
        // Closing the search drops only the search; the PDF choice stays, with its five papers.
        assertEquals(5, shown(activity).size());

        activity.img_slide.performClick();
        idle(100);
        // The menu row at index 1 is a category. Clicking its subcategory_layout opens the list of
        // its subcategories, and the first child of layout_subview picks the first subcategory.
        ViewGroup category = (ViewGroup) activity.menuRes.getChildAt(1);
        category.findViewById(R.id.subcategory_layout).performClick();
        ((ViewGroup) category.findViewById(R.id.layout_subview)).getChildAt(0).performClick();
        idle(600);
        // The subcategory and the PDF choice together leave one paper.
        assertEquals(Arrays.asList("Physics Annual Paper 2019"), shown(activity));
        choose(activity, "PPTX");
        // Picking PPTX replaces PDF but keeps the subcategory, so only that subcategory's slides
        // remain.
        assertEquals(Arrays.asList("Thermodynamics Slides"), shown(activity));
        search(activity, "THERMO");
        assertEquals(Arrays.asList("Thermodynamics Slides"), shown(activity));
        choose(activity, "By Title");
        assertEquals(Arrays.asList("Thermodynamics Slides"), shown(activity));
        // "lecture" finds an MP4 here. So choosing By Title dropped the PPTX choice, because the
        // spinner holds one choice at a time, while the subcategory stayed: Kinematics Lecture is
        // not in it.
        search(activity, "lecture");
        assertEquals(Arrays.asList("Electrostatics Lecture"), shown(activity));
    }

    @Test
    public void pullToRefreshRerunsTheChoiceAndTheLastRowLoadsTheNextPage() throws Exception {
        CategoryActivity activity = startApp();
        choose(activity, "By Title");
        Object before = activity.productAdp;
        refresh(activity);
        // A refresh builds a new adapter, stops the spinner and reloads the first page with the
        // current choice, By Title.
        assertNotSame(before, activity.productAdp);
        assertEquals(false, activity.swipe_refresh_layout.isRefreshing());
        assertEquals(Utils.limit, shown(activity).size());
        assertEquals("Algebra Revision Slides", shown(activity).get(0));

        // Reaching the last row loads the next page. In title order the remaining three of the
        // thirteen are added after the first ten.
        activity.recycle_product.scrollToPosition(Utils.limit - 1);
        idle(600);
        assertEquals(Arrays.asList("Algebra Revision Slides", "Biology Supplementary Paper 2018", "Cell Biology Slides",
                "Chemistry Annual Paper 2019", "Electrostatics Lecture", "Integration Tricks", "Kinematics Lecture",
                "Mathematics Model Paper", "Organic Chemistry Basics", "Periodic Table Slides", "Physics Annual Paper 2019",
                "Physics Model Paper", "Thermodynamics Slides"), shown(activity));
    }

    @Test
    public void aProductAddedOrDeletedOnTheServerReachesTheList() throws Exception {
        final CategoryActivity activity = startApp();
        // Writes the document p99 straight to the stub database with PUT. The "rev" in the answer
        // is needed later to delete it.
        String url = Utils.callUrl + CategoryActivity.PRODUCT + "/p99";
        String product = "{\"name\": \"Zoology Annual Paper 2020\", \"image\": \"zoology_2020.pdf\","
                + " \"thumbNailImage\": \"p01.png\", \"releasedate\": \"2020-03-02\", \"size\": \"1.2 KB\","
                + " \"subcatid\": \"s4\", \"videocover\": \"\", \"filetype\": 2}";
        String rev = revision(send("PUT", url, product));
        waitUntil("the new product", () -> shown(activity).contains("Zoology Annual Paper 2020"));
        // The pull runs in the background, so the test waits for it. The list goes from 13 to 14
        // names, and to 13 again after the DELETE.
        assertEquals(14, shown(activity).size());
        send("DELETE", url + "?rev=" + rev, null);
        waitUntil("the deletion", () -> !shown(activity).contains("Zoology Annual Paper 2020"));
        assertEquals(13, shown(activity).size());

        choose(activity, "By Title");
        List<String> byTitle = shown(activity);
        final int pulled = activity.pullReplicationProduct.getCompletedChangesCount();
        rev = revision(send("PUT", url, product));
        waitUntil("the pull", () -> activity.pullReplicationProduct.getCompletedChangesCount() > pulled);
        idle(600);
        // With By Title chosen, a pulled change does not alter the list. The test waits until the
        // completed change count passes its old value, then expects the same names as before.
        assertEquals(byTitle, shown(activity));
        // The delete leaves the server at thirteen products for the other tests.
        send("DELETE", url + "?rev=" + rev, null);
    }

    @Test
    public void aTypeFilterLoadsItsNextPageInTheSameOrder() throws Exception {
        final CategoryActivity activity = startApp();
        String bulk = Utils.callUrl + CategoryActivity.PRODUCT + "/_bulk_docs";
        JSONArray papers = new JSONArray();
        // Six extra PDFs, q1 to q6, in subcategory s1, with release dates from 2020-01-01 to
        // 2020-01-06.
        for (int i = 1; i <= 6; i++) {
            papers.put(new JSONObject().put("_id", "q" + i).put("name", "Extra Paper " + i).put("image", "extra" + i + ".pdf")
                    .put("thumbNailImage", "p01.png").put("releasedate", "2020-01-0" + i).put("size", "1.2 KB")
                    .put("subcatid", "s1").put("videocover", "").put("filetype", 2));
        }
        JSONArray saved = new JSONArray(send("POST", bulk, new JSONObject().put("docs", papers).toString()));
        try {
            // After replication, 13 + 6 = 19 names are shown.
            waitUntil("the extra papers", () -> shown(activity).size() == 19);
            choose(activity, "PDF");
            // There are now 5 + 6 = 11 PDFs. The first page holds Utils.limit of them, and the
            // last row brings the rest.
            assertEquals(Utils.limit, shown(activity).size());
            activity.recycle_product.scrollToPosition(Utils.limit - 1);
            idle(600);
            // Eleven distinct names means every PDF appears once the next page is loaded in the
            // same order.
            assertEquals(11, new HashSet<>(shown(activity)).size());
        } finally {
            for (int i = 0; i < papers.length(); i++) {
                // The POST answer lists the revisions in the order the documents were sent, so
                // entry i belongs to paper i. The finally block deletes the papers even when an
                // assertion fails.
                papers.getJSONObject(i).put("_rev", saved.getJSONObject(i).getString("rev")).put("_deleted", true);
            }
            send("POST", bulk, new JSONObject().put("docs", papers).toString());
        }
    }

    static String revision(String answer) {
        // Takes the text between "rev":" and the next quote. For example, {"ok":true,"rev":"1-a"}
        // gives 1-a. If the answer has no "rev" or has a space after the colon, indexing [1]
        // throws.
        return answer.split("\"rev\":\"")[1].split("\"")[0];
    }

    static String send(String method, String url, String body) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
        http.setRequestMethod(method);
        // A body is sent, as JSON in UTF-8, only when one is given; DELETE passes null.
        if (body != null) {
            http.setDoOutput(true);
            http.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = http.getOutputStream()) {
                out.write(body.getBytes("UTF-8"));
            }
        }
        // Any status of 300 or above fails the test, for example a conflict caused by a stale rev.
        assertTrue(http.getResponseCode() < 300);
        // The delimiter \A makes next() return the whole response body as one string.
        return new Scanner(http.getInputStream(), "UTF-8").useDelimiter("\\A").next();
    }
}
