/*
 * Exercises the chat and contacts screens end to end against a local backend and IM server.
 * Accounts are registered and linked through backend calls, then one of them logs in and the test
 * drives the real screens, checking both what is shown and what the backend then reports. The
 * helpers fall into two groups. Backend fixtures (newUser, fixture, mine) share the per-test names
 * and tokens maps. Screen helpers find rows by text, click by label, and locate fragments and
 * their lists. Tests switch accounts with AppRun.login, so mine reflects whichever account logged
 * in last.
 */
package com.torbetix.ai.chat;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.torbetix.ai.AppRun;
import com.torbetix.ai.R;
import com.torbetix.ai.model.QuickMsgModel;
import com.torbetix.ai.ui.activity.Chatp2pActivity;
import com.torbetix.ai.ui.activity.EditChatQuickActivity;
import com.torbetix.ai.ui.activity.FriendSelectActivity;
import com.torbetix.ai.ui.activity.MainActivity;
import com.torbetix.ai.ui.activity.PlayerInfoActivity;
import com.torbetix.ai.ui.fragment.ChatListFragment;
import com.torbetix.ai.ui.fragment.ChatMailListFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

import backend.BackendServer;

import static org.junit.Assert.*;

/** Chat and contacts (J18 to J22), each run as users of two accounts would. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    /**
     * A random starting point, stepped once per new account, keeps generated phones distinct
     * within a run and makes repeats across runs unlikely.
     */
    private static final AtomicInteger SEQ = new AtomicInteger(new Random().nextInt(90000000));
    /**
     * Name and login token per phone, both filled by newUser; fixture reads the token of the
     * acting user and the names of both sides.
     */
    private final Map<String, String> names = new HashMap<>(), tokens = new HashMap<>();
    /**
     * The backend handed back by AppRun.begin; used here for SMS codes, for its base URL, and as
     * the lock held in the letter-bar test.
     */
    private BackendServer server;

    /** A real MediaPlayer reports start() before a source as an error instead of failing; every source plays 5 s. */
    @Before
    public void start() {
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 10));
        server = AppRun.begin();
    }

    // ---- backend fixtures and checks ----


    /** A new account (a customer) with the given name; returns its phone. */
    private String newUser(String name) throws Exception {
        // Eight zero-padded digits follow a fixed prefix, giving 11 digits; for example, sequence
        // 42 yields 13500000042.
        String phone = "135" + String.format("%08d", SEQ.incrementAndGet());
        AppRun.post("sendsms/send", "phone", phone);
        // Registration needs the SMS code the backend recorded for the send just above, so the
        // send must come first.
        AppRun.post("user/reg", "phone", phone, "password", "123456", "code", server.lastSmsCode(phone));
        // The token is kept so that later fixture calls can act as this user without logging in
        // through the app.
        tokens.put(phone, AppRun.post("token/gettoken", "phone", phone, "password", "123456").getString("token_num"));
        AppRun.post("user/update", "user_phone", phone, "token_num", tokens.get(phone), "user", new JSONObject().fluentPut("user_name", name));
        names.put(phone, name);
        return phone;
    }

    /** As user, before the user logs in to the app: friend/create or blacklist/create of other. */
    private void fixture(String ep, String user, String other) throws Exception {
        // Both phones go out as numbers parsed from the strings, and both nicknames come from
        // names. A phone not made by newUser therefore gets a null nickname.
        AppRun.post(ep, "user_phone", user, "token_num", tokens.get(user), "friend", new JSONObject().fluentPut("user_phone", Long.parseLong(user))
                .fluentPut("user_nickname", names.get(user)).fluentPut("friend_phone", Long.parseLong(other)).fluentPut("friend_nickname", names.get(other)));
    }

    /** What the backend answers the logged-in user. */
    private String mine(String ep) throws Exception {
        // The whole reply is turned into one JSON string, so callers check it with plain substring
        // tests on phones or fields.
        return AppRun.post(ep).toJSONString();
    }

    // ---- screen helpers ----

    private static View row(RecyclerView list, String text) {
        // Matches any text inside the row, so the search text must be unique among the visible
        // rows. Only attached children are searched, so a row scrolled out of view is missed and
        // null is returned.
        for (int i = 0; i < list.getChildCount(); i++)
            if (AppRun.text(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        return null;
    }

    /** The row's texts top to bottom, one view of the given id a row. */
    private static List<String> column(RecyclerView list, int id) {
        List<String> out = new ArrayList<>();
        // A row without a TextView of that id makes this throw.
        for (int i = 0; i < list.getChildCount(); i++)
            out.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        return out;
    }

    /** Clicks the view showing the text, or the nearest clickable view around it. */
    private static boolean click(View root, String text) {
        // A match needs the whole text, not a part of it. From the matched view it walks up to the
        // first ancestor, the view itself included, that has a click listener, and returns what
        // performClick returns.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            for (View v = root; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null)
                if (v.hasOnClickListeners()) return v.performClick();
        }
        // Depth first over the children in order, so the first matching view in layout order wins.
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
                if (click(((ViewGroup) root).getChildAt(i), text)) return true;
        return false;
    }

    private static void choose(String text) {
        AppRun.settle(350); // list clicks closer than 300 ms apart are dropped
        // Takes the most recently shown dialog, so the action that opens the wanted dialog must
        // come just before this call.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(text, click(dialog.getWindow().getDecorView(), text));
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T fragment(FragmentManager fm, Class<T> cls) {
        // Checks each fragment and then its child fragments, depth first, and returns the first
        // instance of cls, or null if there is none.
        for (Fragment f : fm.getFragments()) {
            if (cls.isInstance(f)) return (T) f;
            T child = fragment(f.getChildFragmentManager(), cls);
            if (child != null) return child;
        }
        return null;
    }

    private static RecyclerView list(FragmentActivity host, Class<? extends Fragment> cls, int id) {
        // Throws if the fragment is absent or has no view yet.
        return fragment(host.getSupportFragmentManager(), cls).getView().findViewById(id);
    }

    private static MainActivity chatTab() {
        // A fresh MainActivity on every call; the lay_chat click switches it to the chat tab
        // before use.
        MainActivity main = AppRun.launch(MainActivity.class, new Intent());
        main.findViewById(R.id.lay_chat).performClick();
        return main;
    }

    /** Opens a user's profile, as the lists do, and waits for it. */
    private static Activity profile(String phone) {
        Activity profile = AppRun.launch(PlayerInfoActivity.class, new Intent().putExtra("phone", phone));
        // Waiting for the name to be filled shows the profile data has arrived before any of its
        // buttons is used.
        assertTrue(AppRun.await(() -> ((TextView) profile.findViewById(R.id.tv_name)).getText().length() > 0));
        return profile;
    }

    /** The chat with a user, opened from the profile's chat button. */
    private static Chatp2pActivity chatWith(String phone) {
        Activity profile = profile(phone);
        // The activity started by btn_call is taken as the chat.
        profile.findViewById(R.id.btn_call).performClick();
        return (Chatp2pActivity) AppRun.next(profile);
    }

    /**
     * Appends to the input, so any text already in the box stays in front of the new text; the
     * click then works even while the send button is hidden.
     */
    private static void send(Chatp2pActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.et_sendmessage)).append(text);
        chat.findViewById(R.id.btn_send).performClick();
    }

    // ---- J18 ----

    @Test
    public void addingAFriendFromTheProfileListsThemInTheContacts() throws Exception {
        String a = newUser("甲方"), b = newUser("乙方"), one = newUser("1号"), two = newUser("2号");
        // Both friendships exist before a logs in, so they are present when the contacts list
        // first loads.
        fixture("friend/create", a, one);
        fixture("friend/create", a, two);
        AppRun.login(a, "123456");
        MainActivity main = chatTab();
        RecyclerView contacts = list(main, ChatMailListFragment.class, R.id.recycler_list);

        // b is not a friend yet; the add button on b's profile makes b one.
        profile(b).findViewById(R.id.btn_add_mail_list).performClick();
        assertTrue(AppRun.await(() -> AppRun.toast().contains("添加成功")));
        assertTrue(mine("friend/retrieve").contains(b));
        assertTrue(AppRun.await(() -> row(contacts, "乙方") != null));
        // names under "#" keep the server's order (newest first) like those under any letter
        assertEquals(List.of("乙方", "2号", "1号"), column(contacts, R.id.text_item_name));
    }

    // ---- J19 ----

    @Test
    public void contactsAreSortedByPinyinWithTheBlacklistLastAndTheirRowActionsWork() throws Exception {
        String a = newUser("甲方"), zhang = newUser("张三"), li = newUser("李四"), wang = newUser("王五"), zhao = newUser("赵六");
        fixture("friend/create", a, zhang);
        fixture("friend/create", li, a); // the other side added this one
        fixture("friend/create", a, wang);
        fixture("blacklist/create", a, zhao);
        AppRun.login(a, "123456");
        MainActivity main;
        synchronized (server) { // the letter bar is touched before the contacts have come
            main = chatTab();
            View bar = fragment(main.getSupportFragmentManager(), ChatMailListFragment.class).getView().findViewById(R.id.bar_list);
            // The bar is given a size of 100 by 1000 and laid out by hand so that touch
            // coordinates land on it. A down at y 100 and a move to y 900, both at x 95, sweep
            // most of its height.
            bar.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
            bar.layout(0, 0, 100, 1000);
            for (int[] touch : new int[][]{{MotionEvent.ACTION_DOWN, 100}, {MotionEvent.ACTION_MOVE, 900}, {MotionEvent.ACTION_UP, 900}})
                bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, touch[0], 95, touch[1], 0));
        }
        RecyclerView contacts = list(main, ChatMailListFragment.class, R.id.recycler_list);
        // Four rows: the three friends, including li, who added a from the other side, plus the
        // blacklisted zhao.
        assertTrue(AppRun.await(() -> contacts.getChildCount() == 4));
        // 李四, 王五 and 张三 appear in pinyin order, and the blacklisted 赵六 comes last.
        assertEquals(List.of("李四", "王五", "张三", "赵六"), column(contacts, R.id.text_item_name));
        // The blacklisted row's info button reads 加为好友.
        assertEquals("加为好友", ((TextView) row(contacts, "赵六").findViewById(R.id.btn_info)).getText().toString());

        // off the blacklist
        row(contacts, "赵六").findViewById(R.id.btn_del).performClick();
        // Both the toast and the row's removal must hold within the same await.
        assertTrue(AppRun.await(() -> AppRun.toast().contains("删除成功") && row(contacts, "赵六") == null));
        assertFalse(mine("blacklist/retrieve").contains(zhao));

        // blacklisted: moves to the end, off the friends
        row(contacts, "李四").findViewById(R.id.btn_black).performClick();
        // Blacklisting asks for confirmation in a dialog before anything changes.
        choose("确定");
        assertTrue(AppRun.await(() -> AppRun.toast().contains("拉黑成功")));
        assertEquals(List.of("王五", "张三", "李四"), column(contacts, R.id.text_item_name));
        assertTrue(mine("blacklist/retrieve").contains(li));
        assertFalse(mine("friend/retrieve").contains(li));

        // under the 黑名单 switch, from the IM blacklist: 移出 takes them off that list
        View blackSwitch = fragment(main.getSupportFragmentManager(), ChatMailListFragment.class).getView().findViewById(R.id.lay_open_black);
        blackSwitch.performClick();
        RecyclerView black = list(main, ChatMailListFragment.class, R.id.rv_black);
        // Rows in this list are matched by phone, whereas contact rows are matched by name.
        assertTrue(AppRun.await(() -> row(black, li) != null));
        row(black, li).findViewById(R.id.btn_del).performClick();
        assertTrue(AppRun.await(() -> AppRun.toast().contains("移出成功") && row(black, li) == null));
        // Turning the switch off shows the contacts list again, where li reappears.
        blackSwitch.performClick();
        assertTrue(AppRun.await(() -> row(contacts, "李四") != null));

        // a friend again
        row(contacts, "李四").findViewById(R.id.btn_info).performClick();
        // Now that li is off the blacklist, the info button adds li back as a friend.
        assertTrue(AppRun.await(() -> AppRun.toast().contains("添加成功")));
        // li returns among the friends in pinyin order, ahead of wang and zhang.
        assertTrue(AppRun.await(() -> column(contacts, R.id.text_item_name).equals(List.of("李四", "王五", "张三"))));
        assertFalse(mine("blacklist/retrieve").contains(li));

        // deleted
        row(contacts, "张三").findViewById(R.id.btn_del).performClick();
        // Deleting a friend is confirmed through the same kind of dialog.
        choose("确定");
        assertTrue(AppRun.await(() -> AppRun.toast().contains("删除成功") && row(contacts, "张三") == null));
        assertFalse(mine("friend/retrieve").contains(zhang));
    }

    // ---- J20 ----

    @Test
    public void recentChatsShowTheSenderTheLastMessageAndTheUnreadCount() throws Exception {
        String a = newUser("甲方"), b = newUser("乙方");
        // b logs in first and sends, so a's session later finds one unread message from b.
        AppRun.login(b, "123456");
        send(chatWith(a), "在吗");
        AppRun.login(a, "123456");

        MainActivity main = chatTab();
        TextView badge = main.findViewById(R.id.tv_chat_num);
        RecyclerView recent = list(main, ChatListFragment.class, R.id.recycler_view);
        assertTrue(AppRun.await(() -> row(recent, "乙方") != null));
        // The row's text reads name, then last message, then the rest; startsWith pins that order.
        assertTrue(AppRun.text(row(recent, "乙方")).startsWith("乙方\n在吗\n"));
        // The unread count on the row and on the tab badge are both 1.
        assertEquals("1", ((TextView) row(recent, "乙方").findViewById(R.id.tv_num)).getText().toString());
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("1", badge.getText().toString());

        // The same pause as in choose, taken before a list click.
        AppRun.settle(350);
        row(recent, "乙方").findViewById(R.id.lay_item_bg).performClick();
        Activity chat = AppRun.next(main);
        assertEquals(b, chat.getIntent().getStringExtra("account"));
        assertTrue(AppRun.await(() -> AppRun.screenText(chat).contains("在吗")));
        // Opening the conversation clears the badge on the chat tab.
        assertTrue(AppRun.await(() -> badge.getVisibility() == View.GONE));

        // a plain text from another IM client, not the app's JSON: its row opens the chat, named by the account
        String c = newUser("丙方");
        com.netease.nimlib.LocalImServer.get().sendFrom(c, a, "你好");
        MainActivity again = chatTab();
        RecyclerView rows = list(again, ChatListFragment.class, R.id.recycler_view);
        // Two conversations now exist, b's and c's.
        assertTrue(AppRun.await(() -> rows.getChildCount() == 2 && row(rows, "乙方") != null));
        // The click below goes to whichever of the two rows is not b's, that is, c's row.
        AppRun.settle(350);
        (row(rows, "乙方") == rows.getChildAt(0) ? rows.getChildAt(1) : rows.getChildAt(0)).findViewById(R.id.lay_item_bg).performClick();
        Intent opened = Shadows.shadowOf(again).getNextStartedActivity();
        assertNotNull(opened);
        // The started intent carries c's phone as both account and name.
        assertEquals(c, opened.getStringExtra("account"));
        assertEquals(c, opened.getStringExtra("name"));
        // a row shown for 乙方, then reused for that conversation, shows its account alone
        com.torbetix.ai.ui.adapter.ChatListAdapter chats = (com.torbetix.ai.ui.adapter.ChatListAdapter) rows.getAdapter();
        // c's position is read from the adapter's data, because the test does not fix the order of
        // the two conversations.
        int other = c.equals(chats.getItem(0).getContactId()) ? 0 : 1;
        // A holder of view type 0 is bound first to b's item and then to c's, so any text left
        // over from b's binding would show up.
        com.torbetix.ai.ui.adapter.BaseViewHolder reused = chats.createViewHolder(rows, 0);
        chats.bindViewHolder(reused, 1 - other);
        chats.bindViewHolder(reused, other);
        String shown = AppRun.text(reused.itemView);
        assertTrue(shown, shown.contains(c) && !shown.contains("乙方") && !shown.contains("在吗"));
    }

    // ---- J21 ----

    @Test
    public void aTextWithAnEmojiReachesTheOtherSideAndCanBeImportedAsAManuscript() throws Exception {
        String a = newUser("甲方"), b = newUser("乙方");
        AppRun.login(a, "123456");
        Chatp2pActivity chat = chatWith(b);
        EditText input = chat.findViewById(R.id.et_sendmessage);
        input.setText("请帮我配一段广告词");
        // The caret is moved to the end, so the emoji lands after the text.
        input.setSelection(input.length());
        chat.findViewById(R.id.btn_emotion).performClick();
        assertEquals(View.VISIBLE, chat.findViewById(R.id.emotion_layout).getVisibility());
        AppRun.settle(100);
        GridView emoji = (GridView) ((ViewGroup) chat.findViewById(R.id.vp_emotion)).getChildAt(0);
        // The first item of the first emoji page; the check below shows it inserts [微笑] at the
        // caret.
        emoji.performItemClick(null, 0, 0);
        assertEquals("请帮我配一段广告词[微笑]", input.getText().toString());

        chat.findViewById(R.id.btn_send).performClick();
        RecyclerView messages = chat.findViewById(R.id.rv_chat);
        // Sending adds one message and empties the input.
        assertTrue(AppRun.await(() -> messages.getAdapter().getItemCount() == 1 && input.length() == 0));

        AppRun.await(() -> row(messages, "广告词") != null);
        row(messages, "广告词").findViewById(R.id.tv_chatcontent).performLongClick();
        choose("导入到我的文稿");
        assertTrue(AppRun.await(() -> AppRun.toast().contains("导入成功")));
        // Here the document name is the first seven of the message's nine characters.
        assertTrue(mine("doc/retrieve").contains("\"doc_name\":\"请帮我配一段广\""));

        // a text sent from a hosted dubber's profile carries its promotion
        Chatp2pActivity hosted = AppRun.launch(Chatp2pActivity.class, new Intent().putExtra("account", b).putExtra("name", "乙方").putExtra("tgMsg", "来自托管"));
        send(hosted, "推广");
        // Two messages: the emoji text and this promoted one.
        assertTrue(AppRun.await(() -> ((RecyclerView) hosted.findViewById(R.id.rv_chat)).getAdapter().getItemCount() == 2));

        AppRun.login(b, "123456");
        // Now b, opening the conversation with a.
        Chatp2pActivity theirs = AppRun.launch(Chatp2pActivity.class, new Intent().putExtra("account", a).putExtra("name", "甲方"));
        assertTrue(AppRun.await(() -> AppRun.screenText(theirs).contains("请帮我配一段广告词") && AppRun.screenText(theirs).contains("来自托管")));
        // their own text, and one from another IM client that is not the app's JSON
        send(theirs, "好的");
        // Three items: a's two messages plus b's own.
        RecyclerView list = theirs.findViewById(R.id.rv_chat);
        assertTrue(AppRun.await(() -> list.getAdapter().getItemCount() == 3));
        // A plain, non-JSON text from a to b, sent outside the app.
        com.netease.nimlib.LocalImServer.get().sendFrom(a, b, "不是JSON");
        assertTrue(AppRun.await(() -> list.getAdapter().getItemCount() == 4));
        com.torbetix.ai.ui.adapter.ChatMsgAdapter msgs = (com.torbetix.ai.ui.adapter.ChatMsgAdapter) list.getAdapter();
        // a row shown for the promoted text, reused for the plain one, drops the promotion
        com.torbetix.ai.ui.adapter.BaseViewHolder reused = msgs.createViewHolder(list, msgs.getItemViewType(1));
        msgs.bindViewHolder(reused, 1);
        msgs.bindViewHolder(reused, 0);
        assertFalse(AppRun.text(reused.itemView), AppRun.text(reused.itemView).contains("来自托管"));
        // a row shown for their own text, reused for the unreadable one, keeps nothing of it
        reused = msgs.createViewHolder(list, msgs.getItemViewType(2));
        msgs.bindViewHolder(reused, 2);
        msgs.bindViewHolder(reused, 3);
        assertFalse(AppRun.text(reused.itemView), AppRun.text(reused.itemView).contains("好的"));
    }

    @Test
    public void anEmptyMessageABlacklistedPeerAndARestingDubberAreNotChattedWith() throws Exception {
        String a = newUser("甲方"), b = newUser("乙方");
        // b blacklists a before a logs in.
        fixture("blacklist/create", b, a);
        AppRun.login(a, "123456");
        Chatp2pActivity chat = chatWith(b);
        // The send button starts hidden while the input is empty.
        assertEquals(View.GONE, chat.findViewById(R.id.btn_send).getVisibility());

        send(chat, "你好");
        assertTrue(AppRun.await(() -> AppRun.toast().contains("不能和在自己黑名单列表的用户发信息")));
        // Nothing is added to the conversation, and the typed text stays in the box.
        assertEquals(0, ((RecyclerView) chat.findViewById(R.id.rv_chat)).getAdapter().getItemCount());
        assertEquals("你好", ((EditText) chat.findViewById(R.id.et_sendmessage)).getText().toString());

        // An account the backend already holds: it gets a token here without being registered.
        String dubber = "13900000002";
        String token = AppRun.post("token/gettoken", "phone", dubber, "password", "123456").getString("token_num");
        // The state set here shows as 休息中 on the profile; the finally block sets 0 again so later
        // tests find the account as before.
        AppRun.post("user/updateworkstate", "user_phone", dubber, "token_num", token, "user_work_state", "-1");
        try {
            Activity profile = profile(dubber);
            assertTrue(AppRun.await(() -> AppRun.screenText(profile).contains("休息中")));
            assertEquals(View.GONE, profile.findViewById(R.id.btn_call).getVisibility());
            assertEquals(View.VISIBLE, profile.findViewById(R.id.btn_no).getVisibility());
        } finally {
            AppRun.post("user/updateworkstate", "user_phone", dubber, "token_num", token, "user_work_state", "0");
        }
    }

    @Test
    public void quickPhrasesAreUsedAddedAndEdited() throws Exception {
        String a = newUser("甲方"), b = newUser("乙方");
        AppRun.login(a, "123456");
        Chatp2pActivity chat = chatWith(b);
        EditText input = chat.findViewById(R.id.et_sendmessage);
        RecyclerView quick = chat.findViewById(R.id.rv_quick);
        chat.findViewById(R.id.btn_quick).performClick();
        assertEquals(View.VISIBLE, chat.findViewById(R.id.auto_lay_quick).getVisibility());
        // Six phrases exist before any are added, and rows must be attached before row can find
        // one.
        assertTrue(AppRun.await(() -> quick.getAdapter().getItemCount() == 6 && quick.getChildCount() > 0));

        AppRun.settle(350);
        row(quick, "您好，请问现在可以接单吗？").findViewById(R.id.lay_item_bg).performClick();
        assertEquals("您好，请问现在可以接单吗？", input.getText().toString());
        // Picking a phrase fills the input and closes the panel.
        assertEquals(View.GONE, chat.findViewById(R.id.auto_lay_quick).getVisibility());

        // add: an empty phrase is refused
        chat.findViewById(R.id.btn_quick).performClick();
        // ibtn_add starts the editor for a result; the test launches it from the captured intent
        // and hands its result back by hand.
        chat.findViewById(R.id.ibtn_add).performClick();
        Intent asked = Shadows.shadowOf(chat).getNextStartedActivityForResult().intent;
        EditChatQuickActivity add = AppRun.launch(EditChatQuickActivity.class, asked);
        add.findViewById(R.id.btn_save).performClick();
        // The toast is checked at once, without waiting, and the editor stays open.
        assertTrue(AppRun.toast().contains("请先输入快捷短语"));
        assertFalse(add.isFinishing());
        ((EditText) add.findViewById(R.id.et_val)).setText("稍等片刻");
        // A non-empty phrase saves and closes the editor.
        add.findViewById(R.id.btn_save).performClick();
        assertTrue(add.isFinishing());
        Shadows.shadowOf(chat).receiveResult(asked, Shadows.shadowOf(add).getResultCode(), Shadows.shadowOf(add).getResultIntent());
        assertTrue(AppRun.await(() -> quick.getAdapter().getItemCount() == 7));
        // The new phrase is the seventh stored record, at index 6.
        assertEquals("稍等片刻", LitePal.findAll(QuickMsgModel.class).get(6).getVal());

        // edit the first
        chat.findViewById(R.id.ibtn_setup).performClick();
        // ibtn_setup shows the edit buttons on the rows; the short pause comes before reading the
        // first row.
        AppRun.settle(100);
        quick.getChildAt(0).findViewById(R.id.btn_edit).performClick();
        asked = Shadows.shadowOf(chat).getNextStartedActivityForResult().intent;
        EditChatQuickActivity edit = AppRun.launch(EditChatQuickActivity.class, asked);
        assertEquals("您好，请问现在可以接单吗？", ((EditText) edit.findViewById(R.id.et_val)).getText().toString());
        ((EditText) edit.findViewById(R.id.et_val)).setText("您好，在吗？");
        // Saving an edit goes back through the same result path as an add.
        edit.findViewById(R.id.btn_save).performClick();
        Shadows.shadowOf(chat).receiveResult(asked, Shadows.shadowOf(edit).getResultCode(), Shadows.shadowOf(edit).getResultIntent());
        assertTrue(AppRun.await(() -> row(quick, "您好，在吗？") != null));
        // The count stays at 7 because the edit replaces the first phrase in place, both in the
        // list and in storage.
        assertEquals(7, quick.getAdapter().getItemCount());
        assertEquals("您好，在吗？", ((TextView) quick.getChildAt(0).findViewById(R.id.tv_val)).getText().toString());
        assertEquals(7, LitePal.findAll(QuickMsgModel.class).size());
        assertEquals("您好，在吗？", LitePal.findFirst(QuickMsgModel.class).getVal());
    }

    // ---- J22 and the voice and manuscript cards of J21 ----

    @Test
    public void aVoiceAndAManuscriptAreForwardedToAFriendWhoPlaysTheVoice() throws Exception {
        String a = newUser("甲方"), b = newUser("乙方");
        fixture("friend/create", a, b);
        AppRun.login(a, "123456");
        // The voice file URL points under the local backend's base URL.
        String url = server.baseUrl() + "/maventsvoice/source/voiceshare/1.mp3";
        FriendSelectActivity select = AppRun.launch(FriendSelectActivity.class, new Intent()
                .putExtra("fileName", "促销配音").putExtra("fileUrl", url).putExtra("remark", "请试听"));
        RecyclerView contacts = list(select, ChatMailListFragment.class, R.id.recycler_list);
        assertTrue(AppRun.await(() -> row(contacts, "乙方") != null));
        row(contacts, "乙方").findViewById(R.id.lay_item_bg).performClick();
        // Picking a contact sends the file, shows the toast right away and closes the picker.
        assertTrue(AppRun.toast().contains("发送成功"));
        assertTrue(select.isFinishing());

        // With manuJson the picker shares a manuscript instead; b's conversation is in the recent
        // list because of the voice just sent.
        FriendSelectActivity share = AppRun.launch(FriendSelectActivity.class, new Intent()
                .putExtra("manuJson", "{\"doc_name\":\"周年庆文案\",\"doc_content\":\"欢迎光临\"}"));
        RecyclerView recent = list(share, ChatListFragment.class, R.id.recycler_view);
        assertTrue(AppRun.await(() -> row(recent, "乙方") != null));
        AppRun.settle(350);
        row(recent, "乙方").findViewById(R.id.lay_item_bg).performClick();
        assertTrue(AppRun.toast().contains("分享成功"));
        assertTrue(share.isFinishing());

        AppRun.login(b, "123456");
        RecyclerView theirRecent = list(chatTab(), ChatListFragment.class, R.id.recycler_view);
        // b's recent row for a previews the last message as 文稿信息.
        assertTrue(AppRun.await(() -> row(theirRecent, "甲方") != null && AppRun.text(row(theirRecent, "甲方")).contains("文稿信息")));
        Chatp2pActivity chat = AppRun.launch(Chatp2pActivity.class, new Intent().putExtra("account", a).putExtra("name", "甲方"));
        RecyclerView messages = chat.findViewById(R.id.rv_chat);
        // Both cards are found by their titles; the voice card also shows the remark.
        assertTrue(AppRun.await(() -> row(messages, "促销配音") != null && row(messages, "周年庆文案") != null));
        assertTrue(AppRun.text(row(messages, "促销配音")).contains("请试听"));

        AppRun.settle(350);
        row(messages, "促销配音").findViewById(R.id.lay_voice).performClick();
        assertEquals(View.VISIBLE, chat.findViewById(R.id.lay_player).getVisibility());
        // The 5000 ms duration set in start reads as 00:05.
        assertTrue(AppRun.await(() -> "00:05".equals(((TextView) chat.findViewById(R.id.tv_duration)).getText().toString())));

        row(messages, "促销配音").findViewById(R.id.lay_voice).performLongClick();
        // Choosing the share option from the long-press dialog starts the picker for a result with
        // the same file URL.
        choose("分享");
        Intent forward = Shadows.shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(FriendSelectActivity.class.getName(), forward.getComponent().getClassName());
        assertEquals(url, forward.getStringExtra("fileUrl"));
    }
}
