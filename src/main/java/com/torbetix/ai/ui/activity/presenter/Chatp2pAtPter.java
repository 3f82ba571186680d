/*
 * Runs a one-to-one chat screen on the NetEase NIM SDK, with account as the peer's session id.
 * initAdapters registers the incoming-message observer, builds the chat list and its click
 * handlers, and loads history. sendMessage first asks the backend whether the peer is blacklisted,
 * then wraps a ChatMsgModel as JSON in a NIM text message, sends it and appends it to the list.
 * The quick-message panel is built lazily on the first toggleQuickPanel call from LitePal rows,
 * which are seeded from a string array when empty. Most methods scroll via chatAdapter, so
 * initAdapters must run before them.
 */
package com.torbetix.ai.ui.activity.presenter;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.SeekBar;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.torbetix.ai.R;
import com.torbetix.ai.api.NetWorkManager;
import com.torbetix.ai.manager.JsonMananger;
import com.torbetix.ai.model.ChatMsgModel;
import com.torbetix.ai.model.ManuScriptModel;
import com.torbetix.ai.model.QuickMsgModel;
import com.torbetix.ai.model.SelModel;
import com.torbetix.ai.model.Song;
import com.torbetix.ai.player.MusicPlayer;
import com.torbetix.ai.ui.activity.FriendSelectActivity;
import com.torbetix.ai.ui.activity.view.IChatp2pAtView;
import com.torbetix.ai.ui.adapter.ChatMsgAdapter;
import com.torbetix.ai.ui.adapter.ChatQuickAdapter;
import com.torbetix.ai.ui.base.BaseActivity;
import com.torbetix.ai.ui.base.BasePresenter;
import com.torbetix.ai.util.StringUtils;
import com.torbetix.ai.util.TimeUtils;
import com.torbetix.ai.util.UIUtils;
import com.torbetix.ai.widget.ListViewDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.litepal.LitePal;

public class Chatp2pAtPter extends BasePresenter<IChatp2pAtView> {
    /**
     * Peer account id used for the blacklist check, as the send and history session id, and as a
     * filter in messageObserver; set it before initAdapters.
     */
    public String account;

    public String geterNickName = "";
    /**
     * When non-empty, sendMessage sends message type 3 carrying this text; when empty it sends
     * type 1.
     */
    public String tgContent = "";
    public String inforPhone = "";
    ChatMsgAdapter chatAdapter;
    ChatQuickAdapter quickAdapter;
    List<QuickMsgModel> quickMsgList;
    /**
     * Plays voice items; the seek bar and check box handlers set up in initAdapters drive this
     * same instance.
     */
    public MusicPlayer musicPlayer = new MusicPlayer();
    public Chatp2pAtPter(BaseActivity baseActivity) {
        super(baseActivity);
    }

    /**
     * Passing true registers the observer; unregisterMessageObserver passes false with the same
     * field instance to remove it.
     */
    private void registerMessageObserver() {
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(messageObserver, true);
    }

    /**
     * @param qm    快捷消息
     * @param index 大于等于0时替换该位置的条目，否则新增
     */
    public void updateQuickMsg(QuickMsgModel qm, int index){
        // Needs quickAdapter, which only toggleQuickPanel creates; e.g. index 2 overwrites the
        // third item and redraws, while -1 appends.
        if(index>=0){
            quickAdapter.getItems().set(index,qm);
            quickAdapter.notifyDataSetChanged();
        }else{
            quickAdapter.addItem(qm);
        }
    }
    public void sendMessage(String value){
        // The request runs on the io scheduler and the result is handled on the main thread,
        // because the handler touches views.
        NetWorkManager.getInstance().checkBlacklist(account).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(body -> {
            try {
                String json = body.string();
                System.out.println(json+".........");
                JSONObject res = new JSONObject(json);
                // Only a result of -1 lets the message go out; any other value, e.g. 0, shows the
                // blacklist toast instead.
                if(res.getInt("result") == -1){
                    ChatMsgModel cm = new ChatMsgModel();
                    if (StringUtils.isEmpty(tgContent)){
                        cm.setMsg_type(1);
                    }else{
                        cm.setMsg_type(3);
                        cm.setTg_content(tgContent);
                    }
                    cm.setMsg_content(value);
                    cm.setSender_nick_name(UIUtils.getUserNickName());
                    cm.setGeter_nick_name(geterNickName);
                    cm.setInfor_phone(inforPhone);
                    // 创建文本消息
                    IMMessage textMessage = MessageBuilder.createTextMessage(account, SessionTypeEnum.P2P, JsonMananger.toJson(cm));
                    // 设置消息配置
                    CustomMessageConfig config = new CustomMessageConfig();
                    // History, roaming and self-sync are enabled so the message is kept server
                    // side and appears on the user's other devices.
                    config.enableHistory = true;
                    config.enableRoaming = true;
                    config.enableSelfSync = true;
                    textMessage.setConfig(config);
                    // The push text is the plain input, not the JSON body, so notifications show
                    // readable text.
                    textMessage.setPushContent(value);
                    // 发送消息
                    NIMClient.getService(MsgService.class).sendMessage(textMessage, false);
                    // The sent message is added to the list directly instead of waiting for the
                    // observer, then the list scrolls to the last index (count minus one) and the
                    // input is cleared.
                    chatAdapter.addItem(textMessage);
                    getView().getChatList().scrollToPosition(chatAdapter.getItemCount() - 1);
                    getView().getEditText().setText("");
                }else{
                    UIUtils.showShortToast("不能和在自己黑名单列表的用户发信息");
                }
            }catch (Exception ex){}
        }, err -> UIUtils.showShortToast("接口异常"));
    }
    /**
     * Flips the adapter's edit flag and redraws every row so they show the new mode.
     */
    public void toggleQuickAdapter() {
        quickAdapter.editMode = !quickAdapter.editMode;
        quickAdapter.notifyDataSetChanged();
    }
    public void loadHistory() {
        // 创建空白消息作为查询的锚点
        IMMessage anchor = MessageBuilder.createEmptyMessage(account,
                SessionTypeEnum.P2P, 0);

        // 查询消息记录
        NIMClient.getService(MsgService.class)
                .queryMessageListEx(anchor, QueryDirectionEnum.QUERY_OLD, 50, true)
                .setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
                    // The result replaces the adapter's items rather than adding to them, so
                    // calling loadHistory again reloads the list with up to 50 older messages.
                    @Override
                    public void onResult(int code, List<IMMessage> result, Throwable exception) {
                        // 处理查询结果，更新 UI
                        chatAdapter.setItems(result);
                        getView().getChatList().scrollToPosition(chatAdapter.getItemCount() - 1);
                    }
                });
    }

    /**
     * Call this before sendMessage, loadHistory or toggleQuickPanel, because they all use
     * chatAdapter.
     */
    public void initAdapters() {
        // Register message observer
        registerMessageObserver();

        // Initialize Chat Message Adapter
        chatAdapter = new ChatMsgAdapter(activity);
        // The layout manager is set before the adapter so the list can lay out its rows as soon as
        // items arrive.
        getView().getChatList().setLayoutManager(new LinearLayoutManager(activity));
        getView().getChatList().setAdapter(chatAdapter);
        // Long press offers one "share" option on voice views (id lay_voice) and "copy" or "import
        // to manuscripts" on any other view; both read the ChatMsgModel stored in the message
        // content.
        chatAdapter.setOnItemLongClickListener((view, item, position) -> {
            // Parses the item content back into the ChatMsgModel JSON that sendMessage writes.
            ChatMsgModel cm = JsonMananger.parseObject(item.getContent(),ChatMsgModel.class);
            // Assigned in both branches so it is always set before show is called.
            Dialog dialog;
            if(view.getId() == R.id.lay_voice){
                List<SelModel> sourceDataList = new ArrayList<>();
                sourceDataList.add(new SelModel("分享"));
                dialog = new ListViewDialog(activity, sourceDataList,(SelModel model, int pos) -> {
                    // Position 0 is the only entry; it hands the voice title, url and remark to
                    // FriendSelectActivity with request code 1.
                    if(pos == 0){
                        Intent intent = new Intent(activity, FriendSelectActivity.class);
                        intent.putExtra("fileName",cm.getV_title());
                        intent.putExtra("fileUrl",cm.getV_url());
                        intent.putExtra("remark",cm.getV_remark());
                        activity.jumpToActivityForResult(intent, 1);

                    }
                });
            }else{
                List<SelModel> sourceDataList = new ArrayList<>();
                sourceDataList.add(new SelModel("复制"));
                sourceDataList.add(new SelModel("导入到我的文稿"));
                dialog = new ListViewDialog(activity, sourceDataList, (model, pos) -> {
                    // Position 0 copies the text; the other position imports it as a manuscript.
                    if(pos==0){
                        StringUtils.copyToClipboard(cm.getMsg_content());
                        UIUtils.showShortToast("复制成功");
                    }else{
                        ManuScriptModel manuscript = new ManuScriptModel();
                        manuscript.setUser_phone(UIUtils.getUserPhone());
                        // The document name is the first 7 characters, e.g. "Hello world!" becomes
                        // "Hello w"; content of 7 characters or fewer is used whole.
                        manuscript.setDoc_name(cm.getMsg_content().length()>7?cm.getMsg_content().substring(0,7):cm.getMsg_content());
                        manuscript.setDoc_content(cm.getMsg_content());
                        manuscript.setCreate_datetime(TimeUtils.getCurrentTime());
                        NetWorkManager.getInstance().addManuScript(JsonMananger.toJson(manuscript)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(body -> {
                            try {
                                // A result of 0 or more counts as success, a negative one as
                                // failure.
                                boolean res = new JSONObject(body.string()).getInt("result")>=0;
                                UIUtils.showShortToast(res?"导入成功":"导入失败");
                            }catch (Exception ex){}
                        },err->{
                            System.out.println(err.getMessage());
                        });
                    }
                });
            }
            dialog.show();
        });

        //点击语音消息时播放语音
        chatAdapter.setOnItemClickListener((view,item,position) -> {
            // Tapping an item shows the player and plays the v_url from its parsed content,
            // updating the seek bar and both time labels.
            getView().getPlayerLayout().setVisibility(View.VISIBLE);
            ChatMsgModel cm = JsonMananger.parseObject(item.getContent(),ChatMsgModel.class);
            musicPlayer.playSong(new Song(cm.getV_url()),getView().getSeekBar(),getView().getPlayTimeText(),getView().getDurationText());
            // The box is reset to unchecked for each new song, which the check box listener treats
            // as the playing state.
            getView().getCheckBox().setCheck(false);
            // The listener is replaced on each tap; only stopping a drag seeks, so progress
            // updates during the drag do not move playback.
            getView().getSeekBar().setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                }
                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // 用户停止拖动进度条时的处理
                    musicPlayer.seekTo(seekBar.getProgress());
                }
            });
        });
        // Runs after chatAdapter is attached, since the history callback calls setItems on it.
        loadHistory();
        // Toggle playback when the check box is clicked
        getView().getCheckBox().setCbListener(() -> {
            // Branches on the box's current state: unchecked starts playback, checked pauses.
            if (!getView().getCheckBox().getCheck()) {
                musicPlayer.startPlayback();
            } else {
                musicPlayer.pause();
            }
        });

    }

    /**
     * Scrolls to the last item after 250 ms rather than at once; chatAdapter must already exist.
     */
    public void scrollToBottomDelayed() {
        UIUtils.postDelayed(() -> {
            // 延迟滚动到底部
            getView().getChatList().scrollToPosition(chatAdapter.getItemCount() - 1);
        }, 250);
    }
    public void toggleQuickPanel() {
        // A null list means the panel has never been built, so the rows, adapter and click handler
        // are set up only once.
        if (quickMsgList == null) {
            quickMsgList = LitePal.findAll(QuickMsgModel.class);
            // An empty table is seeded with one saved row per entry of the chat_quick string
            // array.
            if (quickMsgList == null || quickMsgList.size() == 0) {
                String[] values = UIUtils.getStringArray(R.array.chat_quick);
                for (String val : values) {
                    QuickMsgModel qm = new QuickMsgModel();
                    qm.setVal(val);
                    qm.save();
                }
            }
            // Read again so the list holds the rows saved just above.
            quickMsgList = LitePal.findAll(QuickMsgModel.class);
            quickAdapter = new ChatQuickAdapter(activity);
            quickAdapter.setItems(quickMsgList);
            getView().getQuickMsgList().setLayoutManager(new LinearLayoutManager(activity));
            getView().getQuickMsgList().setAdapter(quickAdapter);
            // Tapping a quick message appends its value to the current input, moves the cursor to
            // the end and hides the panel.
            quickAdapter.setOnItemClickListener((view, item, position) -> {
                String oriVal = getView().getEditText().getText().toString();
                getView().getEditText().setText(oriVal + item.getVal());
                getView().getEditText().setSelection(getView().getEditText().getText().length());
                getView().getQuickPanel().setVisibility(View.GONE);
            });
        }
        // Any state other than GONE, including INVISIBLE, becomes GONE; GONE becomes VISIBLE.
        getView().getQuickPanel().setVisibility(getView().getQuickPanel().getVisibility() != View.GONE ? View.GONE : View.VISIBLE);
        getView().getChatList().scrollToPosition(chatAdapter.getItemCount() - 1);
    }

    /**
     * Receives batches of incoming messages while registered through registerMessageObserver.
     */
    Observer<List<IMMessage>> messageObserver = messages -> {
        for (IMMessage message : messages) {
            // Only messages from the peer or from the user's own phone value are added; messages
            // from other sessions are ignored.
            if (message.getFromAccount().equals(account) || message.getFromAccount().equals(UIUtils.getUserPhone())) {
                // Add new message to adapter
                chatAdapter.addItem(message);
                // Scroll to bottom after receiving the message
                getView().getChatList().scrollToPosition(chatAdapter.getItemCount() - 1);
            }
        }
    };

    /**
     * Must receive the same messageObserver instance that was registered, or the registration
     * stays active.
     */
    public void unregisterMessageObserver() {
        NIMClient.getService(MsgServiceObserve.class)
                .observeReceiveMessage(messageObserver, false);
    }
}
