/*
 * Shows the user's own works with a title, a trimmed creation time, a description and a play icon,
 * and deletes a work through the network layer. Empty names and remarks are replaced with
 * placeholder text. selectedPosition chooses which row shows the selected play icon, and setting
 * it redraws the list. Deletion runs on the io scheduler with the result on the main thread, and
 * it removes the row by looking up the item's current index.
 */
package com.torbetix.ai.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbetix.ai.R;
import com.torbetix.ai.api.NetWorkManager;
import com.torbetix.ai.model.SampleSoundModel;
import com.torbetix.ai.util.StringUtils;
import com.torbetix.ai.util.UIUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONObject;

public class MyWorksAdapter extends BaseRecyclerViewAdapter<BaseViewHolder, SampleSoundModel> {
    private Context context;
    /**
     * -1 means no row is selected, since no position equals it.
     */
    private int selectedPosition = -1;

    public MyWorksAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // Clicks on the row background go to the base adapter's handler with the bound position.
        bindClickListener(holder.getView(R.id.lay_item_bg), position);
        SampleSoundModel item = getItem(position);
        TextView tv_title = holder.getView(R.id.tv_title);
        tv_title.setText(StringUtils.isEmpty(item.getVoice_name()) ? "未命名" : item.getVoice_name());
        // getCreate_datetime must not be null, because contains is called on it directly.
        String create_datetime = item.getCreate_datetime();
        // Drop the fractional seconds
        if (create_datetime.contains(".")) {
            // Everything from the first "." onward is cut, so "12:30:45.0" becomes "12:30:45";
            // text with no "." is left as it is.
            create_datetime = create_datetime.substring(0, create_datetime.indexOf("."));
        }
        TextView tv_time = holder.getView(R.id.tv_time);
        tv_time.setText(create_datetime);
        TextView tv_remark = holder.getView(R.id.tv_remark);
        tv_remark.setText(StringUtils.isEmpty(item.getVoice_remark()) ? "作品描述" : item.getVoice_remark());
        ImageView iv_player = holder.getView(R.id.iv_player);
        iv_player.setImageResource(selectedPosition == position
                ? R.mipmap.aka : R.mipmap.ala);
        // The request sends the id as text. A result of zero or more removes the item at its
        // current index; anything else, or a parse error, shows the delete-failed toast.
        holder.getView(R.id.btn_del).setOnClickListener(v -> NetWorkManager.getInstance().deleteVoiceShare(item.getId()+"")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(responseBody -> {
                    try {
                        JSONObject jsonObject = new JSONObject(responseBody.string());
                        if (jsonObject.getInt("result") >= 0) {
                            removeItem(getItems().indexOf(item));
                            UIUtils.showShortToast("删除成功");
                        } else {
                            UIUtils.showShortToast("删除失败");
                        }
                    } catch (Exception e) {
                        UIUtils.showShortToast("删除失败");
                    }
                }, throwable -> System.out.println(throwable.getMessage())));
    }

    /**
     * Redraws every row so the old and new selected rows both update their play icons.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_my_work, parent, false));
    }
}
