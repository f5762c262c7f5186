/*
 * Reports the end of a list as the user scrolls down into it.
 */
package com.video.effectsmaker.utils;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Calls onScrolledToEnd when a downward scroll reaches the end of the list.
 */
public abstract class EndlessOnScrollListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // dy > 0 ignores upward moves and the zero-delta calls that follow a layout;
        // canScrollVertically(1) turns false at the bottom.
        if (dy > 0 && !recyclerView.canScrollVertically(1)) {
            onScrolledToEnd();
        }
    }

    public abstract void onScrolledToEnd();
}
