/*
 * Backs a list with the given MyVideo list, which is held rather than copied. getView inflates the
 * item layout or reuses a recycled view, sets the file name, then starts a background task that
 * makes a mini thumbnail from the video's path. The ImageView is tagged with that path before the
 * task starts. A bitmap that arrives after the view was rebound to another video is therefore
 * dropped.
 */
package com.valrerex.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.moder.ModUtils;
import com.valrerex.objects.MyVideo;

import java.util.ArrayList;

/**
 * The saved videos, each shown as its first frame and its file name in the given item layout.
 */
public class CustomAdapterHorizontalListVideo extends BaseAdapter {
    private final int layoutId;
    private final Context context;
    private final ArrayList<MyVideo> videos;

    public CustomAdapterHorizontalListVideo(int layoutId, Context context, ArrayList<MyVideo> videos) {
        this.layoutId = layoutId;
        this.context = context;
        this.videos = videos;
    }

    @Override
    public int getCount() {
        return videos.size();
    }

    @Override
    public Object getItem(int position) {
        return videos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes when items before it are added
        // or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        }
        final MyVideo video = videos.get(position);
        ((TextView) convertView.findViewById(ModUtils.findViewId(context, "txv_item_video_name"))).setText(video.getName());
        final ImageView thumbnail = (ImageView) convertView.findViewById(ModUtils.findViewId(context, "imv_item_video"));
        // Tagging with this video's path and clearing the old image keeps a recycled view from
        // showing the previous video's frame while the new one loads.
        thumbnail.setTag(video.getUri());
        thumbnail.setImageDrawable(null);
        // THREAD_POOL_EXECUTOR lets several thumbnails load in parallel instead of queueing on
        // AsyncTask's serial default executor.
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                // Runs on a pool thread. It can return null when no frame can be read, and
                // onPostExecute then leaves the image empty.
                return ThumbnailUtils.createVideoThumbnail(video.getUri(), MediaStore.Video.Thumbnails.MINI_KIND);
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                // Only a view whose tag still equals this video's path takes the bitmap, since the
                // view may have been recycled for another item meanwhile.
                if (bitmap != null && video.getUri().equals(thumbnail.getTag())) {
                    thumbnail.setImageBitmap(bitmap);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        return convertView;
    }
}
