/*
 * Fetches one birth-year result from a server when the view is built and fills a set of bound text
 * and image views with it. onCreateView binds the views with ButterKnife and then calls initViews,
 * which reads the tab index argument and starts the request. The request URL is built from the
 * lunar birth text for birthYear. The Volley response is parsed with Gson into a BenMingFo and
 * written into the views, but only while they are still bound. onDestroyView cancels and stops the
 * queue and unbinds the views, while onResume and onPause report page start and end to analytics.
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
import com.zalvorix.yuanli.givemenamebmf.Utils.LunarConverter;
import com.zalvorix.yuanli.givemenamebmf.base.BaseFragment;
import com.zalvorix.yuanli.givemenamebmf.bean.BenMingFo;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Shows the result for one birth entry, fetched from the server as soon as the view is created.
 * birthYear picks the entry and is 0 unless setBirthYear was called first.
 */
public class ExBirthFragment extends BaseFragment {

    private static final String DUMMY_TAG = "DummyFragment";
    @BindView(R.id.birth_sx_tv)
    TextView birthSxTv;
    @BindView(R.id.birth_sx_iv)
    ImageView birthSxIv;
    @BindView(R.id.birth_xy1)
    TextView birthXy1;
    @BindView(R.id.birth_xy2)
    TextView birthXy2;
    @BindView(R.id.birth_xy3)
    TextView birthXy3;
    @BindView(R.id.birth_xy4)
    TextView birthXy4;
    @BindView(R.id.ex_birth_js_tv)
    TextView birthJs;
    private List<Map<String, Object>> dataList = new ArrayList<>();
    private Unbinder unbinder;
    /**
     * Created in requestBirthInfo, then cancelled and stopped in onDestroyView.
     */
    private RequestQueue requestQueue;


    /*
    ** 创建一个ExBirthFragment实例，并传入tabindex参数
    * */
    public static ExBirthFragment newInstance(int tabIndex) {
        // The index is stored under the "tabindex" key that initViews reads back; birthYear is not
        // part of the arguments, so it has to be set separately through setBirthYear.
        ExBirthFragment fragment = new ExBirthFragment();
        Bundle args = new Bundle();
        args.putInt("tabindex", tabIndex);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding must come before initViews, because the response listener writes into these
        // fields; the Unbinder is kept so onDestroyView can release them.
        unbinder = ButterKnife.bind(this, view);
        initViews(view, savedInstanceState);

        return view;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ex_birth;
    }

    private int tabIndex = 0;
    private int birthYear;
    @Override
    protected void initViews(View view, Bundle savedInstance) {
        // A fragment not created through newInstance has no arguments, and getArguments then
        // returns null.
        tabIndex = getArguments().getInt("tabindex");
        requestBirthInfo();
    }

    private void requestBirthInfo() {
        LunarConverter lunarConvert = new LunarConverter();
        // birthYear is read here, so setBirthYear only counts if it is called before the view is
        // created.
        String benMingUrl = ApiUrls.buildBenmingUrl(encodeUrl(lunarConvert.getBirthText(birthYear)));
        StringRequest request = new StringRequest(benMingUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // ButterKnife's unbind sets the bound fields back to null, so this check drops a
                // response that arrives after the view is gone.
                if (birthSxTv != null) {
                    Gson gson = new Gson();
                    BenMingFo benMingFo = gson.fromJson(response, BenMingFo.class);
                    birthSxTv.setText(benMingFo.getAnimal());
                    // Entries 1 to 4 fill the four text views and entry 0 is not shown, so the
                    // array needs at least five elements.
                    birthXy1.setText(benMingFo.getCharacter()[1]);
                    birthXy2.setText(benMingFo.getCharacter()[2]);
                    birthXy3.setText(benMingFo.getCharacter()[3]);
                    birthXy4.setText(benMingFo.getCharacter()[4]);
                    birthJs.setText(benMingFo.getFortune());
                    int imgID;
                    // Values 1 to 12 pick the image with the same number; any other value, such as
                    // 0 or 13, falls through to the default and shows image 1.
                    switch (benMingFo.getLifeid()){
                        case 1:
                            imgID = R.mipmap.naming_shengxiao_1;
                            break;
                        case 2:
                            imgID = R.mipmap.naming_shengxiao_2;
                            break;
                        case 3:
                            imgID = R.mipmap.naming_shengxiao_3;
                            break;
                        case 4:
                            imgID = R.mipmap.naming_shengxiao_4;
                            break;
                        case 5:
                            imgID = R.mipmap.naming_shengxiao_5;
                            break;
                        case 6:
                            imgID = R.mipmap.naming_shengxiao_6;
                            break;
                        case 7:
                            imgID = R.mipmap.naming_shengxiao_7;
                            break;
                        case 8:
                            imgID = R.mipmap.naming_shengxiao_8;
                            break;
                        case 9:
                            imgID = R.mipmap.naming_shengxiao_9;
                            break;
                        case 10:
                            imgID = R.mipmap.naming_shengxiao_10;
                            break;
                        case 11:
                            imgID = R.mipmap.naming_shengxiao_11;
                            break;
                        case 12:
                            imgID = R.mipmap.naming_shengxiao_12;
                            break;
                        default:
                            imgID = R.mipmap.naming_shengxiao_1;
                    }
                    birthSxIv.setImageResource(imgID);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures are only logged, so the views keep whatever the layout gave them.
                Log.e("TAG", error.getMessage(), error);
            }
        });
        // Each call creates its own request queue, stopped in onDestroyView.
        requestQueue = Volley.newRequestQueue(getContext());
        // Adding the request starts it: the queue runs it on a background thread and calls the
        // listeners back on the main thread.
        requestQueue.add(request);
        //添加到请求队列

    }

    public void setBirthYear(int birthYear) {
        this.birthYear = birthYear;
    }

    /**
     * Returns text URL-encoded as UTF-8, or as given when it is null. Any exception from a null
     * text or the encoding is swallowed.
     */
    public static String encodeUrl(String text) {
        try {
            // The text is turned into bytes with the platform default charset, which is UTF-8 on
            // Android, and decoded as UTF-8 again. URLEncoder then turns a space into "+" and each
            // UTF-8 byte of a non-ASCII character into a %XX escape.
            return URLEncoder.encode(new String(text.getBytes(), "UTF-8"), "UTF-8");
        } catch (Exception e) {}
        return text;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelled requests are not delivered, so no answer reaches the destroyed view.
        requestQueue.cancelAll(request -> true);
        // Stopping ends this queue's threads; the next view creation builds a fresh queue in
        // requestBirthInfo.
        requestQueue.stop();
        // Unbinding last clears the view fields that onResponse checks before writing.
        unbinder.unbind();
    }


    @Override
    public void onResume() {
        super.onResume();
        //友盟统计
        MobclickAgent.onPageStart("ExbirthFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Uses the same page name as onResume, so each page start has a matching end.
        MobclickAgent.onPageEnd("ExbirthFragment");
    }
}
