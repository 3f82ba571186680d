package com.torbetix.ai.ui.fragment;

import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torbetix.ai.R;
import com.torbetix.ai.widget.MyCheckBox;
import com.torbetix.ai.widget.StateButton;
import com.youth.banner.Banner;
import com.zhy.autolayout.AutoLinearLayout;

/**
 * Fills every view field of HomeFragment from fragment_home by id. Here recy_view is bound as a
 * plain RecyclerView, while the collection layout binds the same id as XRecyclerView, so each
 * layout declares its own type. The player bar ids (lay_player, sb_voice, mcb_play, tv_p_time,
 * tv_duration) use the same names in both layouts.
 */
public class HomeFragment_ViewBinding<T extends HomeFragment> implements Unbinder {

    @UiThread
    public HomeFragment_ViewBinding(T t, View source) {
        t.layQuery = Utils.findRequiredViewAsType(source, R.id.lay_query, "field 'layQuery'", AutoLinearLayout.class);
        t.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
        t.tvMoreClass = Utils.findRequiredViewAsType(source, R.id.tv_more_class, "field 'tvMoreClass'", TextView.class);
        t.btnChosePayMore = Utils.findRequiredViewAsType(source, R.id.btn_chose_pay_more, "field 'btnChosePayMore'", StateButton.class);
        t.recyView = Utils.findRequiredViewAsType(source, R.id.recy_view, "field 'recyView'", RecyclerView.class);
        t.rvYy = Utils.findRequiredViewAsType(source, R.id.rv_yy, "field 'rvYy'", RecyclerView.class);
        t.rvNewestPlayer = Utils.findRequiredViewAsType(source, R.id.rv_newest_player, "field 'rvNewestPlayer'", RecyclerView.class);
        t.rvHostPlayer = Utils.findRequiredViewAsType(source, R.id.rv_host_player, "field 'rvHostPlayer'", RecyclerView.class);
        t.laySearch = Utils.findRequiredViewAsType(source, R.id.lay_search, "field 'laySearch'", AutoLinearLayout.class);
        t.tvMoreYy = Utils.findRequiredViewAsType(source, R.id.tv_more_yy, "field 'tvMoreYy'", TextView.class);
        t.tvMorePlayer = Utils.findRequiredViewAsType(source, R.id.tv_more_player, "field 'tvMorePlayer'", TextView.class);
        t.sbVoice = Utils.findRequiredViewAsType(source, R.id.sb_voice, "field 'sbVoice'", SeekBar.class);
        t.mcbPlay = Utils.findRequiredViewAsType(source, R.id.mcb_play, "field 'mcbPlay'", MyCheckBox.class);
        t.layPlay = Utils.findRequiredViewAsType(source, R.id.lay_player, "field 'layPlay'", AutoLinearLayout.class);
        t.tvPTime = Utils.findRequiredViewAsType(source, R.id.tv_p_time, "field 'tvPTime'", TextView.class);
        t.tvDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'tvDuration'", TextView.class);
        t.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {

    }
}
