/*
 * Resolves an activity class name, either from the system property or from the package's launch
 * intent, and drives it through create, start and resume with setup(). It then runs the main
 * looper repeatedly so that work posted back from other threads can land. After that it walks the
 * decor view to print every visible text, and renders the same view into a bitmap saved as PNG.
 */
package melmetix.hogskoleprovet;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start, not a test of the suite: boots the launcher activity that the manifest names (or the one given with
 * -Dactivity=CLASS) in Robolectric, lets it settle, prints the texts on its screen and writes a PNG of its window
 * under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String name = System.getProperty("activity");
        // An empty property counts as not given, so -Dactivity= with no value still starts the
        // launcher activity.
        if (name == null || name.isEmpty()) {
            name = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())
                    .getComponent().getClassName();
        }
        // asSubclass throws ClassCastException when the named class is not an Activity, and
        // Class.forName fails when it is not on the classpath.
        Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class)).setup().get();
        // Fifty rounds of idle plus a 100 ms sleep give background threads about five seconds to
        // post their results to the main looper. The final idle runs whatever arrived during the
        // last sleep.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();

        View root = activity.getWindow().getDecorView();
        System.out.println("Screen of " + name + ":");
        printTexts(root);

        // Math.max(1, …) keeps createBitmap from getting a zero size, which it rejects, when the
        // decor view was never laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // FileOutputStream does not create directories, so target/ must already exist.
        String file = "target/" + activity.getClass().getSimpleName() + ".png";
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + file);
    }

    private static void printTexts(View view) {
        // A view that is INVISIBLE or GONE stops the walk for its whole subtree, so its children
        // are skipped whatever their own visibility.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Subclasses such as Button and EditText are TextViews too, so their texts are printed as
        // well.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
