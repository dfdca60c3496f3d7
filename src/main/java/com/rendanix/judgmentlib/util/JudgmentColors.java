/*
 * Holds a fixed palette of six colour codes, each tied to a list of seven icon drawables. Callers
 * pick colours by index with colorAt, draw a random icon for a colour code, or pick a colour other
 * than a given one. The index order of colours is shared with Tile.colorIndex through colorAt, and
 * iconsByColor is keyed by the colour values themselves.
 */
package com.rendanix.judgmentlib.util;

import android.graphics.Color;

import com.rendanix.judgmentlib.R;
import com.training.memory.brain.logic.games.base.util.RandomUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class JudgmentColors {

    /**
     * Index order matters: colorAt and the keys of iconsByColor both depend on it.
     */
    private static final ArrayList<Integer> colors = new ArrayList<Integer>() {
        {
            add(Color.rgb(252, 56, 80));
            add(Color.rgb(255, 216, 0));
            add(Color.rgb(12, 218, 107));
            add(Color.rgb(48, 112, 254));
            add(Color.rgb(139, 87, 42));
            add(Color.rgb(0, 0, 0));
        }
    };
    private static List<Integer> blackIcons = new ArrayList<Integer>() {
        {
            add(R.drawable.icon_black_1);
            add(R.drawable.icon_black_2);
            add(R.drawable.icon_black_3);
            add(R.drawable.icon_black_4);
            add(R.drawable.icon_black_5);
            add(R.drawable.icon_black_6);
            add(R.drawable.icon_black_7);
        }
    };
    private static List<Integer> blueIcons = new ArrayList<Integer>() {
        {
            add(R.drawable.icon_blue_1);
            add(R.drawable.icon_blue_2);
            add(R.drawable.icon_blue_3);
            add(R.drawable.icon_blue_4);
            add(R.drawable.icon_blue_5);
            add(R.drawable.icon_blue_6);
            add(R.drawable.icon_blue_7);
        }
    };
    private static List<Integer> brownIcons = new ArrayList<Integer>() {
        {
            add(R.drawable.icon_brown_1);
            add(R.drawable.icon_brown_2);
            add(R.drawable.icon_brown_3);
            add(R.drawable.icon_brown_4);
            add(R.drawable.icon_brown_5);
            add(R.drawable.icon_brown_6);
            add(R.drawable.icon_brown_7);
        }
    };
    private static List<Integer> greenIcons = new ArrayList<Integer>() {
        {
            add(R.drawable.icon_green_1);
            add(R.drawable.icon_green_2);
            add(R.drawable.icon_green_3);
            add(R.drawable.icon_green_4);
            add(R.drawable.icon_green_5);
            add(R.drawable.icon_green_6);
            add(R.drawable.icon_green_7);
        }
    };
    private static List<Integer> redIcons = new ArrayList<Integer>() {
        {
            add(R.drawable.icon_red_1);
            add(R.drawable.icon_red_2);
            add(R.drawable.icon_red_3);
            add(R.drawable.icon_red_4);
            add(R.drawable.icon_red_5);
            add(R.drawable.icon_red_6);
            add(R.drawable.icon_red_7);
        }
    };
    private static List<Integer> yellowIcons = new ArrayList<Integer>() {
        {
            add(R.drawable.icon_yellow_1);
            add(R.drawable.icon_yellow_2);
            add(R.drawable.icon_yellow_3);
            add(R.drawable.icon_yellow_4);
            add(R.drawable.icon_yellow_5);
            add(R.drawable.icon_yellow_6);
            add(R.drawable.icon_yellow_7);
        }
    };
    /**
     * Keys are colour codes, not indexes, so callers must pass a value from colorAt.
     */
    private static Map<Integer, List<Integer>> iconsByColor = new HashMap<Integer, List<Integer>>() {
        {
            put(colors.get(0), redIcons);
            put(colors.get(5), blackIcons);
            put(colors.get(3), blueIcons);
            put(colors.get(4), brownIcons);
            put(colors.get(2), greenIcons);
            put(colors.get(1), yellowIcons);
        }
    };

    public static int colorCount() {
        return colors.size();
    }

    /**
     * Accepts 0 to colorCount() - 1 and throws for anything else.
     */
    public static int colorAt(int index) {
        if (index < 0 || index >= colors.size()) {
            throw new IndexOutOfBoundsException("颜色数组下标错误.");
        }

        return colors.get(index);
    }

    /**
     * Returns -1 when the code is not one of the six palette colours.
     */
    public static int randomIconForColor(int colorCode) {
        int retId = -1;
        List<Integer> icons = iconsByColor.get(colorCode);
        if (icons != null) {
            retId = icons.get(RandomUtils.nextRandom(icons.size()));
        }
        return retId;
    }

    /**
     * Returns a palette colour other than the given one, drawn from the five that remain. A code
     * outside the palette leaves all six as choices.
     */
    public static int pickOtherColor(int rightColorCode) {
        int index = 0;
        // The clone is a separate list, so removing from it leaves the shared palette intact.
        List<Integer> colorsCopy = (List<Integer>) colors.clone();
        if (colorsCopy != null && colorsCopy.size() > 0) {
            for (Iterator<Integer> iter = colorsCopy.iterator(); iter.hasNext(); ) {
                Integer colorCode = iter.next();
                // Integer.equals compares values here, and only the first match is removed.
                if (colorCode.equals(rightColorCode)) {
                    iter.remove();
                    break;
                }
            }

            index = RandomUtils.nextRandom(colorsCopy.size());
        }
        return colorsCopy.get(index);
    }
}
