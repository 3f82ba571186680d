/*
 * Presenter for ICollectionView, built from the hosting activity, that adds no behaviour beyond
 * BasePresenter's own.
 */
package com.torbetix.ai.ui.fragment.presenter;

import com.torbetix.ai.ui.base.BaseActivity;
import com.torbetix.ai.ui.base.BasePresenter;
import com.torbetix.ai.ui.fragment.view.ICollectionView;

public class CollectionPter extends BasePresenter<ICollectionView> {
    public CollectionPter(BaseActivity activity) {
        super(activity);
    }
}
