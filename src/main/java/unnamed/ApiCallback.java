/*
 * The callback contract shared by ApiClient.send and its implementers, ContextCallback and
 * DialogCallback.
 */
package unnamed;

import org.json.JSONObject;

/**
 * Gets, on the main thread, the server's JSON answer or the error's message. Every answer holds
 * "success" and "message"; app_notices.php adds "notices".
 */
public interface ApiCallback
{
    void onResponse(JSONObject response);
    
    void onError(String message);
}
