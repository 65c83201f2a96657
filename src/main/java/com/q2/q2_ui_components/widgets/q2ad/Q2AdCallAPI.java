/*
 * Sends one ad tracking payload as a JSON POST on a background thread and logs the response
 * status. The URL and body come from the constructor, and the execute arguments are ignored.
 * Failures are logged and reported to Bugsnag. The task returns null, so callers get no result
 * back.
 */
package com.q2.q2_ui_components.widgets.q2ad;

import android.os.AsyncTask;
import android.util.Log;

import com.bugsnag.android.Bugsnag;

import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

public class Q2AdCallAPI extends AsyncTask<String, String, String> {
    private static final String TAG = "Q2AdCallAPI";

    private String apiUrl;
    private String dataParams;

    /**
     * Created by Q2AdPresenter with a model's apiUrl and its escaped click or impression data.
     */
    Q2AdCallAPI(String urllnk, String urlParams) {
        this.apiUrl = urllnk;
        this.dataParams = urlParams;
    }

    @Override
    protected String doInBackground(String... params) {
        String urlString = apiUrl;
        String data = dataParams;

        // Together the two passes turn every quote of either kind into a double quote: {'a':"b"}
        // becomes {'a':'b'}, then {"a":"b"}. A null dataParams throws here, outside the try.
        data = data.replaceAll("\"", "'"); // convert all double quotes to single quotes if there are any
        data = data.replaceAll("'", "\""); // convert all single quotes to double quotes

        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(urlString);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("POST");
            // a body is written below; only Android's own connection lets a POST write one without this
            urlConnection.setDoOutput(true);
            urlConnection.setRequestProperty("content-type", "application/json");

            // the body is always sent as JSON
            OutputStream out = new BufferedOutputStream(urlConnection.getOutputStream());
            // The body is encoded as UTF-8; closing the writer before out flushes through both
            // streams.
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(out, "UTF-8"));
            writer.write(data);
            writer.flush();
            writer.close();
            out.close();
            // The request is already under way once the output stream was opened, so this call is
            // ignored; getResponseCode below waits for the reply.
            urlConnection.connect();

            Log.d(TAG, "Q2Ad :: finished with HTTP Status: " + urlConnection.getResponseCode());

        } catch (MalformedURLException e) {
            Log.d(TAG, "Q2Ad Exception :: url issue: " + e.getMessage());
            Bugsnag.notify(e);
        } catch (ProtocolException e) {
            Log.d(TAG, "Q2Ad Exception :: Protocol issue: " + e.getMessage());
            Bugsnag.notify(e);
        } catch (IOException e) {
            Log.d(TAG, "Q2Ad Exception :: IO issue: " + e.getMessage());
            Bugsnag.notify(e);
        }

        return null;
    }
}
