/*
 * Plots grades for six test sections, one series each, from every SubtestScore returned by
 * WordDatabase. The constructor loads all six series, then styles one shared renderer and six
 * per-section renderers, but adds nothing to dataset. A section appears only after its show method
 * and goes with its hide method. getView returns a new GraphicalView over whatever dataset holds
 * at that moment.
 */
package melmetix.hogskoleprovet.chart;

import android.content.Context;
import android.graphics.Paint;

import melmetix.hogskoleprovet.R;
import melmetix.hogskoleprovet.category.SectionType;
import melmetix.hogskoleprovet.data.SubtestScore;
import melmetix.hogskoleprovet.data.WordDatabase;

import java.util.Arrays;
import java.util.List;

import org.achartengine.GraphicalView;

public class ScoreChart {

    private final Context context;
    private GraphicalView view;
    private boolean dateAxis;
    
    // Data and Renderers
    private final org.achartengine.b.d dataset = new org.achartengine.b.d();
    /**
     * Shared by every section; each per-section renderer below is passed to it only by that
     * section's show method.
     */
    private final org.achartengine.c.d renderer = new org.achartengine.c.d();
    private final org.achartengine.c.f ordRenderer = new org.achartengine.c.f();
    private final org.achartengine.c.f mekRenderer = new org.achartengine.c.f();
    private final org.achartengine.c.f readRenderer = new org.achartengine.c.f();
    private final org.achartengine.c.f nogRenderer = new org.achartengine.c.f();
    private final org.achartengine.c.f kvaRenderer = new org.achartengine.c.f();
    private final org.achartengine.c.f xyzRenderer = new org.achartengine.c.f();
    
    // The Series
    private final org.achartengine.b.c ordSeries = new org.achartengine.b.c("ORD");
    private final org.achartengine.b.c mekSeries = new org.achartengine.b.c("MEK");
    /**
     * The READ series is titled with the escaped string here, not with the enum name used to route
     * scores to it.
     */
    private final org.achartengine.b.c readSeries = new org.achartengine.b.c("L\u00c4S");
    private final org.achartengine.b.c nogSeries = new org.achartengine.b.c("NOG");
    private final org.achartengine.b.c kvaSeries = new org.achartengine.b.c("KVA");
    private final org.achartengine.b.c xyzSeries = new org.achartengine.b.c("XYZ");

	public ScoreChart(Context context) {
		this.context = context;
		
		loadSeries();
		
		// general layout stuff
        renderer.b(20.0F);
        renderer.a(30.0F);
        renderer.d(context.getResources().getColor(R.color.DodgerBlue));
        renderer.a(0, context.getResources().getColor(R.color.DodgerBlue));
        renderer.x(context.getResources().getColor(R.color.DodgerBlue));
        renderer.c(context.getResources().getColor(R.color.DodgerBlue));
        renderer.s(context.getResources().getColor(R.color.transparent));
        renderer.b(context.getResources().getColor(R.color.transparent));


        renderer.c(30.0F);
        int[] x = { 50, 90, 70, 0 };
        renderer.a(x);
        
        
        renderer.a(true);
        renderer.c("Po\u00e4ng");
        renderer.b("Antal F\u00f6rs\u00f6k");
        renderer.e(40.0F);
        renderer.f(true);
        renderer.r(8);
        renderer.p(6);
        renderer.d(true);
        renderer.j(true);
        renderer.h((float) -6);
        renderer.i((float) 10);
        renderer.t(context.getResources().getColor(R.color.DodgerBlue));
        renderer.b(Paint.Align.RIGHT);
        renderer.a(Paint.Align.CENTER);        
        renderer.d(2.0);
        renderer.c(0.0);
        renderer.h(false);
        renderer.a(false, false);
        renderer.b(false, false);
        renderer.b(false, false);
        
        renderer.c(0.0);
        renderer.g(10.0F);
        renderer.e(true);

        
     // Series layout stuff
        for (org.achartengine.c.f r : Arrays.asList(ordRenderer, mekRenderer, readRenderer, kvaRenderer, nogRenderer, xyzRenderer)){
            r.b(true);
            r.c(10.0F);            
            r.b(20.0F);
            r.a(20.0F);
            r.d(10.0F);
        }
                
        ordRenderer.a(context.getResources().getColor(R.color.LemonChiffon));
        mekRenderer.a(context.getResources().getColor(R.color.android_green));
        readRenderer.a(context.getResources().getColor(R.color.IndianRed));
        nogRenderer.a(context.getResources().getColor(R.color.LightSeaGreen));
        kvaRenderer.a(context.getResources().getColor(R.color.orange));
        xyzRenderer.a(context.getResources().getColor(R.color.Gold));
		    
        
	}
	
	private void loadSeries() {
	    SectionType subtest;
        // A null list leaves all six series empty; otherwise every score is read once, in list
        // order.
        List<SubtestScore> statistics = WordDatabase.getInstance(context).getAllStatistics();
        if(statistics != null)
            for(SubtestScore s : statistics){
                // getName must match a SectionType constant name exactly, or valueOf throws
                // IllegalArgumentException and loading stops there; a null name throws
                // NullPointerException.
                subtest = SectionType.valueOf(s.getName());
                switch(subtest){
                    case ORD:
                        // The x for each grade comes from calling f() on the same series just
                        // before the grade is added, so each series draws its x values only from
                        // itself.
                        ordSeries.a(ordSeries.f(), s.computeGrade());
                        break;
                    case MEK:
                        mekSeries.a(mekSeries.f(), s.computeGrade());
                        break;
                    case READ:
                        readSeries.a(readSeries.f(), s.computeGrade());
                        break;
                    case KVA:
                        kvaSeries.a(kvaSeries.f(), s.computeGrade());
                        break;
                    case NOG:
                        nogSeries.a(nogSeries.f(), s.computeGrade());
                        break;
                    case XYZ:
                        xyzSeries.a(xyzSeries.f(), s.computeGrade());
                        break;
                    // DTK, ELF and GENERAL scores have no series here, so they are read but never
                    // plotted.
                    default:
                        break;
                }
                        
            }
    }
	    
	/**
	 * Each show method passes its section's renderer to renderer and its series to dataset, and
	 * the matching hide method makes the same pair of calls with b, so the renderer and series of
	 * a section always change together.
	 */
	public void showOrd(){
		renderer.a(ordRenderer);
		dataset.a(ordSeries);                
	}
	
	public void showMek() {
        renderer.a(mekRenderer);
        dataset.a(mekSeries);
    }

	public void showRead() {
        renderer.a(readRenderer);
        dataset.a(readSeries);
    }

	public void showNog() {
        renderer.a(nogRenderer);
        dataset.a(nogSeries);
    }

	public void showXyz() {
        renderer.a(xyzRenderer);
        dataset.a(xyzSeries);
    }

	public void showKva() {
        renderer.a(kvaRenderer);
        dataset.a(kvaSeries);
    }

	public void hideOrd(){
	    renderer.b(ordRenderer);
	    dataset.b(ordSeries);               
    }
	
	public void hideMek() {
        renderer.b(mekRenderer);
        dataset.b(mekSeries);
    }

	public void hideRead() {
        renderer.b(readRenderer);
        dataset.b(readSeries);
    }

	public void hideNog() {
        renderer.b(nogRenderer);
        dataset.b(nogSeries);
    }

	public void hideXyz() {
        renderer.b(xyzRenderer);
        dataset.b(xyzSeries);
    }

	public void hideKva() {
        renderer.b(kvaRenderer);
        dataset.b(kvaSeries);
    }

	/**
	 * view is assigned more than once per call; the final assignment, passing dataset, renderer
	 * and 0.5f, is the one returned, so every call yields a new GraphicalView.
	 */
	public GraphicalView getView(){
	    if (dateAxis) {
	        view = org.achartengine.a_2.a(context, dataset, renderer, 0.5f);
	    } else{            	            	
	        view = org.achartengine.a_2.a(context, dataset, renderer, "MM/dd");              
	        view = org.achartengine.a_2.a(context, dataset, renderer);
	    }
	    view = org.achartengine.a_2.a(context, dataset, renderer, 0.5f);
	    return view;
	}

}
