/*
 * Hosts the Unity player in an Android activity and bridges it to YmnSdk in both directions. Unity
 * calls the public methods, many of which split pipe-separated strings into maps or arrays and
 * hand them to YmnSdk. YmnSdk reports results through the registered callback, which turns each
 * numeric code into UnitySendMessage calls on the [AndroidCommunicator] object. Lifecycle methods
 * forward to YmnSdk, to the UnityPlayer, or to both, and input events are injected into the
 * player. The callback is registered in onCreate after YmnSdk.onCreate and removed in onDestroy
 * before the player is destroyed.
 */
package com.unity3d.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.Toast;

import com.renvanex.platform.PlatformSdk;
import com.renvanex.ymnsdk.YmnSdk;
import com.renvanex.ymnsdk.feature.YmnCallback;
import com.renvanex.ymnsdk.util.thridsdk.YmnGsonUtil;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UnityPlayerActivity extends Activity implements IUnityPlayerLifecycleEvents
{
    /**
     * Created in onCreate and used by the lifecycle and input overrides, so those calls assume
     * onCreate has already run.
     */
    protected UnityPlayer mUnityPlayer;
    /**
     * Name of the Unity GameObject that CallUnity addresses; every message to Unity goes to this
     * object.
     */
    private static final String AndroidReceiver = "[AndroidCommunicator]";
    /**
     * One toast is reused across showToast calls, and it is only touched on the main thread inside
     * the posted Runnable.
     */
    private Toast mToast;
    /**
     * Filled from PackageManager in onCreate; it stays empty if the lookup fails, and then the
     * package comparisons in the callback never match.
     */
    String packageName = "";
    /**
     * SDK回调，把结果转发给Unity。
     */
    private YmnCallback callback = new YmnCallback() {
        // Logs every code, handles the known codes in the switch, and then sends "YmnCallback|"
        // plus the code to Unity's AndroidCallBack. For example, cmd 107 sends the JavaPrint text
        // and then "YmnCallback|107". Unknown codes reach only the log and that trailing message.
        @Override
        public void onCallBack(int cmd, String msg) {
            System.out.println("回调消息code:" + cmd + "  msg:" + msg);

            switch (cmd) {
                case 100:
                    CallUnity("JavaPrint", "用户中心初始化成功,初始化成功后才可调用登录接口");
                    break;
                case 101:
                    CallUnity("JavaPrint", "用户中心初始化失败,此时不要调用登录、支付接口，需重新调用初始化");
                    break;
                case 102:
                    CallUnity("JavaPrint", "登录成功,msg返回用户信息，具体参数详见下表");
                    CallUnity("JavaPrint", msg);
                    // 显示工具条
                    YmnSdk.showToolBar();
                    // 进入玩家平台
                    CallUnity("JavaPrint", "进入玩家平台");
                    YmnSdk.enterPlatform();
                    // Unity receives "OnLogin|" followed by the user info exactly as the SDK
                    // supplied it.
                    CallUnity("AndroidCallBack", "OnLogin|" + msg);
                    break;

                case 106:
                    CallUnity("JavaPrint", "用户取消登录,可重新调用登录接口");
                    break;

                case 105:
                    CallUnity("JavaPrint", "登录失败,可重新调用登录接口");
                    break;

                case 107:
                    CallUnity("JavaPrint", "登出成功,游戏返回用户登录界面，需重新调用登录接口");
                    break;

                case 108:
                    CallUnity("JavaPrint", "退出登录失败");
                    break;

                case 200:
                    CallUnity("JavaPrint", "支付成功" + msg);
                    break;

                case 201:
                        // When msg is "FROM_LOGIN" the method returns, so Unity gets neither the
                        // failure text nor the trailing "YmnCallback|201".
                        if (msg.equals("FROM_LOGIN")) {
                            System.out.println("华为支付失败bug1");
                            // 登录时的支付失败不再转发给Unity
                            return;
                          }
                        System.out.println("华为支付失败bug2");
                        CallUnity("JavaPrint", "支付失败" + msg);
                        break;

                case 202:
                    CallUnity("JavaPrint", "取消支付");
                    break;

                case 205:
                    CallUnity("JavaPrint", "支付初始化成功,可调用支付接口");
                    break;

                case 206:
                    CallUnity("JavaPrint", "支付初始化失败,可重新调用初始化接口");
                    break;

                case 207:
                    CallUnity("JavaPrint", "正在支付,游戏可进行相应提示");
                    break;
                case 115:
                    CallUnity("JavaPrint", "切换账号成功,游戏返回用户登录界面，需重新调用登录接口");
                    break;
                case 116:
                    CallUnity("JavaPrint", "切换账号失败");
                    break;

                case 112:
                    CallUnity("JavaPrint", "用户选择退出应用程序回调,可在此释放资源并退出游戏");
                    // System.exit does not return, so the trailing "YmnCallback|112" is never sent
                    // for this code.
                    System.exit(0);
                    break;


                case 26000:
                    CallUnity("JavaPrint", "申请录音权限成功");
                    break;

                case 26001:
                    // Unity's AndroidCallBack receives "RecordPermissionFail" before the log text,
                    // so the game can react even when it ignores JavaPrint.
                    CallUnity("AndroidCallBack","RecordPermissionFail");
                    CallUnity("JavaPrint", "申请录音权限失败");
                    break;

                case 1406:
                    CallUnity("JavaPrint", "去申请录音权限失败");
                    break;

                case 1401:
                    CallUnity("JavaPrint", "录音成功，msg 返回语音文件名 fileName");
                    break;

                case 1402:
                    CallUnity("JavaPrint", "录音失败");
                    break;

                case 1403:
                    // Unity receives "OnRecordEnd|" followed by the msg, e.g. "OnRecordEnd|abc"
                    // when msg is "abc".
                    CallUnity("AndroidCallBack", "OnRecordEnd" + "|" + msg);
                    CallUnity("JavaPrint", "录音上传成功，msg 返回语音文件 url");
                    break;

                case 1404:
                    CallUnity("AndroidCallBack", "PlaySuccess");
                    CallUnity("JavaPrint", "播放完成");
                    break;

                case 1405:
                    CallUnity("AndroidCallBack", "PlayFailed");
                    CallUnity("JavaPrint", "播放失败");
                    break;

                case 1408:
                    CallUnity("JavaPrint", "取消录音");
                    break;

                case 1407:
                    CallUnity("JavaPrint", "录音中");
                    break;
                case 999900014:
                    CallUnity("JavaPrint", "已验证，为未成年人");
                    // The exit dialog is shown only for this one package name, and other packages
                    // only get the log. The dialog does not block, so the trailing YmnCallback
                    // message is still sent.
                    if (packageName.equals("com.fengniao.bfBaoHuang.huawei")) {
                        ShowExitDialog("根据国家防沉迷通知的相关要求，由于您是未成年人，无法进入游戏。游戏即将退出。");
                    }
                    break;
                case 999900016:
                    CallUnity("JavaPrint", "查询失败，或其他错误");
                    break;

                case 999900012:
                    CallUnity("JavaPrint", "设置实名验证失败");
                    break;

                case 999900011:
                    CallUnity("JavaPrint", "设置实名验证成功");
                    // A successful set immediately triggers CheckRealName, which asks the SDK to
                    // fetch and show the real-name state.
                    CheckRealName();
                    break;

                case 999900018:
                    CallUnity("JavaPrint", "渠道不支持展示实名认证弹窗");
                    break;

                case 999900015:
                    CallUnity("JavaPrint", "未验证实名情况");
                    break;


                case 999900017:
                    CallUnity("JavaPrint", "渠道不支持查询实名认证");
                    break;


                case 133002://abtest方案返回成功
                    System.out.println("abtest方案返回" + msg);
                    // The raw msg is passed on unchanged as "OnGetPolicy|" followed by msg.
                    CallUnity("AndroidCallBack", "OnGetPolicy|" + msg);
                    break;

                case 133003://abtest方案返回失败
                    System.out.println("abtest方案 返回 错误" + msg);
                    break;

                case 133004:
                    System.out.println("埋点初始化成功");
                    CallUnity("AndroidCallBack", "OnInitDataPointSuc");
                    break;

                case 133005:
                    System.out.println("埋点初始化失败");
                    CallUnity("AndroidCallBack", "OnInitDataPointFail");
                    break;

                case 133001:
                  System.out.println("埋点上报失败"+msg);
                    break;

                case 100270014:
                    // This code has no JavaPrint message, and it shows the same exit dialog under
                    // the same package check as 999900014.
                    if (packageName.equals("com.fengniao.bfBaoHuang.huawei")) {
                        ShowExitDialog("根据国家防沉迷通知的相关要求，由于您是未成年人，无法进入游戏。游戏即将退出。");
                    }
                    break;

                default:
                    break;
            }
            // Reached for every code except 112 (the process has exited) and 201 with "FROM_LOGIN"
            // (early return).
            CallUnity("AndroidCallBack", "YmnCallback" + "|" + String.valueOf(cmd));
        }
    };

    // Setup activity layout
    @Override protected void onCreate (Bundle savedInstanceState)
    {
        // Window features must be requested before content is added, so this precedes
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // The "unity" extra is passed through the override hook and written back before
        // UnityPlayer is constructed, so the player is created with the hook's result in the
        // intent.
        String cmdLine = updateUnityCommandLineArguments(getIntent().getStringExtra("unity"));
        getIntent().putExtra("unity", cmdLine);

        mUnityPlayer = new UnityPlayer(this, this);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();

        // The SDK is set up before the callback is registered, and both come after the player
        // exists, because the callback's CallUnity needs a running player.
        YmnSdk.onCreate(this);
        YmnSdk.registCallback(callback);

         CallUnity("JavaPrint", " YmnSdk init");

         PackageManager packageManager = getPackageManager();
        try {
            // Looks up this app's own package, so NameNotFoundException is not expected in
            // practice; if it is thrown, packageName stays empty.
            PackageInfo packageInfo = packageManager.getPackageInfo( getPackageName(), 0);
            packageName = packageInfo.packageName;
            System.out.println("自身包名为："+packageName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

                        CallUnity("JavaPrint", "开始读取schema代码");
                        // Only the intent that launched the activity is read here; intents
                        // delivered later through onNewIntent do not produce OnReadScheme.
                        Uri uri = getIntent().getData();
                        if (uri != null) {
                            CallUnity("JavaPrint", "host = " +uri.getHost()+" path = "+uri.getPath() +" query = "+uri.getQuery());
                            //获取参数
                      String param = uri.getQueryParameter("param");
                            CallUnity("JavaPrint", "获取参数"+param);
                            // getQueryParameter returns null when "param" is absent, and string
                            // concatenation then sends "OnReadScheme|null".
                            CallUnity("AndroidCallBack", "OnReadScheme|" + param);
                         }
      }



      //埋点初始化
    public void InitDataPoin(final String param)
      {
          System.out.println("初始化埋点"+param);
          // A single entry, user_id, is passed as a map, unlike SendPointData, which passes a JSON
          // string.
          LinkedHashMap<String, String> map = new LinkedHashMap<>();
          map.put("user_id",param);
          YmnSdk.callFunction("seppellita_init", map);

      }
    //获取abtest方案
      public void GetPolicy(String params){
          System.out.println("abtest方案"+params);
          // Expects "page|test_name", e.g. "home|t1" gives {page: home, test_name: t1}. With fewer
          // than two fields arr[1] throws ArrayIndexOutOfBoundsException.
          String[] arr = params.split("\\|");
          String page = arr[0];
          String test_name = arr[1];
          LinkedHashMap<String, String> map = new LinkedHashMap<>();
          map.put("page",page);
          map.put("test_name",test_name);
          YmnSdk.callFunction("seppellita_get_policy", map);
      }



      //发送埋点
    public void SendPointData(String params){
        System.out.println("发送埋点"+params);
        // Format "k1^v1|k2^v2" gives {"k1":"v1","k2":"v2"}, sent as one JSON string. Each pair
        // needs a '^' or pair[1] throws. A repeated key keeps its first position and its last value.
        String[] arr = params.split("\\|");
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        for (int i =0 ;i<arr.length;i++) {
             String[] pair = arr[i].split("\\^");
            System.out.println("发送埋点参数"+pair[0]+"     "+pair[1]);
             map.put(pair[0], pair[1]);
        }
        System.out.println(YmnGsonUtil.toJson(map));
        YmnSdk.callFunction("seppellita_event", YmnGsonUtil.toJson(map));

      }



    public void GoToMarket(String params){
        System.out.println("java GoToMarket"+params);
        goToMarket(this, params);
    }

    private void goToMarket(Context context, String packagename) {
        Uri uri = Uri.parse("market://details?id=" + packagename);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

  @Override protected void onStart()
    {
        super.onStart();
        YmnSdk.onStart();
        CallUnity("JavaPrint", " YmnSdk.onStart");

    }

    public void CallFCM(String type){
            // parseInt throws NumberFormatException on non-numeric text; ids other than 8 and 9 do
            // nothing.
            int  platformId = Integer.parseInt(type);
             System.out.println("平台"+platformId+"防成迷");
            if(platformId==8){
              YmnSdk.callFunction("Oppo_Verified_Info");
            }
            else  if(platformId==9){
                YmnSdk.callFunction("Vivo_Verified_Info");
            }
    }



    @Override protected void onRestart()
    {
        super.onRestart();
        YmnSdk.onRestart();

    }

    @Override protected void onStop()
    {
        super.onStop();
        YmnSdk.onStop();
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        YmnSdk.onActivityResult(requestCode, resultCode, data);

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        YmnSdk.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    //用于调用退出
        public void onBackPressed() {
        System.out.println("调用有猫腻退出");

        // The SDK's own exit flow takes priority; otherwise Unity is told "OnGameBack|none" so the
        // game can show its own exit UI.
        if(YmnSdk.isSupportFunction("exit"))
        {
            System.out.println("调用有猫腻退出");
            YmnSdk.callFunction("exit");
        }
        else
        {
            System.out.println("调用游戏自己的退出界面");
            CallUnity("AndroidCallBack", "OnGameBack" + "|" + "none");
        }

    }

    //用于Java给Unity回调App注册消息
    public void FirstCall(String first){
        showToast(first);

        System.out.println("java 自说自话"+first);

        CallUnity("JavaPrint", first);
         }

    public String GetPlatformId(){
        return  PlatformSdk.getInstance().getPlatformId();
    }

    public String GetPlatformName(){
        return  PlatformSdk.getInstance().getPlatformName();
    }

    public String GetPlatformVersion(){
        return  PlatformSdk.getInstance().getPlatformVersion();
    }

    public void showToast(String info) {
        // The Runnable is posted to the main looper because callers from Unity may run off the UI
        // thread, where a toast cannot be shown.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The first call creates the toast; later calls replace its text and show it again
                // instead of stacking new toasts.
                if (mToast == null) {
                    mToast = Toast.makeText(UnityPlayerActivity.this, info,
                            Toast.LENGTH_SHORT);
                } else {
                    mToast.setText(info);
                }
                mToast.show();
            }
        });
    }



    public static void CallKf(String roleInfo){
        // Expects "uid|roleId"; input with fewer than two fields throws on roleValue[1].
        String []roleValue=roleInfo.split("\\|");

        System.out.println("客服登录"+roleInfo);
        String cs_uid = roleValue[0];
        String   cs_role_id =   roleValue[1];

      YmnSdk.callFunction("cs_show",  cs_uid,  cs_role_id );
    }



    /**
     * Static so any code can call it without an instance. UnitySendMessage invokes the method
     * named cbs on the [AndroidCommunicator] GameObject with params as its single string argument.
     */
    public static  void  CallUnity(String cbs, String params ){
            System.out.println("打印"+params);
            UnityPlayer.UnitySendMessage(AndroidReceiver, cbs, params);

     }



    public  void  CheckRealName(){
        YmnSdk.getAndShowVerifyRealName();
          }


    //创建角色
      public void  CreatUser(String params){
        YmnSdk.submitUserInfo(CreatUserInfo(params));
          }

    private  LinkedHashMap<String,String> CreatUserInfo(String params){

        LinkedHashMap<String, String> user = new LinkedHashMap<>();
        user.put("type", "enterServer");
        user.put("zoneid", "1");
        user.put("zonename", "一区XXXX");
        user.put("roleid", "111");
        user.put("rolename", "aabbcc");
        user.put("rolelevel","3");
        user.put("rolectime", "1494576066");
        user.put("balance", "100");

        user.put("professionid", "11");
        user.put("gender", "男");
        user.put("profession", "法师");

        user.put("power", "999");
        user.put("vip", "0");
        user.put("partyid", "0");

        user.put("partyname", "无");
        user.put("partyroleid", "0");
        user.put("partyrolename", "无");
        user.put("friendlist", "无");
        user.put("chapter", "1");

        //ext放的是json字符串格式
        JSONObject extJson = new JSONObject();
        try {
            extJson.put("key1", "123");
            extJson.put("key2", "222222");
            extJson.put("key3", "5657567");

        } catch (JSONException e) {
            e.printStackTrace();
        }
       // ext is stored as a JSON string inside the flat string map, e.g.
       // {"key1":"123","key2":"222222","key3":"5657567"}.
       user.put("ext", extJson.toString());

        return user;
    }




    public void ShowExitDialog(String content){

        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("提示");
        dialog.setMessage(content);
        dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                System.exit(0);
            }
        });

        dialog.show();
    }




    /**
     * 创建订单
     */
    public  Map<String,String> createCpOrders(String playInfo) {
        // split drops trailing empty fields, so "…|x|" yields one field fewer. Fewer than 12
        // fields makes fields[11] or an earlier index throw ArrayIndexOutOfBoundsException.
        String[] fields =  playInfo.split("\\|");
        for (int i = 0; i <fields.length ; i++) {
            // The literal text "null" from the caller is turned into an empty string, e.g.
            // "A1|null|…" stores product_id "".
            if("null".equals(fields[i])){
                fields[i]="";
            }
        }

        Map<String, String> cporder = new HashMap<>();
        String orderId = fields[0];
        CallUnity("JavaPrint", "订单号:"+orderId);
        cporder.put("order_id",orderId);
        cporder.put("product_id", fields[1]);//商品id
        cporder.put("product_name", fields[2]); //商品名称
        cporder.put("product_price", fields[3]); //商品价格
        cporder.put("product_count", fields[4]); //商品数量

        cporder.put("role_id",fields[5]); //角色ID
        cporder.put("role_name", fields[6]); //角色名称
        cporder.put("role_grade", fields[7]); //角色等级
        cporder.put("role_balance", fields[8]); //角色余额
        cporder.put("server_id", fields[9]);//服务器id
        cporder.put("server_name", fields[10]);//服务器名称
        cporder.put("notify_url", fields[11]); //通知地址

        JSONObject extJson = new JSONObject();
        try {
            // ext carries the product id again under "sid", e.g. product_id "p7" gives ext
            // {"sid":"p7"}.
            extJson.put("sid", fields[1]);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        cporder.put("ext",extJson.toString());
        CallUnity("JavaPrint", "buy info");
        // HashMap has no fixed order, so these log lines can come out in any order.
        cporder.forEach((key,value)-> CallUnity("JavaPrint", key + "    " + value));
        return cporder;
    }


    public void Pay(String playInfo) {

        // The order map is built and logged synchronously, and the result of the payment arrives
        // later through the callback codes 200, 201, 202 and 207.
        YmnSdk.pay(createCpOrders(playInfo));
    }




    //玩家登录相关
     public void  Login(){
        YmnSdk.login();
     }

     //游客计时防沉迷
     public void  AntiGameStart(){
        System.out.println("玩家计时");
       YmnSdk.callFunction("YSDK_AntiAddictGameStart");
     }

     public void  AntiGameEnd(){
         YmnSdk.callFunction("YSDK_AntiAddictGameEnd");
     }

     public void ShareWx(String  strParam){

         System.out.println("java sharewx"+strParam);
         // Exactly six fields are used in order; fewer than six throws at the print below before
         // the SDK is called.
         String[] fields =  strParam.split("\\|");

         System.out.println("java sharewx params"+ fields[0]+"  "+fields[1]+"  "+fields[2]+"  "+fields[3]+"  "+fields[4]+"  "+fields[5]);

         String[] params = { fields[0], fields[1], fields[2], fields[3],fields[4], fields[5]};

         YmnSdk.callFunction("sharesdk_show_share_wx",params);

     }

     //检查更新初始化
         public void  YmnInit(){

             YmnSdk.initialize(this);
             // Both results are cast to String and only logged; nothing is sent to Unity here.
             String initUpdate = (String)YmnSdk.callFunctionWithResult("initUpdate");
             String checkUpdate = (String)YmnSdk.callFunctionWithResult("checkUpdate");
             System.out.println("initUpdate"+initUpdate);
             System.out.println("checkUpdate"+checkUpdate);


         }



         //语音相关
    public void  StartRecord(){
        System.out.println("java 端开始录音");
        // The return value is only logged; the recording outcome reaches Unity through callback
        // codes 1401 to 1408.
        String startRecord = (String) YmnSdk.callFunctionWithResult("fastvo_start_record");
        System.out.println("开始录音回调"+startRecord);
    }

    public void  EndRecord(){
        YmnSdk.callFunction("fastvo_stop_record");
    }
    public void  CancelRecord(){
        YmnSdk.callFunction("fastvo_cancel_record");
    }

    public void  PlayReocord(String fileName){

        //获取系统音量
        float volume = ((AudioManager) this.getSystemService(AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_SYSTEM);
        // getStreamVolume returns an int step index that is widened to float, so a level of 5 is
        // passed to the SDK as "5.0".
        System.out.println("系统音量值："+volume);

        System.out.println("java PlayReocord"+fileName);

        YmnSdk.callFunction("fastvo_start_play", fileName,String.valueOf(volume) );
    }



    //用户登出
    public void  Logout(){
        System.out.println(" YmnSdk.logout();");
        YmnSdk.logout();
    }

    public String  Islogined(){

        // The boolean is returned as the text "true" or "false" rather than as a Java boolean.
        boolean login = YmnSdk.isLogined();
        if(login){
            return "true";
        }
        else {
            return "false";
        }
       }

    public String IsSupportFunction(String function){
        boolean supported = YmnSdk.isSupportFunction(function);
        if(supported){
            return "true";
        }
        else {
            return "false";
        }
    }


    public void CallFunction(String functionName){
        YmnSdk.callFunction(functionName);
    }

    public void CallFunctionWithParam(String functionName,String jsonData){
        // Empty trailing fields are dropped by split, so "a|b|c|" becomes three fields and throws,
        // even though it looks like two pairs.
        String[] params =  jsonData.split("\\|");

        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();

        // Fields are read in pairs, so jsonData needs an even count or params[i+1] throws:
        // "a|b|c|d" gives {"a":"b","c":"d"}.
        for (int i= 0; i<params.length; i+=2){
            linkedHashMap.put(params[i],params[i+1]);
        }

        YmnSdk.callFunction(functionName,linkedHashMap);

    }

    /**
     * 覆写本方法来决定传给Unity的命令行
     */
    protected String updateUnityCommandLineArguments(String cmdLine)
    {
        // Returns the argument unchanged; subclasses can override this to change the Unity command
        // line before the player is created.
        return cmdLine;
    }

    /**
     * Unity退出
     */
    @Override
    public void onUnityPlayerQuitted()
    {
    }

    /**
     * Unity组件被卸载
     */
    @Override
    public void onUnityPlayerUnloaded()
    {
        // Sends the whole task to the background without finishing the activity.
        moveTaskToBack(true);
    }

    /**
     * 生命周期：onNewIntent(Intent)
     */
    @Override
    protected void onNewIntent(Intent intent)
    {
        // setIntent makes later getIntent calls return this intent, and then the SDK and the
        // player each receive it.
        setIntent(intent);
        YmnSdk.onNewIntent(intent);
        mUnityPlayer.newIntent(intent);
    }

    /**
     * 生命周期：onDestroy()
     */
    @Override
    protected void onDestroy()
    {
        // SDK teardown and callback removal run before the player is destroyed, and
        // super.onDestroy runs last.
        YmnSdk.onDestroy();
        YmnSdk.removeCallback(callback);
        mUnityPlayer.destroy();
        super.onDestroy();
    }

    // ymn_android_sdk: 生命周期: onPause()
    @Override
    protected void onPause()
    {
        super.onPause();
        YmnSdk.onPause();
        mUnityPlayer.pause();
    }

    // ymn_android_sdk: 生命周期: onResume()
    @Override
    protected void onResume()
    {
        super.onResume();
        YmnSdk.onResume();
        mUnityPlayer.resume();
    }

    // 内存不足时通知Unity
    @Override
    public void onLowMemory()
    {
        super.onLowMemory();
        mUnityPlayer.lowMemory();
    }

    // 内存紧张时通知Unity
    @Override
    public void onTrimMemory(int level)
    {
        super.onTrimMemory(level);
        // Only the critical running level is forwarded; milder trim levels reach only the base
        // class.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL)
        {
            mUnityPlayer.lowMemory();
        }
    }

    // 转发配置更改回调
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }

    // 转发焦点改变回调
    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        YmnSdk.onWindowFocusChanged(hasFocus,this);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }

    // 返回键按下时触发退出流程；ACTION_MULTIPLE 事件直接交给 UnityPlayer
    @Override public boolean dispatchKeyEvent(KeyEvent event) {
        System.out.println("调用有猫腻退出");
        // A single back press produces a down and an up event, and only the down event starts the
        // exit flow.
        boolean backDown = event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN;
        if(backDown && YmnSdk.isSupportFunction("exit"))
        {
            System.out.println("调用有猫腻退出");
            YmnSdk.callFunction("exit");
        }
        else if(backDown)
        {
            System.out.println("调用游戏自己的退出界面");
            CallUnity("AndroidCallBack", "OnGameBack" + "|" + "none");
        }


        // ACTION_MULTIPLE bypasses the normal dispatch and goes straight to the player; all other
        // events reach onKeyDown or onKeyUp through super.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return mUnityPlayer.injectEvent(event);
        return super.dispatchKeyEvent(event);
    }
    /**
     * Key and motion events go to the player's injectEvent, whose result is returned as the
     * handled flag, and the base Activity handlers are not called.
     */
    @Override public boolean onKeyUp(int keyCode, KeyEvent event)          { return mUnityPlayer.injectEvent(event); }
    @Override public boolean onKeyDown(int keyCode, KeyEvent event)        { return mUnityPlayer.injectEvent(event); }
    @Override public boolean onTouchEvent(MotionEvent event)               { return mUnityPlayer.injectEvent(event); }
    @Override public boolean onGenericMotionEvent(MotionEvent event)  { return mUnityPlayer.injectEvent(event); }

}
