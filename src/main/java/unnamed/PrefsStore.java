/*
 * Opens the default shared preferences of the given context. Each edit call wraps a new editor, so
 * changes staged on one PrefsEditor are not visible through another until they are applied.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's default preferences, which OpenVPNClient.prefsEditor writes too.
 */
public final class PrefsStore
{
    public final SharedPreferences prefs;
    
    public PrefsStore(final Context context) {
        this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }
    
    public final String getString(final String key, final String defaultValue) {
        return this.prefs.getString(key, defaultValue);
    }
    
    public final PrefsEditor edit() {
        return new PrefsEditor(this.prefs.edit());
    }
}
