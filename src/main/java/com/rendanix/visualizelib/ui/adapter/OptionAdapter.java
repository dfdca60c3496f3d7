package com.rendanix.visualizelib.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rendanix.visualizelib.R;
import com.rendanix.visualizelib.model.VisualizationDataItem;
import com.rendanix.visualizelib.storage.VisualizationUtils;

/**
 * Shows the round's items as square cells of the 6-column grid. A visualized item gets a random
 * item icon; the other cells stay empty. The array is the one GameFragment refills in place every
 * round, so a notifyDataSetChanged is all a new round needs.
 */
public final class OptionAdapter extends RecyclerView.Adapter<OptionAdapter.OptionViewHolder> {

    private Context context;
    private VisualizationDataItem[] items;

    public OptionAdapter(Context context, VisualizationDataItem[] items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public final int getItemCount() {
        if (items != null) {
            return items.length;
        }
        return 0;
    }

    @NonNull
    @Override
    public final OptionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_visualization_option, parent, false);
        // Width and height are the same sixth of the smallest screen side, so the cells are square
        // and six of them fill a row.
        int[] itemSize = VisualizationUtils.getItemSize();
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        params.width = itemSize[0];
        params.height = itemSize[1];
        itemView.setLayoutParams(params);
        return new OptionViewHolder(itemView);
    }

    @Override
    public final void onBindViewHolder(@NonNull OptionViewHolder holder, int position) {
        VisualizationDataItem item = items[position];
        // An empty slot (not yet filled, or not shown this round) clears the icon a recycled cell
        // may still hold.
        if (item != null && item.visualized) {
            holder.iconView.setImageResource(VisualizationUtils.randomIconId());
            holder.iconView.setVisibility(View.VISIBLE);
        } else {
            holder.iconView.setImageDrawable(null);
            holder.iconView.setVisibility(View.INVISIBLE);
        }
    }

    public final class OptionViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;

        public OptionViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_visualization_item);
        }
    }
}
