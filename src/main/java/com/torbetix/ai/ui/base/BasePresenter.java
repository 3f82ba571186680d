/*
 * Holds the activity a presenter works in and the view it reports to. The activity is fixed at
 * construction. The view is set only between attachView and detachView, so getView returns null
 * before attachment and after detachment, and work that finishes later has to check it.
 */
package com.torbetix.ai.ui.base;

/**
 * Base of every presenter. The activity is kept under two names, activity and mActivity, which
 * refer to the same object. The view is the activity itself for activity presenters and the
 * fragment for fragment presenters; it is attached by BaseActivity/BaseFragment right after
 * createPresenter and detached when they are destroyed.
 */
public class BasePresenter<V> {
    protected BaseActivity activity;
    protected BaseActivity mActivity;
    /**
     * Typed as V so a presenter calls its screen's interface without casting.
     */
    private V view;

    public BasePresenter(BaseActivity activity) {
        this.activity = activity;
        this.mActivity = activity;
    }

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
    }

    public V getView() {
        return view;
    }
}
