/*
 * Builds a bar chart with one bar position per constructor label, at x = 1 to n, as a STACKED
 * GraphicalView over one shared dataset and renderer. setValues fills series and per-series
 * renderers from a value list and a palette number, and animate then passes those lists to a
 * BarAnimator on a new thread. setValues must run first, because the animator reads series and
 * renderers for every index below seriesCount.
 */
package melmetix.hogskoleprovet.chart;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;

import melmetix.hogskoleprovet.R;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import org.achartengine.GraphicalView;

public class BarChart {

	final GraphicalView view;
	
	private final Context context;
	private final String[] labels;
	final int seriesCount;	
	final private org.achartengine.b.d dataset = new org.achartengine.b.d();
	final private org.achartengine.c.d renderer = new org.achartengine.c.d();
	/**
	 * An argument of 2 returns colorPalette2, and any other value, 1 included, returns
	 * colorPalette1. Each palette has five entries, so setValues can colour at most five series
	 * without passing the array's end.
	 */
	private int[] getPalette(int i){
		int[] colorPalette1 = {
				Color.parseColor("#73B6F1"),	
				Color.parseColor("#FA4A1E"),
				Color.parseColor("#47AD03"),
				context.getResources().getColor(R.color.orange),							
				Color.parseColor("#9D68B0")				
		};
		
		int[] colorPalette2 = {				
				Color.parseColor("#9D68B0"), 
				context.getResources().getColor(R.color.orange),
				Color.parseColor("#36B374"),
				colorPalette1[0],							
				Color.parseColor("#9D68B0"),							
		};
		
		int[] colorPalette3 = {				
				context.getResources().getColor(R.color.orange),  //orange
				Color.parseColor("#FA4A1E"),		
				Color.parseColor("#47AD03"),
				colorPalette1[0], // blue				
				Color.parseColor("#9D68B0") //purple
		};
		
		
		switch (i) {
		case 1:
			return colorPalette1;
		
		case 2:
			return colorPalette2;
		
			
		default:
			return colorPalette1;			
		}
	
	}
	
	
	// The Renderers and The Series
	final List renderers = new ArrayList();
	final List series = new ArrayList();
	public BarChart(Context context, int width, String[] s, String Ytitle,String chartTitle) {
		this.context = context;
		this.labels = s;
		this.seriesCount = s.length;
		
		for (int i = 0; i < seriesCount; i++) {
			renderer.a(i+1, s[i]);
		}
		

		renderer.b(40.0F);
		// chartTitle must be non-null; an empty string skips both title calls.
		if(chartTitle.length()>0){
			renderer.a(chartTitle);
			renderer.a(40.0F);
		}
		
		renderer.s(context.getResources().getColor(R.color.transparent));
		renderer.b(context.getResources().getColor(R.color.transparent));
		int[] x = new int[4];
		x[0] = 100;
		x[1] = 50;
		x[2] = 40;
		x[3] = 15;

		renderer.a(x);
		
		renderer.a(false);
		renderer.i(true);
		renderer.f(true);
		renderer.p(0);
		renderer.r(0);
		renderer.b(Paint.Align.CENTER);
		renderer.a(Paint.Align.CENTER);		
		renderer.d(this.context.getResources().getColor(R.color.black));
		renderer.d(2.0);
		renderer.c(0.0);
		renderer.a(0.5);
		// 0.5 and seriesCount + 0.5 sit half a unit outside the positions 1..seriesCount used by
		// the labels and series.
		renderer.b(seriesCount + 0.5);
		
		renderer.x(this.context.getResources().getColor(R.color.black));
		renderer.c(0.1f);
		renderer.e(0.1);
		// The division is done in integers before the cast: a width of 600 with four labels gives
		// 600 / 6 = 100.
		renderer.f((float) (width / (seriesCount + 2)));

		
		renderer.h(false);		
		renderer.a(false, false);
		renderer.b(false, false);
		renderer.b(false, false);
		renderer.e(true);
		renderer.g(true);

		// Bar title
		renderer.c(Ytitle);
		renderer.e(40.0F);
				
		view = org.achartengine.a_2.a(this.context, dataset, renderer, org.achartengine.a.c.STACKED);
	}

	public GraphicalView getView() {
		return view;
		
	}
	
	public void animate(final List<Float> values) {
		
		float max = 0;
		for (float i: values)		{
			if (Math.abs(i) > max){
				max = Math.abs(i); 
				Log.d("Bar",max + "");
			}
		}
		// Number of animation steps, scaled by the largest absolute value.
		final int steps;
		

		// Negative values count through Math.abs. Under 0.001 nothing animates; otherwise 3.0
		// gives 1800 steps, exactly 1.0 falls to the middle case for 1200, 0.8 gives 960 and 0.3
		// gives 600.
		if (max < 0.001f){
			return;
		}else if(max > 1){
			steps = (int) (600*max);
		}else if(max > 0.5){
			steps = (int) (1200*max);
		}else{
			steps = (int) (2000*max);
		}	
		
		
		
		Log.d("fragment", values +"");

		// animate returns at once; values is handed over without copying, so later edits to the
		// list reach the animator.
		Thread t = new Thread(new BarAnimator(this, steps, values));
		t.start();

		return;
	}

	public void setValues(List<Float> values, int i) {
		final int[] colorPalette = getPalette(i);
		
		dataset.a();
		series.clear();

		// Only the first min(values.size(), seriesCount) values are used: six values against four
		// labels give four series, each at x = i1 + 1 under its label.
		final int max = Math.min(values.size(),seriesCount);
			
		
		
		for (int i1 = 0; i1 < max; i1++) {
			
			org.achartengine.c.f r= new org.achartengine.c.f();				
			r.a(colorPalette[i1]);
			r.b(false);
			r.a(true);
			r.b(10.0F);
			
			NumberFormat nf = NumberFormat.getNumberInstance();			
			nf.setMinimumFractionDigits(1);
			nf.setMaximumFractionDigits(2);
			
			r.a(nf);


			r.a(40.0F);
			r.a(Paint.Align.CENTER);

			renderers.add(r);
			
			// Series set
			org.achartengine.b.e seria = new org.achartengine.b.e(
					labels[i1]);
			seria.a(i1 + 1, values.get(i1));
			dataset.a(seria);
			renderer.a(r);
			series.add(seria);

			
		}
		
	}

}
