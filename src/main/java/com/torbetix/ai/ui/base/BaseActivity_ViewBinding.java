/*
 * Assigns the base toolbar's views to BaseActivity's fields once the content view is set, and
 * clears them again on unbind. The constructor finds each view by id and fails at once if the
 * layout lacks it. unbind drops the target first, so a second call is refused.
 */
package com.torbetix.ai.ui.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torbetix.ai.R;

/**
 * Binds the toolbar views of the base layout. Every activity binding extends this one, and an
 * activity without its own binding gets this one from ButterKnife.
 */
public class BaseActivity_ViewBinding<T extends BaseActivity> implements Unbinder {
    private T target;

    @UiThread
    public BaseActivity_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredView throws with the quoted field name when the id is missing, so a layout
        // without the toolbar fails inside ButterKnife.bind rather than later.
        target.mAppBar = Utils.findRequiredView(source, R.id.base_app_bar, "field 'mAppBar'");
        target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.base_toolbar_title, "field 'mToolbarTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Unbinding twice is reported as an error instead of being silently ignored.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Subclass bindings reach this through super after clearing their own fields, as
        // @CallSuper requires.
        target.mAppBar = null;
        target.mToolbarTitle = null;
    }
}
