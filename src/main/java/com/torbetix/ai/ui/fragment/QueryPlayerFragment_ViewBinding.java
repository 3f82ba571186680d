/*
 * Binds QueryPlayerFragment's one RecyclerView field to the rv_player view and clears it on
 * unbind. A missing or mistyped view throws when the binding is built, and a second unbind throws
 * IllegalStateException.
 */
package com.torbetix.ai.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torbetix.ai.R;

public class QueryPlayerFragment_ViewBinding<T extends QueryPlayerFragment> implements Unbinder {
    protected T target;

    @UiThread
    public QueryPlayerFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.rvPlayer = Utils.findRequiredViewAsType(source, R.id.rv_player, "field 'rvPlayer'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.rvPlayer = null;

        this.target = null;
    }
}
