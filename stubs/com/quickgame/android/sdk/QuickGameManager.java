// Stand-in for the QuickGame SDK (sign-in, billing, analytics and Helpshift support services), which
// no registry serves and which is not rebuilt here. Sign-in makes a guest; billing answers unpaid
// unless a test sets `paid`; every analytics or support call writes one log line (tag
// "QuickGameManager") naming the call and its arguments.
package com.quickgame.android.sdk;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.helpshift.support.Support;
import com.quickgame.android.sdk.bean.QGOrderInfo;
import com.quickgame.android.sdk.bean.QGRoleInfo;
import com.quickgame.android.sdk.bean.QGUserData;
import com.quickgame.android.sdk.model.QGUserHolder;

import java.util.Arrays;
import java.util.Map;
import java.util.UUID;

public class QuickGameManager {
    private static final String TAG = "QuickGameManager";
    private static QuickGameManager instance;

    public SDKCallback callback;
    public Support.Delegate helpshiftDelegate;
    public int notificationCount;
    public boolean paid;
    private QGUserData user;
    private int guests;

    public interface SDKCallback {
        void onInitFinished(boolean success);

        void onLoginFinished(QGUserData userData, QGUserHolder userHolder);

        void onLogout();
    }

    public interface QGPaymentCallback {
        void onPaySuccess(String orderId, String orderNo, String extrasParams);

        void onPayFailed(String orderId, String orderNo, String message);

        void onPayCancel(String orderId, String orderNo, String message);
    }

    public static QuickGameManager getInstance() {
        if (instance == null) {
            instance = new QuickGameManager();
        }
        return instance;
    }

    private void log(String call, Object... args) {
        Log.i(TAG, call + "(" + TextUtils.join(", ", Arrays.asList(args)) + ")");
    }

    public void init(Activity activity, String productCode, SDKCallback callback) {
        this.callback = callback;
        log("init", productCode);
        callback.onInitFinished(true);
    }

    public void onCreate(Activity activity) {
    }

    public void login(Activity activity) {
        guests++;
        user = new QGUserData(UUID.randomUUID().toString(), "guest" + guests, UUID.randomUUID().toString(), "");
        callback.onLoginFinished(user, new QGUserHolder(1));
    }

    public void logout(Activity activity) {
        user = null;
        callback.onLogout();
    }

    public QGUserData getUser() {
        return user;
    }

    public String getChannelId() {
        return "999";
    }

    public void setHelpshiftCallback(Support.Delegate delegate) {
        helpshiftDelegate = delegate;
    }

    public int getNotificationCount() {
        return notificationCount;
    }

    public void pay(Activity activity, QGOrderInfo order, QGRoleInfo role, QGPaymentCallback callback) {
        log("pay", order, role);
        if (paid) {
            callback.onPaySuccess(UUID.randomUUID().toString(), order.getProductOrderId(), order.getExtrasParams());
        } else {
            callback.onPayFailed(order.getProductOrderId(), "", "payment not completed: billing is unavailable");
        }
    }

    public void submitRoleInfo(String uid, QGRoleInfo role) {
        log("submitRoleInfo", uid, role);
    }

    public void updateRoleInfo(boolean isCreate, QGRoleInfo role) {
        log("updateRoleInfo", isCreate, role);
    }

    public void trackAdjustEvent(String token, double revenue, String currency) {
        log("trackAdjustEvent", token, revenue, currency);
    }

    public void setMetadataCallback(Object callback, Map<String, Object> metadata) {
        log("setMetadataCallback", callback, metadata);
    }

    public void showFAQS(Activity activity) {
        log("showFAQS");
    }

    public void tdTrackLogin(QGRoleInfo role, String uid, String userName, int openId) {
        log("tdTrackLogin", role, uid, userName, openId);
    }

    public void tdTrackPayRequest(String orderId, String goodsId, double amount, String currency, double virtualAmount, String payment) {
        log("tdTrackPayRequest", orderId, goodsId, amount, currency, virtualAmount, payment);
    }

    public void tdTrackPaySuccess(String orderId) {
        log("tdTrackPaySuccess", orderId);
    }

    public void tdTrackReward(double count, String reason) {
        log("tdTrackReward", count, reason);
    }

    public void tdTrackVirtualPurchase(String item, int count, double price) {
        log("tdTrackVirtualPurchase", item, count, price);
    }

    public void tdTrackItemOnUse(String item, int count) {
        log("tdTrackItemOnUse", item, count);
    }

    public void tdTrackMission(String missionId, boolean begin, boolean complete, boolean failed, String failReason) {
        log("tdTrackMission", missionId, begin, complete, failed, failReason);
    }

    public void logCompleteRegistrationEvent(String method) {
        log("logCompleteRegistrationEvent", method);
    }

    public void logAchieveLevelEvent(String level) {
        log("logAchieveLevelEvent", level);
    }

    public void logPurchaseEvent(String item, String currency, double price) {
        log("logPurchaseEvent", item, currency, price);
    }

    public void logCompleteTutorialEvent(boolean success) {
        log("logCompleteTutorialEvent", success);
    }

    public void logSpendCreditsEvent(String goodsId, String currency, double amount) {
        log("logSpendCreditsEvent", goodsId, currency, amount);
    }
}
