/*
 * Stand-in for Android's media provider (the host's media store, which does not run under
 * Robolectric): it serves the external video table, content://media/external/video/media, from
 * an in-memory SQLite database. Tests register it for the "media" authority.
 */
package com.android.providers.media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class MediaProvider extends ContentProvider {

    private SQLiteDatabase database;

    @Override
    public boolean onCreate() {
        database = SQLiteDatabase.create(null);
        database.execSQL("CREATE TABLE video (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT,"
                + " _display_name TEXT, _size INTEGER, duration INTEGER, bucket_id INTEGER,"
                + " bucket_display_name TEXT, date_added INTEGER, datetaken INTEGER, album TEXT)");
        return true;
    }

    /**
     * As the platform's provider does, the selection is put in parentheses in the WHERE clause.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The uri is ignored, so every query reads the video table, unlike Android's media
        // provider, which picks its table from the uri.
        return database.query("video", projection, selection == null ? null : "(" + selection + ")",
                selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = database.insert("video", null, values);
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Deleting always throws here, while Android's media provider deletes the matching rows.
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
