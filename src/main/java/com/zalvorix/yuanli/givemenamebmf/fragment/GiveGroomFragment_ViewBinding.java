/*
 * Binds GiveGroomFragment's list view. The constructor finds R.id.groom_lv in the source view and
 * assigns it to groomLv, and unbind sets the field back to null.
 */
package com.zalvorix.yuanli.givemenamebmf.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvorix.yuanli.givemenamebmf.R;

public class GiveGroomFragment_ViewBinding implements Unbinder {
  private GiveGroomFragment target;

  @UiThread
  public GiveGroomFragment_ViewBinding(GiveGroomFragment target, View source) {
    this.target = target;

    target.groomLv = Utils.findRequiredViewAsType(source, R.id.groom_lv, "field 'groomLv'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GiveGroomFragment target = this.target;
    // target is cleared on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.groomLv = null;
  }
}
