/*
 * Receives the unseen count and the notices; ContextCallback passes 0 and null on failure.
 */
package unnamed;

import org.json.JSONArray;

public interface NoticesCallback
{
    void onResult(int unseenCount, JSONArray notices);
}
