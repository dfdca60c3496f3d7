/*
 * Serializable grid cell holding whether it is one of the shown items and its assigned id.
 */
package com.rendanix.visualizelib.model;

import java.io.Serializable;

public final class VisualizationDataItem implements Serializable, Cloneable {
    public boolean visualized;
    /**
     * -1 marks a cell with no id; initItems gives shown cells their array index instead.
     */
    public int itemId = -1;

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder().append("VisualizationDataItem{id=").append(this.itemId).append(", isVisualize=").append(this.visualized).append('}');
        return builder.toString();
    }
}
