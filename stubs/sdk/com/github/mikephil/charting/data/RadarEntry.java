// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves here: the subset the app uses.
// A radar value; its position on the web is its index in the data set.
package com.github.mikephil.charting.data;

public class RadarEntry extends Entry {
    public RadarEntry(float value) {
        super(0f, value);
    }
}
