/*
 * Ends an API call that was started behind a progress dialog. Either outcome dismisses the dialog
 * and shows a long toast. Only a response whose success is true also runs onSuccess.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.widget.Toast;

import org.json.JSONObject;

/**
 * Closes the progress dialog, shows the server's message and runs the Runnable only when the
 * server reports success.
 */
public final class DialogCallback implements ApiCallback
{
    public final ProgressDialog dialog;
    public final Activity activity;
    public final Runnable onSuccess;
    public final int kind;
    
    public DialogCallback(final ProgressDialog dialog, final Activity activity, final Runnable onSuccess, final int kind) {
        this.dialog = dialog;
        this.activity = activity;
        this.onSuccess = onSuccess;
        this.kind = kind;
    }
    
    @Override
    public final void onResponse(final JSONObject response) {
        // The toast comes first, so onSuccess runs after the dialog is gone. A missing success
        // field counts as false.
        this.finish(response.optString("message"));
        if (response.optBoolean("success")) {
            this.onSuccess.run();
        }
    }
    
    @Override
    public final void onError(final String message) {
        // Errors never run onSuccess.
        this.finish(message);
    }
    
    public final void finish(final String message) {
        this.dialog.dismiss();
        Toast.makeText(this.activity, message, Toast.LENGTH_LONG).show();
    }
}
