/*
 * Test helper that registers MediaProvider under the "media" authority and inserts video rows
 * through the app's ContentResolver, so the app's media-store queries see exactly the videos a
 * test adds. Call register before add; each add returns the path it stored.
 */
package com.zallalor.timber;

import android.content.ContentValues;
import android.provider.MediaStore;

import com.android.providers.media.MediaProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Fills the media-store stand-in, registered for the "media" authority as the host has it.
 */
public final class MediaStoreVideos {

    public static void register() {
        Robolectric.setupContentProvider(MediaProvider.class, "media");
    }

    /** Adds a video at /sdcard/bucket/name, added (and taken) at the given second. */
    public static String add(long bucketId, String bucket, String name, long dateAdded, long duration, long size) {
        // No file is written; the path only fills the DATA column, which the tests compare with
        // what the player shows and stores.
        String path = "/sdcard/" + bucket + "/" + name;
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DATA, path);
        values.put(MediaStore.Video.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Video.Media.SIZE, size);
        values.put(MediaStore.Video.Media.DURATION, duration);
        values.put(MediaStore.Video.Media.BUCKET_ID, bucketId);
        values.put(MediaStore.Video.Media.BUCKET_DISPLAY_NAME, bucket);
        values.put(MediaStore.Video.Media.DATE_ADDED, dateAdded);
        // DATE_ADDED is in seconds and DATE_TAKEN in milliseconds, hence the factor: 300 s becomes
        // 300 000 ms.
        values.put(MediaStore.Video.Media.DATE_TAKEN, dateAdded * 1000);
        values.put(MediaStore.Video.Media.ALBUM, bucket);
        RuntimeEnvironment.getApplication().getContentResolver()
                .insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        return path;
    }
}
