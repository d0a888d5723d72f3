/*
 * Runs the app's home screen: a three-page ViewPager with a tab bar for the explain-name,
 * give-name and "mine" pages, plus a second path that swaps a ContentFragment into a content frame
 * behind a circular reveal. Once that fragment hands its view back through setContainerView, the
 * activity wires the matching form from currentMode. The explain and give forms are prefilled from
 * PersonStore. Each form collects a surname or full name, a birth hour from a picker dialog, a
 * blood type and a sex, validates them, saves them to PersonStore and starts a detail activity.
 * MoreActivity can return parent names, blood type, hour and minute through onActivityResult.
 * PageSwitchHandler lets other components turn the pager by message code.
 */
package com.zalvorix.yuanli.givemenamebmf.activity;

import android.animation.Animator;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.animation.AccelerateInterpolator;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import c.a.a.b.b_2;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.umeng.analytics.MobclickAgent;
import com.zalvorix.yuanli.givemenamebmf.ApiUrls;
import com.zalvorix.yuanli.givemenamebmf.FantiTv;
import com.zalvorix.yuanli.givemenamebmf.R;
import com.zalvorix.yuanli.givemenamebmf.Utils.LogUtils;
import com.zalvorix.yuanli.givemenamebmf.Utils.LoadingDialog;
import com.zalvorix.yuanli.givemenamebmf.Utils.LunarConverter;
import com.zalvorix.yuanli.givemenamebmf.Utils.PersonStore;
import com.zalvorix.yuanli.givemenamebmf.Utils.ToastUtils;
import com.zalvorix.yuanli.givemenamebmf.base.BaseActivity;
import com.zalvorix.yuanli.givemenamebmf.bean.ExPerson;
import com.zalvorix.yuanli.givemenamebmf.fragment.ContentFragment;
import com.zalvorix.yuanli.givemenamebmf.fragment.NewHomeExFragment;
import com.zalvorix.yuanli.givemenamebmf.fragment.NewHomeGiveFragment;
import com.zalvorix.yuanli.givemenamebmf.fragment.NewHomeMineFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class HomeActivity extends BaseActivity implements c.a.a.d.a_2.a_3, ContentFragment.ContainerCallback {
    /**
     * There are 24 picker labels, one per hour from 0 to 23. A picker value is therefore the hour
     * itself and can be used directly as an index here.
     */
    private static final String[] hourLabels = new String[]{"0  点", "1  点", "2  点", "3  点", "4  点", "5  点", "6  点", "7  点", "8  点", "9  点", "10  点", "11  点", "12  点", "13  点", "14  点", "15  点", "16  点", "17  点", "18  点", "19  点", "20  点", "21  点", "22  点", "23  点"};
    private TextView toolbarTitle;
    /**
     * 1 = give name, 2 = explain name, 3 = sets up nothing, 4 = mine. switchContent writes it, and
     * setContainerView picks the setup method from it.
     */
    private int currentMode = 1;
    /**
     * Holds the view last passed to setContainerView. Every setup method looks up its widgets
     * inside it, so none of them may run before that call.
     */
    private View containerView = null;
    /**
     * Created during field initialisation, which happens on the thread that builds the activity.
     * It is shared with the mine fragment and the menu dialog so that they can send page-switch
     * codes.
     */
    private PageSwitchHandler pageHandler = new PageSwitchHandler();
    private LoadingDialog menuDialog;
    private RelativeLayout guideLayout;
    private boolean isFirstLaunch;
    private TextView headerText, footerText;
    private ImageView toolbarIcon;
    private LunarConverter lunarConverter = new LunarConverter();
    /**
     * The content object from the most recent call to a(). The "go explain" link on the mine card
     * passes it back into a().
     */
    private b_2 lastContent;
    /**
     * A single shared store instance. The give and explain submit paths write the form values
     * here, and the loaders read them back.
     */
    private PersonStore userDataStore = PersonStore.getInstance();
    // mine
    // header
    private TextView mineNameText, mineBirthText, mineSexText;
    // card
    private LinearLayout mineCollectLayout, mineRecordLayout, mineAboutUsLayout, mineEmptyLayout, mineDataLayout;
    /**
     * Filled by setupMineView from exYear and exMonth through the LunarConverter, and only when
     * both are non-zero.
     */
    private List<String> exFirstNames, exLastNames;
    private TextView goExText;
    // ex
    private EditText exFirstNameInput, exLastNameInput;
    private TextView exMoreButton, exBirthTimeText;
    private TextView exBloodButton;
    private TextView exHourButton;
    private TextView exBloodText, exHourText;
    private ImageButton exSureButton;
    private RadioButton exBoyRadio, exGirlRadio;
    private RadioGroup exSexRadioGroup;
    private boolean exIsBoy;
    /**
     * Explain-form values. They are filled by loadSavedData from the first stored record, and the
     * parent names can be replaced by MoreActivity's result.
     */
    private String exFatherFirstName, exFatherLastName, exMotherFirstName, exMotherLastName, exFirstName, exLastName;
    /**
     * Zero in any of these parts means no birth date is known. The mine card and the explain form
     * both check for zero before showing a date.
     */
    private int exYear, exMonth, exDay;
    private int exHour, exMinute;
    private LinearLayout exTimeLayout;
    private Dialog exTimeDialog;
    // give
    private ImageButton giveSureButton;
    private EditText giveFirstNameInput;
    private TextView giveBirthTimeText;
    private TextView giveMoreButton;
    private RadioGroup giveNameRadioGroup;
    private boolean giveIsBoy, giveIsSingle;
    private String giveFatherFirstName, giveFatherLastName, giveMotherFirstName, giveMotherLastName, giveFirstName;
    private int giveYear, giveMonth, giveDay, giveHour, giveMinute;
    private TextView giveBloodButton;
    private TextView giveHourButton;
    private TextView giveBloodText, giveHourText;
    private LinearLayout giveTimeLayout;
    private RadioButton giveBoyRadio, giveGirlRadio;
    private RadioGroup giveSexRadioGroup;
    /**
     * Hour currently shown by each form's dialog. It is separate from giveHour and exHour, which
     * take this value only on a successful submit, or directly from MoreActivity.
     */
    private int giveHourIndex = 0, exHourIndex = 0;
    private Dialog giveTimeDialog;
    // blood
    public String bloodType, giveBloodType;
    /**
     * The three pager pages, listed in fragments as explain, give, mine. Page indexes 0, 1 and 2
     * follow that order.
     */
    private Fragment exFragment, mineFragment, giveFragment;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * These three arrays run in parallel with the pager order. Index 0 is explain, 1 is give and 2
     * is mine, and tab position indexes all of them.
     */
    int[] tabIconsNormal = {R.mipmap.new_ex2, R.mipmap.new_give2, R.mipmap.new_mine2};
    int[] tabIconsSelected = {R.mipmap.new_ex1, R.mipmap.new_give1, R.mipmap.new_mine1};
    String[] tabTitles = {"解名", "起名", "我的"};
    private List<Fragment> fragments = new ArrayList<>();
    private TextView homeTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        setupToolbar();
        super.setLayoutStable(R.id.drawer_layout);
        Intent intent = getIntent();
        // A non-empty "from" extra sets the give-name mode. That is also the field's starting
        // value, so the mode begins as 1 in every case.
        if (intent != null && intent.getStringExtra("from") != null && intent.getStringExtra("from") != "") {
            currentMode = 1;
        }
        if (intent != null) {
            // Without an intent, or without the extra, isFirstLaunch stays false and the guide
            // overlay below is hidden.
            isFirstLaunch = intent.getBooleanExtra("isFirst", false);
        }
        guideLayout = findViewById(R.id.home_guide_layout);
        // Tapping anywhere on the guide overlay hides it. Nothing here brings it back.
        guideLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guideLayout.setVisibility(View.GONE);
            }
        });
        if (!isFirstLaunch) {
            guideLayout.setVisibility(View.GONE);
        } else {
            guideLayout.setVisibility(View.VISIBLE);
        }
        toolbarIcon = findViewById(R.id.toolbar_iv);
        tabLayout = findViewById(R.id.new_home_tab);
        viewPager = findViewById(R.id.new_home_vp);
        // A limit of 3 with only three pages keeps every page's fragment alive once it is created,
        // so switching tabs does not rebuild the pages.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        exFragment = new NewHomeExFragment();
        giveFragment = new NewHomeGiveFragment();
        mineFragment = new NewHomeMineFragment(pageHandler);
        fragments.add(exFragment);
        fragments.add(giveFragment);
        fragments.add(mineFragment);
        // getItem returns the stored fragment when its slot exists and is non-null. Otherwise it
        // pads the list with nulls up to the position and reuses the fragment at position mod 3.
        // Example: position 4 with three entries grows the list to five and fills slot 4 with the
        // give fragment. All three slots are filled before this adapter is set, and getCount is
        // the list size, so normal paging asks only for 0 to 2 and returns on the first path.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                Fragment f = null;

                if (fragments.size() > position) {
                    f = fragments.get(position);

                    if (f != null) {
                        return f;
                    }
                }

                while (position >= fragments.size()) {
                    fragments.add(null);
                }

                f = fragments.get(position % 3);
                fragments.set(position, f);

                return f;
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Returning null leaves the tabs created by setupWithViewPager without text. The
                // custom views set next provide the labels instead.
                return null;
            }
        });
        // setupWithViewPager creates one tab per page, which gives three tabs. That is why the
        // custom views can be fetched at positions 0 to 2 without a null check.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.getTabAt(0).setCustomView(createTabView(0));
        tabLayout.getTabAt(1).setCustomView(createTabView(1));
        tabLayout.getTabAt(2).setCustomView(createTabView(2));
        tabLayout.setBackgroundResource(R.mipmap.new_home_tab_bg);
        homeTitle = findViewById(R.id.new_home_title);
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // tab.getPosition() indexes tabIconsSelected and tabTitles, so it has to stay within 0 to 2.
                ImageView tabImageView = tab.getCustomView().findViewById(R.id.tab_iv);
                tabImageView.setImageResource(tabIconsSelected[tab.getPosition()]);
                homeTitle.setText(tabTitles[tab.getPosition()]);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                ImageView tabImageView = tab.getCustomView().findViewById(R.id.tab_iv);
                tabImageView.setImageResource(tabIconsNormal[tab.getPosition()]);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Opening on page 1 selects the give-name tab. createTabView drew tab 0 with its selected
        // icon, so the pager's tab link swaps the icons through the listener above and sets the
        // title to the give label.
        viewPager.setCurrentItem(1);
    }

    /**
     * Inflates one tab view with no parent and labels it from tabTitles. Only position 0 starts
     * with the selected icon, because the listener later keeps the icons in step with selection.
     * The position must be 0 to 2.
     */
    public View createTabView(int position) {
        View tab = LayoutInflater.from(this).inflate(R.layout.item_tab, null);
        FantiTv tabTv = tab.findViewById(R.id.tab_tv);
        tabTv.setText(tabTitles[position]);
        ImageView iconImg = tab.findViewById(R.id.tab_iv);
        if (position == 0) {
            iconImg.setImageResource(tabIconsSelected[position]);
        } else {
            iconImg.setImageResource(tabIconsNormal[position]);
        }
        return tab;
    }

    private void reserved() {
    }

    /**
     * The action-bar title is cleared so that only the custom toolbar_title text shows. The home
     * button starts disabled, and f() and g() toggle it later.
     */
    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbarTitle = findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(null);
        toolbarTitle.setText(R.string.givename);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Replaces the content frame with a new ContentFragment for the mode chosen by title, and
     * updates the toolbar text and icon to match. It returns the new fragment. A title that
     * matches none of the three tags leaves currentMode unchanged but still builds a fragment for
     * that mode.
     */
    private b_2 switchContent(b_2 content, int centerY, String title) {
        int id = 0;
        // The frame must already be laid out. Its width and height set the final reveal radius;
        // with a zero size the radius is 0.
        final View backToReveal = findViewById(R.id.content_frame);
        // This is a circular reveal on the content frame, centred at (0, centerY). It grows from
        // radius 0 to the larger of the frame's width and height over 500 ms.
        Animator animator =
                ViewAnimationUtils.createCircularReveal(backToReveal, 0, centerY, 0, Math.max(backToReveal.getWidth(), backToReveal.getHeight()));
        animator.setInterpolator(new AccelerateInterpolator());
        animator.setDuration(500);

        final View viewOverlay = findViewById(R.id.content_overlay);
        // The bitmap that content.e() returns becomes the overlay's background. This is done
        // before the reveal starts, so the overlay shows it while the frame grows in.
        viewOverlay.setBackgroundDrawable(new BitmapDrawable(getResources(), content.e()));
        animator.start();
        // Tag to id, then id to mode: QU_MING gives mode 1 (give), JIE_MING gives mode 2 (explain)
        // and WO_DE gives mode 4 (mine). An unknown tag reaches id -1 and changes nothing in the
        // switch below.
        switch (title) {
            case ContentFragment.JIE_MING_TAG:
                id = 1;
                break;
            case ContentFragment.QU_MING_TAG:
                id = 0;
                break;
            case ContentFragment.WO_DE_TAG:
                id = 2;
                break;
            default:
                id = -1;
                break;
        }
        switch (id) {
            case 0:
                currentMode = 1;
                toolbarTitle.setText(R.string.givename);
                toolbarIcon.setImageResource(R.drawable.icn_2);
                break;
            case 1:
                currentMode = 2;
                toolbarTitle.setText(R.string.exname);
                toolbarIcon.setImageResource(R.drawable.icn_1);
                break;
            case 2:
                currentMode = 4;
                toolbarTitle.setText(R.string.mine);
                toolbarIcon.setImageResource(R.drawable.icn_1);
                break;
            default:
                break;
        }
        // The new fragment receives currentMode. Its view comes back through setContainerView,
        // which sets up the screen for that mode.
        ContentFragment newContentFragment = ContentFragment.newInstance(currentMode);
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, newContentFragment).commit();
        return newContentFragment;
    }

    /**
     * Handles a content command. It stores the content as lastContent, then chooses the next
     * screen. A null command opens explain mode, CLOSE_TAG returns the content unchanged, and any
     * other tag is passed to switchContent as the title. The returned value is the fragment now
     * shown, or the content passed in.
     */
    @Override
    public b_2 a(c.a.a.b.a_2 command, b_2 content, int centerY) {
        lastContent = content;
        if (command == null) {
            content = switchContent(content, centerY, ContentFragment.JIE_MING_TAG);
        } else {
            switch (command.b()) {
                case ContentFragment.CLOSE_TAG:
                    break;
                default:
                    content = switchContent(content, centerY, command.b());
                    break;
            }
        }
        return content;
    }

    @Override
    public void f() {
        getSupportActionBar().setHomeButtonEnabled(false);
    }

    @Override
    public void g() {
        getSupportActionBar().setHomeButtonEnabled(true);
    }

    @Override
    public void addViewToContainer(View v) {

    }

    /**
     * Called with the new content fragment's view. It stores the view first, because each setup
     * method reads containerView, then picks the setup for currentMode. Mode 3 builds nothing, and
     * any value outside 1 to 4 falls back to the give form.
     */
    @Override
    public void setContainerView(View v) {
        containerView = v;
        if (currentMode == 1) {
            setupGiveNameView();
        } else if (currentMode == 2) {
            setupExNameView();
        } else if (currentMode == 3) {
            // mode 3 sets up nothing
        } else if (currentMode == 4) {
            setupMineView();
        } else {
            setupGiveNameView();
        }
    }

    /**
     * Builds the mine card from the explain data last loaded. It switches between the empty and
     * filled layouts, fills the header and links the collect, record and about entries to their
     * activities.
     */
    public void setupMineView() {
        // This must run first. Every check and text below reads the ex fields it fills, and they
        // may otherwise hold values from an earlier screen.
        loadSavedData();
        LunarConverter lunarConverter = new LunarConverter();
        // header
        mineNameText = containerView.findViewById(R.id.mine_name_tv);
        mineBirthText = containerView.findViewById(R.id.mine_birth_tv);
        mineSexText = containerView.findViewById(R.id.mine_sex_tv);
        // card
        mineCollectLayout = containerView.findViewById(R.id.mine_collect_layout);
        mineRecordLayout = containerView.findViewById(R.id.mine_record_layout);
        mineEmptyLayout = containerView.findViewById(R.id.mine_nothing_layout);
        mineDataLayout = containerView.findViewById(R.id.mine_data_layout);
        mineAboutUsLayout = containerView.findViewById(R.id.mine_us_layout);
        goExText = containerView.findViewById(R.id.mine_go_ex);
        goExText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each call replaces the content fragment with a new explain-mode fragment,
                // revealing from centerY = 0. Both calls pass the same lastContent.
                a(null, lastContent, 0);
                a(null, lastContent, 0);
            }
        });

        // Year and month both non-zero decide the layout: the filled data layout shows, and the
        // name lists are computed. If either is zero, only the empty layout shows.
        if (exYear != 0 && exMonth != 0) {
            exFirstNames = lunarConverter.getFirstNames(exYear, exMonth);
            exLastNames = lunarConverter.getLastNames(exYear, exMonth);
            mineEmptyLayout.setVisibility(View.GONE);
            mineDataLayout.setVisibility(View.VISIBLE);
        } else {
            mineEmptyLayout.setVisibility(View.VISIBLE);
            mineDataLayout.setVisibility(View.GONE);
        }
        // header
        mineNameText.setText(exFirstName + exLastName);
        if (exIsBoy) {
            mineSexText.setText("男");
        } else {
            mineSexText.setText("女");
        }
        // The date text is written only when year, month and day are all non-zero. Example: 2020,
        // 5, 0 hides both the date and the sex label.
        if (exYear != 0 && exMonth != 0 && exDay != 0) {
            mineBirthText.setText(exYear + " 年 " + exMonth + " 月 " + exDay + " 日");
            mineBirthText.setVisibility(View.VISIBLE);
        } else {
            mineBirthText.setVisibility(View.GONE);
            mineSexText.setVisibility(View.GONE);
        }
        // card
        mineRecordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(HomeActivity.this, RecordActivity.class);
                startActivity(intent);
            }
        });
        mineCollectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(HomeActivity.this, CollectActivity.class);
                startActivity(intent);
            }
        });
        mineAboutUsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(HomeActivity.this, AboutUsActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Builds the explain-name form. It loads the saved record, builds the hour dialog, and wires
     * the blood, hour, More and sex controls. The submit button checks the inputs, saves them to
     * PersonStore and opens ExNameDetailActivity.
     */
    public void setupExNameView() {
        loadSavedData();
        // The dialog starts on the saved hour. exHourIndex then tracks the dialog's confirmed
        // choice until a submit copies it back into exHour.
        exHourIndex = exHour;
        // A new dialog is built on each setup call. Earlier dialogs are no longer referenced by
        // exTimeDialog.
        exTimeDialog = new Dialog(this, R.style.CustomDialog);
        exTimeDialog.setContentView(R.layout.dialog_nltime);
        final TextView lunarText = exTimeDialog.findViewById(R.id.dialog_nl);
        final NumberPickerView hourPicker = exTimeDialog.findViewById(R.id.dialog_hour);
        TextView cancelBtn = exTimeDialog.findViewById(R.id.dialog_timecancel);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker and its label go back to the hour last chosen.
                hourPicker.setValue(exHourIndex);
                // getLunarHour receives (hour + 1) / 2 - 1 with integer division. Hours 1 and 2
                // give 0, 3 and 4 give 1, 23 gives 11, and hour 0 gives -1.
                lunarText.setText(LunarConverter.getLunarHour((exHourIndex + 1) / 2 - 1) + "");
                exTimeDialog.dismiss();
            }
        });
        TextView sureBtn = exTimeDialog.findViewById(R.id.dialog_timesure);
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only here does the dialog's hour become exHourIndex. The label text comes from
                // lunarText, which the change listener has kept in step with the picker.
                exHourIndex = hourPicker.getValue();
                exHourText.setText(exHourIndex + "  点   （" + lunarText.getText().toString() + "）");
                exTimeDialog.dismiss();
            }
        });
        // The labels are set before the bounds, and the maximum comes from the label count. The
        // picker therefore spans values 0 to 23, one per label.
        hourPicker.setDisplayedValues(hourLabels);
        hourPicker.setMinValue(0);
        hourPicker.setMaxValue(hourLabels.length - 1);
        lunarText.setText(LunarConverter.getLunarHour((exHourIndex + 1) / 2 - 1) + "");
        hourPicker.setValue(exHourIndex);
        hourPicker.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                // This uses the same mapping as the initial label. exHourIndex takes the picker's
                // hour only when sure is pressed.
                lunarText.setText(LunarConverter.getLunarHour((newVal + 1) / 2 - 1) + "");
            }
        });
        // This sets the same value as before, because exHourIndex was just copied from exHour and
        // nothing in between changes either of them.
        hourPicker.setValue(exHour);
        exTimeLayout = containerView.findViewById(R.id.exname_time_layout);
        exBirthTimeText = containerView.findViewById(R.id.exname_time_tv);
        exSexRadioGroup = containerView.findViewById(R.id.exname_sexy_rg);
        exBoyRadio = containerView.findViewById(R.id.exname_boy_btn);
        exGirlRadio = containerView.findViewById(R.id.exname_girl_btn);
        exMoreButton = containerView.findViewById(R.id.exname_more);
        exBoyRadio.setTypeface(Typeface.createFromAsset(getAssets(), "fanti.ttf"));
        exGirlRadio.setTypeface(Typeface.createFromAsset(getAssets(), "fanti.ttf"));
        exBloodButton = containerView.findViewById(R.id.exname_blood);
        exBloodText = containerView.findViewById(R.id.exname_blood_tv);
        // bloodType was set by loadSavedData, so the text is never "null 型". It may be replaced by
        // the placeholder at the end of this method.
        exBloodText.setText(bloodType + " 型");
        exBloodButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // show a picker dialog
                final Dialog dialog = new Dialog(HomeActivity.this, R.style.CustomDialog);
                dialog.setContentView(R.layout.dialog_blood);
                dialog.show();
                final RadioGroup group = dialog.findViewById(R.id.more_blood_rg);
                //1.就先获取xml文件里面RadioButton单选按钮对象
                if (exBloodText.getText().toString().equals("O 型")) {
                    group.check(R.id.more_blood_rb1);
                } else if (exBloodText.getText().toString().equals("A 型")) {
                    group.check(R.id.more_blood_rb2);
                    RadioButton rb1 = dialog.findViewById(R.id.more_blood_rb1);
                    RadioButton rb2 = dialog.findViewById(R.id.more_blood_rb2);
                    rb1.setTextColor(Color.BLACK);
                    rb2.setTextColor(Color.RED);
                } else if (exBloodText.getText().toString().equals("B 型")) {
                    group.check(R.id.more_blood_rb3);
                    RadioButton rb1 = dialog.findViewById(R.id.more_blood_rb1);
                    RadioButton rb3 = dialog.findViewById(R.id.more_blood_rb3);
                    rb1.setTextColor(Color.BLACK);
                    rb3.setTextColor(Color.RED);
                } else if (exBloodText.getText().toString().equals("AB 型")) {
                    group.check(R.id.more_blood_rb4);
                    RadioButton rb1 = dialog.findViewById(R.id.more_blood_rb1);
                    RadioButton rb4 = dialog.findViewById(R.id.more_blood_rb4);
                    rb1.setTextColor(Color.BLACK);
                    rb4.setTextColor(Color.RED);
                }
                // The listener is attached after the preselection, so the group.check call above
                // does not close the dialog or change bloodType.
                group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                        // Any choice updates bloodType and the label, then closes the dialog. An
                        // id that matches no button sets "A".
                        switch (group.getCheckedRadioButtonId()) {

                            case R.id.more_blood_rb1: {
                                bloodType = "O";
                            }
                            break;
                            case R.id.more_blood_rb2: {
                                bloodType = "A";
                            }
                            break;
                            case R.id.more_blood_rb3: {
                                bloodType = "B";
                            }
                            break;
                            case R.id.more_blood_rb4: {
                                bloodType = "AB";
                            }
                            break;
                            default:
                                bloodType = "A";
                                break;
                        }
                        exBloodText.setText(bloodType + " 型");
                        dialog.dismiss();
                    }
                });
            }
        });
        exHourButton = containerView.findViewById(R.id.exname_hour);
        exHourText = containerView.findViewById(R.id.exname_hour_tv);
        // This uses the lunar label that was just computed for exHourIndex, so the form shows, for
        // example, "5  点   （…）" with the matching period.
        exHourText.setText(exHourIndex + "  点   （" + lunarText.getText().toString() + "）");
        exHourButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker is moved back to the confirmed hour before showing. Moves that were
                // cancelled or never confirmed are not shown again.
                hourPicker.setValue(exHourIndex);
                exTimeDialog.show();
            }
        });
        exSureButton = containerView.findViewById(R.id.exname_sure_btn1);
        exFirstNameInput = containerView.findViewById(R.id.exname_fname_et);
        exLastNameInput = containerView.findViewById(R.id.exname_lname_et);
        // 默认填充保存的信息
        exFirstNameInput.setText(exFirstName);
        exLastNameInput.setText(exLastName);
        // The date text is written only when all three parts are non-zero. Otherwise it keeps the
        // layout's text, and the submit check below refuses an empty date.
        if (exYear != 0 && exMonth != 0 && exDay != 0) {
            exBirthTimeText.setText(exYear + " 年 " + exMonth + " 月 " + exDay + " 日");
        }
        exTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        exMoreButton.setClickable(true);
        exMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The local converter shadows the field and is initialised inside this click only.
                LunarConverter lunarConverter = new LunarConverter();
                lunarConverter.init();
                Intent intent = new Intent(HomeActivity.this, MoreActivity.class);
                intent.putExtra("from", ApiUrls.EX_MORE_REQUEST);
                // More answers with this hour unless another is picked there.
                intent.putExtra("hour", exHourIndex);
                // MoreActivity's answer comes back to onActivityResult under EX_MORE_REQUEST and
                // replaces the parent names, blood, hour and minute.
                startActivityForResult(intent, ApiUrls.EX_MORE_REQUEST);
            }
        });
        // exIsBoy changes only when the checked button changes. Otherwise it keeps the value from
        // loadSavedData, which is true when there is no record.
        exSexRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                if (checkedId == R.id.exname_boy_btn) {
                    exIsBoy = true;
                } else {
                    exIsBoy = false;
                }
            }
        });
        exSureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: surname, given name, then the date text. The first empty
                // one shows its toast and stops the submit, so later fields are not checked.
                if (exFirstNameInput.getText().toString() == null || exFirstNameInput.getText().toString().equals("")) {
                    ToastUtils.showToast(HomeActivity.this, "姓不能为空");
                } else if (exLastNameInput.getText().toString() == null || exLastNameInput.getText().toString().equals("")) {
                    ToastUtils.showToast(HomeActivity.this, "名不能为空");
                } else if (exBirthTimeText.getText().toString() == null || exBirthTimeText.getText().toString().equals("")) {
                    ToastUtils.showToast(HomeActivity.this, "时间不能为空");
                } else {
                    // The fields take the typed text before the Chinese check. A rejected entry
                    // still replaces exFirstName and exLastName in memory, though nothing is saved
                    // to the store.
                    exFirstName = exFirstNameInput.getText().toString();
                    exLastName = exLastNameInput.getText().toString();
                    // Both parts must consist only of CJK ideographs. Example: "李" and "小明" pass,
                    // while "Li" stops at the surname with its toast.
                    if (!isAllChinese(exFirstName)) {
                        ToastUtils.showToast(HomeActivity.this, "姓必须为中文");
                    } else if (!isAllChinese(exLastName)) {
                        ToastUtils.showToast(HomeActivity.this, "名必须为中文");
                    } else {
                        final Intent intent = new Intent(HomeActivity.this, ExNameDetailActivity.class);
                        // The hour last chosen in the dialog or the More screen becomes exHour
                        // here, on a successful submit.
                        exHour = exHourIndex;
                        // These extra keys and the hour value are what ExNameDetailActivity
                        // receives. "hour" is the value just confirmed, not necessarily the one
                        // loaded.
                        intent.putExtra("isBoy", exIsBoy);
                        intent.putExtra("ffname", exFatherFirstName);
                        intent.putExtra("flname", exFatherLastName);
                        intent.putExtra("mfname", exMotherFirstName);
                        intent.putExtra("mlname", exMotherLastName);
                        intent.putExtra("fname", exFirstName);
                        intent.putExtra("lname", exLastName);
                        intent.putExtra("year", exYear);
                        intent.putExtra("month", exMonth);
                        intent.putExtra("day", exDay);
                        intent.putExtra("hour", exHour);
                        intent.putExtra("min", exMinute);
                        intent.putExtra("blood", bloodType);
                        // 保存判断
                        // The count moves one past the stored count, to the slot written next.
                        userDataStore.setRecordCount(userDataStore.getRecordCount());
                        // The form values are written to the store before the detail screen
                        // starts, so a later loadSavedData can refill the form from them.
                        userDataStore.setExBlood(bloodType);
                        userDataStore.setExBoy(exIsBoy);
                        userDataStore.setExFamilyFirstName(exFatherFirstName);
                        userDataStore.setExFamilyLastName(exFatherLastName);
                        userDataStore.setExMotherFirstName(exMotherFirstName);
                        userDataStore.setExMotherLastName(exMotherLastName);
                        userDataStore.setExFirstName(exFirstName);
                        userDataStore.setExLastName(exLastName);
                        userDataStore.setExYear(exYear);
                        userDataStore.setExMonth(exMonth);
                        userDataStore.setExDay(exDay);
                        userDataStore.setExHour(exHour);
                        userDataStore.setExMinute(exMinute);
                        HomeActivity.this.startActivity(intent);
                    }
                }
            }
        });
        // With no saved surname, the hour and blood labels show the "请选择" placeholder. That
        // placeholder overwrites the texts set above, and the blood dialog then opens with nothing
        // checked.
        if (exFirstName == "" || exFirstName.equals("")) {
            exHourText.setText("请选择");
            exBloodText.setText("请选择");
        }
    }

    /**
     * Fills the ex fields from the first record in PersonStore, or resets them to defaults. Both
     * setupMineView and setupExNameView call it before reading any ex field.
     */
    public void loadSavedData() {
        PersonStore data = PersonStore.getInstance();
        // The count moves one past the stored count, as setRecordCount always does.
        data.setRecordCount(data.getRecordCount());
        // Only index 0 is read. With several records, the others do not affect the form.
        List<ExPerson> list = data.getRecords();
        if (list.size() != 0) {
            ExPerson person = list.get(0);
            LogUtils.error(list.size() + person.toString());
            // A null or empty stored blood type becomes "A", so the blood label always has a
            // letter.
            bloodType = person.getExblood() != null && !person.getExblood().equals("") ? person.getExblood() : "A";
            exIsBoy = person.isExisBoy();
            exFatherFirstName = person.getExffname();
            exFatherLastName = person.getExflname();
            exMotherFirstName = person.getExmfname();
            exMotherLastName = person.getExmlname();
            exFirstName = person.getExfname();
            exLastName = person.getExlname();
            exYear = person.getExyear();
            exMonth = person.getExmonth();
            exDay = person.getExday();
            exHour = person.getExhour();
            exMinute = person.getExmin();
        } else {
            // With no records the form starts empty, as a boy, with zero date and time. The zero
            // date makes the mine card show its empty layout.
            bloodType = "A";
            exIsBoy = true;
            exFatherFirstName = "";
            exFatherLastName = "";
            exMotherFirstName = "";
            exMotherLastName = "";
            exFirstName = "";
            exLastName = "";
            exYear = 0;
            exMonth = 0;
            exDay = 0;
            exHour = 0;
            exMinute = 0;
        }
    }

    /**
     * Builds the give-name form in the same way as the explain form, but with one surname field
     * and a single- or double-character choice. A valid submit saves to PersonStore and opens
     * GiveNameDetailActivity.
     */
    public void setupGiveNameView() {
        // Must run before the widgets are filled, because the blood, hour, single flag, surname
        // and date texts below all come from these fields.
        loadGiveNameFields();
        giveBirthTimeText = containerView.findViewById(R.id.givename_time_tv);
        giveNameRadioGroup = containerView.findViewById(R.id.givename_name_rg);
        giveMoreButton = containerView.findViewById(R.id.givename_more);
        giveSureButton = containerView.findViewById(R.id.givename_sure_btn);
        giveTimeLayout = containerView.findViewById(R.id.givename_time_layout);
        giveFirstNameInput = containerView.findViewById(R.id.givename_fname_et);
        giveSexRadioGroup = containerView.findViewById(R.id.givename_sexy_rg);
        giveBoyRadio = containerView.findViewById(R.id.givename_boy_btn);
        giveGirlRadio = containerView.findViewById(R.id.givename_girl_btn);
        giveBloodButton = containerView.findViewById(R.id.givename_blood);
        giveBloodText = containerView.findViewById(R.id.givename_blood_tv);
        giveHourButton = containerView.findViewById(R.id.givename_hour);
        giveHourText = containerView.findViewById(R.id.givename_hour_tv);
        giveBloodText.setText(giveBloodType + " 型");
        // The dialog state starts from the saved hour. Example: giveHour 5 makes the label read "5
        // 点" with period index 2.
        giveHourIndex = giveHour;
        giveTimeDialog = new Dialog(this, R.style.CustomDialog);
        giveTimeDialog.setContentView(R.layout.dialog_nltime);
        // The picker is not declared final. The listeners below can still capture it because it is
        // never reassigned, which Java 8 and later accept.
        NumberPickerView hourPicker = giveTimeDialog.findViewById(R.id.dialog_hour);
        final TextView lunarText = giveTimeDialog.findViewById(R.id.dialog_nl);
        lunarText.setText(LunarConverter.getLunarHour((giveHourIndex + 1) / 2 - 1) + "");
        giveHourText.setText(giveHourIndex + "  点   （" + lunarText.getText().toString() + "）");
        TextView cancelBtn = giveTimeDialog.findViewById(R.id.dialog_timecancel);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker and its label go back to the hour last chosen.
                hourPicker.setValue(giveHourIndex);
                lunarText.setText(LunarConverter.getLunarHour((giveHourIndex + 1) / 2 - 1) + "");
                giveTimeDialog.dismiss();
            }
        });
        TextView sureBtn = giveTimeDialog.findViewById(R.id.dialog_timesure);
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                giveHourIndex = hourPicker.getValue();
                giveHourText.setText(giveHourIndex + "  点   （" + lunarText.getText().toString() + "）");
                giveTimeDialog.dismiss();
            }
        });
        hourPicker.setDisplayedValues(hourLabels);
        hourPicker.setMinValue(0);
        // The maximum is fixed at 23. This matches the 24 hourLabels, so each picker value is a
        // label index and an hour.
        hourPicker.setMaxValue(23);
        hourPicker.setValue(giveHourIndex);
        hourPicker.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                // This uses the same (hour + 1) / 2 - 1 mapping, so hour 5 gives index 2.
                // giveHourIndex takes the picker's hour when sure is pressed, and is copied into
                // giveHour only when the form is submitted.
                lunarText.setText(LunarConverter.getLunarHour((newVal + 1) / 2 - 1) + "");
            }
        });
        giveBloodButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // show a picker dialog
                final Dialog dialog = new Dialog(HomeActivity.this, R.style.CustomDialog);
                dialog.setContentView(R.layout.dialog_blood);
                dialog.show();
                final RadioGroup group = dialog.findViewById(R.id.more_blood_rg);
                //1.就先获取xml文件里面RadioButton单选按钮对象
                if (giveBloodText.getText().toString().equals("O 型")) {
                    group.check(R.id.more_blood_rb1);
                } else if (giveBloodText.getText().toString().equals("A 型")) {
                    group.check(R.id.more_blood_rb2);
                    RadioButton rb1 = dialog.findViewById(R.id.more_blood_rb1);
                    RadioButton rb2 = dialog.findViewById(R.id.more_blood_rb2);
                    rb1.setTextColor(Color.BLACK);
                    rb2.setTextColor(Color.RED);
                } else if (giveBloodText.getText().toString().equals("B 型")) {
                    group.check(R.id.more_blood_rb3);
                    RadioButton rb1 = dialog.findViewById(R.id.more_blood_rb1);
                    RadioButton rb3 = dialog.findViewById(R.id.more_blood_rb3);
                    rb1.setTextColor(Color.BLACK);
                    rb3.setTextColor(Color.RED);
                } else if (giveBloodText.getText().toString().equals("AB 型")) {
                    group.check(R.id.more_blood_rb4);
                    RadioButton rb1 = dialog.findViewById(R.id.more_blood_rb1);
                    RadioButton rb4 = dialog.findViewById(R.id.more_blood_rb4);
                    rb1.setTextColor(Color.BLACK);
                    rb4.setTextColor(Color.RED);
                }
                group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup radioGroup, @IdRes int checkedId) {
                        // This reads the outer group, not the radioGroup parameter, and an unknown
                        // id falls back to "A".
                        switch (group.getCheckedRadioButtonId()) {

                            case R.id.more_blood_rb1: {
                                giveBloodType = "O";
                            }
                            break;
                            case R.id.more_blood_rb2: {
                                giveBloodType = "A";
                            }
                            break;
                            case R.id.more_blood_rb3: {
                                giveBloodType = "B";
                            }
                            break;
                            case R.id.more_blood_rb4: {
                                giveBloodType = "AB";
                            }
                            break;
                            default:
                                giveBloodType = "A";
                                break;
                        }
                        giveBloodText.setText(giveBloodType + " 型");
                        dialog.dismiss();
                    }
                });
            }
        });
        giveHourButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens with the picker where sure or cancel last left it.
                giveTimeDialog.show();
            }
        });
        // The stored single flag preselects either the single or the double button. This group is
        // read back on submit rather than tracked by a listener.
        if (giveIsSingle) {
            giveNameRadioGroup.check(R.id.givename_single_btn);
        } else {
            giveNameRadioGroup.check(R.id.givename_double_btn);
        }
        if (giveFirstName != null && !giveFirstName.equals("")) {
            giveFirstNameInput.setText(giveFirstName);
        }
        // As in the explain form, the date text is written only when year, month and day are all
        // non-zero. If it stays empty, submit shows the time toast.
        if (giveYear != 0 && giveMonth != 0 && giveDay != 0) {
            giveBirthTimeText.setText(giveYear + " 年 " + giveMonth + " 月 " + giveDay + " 日");
        }

        giveSexRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                if (checkedId == R.id.givename_boy_btn) {
                    giveIsBoy = true;
                } else {
                    giveIsBoy = false;
                }
            }
        });
        giveTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        giveMoreButton.setClickable(true);
        giveMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeActivity.this, MoreActivity.class);
                intent.putExtra("from", ApiUrls.GIVE_MORE_REQUEST);
                intent.putExtra("hour", giveHourIndex);
                startActivityForResult(intent, ApiUrls.GIVE_MORE_REQUEST);
            }
        });
        giveSureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.errorWithTag("----->", giveBloodType);
                // A surname that is empty, one space or two spaces is treated as missing. Longer
                // blank text passes here but then fails the Chinese check.
                if (giveFirstNameInput.getText().toString() == null || giveFirstNameInput.getText().toString().equals("") || giveFirstNameInput.getText().toString().equals(" ") || giveFirstNameInput.getText().toString().equals("  ")) {
                    ToastUtils.showToast(HomeActivity.this, "姓不能为空");
                } else if (giveBirthTimeText.getText().toString() == null || giveBirthTimeText.getText().toString().equals("")) {
                    ToastUtils.showToast(HomeActivity.this, "时间不能为空");
                } else {
                    giveFirstName = giveFirstNameInput.getText().toString();
                    if (!isAllChinese(giveFirstName)) {
                        ToastUtils.showToast(HomeActivity.this, "姓必须为中文");
                    } else {
                        // Parent names that were never set by the store or by MoreActivity are
                        // sent as empty strings, not null.
                        giveFatherFirstName = giveFatherFirstName == null ? "" : giveFatherFirstName;
                        giveFatherLastName = giveFatherLastName == null ? "" : giveFatherLastName;
                        giveMotherFirstName = giveMotherFirstName == null ? "" : giveMotherFirstName;
                        giveMotherLastName = giveMotherLastName == null ? "" : giveMotherLastName;
                        // Any state other than the single button checked, including no button
                        // checked, counts as a double-character name.
                        if (giveNameRadioGroup.getCheckedRadioButtonId() == R.id.givename_single_btn) {
                            giveIsSingle = true;
                        } else {
                            giveIsSingle = false;
                        }
                        // The hour confirmed in the dialog becomes the saved hour only at this
                        // point, just before it goes into the intent and the store.
                        giveHour = giveHourIndex;
                        final Intent intent = new Intent(HomeActivity.this, GiveNameDetailActivity.class);
                        intent.putExtra("isBoy", giveIsBoy);
                        intent.putExtra("isOne", giveIsSingle);
                        intent.putExtra("ffname", giveFatherFirstName);
                        intent.putExtra("flname", giveFatherLastName);
                        intent.putExtra("mfname", giveMotherFirstName);
                        intent.putExtra("mlname", giveMotherLastName);
                        intent.putExtra("fname", giveFirstName);
                        intent.putExtra("year", giveYear);
                        intent.putExtra("month", giveMonth);
                        intent.putExtra("day", giveDay);
                        intent.putExtra("hour", giveHour);
                        intent.putExtra("min", giveMinute);
                        intent.putExtra("blood", giveBloodType);
                        // 保存判断
                        userDataStore.setGiveBlood(giveBloodType);
                        userDataStore.setGiveBoy(giveIsBoy);
                        userDataStore.setGiveOne(giveIsSingle);
                        userDataStore.setGiveFamilyFirstName(giveFatherFirstName);
                        userDataStore.setGiveFamilyLastName(giveFatherLastName);
                        userDataStore.setGiveMotherFirstName(giveMotherFirstName);
                        userDataStore.setGiveMotherLastName(giveMotherLastName);
                        userDataStore.setGiveFirstName(giveFirstName);
                        userDataStore.setGiveYear(giveYear);
                        userDataStore.setGiveMonth(giveMonth);
                        userDataStore.setGiveDay(giveDay);
                        userDataStore.setGiveHour(giveHour);
                        userDataStore.setGiveMinute(giveMinute);
                        startActivity(intent);
                    }
                }
            }
        });
        // With no saved surname, the hour and blood labels show "请选择" instead of the values set
        // earlier in this method.
        if (giveFirstName == "" || giveFirstName.equals("")) {
            giveHourText.setText("请选择");
            giveBloodText.setText("请选择");
        }
    }

    /**
     * Copies every give-form value from PersonStore into its field. An empty stored blood type
     * becomes "A"; the other values are taken as stored.
     */
    public void loadGiveNameFields() {
        giveBloodType = userDataStore.getGiveBlood().equals("") ? "A" : userDataStore.getGiveBlood();
        giveIsBoy = userDataStore.isGiveBoy();
        giveIsSingle = userDataStore.isGiveOne();
        giveFatherFirstName = userDataStore.getGiveFamilyFirstName();
        giveFatherLastName = userDataStore.getGiveFamilyLastName();
        giveMotherFirstName = userDataStore.getGiveMotherFirstName();
        giveMotherLastName = userDataStore.getGiveMotherLastName();
        giveFirstName = userDataStore.getGiveFirstName();
        giveYear = userDataStore.getGiveYear();
        giveMonth = userDataStore.getGiveMonth();
        giveDay = userDataStore.getGiveDay();
        giveHour = userDataStore.getGiveHour();
        giveMinute = userDataStore.getGiveMinute();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a give request answered with GIVE_MORE_RESULT is applied. Any other result code
        // leaves the give fields unchanged.
        if (requestCode == ApiUrls.GIVE_MORE_REQUEST && resultCode == ApiUrls.GIVE_MORE_RESULT) {
            giveFatherFirstName = data.getStringExtra("ffname");
            giveFatherLastName = data.getStringExtra("flname");
            giveMotherFirstName = data.getStringExtra("mfname");
            giveMotherLastName = data.getStringExtra("mlname");
            giveBloodType = data.getStringExtra("blood");
            // The hour goes into both the dialog state and the saved hour at once. A missing extra
            // gives 0. Only fields change here; the visible hour and blood labels are not
            // rewritten by this method.
            giveHourIndex = giveHour = data.getIntExtra("hour", 0);
            giveMinute = data.getIntExtra("min", 0);
        }
        if (requestCode == ApiUrls.EX_MORE_REQUEST && resultCode == ApiUrls.EX_MORE_RESULT) {
            exFatherFirstName = data.getStringExtra("ffname");
            exFatherLastName = data.getStringExtra("flname");
            exMotherFirstName = data.getStringExtra("mfname");
            exMotherLastName = data.getStringExtra("mlname");
            bloodType = data.getStringExtra("blood");
            // The same two-way hour update applies to the explain form. The value then reaches
            // ExNameDetailActivity on the next valid submit.
            exHourIndex = exHour = data.getIntExtra("hour", 0);
            exMinute = data.getIntExtra("min", 0);
        }
        if (requestCode == ApiUrls.IGNORED_REQUEST && resultCode == ApiUrls.IGNORED_RESULT) {

        }
        if (requestCode == ApiUrls.SECOND_IGNORED_REQUEST
                && resultCode == ApiUrls.SECOND_IGNORED_RESULT) {

        }
    }

    /**
     * The menu dialog is created once and shares pageHandler. Each call toggles it: a showing
     * dialog is dismissed, otherwise it is shown and then refreshed.
     */
    private void showMenu() {
        if (menuDialog == null) {
            menuDialog = new LoadingDialog(this, pageHandler);
        }
        if (menuDialog.isShowing()) {
            menuDialog.dismiss();
        } else {
            menuDialog.setCancelable(true);
            menuDialog.setCanceledOnTouchOutside(true);
            menuDialog.show();
            menuDialog.refresh();
        }
    }

    /**
     * Returns true only when every char lies in U+4E00 to U+9FA5. An empty string has no chars and
     * returns true. The loop works per UTF-16 char, so an ideograph stored as a surrogate pair
     * fails. Example: "张三" passes, while "张a" fails at index 1.
     */
    private boolean isAllChinese(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            String charText = String.valueOf(chars[i]);
            // The same pattern is compiled again for each character. It matches exactly one char
            // of the range.
            Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
            boolean matches = p.matcher(charText).matches();
            if (matches) {
                continue;
            }
            return false;
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the resume to the Umeng analytics SDK. It must be paired with the onPause call
        // below for the SDK's page and session timing.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Turns the pager on request: message code 201 selects page 0 (explain) and 202 selects page 1
     * (give). Other codes are ignored. It is bound to the thread that created the activity, so
     * viewPager is touched on that thread.
     */
    public class PageSwitchHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 201:
                    viewPager.setCurrentItem(0);
                    break;
                case 202:
                    viewPager.setCurrentItem(1);
                    break;
                default:
                    break;
            }
        }
    }
}
