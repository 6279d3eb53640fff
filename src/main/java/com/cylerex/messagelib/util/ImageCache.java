/*
 * Keeps images per app and sender in a two-level cache: an LruCache in memory and JPEG files in an
 * external-storage folder, both keyed by the same built file path. loadImage checks memory first,
 * then falls back to decoding the file and caching the result in memory. saveImage only writes the
 * file, on a new thread, and does not touch the memory cache. getInstance lazily creates one
 * shared instance with double-checked locking on a volatile field.
 */
package com.cylerex.messagelib.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;
import android.util.LruCache;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ImageCache {
    private LruCache<String, Bitmap> memoryCache;
    private String TAG = getClass().getSimpleName();

    private ImageCache() {
        int maxMemory = (int) Runtime.getRuntime().maxMemory();
        // The LRU limit is in bytes because sizeOf returns Bitmap.getByteCount. With a
        // 268435456-byte heap the limit is 33554432 bytes, which holds about seven 1080x1080
        // ARGB_8888 bitmaps of 4665600 bytes each.
        int maxSize = maxMemory / 8;
        memoryCache = new LruCache<String, Bitmap>(maxSize) {

            @Override
            protected int sizeOf(String key, Bitmap value) {
                return getByteSize(key, value);
            }
        };
    }

    protected int getByteSize(String key, Bitmap value) {
        return value.getByteCount();
    }

    private Bitmap getFromMemory(String key) {
        return memoryCache.get(key);
    }

    // instance pattern
    private static volatile ImageCache instance;

    public static ImageCache getInstance() {
        if (instance == null) {
            synchronized (ImageCache.class) {
                if (instance == null) {
                    instance = new ImageCache();
                }
            }
        }
        return instance;
    }

    private void putInMemory(Bitmap bmp, String path) {
        if (bmp != null) {
            memoryCache.put(path, bmp);
        }
    }

    private String getImageDir() {
        String dir = Environment.getExternalStorageDirectory()
                + File.separator + "MessageBox/image/";
        File file = new File(dir);
        // Runs on every path build, so the folder is recreated whenever it is found missing.
        if (!file.isDirectory()) {
            file.mkdirs();
        }
        return dir;
    }

    private String buildImagePath(String appName, String sender) {
        // Both arguments are joined by an underscore, so ("a", "b") maps to
        // MessageBox/image/a_b.jpg. A slash in either becomes an underscore as well, so
        // ("a", "b/c") maps to MessageBox/image/a_b_c.jpg, inside that folder.
        return getImageDir() + (appName + "_" + sender).replace(File.separatorChar, '_') + ".jpg";
    }

    public Bitmap loadImage(String appName, String sender) {

        String path = buildImagePath(appName, sender);
        Bitmap bmp = getFromMemory(path);

        // On a memory miss the file is decoded if it exists. A missing or undecodable file, or any
        // exception, leaves bmp null and caches nothing.
        if (bmp == null) {
            // read from sd
            try {
                File file = new File(path);
                if (file.exists()) {
                    bmp = BitmapFactory.decodeFile(path);
                    if (bmp != null) {
                        // put it in memory
                        putInMemory(bmp, path);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return bmp;
    }

    /**
     * 保存图片
     *
     * @param bmp       待保存的 bmp
     */
    public void saveImage(final Bitmap bmp, final String appName,
                          final String sender) {
        if (bmp == null) {
            Log.w(TAG, " trying to savenull bitmap");
            return;
        }

        // save to file if not yet
        final File file = new File(buildImagePath(appName,sender));
        // An existing file is never overwritten, so a later bitmap for the same app and sender
        // pair is not written and the old file remains.
        if (!file.exists()) {
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    try {
                        file.createNewFile();
                        try (OutputStream outStream = new FileOutputStream(file)) {
                            // Quality 100 is the highest JPEG setting; try-with-resources closes
                            // the stream even if compress or flush throws.
                            bmp.compress(Bitmap.CompressFormat.JPEG, 100,
                                    outStream);// 将位图信息写进outStream
                            outStream.flush();
                        }
                        Log.i(TAG, "Image saved tosd");

                    } catch (FileNotFoundException e) {
                        Log.w(TAG, "FileNotFoundException");
                    } catch (IOException e) {
                        Log.w(TAG, "IOException");
                    }
                }
            }.start();
        }
    }
}
