package com.rendanix.judgmentlib.model;

import android.text.TextUtils;

/**
 * One tile of the round: a colour word (text, meaning palette index value) drawn in the ink color,
 * and an icon (iconRes) whose palette colour is targetValue. The answer is "match" when the
 * current tile's value equals the targetValue of the first tile in the presenter's list.
 */
public final class Tile {
    public String text;
    public int colorIndex;
    public int baseColorIndex;
    public int color;
    public int iconRes;
    public int value;
    public int targetValue;

    public Tile copy() {
        Tile copy = new Tile();
        copy.text = text;
        copy.colorIndex = colorIndex;
        copy.baseColorIndex = baseColorIndex;
        copy.color = color;
        copy.iconRes = iconRes;
        copy.value = value;
        copy.targetValue = targetValue;
        return copy;
    }

    /**
     * Two tiles are equal when they were drawn for the same word. color and iconRes are left out,
     * because the presenter repaints them after the draw.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Tile)) {
            return false;
        }
        Tile other = (Tile) obj;
        return colorIndex == other.colorIndex && value == other.value
                && TextUtils.equals(text, other.text);
    }

    @Override
    public int hashCode() {
        return 31 * (31 * colorIndex + value) + (text == null ? 0 : text.hashCode());
    }
}
