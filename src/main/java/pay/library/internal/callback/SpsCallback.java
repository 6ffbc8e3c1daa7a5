package pay.library.internal.callback;

import android.app.Activity;

import com.pay.paytypelibrary.base.PayResultInfo;
import com.sand.sandbao.spsdock.SpsListener;

import pay.library.internal.api.ApiConfig;

public class SpsCallback implements SpsListener {
    private final Activity activity;

    public SpsCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onSpsResult(String resultCode, String message) {
        PayResultInfo payResultInfo = new PayResultInfo();
        if ("0000".equals(resultCode)) {
            payResultInfo.setResultCode("0000");
        } else {
            payResultInfo.setResultCode("0002");
            payResultInfo.setFailReason(message);
        }
        ApiConfig.finishWith(activity, payResultInfo);
    }
}
