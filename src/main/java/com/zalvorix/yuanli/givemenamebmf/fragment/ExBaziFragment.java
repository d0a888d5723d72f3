/*
 * Fetches a constellation reading for a birth month and day and a life reading for the zodiac sign
 * of a birth year, and fills a bound layout with both, together with the birth date, time and
 * gender given by the caller. All six setters must be called before the view is created, because
 * initViews sends both requests right after ButterKnife binds the views. Both requests share one
 * Volley queue per view. The two responses may arrive in either order, and each fills its own set
 * of views. onDestroyView cancels the queue before unbinding.
 */
package com.zalvorix.yuanli.givemenamebmf.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.zalvorix.yuanli.givemenamebmf.base.BaseFragment;
import com.zalvorix.yuanli.givemenamebmf.bean.BenMingFo;
import com.zalvorix.yuanli.givemenamebmf.bean.XingZuo;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExBaziFragment extends BaseFragment {
    private static final String FRAGMENT_TAG = "DummyFragment";
    private int tabIndex = 0;

    /**
     * Stores the tab index under the key tabindex, which initViews reads; without this method
     * getArguments is null and initViews throws.
     */
    public static ExBaziFragment newInstance(int tabIndex) {
        ExBaziFragment fragment = new ExBaziFragment();
        Bundle args = new Bundle();
        args.putInt("tabindex", tabIndex);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * ButterKnife fills these fields from the layout in onCreateView and sets them back to null on
     * unbind, which the response listeners test for.
     */
    @BindView(R.id.bazi_birthtime1)
    TextView baziBirthtime1;
    @BindView(R.id.bazi_birthtime2)
    TextView baziBirthtime2;
    @BindView(R.id.bazi_sexy)
    TextView baziSexy;
    @BindView(R.id.bazi_bmf)
    TextView baziBmf;
    @BindView(R.id.ex_bazi_xz_iv)
    ImageView exBaziXzIv;
    @BindView(R.id.ex_bazi_xz_tv)
    TextView exBaziXzTv;
    @BindView(R.id.ex_bazi_xz)
    TextView exBaziXz;
    @BindView(R.id.ex_bazi_bmf_sy)
    TextView exBaziBmfSy;
    @BindView(R.id.ex_bazi_bmf_aq)
    TextView exBaziBmfAq;
    @BindView(R.id.ex_bazi_bmf_cs)
    TextView exBaziBmfCs;
    @BindView(R.id.ex_bazi_bmf_xg)
    TextView exBaziBmfXg;
    @BindView(R.id.ex_bazi_bmf_wr)
    TextView exBaziBmfWr;
    @BindView(R.id.ex_bazi_bmf_wb)
    TextView exBaziBmfWb;
    @BindView(R.id.ex_bazi_bmf_gd)
    TextView exBaziBmfGd;
    @BindView(R.id.ex_bazi_bmf_xy)
    TextView exBaziBmfXy;
    @BindView(R.id.ex_bazi_bmf_fx)
    TextView exBaziBmfFx;
    @BindView(R.id.ex_bazi_bmf_js)
    TextView exBaziBmfJs;
    private String birthDate;
    private String birthTime;
    private String gender;

    /**
     * Year feeds the zodiac request, while month and day feed the constellation request; left
     * unset they stay 0.
     */
    private int year, month, day;

    private List<Map<String, Object>> dataList = new ArrayList<>();

    /**
     * Keys are the constellation names the service returns, values are the matching icon
     * resources.
     */
    private HashMap<String, Integer> constellationIcons = new HashMap<>();
    private Unbinder unbinder;
    private RequestQueue requestQueue;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        initViews(view, savedInstanceState);
        // The map is filled after the requests are queued. Volley delivers responses on the main
        // thread, which is still busy in this method, so the map is complete before any listener
        // runs.
        initConstellationIcons();
        return view;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        tabIndex = getArguments().getInt("tabindex");
        loadData();
    }


    private void initConstellationIcons() {
        // Keys must match the service's constellation names exactly, character for character;
        // there are twelve entries, one per sign.
        constellationIcons.put("白羊座", R.mipmap.sx_baiyang);
        constellationIcons.put("双子座", R.mipmap.sx_shuangzi);
        constellationIcons.put("摩羯座", R.mipmap.sx_mojie);
        constellationIcons.put("处女座", R.mipmap.sx_chunv);
        constellationIcons.put("金牛座", R.mipmap.sx_jinniu);
        constellationIcons.put("巨蟹座", R.mipmap.sx_juxie);
        constellationIcons.put("射手座", R.mipmap.sx_sheshou);
        constellationIcons.put("水瓶座", R.mipmap.sx_shuiping);
        constellationIcons.put("双鱼座", R.mipmap.sx_shaungyu);
        constellationIcons.put("天秤座", R.mipmap.sx_tianping);
        constellationIcons.put("狮子座", R.mipmap.sx_shizi);
        constellationIcons.put("天蝎座", R.mipmap.sx_tianxie);
    }

    private void loadData() {
        // The constellation is computed here only for the log, and computed again for the request
        // below.
        LogUtils.error("new LunarConverter().getConstellation(month, day)--> " + new LunarConverter().getConstellation(month, day));
        // One queue per view, stopped in onDestroyView.
        requestQueue = Volley.newRequestQueue(getContext());
        // The constellation name derived from month and day is URL-encoded and placed in the
        // constellation URL.
        StringRequest constellationRequest = new StringRequest(ApiUrls.buildConstellationUrl(encodeUtf8(new LunarConverter().getConstellation(month, day))),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Gson gson = new Gson();
                        // Checking one field stands for all of them, since ButterKnife binds and
                        // unbinds them together.
                        if (exBaziXz != null) {
                            LogUtils.error("response--> " + response);
                            XingZuo xz = gson.fromJson(response, XingZuo.class);
                            // An unregistered constellation name makes get return null, and then
                            // the icon is left as it is.
                            Integer icon = constellationIcons.get(xz.getConstellation());
                            if (icon != null) {
                                exBaziXzIv.setImageResource(icon);
                            }
                            // The same constellation name is shown in two places, next to the icon
                            // and in the heading view.
                            exBaziXzTv.setText(xz.getConstellation());
                            exBaziXz.setText(xz.getConstellation());
                            exBaziBmfSy.setText(xz.getCareer());//事业
                            exBaziBmfAq.setText(xz.getLoveaffection());//爱情
                            exBaziBmfCs.setText(xz.getCharacter());
                            exBaziBmfXg.setText(xz.getMind());
                            exBaziBmfWr.setText(xz.getAdvantages());
                            exBaziBmfWb.setText(xz.getGuardianplanet());
                            exBaziBmfGd.setText(xz.getMyth());
                            exBaziBmfXy.setText(xz.getLucky());//幸运
                            exBaziBmfFx.setText(xz.getZh());
                            exBaziBmfJs.setText(xz.getEmotion());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG", error.getMessage(), error);
            }
        });


        // The zodiac sign of year goes into the same URL builder that ExBMFFragment uses.
        StringRequest benmingRequest = new StringRequest(ApiUrls.buildBenmingUrl(encodeUtf8(new LunarConverter().getZodiac(year))),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (baziBirthtime1 != null) {
                            Gson gson = new Gson();
                            BenMingFo fo = gson.fromJson(response, BenMingFo.class);
                            // The birth date, time and gender come from the setters, not from the
                            // response; they appear only once this response arrives.
                            baziBirthtime1.setText(birthDate);
                            baziBirthtime2.setText(birthTime);
                            baziSexy.setText(gender);
                            baziBmf.setText(fo.getLife());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG", error.getMessage(), error);
            }
        });


        // Both requests go on the same queue, so cancelAll in onDestroyView drops both.
        requestQueue.add(constellationRequest);
        requestQueue.add(benmingRequest);
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public void setBirthTime(String birthTime) {
        this.birthTime = birthTime;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    /**
     * Must be set before the view is created, since the requests are built from year, month and
     * day at that moment.
     */
    public void setYear(int year) {
        this.year = year;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setDay(int day) {
        this.day = day;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ex_bazi;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelled requests are not delivered, so no answer reaches the destroyed view.
        requestQueue.cancelAll(request -> true);
        requestQueue.stop();
        // Unbinds after the queue is cancelled; from here on the bound fields are null.
        unbinder.unbind();
    }

    @Override
    public void onStart() {

        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();
    }


    /**
     * Works like ExBMFFragment.encodeUtf8: a null source makes getBytes throw, the exception is
     * swallowed and null is returned; otherwise the string is percent-escaped as UTF-8.
     */
    public static String encodeUtf8(String source) {
        try {
            return URLEncoder.encode(new String(source.getBytes(), "UTF-8"), "UTF-8");
        } catch (Exception e) {

        }
        return source;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reported to analytics under the name ExBaziFragment, paired with onPageEnd in onPause.
        MobclickAgent.onPageStart("ExBaziFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ExBaziFragment");
    }


}
