/*
 * Drives a recent-conversations list from the NetEase IM SDK. initList sets up the RecyclerView
 * and adapter, loads the recent contacts, then registers two observers that patch the matching
 * rows when a contact or a message status changes. Each load or contact update adds up the unread
 * counts and broadcasts the total. What a tap does depends on the host activity: inside
 * MainActivity it opens a one-to-one chat; elsewhere it sends the tapped contact either a
 * manuscript share or an audio message, then closes the host. The observers and loadRecentContacts
 * rely on the adapter that only initList creates.
 */
package com.torbetix.ai.ui.fragment.presenter;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.torbetix.ai.manager.BroadcastManager;
import com.torbetix.ai.manager.JsonMananger;
import com.torbetix.ai.model.ChatMsgModel;
import com.torbetix.ai.model.SelModel;
import com.torbetix.ai.ui.activity.Chatp2pActivity;
import com.torbetix.ai.ui.activity.PlayerInfoActivity;
import com.torbetix.ai.ui.adapter.ChatListAdapter;
import com.torbetix.ai.ui.adapter.DividerItemDecoration;
import com.torbetix.ai.ui.base.BaseActivity;
import com.torbetix.ai.ui.base.BasePresenter;
import com.torbetix.ai.ui.fragment.view.IChatListView;
import com.torbetix.ai.util.StringUtils;
import com.torbetix.ai.util.UIUtils;
import com.torbetix.ai.widget.ListViewDialog;

import java.util.ArrayList;
import java.util.List;

public class ChatListPter extends BasePresenter<IChatListView> {
    /**
     * Null until initList runs; loadRecentContacts returns early while it is null, but the
     * observers dereference it directly.
     */
    ChatListAdapter adapter;

    public ChatListPter(BaseActivity activity) {
        super(activity);
    }

    /**
     * Each changed contact replaces the row with the same contact id. Contacts not already in the
     * list are not added, and the whole list is then redrawn and the unread total recomputed.
     */
    Observer<List<RecentContact>> recentContactObserver = messages -> {
        for (RecentContact contact : messages) {
            for (int i = 0; i < adapter.getItems().size(); i++) {
                RecentContact recent = adapter.getItems().get(i);
                if (contact.getContactId().equals(recent.getContactId())) {
                    adapter.getItems().set(i, contact);
                    break;
                }
            }
        }
        adapter.notifyDataSetChanged();
        updateUnreadCount();
    };

    /**
     * The row is found by its most recent message id, so a status change only shows when it
     * concerns the last message of a conversation; -1 leaves the list untouched.
     */
    Observer<IMMessage> messageStatusObserver = message -> {
        int index = findIndexByMessageId(message.getUuid());
        if (index >= 0 && index < adapter.getItems().size()) {
            RecentContact contact = adapter.getItems().get(index);
            contact.setMsgStatus(message.getStatus());
            adapter.notifyItemChanged(index);
        }
    };

    /**
     * Linear scan that returns the first row whose recent message id equals uuid, or -1;
     * TextUtils.equals also matches two nulls.
     */
    private int findIndexByMessageId(String uuid) {
        for (int i = 0; i < adapter.getItems().size(); i++) {
            if (TextUtils.equals(adapter.getItems().get(i).getRecentMessageId(), uuid)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The sum is sent as a string under two actions; rows with 2 and 3 unread send "5" to both.
     */
    private void updateUnreadCount() {
        int count = 0;
        for (RecentContact recentContact : adapter.getItems()) {
            count += recentContact.getUnreadCount();
        }
        BroadcastManager.getInstance(activity).sendBroadcast("ref_chat_num", "" + count);
        BroadcastManager.getInstance(activity).sendBroadcast("chat_unread_num", "" + count);
    }

    /**
     * The same observer instances are passed in both cases, so calling with false removes exactly
     * what a call with true registered.
     */
    public void observeMessages(boolean register) {
        MsgServiceObserve service = NIMClient.getService(MsgServiceObserve.class);
        service.observeRecentContact(recentContactObserver, register);
        service.observeMsgStatus(messageStatusObserver, register);
    }

    public void loadRecentContacts() {
        if (adapter == null) {
            return;
        }
        // The query is asynchronous. Only code 200 with a non-null list replaces the rows and
        // rebroadcasts the unread total; any other result leaves the list as it was.
        NIMClient.getService(MsgService.class).queryRecentContacts()
                .setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
                    @Override
                    public void onResult(int code, List<RecentContact> recents, Throwable exception) {
                        if (code == 200 && recents != null) {
                            adapter.setItems(recents);
                            updateUnreadCount();
                        }
                    }
                });
    }

    public void initList() {
        getView().getRecyclerView().setLayoutManager(new LinearLayoutManager(activity));
        getView().getRecyclerView().addItemDecoration(new DividerItemDecoration(activity, LinearLayoutManager.VERTICAL));

        adapter = new ChatListAdapter(activity);
        getView().getRecyclerView().setAdapter(adapter);
        adapter.setOnItemClickListener((view, item, position) -> {
            try {
                // The host class name selects the tap behaviour below: "MainActivity" opens a
                // chat, and any other host sends a share.
                String className = activity.getComponentName().getClassName();
                // Content that is not a JSON object (plain text from another client) gives an
                // empty model, so the contact id is the name. Any failure while sending is
                // swallowed by the empty catch, so the tap then does nothing further.
                ChatMsgModel chatModel = JSON.isValidObject(item.getContent())
                        ? JsonMananger.parseObject(item.getContent(), ChatMsgModel.class) : new ChatMsgModel();
                String name;
                // If the current user sent the last message, the other party's name is in the
                // receiver nickname field; otherwise it is in the sender field. Either one falls
                // back to the contact id when empty.
                if (item.getFromAccount().equals(UIUtils.getUserGuid())) {
                    if (!StringUtils.isEmpty(chatModel.getGeter_nick_name()))
                        name = chatModel.getGeter_nick_name();
                    else
                        name = item.getContactId();
                } else {
                    if (!StringUtils.isEmpty(chatModel.getSender_nick_name()))
                        name = chatModel.getSender_nick_name();
                    else
                        name = item.getContactId();
                }
                // A "manuJson" extra on the host intent selects a manuscript share; without it,
                // the audio extras are sent instead.
                String manuJson = activity.getIntent().getStringExtra("manuJson");
                if (className.contains("MainActivity")) {
                    activity.jumpToActivity(new Intent(activity, Chatp2pActivity.class).putExtra("name", name)
                            .putExtra("account", item.getContactId()));
                } else {
                    if (!StringUtils.isEmpty(manuJson)) {
                        // This fixed label serves both as the message's msg_content and as its
                        // push text.
                        String content = "文稿分享";
                        ChatMsgModel model = new ChatMsgModel();
                        // Type 5 carries the manuscript JSON in json_extend. The whole
                        // ChatMsgModel is serialized as a text-message body, which is the same
                        // JSON the tap handler parses back out of item content.
                        model.setMsg_type(5);
                        model.setSender_nick_name(UIUtils.getUserNickName());
                        model.setGeter_nick_name(name);
                        model.setMsg_content(content);
                        model.setJson_extend(manuJson);

                        IMMessage textMessage = MessageBuilder.createTextMessage(item.getContactId(), SessionTypeEnum.P2P, JsonMananger.toJson(model));
                        textMessage.setPushContent(content);
                        // History is kept and self-sync is on, so the sender's other devices get
                        // the message, while roaming storage is off.
                        CustomMessageConfig config = new CustomMessageConfig();
                        config.enableHistory = true;
                        config.enableRoaming = false;
                        config.enableSelfSync = true;
                        textMessage.setConfig(config);
                        // The false argument marks this as a first send rather than a resend; the
                        // toast appears without waiting for the send result.
                        NIMClient.getService(MsgService.class).sendMessage(textMessage, false);
                        UIUtils.showShortToast("分享成功");
                    } else {
                        String content = "音频";
                        ChatMsgModel model = new ChatMsgModel();
                        // Type 2 is the audio message; its title, URL and remark come from the
                        // host intent's "fileName", "fileUrl" and "remark" extras.
                        model.setMsg_type(2);
                        model.setV_title(activity.getIntent().getStringExtra("fileName"));
                        model.setV_url(activity.getIntent().getStringExtra("fileUrl"));
                        model.setV_remark(activity.getIntent().getStringExtra("remark"));
                        model.setMsg_content(content);
                        model.setSender_nick_name(UIUtils.getUserNickName());
                        model.setGeter_nick_name(name);

                        IMMessage textMessage = MessageBuilder.createTextMessage(item.getContactId(), SessionTypeEnum.P2P, JsonMananger.toJson(model));
                        textMessage.setPushContent(content);
                        CustomMessageConfig config = new CustomMessageConfig();
                        config.enableHistory = true;
                        config.enableRoaming = false;
                        config.enableSelfSync = true;
                        textMessage.setConfig(config);
                        NIMClient.getService(MsgService.class).sendMessage(textMessage, false);
                        UIUtils.showShortToast("发送成功");
                    }
                    // Both share branches close the host activity once the message is handed to
                    // the SDK.
                    activity.finish();
                }
            } catch (Exception e) {
            }
        });
        // A long press does something only inside MainActivity: a one-entry menu whose entry 0
        // opens the contact's profile, passing the contact id as the "phone" extra.
        adapter.setOnItemLongClickListener((v, item, position) -> {
            String className = activity.getComponentName().getClassName();
            if (className.contains("MainActivity")) {
                List<SelModel> menuItems = new ArrayList<>();
                menuItems.add(new SelModel("查看资料"));

                new ListViewDialog(activity, menuItems, (model, index) -> {
                    if (index == 0) {
                        activity.startActivity(new Intent(activity, PlayerInfoActivity.class)
                                .putExtra("phone", item.getContactId()));
                    }
                }).show();
            }
        });

        // The adapter already exists at this point, so the load is not skipped; the observers are
        // registered after the initial query is started.
        loadRecentContacts();
        observeMessages(true);
    }
}
