/*
 * Runs a payment flow started with extras holding a JSON order, an optional base URL and a single
 * flag, and reports a PayResultInfo back to the caller through setResult. In single mode onCreate
 * checks and URL-encodes the order fields, picks a gateway host from the product code and posts
 * the JSON with HttpSender. The HttpSender callbacks reach an anonymous OnPayResultListener, which
 * either finishes with a result or starts another payment route. Otherwise onCreate builds a query
 * string from the order and opens SandWebActivity with request code 100. onActivityResult,
 * onNewIntent and onResume then turn the returned data into result codes such as 0000 or 0002.
 * They share finishOnResume so the screen closes once control comes back.
 */
package com.pay.paytypelibrary.activity;

import pay.library.internal.callback.SpsCallback;
import pay.library.internal.callback.ConfirmListener;
import pay.library.internal.api.ApiConfig;
import pay.library.internal.api.ApiPayCallback;
import pay.library.internal.api.QuickPayCallback;
import pay.library.internal.http.HttpSender;
import pay.library.internal.util.DeviceUtil;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pay.paytypelibrary.base.OnPayResultListener;
import com.pay.paytypelibrary.base.OrderInfo;
import com.pay.paytypelibrary.base.PayResultInfo;
import com.sand.sandbao.spsdock.SpsDock;
import com.unionpay.UPPayAssistEx;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class MainActivity extends Activity {
    public static final int  defaultCode     = 0;
    /**
     * Set when there is nothing to report: either a returned intent was null, or one of two
     * product codes succeeded in single mode. onResume then finishes the activity.
     */
    public Boolean           finishOnResume  = false;
    /**
     * Prefix for the page that openYunWeb opens, read from the yunUrl extra in onCreate. Query
     * parameters are appended straight onto it, so it must already end where a parameter can
     * begin.
     */
    public String baseUrl = "";

    /**
     * Dispatches results by request code: 100 is the cashier web page, 10 passes the intent to
     * handlePayResult, and 11 is the page opened by openYunWeb. Any non-OK result code, for any
     * request, becomes a 0002 failure carrying the failReason extra. Branches that hand off to
     * another screen or dialog return early and leave the activity open; branches that set a
     * result fall through to finish.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With no intent there is nothing to read, so the flag is set and onResume, which runs
        // after this callback, closes the activity.
        if (data == null) {
            finishOnResume = true;
            return;
        }
        PayResultInfo payResultInfo;
        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {
                // The page may return the OrderInfo with several outcome fields. They are checked
                // in a fixed order and the first non-empty one decides the route, so an order
                // holding both a token id and a trade number is handled as the token case.
                OrderInfo orderInfo = (OrderInfo) data.getSerializableExtra("orderInfo");
                // Without an OrderInfo the extras are read as a plain pay_result string instead.
                if (null == orderInfo) {
                    handlePayResult(data);
                    return;
                }
                if (!TextUtils.isEmpty(orderInfo.getTokenId())) {
                    finishWithTokenId(orderInfo.getTokenId());
                    return;
                }
                if (!TextUtils.isEmpty(orderInfo.getTradeNo())) {
                    // The trade number is handed to UPPayAssistEx and the activity is not finished
                    // here.
                    UPPayAssistEx.startPay(this, null, null, orderInfo.getTradeNo(), "00");
                    return;
                }
                if (!TextUtils.isEmpty(orderInfo.getSandTn())) {
                    new SpsDock(MainActivity.this).callSps(orderInfo.getSandTn(), new SpsCallback(MainActivity.this));
                    return;
                }
                // Copies the trade URL to the clipboard and shows the copied dialog; the activity
                // stays open while the dialog is shown.
                if (!TextUtils.isEmpty(orderInfo.getTradeUrl())) {
                    ((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("tradeUrl", orderInfo.getTradeUrl()));
                    showCopiedDialog(MainActivity.this);
                    return;
                }
                if (!TextUtils.isEmpty(orderInfo.getH5UrlTokenId())) {
                    openYunWeb(orderInfo);
                    return;
                }
                // With none of the hand-off fields set, a non-empty accountPaySuccess maps to
                // 0000, and an H5PayResAction is passed back as the action. If neither is set, the
                // method returns with no result and does not finish.
                if (!TextUtils.isEmpty(orderInfo.getAccountPaySuccess())) {
                    payResultInfo = new PayResultInfo();
                    payResultInfo.setResultCode("0000");
                    setPayResult(RESULT_OK, payResultInfo);
                } else if (!TextUtils.isEmpty(orderInfo.getH5PayResAction())) {
                    payResultInfo = new PayResultInfo();
                    payResultInfo.setAction(orderInfo.getH5PayResAction());
                    setPayResult(RESULT_OK, payResultInfo);
                } else {
                    return;
                }
            } else if (requestCode == 10) {
                handlePayResult(data);
                return;
            } else if (requestCode == 11) {
                // An OK return from the openYunWeb page gives an empty PayResultInfo with no
                // result code set.
                payResultInfo = new PayResultInfo();
                setPayResult(RESULT_OK, payResultInfo);
            } else {
                return;
            }
        } else {
            // The activity result itself stays RESULT_OK, so the caller reads success or failure
            // only from the PayResultInfo code.
            payResultInfo = new PayResultInfo();
            payResultInfo.setResultCode("0002");
            payResultInfo.setFailReason(data.getStringExtra("failReason"));
            setPayResult(RESULT_OK, payResultInfo);
        }
        // Reached only by branches that have just set a result.
        finish();

    }


    /**
     * Wraps the info under the payResultInfo extra. setResult only stores the intent; the caller
     * receives it when finish runs, and a later call before finish replaces it.
     */
    public final void setPayResult(int resultCode, PayResultInfo payResultInfo) {
        Intent intent = new Intent();
        intent.putExtra("payResultInfo", payResultInfo);
        setResult(resultCode, intent);
    }

    /**
     * Shows a one-button dialog saying the content was copied to the clipboard. Its button uses a
     * ConfirmListener bound to this activity, and the activity is not finished here.
     */
    public void showCopiedDialog(Context context) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("已复制到剪切板");

        builder.setInverseBackgroundForced(true);
        builder.setNegativeButton("确定", new ConfirmListener(MainActivity.this));

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Reads the pay_result extra: "success" in any letter case gives 0000 with pay type 3, and any
     * other non-empty value gives 0002. An empty or missing value sets no result, but the activity
     * still finishes, so the caller gets whatever result was set before, if any.
     */
    public final void handlePayResult(Intent data) {
        String result = data.getStringExtra("pay_result");
        if (!TextUtils.isEmpty(result)) {
            /* 处理返回值："success" 表示支付成功，其余均视为失败 */
            PayResultInfo payResultInfo = new PayResultInfo();
            String code;
            if (result.equalsIgnoreCase("success")) {
                payResultInfo.setPayType("3");
                code = "0000";
            } else {
                code = "0002";
            }
            payResultInfo.setResultCode(code);
            setPayResult(RESULT_OK, payResultInfo);
        }
        finish();
    }

    /**
     * Needs baseUrl. When it is empty, the call ends at once with 0002 and an invalid-url reason.
     * Otherwise the page opens with request code 11, and onActivityResult turns its OK result into
     * an empty PayResultInfo.
     */
    public void openYunWeb(OrderInfo orderInfo) {
        if (TextUtils.isEmpty(baseUrl)) {
            PayResultInfo payResultInfo = new PayResultInfo();
            payResultInfo.setResultCode("0002");
            payResultInfo.setFailReason("无效url");
            setPayResult(RESULT_OK, payResultInfo);
            finish();
        } else {
            String tokenId = "token_id=" + orderInfo.getH5UrlTokenId();
            String merOrderNo = "mer_order_no=" + orderInfo.getMerOrderNo();
            String orderAmt = "order_amt=" + orderInfo.getOrderAmt();
            Intent intent = new Intent(MainActivity.this, YunWebActivity.class);
            Bundle bundle = new Bundle();
            // Values are appended as they are. Example: baseUrl B, token T1, order M1 and amount
            // 10 give B followed by token_id=T1&mer_order_no=M1&order_amt=10.
            String url = baseUrl + tokenId + "&" + merOrderNo + "&" + orderAmt;
            bundle.putString("url", url);
            intent.putExtras(bundle);
            startActivityForResult(intent, 11);
        }
    }

    /**
     * Reports pay type 1 with the token id and no result code, then finishes at once.
     */
    public void finishWithTokenId(String tokenId){
        PayResultInfo payResultInfo = new PayResultInfo();
        payResultInfo.setPayType("1");
        payResultInfo.setTokenId(tokenId);
        setPayResult(RESULT_OK, payResultInfo);
        finish();
    }

    /**
     * Reads the extras and posts the actual work to a Handler on the current thread, so it runs
     * after onCreate returns. Expects the launching intent to carry an extras bundle.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        baseUrl = bundle.getString("yunUrl");
        final String jsonParam = bundle.getString("json");

        // A missing flag means false, which selects the cashier web path below.
        final boolean single = bundle.getBoolean("single", false);

        // The colors are passed on only in single mode, to the gateway callbacks.
        final String statusBarBgColor = bundle.getString("statusBarBgColor");
        final String statusBarTextColor = bundle.getString("statusBarTextColor");
        final MainActivity mainActivity = MainActivity.this;
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                // Single mode: one product code, sent to the gateway over HTTP.
                if (single) {
                    // 直接请求网关下单，结果由回调处理
                    OnPayResultListener onPayResultListener = new OnPayResultListener() {
                        @Override
                        public void onError(String msg) {
                            PayResultInfo payResultInfo = new PayResultInfo();
                            payResultInfo.setResultCode("0002");
                            payResultInfo.setFailReason(msg);
                            setPayResult(RESULT_OK, payResultInfo);
                            finish();
                        }

                        // Routes by product code. One code finishes with the token id, and two
                        // codes only set finishOnResume so the next onResume closes the screen.
                        // The rest hand off to UPPayAssistEx, SpsDock, the clipboard dialog or
                        // openYunWeb. An unmatched code does nothing and leaves the activity open.
                        @Override
                        public void onSuccess(OrderInfo orderInfo) {
                            String productCode = orderInfo.getProductCode();
                            if ("02010005".equals(productCode)) {
                                finishWithTokenId(orderInfo.getTokenId());
                            } else if ("02020004".equals(productCode) || "02020006".equals(productCode)) {
                                finishOnResume = true;
                            } else if ("02030001".equals(productCode)) {
                                UPPayAssistEx.startPay(mainActivity, null, null, orderInfo.getTradeNo(), "00");
                            } else if ("02040001".equals(productCode)) {
                                new SpsDock(mainActivity).callSps(orderInfo.getSandTn(), new SpsCallback(mainActivity));
                            }else if ("02000002".equals(productCode)) {
                                ((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("tradeUrl", orderInfo.getTradeUrl()));
                                showCopiedDialog(mainActivity);
                            }else if ("02010007".equals(productCode)) {
                                openYunWeb(orderInfo);
                            }
                        }
                    };

                    // Holds the product code and the fields that onSuccess routes read later. It
                    // is given to ApiPayCallback but not to QuickPayCallback.
                    OrderInfo orderInfo = new OrderInfo();
                    try {
                        // Missing or malformed JSON makes this throw, and the catch below turns
                        // that into a parameter error.
                        JSONObject jsonObject = JSONObject.parseObject(jsonParam);
                        // An MD5 sign_type is refused before any request is sent; the message asks
                        // for RSA signing.
                        if ("MD5".equals(jsonObject.getString("sign_type"))) {
                            onPayResultListener.onError("请使用RSA签名");
                            return;
                        }

                        String productCode = jsonObject.getString("product_code");
                        orderInfo.setProductCode(productCode);
                        // Codes in this list use the account gateway host and all others use the
                        // cashier host. The host is stored in the static ApiConfig.gatewayUrl, so
                        // it stays set for any later use in the process.
                        List<String> singleCodeList = Arrays.asList("04010001", "04010003", "04010004", "00000001");
                        if (singleCodeList.contains(productCode)) {
                            ApiConfig.gatewayUrl = "https://account.gateway.example";
                        } else {
                            ApiConfig.gatewayUrl = "https://cashier.gateway.example";
                        }
                        // The entries hold the platform name, device id, package name and the
                        // merchant's jump_scheme. They are wrapped as a one-element JSON array and
                        // then URL-encoded.
                        Map<String, String> meta_option = new HashMap<>();
                        meta_option.put("s", "Android");
                        meta_option.put("n", DeviceUtil.getDeviceId(mainActivity));

                        String packName = null;
                        try {
                            // Looking up our own package returns its name. If the lookup throws,
                            // the id entry is put as null.
                            packName = mainActivity.getPackageManager().getPackageInfo(mainActivity.getPackageName(), 0).packageName;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        meta_option.put("id", packName);
                        meta_option.put("sc", jsonObject.getString("jump_scheme"));
                        JSONObject metaJSON = JSONObject.parseObject(JSON.toJSONString(meta_option));
                        JSONArray jsonArray = new JSONArray();
                        jsonArray.add(metaJSON);
                        jsonObject.put("meta_option", URLEncoder.encode(jsonArray.toString()));
                        // These fields are URL-encoded inside the JSON before posting. A missing
                        // notify_url, return_url, goods_name, pay_extra or sign makes
                        // URLEncoder.encode throw, which lands in the catch.
                        jsonObject.put("notify_url", URLEncoder.encode(jsonObject.getString("notify_url")));
                        jsonObject.put("return_url", URLEncoder.encode(jsonObject.getString("return_url")));
                        jsonObject.put("goods_name", URLEncoder.encode(jsonObject.getString("goods_name")));

                        // For this code pay_extra must be a JSON object with all four keys. They
                        // are copied onto the order before pay_extra itself is encoded below.
                        if ("02010005".equals(productCode)) {
                            JSONObject obj = JSONObject.parseObject(jsonObject.getString("pay_extra"));
                            if (!obj.containsKey("wx_app_id") || !obj.containsKey("gh_ori_id") || !obj.containsKey("path_url") || !obj.containsKey("miniProgramType")) {
                                onPayResultListener.onError("请检查[pay_extra]参数");
                                return;
                            }
                            orderInfo.setWxAppId(obj.getString("wx_app_id"));
                            orderInfo.setGhOriId(obj.getString("gh_ori_id"));
                            orderInfo.setPathUrl(obj.getString("path_url"));
                            orderInfo.setMiniProgramType(obj.getString("miniProgramType"));
                        }
                        jsonObject.put("pay_extra", URLEncoder.encode(jsonObject.getString("pay_extra")));
                        jsonObject.put("sign", URLEncoder.encode(jsonObject.getString("sign")));

                        if (jsonObject.containsKey("extend")) {
                            // Decoding before encoding keeps a value that is already encoded from
                            // being encoded twice. Example: a%20b decodes to "a b" and encodes to
                            // a+b.
                            jsonObject.put("extend", URLEncoder.encode(URLDecoder.decode(jsonObject.getString("extend"))));
                        }

                        if (jsonObject.containsKey("extend_params")) {
                            jsonObject.put("extend_params", URLEncoder.encode(URLDecoder.decode(jsonObject.getString("extend_params"))));
                        }

                        // openYunWeb needs the order number and amount, so they are kept for this
                        // code.
                        if ("02010007".equals(productCode)) {
                            orderInfo.setMerOrderNo(jsonObject.getString("mer_order_no"));
                            orderInfo.setOrderAmt(jsonObject.getString("order_amt"));
                        }
                        // One product code uses the quick endpoint with QuickPayCallback. Every
                        // other code posts to the api endpoint with ApiPayCallback, which also
                        // gets the product code and the order.
                        if ("05030001".equals(productCode)) {
                            HttpSender.send(mainActivity, ApiConfig.gatewayUrl + "/gateway/v2/quick", jsonObject.toString(), new QuickPayCallback(mainActivity,statusBarBgColor,statusBarTextColor, onPayResultListener));
                        } else {
                            HttpSender.send(mainActivity, ApiConfig.gatewayUrl + "/gateway/v2/api", jsonObject.toString(), new ApiPayCallback(productCode, mainActivity, onPayResultListener, orderInfo,statusBarBgColor,statusBarTextColor));
                        }
                    } catch (Exception e) {
                        // Any failure while building the request, including a null field, ends in
                        // onError with a generic message, and onError finishes the activity.
                        onPayResultListener.onError("请检查请求参数");
                        return;
                    }
                } else {
                    // 收银台模式：拼接参数后打开网页支付
                    OrderInfo orderInfo = new OrderInfo();
                    try {
                        JSONObject jsonObject = JSONObject.parseObject(jsonParam);
                        // In this mode errors go to ApiConfig.showError instead of setPayResult,
                        // and the method returns without finishing.
                        if ("MD5".equals(jsonObject.getString("sign_type"))) {
                            ApiConfig.showError(mainActivity, "请使用RSA签名");
                            return;
                        }
                        String productCode = jsonObject.getString("product_code");
                        List<String> productCodeList = new ArrayList<>();
                        // product_code may list several codes separated by commas. If removeAll
                        // shrinks the list, at least one listed code is single-only and the order
                        // is refused. Example: 02010005,04010001 has size 2, removeAll leaves 1,
                        // so it is refused.
                        Collections.addAll(productCodeList, productCode.split(","));
                        List<String> singleCodeList = Arrays.asList("04010001", "04010003", "04010004", "00000001");
                        int size = productCodeList.size();
                        productCodeList.removeAll(singleCodeList);
                        if (productCodeList.size() != size) {
                            ApiConfig.showError(mainActivity, "云账户产品请使用Single接口");
                            return;
                        }
                        orderInfo.setVersion(jsonObject.getString("version"));
                        orderInfo.setMerNo(jsonObject.getString("mer_no"));
                        orderInfo.setMerOrderNo(jsonObject.getString("mer_order_no"));
                        orderInfo.setCreateTime(jsonObject.getString("create_time"));
                        orderInfo.setExpireTime(jsonObject.getString("expire_time"));
                        orderInfo.setOrderAmt(jsonObject.getString("order_amt"));
                        // notify_url, return_url and goods_name are required here; a null one
                        // throws and ends in the catch below.
                        orderInfo.setNotifyUrl(Objects.requireNonNull(jsonObject.getString("notify_url")));
                        orderInfo.setReturnUrl(Objects.requireNonNull(jsonObject.getString("return_url")));
                        orderInfo.setCreateIp(jsonObject.getString("create_ip"));
                        orderInfo.setGoodsName(Objects.requireNonNull(jsonObject.getString("goods_name")));
                        orderInfo.setStoreId(jsonObject.getString("store_id"));
                        orderInfo.setProductCode(jsonObject.getString("product_code"));
                        // Each of the next six keys must be present, and each missing key gets its
                        // own error that names it.
                        if (jsonObject.containsKey("clear_cycle")) {
                            orderInfo.setClearCycle(jsonObject.getString("clear_cycle"));
                        } else {
                            ApiConfig.showError(mainActivity, "缺少[clear_cycle]参数");
                            return;
                        }

                        if (jsonObject.containsKey("pay_extra")) {
                            orderInfo.setPayExtra(jsonObject.getString("pay_extra"));
                        } else {
                            ApiConfig.showError(mainActivity, "缺少[pay_extra]参数");
                            return;
                        }

                        if (jsonObject.containsKey("accsplit_flag")) {
                            orderInfo.setAccsplitFlag(jsonObject.getString("accsplit_flag"));
                        } else {
                            ApiConfig.showError(mainActivity, "缺少[accsplit_flag]参数");
                            return;
                        }

                        if (jsonObject.containsKey("jump_scheme")) {
                            orderInfo.setJumpScheme(jsonObject.getString("jump_scheme"));
                        } else {
                            ApiConfig.showError(mainActivity, "缺少[jump_scheme]参数");
                            return;
                        }

                        if (jsonObject.containsKey("sign_type")) {
                            orderInfo.setSignType(jsonObject.getString("sign_type"));
                        } else {
                            ApiConfig.showError(mainActivity, "缺少[sign_type]参数");
                            return;
                        }

                        if (jsonObject.containsKey("sign")) {
                            orderInfo.setSign(jsonObject.getString("sign"));
                        } else {
                            ApiConfig.showError(mainActivity, "缺少[sign]参数");
                            return;
                        }

                        // Optional fields are copied only when present, and later added to the URL
                        // only when not null.
                        if (jsonObject.containsKey("activity_no")) {
                            orderInfo.setActivityNo(jsonObject.getString("activity_no"));
                        }

                        if (jsonObject.containsKey("benefit_amount")) {
                            orderInfo.setBenefitAmount(jsonObject.getString("benefit_amount"));
                        }

                        if (jsonObject.getString("extend") != null) {
                            // extend and extend_params are stored decoded and encoded again when
                            // the URL is built, as in single mode.
                            orderInfo.setExtend(URLDecoder.decode(jsonObject.getString("extend")));
                        }

                        if (jsonObject.containsKey("limit_pay")) {
                            orderInfo.setLimitPay(jsonObject.getString("limit_pay"));
                        }

                        if (jsonObject.containsKey("channel_mid")) {
                            orderInfo.setChannelMid(jsonObject.getString("channel_mid"));
                        }

                        if (jsonObject.getString("extend_params") != null) {
                            orderInfo.setExtendParams(URLDecoder.decode(jsonObject.getString("extend_params")));
                        }

                        // contains is tested on the raw comma-separated string, so a list that
                        // includes either code triggers the pay_extra check. A pay_extra that
                        // cannot be parsed throws and is caught below.
                        if (!TextUtils.isEmpty(productCode) && (productCode.contains("01010005") || productCode.contains("02010005"))) {
                            JSONObject obj = JSONObject.parseObject(orderInfo.getPayExtra());
                            if (!obj.containsKey("wx_app_id") || !obj.containsKey("gh_ori_id") || !obj.containsKey("path_url") || !obj.containsKey("miniProgramType")) {
                                ApiConfig.showError(mainActivity, "请检查[pay_extra]参数");
                                return;
                            }
                            orderInfo.setWxAppId(obj.getString("wx_app_id"));
                            orderInfo.setGhOriId(obj.getString("gh_ori_id"));
                            orderInfo.setPathUrl(obj.getString("path_url"));
                            orderInfo.setMiniProgramType(obj.getString("miniProgramType"));
                        }

                    } catch (Exception e) {
                        // Every exception in the checks above shows this one generic
                        // missing-parameter message.
                        ApiConfig.showError(mainActivity, "缺少参数，请对照文档4.1节自行检查");
                        return;
                    }

                    Map<String, String> meta_option = new HashMap<>();
                    meta_option.put("s", "Android");
                    meta_option.put("n", DeviceUtil.getDeviceId(mainActivity));
                    String packName = null;
                    try {
                        packName = mainActivity.getPackageManager().getPackageInfo(mainActivity.getPackageName(), 0).packageName;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    meta_option.put("id", packName);
                    // Built the same way as in single mode, except the jump scheme comes from the
                    // stored order.
                    meta_option.put("sc", orderInfo.getJumpScheme());
                    JSONObject metaJSON = JSONObject.parseObject(JSON.toJSONString(meta_option));
                    JSONArray jsonArray = new JSONArray();
                    jsonArray.add(metaJSON);
                    // Each optional part carries its own leading ampersand and is an empty string
                    // when absent, so the parts join without gaps. Example: no activity_no and
                    // benefit_amount 5 add only &benefit_amount=5.
                    String activityNo = orderInfo.getActivityNo() != null ? "&activity_no=" + orderInfo.getActivityNo() : "";
                    String benefitAmount = orderInfo.getBenefitAmount() != null ? "&benefit_amount=" + orderInfo.getBenefitAmount() : "";
                    String extend = orderInfo.getExtend() != null ? "&extend=" + URLEncoder.encode(orderInfo.getExtend()) : "";
                    String limitPay = orderInfo.getLimitPay() != null ? "&limit_pay=" + orderInfo.getLimitPay() : "";
                    String channelMid = orderInfo.getChannelMid() != null ? "&channel_mid=" + orderInfo.getChannelMid() : "";
                    String extendParams = orderInfo.getExtendParams() != null ? "&extend_params=" + URLEncoder.encode(orderInfo.getExtendParams()) : "";
                    Intent intent = new Intent(mainActivity, SandWebActivity.class);
                    // Fields that can hold reserved characters are URL-encoded and the rest are
                    // appended as stored. The field order is fixed, with sign_type and sign last.
                    String src = "version=" + orderInfo.getVersion()
                            + "&mer_no=" + orderInfo.getMerNo()
                            + "&mer_order_no=" + orderInfo.getMerOrderNo()
                            + "&create_time=" + orderInfo.getCreateTime()
                            + "&expire_time=" + orderInfo.getExpireTime()
                            + "&order_amt=" + orderInfo.getOrderAmt()
                            + "&notify_url=" + URLEncoder.encode(orderInfo.getNotifyUrl())
                            + "&return_url=" + URLEncoder.encode(orderInfo.getReturnUrl())
                            + "&create_ip=" + orderInfo.getCreateIp()
                            + "&goods_name=" + URLEncoder.encode(orderInfo.getGoodsName())
                            + "&store_id=" + orderInfo.getStoreId()
                            + "&product_code=" + orderInfo.getProductCode()
                            + "&clear_cycle=" + orderInfo.getClearCycle()
                            + "&pay_extra=" + URLEncoder.encode(orderInfo.getPayExtra())
                            + "&meta_option=" + URLEncoder.encode(jsonArray.toString())
                            + "&accsplit_flag=" + orderInfo.getAccsplitFlag()
                            + activityNo
                            + benefitAmount
                            + extend
                            + limitPay
                            + channelMid
                            + extendParams
                            + "&sign_type=" + orderInfo.getSignType()
                            + "&sign=" + URLEncoder.encode(orderInfo.getSign());
                    // The page also receives the whole order as the orderInfo extra, and its
                    // result returns to onActivityResult under request code 100.
                    String url = "https://cashier.gateway.example/pay/sdk?" + src;
                    Bundle webBundle = new Bundle();
                    webBundle.putString("url", url);
                    webBundle.putSerializable("orderInfo", orderInfo);
                    intent.putExtras(webBundle);
                    startActivityForResult(intent, 100);
                }

            }
        });

    }

    /**
     * Reads a payCode query parameter from a URI delivered to this activity: "2" gives pay type 2
     * with 0000, and anything else gives 0002. It only sets the result and does not finish.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Uri uri = intent.getData();
        if (uri != null) {
            PayResultInfo payResultInfo = new PayResultInfo();
            String code;
            if ("2".equals(uri.getQueryParameter("payCode"))) {
                payResultInfo.setPayType("2");
                code = "0000";
            } else {
                code = "0002";
            }
            payResultInfo.setResultCode(code);
            setPayResult(RESULT_OK, payResultInfo);
        }
    }

    /**
     * Runs after onActivityResult and onNewIntent when control returns here. If finishOnResume was
     * set, it closes the screen, and the result set so far goes to the caller.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (finishOnResume) {
            finish();
        }
    }
}
