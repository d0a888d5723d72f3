/*
 * Shows a detail screen for one name. It reads the name and birth data from the launching intent
 * and hands it to four fragments that sit behind four custom-styled tabs. It also requests data
 * for each character of the name over the network and fills up to four character rows from the
 * answers. The calls in onCreate must run in order: initViews creates the fragments,
 * readIntentData configures them and builds nameChars, and loadWords sends one request per
 * character. Spinning icons cover the screen until a message reaches delayHandler, which hides
 * them four seconds later.
 */
package com.zalvorix.yuanli.givemenamebmf.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.zalvorix.yuanli.givemenamebmf.ApiUrls;
import com.zalvorix.yuanli.givemenamebmf.R;
import com.zalvorix.yuanli.givemenamebmf.Utils.LogUtils;
import com.zalvorix.yuanli.givemenamebmf.Utils.LunarConverter;
import com.zalvorix.yuanli.givemenamebmf.Utils.ScreenshotUtils;
import com.zalvorix.yuanli.givemenamebmf.base.BaseActivity;
import com.zalvorix.yuanli.givemenamebmf.bean.Word;
import com.zalvorix.yuanli.givemenamebmf.fragment.ExBMFFragment;
import com.zalvorix.yuanli.givemenamebmf.fragment.ExBaziFragment;
import com.zalvorix.yuanli.givemenamebmf.fragment.ExBirthFragment;
import com.zalvorix.yuanli.givemenamebmf.fragment.ExWordFragment;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ExNameDetailActivity extends BaseActivity {

    /**
     * Index order matches both the fragments list and the tab positions 0 to 3 used by
     * setTabCustomViews and the tab listener.
     */
    String[] tabTitles = {"资料详解", "生肖喜忌", "星座运势", "本名佛"};
    private LinearLayout detailLayout;
    /**
     * These refer to the same five icon views as the bound exLoadingIv fields, because they are
     * looked up by the same ids.
     */
    private ImageView loadingIcon1, loadingIcon2, loadingIcon3, loadingIcon4, loadingIcon5;
    private ExWordFragment wordFragment;
    private ExBirthFragment birthFragment;
    private ExBaziFragment baziFragment;
    private ExBMFFragment bmfFragment;

    private List<Fragment> fragments = new ArrayList<>();
    private boolean isBoy;
    /**
     * Filled in network arrival order by addWordList, then rewritten in name order by
     * updateWordViews.
     */
    private List<List<Word>> wordLists = new ArrayList<>();
    /**
     * Built by readIntentData and used by loadWords, which sends one request per element.
     */
    private char[] nameChars;
    /**
     * Counts both successful and failed responses, so the last answer to arrive can be detected
     * whatever its outcome.
     */
    private int responseCount;
    private RequestQueue requestQueue;
    private DelayedLoadingHandler delayHandler;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TextView tabText;
    private String nameType;
    private String isOneChar;
    private String fatherFirstName;
    private String fatherLastName;
    private String motherFirstName;
    private String motherLastName;
    private String firstName;
    private String lastName;
    private int birthYear;
    private int birthMonth;
    private int birthDay;
    /**
     * After readIntentData this holds a two-hour index from 0 to 11, not the clock hour from the
     * intent.
     */
    private int birthHour;
    private int birthMinute;
    private String fullName;
    private String bloodType;
    private TextView titleText;
    private ImageButton shareButton;
    @BindView(R.id.back)
    LinearLayout back;
    @BindView(R.id.label_title)
    TextView labelTitle;
    @BindView(R.id.btn_share)
    ImageButton btnShare;
    @BindView(R.id.layout_ex_detail)
    RelativeLayout layoutExDetail;
    private LinearLayout shareLayout;
    @BindView(R.id.ex_detail_layout)
    LinearLayout exDetailLayout;
    @BindView(R.id.ex_loading_iv1)
    ImageView exLoadingIv1;
    @BindView(R.id.ex_loading_iv2)
    ImageView exLoadingIv2;
    @BindView(R.id.ex_loading_iv3)
    ImageView exLoadingIv3;
    @BindView(R.id.ex_loading_iv4)
    ImageView exLoadingIv4;
    @BindView(R.id.ex_loading_iv5)
    ImageView exLoadingIv5;
    @BindView(R.id.ex_detail_tab)
    TabLayout exDetailTab;
    @BindView(R.id.ex_detail_vp)
    ViewPager exDetailVp;

    /**
     * The order below matters: the fragments must exist before readIntentData calls their setters,
     * and nameChars must be set before loadWords loops over it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ex_detail);
        super.setLayoutStable(R.id.layout_ex_detail);
        ButterKnife.bind(this);
        initViews();
        readIntentData();
        loadWords();
    }

    public void loadWords() {
        // Reset before any request is sent, so the last-response test in both listeners counts
        // only this batch.
        responseCount = 0;

        requestQueue = Volley.newRequestQueue(getApplicationContext());
        // There is one request per character, so an empty name sends none. Each call makes a fresh
        // Volley queue, stopped when the screen is destroyed.
        for (int i = 0; i < nameChars.length; i++) {
            LogUtils.errorWithTag("123", "i--> " + i);
            // Each character is sent on its own, percent-encoded, so a Chinese character becomes
            // UTF-8 escapes in the URL.
            StringRequest request = new StringRequest(ApiUrls.buildSourceUrl(encodeName("" + nameChars[i])), new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    LogUtils.errorWithTag("123", "onResponse");
                    // The body is read as a JSON array of Word objects. updateWordViews later
                    // matches each list by the name of its first element.
                    Gson gson = new Gson();
                    List<Word> wordList = gson.fromJson(response,
                            new TypeToken<List<Word>>() {
                            }.getType());

                    addWordList(wordList);
                    // Volley delivers responses in any order on the main thread. The check runs
                    // before the increment, so only the response that finds responseCount at
                    // length minus one is the last, and only it fills the views. A failed request
                    // counts too, below.
                    if (responseCount == nameChars.length - 1) {
                        // Exceptions thrown while filling the views are logged, and the screen
                        // keeps whatever was set before the throw.
                        try {
                            LogUtils.errorWithTag("123", "upgradeUi1");
                            updateWordViews();
                        } catch (Exception e) {
                            Log.e("TAG", e.getMessage(), e);
                        }
                    }
                    responseCount++;
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("TAG", error.getMessage(), error);
                    // When the failed request is the last to answer, it fills the views with the
                    // characters that did arrive.
                    if (responseCount == nameChars.length - 1) {
                        try {
                            updateWordViews();
                        } catch (Exception e) {
                            Log.e("TAG", e.getMessage(), e);
                        }
                    }
                    responseCount++;
                }
            });
            requestQueue.add(request);
        }
    }

    /**
     * Runs only once per batch, from whichever listener sees the final response. It reorders the
     * lists and then writes the pinyin, the character and the five-element value of each list's
     * first Word into the numbered rows.
     */
    public void updateWordViews() {
        LogUtils.errorWithTag("123", "upgradeUi");
        // wordLists holds results in arrival order. This rebuilds it in the order of the name's
        // characters, matching each list by its first Word's name.
        List<List<Word>> orderedLists = new ArrayList<>();
        // A repeated character takes the same first matching list at every occurrence. A character
        // with no answer is left out, so wordLists can end up shorter than nameChars.
        for (int i = 0; i < nameChars.length; i++) {
            for (int j = 0; j < wordLists.size(); j++) {
                // Each stored list must hold at least one Word. An empty or null entry throws
                // here, and the callers' try blocks log the exception.
                String listChar = wordLists.get(j).get(0).getName();
                if (("" + nameChars[i]).equals(listChar)) {
                    orderedLists.add(wordLists.get(j));
                    break;
                }
            }
        }
        // The ordered copy replaces the arrival-order contents in place, so wordLists keeps the
        // same list object.
        wordLists.clear();
        wordLists.addAll(orderedLists);
        LogUtils.errorWithTag("123", "addAll");
        // The switch hides the rows above the list count and fills rows three and four when they
        // are present. For a three-character name with every answer in, the size is 3: row four is
        // hidden, row three is filled here, and rows one and two are filled after the switch.
        // Lists beyond the fourth are not shown.
        switch (wordLists.size()) {
            case 1:
                wordLayout4.setVisibility(View.GONE);
                wordLayout3.setVisibility(View.GONE);
                wordLayout2.setVisibility(View.GONE);
                break;
            case 2:
                wordLayout4.setVisibility(View.GONE);
                wordLayout3.setVisibility(View.GONE);
                break;

            case 3:
                wordLayout4.setVisibility(View.GONE);
                wordNameYd3.setText(wordLists.get(2).get(0).getPinY());
                wordNameWd3.setText(wordLists.get(2).get(0).getName());
                wordNameWx3.setText(wordLists.get(2).get(0).getFive_line());
                break;
            default:
                wordNameYd3.setText(wordLists.get(2).get(0).getPinY());
                wordNameWd3.setText(wordLists.get(2).get(0).getName());
                wordNameWx3.setText(wordLists.get(2).get(0).getFive_line());

                wordNameYd4.setText(wordLists.get(3).get(0).getPinY());
                wordNameWd4.setText(wordLists.get(3).get(0).getName());
                wordNameWx4.setText(wordLists.get(3).get(0).getFive_line());
        }
        LogUtils.errorWithTag("123", "break");
        wordNameYd1.setText(wordLists.get(0).get(0).getPinY());
        wordNameWd1.setText(wordLists.get(0).get(0).getName());
        wordNameWx1.setText(wordLists.get(0).get(0).getFive_line());

        wordNameYd2.setText(wordLists.get(1).get(0).getPinY());
        wordNameWd2.setText(wordLists.get(1).get(0).getName());
        wordNameWx2.setText(wordLists.get(1).get(0).getFive_line());
        LogUtils.errorWithTag("123", "278");
    }

    /**
     * Looks up the views, starts the loading spinners, wires share and back, and builds the four
     * fragments with the pager and tabs. delayHandler is created first because the word fragment
     * receives it at construction.
     */
    public void initViews() {
        delayHandler = new DelayedLoadingHandler();
        detailLayout = findViewById(R.id.ex_detail_layout);
        loadingIcon1 = findViewById(R.id.ex_loading_iv1);
        loadingIcon2 = findViewById(R.id.ex_loading_iv2);
        loadingIcon3 = findViewById(R.id.ex_loading_iv3);
        loadingIcon4 = findViewById(R.id.ex_loading_iv4);
        loadingIcon5 = findViewById(R.id.ex_loading_iv5);
        titleText = findViewById(R.id.label_title);
        back = findViewById(R.id.back);
        shareButton = findViewById(R.id.btn_share);
        tabLayout = findViewById(R.id.ex_detail_tab);
        viewPager = findViewById(R.id.ex_detail_vp);

        // The detail content stays hidden but keeps its layout space until HideLoadingHandler
        // makes it visible.
        detailLayout.setVisibility(View.INVISIBLE);

        loadingIcon1.setVisibility(View.VISIBLE);
        loadingIcon2.setVisibility(View.VISIBLE);
        loadingIcon3.setVisibility(View.VISIBLE);
        loadingIcon4.setVisibility(View.VISIBLE);
        loadingIcon5.setVisibility(View.VISIBLE);

        // One full turn every 13 seconds around the icon's centre, repeated without end. The
        // animation starts when the icon is first drawn.
        RotateAnimation rotateAnimation = new RotateAnimation(
                0f, 360,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(13000);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setFillAfter(true);
        loadingIcon1.setAnimation(rotateAnimation);

        // Icons 2 and 4 turn from 360 down to 0, so they spin against icons 1, 3 and 5.
        RotateAnimation rotateAnimation1 = new RotateAnimation(
                360, 0,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation1.setDuration(13000);
        rotateAnimation1.setRepeatCount(Animation.INFINITE);
        rotateAnimation1.setFillAfter(true);
        loadingIcon2.setAnimation(rotateAnimation1);

        RotateAnimation rotateAnimation2 = new RotateAnimation(
                0f, 360,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation2.setDuration(13000);
        rotateAnimation2.setRepeatCount(Animation.INFINITE);
        rotateAnimation2.setFillAfter(true);
        loadingIcon3.setAnimation(rotateAnimation2);

        RotateAnimation rotateAnimation3 = new RotateAnimation(
                360, 0,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation3.setDuration(13000);
        rotateAnimation3.setRepeatCount(Animation.INFINITE);
        rotateAnimation3.setFillAfter(true);
        loadingIcon4.setAnimation(rotateAnimation3);

        RotateAnimation rotateAnimation4 = new RotateAnimation(
                0f, 360,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation4.setDuration(13000);
        rotateAnimation4.setRepeatCount(Animation.INFINITE);
        rotateAnimation4.setFillAfter(true);
        loadingIcon5.setAnimation(rotateAnimation4);

        titleText.setText(R.string.exname);

        // The header share button is hidden, and the new_share layout below is the share trigger
        // instead.
        shareButton.setVisibility(View.INVISIBLE);
        shareLayout = findViewById(R.id.new_share);
        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the word fragment's scroll view is captured, whichever tab is showing.
                String imagePath = ScreenshotUtils.saveScreenshot(wordFragment.getScrollView(), ExNameDetailActivity.this);
                shareImage(imagePath);
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //解析名字，生成姓名分析得fragment
        wordFragment = ExWordFragment.newInstance(1, delayHandler);

        //生成生肖喜忌的fragment
        birthFragment = ExBirthFragment.newInstance(2);

        //生生八字命盘的fragment
        baziFragment = ExBaziFragment.newInstance(3);

        // 生成佛学缔造的fragment
        bmfFragment = ExBMFFragment.newInstance(4);

        // The list order sets the page order, which must match tabTitles.
        fragments.add(wordFragment);
        fragments.add(birthFragment);
        fragments.add(baziFragment);
        fragments.add(bmfFragment);

        // A limit of 4 keeps every page alive, so the state adapter never tears down one of these
        // configured instances while the user swipes.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Returns the same prebuilt instance each time rather than creating a new
                // fragment.
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Tabs get their text from the custom views set next, so no adapter title is
                // needed.
                return null;
            }
        });

        // This creates one tab per page, which must happen before setTabCustomViews asks for tabs
        // 0 to 3.
        tabLayout.setupWithViewPager(viewPager);
        //设置自定义view的tabLayout
        setTabCustomViews();
        //设置tabLayout的tab的切换监听
        setupTabListener();
    }

    /**
     * Assumes exactly four tabs exist. getTabAt returns null for a missing index.
     */
    private void setTabCustomViews() {
        tabLayout.getTabAt(0).setCustomView(createTabView(0));
        tabLayout.getTabAt(1).setCustomView(createTabView(1));
        tabLayout.getTabAt(2).setCustomView(createTabView(2));
        tabLayout.getTabAt(3).setCustomView(createTabView(3));
    }

    /**
     * Attached after setupWithViewPager has already selected tab 0, so that first selection never
     * reaches this listener. createTabView styles tab 0 by hand for that reason.
     */
    private void setupTabListener() {
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // The selected tab shows its own position's background image with white text.
                View tabView = tab.getCustomView().findViewById(R.id.tab_rl);
                switch (tab.getPosition()) {
                    case 0:
                        tabView.setBackgroundResource(R.mipmap.new_tab0);
                        break;
                    case 1:
                        tabView.setBackgroundResource(R.mipmap.new_tab1);
                        break;
                    case 2:
                        tabView.setBackgroundResource(R.mipmap.new_tab2);
                        break;
                    case 3:

                        tabView.setBackgroundResource(R.mipmap.new_tab3);
                        break;
                }

                TextView titleTv = tab.getCustomView().findViewById(R.id.tab_tv);
                titleTv.setTextColor(Color.parseColor("#ffffff"));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // The unselected tab loses its image and takes the dark text color used for idle
                // tabs.
                View tabView = tab.getCustomView().findViewById(R.id.tab_rl);
                tabView.setBackgroundColor(Color.TRANSPARENT);

                TextView titleTv = tab.getCustomView().findViewById(R.id.tab_tv);
                titleTv.setTextColor(Color.parseColor("#0a0a0a"));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * Inflates one tab view with its title. Every tab starts with dark text and no background
     * except position 0, which starts in the selected style.
     */
    public View createTabView(int position) {
        View customView = LayoutInflater.from(this).inflate(R.layout.item_ex_tab, null);
        // tabText is overwritten on each call, so afterwards it points at the last tab's title
        // view.
        tabText = customView.findViewById(R.id.tab_tv);
        tabText.setText(tabTitles[position]);

        View tabView = customView.findViewById(R.id.tab_rl);

        tabText.setTextColor(Color.parseColor("#0a0a0a"));

        if (position == 0) {
            tabView.setBackgroundResource(R.mipmap.new_tab0);

            tabText.setTextColor(Color.parseColor("#ffffff"));
        }
        return customView;
    }

    @BindView(R.id.word_name_yd1)
    TextView wordNameYd1;
    @BindView(R.id.word_name_wd1)
    TextView wordNameWd1;
    @BindView(R.id.word_name_wx1)
    TextView wordNameWx1;
    @BindView(R.id.word_layout1)
    LinearLayout wordLayout1;
    @BindView(R.id.word_name_yd2)
    TextView wordNameYd2;
    @BindView(R.id.word_name_wd2)
    TextView wordNameWd2;
    @BindView(R.id.word_name_wx2)
    TextView wordNameWx2;
    @BindView(R.id.word_layout2)
    LinearLayout wordLayout2;
    @BindView(R.id.word_name_yd3)
    TextView wordNameYd3;
    @BindView(R.id.word_name_wd3)
    TextView wordNameWd3;
    @BindView(R.id.word_name_wx3)
    TextView wordNameWx3;
    @BindView(R.id.word_layout3)
    LinearLayout wordLayout3;
    @BindView(R.id.word_name_yd4)
    TextView wordNameYd4;
    @BindView(R.id.word_name_wd4)
    TextView wordNameWd4;
    @BindView(R.id.word_name_wx4)
    TextView wordNameWx4;
    @BindView(R.id.word_layout4)
    LinearLayout wordLayout4;

    /**
     * Copies the intent extras into fields and pushes them into the fragments. It requires
     * initViews to have run, because it calls setters on fragments that initViews created.
     */
    public void readIntentData() {
        Intent intent = getIntent();
        LogUtils.errorWithTag("123", "initData");
        // Missing extras fall back to these defaults: boy, 0 for the date parts and hour, and 59
        // for the minute.
        isBoy = intent.getBooleanExtra("isBoy", true);
        fatherFirstName = intent.getStringExtra("ffname");
        fatherLastName = intent.getStringExtra("flname");
        motherFirstName = intent.getStringExtra("mfname");
        motherLastName = intent.getStringExtra("mlname");
        firstName = intent.getStringExtra("fname");
        lastName = intent.getStringExtra("lname");
        birthYear = intent.getIntExtra("year", 0);
        birthMonth = intent.getIntExtra("month", 0);
        birthDay = intent.getIntExtra("day", 0);
        birthHour = intent.getIntExtra("hour", 0);
        birthMinute = intent.getIntExtra("min", 59);
        bloodType = intent.getStringExtra("blood");
        nameType = intent.getStringExtra("type");
        isOneChar = intent.getStringExtra("isOne");
        // This turns a 24-hour clock hour into a two-hour index, for example 1 and 2 -> 0, 3 -> 1,
        // 23 and 0 -> 11 (子时).
        birthHour = ((birthHour + 1) / 2 + 11) % 12;

        //只要名字的文字串
        fullName = firstName + lastName;
        // Each char is a UTF-16 unit, so a character outside the basic plane becomes two elements
        // and two requests. If either name extra is absent, concatenation writes it as "null", and
        // those four letters become characters too.
        nameChars = fullName.toCharArray();

        wordFragment.setNames(nameChars, firstName, lastName);
        wordFragment.setBlood(bloodType);
        wordFragment.setGender(isBoy);
        wordFragment.setNameType(nameType);
        // The fragment hands the clock hour on to the give result, not the two-hour index.
        wordFragment.setBirthDate(birthYear, birthMonth, birthDay, intent.getIntExtra("hour", 0), birthMinute);
        wordFragment.setOneChar(isOneChar);
        // The guard maps a negative index to 0. With the formula above, that happens only for an
        // hour of -25 or less.
        wordFragment.setBirthTime(new LunarConverter().convertDate(birthYear, birthMonth, birthDay) + " " + new LunarConverter().convertHour(birthHour < 0 ? 0 : birthHour));
        birthFragment.setBirthYear(birthYear);
        bmfFragment.setBirthYear(birthYear);

        baziFragment.setYear(birthYear);
        baziFragment.setMonth(birthMonth);
        baziFragment.setDay(birthDay);
        // The bazi fragment gets the lunar date with the hour here, and the Gregorian date in
        // setBirthTime below. This is the reverse of the word fragment's setter names.
        baziFragment.setBirthDate(new LunarConverter().convertDate(birthYear, birthMonth, birthDay) + " " + new LunarConverter().convertHour(birthHour >= 0 ? birthHour : 0));
        // This gives the Gregorian date as text, for example 2020年5月1日.
        baziFragment.setBirthTime(birthYear + "年" + birthMonth + "月" + birthDay + "日");
        baziFragment.setGender(isBoy ? "男" : "女");

    }

    /**
     * Called from the Volley response listener, so it appends in the order the answers arrive.
     */
    public void addWordList(List<Word> list) {
        wordLists.add(list);
    }

    /**
     * Created on the main thread in initViews, so its messages run there. It is handed to the word
     * fragment, and each message it receives starts its own four-second countdown.
     */
    public class DelayedLoadingHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The Timer runs its task on a background thread, so the view changes go through a
            // second handler.
            Timer timer = new Timer();
            // Created inside handleMessage on the main thread, so the empty message sent from the
            // timer thread is handled on the main thread.
            HideLoadingHandler hideHandler = new HideLoadingHandler();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    hideHandler.sendEmptyMessage(0);
                    // Cancelling after the single run ends the timer thread, so no thread stays
                    // alive per message.
                    timer.cancel();
                }
            }, 4000);
        }
    }

    /**
     * Stops and hides all five spinners and reveals the detail layout. If several messages arrive,
     * the same changes simply repeat.
     */
    public class HideLoadingHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            loadingIcon1.clearAnimation();
            loadingIcon1.setVisibility(View.GONE);
            loadingIcon2.clearAnimation();
            loadingIcon2.setVisibility(View.GONE);
            loadingIcon3.clearAnimation();
            loadingIcon3.setVisibility(View.GONE);
            loadingIcon4.clearAnimation();
            loadingIcon4.setVisibility(View.GONE);
            loadingIcon5.clearAnimation();
            loadingIcon5.setVisibility(View.GONE);
            detailLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stops the queue's dispatchers so pending requests are not processed after the screen is
     * gone. It relies on loadWords having created the queue during onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        requestQueue.stop();
    }

    /**
     * Sends the saved screenshot to an app the user picks from a chooser. If the path names no
     * existing file, nothing happens.
     */
    private void shareImage(String imagePath) {
        LogUtils.error(imagePath);
        File file = new File(imagePath);
        if (file.exists()) {
            Intent intent = new Intent();
            Uri uri;
            // From Android 7.0 on, passing a file URI to another app throws. A FileProvider
            // content URI with a read grant is used instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)//判读版本是否在7.0以上
            {
                // The authority must match a FileProvider declared for this app, or getUriForFile
                // throws.
                uri = FileProvider.getUriForFile(this, "net.csdn.blog.sampleuser.fileprovider", new File(imagePath));
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//添加这一句表示对目标文件临时授权读取
            } else {
                uri = Uri.fromFile(new File(imagePath));
            }
            intent.setAction(Intent.ACTION_SEND);
            //添加分享内容
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.setType("image/*");
            startActivity(Intent.createChooser(intent, "分享到"));
        }
    }

    /**
     * Percent-encodes the text as UTF-8 for use in a URL, with spaces becoming plus signs. For
     * example, 李 becomes %E6%9D%8E.
     */
    public static String encodeName(String strName) {
        try {
            // The bytes come from the platform default charset and are decoded as UTF-8, which
            // round-trips when the default is UTF-8, as on Android.
            return URLEncoder.encode(new String(strName.getBytes(), "UTF-8"), "UTF-8");
        } catch (Exception e) {
        }
        // Reached only if encoding throws, in which case the raw text goes into the URL.
        return strName;
    }

    /**
     * The analytics agent pairs this call with the one in onPause to measure the time this screen
     * spends in the foreground.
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
}
