/*
 * Binds LunchActivity's lunchIv field to its ImageView in a given view tree and clears that field
 * on unbind, which works only once per binding.
 */
package com.zalvorix.yuanli.givemenamebmf.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvorix.yuanli.givemenamebmf.R;

public class LunchActivity_ViewBinding implements Unbinder {
  private LunchActivity target;

  @UiThread
  public LunchActivity_ViewBinding(LunchActivity target) {
    // With no root view given, the lookup searches the whole window through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LunchActivity_ViewBinding(LunchActivity target, View source) {
    this.target = target;

    target.lunchIv = Utils.findRequiredViewAsType(source, R.id.lunchIv, "field 'lunchIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LunchActivity target = this.target;
    // The first unbind nulls target, so a second call fails here instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lunchIv = null;
  }
}
