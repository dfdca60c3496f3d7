/*
 * Shows a row of identical life icons, one per remaining life, in a RecyclerView whose grid has as
 * many columns as there are lives. setLifeCount stores the count, which both the adapter's item
 * count and the grid's span count read, and then refreshes the list. A count of zero or less hides
 * the list instead. SpacingDecoration gives every icon the same fixed spacing on all four sides.
 */
package com.training.memory.brain.logic.games.memory.memoryGrid.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.training.memory.brain.logic.games.memory.R;

public class GameLifeView extends FrameLayout {

    private Context context;
    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    private LifeAdapter adapter;

    /**
     * Read by LifeAdapter.getItemCount, so the list length is the last value given to
     * setLifeCount; it starts at 0, which gives an empty list.
     */
    private int lifeCount;

    public GameLifeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        LayoutInflater.from(context)
                .inflate(R.layout.layout_game_life_view, this);

        recyclerView = findViewById(R.id.recycler_view);
        // Starts with one column; setLifeCount replaces the span count so all icons fit on one
        // row.
        layoutManager = new GridLayoutManager(context, 1);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpacingDecoration());

        adapter = new LifeAdapter();
        recyclerView.setAdapter(adapter);
    }

    public void setLifeCount(int count) {
        this.lifeCount = count;

        // For example, a count of 3 makes a 3-column grid holding 3 items, which is a single row;
        // a count of 0 hides the list.
        if (lifeCount > 0) {
            recyclerView.setVisibility(VISIBLE);
            layoutManager.setSpanCount(lifeCount);
            // The layout manager is assigned again after the span count changes, so the
            // RecyclerView lays out again with the new column count.
            recyclerView.setLayoutManager(layoutManager);
            // refresh the list
            adapter.notifyDataSetChanged();
        } else {
            recyclerView.setVisibility(GONE);
        }
    }

    public final class LifeAdapter extends RecyclerView.Adapter<LifeAdapter.LifeViewHolder> {

        public final class LifeViewHolder extends RecyclerView.ViewHolder {
            public LifeViewHolder(View itemView) {
                super(itemView);
            }
        }

        @Override
        public final void onBindViewHolder(LifeViewHolder viewHolder, int position) {
        }

        @Override
        public final LifeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(context)
                    .inflate(R.layout.item_game_life, parent, false);

            return new LifeViewHolder(itemView);
        }

        @Override
        public final int getItemCount() {
            return lifeCount;
        }
    }

    /**
     * Puts the same dp2 dimension, converted to pixels, on every side of each item, so
     * neighbouring icons are separated by twice that amount.
     */
    public final class SpacingDecoration extends RecyclerView.ItemDecoration {
        @Override
        public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            Resources res = context.getResources();
            outRect.top = res.getDimensionPixelOffset(R.dimen.dp2);
            outRect.bottom = res.getDimensionPixelOffset(R.dimen.dp2);
            outRect.right = res.getDimensionPixelOffset(R.dimen.dp2);
            outRect.left = res.getDimensionPixelOffset(R.dimen.dp2);
        }
    }

}
