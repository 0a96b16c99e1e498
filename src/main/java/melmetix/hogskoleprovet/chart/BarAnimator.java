/*
 * Animates a BarChart on the thread started by BarChart.animate, reading the chart's renderers,
 * series, seriesCount and view fields directly. run gives each renderer a one-decimal NumberFormat
 * with a 150 ms pause after each, then makes steps passes that add value/steps to every series,
 * and finally allows one or two decimals on every renderer.
 */
package melmetix.hogskoleprovet.chart;

import java.text.NumberFormat;
import java.util.List;

class BarAnimator implements Runnable{
	
	final BarChart chart;
	final int steps;
	final List values;
	
	BarAnimator(BarChart c, int st, List v){
		chart = c;
		steps = st;
		values = v;
	}
	
	@Override
	public void run() {
		for (org.achartengine.c.f r:(List<org.achartengine.c.f>)chart.renderers){
			r.a(true);
			NumberFormat nf = NumberFormat.getNumberInstance();			
			nf.setMinimumFractionDigits(1);
			nf.setMaximumFractionDigits(1);				
			r.a(nf);
			
			chart.view.repaint();					
			try {
				Thread.sleep(150);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		org.achartengine.b.e seria;

		float temp;
		float step;
		
		// Grow every series toward its target value in small increments
		for (int i=0 ; i < steps ; i++){					
			
			try {
				Thread.sleep(1);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			

			for (int j = 0 ; j < chart.seriesCount ; j++){
				seria = (org.achartengine.b.e) chart.series.get(j);
				temp = (float) seria.j();
				// values must hold Float objects and at least seriesCount of them; a value of 0.8
				// spread over 960 steps adds about 0.00083 per pass.
				step = (Float) values.get(j) / steps;
				temp += step;
				seria.d();
				seria.a(0, j + 1, temp);
				chart.view.repaint();
			}
		}

		NumberFormat nf = NumberFormat.getNumberInstance();			
		nf.setMinimumFractionDigits(1);
		nf.setMaximumFractionDigits(2);
		
		for (org.achartengine.c.f r:(List<org.achartengine.c.f>)chart.renderers){
			r.a(true);
			r.a(nf);
		}
		chart.view.repaint();		
	}
	
}
