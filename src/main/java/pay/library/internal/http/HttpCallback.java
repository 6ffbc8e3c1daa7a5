/*
 * HttpSender calls one of these per request, on the main thread.
 */
package pay.library.internal.http;

public interface HttpCallback {
    void onSuccess(String response);

    void onFailure(String message);
}
