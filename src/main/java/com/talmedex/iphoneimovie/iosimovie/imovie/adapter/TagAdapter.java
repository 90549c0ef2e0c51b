/*
 * Shows a RecyclerView row of MusicTag names and reports taps to one optional listener. Each
 * holder's click handler reads the listener field when the click happens, so setOnTagClickListener
 * also takes effect for views that already exist. The position passed on comes from
 * getAdapterPosition, which is -1 (NO_POSITION) while the holder has no adapter position.
 * setTagList swaps the list and redraws every item.
 */
package com.talmedex.iphoneimovie.iosimovie.imovie.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talmedex.iphoneimovie.iosimovie.imovie.R;
import com.talmedex.iphoneimovie.iosimovie.imovie.gsonentity.MusicTag;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of music tags. Each item view carries its TagViewHolder as tag, whose tagView carries
 * the MusicTag.
 */
public class TagAdapter extends RecyclerView.Adapter<TagAdapter.TagViewHolder> {
    private final Context context;
    /**
     * setTagList assigns the caller's list itself rather than a copy, so later changes to that
     * list show only after a notify.
     */
    private List<MusicTag> tags = new ArrayList<MusicTag>();
    private OnTagClickListener listener;

    public interface OnTagClickListener {
        void onTagClick(View itemView, int position);
    }

    public class TagViewHolder extends RecyclerView.ViewHolder {
        public View tagView;

        TagViewHolder(View itemView) {
            super(itemView);
            tagView = itemView.findViewById(R.id.tv_music_tag);
            // Storing the holder on the item view lets code that has only the clicked view reach
            // the holder and, through tagView's tag, the bound MusicTag.
            itemView.setTag(this);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onTagClick(v, getAdapterPosition());
                    }
                }
            });
        }
    }

    public TagAdapter(Context context) {
        this.context = context;
    }

    public void setTagList(List<MusicTag> tags) {
        // notifyDataSetChanged rebinds every item, since no diff between the old and new lists is
        // computed.
        this.tags = tags;
        notifyDataSetChanged();
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.listener = listener;
    }

    @Override
    public TagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TagViewHolder(LayoutInflater.from(context).inflate(R.layout.item_music_tag, parent, false));
    }

    @Override
    public void onBindViewHolder(TagViewHolder holder, int position) {
        MusicTag tag = tags.get(position);
        ((TextView) holder.tagView).setText(tag.getName());
        // Set again on every bind, so a recycled view carries its current MusicTag rather than the
        // one it showed before.
        holder.tagView.setTag(tag);
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }
}
