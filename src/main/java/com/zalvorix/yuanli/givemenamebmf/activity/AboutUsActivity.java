/*
 * Shows the app's about screen. It fills in a title and the installed version name, makes the back
 * bar close the screen and hides the share button. While the screen is visible, it reports page
 * views to Umeng analytics.
 */
package com.zalvorix.yuanli.givemenamebmf.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zalvorix.yuanli.givemenamebmf.R;
import com.zalvorix.yuanli.givemenamebmf.base.BaseActivity;

/**
 * 关于我们
 */
public class AboutUsActivity extends BaseActivity {

    private TextView labelTitle;
    private TextView tvAboutVersion;
    private LinearLayout back;
    private ImageButton btnShare;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_us);
        labelTitle = findViewById(R.id.label_title);
        tvAboutVersion = findViewById(R.id.about_version);
        back = findViewById(R.id.back);
        btnShare = findViewById(R.id.btn_share);
        PackageManager pm = getPackageManager();
        try {
            // Flags 0 asks for no extra package data, and only versionName is read; if the lookup
            // fails, the version label keeps its layout text.
            PackageInfo packageInfo = pm.getPackageInfo(getPackageName(), 0);
            tvAboutVersion.setText("版本号: " + packageInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        labelTitle.setText("关 于 我 们");
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // INVISIBLE rather than GONE keeps the button's space, so the title bar keeps its layout.
        btnShare.setVisibility(View.INVISIBLE);
    }


    @Override
    public void onResume() {
        super.onResume();
        // onPageStart here pairs with onPageEnd in onPause, so time on this page is counted for
        // each visit.
        MobclickAgent.onPageStart("AboutUsActivity"); //统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("AboutUsActivity");// 保证 onPageEnd 在onPause 之前调用
        MobclickAgent.onPause(this);
    }
}
