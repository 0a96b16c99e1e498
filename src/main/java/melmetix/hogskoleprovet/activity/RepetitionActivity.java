/*
 * Word repetition screen: a grid of learning levels filled by a RepetitionLoader on a background
 * thread, plus an all-words card showing how many words there are to learn and to review. Tapping
 * a learn or review button uses CardScheduler.queueFor to check that the level has words for the
 * chosen QuestionFilter. It then plays a scale animation whose RepetitionAnimationListener is
 * given the level. startTest launches TestMasterActivity for a twenty-question word test. The
 * wordLevel field carries the chosen filter into hasWords, so it must be set before that check.
 */
package melmetix.hogskoleprovet.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.NavUtils;
import android.support.v4.app.TaskStackBuilder;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import melmetix.hogskoleprovet.R;
import melmetix.hogskoleprovet.data.CardScheduler;
import melmetix.hogskoleprovet.dialog.RepetitionAboutDialog;
import melmetix.hogskoleprovet.category.QuestionFilter;
import melmetix.hogskoleprovet.category.SectionType;
import melmetix.adapter.RepetitionAdapter;

import java.util.ArrayList;
import java.util.List;

public class RepetitionActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener
{
	/**
	 * Scheduler for every word, used by the all-words card and for level -1.
	 */
	CardScheduler wordRepository;
	RepetitionAdapter adapter;
	List levels;
	/**
	 * True only when the package name matches the app's own; it is passed to the adapter and gates
	 * onItemClick.
	 */
	boolean isOwnPackage = false;
	Context context;
	/**
	 * Filter read by hasWords; callers set it just before checking.
	 */
	QuestionFilter wordLevel;

	/**
	 * A negative level, as tagged on the all-words card, uses the whole repository; any other
	 * level asks the adapter for that level's scheduler. Returns true when the queue for wordLevel
	 * is non-empty.
	 */
	private boolean hasWords(int level)
	{
		CardScheduler scheduler = (level < 0) ? wordRepository : adapter.getLevel(level);
		List selection = scheduler.queueFor(wordLevel);
		return (selection.size() > 0);
	}

	private void openWordsList(int level)
	{
		Intent intent = new Intent(this, WordsListActivity.class);
		intent.putExtra("learning_level", level);
			startActivity(intent);
	}

	/**
	 * Runs on every onStart. The list and adapter are created once and reused, and the adapter is
	 * attached only if the grid has none, but a new RepetitionLoader thread starts each time.
	 */
	private void loadLevels()
	{
		GridView grid = (GridView) findViewById(R.id.grid_view_levels);

		if (levels == null)
		{
			levels = new ArrayList();
		}

		if (adapter == null)
		{
			adapter = new RepetitionAdapter(this, levels, isOwnPackage);
		}

		if (grid.getAdapter() == null)
		{
			grid.setAdapter(adapter);
		}

		RepetitionLoader populator = new RepetitionLoader(this);
		new Thread(populator).start();
		grid.setOnItemClickListener(this);
	}

	/**
	 * Tags the card and both buttons with -1 so onClick and hasWords treat them as all levels. The
	 * buttons show the learn and review queue sizes as "<n> ord". The review button gets the scale
	 * animation only when more than 10 words are due; setAnimation(null) first drops any earlier
	 * animation. wordRepository must be set before this runs.
	 */
	final void setupAllLevelsCard()
	{
		View allLevels = findViewById(R.id.all_levels);
		allLevels.setTag(-1);
		TextView tvLevel = (TextView) allLevels.findViewById(R.id.tv_title_level);
		tvLevel.setText("Alla ord");
		tvLevel.setTextColor(getResources().getColor(R.color.my_ocean_blue));
		tvLevel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		Button btnNewWords = (Button) allLevels.findViewById(R.id.btn_learn_new_words);
		btnNewWords.setText(wordRepository.queueFor(QuestionFilter.LEARN).size() + " ord");
		btnNewWords.setOnClickListener(this);
		btnNewWords.setTag(-1);
		btnNewWords.setAnimation(null);
		Button btnReview = (Button) allLevels.findViewById(R.id.btn_review_old_words);
		btnReview.setText(wordRepository.queueFor(QuestionFilter.REVIEW).size() + " ord");
		btnReview.setOnClickListener(this);
		btnReview.setTag(-1);
		btnReview.setAnimation(null);
		TextView tvRepetition = (TextView) allLevels.findViewById(R.id.tv_repetition);
		tvRepetition.setText("Repetera ord!");
		TextView tvLearn = (TextView) allLevels.findViewById(R.id.tv_learn);
		tvLearn.setText("Lära ord!");
		if (wordRepository.queueFor(QuestionFilter.REVIEW).size() > 10)
		{
			Animation blinkAnimation = AnimationUtils.loadAnimation(this, R.anim.scale);
			btnReview.setAnimation(blinkAnimation);
		}
	}

	private void showAboutDialog()
	{
		// Activity-private preferences; the flag is written false right after showing, so the
		// dialog appears only while the flag is still unset.
		SharedPreferences runDialog = getPreferences(MODE_PRIVATE);

		if (runDialog.getBoolean("show_repetion", true))
		{
			new RepetitionAboutDialog().show(getFragmentManager(), "RepetionAboutDialog");
			runDialog.edit().putBoolean("show_repetion", false).apply();
		}
	}

	/**
	 * "fScreen" defaults to true; each branch adds one flag and clears the opposite one, so a
	 * changed setting takes effect on the next onStart.
	 */
	private void applyFullScreenSetting()
	{
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
		if (sharedPref.getBoolean("fScreen", true))
		{
			this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		} else
		{
			this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}

	/**
	 * Sets wordLevel before hasWords so the check uses the requested filter; with no words a toast
	 * is shown instead. The extras fix the test at 20 questions with checking after each answer.
	 */
	public void startTest(QuestionFilter questionLevel, int level)
	{
		wordLevel = questionLevel;
		if (hasWords(level))
		{
			Intent intent = new Intent(this, TestMasterActivity.class);
			intent.putExtra("learning_level", level);
			intent.putExtra("test_type", SectionType.ORD);
			intent.putExtra("secondaty_test_type", questionLevel);
			intent.putExtra("number_of_questions", 20);
			intent.putExtra("check_after_answer", true);
			startActivity(intent);
		} else
			Toast.makeText(this, "Det finns inga ord att lära!", Toast.LENGTH_LONG).show();
	}

	@Override
	public void onClick(final View view)
	{
		// link and wordLevel default to the learn case, so an id not listed below behaves like the
		// learn button.
		String link = "Lära nya ord!";
		wordLevel = QuestionFilter.LEARN;
		// Every clicked view must carry an Integer tag; the all-words buttons carry -1.
		int level = (Integer) view.getTag();
		switch (view.getId())
		{
			case R.id.grid_view_levels:
				openWordsList(level);
				return;
			case R.id.btn_review_old_words:
				wordLevel = QuestionFilter.REVIEW;
				link = "Repetera ord";
				break;
			case R.id.btn_learn_new_words:
				wordLevel = QuestionFilter.LEARN;
				link = "Lära nya ord!";
				break;
		}
		if (hasWords(level))
		{
			// Clears the button text, shows the mode in the card title and builds the animation
			// listener with the level to act on.
			Animation scaleAnimation = AnimationUtils.loadAnimation(this, R.anim.scale_entire);
			((Button) view).setText(null);
			TextView title = (TextView) findViewById(R.id.all_levels).findViewById(R.id.tv_title_level);
			title.setText(link);
			scaleAnimation.setAnimationListener(new RepetitionAnimationListener(this, level));
			view.startAnimation(scaleAnimation);
			view.bringToFront();
			// The fill settings keep the scaled state before and after the run.
			scaleAnimation.setFillBefore(true);
			scaleAnimation.setFillAfter(true);
			scaleAnimation.setFillEnabled(true);
			title.bringToFront();
			title.setTextColor(getResources().getColor(R.color.white));
			title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_repetition);
		context = this;
		// Only this exact package name enables own-package behaviour; otherwise the false default
		// stays.
		if (getPackageName().equals("melmetix.hogskoleprovet"))
			isOwnPackage = true;
		
		showAboutDialog();
	}
	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		getMenuInflater().inflate(R.menu.menu_learn_word, menu);
		return true;
	}

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
    	// Only for the own package, and only for grid positions above 1, is CatActivity opened;
    	// other taps are ignored.
    	if(isOwnPackage && (position > 1))
    		startActivity(new Intent(this, CatActivity.class));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
    	boolean handled;
    	
    	switch(item.getItemId()) 
    	{

    	// When the user clicks the action bar Home icon, navigate up to the
    	// MainActivity.

    	case android.R.id.home: {

    		Intent upIntent = new Intent(this, MainActivity.class);
    		if (NavUtils.shouldUpRecreateTask(this, upIntent)) {
    			// Start the MainActivity, creating a new task stack
    			TaskStackBuilder.create(this).addNextIntentWithParentStack(upIntent).startActivities();

    		} else {
    			// Navigate the current task stack
    			NavUtils.navigateUpTo(this, upIntent);
    		}
    		handled = true;
    		break;
    	}	

    		// Start the SettingsActivity

    	case R.id.action_settings: {
    		startActivity(new Intent(this, SettingsActivity.class));
    		handled = true;
    		break;
    	}

    	default:

    		handled = super.onOptionsItemSelected(item);
    		break;
    	}
    	return handled;
    }

    @Override
    protected void onStart()
    {
    	super.onStart();
    	// Runs on each start, so a changed full-screen setting or new word counts show when the
    	// user returns to this screen.
    	applyFullScreenSetting();
    	loadLevels();
    }
}
