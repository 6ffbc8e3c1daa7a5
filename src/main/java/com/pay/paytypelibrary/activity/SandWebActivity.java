/*
 * Shows a gateway payment page in a WebView and turns the page's bridge calls into this activity's
 * result. onCreate reads the order, the status-bar colours and the URL from the intent extras,
 * then loads the URL. http and https links stay inside the WebView. Any other scheme goes to the
 * system as ACTION_VIEW, and the activity then finishes with no result data. payResult updates the
 * same orderInfo object that onCreate read and sends it back.
 */
package com.pay.paytypelibrary.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pay.paytypelibrary.base.OrderInfo;

/**
 * 支付网页。页面通过 window.payBridge 返回结果：
 * payResult(key, value) 以 RESULT_OK 结束，payFail(reason) 以 RESULT_CANCELED 和 failReason 结束。
 */
public class SandWebActivity extends Activity {
    /**
     * Null when the launcher put no order in the extras, as QuickPayCallback.onSuccess does.
     * payResult then returns only the raw value under pay_result.
     */
    private OrderInfo orderInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        orderInfo = (OrderInfo) bundle.getSerializable("orderInfo");
        String statusBarBgColor = bundle.getString("statusBarBgColor");
        if (!TextUtils.isEmpty(statusBarBgColor)) {
            // Color.parseColor expects a form such as "#FF0000". An empty or missing extra keeps
            // the theme's colour.
            getWindow().setStatusBarColor(Color.parseColor(statusBarBgColor));
        }
        if ("BLACK".equalsIgnoreCase(bundle.getString("statusBarTextColor"))) {
            // The flag is set only for BLACK, compared without regard to case. Any other value
            // leaves it unset.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Added before loadUrl because WebView makes bridge objects visible only on the next page
        // load.
        webView.addJavascriptInterface(this, "payBridge");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    return false;
                }
                //外部App支付，无返回数据，MainActivity在onResume时结束
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                // Finishing without setResult gives the caller RESULT_CANCELED and null data.
                finish();
                return true;
            }
        });
        setContentView(webView);
        webView.loadUrl(bundle.getString("url"));
    }

    //key: token_id, trade_no, sand_tn, trade_url, h5_url_token_id, account_pay_success, h5_pay_res_action, pay_result
    @JavascriptInterface
    public void payResult(final String key, final String value) {
        // Bridge methods run on a WebView background thread, so setResult and finish are posted to
        // the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent data = new Intent();
                if (orderInfo == null) {
                    data.putExtra("pay_result", value);
                } else {
                    // A key outside these cases, such as pay_result, leaves the order unchanged
                    // but still ends with RESULT_OK and the order attached. A null key throws in
                    // the string switch.
                    switch (key) {
                        case "token_id": orderInfo.setTokenId(value); break;
                        case "trade_no": orderInfo.setTradeNo(value); break;
                        case "sand_tn": orderInfo.setSandTn(value); break;
                        case "trade_url": orderInfo.setTradeUrl(value); break;
                        case "h5_url_token_id": orderInfo.setH5UrlTokenId(value); break;
                        case "account_pay_success": orderInfo.setAccountPaySuccess(value); break;
                        case "h5_pay_res_action": orderInfo.setH5PayResAction(value); break;
                    }
                    data.putExtra("orderInfo", orderInfo);
                }
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    @JavascriptInterface
    public void payFail(final String reason) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent data = new Intent();
                data.putExtra("failReason", reason);
                setResult(RESULT_CANCELED, data);
                finish();
            }
        });
    }
}
