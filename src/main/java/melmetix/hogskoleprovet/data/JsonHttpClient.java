package melmetix.hogskoleprovet.data;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * Sends form fields to a web endpoint and reads its JSON reply. The call blocks while it waits for
 * the network, so run it off the UI thread.
 */
public class JsonHttpClient {

    /**
     * Sends params form-encoded in UTF-8 with the given request method, for example "POST", and
     * returns the reply as a JSONObject. Returns null when the server can't be reached, answers
     * with an error status, or replies with something that is not a JSON object.
     */
    public JSONObject post(String url, String method, List<NameValuePair> params) {
        HttpURLConnection connection = null;
        try {
            byte[] body = encode(params).getBytes("UTF-8");

            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod(method);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded; charset=UTF-8");
            connection.setFixedLengthStreamingMode(body.length);

            OutputStream out = connection.getOutputStream();
            out.write(body);
            out.close();

            // An error status makes getInputStream throw, so it ends up as null as well.
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(connection.getInputStream(), "UTF-8"));
            StringBuilder reply = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                reply.append(line).append('\n');
            }
            reader.close();

            return new JSONObject(reply.toString());
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Joins the pairs as name=value&name=value, each part URL-encoded in UTF-8.
     */
    private String encode(List<NameValuePair> params) throws UnsupportedEncodingException {
        StringBuilder form = new StringBuilder();
        for (NameValuePair pair : params) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(pair.getName(), "UTF-8"))
                    .append('=')
                    .append(URLEncoder.encode(pair.getValue(), "UTF-8"));
        }
        return form.toString();
    }
}
