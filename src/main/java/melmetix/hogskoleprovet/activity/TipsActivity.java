/*
 * Shows the tips for one test section. onCreate takes the SectionType passed under "tips_type",
 * maps it to a string resource and hands that text, with the page's WebView, to MathJaxView. The
 * up button returns to the parent activity, and onStart applies the full-screen preference.
 */
package melmetix.hogskoleprovet.activity;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.NavUtils;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.webkit.WebView;

import melmetix.hogskoleprovet.R;
import melmetix.hogskoleprovet.category.SectionType;

public class TipsActivity extends AppCompatActivity {

    private SectionType testType;

    private void setupActionBar() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Reads "fScreen" (default true), sets one window flag and clears its opposite. It is called
     * in onStart, so a changed setting applies when the screen returns.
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tips);
        setupActionBar();

        // getExtras() must be non-null and carry "tips_type", the key the chooser uses.
        testType = (SectionType) getIntent().getExtras().getSerializable("tips_type");

        String subject;
        WebView webView = (WebView) findViewById(R.id.tipsWebView);

        switch (testType) {
            case XYZ:
                subject = getResources().getString(R.string.XYZ);
                break;
            case ORD:
                subject = getResources().getString(R.string.ORD);
                break;
            case MEK:
                subject = getResources().getString(R.string.MEK);
                break;
            case NOG:
                subject = getResources().getString(R.string.NOG);
                break;
            case KVA:
                subject = getResources().getString(R.string.KVA);
                break;
            case READ:
                subject = getResources().getString(R.string.READ);
                break;
            // GENERAL and any section without its own case, such as ELF or DTK, show the general
            // text.
            default:
                subject = getResources().getString(R.string.GENERAL);
                break;
        }

        // The MathJaxView instance is not kept; it receives the text and the WebView from the
        // layout.
        new MathJaxView(subject, webView);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.tips, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home goes up via NavUtils and reports the item as handled; every other item goes to the
        // superclass.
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
}
