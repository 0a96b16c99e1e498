/*
 * Charts how the responses in one ResponseSheet split across its answer options, as one series per
 * option holding that option's share of the sheet's total. populate picks the option labels from
 * the sheet's subtest, adds a series and a renderer per option, formats values as percentages and
 * colours the options named by the sheet's prefix and suffix. getView returns a new STACKED
 * GraphicalView on each call, so populate should run before it.
 */
package melmetix.hogskoleprovet.chart;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;

import melmetix.hogskoleprovet.R;
import melmetix.hogskoleprovet.data.ResponseSheet;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import org.achartengine.GraphicalView;

public class SectionChart {
    private final Context context;
    private int count;
    private final int width; 
    private final org.achartengine.b.d dataset = new org.achartengine.b.d();
    private final org.achartengine.c.d renderer = new org.achartengine.c.d();
    private final List renderers = new ArrayList();
    private final List series = new ArrayList();

    public SectionChart(Context context, int width) {
        this.context = context;
        this.width = width;
        
        renderer.b(40.0F);
        renderer.a(50.0F);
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
        renderer.d(context.getResources().getColor(R.color.black));
        renderer.d((double) 1.1f);
        renderer.c(0.0);
        renderer.x(context.getResources().getColor(R.color.black));
        renderer.c(0.1f);
        renderer.e((double) 0.1f);        
        renderer.h(false);
        renderer.a(false, false);
        renderer.b(false, false);
        renderer.b(false, false);
        renderer.e(true);
        renderer.g(true);
        
        renderer.e(40.0F);
        
                          
    }
    
    
    public GraphicalView getView() {
        return org.achartengine.a_2.a(context, dataset, renderer, org.achartengine.a.c.STACKED);
    }
    
    public void populate(ResponseSheet r) {
        
        String[] labels = null;        
        
        // Nothing is cleared first: a second call appends another set of series and renderers
        // after the first set.
        switch (r.getSubtest()) {
        
        case NOG:
            count = 5;
            labels = new String[] {"A", "B", "C", "D", "E"};
            break;
        
        case ORD:
            count = 2;
            labels = new String[] {"R\u00e4tt", "Fel" };
            // For ORD the sheet's two response slots are overwritten before being read: with total
            // 20 and answered 14 they become 14 and 6, plotted as 0.7 and 0.3.
            r.setResponse(0, r.getAnswered());                
            r.setResponse(1, r.getTotal() - r.getAnswered());
            break;
        
        case KVA:            
        case XYZ:
        case MEK:
        case READ:
            count = 4;
            labels = new String[] {"A", "B", "C", "D"};
                    
            break;
        // A subtest without a case here leaves count and labels as they were, with labels null;
        // populate needs one of the six listed subtests.
        default:                
            break;
        }
       
        
        for (int i = 0; i < count; i++) {
            renderer.a(i+1, labels[i]);
            
            org.achartengine.b.e seria = new org.achartengine.b.e(labels[i]);
            // The cast applies to the count, so the division is in floating point; a total of zero
            // yields NaN or Infinity instead of throwing.
            seria.a(i + 1, (double) r.getResponses()[i]/r.getTotal());
            dataset.a(seria);
            series.add(seria);
            // One renderer for each series
            org.achartengine.c.f r2 = new org.achartengine.c.f();
            renderer.a(r2);
            renderers.add(r2);
        }
        
       
        for (org.achartengine.c.f r1:(List<org.achartengine.c.f>)renderers){
            r1.b(false);
            r1.a(true);
            r1.b(10.0F);        
            // A percent format with no required decimals shows 0.7 as 70%.
            NumberFormat nf = NumberFormat.getPercentInstance();            
            nf.setMinimumFractionDigits(0);
            r1.a(nf );
            
            
            r1.a(40.0F);
            r1.a(Paint.Align.CENTER);   
            r1.a(context.getResources().getColor(R.color.LemonChiffon));                    
         }
            
        // With a width of 700 and five options this gives 700 / 7 = 100, computed in integers
        // before the cast.
        renderer.f((float) (width/(count+2)));
        renderer.a(0.5);
        renderer.b(count + 0.5);
        
        // ORD gets two fixed parseColor colours for its two options; every other subtest keeps
        // LemonChiffon except where the prefix or suffix names an option.
        switch (r.getSubtest()) {
        
        case ORD:
            
            ((org.achartengine.c.f) renderers.get(0)).a(Color.parseColor("#47AD03"));                
            ((org.achartengine.c.f) renderers.get(1)).a(Color.parseColor("#FF4719"));
            
            break;
        default:
            // The suffix's option gets R.color.red and the prefix's option gets R.color.green; if
            // both name the same label, the green call comes second. getPrefix and getSuffix must
            // be non-null.
            for ( int i=0 ; i < labels.length ; i++){                                   
                if (r.getSuffix().equals(labels[i])){
                    ((org.achartengine.c.f) renderers.get(i)).a(context.getResources().getColor(R.color.red));                    
                }
                if (r.getPrefix().equals(labels[i])){
                    ((org.achartengine.c.f) renderers.get(i)).a(context.getResources().getColor(R.color.green));
                }
                
            }                
        
         }
    }

    public void setTitles(String chartTitle, String Xtitle, String Ytitle) {
        renderer.a(chartTitle);
        renderer.b(Xtitle);
        renderer.c(Ytitle);
    }

}
