/*
 * Robolectric tests of the order flow of the app, run against a local BackendServer started by
 * AppRun.begin and reached through the real screens. Each test first registers and logs in a fresh
 * customer through customer(), then builds orders with orders() or completedOrder(). It drives the
 * order tab through orderTab(), page(), row(), refresh() and loadMore(), and checks the server's
 * state, toasts, dialogs, notifications and started intents. The helpers share the server field
 * and the static seq counter, so customer() must run before any helper that reads server. Waiting
 * is done only through AppRun.await and AppRun.settle/pass, never by sleeping directly.
 */
package com.torbetix.ai.order;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torbetix.ai.AppRun;
import com.torbetix.ai.R;
import com.torbetix.ai.ui.activity.LoginActivity;
import com.torbetix.ai.ui.activity.MainActivity;
import com.torbetix.ai.ui.activity.MyManuscriptActivity;
import com.torbetix.ai.ui.activity.PlaceAnOrderActivity;
import com.torbetix.ai.ui.activity.PlayerInfoActivity;
import com.torbetix.ai.ui.activity.RegisterActivity;
import com.torbetix.ai.ui.fragment.OrderCustomerFragment;
import com.torbetix.ai.ui.fragment.OrderFragment;
import com.torbetix.ai.ui.fragment.OrderPlayerFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrderTest {
    /**
     * Phone of the dubber account that orderScreen() opens and that the dubber test logs in as;
     * the server is expected to know it already, since no test registers it.
     */
    static final String DUBBER = "13900000001";
    /**
     * Added to the clock in customer() so that two registrations within the same 10 ms still get
     * different phone numbers.
     */
    static int seq;
    /**
     * Set by customer() from AppRun.begin(); every helper that reads order ids or billing state
     * relies on it being set first.
     */
    BackendServer server;

    /** Registers a new customer through the register screen (from login) and logs in. */
    String customer() {
        server = AppRun.begin();
        // Builds "137" plus eight digits from a tenth of the current millisecond clock plus seq,
        // modulo 10^8; e.g. millis 1234567890120 gives 123456789012, and modulo 10^8 that is
        // 56789012, so the phone is "13756789012".
        String phone = String.format("137%08d", (System.currentTimeMillis() / 10 + seq++) % 100000000);
        Activity login = AppRun.launch(LoginActivity.class, new Intent());
        login.findViewById(R.id.tv_reg).performClick();
        // The register screen is started for result from login, so its intent is taken from the
        // login shadow and launched by hand.
        Activity reg = AppRun.launch(RegisterActivity.class, shadowOf(login).getNextStartedActivityForResult().intent);
        type(reg, R.id.et_name, phone);
        reg.findViewById(R.id.tv_send_code).performClick();
        // The SMS code is never read from the device; the test waits until the server has recorded
        // one for this phone and types that value in.
        assertTrue(AppRun.await(() -> server.lastSmsCode(phone) != null));
        type(reg, R.id.et_v_code, server.lastSmsCode(phone));
        type(reg, R.id.et_pwd, "123456");
        // The agreement box must be ticked before registering; without it btn_register is not
        // expected to finish the screen.
        reg.findViewById(R.id.cb_xy).performClick();
        reg.findViewById(R.id.btn_register).performClick();
        // Logging in only after the register screen is finishing ensures the account exists on the
        // server.
        assertTrue(AppRun.await(reg::isFinishing));
        AppRun.login(phone, "123456");
        return phone;
    }

    /**
     * Sets text straight on the view, so no key events or input filters run.
     */
    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** The dubber's page, as the home list opens it, then "下单". */
    PlaceAnOrderActivity orderScreen() {
        // Opens the dubber's page the way the home list does, by phone extra, and waits for the
        // dubber's name before tapping.
        Activity info = AppRun.launch(PlayerInfoActivity.class, new Intent().putExtra("phone", DUBBER));
        assertTrue(AppRun.await(() -> AppRun.screenText(info).contains("林小声")));
        // Lets the page finish loading after the name shows, so the order button has its dubber
        // data when tapped.
        AppRun.settle(300);
        info.findViewById(R.id.btn_play).performClick();
        // AppRun.next is expected to return the activity that btn_play started; the cast fails if
        // it opened anything else.
        return (PlaceAnOrderActivity) AppRun.next(info);
    }

    /** Places n orders of the amount on one order screen, each billed unless billed is false; returns their ids. */
    long[] orders(int n, int amount, boolean billed) {
        // All n orders share one screen and one typed amount; each btn_pay tap is expected to
        // create a new order.
        PlaceAnOrderActivity place = orderScreen();
        type(place, R.id.et_amount, "" + amount);
        long[] ids = new long[n];
        for (int i = 0; i < n; i++) {
            // The id before each tap is the baseline; the await below only passes once the server
            // holds a larger id.
            long before = server.lastOrderId();
            place.findViewById(R.id.btn_pay).performClick();
            assertTrue(AppRun.await(() -> server.lastOrderId() > before));
            ids[i] = server.lastOrderId();
            // When billed is false the short-circuit skips markOrderPaid, so the order stays
            // unpaid; when true, billing must succeed.
            assertTrue(!billed || server.markOrderPaid(ids[i]));
        }
        return ids;
    }

    /** A completed order delivering one file, listed under 已完成. */
    long completedOrder() {
        // One billed order of 20; the file name passed to completeOrder is the one the detail test
        // later expects in the played URL.
        long id = orders(1, 20, true)[0];
        assertTrue(server.completeOrder(id, "1700000000000final.wav"));
        return id;
    }

    /**
     * Triggers the list's own pull-to-refresh, which reloads page 1 and replaces what was loaded.
     */
    static void refresh(Fragment f, int id) {
        ((com.jcodecraeer.xrecyclerview.XRecyclerView) list(f, id)).refresh();
    }

    /**
     * row() is called only for its layout step, so the last position gets a view holder; the idle
     * scroll state then lets the list see its end and ask for the next page.
     */
    static void loadMore(Fragment f, int id) {
        RecyclerView rv = list(f, id);
        row(f, id, rv.getAdapter().getItemCount() - 1);
        rv.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
    }

    /**
     * A long press on the order tab opens a dialog; choosing its mark-all item is expected to
     * clear the badge.
     */
    static void longPressReadAll(MainActivity main) {
        main.findViewById(R.id.lay_order).performLongClick();
        clickInDialog("全部已读");
    }

    /**
     * Depth-first search for the first visible TextView whose text equals the given text; a hidden
     * view hides its whole subtree, and null means not found.
     */
    static View find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        // contentEquals compares any CharSequence, so styled or spannable texts match as well as
        // plain Strings.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        return null;
    }

    /**
     * Only the most recently created dialog is searched; the assertion message is the text that
     * was not found.
     */
    static void clickInDialog(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        View v = find(d.getWindow().getDecorView(), text);
        assertNotNull(text, v);
        v.performClick();
    }

    /**
     * Each call launches a new MainActivity and switches to the order tab, so its fragments load
     * their lists from scratch.
     */
    static MainActivity orderTab() {
        MainActivity main = AppRun.launch(MainActivity.class, new Intent());
        main.findViewById(R.id.lay_order).performClick();
        // Gives the tab's fragments time to attach and make their first requests.
        AppRun.settle(500);
        return main;
    }

    /**
     * The order pages are child fragments of OrderFragment, so they are searched one level down;
     * an AssertionError naming the class means the page was not attached.
     */
    static <T extends Fragment> T page(MainActivity main, Class<T> cls) {
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof OrderFragment)
                for (Fragment c : f.getChildFragmentManager().getFragments())
                    if (cls.isInstance(c)) return cls.cast(c);
        throw new AssertionError(cls.getSimpleName());
    }

    /**
     * The fragment's view must already exist, otherwise getView() is null and this throws.
     */
    static RecyclerView list(Fragment f, int id) {
        return f.getView().findViewById(id);
    }

    static int count(Fragment f, int id) {
        return list(f, id).getAdapter().getItemCount();
    }

    /**
     * A hidden badge reads as "", so the tests write "" for no unread orders.
     */
    static String badge(MainActivity main) {
        // Lets posted badge updates run before the view is read.
        AppRun.settle(100);
        TextView t = main.findViewById(R.id.tv_order_num);
        return t.getVisibility() == View.VISIBLE ? t.getText().toString() : "";
    }

    /** Taps a row (or a view inside it) of a list, laying the list out first. */
    static View row(Fragment f, int listId, int pos) {
        // Lists are not laid out under Robolectric unless asked, so the list is measured and laid
        // out first; otherwise findViewHolderForAdapterPosition returns null and the caller gets a
        // NullPointerException.
        RecyclerView rv = list(f, listId);
        // A 20000 px exact height lets every row of these short lists be laid out at once, e.g.
        // all 11 rows of the paging test.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    @Test
    public void customerOrdersWithScriptAndOrderStaysUnpaidUntilBilled() {
        // Starts with an unknown dubber phone to check that a page that failed to load starts
        // nothing.
        customer();
        // a dubber's page that did not load: chat, order and add friend do nothing
        Activity gone = AppRun.launch(PlayerInfoActivity.class, new Intent().putExtra("phone", "13900009999"));
        assertTrue(AppRun.await(() -> "用户不存在".equals(AppRun.toast())));
        while (shadowOf(gone).getNextStartedActivity() != null) ;
        for (int id : new int[]{R.id.btn_call, R.id.btn_play, R.id.btn_add_mail_list})
            gone.findViewById(id).performClick();
        assertNull(shadowOf(gone).getNextStartedActivity());
        PlaceAnOrderActivity place = orderScreen();
        // A new customer has no points, so the points row stays hidden.
        assertTrue(AppRun.await(() -> "所有积分:0".contentEquals(((TextView) place.findViewById(R.id.tv_all_jf)).getText())));
        assertEquals(View.GONE, place.findViewById(R.id.lay_jf).getVisibility());
        long before = server.lastOrderId();
        // An empty amount is refused; 9 is then refused as below the 10 minimum, and neither tap
        // may create an order.
        place.findViewById(R.id.btn_pay).performClick();
        assertEquals("金额不能为0", AppRun.toast());
        type(place, R.id.et_amount, "9");
        place.findViewById(R.id.btn_pay).performClick();
        assertEquals("金额不能少于10元", AppRun.toast());
        AppRun.settle(300);
        assertEquals(before, server.lastOrderId());
        // no dubber phone came with the screen (a hosted dubber's support account not loaded yet): said, nothing left waiting
        PlaceAnOrderActivity noPhone = AppRun.launch(PlaceAnOrderActivity.class,
                new Intent(place, PlaceAnOrderActivity.class).putExtra("dubberName", "林小声"));
        type(noPhone, R.id.et_amount, "30");
        noPhone.findViewById(R.id.btn_pay).performClick();
        assertEquals("提交失败", AppRun.toast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        AppRun.settle(300);
        assertEquals(before, server.lastOrderId());

        // the script comes from my manuscripts: write one there and tap it
        place.findViewById(R.id.tv_exp_doc).performClick();
        Intent pick = shadowOf(place).getNextStartedActivityForResult().intent;
        org.robolectric.android.controller.ActivityController<MyManuscriptActivity> c =
                org.robolectric.Robolectric.buildActivity(MyManuscriptActivity.class, pick);
        // The calling activity is set before setup so that the screen knows at creation that it
        // was opened to pick and returns a result.
        shadowOf(c.get()).setCallingActivity(new ComponentName(place, PlaceAnOrderActivity.class));
        Activity manu = c.setup().get();
        // The toolbar button adds a blank manuscript at position 0, which is filled in and saved
        // before being picked.
        manu.findViewById(R.id.btnToolbarSend).performClick();
        RecyclerView docs = manu.findViewById(R.id.recy_view);
        assertTrue(AppRun.await(() -> docs.findViewHolderForAdapterPosition(0) != null));
        View doc = docs.findViewHolderForAdapterPosition(0).itemView;
        ((TextView) doc.findViewById(R.id.et_tit)).setText("广告");
        ((TextView) doc.findViewById(R.id.et_msg)).setText("欢迎光临本店");
        doc.findViewById(R.id.tv_ok).performClick();
        assertTrue(AppRun.await(() -> "保存成功".equals(AppRun.toast())));
        docs.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(manu.isFinishing());
        // Robolectric does not route results between activities, so the picker's result code and
        // intent are passed to the order screen by hand.
        shadowOf(place).receiveResult(pick, shadowOf(manu).getResultCode(), shadowOf(manu).getResultIntent());
        assertEquals("欢迎光临本店", ((TextView) place.findViewById(R.id.et_doc_info)).getText().toString());

        type(place, R.id.et_amount, "30");
        type(place, R.id.et_remark, "男声");
        place.findViewById(R.id.btn_pay).performClick();
        // The order is created before payment, so the new id shows up even though payment never
        // completes.
        assertTrue(AppRun.await(() -> server.lastOrderId() > before));
        long id = server.lastOrderId();
        // Alipay cannot be reached: whatever PayTask answers, nothing counts as paid
        AppRun.settle(3000);
        assertFalse("支付完成".equals(AppRun.toast()));
        // An order that is created but not paid must not appear in the customer's list.
        MainActivity main = orderTab();
        OrderCustomerFragment mine = page(main, OrderCustomerFragment.class);
        assertEquals(0, count(mine, R.id.recy_view_all));

        // billed: the order is listed with what was ordered
        assertTrue(server.markOrderPaid(id));
        AppRun.settle(300);
        // Billing alone does not refresh a list already on screen; only the freshly opened tab
        // below loads it.
        assertEquals(0, count(mine, R.id.recy_view_all));
        // the new-order push goes to the dubber: the customer sees it when the tab is opened again
        OrderCustomerFragment again = page(orderTab(), OrderCustomerFragment.class);
        // The paid order shows both in the all list and in the list of orders still being dubbed
        // (dwc).
        assertTrue(AppRun.await(() -> count(again, R.id.recy_view_all) == 1 && count(again, R.id.recy_view_dwc) == 1));
        String rowText = AppRun.text(row(again, R.id.recy_view_all, 0));
        // The row text must hold the script, the amount and the paid state.
        assertTrue(rowText, rowText.contains("欢迎光临本店") && rowText.contains("30") && rowText.contains("已付款"));
    }

    @Test
    public void customerListsPageByStateWithReadFlagsAndBadge() {
        customer();
        // 11 paid orders with one completed: the first page shows 10 in all and dwc, and ywc holds
        // the single completed one, which points to a page size of 10.
        long[] ids = orders(11, 15, true);
        assertTrue(server.completeOrder(ids[0], "1700000000000final.wav"));
        MainActivity main = orderTab();
        OrderCustomerFragment f = page(main, OrderCustomerFragment.class);
        assertTrue(AppRun.await(() -> count(f, R.id.recy_view_all) == 10 && count(f, R.id.recy_view_dwc) == 10
                && count(f, R.id.recy_view_ywc) == 1));
        // All 10 loaded rows are unread, so the badge shows 10.
        assertEquals("10", badge(main));
        loadMore(f, R.id.recy_view_all);
        assertTrue(AppRun.await(() -> count(f, R.id.recy_view_all) == 11));
        // Loading page 2 adds the 11th row, and the badge is recounted over all 11 loaded rows.
        assertEquals("11", badge(main)); // counted afresh, not added to the last count
        loadMore(f, R.id.recy_view_all);
        AppRun.settle(500);
        // A second load-more after the last, short page must not add those rows again.
        assertEquals(11, count(f, R.id.recy_view_all)); // the short last page is not appended again

        row(f, R.id.recy_view_all, 0).findViewById(R.id.lay_item_bg).performClick();
        assertEquals(com.torbetix.ai.ui.activity.OrderInfoActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Opening one row drops the unread count from 11 to 10 at once, without a reload.
        assertEquals("10", badge(main));
        AppRun.settle(300);
        // After the reload only page 1 is loaded: 10 rows, one of them read, so the badge shows 9.
        refresh(f, R.id.recy_view_all); // page 1 again: 10 rows, the opened one kept read by the server
        assertTrue(AppRun.await(() -> count(f, R.id.recy_view_all) == 10));
        AppRun.settle(300);
        assertEquals("9", badge(main));

        // Mark-all clears the badge at once, and the refresh after it shows that the server kept
        // every order read.
        longPressReadAll(main);
        assertEquals("", badge(main));
        AppRun.settle(500);
        refresh(f, R.id.recy_view_all);
        assertTrue(AppRun.await(() -> count(f, R.id.recy_view_all) == 10));
        AppRun.settle(300);
        assertEquals("", badge(main));

        // a pull the server does not answer in time ends, so the next pull runs
        synchronized (server) {
            refresh(f, R.id.recy_view_ywc);
            AppRun.settle(12000);
        }
        assertTrue(server.completeOrder(ids[1], "1700000000000final.wav"));
        refresh(f, R.id.recy_view_ywc);
        assertTrue(AppRun.await(() -> count(f, R.id.recy_view_ywc) == 2));

        // a main screen closed lets go of its order page's mark-all receiver
        org.robolectric.android.controller.ActivityController<MainActivity> other =
                org.robolectric.Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        other.get().findViewById(R.id.lay_order).performClick();
        AppRun.settle(300);
        int receivers = markAllReceivers();
        other.destroy();
        assertEquals(receivers - 1, markAllReceivers());
    }

    /**
     * Counts receivers registered on the application whose filter has the "order_all_read" action.
     */
    static int markAllReceivers() {
        return (int) shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .filter(r -> r.getIntentFilter().hasAction("order_all_read")).count();
    }

    @Test
    public void dubberIsToldOfPaidOrdersAndAppealsAndMarksOrdersRead() {
        // a real MediaPlayer reports the chat screen's start() before a source as an error instead of failing
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        // The customer's token is read while the customer is still logged in, so the appeal can
        // later be sent as that customer.
        String customer = customer(), token = com.torbetix.ai.util.UIUtils.getTokenNum();
        // Left unbilled so that the billing event happens while the dubber is logged in and
        // listening.
        long id = orders(1, 25, false)[0];
        AppRun.login(DUBBER, "123456");
        MainActivity main = orderTab();
        OrderPlayerFragment f = page(main, OrderPlayerFragment.class);
        AppRun.pass(5000); // the alias is bound 5 s after login

        // billed: the order card comes from the customer in chat, and the new-order push refreshes the list
        assertTrue(server.markOrderPaid(id));
        assertTrue(AppRun.await(() -> count(f, R.id.recy_view_all) > 0 && !badge(main).isEmpty()
                && ((com.torbetix.ai.ui.adapter.OrderCustomerAdapter) list(f, R.id.recy_view_all).getAdapter()).getItem(0).getOrder_id() == id));
        // Both the order-card notification and the new-order notification must have been posted.
        assertTrue(AppRun.notifications().containsAll(List.of("订单信息", "您有一个新订单")));
        // The chat with the customer must show the order card with this order's id.
        Activity chat = AppRun.launch(com.torbetix.ai.ui.activity.Chatp2pActivity.class, new Intent().putExtra("account", customer));
        assertTrue(AppRun.await(() -> AppRun.screenText(chat).contains("订单:" + id)));
        // the customer appeals from their phone: the dubber is told
        AppRun.post("order/appeal", "user_phone", customer, "token_num", token, "appeal",
                new com.alibaba.fastjson.JSONObject().fluentPut("order_id", id).fluentPut("appeal_content", "声音与样音不符"));
        assertTrue(AppRun.await(() -> AppRun.notifications().contains("您有一个申诉")));

        String row = AppRun.text(row(f, R.id.recy_view_all, 0));
        assertTrue(row, row.contains("25") && row.contains("已付款"));
        // The appeal button is hidden on the dubber's rows.
        assertEquals(View.GONE, row(f, R.id.recy_view_all, 0).findViewById(R.id.btn_fb).getVisibility());
        // Reads the current unread count, since earlier orders of the shared dubber account may
        // also be unread.
        int unread = Integer.parseInt(badge(main));
        row(f, R.id.recy_view_all, 0).findViewById(R.id.lay_item_bg).performClick();
        // The detail screen gets the order as a JSON extra, and its order_id must be this order.
        assertEquals(id, com.alibaba.fastjson.JSON.parseObject(shadowOf(main).getNextStartedActivity()
                .getStringExtra("json")).getLongValue("order_id"));
        // The badge drops by one, and 0 shows as ""; e.g. unread 3 gives "2", unread 1 gives "".
        assertEquals(unread - 1 == 0 ? "" : "" + (unread - 1), badge(main));
        AppRun.settle(500);
        // The count must not rise again after a reload, so the read flag was stored on the server.
        refresh(f, R.id.recy_view_all); // dubber_look_up is kept on the server
        AppRun.settle(1500);
        assertEquals(unread - 1 == 0 ? "" : "" + (unread - 1), badge(main));
        // Mark-all is checked only when some order is still unread; otherwise the badge is already
        // "".
        if (unread > 1) {
            longPressReadAll(main);
            assertEquals("", badge(main));
            AppRun.settle(500);
            refresh(f, R.id.recy_view_all);
            AppRun.settle(1500);
            assertEquals("", badge(main));
        }
        // the screen woken for the order card is let go again
        android.os.PowerManager.WakeLock wake = org.robolectric.shadows.ShadowPowerManager.getLatestWakeLock();
        // After 60000 ms have passed the wake lock taken for the order card must have been
        // released.
        AppRun.pass(60000);
        assertFalse(wake.isHeld());
    }

    @Test
    public void orderDetailPlaysDeliveredFileAndShares() {
        List<String> played = new ArrayList<>();
        // For each source the player is given, the URL is fetched for real; only a body longer
        // than 44 bytes is recorded as played, and every source gets a 2000 ms duration.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            String url = ReflectionHelpers.getField(source, "dataSource");
            try (java.io.InputStream in = new java.net.URL(url).openStream()) {
                if (in.readAllBytes().length > 44) played.add(url);
            } catch (java.io.IOException e) {
                // not served
            }
            return new ShadowMediaPlayer.MediaInfo(2000, 0);
        });
        customer();
        // A completed order of 20, opened from the completed (ywc) list.
        long id = completedOrder();
        MainActivity main = orderTab();
        OrderCustomerFragment f = page(main, OrderCustomerFragment.class);
        assertTrue(AppRun.await(() -> count(f, R.id.recy_view_ywc) == 1));
        row(f, R.id.recy_view_ywc, 0).findViewById(R.id.lay_item_bg).performClick();
        Activity info = AppRun.next(main);
        String screen = AppRun.screenText(info);
        // The payment time must have a value, not just an empty label.
        assertTrue(screen, screen.contains("订单编号:" + id) && screen.contains("金额:￥20") && screen.contains("配音员:林小声")
                && screen.contains("final") && !screen.contains("付款时间:\n"));
        // each label shows once: the value views write it, the layout adds no label of its own
        for (String label : new String[]{"订单编号", "创建时间", "付款时间", "金额"})
            assertEquals(label + " in " + screen, 1, screen.split(label, -1).length - 1);
        assertFalse(screen, screen.contains("下单时间") || screen.contains("交付时间"));
        // The file list is laid out by hand, as in row(), so that its first row has a view holder.
        RecyclerView files = info.findViewById(R.id.rv_order_file);
        files.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        files.layout(0, 0, 1080, 2000);
        View file = files.findViewHolderForAdapterPosition(0).itemView;
        AppRun.settle(350); // ClickUtil drops a second list tap within 300 ms
        file.findViewById(R.id.iv_player).performClick();
        assertTrue(AppRun.await(() -> info.findViewById(R.id.lay_player).getVisibility() == View.VISIBLE));
        // Exactly one URL was fetched and played: the order file base URL followed by the
        // delivered file name.
        assertEquals(Collections.singletonList(com.torbetix.ai.app.AppConst.orderFileUrl + "1700000000000final.wav"), played);

        // The share button opens a popup; choosing an option must dismiss it.
        file.findViewById(R.id.ibtn_share).performClick();
        android.widget.PopupWindow share = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(share != null && share.isShowing());
        View friend = find(share.getContentView(), "微信好友");
        assertNotNull(friend);
        friend.performClick();
        assertFalse(share.isShowing());
    }

    @Test
    public void completedOrderIsDeletedOnlyAfter16Days() {
        customer();
        long id = completedOrder();
        MainActivity main = orderTab();
        OrderCustomerFragment f = page(main, OrderCustomerFragment.class);
        assertTrue(AppRun.await(() -> count(f, R.id.recy_view_ywc) == 1));
        // Deleting is refused while the order was completed less than 16 days ago.
        row(f, R.id.recy_view_ywc, 0).findViewById(R.id.btn_del).performClick();
        assertEquals("已完成的订单需要16天后才可删除", AppRun.toast());

        // The server moves the order 16 days back, so after a refresh the same button asks for
        // confirmation and deletes.
        assertTrue(server.backdateOrder(id, 16));
        refresh(f, R.id.recy_view_ywc);
        AppRun.settle(800);
        row(f, R.id.recy_view_ywc, 0).findViewById(R.id.btn_del).performClick();
        clickInDialog("确认");
        assertTrue(AppRun.await(() -> "删除成功".equals(AppRun.toast())));
        assertEquals(0, count(f, R.id.recy_view_ywc));
        refresh(f, R.id.recy_view_all);
        AppRun.settle(800);
        // A deleted order is gone from the all list as well.
        assertEquals(0, count(f, R.id.recy_view_all));
    }

    @Test
    public void customerRatesCompletedOrderOnce() {
        customer();
        long[] ids = orders(3, 20, true);
        assertTrue(server.completeOrder(ids[0], "1700000000000final.wav") && server.completeOrder(ids[1], "1700000000000final.wav"));
        MainActivity main = orderTab();
        OrderCustomerFragment f = page(main, OrderCustomerFragment.class);
        // Three orders, two completed: ywc shows 2 and all shows 3.
        assertTrue(AppRun.await(() -> count(f, R.id.recy_view_ywc) == 2 && count(f, R.id.recy_view_all) == 3));
        // a row shown for a completed order, then reused for the order still being dubbed, opens no rating
        com.torbetix.ai.ui.adapter.OrderCustomerAdapter all = (com.torbetix.ai.ui.adapter.OrderCustomerAdapter) list(f, R.id.recy_view_all).getAdapter();
        // A spare view holder is first bound to a completed order, then rebound to the still-open
        // order ids[2], whose position depends on the list's sort order.
        com.torbetix.ai.ui.adapter.BaseViewHolder reused = all.createViewHolder(list(f, R.id.recy_view_all), 0);
        all.bindViewHolder(reused, all.getItem(0).getOrder_id() == ids[2] ? 1 : 0);
        all.bindViewHolder(reused, all.getItem(0).getOrder_id() == ids[2] ? 0 : 2);
        // Clears activities queued earlier, so the assertNull below sees only the evaluate tap.
        shadowOf(main).clearNextStartedActivities();
        reused.itemView.findViewById(R.id.btn_evaluate).performClick();
        // No rating screen may open, so a listener set for the completed order did not survive the
        // rebind.
        assertNull(shadowOf(main).getNextStartedActivity());

        row(f, R.id.recy_view_ywc, 0).findViewById(R.id.btn_evaluate).performClick();
        Activity rate = AppRun.next(main);
        ((ViewGroup) rate.findViewById(R.id.lay_server)).getChildAt(4).performClick();
        ((ViewGroup) rate.findViewById(R.id.lay_speed)).getChildAt(0).performClick();
        // One choice is tapped in each rating row, then the toolbar button submits the rating.
        rate.findViewById(R.id.btnToolbarSend).performClick();
        assertTrue(AppRun.await(() -> "提交成功".equals(AppRun.toast())));
        assertTrue(rate.isFinishing());
        refresh(f, R.id.recy_view_ywc);
        // After refreshing, the rated order's row shows it as rated and its evaluate button is
        // disabled.
        assertTrue(AppRun.await(() -> AppRun.text(row(f, R.id.recy_view_ywc, 0)).contains("已评价")));
        assertFalse(row(f, R.id.recy_view_ywc, 0).findViewById(R.id.btn_evaluate).isEnabled());
        // the rated order's row, reused for the other completed order, can rate that one
        RecyclerView.Adapter<RecyclerView.ViewHolder> done = list(f, R.id.recy_view_ywc).getAdapter();
        RecyclerView.ViewHolder rated = list(f, R.id.recy_view_ywc).findViewHolderForAdapterPosition(0);
        // Rebinding the same holder to the other completed order must enable the button again, so
        // the state is set on every bind.
        done.bindViewHolder(rated, 1);
        assertTrue(rated.itemView.findViewById(R.id.btn_evaluate).isEnabled());
    }

    @Test
    // pictures are decoded for real, so a damaged one reads as none
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void customerAppealsWithImageAndListsTheAppeal() throws Exception {
        customer();
        // A single paid order of 40, appealed from its row after confirming the dialog.
        long id = orders(1, 40, true)[0];
        MainActivity main = orderTab();
        OrderCustomerFragment f = page(main, OrderCustomerFragment.class);
        assertTrue(AppRun.await(() -> count(f, R.id.recy_view_all) == 1));
        row(f, R.id.recy_view_all, 0).findViewById(R.id.btn_fb).performClick();
        clickInDialog("确认");
        Activity appeal = AppRun.next(main);
        assertTrue(AppRun.screenText(appeal).contains("￥40"));
        // An empty appeal is refused with a toast and nothing is listed.
        appeal.findViewById(R.id.btn_ok).performClick();
        assertEquals("请详细说明原因和上传足够的截图凭证", AppRun.toast());
        AppRun.settle(300);
        assertEquals(0, count(f, R.id.rv_appeal_one));

        type(appeal, R.id.et_q_msg, "声音与样音不符");
        appeal.findViewById(R.id.ibtn_no_refund).performClick();
        // The storage and camera permissions are granted so that tapping the add tile starts the
        // picker instead of asking.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA");
        RecyclerView imgs = appeal.findViewById(R.id.recyclerView);
        imgs.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_img).performClick();
        AppRun.settle(200);
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(appeal).getNextStartedActivityForResult();
        // The picker is started with request code 101; results come back with code 1004 and a list
        // of ImageItem under "extra_result_items".
        assertEquals(101, pick.requestCode);
        // a damaged picture cannot be read: said, nothing left waiting, and it can be taken out again
        java.io.File broken = new java.io.File(appeal.getCacheDir(), "broken.png");
        java.nio.file.Files.write(broken.toPath(), "not a picture".getBytes());
        com.lzy.imagepicker.bean.ImageItem brokenItem = new com.lzy.imagepicker.bean.ImageItem();
        brokenItem.path = broken.getAbsolutePath();
        shadowOf(appeal).receiveResult(pick.intent, 1004, new Intent().putExtra("extra_result_items",
                new ArrayList<>(Collections.singletonList(brokenItem))));
        // Submitting with the broken image must fail with a toast, dismiss its dialog and keep the
        // screen open.
        appeal.findViewById(R.id.btn_ok).performClick();
        assertTrue(AppRun.await(() -> "提交失败".equals(AppRun.toast())));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(appeal.isFinishing());
        imgs.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        imgs.layout(0, 0, 1080, 2000);
        // Position 1 is the broken image; deleting it leaves only the add tile, so the count is 1.
        imgs.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btn_del).performClick();
        assertEquals(1, imgs.getAdapter().getItemCount());
        // Waits past the click throttle so the next tile tap is not dropped.
        AppRun.settle(350);
        imgs.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_img).performClick();
        AppRun.settle(200);
        pick = shadowOf(appeal).getNextStartedActivityForResult();
        assertEquals(101, pick.requestCode);
        // A real 40x40 JPEG that decodes, so this submission can succeed.
        java.io.File jpg = new java.io.File(appeal.getCacheDir(), "proof.jpg");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(jpg)) {
            android.graphics.Bitmap.createBitmap(40, 40, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        com.lzy.imagepicker.bean.ImageItem item = new com.lzy.imagepicker.bean.ImageItem();
        item.path = jpg.getAbsolutePath();
        ArrayList<com.lzy.imagepicker.bean.ImageItem> items = new ArrayList<>(Collections.singletonList(item));
        shadowOf(appeal).receiveResult(pick.intent, 1004, new Intent().putExtra("extra_result_items", items));
        // Add tile plus the picked image.
        assertEquals(2, imgs.getAdapter().getItemCount());
        // the add tile's row, reused for the picked image: tapping the image opens no picker
        RecyclerView.Adapter<RecyclerView.ViewHolder> images = imgs.getAdapter();
        // A holder created for the add tile and then rebound to the image must not keep the tile's
        // picker listener.
        RecyclerView.ViewHolder tile = images.createViewHolder(imgs, 0);
        images.bindViewHolder(tile, 0);
        images.bindViewHolder(tile, 1);
        AppRun.settle(350);
        // Drains intents queued by the earlier picks, so the assertNull below sees only the image
        // tap.
        while (shadowOf(appeal).getNextStartedActivityForResult() != null) {
            // what the pick left queued
        }
        tile.itemView.findViewById(R.id.iv_img).performClick();
        assertNull(shadowOf(appeal).getNextStartedActivityForResult());
        // A reason, a refund choice and a readable image make the appeal go through and close the
        // screen.
        appeal.findViewById(R.id.btn_ok).performClick();
        assertTrue(AppRun.await(() -> "申诉已提交，请等待处理".equals(AppRun.toast())));
        assertTrue(appeal.isFinishing());

        // the appeal push goes to the dubber: the customer's list shows it when pulled
        refresh(f, R.id.rv_appeal_one);
        assertTrue(AppRun.await(() -> count(f, R.id.rv_appeal_one) == 1));
        f.getView().findViewById(R.id.tv_appeal).performClick();
        View a = row(f, R.id.rv_appeal_one, 0);
        // The appeal row must show the reason, the in-progress state and the order id.
        assertTrue(AppRun.text(a), AppRun.text(a).contains("声音与样音不符") && AppRun.text(a).contains("正在处理") && AppRun.text(a).contains("" + id));
        a.findViewById(R.id.lay_item_bg).performClick();
        Activity shown = AppRun.next(main);
        assertEquals("声音与样音不符", ((TextView) shown.findViewById(R.id.et_q_msg)).getText().toString());
        // The appeal opened from the list is read-only: the submit button is not shown and the one
        // image is listed.
        assertFalse(shown.findViewById(R.id.btn_ok).isShown());
        assertEquals(1, ((RecyclerView) shown.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

}
