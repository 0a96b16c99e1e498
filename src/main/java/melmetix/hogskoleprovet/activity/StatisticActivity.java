/*
 * Shows the user's saved test statistics as swipeable pages, with one action bar tab per page and
 * tab and page selection kept in step. A private preferences file named "statPref" holds the last
 * viewed page and a timestamp: onCreate reads them and onStop writes them back. The nested
 * fragment builds its page from its section number. Sections 1 to 3 get a bar chart that compares
 * two grade values for each subtest tag. Any other section gets a line chart whose series are
 * switched on and off by six checkboxes. On a first showing, a bar chart draws the first values
 * and then starts a restorer task on a new thread.
 */
package melmetix.hogskoleprovet.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NavUtils;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import melmetix.hogskoleprovet.R;
import melmetix.hogskoleprovet.data.SubtestScore;
import melmetix.hogskoleprovet.data.WordDatabase;
import melmetix.hogskoleprovet.chart.BarChart;
import melmetix.hogskoleprovet.chart.ScoreChart;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.achartengine.GraphicalView;

/**
 * This is the activity class that is responsible for showing charts and graphs of the users results.
 */
@SuppressWarnings("deprecation" )
public class StatisticActivity extends AppCompatActivity implements ActionBar.TabListener {

    private StatisticPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    /**
     * Index of the page to open in onCreate, read from preferences and 0 when no value is stored.
     */
    private int lastPosition;
    /**
     * Milliseconds timestamp: read at load, and overwritten with the current time in onStop before
     * it is saved.
     */
    long statTime;



    /**
     * Missing keys fall back to 0, so a first launch opens page 0 with a statTime of 0.
     */
    private void loadPreferences() {
        SharedPreferences statPreferences = getSharedPreferences("statPref", Context.MODE_PRIVATE);
        statTime = statPreferences.getLong("stat_time", 0);
        lastPosition = statPreferences.getInt("last_position", 0);
    }


    /**
     * Reads "fScreen" from the default preferences and defaults to true. Each branch sets one
     * window flag and clears the opposite one, so the two flags are never set together.
     */
    private void applyFullScreen() {
        boolean fullScreen = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("fScreen", true);
        if (fullScreen) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }


    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
        // A tab position can be used directly as a page index because onCreate adds the tabs in
        // adapter order.
        viewPager.setCurrentItem(tab.getPosition());
    }


    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {

    }


    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statistic);
        // This must run before setCurrentItem below, or lastPosition would still be 0.
        loadPreferences();
        final ActionBar actionBar = getSupportActionBar();
        // Action bar tab navigation is a deprecated API, which is why the class suppresses
        // deprecation warnings.
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        actionBar.setDisplayHomeAsUpEnabled(true);
        pagerAdapter = new StatisticPagerAdapter(this, getSupportFragmentManager());
        viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.setAdapter(pagerAdapter);
        // Keeps one page on each side of the current one alive while it is off screen.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setOnPageChangeListener(new StatisticPageChangeListener(this, actionBar));

        // Adds one tab per adapter page in order, so tab i always matches page i.
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            actionBar.addTab(actionBar.newTab().setText(pagerAdapter.getPageTitle(i))
                            .setTabListener(this)
            );
        }
        // Reopens the page saved by onStop, with a smooth scroll.
        viewPager.setCurrentItem(lastPosition, true);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.statistic, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Items handled here report true; anything else gets the result of the superclass.
        boolean returner = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                NavUtils.navigateUpFromSameTask(this);
                break;
            case R.id.action_clear_stat:
                // Resets the stored statistics and then leaves the screen, so the charts built
                // from the old data are not shown any longer.
                WordDatabase database = WordDatabase.getInstance(this);
                database.resetStatistics();
                NavUtils.navigateUpFromSameTask(this);
                break;
            default:
                returner = super.onOptionsItemSelected(item);
                break;
        }
        return returner;
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start rather than once in onCreate, so a changed full-screen setting takes
        // effect when the activity returns to view.
        applyFullScreen();
    }


    @Override
    protected void onStop() {
        super.onStop();
        SharedPreferences preferences = getSharedPreferences("statPref", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Stores the time of this visit, which the next loadPreferences call will read back as
        // statTime.
        statTime = Calendar.getInstance().getTimeInMillis();
        editor.putLong("stat_time", statTime);
        editor.putInt("last_position", viewPager.getCurrentItem());
        // apply writes the values in the background without blocking the stop.
        editor.apply();
    }


    /**
     * One statistics page. Its section number, taken from the fragment arguments, decides between
     * the bar chart and the line chart.
     */
    public static class StatisticSectionFragment extends Fragment implements CompoundButton.OnCheckedChangeListener {
        
        /**
         * Line chart controller, set only for sections other than 1 to 3.
         */
        private ScoreChart chartController;
        private GraphicalView chartView;
        /**
         * Set only for sections 1 to 3, by createBarChart.
         */
        BarChart barChart;
        int sectionNumber;
        /**
         * Parallel lists with one entry per tag of the section, in tag order. For the OVERALL tag
         * each entry is an average of two grades.
         */
        private final List secondValues = new ArrayList();
        private final List firstValues = new ArrayList();
        final List differences = new ArrayList();
        private long statTime;
        /**
         * Holds the checkboxes in a fixed order with ORD first, which createLineChart relies on.
         */
        private List checkBoxes;
        boolean hasShown;
        /**
         * Bundle key under which hasShown survives recreation of the fragment.
         */
        private final String hasShownKey = "has_shown";


        /**
         * Picks display labels and a title by sectionNumber - 1, so sectionNumber must be 1 to 3
         * or the array index fails. For example, section 2 gives the labels ORD, MEK, READ and the
         * title "Verbal".
         */
        private GraphicalView createBarChart(int width) {
            String[   ][   ] statTags = {{"Totalt", "Verb", "Kvant"}, {"ORD", "MEK", "READ"}, {"XYZ", "KVA", "NOG"}};
            String[   ] graphTitles = {"Allmän", "Verbal", "Kvantitativ"};
            String[   ] choosenStatTag = statTags[sectionNumber - 1];
            String title = graphTitles[sectionNumber - 1];
            barChart = new BarChart(getActivity(), width, choosenStatTag, "Poäng", title);
            chartView = barChart.getView();
            return chartView;
        }


        /**
         * Registers this fragment as the listener for all six boxes, so every toggle is routed
         * through onCheckedChanged.
         */
        private void bindCheckBoxes(View rootView) {
            CheckBox chbOrd = (CheckBox) rootView.findViewById(R.id.chbOrd);
            CheckBox chbMek = (CheckBox) rootView.findViewById(R.id.chbMek);
            CheckBox chbNog = (CheckBox) rootView.findViewById(R.id.chbNog);
            CheckBox chbRead = (CheckBox) rootView.findViewById(R.id.chbRead);
            CheckBox chbKva = (CheckBox) rootView.findViewById(R.id.chbKva);
            CheckBox chbXyz = (CheckBox) rootView.findViewById(R.id.chbXYZ);
            checkBoxes = Arrays.asList(chbOrd, chbMek, chbNog, chbRead, chbKva, chbXyz);

            for (Object checkBox1 : checkBoxes) {
                CheckBox checkBox = (CheckBox) checkBox1;
                checkBox.setOnCheckedChangeListener(this);
            }
        }


        private GraphicalView createLineChart() {
            chartController = new ScoreChart(getActivity());
            chartView = chartController.getView();
            ((CheckBox) checkBoxes.get(0)).performClick(); // show the ORD series
            return chartView;
        }


        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Without arguments the page defaults to section 1 and a statTime of 0.
            sectionNumber = getArguments().getInt("section_number", 1);
            statTime = getArguments().getLong("stat_time", 0);
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            final int screenWidth = metrics.widthPixels;
            // Database tags, not display labels. They are indexed by section the same way as the
            // label table in createBarChart.
            final String[   ][   ] statTags = {{"OVERALL", "VERB", "KVANT"}, {"ORD", "MEK", "READ"}, {"XYZ", "KVA", "NOG"}};
            View rootView;

            // Restores hasShown so that recreating the fragment skips the first-showing path in
            // onActivityCreated.
            if (savedInstanceState != null) {
                hasShown = savedInstanceState.getBoolean(hasShownKey);
                Log.d("savedInstance", "Yes");
            }

            switch (sectionNumber) {
                case 1:
                case 2:
                case 3:
                    rootView = inflater.inflate(R.layout.fragment_statistic_bar, container, false);
                    String[   ] chosenStatTags = statTags[sectionNumber - 1];
                    SubtestScore[   ] statistics;
                    // The fields outlive a recreated view, so without clearing, the values would
                    // append and index 0 would hold stale data.
                    differences.clear();
                    firstValues.clear();
                    secondValues.clear();
                    WordDatabase database = WordDatabase.getInstance(getActivity());

                    for (String chosenStatTag : chosenStatTags) {
                        statistics = database.getStatistics(chosenStatTag, statTime);

                        // For OVERALL, entries 0 and 1 are averaged into the first value and
                        // entries 2 and 3 into the second, so at least four scores are expected.
                        // Example: grades 1.0 and 1.4 give 1.2, grades 1.6 and 1.8 give 1.7, and
                        // the difference is 0.5.
                        if (chosenStatTag.equals("OVERALL")) {
                            firstValues.add((statistics[0].computeGrade() + statistics[1].computeGrade()) / 2);
                            secondValues.add((statistics[2].computeGrade() + statistics[3].computeGrade()) / 2);
                            // get(0) relies on OVERALL being the first tag of its row. The casts
                            // rely on computeGrade yielding float values.
                            differences.add(((Float) secondValues.get(0)) - (Float) firstValues.get(0)); // Overall diff
                        } else {
                            // Other tags use entry 0 as the first value and entry 1 as the second.
                            // Grades of 0.8 and 1.1 give a difference of about 0.3.
                            firstValues.add(statistics[0].computeGrade());
                            secondValues.add(statistics[1].computeGrade());
                            differences.add(statistics[1].computeGrade() - statistics[0].computeGrade());


                        }
                    }
                    chartView = createBarChart(screenWidth);
                    break;
                default:
                    // Any section number outside 1 to 3 gets the line chart page.
                    rootView = inflater.inflate(R.layout.fragment_statistic_line, container, false);
                    bindCheckBoxes(rootView);
                    chartView = createLineChart();
                    break;
            }
            // Both layouts provide a container with the id graph to hold the chart.
            LinearLayout linearLayout = (LinearLayout) rootView.findViewById(R.id.graph);
            linearLayout.addView(chartView);
            return rootView;
        }


        public void startRestorer() {
            // Runs the restorer on a plain new thread, not on the UI thread.
            StatisticSectionRestorer task = new StatisticSectionRestorer(this);
            new Thread(task).start();
        }


        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);

            // This runs after onCreateView, so barChart and the value lists are already filled.
            // Line chart sections do nothing here.
            switch (sectionNumber) {
                case 1:
                case 2:
                case 3:
                    Log.d("ONsavedInstance", hasShown + "");
                    // On a first showing, draw the first values and start the restorer. When
                    // hasShown is already true, go straight to the second values.
                    if (!hasShown) {
                        barChart.setValues(firstValues, sectionNumber);
                        startRestorer();
                    } else {
                        barChart.setValues(secondValues, sectionNumber);
                    }
                    break;
            }
        }


        @Override
        public void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
            outState.putBoolean(hasShownKey, hasShown);
            Log.d("ONsavedInstance", "Yes");
        }


        /**
         * Each checkbox id maps to one show and hide pair on the line chart. An unmatched id
         * changes no series but still leads to the repaint below.
         */
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                switch (buttonView.getId()) {
                    case R.id.chbOrd:
                        chartController.showOrd();
                        break;
                    case R.id.chbMek:
                        chartController.showMek();
                        break;
                    case R.id.chbRead:
                        chartController.showRead();
                        break;
                    case R.id.chbXYZ:
                        chartController.showXyz();
                        break;
                    case R.id.chbKva:
                        chartController.showKva();
                        break;
                    case R.id.chbNog:
                        chartController.showNog();
                        break;
                }
            } else {
                switch (buttonView.getId()) {
                    case R.id.chbOrd:
                        chartController.hideOrd();
                        break;
                    case R.id.chbMek:
                        chartController.hideMek();
                        break;
                    case R.id.chbRead:
                        chartController.hideRead();
                        break;
                    case R.id.chbXYZ:
                        chartController.hideXyz();
                        break;
                    case R.id.chbKva:
                        chartController.hideKva();
                        break;
                    case R.id.chbNog:
                        chartController.hideNog();
                        break;
                }
            }
            // Repaints so that a series change becomes visible, and is skipped while no chart view
            // exists.
            if (chartView != null) {
                chartView.repaint();
            }
        }
    }
}
