/*
 * Shows a fixed layout with no list, loading or listener; the base class only inflates
 * f_bgm_online and creates the presenter it requires.
 */
package com.torbetix.ai.ui.fragment;

import com.torbetix.ai.R;
import com.torbetix.ai.ui.activity.presenter.BaseAtPter;
import com.torbetix.ai.ui.activity.view.IBaseAtView;
import com.torbetix.ai.ui.base.BaseActivity;
import com.torbetix.ai.ui.base.BaseFragment;

/**
 * "在线音乐" tab of BgmSelectActivity. The server offers no online music, so the page only says
 * that none is available.
 */
public class BgmOnLineFragment extends BaseFragment<IBaseAtView, BaseAtPter> implements IBaseAtView {

    @Override
    protected BaseAtPter createPresenter() {
        // The cast requires the host to extend BaseActivity.
        return new BaseAtPter((BaseActivity) getActivity());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.f_bgm_online;
    }
}
