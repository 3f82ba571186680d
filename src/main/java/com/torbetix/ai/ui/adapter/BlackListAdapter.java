/*
 * Lists blocked accounts, one string each, with a circular avatar and a delete button. Pressing
 * delete asks the NIM FriendService to unblock the account. On success a toast is shown, the row
 * is removed and a "ref_friend" broadcast is sent through BroadcastManager.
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
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.friend.FriendService;
import com.torbetix.ai.R;
import com.torbetix.ai.app.AppConst;
import com.torbetix.ai.manager.BroadcastManager;
import com.torbetix.ai.util.MD5Utils;
import com.torbetix.ai.util.UIUtils;
import com.torbetix.ai.widget.GlideCircleTransform;

public class BlackListAdapter extends BaseRecyclerViewAdapter<BaseViewHolder,String> {
    Context context;

    public BlackListAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_black,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        bindClickListener(holder.getView(R.id.lay_item_bg),position);
        TextView textView = holder.getView(R.id.text_item_name);
        ImageView imgPhoto = holder.getView(R.id.iv_hand_photo);
        textView.setText(getItem(position));
        // The avatar URL is AppConst.userImageUrl followed by the MD5 of the account and ".jpg",
        // so it depends only on the account string.
        String imgUrl = AppConst.userImageUrl+ MD5Utils.md5(getItem(position))+".jpg";
        // Images are center-cropped and then cut to a circle; a failed load shows R.mipmap.qaa.
        Glide.with(context)
                .load(imgUrl)
                .error(R.mipmap.qaa)
                .transform(new CenterCrop(context), new GlideCircleTransform(context))
                .into(imgPhoto);
        holder.getView(R.id.btn_del).setOnClickListener(v -> {
            // The account is captured when clicked and later found by value, because the bound
            // position can be stale once other rows are removed.
            String account = getItem(position);
            NIMClient.getService(FriendService.class)
                    .removeFromBlackList(account)
                    .setCallback(new RequestCallback<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            UIUtils.showShortToast("移出成功");
                            removeItem(getItems().indexOf(account));
                            notifyDataSetChanged();
                            BroadcastManager.getInstance(context).sendBroadcast("ref_friend");
                        }

                        // A failure or an exception leaves the list and the screen unchanged.
                        @Override
                        public void onFailed(int i) {

                        }

                        @Override
                        public void onException(Throwable throwable) {

                        }
                    });
        });
    }
}
