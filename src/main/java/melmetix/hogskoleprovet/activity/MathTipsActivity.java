package melmetix.hogskoleprovet.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ListView;

import melmetix.adapter.TipsAdapter;
import melmetix.hogskoleprovet.R;

/**
 * Shows math tips, with the list of topics in a drawer and the text of the chosen tip.
 * Content differs between basic and full version of app.
 */
public class MathTipsActivity extends AppCompatActivity {

	private Context context;
    private Activity activity;
	private TipsAdapter drawerAdapter;
	private ListView drawerList;
	DrawerLayout drawerLayout;
	private android.support.v7.app.ActionBarDrawerToggle drawerToggle;
    android.support.v7.app.ActionBar actionBar;
	private boolean fullVersion = false;
    int currentTip;
    private String[] tipTexts;

	/**
	 * The order matches the drawer positions and the indexes into tipTexts, so R.array.math_tips
	 * needs at least this many entries.
	 */
	static final String[] topics = {
            "Tal", "Algebra", "Potenser", "Bråk", 
            "Ekvationer", "Olikheter", "Procent", 
            "Sannolikhetslära", "Geometri"
    };
	
	/**
	 * Set the chosen tip position in the drawer list, hide/show the
	 * paywall or the actual tip text and display the chosen tip's text.
	 */
	void showTip(int position) {
		// When fullVersion is true, only the first and last positions show the text, and every
		// other position shows the paywall.
		drawerAdapter.setSelectedPosition(position);
		// notify the adapter that the dataset has changed
        drawerAdapter.notifyDataSetChanged();
		// close the drawer
        drawerLayout.closeDrawer(drawerList);
		
        // show the paywall for locked topics of the basic package
		if(fullVersion) {
			// only the first and last topics are shown in basic versions
			if(position == 0 || position == drawerAdapter.getCount()-1) {
				showTipDetail();
			} else {
				showPaywall();
			}
		} else {
			showTipDetail();
		}
		
		// The text is loaded even when the paywall hides it. position must be a valid index into
		// tipTexts.
		new MathJaxView(tipTexts[position], (WebView)activity.findViewById(R.id.wv_tips_detail));
	}
	
	private void restoreState() {
        SharedPreferences tipsPref = getSharedPreferences("tips_state", MODE_PRIVATE);
        // Defaults to 0, the first topic, when nothing has been stored yet.
        currentTip = tipsPref.getInt("last_state_math", 0);
		
        // fall back to the first topic if the stored one is locked
        if(fullVersion) {
            // Mirrors the unlock rule in showTip, but uses topics.length instead of the adapter
            // count, so the two must stay equal. With 9 topics, only positions 0 and 8 are kept.
            if(currentTip != 0 && currentTip != topics.length-1) {
                currentTip = 0;
            }
        }
        
		showTip(currentTip);
		Handler handler = new Handler();
        
        // The Handler is created on the main thread, so this action runs there 1.2 s after the tip
        // is shown.
        handler.postDelayed(new MathTipsDelayedAction(this), 1200);
	}
	
	private void applyFullscreen() {
        if(PreferenceManager.getDefaultSharedPreferences(this)
                .getBoolean("fScreen", true)) {

            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
	}

	/**
	 * True only for the package "melmetix.hogskoleprovet".
	 */
	private boolean isFullPackage() {
		boolean isFull = false;
		String packageName = getPackageName();

        if(packageName.equals("melmetix.hogskoleprovet")) {
            isFull = true;
        }

		return isFull;
	}
	
	private void setupDrawer() {
		// The drawer fields are assigned only here, on API 11 and above. showTip, onPostCreate,
		// onConfigurationChanged and onOptionsItemSelected all use them.
		if(Build.VERSION.SDK_INT >= 11) {
			actionBar = getSupportActionBar();
			actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            
			drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
			// ListView for the tips list
			drawerList = (ListView) findViewById(R.id.left_drawer);
			
			drawerToggle = new MathTipsDrawerToggle(this, this, drawerLayout, R.string.drawer_on, R.string.drawer_off);
			drawerLayout.setDrawerListener(drawerToggle);
			
			// prepare tips adapter and supply flag for full version
			drawerAdapter = new TipsAdapter(context, topics, fullVersion);
			drawerList.setAdapter(drawerAdapter);
	        
			// show the tip, hide the list
			drawerList.setOnItemClickListener(new MathTipsItemClickListener(this));
		}
	}
	
	private void showPaywall() {
		activity.findViewById(R.id.wv_tips_detail).setVisibility(View.GONE);
		activity.findViewById(R.id.llFullVersion).setVisibility(View.VISIBLE);
	}
	
	private void showTipDetail() {
		activity.findViewById(R.id.wv_tips_detail).setVisibility(View.VISIBLE);
		activity.findViewById(R.id.llFullVersion).setVisibility(View.GONE);
	}

	/**
     * Callback for buying the full version of the app, linked to the paywall.
     *
     * @param v View that was clicked
     */
	public void goToMarket(View v) {
		Intent goToMarket = new Intent(Intent.ACTION_VIEW)
	    .setData(Uri.parse("market://details?id=melmetix.hogskoleprovetPRO"));
		startActivity(goToMarket);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		drawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_math_tips);
		
		context = this;
		activity = this;
		
		tipTexts = getResources().getStringArray(R.array.math_tips);
		
		// Order matters: tipTexts and fullVersion are needed by restoreState, and setupDrawer must
		// create the adapter that showTip uses.
		fullVersion = isFullPackage();
		setupDrawer();
		
		restoreState();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.math_tips, menu);
		// Returning false keeps the inflated menu from being shown.
		return false;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The drawer toggle gets first claim on each item, including Home.
		return (drawerToggle.onOptionsItemSelected(item)) ?
		true : super.onOptionsItemSelected(item);
	}
	
	@Override
    protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		drawerToggle.syncState();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		applyFullscreen();
	}

	@Override
	protected void onStop() {
		super.onStop();
		
		// remember the current tip
		SharedPreferences tipsPref = getSharedPreferences("tips_state", MODE_PRIVATE);
		SharedPreferences.Editor editor = tipsPref.edit();
	    // restoreState reads this value back on the next create.
	    editor.putInt("last_state_math", currentTip);
	    // commit changes
	    editor.apply();
	}
}
