/*
 * Connects UnlockActivity's view fields to the views with matching IDs in the given root. Binding
 * fails if any of the eight views is missing or has the wrong type. unbind clears those fields and
 * the stored target, so it can run only once.
 */
package com.zalvorix.yuanli.givemenamebmf.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvorix.yuanli.givemenamebmf.R;

public class UnlockActivity_ViewBinding implements Unbinder {
  private UnlockActivity target;

  @UiThread
  public UnlockActivity_ViewBinding(UnlockActivity target) {
    // Uses the window's decor view as the root to search for the views.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UnlockActivity_ViewBinding(UnlockActivity target, View source) {
    this.target = target;

    target.unlockNameTv = Utils.findRequiredViewAsType(source, R.id.unlock_name_tv, "field 'unlockNameTv'", TextView.class);
    target.unlockNumTv = Utils.findRequiredViewAsType(source, R.id.unlock_num_tv, "field 'unlockNumTv'", TextView.class);
    target.unlockNumTv1 = Utils.findRequiredViewAsType(source, R.id.unlock_num_tv1, "field 'unlockNumTv1'", TextView.class);
    target.unlockRb1 = Utils.findRequiredViewAsType(source, R.id.unlock_rb1, "field 'unlockRb1'", RadioButton.class);
    target.unlockRb2 = Utils.findRequiredViewAsType(source, R.id.unlock_rb2, "field 'unlockRb2'", RadioButton.class);
    target.unlockRg = Utils.findRequiredViewAsType(source, R.id.unlock_rg, "field 'unlockRg'", RadioGroup.class);
    target.unlockSureBtn = Utils.findRequiredViewAsType(source, R.id.unlock_sure_btn, "field 'unlockSureBtn'", TextView.class);
    target.iv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'iv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UnlockActivity target = this.target;
    // A second call to unbind throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.unlockNameTv = null;
    target.unlockNumTv = null;
    target.unlockNumTv1 = null;
    target.unlockRb1 = null;
    target.unlockRb2 = null;
    target.unlockRg = null;
    target.unlockSureBtn = null;
    target.iv = null;
  }
}
