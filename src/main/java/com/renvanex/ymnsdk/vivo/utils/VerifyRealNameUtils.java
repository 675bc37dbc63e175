/*
 * Wraps the vivo real-name calls as static helpers. Each helper takes the plugin's activity and
 * turns the SDK's asynchronous callback into sendResult codes on that same plugin. verifiedInfo
 * sends two codes per outcome: a VER_* code and a 9999000xx code. getAndShowVerifyRealName sends
 * only the 9999000xx code, and when no real-name info exists it opens the fill dialog through
 * showVerifyRealName.
 */
package com.renvanex.ymnsdk.vivo.utils;

import com.renvanex.ymnsdk.vivo.VivoInterface;
import com.vivo.unionsdk.open.FillRealNameCallback;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;

public class VerifyRealNameUtils {

    public static void showVerifyRealName(VivoInterface vivoInterface) {
        VivoUnionSDK.fillRealNameInfo(vivoInterface.getActivity(), new FillRealNameCallback() {
            @Override
            public void onRealNameStatus(int status) {
                // Only statuses 0 and 1 count as success, with distinct codes. Statuses 2–5 and
                // any unknown status all share 999900012 and differ only by message; for example,
                // status 7 gives "…result= 7".
                switch (status) {
                    case 0:
                        vivoInterface.sendResult(VivoInterface.ACTIVITY_YMN_REALNAME_CHECKED, "用户已实名制");
                        // vivo帐号已经实名过了
                        break;
                    case 1:
                        vivoInterface.sendResult(999900011, "实名制成功");
                        // 弹窗提交实名信息成功
                        break;
                    case 2:
                        vivoInterface.sendResult(999900012, "实名制失败");
                        // 提交实名信息失败
                        break;
                    case 3:
                        vivoInterface.sendResult(999900012, "实名状态未知");
                        break;
                    case 4:
                        vivoInterface.sendResult(999900012, "apk版本不支持，请去应用商店更新vivo服务安全插件");
                        break;
                    case 5:
                        vivoInterface.sendResult(999900012, "非vivo手机不支持");
                        // 设备不支持
                        break;
                    default:
                        vivoInterface.sendResult(999900012, "实名认证失败，原因未知 result= "+status);
                        break;
                }
            }
        });
    }

    public static void verifiedInfo(VivoInterface vivoInterface) {
        VivoUnionSDK.getRealNameInfo(vivoInterface.getActivity(), new VivoRealNameInfoCallback() {
            @Override
            public void onGetRealNameInfoSucc(boolean hasRealNameInfo, int realNameAge) {
                    // Age 17 sends VER_CHILD then 999900014; age 18 sends VER_MAN then 999900013.
                    if (hasRealNameInfo) {
                        // 已提交实名信息(vivo)
                        if (realNameAge < 18) {
                            // 实名校验年龄小于18
                            vivoInterface.sendResult(VivoInterface.VER_CHILD, "未成年");
                            vivoInterface.sendResult(999900014, "未成年");
                        } else {
                            // 已成年
                            vivoInterface.sendResult(VivoInterface.VER_MAN, "已成年");
                            vivoInterface.sendResult(999900013, "已成年");
                        }
                    } else {
                        // 未实名激活(vivo)
                        vivoInterface.sendResult(VivoInterface.VER_FAIL_OUT, "未实名");
                        // No real-name info and a failed query both send VER_FAIL_OUT, so only the
                        // second code (999900015 vs 999900016) tells them apart.
                        vivoInterface.sendResult(999900015, "未验证");
                    }
            }

            @Override
            public void onGetRealNameInfoFailed() {
                vivoInterface.sendResult(VivoInterface.VER_FAIL_OUT, "实名信息获取失败");
                vivoInterface.sendResult(999900016, "实名信息获取失败");
            }
        });
    }

    public static void getAndShowVerifyRealName(VivoInterface vivoInterface) {
        VivoUnionSDK.getRealNameInfo(vivoInterface.getActivity(), new VivoRealNameInfoCallback() {
            @Override
            public void onGetRealNameInfoSucc(boolean hasRealNameInfo, int realNameAge) {
                // A missing record here opens the fill dialog instead of reporting a code; its
                // result then arrives through showVerifyRealName's codes.
                if (hasRealNameInfo) {
                    // 已提交实名信息(vivo)
                    if (realNameAge < 18) {
                        // 实名校验年龄小于18
                        vivoInterface.sendResult(999900014, "未成年");

                    } else {
                        // 已成年
                        vivoInterface.sendResult(999900013, "已成年");
                    }

                } else {
                    // 未实名时弹出实名认证
                    showVerifyRealName(vivoInterface);
                }
            }

            @Override
            public void onGetRealNameInfoFailed() {
                // Unlike verifiedInfo, a failure here sends only 999900016, with no VER_* code.
                vivoInterface.sendResult(999900016, "实名信息获取失败");
            }
        });
    }
}
