/*
 * Validates the add-tweak dialog and appends a new tweak entry to Servers.js in the app's files
 * directory. Spinner position 0 builds a payload tweak with a proxy host and port, stored under
 * "Networks" with TunnelType 2. Any other position builds an SNI tweak, stored under "SSLNetworks"
 * with TunnelType 3. Both branches read the payload or SNI host from the activity's tweakInput,
 * not from the dialog. Each then loads the current server JSON through the activity and rewrites
 * the whole file. Finally it saves the entered values to preferences, dismisses the dialog,
 * reloads the activity's tweak list and selects the new entry by name.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import cloud.websocket.vpn.activities.OpenVPNClient;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;

public final class AddTweakClickListener implements View.OnClickListener
{
  /**
   * Owner of the tweak input, preferences editor, tweak list and tweak spinner that onClick uses
   * after saving.
   */
  public final OpenVPNClient activity;
  public final EditText nameInput;
  public final Spinner typeSpinner;
  public final EditText proxyHostInput;
  public final EditText proxyPortInput;
  public final AddTweakDialog dialog;
  
  public AddTweakClickListener(final OpenVPNClient activity, final EditText nameInput, final Spinner typeSpinner, final EditText proxyHostInput, final EditText proxyPortInput, final AddTweakDialog dialog) {
    super();
    this.activity = activity;
    this.nameInput = nameInput;
    this.typeSpinner = typeSpinner;
    this.proxyHostInput = proxyHostInput;
    this.proxyPortInput = proxyPortInput;
    this.dialog = dialog;
  }
  
  @Override
  public final void onClick(final View view) {
    final String name = this.nameInput.getText().toString();
    // An empty name is rejected before the tweak type is looked at, so neither branch runs.
    if (name.isEmpty()) {
      this.activity.showMessage("Tweak Name is empty");
    }
    else if (this.typeSpinner.getSelectedItemPosition() == 0) {
      // The payload comes from the activity's own input field, not from a field of this dialog.
      final String payload = this.activity.tweakInput.getText().toString();
      final String proxyHost = this.proxyHostInput.getText().toString();
      final String proxyPort = this.proxyPortInput.getText().toString();
      // All three values must be non-empty; the port is kept as text and is never checked to be
      // numeric.
      if (!payload.isEmpty() && !proxyHost.isEmpty() && !proxyPort.isEmpty()) {
        try {
          final JSONObject tweak = new JSONObject();
          tweak.put("Name", name);
          tweak.put("Payload", payload);
          tweak.put("Info", "Custom Payload");
          tweak.put("TunnelType", 2);
          final JSONObject proxySettings = new JSONObject();
          proxySettings.put("Squid", proxyHost);
          proxySettings.put("Port", proxyPort);
          tweak.put("ProxySettings", proxySettings);
          final JSONObject servers = this.activity.loadServers();
          // If the loaded JSON has no "Networks" array, getJSONArray throws and the catch below
          // shows the message.
          servers.getJSONArray("Networks").put(tweak);
          // The whole server document is rewritten with two-space indentation, replacing the
          // previous file contents rather than appending to them.
          final FileOutputStream fileOutputStream = new FileOutputStream(new File(this.activity.getFilesDir(), "Servers.js"));
          fileOutputStream.write(servers.toString(2).getBytes());
          fileOutputStream.flush();
          fileOutputStream.close();
          this.activity.showMessage("Added Tweak Successfully!");
          this.activity.prefsEditor.putString("CustomTweakProxy", proxyHost);
          this.activity.prefsEditor.putString("CustomTweakProxyPort", proxyPort);
          this.activity.prefsEditor.putString("CustomTweakEdit", payload);
          this.activity.prefsEditor.apply();
          this.dialog.dismiss();
          // Reloading first makes tweakList include the new entry. The loop then selects every
          // entry whose name matches, so with duplicate names the last match stays selected.
          this.activity.reloadTweaks();
          for (int i = 0; i < this.activity.tweakList.size(); ++i) {
            final JSONObject entry = this.activity.tweakList.get(i);
            if (name.equals(entry.getString("Name"))) {
              this.activity.tweakSpinner.setSelection(i);
            }
          }
        }
        catch (Exception ex) {
          this.activity.showMessage("Add Tweak Error: " + ex.getMessage());
        }
      }
      else {
        this.activity.showMessage("Please full fill the fields");
      }
    }
    else {
      final String sniHost = this.activity.tweakInput.getText().toString();
      // name is already known to be non-empty here, so only the SNI host decides.
      if (!name.isEmpty() && !sniHost.isEmpty()) {
        try {
          final JSONObject tweak = new JSONObject();
          tweak.put("Name", name);
          tweak.put("SNIHost", sniHost);
          tweak.put("Info", "Custom Payload");
          tweak.put("TunnelType", 3);
          final JSONObject servers = this.activity.loadServers();
          servers.getJSONArray("SSLNetworks").put(tweak);
          final FileOutputStream fileOutputStream = new FileOutputStream(new File(this.activity.getFilesDir(), "Servers.js"));
          fileOutputStream.write(servers.toString(2).getBytes());
          fileOutputStream.flush();
          fileOutputStream.close();
          this.activity.showMessage("Added Tweak Successfully!");
          // Only the SNI host is saved; the proxy preferences written by the other branch keep
          // their earlier values.
          this.activity.prefsEditor.putString("CustomTweakEdit", sniHost).apply();
          this.dialog.dismiss();
          this.activity.reloadTweaks();
          for (int j = 0; j < this.activity.tweakList.size(); ++j) {
            final JSONObject entry = this.activity.tweakList.get(j);
            if (name.equals(entry.getString("Name"))) {
              this.activity.tweakSpinner.setSelection(j);
            }
          }
        }
        catch (Exception ex) {
          this.activity.showMessage("Add Tweak Error: " + ex.getMessage());
        }
      }
      else {
        this.activity.showMessage("Please full fill the fields");
      }
    }
  }
}
