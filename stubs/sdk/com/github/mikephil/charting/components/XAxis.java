// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves here: the subset the app uses.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
}
