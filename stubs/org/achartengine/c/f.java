// Stand-in for the charting library's per-series renderer (own code, written from the callers).
package org.achartengine.c;

import android.graphics.Color;
import android.graphics.Paint;

import java.text.NumberFormat;

/**
 * The look of one series. Only the colour is kept; the other setters are accepted and ignored.
 */
public class f {

    private int color = Color.BLUE;

    /** Sets the colour of the series. */
    public void a(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public void a(boolean b) {
    }

    public void b(boolean b) {
    }

    public void a(float size) {
    }

    public void b(float size) {
    }

    public void c(float size) {
    }

    public void d(float size) {
    }

    public void a(NumberFormat format) {
    }

    public void a(Paint.Align align) {
    }
}
