// Stand-in for the SandBao wallet dock. No wallet is here: callSps answers unpaid on the main thread,
// unless a test's own call to payNext() says that the wallet pays the next order.
package com.sand.sandbao.spsdock;

import android.app.Activity;

public class SpsDock {
    private static boolean payNext;
    private final Activity activity;

    public SpsDock(Activity activity) {
        this.activity = activity;
    }

    public static void payNext() {
        payNext = true;
    }

    public void callSps(final String tn, final SpsListener listener) {
        final boolean paid = payNext;
        payNext = false;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (paid) {
                    listener.onSpsResult("0000", tn);
                } else {
                    listener.onSpsResult("0001", "未支付");
                }
            }
        });
    }
}
