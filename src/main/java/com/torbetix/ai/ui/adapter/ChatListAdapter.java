/*
 * Renders recent conversations: each row shows the contact's name, an unread badge, a preview of
 * the last message, its time and an avatar. The stored content is JSON parsed into ChatMsgModel,
 * which supplies the preview text and the nicknames; rows with empty content show only the contact
 * id and the badge. Avatar URLs join a prefix saved in SPUtils under "user_portrait_path" with the
 * MD5 of the contact id.
 */
package com.torbetix.ai.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.torbetix.ai.R;
import com.torbetix.ai.manager.JsonMananger;
import com.torbetix.ai.model.ChatMsgModel;
import com.torbetix.ai.util.MD5Utils;
import com.torbetix.ai.util.SPUtils;
import com.torbetix.ai.util.StringUtils;
import com.torbetix.ai.util.TimeUtils;
import com.torbetix.ai.util.UIUtils;
import com.torbetix.ai.widget.GlideCircleTransform;

public class ChatListAdapter extends BaseRecyclerViewAdapter<BaseViewHolder,RecentContact> {

    private Context context;

    public ChatListAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_chat_list,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {

        // Any exception during binding is caught and ignored. The name, message, time and avatar
        // are reset first, so views not yet set before the throw show this contact's id alone
        // instead of what the recycled row last showed.
        try {
            bindClickListener(holder.getView(R.id.lay_item_bg), position);

            TextView tvNum = holder.getView(R.id.tv_num);
            TextView tvName = holder.getView(R.id.tv_name);
            TextView tvMsg = holder.getView(R.id.tv_msg);
            TextView tvTime = holder.getView(R.id.tv_time);
            ImageView imgPhoto = holder.getView(R.id.iv_hand_photo);
            tvName.setText(getItem(position).getContactId());
            tvMsg.setText("");
            tvTime.setText("");
            // Clearing cancels any pending load for the row's previous contact, so that image
            // cannot land here later.
            Glide.clear(imgPhoto);
            imgPhoto.setImageResource(R.mipmap.qaa);
            // Recycled rows lose an earlier long-click listener; only rows with content get it
            // back further down.
            imgPhoto.setOnLongClickListener(null);

            // For example, an unread count of 3 shows the badge with "3", and zero hides the
            // badge.
            if (getItem(position).getUnreadCount() > 0) {
                tvNum.setVisibility(View.VISIBLE);
                tvNum.setText("" + getItem(position).getUnreadCount());
            } else {
                tvNum.setVisibility(View.GONE);
            }

            // With empty content, only the click listener, the badge and the reset above are set.
            if (!StringUtils.isEmpty(getItem(position).getContent())) {
                ChatMsgModel chatMsgModel = JsonMananger.parseObject(getItem(position).getContent(), ChatMsgModel.class);

                String msg = "";
                // Message types 4 and 5 show fixed labels instead of the message content; any
                // other type previews the content as it is.
                if(chatMsgModel.getMsg_type()==4)
                    msg = "订单信息";
                else if(chatMsgModel.getMsg_type()==5)
                    msg = "文稿信息";
                else
                    msg = chatMsgModel.getMsg_content();
                tvMsg.setText(msg);

                String nameStr = null;
                // If the current user sent the last message, the other side is the receiver, so
                // the receiver's nickname is shown; otherwise the sender's nickname is shown.
                // Either one falls back to the contact id when empty.
                if (getItem(position).getFromAccount().equals(UIUtils.getUserGuid())) {
                    if (!StringUtils.isEmpty(chatMsgModel.getGeter_nick_name())) {
                        nameStr = chatMsgModel.getGeter_nick_name();
                    } else {
                        nameStr = getItem(position).getContactId();
                    }
                } else {
                    if (!StringUtils.isEmpty(chatMsgModel.getSender_nick_name())) {
                        nameStr = chatMsgModel.getSender_nick_name();
                    } else {
                        nameStr = getItem(position).getContactId();
                    }
                }
                tvName.setText(nameStr);
                tvTime.setText(TimeUtils.formatWeekRelative(getItem(position).getTime()));

                // The prefix is read on each bind, so a changed preference takes effect on the
                // next rebind.
                String imgUrl = SPUtils.getInstance(context).getString("user_portrait_path","") + MD5Utils.md5(""+getItem(position).getContactId())+".jpg";
                Glide.with(context)
                        .load(imgUrl)
                        .error(R.mipmap.qaa)
                        .transform(new CenterCrop(context), new GlideCircleTransform(context))
                        .into(imgPhoto);
                // A long press on the avatar goes to the item long-click listener.
                bindLongClickListener(imgPhoto, position);
            }
        }catch (Exception e){

        }
    }
}
