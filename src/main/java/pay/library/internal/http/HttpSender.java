/*
 * One-shot HTTP client. Each send starts its own thread and posts exactly one outcome back through
 * the HttpCallback, either the body or a failure message for any exception.
 */
package pay.library.internal.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

public class HttpSender {

    //子线程POST JSON，结果回到主线程
    public static void send(Context context, final String url, final String body, final HttpCallback callback) {
        // Bound to the main looper rather than the caller's looper, so callbacks run on the UI
        // thread whichever thread calls send.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String response = null;
                String error = null;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod("POST");
                    // Each limit is 15 s. Going past either one throws, and the exception becomes
                    // onFailure.
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(15000);
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(body.getBytes("UTF-8"));
                    }
                    // getInputStream throws for HTTP error statuses such as 404 or 500. Those
                    // therefore arrive as onFailure with the exception message, not as a body.
                    try (InputStream in = connection.getInputStream()) {
                        // The \A delimiter makes next() return the whole stream as one token. An
                        // empty body makes next() throw, which also ends in onFailure.
                        response = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
                    }
                } catch (Exception e) {
                    error = "网络请求失败: " + e.getMessage();
                }
                final String result = response;
                final String message = error;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (message == null) {
                            callback.onSuccess(result);
                        } else {
                            callback.onFailure(message);
                        }
                    }
                });
            }
        }).start();
    }
}
