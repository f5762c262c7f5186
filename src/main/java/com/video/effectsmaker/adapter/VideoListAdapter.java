/*
 * Keeps its own list of effects, filled by copying from the lists callers pass. It shows them in a
 * grid whose cells open the tapped effect through the base activity's
 * checkAndOpenCreateVideoActivity. Pages are appended with addToVideoList, while replaceVideoList
 * swaps the whole content.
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
import com.video.effectsmaker.modalclass.EffectClass;
import com.video.effectsmaker.utils.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of effects: each cell shows the thumbnail and name, and a tap opens the effect.
 */
public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.ViewHolder> {

    private final BaseActivity activity;
    private final List<EffectClass> videoList = new ArrayList<>();

    /**
     * The flag is given by the callers but changes nothing in the grid.
     */
    public VideoListAdapter(BaseActivity activity, boolean flag) {
        this.activity = activity;
    }

    public void addToVideoList(List<EffectClass> effects) {
        // Example: with 20 effects shown and 10 added, rows 20 to 29 are announced as inserted, so
        // the existing rows are not redrawn.
        int start = videoList.size();
        videoList.addAll(effects);
        notifyItemRangeInserted(start, effects.size());
    }

    public void replaceVideoList(List<EffectClass> effects) {
        videoList.clear();
        videoList.addAll(effects);
        // Every position may change, so the whole grid is rebound.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.videolist_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The effect is taken at bind time. That stays right because rows are only appended or the
        // whole grid is rebound, so a bound row never changes position.
        final EffectClass effect = videoList.get(position);
        holder.nameTextView.setText(effect.getName());
        Picasso.get().load(effect.getThumb()).into(holder.thumbImageView);
        holder.itemView.setOnClickListener(v -> activity.checkAndOpenCreateVideoActivity(effect));
    }

    @Override
    public int getItemCount() {
        return videoList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView thumbImageView;
        final TextView nameTextView;

        ViewHolder(View itemView) {
            super(itemView);
            thumbImageView = itemView.findViewById(R.id.iv_thumb);
            nameTextView = itemView.findViewById(R.id.tv_name);
        }
    }
}
