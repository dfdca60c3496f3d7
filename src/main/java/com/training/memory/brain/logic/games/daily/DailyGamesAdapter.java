/*
 * RecyclerView adapter that shows GameMode items as cards tinted with each game's backgroundColor
 * and an image from DailyGames.getGameUri, and reports taps through an optional
 * OnItemClickListener. onBindViewHolder stores the position in the root view's tag, and the click
 * handler in GameViewHolder reads it back to look up the game. A null list is shown as empty.
 */
package com.training.memory.brain.logic.games.daily;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.training.memory.brain.logic.games.ApplicationEx;
import com.training.memory.brain.logic.games.R;
import com.training.memory.brain.logic.games.base.modes.GameMode;
import com.training.memory.brain.logic.games.helper.DailyGames;

import java.util.List;

public final class DailyGamesAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<GameMode> games;

    public DailyGamesAdapter(Context context, List<GameMode> games) {
        this.context = context;
        this.games = games;
    }

    @Override
    public final int getItemCount() {
        // A null list counts as zero items, so the list shows nothing.
        if (games != null) {
            return games.size();
        }
        return 0;
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_daily_games_item, parent, false);
        return new GameViewHolder(view);
    }

    /**
     * Returns null only when the list is null. A position outside the list still goes to List.get.
     */
    final GameMode getItem(int position) {
        if (games != null) {
            return games.get(position);
        }
        return null;
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder,
                                       int position) {
        GameViewHolder curHolder = (GameViewHolder) holder;
        // The position is stored on the view so that the holder's one click listener can tell
        // which item it shows now. It is rewritten on each rebind as holders are recycled.
        curHolder.rootView.setTag(position);
        GameMode game = getItem(position);
        if (game != null) {
            View rootView = curHolder.rootView;
            Drawable drawable = ContextCompat.getDrawable(ApplicationEx.getAppContext(), R.drawable.shape_countem_all_round_12dp);
            if (drawable != null) {
                // SRC_ATOP paints the game's color only over the shape's opaque pixels, so the
                // rounded outline is kept.
                drawable.setColorFilter(game != null ? game.backgroundColor : 0, PorterDuff.Mode.SRC_ATOP);
            }

            rootView.setBackground(drawable);
            curHolder.backgroundView.setImageURI(DailyGames.getGameUri(game));
        }
    }

    public interface OnItemClickListener {
        void onItemClick(GameMode gameMode);
    }

    /**
     * Optional. While it is null, taps are ignored.
     */
    public OnItemClickListener listener;

    public final class GameViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public ImageView backgroundView;

        public GameViewHolder(View itemView) {
            super(itemView);

            rootView = itemView.findViewById(R.id.root_view);
            backgroundView = itemView.findViewById(R.id.iv_game_bg);
            // The listener is created once per holder and reads the tag at click time, so it stays
            // correct after the holder is rebound to another position.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // A holder that hasn't been bound yet has no tag, so its tap is ignored.
                    if (rootView.getTag() == null) {
                        return;
                    }
                    int position = (int) rootView.getTag();
                    GameMode game = getItem(position);
                    if (game == null) {
                        return;
                    }

                    if (null != listener) {
                        listener.onItemClick(game);
                    }
                }
            });

        }
    }
}
