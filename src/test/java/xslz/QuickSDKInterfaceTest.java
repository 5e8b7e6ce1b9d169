/*
 * Launches MainActivity, whose start sets up QuickSDKInterface, then calls the bridge with JSON
 * strings the way the JS layer does. Results are read from two logs: the ConchJNI tag holds the
 * events sent to JS, and the QuickGameManager tag holds the calls made into the SDK. The
 * QuickGameManager singleton outlives each test, so the Before step resets its paid flag and
 * unread count. Most tests log in first so that a user is present.
 */
package xslz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.quickgame.android.sdk.QuickGameManager;
import com.quickgame.android.sdk.bean.QGUserData;
import com.quickgame.android.sdk.model.QGUserHolder;

import demo.MainActivity;

import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The app is launched, then the bridge is called as the JS layer calls it. JS events are
 * read from the engine's log, what the SDK's services got from the QuickGameManager log.
 */
@RunWith(RobolectricTestRunner.class)
public class QuickSDKInterfaceTest {
    /**
     * The amount "99" reaches the order as 99.0 but is tracked as 0.99, that is, divided by 100.
     */
    private static final String ORDER = "{\"productName\":\"Gems\",\"orderId\":\"o1\",\"extraParam\":\"x1\",\"goodsId\":\"g1\","
            + "\"amount\":\"99\",\"paymentType\":\"card\",\"currencyType\":\"USD\",\"virtualAmount\":\"60\"}";
    private MainActivity activity;
    private QuickSDKInterface bridge;
    private QuickGameManager sdk;

    @Before
    public void launch() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        bridge = QuickSDKInterface.getInst();
        sdk = QuickGameManager.getInstance();
        // The singleton keeps these fields from earlier tests, so a test that set paid or the
        // count would otherwise leak into the next one.
        sdk.paid = false;
        sdk.notificationCount = 0;
    }

    /**
     * isCreate and isLogin go in as JSON booleans, while roleLevel and vipLevel go in as strings.
     */
    private static String role(boolean isCreate, boolean isLogin) {
        return "{\"roleId\":\"r1\",\"roleName\":\"Hero\",\"roleLevel\":\"12\",\"serverName\":\"S1\",\"vipLevel\":\"3\","
                + "\"isCreate\":" + isCreate + ",\"isLogin\":" + isLogin + "}";
    }

    /**
     * Joins the messages of one tag, one per line; each QuickGameManager or ConchJNI call writes
     * exactly one line.
     */
    private static String log(String tag) {
        StringBuilder lines = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            lines.append(item.msg).append('\n');
        }
        return lines.toString();
    }

    private static String js() {
        return log("ConchJNI");
    }

    private static String sdkCalls() {
        return log("QuickGameManager");
    }

    /** The JSON that the last event(...) call handed to JS as a string literal. */
    private static JSONObject jsArg(String event) throws Exception {
        String js = js();
        // Takes the text after the last "event(" up to ")\n", the line end the log join adds. That
        // text is the string literal JSONObject.quote produced. nextValue turns it back into a
        // String, which is then parsed as an object. For example,
        // onSDKPaySuccess("{\"orderNo\":\"o1\"}") yields {"orderNo":"o1"}.
        int start = js.lastIndexOf(event + "(") + event.length() + 1;
        return new JSONObject((String) new JSONTokener(js.substring(start, js.indexOf(")\n", start))).nextValue());
    }

    @Test
    public void loginSendsUserSetsDelegateAndPushesUnreadCount() throws Exception {
        sdk.notificationCount = 3;
        bridge.login();
        QGUserData user = sdk.getUser();
        JSONObject sent = jsArg("onSDKLoginSuccess");
        assertEquals(user.getUid(), sent.getString("uid"));
        assertEquals(user.getUserName(), sent.getString("username"));
        assertEquals(user.getToken(), sent.getString("token"));
        // QuickGameManager.getChannelId returns "999", and the bridge is expected to pass it on as
        // channelId.
        assertEquals("999", sent.getString("channelId"));
        assertEquals("1", sent.getString("pkgFlag"));
        // An unread count of 3 is pushed to JS as the string "3" right after login.
        assertTrue(js().contains("onHSNotify(\"3\")"));

        ShadowLog.clear();
        sdk.notificationCount = 0;
        bridge.login();
        // With a count of 0, no onHSNotify call is sent at all.
        assertFalse(js().contains("onHSNotify"));
    }

    @Test
    public void supportNotificationReachesJs() {
        bridge.login();
        // The delegate called here is the one the bridge registered with setHelpshiftCallback
        // during login.
        sdk.helpshiftDelegate.didReceiveNotification(5);
        assertTrue(js().contains("onHSNotify(\"5\")"));
    }

    @Test
    public void loginFailureShowsToastAndSendsNull() {
        // A null user with state code 0 is the failure case, and JS gets null instead of a JSON
        // string.
        sdk.callback.onLoginFinished(null, new QGUserHolder(0));
        assertEquals("quick sdk login failed", ShadowToast.getTextOfLatestToast());
        assertTrue(js().contains("onSDKLoginFailed(null)"));
    }

    @Test
    public void logoutSendsEvent() {
        bridge.login();
        bridge.logout();
        assertTrue(js().contains("onSDKLogout(null)"));
    }

    @Test
    public void roleReportSendsCreateLoginAndLevelUpEvents() {
        bridge.login();
        String uid = sdk.getUser().getUid();
        // Matches QGRoleInfo.toString for the role that role() builds.
        String hero = "role{r1, Hero, level 12, S1, vip 3}";
        bridge.refreshRoleInfo(role(true, true));
        String calls = sdkCalls();
        assertTrue(calls.contains("submitRoleInfo(" + uid + ", " + hero + ")"));
        assertTrue(calls.contains("updateRoleInfo(true, " + hero + ")"));
        // isCreate true is expected to send the 7wwygh token and a registration event named after
        // the role.
        assertTrue(calls.contains("trackAdjustEvent(7wwygh, 0.0, )"));
        assertTrue(calls.contains("logCompleteRegistrationEvent(Hero)"));
        // The last argument is the openId. The user made at login has an empty openType, so 0 is
        // expected.
        assertTrue(calls.contains("tdTrackLogin(" + hero + ", " + uid + ", " + sdk.getUser().getUserName() + ", 0)"));
        assertTrue(calls.contains("trackAdjustEvent(fk6xuu, 0.0, )"));
        assertTrue(calls.contains("roleName=Hero"));
        // The level event is expected only on a report that is neither a create nor a login, as
        // checked after the log is cleared.
        assertFalse(calls.contains("logAchieveLevelEvent"));

        ShadowLog.clear();
        bridge.refreshRoleInfo(role(false, false));
        assertTrue(sdkCalls().contains("logAchieveLevelEvent(12)"));
        assertFalse(sdkCalls().contains("tdTrackLogin"));
    }

    @Test
    public void numericOpenTypeIsReportedAsOpenId() {
        bridge.login();
        // Replaces the user the bridge holds. The openType "7" is numeric, so it is reported as
        // openId 7.
        bridge.userData = new QGUserData("u7", "fb", "t7", "7");
        bridge.refreshRoleInfo(role(false, true));
        assertTrue(sdkCalls().contains(", u7, fb, 7)"));
    }

    @Test
    public void unpaidPayShowsSdkMessage() {
        bridge.login();
        bridge.refreshRoleInfo(role(false, true));
        bridge.pay(ORDER);
        // The order maps orderId to o1, productName to Gems and extraParam to x1, and the amount
        // "99" parses to 99.0.
        assertTrue(sdkCalls().contains("pay(order{o1, Gems, goods g1, amount 99.0, x1}, role{r1, Hero"));
        assertTrue(sdkCalls().contains("tdTrackPayRequest(o1, g1, 0.99"));
        // Billing is unpaid here, and its failure message is expected to appear as a toast with no
        // success event.
        assertEquals("payment not completed: billing is unavailable", ShadowToast.getTextOfLatestToast());
        assertFalse(js().contains("onSDKPaySuccess"));
    }

    @Test
    public void paidPaySendsOrderToJs() throws Exception {
        sdk.paid = true;
        bridge.login();
        bridge.pay(ORDER);
        JSONObject sent = jsArg("onSDKPaySuccess");
        // orderNo carries the game's orderId "o1". The orderId is the random id QuickGameManager
        // makes, and that id is what tdTrackPaySuccess receives.
        assertEquals("o1", sent.getString("orderNo"));
        assertEquals("x1", sent.getString("extrasParams"));
        assertEquals(1, sent.getInt("rechargeType"));
        assertTrue(sdkCalls().contains("tdTrackPaySuccess(" + sent.getString("orderId") + ")"));
    }

    @Test
    public void showFaqsOpensSdkFaq() {
        bridge.showFAQS();
        assertTrue(sdkCalls().contains("showFAQS()"));
    }

    @Test
    public void tdTrackEventsReachTheirSdkCalls() {
        bridge.tdTrack("{\"evt\":\"onReward\",\"count\":\"5\",\"reason\":\"daily\"}");
        bridge.tdTrack("{\"evt\":\"onPurchase\",\"count\":\"2\",\"item\":\"sword\",\"price\":\"30\",\"currencyType\":\"gold\"}");
        bridge.tdTrack("{\"evt\":\"onUse\",\"count\":\"1\",\"item\":\"potion\"}");
        bridge.tdTrack("{\"evt\":\"onMission\",\"missionId\":\"m1\",\"failReason\":\"\",\"missionBegin\":true,"
                + "\"missionComplete\":\"true\",\"missionFailed\":\"no\"}");
        bridge.tdTrack("{\"evt\":\"onPayResult\",\"amount\":\"4.99\",\"currencyType\":\"USD\"}");
        bridge.tdTrack("{\"evt\":\"onFinishGuide\"}");
        bridge.tdTrack("{\"evt\":\"onXsollaPay\",\"amount\":\"9.99\",\"currencyType\":\"EUR\",\"goodsId\":\"g2\",\"orderId\":\"o2\"}");
        bridge.tdTrack("{\"evt\":\"custom\",\"realEvt\":\"abc123\",\"double\":\"1.5\",\"str\":\"note\"}");
        String calls = sdkCalls();
        assertTrue(calls.contains("tdTrackReward(5.0, daily)"));
        assertTrue(calls.contains("tdTrackVirtualPurchase(sword, 2, 30.0)"));
        assertTrue(calls.contains("logPurchaseEvent(sword, gold, 30.0)"));
        assertTrue(calls.contains("tdTrackItemOnUse(potion, 1)"));
        // missionBegin true and the string "true" both become true, while "no" becomes false; the
        // empty failReason is logged as nothing.
        assertTrue(calls.contains("tdTrackMission(m1, true, true, false, )"));
        assertTrue(calls.contains("trackAdjustEvent(unr52q, 4.99, USD)"));
        // onFinishGuide is expected to send the 8nt1qn token with 0.0 and no currency, plus a
        // completed-tutorial event.
        assertTrue(calls.contains("trackAdjustEvent(8nt1qn, 0.0, )"));
        assertTrue(calls.contains("logCompleteTutorialEvent(true)"));
        assertTrue(calls.contains("trackAdjustEvent(y263sc, 9.99, EUR)"));
        assertTrue(calls.contains("tdTrackPaySuccess(o2)"));
        assertTrue(calls.contains("logSpendCreditsEvent(g2, EUR, 9.99)"));
        // For a custom event, realEvt is the token, double is the revenue and str is the currency.
        assertTrue(calls.contains("trackAdjustEvent(abc123, 1.5, note)"));
    }

    @Test
    public void unknownOrIncompleteCallsSendNothingOn() {
        bridge.login();
        // Clears the login's own lines so that only the calls below are counted.
        ShadowLog.clear();
        // The evt is unknown, reward lacks a reason, and the role and order lack most fields. Each
        // is expected to send nothing to the SDK or to JS.
        bridge.tdTrack("{\"evt\":\"onDance\",\"count\":\"1\"}");
        bridge.tdTrack("{\"evt\":\"onReward\",\"count\":\"5\"}");
        bridge.refreshRoleInfo("{\"roleId\":\"r1\",\"roleName\":\"Hero\"}");
        bridge.pay("{\"productName\":\"Gems\",\"orderId\":\"o1\"}");
        assertEquals("", sdkCalls());
        assertEquals("", js());
    }

    @Test
    public void copyStrPutsTrimmedTextOnClipboard() {
        // Leading spaces and the trailing newline are expected to be trimmed before the text
        // reaches the clipboard.
        bridge.copyStr("  invite-42 \n");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("invite-42", clipboard.getText().toString());
    }

    @Test
    public void jumpToWebStartsViewIntent() {
        // The URL is expected to reach the started ACTION_VIEW intent unchanged.
        bridge.jumpToWeb("https://example.com/news");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://example.com/news", started.getDataString());
    }
}
