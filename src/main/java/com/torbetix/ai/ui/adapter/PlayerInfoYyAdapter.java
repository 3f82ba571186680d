/*
 * Binds sample sound rows (subject, name, duration, play count) and marks the player icon of the
 * single selected position. Clicks on the icon go to the base adapter's listener, and the host
 * tracks playback through get/setSelectedPosition.
 */
package com.torbetix.ai.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbetix.ai.R;
import com.torbetix.ai.model.SampleSoundModel;
import com.torbetix.ai.util.StringUtils;
import com.torbetix.ai.util.TimeUtils;

public class PlayerInfoYyAdapter extends BaseRecyclerViewAdapter<BaseViewHolder, SampleSoundModel> {

    private Context mContext;
    /**
     * A value of -1 means nothing is selected. Only one position can be highlighted at a time.
     */
    private int selectedPosition = -1;


    public PlayerInfoYyAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_playerinfo_yy, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        SampleSoundModel item = getItem(position);
        bindClickListener(holder.getView(R.id.iv_player), position);

        ((TextView) holder.getView(R.id.tv_tit)).setText(item.getVoice_subject_matter_val());
        ((TextView) holder.getView(R.id.tv_name)).setText(item.getVoice_name());
        ((TextView) holder.getView(R.id.tv_son_length)).setText(TimeUtils.formatMinuteSecond(item.getLong_time() * 1000));
        ((TextView) holder.getView(R.id.tv_play_num)).setText(StringUtils.formatCount(item.getPlay_num()));

        //配音播放
        ImageView iv_player = holder.getView(R.id.iv_player);
        // The selected row shows R.mipmap.aka and the others show R.mipmap.ala.
        iv_player.setImageResource(selectedPosition == position ? R.mipmap.aka : R.mipmap.ala);
    }

    /**
     * notifyDataSetChanged rebinds every row, so the old selection's icon resets as well.
     */
    public void setSelectedPosition(int selectedPosition){
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }
}
