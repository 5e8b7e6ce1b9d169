/*
 * Connects the game's JavaScript layer to the QuickGame SDK. The JavaScript side calls in with
 * JSON strings, which are parsed into SDK order and role objects and into analytics calls. SDK
 * results come back out through JSBridge.callJS events. Each method depends on init having run
 * first, because init sets the stored activity, sdkInstance and qgRoleInfo. userData is filled
 * only by a successful login, and refreshRoleInfo and the pay-success path read it, so login
 * normally comes before role refresh and payment.
 */
package xslz;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.helpshift.HelpshiftUser;
import com.helpshift.delegate.AuthenticationFailureReason;
import com.helpshift.support.Support;
import com.quickgame.android.sdk.QuickGameManager;
import com.quickgame.android.sdk.bean.QGOrderInfo;
import com.quickgame.android.sdk.bean.QGRoleInfo;
import com.quickgame.android.sdk.bean.QGUserData;
import com.quickgame.android.sdk.model.QGUserHolder;

import demo.JSBridge;
import demo.MainActivity;

import java.io.File;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class QuickSDKInterface {
    private Activity mActivity;

    /**
     * Created on the first getInst call and reused after that; the constructor is public, so other
     * instances can still be made directly.
     */
    private static QuickSDKInterface _inst;
    private QuickGameManager sdkInstance;
    /**
     * Set only in onSDKLogin when the login state code is 1; the login branch of refreshRoleInfo
     * and the log line in onSDKPaySuccess read it.
     */
    public QGUserData userData;
    /**
     * Created empty in init and then updated in place by refreshRoleInfo; pay passes this same
     * object to the SDK, so each order carries whatever role data was last refreshed.
     */
    public QGRoleInfo qgRoleInfo;

    /**
     * Passed unchanged as the product code argument of the SDK init call.
     */
    public final String QUICK_GAME_PRODUCT_CODE = "YOUR_QUICK_GAME_PRODUCT_CODE";

    public QuickSDKInterface() {
    }

    public static QuickSDKInterface getInst() {
        if (_inst == null) {
            _inst = new QuickSDKInterface();
        }
        return _inst;
    }
    public QuickGameManager getSdkInstance() {
        return sdkInstance;
    }

    /**
     * Builds qgRoleInfo and the SDK before any other method can use them; calling refreshRoleInfo
     * or pay before init would dereference null fields.
     */
    public void init(Activity activity) {
        mActivity = activity;

        qgRoleInfo = new QGRoleInfo();

        sdkInstance = QuickGameManager.getInstance();
        // The anonymous callback sends each SDK event to the matching private handler below, so
        // all reactions to init, login and logout live in this class.
        sdkInstance.init(mActivity, QUICK_GAME_PRODUCT_CODE, new QuickGameManager.SDKCallback() {
            @Override
            public void onInitFinished(boolean success) {
                onSDKInit(success);
            }

            @Override
            public void onLoginFinished(QGUserData userData, QGUserHolder qgUserHolder) {
                onSDKLogin(userData, qgUserHolder);
            }

            @Override
            public void onLogout() {
                onSDKLogout();
            }
        });


        // Runs after init with the same activity, so the SDK is configured before it receives the
        // create event.
        sdkInstance.onCreate(mActivity);
    }

    /**
     * On success the app's update check starts; on failure only a toast is shown and the
     * JavaScript side gets no event.
     */
    private void onSDKInit(boolean success)
    {
        if (success) {
            MainActivity.getInst().checkApkUpdate(MainActivity.getInst());
        }else{
            Toast.makeText(mActivity, "quick sdk init failed", Toast.LENGTH_SHORT).show();
        }
    }

    private void onSDKLogin(QGUserData userData, QGUserHolder userHolder)
    {
        // Any state code other than 1 takes the else branch, which shows a toast and sends
        // onSDKLoginFailed with a null payload.
        if (userHolder.getStateCode() == 1){ //登录成功
            this.userData = userData;

            String uid = userData.getUid();
            String userName = userData.getUserName();
            String token = userData.getToken();
            sdkInstance.getChannelId();
            // The payload looks like
            // {"uid":..,"username":..,"token":..,"channelId":"999","pkgFlag":"1"}; the last two
            // values are fixed strings and are not read from the SDK.
            JSONObject jsonData = new JSONObject();
            try {
                jsonData.put("uid", uid);
                jsonData.put("username", userName);
                jsonData.put("token",token);
                jsonData.put("channelId", "999");
                jsonData.put("pkgFlag","1");
                JSBridge.callJS("onSDKLoginSuccess", jsonData.toString());

				// HelpShift推送设置监听
                sdkInstance.setHelpshiftCallback(new Support.Delegate(){

                    //通过这个方法获得未读消息数
                    @Override
                    public void didReceiveNotification(int newMessageCount) {
                        // The unread count is sent as a decimal string, so a count of 3 arrives as
                        // "3"; the other delegate methods stay empty.
                        JSBridge.callJS("onHSNotify", newMessageCount + "");
                    }

                    //未实现的接口方法，必须实现
                    @Override
                    public void authenticationFailed(HelpshiftUser helpshiftUser, AuthenticationFailureReason authenticationFailureReason) {

                    }

                    //未实现的接口方法，必须实现
                    @Override
                    public void conversationEnded() {

                    }

                    //未实现的接口方法，必须实现
                    @Override
                    public void displayAttachmentFile(File file) {

                    }

                    //未实现的接口方法，必须实现
                    @Override
                    public void newConversationStarted(String s) {

                    }

                    //未实现的接口方法，必须实现
                    @Override
                    public void sessionBegan() {

                    }

                    //未实现的接口方法，必须实现
                    @Override
                    public void sessionEnded() {

                    }

                    //未实现的接口方法，必须实现
                    @Override
                    public void userCompletedCustomerSatisfactionSurvey(int i, String s) {

                    }

                    //未实现的接口方法，必须实现
                    @Override
                    public void userRepliedToConversation(String s) {

                    }
                });

                // This runs right after the delegate is registered and pushes the current unread
                // count once; a count of zero sends nothing, so the JavaScript side only hears
                // about positive counts here.
                int notificationNumber = sdkInstance.getNotificationCount();
                if (notificationNumber > 0){
                    JSBridge.callJS("onHSNotify", notificationNumber + "");
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            Toast.makeText(mActivity, "quick sdk login failed", Toast.LENGTH_SHORT).show();
            JSBridge.callJS("onSDKLoginFailed", null);

        }
    }
    private void onSDKLogout()
    {
        // Forwards the SDK logout to the JavaScript side with a null payload.
        JSBridge.callJS("onSDKLogout", null);
    }


    /**
     * Note that the JSON key is extrasParams while the parameter is extraParam, and rechargeType
     * is always 1. The JavaScript side is told first, then the order id is reported, and the log
     * line reads userData, so it depends on an earlier successful login.
     */
    public void onSDKPaySuccess(String orderId, String orderNo, String extraParam) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("orderId", orderId);
            jsonObject.put("orderNo", orderNo);
            jsonObject.put("extrasParams", extraParam);
            jsonObject.put("rechargeType", 1);
            JSBridge.callJS("onSDKPaySuccess", jsonObject.toString());

            //支付单回调信息上报
            sdkInstance.tdTrackPaySuccess(orderId);
            Log.e("xslz", "td充值埋点日志---uid:" + userData.getUid());

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Failure shows the SDK's message as a toast and nothing else; no JavaScript event is sent.
     */
    public void onSDKPayFailed(String orderId, String orderNo, String message) {
        Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Cancel is handled the same way as failure: a toast with the SDK message and no JavaScript
     * event.
     */
    public void onSDKPayCancel(String orderId, String orderNo, String message) {
        Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
    }


    public void login() {
        sdkInstance.login(mActivity);
    }

    public void logout() {
        sdkInstance.logout(mActivity);
    }

    /**
     * Expects JSON with roleId, roleName, roleLevel, serverName, vipLevel, isCreate and isLogin.
     * Values go through toString, so a roleLevel of 12 is stored as "12". If a key is missing,
     * JSONException is caught below after the fields before it have already been set on
     * qgRoleInfo.
     */
    public void refreshRoleInfo(String roleInfo) {
        try {
            JSONObject jsonObject = new JSONObject(roleInfo);

            qgRoleInfo.setRoleId(jsonObject.get("roleId").toString());
            qgRoleInfo.setRoleName(jsonObject.get("roleName").toString());
            qgRoleInfo.setRoleLevel(jsonObject.get("roleLevel").toString());
            qgRoleInfo.setServerName(jsonObject.get("serverName").toString());
            qgRoleInfo.setVipLevel(jsonObject.get("vipLevel").toString());
            // These casts need real JSON booleans; a quoted "true" throws ClassCastException,
            // which the catch below does not handle.
            boolean isCreateRole = (Boolean) jsonObject.get("isCreate");
            boolean isLogin = (Boolean) jsonObject.get("isLogin");

            // Role data is submitted on every call, using the SDK's current user id, before any
            // event-specific reporting.
            sdkInstance.submitRoleInfo(sdkInstance.getUser().getUid(), qgRoleInfo);
            sdkInstance.updateRoleInfo(isCreateRole, qgRoleInfo);

            // The two flags are checked independently, so when both are true the create and login
            // branches both run.
            if (isCreateRole) {
                //创建角色

                //Adjust事件
                sdkInstance.trackAdjustEvent("7wwygh", 0.0, "");
                //facebook 首次创建角色
                sdkInstance.logCompleteRegistrationEvent(qgRoleInfo.getRoleName());
            }
            if(isLogin){
                /**
                 * 登陆时上报TD登录、Adjust事件，并调用元数据接口（setMetadataCallback）
                 */

                String openType = userData.getOpenType();
                int openId;

                // An empty or absent open type becomes 0, while for example "3" becomes 3; a
                // non-numeric value makes parseInt throw NumberFormatException.
                if(openType == null || openType.isEmpty()){
                    openId = 0;
                }else{
                    openId = Integer.parseInt(userData.getOpenType());

                }

                //TD埋点日志
                sdkInstance.tdTrackLogin(qgRoleInfo,userData.getUid(),userData.getUserName(),openId);
                Log.e("xslz", "调用td登录接口---" + userData.getUid());

                //Adjust事件
                sdkInstance.trackAdjustEvent("fk6xuu", 0.0, "");

                // The metadata map is built from the role fields set a few lines above plus the
                // logged-in uid.
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("roleName", qgRoleInfo.getRoleName());
                map.put("vipLv", qgRoleInfo.getVipLevel());
                map.put("roleId", qgRoleInfo.getRoleId());
                map.put("userId", userData.getUid());
                map.put("roleLv", qgRoleInfo.getRoleLevel());
                map.put("zoneName", qgRoleInfo.getServerName());
                sdkInstance.setMetadataCallback(null, map);
            }
            // A level-up event is logged only when the call is neither a role creation nor a
            // login.
            if(!isCreateRole && !isLogin){
                //角色升级事件上报时机
                // facebook 角色升级
                sdkInstance.logAchieveLevelEvent(qgRoleInfo.getRoleLevel());
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 充值流程
    public void pay(String orderStr) {

        // Any missing key throws JSONException before sdkInstance.pay, so no payment starts and no
        // request is tracked.
        try {
            JSONObject orderObject = new JSONObject(orderStr);

            QGOrderInfo orderInfo = new QGOrderInfo();
            orderInfo.setOrderSubject(orderObject.get("productName").toString());//设置商品名称。
            orderInfo.setProductOrderId(orderObject.get("orderId").toString());//设置订单号
            orderInfo.setExtrasParams(orderObject.get("extraParam").toString());
            orderInfo.setGoodsId(orderObject.get("goodsId").toString());
            orderInfo.setAmount(Double.parseDouble(orderObject.get("amount").toString()));

            final String payment = orderObject.get("paymentType").toString();
            final String currencyType = orderObject.get("currencyType").toString();

            // virtualAmount is separate from amount and is used only as the price argument of the
            // tracking call below.
            final double price = Double.parseDouble(orderObject.get("virtualAmount").toString());

            //发起充值请求
            sdkInstance.pay(mActivity, orderInfo, qgRoleInfo, new QuickGameManager.QGPaymentCallback() {
                @Override
                public void onPaySuccess(String orderId, String orderNo, String extraParam) {
                    onSDKPaySuccess(orderId, orderNo, extraParam);
                }

                @Override
                public void onPayFailed(String orderId, String orderNo, String message) {
                    onSDKPayFailed(orderId, orderNo, message);
                }

                @Override
                public void onPayCancel(String orderId, String orderNo, String message) {
                    onSDKPayCancel(orderId, orderNo, message);
                }
            });
            //TD埋点日志
            sdkInstance.tdTrackPayRequest(orderInfo.getProductOrderId(), orderInfo.getGoodsId(), 0.01 * orderInfo.getAmount(), currencyType, price, payment);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public void showFAQS(){
        sdkInstance.showFAQS(mActivity);
    }
    //TD的追踪事件
    //奖励 onReward
    //购买 onPurchase
    // 道具消纳 onUse
    //任务 onMission
    //支付结果onPayResult
    //完成新手onFinishGuide
    //xsolla充值onXsollaPay
    //自定义evt:'custom',realEvt:'',double:'',str: ''
    public void tdTrack(String eventInfo){
        // The evt value is compared exactly against each known name, and the first match handles
        // the event and returns. An unknown evt falls through and does nothing, and a missing
        // field throws JSONException, which is only printed.
        try{
            JSONObject jsonData = new JSONObject(eventInfo);
            String eventType = jsonData.get("evt").toString();

            if(eventType.equals("onReward")){
                //奖励
                double count = Double.parseDouble(jsonData.get("count").toString());
                String reason = jsonData.get("reason").toString();

                sdkInstance.tdTrackReward(count,reason);
                return;
            }
            if(eventType.equals("onPurchase")){
                //购买
                int count = Integer.parseInt(jsonData.get("count").toString());
                String item = jsonData.get("item").toString();
                double price = Double.parseDouble(jsonData.get("price").toString());
                String currencyType = jsonData.get("currencyType").toString();

                // The same purchase goes to two calls: TD gets the item, count and price, and
                // logPurchaseEvent gets the item, currency and price without the count.
                sdkInstance.tdTrackVirtualPurchase(item,count,price);

                sdkInstance.logPurchaseEvent(item,currencyType,price);
                return;
            }
            if(eventType.equals("onUse")){
                //道具消纳
                int count  = Integer.parseInt(jsonData.get("count").toString());
                String item = jsonData.get("item").toString();

                sdkInstance.tdTrackItemOnUse(item,count);
                return ;
            }
            if(eventType.equals("onMission")){
                //任务

                String missionId  = jsonData.get("missionId").toString();
                String failReason = jsonData.get("failReason").toString();
                // parseBoolean gives true only for "true" in any letter case; any other value of a
                // present key reads as false.
                boolean missionBegin = Boolean.parseBoolean(jsonData.get("missionBegin").toString());
                boolean missionComplete = Boolean.parseBoolean(jsonData.get("missionComplete").toString());
                boolean missionFailed = Boolean.parseBoolean(jsonData.get("missionFailed").toString());

                sdkInstance.tdTrackMission(missionId,missionBegin,missionComplete,missionFailed,failReason);
                return;
            }
            if(eventType.equals("onPayResult")){
                //支付结果

                double amount = Double.parseDouble(jsonData.get("amount").toString());
                String currencyType  = jsonData.get("currencyType").toString();

                sdkInstance.trackAdjustEvent("unr52q",amount,currencyType);

                return;

            }
            if(eventType.equals("onFinishGuide")){
                //完成新手
                sdkInstance.trackAdjustEvent("8nt1qn",0.0,"");

                //完成教程
                sdkInstance.logCompleteTutorialEvent(true);

                return ;

            }
            if(eventType.equals("onXsollaPay")){
                //完成充值

                double amount = Double.parseDouble(jsonData.get("amount").toString());
                String currencyType = jsonData.get("currencyType").toString();
                String goodsId = jsonData.get("goodsId").toString();
                String orderId = jsonData.get("orderId").toString();


                // An Xsolla payment produces three reports: an Adjust event with amount and
                // currency, the TD order id, and a spend-credits event for goodsId.
                sdkInstance.trackAdjustEvent("y263sc",amount,currencyType);

                //TD上报订单编号
                sdkInstance.tdTrackPaySuccess(orderId);
                //支付单回调信息上报
                sdkInstance.logSpendCreditsEvent(goodsId,currencyType,amount);


                return;
            }
            if(eventType.equals("custom")){
                //自定义
                String realEvt = jsonData.getString("realEvt");
                double amount = jsonData.getDouble("double");
                String currencyType = jsonData.getString("str");

                sdkInstance.trackAdjustEvent(realEvt,amount,currencyType);
                return;
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void copyStr(final String text) {
        // The clipboard write is posted to the UI thread, so the copy happens after this method
        // returns. Leading and trailing whitespace is trimmed, and nothing happens if the
        // clipboard service is null.
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                ClipboardManager cm = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                if (cm != null)
                {
                    cm.setText(text.trim());
                }
            }

        });
    }

    public void jumpToWeb(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        // Runs on the calling thread; if no installed app can handle the parsed URI, startActivity
        // throws ActivityNotFoundException.
        mActivity.startActivity(intent);
    }

}
