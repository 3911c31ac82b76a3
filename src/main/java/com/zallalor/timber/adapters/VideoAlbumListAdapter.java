/*
 * Binds each VideoAlbum to a recycled list row. Each row shows a circular thumbnail that Glide
 * loads from the album's data path at the base adapter's thumbnailSize, plus the bucket name and
 * the video count in a font read once from assets. A ViewHolder kept in each row's tag saves
 * repeated view lookups. A tap starts VideoInnerActivity with the bucket name as the "albumname"
 * extra.
 */
package com.zallalor.timber.adapters;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bitbuild.musicplayer.R;
import com.bumptech.glide.Glide;
import com.zallalor.timber.activities.VideoAlbumActivity;
import com.zallalor.timber.activities.VideoInnerActivity;
import com.zallalor.timber.models.VideoAlbum;
import com.zallalor.timber.widgets.CircleImageView;

import java.io.File;
import java.util.ArrayList;

/**
 * A row per video bucket: its thumbnail, name and video count. A tapped row opens the bucket's
 * videos.
 */
public class VideoAlbumListAdapter extends ActivityListAdapter<VideoAlbum> {

    /**
     * Created from assets on the first getView call and shared by every later row.
     */
    private Typeface typeface;

    public VideoAlbumListAdapter(VideoAlbumActivity videoAlbumActivity, ArrayList<VideoAlbum> items) {
        super(videoAlbumActivity, items);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (typeface == null) {
            typeface = Typeface.createFromAsset(activity.getAssets(), "Raleway-Regular.ttf");
        }

        ViewHolder holder;
        // convertView is null only when the list has no recycled row to offer; the row is then
        // inflated and its views are looked up once and kept in the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.video_album_list_row, parent, false);
            holder = new ViewHolder();
            holder.albumArt = (CircleImageView) convertView.findViewById(R.id.album_art);
            holder.title = (TextView) convertView.findViewById(R.id.folder_title);
            holder.countText = (TextView) convertView.findViewById(R.id.txtCount);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // album is final so the click listener can capture it; every bind replaces the listener,
        // so a recycled row opens the album it now shows, not an earlier one.
        final VideoAlbum album = items.get(position);
        holder.title.setText(album.getBucketName());
        holder.title.setTypeface(typeface);
        holder.countText.setText(String.valueOf(album.getVideoCount()));
        holder.countText.setTypeface(typeface);

        // The thumbnail is scaled to a thumbnailSize square and center-cropped, with the
        // placeholder shown until the image arrives.
        Glide.with(context)
                .load(Uri.fromFile(new File(album.getDataPath())))
                .placeholder(R.drawable.ic_empty_music2)
                .override(this.thumbnailSize, this.thumbnailSize)
                .centerCrop()
                .into(holder.albumArt);

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, VideoInnerActivity.class);
                intent.putExtra("albumname", album.getBucketName());
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    private static class ViewHolder {

        public CircleImageView albumArt;

        public TextView title, countText;
    }
}
