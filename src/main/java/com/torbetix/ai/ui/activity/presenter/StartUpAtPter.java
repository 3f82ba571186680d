/*
 * Presenter for the start-up screen that only passes the activity to BasePresenter and adds no
 * behavior.
 */
package com.torbetix.ai.ui.activity.presenter;

import com.torbetix.ai.ui.activity.view.IStartUpAtView;
import com.torbetix.ai.ui.base.BaseActivity;
import com.torbetix.ai.ui.base.BasePresenter;

public class StartUpAtPter extends BasePresenter<IStartUpAtView> {

    public StartUpAtPter(BaseActivity activity) {
        super(activity);
    }
}
