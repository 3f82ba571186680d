/*
 * Runs a fragment's setup in a fixed order each time its view is created, and ties a presenter to
 * the fragment. Everything happens in onCreateView, so a fragment whose view is destroyed and
 * created again gets a new presenter and runs every hook again. The presenter is detached only in
 * onDestroy.
 */
package com.torbetix.ai.ui.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

/**
 * Base of every fragment. onCreateView inflates getLayoutId(), binds it, creates the presenter with
 * this fragment attached as its view, then runs initView(View), initAdapter, registerReceivers, the
 * data hooks initData and requestData, and initListener.
 */
public abstract class BaseFragment<V, P extends BasePresenter<V>> extends Fragment {

    protected P presenter;

    @SuppressWarnings("unchecked")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, view);

        // Created after binding and before initView, so every hook may use both presenter and the
        // bound views.
        presenter = createPresenter();
        presenter.attachView((V) this);

        initView(view);
        initAdapter();
        registerReceivers();
        initData();
        requestData();
        initListener();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // presenter is null if onCreateView never ran, which is why it is checked.
        if (presenter != null) {
            presenter.detachView();
        }
    }

    protected abstract P createPresenter();

    protected int getLayoutId() {
        return 0;
    }

    public void initView(View root) {
    }

    public void initAdapter() {
    }

    public void registerReceivers() {
    }

    public void initData() {
    }

    /**
     * Runs right after initData, on every view creation.
     */
    public void requestData() {
    }

    public void initListener() {
    }
}
