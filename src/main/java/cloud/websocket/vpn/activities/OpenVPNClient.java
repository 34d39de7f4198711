/*
 * Shows the main screen and keeps the tweak list in step with the server document. onCreate binds
 * the views, opens a preferences editor, wires the add button to a new AddTweakDialog and then
 * calls reloadTweaks. reloadTweaks reads the document through loadServers and rebuilds tweakList
 * and the spinner together, so position i of one names entry i of the other. The dialog is given
 * this activity, and after a tweak is saved the spinner shows it, as AddTweakTest checks.
 */
package cloud.websocket.vpn.activities;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.invisiteqvpn.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.AddTweakDialog;
import unnamed.CompatUtils;

/**
 * The app's screen: the payload or SNI host, the spinner of tweaks from the server document, and
 * the button that opens the add-tweak dialog.
 */
public final class OpenVPNClient extends Activity
{
    /**
     * Parallel to the spinner's items. Networks entries come first, then SSLNetworks, so a spinner
     * position is also an index here.
     */
    public final List<JSONObject> tweakList = new ArrayList<>();
    public EditText tweakInput;
    public Spinner tweakSpinner;
    /**
     * Opened once in onCreate from the default preferences. Staged edits are only stored when
     * apply is called on it.
     */
    public SharedPreferences.Editor prefsEditor;
    
    @Override
    protected final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_main);
        this.tweakInput = this.findViewById(R.id.tweakInput);
        this.tweakSpinner = this.findViewById(R.id.tweakSpinner);
        this.prefsEditor = CompatUtils.getPrefs(this).prefs.edit();
        // Each click builds a fresh dialog bound to this activity, so earlier field contents are
        // not kept.
        this.findViewById(R.id.addTweakButton).setOnClickListener(view -> new AddTweakDialog(this).show());
        // Runs after tweakSpinner is found, because reloadTweaks sets its adapter.
        this.reloadTweaks();
    }
    
    public final void showMessage(final String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
    
    /**
     * Reads files/Servers.js, or the bundled assets/Servers.js until that file exists.
     */
    public final JSONObject loadServers() throws Exception {
        final File file = new File(this.getFilesDir(), "Servers.js");
        // The copy under the files dir wins once it has been written; before that the packaged
        // asset is read. Try-with-resources closes either stream.
        try (InputStream in = file.exists() ? new FileInputStream(file) : this.getAssets().open("Servers.js")) {
            // The whole text is decoded as UTF-8, and malformed JSON throws JSONException to the
            // caller.
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }
    
    /**
     * Fills tweakList with the "Networks" and then the "SSLNetworks" entries, and the spinner with
     * their names at the same positions.
     */
    public final void reloadTweaks() {
        // Cleared first so that repeated reloads do not append duplicates.
        this.tweakList.clear();
        final List<String> names = new ArrayList<>();
        try {
            final JSONObject servers = this.loadServers();
            // Order matters. With one Networks entry and one SSLNetworks entry, the SSL tweak sits
            // at position 1, as AddTweakTest expects.
            for (final String key : new String[] { "Networks", "SSLNetworks" }) {
                final JSONArray networks = servers.getJSONArray(key);
                for (int i = 0; i < networks.length(); ++i) {
                    final JSONObject tweak = networks.getJSONObject(i);
                    this.tweakList.add(tweak);
                    names.add(tweak.getString("Name"));
                }
            }
        }
        catch (Exception ex) {
            // Any failure stops the reading and is shown as a short toast; the spinner is still
            // reset below.
            this.showMessage("Load Tweaks Error: " + ex.getMessage());
        }
        // Set even after an error, so a failed read leaves the spinner showing whatever names were
        // collected.
        this.tweakSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, names));
    }
}
