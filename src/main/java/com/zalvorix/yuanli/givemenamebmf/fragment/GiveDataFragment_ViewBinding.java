/*
 * Fills GiveDataFragment's @BindView fields from its inflated layout and clears them again on
 * unbind. ButterKnife.bind in the fragment's onCreateView creates this binding. The constructor
 * resolves each id in the root view and casts the result to the field's type. unbind then releases
 * the fragment and nulls those same fields, and it may be called only once.
 */
package com.zalvorix.yuanli.givemenamebmf.fragment;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvorix.yuanli.givemenamebmf.R;

public class GiveDataFragment_ViewBinding implements Unbinder {
  /**
   * The bound fragment. unbind sets it to null, and a second call detects that and throws.
   */
  private GiveDataFragment target;

  @UiThread
  public GiveDataFragment_ViewBinding(GiveDataFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has the wrong class. The quoted field
    // text is used in that message. The classes must match the layout: bmf_explain and data_sx_iv
    // are ImageView, data_100 and both character rows are LinearLayout, and give_data_scrollView
    // is a ScrollView.
    target.baziBmf = Utils.findRequiredViewAsType(source, R.id.bazi_bmf, "field 'baziBmf'", TextView.class);
    target.bmfExplain = Utils.findRequiredViewAsType(source, R.id.bmf_explain, "field 'bmfExplain'", ImageView.class);
    target.baziSexy = Utils.findRequiredViewAsType(source, R.id.bazi_sexy, "field 'baziSexy'", TextView.class);
    target.baziDatatime1 = Utils.findRequiredViewAsType(source, R.id.bazi_datatime1, "field 'baziDatatime1'", TextView.class);
    target.baziDatatime2 = Utils.findRequiredViewAsType(source, R.id.bazi_datatime2, "field 'baziDatatime2'", TextView.class);
    target.dataSxTv = Utils.findRequiredViewAsType(source, R.id.data_sx_tv, "field 'dataSxTv'", TextView.class);
    target.dataSxIv = Utils.findRequiredViewAsType(source, R.id.data_sx_iv, "field 'dataSxIv'", ImageView.class);
    target.dataBmfTv = Utils.findRequiredViewAsType(source, R.id.data_bmf_tv, "field 'dataBmfTv'", TextView.class);
    target.data100Fname = Utils.findRequiredViewAsType(source, R.id.data_100_fname, "field 'data100Fname'", TextView.class);
    target.data100FromNum = Utils.findRequiredViewAsType(source, R.id.data_100_from_num, "field 'data100FromNum'", TextView.class);
    target.data100FromName = Utils.findRequiredViewAsType(source, R.id.data_100_from_name, "field 'data100FromName'", TextView.class);
    target.data100FromDetail = Utils.findRequiredViewAsType(source, R.id.data_100_from_detail, "field 'data100FromDetail'", TextView.class);
    target.data100 = Utils.findRequiredViewAsType(source, R.id.data_100, "field 'data100'", LinearLayout.class);
    target.dataJsTv = Utils.findRequiredViewAsType(source, R.id.data_js_tv, "field 'dataJsTv'", TextView.class);
    target.dataXy1 = Utils.findRequiredViewAsType(source, R.id.data_xy1, "field 'dataXy1'", TextView.class);
    target.dataXy2 = Utils.findRequiredViewAsType(source, R.id.data_xy2, "field 'dataXy2'", TextView.class);
    target.dataXy3 = Utils.findRequiredViewAsType(source, R.id.data_xy3, "field 'dataXy3'", TextView.class);
    target.dataCharacter3 = Utils.findRequiredViewAsType(source, R.id.data_character3, "field 'dataCharacter3'", LinearLayout.class);
    target.dataXy4 = Utils.findRequiredViewAsType(source, R.id.data_xy4, "field 'dataXy4'", TextView.class);
    target.dataCharacter4 = Utils.findRequiredViewAsType(source, R.id.data_character4, "field 'dataCharacter4'", LinearLayout.class);
    target.giveDataScrollView = Utils.findRequiredViewAsType(source, R.id.give_data_scrollView, "field 'giveDataScrollView'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is read into a local and cleared before any other work, so a repeated call fails
    // with IllegalStateException.
    GiveDataFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these fields are null, the fragment's first lookup callback sees dataSxTv as null and
    // skips its view updates. getGiveDataScrollView also returns null from this point on.
    target.baziBmf = null;
    target.bmfExplain = null;
    target.baziSexy = null;
    target.baziDatatime1 = null;
    target.baziDatatime2 = null;
    target.dataSxTv = null;
    target.dataSxIv = null;
    target.dataBmfTv = null;
    target.data100Fname = null;
    target.data100FromNum = null;
    target.data100FromName = null;
    target.data100FromDetail = null;
    target.data100 = null;
    target.dataJsTv = null;
    target.dataXy1 = null;
    target.dataXy2 = null;
    target.dataXy3 = null;
    target.dataCharacter3 = null;
    target.dataXy4 = null;
    target.dataCharacter4 = null;
    target.giveDataScrollView = null;
  }
}
