/*
 * Dialog button handler that dismisses the dialog and then finishes the given activity, so closing
 * the dialog also closes its screen.
 */
package pay.library.internal.callback;

import android.app.Activity;
import android.content.DialogInterface;

public class ConfirmListener implements DialogInterface.OnClickListener {
    private final Activity activity;

    public ConfirmListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
