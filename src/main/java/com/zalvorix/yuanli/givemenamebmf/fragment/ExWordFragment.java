/*
 * Builds a name-analysis screen from three independent Volley requests: one per name character
 * returning a list of Word entries, one returning a blood-type profile, and one returning a
 * fortune text. setNames, setBlood and setGender must run before the view is created, because
 * initViews calls loadData at once and loadData reads chars, bloodType, gender, givenName and
 * familyName; the other setters feed showWords or the button. Per-character answers arrive in any
 * order and are appended to wordList. Once the last one is counted, showWords puts the groups into
 * the order of chars, signals the shared Handler and fills up to four character rows in two cards.
 * onDestroyView cancels and stops the queue and unbinds the views, and the button leads either to
 * a detail screen with the collected data or home.
 */
package com.zalvorix.yuanli.givemenamebmf.fragment;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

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
import com.zalvorix.yuanli.givemenamebmf.activity.GiveNameDetailActivity;
import com.zalvorix.yuanli.givemenamebmf.activity.HomeActivity;
import com.zalvorix.yuanli.givemenamebmf.base.BaseFragment;
import com.zalvorix.yuanli.givemenamebmf.bean.Blood;
import com.zalvorix.yuanli.givemenamebmf.bean.Name;
import com.zalvorix.yuanli.givemenamebmf.bean.Word;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class ExWordFragment extends BaseFragment {

    /**
     * Summary rows 1 to 4 of the character card. Each row shows getName, getFName, getPinY and
     * getRadical of the first Word in the matching group, plus an icon chosen from getFive_line.
     */
    @BindView(R.id.new_word_birthtime)
    TextView newWordBirthtime;
    @BindView(R.id.word_ex_name1)
    TextView wordExName1;
    @BindView(R.id.word_ex_ft1)
    TextView wordExFt1;
    @BindView(R.id.word_ex_py1)
    TextView wordExPy1;
    @BindView(R.id.word_ex_bs1)
    TextView wordExBs1;
    @BindView(R.id.word_ex_wx1)
    ImageView wordExWx1;
    @BindView(R.id.word_ex_name2)
    TextView wordExName2;
    @BindView(R.id.word_ex_ft2)
    TextView wordExFt2;
    @BindView(R.id.word_ex_py2)
    TextView wordExPy2;
    @BindView(R.id.word_ex_bs2)
    TextView wordExBs2;
    @BindView(R.id.word_ex_wx2)
    ImageView wordExWx2;
    @BindView(R.id.word_ex_name3)
    TextView wordExName3;
    @BindView(R.id.word_ex_ft3)
    TextView wordExFt3;
    @BindView(R.id.word_ex_py3)
    TextView wordExPy3;
    @BindView(R.id.word_ex_bs3)
    TextView wordExBs3;
    @BindView(R.id.word_ex_wx3)
    ImageView wordExWx3;
    @BindView(R.id.word_ex_name4)
    TextView wordExName4;
    @BindView(R.id.word_ex_ft4)
    TextView wordExFt4;
    @BindView(R.id.word_ex_py4)
    TextView wordExPy4;
    @BindView(R.id.word_ex_bs4)
    TextView wordExBs4;
    @BindView(R.id.word_ex_wx4)
    ImageView wordExWx4;
    /**
     * Explanation blocks 1 to 4: a heading, then three rows, each a text inside its own layout.
     * The rows show getSource of the group's Words at index 0, 1 and 2.
     */
    @BindView(R.id.ex_hzjs1)
    TextView exHzjs1;
    @BindView(R.id.ex_word1_tv1)
    TextView exWord1Tv1;
    @BindView(R.id.ex_word1_layout1)
    LinearLayout exWord1Layout1;
    @BindView(R.id.ex_word1_tv2)
    TextView exWord1Tv2;
    @BindView(R.id.ex_word1_layout2)
    LinearLayout exWord1Layout2;
    @BindView(R.id.ex_word1_tv3)
    TextView exWord1Tv3;
    @BindView(R.id.ex_word1_layout3)
    LinearLayout exWord1Layout3;
    @BindView(R.id.ex_hzjs2)
    TextView exHzjs2;
    @BindView(R.id.ex_word2_tv1)
    TextView exWord2Tv1;
    @BindView(R.id.ex_word2_layout1)
    LinearLayout exWord2Layout1;
    @BindView(R.id.ex_word2_tv2)
    TextView exWord2Tv2;
    @BindView(R.id.ex_word2_layout2)
    LinearLayout exWord2Layout2;
    @BindView(R.id.ex_word2_tv3)
    TextView exWord2Tv3;
    @BindView(R.id.ex_word2_layout3)
    LinearLayout exWord2Layout3;
    @BindView(R.id.ex_hzjs3)
    TextView exHzjs3;
    @BindView(R.id.ex_word3_tv1)
    TextView exWord3Tv1;
    @BindView(R.id.ex_word3_layout1)
    LinearLayout exWord3Layout1;
    @BindView(R.id.ex_word3_tv2)
    TextView exWord3Tv2;
    @BindView(R.id.ex_word3_layout2)
    LinearLayout exWord3Layout2;
    @BindView(R.id.ex_word3_tv3)
    TextView exWord3Tv3;
    @BindView(R.id.ex_word3_layout3)
    LinearLayout exWord3Layout3;
    @BindView(R.id.ex_hzjs4)
    TextView exHzjs4;
    @BindView(R.id.ex_word4_tv1)
    TextView exWord4Tv1;
    @BindView(R.id.ex_word4_layout1)
    LinearLayout exWord4Layout1;
    @BindView(R.id.ex_word4_tv2)
    TextView exWord4Tv2;
    @BindView(R.id.ex_word4_layout2)
    LinearLayout exWord4Layout2;
    @BindView(R.id.ex_word4_tv3)
    TextView exWord4Tv3;
    @BindView(R.id.ex_word4_layout3)
    LinearLayout exWord4Layout3;
    @BindView(R.id.ex_word_scrollView)
    ScrollView ex_word_scrollView;
    /**
     * Blood card: an image picked by type letter plus ten texts filled from the Blood response.
     */
    @BindView(R.id.ex_blood_iv)
    ImageView exBloodIv;
    @BindView(R.id.ex_blood_tv)
    TextView exBloodTv;
    @BindView(R.id.ex_blood_tv1)
    TextView exBloodTv1;
    @BindView(R.id.ex_blood_tv2)
    TextView exBloodTv2;
    @BindView(R.id.ex_blood_tv3)
    TextView exBloodTv3;
    @BindView(R.id.ex_blood_tv4)
    TextView exBloodTv4;
    @BindView(R.id.ex_blood_tv5)
    TextView exBloodTv5;
    @BindView(R.id.ex_blood_tv6)
    TextView exBloodTv6;
    @BindView(R.id.ex_blood_tv7)
    TextView exBloodTv7;
    @BindView(R.id.ex_blood_tv8)
    TextView exBloodTv8;
    @BindView(R.id.ex_blood_tv9)
    TextView exBloodTv9;
    /**
     * Set by the host through the setters below. Only loadData, showWords and the button handler
     * read them.
     */
    private String bloodType;
    private String oneChar;
    private String birthTime;
    private int year, month, day, hour, minute;
    /**
     * One entry per character. Its length fixes how many word requests go out and when showWords
     * runs, and its order fixes the row order.
     */
    private char[] chars;
    private String gender;

    /**
     * One group per answered character request, in arrival order until showWords reorders it. A
     * group's first Word carries its character in getName.
     */
    private List<List<Word>> wordList = new ArrayList<>();
    /**
     * Counts finished character requests, success or error alike. Volley delivers both callbacks
     * on the main thread, so the count is not raced.
     */
    private int loadedCount;
    /**
     * 2 selects the detail screen on the button, any other value the home screen.
     */
    private int nameType;
    private String givenName;
    private String familyName;

    /**
     * Static, so every instance shares the Handler passed to the most recent newInstance call.
     * showWords sends it message 0.
     */
    private static Handler resultHandler ;
    private Unbinder unbinder;
    /**
     * Created per loadData call and stopped in onDestroyView.
     */
    private RequestQueue requestQueue;

    /**
     * Top summary card: birth time, gender, four character rows with pinyin, character and
     * five-line text, the fortune and its detail, and the button.
     */
    @BindView(R.id.word_birthtime)
    TextView wordBirthtime;
    @BindView(R.id.word_sexy)
    TextView wordSexy;
    @BindView(R.id.word_layout1)
    LinearLayout wordLayout1;
    @BindView(R.id.word_name_yd1)
    TextView wordNameYd1;
    @BindView(R.id.word_name_wd1)
    TextView wordNameWd1;
    @BindView(R.id.word_name_wx1)
    TextView wordNameWx1;
    @BindView(R.id.word_layout2)
    LinearLayout wordLayout2;
    @BindView(R.id.word_name_yd2)
    TextView wordNameYd2;
    @BindView(R.id.word_name_wd2)
    TextView wordNameWd2;
    @BindView(R.id.word_name_wx2)
    TextView wordNameWx2;
    @BindView(R.id.word_layout3)
    LinearLayout wordLayout3;
    @BindView(R.id.word_name_yd3)
    TextView wordNameYd3;
    @BindView(R.id.word_name_wd3)
    TextView wordNameWd3;
    @BindView(R.id.word_name_wx3)
    TextView wordNameWx3;
    @BindView(R.id.word_layout4)
    LinearLayout wordLayout4;
    @BindView(R.id.word_name_yd4)
    TextView wordNameYd4;
    @BindView(R.id.word_name_wd4)
    TextView wordNameWd4;
    @BindView(R.id.word_name_wx4)
    TextView wordNameWx4;
    @BindView(R.id.word_name_pj)
    TextView wordNamePj;
    @BindView(R.id.word_name_pj_detail)
    TextView wordNamePjDetail;
    @BindView(R.id.word_givename_btn)
    TextView wordGivenameBtn;
    @BindView(R.id.word_loading_iv)
    ImageView word_loading_iv;

    /**
     * The tab index travels in the arguments, where initViews reads it back. The Handler is stored
     * in the static field instead of the Bundle.
     */
    public static ExWordFragment newInstance(int index, Handler resultHandler) {
        ExWordFragment fragment = new ExWordFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("tabindex", index);
        fragment.setArguments(bundle);
        ExWordFragment.resultHandler = resultHandler;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view comes from BaseFragment. Binding must happen before initViews, because
        // initViews and every listener it starts use the bound fields.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        initViews(view, savedInstanceState);
        return view;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ex_word;
    }

    private int tabIndex=0;

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        // Needs arguments as set by newInstance. Without them getArguments returns null and this
        // line throws.
        tabIndex = getArguments().getInt("tabindex");

        // nameType 2 opens GiveNameDetailActivity. It passes gender as isBoy, oneChar as isOne,
        // givenName as fname, the birth fields, bloodType, and empty ffname, flname, mfname and
        // mlname. Any other nameType opens HomeActivity. Both carry "from" set to "Ex".
        wordGivenameBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                if (nameType == 2) {
                    intent.setClass(getActivity(), GiveNameDetailActivity.class);
                    // GiveNameDetailActivity reads both as booleans; oneChar "2" means two characters.
                    intent.putExtra("isBoy", "男".equals(gender));
                    intent.putExtra("isOne", !"2".equals(oneChar));
                    intent.putExtra("ffname","");
                    intent.putExtra("flname","");
                    intent.putExtra("mfname","");
                    intent.putExtra("mlname","");
                    intent.putExtra("fname", givenName);
                    intent.putExtra("year", year);
                    intent.putExtra("month", month);
                    intent.putExtra("day", day);
                    intent.putExtra("hour", hour);
                    intent.putExtra("min", minute);
                    intent.putExtra("blood", bloodType);
                    intent.putExtra("from", "Ex");
                } else {
                    intent.setClass(getActivity(), HomeActivity.class);
                    intent.putExtra("from", "Ex");
                }
                startActivity(intent);
                // Finishing the host after starting the next screen takes it off the back stack,
                // so Back does not return here.
                getActivity().finish();
            }
        });

        //Load Data

        loadData();
    }

    /**
     * For each entry of chars, the first group whose first Word's name equals that character is
     * taken. Groups matching no character are dropped, and a repeated character reuses the same
     * group. For example, chars {x, y} with groups arriving as [y, x] become [x, y], while chars
     * {x, x} with groups [x, x] become the first x group twice.
     */
    public void showWords() {
        // The message goes out before any view is touched, so the receiver hears of it even when
        // filling the views later throws.
        resultHandler.sendEmptyMessage(0);
        List<List<Word>> sortedList = new ArrayList<>();
        for (int i = 0; i < chars.length; i++) {
            for (int j = 0; j < wordList.size(); j++) {
                // get(0) on an empty group throws IndexOutOfBoundsException, which the listener in
                // loadData catches and logs.
                if (("" + chars[i]).equals(wordList.get(j).get(0).getName())) {
                    sortedList.add(wordList.get(j));
                    break;
                }
            }
        }
        // Refilled in place rather than reassigned, so addWordGroup keeps appending to the same
        // list object.
        wordList.clear();
        wordList.addAll(sortedList);

        // The group count decides which rows stay. With 1, rows 2 to 4 are hidden in both cards;
        // with 2, rows 3 and 4; with 3, row 4, and row 3 is filled. Any other count, 0 included,
        // takes default, which fills rows 3 and 4 from indexes 2 and 3.
        switch (wordList.size()) {
            case 1:
                wordLayout4.setVisibility(View.GONE);
                wordLayout3.setVisibility(View.GONE);
                wordLayout2.setVisibility(View.GONE);
                exWordLayout4.setVisibility(View.GONE);
                exWordLayout3.setVisibility(View.GONE);
                exWordLayout2.setVisibility(View.GONE);
                break;
            case 2:
                wordLayout4.setVisibility(View.GONE);
                wordLayout3.setVisibility(View.GONE);
                exWordLayout4.setVisibility(View.GONE);
                exWordLayout3.setVisibility(View.GONE);
                break;
            case 3:
                wordLayout4.setVisibility(View.GONE);
                exWordLayout4.setVisibility(View.GONE);
                // Row 3 is filled inside the switch because the shared code after it covers only
                // rows 1 and 2.
                wordNameYd3.setText(wordList.get(2).get(0).getPinY());
                wordNameWd3.setText(wordList.get(2).get(0).getName());
                wordNameWx3.setText(wordList.get(2).get(0).getFive_line());
                wordExName3.setText(wordList.get(2).get(0).getName());
                wordExFt3.setText(wordList.get(2).get(0).getFName());
                wordExPy3.setText(wordList.get(2).get(0).getPinY());
                wordExBs3.setText(wordList.get(2).get(0).getRadical());
                // "金" maps to wuxing1, "木" to wuxing2, "水" to wuxing3 and "火" to wuxing4. Any
                // other text falls to wuxing5. A null value makes equals throw here.
                if (wordList.get(2).get(0).getFive_line().equals("金")) {
                    wordExWx3.setImageResource(R.mipmap.wuxing1);
                } else if (wordList.get(2).get(0).getFive_line().equals("木")) {
                    wordExWx3.setImageResource(R.mipmap.wuxing2);
                } else if (wordList.get(2).get(0).getFive_line().equals("水")) {
                    wordExWx3.setImageResource(R.mipmap.wuxing3);
                } else if (wordList.get(2).get(0).getFive_line().equals("火")) {
                    wordExWx3.setImageResource(R.mipmap.wuxing4);
                } else {
                    wordExWx3.setImageResource(R.mipmap.wuxing5);
                }
                // Only the exact text "False" hides a row. For the first Word it also hides the
                // block heading. Hidden rows still receive the text set below.
                if (wordList.get(2).get(0).getSource().equals("False")) {
                    exHzjs3.setVisibility(View.GONE);
                    exWord3Layout1.setVisibility(View.GONE);
                }
                if (wordList.get(2).get(1).getSource().equals("False")) {
                    exWord3Layout2.setVisibility(View.GONE);
                }
                if (wordList.get(2).get(2).getSource().equals("False")) {
                    exWord3Layout3.setVisibility(View.GONE);
                }
                exWord3Tv1.setText(wordList.get(2).get(0).getSource());
                exWord3Tv2.setText(wordList.get(2).get(1).getSource());
                exWord3Tv3.setText(wordList.get(2).get(2).getSource());

                break;
            // Also reached when the count is 0. get(2) then throws before any row is written.
            default:
                wordNameYd3.setText(wordList.get(2).get(0).getPinY());
                wordNameWd3.setText(wordList.get(2).get(0).getName());
                wordNameWx3.setText(wordList.get(2).get(0).getFive_line());

                // Row 4 of the summary card is written only in this branch.
                wordNameYd4.setText(wordList.get(3).get(0).getPinY());
                wordNameWd4.setText(wordList.get(3).get(0).getName());
                wordNameWx4.setText(wordList.get(3).get(0).getFive_line());
                wordExName3.setText(wordList.get(2).get(0).getName());
                wordExFt3.setText(wordList.get(2).get(0).getFName());
                wordExPy3.setText(wordList.get(2).get(0).getPinY());
                wordExBs3.setText(wordList.get(2).get(0).getRadical());
                if (wordList.get(2).get(0).getFive_line().equals("金")) {
                    wordExWx3.setImageResource(R.mipmap.wuxing1);
                } else if (wordList.get(2).get(0).getFive_line().equals("木")) {
                    wordExWx3.setImageResource(R.mipmap.wuxing2);
                } else if (wordList.get(2).get(0).getFive_line().equals("水")) {
                    wordExWx3.setImageResource(R.mipmap.wuxing3);
                } else if (wordList.get(2).get(0).getFive_line().equals("火")) {
                    wordExWx3.setImageResource(R.mipmap.wuxing4);
                } else {
                    wordExWx3.setImageResource(R.mipmap.wuxing5);
                }
                if (wordList.get(2).get(0).getSource().equals("False")) {
                    exHzjs3.setVisibility(View.GONE);
                    exWord3Layout1.setVisibility(View.GONE);
                }
                if (wordList.get(2).get(1).getSource().equals("False")) {
                    exWord3Layout2.setVisibility(View.GONE);
                }
                if (wordList.get(2).get(2).getSource().equals("False")) {
                    exWord3Layout3.setVisibility(View.GONE);
                }
                exWord3Tv1.setText(wordList.get(2).get(0).getSource());
                exWord3Tv2.setText(wordList.get(2).get(1).getSource());
                exWord3Tv3.setText(wordList.get(2).get(2).getSource());
                wordExName4.setText(wordList.get(3).get(0).getName());
                wordExFt4.setText(wordList.get(3).get(0).getFName());
                wordExPy4.setText(wordList.get(3).get(0).getPinY());
                wordExBs4.setText(wordList.get(3).get(0).getRadical());
                if (wordList.get(3).get(0).getFive_line().equals("金")) {
                    wordExWx4.setImageResource(R.mipmap.wuxing1);
                } else if (wordList.get(3).get(0).getFive_line().equals("木")) {
                    wordExWx4.setImageResource(R.mipmap.wuxing2);
                } else if (wordList.get(3).get(0).getFive_line().equals("水")) {
                    wordExWx4.setImageResource(R.mipmap.wuxing3);
                } else if (wordList.get(3).get(0).getFive_line().equals("火")) {
                    wordExWx4.setImageResource(R.mipmap.wuxing4);
                } else {
                    wordExWx4.setImageResource(R.mipmap.wuxing5);
                }
                if (wordList.get(3).get(0).getSource().equals("False")) {
                    exHzjs4.setVisibility(View.GONE);
                    exWord4Layout1.setVisibility(View.GONE);
                }
                if (wordList.get(3).get(1).getSource().equals("False")) {
                    exWord4Layout2.setVisibility(View.GONE);
                }
                if (wordList.get(3).get(2).getSource().equals("False")) {
                    exWord4Layout3.setVisibility(View.GONE);
                }
                exWord4Tv1.setText(wordList.get(3).get(0).getSource());
                exWord4Tv2.setText(wordList.get(3).get(1).getSource());
                exWord4Tv3.setText(wordList.get(3).get(2).getSource());
        }
        // Row 1 is filled for every list size, row 2 from a second group. Each group must hold at
        // least three Words, because indexes 0 to 2 are read.
        wordBirthtime.setText(birthTime);
        // gender is the string setGender produced, shown as is.
        wordSexy.setText(gender);
        // Row 1 is read unconditionally, so at least one group must exist by now.
        wordNameYd1.setText(wordList.get(0).get(0).getPinY());
        wordNameWd1.setText(wordList.get(0).get(0).getName());
        wordNameWx1.setText(wordList.get(0).get(0).getFive_line());

        // A one-character name has no second group; its rows are hidden above.
        if (wordList.size() > 1) {
            wordNameYd2.setText(wordList.get(1).get(0).getPinY());
            wordNameWd2.setText(wordList.get(1).get(0).getName());
            wordNameWx2.setText(wordList.get(1).get(0).getFive_line());
        }
        wordExName1.setText(wordList.get(0).get(0).getName());
        wordExFt1.setText(wordList.get(0).get(0).getFName());
        wordExPy1.setText(wordList.get(0).get(0).getPinY());
        wordExBs1.setText(wordList.get(0).get(0).getRadical());
        if (wordList.get(0).get(0).getFive_line().equals("金")) {
            wordExWx1.setImageResource(R.mipmap.wuxing1);
        } else if (wordList.get(0).get(0).getFive_line().equals("木")) {
            wordExWx1.setImageResource(R.mipmap.wuxing2);
        } else if (wordList.get(0).get(0).getFive_line().equals("水")) {
            wordExWx1.setImageResource(R.mipmap.wuxing3);
        } else if (wordList.get(0).get(0).getFive_line().equals("火")) {
            wordExWx1.setImageResource(R.mipmap.wuxing4);
        } else {
            wordExWx1.setImageResource(R.mipmap.wuxing5);
        }
        if (wordList.get(0).get(0).getSource().equals("False")) {
            exHzjs1.setVisibility(View.GONE);
            exWord1Layout1.setVisibility(View.GONE);
        }
        if (wordList.get(0).get(1).getSource().equals("False")) {
            exWord1Layout2.setVisibility(View.GONE);
        }
        if (wordList.get(0).get(2).getSource().equals("False")) {
            exWord1Layout3.setVisibility(View.GONE);
        }
        exWord1Tv1.setText(wordList.get(0).get(0).getSource());
        exWord1Tv2.setText(wordList.get(0).get(1).getSource());
        exWord1Tv3.setText(wordList.get(0).get(2).getSource());
        // With a single group, explanation row 2 is left untouched; case 1 already hid its layout.
        if (wordList.size() < 2) {
            return;
        }
        // Row 2 repeats the row 1 steps for the second group: icon mapping, "False" hiding and
        // source texts.
        wordExName2.setText(wordList.get(1).get(0).getName());
        wordExFt2.setText(wordList.get(1).get(0).getFName());
        wordExPy2.setText(wordList.get(1).get(0).getPinY());
        wordExBs2.setText(wordList.get(1).get(0).getRadical());
        if (wordList.get(1).get(0).getFive_line().equals("金")) {
            wordExWx2.setImageResource(R.mipmap.wuxing1);
        } else if (wordList.get(1).get(0).getFive_line().equals("木")) {
            wordExWx2.setImageResource(R.mipmap.wuxing2);
        } else if (wordList.get(1).get(0).getFive_line().equals("水")) {
            wordExWx2.setImageResource(R.mipmap.wuxing3);
        } else if (wordList.get(1).get(0).getFive_line().equals("火")) {
            wordExWx2.setImageResource(R.mipmap.wuxing4);
        } else {
            wordExWx2.setImageResource(R.mipmap.wuxing5);
        }
        if (wordList.get(1).get(0).getSource().equals("False")) {
            exHzjs2.setVisibility(View.GONE);
            exWord2Layout1.setVisibility(View.GONE);
        }
        if (wordList.get(1).get(1).getSource().equals("False")) {
            exWord2Layout2.setVisibility(View.GONE);
        }
        if (wordList.get(1).get(2).getSource().equals("False")) {
            exWord2Layout3.setVisibility(View.GONE);
        }
        exWord2Tv1.setText(wordList.get(1).get(0).getSource());
        exWord2Tv2.setText(wordList.get(1).get(1).getSource());
        exWord2Tv3.setText(wordList.get(1).get(2).getSource());

    }

    /**
     * Sends chars.length + 2 requests into a fresh queue: one per character, one for the blood
     * profile, one for the fortune. For example, a three-character name sends five requests.
     */
    private void loadData() {
        // loadedCount is compared before it is incremented, so showWords runs on the response that
        // finds chars.length - 1 already counted. For example, with three characters the first two
        // responses see 0 and 1, and the third sees 2 and triggers showWords. A failed character
        // request counts too, so showWords still runs with the groups that came.
        loadedCount = 0;
        // One queue per view, stopped in onDestroyView.
        requestQueue = Volley.newRequestQueue(getContext());
        // Each character is URL-encoded alone and placed into the source URL built by ApiUrls.
        for (int i = 0; i < chars.length; i++) {
            requestQueue.add(new StringRequest(ApiUrls.buildSourceUrl(encodeParam("" + chars[i])), new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // Once onDestroyView has unbound the views, the bound fields are null. The
                    // listener then returns before parsing, adding or counting.
                    if (ex_word_scrollView == null){
                        return;
                    }
                    // A body that is not a JSON array of Word objects makes Gson throw here,
                    // before the group is added or counted.
                    List<Word> list = new Gson().fromJson(response, new TypeToken<List<Word>>() {
                    }.getType());
                    // Groups are appended in arrival order; showWords sorts them afterwards.
                    addWordGroup(list);
                    // Exceptions thrown while filling the views are logged here and leave the
                    // screen partly filled.
                    if (loadedCount == chars.length - 1) {
                        try {
                            showWords();
                        } catch (Exception ex) {
                            Log.e("TAG", ex.getMessage(), ex);
                        }
                    }
                    loadedCount++;
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("TAG", error.getMessage(), error);
                    if (loadedCount == chars.length - 1) {
                        try {
                            showWords();
                        } catch (Exception ex) {
                            Log.e("TAG", ex.getMessage(), ex);
                        }
                    }
                    loadedCount++;
                }
            }));
        }
        // Independent of the word requests: it fills the blood card whenever it answers, before or
        // after showWords runs.
        requestQueue.add(new StringRequest(ApiUrls.buildBloodTypeUrl(encodeParam(bloodType),
                encodeParam(gender)), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Same unbound-view check as the word listener, using the blood image.
                if (exBloodIv == null){
                    return;
                }
                Blood blood = new Gson().fromJson(response, Blood.class);
                // Types other than "A", "AB", "O" and "B" leave the image unchanged, but the ten
                // texts below are still set.
                if (blood.getType().equals("A")) {
                    exBloodIv.setImageBitmap(loadBitmap(getContext(), R.mipmap.a));
                } else if (blood.getType().equals("AB")) {
                    exBloodIv.setImageBitmap(loadBitmap(getContext(), R.mipmap.ab));
                } else if (blood.getType().equals("O")) {
                    exBloodIv.setImageBitmap(loadBitmap(getContext(), R.mipmap.o));
                } else if (blood.getType().equals("B")) {
                    exBloodIv.setImageBitmap(loadBitmap(getContext(), R.mipmap.b));
                }
                exBloodTv.setText(blood.getType());
                exBloodTv1.setText(blood.getShape());
                exBloodTv2.setText(blood.getHobby());
                exBloodTv3.setText(blood.getPeople());
                exBloodTv4.setText(blood.getOptimallack());
                exBloodTv5.setText(blood.getCharacter());
                exBloodTv6.setText(blood.getFeelings());
                exBloodTv7.setText(blood.getMost());
                exBloodTv8.setText(blood.getLucky());
                exBloodTv9.setText(blood.getEvaluation());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG", error.getMessage(), error);
            }
        }));

        // The fortune answer writes getFortune and getMessage into the summary card. Its arrival
        // order relative to the other requests is not fixed.
        requestQueue.add(new StringRequest(ApiUrls.buildBirthdayUrl(encodeParam(givenName),
                encodeParam(familyName)),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Name name = new Gson().fromJson(response, Name.class);
                        wordNamePj.setText(name.getFortune());
                        wordNamePjDetail.setText(name.getMessage());
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG", error.getMessage(), error);
            }
        }));
    }

    /**
     * Whole row containers of the explanation card. showWords hides rows 2 to 4 when fewer groups
     * came back.
     */
    @BindView(R.id.ex_word_layout1)
    LinearLayout exWordLayout1;
    @BindView(R.id.ex_word_layout2)
    LinearLayout exWordLayout2;
    @BindView(R.id.ex_word_layout3)
    LinearLayout exWordLayout3;
    @BindView(R.id.ex_word_layout4)
    LinearLayout exWordLayout4;

    /**
     * Null before binding and after onDestroyView.
     */
    public ScrollView getScrollView() {
        return ex_word_scrollView;
    }

    /**
     * Appends without any check. showWords later selects groups by the name of their first Word.
     */
    public void addWordGroup(List<Word> wordGroup) {
        wordList.add(wordGroup);
    }

    /**
     * chars must be set before the view is created, because loadData reads chars.length. givenName
     * and familyName form the fortune URL, and givenName is also sent as the fname extra.
     */
    public void setNames(char[] chars, String givenName, String familyName) {
        this.chars = chars;
        this.givenName = givenName;
        this.familyName = familyName;
    }

    /**
     * Read only by the button handler, which forwards them as the year, month, day, hour and min
     * extras.
     */
    public void setBirthDate(int year, int month, int day, int hour, int minute) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.minute = minute;
    }

    /**
     * Shown unchanged in wordBirthtime.
     */
    public void setBirthTime(String birthTime) {
        this.birthTime = birthTime;
    }

    /**
     * Encoded into the blood-type URL and forwarded as the "blood" extra.
     */
    public void setBlood(String bloodType) {
        this.bloodType = bloodType;
    }

    /**
     * Compared only with "2", so null or any other value makes the isOne extra true.
     */
    public void setOneChar(String oneChar) {
        this.oneChar = oneChar;
    }

    /**
     * The resulting string is shown in wordSexy, sent to the blood-type request and decides the
     * "isBoy" extra.
     */
    public void setGender(boolean isboy) {
        // true gives "男", false gives "女". No other value is possible.
        if (isboy) {
            gender = "男";
        } else {
            gender = "女";
        }
    }

    public void setNameType(String type) {
        // Only the exact string "好名" gives 2. Any other value, null included, gives 0.
        if ("好名".equals(type)) {
            this.nameType = 2;
        } else {
            this.nameType = 0;
        }
    }

    @Override
    public void onDestroyView() {
        // Clearing out pending requests here keeps late answers from touching a view that is going
        // away.
        super.onDestroyView();
        // Cancelled requests are not delivered, so no answer reaches the destroyed view.
        requestQueue.cancelAll(request -> true);
        requestQueue.stop();
        // Unbinding last sets the bound fields to null, which the word and blood listeners test
        // before writing.
        unbinder.unbind();
    }

    /**
     * Compares the top activity of the most recent task with the given package and class names.
     * get(0) throws on an empty list, so the null test covers only a null entry.
     */
    public static boolean isTopActivity(String packageName, String activityName, Context context) {

        // The system service is taken from whatever Context the caller passes.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningTaskInfo runningTaskInfo = am.getRunningTasks(1).get(0);

        return runningTaskInfo != null && TextUtils.equals(runningTaskInfo.topActivity.getPackageName(), packageName) && TextUtils.equals(runningTaskInfo.topActivity.getClassName(), activityName);
    }

    // Returns the parameter URL-encoded as UTF-8; a null parameter comes back as null.
    public static String encodeParam(String param) {
        try {
            // getBytes uses the platform default charset, which on Android is UTF-8, so the round
            // trip keeps the text. Encoding then gives, for example, "%E7%94%B7" for "男".
            return URLEncoder.encode(new String(param.getBytes(), "UTF-8"), "UTF-8");
        } catch (Exception ex) {
        }
        // Any exception ends up here, and the parameter is returned unencoded.
        return param;
    }

    /**
     * 以最省内存的方式读取本地资源的图片
     *
     * @param context
     * @param resId
     * @return
     */
    public static Bitmap loadBitmap(Context context, int resId) {
        // RGB_565 stores 2 bytes per pixel instead of the 4 of ARGB_8888. A 200 by 200 image
        // therefore takes 80,000 bytes instead of 160,000, at the cost of the alpha channel.
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        //获取资源图片
        InputStream is = context.getResources().openRawResource(resId);
        // decodeStream returns null when the data cannot be decoded. The blood listener then
        // passes that null on to setImageBitmap.
        Bitmap bitmap = BitmapFactory.decodeStream(is, null, opt);
        try {
            // The stream is closed after decoding, and a failure to close is ignored.
            is.close();
        } catch (IOException e) {
        }
        return bitmap;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPageStart and onPageEnd pair up by the same page name, so the analytics library can
        // time how long this screen was in front.
        MobclickAgent.onPageStart("ExWordFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ExWordFragment");
    }
}
