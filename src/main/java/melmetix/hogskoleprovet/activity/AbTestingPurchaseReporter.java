/*
 * Posts the app's version code to a remote script as a single form parameter. It is a Runnable, so
 * the caller picks the thread, and the result of the post call is discarded.
 */
package melmetix.hogskoleprovet.activity;

import java.util.ArrayList;
import java.util.List;

import melmetix.hogskoleprovet.data.JsonHttpClient;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

class AbTestingPurchaseReporter implements Runnable {
    final MainActivity activity;

    AbTestingPurchaseReporter(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // The id parameter is the activity's versionCode as a decimal string, so 42 is sent as
        // "42".
        params.add(new BasicNameValuePair("id", String.valueOf(activity.versionCode)));
        JsonHttpClient jParser = new JsonHttpClient();
        jParser.post("http://quiz.example/HP-web/AB_testing_buy.php", "POST", params);
    }
}
