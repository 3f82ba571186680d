/*
 * Drives the Mine tab and its sub-screens end to end under Robolectric against the backend that
 * AppRun.begin returns, checking both what the views show and what the server stored. Each test
 * starts with AppRun.begin and usually logs a phone in through mineTab. It then walks from screen
 * to screen with open, which clicks a view inside the Mine fragment found by root and takes the
 * activity that click started from AppRun.next. Asynchronous results and toasts are polled with
 * AppRun.await, and AppRun.settle lets posted work and the click debounce pass. Tests that change
 * a seeded account or the published build put it back in a finally block.
 */
package com.torbetix.ai.mine;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.lzy.imagepicker.bean.ImageItem;
import com.torbetix.ai.AppRun;
import com.torbetix.ai.R;
import com.torbetix.ai.ui.activity.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import backend.BackendServer;

import static org.junit.Assert.*;

/**
 * The Robolectric runner keeps activities, dialogs, popups, notifications and the package manager
 * in-process as shadows, which is what lets the tests read them back through Shadows and
 * ShadowDialog.
 */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

    // ---- helpers ----

    /** Logs in and opens the Mine tab of the main screen. */
    static Activity mineTab(String phone) {
        // Every login here uses this password, including the account registered in
        // editProfileUploadsAvatarAndSavesFields.
        AppRun.login(phone, "123456");
        Activity main = AppRun.launch(MainActivity.class, new Intent());
        // Clicking the tab button makes MainActivity show the Mine fragment, whose views the
        // helpers then reach through root.
        main.findViewById(R.id.lay_mine).performClick();
        return main;
    }

    /** The Mine tab's views on the main screen, else the activity's. */
    static View root(Activity a) {
        // On the main screen the lookup is limited to the MineFragment's view, so an id that
        // another tab also uses cannot match there first. With no MineFragment attached the loop
        // falls through to the whole window.
        if (a instanceof MainActivity)
            for (android.support.v4.app.Fragment f : ((MainActivity) a).getSupportFragmentManager().getFragments())
                if (f instanceof com.torbetix.ai.ui.fragment.MineFragment) return f.getView();
        return a.getWindow().getDecorView();
    }

    /** Clicks a view of the screen (the Mine tab on the main one) and starts the screen it asked for. */
    static Activity open(Activity from, int id) {
        // Going through root means a click from MainActivity lands on the Mine fragment, where
        // that tab's buttons live.
        root(from).findViewById(id).performClick();
        // A short settle lets the posted start of the next screen run before AppRun.next looks for
        // it.
        AppRun.settle(50);
        Activity next = AppRun.next(from);
        // Fails at once, with a clear message, when the click started no activity, instead of
        // failing later on a null.
        assertNotNull("nothing opened", next);
        return next;
    }

    /**
     * Looks the id up through root, so on MainActivity it searches the Mine fragment. A view that
     * is not a TextView throws ClassCastException.
     */
    static String text(Activity a, int id) {
        return ((TextView) root(a).findViewById(id)).getText().toString();
    }

    /**
     * Takes a root view rather than an activity, so it works on dialog decor views as well as
     * screens.
     */
    static void type(View root, int id, String value) {
        ((TextView) root.findViewById(id)).setText(value);
    }

    /** The visible text views under root, one a line. */
    static String texts(View root) {
        // Walks the tree depth-first, a parent's own text before its children's; Buttons and
        // EditTexts count, since they are TextViews.
        StringBuilder out = new StringBuilder();
        collect(root, out);
        return out.toString();
    }

    private static void collect(View v, StringBuilder out) {
        if (v instanceof TextView) out.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    /** Clicks the view showing the text, or its nearest clickable ancestor. */
    static void click(View root, String text) {
        View v = find(root, text);
        if (v == null) { // a list not laid out yet
            // Measuring at a fixed width, with the height capped, makes a list that has not been
            // laid out create its rows. The search is then retried once.
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
            root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
            v = find(root, text);
        }
        assertNotNull("no view shows " + text, v);
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        AppRun.settle(350); // taps within 300 ms of the last are ignored (ClickUtil)
    }

    private static View find(View v, String text) {
        // Matches the whole text exactly, so a view whose text only contains the search string is
        // not found. The first match in depth-first order wins.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        return null;
    }

    /**
     * Only the most recently shown dialog is returned, so a caller must open the dialog it means
     * right before this.
     */
    static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    static boolean toastShows(String text) {
        // A substring test, polled, so the toast passes even if it adds text around the expected
        // words.
        return AppRun.await(() -> AppRun.toast().contains(text));
    }

    static JSONObject serverUser(String phone) throws Exception {
        // Asks the backend directly, so assertions check what the server stored and not what the
        // app cached.
        return AppRun.post("user/retrievedubberbyphone", "phone", phone).getJSONObject("dubbermodel");
    }

    static byte[] get(String path) throws Exception {
        // The path is appended to the base URL as given, so it needs its leading slash.
        // getInputStream throws on an error status, so a missing file fails the test.
        HttpURLConnection c = (HttpURLConnection) new URL(AppRun.server().baseUrl() + path).openConnection();
        try (InputStream in = c.getInputStream()) {
            return in.readAllBytes();
        }
    }

    // ---- J34 Mine tab, points ----

    @Test
    public void mineTabShowsPointsAndSwitchesWorkAndHosting() throws Exception {
        AppRun.begin();
        Activity main = mineTab("13900000001");
        // Points arrive asynchronously, so the value is polled rather than read once.
        assertTrue(AppRun.await(() -> text(main, R.id.tv_my_integral).equals("1200")));
        assertEquals("林小声", text(main, R.id.tv_name));
        assertEquals("2阶配音员", text(main, R.id.tv_tip));

        // The first tap switches to resting, which the server records as user_work_state -1. The
        // second tap switches back, leaving the account as it was.
        root(main).findViewById(R.id.iv_gzzt).performClick();
        assertTrue(AppRun.await(() -> text(main, R.id.tv_gzzt).equals("休息中")));
        assertEquals(-1, serverUser("13900000001").getIntValue("user_work_state"));
        root(main).findViewById(R.id.iv_gzzt).performClick();
        assertTrue(AppRun.await(() -> text(main, R.id.tv_gzzt).equals("工作中")));

        // Turning hosting on stores user_state -1 and shows a dialog about the hosting service.
        // Turning it off stores 0 again.
        root(main).findViewById(R.id.iv_tggn).performClick();
        assertTrue(AppRun.await(() -> text(main, R.id.tv_tggn).equals("开启")));
        assertEquals(-1, serverUser("13900000001").getIntValue("user_state"));
        assertTrue(texts(dialog()).contains("托管服务"));
        root(main).findViewById(R.id.iv_tggn).performClick();
        assertTrue(AppRun.await(() -> text(main, R.id.tv_tggn).equals("关闭")));
        assertEquals(0, serverUser("13900000001").getIntValue("user_state"));

        // The points screen must agree with the value on the tab.
        Activity integral = open(main, R.id.lay_my_integral);
        assertEquals("1200", text(integral, R.id.tv_my_integral));
    }

    @Test
    public void shareRecommendsTheAppThroughWeChatAndQq() {
        AppRun.begin();
        Activity main = mineTab("13900000001");
        root(main).findViewById(R.id.lay_share).performClick();
        // Share shows a PopupWindow, not a dialog, so it is read from the application shadow's
        // latest popup.
        android.widget.PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.share_wechat_friend).performClick();
        // Picking WeChat dismisses the popup, so it is opened again for the QQ case.
        assertFalse(popup.isShowing());

        root(main).findViewById(R.id.lay_share).performClick();
        popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.share_qq).performClick();
        // The QQ path reports its result through a toast.
        assertTrue(toastShows("分享成功"));
    }

    // ---- J39 system messages ----

    @Test
    public void unreadSystemMessagesShowOnMineAndInTheMessageList() {
        AppRun.begin();
        Activity main = mineTab("13900000002");
        // The badge shows only after unread messages load, and its count must equal the number of
        // public messages the backend lists.
        assertTrue(AppRun.await(() -> root(main).findViewById(R.id.tv_num).getVisibility() == View.VISIBLE));
        assertEquals(AppRun.post("publicmessage/retrieve").getJSONArray("list").size() + "", text(main, R.id.tv_num));

        Activity list = open(main, R.id.btn_mail);
        // Opening the message list clears the unread badge on the Mine tab.
        assertEquals(View.GONE, root(main).findViewById(R.id.tv_num).getVisibility());
        AppRun.settle(500);
        String screen = AppRun.screenText(list);
        assertTrue(screen, screen.contains("欢迎使用"));
        // The first and last index are equal only if the welcome message is listed exactly once.
        assertEquals(screen.indexOf("欢迎使用"), screen.lastIndexOf("欢迎使用"));

        View row = find(list.getWindow().getDecorView(), "欢迎使用"); // operator messages may be listed above it
        while (!(row.getParent() instanceof android.support.v7.widget.RecyclerView)) row = (View) row.getParent();
        row.findViewById(R.id.lay_details).performClick();
        Activity info = AppRun.next(list);
        assertEquals("欢迎使用", text(info, R.id.tv_title));
        assertTrue(text(info, R.id.tv_msg).contains("试听"));
    }

    // ---- J40 push ----

    @Test
    public void operatorMessageIsPushedWithANotificationThatOpensItAndIsListed() {
        BackendServer server = AppRun.begin();
        Activity main = mineTab("13900000002");
        AppRun.pass(5000); // the alias is bound 5 s after login
        AppRun.settle(1000); // messages are fetched by the second: publish after the login's fetch
        // Publishing after the alias is bound and after the first fetch means the message can only
        // arrive through the push path.
        server.publishMessage("系统维护", "今晚十点维护一小时");
        AppRun.settle(200);

        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        java.util.List<Notification> all = Shadows.shadowOf(nm).getAllNotifications();
        // Exactly one notification: the pushed message, and nothing for the messages that were
        // already there.
        assertEquals(1, all.size());
        Notification n = all.get(0);
        assertEquals("系统维护", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Launching the PendingIntent's saved intent does what tapping the notification would, and
        // it must open the message body.
        Intent open = Shadows.shadowOf(n.contentIntent).getSavedIntent();
        Activity info = AppRun.launch(SysMsgInfoActivity.class, open);
        assertEquals("今晚十点维护一小时", text(info, R.id.tv_msg));
        Activity list = open(main, R.id.btn_mail);
        // The pushed message must also appear in the message list.
        assertTrue(AppRun.await(() -> AppRun.screenText(list).contains("系统维护")));
    }

    // ---- J35 edit profile ----

    @Test
    public void editProfileUploadsAvatarAndSavesFields() throws Exception {
        BackendServer server = AppRun.begin();
        // The cast gives 0 to 89999998, so the suffix runs from 10000000 to 99999998. That is
        // always eight digits, making an eleven-digit number that is unlikely to hit a seeded
        // account.
        String phone = "137" + (10000000 + (int) (Math.random() * 89999999));
        AppRun.post("sendsms/send", "phone", phone);
        // The SMS code is read back from the backend; a result of 1 is what a successful
        // registration returns here.
        assertEquals(1, AppRun.post("user/reg", "phone", phone, "password", "123456", "code", server.lastSmsCode(phone)).getIntValue("result"));
        Activity main = mineTab(phone);
        Activity edit = open(main, R.id.layBtn_main);

        // Storage and camera permissions are granted first, so tapping the photo starts the picker
        // instead of a permission request.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA);
        edit.findViewById(R.id.lay_photo).performClick();
        // The picker is started for a result. The test writes a small file and returns its result
        // itself instead of running the picker.
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = Shadows.shadowOf(edit).getNextStartedActivityForResult();
        assertEquals("com.lzy.imagepicker.ui.ImageGridActivity", pick.intent.getComponent().getClassName());
        File img = new File(edit.getCacheDir(), "me.jpg");
        // These bytes are compared later with what the server serves for the avatar, so the upload
        // must keep them byte for byte.
        byte[] jpeg = new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE0, 1, 2, 3, (byte) 0xFF, (byte) 0xD9};
        try (FileOutputStream out = new FileOutputStream(img)) {
            out.write(jpeg);
        }
        ImageItem item = new ImageItem();
        item.path = img.getPath();
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(item);
        Shadows.shadowOf(edit).receiveResult(pick.intent, 1004, new Intent().putExtra("extra_result_items", items));

        type(edit.getWindow().getDecorView(), R.id.et_nick_name, "新昵称");
        edit.findViewById(R.id.lay_sex).performClick();
        // Choosing 男 is stored on the server as user_gender 1.
        click(dialog(), "男");
        edit.findViewById(R.id.lay_birthday).performClick();
        android.app.DatePickerDialog date = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based, so index 4 is saved as month 05.
        date.updateDate(1990, 4, 6);
        date.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.settle(50);
        edit.findViewById(R.id.lay_address).performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.settle(50);
        type(edit.getWindow().getDecorView(), R.id.et_email, "me@example.com");
        edit.findViewById(R.id.btn_save).performClick();

        assertTrue(toastShows("保存成功"));
        JSONObject u = serverUser(phone);
        assertEquals("新昵称", u.getString("user_name"));
        assertEquals(1, u.getIntValue("user_gender"));
        assertEquals("1990-05-06", u.getString("user_date"));
        assertEquals("北京市-北京市-东城区", u.getString("user_address"));
        assertEquals("me@example.com", u.getString("user_email"));
        // The avatar is served under the portrait name the server stored, and its content must
        // match the written bytes.
        assertArrayEquals(jpeg, get("/maventsvoice/source/images/user/" + u.getString("user_portrait")));
        // The Mine tab refreshes the name after saving, without a relaunch.
        assertTrue(AppRun.await(() -> text(main, R.id.tv_name).equals("新昵称")));
    }

    // ---- J36 edit dubber info ----

    @Test
    public void editDubberInfoSavesIntroPriceSkillsAndAlipay() throws Exception {
        AppRun.begin();
        Activity main = mineTab("13900000002");
        AppRun.settle(300);
        // A snapshot of the seeded account, taken after the tab settles, is both the expected form
        // content and what the finally block restores.
        JSONObject before = serverUser("13900000002");
        Activity edit = open(main, R.id.lay_edit_player_info);
        AppRun.settle(300);
        assertEquals(before.getString("user_remark"), text(edit, R.id.et_remark));

        edit.findViewById(R.id.lay_good).performClick();
        // Each click waits past the debounce, so the five skills are picked one after another.
        for (String s : new String[]{"商场促销", "媒体广告", "有声读物", "影视配音", "游戏动漫"}) click(dialog(), s);
        click(dialog(), "确定");
        // The chosen labels are joined with commas in the order they were picked.
        assertEquals("商场促销,媒体广告,有声读物,影视配音,游戏动漫", text(edit, R.id.tv_good));
        edit.findViewById(R.id.lay_good).performClick();
        click(dialog(), "企业彩铃");
        click(dialog(), "确定");
        // A sixth skill is refused with a toast, so the five earlier picks remain.
        assertTrue(toastShows("最多选择5个"));

        type(edit.getWindow().getDecorView(), R.id.et_remark, "");
        edit.findViewById(R.id.btn_ok).performClick();
        // An empty introduction is rejected before anything is saved.
        assertTrue(toastShows("请输入个人介绍"));

        try {
            type(edit.getWindow().getDecorView(), R.id.et_remark, "新介绍");
            type(edit.getWindow().getDecorView(), R.id.et_price, "200元/百字");
            type(edit.getWindow().getDecorView(), R.id.et_alipay_num, "chen@example.com");
            edit.findViewById(R.id.btn_ok).performClick();
            assertTrue(toastShows("保存成功"));
            JSONObject u = serverUser("13900000002");
            assertEquals("新介绍", u.getString("user_remark"));
            assertEquals("200元/百字", u.getString("user_price"));
            // The server stores skill ids, not labels, in the order the ids list them.
            assertEquals("1,2,4,5,6", u.getString("user_good"));
            assertEquals("chen@example.com", u.getString("user_alipay"));
        } finally {
            // Posts the whole earlier user back, so later tests using this account see the
            // original intro, price, skills and Alipay.
            AppRun.post("user/update", "user", before);
        }
    }

    // ---- J38 wallet ----

    private static Activity wallet() {
        Activity main = mineTab("13900000002");
        Activity wallet = open(main, R.id.lay_my_wallet);
        // Waits until the balance has loaded and is not zero, since both withdrawal tests need
        // money to withdraw.
        assertTrue(AppRun.await(() -> !text(wallet, R.id.tv_balance).isEmpty() && !text(wallet, R.id.tv_balance).startsWith("0")));
        return wallet;
    }

    @Test
    public void withdrawalWithSmsCodeIsListedInTheCashLog() {
        BackendServer server = AppRun.begin();
        Activity wallet = wallet();
        int balance = Integer.parseInt(text(wallet, R.id.tv_balance));
        wallet.findViewById(R.id.btn_cash_withdrawal).performClick();
        View d = dialog();
        // Two rounds of 100 each, which is why the reopened wallet must show the balance less 200.
        for (int i = 0; i < 2; i++) {
            if (i == 1) { // 取消 on the reopened dialog ends the countdown; a second withdrawal can then be typed
                wallet.findViewById(R.id.btn_cash_withdrawal).performClick();
                click(d, "取消");
                wallet.findViewById(R.id.btn_cash_withdrawal).performClick();
            }
            // The amount field must be editable at the start of each round.
            assertTrue(d.findViewById(R.id.et_cash).isEnabled());
            type(d, R.id.et_cash, "100");
            d.findViewById(R.id.tv_send_code).performClick();
            assertTrue(toastShows("验证码发送成功"));
            // The code is read from the backend, because no real SMS is sent.
            type(d, R.id.et_v_code, server.lastSmsCode("13900000002"));
            click(d, "确定");
            assertTrue(toastShows("提现申请已提交"));
        }

        Activity log = open(wallet, R.id.tv_detail);
        assertTrue(AppRun.await(() -> AppRun.screenText(log).contains("100")));
        assertEquals("总计：￥0", text(log, R.id.tv_total));
        log.findViewById(R.id.lay_date).performClick();
        android.app.DatePickerDialog month = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
        // Picking an earlier month reloads the log for that month. It has no withdrawals, so the
        // list empties and the label shows year and month.
        month.updateDate(2019, 0, 1);
        month.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        android.support.v7.widget.RecyclerView rows = log.findViewById(R.id.recy_view);
        assertTrue(AppRun.await(() -> rows.getAdapter().getItemCount() == 0));
        assertEquals("2019-01", text(log, R.id.tv_date));
        // A freshly launched wallet reads the balance from the server again.
        Activity reopened = AppRun.launch(MyWalletActivity.class, new Intent());
        assertTrue(AppRun.await(() -> text(reopened, R.id.tv_balance).equals(balance - 200 + "")));
    }

    @Test
    public void withdrawalAmountAndCodeAreCheckedBeforeAnythingIsSent() {
        AppRun.begin();
        Activity wallet = wallet();
        int balance = Integer.parseInt(text(wallet, R.id.tv_balance));
        wallet.findViewById(R.id.btn_cash_withdrawal).performClick();
        View d = dialog();
        // The second amount is the balance rounded down to hundreds plus one hundred. For a
        // balance of 1234 that gives (12 + 1) * 100 = 1300, a multiple of 100 that is above the
        // balance, so only the balance rule can reject it.
        String[][] cases = {{"", "请输入金额"}, {(balance / 100 + 1) * 100 + "", "提现金额不能高于余额"},
                {"0", "提现金额必须大于0"}, {"50", "提现金额必须是100的倍数"}, {"100", "请输入验证码"}};
        for (String[] c : cases) {
            type(d, R.id.et_cash, c[0]);
            // No code is ever typed. The last case, a valid 100, therefore fails only on the
            // missing code, which shows the amount checks come first.
            click(d, "确定");
            // The amount is the failure message, so a failing case names its input.
            assertEquals(c[0], c[1], AppRun.toast());
        }
    }
    // ---- J41 feedback ----

    @Test
    public void feedbackIsSubmittedFromMine() {
        AppRun.begin();
        Activity main = mineTab("13900000001");
        Activity fb = open(main, R.id.lay_feedback);
        fb.findViewById(R.id.lay_m_type).performClick();
        click(dialog(), "商务合作");
        // The chosen type is shown back on the form.
        assertEquals("商务合作", text(fb, R.id.tv_type_val));
        type(fb.getWindow().getDecorView(), R.id.et_msg, "希望增加日语配音员");
        type(fb.getWindow().getDecorView(), R.id.et_name, "林");
        type(fb.getWindow().getDecorView(), R.id.et_tel, "lin@example.com");
        fb.findViewById(R.id.btn_ok).performClick();
        assertTrue(toastShows("提交成功"));
        // A successful submit closes the feedback screen.
        assertTrue(fb.isFinishing());
    }

    // ---- J42 settings ----

    @Test
    public void settingsSwitchNoticesClearTheCacheAndShowAboutUs() throws Exception {
        AppRun.begin();
        Activity main = mineTab("13900000001");
        Activity setup = open(main, R.id.btn_setup);
        Activity sound = open(setup, R.id.lay_sn);
        sound.findViewById(R.id.mcb_news).performClick();
        sound.findViewById(R.id.mcb_shock).performClick();
        // The two checkboxes are stored in SPUtils; each call's default is the value opposite to
        // the one expected, so the assertion proves a value was written.
        assertFalse(com.torbetix.ai.util.SPUtils.getInstance(sound).getBoolean("set_new_message", true));
        assertTrue(com.torbetix.ai.util.SPUtils.getInstance(sound).getBoolean("set_shock_remind", false));

        // A 300 KB file makes the cache size non-zero before clearing.
        File junk = new File(setup.getCacheDir(), "junk.bin");
        try (FileOutputStream out = new FileOutputStream(junk)) {
            out.write(new byte[300 * 1024]);
        }
        setup.findViewById(R.id.lay_clean_cache).performClick();
        click(dialog(), "确定");
        assertFalse(junk.exists());
        // After clearing, the size is shown formatted with two decimals and a K unit.
        assertEquals("0.00K", text(setup, R.id.tv_cache_size));

        Activity about = open(setup, R.id.layout_about_us);
        about.findViewById(R.id.tv_ysxy).performClick();
        // The privacy link starts AgreementActivity and passes the page title as the tit extra.
        Intent agreement = Shadows.shadowOf(about).getNextStartedActivity();
        assertEquals(AgreementActivity.class.getName(), agreement.getComponent().getClassName());
        assertEquals("隐私政策", agreement.getStringExtra("tit"));
    }

    // ---- J2 update check ----

    @Test
    public void newerBuildIsDownloadedFromTheBackendAndOffered() throws Exception {
        BackendServer server = AppRun.begin();
        Context app = RuntimeEnvironment.getApplication();
        com.torbetix.ai.util.FileUtils.cacheDir = app.getCacheDir().getPath(); // as a new process has it
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File apk = new File(com.torbetix.ai.util.FileUtils.getUpdateDir(), "update.apk");
        // The installed package and the archive at the download path are given the same signature,
        // so any signature comparison between them matches.
        android.content.pm.Signature sig = new android.content.pm.Signature(new byte[]{1, 2, 3, 4});
        org.robolectric.shadows.ShadowPackageManager spm = Shadows.shadowOf(app.getPackageManager());
        spm.getInternalMutablePackageInfo(app.getPackageName()).signatures = new android.content.pm.Signature[]{sig};
        android.content.pm.PackageInfo archive = new android.content.pm.PackageInfo();
        archive.packageName = app.getPackageName();
        archive.signatures = new android.content.pm.Signature[]{sig};
        spm.setPackageArchiveInfo(apk.getAbsolutePath(), archive);
        byte[] build = "new build".getBytes(StandardCharsets.UTF_8);
        // The backend offers version 2 with these bytes. The finally block republishes version 1
        // with no file, so later tests see no update.
        server.publishBuild(2, build);
        try {
            Activity main = AppRun.launch(MainActivity.class, new Intent());
            // Launching the main screen starts the update check. The poll ends once an activity
            // has been started for a result, by which time the download must be complete.
            assertTrue(AppRun.await(() -> Shadows.shadowOf(main).peekNextStartedActivityForResult() != null));
            assertArrayEquals(build, java.nio.file.Files.readAllBytes(apk.toPath()));
            org.robolectric.shadows.ShadowActivity.IntentForResult ask = Shadows.shadowOf(main).getNextStartedActivityForResult();
            // The app first asks for permission to install from unknown sources.
            assertEquals(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, ask.intent.getAction());
            // Allowing installs before returning RESULT_OK lets the app go on to open the
            // installer.
            spm.setCanRequestPackageInstalls(true);
            Shadows.shadowOf(main).receiveResult(ask.intent, Activity.RESULT_OK, null);
            Intent install = Shadows.shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            // The installer is opened with the APK MIME type.
            assertEquals("application/vnd.android.package-archive", install.getType());
        } finally {
            server.publishBuild(1, null);
        }
    }

    // ---- screens without logic ----

    @Test
    public void placeholderScreensOpen() {
        AppRun.begin();
        Activity main = mineTab("13900000001");
        Activity settled = open(main, R.id.lay_settled_in);
        settled.findViewById(R.id.btn_agree).performClick();
        // The join screen's agree button simply closes it.
        assertTrue(settled.isFinishing());

        Activity auth = AppRun.launch(IDAuthActivity.class, new Intent());
        assertTrue(AppRun.screenText(open(auth, R.id.lay_id_check)).contains("身份验证"));
        assertTrue(AppRun.screenText(AppRun.launch(BindBankCardActivity.class, new Intent())).contains("绑定银行卡"));
        AppRun.launch(BusinessCooActivity.class, new Intent());
        Activity customer = AppRun.launch(CustomerInfoActivity.class, new Intent().putExtra("phone", "13900000002"));
        // The customer screen loads the user for the phone extra and shows that user's name from
        // the server.
        assertTrue(AppRun.await(() -> text(customer, R.id.tv_name).equals("陈浑厚")));
    }
}
