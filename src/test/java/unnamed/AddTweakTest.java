/*
 * Drives the add-tweak flow under Robolectric through real clicks. The main button opens the
 * dialog and the confirm button checks and saves the tweak. The tests then read back the spinner,
 * tweakList and the Servers.js written into the files dir. The main screen's tweakInput supplies
 * the payload for a proxy tweak and the SNI host for an SSL one.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cloud.websocket.vpn.activities.OpenVPNClient;

import com.invisiteqvpn.R;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public final class AddTweakTest
{
    @Test
    public void addsOneTweakOfEachTypeAndSelectsIt() throws Exception {
        final OpenVPNClient activity = Robolectric.setupActivity(OpenVPNClient.class);
        // Entered before the dialog opens, because the tweak's text is taken from the main screen.
        activity.tweakInput.setText("GET / HTTP/1.1[crlf]");
        AddTweakDialog dialog = this.openDialog(activity, "Proxy tweak");
        dialog.proxyHostInput.setText("proxy.example");
        dialog.proxyPortInput.setText("8080");
        dialog.findViewById(R.id.confirmButton).performClick();
        assertEquals("Added Tweak Successfully!", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        // Saving reloads the spinner and selects the new tweak, at position 0 as the first
        // Networks entry.
        assertEquals("Proxy tweak", activity.tweakSpinner.getSelectedItem());

        activity.tweakInput.setText("sni.example");
        dialog = this.openDialog(activity, "SNI tweak");
        // Entry 1 is SSL/SNI, so no proxy fields are filled, and the host comes from tweakInput.
        dialog.typeSpinner.setSelection(1);
        dialog.findViewById(R.id.confirmButton).performClick();
        // Position 1, because SSLNetworks entries follow the one Networks entry.
        assertEquals(1, activity.tweakSpinner.getSelectedItemPosition());
        assertEquals("SNI tweak", activity.tweakSpinner.getSelectedItem());

        // Reads the copy that now overrides the bundled asset, showing that both tweaks were
        // written to it.
        final JSONObject servers = new JSONObject(Files.readString(new File(activity.getFilesDir(), "Servers.js").toPath()));
        // The port is kept as the string that was typed in, not converted to a number.
        assertEquals("8080", servers.getJSONArray("Networks").getJSONObject(0).getJSONObject("ProxySettings").getString("Port"));
        assertEquals("sni.example", servers.getJSONArray("SSLNetworks").getJSONObject(0).getString("SNIHost"));
        // Exactly the two added tweaks, so neither was added twice.
        assertEquals(2, activity.tweakList.size());
    }

    @Test
    public void refusesAnEmptyNameOrMissingFields() {
        final OpenVPNClient activity = Robolectric.setupActivity(OpenVPNClient.class);
        final AddTweakDialog dialog = this.openDialog(activity, "");
        // The empty name is checked first; the second click shows that the fields check comes
        // after it.
        dialog.findViewById(R.id.confirmButton).performClick();
        assertEquals("Tweak Name is empty", ShadowToast.getTextOfLatestToast());
        dialog.nameInput.setText("Proxy tweak");
        dialog.findViewById(R.id.confirmButton).performClick();
        assertEquals("Please full fill the fields", ShadowToast.getTextOfLatestToast());
        // A refused tweak leaves the dialog open and the list untouched.
        assertTrue(dialog.isShowing());
        assertEquals(0, activity.tweakList.size());
    }

    private AddTweakDialog openDialog(final OpenVPNClient activity, final String name) {
        activity.findViewById(R.id.addTweakButton).performClick();
        // Idling the main looper lets the dialog finish showing before getLatestDialog reads it.
        shadowOf(Looper.getMainLooper()).idle();
        final AddTweakDialog dialog = (AddTweakDialog)ShadowDialog.getLatestDialog();
        dialog.nameInput.setText(name);
        return dialog;
    }
}
