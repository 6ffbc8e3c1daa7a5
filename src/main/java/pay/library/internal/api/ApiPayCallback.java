/*
 * Handles a gateway answer for one order, after the resp_code check in read. An answer with
 * page_url opens that page with the order attached. Any other answer copies token_id, trade_no,
 * sand_tn and trade_url into the order and reports the order to the listener. A pay_url, if
 * present, is then opened as ACTION_VIEW, so the listener has already heard of success before the
 * outside app opens.
 */
package pay.library.internal.api;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.fastjson.JSONObject;
import com.pay.paytypelibrary.base.OnPayResultListener;
import com.pay.paytypelibrary.base.OrderInfo;

public class ApiPayCallback extends QuickPayCallback {
    private final String productCode;
    private final OrderInfo orderInfo;

    public ApiPayCallback(String productCode, Activity activity, OnPayResultListener listener, OrderInfo orderInfo, String statusBarBgColor, String statusBarTextColor) {
        super(activity, statusBarBgColor, statusBarTextColor, listener);
        this.productCode = productCode;
        this.orderInfo = orderInfo;
    }

    @Override
    public void onSuccess(String response) {
        JSONObject answer = read(response);
        // read has already passed the error to the listener.
        if (answer == null) {
            return;
        }
        //云账户产品：网关返回页面地址
        if (answer.containsKey("page_url")) {
            openPage(answer.getString("page_url"), orderInfo);
            return;
        }
        // For 02010007 the token goes into h5UrlTokenId, and tokenId keeps its earlier value.
        if ("02010007".equals(productCode)) {
            orderInfo.setH5UrlTokenId(answer.getString("token_id"));
        } else {
            orderInfo.setTokenId(answer.getString("token_id"));
        }
        orderInfo.setTradeNo(answer.getString("trade_no"));
        orderInfo.setSandTn(answer.getString("sand_tn"));
        orderInfo.setTradeUrl(answer.getString("trade_url"));
        listener.onSuccess(orderInfo);
        //跳转外部App支付，返回时经jump_scheme回到MainActivity
        if (answer.containsKey("pay_url")) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(answer.getString("pay_url"))));
        }
    }
}
