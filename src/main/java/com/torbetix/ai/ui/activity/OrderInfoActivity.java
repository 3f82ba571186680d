/*
 * Shows one order passed in as JSON under the "json" extra: the customer and dubber avatars and
 * names, order number, times, remark and amount, plus a list of the order's audio files. initView
 * parses the order, fills the views and builds the file adapter. initListener wires the playback
 * controls to the shared MusicPlayer, so it needs the adapter to exist first or file rows get no
 * click handler. playUrl and playingIndex hold which file is current. The player callback, the
 * play/pause checkbox and the row clicks all read them to keep the selection, the player panel and
 * the checkbox in step.
 */
package com.torbetix.ai.ui.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.signature.StringSignature;
import com.torbetix.ai.R;
import com.torbetix.ai.app.AppConst;
import com.torbetix.ai.manager.JsonMananger;
import com.torbetix.ai.model.OrderModel;
import com.torbetix.ai.model.Song;
import com.torbetix.ai.player.MusicPlayer;
import com.torbetix.ai.ui.activity.presenter.BaseAtPter;
import com.torbetix.ai.ui.activity.view.IBaseAtView;
import com.torbetix.ai.ui.adapter.DividerItemDecoration;
import com.torbetix.ai.ui.adapter.OrderFileAdapter;
import com.torbetix.ai.ui.base.BaseActivity;
import com.torbetix.ai.util.MD5Utils;
import com.torbetix.ai.util.StringUtils;
import com.torbetix.ai.util.UIUtils;
import com.torbetix.ai.util.WeChatShareUtil;
import com.torbetix.ai.widget.GlideCircleTransform;
import com.torbetix.ai.widget.MyCheckBox;
import com.torbetix.ai.widget.ShareDialog;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;

public class OrderInfoActivity extends BaseActivity<IBaseAtView, BaseAtPter> {
    ImageView ivHandCustomer, ivHandPlayer;
    TextView tvNameCustomer, tvNamePlayer, tvOrderNum, tvOrderCreateTime, tvOrderPlayTime, tvOrderDeliverTime, tvLeavingMessage, tvMoney;
    RecyclerView rvOrderFile;
    SeekBar sbVoice;
    MyCheckBox mcbPlay;
    AutoLinearLayout layPlay;
    TextView tvPTime, tvDuration;

    AutoLinearLayout layDubber, layCustomer;

    OrderFileAdapter fileAdapter;
    /**
     * One player serves every file row; starting a new row replaces the current track, and onPause
     * stops it.
     */
    MusicPlayer musicPlayer = new MusicPlayer();
    OrderModel orderModel;
    /**
     * Empty means no file has been started yet: the play/pause checkbox ignores taps and the
     * completion callback matches nothing.
     */
    String playUrl = "";

    @Override
    public void initListener() {
        layDubber.setOnClickListener(v -> {
            //查看配音员信息
            Intent intent = new Intent(OrderInfoActivity.this, PlayerInfoActivity.class);
            // Appending "" turns the phone value into text, because PlayerInfoActivity receives it
            // as a string extra.
            intent.putExtra("phone", orderModel.getDubber_phone() + "");
            startActivity(intent);
        });
        layCustomer.setOnClickListener(v -> {
            //查看客户信息
            Intent intent = new Intent(OrderInfoActivity.this, PlayerInfoActivity.class);
            intent.putExtra("phone", orderModel.getCustomer_phone() + "");
            startActivity(intent);
        });
        // The callback is keyed by URL, so it reacts only to the current track, and only once the
        // seek bar reaches its max. When that happens it hides the panel, puts the checkbox back
        // in its checked (paused) state and clears the row highlight.
        musicPlayer.setPlayCallBack(key -> {
            if (key.equals(playUrl)) {
                if (sbVoice.getMax() == sbVoice.getProgress()) {
                    layPlay.setVisibility(View.GONE);
                    mcbPlay.setCheck(true);
                    fileAdapter.setSelectedPosition(-1);
                }
            }
        });
        // A checked box means paused, so the box is read after the toggle: unchecked resumes and
        // checked pauses.
        mcbPlay.setCbListener(() -> {
            if (!playUrl.equals("")) {
                if (!mcbPlay.getCheck()) {
                    musicPlayer.startPlayback();
                } else {
                    musicPlayer.pause();
                }
            }
        });
        sbVoice.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeking happens only when the thumb is released, so dragging sends one seek
                // instead of one per progress step.
                musicPlayer.seekTo(seekBar.getProgress());
            }
        });
        // The adapter exists only if initView found file names; with no files the list has no
        // click handling.
        if (fileAdapter != null) {
            fileAdapter.setOnItemClickListener((v, item, pos) -> {
                // Tapping the row that is already selected stops playback and sets playingIndex to
                // -1. Any other row starts its own file.
                if (fileAdapter.getSelectedPosition() == pos) {
                    if (fileAdapter.getSelectedPosition() != -1) {
                        mcbPlay.setCheck(true);
                        playingIndex = -1;
                        musicPlayer.stop();
                    } else {
                        playingIndex = pos;
                        // The playback URL is orderFileUrl plus the file name. The seek bar and
                        // both time labels are handed to the player so it can drive them.
                        playUrl = AppConst.orderFileUrl + item;
                        musicPlayer.playSong(new Song(playUrl), sbVoice, tvPTime, tvDuration);
                        layPlay.setVisibility(View.VISIBLE);
                        mcbPlay.setCheck(false);
                    }
                } else {
                    playingIndex = pos;
                    playUrl = AppConst.orderFileUrl + item;
                    musicPlayer.playSong(new Song(playUrl), sbVoice, tvPTime, tvDuration);
                    layPlay.setVisibility(View.VISIBLE);
                    mcbPlay.setCheck(false);
                }
                // The selection and panel visibility both come from playingIndex, so after a stop
                // the panel hides and after a start it shows.
                fileAdapter.setSelectedPosition(playingIndex);
                layPlay.setVisibility(playingIndex == -1 ? View.GONE : View.VISIBLE);
            });
        }
    }

    @Override
    protected BaseAtPter createPresenter() {
        return new BaseAtPter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.a_order_info;
    }

    @Override
    public void initView() {
        setToolbarTitle("订单详情");
        // The share helper is fetched once and reused by every share dialog this screen opens.
        if (shareUtil == null) {
            shareUtil = WeChatShareUtil.getInstance(this);
        }
        mcbPlay.setCheckImages(R.mipmap.ala, R.mipmap.maa);
        // Every later view and listener reads orderModel, so this parse must come first.
        orderModel = JsonMananger.parseObject(getIntent().getStringExtra("json"), OrderModel.class);
        // Avatar URL = userImageUrl + MD5 of the phone written as decimal text + ".jpg". The qaa
        // image shows if loading fails, and the picture is center-cropped and then made circular.
        String userImageUrl = AppConst.userImageUrl + MD5Utils.md5(orderModel.getCustomer_phone() + "") + ".jpg";
        Glide.with(this).load(userImageUrl).error(R.mipmap.qaa).transform(new CenterCrop(this), new GlideCircleTransform(this)).into(ivHandCustomer);

        String playerImageUrl = AppConst.userImageUrl + MD5Utils.md5(orderModel.getDubber_phone() + "") + ".jpg";
        // Only the dubber avatar gets a signature from UIUtils.getHandCache. When that value
        // changes, Glide's cache key changes, so the image is fetched again instead of served from
        // cache.
        Glide.with(this).load(playerImageUrl).error(R.mipmap.qaa).signature(new StringSignature(UIUtils.getHandCache(orderModel.getDubber_phone() + ""))).transform(new CenterCrop(this), new GlideCircleTransform(this)).into(ivHandPlayer);

        tvNameCustomer.setText("客户:" + StringUtils.toSafeString(orderModel.getCustomer_name()));
        tvNamePlayer.setText("配音员:" + StringUtils.toSafeString(orderModel.getDubber_name()));
        tvOrderNum.setText("订单编号:" + orderModel.getOrder_id());
        // Swapping "T" for a space and dropping ".0" turns a value like "yyyy-MM-ddTHH:mm:ss.0"
        // into "yyyy-MM-dd HH:mm:ss". Every ".0" in the string is removed, not just a trailing
        // one.
        tvOrderCreateTime.setText("创建时间:" + StringUtils.toSafeString(orderModel.getCreate_datetime()).replace("T", " ").replace(".0", ""));
        tvOrderPlayTime.setText("付款时间:" + StringUtils.toSafeString(orderModel.getPay_datetime()).replace("T", " ").replace(".0", ""));
        tvOrderDeliverTime.setText("发货时间:" + StringUtils.toSafeString(orderModel.getFinish_datetime()).replace("T", " ").replace(".0", ""));
        tvLeavingMessage.setText(StringUtils.toSafeString(orderModel.getRemark()));
        tvMoney.setText("金额:￥" + orderModel.getAmount());
        rvOrderFile.setLayoutManager(new LinearLayoutManager(this));
        // With nested scrolling off, the list moves with the enclosing layout instead of scrolling
        // on its own.
        rvOrderFile.setNestedScrollingEnabled(false);
        rvOrderFile.setFocusable(false);
        rvOrderFile.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        if (!StringUtils.isEmpty(orderModel.getFile_name())) {
            ArrayList<String> fileList = new ArrayList<>();
            String orderFileName = orderModel.getFile_name();

            // File names are comma separated, so "a.mp3,b.mp3" becomes two rows. A trailing comma
            // adds no extra row, because split drops trailing empty strings.
            for (String s : orderFileName.split(",")) {
                fileList.add(s);
            }
            // The share callback receives the file's stored name and its display name. The title
            // is the dubber's name, or the phone if the name is empty. The shared media link uses
            // orderFileBackupUrl, not the orderFileUrl used for playback.
            fileAdapter = new OrderFileAdapter(this, (fileName, displayName) -> {
                //分享
                String wxShareTitle = StringUtils.isEmpty(orderModel.getDubber_name()) ? orderModel.getDubber_phone() + "" : orderModel.getDubber_name();
                String wxShareMp4Url = AppConst.orderFileBackupUrl + fileName;
                String wxShareWebUrl = "http://www.voiceshare.example/shareweb/music.html?tsvoicetitle=" + wxShareTitle + "&tsvoicepic=http://www.voiceshare.example/shareweb/img/logo.jpg&tsvoicemp4=" + wxShareMp4Url;
                // A new dialog is built for each share and kept in a field so its own callbacks
                // can dismiss it.
                shareDialog = new ShareDialog(OrderInfoActivity.this, 1, new ShareDialog.OnClickBack() {
                    @Override
                    public void shareToWeChatFriend() {
                        // Friend shares pass 0 as the last argument and add the "来自:" prefix to
                        // the description; timeline shares pass 1 and use the bare title.
                        shareUtil.shareMusic(wxShareWebUrl, wxShareMp4Url, displayName, "来自:" + wxShareTitle, 0);
                        shareDialog.dismiss();
                    }

                    @Override
                    public void shareToTimeline() {
                        shareUtil.shareMusic(wxShareWebUrl, wxShareMp4Url, displayName, wxShareTitle, 1);
                        shareDialog.dismiss();
                    }

                    @Override
                    public void shareToQq() {
                        // QQ and Weibo only show a toast; nothing is shared.
                        UIUtils.showShortToast("敬请期待");

                    }

                    @Override
                    public void shareToWeibo() {
                        UIUtils.showShortToast("敬请期待");
                    }

                    @Override
                    public void onShareCancel() {

                    }
                });
                // The dialog is anchored at the bottom center of the R.id.main view.
                shareDialog.showAtLocation(findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

            });
            fileAdapter.setItems(fileList);
            rvOrderFile.setAdapter(fileAdapter);
        }

    }

    /**
     * Index of the row now playing, or -1 after a stop; the row-click handler reads it to set the
     * adapter selection.
     */
    int playingIndex;
    ShareDialog shareDialog;
    WeChatShareUtil shareUtil;

    @Override
    public void onPause() {
        super.onPause();
        // Playback stops whenever the screen is paused, but the panel and selection keep their
        // current state.
        musicPlayer.stop();
    }
}
