/*
 * Shows a chat conversation of IMMessage items, each drawn in one of eight row layouts chosen from
 * who sent it and what kind of message it is. Every message body is JSON read into ChatMsgModel,
 * once in getItemViewType to pick the row type and again in onBindViewHolder to fill the row. The
 * row type also picks the layout in inflateItemView. Types 0, 2, 4 and 6 come from the other side;
 * 1, 3, 5 and 7 are the user's own. Text and voice rows pass taps through the base adapter's
 * listeners, while avatar, order and manuscript rows open their own screens.
 */
package com.torbetix.ai.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.signature.StringSignature;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.torbetix.ai.R;
import com.torbetix.ai.app.AppConst;
import com.torbetix.ai.manager.JsonMananger;
import com.torbetix.ai.model.ChatMsgModel;
import com.torbetix.ai.model.ManuScriptModel;
import com.torbetix.ai.model.OrderModel;
import com.torbetix.ai.ui.activity.ManuscriptInfoActivity;
import com.torbetix.ai.ui.activity.OrderInfoActivity;
import com.torbetix.ai.ui.activity.PlayerInfoActivity;
import com.torbetix.ai.util.MD5Utils;
import com.torbetix.ai.util.StringUtils;
import com.torbetix.ai.util.TimeUtils;
import com.torbetix.ai.util.UIUtils;
import com.torbetix.ai.widget.GifTextView;
import com.torbetix.ai.widget.GlideCircleTransform;
import com.zhy.autolayout.AutoLinearLayout;

public class ChatMsgAdapter extends BaseRecyclerViewAdapter<BaseViewHolder, IMMessage> {

    /**
     * Kept so layouts can be inflated, images loaded through Glide and activities started from
     * within the rows.
     */
    private Context context = null;

    public ChatMsgAdapter(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * 根据条目类型加载对应的布局
     *
     * @param parent   父布局
     * @param viewType 条目类型,见 getItemViewType()
     * @return 加载好的条目视图
     */
    private View inflateItemView(@NonNull ViewGroup parent, int viewType) {
        // Even types use the left-hand layouts and odd types the right-hand ones. Any type above 6
        // falls to the last branch, which is the one for type 7.
        View v;
        if (viewType == 0) {
            // 对方发文字信息
            v = LayoutInflater.from(context).inflate(R.layout.chatting_item_msg_text_left, parent,
                    false);
        } else if (viewType == 1) {
            // 自己发文字信息
            v = LayoutInflater.from(context).inflate(R.layout.chatting_item_msg_text_right, parent,
                    false);
        } else if (viewType == 2) {
            // 对方发语音信息
            v = LayoutInflater.from(context).inflate(R.layout.chatting_item_msg_voice_left, parent,
                    false);
        } else if (viewType == 3) {
            // 自己发语音信息
            v = LayoutInflater.from(context).inflate(R.layout.chatting_item_msg_voice_right, parent,
                    false);
        } else if (viewType == 4) {
            // 对方发订单信息
            v = LayoutInflater.from(context).inflate(R.layout.chatting_item_msg_order_left, parent,
                    false);
        } else if (viewType == 5) {
            // 自己发订单信息
            v = LayoutInflater.from(context).inflate(R.layout.chatting_item_msg_order_right, parent,
                    false);
        } else if (viewType == 6) {
            // 对方发稿件信息
            v = LayoutInflater.from(context).inflate(R.layout.chatting_item_msg_manu_left, parent,
                    false);
        } else {
            // 自己发稿件信息
            v = LayoutInflater.from(context).inflate(R.layout.chatting_item_msg_manu_right, parent,
                    false);
        }
        return v;
    }

    /**
     * 按条目类型填充每个条目的视图
     *
     * @param holder   条目的 ViewHolder
     * @param position 条目位置
     */
    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // Must give the same type that onCreateViewHolder got for this row, so the view ids looked
        // up below exist in the inflated layout.
        final int itemType = getItemViewType(position);

        ((TextView) holder.getView(R.id.tv_sendtime)).setText(TimeUtils.formatRelativeTime(getItem(position).getTime()));
        ChatMsgModel chatInfo = null;
        ImageView headView = holder.getView(R.id.iv_userhead);
        try {
            chatInfo = JsonMananger.parseObject(getItem(position).getContent(), ChatMsgModel.class);
            String senderPhone = "";
            // For received rows the phone number inside the message body wins when present;
            // otherwise the sender account is used. Own rows always use the sender account.
            if (itemType == 0 || itemType == 2 || itemType == 4 || itemType == 6) {
                // 接收别人发的消息,要用实际发送方的手机号码
                if (!StringUtils.isEmpty(chatInfo.getInfor_phone())) {
                    senderPhone = chatInfo.getInfor_phone();
                } else {
                    senderPhone = getItem(position).getFromAccount() + "";
                }
            } else {
                senderPhone = getItem(position).getFromAccount() + "";
            }
            // The avatar URL is the base URL plus the MD5 of the phone number plus ".jpg". The
            // image is cropped to a circle, and the qaa image is shown if loading fails.
            String avatarUrl = AppConst.userImageUrl + MD5Utils.md5(senderPhone) + ".jpg";
            Glide.with(context)
                    .load(avatarUrl)
                    .error(R.mipmap.qaa)
                    .signature(new StringSignature(UIUtils.getHandCache(senderPhone)))
                    .transform(new CenterCrop(context), new GlideCircleTransform(context))
                    .into(headView);

            // The lambda needs an effectively final copy, because senderPhone is reassigned above.
            final String finalSenderPhone = senderPhone;
            headView.setOnClickListener(view -> {
                Intent intent = new Intent(context, PlayerInfoActivity.class);
                intent.putExtra("phone", finalSenderPhone);
                context.startActivity(intent);
            });
            // Only received text rows with msg_type 3 show the tg text. Other received text rows
            // hide it, because a recycled row may still show it from an earlier message.
            if (itemType == 0 && chatInfo.getMsg_type() == 3) {
                TextView tgView = holder.getView(R.id.tv_tg_msg);
                tgView.setVisibility(View.VISIBLE);
                tgView.setText(chatInfo.getTg_content());
            } else if (itemType == 0) {
                holder.getView(R.id.tv_tg_msg).setVisibility(View.GONE);
            }
            if (itemType == 0 || itemType == 1) {
                GifTextView giftextview = holder.getView(R.id.tv_chatcontent);
                // Long presses go through the base adapter's listener with this row's position.
                bindLongClickListener(giftextview, position);
                giftextview.setEmotionText(UIUtils.getHandler(), chatInfo.getMsg_content(), true);
            } else if (itemType == 4 || itemType == 5) {
                final TextView title = holder.getView(R.id.tv_title);
                final TextView remark = holder.getView(R.id.tv_remark);
                final ImageView orderImg = holder.getView(R.id.iv_order);
                // The order details are a second JSON document inside json_extend. Its customer
                // phone number picks the order image in the same way as the avatar.
                OrderModel orderInfo = JsonMananger.parseObject(chatInfo.getJson_extend(), OrderModel.class);
                title.setText("订单:" + StringUtils.toSafeString(orderInfo.getOrder_id()));
                remark.setText("备注:" + StringUtils.toSafeString(orderInfo.getRemark()));
                String orderPhone = orderInfo.getCustomer_phone() + "";
                String orderImgUrl = AppConst.userImageUrl + MD5Utils.md5(orderPhone) + ".jpg";
                Glide.with(context)
                        .load(orderImgUrl)
                        .error(R.mipmap.qaa)
                        .transform(new CenterCrop(context), new GlideCircleTransform(context))
                        .into(orderImg);
                final ChatMsgModel finalChatInfo = chatInfo;
                // The whole order row opens OrderInfoActivity and passes the raw json_extend text
                // under "json", so that screen parses it itself.
                holder.getView(R.id.lay_voice).setOnClickListener(view -> {
                    context.startActivity(new Intent(context, OrderInfoActivity.class).putExtra("json",
                            finalChatInfo.getJson_extend()));
                });
            } else if (itemType == 6 || itemType == 7) {
                final TextView title = holder.getView(R.id.tv_title);
                final TextView remark = holder.getView(R.id.tv_remark);
                AutoLinearLayout layout_enclosure = holder.getView(R.id.layout_enclosure);
                ManuScriptModel manuInfo = JsonMananger.parseObject(chatInfo.getJson_extend(), ManuScriptModel.class);
                // The attachment block is shown or hidden on every bind, so a recycled row never
                // keeps the visibility it had for another manuscript.
                layout_enclosure.setVisibility(StringUtils.isEmpty(manuInfo.getAttached_file()) ? View.GONE : View.VISIBLE);
                title.setText(manuInfo.getDoc_name());
                remark.setText(manuInfo.getDoc_content());
                // The attachment text is only written when there is a file. When there is none,
                // the block holding it is hidden.
                if (!StringUtils.isEmpty(manuInfo.getAttached_file())) {
                    TextView tv_attached_file = holder.getView(R.id.tv_attached_file);
                    tv_attached_file.setText("附件：" + manuInfo.getAttached_file());
                }
                final ChatMsgModel finalChatInfo = chatInfo;
                // Opens ManuscriptInfoActivity with the raw json_extend text under "json".
                holder.getView(R.id.lay_voice).setOnClickListener(view -> {
                    context.startActivity(new Intent(context, ManuscriptInfoActivity.class).putExtra("json",
                            finalChatInfo.getJson_extend()));
                });
            } else {
                // Only voice rows (types 2 and 3) reach this branch. They have no handler of their
                // own; taps and long presses go to the base adapter's listeners.
                TextView voicetitle = holder.getView(R.id.tv_title);
                TextView voiceremark = holder.getView(R.id.tv_remark);
                voicetitle.setText(StringUtils.toSafeString(chatInfo.getV_title()));
                voiceremark.setText(StringUtils.toSafeString(chatInfo.getV_remark()));
                bindClickListener(holder.getView(R.id.lay_voice), position);
                bindLongClickListener(holder.getView(R.id.lay_voice), position);
            }
        } catch (Exception e) {
            // A message that cannot be read shows an empty row, not what this recycled row showed
            // for another message.
            Glide.clear(headView);
            // Clearing the Glide request first stops a pending avatar load from replacing this
            // placeholder later.
            headView.setImageResource(R.mipmap.qaa);
            headView.setOnClickListener(null);
            // Not every id exists in every layout, so getView may give null here. The instanceof
            // checks skip null, and the null check guards the listener reset.
            for (int id : new int[]{R.id.tv_chatcontent, R.id.tv_tg_msg, R.id.tv_title, R.id.tv_remark, R.id.lay_voice}) {
                View view = holder.getView(id);
                // GifTextView is checked first, so emotion text is cleared through its own setter.
                if (view instanceof GifTextView) ((GifTextView) view).setEmotionText(UIUtils.getHandler(), "", true);
                else if (view instanceof TextView) ((TextView) view).setText("");
                if (view != null) {
                    view.setOnClickListener(null);
                    view.setOnLongClickListener(null);
                }
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        try {
            // The body is parsed again here. A body that fails to parse, or any other exception,
            // gives type 1, so the row uses the user's own text layout.
            ChatMsgModel chatInfo = JsonMananger.parseObject(getItem(position).getContent(),
                    ChatMsgModel.class);
            // 根据发送方和消息类型确定条目类型,解析失败时按自己普通文字处理
            if (getItem(position).getFromAccount().equals(UIUtils.getUserGuid())) {
                if (chatInfo.getMsg_type() == 2) {
                    return 3; // 自己发语音
                } else if (chatInfo.getMsg_type() == 4) {
                    return 5; // 自己发订单
                } else if (chatInfo.getMsg_type() == 5) {
                    return 7; // 自己发稿件
                } else {
                    return 1; // 自己普通文字
                }
            } else {
                if (chatInfo.getMsg_type() == 2) {
                    return 2; // 对方发语音
                } else if (chatInfo.getMsg_type() == 4) {
                    return 4; // 对方发订单
                } else if (chatInfo.getMsg_type() == 5) {
                    return 6; // 对方发稿件
                } else {
                    return 0; // 对方普通文字
                }
            }
        } catch (Exception e) {
            return 1;
        }

    }

    @Override
    @NonNull
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view type comes from getItemViewType for the row being created.
        return new BaseViewHolder(inflateItemView(parent, viewType));
    }

}
