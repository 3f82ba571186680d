/*
 * Empty presenter for IMineView; its constructor hands the base class a null activity.
 */
package com.torbetix.ai.ui.fragment.presenter;

import com.torbetix.ai.ui.base.BasePresenter;
import com.torbetix.ai.ui.fragment.view.IMineView;

public class MinePter extends BasePresenter<IMineView> {

    protected MinePter() {
        super(null);
    }
}
