/*
 * Robolectric tests of the product list's download flow: paying, confirming, saving into per-type
 * folders, cancelling, failing, and listing offline products. The static helpers are used
 * together: purchase sets the purchase flag so a tap downloads instead of opening billing,
 * download taps a row's icon and accepts the size dialog, and recorded reads back the product ids
 * the database holds as downloaded. Several tests point the static Utils.pdfPptxVideo at a
 * loopback ServerSocket so they decide when and how much of each body is sent. Each restores the
 * old value in a finally block, because the field outlives the test.
 */
package com.syverix.pucqpapers.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import com.syverix.pucqpapers.R;
import com.syverix.pucqpapers.Utils;
import com.syverix.pucqpapers.database.DatabaseHandler;
import com.syverix.pucqpapers.iab.BillerActivity;
import com.syverix.pucqpapers.utils.SharedPrefsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest extends AppTestSupport {

    /**
     * Sets the purchase flag in the app's shared preferences, so the next row tap downloads
     * instead of starting BillerActivity.
     */
    static void purchase() {
        // commit, unlike apply, writes before it returns, so the flag is already stored when the
        // test starts the activity.
        SharedPrefsManager.getSharedPrefs(RuntimeEnvironment.getApplication()).edit().putBoolean(Utils.PURCHASE_FLAG, true).commit();
    }

    /** Taps the row's download icon and confirms the dialog, which names the size. */
    static View download(CategoryActivity activity, int position, String message) {
        View row = row(activity, position);
        row.findViewById(R.id.img_down_icon).performClick();
        // The confirmation is the newest alert dialog, and its message carries the file type and
        // size the row advertises.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(message, shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The returned view is the row as it was before the click, so callers that need later
        // state look the row up again, as the cancel test does.
        idle(100);
        return row;
    }

    /**
     * Gathers the product_id of each row getVideoDoenloaded returns, in the order the database
     * gives them; callers compare against ordered lists, so that order is part of what they check.
     */
    static List<String> recorded(Context context) {
        List<String> ids = new ArrayList<>();
        for (HashMap<String, String> product : new DatabaseHandler(context).getVideoDoenloaded()) {
            ids.add(product.get("product_id"));
        }
        return ids;
    }

    @Test
    public void eachTypeDownloadsIntoItsFolderAndTheRowTurnsOffline() throws Exception {
        purchase();
        final CategoryActivity activity = startApp();
        // Columns are list position, type folder, served file name and the size shown in the
        // dialog.
        Object[][] rows = {{0, "pdf", "physics_annual_2019.pdf", "1.2 KB"}, {5, "video", "electrostatics_lecture.mp4", "1.8 KB"},
                {9, "pptx", "cell_biology_slides.pptx", "48.6 KB"}};
        for (Object[] product : rows) {
            final int position = (Integer) product[0];
            // For the first row this builds "This pdf will take 1.2 KB of your disk space , Are
            // you sure you want to continue ?", the spacing copied exactly.
            download(activity, position, "This " + product[1] + " will take " + product[3]
                    + " of your disk space , Are you sure you want to continue ?");
            waitUntil("the download", () -> row(activity, position).findViewById(R.id.img_offline_icon).getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, row(activity, position).findViewById(R.id.img_down_icon).getVisibility());
            // The saved file must match the served bytes exactly, not just exist.
            assertArrayEquals(served((String) product[2]), Files.readAllBytes(downloaded((String) product[1], (String) product[2]).toPath()));
        }
        // Positions 0, 5 and 9 were downloaded in that order and are recorded as p01, p06 and p10.
        assertEquals(Arrays.asList("p01", "p06", "p10"), recorded(activity));
    }

    @Test
    public void withoutThePurchaseTheBillerAnswersUnpaid() throws Exception {
        // No purchase call here, so the flag stays unset and the tap goes to billing.
        CategoryActivity activity = startApp();
        row(activity, 0).findViewById(R.id.img_down_icon).performClick();
        Intent biller = shadowOf(activity).getNextStartedActivity();
        assertEquals(BillerActivity.class.getName(), biller.getComponent().getClassName());
        BillerActivity billing = start(BillerActivity.class, biller);
        // The biller finishes at once, leaves the unavailable toast and never sets the flag.
        assertTrue(billing.isFinishing());
        assertEquals("In-app billing service is unavailable, please upgrade Android Market/Play to version >= 3.9.16",
                ShadowToast.getTextOfLatestToast());
        assertFalse(SharedPrefsManager.getSharedPrefs(activity).getBoolean(Utils.PURCHASE_FLAG, false));
        assertFalse(downloaded("pdf", "physics_annual_2019.pdf").exists());
    }

    @Test
    public void cancelStopsARunningDownloadAndDeletesThePartialFile() throws Exception {
        purchase();
        CategoryActivity activity = startApp();
        // Kept so the finally block can put the shared URL back for later tests.
        String served = Utils.pdfPptxVideo;
        // Port 0 takes any free port, backlog 1 holds the single expected connection, and binding
        // to loopback keeps it local.
        try (ServerSocket slow = new ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
            Utils.pdfPptxVideo = "http://127.0.0.1:" + slow.getLocalPort() + "/";
            View row = download(activity, 0, "This pdf will take 1.2 KB of your disk space , Are you sure you want to continue ?");
            // accept blocks until the confirmed download connects, so this runs after download has
            // returned.
            try (Socket client = slow.accept(); OutputStream out = client.getOutputStream()) {
                // The header promises 100000 bytes but only a few follow, so the download stays
                // open with a partial file on disk.
                out.write("HTTP/1.1 200 OK\r\nContent-Length: 100000\r\n\r\n%PDF-1.4 partial".getBytes("UTF-8"));
                out.flush();
                final File file = downloaded("pdf", "physics_annual_2019.pdf");
                // Waiting for the first bytes to land makes sure the cancel hits a running
                // download, not one that has not started.
                waitUntil("the partial file", () -> file.length() > 0);
                assertEquals(View.VISIBLE, row.findViewById(R.id.img_close_icon).getVisibility());
                assertEquals(View.VISIBLE, row.findViewById(R.id.progress).getVisibility());

                row.findViewById(R.id.img_close_icon).performClick();
                // After the cancel the list row may have been rebound, so the row is fetched again
                // before checking it.
                idle(500);
                row = row(activity, 0);
                assertFalse(file.exists());
                assertEquals(View.VISIBLE, row.findViewById(R.id.img_down_icon).getVisibility());
                assertEquals(View.INVISIBLE, row.findViewById(R.id.progress).getVisibility());
                assertFalse(activity.ProductArray.get(0).getIsDownloading());
            }
        } finally {
            Utils.pdfPptxVideo = served;
        }
        // A cancelled download must leave no database record.
        assertTrue(recorded(activity).isEmpty());
    }

    /** Answers the request for the file with the served bytes, or with its first bytes only. */
    static void answer(Socket client, String file, boolean whole) throws Exception {
        byte[] body = served(file);
        try (OutputStream out = client.getOutputStream()) {
            // Content-Length always states the full body, so a short answer leaves the client
            // short of the promised bytes when the socket closes with the stream.
            out.write(("HTTP/1.1 200 OK\r\nContent-Length: " + body.length + "\r\n\r\n").getBytes("UTF-8"));
            // With whole false exactly 100 bytes go out; a served file under 100 bytes would make
            // write throw IndexOutOfBoundsException.
            out.write(body, 0, whole ? body.length : 100);
        }
    }

    /** The requested file of each connection the server takes, by name. */
    static Map<String, Socket> requests(ServerSocket server, int count) throws Exception {
        Map<String, Socket> requests = new HashMap<>();
        for (int i = 0; i < count; i++) {
            // accept blocks, so count must not exceed the connections the app opens, or the test
            // hangs.
            Socket client = server.accept();
            // Only the request line is read, for example "GET /physics_annual_2019.pdf HTTP/1.1";
            // the reader is left open because closing a socket's input stream closes the socket.
            String line = new BufferedReader(new InputStreamReader(client.getInputStream(), "UTF-8")).readLine();
            // The second token minus its leading slash gives "physics_annual_2019.pdf"; a repeated
            // name would replace the earlier socket.
            requests.put(line.split(" ")[1].substring(1), client);
        }
        return requests;
    }

    @Test
    public void aDownloadFinishingLeavesTheOtherRunningAndAFailedOneLeavesNoFile() throws Exception {
        purchase();
        final CategoryActivity activity = startApp();
        String served = Utils.pdfPptxVideo;
        // Backlog 4 leaves room for both downloads of a pair to connect before either is accepted.
        try (ServerSocket server = new ServerSocket(0, 4, java.net.InetAddress.getLoopbackAddress())) {
            Utils.pdfPptxVideo = "http://127.0.0.1:" + server.getLocalPort() + "/";
            // Both items of a pair share a type and a size, so one message fits both
            // confirmations.
            Object[][] pairs = {{0, 1, "pdf", "physics_annual_2019.pdf", "chemistry_annual_2019.pdf", "1.2 KB"},
                    {5, 6, "video", "electrostatics_lecture.mp4", "organic_chemistry_basics.mp4", "1.8 KB"}};
            for (Object[] pair : pairs) {
                String message = "This " + pair[2] + " will take " + pair[5] + " of your disk space , Are you sure you want to continue ?";
                download(activity, (Integer) pair[0], message);
                download(activity, (Integer) pair[1], message);
                // Both requests are taken before either is answered, so the two downloads are
                // running at once.
                Map<String, Socket> requests = requests(server, 2);
                final int first = (Integer) pair[0], second = (Integer) pair[1];
                // Answering the first by name and waiting for it to complete shows that one
                // finishing does not disturb the other, still-open download.
                answer(requests.get(pair[3]), (String) pair[3], true);
                waitUntil("the first download", () -> activity.ProductArray.get(first).getIsDownloadComplate());
                answer(requests.get(pair[4]), (String) pair[4], true);
                waitUntil("the second download", () -> activity.ProductArray.get(second).getIsDownloadComplate());
                assertArrayEquals(served((String) pair[4]), Files.readAllBytes(downloaded((String) pair[2], (String) pair[4]).toPath()));
            }

            // Position 2 is answered with only its first 100 bytes, so its download fails partway.
            download(activity, 2, "This pdf will take 1.2 KB of your disk space , Are you sure you want to continue ?");
            answer(requests(server, 1).get("mathematics_model.pdf"), "mathematics_model.pdf", false);
            final File partial = downloaded("pdf", "mathematics_model.pdf");
            // The partial file has to disappear rather than remain as a truncated copy.
            waitUntil("the partial file to go", () -> !partial.exists());
            assertFalse(activity.ProductArray.get(2).getIsDownloadComplate());
        } finally {
            Utils.pdfPptxVideo = served;
        }
        // Positions 0, 1, 5 and 6 completed and appear as p01, p02, p06 and p07; p03, the failed
        // one, is absent.
        assertEquals(Arrays.asList("p01", "p02", "p06", "p07"), recorded(activity));
    }

    @Test
    public void aFolderThatCannotBeWrittenIsToldAndTheRowIsOfferedAgain() throws Exception {
        purchase();
        CategoryActivity activity = startApp();
        // An empty file is written at the path of the pdf folder itself, so opening a file inside
        // it fails with FileNotFoundException.
        Files.write(downloaded("pdf", "x").getParentFile().toPath(), new byte[0]);
        download(activity, 0, "This pdf will take 1.2 KB of your disk space , Are you sure you want to continue ?");
        // The toast carries the exception text after a fixed prefix, so only its start is checked.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Unable to save the download: java.io.FileNotFoundException"));
        assertFalse(activity.ProductArray.get(0).getIsDownloading());
        assertEquals(View.VISIBLE, row(activity, 0).findViewById(R.id.img_down_icon).getVisibility());
        assertTrue(recorded(activity).isEmpty());
    }

    @Test
    public void theOfflineListHasNoNextPage() throws Exception {
        purchase();
        CategoryActivity activity = startApp();
        // Ten files, grouped by type folder, in the order that gives them ids p01 to p10.
        String[] files = {"pdf/physics_annual_2019.pdf", "pdf/chemistry_annual_2019.pdf", "pdf/mathematics_model.pdf",
                "pdf/biology_supplementary_2018.pdf", "pdf/physics_first_model.pdf", "video/electrostatics_lecture.mp4",
                "video/organic_chemistry_basics.mp4", "video/integration_tricks.mp4", "video/kinematics_lecture.mp4",
                "pptx/cell_biology_slides.pptx"};
        DatabaseHandler db = new DatabaseHandler(activity);
        for (int i = 0; i < files.length; i++) {
            String[] file = files[i].split("/");
            keep(file[0], file[1]);
            // The id is the index plus one padded to two digits and the type is its place in
            // video, pdf, pptx plus one; for example "pdf/physics_annual_2019.pdf" at index 0
            // gives p01 with type 2.
            db.addVideoDownloaded(String.format("p%02d", i + 1), Arrays.asList("video", "pdf", "pptx").indexOf(file[0]) + 1, file[1]);
        }
        choose(activity, "Offline");
        assertEquals(10, shown(activity).size());
        // Scrolling to the last row and waiting gives any next-page load the chance to run; the
        // count staying at 10 shows none does.
        activity.recycle_product.scrollToPosition(9);
        idle(600);
        assertEquals(10, shown(activity).size());
    }

    @Test
    public void offlineListsOnlyProductsRecordedAndStillOnDisk() throws Exception {
        purchase();
        final CategoryActivity activity = startApp();
        download(activity, 1, "This pdf will take 1.2 KB of your disk space , Are you sure you want to continue ?");
        waitUntil("the download", () -> row(activity, 1).findViewById(R.id.img_offline_icon).getVisibility() == View.VISIBLE);
        // This file is on disk with no record, so the offline list must skip it.
        keep("video", "kinematics_lecture.mp4");
        // This record has no file, so it must be skipped too.
        new DatabaseHandler(activity).addVideoDownloaded("p10", 3, "cell_biology_slides.pptx");

        choose(activity, "Offline");
        assertEquals(Arrays.asList("Chemistry Annual Paper 2019"), shown(activity));

        // Deleting the one real download makes the refreshed offline list empty.
        assertTrue(downloaded("pdf", "chemistry_annual_2019.pdf").delete());
        refresh(activity);
        assertEquals(View.VISIBLE, activity.lay_no_record_found.getVisibility());
        // The swipe spinner must also stop once the empty result is shown.
        assertFalse(activity.swipe_refresh_layout.isRefreshing());
    }

    @Test
    public void withoutANetworkDownloadSaysSo() throws Exception {
        purchase();
        CategoryActivity activity = startApp();
        ConnectivityManager network = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the download tap report no network instead of confirming.
        shadowOf(network).setActiveNetworkInfo(null);
        View row = row(activity, 0);
        row.findViewById(R.id.img_down_icon).performClick();
        assertEquals("Network is not available", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.img_down_icon).getVisibility());
        assertFalse(downloaded("pdf", "physics_annual_2019.pdf").exists());
    }
}
