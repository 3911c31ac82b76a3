/*
 * Binds each VideoItem to a row showing its title, formatted duration, formatted size and a
 * thumbnail loaded from the video file, and opens VideoPlayer when a row's card is tapped. A tap
 * records the chosen path and index in preferences and in VideoInnerActivity.selectedPosition,
 * then starts the player from the stored context.
 */
package com.zallalor.timber.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bitbuild.musicplayer.R;
import com.bumptech.glide.Glide;
import com.zallalor.timber.activities.VideoInnerActivity;
import com.zallalor.timber.activities.VideoPlayer;
import com.zallalor.timber.models.VideoItem;
import com.zallalor.timber.helpers.PreferenceHelper;
import com.zallalor.timber.widgets.CircleImageView;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class VideoInnerListAdapter extends ContextListAdapter<VideoItem> {

    /**
     * Up to two decimal places, with trailing zeros dropped; it is static, so one instance serves
     * every adapter.
     */
    private static final DecimalFormat sizeFormat = new DecimalFormat("#.##");


    /**
     * Created when a row is first inflated; click handlers read whichever instance this field
     * holds at tap time.
     */
    private PreferenceHelper prefs;

    private Typeface typeface;

    public VideoInnerListAdapter(Activity activity, Context context, ArrayList<VideoItem> list) {
        super(activity, context, list);
    }

    /**
     * Hours wrap at 24, so 25 hours shows as 01:00:00, and 3723000 ms becomes 01:02:03. On any
     * exception the text stays "unknow".
     */
    public static String formatDuration(final long duration) {
        String videoDurationStr = "unknow";
        try {
            int hours = (int) TimeUnit.MILLISECONDS.toHours(duration) % 24;
            int minutes = (int) TimeUnit.MILLISECONDS.toMinutes(duration) % 60;
            int seconds = (int) TimeUnit.MILLISECONDS.toSeconds(duration) % 60;

            videoDurationStr = String.format("%02d:%02d:%02d", hours, minutes, seconds);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return videoDurationStr;
    }

    /**
     * The thresholds are strict: 1024 bytes shows "1024 Byte", 1536 shows "1.5 KB" and 1572864
     * shows "1.5 MB".
     */
    public String formatSize(long size) {

        if (size > 1024 * 1024)
            return sizeFormat.format(size / (1024.0 * 1024)) + " MB";
        else if (size > 1024)
            return sizeFormat.format(size / 1024.0) + " KB";
        else
            return sizeFormat.format(size) + " Byte";

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // The typeface is loaded from assets on every bind.
        typeface = Typeface.createFromAsset(activity.getAssets(), "Raleway-Regular.ttf");

        ViewHolder holder;

        // A row is inflated only when none is recycled; the holder keeps the view lookups in the
        // row's tag.
        if (convertView == null) {

            prefs = new PreferenceHelper(activity);
            convertView = inflater.inflate(R.layout.video_inner_list_row, null);
            holder = new ViewHolder();

            holder.albumArt = (CircleImageView) convertView.findViewById(R.id.album_art);
            holder.title = (TextView) convertView.findViewById(R.id.folder_title);
            holder.durationText = (TextView) convertView.findViewById(R.id.txtDuration);
            holder.sizeText = (TextView) convertView.findViewById(R.id.txtSize);
            holder.card = (CardView) convertView.findViewById(R.id.card_view_audio);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        holder.title.setText(items.get(position).getTitle());
        holder.title.setTypeface(typeface);
        holder.durationText.setText(formatDuration(items.get(position).getDuration()));
        holder.durationText.setTypeface(typeface);
        holder.sizeText.setText(formatSize(items.get(position).getSize()));
        holder.sizeText.setTypeface(typeface);



        // Loads the thumbnail from the video file at 200 by 200 pixels, cropped to fill, showing a
        // placeholder until it arrives.
        Glide.with(context)
                .load(Uri.fromFile(new File(items.get(position).getPath())))
                .placeholder(R.drawable.ic_empty_music2)
                .override(200, 200)
                .centerCrop()
                .crossFade()
                .into(holder.albumArt);

        // The listener is set again on every bind, so a recycled row opens the item it now shows,
        // not the one it was built for.
        holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                VideoInnerActivity.selectedPosition = position;
                Intent intent = new Intent(context, VideoPlayer.class);
                // NEW_TASK is needed because context may be the application context rather than an
                // activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                prefs.putString("videoPath", items.get(position).getPath());
                prefs.putInt("position", position);
                prefs.putInt("currentDuration", 0);
                context.startActivity(intent);

            }
        });
        return convertView;
    }


    private static class ViewHolder {

        public CircleImageView albumArt;

        public TextView title, durationText, sizeText;
        public CardView card;

    }


}
