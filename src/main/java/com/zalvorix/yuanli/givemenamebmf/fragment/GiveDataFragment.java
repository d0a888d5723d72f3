/*
 * Shows one person's naming results: the sex and birth date passed in through setters, plus text
 * fetched from two web requests. The caller sets name, sex, date, hour and handler before the view
 * is created, because initViews starts loadData right away and both requests read those fields.
 * The first reply fills the zodiac, character, fortune and birth-date views and then sends message
 * 0 to the shared static handler. The second fills the surname section or hides it. onDestroyView
 * cancels and stops the queue before unbinding, so late replies find no views.
 */
package com.zalvorix.yuanli.givemenamebmf.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import com.umeng.analytics.MobclickAgent;
import com.zalvorix.yuanli.givemenamebmf.ApiUrls;
import com.zalvorix.yuanli.givemenamebmf.R;
import com.zalvorix.yuanli.givemenamebmf.Utils.LogUtils;
import com.zalvorix.yuanli.givemenamebmf.Utils.LunarConverter;
import com.zalvorix.yuanli.givemenamebmf.activity.BmfExplainActivity;
import com.zalvorix.yuanli.givemenamebmf.base.BaseFragment;
import com.zalvorix.yuanli.givemenamebmf.bean.BenMingFo;
import com.zalvorix.yuanli.givemenamebmf.bean.Fname;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GiveDataFragment extends BaseFragment {
    @BindView(R.id.bazi_bmf)
    TextView baziBmf;
    @BindView(R.id.bmf_explain)
    ImageView bmfExplain;
    @BindView(R.id.bazi_sexy)
    TextView baziSexy;
    @BindView(R.id.bazi_datatime1)
    TextView baziDatatime1;
    @BindView(R.id.bazi_datatime2)
    TextView baziDatatime2;
    @BindView(R.id.data_sx_tv)
    TextView dataSxTv;
    @BindView(R.id.data_sx_iv)
    ImageView dataSxIv;
    @BindView(R.id.data_bmf_tv)
    TextView dataBmfTv;
    @BindView(R.id.data_100_fname)
    TextView data100Fname;
    @BindView(R.id.data_100_from_num)
    TextView data100FromNum;
    @BindView(R.id.data_100_from_name)
    TextView data100FromName;
    @BindView(R.id.data_100_from_detail)
    TextView data100FromDetail;
    @BindView(R.id.data_100)
    LinearLayout data100;
    @BindView(R.id.data_js_tv)
    TextView dataJsTv;
    @BindView(R.id.data_xy1)
    TextView dataXy1;
    @BindView(R.id.data_xy2)
    TextView dataXy2;
    @BindView(R.id.data_xy3)
    TextView dataXy3;
    @BindView(R.id.data_character3)
    LinearLayout dataCharacter3;
    @BindView(R.id.data_xy4)
    TextView dataXy4;
    @BindView(R.id.data_character4)
    LinearLayout dataCharacter4;
    @BindView(R.id.give_data_scrollView)
    ScrollView giveDataScrollView;
    private int tabIndex = 0;
    private List<Map<String, Object>> items = new ArrayList<>();
    /**
     * Static, so all instances share it and whichever of newInstance or setHandler ran last
     * decides who gets the message sent after the first reply.
     */
    private static Handler handler;
    private static final String fragmentTag = "DummyFragment";
    private String name;
    private String sex;
    private Unbinder unbinder;
    private RequestQueue requestQueue;

    /**
     * The index goes into the arguments bundle, which initViews reads back. The handler is stored
     * in the static field, not in the bundle.
     */
    public static GiveDataFragment newInstance(int index, Handler handler) {
        GiveDataFragment fragment = new GiveDataFragment();
        Bundle args = new Bundle();
        GiveDataFragment.handler = handler;
        args.putInt("tabindex", index);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding must come before initViews, since initViews and loadData's listeners use the
        // bound views.
        unbinder = ButterKnife.bind(this, view);
        initViews(view, savedInstanceState);
        return view;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_give_data;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        // Arguments exist only when the fragment was built through newInstance; otherwise bundle
        // is null and the next line throws.
        Bundle bundle = getArguments();
        tabIndex = bundle.getInt("tabindex");
        bmfExplain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), BmfExplainActivity.class);
                GiveDataFragment.this.startActivity(intent);
            }
        });
        // Starts both requests with whatever name, year, month, day, hour and sex hold at this
        // moment, so setting them after the view is created has no effect.
        loadData();
    }

    /**
     * A new queue is made on each call and stopped in onDestroyView. Both requests go out
     * together and may finish in either order, and each fills only its own views.
     */
    private void loadData() {
        //1、创建一个请求队列
        requestQueue = Volley.newRequestQueue(getContext());
        //创建string请求
        StringRequest benmingRequest = new StringRequest(ApiUrls.buildBenmingUrl(encodeParam(new LunarConverter().getYearName(year))), new Response.Listener<String>() {
            // Volley delivers replies on the main thread, so the views can be set directly here.
            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                // ButterKnife's unbind sets bound fields to null, so a null view means the view is
                // already gone and the reply is dropped.
                if (dataSxTv == null) {
                    return;
                }
                LogUtils.error("response--> " + response);
                BenMingFo benMingFo = gson.fromJson(response, BenMingFo.class);
                dataSxTv.setText(benMingFo.getAnimal());
                int length = benMingFo.getCharacter().length;
                dataXy1.setText(benMingFo.getCharacter()[1]);
                dataXy2.setText(benMingFo.getCharacter()[2]);
                // Both optional rows start hidden and are shown only if the array is long enough,
                // so a shorter reply never leaves stale text visible.
                dataCharacter3.setVisibility(View.GONE);
                dataCharacter4.setVisibility(View.GONE);
                // A length of 4 shows row 3 only. A length of 5 shows rows 3 and 4.
                if (length >= 4) {
                    dataCharacter3.setVisibility(View.VISIBLE);
                    dataXy3.setText(benMingFo.getCharacter()[3]);

                }
                if (length >= 5) {
                    dataCharacter4.setVisibility(View.VISIBLE);
                    dataXy4.setText(benMingFo.getCharacter()[4]);
                }
                dataJsTv.setText(benMingFo.getFortune());
                baziBmf.setText(benMingFo.getLife());
                dataBmfTv.setText(benMingFo.getBuddha());
                baziSexy.setText(sex);
                // The hour index is (hour + 1) / 2 - 1 in integer math: hour 3 gives 4 / 2 - 1 =
                // 1, and hour 13 gives 7 - 1 = 6.
                baziDatatime1.setText(new LunarConverter().getLunarDate(year, month, day)
                        + " " + new LunarConverter().getHourName((hour + 1) / 2 - 1));
                // Shows the numbers exactly as the setters received them, followed by the year,
                // month, day and hour marks.
                baziDatatime2.setText("" + year + "年" + month + "月" + day + "日" + hour + "时");
                int resId = R.mipmap.naming_shengxiao_1;

                // Ids 1 to 12 pick the matching image. Any other id falls back to image 1, the
                // same as the starting value.
                switch (benMingFo.getLifeid()) {
                    case 1:
                        resId = R.mipmap.naming_shengxiao_1;
                        break;
                    case 2:
                        resId = R.mipmap.naming_shengxiao_2;
                        break;
                    case 3:
                        resId = R.mipmap.naming_shengxiao_3;
                        break;
                    case 4:
                        resId = R.mipmap.naming_shengxiao_4;
                        break;
                    case 5:
                        resId = R.mipmap.naming_shengxiao_5;
                        break;
                    case 6:
                        resId = R.mipmap.naming_shengxiao_6;
                        break;
                    case 7:
                        resId = R.mipmap.naming_shengxiao_7;
                        break;
                    case 8:
                        resId = R.mipmap.naming_shengxiao_8;
                        break;
                    case 9:
                        resId = R.mipmap.naming_shengxiao_9;
                        break;
                    case 10:
                        resId = R.mipmap.naming_shengxiao_10;
                        break;
                    case 11:
                        resId = R.mipmap.naming_shengxiao_11;
                        break;
                    case 12:
                        resId = R.mipmap.naming_shengxiao_12;
                        break;
                    default:
                        resId = R.mipmap.naming_shengxiao_1;
                        break;
                }
                // Sent only after this reply has filled the views, so whoever handles message 0
                // sees them populated.
                handler.sendEmptyMessage(0);
                dataSxIv.setImageResource(resId);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG", error.getMessage(), error);
            }
        });
        // Captured now so the label shows the name as it was when the request was made, not as
        // later changed through setName.
        String surname = name;

        StringRequest surnameRequest = new StringRequest(ApiUrls.buildFnameUrl(encodeParam(name)), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                Fname fname = gson.fromJson(response, Fname.class);
                // The section is filled only when all four fields are non-empty. One empty field
                // hides the whole section.
                if (!fname.getFName().equals("") && !fname.getFName_explain().equals("") &&
                        !fname.getParagraph().equals("") && !fname.getParagraph_ID().equals("")) {
                    data100Fname.setText(surname);
                    data100FromName.setText(fname.getParagraph());
                    data100FromNum.setText(fname.getParagraph_ID());
                    data100FromDetail.setText(fname.getFName_explain());
                } else {
                    data100.setVisibility(View.GONE);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request hides the surname section instead of leaving empty labels.
                data100.setVisibility(View.GONE);
                Log.e("TAG", error.getMessage(), error);
            }
        });
        //3、将请求添加到队列中
        requestQueue.add(benmingRequest);
        requestQueue.add(surnameRequest);

    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * true stores the male character and false the female one. The stored text is shown in the sex
     * view once the first reply arrives.
     */
    public void setSex(boolean sex) {
        if (sex) {
            this.sex = "男";
        } else {
            this.sex = "女";
        }
    }

    /**
     * Set through the setters below and read both to build the first request and to fill the date
     * views in its reply.
     */
    private int year;
    private int month;
    private int day;
    private int hour;

    public void setYear(int year) {
        this.year = year;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    /**
     * Returns null once onDestroyView has unbound the views.
     */
    public ScrollView getGiveDataScrollView() {
        return giveDataScrollView;
    }

    public void setHandler(Handler handler) {
        GiveDataFragment.handler = handler;
    }

    // Returns the value URL-encoded as UTF-8; a null value comes back as null.
    public static String encodeParam(String value) {
        try {
            // The string is first turned into bytes with the platform default charset and read
            // back as UTF-8, then URL-encoded as UTF-8.
            return URLEncoder.encode(new String(value.getBytes(), "UTF-8"), "UTF-8");
        } catch (Exception e) {
        }
        // Reached only when encoding threw. The input is returned unchanged.
        return value;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelled requests are not delivered, so no answer reaches the destroyed view.
        requestQueue.cancelAll(request -> true);
        // Stopping the queue ends its worker threads; loadData builds a fresh queue when a new
        // view is created.
        requestQueue.stop();
        // Unbind comes after the cancel, so every bound field is null before any stray callback
        // could run.
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the page-timing record for analytics. onPause closes it with the same page name.
        MobclickAgent.onPageStart("GiveDataFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("GiveDataFragment");
    }
}
