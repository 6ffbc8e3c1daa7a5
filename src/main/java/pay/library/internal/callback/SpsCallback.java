/*
 * Maps the payment dock's result onto PayResultInfo and ends MainActivity.
 */
package pay.library.internal.callback;

import android.app.Activity;

import com.pay.paytypelibrary.activity.MainActivity;
import com.pay.paytypelibrary.base.PayResultInfo;
import com.sand.sandbao.spsdock.SpsListener;

public class SpsCallback implements SpsListener {
    private final MainActivity activity;

    public SpsCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSpsResult(String resultCode, String message) {
        PayResultInfo payResultInfo = new PayResultInfo();
        // Only an exact "0000" counts as success. Any other code, null included, becomes 0002 with
        // the message as failReason. Both branches finish with RESULT_OK.
        if ("0000".equals(resultCode)) {
            payResultInfo.setResultCode("0000");
        } else {
            payResultInfo.setResultCode("0002");
            payResultInfo.setFailReason(message);
        }
        activity.setPayResult(Activity.RESULT_OK, payResultInfo);
        activity.finish();
    }
}
