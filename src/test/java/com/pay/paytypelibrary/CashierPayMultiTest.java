/*
 * Robolectric tests for the multi-product cashier flow, driven through the UniHost helper. Each
 * test builds an order, takes MainActivity's next started activity, plays a page or app answer
 * back, and compares the JSON the script receives. The tests fix request code 100 for the cashier
 * page and 10 for the follow-up payment intent. They also check that bad orders end with 0002 and
 * a reason before any page opens.
 */
package com.pay.paytypelibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pay.paytypelibrary.activity.SandWebActivity;
import com.pay.paytypelibrary.base.PayResultInfo;
import com.sand.sandbao.spsdock.SpsDock;
import com.unionpay.UPPayAssistEx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CashierPayMultiTest {

    /** The cashier page answers through its bridge (payFail when key is null). */
    private static UniHost pageAnswers(String productCode, String key, String value) throws Exception {
        UniHost host = UniHost.multi(UniHost.order(productCode));
        host.next();
        SandWebActivity page = host.open(SandWebActivity.class);
        if (key == null) {
            page.payFail(value);
        } else {
            page.payResult(key, value);
        }
        host.answerFrom(page);
        return host;
    }

    private static WebView webView(Activity page) {
        return (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void cashierPageTokenIdReachesScript() throws Exception {
        UniHost host = UniHost.multi(UniHost.order("02010005,02030001"));
        assertEquals(100, host.next().requestCode);
        String url = host.started.intent.getStringExtra("url");
        assertTrue(url.startsWith("https://cashier.gateway.example/pay/sdk?version=10&mer_no=6888800000001&mer_order_no=M20261216002&"));
        assertTrue(url.contains("&meta_option=%5B%7B%22sc%22%3A%22merchantapp%3A%2F%2Fpay%22%2C%22s%22%3A%22Android%22"));
        SandWebActivity page = host.open(SandWebActivity.class);
        assertEquals(url, shadowOf(webView(page)).getLastLoadedUrl());
        ((SandWebActivity) shadowOf(webView(page)).getJavascriptInterface("payBridge")).payResult("token_id", "TK-PAGE");
        host.answerFrom(page);
        assertEquals(JSON.parseObject("{\"payType\":\"1\",\"tokenId\":\"TK-PAGE\"}"), host.end());
    }

    @Test
    public void unionPayResultAnswersPayType3Or0002() throws Exception {
        for (String payResult : new String[]{"success", "fail"}) {
            UniHost host = pageAnswers("02030001", "trade_no", "UP-PAGE");
            assertEquals(10, host.next().requestCode);
            assertEquals(UPPayAssistEx.ACTION_PAY, host.started.intent.getAction());
            assertEquals("UP-PAGE", host.started.intent.getStringExtra("tn"));
            host.answer(Activity.RESULT_OK, new Intent().putExtra("pay_result", payResult));
            assertEquals(JSON.parseObject("success".equals(payResult) ? "{\"payType\":\"3\",\"resultCode\":\"0000\"}" : "{\"resultCode\":\"0002\"}"), host.end());
        }
    }

    @Test
    public void sandBaoWalletAnswerEndsMainActivity() throws Exception {
        SpsDock.payNext();
        UniHost host = pageAnswers("02040001", "sand_tn", "SB-PAGE");
        assertEquals(null, host.next());
        assertEquals("0000", host.end().getString("resultCode"));
    }

    @Test
    public void tradeUrlIsCopiedAndDialogButtonCloses() throws Exception {
        UniHost host = pageAnswers("02000002", "trade_url", "https://pay.example/t/1");
        assertEquals("https://pay.example/t/1", host.main.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("已复制到剪切板", shadowOf(dialog).getMessage().toString());
        assertFalse(host.main.isFinishing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(host.main.isFinishing());
        assertEquals(new JSONObject(), host.end());
    }

    @Test
    public void outsideAppReturnAnswersPayType2WhenResumed() throws Exception {
        UniHost host = UniHost.multi(UniHost.order("02020004"));
        host.next();
        SandWebActivity page = host.open(SandWebActivity.class);
        // Must return true for the custom scheme so the WebView does not try to load it.
        assertTrue(shadowOf(webView(page)).getWebViewClient().shouldOverrideUrlLoading(webView(page), "alipays://platformapi/startapp?x=1"));
        assertEquals("alipays://platformapi/startapp?x=1", shadowOf(page).getNextStartedActivity().getDataString());
        host.controller.pause().stop();
        host.answerFrom(page);
        host.controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("merchantapp://pay?payCode=2")));
        assertFalse(host.main.isFinishing());
        host.controller.restart().start().resume();
        assertTrue(host.main.isFinishing());
        assertEquals(JSON.parseObject("{\"payType\":\"2\",\"resultCode\":\"0000\"}"), host.end());
    }

    @Test
    public void otherPageAnswersReachScript() throws Exception {
        String[][] cases = {
                {"account_pay_success", "true", "{\"resultCode\":\"0000\"}"},
                {"h5_pay_res_action", "close", "{\"action\":\"close\"}"},
                {"h5_url_token_id", "TK-YUN", "{\"failReason\":\"无效url\",\"resultCode\":\"0002\"}"},
                {null, "余额不足", "{\"failReason\":\"余额不足\",\"resultCode\":\"0002\"}"},
        };
        for (String[] c : cases) {
            assertEquals(JSON.parseObject(c[2]), pageAnswers("02010005", c[0], c[1]).end());
        }
    }

    @Test
    public void badOrdersAnswer0002WithReason() throws Exception {
        String[][] cases = {
                {"sign_type", "MD5", "请使用RSA签名"},
                {"product_code", "02010005,04010001", "云账户产品请使用Single接口"},
                {"clear_cycle", null, "缺少[clear_cycle]参数"},
                {"pay_extra", "{\"wx_app_id\":\"wx0001\"}", "请检查[pay_extra]参数"},
                {"pay_extra", "not json", "缺少参数，请对照文档4.1节自行检查"},
                {"notify_url", null, "缺少参数，请对照文档4.1节自行检查"},
        };
        for (String[] c : cases) {
            JSONObject order = UniHost.order("02010005");
            order.put(c[0], c[1]);
            UniHost host = UniHost.multi(order);
            assertEquals(null, host.next());
            assertEquals(JSON.parseObject("{\"resultCode\":\"0002\"}").fluentPut("failReason", c[2]), host.end());
        }
    }

    @Test
    public void moduleAnswersScriptOnceForRequest111() {
        UniHost host = new UniHost();
        host.module.cashierPayMulti("{}", host::callback);
        PayResultInfo result = new PayResultInfo();
        result.setResultCode("0000");
        result.setPayType("2");
        result.setAction("done");
        Intent data = new Intent().putExtra("payResultInfo", result);
        host.module.onActivityResult(112, Activity.RESULT_OK, data);
        host.module.onActivityResult(111, Activity.RESULT_OK, new Intent());
        host.module.onActivityResult(111, Activity.RESULT_OK, data);
        host.module.onActivityResult(111, Activity.RESULT_OK, null);
        assertEquals(1, host.answers.size());
        assertEquals(JSON.parseObject("{\"action\":\"done\",\"payType\":\"2\",\"resultCode\":\"0000\"}"), host.answers.get(0));
    }
}
