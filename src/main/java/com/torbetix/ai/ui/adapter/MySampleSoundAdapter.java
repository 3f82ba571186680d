/*
 * Lists voice samples with the author's avatar, name, play count and a play indicator, and offers
 * either collect or delete depending on which screen hosts the list. The constructor reads the
 * host Activity's class name to set fromHomeQuery, which setFromHomeQuery can override. Each bind
 * reads that flag to choose between favorite and delete actions. selectedPosition marks the row
 * whose play icon shows the selected image. Requests run on the io scheduler with results on the
 * main thread: a successful collect sends the "ref_collection_yy" broadcast, and a successful
 * delete removes the row. Tapping the row opens the author's profile, and share opens a friend
 * picker with the file's URL.
 */
package com.torbetix.ai.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.signature.StringSignature;
import com.torbetix.ai.R;
import com.torbetix.ai.api.NetWorkManager;
import com.torbetix.ai.app.AppConst;
import com.torbetix.ai.manager.BroadcastManager;
import com.torbetix.ai.manager.JsonMananger;
import com.torbetix.ai.model.SampleSoundModel;
import com.torbetix.ai.ui.activity.FriendSelectActivity;
import com.torbetix.ai.ui.activity.PlayerInfoActivity;
import com.torbetix.ai.util.MD5Utils;
import com.torbetix.ai.util.SPUtils;
import com.torbetix.ai.util.StringUtils;
import com.torbetix.ai.util.UIUtils;
import com.torbetix.ai.widget.GlideCircleTransform;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONObject;

public class MySampleSoundAdapter extends BaseRecyclerViewAdapter<BaseViewHolder, SampleSoundModel> {

    private Context context;
    /**
     * -1 means no row is selected, because adapter positions start at 0 and none can match it.
     */
    private int selectedPosition = -1;
    boolean fromHomeQuery = false;

    public MySampleSoundAdapter(Context context) {
        super(context);
        this.context = context;
        // Opened from the search screen: items are collected instead of deleted
        fromHomeQuery = ((Activity) context).getComponentName().getClassName().contains("HomeQueryActivity");
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        SampleSoundModel model = getItem(position);
        // Only the play icon reports clicks with the position to the host's handler. The row
        // background gets its own listener below that opens the profile.
        bindClickListener(holder.getView(R.id.iv_player), position);
        TextView tv_tit = holder.getView(R.id.tv_tit);
        tv_tit.setText(model.getVoice_subject_matter_val());
        TextView tv_name = holder.getView(R.id.tv_name);
        tv_name.setText(model.getVoice_name());
        TextView tv_author = holder.getView(R.id.tv_author);
        tv_author.setText(model.getUser_name());
        TextView tv_play_num = holder.getView(R.id.tv_play_num);
        tv_play_num.setText(StringUtils.formatCount(model.getPlay_num()));
        ImageView iv_player = holder.getView(R.id.iv_player);
        iv_player.setImageResource(selectedPosition == position
                ? R.mipmap.aka : R.mipmap.ala);
        ImageView iv_hand_photo = holder.getView(R.id.iv_hand_photo);
        // Adding "" turns the phone value into text whatever its type, before it is hashed with
        // MD5 into the avatar file name.
        String imgUrl = AppConst.userImageUrl + MD5Utils.md5(model.getUser_phone()+"") + ".jpg";
        // The signature from getHandCache is part of Glide's cache key, so a new value for that
        // phone makes Glide reload the avatar instead of reusing the cached image. The image is
        // center-cropped, then made circular, and the error drawable is shown when loading fails.
        Glide.with(context).load(imgUrl)
                .error(R.mipmap.qaa)
                .signature(new StringSignature(UIUtils.getHandCache(model.getUser_phone()+""))).transform(
                new CenterCrop(context), new GlideCircleTransform(context)).into(iv_hand_photo);
        holder.getView(R.id.lay_item_bg).setOnClickListener(v -> {
            Intent intent = new Intent(context, PlayerInfoActivity.class);
            intent.putExtra("phone",model.getUser_phone()+"");
            context.startActivity(intent);
        });
        ImageButton ibtn_collection = holder.getView(R.id.ibtn_collection);
        Button btn_del = holder.getView(R.id.btn_del);
        // In collect mode, btn_del is relabelled to collect, and the separate collection icon
        // sends the same favorite request.
        if (fromHomeQuery) {
            btn_del.setText("收藏");
            // The favorite request sends the id, the voice name and the whole model as JSON.
            btn_del.setOnClickListener(v -> NetWorkManager.getInstance().addFavoriteVoice(model.getId() + "",
                    model.getVoice_name() ,
                    JsonMananger.toJson(model))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(responseBody -> {
                        try {
                            JSONObject jsonObject = new JSONObject(responseBody.string());
                            if (jsonObject.getInt("result") >= 0) {
                                UIUtils.showShortToast("收藏成功");
                                BroadcastManager.getInstance(context).sendBroadcast("ref_collection_yy");
                            } else {
                                UIUtils.showShortToast("收藏失败");
                            }
                            // Runs after both success and failure, but only on the btn_del path.
                            // It redraws every row without removing this one.
                            notifyDataSetChanged();
                        } catch (Exception e) {
                            UIUtils.showShortToast("收藏失败");
                        }
                    }, throwable -> System.out.println(throwable.getMessage())));
            // Visibility is set on both branches because recycled holders keep whatever state
            // their last bind left.
            ibtn_collection.setVisibility(View.VISIBLE);
            ibtn_collection.setOnClickListener(v -> NetWorkManager.getInstance().addFavoriteVoice(model.getId() + "",
                    model.getVoice_name() ,
                    JsonMananger.toJson(model))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(responseBody -> {
                        try {
                            JSONObject jsonObject = new JSONObject(responseBody.string());
                            if (jsonObject.getInt("result") >= 0) {
                                UIUtils.showShortToast("收藏成功");
                                BroadcastManager.getInstance(context).sendBroadcast("ref_collection_yy");
                            } else {
                                UIUtils.showShortToast("收藏失败");
                            }
                        } catch (Exception e) {
                            UIUtils.showShortToast("收藏失败");
                        }
                    }, throwable -> System.out.println(throwable.getMessage())));
        } else {
            ibtn_collection.setVisibility(View.GONE);
            btn_del.setText("删除");
            btn_del.setOnClickListener(v -> NetWorkManager.getInstance().deletePublicVoice(model.getId() + "")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(responseBody -> {
                        try {
                            JSONObject jsonObject = new JSONObject(responseBody.string());
                            if (jsonObject.getInt("result") >= 0) {
                                // The item's index is looked up at response time, so an earlier
                                // removal that shifted positions does not remove the wrong row.
                                removeItem(getItems().indexOf(model));
                                UIUtils.showShortToast("删除成功");
                            } else {
                                UIUtils.showShortToast("删除失败");
                            }
                        } catch (Exception e) {
                            UIUtils.showShortToast("删除失败");
                        }
                    }, throwable -> System.out.println(throwable.getMessage())));
        }
        // The file URL is the stored web_video_path preference, then "/", then the file name; for
        // example, base and a.mp3 give base/a.mp3. With no stored path, the default "" gives
        // /a.mp3.
        holder.getView(R.id.btn_share).setOnClickListener(v -> {
            Intent intent = new Intent(context, FriendSelectActivity.class);
            intent.putExtra("fileUrl", SPUtils.getInstance(context).getString("web_video_path", "")
                    + "/" + model.getFile_name());
            intent.putExtra("remark", model.getVoice_remark());
            intent.putExtra("fileName",model.getVoice_name());
            context.startActivity(intent);
        });
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_my_sample_sound, parent, false));
    }

    /**
     * This does not trigger a redraw, so only rows bound afterward use the new value.
     */
    public void setFromHomeQuery(boolean fromHomeQuery) {
        this.fromHomeQuery = fromHomeQuery;
    }

    /**
     * A full redraw lets both the previously selected row and the new one update their play icons.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }
}
