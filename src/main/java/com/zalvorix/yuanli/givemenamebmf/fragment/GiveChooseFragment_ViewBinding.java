/*
 * Fills GiveChooseFragment's view fields from its inflated layout and later clears them. The
 * constructor looks up each id in the given root view and assigns the typed result to the matching
 * field. unbind drops the fragment reference and nulls the same fields. Construct once per
 * inflated view, and call unbind at most once after that.
 */
package com.zalvorix.yuanli.givemenamebmf.fragment;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvorix.yuanli.givemenamebmf.R;
import com.zalvorix.yuanli.givemenamebmf.Utils.GifView;

public class GiveChooseFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment whose fields were filled. unbind sets it to null, which is how a second
   * unbind call is detected.
   */
  private GiveChooseFragment target;

  @UiThread
  public GiveChooseFragment_ViewBinding(GiveChooseFragment target, View source) {
    this.target = target;

    // Every lookup is required: ButterKnife throws if source has no view with the id or the view
    // is not of the given class, and the quoted field text goes into that error message. The class
    // must match the layout. For example, choose_collect_iv and choose_a1_layout are TextView
    // here, so changing either in the XML means changing it here too.
    target.chooseNameWd1 = Utils.findRequiredViewAsType(source, R.id.choose_name_wd1, "field 'chooseNameWd1'", TextView.class);
    target.chooseLayout1 = Utils.findRequiredViewAsType(source, R.id.choose_layout1, "field 'chooseLayout1'", LinearLayout.class);
    target.chooseNameWd2 = Utils.findRequiredViewAsType(source, R.id.choose_name_wd2, "field 'chooseNameWd2'", TextView.class);
    target.chooseLayout2 = Utils.findRequiredViewAsType(source, R.id.choose_layout2, "field 'chooseLayout2'", LinearLayout.class);
    target.chooseNameWd3 = Utils.findRequiredViewAsType(source, R.id.choose_name_wd3, "field 'chooseNameWd3'", TextView.class);
    target.chooseLayout3 = Utils.findRequiredViewAsType(source, R.id.choose_layout3, "field 'chooseLayout3'", LinearLayout.class);
    target.chooseNameWd4 = Utils.findRequiredViewAsType(source, R.id.choose_name_wd4, "field 'chooseNameWd4'", TextView.class);
    target.chooseLayout4 = Utils.findRequiredViewAsType(source, R.id.choose_layout4, "field 'chooseLayout4'", LinearLayout.class);
    target.chooseCollectIv = Utils.findRequiredViewAsType(source, R.id.choose_collect_iv, "field 'chooseCollectIv'", TextView.class);
    target.chooseCollectLayout = Utils.findRequiredViewAsType(source, R.id.choose_collect_layout, "field 'chooseCollectLayout'", LinearLayout.class);
    target.chooseGoexLayout = Utils.findRequiredViewAsType(source, R.id.choose_goex_layout, "field 'chooseGoexLayout'", LinearLayout.class);
    // GifView is a view type from this app's Utils package, so both lock ids must be GifView in
    // the layout for these casts to succeed.
    target.chooseLockIv1 = Utils.findRequiredViewAsType(source, R.id.choose_lock_iv1, "field 'chooseLockIv1'", GifView.class);
    target.chooseA1Layout = Utils.findRequiredViewAsType(source, R.id.choose_a1_layout, "field 'chooseA1Layout'", TextView.class);
    target.chooseLockIv2 = Utils.findRequiredViewAsType(source, R.id.choose_lock_iv2, "field 'chooseLockIv2'", GifView.class);
    target.chooseA2Layout = Utils.findRequiredViewAsType(source, R.id.choose_a2_layout, "field 'chooseA2Layout'", TextView.class);
    target.chooseA3Layout = Utils.findRequiredViewAsType(source, R.id.choose_a3_layout, "field 'chooseA3Layout'", TextView.class);
    target.chooseA4Layout = Utils.findRequiredViewAsType(source, R.id.choose_a4_layout, "field 'chooseA4Layout'", TextView.class);
    target.chooseLv = Utils.findRequiredViewAsType(source, R.id.choose_lv, "field 'chooseLv'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is copied to a local and cleared first, so a repeated call fails fast with
    // IllegalStateException instead of nulling the fields a second time.
    GiveChooseFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field stops the fragment from keeping its views after this point. Any
    // fragment code that runs later must expect these fields to be null.
    target.chooseNameWd1 = null;
    target.chooseLayout1 = null;
    target.chooseNameWd2 = null;
    target.chooseLayout2 = null;
    target.chooseNameWd3 = null;
    target.chooseLayout3 = null;
    target.chooseNameWd4 = null;
    target.chooseLayout4 = null;
    target.chooseCollectIv = null;
    target.chooseCollectLayout = null;
    target.chooseGoexLayout = null;
    target.chooseLockIv1 = null;
    target.chooseA1Layout = null;
    target.chooseLockIv2 = null;
    target.chooseA2Layout = null;
    target.chooseA3Layout = null;
    target.chooseA4Layout = null;
    target.chooseLv = null;
  }
}
