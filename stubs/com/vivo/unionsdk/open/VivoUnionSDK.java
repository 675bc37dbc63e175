// Stands in for vivo's union SDK (no registry serves it): its sign-in, billing and real-name
// dialogs are not rebuilt. They answer from Java system properties: vivo.account (the account that
// logs in, none: the login is closed), vivo.age (its real-name age, none: no record), vivo.fillAge
// (the age the fill dialog records, none: it fails), vivo.exit (cancel, else confirm) and
// vivo.channel. A payment is unpaid, and a fill that records nothing answers 2, unless a test sets
// another code.
package com.vivo.unionsdk.open;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class VivoUnionSDK {
    private static final String TAG = "VivoUnionSDK";
    private static int payResultCode = -1;
    private static int fillFailStatus = 2;
    private static VivoAccountCallback accountCallback;
    private static boolean loggedIn;
    private static Integer realNameAge;

    public static void initSdk(Application application, String appId, boolean debug, VivoConfigInfo configInfo) {
        accountCallback = null;
        loggedIn = false;
        Log.i(TAG, "initSdk appId=" + appId + ", " + configInfo);
    }

    public static void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        accountCallback = callback;
    }

    public static void onPrivacyAgreed(Application application) {
        Log.i(TAG, "privacy agreed");
    }

    public static void login(Activity activity) {
        if (accountCallback == null) {
            Log.i(TAG, "login: the SDK is not started");
            return;
        }
        String account = System.getProperty("vivo.account", "");
        if (account.isEmpty()) {
            accountCallback.onVivoAccountLoginCancel();
            return;
        }
        loggedIn = true;
        realNameAge = Integer.getInteger("vivo.age");
        String openId = UUID.nameUUIDFromBytes(account.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
        accountCallback.onVivoAccountLogin(account, openId, UUID.randomUUID().toString());
    }

    /** Only a test's own call sets a result other than unpaid (-1). */
    public static void setPayResultCode(int resultCode) {
        payResultCode = resultCode;
    }

    /** Only a test's own call sets another status for a fill that records nothing. */
    public static void setFillFailStatus(int status) {
        fillFailStatus = status;
    }

    public static void payV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
        System.out.println("vivo payV2 " + payInfo);
        callback.onVivoPayResult(payResultCode, new OrderResultInfo());
    }

    public static void exit(Activity activity, VivoExitCallback callback) {
        if ("cancel".equals(System.getProperty("vivo.exit"))) {
            callback.onExitCancel();
        } else {
            callback.onExitConfirm();
        }
    }

    public static void reportRoleInfo(VivoRoleInfo roleInfo) {
        System.out.println("vivo reportRoleInfo " + roleInfo);
    }

    public static void getChannelInfo(ChannelInfoCallback callback) {
        callback.onReadResult(System.getProperty("vivo.channel", ""));
    }

    public static void getRealNameInfo(Activity activity, VivoRealNameInfoCallback callback) {
        if (!loggedIn) {
            callback.onGetRealNameInfoFailed();
        } else {
            callback.onGetRealNameInfoSucc(realNameAge != null, realNameAge == null ? 0 : realNameAge);
        }
    }

    public static void fillRealNameInfo(Activity activity, FillRealNameCallback callback) {
        if (realNameAge != null) {
            callback.onRealNameStatus(0);
            return;
        }
        realNameAge = Integer.getInteger("vivo.fillAge");
        callback.onRealNameStatus(realNameAge != null ? 1 : fillFailStatus);
    }
}
