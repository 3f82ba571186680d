/*
 * Binds system message rows (title, body, creation time). Tapping the details area opens
 * SysMsgInfoActivity with the message serialized to JSON.
 */
package com.torbetix.ai.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torbetix.ai.R;
import com.torbetix.ai.manager.JsonMananger;
import com.torbetix.ai.model.PublicMessageModel;
import com.torbetix.ai.ui.activity.SysMsgInfoActivity;

public class SysMsgAdapter extends BaseRecyclerViewAdapter<BaseViewHolder, PublicMessageModel> {

    private Context mContext;

    public SysMsgAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_sys_msg, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        ((TextView) holder.getView(R.id.tv_title)).setText(getItem(position).getMessage_title());
        ((TextView) holder.getView(R.id.tv_msg)).setText(getItem(position).getMessage_body());
        ((TextView) holder.getView(R.id.tv_time)).setText(getItem(position).getCreate_datetime());

        // The details area is the only tap target in this row, because this adapter registers no
        // base row listener. The message is passed as the "json" extra via JsonMananger.toJson.
        holder.getView(R.id.lay_details).setOnClickListener(v -> {
            mContext.startActivity(new Intent(mContext, SysMsgInfoActivity.class).putExtra("json", JsonMananger.toJson(getItem(position))));
        });

    }
}
