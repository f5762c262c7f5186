/*
 * Pads every item by half the spacing on each side, so that two neighbours together make the full
 * gap.
 */
package com.video.effectsmaker.custom;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Puts the given spacing, in dp, between the items of a grid.
 */
public class VideoThemeItemDecoration extends RecyclerView.ItemDecoration {

    private final int halfSpace;

    public VideoThemeItemDecoration(Context context, int spaceDp) {
        // Example: 8 dp at density 2.0 is 16 px, giving 8 px per side; the grid's outer edges get
        // only 8 px.
        halfSpace = Math.round(spaceDp * context.getResources().getDisplayMetrics().density / 2);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(halfSpace, halfSpace, halfSpace, halfSpace);
    }
}
