/*
 * Shows the launch image, then hands HomeActivity and a 2000 ms delay to BaseActivity's
 * startActivityDelayed; onResume and onPause report the page to Umeng.
 */
package com.zalvorix.yuanli.givemenamebmf.activity;

import android.os.Bundle;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.umeng.analytics.MobclickAgent;
import com.zalvorix.yuanli.givemenamebmf.R;
import com.zalvorix.yuanli.givemenamebmf.base.BaseActivity;

public class LunchActivity extends BaseActivity {
    @BindView(R.id.lunchIv)
    ImageView lunchIv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lunch);
        // Must run before lunchIv is used, since binding is what assigns it from the layout.
        ButterKnife.bind(this);
        lunchIv.setImageResource(R.mipmap.launch);
        startActivityDelayed(this, HomeActivity.class, 2000);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("LunchActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("LunchActivity");
        MobclickAgent.onPause(this);
    }
}
