// Stand-in for the charting library's chart renderer (own code, written from the callers).
package org.achartengine.c;

import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

/**
 * The look of a whole chart: the series renderers, paired by index with the dataset's series,
 * and the axis ranges. A range left unset (NaN) is taken from the data. The other setters are
 * accepted and ignored.
 */
public class d {

    private final List<f> renderers = new ArrayList<f>();
    private double xMin = Double.NaN;
    private double xMax = Double.NaN;
    private double yMin = Double.NaN;
    private double yMax = Double.NaN;

    /** Adds a series renderer. */
    public void a(f renderer) {
        renderers.add(renderer);
    }

    /** Removes a series renderer. */
    public void b(f renderer) {
        renderers.remove(renderer);
    }

    public f getSeriesRendererAt(int index) {
        return renderers.get(index);
    }

    /** Sets the lowest x shown. */
    public void a(double x) {
        xMin = x;
    }

    /** Sets the highest x shown. */
    public void b(double x) {
        xMax = x;
    }

    /** Sets the lowest y shown. */
    public void c(double y) {
        yMin = y;
    }

    /** Sets the highest y shown. */
    public void d(double y) {
        yMax = y;
    }

    public double getXMin() {
        return xMin;
    }

    public double getXMax() {
        return xMax;
    }

    public double getYMin() {
        return yMin;
    }

    public double getYMax() {
        return yMax;
    }

    // Titles, labels, sizes, colours, margins, grid and zoom settings: accepted and ignored.

    public void a(String title) {
    }

    public void b(String title) {
    }

    public void c(String title) {
    }

    public void a(int x, String label) {
    }

    public void a(int scale, int color) {
    }

    public void a(int[] margins) {
    }

    public void a(float size) {
    }

    public void b(float size) {
    }

    public void c(float size) {
    }

    public void e(float size) {
    }

    public void f(float size) {
    }

    public void g(float size) {
    }

    public void h(float size) {
    }

    public void i(float size) {
    }

    public void e(double step) {
    }

    public void b(int color) {
    }

    public void c(int color) {
    }

    public void d(int color) {
    }

    public void s(int color) {
    }

    public void t(int color) {
    }

    public void x(int color) {
    }

    public void p(int count) {
    }

    public void r(int count) {
    }

    public void a(boolean b) {
    }

    public void d(boolean b) {
    }

    public void e(boolean b) {
    }

    public void f(boolean b) {
    }

    public void g(boolean b) {
    }

    public void h(boolean b) {
    }

    public void i(boolean b) {
    }

    public void j(boolean b) {
    }

    public void a(boolean x, boolean y) {
    }

    public void b(boolean x, boolean y) {
    }

    public void a(Paint.Align align) {
    }

    public void b(Paint.Align align) {
    }
}
