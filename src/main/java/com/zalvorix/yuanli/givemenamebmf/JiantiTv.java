/*
 * TextView that displays its text in the font from the asset "jianti.ttf". All four constructors
 * call the matching TextView constructor, store the context and then call applyTypeface. That
 * order means this font takes the place of any typeface given in XML.
 */
package com.zalvorix.yuanli.givemenamebmf;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

@SuppressLint("AppCompatCustomView")
public class JiantiTv extends TextView {
    private Context mContext;

    public JiantiTv(Context context) {
        super(context);
        mContext = context;
        applyTypeface();
    }

    public JiantiTv(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        applyTypeface();
    }

    public JiantiTv(Context context, @Nullable AttributeSet attrs,
                    int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        applyTypeface();
    }

    @SuppressLint("NewApi")
    public JiantiTv(Context context, @Nullable AttributeSet attrs,
                    int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        applyTypeface();
    }

    /**
     * Loads the font through mContext, so it runs only after that field is set; a missing asset
     * makes Typeface.createFromAsset throw a RuntimeException.
     */
    public void applyTypeface() {
        setTypeface(Typeface.createFromAsset(mContext.getAssets(), "jianti.ttf"));
    }
}
