/*
 * Robolectric tests of the paid name tiers: the unlock dialog and UnlockActivity, OrderActivity's
 * order request, the WeChat pay result screen, and the XML parser that both pay screens have. Each
 * test starts from a fresh store. tearDown clears PayManager's paid switch and
 * ApiUrls.STATUS_CODE_DEFAULT, because both are static and would otherwise carry into the next
 * test. Unlock state is read back through PersonStore's 大吉 and 中吉 flags, and assertLocked requires
 * both to be false.
 */
package com.zalvorix.yuanli.givemenamebmf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norbetra.geetolsdk.yuanlilib.util.PayManager;
import com.sun.net.httpserver.HttpServer;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.zalvorix.yuanli.givemenamebmf.Utils.PersonStore;
import com.zalvorix.yuanli.givemenamebmf.activity.GiveNameDetailActivity;
import com.zalvorix.yuanli.givemenamebmf.activity.HomeActivity;
import com.zalvorix.yuanli.givemenamebmf.activity.OrderActivity;
import com.zalvorix.yuanli.givemenamebmf.activity.UnlockActivity;
import com.zalvorix.yuanli.givemenamebmf.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The locked tiers, the order and the WeChat pay result, and the rules of the paid tiers: every billing path answers unpaid unless a test sets the stand-in paid. */
@RunWith(RobolectricTestRunner.class)
public class PaidTierJobsTest {

    @Before
    public void setUp() throws Exception {
        Screens.freshInstall();
    }

    @After
    public void tearDown() {
        // Both values are static and outlive the test: a paid switch set by one test, or a tier
        // code written by OrderActivity, would otherwise change later results.
        PayManager.setPaidForTest(false);
        ApiUrls.STATUS_CODE_DEFAULT = 0;
    }

    private static void assertLocked() {
        assertFalse(PersonStore.getInstance().isDajiUnlock());
        assertFalse(PersonStore.getInstance().isZhongjiUnlock());
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** 大吉名 opens the unlock dialog, UnlockActivity shows the price, paying answers unpaid and the tier stays locked. */
    @Test
    public void lockedTierOpensUnlockAndStaysLockedUnpaid() {
        // The controller is kept, not just the activity, so the same result screen can be paused
        // and resumed later in the test.
        ActivityController<GiveNameDetailActivity> c = GiveResultJobsTest.openResult(GiveResultJobsTest.giveIntent(true, false));
        GiveNameDetailActivity result = c.get();
        // The tier prices come with the names; the overlay hides 4 s after they arrived.
        Screens.waitUntil(() -> result.findViewById(R.id.give_detail_layout).getVisibility() == View.VISIBLE);
        // The a1 header opens the unlock dialog; its buy button closes the dialog and starts
        // UnlockActivity.
        result.findViewById(R.id.choose_a1_layout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.dialog_buy_layout).performClick();
        assertFalse(dialog.isShowing());
        Intent buy = shadowOf(result).getNextStartedActivity();
        assertEquals(UnlockActivity.class.getName(), buy.getComponent().getClassName());
        // The tier travels in the intent flags, not in an extra; 1002 here labels the unlock
        // screen 大吉名.
        assertEquals(ApiUrls.STATUS_CODE_1002, buy.getFlags());
        assertEquals("9.9", buy.getStringExtra("price"));

        UnlockActivity unlock = Robolectric.buildActivity(UnlockActivity.class, buy).setup().get();
        assertEquals("解锁大吉名", text(unlock, R.id.unlock_name_tv));
        assertEquals("￥9.9", text(unlock, R.id.unlock_num_tv));
        assertEquals("￥9.9", text(unlock, R.id.unlock_num_tv1));
        // The first confirm tap comes before a pay method is chosen. The second, after unlock_rb2,
        // runs the pay path, which answers unpaid, so nothing starts and the activity stays open.
        unlock.findViewById(R.id.unlock_sure_btn).performClick();
        unlock.findViewById(R.id.unlock_rb2).performClick();
        unlock.findViewById(R.id.unlock_sure_btn).performClick();
        assertNull(shadowOf(unlock).getNextStartedActivity());
        assertFalse(unlock.isFinishing());
        assertLocked();

        // Back on the result screen the reload re-reads the flags: 大吉名 still asks to unlock.
        c.pause().resume();
        // Resuming triggers a reload that installs a new adapter; waiting until the adapter object
        // changes ensures the reload has finished before the header is tapped.
        ListView list = result.findViewById(R.id.choose_lv);
        ListAdapter before = list.getAdapter();
        Screens.waitUntil(() -> list.getAdapter() != before);
        result.findViewById(R.id.choose_a1_layout).performClick();
        // A different dialog is showing, so the reload found the tier still locked instead of
        // re-showing the old dialog.
        assertNotSame(dialog, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Rule: only a test's own call setting PayManager paid makes UnlockActivity's pay unlock (中吉 here), and the 小吉名 tier then loads 好名. */
    @Test
    public void testsOwnPaidCallUnlocks() throws Exception {
        // Must be set before the activity is built and clicked; tearDown switches it off again.
        PayManager.setPaidForTest(true);
        // Flags 1001 selects the tier labelled 中吉名; the price extra is shown as given, with a ￥
        // prefix.
        Intent buy = new Intent().setFlags(ApiUrls.STATUS_CODE_1001).putExtra("price", "6.6");
        UnlockActivity unlock = Robolectric.buildActivity(UnlockActivity.class, buy).setup().get();
        assertEquals("解锁中吉名", text(unlock, R.id.unlock_name_tv));
        assertEquals("￥6.6", text(unlock, R.id.unlock_num_tv));
        unlock.findViewById(R.id.unlock_rb2).performClick();
        unlock.findViewById(R.id.unlock_sure_btn).performClick();
        assertTrue(PersonStore.getInstance().isZhongjiUnlock());
        assertFalse(PersonStore.getInstance().isDajiUnlock());
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        // A paid unlock goes back to HomeActivity and finishes the pay screen.
        assertEquals(HomeActivity.class.getName(), shadowOf(unlock).getNextStartedActivity().getComponent().getClassName());
        assertTrue(unlock.isFinishing());

        GiveNameDetailActivity result = GiveResultJobsTest.openResult(GiveResultJobsTest.giveIntent(true, false)).get();
        // With the tier unlocked, the a2 header reloads directly: no dialog appears, and the list
        // must equal the server's answer for the same query.
        GiveResultJobsTest.reload(result, R.id.choose_a2_layout);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(GiveResultJobsTest.server("好名", "2", "男"), GiveResultJobsTest.names(result.findViewById(R.id.choose_lv)));
    }

    /**
     * OrderActivity asks the server for the order (the price in fen and the tier, 1002 being
     * 大吉名), then sends the WeChat pay request or runs Alipay; both answer unpaid.
     */
    @Test
    public void orderAsksServerThenWeChatOrAlipayAnswerUnpaid() throws IOException {
        // A loopback server of the test's own keeps each posted WeChat order and relays it to the stand-in.
        String orderUrl = ApiUrls.WECHAT_ORDER_URL;
        // A copy-on-write list, because the handler adds on the HttpServer's thread while the test
        // reads on its own.
        List<JsonObject> posted = new CopyOnWriteArrayList<>();
        // Port 0 lets the system choose a free loopback port, which is read back to build the
        // order URL.
        HttpServer orders = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        orders.createContext("/", exchange -> {
            // The body is read once and used twice: parsed for the assertions, then written
            // unchanged to the saved order URL, whose status and body are passed back as they are.
            byte[] body = exchange.getRequestBody().readAllBytes();
            posted.add(JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject());
            HttpURLConnection relay = (HttpURLConnection) new URL(orderUrl).openConnection();
            relay.setDoOutput(true);
            relay.getOutputStream().write(body);
            byte[] answer = relay.getInputStream().readAllBytes();
            exchange.sendResponseHeaders(relay.getResponseCode(), answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        orders.start();
        // Swapped before the activities are built; the finally block restores it and stops the
        // server even if an assertion fails.
        ApiUrls.WECHAT_ORDER_URL = "http://127.0.0.1:" + orders.getAddress().getPort() + "/WeChat_order.aspx";
        try {
            Intent wx = new Intent().putExtra("flag", 1002).putExtra("price", "19.9").putExtra("act", "wx");
            OrderActivity wechat = Robolectric.buildActivity(OrderActivity.class, wx).setup().get();
            // The activity finishes after sending the WeChat request, and by then it has stored
            // the tier in STATUS_CODE_DEFAULT.
            Screens.waitUntil(wechat::isFinishing);
            assertEquals(ApiUrls.STATUS_CODE_1002, ApiUrls.STATUS_CODE_DEFAULT);
            // The price is posted in fen: "19.9" becomes 1990.
            assertEquals(1990, posted.get(0).get("price").getAsInt());
            assertEquals("大吉名", posted.get(0).get("Props_Type").getAsString());

            Intent wx1001 = new Intent().putExtra("flag", 1001).putExtra("price", "9.9").putExtra("act", "wx");
            OrderActivity wechat1001 = Robolectric.buildActivity(OrderActivity.class, wx1001).setup().get();
            Screens.waitUntil(wechat1001::isFinishing);
            assertEquals(ApiUrls.STATUS_CODE_1001, ApiUrls.STATUS_CODE_DEFAULT);
            // "9.9" becomes 990, and flag 1001 posts 小吉名 as the type, unlike the unlock screen's
            // label for the same flag.
            assertEquals(990, posted.get(1).get("price").getAsInt());
            assertEquals("小吉名", posted.get(1).get("Props_Type").getAsString());
        } finally {
            ApiUrls.WECHAT_ORDER_URL = orderUrl;
            orders.stop(0);
        }
        // Sending WeChat orders unlocks nothing by itself.
        assertLocked();

        Intent zfb = new Intent().putExtra("flag", 1001).putExtra("price", "9.9").putExtra("act", "zfb");
        OrderActivity alipay = Robolectric.buildActivity(OrderActivity.class, zfb).setup().get();
        // Alipay answers unpaid: the failure text appears in code_tv and also as a toast.
        Screens.waitUntil(() -> "支付失败".equals(text(alipay, R.id.code_tv)));
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertLocked();
        // The code_sure button closes the result screen.
        alipay.findViewById(R.id.code_sure).performClick();
        assertTrue(alipay.isFinishing());
    }

    /** A WeChat pay result gives its toast; cancel and failure leave the tiers locked, only success unlocks. */
    @Test
    public void weChatPayResultToastsAndOnlySuccessUnlocks() {
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        // In the WeChat SDK's PayResp, -2 is a user cancel and -1 a failure; each gives its own
        // toast.
        entry.onResp(resp(-2));
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
        entry.onResp(resp(-1));
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertLocked();
        // After a result the entry screen finishes, so a new one is built for the success case.
        assertTrue(entry.isFinishing());

        // No pay screen set the tier, so a success unlocks 中吉.
        WXPayEntryActivity paid = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        paid.onResp(resp(0));
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertTrue(PersonStore.getInstance().isZhongjiUnlock());
        assertFalse(PersonStore.getInstance().isDajiUnlock());
    }

    /**
     * Only errCode is set; every other response field keeps its default.
     */
    private static PayResp resp(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        return resp;
    }

    /** parseXml of both pay screens: child nodes are read, the root skipped, a broken document gives null. */
    @Test
    public void payScreensParseXml() {
        Map<String, String> expected = new HashMap<>();
        expected.put("appid", "wx1");
        expected.put("prepay_id", "p1");
        // The same three inputs go to both parsers, which must give identical results.
        for (Function<String, Map<String, String>> parse : Arrays.<Function<String, Map<String, String>>>asList(
                OrderActivity::parseXml, UnlockActivity::parseXml)) {
            // Each child element's name maps to its text, and the root element itself is not an
            // entry.
            assertEquals(expected, parse.apply("<xml><appid>wx1</appid><prepay_id>p1</prepay_id></xml>"));
            // An empty root gives an empty map, not null.
            assertEquals(Collections.emptyMap(), parse.apply("<xml></xml>"));
            // Mismatched tags make parsing fail, and the failure is returned as null instead of
            // being thrown.
            assertNull(parse.apply("<xml><appid>wx1</prepay_id></xml>"));
        }
    }
}
