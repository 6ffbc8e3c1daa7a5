/*
 * Runs one module call as a uni-app host would, chosen by system properties: data names the JSON
 * file sent, method picks the call, and statusBar, if set, gives two comma-separated colors
 * applied before the call. UniHost then starts MainActivity from the module's request and this
 * prints the first screen or app MainActivity starts, then the script's answer if MainActivity has
 * finished.
 */
package com.pay.paytypelibrary;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/** The start example (README): does the host's part for one call, prints what starts and what the script hears. */
@RunWith(RobolectricTestRunner.class)
public class UniHostExample {

    @Test
    public void run() throws Exception {
        UniHost host = new UniHost();
        String json = new String(Files.readAllBytes(Paths.get(System.getProperty("data"))), StandardCharsets.UTF_8);
        if (System.getProperty("statusBar") != null) {
            // The colors pass in the order given, so statusBar=#FFFFFF,#000000 passes "#FFFFFF"
            // first and "#000000" second.
            String[] colors = System.getProperty("statusBar").split(",");
            host.module.setStatusBarColor(colors[0], colors[1]);
        }
        String method = System.getProperty("method");
        if ("cashierPayMulti".equals(method)) {
            host.module.cashierPayMulti(json, host::callback);
        } else if ("cashierPaySingle".equals(method)) {
            host.module.cashierPaySingle(json, host::callback);
        } else {
            // Any other method value, or none at all, falls through to cashierUrlPay with the
            // yunUrl property.
            host.module.cashierUrlPay(json, System.getProperty("yunUrl"), host::callback);
        }
        host.startMain();
        // next() gives null when MainActivity ends, shows a dialog or starts nothing within ten
        // seconds, and then no start line is printed.
        if (host.next() != null) {
            Intent intent = host.started.intent;
            // An explicit Intent prints its target class and an implicit one its action; then the
            // data URI or else the url extra, and the status bar colors only when MainActivity
            // passed them on.
            System.out.println("started: " + (intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction())
                    + " " + (intent.getData() != null ? intent.getDataString() : intent.getStringExtra("url"))
                    + (intent.hasExtra("statusBarBgColor") ? " status bar " + intent.getStringExtra("statusBarBgColor") + "/" + intent.getStringExtra("statusBarTextColor") : ""));
        }
        // end() hands MainActivity's result to the module as request 111 and gives the last answer
        // heard, or null if the script heard none.
        System.out.println(host.main.isFinishing() ? "callback: " + host.end() : "MainActivity waits for its answer");
    }
}
