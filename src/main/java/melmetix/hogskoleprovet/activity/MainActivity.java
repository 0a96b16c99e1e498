/*
 * Hosts the home screen: category buttons open a TestChoiceDialog for the matching SectionType,
 * and other buttons open tips, pre-test text, settings, statistics, admissions or an about dialog.
 * Each onStart applies fullscreen, starts a DatabaseImportTask that calls back onCompleted,
 * schedules animated hints on a Handler and, when isFullVersion is set, shows a promotional text.
 * onCompleted counts starts in the "rate_me" preferences and may launch a rating prompt on a
 * background thread; onStop saves that count and cancels pending hints and animations. onCreate
 * reads the version code and schedules a reminder alarm.
 */
package melmetix.hogskoleprovet.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import melmetix.storage.SessionStore;
import melmetix.hogskoleprovet.R;
import melmetix.hogskoleprovet.broadcastreceiver.AlarmReceiver;
import melmetix.hogskoleprovet.callback.Callback;
import melmetix.hogskoleprovet.dialog.TestChoiceDialog;
import melmetix.hogskoleprovet.importer.DatabaseImportTask;
import melmetix.hogskoleprovet.category.SectionType;

import java.util.Random;

/**
 * Setup the main view with test categories, menu items and actions.
 */
public class MainActivity extends Activity implements Callback {

    final Activity activity = this;
    private final Callback callback = this;
    /**
     * Index into the pr string array plus one, in 1..4, kept in preferences so it stays fixed
     * across launches.
     */
    int randomPr;

    /**
     * askToRate is read from preferences only after an import completes; onStop relies on it to
     * decide whether to save startCount.
     */
    private boolean askToRate, ratingShown;
    private boolean isFullVersion;
    private String packageName;
    int versionCode;
    /**
     * Launch counter read in checkRateDialog and incremented in memory; onStop persists it.
     */
    int startCount;
    private AsyncTask loadTask;
    private SectionType selectedTest;
    private Handler handler;
    Button helpButton;
    static final Random random = new Random();


    /**
     * Returns null for ids outside the six category buttons; onClickBtn only calls it with those
     * six.
     */
    private SectionType testForButton(int btnId) {
        SectionType chosenTest = null;
        switch(btnId) {
            case R.id.btnXYZ:
                chosenTest = SectionType.XYZ;
                break;

            case R.id.btnKVA:
                chosenTest = SectionType.KVA;
                break;

            case R.id.btnNOG:
                chosenTest = SectionType.NOG;
                break;

            case R.id.btnORD:
                chosenTest = SectionType.ORD;
                break;

            case R.id.btnMEK:
                chosenTest = SectionType.MEK;
                break;

            case R.id.btnREAD:
                chosenTest = SectionType.READ;
                break;

            default:
                break;
        }

        return chosenTest;
    }

    private void scheduleAlarm() {
        AlarmReceiver alarmReceiver = new AlarmReceiver();
        alarmReceiver.scheduleReminder(this);
    }

    private void showFullVersionPr() {
        findViewById(R.id.llFullVersion).setVisibility(View.VISIBLE);

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        randomPr = sharedPreferences.getInt("random_pr", -1);

        // pick the text once and remember it
        if(randomPr < 0) {
            // nextInt(4) yields 0..3, so randomPr is 1..4 and randomPr-1 is an index from 0 to 3;
            // for example 3 selects prArray[2].
            randomPr = random.nextInt(4)+1;
            sharedPreferences.edit().putInt("random_pr", randomPr).apply();
        }

        String[] prArray = getResources().getStringArray(R.array.pr);
        TextView tvPR = (TextView) findViewById(R.id.tvFullVersionPR);
        tvPR.setText(prArray[randomPr-1]);

        // Only texts 2 and 4 get a price suffix: an empty banner from SessionStore starts
        // PriceFetcher, otherwise the stored banner is appended to the shown text.
        if(randomPr % 2 == 0) {
            SessionStore sessionStore = new SessionStore();
            String banner = sessionStore.getBanner();
            if(banner.equals("")) {
                showPrTip();
            } else {
                TextView appendPrice = (TextView) activity.findViewById(R.id.tvFullVersionPR);
                appendPrice.setText(appendPrice.getText() + " " + sessionStore.getBanner());
            }
        }
    }

    private void startLoadTask() {
        // A new import starts on every onStart; when it finishes it calls onCompleted through
        // callback.
        loadTask = new DatabaseImportTask(isFullVersion, this, callback);
        loadTask.execute(new Void[0]);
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

    private void checkRateDialog() {
        SharedPreferences sharedPreferences = getSharedPreferences("rate_me", MODE_PRIVATE);
        askToRate = sharedPreferences.getBoolean("ask_to_rate", true);

        if(askToRate && !ratingShown) {
            // The first read yields 1 when unset. At 5 or more the rating prompt runs on a new
            // thread and the count stops growing; below that it is raised by one in memory, so 4
            // becomes 5, is saved in onStop, and the prompt is due after the next completed
            // import.
            startCount = sharedPreferences.getInt("times_of_starts", 1);
            Log.d(">5", "yes " + startCount);
            if(startCount >= 5) {
                new Thread(new RatePromptTask(this, this)).start();
            } else {
               startCount++;
            }
        }
    }

    private void saveVersionCode() {
        SharedPreferences sharedPreferences = getSharedPreferences("rate_me", MODE_PRIVATE);
        // Runs the rating check before recording the current version code.
        checkRateDialog();

        sharedPreferences.edit().putInt("version_code", versionCode).apply();
    }

    private void showPrTip() {
        PriceFetcher prTip = new PriceFetcher(this);
        prTip.start();
    }

    private void scheduleTips() {
        RandomButtonHighlighter buttonTip = new RandomButtonHighlighter(this);
        PreferencesButtonAnimator preferencesTip = new PreferencesButtonAnimator(this);
        handler = new Handler();
        // Delays are milliseconds: the preferences animation at 10 s and the random button
        // highlight at 6 s, 21 s and 60 s after start.
        handler.postDelayed(preferencesTip, 10000);
        handler.postDelayed(buttonTip, 6000);
        handler.postDelayed(buttonTip, 20000 + 1000);
        handler.postDelayed(buttonTip, 60000);

    }

    private void stopAnimations() {
        findViewById(R.id.btnPreferences).clearAnimation();
        // A null token removes every pending post, so hints scheduled in onStart don't fire after
        // the activity stops; handler is set in scheduleTips, so this relies on onStart having
        // run.
        handler.removeCallbacksAndMessages(null);

        if(helpButton != null) {
            helpButton.clearAnimation();
        }
    }

    /**
     * Show a dialog that holds information about the app.
     */
    private void showAboutDialog() {
        String coloredText;
        String uriPackage;
        // The package name picks both the about text and the store page opened by the neutral
        // button.
        if(packageName.equals("melmetix.hogskoleprovet")) {
            coloredText = getString(R.string.about_this_app_text_lite);
            uriPackage = "market://details?id=melmetix.hogskoleprovet";
        } else {
            coloredText = getString(R.string.about_this_app_text);
            uriPackage = "market://details?id=melmetix.hogskoleprovetPRO";
        }

        final String shareUri = uriPackage;

        // inflate the correct layout for the dialog
        LayoutInflater inflater = getLayoutInflater();
        View aboutView = inflater.inflate(R.layout.dialog_about,
                (ViewGroup)findViewById(R.id.about_dialog_layout_root));

        TextView txtAbout = (TextView) aboutView.findViewById(R.id.about_dialog_text);
        txtAbout.setText(Html.fromHtml(coloredText));

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getText(R.string.app_name))
                .setIcon(android.R.drawable.ic_dialog_info)
                .setView(aboutView)
                .setCancelable(true)
                .setInverseBackgroundForced(true)
                .setPositiveButton(getText(android.R.string.ok),  null)
                .setNegativeButton("Feedback", new FeedbackListener(this))
                .setNeutralButton("Tyck om appen", new ShareListener(this, shareUri))
                .create()
                .show();
    }

    @Override
    public void onCompleted() {
        saveVersionCode();
    }

    /**
     * Callback for buying the full version of the app, linked to the paywall.
     *
     * @param v View that was clicked
     */
    public void goToMarket(View v) {
        // The report runs on its own thread so the store opens without waiting for it.
        Thread jobThread = new Thread(new AbTestingPurchaseReporter(this));
        jobThread.start();

        Intent goToMarket = new Intent(Intent.ACTION_VIEW)
                .setData(Uri.parse("market://details?id=melmetix.hogskoleprovetPRO"));

        startActivity(goToMarket);
    }

    /**
     * Handle the user pressing one of the buttons for the test categories.
     *
     * @param v View that was clicked
     */
    public void onClickBtn(View v) {
        // Ids not listed fall through with no action.
        switch(v.getId()) {
        case R.id.btnXYZ:
        case R.id.btnKVA:
        case R.id.btnNOG:
        case R.id.btnORD:
        case R.id.btnMEK:
        case R.id.btnREAD:
            selectedTest = testForButton(v.getId());
            TestChoiceDialog mathParamDialog = TestChoiceDialog.newInstance(selectedTest, isFullVersion);
            mathParamDialog.show(getFragmentManager(), "TestChoiceDialog");
            break;
        case R.id.btnTips:
            startActivity(new Intent(MainActivity.this, TipsChooserActivity.class));
            break;
        case R.id.btnBeforeHP:
            startActivity(new Intent(MainActivity.this, BeforeHPActivity.class));
            break;
        case R.id.btnPreferences:
            startActivity(new Intent(MainActivity.this, SettingsActivity.class));
            break;
        case R.id.btnAbout:
            showAboutDialog();
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        b.a.a.a.f.a(this, new a.a.a.a_2());
        // Cached for onStart and showAboutDialog, which compare it against the package string.
        packageName = getPackageName();

        try {
            // If the lookup fails, versionCode stays 0 and the error is only printed.
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // schedule the reminder alarm
        scheduleAlarm();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // isFullVersion is only ever set to true here and never reset; it drives both the promo
        // text and the flag passed to TestChoiceDialog.
        if(packageName.equals("melmetix.hogskoleprovet")) {
            isFullVersion = true;
        }


        applyFullscreen();
        startLoadTask();
        scheduleTips();

        if(isFullVersion) {
            showFullVersionPr();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Skipped until an import has completed and found asking enabled, since askToRate starts
        // false.
        if(askToRate) {
            SharedPreferences sharedPreferences = getSharedPreferences("rate_me", MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt("times_of_starts", startCount);
            // commit changes
            editor.apply();
        }

        stopAnimations();
    }

    public void startAdmissions(View v) {
        startActivity(new Intent(this, AdmissionsListActivity.class));
    }

    public void startStatistics(View v) {
        startActivity(new Intent(this, StatisticActivity.class));
    }
}
