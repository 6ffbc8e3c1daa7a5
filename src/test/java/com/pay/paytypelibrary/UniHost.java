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
    private int dialogs;

    public UniHost() {
        module.mWXSDKInstance = new WXSDKInstance(activity);
        module.mUniSDKInstance = module.mWXSDKInstance;
    }

    /** The script hears the answer as JSON text. */
    public void callback(Object data) {
        answers.add(JSON.parseObject(JSON.toJSONString(data)));
    }

    /** Starts MainActivity from the Intent that the module started for request 111. */
    public MainActivity startMain() {
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        if (started.requestCode != 111) {
            throw new AssertionError("module started request " + started.requestCode);
        }
        dialogs = ShadowDialog.getShownDialogs().size();
        controller = Robolectric.buildActivity(MainActivity.class, started.intent).setup();
        main = controller.get();
        return main;
    }

    /** Runs the main looper, for 10 s at most, until MainActivity starts a screen or app (returned), shows a dialog or ends (null). */
    public IntentForResult next() throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
            if (started != null || main.isFinishing() || ShadowDialog.getShownDialogs().size() > dialogs) {
                return started;
            }
            Thread.sleep(20);
        }
        return null;
    }

    /** Hands the result of a screen or app that MainActivity started back to it. */
    public void answer(IntentForResult started, int resultCode, Intent data) {
        shadowOf(main).receiveResult(started.intent, resultCode, data);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the page that MainActivity started, as the system would. */
    public <T extends Activity> T open(Class<T> type, IntentForResult started) {
        return Robolectric.buildActivity(type, started.intent).setup().get();
    }

    /** Hands the page's result back to MainActivity once the page has answered. */
    public void answerFrom(IntentForResult started, Activity page) {
        answer(started, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
    }

    /** The example order, for one product code. */
    public static JSONObject order(String productCode) throws IOException {
        JSONObject order = JSON.parseObject(new String(Files.readAllBytes(Paths.get("examples/order-single.json")), StandardCharsets.UTF_8));
        order.put("product_code", productCode);
        return order;
    }

    /** Hands MainActivity's result to the module as the host does, and returns what reached the callback. */
    public JSONObject end() {
        module.onActivityResult(111, shadowOf(main).getResultCode(), shadowOf(main).getResultIntent());
        return answers.isEmpty() ? null : answers.get(answers.size() - 1);
    }
}
