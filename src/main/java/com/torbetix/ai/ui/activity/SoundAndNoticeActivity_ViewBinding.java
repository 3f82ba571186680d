/*
 * Assigns the mcb_news and mcb_shock toggles to SoundAndNoticeActivity's fields after the base
 * binding. findRequiredViewAsType throws if either id is absent or is not a MyCheckBox, so the
 * layout and the field types must agree.
 */
package com.torbetix.ai.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.torbetix.ai.R;
import com.torbetix.ai.ui.base.BaseActivity_ViewBinding;
import com.torbetix.ai.widget.MyCheckBox;

public class SoundAndNoticeActivity_ViewBinding<T extends SoundAndNoticeActivity> extends BaseActivity_ViewBinding<T> {
    @UiThread
    public SoundAndNoticeActivity_ViewBinding(T target, View source) {
        super(target, source);

        target.mcbNews = Utils.findRequiredViewAsType(source, R.id.mcb_news, "field 'mcbNews'", MyCheckBox.class);
        target.mcbShock = Utils.findRequiredViewAsType(source, R.id.mcb_shock, "field 'mcbShock'", MyCheckBox.class);
    }
}
