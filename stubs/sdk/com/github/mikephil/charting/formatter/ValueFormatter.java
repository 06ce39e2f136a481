// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves here: the subset the app uses.
// Turns an axis or entry value into its label; subclasses override getFormattedValue.
package com.github.mikephil.charting.formatter;

import java.util.Locale;

public abstract class ValueFormatter {
    public String getFormattedValue(float value) {
        if (value == Math.rint(value)) {
            return String.valueOf((long) value);
        }
        return String.format(Locale.ROOT, "%.1f", value);
    }
}
