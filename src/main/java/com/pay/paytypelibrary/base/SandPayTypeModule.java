/*
 * Bridges a uni-app JavaScript page to a payment screen. Each cashier method stores the JS
 * callback, packs its input and flags into an Intent, and starts MainActivity for a result with
 * request code 111. onActivityResult reads the PayResultInfo returned under "payResultInfo", and
 * returnUniApp turns it into a JSON object for the stored callback. The callback is shared state:
 * each new call replaces it, and it is cleared once invoked. setStatusBarColor changes the colours
 * passed by the single-string and URL flows.
 */
package com.pay.paytypelibrary.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.pay.paytypelibrary.activity.MainActivity;
import com.taobao.weex.WXSDKInstance;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

public class SandPayTypeModule extends UniModule {

    /**
     * Set by each cashier call and replaced if another call starts before a result arrives.
     * Cleared after one invoke, so a result with no pending call is dropped.
     */
    private UniJSCallback mCallback;
    private String statusBarBgColor = "#33322E";//状态栏颜色
    private String statusBarTextColor = "WHITE";//状态栏文字颜色

    /**
     * With payType "1", only payType and tokenId are sent. Otherwise resultCode, failReason and
     * action are always sent, and payType is added only when resultCode is "0000", e.g. {payType,
     * resultCode:"0000", failReason, action}.
     */
    private void returnUniApp(PayResultInfo result) {
        JSONObject data = new JSONObject();
        if ("1".equals(result.getPayType())) {
            data.put("payType", result.getPayType());
            data.put("tokenId", result.getTokenId());
        } else {
            if ("0000".equals(result.getResultCode())) {
                data.put("payType", result.getPayType());
            }
            data.put("resultCode", result.getResultCode());
            data.put("failReason", result.getFailReason());
            data.put("action", result.getAction());
        }

        if (null != mCallback) {
            mCallback.invoke(data);
            mCallback = null;
        }
    }

    //加签密文多个串
    @UniJSMethod(uiThread = true)
    public void cashierPayMulti(String data, UniJSCallback callback) {
        mCallback = callback;
        // Nothing starts unless the host context is an Activity, because startActivityForResult is
        // needed to get the result back. In that case the callback stays stored without being
        // invoked.
        if (mWXSDKInstance != null && mWXSDKInstance.getContext() instanceof Activity) {
            Context context = mUniSDKInstance.getContext();
            Intent intent = new Intent(context, MainActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("json", data);
            // single is false because the data holds several signed strings; this flow passes no
            // status bar colours.
            bundle.putBoolean("single", false);

            intent.putExtras(bundle);
            ((Activity) context).startActivityForResult(intent, 111);
        }
    }

    //加签密文单个串
    @UniJSMethod(uiThread = true)
    public void cashierPaySingle(String data, UniJSCallback callback) {
        mCallback = callback;
        if (mWXSDKInstance != null && mWXSDKInstance.getContext() instanceof Activity) {
            Context context = mUniSDKInstance.getContext();
            Intent intent = new Intent(context, MainActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("json", data);
            bundle.putBoolean("single", true);
            bundle.putString("statusBarBgColor", statusBarBgColor);
            bundle.putString("statusBarTextColor", statusBarTextColor);

            intent.putExtras(bundle);
            ((Activity) context).startActivityForResult(intent, 111);
        }
    }

    //服务器端传来的url直接渲染
    @UniJSMethod(uiThread = true)
    public void cashierUrlPay(String code, String yunUrl, UniJSCallback callback) {
        mCallback = callback;
        if (mWXSDKInstance != null && mWXSDKInstance.getContext() instanceof Activity) {
            Context context = mUniSDKInstance.getContext();
            Intent intent = new Intent(context, MainActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("json", code);
            // yunUrl travels alongside the code under "json" with single set to true, as in
            // cashierPaySingle.
            bundle.putString("yunUrl", yunUrl);
            bundle.putBoolean("single", true);
            bundle.putString("statusBarBgColor", statusBarBgColor);
            bundle.putString("statusBarTextColor", statusBarTextColor);

            intent.putExtras(bundle);
            ((Activity) context).startActivityForResult(intent, 111);
        }
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
    }

    @Override
    public void onActivityPause() {
        super.onActivityPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PayResultInfo resultInfo = null;
        // With no result Intent, an empty PayResultInfo is still reported so the JS side gets an
        // answer. With an Intent, only request code 111 and a present payResultInfo extra lead to
        // a callback; other cases return silently and keep the callback.
        if (null != data) {
            if (requestCode == 111) {
                resultInfo = (PayResultInfo) data.getSerializableExtra("payResultInfo");
                if (null == resultInfo) {
                    return;
                }
            } else {
                return;
            }
        } else {
            resultInfo = new PayResultInfo();
        }
        returnUniApp(resultInfo);
    }


    /**
     * Null or empty arguments leave the current colour unchanged. New values apply to later
     * single-string and URL launches only.
     */
    @UniJSMethod(uiThread = true)
    public void setStatusBarColor(String statusBarBgColor, String statusBarTextColor) {
        //设置状态栏颜色
        if (statusBarBgColor != null && statusBarBgColor.length() > 0)
            this.statusBarBgColor = statusBarBgColor;
        if (statusBarTextColor != null && statusBarTextColor.length() > 0)
            this.statusBarTextColor = statusBarTextColor;
    }

}
