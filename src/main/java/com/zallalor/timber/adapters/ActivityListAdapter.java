/*
 * Base adapter for the video album list. It reads a list owned by the caller directly and stores a
 * thumbnail width that VideoAlbumActivity sets.
 */
package com.zallalor.timber.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.zallalor.timber.activities.VideoAlbumActivity;

import java.util.ArrayList;

public abstract class ActivityListAdapter<T>
        extends BaseAdapter {

    protected Context context = null;

    protected Activity activity = null;

    protected LayoutInflater inflater = null;

    protected ArrayList<T> items = null;

    /**
     * The thumbnail's width in pixels, from VideoAlbumActivity. A 1080 px wide portrait screen
     * gives 360.
     */
    protected int thumbnailSize;

    /**
     * The activity serves as both activity and context. The list is kept by reference, so the
     * caller's changes show after notifyDataSetChanged.
     */
    public ActivityListAdapter(final VideoAlbumActivity videoAlbumActivity, final ArrayList<T> items) {
        this.activity = videoAlbumActivity;
        this.context = videoAlbumActivity;
        this.items = items;
        this.inflater = LayoutInflater.from(this.activity);
    }

    /**
     * Once released, getCount and getItem must not be called, because items is null.
     */
    public void release() {
        items = null;
        context = null;
        activity = null;
    }


    public int getCount() {
        return this.items.size();
    }

    public T getItem(final int position) {
        return this.items.get(position);
    }

    public long getItemId(final int position) {
        return position;
    }

    public void setThumbnailSize(int thumbnailSize) {
        this.thumbnailSize=thumbnailSize;
    }
}
