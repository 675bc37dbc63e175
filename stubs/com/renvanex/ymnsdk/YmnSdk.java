// Stands in for the Ymn channel SDK, which no registry serves: it loads the plugins that
// assets/ymnsdk.properties lists, hands them the activity, runs their @YFunction methods and
// sends their results to the registered callbacks.
package com.renvanex.ymnsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.renvanex.ymnsdk.feature.YmnCallback;
import com.renvanex.ymnsdk.feature.plugin.YmnChannelInterface;
import com.renvanex.ymnsdk.feature.protocol.YFunction;
import com.renvanex.ymnsdk.feature.protocol.YPlugin;
import com.renvanex.ymnsdk.util.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

public class YmnSdk {
    private static final Properties settings = new Properties();
    private static final List<YmnChannelInterface> plugins = new ArrayList<>();
    private static final List<YmnCallback> callbacks = new ArrayList<>();
    private static Application application;
    private static Activity activity;
    private static boolean logined;

    /** On first use in an application (one a process) creates the listed plugins. */
    public static void onCreate(Activity activity) {
        YmnSdk.activity = activity;
        if (application == activity.getApplication()) {
            return;
        }
        application = activity.getApplication();
        plugins.clear();
        callbacks.clear();
        logined = false;
        settings.clear();
        try (InputStream in = application.getAssets().open("ymnsdk.properties")) {
            settings.load(in);
        } catch (IOException e) {
            Logger.i("ymnsdk.properties not read: " + e);
        }
        for (String name : settings.getProperty("plugins", "").split(",")) {
            try {
                Class<?> type = Class.forName(name.trim());
                if (!type.isAnnotationPresent(YPlugin.class)) {
                    Logger.i(name + " is not a plugin");
                    continue;
                }
                YmnChannelInterface plugin = (YmnChannelInterface) type.getConstructor().newInstance();
                plugins.add(plugin);
                plugin.onInit(application);
            } catch (ReflectiveOperationException e) {
                Logger.i("plugin " + name + " not loaded: " + e);
            }
        }
    }

    public static void initialize(Activity activity) {
        YmnSdk.activity = activity;
        for (YmnChannelInterface plugin : plugins) {
            plugin.onContextChanged(activity);
        }
    }

    public static Activity getActivity() {
        return activity;
    }

    public static String getSetting(String key) {
        return settings.getProperty(key);
    }

    public static YmnChannelInterface getChannel() {
        return plugins.get(0);
    }

    public static void registCallback(YmnCallback callback) {
        callbacks.add(callback);
    }

    public static void removeCallback(YmnCallback callback) {
        callbacks.remove(callback);
    }

    /** A plugin's result reaches every callback; 102 logs the player in, 107 out. */
    public static void sendResult(int cmd, String msg) {
        if (cmd == 102) {
            logined = true;
        } else if (cmd == 107) {
            logined = false;
        }
        for (YmnCallback callback : new ArrayList<>(callbacks)) {
            callback.onCallBack(cmd, msg);
        }
    }

    public static boolean isLogined() {
        return logined;
    }

    public static void login() {
        getChannel().login();
    }

    public static void logout() {
        getChannel().logout();
    }

    public static void submitUserInfo(LinkedHashMap<String, String> userInfo) {
        getChannel().submitUserInfo(userInfo);
    }

    public static void getAndShowVerifyRealName() {
        getChannel().getAndShowVerifyRealName();
    }

    public static void showToolBar() {
        Logger.i("showToolBar: no tool bar for " + getChannel().getPluginName());
    }

    public static void enterPlatform() {
        Logger.i("enterPlatform: no platform for " + getChannel().getPluginName());
    }

    /** Stands in for the order service too: the game's order becomes the channel's client_callback. */
    public static void pay(Map<String, String> order) {
        YmnChannelInterface channel = getChannel();
        JSONObject clientCallback = new JSONObject();
        try {
            clientCallback.put("cpOrderNumber", order.get("order_id"))
                .put("productName", order.get("product_name"))
                .put("productDesc", order.get("product_name"))
                .put("orderAmount", order.get("product_price"))
                .put("notifyUrl", order.get("notify_url"))
                .put("extInfo", order.get("ext"))
                .put("appId", channel.getPropertie("appId"));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        order.put("client_callback", clientCallback.toString());
        channel.pay(order);
    }

    public static boolean isSupportFunction(String name) {
        for (YmnChannelInterface plugin : plugins) {
            if (function(plugin, name) != null) {
                return true;
            }
        }
        return false;
    }

    public static Object callFunctionWithResult(String name) {
        return callFunction(name);
    }

    /** Runs the plugin method marked @YFunction(name), with the arguments when it takes them. */
    public static Object callFunction(String name, Object... args) {
        for (YmnChannelInterface plugin : plugins) {
            Method method = function(plugin, name);
            if (method != null) {
                try {
                    return method.getParameterCount() == 0 ? method.invoke(plugin) : method.invoke(plugin, args);
                } catch (ReflectiveOperationException | IllegalArgumentException e) {
                    Logger.i(name + " failed: " + e);
                    return null;
                }
            }
        }
        Logger.i(name + " is not supported");
        return null;
    }

    private static Method function(YmnChannelInterface plugin, String name) {
        for (Method method : plugin.getClass().getMethods()) {
            YFunction function = method.getAnnotation(YFunction.class);
            if (function != null && function.name().equals(name)) {
                return method;
            }
        }
        return null;
    }

    public static void onStart() {
        for (YmnChannelInterface plugin : plugins) {
            plugin.onStart();
        }
    }

    // The lifecycle calls below reach no plugin: the vivo plugin has no hook for them.
    public static void onRestart() {
    }

    public static void onStop() {
    }

    public static void onPause() {
    }

    public static void onResume() {
    }

    public static void onDestroy() {
    }

    public static void onNewIntent(Intent intent) {
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public static void onWindowFocusChanged(boolean hasFocus, Activity activity) {
    }
}
