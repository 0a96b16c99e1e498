/*
 * Background thread that asks the server for a price. When the JSON reply has a positive success
 * field, it passes the price string to a PriceUpdater on the UI thread, carried in the banner slot
 * of a new SessionStore. A null reply, a success of zero or less, or a JSON error leaves the UI
 * unchanged; a JSON error is only printed.
 */
package melmetix.hogskoleprovet.activity;

import java.util.ArrayList;
import java.util.List;

import melmetix.storage.SessionStore;
import melmetix.hogskoleprovet.data.JsonHttpClient;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

class PriceFetcher extends Thread {
    final MainActivity activity;

    PriceFetcher(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("price", "price"));
        JsonHttpClient jParser = new JsonHttpClient();
        JSONObject json = jParser.post("http://quiz.example/HP-web/get_price.php", "POST", params);
        if (json != null) {
            int success = 0;
            try {
                success = json.getInt("success");
                if (success > 0) {
                    SessionStore sVars = new SessionStore();
                    // getString throws JSONException if the price key is missing, and the catch
                    // below then skips the UI update.
                    sVars.setBanner(json.getString("price"));
                    // this runs on a background thread, so the ui elements are updated on the ui thread
                    activity.runOnUiThread(new PriceUpdater(this, sVars));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }
}
