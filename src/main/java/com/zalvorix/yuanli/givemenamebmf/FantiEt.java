/*
 * EditText whose text is drawn in the font from the asset "fanti.ttf". Each constructor first runs
 * the matching EditText constructor, then stores the context, then calls applyTypeface. Because of
 * that order, this font replaces any typeface set through XML attributes.
 */
package com.zalvorix.yuanli.givemenamebmf;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.EditText;

@SuppressLint("AppCompatCustomView")
public class FantiEt extends EditText {
    private Context mContext;

    public FantiEt(Context context) {
        super(context);
        mContext = context;
        applyTypeface();
    }

    public FantiEt(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        applyTypeface();
    }

    public FantiEt(Context context, @Nullable AttributeSet attrs,
                   int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        applyTypeface();
    }

    @SuppressLint("NewApi")
    public FantiEt(Context context, @Nullable AttributeSet attrs,
                   int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        applyTypeface();
    }

    /**
     * Reads the asset through mContext, so it must run after that field is assigned;
     * Typeface.createFromAsset throws a RuntimeException if the font asset is missing.
     */
    public void applyTypeface() {
        setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fanti.ttf"));
    }
}
