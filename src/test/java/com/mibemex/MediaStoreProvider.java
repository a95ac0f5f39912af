/*
 * Stands in for the media store under the authority "media" once register() is called. onCreate
 * builds an in-memory images table, addPicture writes a real PNG file and inserts its row, and
 * query runs the caller's projection, selection and sort order on that table. query keeps the
 * cursor in lastCursor so tests can check it was closed; the other operations change nothing and
 * return null or 0.
 */
package com.mibemex;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The device's media store for tests: picture files written to a folder, with their rows in an
 * images table that is queried the way the platform's media store does, the selection wrapped in
 * parentheses.
 */
public class MediaStoreProvider extends ContentProvider {

    private SQLiteDatabase db;
    /**
     * Next value for datetaken and date_modified; it starts at 1000 and rises by one per picture,
     * so later pictures count as newer.
     */
    private long time = 1000;
    public Cursor lastCursor;

    public static MediaStoreProvider register() {
        return Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    @Override
    public boolean onCreate() {
        // create(null) gives a database in memory only, so each provider starts with an empty
        // table.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT,"
                + " bucket_id TEXT, bucket_display_name TEXT, datetaken INTEGER, date_modified INTEGER)");
        return true;
    }

    /** Writes a picture of one colour and adds it as the newest image of its folder's album. */
    public String addPicture(File folder, String name, int color) throws IOException {
        folder.mkdirs();
        File file = new File(folder, name);
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ContentValues row = new ContentValues();
        row.put("_data", file.getAbsolutePath());
        row.put("_display_name", name);
        // The album id is the hash of the folder's path, so pictures in one folder share an album.
        row.put("bucket_id", String.valueOf(folder.getAbsolutePath().hashCode()));
        row.put("bucket_display_name", folder.getName());
        row.put("datetaken", time);
        // Both columns get the same value; the post-increment takes effect only after it is
        // stored.
        row.put("date_modified", time++);
        db.insert("images", null, row);
        return file.getAbsolutePath();
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // A null selection stays null and returns every row; otherwise the parentheses keep an OR
        // in the caller's selection from mixing with anything around it.
        return lastCursor = db.query("images", projection, selection == null ? null : "(" + selection + ")", selectionArgs, null, null, sortOrder);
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
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
