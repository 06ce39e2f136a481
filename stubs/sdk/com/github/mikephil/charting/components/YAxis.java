// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves here: the subset the app uses.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    private boolean drawTopYLabelEntry = true;

    /** Whether the label of the axis maximum is drawn. */
    public void setDrawTopYLabelEntry(boolean enabled) {
        drawTopYLabelEntry = enabled;
    }

    public boolean isDrawTopYLabelEntryEnabled() {
        return drawTopYLabelEntry;
    }
}
