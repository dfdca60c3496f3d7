package com.training.memory.brain.logic.games.memory.memoryGrid.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.training.memory.brain.logic.games.base.threading.TaskRunner;
import com.training.memory.brain.logic.games.memory.R;
import com.training.memory.brain.logic.games.memory.memoryGrid.PrefsHelper;
import com.training.memory.brain.logic.games.memory.memoryGrid.model.MemoryGridRecordEvent;
import com.training.memory.brain.logic.games.memory.memoryGrid.model.DifficultyLevelInfo;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The memory grid game view.
 */
public class MemoryGridGameView extends FrameLayout {

    /**
     * The default state of the grid.
     * It is set whenever a level is (re)started, while the countdown is shown.
     */
    public static final int STATE_DEFAULT = 0;
    /**
     * The state that some grids are filled colors.
     * It used for previewing the grids that are needed to be memorized.
     */
    public static final int STATE_REMEMBER = 1;
    /**
     * The state in which the colored cells are hidden again.
     */
    public static final int STATE_CLICK_TO_MATCH = 2;
    /**
     * The state after a touch on a colored cell.
     */
    public static final int STATE_CORRECT_TOUCH = 3;
    /**
     * The state that a wrong touch, and the game is failed.
     */
    public static final int STATE_WRONG_TOUCH = 4;
    /**
     * The state set shortly after {@link #STATE_CLICK_TO_MATCH}; the grid accepts touches in it.
     */
    public static final int STATE_PREPARING = 5;

    Context context;
    GameListener listener;
    public Handler handler;
    /**
     * The state that identifies the state of the grid.
     * Note that the state will determine background color for each cell in the grid.
     */
    public int state;
    /**
     * The width of the square matrix.
     * For example, it is 3 for a 3 x 3 matrix and 5 for a 5 x 5 matrix.
     */
    int matrixWidth;
    /**
     * The total colored cell count in the matrix.
     * For example,
     * if this value is 3, then there are 3 colored cells in current level.
     */
    int colorCellCount;
    /**
     * Counts the levels played in the current stage.
     * When it reaches {@link #matrixWidthFor(int)} of the stage, the stage advances.
     */
    int levelProgress;
    /**
     * Counting the number of color cells that are touched in the current level.
     */
    private int matchedCount;

    /**
     * The cells include colored and uncolored cells.
     */
    private ArrayList<Cell> cells = new ArrayList<>();
    /**
     * The selected cell position that the user touches.
     * It may be a correct or wrong touch.
     */
    private int selectedPosition = -1;
    /**
     * The value of countdown.
     * If set the value as 3, it will show 3, 2, 1.
     */
    private int countdownValue = 3;
    /**
     * The current level.
     * The current level will be increased after each completed level.
     */
    int level;
    /**
     * The current stage that indicates the matrix and color cell count combination.
     * The current stage will be increased after a number of completed levels.
     */
    int stage;
    /**
     * The current playing mode.
     * In mode 0 the last difficulty is restored and saved, and the game ends when the stage advances.
     */
    int mode;
    /**
     * The current game score of one round.
     */
    int score;
    /**
     * The view of the ready.
     */
    private View readyView;
    /**
     * The countdown textview.
     */
    private TextView countdownView;
    /**
     * The collection view with grid layout manager, the view that displays the memory grids.
     */
    private RecyclerView recyclerView;
    /**
     * The grid layout manager.
     */
    private GridLayoutManager layoutManager;
    /**
     * The space decoration that can be set as margin and padding.
     */
    private SpacingDecoration spacingDecoration;
    /**
     * The grid adapter of the collection view.
     */
    private GridAdapter adapter;
    /**
     * The runnable for each countdown operation
     */
    public Runnable countdownTask;

    public MemoryGridGameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_memory_grid_game_view, this);

        readyView = findViewById(R.id.layout_ready);
        countdownView = (TextView) findViewById(R.id.tv_countdown);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        //Define the layout manager: the grid layout manager.
        layoutManager = new GridLayoutManager(context, 3);
        recyclerView.setLayoutManager(layoutManager);

        //Define the spacing decoration for the grid item view.
        spacingDecoration = new SpacingDecoration();
        recyclerView.addItemDecoration(spacingDecoration);

        // The adapter shares this list. initCells clears and refills it in place, so the list
        // object must not be replaced.
        adapter = new GridAdapter(cells);
        recyclerView.setAdapter(adapter);

        handler = new Handler();
        countdownTask = new Runnable() {
            @Override
            public void run() {
                // With countdownValue reset to 3, the display reads 3, then 2, then 1, each 500 ms
                // apart. Only the run that finds 1 starts the board, which follows 50 ms later.
                if (countdownValue == 1) {
                    TaskRunner.runOnMainThreadDelayed(50L, new Runnable() {
                        @Override
                        public void run() {
                            readyView.setVisibility(GONE);
                            recyclerView.setVisibility(VISIBLE);

                            //Start remembering
                            TaskRunner.runOnMainThreadDelayed(500L, new Runnable() {
                                            @Override
                                            public void run() {
                                                // The copy is drawn from and shrunk, while cells
                                                // itself keeps all matrixWidth * matrixWidth
                                                // entries.
                                                List<Cell> temp = new ArrayList<>(cells);
                                                if (temp.size() > 0) {
                                                    // The count is capped at the cell count so the loop
                                                    // never draws from an empty copy. Each pick is
                                                    // removed from the copy, so no cell is colored
                                                    // twice. For example, a 3 x 3 grid with 2 colored
                                                    // cells picks 2 distinct cells out of 9.
                                                    int colored = temp.size() < colorCellCount ? temp.size() : colorCellCount;
                                                    for (int i = 0; i < colored; i++) {
                                                        int position = new Random().nextInt(temp.size());
                                                        // This maps back through index, which initCells sets
                                                        // equal to the cell's position in cells, so it marks
                                                        // the same cell that was picked from the copy.
                                                        cells.get(temp.get(position).index).colored = true;
                                                        temp.remove(position);
                                                    }
                                                }
                                                // onBindViewHolder chooses each cell's background
                                                // from state, so state is always changed before the
                                                // grid is redrawn. The colored cells show for 1000
                                                // ms in this state.
                                                state = STATE_REMEMBER;
                                                if (listener != null) {
                                                    listener.onStateChanged(state);
                                                }
                                                adapter.notifyDataSetChanged();
                                                TaskRunner.runOnMainThreadDelayed(1000L, new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        //Start match
                                                        state = STATE_CLICK_TO_MATCH;
                                                        if (listener != null) {
                                                            listener.onStateChanged(state);
                                                        }
                                                        adapter.notifyDataSetChanged();
                                                        TaskRunner.runOnMainThreadDelayed(100L, new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                // The click listener rejects touches in every state
                                                                // except this one and STATE_CORRECT_TOUCH. Touches
                                                                // are therefore only accepted from 100 ms after the
                                                                // cells are hidden.
                                                                state = STATE_PREPARING;
                                                                if (listener != null) {
                                                                    listener.onStateChanged(state);
                                                                }
                                                            }
                                                        });
                                                    }
                                                });
                                            }
                                        }
                            );
                        }
                    });
                } else {
                    countdownValue--;
                    countdownView.setText(String.valueOf(countdownValue));
                    handler.postDelayed(countdownTask, 500L);
                }
            }
        };
    }

    /**
     * Update the board size
     */
    private void updateBoardSize() {
        // 3/305 and 12/61 (that is, 60/305) of the smaller screen side give 60 units per cell and
        // 3 units of padding out of 305. That fits up to 5 cells: 5 * 60 + 3 = 303. For example,
        // at 1080 px a 3 x 3 board gets padding 10 and cells of 212, which is 646 px in total.
        int paddingX = getScreenWidth() * 3 / 305;
        int dividerX = getScreenWidth() * 12 / 61;
        int totalSizeX = matrixWidth * dividerX;
        if (totalSizeX + paddingX > getScreenWidth()) {
            // This is the fallback when the board would overflow. Splitting the side into 20 *
            // matrixWidth + 1 parts makes the cells plus padding fill it exactly. For example,
            // with 6 cells at 1080 px the padding is 8 and each cell is 178, which is 1076 px in
            // total.
            paddingX = getScreenWidth() / (20 * matrixWidth + 1);
            dividerX = getScreenWidth() * 20 / (20 * matrixWidth + 1);
        }
        // Integer division can leave the sum a few pixels off, so the width is also capped at the
        // screen side.
        int width = getScreenWidth() > dividerX * matrixWidth + paddingX ? dividerX * matrixWidth + paddingX : getScreenWidth();
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
        if (lp == null) {
            lp = new RelativeLayout.LayoutParams(width, LayoutParams.WRAP_CONTENT);
        } else {
            lp.width = width;
        }
        recyclerView.setLayoutParams(lp);
        // This padding becomes each item's offset on all four sides.
        spacingDecoration.spacing = paddingX;
    }

    /**
     * The space decoration that can be set as margin and padding.
     */
    public final class SpacingDecoration extends RecyclerView.ItemDecoration {

        int spacing = 0;

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Offsets apply on every side of every item, so neighbouring cells sit 2 * spacing
            // apart.
            outRect.top = spacing;
            outRect.bottom = spacing;
            outRect.right = spacing;
            outRect.left = spacing;
        }
    }

    /**
     * The grid view adapter.
     */
    final class GridAdapter extends RecyclerView.Adapter {

        private final List<Cell> cells;

        private GridAdapter(List<Cell> cells) {
            this.cells = cells;
        }

        @Override
        public int getItemCount() {
            return cells != null ? cells.size() : 0;
        }

        /**
         * Creates the view holder of a grid cell.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_memory_grid_game_view_item, parent,
                    false);
            return new ItemViewHolder(view);
        }

        final Cell getCell(int position) {
            if (cells != null) {
                return cells.get(position);
            }
            return null;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ItemViewHolder itemHolder = (ItemViewHolder) holder;
            // The position is kept in the tag so the click listener can read which cell was
            // touched. Untagged views are ignored there.
            itemHolder.rootView.setTag(position);
            Cell cell = getCell(position);
            if (cell == null) {
                return;
            }
            itemHolder.stateIcon.setVisibility(GONE);
            switch (state) {
                case STATE_DEFAULT:
                    itemHolder.rootView.setBackgroundResource(R.drawable.bg_white_round_8dp);
                    break;
                case STATE_REMEMBER:
                    if (cell.colored) {
                        itemHolder.rootView.setBackgroundResource(R.drawable.bg_ff4276f6_round_8dp);
                    } else {
                        itemHolder.rootView.setBackgroundResource(R.drawable.bg_white_round_8dp);
                    }
                    break;
                case STATE_CLICK_TO_MATCH:
                    itemHolder.rootView.setBackgroundResource(R.drawable.bg_white_round_8dp);
                    break;
                case STATE_CORRECT_TOUCH:
                    if (cell.revealed) {
                        itemHolder.rootView.setBackgroundResource(R.drawable.bg_ff4276f6_round_8dp);
                    } else {
                        itemHolder.rootView.setBackgroundResource(R.drawable.bg_white_round_8dp);
                    }
                    // Only the touched cell, and only once every colored cell is found, schedules
                    // the end of the level. The click listener drops further touches from then on.
                    if (position == selectedPosition) {
                        if (matchedCount >= colorCellCount) {
                            itemHolder.stateIcon.setVisibility(VISIBLE);
                            itemHolder.stateIcon.setImageResource(R.drawable.icon_gou);
                            TaskRunner.runOnMainThreadDelayed(500L, new Runnable() {
                                @Override
                                public void run() {
                                    //Finish current level.
                                    score += matrixWidth * colorCellCount;
                                    level++;
                                    // levelProgress starts at 1, so a stage lasts
                                    // matrixWidthFor(stage) levels, and the colored count grows by
                                    // one per level. For example, stage 0 plays 2, 3 and 4 colored
                                    // cells, and the stage advances after the third level.
                                    if (levelProgress >= matrixWidthFor(stage)) {
                                        stage++;
                                        matrixWidth = matrixWidthFor(stage);
                                        colorCellCount = colorCellCountFor(stage);
                                        levelProgress = 0;
                                        // In mode 0 the record carries the new stage, so the next
                                        // startGame(0) resumes there, and the game ends with
                                        // status 1. Other modes go straight on to the next stage.
                                        if (mode == 0) {
                                            //Save record info
                                            DifficultyLevelInfo record = new DifficultyLevelInfo();
                                            record.level = level;
                                            record.stage = stage;
                                            record.score = score;
                                            SharedPreferences.Editor editor = PrefsHelper.getEditor(context);
                                            editor.putString("brain_pref_key_memory_grid_game_last_difficulty_level_info",
                                                    new Gson().toJson(record));
                                            // commit writes synchronously, so the record is
                                            // already stored when finishLevel reports the end.
                                            editor.commit();
                                            finishLevel(1);
                                        } else {
                                            levelProgress++;
                                            restartLevel();
                                        }
                                        return;
                                    }
                                    colorCellCount++;
                                    // This keeps the count at 30 or below.
                                    if (colorCellCount > 30) {
                                        colorCellCount = 30;
                                    }
                                    levelProgress++;
                                    restartLevel();
                                }
                            });
                        }
                    }
                    break;
                case STATE_WRONG_TOUCH:
                    // On a wrong touch, colored cells already found keep the found color, and
                    // colored cells not yet found get a different background. The touched cell
                    // turns red and the game ends with status 0 after 500 ms.
                    if (cell.colored) {
                        if (cell.clicked) {
                            itemHolder.rootView.setBackgroundResource(R.drawable.bg_ff4276f6_round_8dp);
                        } else {
                            itemHolder.rootView.setBackgroundResource(R.drawable.bg_ffb8bc9_round_8dp);
                        }

                    } else {
                        itemHolder.rootView.setBackgroundResource(R.drawable.bg_white_round_8dp);
                    }
                    if (position == selectedPosition) {
                        itemHolder.rootView.setBackgroundResource(R.drawable.bg_red_round_8dp);
                        itemHolder.stateIcon.setVisibility(VISIBLE);
                        itemHolder.stateIcon.setImageResource(R.drawable.icon_cha);
                        TaskRunner.runOnMainThreadDelayed(500L, new Runnable() {
                            @Override
                            public void run() {
                                finishLevel(0);
                            }
                        });
                    }
                    break;
            }
        }

        final class ItemViewHolder extends RecyclerView.ViewHolder {
            public View rootView;
            public ImageView stateIcon;

            public ItemViewHolder(View itemView) {
                super(itemView);
                rootView = itemView.findViewById(R.id.root_view);
                stateIcon = (ImageView) itemView.findViewById(R.id.iv_state);
                rootView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Touches only count in STATE_PREPARING and STATE_CORRECT_TOUCH.
                        if (state == STATE_DEFAULT || state == STATE_REMEMBER || state == STATE_CLICK_TO_MATCH || state == STATE_WRONG_TOUCH) {
                            return;
                        }
                        // Once all colored cells are found, more taps are ignored, so the level
                        // end is not scheduled again.
                        if (matchedCount >= colorCellCount) {
                            return;
                        }
                        if (rootView.getTag() == null) {
                            return;
                        }
                        int position = (int) rootView.getTag();
                        Cell cell = getCell(position);
                        // selectedPosition picks out the cell that binding decorates with the
                        // check or cross icon.
                        selectedPosition = position;
                        if (cell == null) {
                            return;
                        }
                        // A second tap on the same cell is ignored, so matchedCount counts each
                        // colored cell once.
                        if (cell.clicked) {
                            return;
                        }
                        cell.clicked = true;
                        if (cell.colored) {
                            matchedCount++;
                            state = STATE_CORRECT_TOUCH;
                            if (listener != null) {
                                listener.onStateChanged(state);
                            }
                            // revealed keeps a found cell colored in STATE_CORRECT_TOUCH, while
                            // cells not yet found stay white.
                            cell.revealed = true;
                            adapter.notifyItemChanged(position);
                        } else {
                            state = STATE_WRONG_TOUCH;
                            if (listener != null) {
                                listener.onStateChanged(state);
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        }
    }

    final class Cell {

        int index;
        boolean colored;
        boolean revealed;
        boolean clicked;

        private Cell() {
        }
    }

    public int getCurrentLevel() {
        return level;
    }

    public int getCurrentGameScore() {
        return score;
    }

    public int getCurrentMatrixWidth() {
        return matrixWidth;
    }

    public void setMemoryGridGameListener(GameListener listener) {
        this.listener = listener;
    }

    /**
     * Defined a helper to receive every big change in the game flow.
     * It is helped for let outside activity can control the game very well.
     */
    public interface GameListener {
        /**
         * Called when the game is finished.
         *
         * @param stage  the current stage
         * @param mode   the current playing mode
         * @param status 1 when the stage advanced in mode 0, 0 after a wrong touch
         */
        void onLevelCompleted(int stage, int mode, int status);

        /**
         * Called each time a level is (re)started.
         *
         * @param stage          the current stage
         * @param matrixWidth    the current matrix width
         * @param levelProgress  the levels played in the current stage
         */
        void onLevelPrepared(int stage, int matrixWidth, int levelProgress);

        /**
         * Called after the each time the state of the {@link MemoryGridGameView}
         * is changed.
         *
         * @param state the new state of the {@link MemoryGridGameView}
         */
        void onStateChanged(int state);
    }

    /**
     * Restart current level.
     */
    public final void restartLevel() {
        if (listener != null) {
            listener.onLevelPrepared(stage, matrixWidth, levelProgress);
        }
        state = STATE_DEFAULT;
        if (listener != null) {
            listener.onStateChanged(state);
        }
        // -1 matches no position, so no cell shows an icon until the next touch.
        selectedPosition = -1;
        matchedCount = 0;
        countdownValue = 3;
        countdownView.setText(String.valueOf(countdownValue));
        readyView.setVisibility(VISIBLE);
        recyclerView.setVisibility(GONE);
        // The task runs 500 ms later, after initCells below has rebuilt the cells it colors.
        handler.postDelayed(countdownTask, 500L);
        // The cells are rebuilt fresh, so no colored, revealed or clicked flags carry over into
        // the new level.
        initCells();

        //Update the recycler view grid layout size
        updateBoardSize();
        layoutManager.setSpanCount(matrixWidth);

        recyclerView.setLayoutManager(layoutManager);
        adapter.notifyDataSetChanged();
    }

    /**
     * Called to start the memory grid game.
     */
    public final void startGame(int mode) {
        this.mode = mode;
        DifficultyLevelInfo record = null;
        // Only mode 0 restores the saved difficulty. Other modes, or a missing record, start at
        // level 1, stage 0 with score 0.
        if (mode == 0) {
            record = PrefsHelper.getObject(context, "brain_pref_key_memory_grid_game_last_difficulty_level_info",
                    DifficultyLevelInfo.class);
        }
        if (record == null) {
            level = 1;
            stage = 0;
            matrixWidth = matrixWidthFor(stage);
            colorCellCount = colorCellCountFor(stage);
            score = 0;
        } else {
            level = record.level;
            stage = record.stage;
            matrixWidth = matrixWidthFor(stage);
            colorCellCount = colorCellCountFor(stage);
            score = record.score;
        }
        levelProgress = 0;

        //Start first
        PrefsHelper.putLong(context, "brain_pref_key_memory_grid_game_last_play_time", System.currentTimeMillis());
        // The first level counts as level 1 of the stage, which matches restartLevel's caller
        // after a stage change.
        levelProgress++;
        restartLevel();
    }

    /**
     * Saves the level and score records and reports the end of the game.
     */
    final void finishLevel(int status) {
        //Save current level records
        List<Integer> levelRecords = PrefsHelper.getList(context,
                "brain_pref_key_memory_grid_game_all_level_records", Integer[].class);
        // No stored list yet means this is the first record.
        if (levelRecords == null) {
            levelRecords = new ArrayList<>();
        }
        // Each finished game appends its level and score, so both lists grow by one entry per
        // game.
        levelRecords.add(level);
        PrefsHelper.putList(context, "brain_pref_key_memory_grid_game_all_level_records", levelRecords);
        List<Integer> scoreRecords = PrefsHelper.getList(context,
                "brain_pref_key_memory_grid_game_all_score_records", Integer[].class);
        if (scoreRecords == null) {
            scoreRecords = new ArrayList<>();
        }
        scoreRecords.add(score);
        PrefsHelper.putList(context, "brain_pref_key_memory_grid_game_all_score_records", scoreRecords);
        EventBus.getDefault().post(new MemoryGridRecordEvent());

        //Finish current game
        if (listener != null) {
            listener.onLevelCompleted(stage, mode, status);
        }
    }

    /**
     * Returns the matrix width for the given stage.
     * Stage 0 uses 3, stages 1 to 4 use 4, later stages use the stage itself, at most 10.
     */
    static int matrixWidthFor(int stage) {
        // For example, stage 0 gives 3, stage 4 gives 4, stage 7 gives 7 and stage 12 gives 10.
        // The widest grid is 10 x 10, or 100 cells.
        if (stage == 0) return 3;
        if (stage == 2 || stage == 3 || stage == 1 || stage == 4) return 4;
        return stage > 10 ? 10 : stage;
    }

    /**
     * Returns the colored cell count for the given stage.
     * Stage 0 uses 2, stages 1 to 4 use stage + 1, later stages use half the stage rounded up, at most 30.
     */
    static int colorCellCountFor(int stage) {
        if (stage == 0) return 2;
        if (stage == 2 || stage == 3 || stage == 1 || stage == 4) return stage + 1;
        // For odd stages, (stage + 1) / 2 rounds up. For example, stage 5 gives 3, stage 6 gives 3
        // and stage 7 gives 4.
        int count = stage % 2 == 1 ? (stage + 1) / 2 : stage / 2;
        return count > 30 ? 30 : count;
    }

    /**
     * Initiate the cell items.
     */
    private void initCells() {
        cells.clear();
        // This creates matrixWidth * matrixWidth cells, and each index equals the cell's list
        // position.
        for (int i = 0; i < matrixWidth * matrixWidth; i++) {
            Cell cell = new Cell();
            cell.index = i;
            cells.add(cell);
        }
    }

    /**
     * Get the smaller side of the screen.
     *
     * @return the smaller of the screen width and height
     */
    private int getScreenWidth() {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        // Using the smaller side keeps the square board within the screen in either orientation.
        return Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
    }
}
