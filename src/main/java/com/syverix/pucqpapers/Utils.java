/*
 * Static helpers and shared settings: a dp-to-pixel conversion, setup of the shared image loader
 * with its disk cache under external storage, and two ways of fetching an image over HTTP. Both
 * fetchers first make sure a Questionpapers/image folder exists under the public DCIM directory.
 * LoadImageFromWebOperations keeps the result only in memory as a Drawable, while getImageBitmap
 * also saves it to that folder as a PNG file. Both do network I/O on the calling thread, which
 * Android does not allow on the main thread.
 */
package com.syverix.pucqpapers;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.util.Log;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class Utils {
    /**
     * These are mutable process-wide values, not constants, so any class that reads or changes
     * them shares the same copy.
     */
    public static int allProductCount = 0;
    public static int cellHeight = 290;
    public static int limit = 10;
    public static String PURCHASES_PREFS = "purchases_prefs";
    public static String PURCHASE_FLAG = "purchase_flag";
    // Each address can be pointed elsewhere with the Java system property of the same name.
    public static String callUrl = System.getProperty("callUrl", "http://203.0.113.10:5984/");
    public static String pdfPptxVideo = System.getProperty("pdfPptxVideo", "http://203.0.113.10/karnataka/puc/images/ProductAsset/");
    public static String imageUrl = System.getProperty("imageUrl", "http://203.0.113.10/karnataka/puc/images/ProductThumbnail/");

    /**
     * Scales by the system display density and truncates toward zero, so 10 dp at density 2.625
     * gives 26.25, returned as 26; it uses system resources and so needs no Context.
     */
    public static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Configures the process-wide ImageLoader with an unlimited disk cache under <external
     * storage>/Syverix/CacheDir. mkdirs also creates the missing /Syverix parent.
     */
    public static ImageLoader createImageLoader(Context context, DisplayImageOptions options, ImageLoader imageLoader) {
        File syverixDir = new File(Environment.getExternalStorageDirectory() + "/Syverix");
        if (!syverixDir.exists()) {
            syverixDir.mkdirs();
        }
        File cacheSubDir = new File(Environment.getExternalStorageDirectory() + "/Syverix/CacheDir");
        if (!cacheSubDir.exists()) {
            cacheSubDir.mkdirs();
        }
        // This is the same directory as cacheSubDir, because File drops the trailing slash.
        File cacheDir = new File(Environment.getExternalStorageDirectory() + "/Syverix/CacheDir/");
        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        bitmapOptions.inSampleSize = 1;
        bitmapOptions.inScaled = true;
        new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.placeholderforimageandvideo).cacheOnDisc(true).cacheInMemory(true).delayBeforeLoading(0).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).build();
        // Uses five loader threads and serves the newest request first (LIFO). The memory cache is
        // weakly referenced and keeps one size per image, and disk files are named by the MD5 of
        // the image URI.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).threadPriority(0).threadPoolSize(5).denyCacheImageMultipleSizesInMemory().memoryCache(new WeakMemoryCache()).discCache(new UnlimitedDiscCache(cacheDir)).discCacheFileNameGenerator(new Md5FileNameGenerator()).defaultDisplayImageOptions(DisplayImageOptions.createSimple()).tasksProcessingOrder(QueueProcessingType.LIFO).build();
        ImageLoader sharedImageLoader = ImageLoader.getInstance();
        sharedImageLoader.init(config);
        // Every call empties both the memory and disk caches right after init, so images cached
        // earlier are fetched again.
        sharedImageLoader.clearMemoryCache();
        sharedImageLoader.clearDiscCache();
        return sharedImageLoader;
    }

    /**
     * Makes sure DCIM/Questionpapers/image exists, then reads the URL's content and decodes it
     * into a Drawable, with path as the drawable's source name; any exception gives null.
     */
    public static Drawable LoadImageFromWebOperations(String url, String path) {
        String externalStorageDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
        File mDirectory = new File(externalStorageDirectory + "/Questionpapers");
        Log.d("m_path", "m_path = " + mDirectory);
        // mkdir makes only the last path element, which is why Questionpapers is created before
        // its image subfolder.
        if (!mDirectory.exists()) {
            Log.d("m_path", "m_path = " + mDirectory);
            mDirectory.mkdir();
        }
        File imgpath = new File(externalStorageDirectory + "/Questionpapers/image");
        if (!imgpath.exists()) {
            imgpath.mkdir();
        }
        String dirImages = externalStorageDirectory + "/Questionpapers/image";
        File myDir = new File(dirImages);
        if (!myDir.exists()) {
            myDir.mkdir();
        }
        // If getContent returns something other than an InputStream, the cast throws and the catch
        // turns that into null; try-with-resources closes the stream whether decoding succeeds or
        // throws.
        try (InputStream is = (InputStream) new URL(url).getContent()) {
            Drawable d = Drawable.createFromStream(is, path);
            return d;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Downloads url into DCIM/Questionpapers/image/fileName, decodes that file and rewrites it as
     * PNG. Returns null if the URL is malformed, I/O fails or the content is no image.
     */
    public static Bitmap getImageBitmap(Context context, String url, String fileName) {
        Bitmap bitmap = null;
        try {
            URL aURL = new URL(url);
            aURL.openConnection();
            // openStream connects here, so an unreachable host fails before any folder or file is
            // touched; reads go through a 10 KB buffer.
            InputStream is = new BufferedInputStream(aURL.openStream(), 10240);
            String externalStorageDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
            File mDirectory = new File(externalStorageDirectory + "/Questionpapers");
            Log.d("m_path", "m_path = " + mDirectory);
            if (!mDirectory.exists()) {
                Log.d("m_path", "m_path = " + mDirectory);
                mDirectory.mkdir();
            }
            File imgpath = new File(externalStorageDirectory + "/Questionpapers/image");
            if (!imgpath.exists()) {
                imgpath.mkdir();
            }
            String dirImages = externalStorageDirectory + "/Questionpapers/image";
            File myDir = new File(dirImages);
            if (!myDir.exists()) {
                myDir.mkdir();
            }
            // File joins parent and child and normalizes the extra slash, giving image/fileName;
            // an existing file of that name is overwritten.
            File file = new File(myDir, "/" + fileName);
            // Both streams are closed once the copy ends, whether or not it fails.
            try (InputStream in = is; FileOutputStream outstream = new FileOutputStream(file)) {
                byte[] data = new byte[1024];
                while (true) {
                    // read returns -1 only at end of stream, and a chunk may hold fewer than 1024
                    // bytes, so only count bytes are written each pass.
                    int count = in.read(data);
                    if (count == -1) {
                        break;
                    }
                    outstream.write(data, 0, count);
                }
            }
            String filepath = file.getAbsolutePath();
            // The decode reads the saved copy, because the network stream has already been
            // consumed by the copy.
            bitmap = BitmapFactory.decodeFile(filepath);
            // Content that is no image decodes to null; there is nothing to re-encode then.
            if (bitmap == null) {
                return null;
            }
            // Re-encode the downloaded file as PNG in place
            try (FileOutputStream out = new FileOutputStream(file)) {
                // PNG is lossless, so the quality value 100 has no effect; the file keeps the name
                // it was given.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
            }
            return bitmap;
        } catch (MalformedURLException e1) {
            e1.printStackTrace();
            return bitmap;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return bitmap;
        } catch (IOException e2) {
            e2.printStackTrace();
            return bitmap;
        }
    }
}
