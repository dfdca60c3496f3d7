package com.rendanix.judgmentlib.model;

import android.text.TextUtils;

/**
 * One tile of the round: a colour word (text, meaning palette index value) drawn in the ink color,
 * and an icon (iconRes) whose palette colour is targetValue. The answer is "match" when value
 * equals targetValue.
 */
public final class StatusMessage {
    public String text;
    public int colorIndex;
    public int baseColorIndex;
    public int color;
    public int iconRes;
    public int value;
    public int targetValue;

    public StatusMessage copy() {
        StatusMessage message = new StatusMessage();
        message.text = text;
        message.colorIndex = colorIndex;
        message.baseColorIndex = baseColorIndex;
        message.color = color;
        message.iconRes = iconRes;
        message.value = value;
        message.targetValue = targetValue;
        return message;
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
        if (!(obj instanceof StatusMessage)) {
            return false;
        }
        StatusMessage other = (StatusMessage) obj;
        return colorIndex == other.colorIndex && value == other.value
                && TextUtils.equals(text, other.text);
    }

    @Override
    public int hashCode() {
        return 31 * (31 * colorIndex + value) + (text == null ? 0 : text.hashCode());
    }
}
