/*
 * Game logic helpers: picking how many icons to show from a base value shifted by the stored
 * level, sizing square grid cells from the screen, filling and shuffling the cell array, and
 * choosing a random icon drawable. randomIconCount and getItemSize read state through
 * VisualizeManager, and initItems relies on shuffle to scatter the cells it marks.
 */
package com.rendanix.visualizelib.storage;

import android.content.Context;

import com.rendanix.visualizelib.VisualizeManager;
import com.rendanix.visualizelib.R;
import com.rendanix.visualizelib.model.VisualizationDataItem;
import com.training.memory.brain.logic.games.base.util.DeviceUtils;
import com.training.memory.brain.logic.games.base.util.RandomUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 可视化游戏内的逻辑功能实现类
 */
public final class VisualizationUtils {
    /**
     * 可视化内游戏图标Id
     */
    private static List<Integer> iconIds = new ArrayList<Integer>() {{
        // randomIconId picks one of these ten drawables by index.
        add(R.drawable.icon_visualization_item_1);
        add(R.drawable.icon_visualization_item_2);
        add(R.drawable.icon_visualization_item_3);
        add(R.drawable.icon_visualization_item_4);
        add(R.drawable.icon_visualization_item_5);
        add(R.drawable.icon_visualization_item_6);
        add(R.drawable.icon_visualization_item_7);
        add(R.drawable.icon_visualization_item_8);
        add(R.drawable.icon_visualization_item_9);
        add(R.drawable.icon_visualization_item_10);
    }};

    /**
     * 根据当前等级调整数值后，在对应区间内取随机数
     *
     * @param base 基础数值
     * @return 对应区间内的随机数
     */
    public static int randomIconCount(int base) {
        int adjusted = base;
        VisualizeManager.getInstance();
        int level = VisualizeManager.getLevel();
        // Levels 0 and 1 leave base unchanged; higher levels shift it by 2, 5, 8, 11, 14 or 17,
        // moving it into larger count ranges.
        if (level >= 2) {
            if (level < 4) {
                adjusted = base + 2;
            } else if (level < 6) {
                adjusted = base + 5;
            } else if (level < 7) {
                adjusted = base + 8;
            } else if (level < 8) {
                adjusted = base + 11;
            } else if (level < 9) {
                adjusted = base + 14;
            } else {
                adjusted = base + 17;
            }
        }
        // Maps the adjusted value to a range via nextRandom(k) + offset; e.g. base 3 at level 4
        // becomes 8, falls in the below-11 branch and returns nextRandom(5) + 8.
        if (adjusted < 2) {
            return RandomUtils.nextRandom(2) + 2;
        } else if (adjusted < 5) {
            return RandomUtils.nextRandom(3) + 4;
        } else if (adjusted < 8) {
            return RandomUtils.nextRandom(4) + 6;
        } else if (adjusted < 11) {
            return RandomUtils.nextRandom(5) + 8;
        } else if (adjusted < 14) {
            return RandomUtils.nextRandom(6) + 10;
        } else if (adjusted < 17) {
            return RandomUtils.nextRandom(7) + 12;
        } else {
            // Any adjusted value of 17 or more ends here, including every base of 0 or more at
            // level 9 and above.
            return RandomUtils.nextRandom(8) + 15;
        }
    }

    /**
     * 交换数组内两个元素
     *
     * @param data 要发生交换的目标数组
     * @param x    要交换的下标1
     * @param y    要交换的下标2
     */
    private static void swap(Object[] data, int x, int y) {
        Object temp = data[x];
        data[x] = data[y];
        data[y] = temp;
    }

    /**
     * 获取Item尺寸
     *
     * @return int[] 游戏Item宽高
     */
    public static int[] getItemSize() {
        int[] itemSize = new int[2];
        Context context = VisualizeManager.getInstance().getContext();
        if (context != null) {
            // Uses the smaller screen side minus 32 dp of margin and splits it into six equal
            // squares; e.g. 1080 px minus 96 px gives 984 / 6 = 164 px per side.
            int totalSize = DeviceUtils.getSmallestScreenSize(context) - DeviceUtils.dpToPx(context, 32);
            VisualizeManager.getInstance();
            itemSize[0] = totalSize / 6;
            itemSize[1] = itemSize[0];
        }
        // Without a Context both entries stay 0.
        return itemSize;
    }

    /**
     * 初始化可视化游戏Item信息
     *
     * @param items    要初始化的目标Item数组
     * @param showSize 可视化闪烁ITEM数量
     * @return items 完成参数设置的游戏Item数组
     */
    public static VisualizationDataItem[] initItems(VisualizationDataItem[] items, int showSize) {
        // A null or empty input is returned unchanged, without shuffling.
        if (items != null && items.length > 0) {
            int itemIndex = 0;
            while (itemIndex < items.length) {
                // Empty slots are filled, so callers can pass a freshly allocated array.
                if (items[itemIndex] == null) {
                    items[itemIndex] = new VisualizationDataItem();
                }
                VisualizationDataItem item = items[itemIndex];
                item.visualized = false;
                item.itemId = -1;
                // Before the shuffle the first showSize slots get their own index as id and are
                // marked shown; e.g. length 4 and showSize 2 gives ids 0, 1, -1, -1. A showSize at
                // or above the length marks every slot.
                if (showSize > 0) {
                    items[itemIndex].itemId = itemIndex;
                    items[itemIndex].visualized = true;
                }
                showSize--;
                itemIndex++;
            }
            // Shuffling moves the marked cells to random positions while each keeps the
            // index-based id it got above.
            shuffle(items);
            shuffle(items);
        }
        return items;
    }

    /**
     * 打乱Item数组
     *
     * @param items 要打乱的Item数组
     * @return 完成打乱的Item数组
     */
    public static Object[] shuffle(Object[] items) {
        // Walks from the end and swaps slot i - 1 with the slot that nextRandom(i) picks, in the
        // Fisher–Yates pattern; arrays of length 0 or 1 are left as they are. The array is
        // shuffled in place and the same reference is returned.
        for (int i = items.length; i > 1; i--) {
            swap(items, i - 1, RandomUtils.nextRandom(i));
        }
        return items;
    }

    /**
     * 获取随机ItemId
     *
     * @return Int 返回ItemId
     */
    public static int randomIconId() {
        int index = RandomUtils.nextRandom(iconIds.size());
        return iconIds.get(index).intValue();
    }
}
