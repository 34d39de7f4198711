/*
 * A thin wrapper over SharedPreferences.Editor. The put and remove calls only stage changes, and
 * nothing is saved until apply, which writes in the background and returns no result.
 */
package unnamed;

import android.content.SharedPreferences;

public final class PrefsEditor
{
    public final SharedPreferences.Editor editor;
    
    public PrefsEditor(final SharedPreferences.Editor editor) {
        this.editor = editor;
    }
    
    public final void putString(final String key, final String value) {
        this.editor.putString(key, value);
    }
    
    public final void putBoolean(final String key, final boolean value) {
        this.editor.putBoolean(key, value);
    }
    
    public final void remove(final String key) {
        this.editor.remove(key);
    }
    
    public final void apply() {
        this.editor.apply();
    }
}
