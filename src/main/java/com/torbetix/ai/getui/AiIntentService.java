/*
 * Handles Getui push callbacks. onReceiveMessageData sends a delivery receipt, decodes the
 * transparent-message payload and passes the text to handlePayload, which turns a JSON type code
 * into a local notification plus in-app refresh broadcasts and then may vibrate.
 * onReceiveCommandResult routes tag and alias command results by action code to handlers that map
 * the numeric result code to a string resource, which is used only for logging. The notification,
 * client id, online state and service pid callbacks only log.
 */
package com.torbetix.ai.getui;

import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.util.Log;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.BindAliasCmdMessage;
import com.igexin.sdk.message.FeedbackCmdMessage;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.igexin.sdk.message.SetTagCmdMessage;
import com.igexin.sdk.message.UnBindAliasCmdMessage;
import com.torbetix.ai.R;
import com.torbetix.ai.manager.BroadcastManager;
import com.torbetix.ai.ui.activity.MainActivity;
import com.torbetix.ai.ui.activity.SysMsgInfoActivity;
import com.torbetix.ai.util.NotificationUtils;
import com.torbetix.ai.util.SPUtils;

import org.json.JSONObject;

public class AiIntentService extends GTIntentService {

    /**
     * Expects JSON such as {"type":2}, and type 1 also needs a "data" value holding JSON with
     * message_title. Type 1 opens SysMsgInfoActivity with the raw data text in the "json" extra
     * and broadcasts ref_sys_msg, while types 2 and 3 open MainActivity with fixed text and
     * broadcast a customer and a player refresh action. Any other type sends nothing but still
     * reaches the vibration check. Any exception, such as a missing key or malformed JSON, is
     * swallowed silently and also skips the vibration.
     */
    private void handlePayload(Context context, String payload) {
        try {
            System.out.println("......................" + payload);
            NotificationUtils notificationUtils = new NotificationUtils(context);
            JSONObject jo = new JSONObject(payload);
            int msg_type = jo.getInt("type");
            if (msg_type == 1) {
                // The data value is read as text and parsed a second time, so message_title comes
                // from the nested object while the intent gets the unparsed text.
                JSONObject jo_data = new JSONObject(jo.getString("data"));
                Intent intent = new Intent(context, SysMsgInfoActivity.class);
                intent.putExtra("json", jo.getString("data"));
                notificationUtils.sendNotification("乐享工坊", jo_data.getString("message_title"), intent);
                BroadcastManager.getInstance(context).sendBroadcast("ref_sys_msg");
            } else if (msg_type == 2) {
                Intent intent = new Intent(context, MainActivity.class);
                notificationUtils.sendNotification("乐享工坊", "您有一个新订单", intent);

                // Two separate actions are broadcast so that receivers registered for either one
                // refresh, and the same pairing is used for appeals below.
                BroadcastManager.getInstance(context).sendBroadcast("ref_order_customer");
                BroadcastManager.getInstance(context).sendBroadcast("ref_order_player");
            } else if (msg_type == 3) {
                Intent intent = new Intent(context, MainActivity.class);
                notificationUtils.sendNotification("乐享工坊", "您有一个申诉", intent);

                BroadcastManager.getInstance(context).sendBroadcast("ref_order_customer_appeal");
                BroadcastManager.getInstance(context).sendBroadcast("ref_order_player_appeal");
            }
            // The setting defaults to false, so nothing vibrates until it has been saved as true.
            // It is checked for any payload that parses without error, whatever its type.
            boolean set_shock_remind = SPUtils.getInstance(this).getBoolean("set_shock_remind", false);
            if (set_shock_remind) {
                Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(1000);//参数是震动时间(long类型)

            }
        } catch (Exception e) {
        }


    }

    /**
     * Integer.valueOf throws NumberFormatException if code is null or not numeric, and nothing
     * here catches it. Codes missing from the switch, such as 30004, keep the unknown-exception
     * text, while code "30005", for example, selects the cid-lost text. The chosen resource id is
     * resolved only for the log line.
     */
    private void handleBindAliasResult(BindAliasCmdMessage bindAliasCmdMessage) {
        String sn = bindAliasCmdMessage.getSn();
        String code = bindAliasCmdMessage.getCode();

        int text = R.string.bind_alias_unknown_exception;
        switch (Integer.valueOf(code)) {
            case 0:
                text = R.string.bind_alias_success;
                break;
            case 30001:
                text = R.string.bind_alias_error_frequency;
                break;
            case 30002:
                text = R.string.bind_alias_error_param_error;
                break;
            case 30003:
                text = R.string.bind_alias_error_request_filter;
                break;
            case 30007:
                text = R.string.bind_alias_error_alias_invalid;
                break;
            case 30005:
                text = R.string.bind_alias_error_cid_lost;
                break;
            case 30006:
                text = R.string.bind_alias_error_connect_lost;
                break;
            case 30008:
                text = R.string.bind_alias_error_sn_invalid;
                break;
            default:
                break;
        }

        Log.d("Ai_AiIntentService", "bindAlias result sn = " + sn + ", code = " + code + ", text = " + getResources().getString(text));
    }

    /**
     * Only logs the fields of the feedback receipt, and nothing is stored or acted upon.
     */
    private void handleFeedbackResult(FeedbackCmdMessage feedbackCmdMsg) {
        String appid = feedbackCmdMsg.getAppid();
        String taskid = feedbackCmdMsg.getTaskId();
        String actionid = feedbackCmdMsg.getActionId();
        String result = feedbackCmdMsg.getResult();
        long timestamp = feedbackCmdMsg.getTimeStamp();
        String cid = feedbackCmdMsg.getClientId();

        Log.d("Ai_AiIntentService", "onReceiveCommandResult -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nactionid = "
                + actionid + "\nresult = " + result + "\ncid = " + cid + "\ntimestamp = " + timestamp);
    }

    /**
     * Follows the pattern of handleBindAliasResult with 2000x codes. Code 20005 maps to the same
     * unknown-exception text as the default, and unlisted codes such as 20007 fall through to that
     * text as well.
     */
    private void handleSetTagResult(SetTagCmdMessage setTagCmdMsg) {
        String sn = setTagCmdMsg.getSn();
        String code = setTagCmdMsg.getCode();

        int text = R.string.add_tag_unknown_exception;
        switch (Integer.valueOf(code)) {
            case 0:
                text = R.string.add_tag_success;
                break;

            case 20001:
                text = R.string.add_tag_error_count;
                break;

            case 20002:
                text = R.string.add_tag_error_frequency;
                break;

            case 20003:
                text = R.string.add_tag_error_repeat;
                break;

            case 20004:
                text = R.string.add_tag_error_unbind;
                break;

            case 20005:
                text = R.string.add_tag_unknown_exception;
                break;

            case 20006:
                text = R.string.add_tag_error_null;
                break;

            case 20008:
                text = R.string.add_tag_error_not_online;
                break;

            case 20009:
                text = R.string.add_tag_error_black_list;
                break;

            case 20010:
                text = R.string.add_tag_error_exceed;
                break;

            default:
                break;
        }

        Log.d("Ai_AiIntentService", "settag result sn = " + sn + ", code = " + code + ", text = " + getResources().getString(text));
    }

    /**
     * Mirrors handleBindAliasResult code for code, using the unbind string resources, and a
     * non-numeric code throws NumberFormatException.
     */
    private void handleUnbindAliasResult(UnBindAliasCmdMessage unBindAliasCmdMessage) {
        String sn = unBindAliasCmdMessage.getSn();
        String code = unBindAliasCmdMessage.getCode();

        int text = R.string.unbind_alias_unknown_exception;
        switch (Integer.valueOf(code)) {
            case 0:
                text = R.string.unbind_alias_success;
                break;
            case 30001:
                text = R.string.unbind_alias_error_frequency;
                break;
            case 30002:
                text = R.string.unbind_alias_error_param_error;
                break;
            case 30003:
                text = R.string.unbind_alias_error_request_filter;
                break;
            case 30007:
                text = R.string.unbind_alias_error_alias_invalid;
                break;
            case 30005:
                text = R.string.unbind_alias_error_cid_lost;
                break;
            case 30006:
                text = R.string.unbind_alias_error_connect_lost;
                break;
            case 30008:
                text = R.string.unbind_alias_error_sn_invalid;
                break;
            default:
                break;
        }
        Log.d("Ai_AiIntentService", "unbindAlias result sn = " + sn + ", code = " + code + ", text = " + getResources().getString(text));
    }

    /**
     * Only logs the message fields, and no app state changes.
     */
    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {
        String appid = msg.getAppid();
        String taskid = msg.getTaskId();
        String messageid = msg.getMessageId();
        String pkg = msg.getPkgName();
        String cid = msg.getClientId();

        Log.d("Ai_AiIntentService", "onNotificationMessageArrived -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nmessageid = " + messageid + "\npkg = " + pkg
                + "\ncid = " + cid + "\ntitle = " + msg.getTitle() + "\ncontent = " + msg.getContent());
    }

    /**
     * Only logs the clicked message, and this method starts no activity.
     */
    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {
        String appid = msg.getAppid();
        String taskid = msg.getTaskId();
        String messageid = msg.getMessageId();
        String pkg = msg.getPkgName();
        String cid = msg.getClientId();
        Log.d("Ai_AiIntentService", "onNotificationMessageClicked -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nmessageid = " + messageid + "\npkg = " + pkg
                + "\ncid = " + cid + "\ntitle = " + msg.getTitle() + "\ncontent = " + msg.getContent());
    }

    /**
     * The client id is only logged, at error level, and is not saved.
     */
    @Override
    public void onReceiveClientId(Context context, String clientid) {
        Log.e("Ai_AiIntentService", "onReceiveClientId -> " + "clientid = " + clientid);
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
        Log.d("Ai_AiIntentService", "onReceiveCommandResult -> " + cmdMessage);

        int action = cmdMessage.getAction();

        // Each cast relies on the action code matching the message subclass: 10009 set tag, 10010
        // bind alias, 10011 unbind alias, 10006 feedback. Any other action is only logged above.
        if (action == 10009) {
            handleSetTagResult((SetTagCmdMessage) cmdMessage);
        } else if (action == 10010) {
            handleBindAliasResult((BindAliasCmdMessage) cmdMessage);
        } else if (action == 10011) {
            handleUnbindAliasResult((UnBindAliasCmdMessage) cmdMessage);
        } else if (action == 10006) {
            handleFeedbackResult((FeedbackCmdMessage) cmdMessage);
        }
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        String appid = msg.getAppid();
        String taskid = msg.getTaskId();
        String messageid = msg.getMessageId();
        byte[] payload = msg.getPayload();
        String pkg = msg.getPkgName();
        String cid = msg.getClientId();

        // 第三方回执调用接口
        boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
        // The receipt is sent before the payload is inspected, so it goes out even when the
        // payload is null or handlePayload fails, and its result is only logged.
        Log.d("Ai_AiIntentService", "call sendFeedbackMessage = " + (result ? "success" : "failed"));

        Log.d("Ai_AiIntentService", "onReceiveMessageData -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nmessageid = " + messageid + "\npkg = " + pkg
                + "\ncid = " + cid);

        if (payload == null) {
            Log.e("Ai_AiIntentService", "receiver payload = null");
        } else {
            // new String(payload) uses the platform default charset, which is UTF-8 on Android.
            String data = new String(payload);

            Log.d("Ai_AiIntentService", "receiver payload = " + data);
            //接受到透传消息进行处理
            this.handlePayload(context, data);
        }

        Log.d("Ai_AiIntentService", "----------------------------------------------------------------------------------------------");
    }

    /**
     * The online state and the service pid are only logged.
     */
    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        Log.d("Ai_AiIntentService", "onReceiveOnlineState -> " + (online ? "online" : "offline"));
    }

    @Override
    public void onReceiveServicePid(Context context, int pid) {
        Log.d("Ai_AiIntentService", "onReceiveServicePid -> " + pid);
    }

}
