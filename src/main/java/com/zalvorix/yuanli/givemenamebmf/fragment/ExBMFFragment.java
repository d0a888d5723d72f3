/*
 * Shows a life reading and a buddha text for the zodiac sign of a birth year, fetched from a web
 * service when the view is created. The caller sets the birth year, the view is created through
 * the base class, and initViews then looks up two text views and sends one request. The response
 * is parsed from JSON into a BenMingFo and written to both views. Each view gets its own Volley
 * queue, which onDestroyView cancels and stops.
 */
package com.zalvorix.yuanli.givemenamebmf.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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

public class ExBMFFragment extends BaseFragment {
    private int tabIndex = 0;

    /**
     * Stores the tab index under the key tabindex, which initViews reads; creating the fragment
     * without this method leaves getArguments null and initViews throws.
     */
    public static ExBMFFragment newInstance(int tabIndex) {
        ExBMFFragment fragment = new ExBMFFragment();
        Bundle args = new Bundle();
        args.putInt("tabindex", tabIndex);
        fragment.setArguments(args);
        return fragment;
    }


    private TextView bmfText;
    private TextView bmfInfoText;
    private int birthYear;
    private RequestQueue requestQueue;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // initViews sends the request, so setBirthYear must be called before the view is
        // created. Otherwise year 0 is used.
        initViews(view, savedInstanceState);
        initData();
        return view;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        tabIndex = getArguments().getInt("tabindex");
        // Both ids must exist in the inflated layout, or the fields are null and the response
        // listener throws when it sets the text.
        bmfText = view.findViewById(R.id.new_bmf);
        bmfInfoText = view.findViewById(R.id.new_bmf_info);
        loadFortune();
    }

    private void initData() {
    }


    private void loadFortune() {
        // A new request queue is built on every call, and stopped in onDestroyView.
        requestQueue = Volley.newRequestQueue(getContext());
        // The sign depends only on birthYear, so two fragments with the same year send identical
        // requests.
        String zodiac = new LunarConverter().getZodiac(birthYear);

        // The sign is URL-encoded before it goes into the URL, so non-ASCII characters travel as
        // percent-escaped UTF-8 bytes.
        StringRequest benmingRequest = new StringRequest(ApiUrls.buildBenmingUrl(encodeUtf8(zodiac)),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Volley delivers responses on the main thread, so the views can be set
                        // directly here; a body that is not valid JSON for BenMingFo makes
                        // fromJson throw on that thread.
                        Gson gson = new Gson();
                        BenMingFo fo = gson.fromJson(response, BenMingFo.class);
                        bmfText.setText(fo.getLife());
                        bmfInfoText.setText(fo.getBuddha());
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures are only logged; the text views keep whatever they showed before.
                Log.e("TAG", error.getMessage(), error);
            }
        });

        requestQueue.add(benmingRequest);
    }

    public void setBirthYear(int birthYear) {
        this.birthYear = birthYear;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bmf;
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelled requests are not delivered, so no answer reaches the destroyed view.
        requestQueue.cancelAll(request -> true);
        requestQueue.stop();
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
     * Returns the source URL-encoded as UTF-8. getBytes uses the platform default charset. A null
     * source makes getBytes throw inside the try; the exception is swallowed and null is returned.
     */
    public static String encodeUtf8(String source) {
        try {
            // On Android the default charset is UTF-8, so the byte round trip leaves the string as
            // it was, and encode then percent-escapes it; for example "a b&c" becomes "a+b%26c".
            return URLEncoder.encode(new String(source.getBytes(), "UTF-8"), "UTF-8");
        } catch (Exception e) {

        }
        return source;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reported to analytics under the name ExBMFFragment, paired with onPageEnd in onPause.
        MobclickAgent.onPageStart("ExBMFFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ExBMFFragment");
    }


}
