/*
 * Lists background-music entries, showing each SongInfo's display name and its duration formatted
 * by TimeUtils.formatMinuteSecond, and routes the whole row to the item click listener.
 */
package com.torbetix.ai.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torbetix.ai.R;
import com.torbetix.ai.model.SongInfo;
import com.torbetix.ai.util.TimeUtils;

public class BgmAdapter extends BaseRecyclerViewAdapter<BaseViewHolder,SongInfo> {

    private Context context;

    public BgmAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_bgm,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // The row background carries the click, so a tap anywhere on the row reports this song and
        // its position.
        bindClickListener(holder.getView(R.id.lay_item_bg),position);
        ((TextView)holder.getView(R.id.tv_name)).setText(getItem(position).getDisplay_name());
        ((TextView)holder.getView(R.id.tv_time)).setText(TimeUtils.formatMinuteSecond(getItem(position).getDuration()));
    }
}
