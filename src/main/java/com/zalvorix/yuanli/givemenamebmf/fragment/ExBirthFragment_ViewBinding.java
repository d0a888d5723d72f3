/*
 * Binds ExBirthFragment's seven annotated views (six TextViews and one ImageView) from the
 * inflated layout into its fields, and clears them again on unbind. The constructor must run after
 * inflation and before anything reads those fields. unbind may run once; afterwards, a null
 * birthSxTv is what ExBirthFragment's response callback checks to skip updating the screen.
 */
package com.zalvorix.yuanli.givemenamebmf.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvorix.yuanli.givemenamebmf.R;

public class ExBirthFragment_ViewBinding implements Unbinder {
    private ExBirthFragment target;

    @UiThread
    public ExBirthFragment_ViewBinding(ExBirthFragment target, View source) {
        this.target = target;

        // These ids and types must match ExBirthFragment's @BindView fields; a missing or mistyped
        // view makes construction throw.
        target.birthSxTv = Utils.findRequiredViewAsType(source, R.id.birth_sx_tv, "field 'birthSxTv'", TextView.class);
        target.birthSxIv = Utils.findRequiredViewAsType(source, R.id.birth_sx_iv, "field 'birthSxIv'", ImageView.class);
        target.birthXy1 = Utils.findRequiredViewAsType(source, R.id.birth_xy1, "field 'birthXy1'", TextView.class);
        target.birthXy2 = Utils.findRequiredViewAsType(source, R.id.birth_xy2, "field 'birthXy2'", TextView.class);
        target.birthXy3 = Utils.findRequiredViewAsType(source, R.id.birth_xy3, "field 'birthXy3'", TextView.class);
        target.birthXy4 = Utils.findRequiredViewAsType(source, R.id.birth_xy4, "field 'birthXy4'", TextView.class);
        target.birthJs = Utils.findRequiredViewAsType(source, R.id.ex_birth_js_tv, "field 'birthJs'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ExBirthFragment target = this.target;
        // target doubles as a once-only flag: the first unbind nulls it, so any later call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.birthSxTv = null;
        target.birthSxIv = null;
        target.birthXy1 = null;
        target.birthXy2 = null;
        target.birthXy3 = null;
        target.birthXy4 = null;
        target.birthJs = null;
    }
}
