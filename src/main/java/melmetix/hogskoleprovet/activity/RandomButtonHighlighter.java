/*
 * Picks one of the six section buttons on the main screen at random, stores it in the activity's
 * helpButton field and plays a 1.5 second rubber-band animation on it.
 */
package melmetix.hogskoleprovet.activity;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import android.widget.Button;

import melmetix.hogskoleprovet.R;
import melmetix.hogskoleprovet.category.SectionType;

class RandomButtonHighlighter implements Runnable {
    final MainActivity activity;

    RandomButtonHighlighter(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // nextInt(6) yields 0 to 5, which indexes SectionType.values() by declaration order, so 2
        // selects the third constant; the enum needs at least six constants for every index to be
        // valid.
        int section = MainActivity.random.nextInt(6);
        SectionType sectionType = SectionType.values()[section];
        switch (sectionType) {
            case XYZ:
                activity.helpButton = (Button) activity.activity.findViewById(R.id.btnXYZ);
                break;
            case NOG:
                activity.helpButton = (Button) activity.activity.findViewById(R.id.btnNOG);
                break;
            case READ:
                activity.helpButton = (Button) activity.activity.findViewById(R.id.btnREAD);
                break;
            case KVA:
                activity.helpButton = (Button) activity.activity.findViewById(R.id.btnKVA);
                break;
            case ORD:
                activity.helpButton = (Button) activity.activity.findViewById(R.id.btnORD);
                break;
            case MEK:
                activity.helpButton = (Button) activity.activity.findViewById(R.id.btnMEK);
                break;
            // A SectionType constant at one of these six indices that has no case above falls back
            // to the ORD button.
            default:
                activity.helpButton = (Button) activity.activity.findViewById(R.id.btnORD);
                break;
        }
        // The button is looked up and animated here, so this must run on the UI thread after the
        // main layout has been inflated.
        YoYo.with(Techniques.RubberBand)
                .duration(1500L)
                .playOn(activity.helpButton);
    }
}
