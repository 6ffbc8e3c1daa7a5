package com.pay.paytypelibrary;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pay.paytypelibrary.activity.MainActivity;
import com.pay.paytypelibrary.base.SandPayTypeModule;
import com.taobao.weex.WXSDKInstance;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/** Does the uni-app host's part: the module on a host activity, MainActivity started from the module's Intent, its result handed back. */
public class UniHost {
    public final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    public final SandPayTypeModule module = new SandPayTypeModule();
    public final List<JSONObject> answers = new ArrayList<>();
    public ActivityController<MainActivity> controller;
    public MainActivity main;
    public IntentForResult started;
    private int dialogs;

    public UniHost() {
        module.mWXSDKInstance = new WXSDKInstance(activity);
        module.mUniSDKInstance = module.mWXSDKInstance;
    }

    public static UniHost multi(JSONObject order) {
        UniHost host = new UniHost();
        host.module.cashierPayMulti(order.toJSONString(), host::callback);
        host.startMain();
        return host;
    }

    public static UniHost single(JSONObject order) {
        UniHost host = new UniHost();
        host.module.cashierPaySingle(order.toJSONString(), host::callback);
        host.startMain();
        return host;
    }

    /** The example order, for one product code. */
    public static JSONObject order(String productCode) throws IOException {
        JSONObject order = JSON.parseObject(new String(Files.readAllBytes(Paths.get("examples/order.json")), StandardCharsets.UTF_8));
        order.put("product_code", productCode);
        return order;
    }

    /** The script hears the answer as JSON text. */
    public void callback(Object data) {
        answers.add(JSON.parseObject(JSON.toJSONString(data)));
    }

    /** Starts MainActivity from the Intent that the module started for request 111. */
    public void startMain() {
        IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        if (request.requestCode != 111) {
            throw new AssertionError("module started request " + request.requestCode);
        }
        dialogs = ShadowDialog.getShownDialogs().size();
        controller = Robolectric.buildActivity(MainActivity.class, request.intent).setup();
        main = controller.get();
    }

    /** Runs the main looper, 10 s at most, until MainActivity starts a screen or app (returned), shows a dialog or ends (null). */
    public IntentForResult next() throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(main).getNextStartedActivityForResult();
            if (started != null || main.isFinishing() || ShadowDialog.getShownDialogs().size() > dialogs) {
                return started;
            }
            Thread.sleep(20);
        }
        return null;
    }

    /** Opens the page that MainActivity started, as the system would. */
    public <T extends Activity> T open(Class<T> type) {
        return Robolectric.buildActivity(type, started.intent).setup().get();
    }

    /** Hands the result of the screen or app that MainActivity started back to it. */
    public void answer(int resultCode, Intent data) {
        shadowOf(main).receiveResult(started.intent, resultCode, data);
        shadowOf(Looper.getMainLooper()).idle();
    }

    public void answerFrom(Activity page) {
        answer(shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
    }

    /** Hands MainActivity's result to the module as the host does, and returns what the script heard last. */
    public JSONObject end() {
        module.onActivityResult(111, shadowOf(main).getResultCode(), shadowOf(main).getResultIntent());
        return answers.isEmpty() ? null : answers.get(answers.size() - 1);
    }
}
