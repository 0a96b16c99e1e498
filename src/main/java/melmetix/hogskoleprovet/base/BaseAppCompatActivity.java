package melmetix.hogskoleprovet.base;

import android.support.v7.app.AppCompatActivity;

/**
 * Designed for storing common elements shared between all AppCompat activities.
 */
public class BaseAppCompatActivity extends AppCompatActivity {
}
