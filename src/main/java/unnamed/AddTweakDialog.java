/*
 * Builds the add-tweak form as a dialog over the given activity. It hands its four inputs, the
 * activity and the dialog itself to one click listener on the confirm button. That listener
 * therefore has everything it needs to read the form, update the activity and close this dialog.
 */
package unnamed;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.Spinner;

import cloud.websocket.vpn.activities.OpenVPNClient;

import com.invisiteqvpn.R;

/**
 * Asks for a tweak's name, its type (entry 0 HTTP proxy, entry 1 SSL/SNI) and the proxy's host and
 * port; its confirm button adds the tweak.
 */
public final class AddTweakDialog extends Dialog
{
    public final EditText nameInput;
    public final Spinner typeSpinner;
    public final EditText proxyHostInput;
    public final EditText proxyPortInput;
    
    public AddTweakDialog(final OpenVPNClient activity) {
        super(activity);
        // The layout must be set before the findViewById calls, which otherwise return null.
        this.setContentView(R.layout.dialog_add_tweak);
        this.nameInput = this.findViewById(R.id.nameInput);
        this.typeSpinner = this.findViewById(R.id.typeSpinner);
        this.proxyHostInput = this.findViewById(R.id.proxyHostInput);
        this.proxyPortInput = this.findViewById(R.id.proxyPortInput);
        // The fields are final and assigned above, so the listener gets the same views that the
        // tests fill in.
        this.findViewById(R.id.confirmButton).setOnClickListener(new AddTweakClickListener(activity, this.nameInput, this.typeSpinner, this.proxyHostInput, this.proxyPortInput, this));
    }
}
