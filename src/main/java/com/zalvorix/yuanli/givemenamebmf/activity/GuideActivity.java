/*
 * Runs at app start: it initializes the payment SDK with the channel read by ChannelReader, then
 * checks a stored first-run flag. On later launches it forwards to LunchActivity and finishes. On
 * the first launch it shows three full-screen guide images in a ViewPager, with a row of dots
 * marking the current page. Tapping the image on the last page, or the start button, opens
 * HomeActivity with isFirst set to true and clears the flag.
 */
package com.zalvorix.yuanli.givemenamebmf.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.channel.reader.util.ChannelReader;
import com.umeng.analytics.MobclickAgent;
import com.zalvorix.yuanli.givemenamebmf.R;
import com.zalvorix.yuanli.givemenamebmf.Utils.LogUtils;
import com.zalvorix.yuanli.givemenamebmf.Utils.PersonStore;
import com.zalvorix.yuanli.givemenamebmf.adapter.GuidePageAdapter;
import com.norbetra.geetolsdk.yuanlilib.callback.SimpleCallback;
import com.norbetra.geetolsdk.yuanlilib.util.PayManager;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener {

    private boolean isFirstRun;
    private PersonStore prefs;
    private ImageButton startButton;
    private ViewPager guidePager;
    private int[] guideImages;
    private List<View> guideViews;
    private ImageView tempPoint;
    private ViewGroup pointContainer;
    private ImageView[] pointViews;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // It must be requested before setContentView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_guide);
        // The channel string is the only input to PayManager's init. Both callback methods are
        // empty, so init errors are not acted on here.
        String channel = ChannelReader.getChannel(GuideActivity.this);
        PayManager.getInstance(GuideActivity.this).init(channel, new SimpleCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(int code, Exception e) {
            }
        });
        prefs = PersonStore.getInstance();
        isFirstRun = prefs.isFirst();
        // messageHandler is a field initialized before onCreate runs, so it is ready here.
        // GuideHandler does nothing with either message code.
        messageHandler.sendEmptyMessage(505);
        // finish() does not return, so the rest of onCreate still builds the views even when
        // forwarding to LunchActivity.
        if (!isFirstRun) {
            Intent intent = new Intent(this, LunchActivity.class);
            startActivity(intent);
            finish();
        } else {
            messageHandler.sendEmptyMessage(404);
        }
        startButton = findViewById(R.id.guide_ib_start);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(GuideActivity.this, HomeActivity.class);
                intent.putExtra("isFirst", true);
                startActivity(intent);
                // The flag is cleared only on this button and on the last-page tap, the two exits
                // that lead to HomeActivity.
                prefs.setFirst(false);
                finish();
            }
        });
        initViewPager();
        // Must follow initViewPager, because it sizes one dot per entry of guideViews.
        initPointIndicator();
    }

    private void noOp() {

    }

    private void initPointIndicator() {
        pointContainer = findViewById(R.id.guide_ll_point);
        pointViews = new ImageView[guideViews.size()];
        int length = guideViews.size();
        for (int i = 0; i < length; i++) {
            tempPoint = new ImageView(this);
            // 20x20 px dots with 50 px on each side. Dot 0 starts selected to match the pager's
            // first page.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(20, 20);
            layoutParams.setMargins(50, 0, 50, 0);
            tempPoint.setLayoutParams(layoutParams);
            pointViews[i] = tempPoint;
            if (i == 0) {
                //设置为选中的状态
                tempPoint.setBackgroundResource(R.mipmap.point_blue);
            } else {
                tempPoint.setBackgroundResource(R.mipmap.point_gray);
            }
            pointContainer.addView(pointViews[i]);
        }
    }

    private void initViewPager() {
        guidePager = findViewById(R.id.guide_vp);
        guideImages = new int[]{R.mipmap.guide1, R.mipmap.guide2, R.mipmap.guide3};
        guideViews = new ArrayList<>();
        // One params object is shared by all pages.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        int length = guideImages.length;
        for (int i = 0; i < length; i++) {
            ImageView imageView = new ImageView(GuideActivity.this);
            imageView.setLayoutParams(layoutParams);
            imageView.setBackgroundResource(guideImages[i]);
            guideViews.add(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only a tap on the last page, index guideImages.length - 1 (2 here), leaves
                    // the guide; taps on earlier pages do nothing.
                    if (guidePager.getCurrentItem() == guideImages.length - 1) {
                        Intent intent = new Intent();
                        intent.setClass(GuideActivity.this, HomeActivity.class);
                        intent.putExtra("isFirst", true);
                        GuideActivity.this.startActivity(intent);
                        prefs.setFirst(false);
                        GuideActivity.this.finish();
                    }
                }
            });
        }
        guidePager.setAdapter(new GuidePageAdapter(guideViews));
        guidePager.setOnPageChangeListener(this);
    }

    GuideHandler messageHandler = new GuideHandler();

    class GuideHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        LogUtils.error("scrolled");
    }

    @Override
    public void onPageSelected(int position) {
        LogUtils.error("onPageSelected");
        //循环设置当前页的标记图
        int length = guideImages.length;
        for (int i = 0; i < length; i++) {
            pointViews[position].setBackgroundResource(R.mipmap.point_blue);
            if (position != i) {
                pointViews[i].setBackgroundResource(R.mipmap.point_gray);
            }
        }
        //判断是否是最后一页
        if (position == guideImages.length - 1) {
            startButton.setVisibility(View.GONE);
        } else {
            startButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        LogUtils.error("onPageScrollStateChanged");
    }


    /**
     * Reports this screen to Umeng as the page "GuideActivity" together with the activity session;
     * both are ended in onPause.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("GuideActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("GuideActivity");
        MobclickAgent.onPause(this);
    }
}
