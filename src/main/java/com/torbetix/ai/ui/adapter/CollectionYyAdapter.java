/*
 * Lists favourited sample sounds with title, name, author, play count and a circular author
 * avatar. The row being played is tracked in selectedPosition, which decides the play icon on
 * every bind. Deleting a row asks the server to remove the favourite and only removes the row
 * after a good result. Tapping the row opens the author's profile.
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
import com.torbetix.ai.R;
import com.torbetix.ai.api.NetWorkManager;
import com.torbetix.ai.model.SampleSoundModel;
import com.torbetix.ai.ui.activity.PlayerInfoActivity;
import com.torbetix.ai.util.MD5Utils;
import com.torbetix.ai.util.SPUtils;
import com.torbetix.ai.util.UIUtils;
import com.torbetix.ai.widget.GlideCircleTransform;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONObject;

public class CollectionYyAdapter extends BaseRecyclerViewAdapter<BaseViewHolder, SampleSoundModel> {

    private Context context;

    /**
     * -1 means no row is selected, so every row shows the ala icon.
     */
    private int selectedPosition = -1;

    public CollectionYyAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        SampleSoundModel item = getItem(position);
        // The play button goes through the base adapter's click listener with this position.
        bindClickListener(holder.getView(R.id.iv_player), position);

        ((TextView) holder.getView(R.id.tv_tit)).setText(item.getVoice_subject_matter_val());
        ((TextView) holder.getView(R.id.tv_name)).setText(item.getVoice_name());
        ((TextView) holder.getView(R.id.tv_author)).setText(item.getUser_name());
        TextView tv_play_num = holder.getView(R.id.tv_play_num);
        // Counts above 10000 are shown in units of 万 with integer division, so 25300 becomes "2万".
        // Exactly 10000 is not above the limit and shows as "10000".
        tv_play_num.setText(item.getPlay_num() > 10000 ? (item.getPlay_num() / 10000 + "万") :
                (item.getPlay_num() + ""));

        ((ImageView) holder.getView(R.id.iv_player)).setImageResource(selectedPosition == position ? R.mipmap.aka : R.mipmap.ala);

        // 加载头像
        ImageView headPicView = holder.getView(R.id.iv_hand_photo);
        // The avatar base path comes from SharedPreferences under "user_portrait_path" (empty if
        // unset), followed by the MD5 of the author's phone and ".jpg".
        String headPicUrl = SPUtils.getInstance(context).getString("user_portrait_path", "") +
                MD5Utils.md5(item.getUser_phone() + "") + ".jpg";
        Glide.with(context)
                .load(headPicUrl)
                .error(R.mipmap.qaa)
                .transform(new CenterCrop(context), new GlideCircleTransform(context))
                .into(headPicView);
        holder.getView(R.id.btn_share).setVisibility(View.GONE);
        holder.getView(R.id.btn_del).setOnClickListener(view -> {
            // The server call runs on the io scheduler and the result is handled on the main
            // thread, because the handler changes the list and shows toasts.
            NetWorkManager.getInstance().removeFavorite(item.getWebid() + "").subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(responseBody -> {
                        try {
                            JSONObject jsonObject = new JSONObject(responseBody.string());
                            // Any result of zero or more counts as success.
                            if (jsonObject.getInt("result") >= 0) {
                                // The row is found again by the item itself rather than the
                                // captured position, because the list may have changed while the
                                // request was running.
                                removeItem(getItems().indexOf(item));
                                UIUtils.showShortToast("删除成功");
                            } else {
                                UIUtils.showShortToast("删除失败");
                            }
                        } catch (Exception e) {
                            UIUtils.showShortToast("删除失败");
                        }
                    }, throwable -> {
                        // Network errors are only printed; no toast is shown for them.
                        System.out.println(throwable.getMessage());
                    });
        });

        holder.getView(R.id.lay_item_bg).setOnClickListener(view -> {
            Intent intent = new Intent(context, PlayerInfoActivity.class);
            intent.putExtra("phone", item.getUser_phone() + "");
            context.startActivity(intent);
        });
    }

    /**
     * Redraws every row, so the icon moves from the old selected row to the new one.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    @NonNull
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_collection_yy, parent, false));
    }
}
