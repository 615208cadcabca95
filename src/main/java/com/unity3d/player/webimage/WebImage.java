/*
 * Fetches an image by URL and keeps it in a disk cache. getBitmap maps the URL to a file in the
 * webimage folder under the cache directory, calls Download only when that file is missing, and
 * decodes the file into a Bitmap. Download streams the response into a .part file and renames it
 * when done, so a file under the final name is only ever a complete download.
 */
package com.unity3d.player.webimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * An image from the web, kept in the app's cache once downloaded.
 */
public class WebImage {
    private final String mUrl;

    public WebImage(String url) {
        mUrl = url;
    }

    /**
     * The cached image, else the downloaded one; null for an empty URL or when it can't be had.
     */
    public Bitmap getBitmap(Context context) {
        if (mUrl == null || mUrl.isEmpty()) {
            return null;
        }
        // The file name is the URL's hashCode in hex; a hash of 255, for example, gives "ff". Two
        // URLs with equal hashes share one file.
        File file = new File(new File(context.getCacheDir(), "webimage"), Integer.toHexString(mUrl.hashCode()));
        try {
            if (!file.exists()) {
                Download(file);
            }
        } catch (IOException e) {
            return null;
        }
        // decodeFile gives null for bytes it can't read as an image, so a cached non-image also
        // yields null.
        return BitmapFactory.decodeFile(file.getPath());
    }

    private void Download(File file) throws IOException {
        file.getParentFile().mkdirs();
        File part = new File(file.getPath() + ".part");
        HttpURLConnection connection = (HttpURLConnection) new URL(mUrl).openConnection();
        try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        } finally {
            connection.disconnect();
        }
        // If the rename fails, the exception makes getBitmap return null.
        if (!part.renameTo(file)) {
            throw new IOException("Can't keep " + file);
        }
    }
}
