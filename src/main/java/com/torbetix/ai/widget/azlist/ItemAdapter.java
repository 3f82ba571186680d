/*
 * Binds friend entries grouped by sort letter into list rows, and wires each row's buttons to
 * server calls. For every row it works out which side of the FriendModel is the other person, and
 * loads that person's avatar from a URL built from the MD5 of their phone. What a tap does depends
 * on the host Activity: in a class named like MainActivity it opens a chat; otherwise it forwards
 * a manuscript or an audio item from the host's intent extras as a message and closes the host.
 * Rows in the "黑名单" section offer re-adding or removal, and other rows offer details, deletion and
 * blacklisting. Each server reply is handled on the main thread and followed by edits to the
 * shared list and notifyDataSetChanged.
 */
package com.torbetix.ai.widget.azlist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.torbetix.ai.R;
import com.torbetix.ai.api.NetWorkManager;
import com.torbetix.ai.app.AppConst;
import com.torbetix.ai.manager.BroadcastManager;
import com.torbetix.ai.manager.JsonMananger;
import com.torbetix.ai.model.ChatMsgModel;
import com.torbetix.ai.model.FriendModel;
import com.torbetix.ai.model.SelModel;
import com.torbetix.ai.ui.activity.Chatp2pActivity;
import com.torbetix.ai.ui.activity.PlayerInfoActivity;
import com.torbetix.ai.util.MD5Utils;
import com.torbetix.ai.util.StringUtils;
import com.torbetix.ai.util.TimeUtils;
import com.torbetix.ai.util.UIUtils;
import com.torbetix.ai.widget.GlideCircleTransform;
import com.torbetix.ai.widget.ListViewDialog;
import com.zhy.autolayout.AutoLinearLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 列表的适配器
 */
public class ItemAdapter extends AZBaseAdapter<FriendModel, ItemAdapter.ItemHolder> {

    /**
     * The context must be an Activity: the handlers cast it to read its class name and intent, and
     * to finish it.
     */
    private Context context;

    public ItemAdapter(Context context, List<AZItemEntity<FriendModel>> items) {
        super(items);
        this.context = context;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return new ItemHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, final int position) {
        // dataList is held by the base adapter; each entry wraps a FriendModel together with its
        // sort letter.
        final FriendModel friendModel = dataList.get(position).getValue();

        final long friendPhone;
        String tempName = "";
        // The side that is not the current user is the friend. With guid "100", user_phone 100 and
        // friend_phone 200, the friend is 200, and the name falls back to "200" when no nickname
        // is set.
        if (UIUtils.getUserGuid().equals(friendModel.getUser_phone() + "")) {
            friendPhone = friendModel.getFriend_phone();
            if (!StringUtils.isEmpty(friendModel.getFriend_nickname()))
                tempName = friendModel.getFriend_nickname();
            else tempName = friendModel.getFriend_phone() + "";
        } else {
            friendPhone = friendModel.getUser_phone();
            if (!StringUtils.isEmpty(friendModel.getUser_nickname()))
                tempName = friendModel.getUser_nickname();
            else tempName = friendModel.getUser_phone() + "";
        }
        // name and friendPhone are final so that the click lambdas below can capture them.
        final String name = tempName;
        holder.nameText.setText(name);

        // The avatar URL is the base user image URL plus the MD5 of the phone's decimal string
        // plus ".jpg".
        final String imgUrl = AppConst.userImageUrl + MD5Utils.md5(friendPhone + "") + ".jpg";
        // On a load failure the qaa mipmap is shown; the image is centre-cropped and then cut to a
        // circle.
        Glide.with(context).load(imgUrl).error(R.mipmap.qaa)
                .transform(new CenterCrop(context), new GlideCircleTransform(context))
                .into(holder.avatar);
        //添加菜单
        holder.avatar.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The menu appears only inside a MainActivity host and has one entry, so index 0
                // is the only choice that opens the profile.
                if (((Activity) context).getComponentName().getClassName().contains("MainActivity")) {
                    List<SelModel> nameList = new ArrayList<>();
                    nameList.add(new SelModel("查看资料"));
                    new ListViewDialog(context, nameList, (model, which) -> {
                        if (which == 0) {
                            context.startActivity(new Intent(context, PlayerInfoActivity.class)
                                    .putExtra("phone", friendPhone + ""));
                        }
                    }).show();
                }

                // Returning true consumes the long press in every host.
                return true;
            }
        });

        //添加点击
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The host class and the manuJson extra are read at tap time; a non-empty manuJson
                // selects the manuscript branch over audio.
                String hostClassName = ((Activity) context).getComponentName().getClassName();
                String manuJson = ((Activity) context).getIntent().getStringExtra("manuJson");
                if (hostClassName.contains("MainActivity")) {
                    context.startActivity(new Intent(context, Chatp2pActivity.class)
                            .putExtra("account", friendPhone + "")
                            .putExtra("name", name));
                } else {
                    if (!StringUtils.isEmpty(manuJson)) {//选择朋友转发文稿
                        ChatMsgModel msgModel = new ChatMsgModel();
                        // The payload is a ChatMsgModel serialised to JSON and sent as the body of
                        // a plain P2P text message addressed to the friend's phone.
                        msgModel.setMsg_type(5);
                        msgModel.setSender_nick_name(UIUtils.getUserNickName());
                        msgModel.setGeter_nick_name(name);
                        msgModel.setMsg_content("文稿分享");
                        msgModel.setJson_extend(manuJson);
                        IMMessage message = MessageBuilder.createTextMessage(friendPhone + "",
                                SessionTypeEnum.P2P, JsonMananger.toJson(msgModel));
                        message.setPushContent("文稿分享");
                        // The message is kept in local history and synced to the sender's other
                        // devices, but roaming is off.
                        CustomMessageConfig config = new CustomMessageConfig();
                        config.enableHistory = true;
                        config.enableRoaming = false;
                        config.enableSelfSync = true;
                        message.setConfig(config);
                        // The toast follows the send call directly, with no result callback
                        // attached.
                        NIMClient.getService(MsgService.class).sendMessage(message, false);
                        UIUtils.showShortToast("分享成功");
                    } else {//选择朋友转发音频
                        // The audio title, URL and remark come from the host intent's fileName,
                        // fileUrl and remark extras.
                        ChatMsgModel msgModel = new ChatMsgModel();
                        msgModel.setMsg_type(2);
                        msgModel.setV_title(((Activity) context).getIntent().getStringExtra("fileName"));
                        msgModel.setV_url(((Activity) context).getIntent().getStringExtra("fileUrl"));
                        msgModel.setV_remark(((Activity) context).getIntent().getStringExtra("remark"));
                        msgModel.setMsg_content("音频");
                        msgModel.setSender_nick_name(UIUtils.getUserNickName());
                        msgModel.setGeter_nick_name(name);
                        IMMessage message = MessageBuilder.createTextMessage(friendPhone + "",
                                SessionTypeEnum.P2P, JsonMananger.toJson(msgModel));
                        CustomMessageConfig config = new CustomMessageConfig();
                        config.enableHistory = true;
                        config.enableRoaming = false;
                        config.enableSelfSync = true;
                        message.setConfig(config);
                        message.setPushContent("音频");
                        NIMClient.getService(MsgService.class).sendMessage(message, false);
                        UIUtils.showShortToast("发送成功");

                    }
                    ((Activity) context).finish();
                }
            }
        });

        // The entry's sort letter picks one of two button layouts. Both branches set
        // blacklistButton visibility and the listeners, because a recycled holder may have shown
        // the other kind of row.
        if (dataList.get(position).getSortLetters().equals("黑名单")) {
            holder.blacklistButton.setVisibility(View.GONE);
            holder.infoButton.setText("加为好友");
            // The size is passed as pixels already converted from 13 dp, so it is not scaled a
            // second time.
            holder.infoButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.dpToPx(13));
            holder.deleteButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.dpToPx(13));
            holder.infoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FriendModel fModel = new FriendModel();
                    // The stored guid must parse as a long, or the click throws here.
                    fModel.setUser_phone(Long.parseLong(UIUtils.getUserGuid()));
                    fModel.setUser_nickname(UIUtils.getUserNickName());
                    fModel.setFriend_phone(friendPhone);
                    fModel.setFriend_nickname(name);
                    fModel.setCreate_datetime(TimeUtils.getCurrentTime());

                    // The request runs on the io scheduler, and the reply is handled on the main
                    // thread so it can show toasts and change the adapter.
                    NetWorkManager.getInstance().saveFriend(JsonMananger.toJson(fModel))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(e -> {
                                try {
                                    JSONObject jsonObject = new JSONObject(e.string());
                                    String msg = "";
                                    // Adding a friend counts as success when result is at least 0,
                                    // while removeFromBlacklist and the blacklist call require it to be
                                    // above 0.
                                    if (jsonObject.getInt("result") >= 0) {
                                        // "ref_friend" is broadcast only on success; a server
                                        // message is shown otherwise.
                                        BroadcastManager.getInstance(context).sendBroadcast("ref_friend");
                                        msg = "添加成功";
                                    } else {
                                        msg = jsonObject.getString("message");
                                    }
                                    UIUtils.showShortToast(msg);
                                    // This only rebinds rows; the entry stays in the blacklist
                                    // section of this list.
                                    notifyDataSetChanged();
                                } catch (Exception e1) {

                                }

                            }, e -> {
                                // Network errors are only printed and the user sees nothing.
                                System.out.println(e.getMessage());
                            });
                }
            });
            holder.deleteButton.setText("从列表删除");
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the value captured when the row was bound.
                    NetWorkManager.getInstance().removeFromBlacklist(friendPhone + "")
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(e -> {
                                try {
                                    JSONObject json = JsonMananger.parseJsonObject(e.string());
                                    if (json.getInt("result") > 0) {
                                        UIUtils.showShortToast("删除成功");
                                        // On success, the entry at the bound position is removed
                                        // from the shared list.
                                        getDataList().remove(position);
                                    } else {
                                        UIUtils.showShortToast("删除失败");
                                    }
                                    // Success, refusal, parse failure and network error all end
                                    // with a refresh, so the row is redrawn in every case.
                                    notifyDataSetChanged();
                                } catch (Exception e1) {
                                    UIUtils.showShortToast("删除失败");
                                    notifyDataSetChanged();
                                }
                            }, e -> {
                                UIUtils.showShortToast("删除失败");
                                notifyDataSetChanged();
                            });
                }
            });

        } else {
            // Made visible again because a recycled holder may have come from a blacklist row,
            // where it was hidden.
            holder.blacklistButton.setVisibility(View.VISIBLE);

            holder.infoButton.setText("详情");
            // Normal rows use 15 dp text for all three buttons.
            holder.blacklistButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.dpToPx(15));
            holder.infoButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.dpToPx(15));
            holder.deleteButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.dpToPx(15));
            holder.infoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PlayerInfoActivity.class);
                    intent.putExtra("phone", friendPhone + "");
                    context.startActivity(intent);
                }
            });
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The delete request is sent only after confirmation; cancel just closes the
                    // dialog.
                    new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("确定要删除吗?")
                            .setContentText("")
                            .setCancelText("取消")
                            .setConfirmText("确定")
                            .showCancelButton(true)
                            .setCancelClickListener(sDialog -> sDialog.dismiss())
                            .setConfirmClickListener(sweetAlertDialog -> {
                                sweetAlertDialog.dismiss();
                                // The dialog is dismissed before the request is sent.
                                NetWorkManager.getInstance().deleteFriend(friendPhone + "")
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(e -> {
                                            try {
                                                JSONObject jsonObject = new JSONObject(e.string());
                                                // Here a result of 0 or more is success: the entry
                                                // at the bound position is removed.
                                                if (jsonObject.getInt("result") >= 0) {
                                                    UIUtils.showShortToast("删除成功");
                                                    getDataList().remove(position);
                                                    notifyDataSetChanged();
                                                } else {
                                                    // On refusal the server's message is shown and the
                                                    // list is left as it was.
                                                    UIUtils.showShortToast(jsonObject.getString("message"));
                                                }
                                            } catch (Exception e1) {
                                                UIUtils.showShortToast("删除失败");
                                            }

                                        }, e -> {
                                            // Transport errors are only printed.
                                            System.out.println(e.getMessage());
                                        });
                            })
                            .show();
                }
            });
            // Blacklisting also asks for confirmation first.
            holder.blacklistButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("确定要加入黑名单吗?")
                            .setContentText("")
                            .setCancelText("取消")
                            .setConfirmText("确定")
                            .showCancelButton(true)
                            .setCancelClickListener(sDialog -> sDialog.dismiss())
                            .setConfirmClickListener(sweetAlertDialog -> {
                                try {
                                    sweetAlertDialog.dismiss();
                                    // The whole FriendModel is sent as JSON, not just the phone.
                                    NetWorkManager.getInstance().addToBlacklist(JsonMananger
                                            .toJson(friendModel))
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(e -> {
                                                try {
                                                    JSONObject json = JsonMananger.parseJsonObject(e.string());
                                                    // Only a positive result counts as success.
                                                    if (json.getInt("result") > 0) {
                                                        UIUtils.showShortToast("拉黑成功");
                                                        // The entry is relabelled "黑名单" and appended at the end, and only then removed
                                                        // from its old position, which appending leaves valid.
                                                        AZItemEntity<FriendModel> friendItem = getDataList().get(position);
                                                        friendItem.setSortLetters("黑名单");
                                                        getDataList().add(friendItem);
                                                        getDataList().remove(position);
                                                        // "ref_black_list" is broadcast after the local list
                                                        // has been moved.
                                                        BroadcastManager.getInstance(context).sendBroadcast("ref_black_list");
                                                    } else {
                                                        // Any non-positive result gets the same fixed
                                                        // message, whatever the server returned.
                                                        UIUtils.showShortToast("账号异常，无法拉黑");
                                                    }
                                                    // The refresh runs for both success and refusal; a
                                                    // parse failure skips it.
                                                    notifyDataSetChanged();
                                                } catch (Exception e1) {

                                                }

                                            }, e -> UIUtils.showShortToast("失败"));
                                } catch (Exception e2) {

                                }
                            })
                            .show();
                }
            });
        }
    }

    /**
     * Holds the row's views so each lookup runs once per inflated row.
     */
    static class ItemHolder extends RecyclerView.ViewHolder {

        ImageView avatar;

        TextView nameText;

        AutoLinearLayout itemLayout;

        Button infoButton;

        Button deleteButton;

        Button blacklistButton;

        /**
         * The IDs must exist in item_adapter, since every bind uses all six views.
         */
        ItemHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.iv_hand_photo);
            nameText = itemView.findViewById(R.id.text_item_name);
            itemLayout = itemView.findViewById(R.id.lay_item_bg);
            infoButton = itemView.findViewById(R.id.btn_info);
            deleteButton = itemView.findViewById(R.id.btn_del);
            blacklistButton = itemView.findViewById(R.id.btn_black);
        }
    }

}
