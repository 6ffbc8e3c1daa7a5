/*
 * Base HttpCallback for gateway calls. It holds the launching activity, the status-bar colours and
 * a result listener. Transport failures go straight to onError. A successful body goes through
 * read, which passes only resp_code 0000, and the page_url it names opens in SandWebActivity with
 * no order. Subclasses reuse read and openPage and override onSuccess.
 */
package pay.library.internal.api;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pay.paytypelibrary.activity.SandWebActivity;
import com.pay.paytypelibrary.base.OnPayResultListener;
import com.pay.paytypelibrary.base.OrderInfo;

import pay.library.internal.http.HttpCallback;

public class QuickPayCallback implements HttpCallback {
    protected final Activity activity;
    protected final OnPayResultListener listener;
    private final String statusBarBgColor;
    private final String statusBarTextColor;

    public QuickPayCallback(Activity activity, String statusBarBgColor, String statusBarTextColor, OnPayResultListener listener) {
        this.activity = activity;
        this.statusBarBgColor = statusBarBgColor;
        this.statusBarTextColor = statusBarTextColor;
        this.listener = listener;
    }

    @Override
    public void onFailure(String message) {
        listener.onError(message);
    }

    @Override
    public void onSuccess(String response) {
        JSONObject answer = read(response);
        if (answer != null) {
            openPage(answer.getString("page_url"), null);
        }
    }

    //网关返回错误码时交给onError，返回null
    protected JSONObject read(String response) {
        JSONObject answer = JSON.parseObject(response);
        // The constant comes first, so a missing resp_code fails the check instead of throwing.
        // For example, {"resp_code":"1001","resp_msg":"x"} calls onError("x") and returns null.
        if ("0000".equals(answer.getString("resp_code"))) {
            return answer;
        }
        listener.onError(answer.getString("resp_msg"));
        return null;
    }

    //网关页面在SandWebActivity中打开，结果回到MainActivity的100请求
    protected void openPage(String url, OrderInfo orderInfo) {
        Intent intent = new Intent(activity, SandWebActivity.class);
        intent.putExtra("url", url);
        // A null order is allowed. SandWebActivity then returns the page's raw value under
        // pay_result.
        intent.putExtra("orderInfo", orderInfo);
        intent.putExtra("statusBarBgColor", statusBarBgColor);
        intent.putExtra("statusBarTextColor", statusBarTextColor);
        activity.startActivityForResult(intent, 100);
    }
}
