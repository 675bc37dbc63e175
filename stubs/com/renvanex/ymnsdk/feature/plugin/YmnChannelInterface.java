// Stands in for the Ymn SDK's channel plugin base: the hooks a channel overrides, its settings,
// the activity it works in and the way its results go to the game.
package com.renvanex.ymnsdk.feature.plugin;

import android.app.Activity;
import android.content.Context;

import com.renvanex.ymnsdk.YmnSdk;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class YmnChannelInterface {
    private String orderId;

    public void onInit(Context context) {
    }

    public void onContextChanged(Context context) {
    }

    public void onStart() {
    }

    public Activity getActivity() {
        return YmnSdk.getActivity();
    }

    /** The plugin's property, set as {@code <plugin name>.<key>} in the SDK's settings. */
    public String getPropertie(String key) {
        return YmnSdk.getSetting(getPluginName() + "." + key);
    }

    public void sendResult(int cmd, String msg) {
        YmnSdk.sendResult(cmd, msg);
    }

    public void login() {
    }

    /** A channel with no logout call of its own is logged out at once. */
    public void logout() {
        sendResult(107, "登出成功");
    }

    public void exit() {
    }

    public void submitUserInfo(LinkedHashMap<String, String> userInfo) {
    }

    public void pay(Map<String, String> paramMap) {
        orderId = paramMap.get("order_id");
    }

    public String getOrderId() {
        return orderId;
    }

    public void getAndShowVerifyRealName() {
    }

    public void showVerifyRealName() {
    }

    public void getVerifyRealNameInfo() {
    }

    public abstract String getPluginId();

    public abstract String getPluginName();

    public abstract int getPluginVersion();

    public abstract String getSdkVersion();
}
