/*
 * Defines the five game modes as enum constants, each carrying a duration, a distinct position
 * from 0 to 4, a title, two colors and an android.resource URI for its drawable. Each constant
 * resolves its string, colors and URI while the enum class initializes, through ResourceUtils and
 * buildResourceUri. Both read the context held by the GameEnvironment singleton, so that context
 * must be set before GameMode is first touched. Titles and colors are read once and then stay
 * fixed for the process.
 */
package com.training.memory.brain.logic.games.base.modes;

import android.content.ContentResolver;
import android.content.res.Resources;

import com.training.memory.brain.logic.games.base.GameEnvironment;
import com.training.memory.brain.logic.games.base.R;
import com.training.memory.brain.logic.games.base.util.ResourceUtils;

public enum GameMode {
    NUMERICAL_PYRAMID(1000L, 0, ResourceUtils.getString(R.string.analyze_class), ResourceUtils.getColor(R.color.color_numerical_pyramid_bg), ResourceUtils.getColor(R.color.color_FF8B572A), buildResourceUri(R.drawable.bg_numerical_pyramind_main)),
    CALCULATOR(2000L, 1, ResourceUtils.getString(R.string.compute_class), ResourceUtils.getColor(R.color.color_calculator_bg), ResourceUtils.getColor(R.color.color_FF4AC66E), buildResourceUri(R.drawable.bg_calculator_main)),
    COLORS(3000L, 2, ResourceUtils.getString(R.string.identify_class), ResourceUtils.getColor(R.color.color_colors_bg), ResourceUtils.getColor(R.color.color_FF7E66FF), buildResourceUri(R.drawable.bg_colors_main)),
    MEMORY_GRID(4000L, 3, ResourceUtils.getString(R.string.memorize_class), ResourceUtils.getColor(R.color.color_memory_grid_bg), ResourceUtils.getColor(R.color.color_FF3070FE), buildResourceUri(R.drawable.bg_memorygrid_main)),
    COUNTEM_ALL(5000L, 4, ResourceUtils.getString(R.string.visualize_class), ResourceUtils.getColor(R.color.color_countem_all_bg), ResourceUtils.getColor(R.color.color_FF02B8D3), buildResourceUri(R.drawable.bg_countem_all_main))
    ;

    public long durationMillis;
    public int position;
    public String title;
    public int backgroundColor;
    public String iconUri;
    public int accentColor;

    /**
     * Arguments arrive as background color, then accent color, then icon URI, which differs from
     * the field order; keep that order when adding constants.
     */
    GameMode(long durationMillis, int position, String title, int backgroundColor, int accentColor, String iconUri) {
        this.durationMillis = durationMillis;
        this.position = position;
        this.title = title;
        this.backgroundColor = backgroundColor;
        this.iconUri = iconUri;
        this.accentColor = accentColor;
    }

    private static String buildResourceUri(int resourceId) {
        Resources resources = GameEnvironment.getInstance().context.getResources();
        return ContentResolver.SCHEME_ANDROID_RESOURCE +
                "://" + resources.getResourcePackageName(resourceId)
                + '/' + resources.getResourceTypeName(resourceId)
                + '/' + resources.getResourceEntryName(resourceId);
    }
}
