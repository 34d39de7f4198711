/*
 * Handles the notices answer. It saves the raw array under "list" in the app_notices preferences.
 * It then counts the entries whose key is not in the seen_keys set, read through CompatUtils.
 * Finally it passes the count and the array to the NoticesCallback.
 */
package unnamed;

import android.content.Context;

import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stores the fetched notices for CompatUtils.getNoticesArray and reports how many of them have a
 * key that is not among the seen ones. An error reports (0, null).
 */
public final class ContextCallback implements ApiCallback
{
    public final int kind;
    public final Context context;
    public final NoticesCallback callback;
    
    public ContextCallback(final int kind, final Context context, final NoticesCallback callback) {
        this.kind = kind;
        this.context = context;
        this.callback = callback;
    }
    
    @Override
    public final void onResponse(final JSONObject response) {
        final JSONArray notices = response.optJSONArray("notices");
        // An answer without a notices array is treated as an error even if it reports success. The
        // callback then sees (0, null), and nothing is stored.
        if (notices == null) {
            this.onError(response.optString("message"));
            return;
        }
        // apply updates the in-memory preferences at once, so getNoticesArray can read the array
        // as soon as the callback runs.
        this.context.getSharedPreferences("app_notices", Context.MODE_PRIVATE).edit().putString("list", notices.toString()).apply();
        final HashSet seen = CompatUtils.getNoticeStringSet(this.context, "seen_keys");
        int unseenCount = 0;
        for (int i = 0; i < notices.length(); ++i) {
            final JSONObject notice = notices.optJSONObject(i);
            // Entries that are not objects are skipped. For example, notices a and b with seen {a}
            // give a count of 1.
            if (notice != null && !seen.contains(notice.optString("key"))) {
                ++unseenCount;
            }
        }
        this.callback.onResult(unseenCount, notices);
    }
    
    @Override
    public final void onError(final String message) {
        this.callback.onResult(0, null);
    }
}
