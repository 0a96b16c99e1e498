// Stand-in for the crash-reporting library's start call (own code, written from the caller).
package b.a.a.a;

import android.content.Context;

/**
 * Accepts the start call and does nothing: no crash is reported.
 */
public class f {

    public static void a(Context context, a.a.a.a_2 kit) {
    }
}
