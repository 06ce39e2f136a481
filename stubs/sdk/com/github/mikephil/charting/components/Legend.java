// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves here: the subset the app uses.
// Whether the chart draws the labels of its data sets (at its bottom left).
package com.github.mikephil.charting.components;

public class Legend {
    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
