/*
 * Shows a grid of template thumbnails whose row count is the size of thumbs. thumbVideos must hold
 * at least as many entries, since a tap reads it at the same index. Every cell owns its own video
 * view, so tapping several cells plays all their previews at once.
 */
package com.video.effectsmaker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.magicallyvideomaker.mvmaster.R;
import com.squareup.picasso.Picasso;
import com.video.effectsmaker.models.Music_Model_online;

import java.util.ArrayList;

/**
 * Grid of template posts: a cell shows the post's thumbnail, and a tap plays its preview video in
 * the cell. The lists are aligned by index.
 */
public class MusicBit_Adapter extends RecyclerView.Adapter<MusicBit_Adapter.ViewHolder> {

    private final ArrayList<Music_Model_online> thumbVideos;
    private final ArrayList<Music_Model_online> thumbs;

    public MusicBit_Adapter(Context context, ArrayList<Music_Model_online> videos, ArrayList<Music_Model_online> thumbVideos,
                            ArrayList<Music_Model_online> thumbs, ArrayList<Object> bgPaths) {
        this.thumbVideos = thumbVideos;
        this.thumbs = thumbs;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.musicbit_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A recycled holder may still be playing an earlier post's preview, so it is stopped and
        // the thumbnail shown again before the new post is bound.
        holder.previewVideoView.stopPlayback();
        holder.thumbImageView.setVisibility(View.VISIBLE);
        Picasso.get().load(thumbs.get(position).getPath()).into(holder.thumbImageView);
        holder.itemView.setOnClickListener(v -> {
            holder.thumbImageView.setVisibility(View.GONE);
            // Uses the position at tap time; the video replaces the thumbnail in the same cell and
            // stays there until the holder is rebound.
            holder.previewVideoView.setVideoPath(thumbVideos.get(holder.getAdapterPosition()).getPath());
            holder.previewVideoView.start();
        });
    }

    @Override
    public int getItemCount() {
        return thumbs.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView thumbImageView;
        final VideoView previewVideoView;

        ViewHolder(View itemView) {
            super(itemView);
            thumbImageView = itemView.findViewById(R.id.iv_thumb);
            previewVideoView = itemView.findViewById(R.id.vv_preview);
        }
    }
}
