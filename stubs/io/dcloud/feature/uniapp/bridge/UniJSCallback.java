// Stand-in for the uni-app host's callback that carries a module's answer back to the script.
package io.dcloud.feature.uniapp.bridge;

public interface UniJSCallback {
    void invoke(Object data);
}
