package com.pay.paytypelibrary;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The start example: does the host's part for one call and prints what it starts and what the script hears.
 * mvn -q test -Dtest=UniHostExample -Dmethod=cashierPayMulti -Ddata=examples/order-multi.json
 * [-DyunUrl=...] [-DstatusBar=bg,text]
 */
@RunWith(RobolectricTestRunner.class)
public class UniHostExample {

    @Test
    public void run() throws Exception {
        UniHost host = new UniHost();
        String json = new String(Files.readAllBytes(Paths.get(System.getProperty("data"))), StandardCharsets.UTF_8);
        String statusBar = System.getProperty("statusBar");
        if (statusBar != null) {
            String[] colors = statusBar.split(",", 2);
            host.module.setStatusBarColor(colors[0], colors.length > 1 ? colors[1] : null);
        }
        String method = System.getProperty("method");
        if ("cashierPayMulti".equals(method)) {
            host.module.cashierPayMulti(json, host::callback);
        } else if ("cashierPaySingle".equals(method)) {
            host.module.cashierPaySingle(json, host::callback);
        } else if ("cashierUrlPay".equals(method)) {
            host.module.cashierUrlPay(json, System.getProperty("yunUrl"), host::callback);
        } else {
            throw new IllegalArgumentException("-Dmethod=cashierPayMulti|cashierPaySingle|cashierUrlPay");
        }
        host.startMain();
        IntentForResult started = host.next();
        if (started != null) {
            String screen = started.intent.getComponent() != null ? started.intent.getComponent().getClassName() : started.intent.getAction();
            String url = started.intent.getData() != null ? started.intent.getDataString() : started.intent.getStringExtra("url");
            System.out.println("started: " + screen + " (request " + started.requestCode + ") " + (url == null ? "" : url));
            if (started.intent.hasExtra("statusBarBgColor")) {
                System.out.println("status bar: " + started.intent.getStringExtra("statusBarBgColor") + ", " + started.intent.getStringExtra("statusBarTextColor"));
            }
        }
        if (host.main.isFinishing()) {
            System.out.println("callback: " + host.end());
        } else {
            System.out.println("MainActivity waits for that screen's or app's answer");
        }
    }
}
