/*
 * Binds the back row, title label and share button of BmfExplainActivity by looking up each id in
 * a source view and casting it, failing with an error that names the field if a view is missing or
 * of another type. The one-argument constructor uses the window's decor view as the source, and
 * unbind nulls the three fields.
 */
package com.zalvorix.yuanli.givemenamebmf.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvorix.yuanli.givemenamebmf.R;

public class BmfExplainActivity_ViewBinding implements Unbinder {
  private BmfExplainActivity target;

  @UiThread
  public BmfExplainActivity_ViewBinding(BmfExplainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BmfExplainActivity_ViewBinding(BmfExplainActivity target, View source) {
    this.target = target;

    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", LinearLayout.class);
    target.labelTitle = Utils.findRequiredViewAsType(source, R.id.label_title, "field 'labelTitle'", TextView.class);
    target.btnShare = Utils.findRequiredViewAsType(source, R.id.btn_share, "field 'btnShare'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BmfExplainActivity target = this.target;
    // Only one unbind is allowed: the first call clears target, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.labelTitle = null;
    target.btnShare = null;
  }
}
