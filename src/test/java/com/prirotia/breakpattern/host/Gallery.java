/*
 * Serves as the "media" content provider under Robolectric and answers MediaStore queries from two
 * static lists that picture and video fill. Each row holds a file, a width, a height and a
 * duration in milliseconds. query turns each row into a cursor row in the caller's projection.
 * install must run before a test adds files: it empties both lists and registers the provider.
 * Inserts, updates and deletes change nothing.
 */
package com.prirotia.breakpattern.host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** The device's media library (MediaStore "media") holding the pictures and videos a test puts in it. */
public final class Gallery extends ContentProvider {
    /**
     * Static so that the provider instance Robolectric creates sees the rows added through the
     * static methods; each row is {File, width, height, duration ms}.
     */
    private static final List<Object[]> images = new ArrayList<>();
    private static final List<Object[]> videos = new ArrayList<>();

    public static void install() {
        images.clear();
        videos.clear();
        // Registers under the "media" authority, which the MediaStore content URIs use.
        Robolectric.buildContentProvider(Gallery.class).create("media");
    }

    public static File picture(String name, int w, int h) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), name);
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // A solid fill gives a real PNG of the requested size that a decoder can read back at w by
        // h.
        b.eraseColor(Color.rgb(200, 120, 40));
        try (FileOutputStream o = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        // Pictures carry a duration of 0, but query reports the file size in that last column
        // instead.
        images.add(new Object[]{f, w, h, 0L});
        return f;
    }

    /** A video file of the given length in the library (its bytes: an MP4 header; a test may write others). */
    public static File video(String name, int w, int h, long ms) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), name);
        try (FileOutputStream o = new FileOutputStream(f)) {
            o.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        }
        // Only the row records the length and size; the file itself holds just the few bytes
        // written above.
        videos.add(new Object[]{f, w, h, ms});
        return f;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        // The caller's projection becomes the column names while the values are placed by
        // position, so the projection must list six columns in this order: path, name, width,
        // height, size, then duration for videos or size for images. A projection of any other
        // length makes addRow throw.
        MatrixCursor c = new MatrixCursor(projection);
        // Only the external video URI selects videos; every other URI, including the image ones,
        // gets the pictures.
        boolean video = uri.equals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        for (Object[] row : video ? videos : images) {
            File f = (File) row[0];
            c.addRow(new Object[]{f.getAbsolutePath(), f.getName(), row[1], row[2], f.length(), video ? row[3] : f.length()});
        }
        return c;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String s, String[] a) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues v, String s, String[] a) {
        return 0;
    }
}
