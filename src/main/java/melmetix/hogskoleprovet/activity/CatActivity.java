package melmetix.hogskoleprovet.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import melmetix.hogskoleprovet.R;

/**
 * Opened from the items that are locked in the lite build. Offers the full version and links to
 * its store page.
 */
public class CatActivity extends AppCompatActivity {

    /**
     * Layout onClick handler of the buy button, so it must stay public and take a single View.
     */
    public void goToMarket(View v) {
        Intent goToMarket = new Intent(Intent.ACTION_VIEW)
                .setData(Uri.parse("market://details?id=melmetix.hogskoleprovetPRO"));

        startActivity(goToMarket);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cat);
    }
}
