/*
 * Robolectric tests for the single-order flow. MainActivity sends the order to a gateway stub,
 * started once for the class on port 443, and acts on the answer according to the product code.
 * The tests check which activity or system action follows each product, the status-bar extras, the
 * yun page URL, the return from an outside app, and the 0002 reasons for bad orders and gateway
 * errors.
 */
package com.pay.paytypelibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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

@RunWith(RobolectricTestRunner.class)
public class CashierPaySingleTest {
    private static HttpsServer gateway;

    @BeforeClass
    public static void startGateway() throws Exception {
        // 443 is the default port for https URLs.
        gateway = GatewayStub.start(443);
    }

    @AfterClass
    public static void stopGateway() {
        // stop(0) closes the server without waiting for open exchanges.
        gateway.stop(0);
    }

    @Test
    public void tokenIdIssuedByGatewayReachesScript() throws Exception {
        UniHost host = UniHost.single(UniHost.order("02010005"));
        assertEquals(null, host.next());
        JSONObject answer = host.end();
        assertEquals("1", answer.getString("payType"));
        assertTrue(answer.getString("tokenId").startsWith("M20261216002-"));
    }

    @Test
    public void quickPayPageAnswersPayResultInScriptColours() throws Exception {
        UniHost host = new UniHost();
        host.module.setStatusBarColor("#FF0000", "BLACK");
        // A later call with null and empty values must not clear the first colour, because the
        // page is still expected to show red.
        host.module.setStatusBarColor(null, "");
        host.module.cashierPaySingle(UniHost.order("05030001").toJSONString(), host::callback);
        host.startMain();
        assertEquals(100, host.next().requestCode);
        assertTrue(host.started.intent.getStringExtra("url").startsWith("https://cashier.gateway.example/pay/page?tn=M20261216002-"));
        SandWebActivity page = host.open(SandWebActivity.class);
        assertEquals(Color.RED, page.getWindow().getStatusBarColor());
        // pay_result success is expected to reach the script as payType 3 with 0000.
        page.payResult("pay_result", "success");
        host.answerFrom(page);
        assertEquals(JSON.parseObject("{\"payType\":\"3\",\"resultCode\":\"0000\"}"), host.end());
    }

    @Test
    public void yunPageOpensAtYunUrlWithToken() throws Exception {
        UniHost host = new UniHost();
        // cashierUrlPay appends token_id, mer_order_no and order_amt to the given base URL and
        // opens it with request code 11. The page's pay_result answer then ends with an empty
        // object. The same product sent through cashierPaySingle answers 无效url instead.
        host.module.cashierUrlPay(UniHost.order("02010007").toJSONString(), "https://yun.example/h5?", host::callback);
        host.startMain();
        assertEquals(11, host.next().requestCode);
        assertTrue(host.started.intent.getStringExtra("url").matches("https://yun\\.example/h5\\?token_id=M20261216002-\\d+&mer_order_no=M20261216002&order_amt=0.01"));
        YunWebActivity page = host.open(YunWebActivity.class);
        page.payResult("pay_result", "done");
        host.answerFrom(page);
        assertTrue(host.main.isFinishing());
        assertEquals(new JSONObject(), host.end());

        host = UniHost.single(UniHost.order("02010007"));
        host.next();
        assertEquals("无效url", host.end().getString("failReason"));
    }

    @Test
    public void outsideAppReturnWithoutPayCode2Answers0002() throws Exception {
        UniHost host = UniHost.single(UniHost.order("02020004"));
        assertEquals(Intent.ACTION_VIEW, host.next().intent.getAction());
        assertTrue(host.started.intent.getDataString().startsWith("https://cashier.gateway.example/pay/pay?tn="));
        host.controller.pause().stop();
        // A return intent whose payCode is not 2 makes the resume end with 0002.
        host.controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("merchantapp://pay?payCode=1")));
        host.controller.restart().start().resume();
        assertTrue(host.main.isFinishing());
        assertEquals("0002", host.end().getString("resultCode"));
    }

    @Test
    public void productCodeDecidesWhereGatewayAnswerGoes() throws Exception {
        assertTrue(UniHost.single(UniHost.order("02030001")).next().intent.getStringExtra("tn").startsWith("M20261216002-"));

        UniHost host = UniHost.single(UniHost.order("02040001"));
        assertEquals(null, host.next());
        assertEquals("未支付", host.end().getString("failReason"));

        host = UniHost.single(UniHost.order("02000002"));
        host.next();
        assertTrue(host.main.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString()
                .startsWith("https://cashier.gateway.example/pay/trade?tn=M20261216002-"));

        host = UniHost.single(UniHost.order("04010001"));
        assertTrue(host.next().intent.getStringExtra("url").startsWith("https://account.gateway.example/pay/page?tn="));
        SandWebActivity page = host.open(SandWebActivity.class);
        page.payResult("account_pay_success", "true");
        host.answerFrom(page);
        assertEquals("0000", host.end().getString("resultCode"));
    }

    @Test
    public void badOrdersAndGatewayErrorsAnswer0002WithReason() throws Exception {
        // Unlike the multi test, a null notify_url here expects 请检查请求参数, and a null mer_order_no
        // expects a reason naming that field.
        String[][] cases = {
                {"sign_type", "MD5", "请使用RSA签名"},
                {"pay_extra", "{}", "请检查[pay_extra]参数"},
                {"notify_url", null, "请检查请求参数"},
                {"mer_order_no", null, "缺少[mer_order_no]参数"},
        };
        for (String[] c : cases) {
            JSONObject order = UniHost.order("02010005");
            order.put(c[0], c[1]);
            UniHost host = UniHost.single(order);
            assertEquals(null, host.next());
            assertEquals(JSON.parseObject("{\"resultCode\":\"0002\"}").fluentPut("failReason", c[2]), host.end());
        }
    }
}
