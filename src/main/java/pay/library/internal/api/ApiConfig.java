/*
 * Holds the gateway base URL and the shared error exit for MainActivity.
 */
package pay.library.internal.api;

import android.app.Activity;
import android.widget.Toast;

import com.pay.paytypelibrary.activity.MainActivity;
import com.pay.paytypelibrary.base.PayResultInfo;

public class ApiConfig {
    /**
     * Public and not final, so it can be reassigned at run time.
     */
    public static String gatewayUrl = "https://cashier.gateway.example";

    //提示错误并以0002结束，脚本端收到失败原因
    public static void showError(MainActivity activity, String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
        PayResultInfo payResultInfo = new PayResultInfo();
        payResultInfo.setResultCode("0002");
        payResultInfo.setFailReason(msg);
        // The activity result stays RESULT_OK on this path. Only resultCode marks the failure.
        activity.setPayResult(Activity.RESULT_OK, payResultInfo);
        activity.finish();
    }
}
