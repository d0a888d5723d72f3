/*
 * Shows the name-giving result screen. Five counter-rotating loading images cover the content
 * while a one-page ViewPager hosting the choose fragment is built. readIntentExtras must run after
 * initViews, because it pushes the birth and parent extras into the fragments created there. The
 * data and choose fragments share one DelayHandler; any message sent to it starts a 4-second
 * timer, after which HideLoadingHandler stops the spinners and reveals the detail layout on the
 * main thread. The share button saves a screenshot of the data fragment's scroll view and passes
 * the file to a system share chooser.
 */
package com.zalvorix.yuanli.givemenamebmf.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zalvorix.yuanli.givemenamebmf.R;
import com.zalvorix.yuanli.givemenamebmf.Utils.LogUtils;
import com.zalvorix.yuanli.givemenamebmf.Utils.ScreenshotUtils;
import com.zalvorix.yuanli.givemenamebmf.base.BaseActivity;
import com.zalvorix.yuanli.givemenamebmf.fragment.GiveChooseFragment;
import com.zalvorix.yuanli.givemenamebmf.fragment.GiveDataFragment;
import com.zalvorix.yuanli.givemenamebmf.fragment.GiveGroomFragment;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class GiveNameDetailActivity extends BaseActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;

    private ImageButton shareButton;
    private TextView titleLabel;
    private LinearLayout backLayout;

    private ImageView loadingIv1;
    private ImageView loadingIv2;
    private ImageView loadingIv3;
    private ImageView loadingIv4;
    private ImageView loadingIv5;

    private boolean isBoy;
    private boolean isOne;
    private String from;

    private LinearLayout detailLayout;

    private List<Fragment> fragments = new ArrayList<>();

    private GiveDataFragment dataFragment;
    private GiveChooseFragment chooseFragment;
    private GiveGroomFragment groomFragment;

    /**
     * Created in initViews on the UI thread, so it is bound to the main looper. It is handed to
     * the data and choose fragments as their way to end the loading state.
     */
    private DelayHandler delayHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_give_detail);
        super.setLayoutStable(R.id.layout_give_detail);
        initViews();
        readIntentExtras();
    }

    /**
     * Icon per tab position, indexed by tab.getPosition() in the tab listener and in
     * createTabView. Each array needs one entry per tab, so with a single entry only position 0 is
     * valid.
     */
    int[] tabIconsNormal = new int[]{
            R.mipmap.tab_give22,
    };
    int[] tabIconsSelected = new int[]{
            R.mipmap.tab_give21,
    };

    public void initViews() {
        delayHandler = new DelayHandler();
        titleLabel = findViewById(R.id.label_title);
        backLayout = findViewById(R.id.back);
        shareButton = findViewById(R.id.btn_share);

        // tab
        tabLayout = findViewById(R.id.give_detail_tab);
        // The tabs are still created by setupWithViewPager below, but the strip itself is never
        // shown.
        tabLayout.setVisibility(View.GONE);
        viewPager = findViewById(R.id.give_detail_vp);

        detailLayout = findViewById(R.id.give_detail_layout);

        loadingIv1 = findViewById(R.id.loading_iv1);
        loadingIv2 = findViewById(R.id.loading_iv2);
        loadingIv3 = findViewById(R.id.loading_iv3);
        loadingIv4 = findViewById(R.id.loading_iv4);
        loadingIv5 = findViewById(R.id.loading_iv5);

        // The content stays invisible, though still laid out, until HideLoadingHandler shows it;
        // the five images are the loading display until then.
        detailLayout.setVisibility(View.INVISIBLE);
        loadingIv1.setVisibility(View.VISIBLE);
        loadingIv2.setVisibility(View.VISIBLE);
        loadingIv3.setVisibility(View.VISIBLE);
        loadingIv4.setVisibility(View.VISIBLE);
        loadingIv5.setVisibility(View.VISIBLE);

        // Each image turns once every 13 seconds about its own centre and repeats without end,
        // with neighbours alternating direction. setFillAfter keeps the last transform.
        Animation a1 = new RotateAnimation(0f, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);//顺时针旋转
        a1.setDuration(13000);
        a1.setRepeatCount(Animation.INFINITE);
        a1.setFillAfter(true);

        Animation a2 = new RotateAnimation(360f, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);//逆时针旋转
        a2.setDuration(13000);
        a2.setRepeatCount(Animation.INFINITE);
        a2.setFillAfter(true);

        Animation a3 = new RotateAnimation(0f, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);//顺时针旋转
        a3.setDuration(13000);
        a3.setRepeatCount(Animation.INFINITE);
        a3.setFillAfter(true);

        Animation a4 = new RotateAnimation(360f, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);//逆时针旋转
        a4.setDuration(13000);
        a4.setRepeatCount(Animation.INFINITE);
        a4.setFillAfter(true);

        Animation a5 = new RotateAnimation(0f, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);//顺时针旋转
        a5.setDuration(13000);
        a5.setRepeatCount(Animation.INFINITE);
        a5.setFillAfter(true);

        loadingIv1.setAnimation(a1);
        loadingIv2.setAnimation(a2);
        loadingIv3.setAnimation(a3);
        loadingIv4.setAnimation(a4);
        loadingIv5.setAnimation(a5);

        titleLabel.setText(R.string.givename);
        shareButton.setVisibility(View.INVISIBLE);

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GiveNameDetailActivity.this.finish();
            }
        });

        // Created here before readIntentExtras fills in their data. Only the data and choose
        // fragments receive the handler that ends loading.
        dataFragment = GiveDataFragment.newInstance(1, delayHandler);
        chooseFragment = GiveChooseFragment.newInstance(1, delayHandler);
        groomFragment = GiveGroomFragment.newInstance(3);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Captures the data fragment's scroll view to a file and shares the path that
                // comes back.
                String fileName = ScreenshotUtils.saveScreenshot(dataFragment.getGiveDataScrollView(), GiveNameDetailActivity.this);
                shareImage(fileName);
            }
        });

        // Only the choose fragment is paged, so the adapter count is 1.
        fragments.add(chooseFragment);
        dataFragment.setHandler(delayHandler);

        viewPager.setOffscreenPageLimit(1);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        shareButton.setVisibility(View.INVISIBLE);
                        break;
                    default:
                        shareButton.setVisibility(View.INVISIBLE);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tabLayout.setupWithViewPager(viewPager);
        // getItem returns the cached fragment at the position. For a position past the list, it
        // pads the list with nulls and reuses the entry at position % 3. With fragments =
        // [chooseFragment] and getCount() = 1, the pager asks only for position 0 and gets
        // chooseFragment straight from the cache.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                if (fragments.size() > position) {
                    Fragment f = fragments.get(position);
                    if (f != null) {
                        return f;
                    }
                }
                while (position >= fragments.size()) fragments.add(null);
                Fragment f = fragments.get(position % 3);
                fragments.set(position, f);
                return f;
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return null;
            }
        });
        // Called again now that the adapter is set, so the TabLayout builds one tab per adapter
        // page, each with a null title. selectFirstTab depends on tab 0 existing at this point.
        tabLayout.setupWithViewPager(viewPager);
        selectFirstTab();
        setupTabListener();
    }

    /**
     * Gives tab 0 its custom icon view. The tab listener below reads tab_iv from getCustomView(),
     * so it assumes every tab has been given such a view.
     */
    private void selectFirstTab() {
        TabLayout.Tab tab = tabLayout.getTabAt(0);
        tab.setCustomView(createTabView(0));
    }

    private void setupTabListener() {
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                ImageView tabIcon = view.findViewById(R.id.tab_iv);
                tabIcon.setImageResource(tabIconsSelected[tab.getPosition()]);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                ImageView tabIcon = view.findViewById(R.id.tab_iv);
                tabIcon.setImageResource(tabIconsNormal[tab.getPosition()]);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Inflates item_tab with no parent and shows the selected icon for position 0 and the normal
     * icon for any other position.
     */
    public View createTabView(int position) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_tab, null);
        ImageView tabIcon = view.findViewById(R.id.tab_iv);
        if (position == 0) {
            tabIcon.setImageResource(tabIconsSelected[position]);
        } else {
            tabIcon.setImageResource(tabIconsNormal[position]);
        }
        return view;
    }

    /**
     * Missing extras fall back to boy, single-character name and 1900-01-01 23:59. Missing string
     * extras stay null and are forwarded as null.
     */
    public void readIntentExtras() {
        Intent intent = getIntent();
        isBoy = intent.getBooleanExtra("isBoy", true);
        isOne = intent.getBooleanExtra("isOne", true);
        fatherFirstName = intent.getStringExtra("ffname");
        fatherLastName = intent.getStringExtra("flname");
        motherFirstName = intent.getStringExtra("mfname");
        motherLastName = intent.getStringExtra("mlname");
        firstName = intent.getStringExtra("fname");
        birthYear = intent.getIntExtra("year", 1900);
        birthMonth = intent.getIntExtra("month", 1);
        birthDay = intent.getIntExtra("day", 1);
        birthHour = intent.getIntExtra("hour", 23);
        birthMinute = intent.getIntExtra("min", 59);
        bloodType = intent.getStringExtra("blood");
        from = intent.getStringExtra("from");

        // A caller that passes from = "Ex" asks the pager for page 1; a null or any other value
        // leaves the current page unchanged.
        if (from != null && from.equals("Ex")) {
            viewPager.setCurrentItem(1);
        }

        // The same values are copied into each fragment through its own setters. The data fragment
        // receives only the name, the sex and the date down to the hour.
        dataFragment.setName(firstName);
        dataFragment.setSex(isBoy);
        dataFragment.setYear(birthYear);
        dataFragment.setMonth(birthMonth);
        dataFragment.setDay(birthDay);
        dataFragment.setHour(birthHour);

        chooseFragment.setNameLengthFlag(isOne);
        chooseFragment.setBoy(isBoy);
        chooseFragment.setSurname(firstName);
        chooseFragment.setFatherFirstName(fatherFirstName);
        chooseFragment.setMotherFirstName(motherFirstName);
        chooseFragment.setFatherLastName(fatherLastName);
        chooseFragment.setMotherLastName(motherLastName);
        chooseFragment.setYear(birthYear);
        chooseFragment.setMonth(birthMonth);
        chooseFragment.setDay(birthDay);
        chooseFragment.setHour(birthHour);
        chooseFragment.setMinute(birthMinute);
        chooseFragment.setBlood(bloodType);

        groomFragment.setSingleCharName(isOne);
        groomFragment.setBoy(isBoy);
        groomFragment.setFirstName(firstName);
        groomFragment.setFatherFirstName(fatherFirstName);
        groomFragment.setMotherFirstName(motherFirstName);
        groomFragment.setFatherLastName(fatherLastName);
        groomFragment.setMotherLastName(motherLastName);
        groomFragment.setBirthYear(birthYear);
        groomFragment.setBirthMonth(birthMonth);
        groomFragment.setBirthDay(birthDay);
        groomFragment.setBirthHour(birthHour);
        groomFragment.setBirthMinute(birthMinute);
        groomFragment.setBloodType(bloodType);
    }

    /**
     * Re-decodes the string's default-charset bytes as UTF-8, then URL-encodes the result as
     * UTF-8; for example "a b" becomes "a+b". Any exception is swallowed and the input is returned
     * unchanged, including the NullPointerException from a null s, which yields null.
     */
    public static String encodeUtf8(String s) {
        try {
            return URLEncoder.encode(new String(s.getBytes(), "UTF-8"), "UTF-8");
        } catch (Exception e) {
        }
        return s;
    }

    private void shareImage(String fileName) {
        LogUtils.error(fileName);
        LogUtils.error(fileName);
        Uri imageUri = Uri.fromFile(new File(fileName));
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
        shareIntent.setType("image/*");
        startActivity(Intent.createChooser(shareIntent, "分享到"));
    }

    /**
     * Each message, whatever its content, starts a new Timer that posts to a fresh
     * HideLoadingHandler after 4000 ms and then cancels itself. Repeated messages only repeat the
     * hide, which just sets the same final view states again.
     */
    public class DelayHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Timer timer = new Timer();
            // Constructed inside handleMessage, which runs on this handler's main-looper thread,
            // so it binds to the main looper. That makes the view changes run on the UI thread
            // instead of the Timer thread.
            final HideLoadingHandler hideHandler = new HideLoadingHandler();
            timer.schedule(new TimerTask() {

                @Override
                public void run() {//要执行的任务！
                    hideHandler.sendEmptyMessage(0);
                    timer.cancel();
                }
            }, 4000);
        }
    }

    /**
     * Ends the loading state: it stops the rotations, removes the images from layout with GONE,
     * and shows the detail content.
     */
    public class HideLoadingHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            loadingIv1.clearAnimation();
            loadingIv2.clearAnimation();
            loadingIv3.clearAnimation();
            loadingIv4.clearAnimation();
            loadingIv5.clearAnimation();
            loadingIv1.setVisibility(View.GONE);
            loadingIv2.setVisibility(View.GONE);
            loadingIv3.setVisibility(View.GONE);
            loadingIv4.setVisibility(View.GONE);
            loadingIv5.setVisibility(View.GONE);
            detailLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reports the activity's resume and pause to Umeng analytics in matching calls.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Birth and parent data read from the Intent in readIntentExtras and kept only to forward to
     * the fragments.
     */
    private String fatherFirstName;
    private String fatherLastName;
    private String motherFirstName;
    private String motherLastName;
    private String firstName; // 姓
    private int birthYear;
    private int birthMonth;
    private int birthDay;
    private int birthHour;
    private int birthMinute;
    private String bloodType;


}
