/*
 * Looks up the seventeen views that HomeFragment uses by layout id with Butter Knife's
 * findRequiredViewAsType, which throws when a view is absent or has another type. The fields are
 * then handed to HomePter through the IHomeView getters, so this constructor must run before
 * initView. The id recy_view is bound here as a plain RecyclerView, while in the collection layout
 * the same id is an XRecyclerView. unbind is empty, so the fields keep their views.
 */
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

public class HomeFragment_ViewBinding<T extends HomeFragment> implements Unbinder {

    @UiThread
    public HomeFragment_ViewBinding(T target, View source) {
        target.layQuery = Utils.findRequiredViewAsType(source, R.id.lay_query, "field 'layQuery'", AutoLinearLayout.class);
        target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
        target.tvMoreClass = Utils.findRequiredViewAsType(source, R.id.tv_more_class, "field 'tvMoreClass'", TextView.class);
        target.btnChosePayMore = Utils.findRequiredViewAsType(source, R.id.btn_chose_pay_more, "field 'btnChosePayMore'", StateButton.class);
        // getLabelRecycler returns this view, which the presenter fills with labels.
        target.recyView = Utils.findRequiredViewAsType(source, R.id.recy_view, "field 'recyView'", RecyclerView.class);
        target.rvYy = Utils.findRequiredViewAsType(source, R.id.rv_yy, "field 'rvYy'", RecyclerView.class);
        target.rvNewestPlayer = Utils.findRequiredViewAsType(source, R.id.rv_newest_player, "field 'rvNewestPlayer'", RecyclerView.class);
        target.rvHostPlayer = Utils.findRequiredViewAsType(source, R.id.rv_host_player, "field 'rvHostPlayer'", RecyclerView.class);
        target.laySearch = Utils.findRequiredViewAsType(source, R.id.lay_search, "field 'laySearch'", AutoLinearLayout.class);
        target.tvMoreYy = Utils.findRequiredViewAsType(source, R.id.tv_more_yy, "field 'tvMoreYy'", TextView.class);
        target.tvMorePlayer = Utils.findRequiredViewAsType(source, R.id.tv_more_player, "field 'tvMorePlayer'", TextView.class);
        // This and the four views after it form the player bar that the presenter reaches through
        // getSeekBar, getPlayCheckBox, getPlayerLayout, getCurrentTimeView and getTotalTimeView.
        target.sbVoice = Utils.findRequiredViewAsType(source, R.id.sb_voice, "field 'sbVoice'", SeekBar.class);
        target.mcbPlay = Utils.findRequiredViewAsType(source, R.id.mcb_play, "field 'mcbPlay'", MyCheckBox.class);
        // The id is lay_player, while the field is named layPlay, the same pairing as in the
        // collection layout.
        target.layPlay = Utils.findRequiredViewAsType(source, R.id.lay_player, "field 'layPlay'", AutoLinearLayout.class);
        target.tvPTime = Utils.findRequiredViewAsType(source, R.id.tv_p_time, "field 'tvPTime'", TextView.class);
        target.tvDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'tvDuration'", TextView.class);
        // Pulling this layout calls presenter.loadData() through the listener set in initListener.
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {

    }
}
