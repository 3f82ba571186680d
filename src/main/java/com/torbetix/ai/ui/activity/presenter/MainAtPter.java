/*
 * Runs background work for the main screen after login. It turns incoming NIM messages into
 * notifications and list-refresh broadcasts. It reloads voice category lists from the server into
 * the LitePal MyClassModel table and caches a support phone number. It also wipes local login data
 * when NIM reports the account signed in elsewhere. messageObserver and the status watcher only
 * take effect after registerObservers is called. Network replies are handled on the main thread.
 */
package com.torbetix.ai.ui.activity.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.torbetix.ai.api.NetWorkManager;
import com.torbetix.ai.manager.BroadcastManager;
import com.torbetix.ai.manager.JsonMananger;
import com.torbetix.ai.model.ChatMsgModel;
import com.torbetix.ai.model.HistorySearchModel;
import com.torbetix.ai.model.MyClassModel;
import com.torbetix.ai.model.PublicMessageModel;
import com.torbetix.ai.model.QuickMsgModel;
import com.torbetix.ai.model.UserInfoModel;
import com.torbetix.ai.ui.activity.Chatp2pActivity;
import com.torbetix.ai.ui.activity.LoginActivity;
import com.torbetix.ai.ui.activity.view.IMainAtView;
import com.torbetix.ai.ui.base.BaseActivity;
import com.torbetix.ai.ui.base.BasePresenter;
import com.torbetix.ai.util.NotificationUtils;
import com.torbetix.ai.util.SPUtils;
import com.torbetix.ai.util.StringUtils;
import com.torbetix.ai.util.UIUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.litepal.LitePal;

public class MainAtPter extends BasePresenter<IMainAtView> {
    public MainAtPter(BaseActivity activity) {
        super(activity);
    }

    /**
     * Skips messages sent from the user's own account and messages with empty content. The
     * notification text is the raw content when it doesn't parse as ChatMsgModel, a fixed order
     * label when msg_type is 4, and msg_content otherwise. Type 4 sends "ref_order_player"; every
     * other message sends "ref_chat_list". An exception for one message skips only that message.
     */
    Observer<List<IMMessage>> messageObserver =
            messages -> {
                for (IMMessage message : messages) {
                    if (message.getFromAccount().equals(UIUtils.getUserGuid()))
                        continue;

                    // Tapping the notification opens the chat with the sender.
                    Intent intent = new Intent(activity, Chatp2pActivity.class);
                    intent.putExtra("account", message.getFromAccount());
                    NotificationUtils notificationUtils = new NotificationUtils(activity);
                    try {
                        if (StringUtils.isEmpty(message.getContent()))
                            continue;

                        ChatMsgModel msgModel = JsonMananger.parseObject(message.getContent(), ChatMsgModel.class);

                        notificationUtils.sendNotification(message.getFromAccount(), (msgModel == null ? message.getContent() : (msgModel.getMsg_type() == 4 ? "订单信息" : msgModel.getMsg_content())), intent);

                        PowerManager pm = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
                        // ACQUIRE_CAUSES_WAKEUP turns the screen on when the message arrives, not
                        // only when it is already lit.
                        PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "tag");
                        // held long enough to show the notification, then let go
                        wl.acquire(10 * 1000L);

                        if (msgModel != null && msgModel.getMsg_type() == 4)
                            BroadcastManager.getInstance(activity).sendBroadcast("ref_order_player");
                        else
                            BroadcastManager.getInstance(activity).sendBroadcast("ref_chat_list");
                    } catch (Exception e) {
                    }
                }
            };

    /**
     * When result is 0 or above, the table is cleared and rebuilt from three arrays: subject
     * matter as type 1, language as type 2 and dialect as type 3. deleteAll runs before the arrays
     * are parsed, so a reply missing one of them leaves the table empty or partly filled. A failed
     * request is only printed, and the table is left as it was.
     */
    public void loadMyClasses() {
        NetWorkManager.getInstance().getVoiceTypes().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(responseBody -> {
                    try {
                        JSONObject jb = new JSONObject(responseBody.string());
                        int result = jb.getInt("result");

                        if (result >= 0) {
                            LitePal.deleteAll(MyClassModel.class);
                            JSONArray subjectMatterJa = new JSONArray(jb.getString("listsubjectmatter"));
                            JSONArray languageJa = new JSONArray(jb.getString("listlanguage"));
                            JSONArray dialectJa = new JSONArray(jb.getString("listdialect"));

                            for (int i = 0; i < subjectMatterJa.length(); i++) {
                                JSONObject jbSubjectMatter = subjectMatterJa.getJSONObject(i);

                                MyClassModel myClassModel = new MyClassModel();
                                myClassModel.setNum(jbSubjectMatter.getInt("voice_subject_matter_num"));
                                myClassModel.setVal(jbSubjectMatter.getString("voice_subject_matter_name"));
                                myClassModel.setType(1);
                                myClassModel.save();
                            }

                            for (int i = 0; i < languageJa.length(); i++) {
                                JSONObject jbLanguage = languageJa.getJSONObject(i);

                                MyClassModel myClassModel = new MyClassModel();
                                myClassModel.setNum(jbLanguage.getInt("voice_language_num"));
                                myClassModel.setVal(jbLanguage.getString("voice_language_name"));
                                myClassModel.setType(2);
                                myClassModel.save();
                            }

                            for (int i = 0; i < dialectJa.length(); i++) {
                                JSONObject jbDialect = dialectJa.getJSONObject(i);

                                MyClassModel myClassModel = new MyClassModel();
                                myClassModel.setNum(jbDialect.getInt("voice_dialect_num"));
                                myClassModel.setVal(jbDialect.getString("voice_dialect_name"));
                                myClassModel.setType(3);
                                myClassModel.save();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                },
                throwable -> System.out.println(throwable.getMessage()));
    }

    public void loadSuperTel() {
        NetWorkManager.getInstance().getSuperTel().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(responseBody -> {
                    try {
                        JSONObject jb = new JSONObject(responseBody.string());
                        int result = jb.getInt("result");

                        if (result >= 0) {
                            // "message" holds a JSON string, so it is parsed a second time to read
                            // user_phone.
                            JSONObject jb_message = new JSONObject(jb.getString("message"));
                            SPUtils.getInstance(activity).putString("super_tel", jb_message.getString("user_phone"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                },
                throwable -> System.out.println(throwable.getMessage()));
    }

    /**
     * The true arguments register the observers. When the status says NIM won't log in again by
     * itself, the client clears its server token and ignores the reply. It then deletes the local
     * profile, quick message, search history and public message tables, clears all preferences,
     * and broadcasts "mine_login". All of this happens before the dialog is answered. Confirming
     * opens LoginActivity; cancelling only closes the dialog.
     */
    public void registerObservers() {
        NIMClient.getService(MsgServiceObserve.class)
                .observeReceiveMessage(messageObserver, true);

        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(
                new Observer<StatusCode>() {
                    public void onEvent(StatusCode status) {
                        if (status.wontAutoLogin()) {
                            NetWorkManager.getInstance().clearToken().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(responseBody -> {
                                    },
                                    throwable -> System.out.println(throwable.getMessage()));

                            LitePal.deleteAll(UserInfoModel.class);
                            LitePal.deleteAll(QuickMsgModel.class);
                            LitePal.deleteAll(HistorySearchModel.class);
                            LitePal.deleteAll(PublicMessageModel.class);
                            SPUtils.getInstance(activity).clear();
                            BroadcastManager.getInstance(activity).sendBroadcast("mine_login");
                            new SweetAlertDialog(activity)
                                    .setTitleText("提示")
                                    .setContentText("当前帐号在其他设备上登录，您已被踢出，请重新登录！")
                                    .setConfirmText("重新登录")
                                    .setCancelText("取消")
                                    .setConfirmClickListener(dialog -> {
                                        dialog.dismiss();
                                        activity.jumpToActivity(LoginActivity.class);
                                    }
                                    ).show();
                        }
                    }
                }, true);
    }
}
