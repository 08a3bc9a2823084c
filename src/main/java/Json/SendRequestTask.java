/*
 * Fetches a URL with an HTTP GET on a background thread and delivers the text to a listener on the
 * main thread. doInBackground calls sendHttpRequest, which returns the whole body or null, and
 * onPostExecute passes that value to the listener given at construction. As an AsyncTask, each
 * instance can be started with execute() only once.
 */
package Json;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class SendRequestTask extends AsyncTask< Void, Void, String > {

    private static final String TAG = "555.SendRequestTask";
    private final String url;

    public interface OnDataReceivedListener {
        void onDataReceived(String data);
    }

    private OnDataReceivedListener listener;
    public SendRequestTask(String url, OnDataReceivedListener listener) {
        this.url = url;
        this.listener = listener;
    }

    @Override
    protected String doInBackground(Void... voids) {
        return sendHttpRequest(url);
    }

    @Override
    protected void onPostExecute(String data) {
        Log.d(TAG, "response : " + data);
        // The listener gets null (status other than 200, or IOException) or the body.
        listener.onDataReceived(data);
    }


    /**
     * Reads the body line by line; readLine drops line endings, so each line gets a newline back,
     * and a body of lines "a" and "b" comes out as "a\nb\n".
     */
    private String sendHttpRequest(String s) {
        HttpURLConnection httpCon = null;
        BufferedReader reader = null;
        StringBuilder result = new StringBuilder();
        try {
            // A malformed address throws MalformedURLException, which is an IOException, so it
            // also ends in null.
            URL url = new URL(s);
            httpCon = (HttpURLConnection)url.openConnection();
            if (httpCon.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.e(TAG, "Cannot connect to: " + s +
                        " response code " +httpCon.getResponseCode());
                return null;
            }

            reader = new BufferedReader(new InputStreamReader(httpCon.getInputStream()));

            String line;
            while((line = reader.readLine())!= null)
                result.append(line + "\n");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (reader!= null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (httpCon != null)
                httpCon.disconnect();
        }
        return result.toString();
    }
}
