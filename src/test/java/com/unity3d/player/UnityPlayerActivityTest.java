/*
 * Drives UnityPlayerActivity under Robolectric the way Unity would: calling its public methods,
 * then reading standard output, where the activity's messages to Unity and the Android log both
 * land. launch() builds a fresh activity for each test, after pointing System.out at a buffer.
 * heard() runs pending main-looper work, then returns and clears that buffer, so each assertion
 * sees only what was printed since the previous heard(). Accounts, ages, exit choices and vivo
 * results are steered through system properties and VivoUnionSDK's static setters. restore()
 * resets them after each test, because they outlive the activity.
 */
package com.unity3d.player;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;
import static org.hamcrest.MatcherAssert.assertThat;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentCallbacks2;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;

import com.renvanex.ymnsdk.YmnSdk;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The jobs of ../shared/JOBS.md, as Unity starts them, then the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest {
    /**
     * Fields are split on '|'. o1 becomes cpOrderNo, p1 the ext sid, Gem the product name and 6
     * the amount. The final literal null turns into an empty notifyUrl, as
     * payHandsVivoTheOrderAndMapsItsResult checks.
     */
    private static final String ORDER = "o1|p1|Gem|6|1|r1|Ann|10|0|s1|S1|null";
    /**
     * Everything printed during a test collects here until heard() drains it.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    /**
     * The real standard output, kept so restore() can give it back; otherwise later tests and the
     * runner would print into a buffer nobody reads.
     */
    private PrintStream console;
    private ActivityController<UnityPlayerActivity> controller;
    private UnityPlayerActivity activity;

    @Before
    public void launch() {
        console = System.out;
        // Autoflush is on, so each println is in the buffer at once.
        System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
        // This runs after setOut, so log lines such as I/UnityPlayer: pause go into the same
        // buffer as the Unity messages; set earlier, they would reach the real console.
        ShadowLog.stream = System.out;
        // setup() takes the activity through create, start and resume. The launch output (YmnSdk
        // init, YmnSdk.onStart) is therefore already buffered, which is why many tests first call
        // heard() to drop it.
        controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void restore() {
        System.setOut(console);
        // System properties are JVM-wide, so an account or age set by one test would otherwise
        // carry into the next.
        for (String key : new String[] {"vivo.account", "vivo.age", "vivo.fillAge", "vivo.exit", "vivo.channel"}) {
            System.clearProperty(key);
        }
        // Back to pay result -1, which payHandsVivoTheOrderAndMapsItsResult expects to come out as
        // 202, and fill status 2, the status checkRealNameWithoutRecordShowsTheFillDialog starts
        // from.
        VivoUnionSDK.setPayResultCode(-1);
        VivoUnionSDK.setFillFailStatus(2);
    }

    /** What was printed since the last call, once the main looper has run. */
    private String heard() {
        // Work the activity posted to the main thread prints only once the looper runs it.
        shadowOf(Looper.getMainLooper()).idle();
        String text = out.toString(StandardCharsets.UTF_8);
        // Cleared so the next call returns only newer output.
        out.reset();
        return text;
    }

    /**
     * For example, unity("JavaPrint", "hello") gives UnitySendMessage([AndroidCommunicator],
     * JavaPrint, hello).
     */
    private static String unity(String method, String message) {
        return "UnitySendMessage([AndroidCommunicator], " + method + ", " + message + ")";
    }

    /**
     * For example, result(102) gives UnitySendMessage([AndroidCommunicator], AndroidCallBack,
     * YmnCallback|102).
     */
    private static String result(int cmd) {
        return unity("AndroidCallBack", "YmnCallback|" + cmd);
    }

    /** YmnInit, then a login of ann with the given real-name age (null: no record). */
    private String login(String age) {
        System.setProperty("vivo.account", "ann");
        if (age != null) {
            System.setProperty("vivo.age", age);
        }
        activity.YmnInit();
        // YmnInit's output is dropped, so the returned text holds only what Login printed.
        heard();
        activity.Login();
        return heard();
    }

    @Test
    public void launchSetsUnityViewAndReadsTheLink() {
        // A parent means the activity placed the Unity view into its layout.
        assertTrue(activity.mUnityPlayer.getParent() != null);
        String launched = heard();
        assertThat(launched, containsString(unity("JavaPrint", " YmnSdk init")));
        assertThat(launched, containsString(unity("JavaPrint", " YmnSdk.onStart")));
        // The plain launch intent carries no data, so no link is reported.
        assertThat(launched, not(containsString("OnReadScheme")));

        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("game://open?param=X"));
        // A second activity, launched with the link, reports its param value X as OnReadScheme|X.
        Robolectric.buildActivity(UnityPlayerActivity.class, link).setup();
        assertThat(heard(), containsString(unity("AndroidCallBack", "OnReadScheme|X")));
    }

    @Test
    public void ymnInitStartsVivoThenReports100And205() {
        heard();
        activity.YmnInit();
        String init = heard();
        assertThat(init, containsString("initSdk appId=YOUR_VIVO_APPID"));
        assertThat(init, containsString(result(100)));
        assertThat(init, containsString(result(205)));
        assertThat(init, containsString("initUpdatenull"));
    }

    @Test
    public void loginReportsTheAccountOrTheClosedLogin() throws Exception {
        String login = login(null);
        // Cuts the JSON between OnLogin| and the next ')'. For example,
        // OnLogin|{"uname":"ann",...}) yields {"uname":"ann",...}. This works only while the
        // account JSON holds no ')'.
        int start = login.indexOf("OnLogin|") + "OnLogin|".length();
        JSONObject account = new JSONObject(login.substring(start, login.indexOf(')', start)));
        assertEquals("ann", account.getString("uname"));
        assertEquals(2, account.getInt("version"));
        assertTrue(!account.getString("uid").isEmpty() && !account.getString("session").isEmpty());
        assertThat(login, containsString(result(102)));
        assertThat(login, containsString("showToolBar"));
        assertThat(login, containsString("enterPlatform"));

        // Without an account, Login reports 106 instead of the account.
        System.clearProperty("vivo.account");
        activity.Login();
        assertThat(heard(), containsString(result(106)));
    }

    @Test
    public void isLoginedAfter102Only() {
        // Islogined answers with a String, and it turns true only after the login's 102 result.
        assertEquals("false", activity.Islogined());
        login(null);
        assertEquals("true", activity.Islogined());
    }

    @Test
    public void logoutReports107() {
        login(null);
        activity.Logout();
        assertThat(heard(), containsString(result(107)));
        assertEquals("false", activity.Islogined());
    }

    @Test
    public void payHandsVivoTheOrderAndMapsItsResult() {
        String login = login(null);
        // 7 is the length of "uid":" , so the cut starts at the uid's first character and ends
        // before ","session".
        String uid = login.substring(login.indexOf("\"uid\":\"") + 7, login.indexOf("\",\"session\""));
        activity.Pay(ORDER);
        String unpaid = heard();
        assertThat(unpaid, containsString(unity("JavaPrint", "buy info")));
        assertThat(unpaid, containsString(unity("JavaPrint", "notify_url    ")));
        // vivoSignature and notifyUrl are empty, extInfo carries p1 as sid, and extUid is the uid
        // from the login.
        assertThat(unpaid, containsString("vivo payV2 {productName=Gem, productDesc=Gem, orderAmount=6, "
            + "vivoSignature=, appId=YOUR_VIVO_APPID, cpOrderNo=o1, notifyUrl=, extInfo={\"sid\":\"p1\"}, extUid=" + uid + "}"));
        // With the default pay result -1, nothing is paid and Unity hears 202.
        assertThat(unpaid, containsString(result(202)));

        // Result 0 prints success with the order id o1; -2 prints failure with the code.
        VivoUnionSDK.setPayResultCode(0);
        activity.Pay(ORDER);
        assertThat(heard(), containsString(unity("JavaPrint", "支付成功o1")));
        VivoUnionSDK.setPayResultCode(-2);
        activity.Pay(ORDER);
        assertThat(heard(), containsString(unity("JavaPrint", "支付失败支付失败：-2")));
    }

    @Test
    public void payWithoutClientCallbackStillPaysWithNullFields() {
        heard();
        // Calls the channel's pay directly, skipping YmnSdk.pay, so the order has no
        // client_callback. Every payV2 field is then null, and extUid is empty because nobody
        // logged in.
        YmnSdk.getChannel().pay(new HashMap<>(Map.of("order_id", "o2")));
        assertThat(heard(), containsString("vivo payV2 {productName=null, productDesc=null, orderAmount=null, "
            + "vivoSignature=null, appId=null, cpOrderNo=null, notifyUrl=null, extInfo=null, extUid="));
    }

    @Test
    public void createCpOrdersTurnsLiteralNullIntoEmpty() {
        // The literal null in the second field becomes an empty product_id, and the ext sid built
        // from it is empty too. The last field u is the notify_url.
        Map<String, String> order = activity.createCpOrders("o1|null|Gem|6|1|r1|Ann|10|0|s1|S1|u");
        assertEquals("", order.get("product_id"));
        assertEquals("{\"sid\":\"\"}", order.get("ext"));
        assertEquals("u", order.get("notify_url"));
    }

    @Test
    public void creatUserReportsTheRole() {
        // The argument x does not set the role: the report still carries roleId 111, level 3 and
        // name aabbcc.
        activity.CreatUser("x");
        assertThat(heard(), containsString(
            "vivo reportRoleInfo roleId=111, roleLevel=3, roleName=aabbcc, serviceAreaId=1, serviceAreaName=一区XXXX"));
    }

    @Test
    public void checkRealNameGivesTheAgeLine() {
        // Age 18 gives 999900013.
        login("18");
        activity.CheckRealName();
        assertThat(heard(), containsString(result(999900013)));
        // A changed age is read only by a new Login.
        System.setProperty("vivo.age", "17");
        activity.Login();
        heard();
        activity.CheckRealName();
        String minor = heard();
        assertThat(minor, containsString(result(999900014)));
        // Age 17 gives 999900014, and CheckRealName adds no 211 line, unlike CallFCM.
        assertThat(minor, not(containsString(result(211))));
    }

    @Test
    public void checkRealNameWithoutRecordShowsTheFillDialog() {
        login(null);
        activity.CheckRealName();
        // With no age record, the fill dialog fails with the default status and Unity hears
        // 999900012.
        assertThat(heard(), containsString(result(999900012)));
        System.setProperty("vivo.fillAge", "20");
        activity.CheckRealName();
        String filled = heard();
        assertThat(filled, containsString(result(999900011)));
        assertThat(filled, containsString(result(999900013)));
        activity.CheckRealName();
        assertThat(heard(), containsString(result(999900013)));
        activity.CallFunction("show_verify_realname");
        // Once the record is filled, show_verify_realname reports 999900019.
        assertThat(heard(), containsString(result(999900019)));
    }

    @Test
    public void fillStatusesWithoutTheirOwnCodeShare999900012() {
        login(null);
        // Each of these statuses, 42 included, gives the same 999900012 as the default.
        for (int status : new int[] {3, 4, 5, 42}) {
            VivoUnionSDK.setFillFailStatus(status);
            activity.CallFunction("show_verify_realname");
            assertThat(heard(), containsString(result(999900012)));
        }
    }

    @Test
    public void realNameQueryFailsBeforeLogin() {
        // No Login happens here, so the real-name query has no account.
        activity.YmnInit();
        heard();
        activity.CheckRealName();
        assertThat(heard(), containsString(result(999900016)));
        activity.CallFCM("9");
        String failed = heard();
        // CallFCM("9") gives 213 plus the same 999900016 as CheckRealName.
        assertThat(failed, containsString(result(213)));
        assertThat(failed, containsString(result(999900016)));
    }

    @Test
    public void antiAddictionQueryGivesTwoCodes() {
        login("17");
        activity.CallFCM("9");
        String minor = heard();
        // CallFCM("9"), get_verify_realname_info and Vivo_Verified_Info all run the anti-addiction
        // query. Age 17 gives 211 and 999900014, age 18 gives 210 and 999900013, and no record
        // gives 213 and 999900015.
        assertThat(minor, containsString(result(211)));
        assertThat(minor, containsString(result(999900014)));
        System.setProperty("vivo.age", "18");
        activity.Login();
        heard();
        activity.CallFunction("get_verify_realname_info");
        String adult = heard();
        assertThat(adult, containsString(result(210)));
        assertThat(adult, containsString(result(999900013)));
        System.clearProperty("vivo.age");
        activity.Login();
        heard();
        activity.CallFunction("Vivo_Verified_Info");
        String none = heard();
        assertThat(none, containsString(result(213)));
        assertThat(none, containsString(result(999900015)));
        activity.CallFCM("8");
        // CallFCM("8") names Oppo_Verified_Info, which the vivo plugin lacks.
        assertThat(heard(), containsString("Oppo_Verified_Info is not supported"));
    }

    @Test
    public void platformAnswersTheVivoPlugin() {
        // All three values come from the loaded vivo plugin.
        assertEquals("10031", activity.GetPlatformId());
        assertEquals("vivo", activity.GetPlatformName());
        assertEquals("53", activity.GetPlatformVersion());
    }

    @Test
    public void firstCallToastsAndPrints() {
        activity.FirstCall("hello");
        assertThat(heard(), containsString(unity("JavaPrint", "hello")));
        // FirstCall both prints to Unity and shows the text as a toast.
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void showExitDialogShowsTheText() {
        activity.ShowExitDialog("text");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("提示", shadowOf(dialog).getTitle().toString());
        assertEquals("text", shadowOf(dialog).getMessage().toString());
        assertEquals("确定", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
    }

    @Test
    public void goToMarketViewsTheStorePage() {
        activity.GoToMarket("com.x.y");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // Only the action and data are checked; no store package is asserted.
        assertEquals("market://details?id=com.x.y", intent.getDataString());
    }

    @Test
    public void isSupportFunctionAnswersThePluginsFunctions() {
        // The answer is true only for functions the loaded plugin declares; fastvo_start_record is
        // not among them.
        assertEquals("true", activity.IsSupportFunction("exit"));
        assertEquals("true", activity.IsSupportFunction("submitUserInfo"));
        assertEquals("false", activity.IsSupportFunction("fastvo_start_record"));
    }

    @Test
    public void callFunctionRunsThePluginFunctionWithTheMap() {
        // The channel info comes back as code 100310001 with message ch1. It is printed and also
        // sent to Unity as a result.
        System.setProperty("vivo.channel", "ch1");
        activity.CallFunction("vivo_getChannelInfo");
        String channel = heard();
        assertThat(channel, containsString("code:100310001  msg:ch1"));
        assertThat(channel, containsString(result(100310001)));

        // The parameter alternates keys and values: roleid r9 and rolename Bo become roleId and
        // roleName, and the absent level stays null.
        activity.CallFunctionWithParam("submitUserInfo", "roleid|r9|rolename|Bo");
        assertThat(heard(), containsString("roleId=r9, roleLevel=null, roleName=Bo"));

        activity.CallFunction("nothing_here");
        assertThat(heard(), containsString("nothing_here is not supported"));
    }

    @Test
    public void gameCenterUpdateOpensThisGamesPage() {
        activity.CallFunction("vivo_gameCenterUpdate");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The page is this app's own package, opened through the vivo game center package.
        assertEquals("market://details?id=com.bf.xkfyzol.vivo", intent.getDataString());
        assertEquals("com.vivo.game", intent.getPackage());
    }

    @Test
    public void backCallsVivoExitWhoseConfirmGives112() {
        activity.YmnInit();
        // cancel makes the vivo exit dialog decline. Both onBackPressed and the back key then show
        // it, yet neither OnGameBack nor 112 is sent.
        System.setProperty("vivo.exit", "cancel");
        heard();
        activity.onBackPressed();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        String cancelled = heard();
        assertThat(cancelled, containsString("调用有猫腻退出"));
        assertThat(cancelled, not(containsString("OnGameBack")));
        assertThat(cancelled, not(containsString("112")));

        // A confirm ends the process in the activity's callback: a test's own callback hears it.
        controller.pause().stop().destroy();
        // A confirm ends the process inside the activity's own callback. The activity is therefore
        // destroyed first, and this list hears the result instead.
        List<Integer> results = new ArrayList<>();
        YmnSdk.registCallback((cmd, msg) -> results.add(cmd));
        System.clearProperty("vivo.exit");
        // Volume-up triggers nothing. Back down and then up yields exactly one 112, so a single
        // press exits once.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(List.of(112), results);
    }

    @Test
    public void lifecycleReachesTheUnityView() {
        // RUNNING_LOW does not reach the Unity view's lowMemory; RUNNING_CRITICAL, a few lines
        // below, does.
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
        assertThat(heard(), not(containsString("lowMemory")));
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL);
        activity.onConfigurationChanged(new Configuration());
        // The new intent also replaces the activity's intent, as the dataString check below shows.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("game://again")));
        controller.pause().resume().windowFocusChanged(true);
        String unityView = heard();
        for (String call : new String[] {"lowMemory", "configurationChanged", "newIntent game://again", "pause", "resume",
                "windowFocusChanged true"}) {
            assertThat(unityView, containsString("I/UnityPlayer: " + call));
        }
        assertEquals("game://again", activity.getIntent().getDataString());
        // A restart runs onStart again, which prints YmnSdk.onStart once more.
        controller.stop().restart();
        assertThat(heard(), containsString(unity("JavaPrint", " YmnSdk.onStart")));
        activity.onUnityPlayerUnloaded();
        // When the Unity player is unloaded, the activity moves its task to the back.
        assertTrue(shadowOf(activity).isTaskMovedToBack());

        controller.pause().stop().destroy();
        assertThat(heard(), containsString("I/UnityPlayer: destroy"));
        // After destroy, results no longer reach Unity: 100 prints no YmnCallback line.
        YmnSdk.sendResult(100, "");
        assertThat(heard(), not(containsString("YmnCallback|100")));
    }

    @Test
    public void resultCallbackSpecialCases() {
        heard();
        // 201 with FROM_LOGIN is sent nowhere.
        YmnSdk.sendResult(201, "FROM_LOGIN");
        assertThat(heard(), not(containsString("UnitySendMessage")));
        // 12345, which has no special case, passes straight through to Unity.
        YmnSdk.sendResult(12345, "x");
        assertThat(heard(), containsString(result(12345)));
    }

    @Test
    public void otherPluginsFunctionsAreParsedThenNotSupported() {
        // Each '|' piece splits on '^' into a key and a value, so k^v|a^b becomes
        // {"k":"v","a":"b"} before seppellita_event is found unsupported.
        activity.SendPointData("k^v|a^b");
        String points = heard();
        assertThat(points, containsString("{\"k\":\"v\",\"a\":\"b\"}"));
        assertThat(points, containsString("seppellita_event is not supported"));
        activity.AntiGameStart();
        assertThat(heard(), containsString("YSDK_AntiAddictGameStart is not supported"));
        activity.StartRecord();
        // The recording callback's text ends in null.
        assertThat(heard(), containsString("开始录音回调null"));
    }
}
