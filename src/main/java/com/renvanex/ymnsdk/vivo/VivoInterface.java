/*
 * Connects the vivo union SDK to the plugin framework. Each operation forwards to VivoUnionSDK and
 * reports its outcome through sendResult with a numeric code. mContext is set in onInit and later
 * read by onContextChanged and login, so onInit must run first. SDK setup waits until the context
 * becomes an Activity, and the account callback is registered on the main thread. loginOpenid is
 * filled by the login callback and sent as the ext uid in pay, so it stays empty if pay runs
 * before any login.
 */
package com.renvanex.ymnsdk.vivo;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.renvanex.ymnsdk.feature.YmnDataBuilder;
import com.renvanex.ymnsdk.feature.plugin.YmnChannelInterface;
import com.renvanex.ymnsdk.feature.protocol.YFunction;
import com.renvanex.ymnsdk.feature.protocol.YPlugin;
import com.renvanex.ymnsdk.util.Logger;
import com.renvanex.ymnsdk.vivo.utils.VerifyRealNameUtils;
import com.renvanex.ymnsdk.vivo.utils.VivoGameCenterUpdateUtils;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

@YPlugin(
    entrance = YPlugin.Entrance.APPLICATION,
    strategy = YPlugin.Policy.FORCE
)
public class VivoInterface extends YmnChannelInterface {

    public static final int ACTIVITY_YMN_REALNAME_CHECKED = 999900019;
    public static final int VER_MAN = 210;
    public static final int VER_CHILD = 211;
    public static final int VER_FAIL_IN = 212;
    public static final int VER_FAIL_OUT = 213;
    private static final int CHANNELINFO = 100310001;
    public static final String FUNCTION_VERIFIEDINFO = "Vivo_Verified_Info";
    /**
     * Static and bound to the main looper, so every posted SDK call runs on the UI thread
     * whichever thread triggers it.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Holds "" until onVivoAccountLogin fires; pay reads it without checking, so an order placed
     * before login carries an empty ext uid.
     */
    private String loginOpenid = "";

    private Context mContext;

    @Override
    public void onInit(Context context) {
        super.onInit(context);
        // Kept only to reach the Application via getApplicationContext; a null here would make the
        // later initSdk and onPrivacyAgreed calls throw.
        mContext = context;
    }

    @Override
    public void onContextChanged(Context context) {
        super.onContextChanged(context);
        // Non-Activity contexts are ignored; an Activity context posts initSdk again on every such
        // change.
        if (context instanceof Activity) {
            handler.post(new Runnable() {
                @Override public void run() {
                    VivoConfigInfo configInfo = new VivoConfigInfo();
                    configInfo.setPassPrivacy(true);
                    // The SDK reads the "appId" plugin property, and privacy is marked as passed
                    // in the config before init.
                    VivoUnionSDK.initSdk((Application) mContext.getApplicationContext(), getPropertie("appId"), false, configInfo);
                    // Runs inside the posted runnable, right after initSdk, so registration
                    // happens only once the SDK is initialised.
                    doInitOnActivity();
                }
            });
        }
    }

    private void doInitOnActivity() {
        // This second post queues registration behind the current message, so codes 100 and 205
        // below are sent before the account callback exists.
        handler.post(new Runnable() {
            @Override public void run() {
                VivoUnionSDK.registerAccountCallback(getActivity(), new VivoAccountCallback() {
                    @Override public void onVivoAccountLogin(String name, String openId, String authToken) {
                        // Stored for pay, which forwards it as the ext uid.
                        loginOpenid = openId;
                        // Login is reported as a JSON result under code 102, with the openId as
                        // uid, the auth token as session and version fixed at 2.
                        YmnDataBuilder.createJson(VivoInterface.this)
                            .append("uid", openId)
                                .append("session", authToken)
                                .append("uname", name)
                                .append("version", 2)
                            .sendResult(102);
                    }

                    @Override public void onVivoAccountLogout(int code) {
                        sendResult(107, "登出成功");
                    }

                    @Override public void onVivoAccountLoginCancel() {
                        sendResult(106, "取消登录");
                    }
                });
            }
        });
        sendResult(100, "");
        sendResult(205, "");
    }

    @Override
    public void login() {
        // Privacy consent is re-declared on every login call, before the login UI opens.
        VivoUnionSDK.onPrivacyAgreed((Application) mContext.getApplicationContext());
        VivoUnionSDK.login(getActivity());
    }

    @Override public void onStart() {
        super.onStart();
    }

    @YFunction(name = "exit")
    @Override
    public void exit() {
        VivoUnionSDK.exit(getActivity(), new VivoExitCallback() {
            @Override public void onExitConfirm() {
                // Only a confirmed exit reports code 112; cancelling reports nothing.
                sendResult(112, null);
            }

            @Override public void onExitCancel() {

            }
        });
    }

    @YFunction(name = "submitUserInfo")
    @Override
    public void submitUserInfo(LinkedHashMap<String, String> userInfo) {
        // Each field is looked up by its map key, so a missing key passes null into VivoRoleInfo.
        VivoUnionSDK.reportRoleInfo(
            new VivoRoleInfo(
                userInfo.get("roleid"),
                userInfo.get("rolelevel"),
                userInfo.get("rolename"),
                userInfo.get("zoneid"),
                userInfo.get("zonename")
            )
        );
    }

    @Override
    public void pay(Map<String, String> paramMap) {
        super.pay(paramMap);
        // The order fields arrive as one JSON string under "client_callback". If it is null or
        // empty, every field below stays null.
        String input = paramMap.get("client_callback");
        String productName = null;
        String productDesc = null;
        String orderAmount = null;
        String cpOrderNumber = null;
        String signature = null;
        String notifyUrl = null;
        String extInfo = null;
        String appId = null;
        if (!TextUtils.isEmpty(input)) {
            try {
                // optString yields "" for absent keys. If parsing throws partway, fields read
                // before the failure keep their values and the rest stay null.
                JSONObject jsonObject = new JSONObject(input);
                productName = jsonObject.optString("productName");
                productDesc = jsonObject.optString("productDesc");
                orderAmount = jsonObject.optString("orderAmount");
                cpOrderNumber = jsonObject.optString("cpOrderNumber");
                signature = jsonObject.optString("signature");
                notifyUrl = jsonObject.optString("notifyUrl");
                extInfo = jsonObject.optString("extInfo");
                appId = jsonObject.optString("appId");
                Logger.i("支付的的订单" + cpOrderNumber + "==验证"+ signature);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The order is built and submitted even when parsing failed, so payV2 may receive null or
        // empty fields.
        VivoPayInfo vivoPayInfo = new VivoPayInfo.Builder()
            .setProductName(productName)
            .setProductDesc(productDesc)
            .setOrderAmount(orderAmount)
            .setVivoSignature(signature)
            .setAppId(appId)
            .setCpOrderNo(cpOrderNumber)
            .setNotifyUrl(notifyUrl)
            .setExtInfo(extInfo)
            .setExtUid(loginOpenid)
            .build();
        VivoUnionSDK.payV2(getActivity(), vivoPayInfo, new VivoPayCallback() {
            @Override public void onVivoPayResult(int resultCode, OrderResultInfo orderResultInfo) {
                // 0 maps to 200 with getOrderId(), -1 maps to 202, and any other code maps to 201
                // with the number appended; for example, -2 becomes "支付失败：-2".
                if (resultCode == 0) {
                    sendResult(200, getOrderId());
                } else if (resultCode == -1) {
                    sendResult(202, "取消支付");
                } else {
                    sendResult(201, "支付失败：" + resultCode);
                }
            }
        });
    }

    @YFunction(name = "vivo_gameCenterUpdate")
    public void autoUpdateData() {
         VivoGameCenterUpdateUtils.autoUpdateData(getActivity());
    }

    @YFunction(name = "vivo_getChannelInfo")
    public void getChannelInfo(){
        VivoUnionSDK.getChannelInfo(new ChannelInfoCallback() {
            @Override
            public void onReadResult(String channelInfo) {
                // The channel string is passed back unchanged under the private code 100310001.
                sendResult(CHANNELINFO,channelInfo);
                Logger.i("getChannelInfo："+channelInfo);
            }
        });
    }

    @YFunction(name = FUNCTION_VERIFIEDINFO)
    public void verifiedInfo() {
        VerifyRealNameUtils.verifiedInfo(this);
    }

    @YFunction(name = "get_show_verify_realname")
    @Override public void getAndShowVerifyRealName() {
        super.getAndShowVerifyRealName();
        VerifyRealNameUtils.getAndShowVerifyRealName(this);
    }

    @YFunction(name = "show_verify_realname")
    @Override public void showVerifyRealName() {
        super.showVerifyRealName();
        VerifyRealNameUtils.showVerifyRealName(this);
    }

    @YFunction(name = "get_verify_realname_info")
    @Override public void getVerifyRealNameInfo() {
        super.getVerifyRealNameInfo();
        // Routed through verifiedInfo, so callers receive both the VER_* code and the 9999000xx
        // code.
        verifiedInfo();
    }

    @Override
    public String getPluginId() {
        // Fixed plugin identity values that the framework reads through these getters.
        return "10031";
    }

    @Override
    public String getPluginName() {
        return "vivo";
    }

    @Override
    public int getPluginVersion() {
        return 53;
    }

    @Override
    public String getSdkVersion() {
        return "4.7.2.0";
    }
}
