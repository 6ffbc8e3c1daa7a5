package com.pay.paytypelibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pay.paytypelibrary.activity.SandWebActivity;
import com.pay.paytypelibrary.activity.YunWebActivity;
import com.sun.net.httpserver.HttpsServer;

import gateway.GatewayStub;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class CashierPaySingleTest {
    private static HttpsServer gateway;

    @BeforeClass
    public static void startGateway() throws Exception {
        gateway = GatewayStub.start(443);
    }

    @AfterClass
    public static void stopGateway() {
        gateway.stop(0);
    }

    private static UniHost single(JSONObject order) {
        UniHost host = new UniHost();
        host.module.cashierPaySingle(order.toJSONString(), host::callback);
        host.startMain();
        return host;
    }

    @Test
    public void tokenIdIssuedByGatewayReachesScript() throws Exception {
        UniHost host = single(UniHost.order("02010005"));
        assertEquals(null, host.next());
        JSONObject answer = host.end();
        assertEquals("1", answer.getString("payType"));
        assertTrue(answer.getString("tokenId").startsWith("TKM20261216002-"));
    }

    @Test
    public void quickPayPageAnswersPayResultInScriptColours() throws Exception {
        UniHost host = new UniHost();
        host.module.setStatusBarColor("#FF0000", "BLACK");
        host.module.setStatusBarColor(null, "");
        host.module.cashierPaySingle(UniHost.order("05030001").toJSONString(), host::callback);
        host.startMain();
        IntentForResult started = host.next();
        assertEquals(100, started.requestCode);
        assertTrue(started.intent.getStringExtra("url").startsWith("https://cashier.gateway.example/pay/page?tn=M20261216002-"));
        SandWebActivity page = host.open(SandWebActivity.class, started);
        assertEquals(Color.RED, page.getWindow().getStatusBarColor());
        page.payResult("pay_result", "success");
        host.answerFrom(started, page);
        assertEquals(JSON.parseObject("{\"payType\":\"3\",\"resultCode\":\"0000\"}"), host.end());
    }

    @Test
    public void yunPageOpensAtYunUrlWithToken() throws Exception {
        UniHost host = new UniHost();
        host.module.cashierUrlPay(UniHost.order("02010007").toJSONString(), "https://yun.example/h5?", host::callback);
        host.startMain();
        IntentForResult started = host.next();
        assertEquals(11, started.requestCode);
        assertTrue(started.intent.getStringExtra("url").matches("https://yun\\.example/h5\\?token_id=TKM20261216002-\\d+&mer_order_no=M20261216002&order_amt=0.01"));
        YunWebActivity page = host.open(YunWebActivity.class, started);
        page.payResult("pay_result", "done");
        host.answerFrom(started, page);
        assertTrue(host.main.isFinishing());
        assertEquals(new JSONObject(), host.end());

        host = single(UniHost.order("02010007"));
        host.next();
        assertEquals("无效url", host.end().getString("failReason"));
    }

    @Test
    public void outsideAppReturnWithoutPayCode2Answers0002() throws Exception {
        UniHost host = single(UniHost.order("02020004"));
        IntentForResult started = host.next();
        assertEquals(Intent.ACTION_VIEW, started.intent.getAction());
        assertTrue(started.intent.getDataString().startsWith("https://cashier.gateway.example/pay/app?tn="));
        host.controller.pause().stop();
        host.controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("merchantapp://pay?payCode=1")));
        host.controller.restart().start().resume();
        assertTrue(host.main.isFinishing());
        assertEquals("0002", host.end().getString("resultCode"));
    }

    @Test
    public void productCodeDecidesWhereGatewayAnswerGoes() throws Exception {
        IntentForResult started = single(UniHost.order("02030001")).next();
        assertEquals(10, started.requestCode);
        assertTrue(started.intent.getStringExtra("tn").startsWith("UPM20261216002-"));

        UniHost host = single(UniHost.order("02040001"));
        assertEquals(null, host.next());
        assertEquals("未支付", host.end().getString("failReason"));

        host = single(UniHost.order("02000002"));
        host.next();
        assertTrue(host.main.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString()
                .startsWith("https://cashier.gateway.example/pay/url?tn=M20261216002-"));

        host = single(UniHost.order("04010001"));
        started = host.next();
        assertTrue(started.intent.getStringExtra("url").startsWith("https://account.gateway.example/pay/page?tn="));
        SandWebActivity page = host.open(SandWebActivity.class, started);
        page.payResult("account_pay_success", "true");
        host.answerFrom(started, page);
        assertEquals("0000", host.end().getString("resultCode"));
    }

    @Test
    public void badOrdersAndGatewayErrorsAnswer0002WithReason() throws Exception {
        JSONObject md5 = UniHost.order("02010005");
        md5.put("sign_type", "MD5");
        JSONObject badPayExtra = UniHost.order("02010005");
        badPayExtra.put("pay_extra", "{}");
        JSONObject noNotifyUrl = UniHost.order("02030001");
        noNotifyUrl.remove("notify_url");
        JSONObject noOrderNo = UniHost.order("02030001");
        noOrderNo.remove("mer_order_no");
        JSONObject[] orders = {md5, badPayExtra, noNotifyUrl, noOrderNo};
        String[] reasons = {"请使用RSA签名", "请检查[pay_extra]参数", "请检查请求参数", "缺少[mer_order_no]参数"};
        for (int i = 0; i < orders.length; i++) {
            UniHost host = single(orders[i]);
            assertEquals(null, host.next());
            JSONObject answer = host.end();
            assertEquals("0002", answer.getString("resultCode"));
            assertEquals(reasons[i], answer.getString("failReason"));
        }
    }
}
