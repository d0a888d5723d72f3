/*
 * Shows a fixed explanation screen. onCreate inflates activity_bmf_explain, binds the header views
 * through ButterKnife, sets the title, wires the back row to finish, and hides the share button.
 * onResume and onPause report the screen to MobclickAgent as a matching start and end pair.
 */
package com.zalvorix.yuanli.givemenamebmf.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.umeng.analytics.MobclickAgent;
import com.zalvorix.yuanli.givemenamebmf.R;
import com.zalvorix.yuanli.givemenamebmf.base.BaseActivity;

/**
 * 本命佛 explained, opened from the give-name data page.
 */
public class BmfExplainActivity extends BaseActivity {
    @BindView(R.id.back)
    LinearLayout back;
    @BindView(R.id.label_title)
    TextView labelTitle;
    @BindView(R.id.btn_share)
    ImageButton btnShare;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bmf_explain);
        // ButterKnife.bind has to follow setContentView, because the @BindView fields are looked
        // up in the layout just set and would stay null before it.
        ButterKnife.bind(this);
        labelTitle.setText("本 命 佛");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // INVISIBLE rather than GONE keeps the button's space in the header, so the other header
        // views do not shift.
        btnShare.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The same page name is used in onPageStart and onPageEnd so that the two calls pair up
        // for this screen.
        MobclickAgent.onPageStart("BmfExplainActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("BmfExplainActivity");
        MobclickAgent.onPause(this);
    }
}
