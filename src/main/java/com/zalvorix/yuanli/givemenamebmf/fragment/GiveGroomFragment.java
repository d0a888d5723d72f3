/*
 * Shows a list of recommended given names fetched from a name service, and opens a detail screen
 * for the name the user taps. A host creates the fragment through newInstance, then passes the
 * surname, sex, name length, parents' names and birth details through the setters. When the view
 * is created, initViews reads the tab index and fetchNames posts a JSON request on a fresh Volley
 * queue. The reply is parsed with Gson into a NameList that backs a NameGridAdapter on the list,
 * and a tap copies the chosen name and the stored details into an Intent.
 */
package com.zalvorix.yuanli.givemenamebmf.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.zalvorix.yuanli.givemenamebmf.ApiUrls;
import com.zalvorix.yuanli.givemenamebmf.R;
import com.zalvorix.yuanli.givemenamebmf.activity.ExNameDetailActivity;
import com.zalvorix.yuanli.givemenamebmf.adapter.NameGridAdapter;
import com.zalvorix.yuanli.givemenamebmf.base.BaseFragment;
import com.zalvorix.yuanli.givemenamebmf.bean.NameList;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class GiveGroomFragment extends BaseFragment {

    @BindView(R.id.groom_lv)
    ListView groomLv;

    private String firstName;
    private String lastName;
    private boolean isBoy;
    private int tabIndex = 0;
    private String fatherFirstName;
    private String fatherLastName;
    private String motherFirstName;
    private String motherLastName;
    private String bloodType;
    private int birthYear;
    private int birthMonth;
    private int birthDay;
    private int birthHour;
    private int birthMinute;
    private char[] nameChars;
    private List<Map<String, Object>> nameItems = new ArrayList<>();
    private static final String dummyTag = "DummyFragment";
    private Unbinder unbinder;
    private RequestQueue queue;
    /**
     * Stores the tab index under "tabindex", the key initViews reads back; the setters still have
     * to be called on the returned instance before its view is created.
     */
    public static GiveGroomFragment newInstance(int index) {
        GiveGroomFragment f = new GiveGroomFragment();
        Bundle args = new Bundle();
        args.putInt("tabindex", index);
        f.setArguments(args);
        return f;
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding comes before initViews because the reply handler started there uses groomLv; the
        // Unbinder kept here is released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        initViews(view, savedInstanceState);
        return view;
    }


    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // Relies on the arguments set by newInstance; a fragment made another way has no bundle
        // here, and getInt would throw.
        tabIndex = bundle.getInt("tabindex");
        // The request goes out on every view creation, so the surname, sex and length must be set
        // before this point to be sent.
        fetchNames();
    }

    private void fetchNames() {
        // One queue per view, stopped in onDestroyView.
        queue = Volley.newRequestQueue(this.getContext());
        // The body is built from a map: a fixed name type and index, the length string from
        // setSingleCharName, and the sex as a Chinese character; isBoy true with a
        // single-character name gives sex 男 and namelength "1".
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("NameType", "推荐名");
        params.put("DueIndex", 0);
        params.put("namelength", nameLength);
        params.put("sex", isBoy ? "男" : "女");
        JSONObject param = new JSONObject(params);
        // The surname travels URL-encoded in the address rather than in the JSON body.
        String url = ApiUrls.buildNameUrl(encodeName(firstName));

        //提交json数据
        JsonObjectRequest jsonRequest = new JsonObjectRequest(
                Method.POST,
                url,
                param,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(final JSONObject response) {
                        // With no list (the bindings cleared) there is nothing to fill, so the
                        // reply is dropped.
                        if(groomLv == null){
                            return ;
                        }
                        String res = response.toString();
                        Gson gson = new Gson();
                        // The reply is turned back into its string form so that Gson can map it
                        // onto NameList.
                        final NameList nameList = gson.fromJson(res, NameList.class);
                        // The surname goes to the adapter as well as to the request, so the list
                        // can show it with each name.
                        NameGridAdapter adapter = new NameGridAdapter(getContext(), nameList, firstName);
                        groomLv.setAdapter(adapter);
                        groomLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                //启动新activity
                                lastName = nameList.getGName().get(position).getName();
                                // The position is used as an index into getGName() of the same
                                // NameList the adapter was built from; lastName is overwritten on
                                // each tap, and every stored detail goes out under short keys that
                                // the detail activity has to read back.
                                Intent intent = new Intent(getActivity(), ExNameDetailActivity.class);
                                intent.putExtra("isBoy", isBoy);
                                intent.putExtra("ffname", fatherFirstName);
                                intent.putExtra("flname", fatherLastName);
                                intent.putExtra("mfname", motherFirstName);
                                intent.putExtra("mlname", motherLastName);
                                intent.putExtra("fname", firstName);
                                intent.putExtra("lname", lastName);
                                intent.putExtra("year", birthYear);
                                intent.putExtra("month", birthMonth);
                                intent.putExtra("day", birthDay);
                                intent.putExtra("hour", birthHour);
                                intent.putExtra("min", birthMinute);
                                intent.putExtra("blood", bloodType);
                                startActivity(intent);
                            }
                        });
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Failures are only logged, and the list stays without an adapter.
                        Log.e("TAG", error.getMessage(), error);
                    }
                });

        // Adding the request starts it; the answer arrives later on the main thread, possibly
        // after the view is gone, which the null check and onDestroyView cover.
        queue.add(jsonRequest);
    }

    @Override
    protected int getLayoutId() {
        // Layout that holds groom_lv, the list the reply fills.
        return R.layout.fragment_give_groom;
    }

    private String nameLength;
    /**
     * Maps true to "1" and false to "2", which is sent as namelength; it has to be called before
     * the view is created, because fetchNames reads it then.
     */
    public void setSingleCharName(boolean isSingle){
        if(isSingle){
            nameLength = "1";
        }else{
            nameLength = "2";
        }
    }

    /**
     * Used both in the request URL and in the detail extras.
     */
    public void setFirstName(String firstName){
        this.firstName = firstName;
    }

    public void setBoy(boolean boy) {
        isBoy = boy;
    }

    public void setFatherFirstName(String fatherFirstName){
        this.fatherFirstName = fatherFirstName;
    }

    public void setFatherLastName(String fatherLastName){
        this.fatherLastName = fatherLastName;
    }

    public void setMotherFirstName(String motherFirstName){
        this.motherFirstName = motherFirstName;
    }

    public void setMotherLastName(String motherLastName){
        this.motherLastName = motherLastName;
    }

    public void setBloodType(String bloodType){
        this.bloodType = bloodType;
    }

    public void setBirthYear(int year){
        this.birthYear = year;
    }

    public void setBirthMonth(int month){
        this.birthMonth = month;
    }

    public void setBirthDay(int day){
        this.birthDay = day;
    }

    public void setBirthHour(int hour){
        this.birthHour = hour;
    }

    public void setBirthMinute(int minute){
        this.birthMinute = minute;
    }

    /**
     * Returns the name URL-encoded as UTF-8. A null name throws inside the try, is caught, and null
     * comes back.
     */
    public static String encodeName(String name) {
        try {
            // getBytes uses the platform default charset, and the bytes are then decoded as UTF-8
            // before encoding; URLEncoder turns spaces into plus signs, so "A B" becomes "A+B".
            return URLEncoder.encode(new String(name.getBytes(), "UTF-8"), "UTF-8");
        } catch (Exception e) {
        }
        // Reached only when encoding throws, and returns the input unchanged.
        return name;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelled requests are not delivered, so no answer reaches the destroyed view.
        queue.cancelAll(request -> true);
        queue.stop();
        // Bindings are released only after the queue is stopped, so a reply already delivered
        // still finds groomLv set or cleared, never half torn down.
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same page name, so the analytics library can
        // time each visit.
        MobclickAgent.onPageStart("GiveGroomFragment");
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("GiveGroomFragment");
    }
}
