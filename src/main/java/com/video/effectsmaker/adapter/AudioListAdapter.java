/*
 * Binds the caller's track list, holding the list itself rather than a copy, so changes made
 * through the activity show after a notify. The activity tells it which rows are playing and
 * paused through setAudioPlayingPausePosition. Row taps go back to the activity's clickedAudioPlay
 * and clickedAudioUse, which decide what is heard.
 */
package com.video.effectsmaker.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.magicallyvideomaker.mvmaster.R;
import com.squareup.picasso.Picasso;
import com.video.effectsmaker.activity.AudioListActivity;
import com.video.effectsmaker.modalclass.AudioClass;

import java.util.ArrayList;

/**
 * Rows of device tracks: artwork, title, album and play state. A tap plays or pauses the track;
 * the use button shows on the row that is playing or paused.
 */
public class AudioListAdapter extends RecyclerView.Adapter<AudioListAdapter.ViewHolder> {

    private final AudioListActivity activity;
    private final ArrayList<AudioClass> audioList;
    /**
     * -1 marks no row; each field holds one adapter position, so at most one row is playing and
     * one is paused.
     */
    private int playingPosition = -1;
    private int pausePosition = -1;

    public AudioListAdapter(AudioListActivity activity, ArrayList<AudioClass> audioList) {
        this.activity = activity;
        this.audioList = audioList;
    }

    public void setAudioPlayingPausePosition(int playingPosition, int pausePosition) {
        this.playingPosition = playingPosition;
        this.pausePosition = pausePosition;
        // Redraws every row, since both the old and the new rows change their icon and button.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.audiolist_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        AudioClass audio = audioList.get(position);
        holder.titleTextView.setText(audio.getTitle());
        holder.albumTextView.setText(audio.getAlbum());
        Picasso.get().load(audio.getArtworkUri()).placeholder(R.drawable.audio_placeholder)
                .error(R.drawable.audio_placeholder).into(holder.artworkImageView);
        // Example: playing 2 and paused -1 give row 2 the pause icon and the use button; paused 2
        // and playing -1 give row 2 the play icon while keeping the button.
        holder.playStateImageView.setImageResource(position == playingPosition
                ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        holder.useButton.setVisibility(position == playingPosition || position == pausePosition ? View.VISIBLE : View.GONE);
        // The position is read at tap time rather than captured at bind time, so it stays right if
        // rows shift before the holder is rebound.
        holder.itemView.setOnClickListener(v -> activity.clickedAudioPlay(holder.getAdapterPosition()));
        holder.useButton.setOnClickListener(v -> activity.clickedAudioUse(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return audioList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView artworkImageView, playStateImageView;
        final TextView titleTextView, albumTextView;
        final View useButton;

        ViewHolder(View itemView) {
            super(itemView);
            artworkImageView = itemView.findViewById(R.id.iv_artwork);
            playStateImageView = itemView.findViewById(R.id.iv_play_state);
            titleTextView = itemView.findViewById(R.id.tv_title);
            albumTextView = itemView.findViewById(R.id.tv_album);
            useButton = itemView.findViewById(R.id.btn_use);
        }
    }
}
