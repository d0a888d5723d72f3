/*
 * Shows server-generated names for a surname and lets the user switch name category, pick a name,
 * bookmark the current person and open a detail screen. The host sets surname, parents' names,
 * sex, blood type, birth time and the name-length flag through the setters before the view is
 * created. loadNames sends these to the server, and each name-list response fills the list,
 * derives givenName, draws the name boxes and calls bindClickListeners to rebind the buttons.
 * Bookmarks are read from PersonStore in bindClickListeners, edited in memory, and written back by
 * saveCollected on pause and when the view is destroyed. Instances come from newInstance, which
 * puts the tab index in the arguments and the handler in a shared static field.
 */
package com.zalvorix.yuanli.givemenamebmf.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.zalvorix.yuanli.givemenamebmf.R;
import com.zalvorix.yuanli.givemenamebmf.Utils.GifView;
import com.zalvorix.yuanli.givemenamebmf.Utils.LogUtils;
import com.zalvorix.yuanli.givemenamebmf.Utils.PersonStore;
import com.zalvorix.yuanli.givemenamebmf.activity.ExNameDetailActivity;
import com.zalvorix.yuanli.givemenamebmf.activity.UnlockActivity;
import com.zalvorix.yuanli.givemenamebmf.adapter.NameListAdapter;
import com.zalvorix.yuanli.givemenamebmf.ApiUrls;
import com.zalvorix.yuanli.givemenamebmf.base.BaseFragment;
import com.zalvorix.yuanli.givemenamebmf.bean.ExPerson;
import com.zalvorix.yuanli.givemenamebmf.bean.NameList;
import com.zalvorix.yuanli.givemenamebmf.bean.NameType;

import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class GiveChooseFragment extends BaseFragment {
    private String surname;
    private String fatherFirstName, fatherLastName, motherFirstName, motherLastName,
            bloodType, fullName, givenName;
    /**
     * nameType is the category sent as NameType and passed on to the detail screen; it starts as
     * the general category that the third button selects. nameLengthFlag holds "1" or "2" once
     * setNameLengthFlag runs and stays null until then.
     */
    private String nameType = "一般名", price, nameLengthFlag;
    /**
     * The two unlock flags are copied from PersonStore in bindClickListeners and do not change
     * until the next name-list response rebinds the buttons.
     */
    private boolean isBoy, xiaoJiUnlocked, daJiUnlocked;
    /**
     * The displayed full name split into chars, one per name box.
     */
    private char[] nameChars;
    private int year, month, day, hour, minute;

    /**
     * Static, so every instance shares it and holds whichever handler the latest newInstance call
     * passed; it gets an empty message 0 after each name-list response is shown.
     */
    private static Handler callbackHandler;
    /**
     * Starts empty and is replaced by PersonStore's list on every bindClickListeners call; the
     * collect button edits it in place.
     */
    private List<ExPerson> collectedPersons = new ArrayList<>();
    /**
     * Rebuilt from the fields by buildPerson; the collect button compares it with, adds it to or
     * removes it from collectedPersons.
     */
    private ExPerson person;

    private static final String dummyTag = "DummyFragment";
    private List<Map<String, Object>> mapList = new ArrayList<>();
    /**
     * A new adapter is made for every name-list response.
     */
    private NameListAdapter adapter;
    /**
     * Stays null until the type-list request returns; the locked buttons read their prices from
     * it.
     */
    private List<NameType> nameTypes;
    private Unbinder unbinder;
    /**
     * Created lazily by loadNames and stopped and cleared in onDestroyView, so each view gets its
     * own queue.
     */
    private RequestQueue requestQueue;
    @BindView(R.id.choose_name_wd1)
    TextView chooseNameWd1;
    @BindView(R.id.choose_name_wd2)
    TextView chooseNameWd2;
    @BindView(R.id.choose_name_wd3)
    TextView chooseNameWd3;
    @BindView(R.id.choose_name_wd4)
    TextView chooseNameWd4;
    @BindView(R.id.choose_lock_iv1)
    GifView chooseLockIv1;
    @BindView(R.id.choose_layout1)
    LinearLayout chooseLayout1;
    @BindView(R.id.choose_layout2)
    LinearLayout chooseLayout2;
    @BindView(R.id.choose_layout3)
    LinearLayout chooseLayout3;
    @BindView(R.id.choose_layout4)
    LinearLayout chooseLayout4;
    @BindView(R.id.choose_lv)
    ListView chooseLv;
    @BindView(R.id.choose_a1_layout)
    TextView chooseA1Layout;
    @BindView(R.id.choose_a2_layout)
    TextView chooseA2Layout;
    @BindView(R.id.choose_a3_layout)
    TextView chooseA3Layout;
    @BindView(R.id.choose_a4_layout)
    TextView chooseA4Layout;
    @BindView(R.id.choose_lock_iv2)
    GifView chooseLockIv2;
    @BindView(R.id.choose_collect_iv)
    TextView chooseCollectIv;
    @BindView(R.id.choose_collect_layout)
    LinearLayout chooseCollectLayout;
    @BindView(R.id.choose_goex_layout)
    LinearLayout chooseGoexLayout;


    private int tabIndex = 0;

    /**
     * The handler goes into a static field, not the arguments, so a later call replaces it for
     * earlier instances as well.
     */
    public static GiveChooseFragment newInstance(int tabIndex, Handler callbackHandler) {
        GiveChooseFragment chooseFragment = new GiveChooseFragment();
        Bundle args = new Bundle();
        args.putInt("tabindex", tabIndex);
        chooseFragment.setArguments(args);
        GiveChooseFragment.callbackHandler = callbackHandler;
        return chooseFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_give_choose;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding happens before initViews starts the first load, so the bound views exist by the
        // time a response arrives.
        unbinder = ButterKnife.bind(this, view);
        initViews(view, savedInstanceState);

        return view;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        // getArguments() is only set when the fragment comes from newInstance.
        tabIndex = getArguments().getInt("tabindex");
        // onResume also calls loadNames, so a newly shown view sends each request twice; whichever
        // name list lands last is the one shown.
        loadNames();
    }

    /**
     * Makes a new ExPerson on each call, so entries already in collectedPersons keep their values
     * when the selection changes. givenName is null until the first name-list response sets it.
     */
    private void buildPerson() {
        person = new ExPerson();
        person.setExblood(bloodType);
        person.setExffname(fatherFirstName);
        person.setExflname(fatherLastName);
        person.setExmfname(motherFirstName);
        person.setExmlname(motherLastName);
        person.setExfname(surname);
        person.setExlname(givenName);
        person.setExisBoy(isBoy);
        person.setExyear(year);
        person.setExmonth(month);
        person.setExday(day);
        person.setExhour(hour);
        person.setExmin(minute);
    }

    /**
     * Matches on all thirteen fields. Strings are compared by calling equals on the probe person's
     * values, so those must be non-null, while null values in list entries just fail the match. An
     * empty list gives false.
     */
    private boolean containsPerson(List<ExPerson> persons, ExPerson person) {
        boolean result = false;

        for (int i = 0; i < persons.size(); i++) {
            ExPerson posPerson = persons.get(i);

            if (person.getExlname().equals(posPerson.getExlname()) &&
                    person.getExblood().equals(posPerson.getExblood()) &&
                    person.getExfname().equals(posPerson.getExfname()) &&
                    person.getExffname().equals(posPerson.getExffname()) &&
                    person.getExflname().equals(posPerson.getExflname()) &&
                    person.getExmfname().equals(posPerson.getExmfname()) &&
                    person.getExmlname().equals(posPerson.getExmlname()) &&
                    person.getExyear() == posPerson.getExyear() &&
                    person.getExmonth() == posPerson.getExmonth() &&
                    person.getExday() == posPerson.getExday() &&
                    person.getExhour() == posPerson.getExhour() &&
                    person.getExmin() == posPerson.getExmin() &&
                    person.isExisBoy() == posPerson.isExisBoy()) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Runs after each name-list response; setting a listener replaces the previous one, so
     * handlers never stack across reloads.
     */
    private void bindClickListeners() {
        buildPerson();
        PersonStore personStore = PersonStore.getInstance();
        // Stores the count read plus one, so the walk below starts one slot past the newest.
        personStore.setCollectCount(personStore.getCollectCount());
        // Re-read on every response, so the collect label below reflects the stored bookmarks for
        // the newly shown name.
        collectedPersons = personStore.getCollects();
        daJiUnlocked = personStore.isDajiUnlock();
        xiaoJiUnlocked = personStore.isZhongjiUnlock();
        if (containsPerson(collectedPersons, person)) {
            chooseCollectIv.setText("已收藏");
        } else {
            chooseCollectIv.setText("收藏");
        }
        chooseA1Layout.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onClick(View view) {
                // While locked, the button opens the purchase dialog instead; nothing is reloaded
                // or highlighted.
                if (!daJiUnlocked) {
                    final Dialog dialog;
                    dialog = new Dialog(getContext(), R.style.CustomDialog);
                    dialog.setContentView(R.layout.dialog_unlock);
                    dialog.show();
                    // Needs the type list, because nameTypes is null until that response arrives.
                    // If several entries match, the last one wins; if none match, price keeps the
                    // value from an earlier dialog.
                    for (int i = 0; i < nameTypes.size(); i++) {
                        if ("大吉名".equals(nameTypes.get(i).getType())) {
                            price = nameTypes.get(i).getProps();
                        }
                    }
                    LinearLayout buyLayout = dialog.findViewById(R.id.dialog_buy_layout);
                    buyLayout.setOnClickListener(new View.OnClickListener() {
                        @SuppressLint("WrongConstant")
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent();
                            intent.setClass(getActivity(), UnlockActivity.class);
                            // The flags field carries ApiUrls.STATUS_CODE_1002 to UnlockActivity,
                            // set apart from the 1001 that the second button sends.
                            intent.setFlags(ApiUrls.STATUS_CODE_1002);
                            intent.putExtra("price", price);
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    });
                } else {
                    nameType = "天降吉名";
                    // The request goes out before the highlight changes; the list itself refreshes
                    // only when the response arrives.
                    loadNames();
                    chooseA1Layout.setBackgroundResource(R.mipmap.choose_btn_bg);
                    chooseA2Layout.setBackgroundResource(R.color.colorTransparent);
                    chooseA3Layout.setBackgroundResource(R.color.colorTransparent);
                    chooseA4Layout.setBackgroundResource(R.color.colorTransparent);
                }
            }
        });
        chooseA2Layout.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onClick(View view) {
                if (!xiaoJiUnlocked) {
                    final Dialog dialog;
                    //创建Dialog并设置样式主题
                    dialog = new Dialog(getContext(), R.style.CustomDialog);
                    //设置内容
                    dialog.setContentView(R.layout.dialog_unlock);
                    dialog.show();
                    // Same flow as the first button's dialog, but priced from the 小吉名 entry and
                    // sent with STATUS_CODE_1001.
                    for (int i = 0; i < nameTypes.size(); i++) {
                        if ("小吉名".equals(nameTypes.get(i).getType())) {
                            price = nameTypes.get(i).getProps();
                        }
                    }
                    LinearLayout buyLayout = dialog.findViewById(R.id.dialog_buy_layout);
                    buyLayout.setOnClickListener(new View.OnClickListener() {
                        @SuppressLint("WrongConstant")
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent();
                            intent.setClass(getActivity(), UnlockActivity.class);
                            intent.setFlags(ApiUrls.STATUS_CODE_1001);
                            intent.putExtra("price", price);
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    });
                } else {
                    nameType = "好名";
                    loadNames();
                    chooseA2Layout.setBackgroundResource(R.mipmap.choose_btn_bg);
                    chooseA1Layout.setBackgroundResource(R.color.colorTransparent);
                    chooseA3Layout.setBackgroundResource(R.color.colorTransparent);
                    chooseA4Layout.setBackgroundResource(R.color.colorTransparent);
                }

            }
        });
        chooseA3Layout.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onClick(View view) {
                // No lock check: the general and recommended categories load directly.
                chooseA3Layout.setBackgroundResource(R.mipmap.choose_btn_bg);
                chooseA2Layout.setBackgroundResource(R.color.colorTransparent);
                chooseA1Layout.setBackgroundResource(R.color.colorTransparent);
                chooseA4Layout.setBackgroundResource(R.color.colorTransparent);
                nameType = "一般名";
                loadNames();
            }
        });
        chooseA4Layout.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onClick(View view) {
                chooseA4Layout.setBackgroundResource(R.mipmap.choose_btn_bg);
                chooseA2Layout.setBackgroundResource(R.color.colorTransparent);
                chooseA3Layout.setBackgroundResource(R.color.colorTransparent);
                chooseA1Layout.setBackgroundResource(R.color.colorTransparent);
                nameType = "推荐名";
                loadNames();
            }
        });
        chooseCollectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A hit removes every equal entry, not just one, so duplicates saved earlier go
                // too.
                if (containsPerson(collectedPersons, person)) {
                    chooseCollectIv.setText("收藏");
                    // Walks backwards so that removing index i leaves the indexes still to visit
                    // unchanged.
                    for (int i = collectedPersons.size() - 1; i >= 0; i--) {
                        // Wrapping one entry in a single-element list reuses containsPerson's
                        // field comparison for that item alone.
                        if (containsPerson(Collections.singletonList(collectedPersons.get(i)), person)) {
                            collectedPersons.remove(i);
                        }
                    }
                } else {
                    chooseCollectIv.setText("已收藏");
                    // Adds the current person object; buildPerson later assigns a new object to
                    // the field, so this entry keeps its values. The change stays in memory until
                    // saveCollected runs in onPause or onDestroyView.
                    collectedPersons.add(person);
                }
            }
        });

        chooseGoexLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The extra keys mirror the fields; isOne carries nameLengthFlag as "1" or "2",
                // and type carries the current category.
                Intent intent = new Intent(getActivity(), ExNameDetailActivity.class);
                intent.putExtra("isBoy", isBoy);
                intent.putExtra("ffname", fatherFirstName);
                intent.putExtra("flname", fatherLastName);
                intent.putExtra("mfname", motherFirstName);
                intent.putExtra("mlname", motherLastName);
                intent.putExtra("fname", surname);
                intent.putExtra("lname", givenName);
                intent.putExtra("year", year);
                intent.putExtra("month", month);
                intent.putExtra("day", day);
                intent.putExtra("hour", hour);
                intent.putExtra("min", minute);
                intent.putExtra("blood", bloodType);
                intent.putExtra("type", nameType);
                intent.putExtra("isOne", nameLengthFlag);
                startActivity(intent);
            }
        });
    }

    /**
     * Pass i stores count i + 1 and writes the person into slot i + 1, so the store ends with
     * count = size and slots 1 to size.
     */
    private void saveCollected(List<ExPerson> persons) {
        PersonStore personStore = PersonStore.getInstance();
        // Readers visit every slot up to the stored count, so the slots past the list are blanked
        // (a zero year is skipped); otherwise an un-collected name would come back.
        for (int i = personStore.getCollectCount(); i > persons.size(); i--) {
            // For example, with a stored count of 5 and 3 persons this runs for i = 5 and 4,
            // calling setCollectCount(4) and then setCollectCount(3), each followed by
            // setCollectYear(0). An empty list runs it down to i = 1.
            personStore.setCollectCount(i - 1);
            personStore.setCollectYear(0);
        }
        // With 3 persons this calls setCollectCount(0), (1) and (2), each followed by that
        // person's fields.
        for (int i = 0; i < persons.size(); i++) {
            //增加数目
            personStore.setCollectCount(i);
            //血型
            personStore.setCollectBlood(persons.get(i).getExblood());
            //男孩或女孩
            personStore.setCollectBoy(persons.get(i).isExisBoy());

            //父姓
            personStore.setCollectFamilyFirstName(persons.get(i).getExffname());
            personStore.setCollectFamilyLastName(persons.get(i).getExflname());
            //母姓
            personStore.setCollectMotherFirstName(persons.get(i).getExmfname());
            personStore.setCollectMotherLastName(persons.get(i).getExmlname());
            //孩子姓名
            personStore.setCollectFirstName(persons.get(i).getExfname());
            personStore.setCollectLastName(persons.get(i).getExlname());
            //生日
            personStore.setCollectYear(persons.get(i).getExyear());
            personStore.setCollectMonth(persons.get(i).getExmonth());
            personStore.setCollectDay(persons.get(i).getExday());
            personStore.setCollectHour(persons.get(i).getExhour());
            personStore.setCollectMinute(persons.get(i).getExmin());
        }
    }

    /**
     * Builds the view's queue on the first call and queues two independent requests: the type
     * list (names and prices) and the name list. Their responses may arrive in either order, so
     * nameTypes can still be null when the name list is shown.
     */
    private void loadNames() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getContext());
        }
        // DueIndex is always 0. namelength is nameLengthFlag, and sex is sent as 男 or 女.
        Map<String, Object> params = new HashMap<>();
        params.put("NameType", nameType);
        params.put("DueIndex", 0);
        params.put("namelength", nameLengthFlag);
        params.put("sex", isBoy ? "男" : "女");
        LogUtils.error(params.toString());
        // The type list is replaced whole on every load, independently of the name list.
        StringRequest stringRequest = new StringRequest(ApiUrls.getNameTypeUrl(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<List<NameType>>() {
                        }.getType();
                        nameTypes = gson.fromJson(response, type);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG", error.getMessage(), error);
            }
        });
        // The surname is URL-encoded into the address; the other inputs travel in the JSON body
        // built from params.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                ApiUrls.buildNameUrl(encodeUtf8(surname)), new JSONObject(params),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // ButterKnife's unbind nulls the bound views, so a response that lands
                        // after onDestroyView is skipped here.
                        if (null != chooseLv) {
                            String res = response.toString();
                            LogUtils.error("res" + res);
                            Gson gson = new Gson();
                            final NameList nameList = gson.fromJson(res, NameList.class);
                            adapter = new NameListAdapter(getContext(), nameList, nameType);
                            chooseLv.setAdapter(adapter);
                            // The list must hold at least one name, since the first one is read
                            // unconditionally and drives the boxes until an item is tapped.
                            fullName = surname + nameList.getGName().get(0).getName();
                            nameChars = fullName.toCharArray();
                            // Flag "1" means a one-character given name: a total of 2 chars means
                            // a one-char surname, so index 1 is used; otherwise the surname is
                            // taken as two chars and index 2 is used. Flag "2" likewise takes
                            // indexes 1–2 for a total of 3 and indexes 2–3 otherwise. For example,
                            // a two-char surname plus a one-char name gives length 3 under flag
                            // "1", so givenName becomes nameChars[2].
                            if (nameLengthFlag.equals("1")) {
                                if (nameChars.length == 2) {
                                    givenName = "" + nameChars[1];
                                } else {
                                    givenName = "" + nameChars[2];
                                }
                            } else {
                                if (nameChars.length == 3) {
                                    givenName = "" + nameChars[1] + nameChars[2];
                                } else {
                                    givenName = "" + nameChars[2] + nameChars[3];
                                }
                            }
                            // Shows one box per character for 2 to 4 characters; any other length
                            // leaves the boxes as they were.
                            switch (nameChars.length) {
                                case 2:
                                    chooseLayout1.setVisibility(View.VISIBLE);
                                    chooseLayout2.setVisibility(View.VISIBLE);
                                    chooseLayout3.setVisibility(View.GONE);
                                    chooseLayout4.setVisibility(View.GONE);
                                    chooseNameWd1.setText("" + nameChars[0]);
                                    chooseNameWd2.setText("" + nameChars[1]);
                                    break;
                                case 3:
                                    chooseLayout1.setVisibility(View.VISIBLE);
                                    chooseLayout2.setVisibility(View.VISIBLE);
                                    chooseLayout3.setVisibility(View.VISIBLE);
                                    chooseLayout4.setVisibility(View.GONE);
                                    chooseNameWd1.setText("" + nameChars[0]);
                                    chooseNameWd2.setText("" + nameChars[1]);
                                    chooseNameWd3.setText("" + nameChars[2]);
                                    break;
                                case 4:
                                    chooseLayout1.setVisibility(View.VISIBLE);
                                    chooseLayout2.setVisibility(View.VISIBLE);
                                    chooseLayout3.setVisibility(View.VISIBLE);
                                    chooseLayout4.setVisibility(View.VISIBLE);
                                    chooseNameWd1.setText("" + nameChars[0]);
                                    chooseNameWd2.setText("" + nameChars[1]);
                                    chooseNameWd3.setText("" + nameChars[2]);
                                    chooseNameWd4.setText("" + nameChars[3]);
                                    break;
                            }
                            chooseLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                    // The tapped name becomes givenName directly, without the
                                    // slicing used above.
                                    givenName = nameList.getGName().get(i).getName();
                                    // The beans are copied out and the list is cleared, then
                                    // refilled so that exactly the tapped item has choose set; the
                                    // same NameList then goes back to the adapter.
                                    List<NameList.GNameBean> gNameBeanList = new ArrayList<>();
                                    gNameBeanList.addAll(nameList.getGName());
                                    nameList.getGName().clear();
                                    for (int j = 0; j < gNameBeanList.size(); j++) {
                                        gNameBeanList.get(j).setChoose(false);
                                    }
                                    gNameBeanList.get(i).setChoose(true);
                                    nameList.getGName().addAll(gNameBeanList);
                                    adapter.setNameList(nameList);
                                    String name = surname + givenName;
                                    // Rebuilding the person makes the collect label match the
                                    // tapped name rather than the first one.
                                    buildPerson();
                                    if (containsPerson(collectedPersons, person)) {
                                        chooseCollectIv.setText("已收藏");
                                    } else {
                                        chooseCollectIv.setText("收藏");
                                    }
                                    char[] chars = name.toCharArray();
                                    // The same box layout rule as for the first name: 2 to 4
                                    // characters, with other lengths left unchanged.
                                    switch (chars.length) {
                                        case 2:
                                            chooseLayout1.setVisibility(View.VISIBLE);
                                            chooseLayout2.setVisibility(View.VISIBLE);
                                            chooseLayout3.setVisibility(View.GONE);
                                            chooseLayout4.setVisibility(View.GONE);
                                            chooseNameWd1.setText("" + chars[0]);
                                            chooseNameWd2.setText("" + chars[1]);
                                            break;
                                        case 3:
                                            chooseLayout1.setVisibility(View.VISIBLE);
                                            chooseLayout2.setVisibility(View.VISIBLE);
                                            chooseLayout3.setVisibility(View.VISIBLE);
                                            chooseLayout4.setVisibility(View.GONE);
                                            chooseNameWd1.setText("" + chars[0]);
                                            chooseNameWd2.setText("" + chars[1]);
                                            chooseNameWd3.setText("" + chars[2]);
                                            break;
                                        case 4:
                                            chooseLayout1.setVisibility(View.VISIBLE);
                                            chooseLayout2.setVisibility(View.VISIBLE);
                                            chooseLayout3.setVisibility(View.VISIBLE);
                                            chooseLayout4.setVisibility(View.VISIBLE);
                                            chooseNameWd1.setText("" + chars[0]);
                                            chooseNameWd2.setText("" + chars[1]);
                                            chooseNameWd3.setText("" + chars[2]);
                                            chooseNameWd4.setText("" + chars[3]);
                                            break;
                                    }
                                }
                            });
                            // Rebinding after each response refreshes the bookmark list, the
                            // unlock flags and the collect label for the newly shown name.
                            bindClickListeners();
                            adapter.notifyDataSetChanged();
                            // callbackHandler is set only by newInstance; the message carries no
                            // data beyond the what code 0.
                            callbackHandler.sendEmptyMessage(0);

                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors are only logged; the list keeps its previous contents.
                Log.e("TAG", error.getMessage(), error);
            }
        });
        requestQueue.add(jsonObjectRequest);
        requestQueue.add(stringRequest);
    }

    /**
     * Builds the runtime type List<cls> with TypeToken.getParameterized, because a raw List type
     * would make Gson produce maps of fields instead of T objects.
     */
    public static <T> List<T> parseList(String json, Class<T> cls) {
        Gson gson = new Gson();
        List<T> list = gson.fromJson(json, TypeToken.getParameterized(List.class, cls).getType());
        return list;
    }

    /**
     * true maps to "1", a one-character given name, and false maps to "2", a two-character one,
     * matching the slicing in loadNames. It must run before the first name-list response, which
     * calls equals on the flag.
     */
    public void setNameLengthFlag(boolean nameLengthFlag) {
        if (nameLengthFlag) {
            this.nameLengthFlag = "1";
        } else {
            this.nameLengthFlag = "2";
        }
    }

    /**
     * The setters only store values. They must run before the view is created, since initViews
     * starts loading with them and buildPerson copies them.
     */
    public void setSurname(String surname) {
        this.surname = surname;
    }

    public void setBoy(boolean boy) {
        isBoy = boy;
    }

    public void setFatherFirstName(String fatherFirstName) {
        this.fatherFirstName = fatherFirstName;
    }

    public void setFatherLastName(String fatherLastName) {
        this.fatherLastName = fatherLastName;
    }

    public void setMotherFirstName(String motherFirstName) {
        this.motherFirstName = motherFirstName;
    }

    public void setMotherLastName(String motherLastName) {
        this.motherLastName = motherLastName;
    }

    public void setBlood(String blood) {
        this.bloodType = blood;
    }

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

    public void setMinute(int minute) {
        this.minute = minute;
    }

    // Returns the input URL-encoded as UTF-8; a null input comes back as null.
    public static String encodeUtf8(String src) {
        try {
            // getBytes uses the platform default charset, which is UTF-8 on Android, so decoding
            // as UTF-8 round-trips the text. URLEncoder then turns spaces into '+'. Any other
            // failure also returns src unencoded.
            return URLEncoder.encode(new String(src.getBytes(), "UTF-8"), "UTF-8");
        } catch (Exception e) {
        }
        return src;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Bookmarks are saved before the queue is torn down, so edits made just before leaving are
        // kept.
        saveCollected(collectedPersons);
        // Cancelled requests are not delivered, so no answer reaches the destroyed view; the next
        // view builds a new queue.
        requestQueue.cancelAll(request -> true);
        requestQueue.stop();
        requestQueue = null;
        // After unbinding, the bound view fields are null, which is what the response handler
        // checks.
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume re-reads the unlock flags through the response's
        // bindClickListeners call, so a purchase made in UnlockActivity takes effect on return.
        loadNames();
        // Paired with onPageEnd in onPause for page-time tracking.
        MobclickAgent.onPageStart("GiveChooseFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saving here as well keeps bookmarks stored when the fragment pauses without its view
        // being destroyed.
        saveCollected(collectedPersons);
        MobclickAgent.onPageEnd("GiveChooseFragment");
    }
}
