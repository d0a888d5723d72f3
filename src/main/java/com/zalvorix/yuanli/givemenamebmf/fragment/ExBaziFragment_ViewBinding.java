/*
 * Connects an ExBaziFragment to its inflated layout. The constructor looks up seventeen views by
 * resource id (sixteen TextViews and one ImageView) and writes them straight into the fragment's
 * fields. unbind later sets all of those fields back to null. The binding's own reference to the
 * fragment is the only link between the two calls, and it also guards against a second unbind.
 * Construct it on the UI thread after the layout exists, and call unbind once when the view goes
 * away.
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

public class ExBaziFragment_ViewBinding implements Unbinder {
    /**
     * Holds the bound fragment until unbind; once it is null the binding is spent.
     */
    private ExBaziFragment target;

    @UiThread
    public ExBaziFragment_ViewBinding(ExBaziFragment target, View source) {
        // Every lookup is required: if an id is absent from source, or its view has another type,
        // construction fails with an exception whose text includes the quoted field description. A
        // layout change that drops one of these ids therefore breaks here instead of leaving a
        // null field. The fields are assigned directly, so they must stay non-private and in the
        // same package.
        this.target = target;

        target.baziBirthtime1 = Utils.findRequiredViewAsType(source, R.id.bazi_birthtime1, "field 'baziBirthtime1'", TextView.class);
        target.baziBirthtime2 = Utils.findRequiredViewAsType(source, R.id.bazi_birthtime2, "field 'baziBirthtime2'", TextView.class);
        target.baziSexy = Utils.findRequiredViewAsType(source, R.id.bazi_sexy, "field 'baziSexy'", TextView.class);
        target.baziBmf = Utils.findRequiredViewAsType(source, R.id.bazi_bmf, "field 'baziBmf'", TextView.class);
        target.exBaziBmfJs = Utils.findRequiredViewAsType(source, R.id.ex_bazi_bmf_js, "field 'exBaziBmfJs'", TextView.class);
        target.exBaziXz = Utils.findRequiredViewAsType(source, R.id.ex_bazi_xz, "field 'exBaziXz'", TextView.class);
        target.exBaziBmfSy = Utils.findRequiredViewAsType(source, R.id.ex_bazi_bmf_sy, "field 'exBaziBmfSy'", TextView.class);
        target.exBaziBmfAq = Utils.findRequiredViewAsType(source, R.id.ex_bazi_bmf_aq, "field 'exBaziBmfAq'", TextView.class);
        target.exBaziBmfCs = Utils.findRequiredViewAsType(source, R.id.ex_bazi_bmf_cs, "field 'exBaziBmfCs'", TextView.class);
        target.exBaziBmfXg = Utils.findRequiredViewAsType(source, R.id.ex_bazi_bmf_xg, "field 'exBaziBmfXg'", TextView.class);
        target.exBaziBmfWr = Utils.findRequiredViewAsType(source, R.id.ex_bazi_bmf_wr, "field 'exBaziBmfWr'", TextView.class);
        target.exBaziBmfWb = Utils.findRequiredViewAsType(source, R.id.ex_bazi_bmf_wb, "field 'exBaziBmfWb'", TextView.class);
        target.exBaziBmfGd = Utils.findRequiredViewAsType(source, R.id.ex_bazi_bmf_gd, "field 'exBaziBmfGd'", TextView.class);
        target.exBaziBmfXy = Utils.findRequiredViewAsType(source, R.id.ex_bazi_bmf_xy, "field 'exBaziBmfXy'", TextView.class);
        target.exBaziBmfFx = Utils.findRequiredViewAsType(source, R.id.ex_bazi_bmf_fx, "field 'exBaziBmfFx'", TextView.class);
        target.exBaziXzIv = Utils.findRequiredViewAsType(source, R.id.ex_bazi_xz_iv, "field 'exBaziXzIv'", ImageView.class);
        target.exBaziXzTv = Utils.findRequiredViewAsType(source, R.id.ex_bazi_xz_tv, "field 'exBaziXzTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ExBaziFragment target = this.target;
        // A second unbind throws instead of silently repeating, because the first call already
        // cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing every field drops the fragment's references into the old view tree so it can be
        // collected. It also lets code that null-checks these fields tell that the views are gone.
        target.baziBirthtime1 = null;
        target.baziBirthtime2 = null;
        target.baziSexy = null;
        target.baziBmf = null;
        target.exBaziBmfJs = null;
        target.exBaziXz = null;
        target.exBaziBmfSy = null;
        target.exBaziBmfAq = null;
        target.exBaziBmfCs = null;
        target.exBaziBmfXg = null;
        target.exBaziBmfWr = null;
        target.exBaziBmfWb = null;
        target.exBaziBmfGd = null;
        target.exBaziBmfXy = null;
        target.exBaziBmfFx = null;
        target.exBaziXzIv = null;
        target.exBaziXzTv = null;
    }
}
