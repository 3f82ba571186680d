/*
 * Binds the settings screen's seven views onto SetUpActivity's package-private fields after the
 * base class binding runs through super, finding each one by id in the source view.
 * findRequiredViewAsType gets the field name for its error text, so a missing or wrongly typed
 * view fails while binding rather than later in a click handler.
 */
package com.torbetix.ai.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.torbetix.ai.R;
import com.torbetix.ai.ui.base.BaseActivity_ViewBinding;
import com.torbetix.ai.widget.StateButton;

public class SetUpActivity_ViewBinding<T extends SetUpActivity> extends BaseActivity_ViewBinding<T> {
    @UiThread
    public SetUpActivity_ViewBinding(T target, View source) {
        super(target, source);

        // Ids and field names do not always match: lay_a_c feeds layAC, lay_feedback feeds layFB
        // and btn_exit_login feeds btnExit.
        target.layAC = Utils.findRequiredViewAsType(source, R.id.lay_a_c, "field 'layAC'", LinearLayout.class);
        target.laySN = Utils.findRequiredViewAsType(source, R.id.lay_sn, "field 'laySN'", LinearLayout.class);
        target.layFB = Utils.findRequiredViewAsType(source, R.id.lay_feedback, "field 'layFB'", LinearLayout.class);
        target.layAboutUs = Utils.findRequiredViewAsType(source, R.id.layout_about_us, "field 'layAboutUs'", LinearLayout.class);
        target.layCleanCache = Utils.findRequiredViewAsType(source, R.id.lay_clean_cache, "field 'layCleanCache'", LinearLayout.class);
        target.btnExit = Utils.findRequiredViewAsType(source, R.id.btn_exit_login, "field 'btnExit'", StateButton.class);
        target.tvCacheSize = Utils.findRequiredViewAsType(source, R.id.tv_cache_size, "field 'tvCacheSize'", TextView.class);
    }
}
