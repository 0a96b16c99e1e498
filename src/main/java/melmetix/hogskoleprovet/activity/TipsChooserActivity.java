/*
 * Lets the user pick a test section and opens its tips. Each section button stores a SectionType
 * in selectedTestType, and openTipsActivity sends that value as "tips_type" to TipsActivity. The
 * math button and startCatActivity open MathTipsActivity and CatActivity directly, and the lite
 * package gets its own layout.
 */
package melmetix.hogskoleprovet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.NavUtils;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import melmetix.hogskoleprovet.R;
import melmetix.hogskoleprovet.category.SectionType;

public class TipsChooserActivity extends AppCompatActivity {

    /**
     * Set by onClickBtn just before openTipsActivity reads it; holds the last section chosen.
     */
    private SectionType selectedTestType;

    private void setupActionBar() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Sends selectedTestType under "tips_type", the key TipsActivity reads, so the two must match.
     */
    private void openTipsActivity() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("tips_type", selectedTestType);
        Intent intent = new Intent(this, TipsActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * The same full-screen handling as in TipsActivity, run from onStart.
     */
    private void applyFullScreenSetting() {
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("fScreen", true)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

    }

    /**
     * Click handler for the chooser buttons, switched on the view id; ids without a case do
     * nothing. Example: btnKVA sets KVA and opens TipsActivity with the KVA text.
     */
    public void onClickBtn(View view) {
        switch (view.getId()) {
            case R.id.btnXYZ:
                selectedTestType = SectionType.XYZ;
                openTipsActivity();
                break;
            case R.id.btnGENERAL:
                selectedTestType = SectionType.GENERAL;
                openTipsActivity();
                break;
            case R.id.btnORD:
                selectedTestType = SectionType.ORD;
                openTipsActivity();
                break;
            case R.id.btnMEK:
                selectedTestType = SectionType.MEK;
                openTipsActivity();
                break;
            case R.id.btnKVA:
                selectedTestType = SectionType.KVA;
                openTipsActivity();
                break;
            case R.id.btnNOG:
                selectedTestType = SectionType.NOG;
                openTipsActivity();
                break;
            case R.id.btnREAD:
                selectedTestType = SectionType.READ;
                openTipsActivity();
                break;
            // Math tips use their own activity and ignore selectedTestType.
            case R.id.btnMath:
                Intent intent = new Intent(this, MathTipsActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The lite package name selects the lite layout; any other package name gets the full
        // layout.
        setContentView(getPackageName().equals("melmetix.hogskoleprovet") ?
                R.layout.activity_tips_chooser_lite : R.layout.activity_tips_chooser);
        setupActionBar();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.tips_chooser, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home goes up via NavUtils and returns true; other items go to the superclass.
        boolean flag = true;

        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                NavUtils.navigateUpFromSameTask(this);
                break;
            default:
                flag = super.onOptionsItemSelected(item);
                break;
        }
        return flag;
    }

    @Override
    protected void onStart() {
        super.onStart();
        applyFullScreenSetting();
    }

    /**
     * Opens CatActivity with no extras.
     */
    public void startCatActivity(View view) {
        Intent intent = new Intent(this, CatActivity.class);
        startActivity(intent);
    }
}
