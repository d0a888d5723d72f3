/*
 * Binds the detail screen's views into the fields of an ExNameDetailActivity and later releases
 * them. The constructor looks up each view by resource id under a root view and assigns it
 * straight to the activity's field. unbind() then drops the activity reference and nulls each of
 * those fields. The two calls must happen in that order, and unbind() only once: a second call
 * finds no target and throws.
 */
package com.zalvorix.yuanli.givemenamebmf.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvorix.yuanli.givemenamebmf.R;

public class ExNameDetailActivity_ViewBinding implements Unbinder {
    /**
     * Set only between construction and unbind(); null afterwards marks the binding as cleared.
     */
    private ExNameDetailActivity target;

    /**
     * Uses the window's decor view as the lookup root, so each id below may sit anywhere in the
     * activity's whole window, not just its content layout.
     */
    @UiThread
    public ExNameDetailActivity_ViewBinding(ExNameDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Runs on the UI thread and must follow setContentView, since the views are searched for under
     * source at this moment.
     */
    @UiThread
    public ExNameDetailActivity_ViewBinding(ExNameDetailActivity target, View source) {
        this.target = target;

        // Butter Knife's findRequiredViewAsType throws an exception naming the quoted field when
        // the id is absent or the view is not of the given class. A layout change that drops or
        // retypes any of these views therefore fails here at construction rather than later.
        target.exLoadingIv1 = Utils.findRequiredViewAsType(source, R.id.ex_loading_iv1, "field 'exLoadingIv1'", ImageView.class);
        target.exLoadingIv2 = Utils.findRequiredViewAsType(source, R.id.ex_loading_iv2, "field 'exLoadingIv2'", ImageView.class);
        target.exLoadingIv3 = Utils.findRequiredViewAsType(source, R.id.ex_loading_iv3, "field 'exLoadingIv3'", ImageView.class);
        target.exLoadingIv4 = Utils.findRequiredViewAsType(source, R.id.ex_loading_iv4, "field 'exLoadingIv4'", ImageView.class);
        target.exLoadingIv5 = Utils.findRequiredViewAsType(source, R.id.ex_loading_iv5, "field 'exLoadingIv5'", ImageView.class);
        target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", LinearLayout.class);
        target.labelTitle = Utils.findRequiredViewAsType(source, R.id.label_title, "field 'labelTitle'", TextView.class);
        target.btnShare = Utils.findRequiredViewAsType(source, R.id.btn_share, "field 'btnShare'", ImageButton.class);
        // Rows 1 to 4 repeat one pattern: three text views and the LinearLayout holding them, each
        // looked up by its own numbered id.
        target.wordNameYd1 = Utils.findRequiredViewAsType(source, R.id.word_name_yd1, "field 'wordNameYd1'", TextView.class);
        target.wordNameWd1 = Utils.findRequiredViewAsType(source, R.id.word_name_wd1, "field 'wordNameWd1'", TextView.class);
        target.wordNameWx1 = Utils.findRequiredViewAsType(source, R.id.word_name_wx1, "field 'wordNameWx1'", TextView.class);
        target.wordLayout1 = Utils.findRequiredViewAsType(source, R.id.word_layout1, "field 'wordLayout1'", LinearLayout.class);
        target.wordNameYd2 = Utils.findRequiredViewAsType(source, R.id.word_name_yd2, "field 'wordNameYd2'", TextView.class);
        target.wordNameWd2 = Utils.findRequiredViewAsType(source, R.id.word_name_wd2, "field 'wordNameWd2'", TextView.class);
        target.wordNameWx2 = Utils.findRequiredViewAsType(source, R.id.word_name_wx2, "field 'wordNameWx2'", TextView.class);
        target.wordLayout2 = Utils.findRequiredViewAsType(source, R.id.word_layout2, "field 'wordLayout2'", LinearLayout.class);
        target.wordNameYd3 = Utils.findRequiredViewAsType(source, R.id.word_name_yd3, "field 'wordNameYd3'", TextView.class);
        target.wordNameWd3 = Utils.findRequiredViewAsType(source, R.id.word_name_wd3, "field 'wordNameWd3'", TextView.class);
        target.wordNameWx3 = Utils.findRequiredViewAsType(source, R.id.word_name_wx3, "field 'wordNameWx3'", TextView.class);
        target.wordLayout3 = Utils.findRequiredViewAsType(source, R.id.word_layout3, "field 'wordLayout3'", LinearLayout.class);
        target.wordNameYd4 = Utils.findRequiredViewAsType(source, R.id.word_name_yd4, "field 'wordNameYd4'", TextView.class);
        target.wordNameWd4 = Utils.findRequiredViewAsType(source, R.id.word_name_wd4, "field 'wordNameWd4'", TextView.class);
        target.wordNameWx4 = Utils.findRequiredViewAsType(source, R.id.word_name_wx4, "field 'wordNameWx4'", TextView.class);
        target.wordLayout4 = Utils.findRequiredViewAsType(source, R.id.word_layout4, "field 'wordLayout4'", LinearLayout.class);
        target.exDetailTab = Utils.findRequiredViewAsType(source, R.id.ex_detail_tab, "field 'exDetailTab'", TabLayout.class);
        target.exDetailVp = Utils.findRequiredViewAsType(source, R.id.ex_detail_vp, "field 'exDetailVp'", ViewPager.class);
        target.exDetailLayout = Utils.findRequiredViewAsType(source, R.id.ex_detail_layout, "field 'exDetailLayout'", LinearLayout.class);
        target.layoutExDetail = Utils.findRequiredViewAsType(source, R.id.layout_ex_detail, "field 'layoutExDetail'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ExNameDetailActivity target = this.target;
        // Guards against a double unbind; clearing this.target before the fields means a repeat
        // call can only end in this throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets the activity outlive its view hierarchy without holding the old
        // views; code that reads them after unbind() sees null.
        target.exLoadingIv1 = null;
        target.exLoadingIv2 = null;
        target.exLoadingIv3 = null;
        target.exLoadingIv4 = null;
        target.exLoadingIv5 = null;
        target.back = null;
        target.labelTitle = null;
        target.btnShare = null;
        target.wordNameYd1 = null;
        target.wordNameWd1 = null;
        target.wordNameWx1 = null;
        target.wordLayout1 = null;
        target.wordNameYd2 = null;
        target.wordNameWd2 = null;
        target.wordNameWx2 = null;
        target.wordLayout2 = null;
        target.wordNameYd3 = null;
        target.wordNameWd3 = null;
        target.wordNameWx3 = null;
        target.wordLayout3 = null;
        target.wordNameYd4 = null;
        target.wordNameWd4 = null;
        target.wordNameWx4 = null;
        target.wordLayout4 = null;
        target.exDetailTab = null;
        target.exDetailVp = null;
        target.exDetailLayout = null;
        target.layoutExDetail = null;
    }
}
