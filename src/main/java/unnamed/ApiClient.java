/*
 * Runs one HTTP exchange per call on a new thread and delivers the parsed JSON, or an error
 * message, through the main looper. get and post only choose the method and body; send does the
 * work. Every request therefore carries the bearer token, and every answer body must be a JSON
 * object. Callers never block, and the callback never runs on the worker thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/**
 * Sends requests to the app's server at baseUrl on a thread of their own. An answer with status
 * 400 or more is an error carrying the answer's message.
 */
public final class ApiClient
{
    /**
     * Mutable, so tests can set it to their server's port. Paths are appended directly, so the
     * value must end with a slash.
     */
    public static String baseUrl = "http://127.0.0.1:8080/";
    
    public static void get(final String path, final String token, final ApiCallback callback) {
        send("GET", path, null, token, callback);
    }
    
    public static void post(final String path, final JSONObject body, final String token, final ApiCallback callback) {
        send("POST", path, body, token, callback);
    }
    
    public static void send(final String method, final String path, final JSONObject body, final String token, final ApiCallback callback) {
        // Created on the calling thread but bound to the main looper, so callbacks run on the main
        // thread wherever send was called from.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                final HttpURLConnection connection = (HttpURLConnection)new URL(ApiClient.baseUrl + path).openConnection();
                connection.setRequestMethod(method);
                connection.setRequestProperty("Authorization", "Bearer " + token);
                // Only post passes a body; a GET skips the output step entirely.
                if (body != null) {
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/json");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                    }
                }
                final int status = connection.getResponseCode();
                final JSONObject response;
                // Error answers arrive through the error stream. Their text must also be JSON, or
                // parsing throws and the catch below reports the exception's message.
                try (InputStream in = (status >= 400) ? connection.getErrorStream() : connection.getInputStream()) {
                    response = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                }
                if (status >= 400) {
                    // When the JSON has no message, this falls back to "HTTP " plus the status,
                    // for example HTTP 500.
                    handler.post(() -> callback.onError(response.optString("message", "HTTP " + status)));
                }
                else {
                    handler.post(() -> callback.onResponse(response));
                }
            }
            catch (final Exception ex) {
                // String.valueOf turns a null message into the text "null" rather than passing
                // null on.
                handler.post(() -> callback.onError(String.valueOf(ex.getMessage())));
            }
        }).start();
    }
}
