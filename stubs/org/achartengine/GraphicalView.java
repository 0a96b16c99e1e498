// Stand-in for the charting library's chart view (own code, written from the callers).
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import org.achartengine.b.d;
import org.achartengine.b.e;

/**
 * Draws a dataset plainly: one bar per point for a bar chart, otherwise a line with a dot on every
 * point, each series in its renderer's colour.
 */
public class GraphicalView extends View {

    private final d dataset;
    private final org.achartengine.c.d renderer;
    private final boolean bars;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    GraphicalView(Context context, d dataset, org.achartengine.c.d renderer, boolean bars) {
        super(context);
        this.dataset = dataset;
        this.renderer = renderer;
        this.bars = bars;
        paint.setStrokeWidth(4);
    }

    /** Draws the chart again; may be called from any thread. */
    public void repaint() {
        postInvalidate();
    }

    /**
     * Unlike the charting library's chart view, which also draws axes, labels and a legend, this
     * stub draws only the bars, or the lines and dots, inside a fixed 8 px inset.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        double xMin = renderer.getXMin();
        double xMax = renderer.getXMax();
        double yMin = renderer.getYMin();
        double yMax = renderer.getYMax();
        // Unset ranges are taken from the points.
        double[] range = {Double.MAX_VALUE, -Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE};
        for (int i = 0; i < dataset.getSeriesCount(); i++) {
            e series = dataset.getSeriesAt(i);
            synchronized (series) {
                for (int k = 0; k < series.f(); k++) {
                    range[0] = Math.min(range[0], series.getX(k));
                    range[1] = Math.max(range[1], series.getX(k));
                    range[2] = Math.min(range[2], series.getY(k));
                    range[3] = Math.max(range[3], series.getY(k));
                }
            }
        }
        if (Double.isNaN(xMin)) {
            xMin = range[0];
        }
        if (Double.isNaN(xMax)) {
            xMax = range[1];
        }
        if (Double.isNaN(yMin)) {
            yMin = range[2];
        }
        if (Double.isNaN(yMax)) {
            yMax = range[3];
        }
        if (xMax <= xMin) {
            // No points, or all on one x: centre them.
            xMin -= 1;
            xMax += 1;
        }
        if (yMax <= yMin) {
            yMin -= 1;
            yMax += 1;
        }

        float inset = 8;
        float width = getWidth() - 2 * inset;
        float height = getHeight() - 2 * inset;
        float xScale = (float) (width / (xMax - xMin));
        float yScale = (float) (height / (yMax - yMin));
        float baseline = inset + (float) ((yMax - Math.max(yMin, 0)) * yScale);

        for (int i = 0; i < dataset.getSeriesCount(); i++) {
            e series = dataset.getSeriesAt(i);
            paint.setColor(renderer.getSeriesRendererAt(i).getColor());
            synchronized (series) {
                float lastX = 0;
                float lastY = 0;
                for (int k = 0; k < series.f(); k++) {
                    float x = inset + (float) ((series.getX(k) - xMin) * xScale);
                    float y = inset + (float) ((yMax - series.getY(k)) * yScale);
                    if (bars) {
                        float half = xScale * 0.3f;
                        canvas.drawRect(x - half, Math.min(y, baseline), x + half, Math.max(y, baseline), paint);
                    } else {
                        if (k > 0) {
                            canvas.drawLine(lastX, lastY, x, y, paint);
                        }
                        canvas.drawCircle(x, y, 6, paint);
                    }
                    lastX = x;
                    lastY = y;
                }
            }
        }
    }
}
