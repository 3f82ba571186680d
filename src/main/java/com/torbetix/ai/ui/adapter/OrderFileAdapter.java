/*
 * Lists delivered files whose string starts with a 13-digit millisecond timestamp, followed by the
 * display name up to the first ".". It highlights the player icon of the one selected row and
 * passes share taps to the CallBack.
 */
package com.torbetix.ai.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbetix.ai.R;
import com.torbetix.ai.util.TimeUtils;

public class OrderFileAdapter extends BaseRecyclerViewAdapter<BaseViewHolder, String> {

    /**
     * A value of -1 means no row is selected. setSelectedPosition rebinds every row so the
     * previous highlight is cleared.
     */
    private int selectedPosition = -1;
    private Context mContext;
    CallBack callBack;

    public OrderFileAdapter(Context context, CallBack callBack) {
        super(context);
        mContext = context;
        this.callBack = callBack;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_order_yy, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        bindClickListener(holder.getView(R.id.iv_player), position);

        TextView tv_name = holder.getView(R.id.tv_name);
        TextView tv_time = holder.getView(R.id.tv_time);

        String url = getItem(position);
        // For example, "1234567890123demo.mp3" gives time "1234567890123" and name "demo". The
        // string needs at least 13 characters and a "." at index 13 or later, or substring throws.
        String time = url.substring(0, 13);
        String name = url.substring(13, url.indexOf("."));
        tv_name.setText(name);
        tv_time.setText("发货时间:" + TimeUtils.formatWithPattern(Long.parseLong(time), "yyyy-MM-dd HH:mm:ss"));

        //播放器
        ImageView iv_player = holder.getView(R.id.iv_player);
        // The selected row gets R.mipmap.aka and every other row gets R.mipmap.ala.
        iv_player.setImageResource(selectedPosition == position ? R.mipmap.aka : R.mipmap.ala);

        //分享
        holder.getView(R.id.ibtn_share).setOnClickListener(v -> {
            // The callback receives the full stored string along with the parsed display name.
            callBack.onFileShare(getItem(position), name);
        });
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public int getSelectedPosition(){
        return selectedPosition;
    }

    public interface CallBack {
        void onFileShare(String fileName, String displayName);
    }
}
