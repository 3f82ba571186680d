/*
 * Presenter that ties IBaseAtView to a BaseActivity through BasePresenter and adds no behaviour of
 * its own.
 */
package com.torbetix.ai.ui.activity.presenter;

import com.torbetix.ai.ui.activity.view.IBaseAtView;
import com.torbetix.ai.ui.base.BaseActivity;
import com.torbetix.ai.ui.base.BasePresenter;

public class BaseAtPter extends BasePresenter<IBaseAtView> {
    public BaseAtPter(BaseActivity baseActivity) {
        super(baseActivity);
    }
}
