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
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CashierPayMultiTest {

    private static UniHost multi(JSONObject order) {
        UniHost host = new UniHost();
        host.module.cashierPayMulti(order.toJSONString(), host::callback);
        host.startMain();
        return host;
    }

    /** Opens the cashier page and gives the page's answer through its bridge. */
    private static void pageAnswers(UniHost host, String key, String value) throws Exception {
        IntentForResult started = host.next();
        SandWebActivity page = host.open(SandWebActivity.class, started);
        if (key == null) {
            page.payFail(value);
        } else {
            page.payResult(key, value);
        }
        host.answerFrom(started, page);
    }

    private static WebView webView(Activity page) {
        return (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void cashierPageTokenIdReachesScript() throws Exception {
        UniHost host = multi(UniHost.order("02010005,02030001"));
        IntentForResult started = host.next();
        assertEquals(100, started.requestCode);
        String url = started.intent.getStringExtra("url");
        assertTrue(url.startsWith("https://cashier.gateway.example/pay/sdk?version=10&mer_no=6888800000001&mer_order_no=M20261216002&"));
        assertTrue(url.contains("&product_code=02010005,02030001&clear_cycle=3&"));
        assertTrue(url.contains("&meta_option=%5B%7B%22sc%22%3A%22merchantapp%3A%2F%2Fpay%22%2C%22s%22%3A%22Android%22"));
        SandWebActivity page = host.open(SandWebActivity.class, started);
        WebView webView = webView(page);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        ((SandWebActivity) shadowOf(webView).getJavascriptInterface("payBridge")).payResult("token_id", "TK-PAGE");
        host.answerFrom(started, page);
        assertEquals(JSON.parseObject("{\"payType\":\"1\",\"tokenId\":\"TK-PAGE\"}"), host.end());
    }

    @Test
    public void unionPayResultAnswersPayType3Or0002() throws Exception {
        for (String payResult : new String[]{"success", "fail"}) {
            UniHost host = multi(UniHost.order("02030001"));
            pageAnswers(host, "trade_no", "UP-PAGE");
            IntentForResult started = host.next();
            assertEquals(UPPayAssistEx.ACTION_PAY, started.intent.getAction());
            assertEquals(10, started.requestCode);
            assertEquals("UP-PAGE", started.intent.getStringExtra("tn"));
            host.answer(started, Activity.RESULT_OK, new Intent().putExtra("pay_result", payResult));
            JSONObject answer = host.end();
            assertEquals(JSON.parseObject("success".equals(payResult) ? "{\"payType\":\"3\",\"resultCode\":\"0000\"}" : "{\"resultCode\":\"0002\"}"), answer);
        }
    }

    @Test
    public void sandBaoWalletAnswerEndsMainActivity() throws Exception {
        SpsDock.payNext();
        UniHost host = multi(UniHost.order("02040001"));
        pageAnswers(host, "sand_tn", "SB-PAGE");
        assertEquals(null, host.next());
        assertEquals("0000", host.end().getString("resultCode"));
    }

    @Test
    public void tradeUrlIsCopiedAndDialogButtonCloses() throws Exception {
        UniHost host = multi(UniHost.order("02000002"));
        pageAnswers(host, "trade_url", "https://pay.example/t/1");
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
        UniHost host = multi(UniHost.order("02020004"));
        IntentForResult started = host.next();
        SandWebActivity page = host.open(SandWebActivity.class, started);
        WebView webView = webView(page);
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "alipays://platformapi/startapp?x=1"));
        IntentForResult app = shadowOf(page).getNextStartedActivityForResult();
        assertEquals("alipays://platformapi/startapp?x=1", app.intent.getDataString());
        host.controller.pause().stop();
        host.answerFrom(started, page);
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
            UniHost host = multi(UniHost.order("02010005"));
            pageAnswers(host, c[0], c[1]);
            assertEquals(JSON.parseObject(c[2]), host.end());
        }
    }

    @Test
    public void badOrdersAnswer0002WithReason() throws Exception {
        JSONObject md5 = UniHost.order("02010005");
        md5.put("sign_type", "MD5");
        JSONObject cloud = UniHost.order("02010005,04010001");
        JSONObject noClearCycle = UniHost.order("02030001");
        noClearCycle.remove("clear_cycle");
        JSONObject noSign = UniHost.order("02030001");
        noSign.remove("sign");
        JSONObject badPayExtra = UniHost.order("02010005");
        badPayExtra.put("pay_extra", "{\"wx_app_id\":\"wx0001\"}");
        JSONObject[] orders = {md5, cloud, noClearCycle, noSign, badPayExtra};
        String[] reasons = {"请使用RSA签名", "云账户产品请使用Single接口", "缺少[clear_cycle]参数", "缺少[sign]参数", "请检查[pay_extra]参数"};
        for (int i = 0; i < orders.length; i++) {
            UniHost host = multi(orders[i]);
            assertEquals(null, host.next());
            JSONObject answer = host.end();
            assertEquals("0002", answer.getString("resultCode"));
            assertEquals(reasons[i], answer.getString("failReason"));
        }
        UniHost host = new UniHost();
        host.module.cashierPayMulti("not json", host::callback);
        host.startMain();
        host.next();
        assertEquals("缺少参数，请对照文档4.1节自行检查", host.end().getString("failReason"));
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
        assertTrue(host.answers.isEmpty());
        host.module.onActivityResult(111, Activity.RESULT_OK, data);
        host.module.onActivityResult(111, Activity.RESULT_OK, null);
        assertEquals(1, host.answers.size());
        assertEquals(JSON.parseObject("{\"action\":\"done\",\"payType\":\"2\",\"resultCode\":\"0000\"}"), host.answers.get(0));
    }
}
