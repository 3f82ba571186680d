/*
 * Presenter binding IDubmixAtView to its BaseActivity through BasePresenter, with no logic of its
 * own.
 */
package com.torbetix.ai.ui.activity.presenter;

import com.torbetix.ai.ui.activity.view.IDubmixAtView;
import com.torbetix.ai.ui.base.BaseActivity;
import com.torbetix.ai.ui.base.BasePresenter;

public class DubmixAtPter extends BasePresenter<IDubmixAtView> {
    public DubmixAtPter(BaseActivity baseActivity) {
        super(baseActivity);
    }
}
