/*
 * Builds a "mine" page from the records and collects held by the PersonStore singleton. loadData
 * copies the first record into the name, sex and birth fields and keeps both lists; initViews then
 * finds the views, binds the lists, fills the profile summary and wires every click. Four
 * collapsible sections behave as an accordion: opening one first calls resetTabs to close all of
 * them. Tapping a saved person opens the detail screen with all of its fields as extras, while
 * tapping the placeholder row of an empty list sends a message to the handler instead. onResume
 * reloads the store and rebinds the same root view, so the page reflects changes made on other
 * screens.
 */
package com.zalvorix.yuanli.givemenamebmf.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zalvorix.yuanli.givemenamebmf.R;
import com.zalvorix.yuanli.givemenamebmf.Utils.LogUtils;
import com.zalvorix.yuanli.givemenamebmf.Utils.LunarConverter;
import com.zalvorix.yuanli.givemenamebmf.Utils.PersonStore;
import com.zalvorix.yuanli.givemenamebmf.activity.AboutUsActivity;
import com.zalvorix.yuanli.givemenamebmf.activity.CollectActivity;
import com.zalvorix.yuanli.givemenamebmf.activity.ExNameDetailActivity;
import com.zalvorix.yuanli.givemenamebmf.activity.HomeActivity;
import com.zalvorix.yuanli.givemenamebmf.activity.RecordActivity;
import com.zalvorix.yuanli.givemenamebmf.adapter.EmptyRecordAdapter;
import com.zalvorix.yuanli.givemenamebmf.adapter.RecordAdapter;
import com.zalvorix.yuanli.givemenamebmf.bean.ExPerson;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * The ValidFragment lint check flags the constructor that takes a Handler. The system recreates
 * fragments through the empty constructor, which is why onCreateView supplies a handler when none
 * was passed.
 */
@SuppressLint("ValidFragment")
public class NewHomeMineFragment extends Fragment {

    private static final String[] hourLabels = new String[]{
            "0  点", "1  点", "2  点", "3  点", "4  点", "5  点",
            "6  点", "7  点", "8  点", "9  点", "10  点", "11  点",
            "12  点", "13  点", "14  点", "15  点", "16  点", "17  点",
            "18  点", "19  点", "20  点", "21  点", "22  点", "23  点"
    };
    private LinearLayout mineLayout;
    private Dialog dialog;
    private String fatherFirstName, fatherLastName, motherFirstName, motherLastName,
            firstName, lastName;
    /**
     * These fields are copied from the first record by loadData, or set to zero when the store has
     * no records. initViews treats a zero birthYear or birthMonth as the no-data case and shows
     * placeholder text.
     */
    private int birthYear, birthMonth, birthDay, birthHour, birthMinute;
    private LinearLayout collectHeader, collectContent;
    private ListView collectList;
    private LinearLayout recordHeader, recordContent;
    private ListView recordList;
    private LinearLayout recentHeader, recentContent;
    /**
     * These lists are the data of the two RecordAdapters. The item click handlers look up the
     * tapped row by its position in them.
     */
    private List<ExPerson> recordPersons;
    private List<ExPerson> collectPersons;
    /**
     * Holds the first record's blood type. It falls back to "A" when that value is null or empty,
     * or when there is no record at all.
     */
    public String bloodType;
    private ImageView recentIcon, recordIcon,
            collectIcon, otherIcon;
    private LinearLayout otherHeader, otherContent;
    private LinearLayout shareLayout, aboutUsLayout;
    private TextView aboutUsText;
    /**
     * Picks the sex label in the summary. It is true when the store has no records.
     */
    private boolean isBoy;
    private ExPerson person;
    private View rootView;
    private TextView nameText, birthText, sexText, extraText, placeholderText, goExText;
    private LinearLayout collectEntry, recordEntry, aboutUsEntry, emptyLayout, dataLayout;
    private List<String> nameCharsOne, nameCharsTwo;
    /**
     * Receives message 202 from a tap on the empty collect list and 201 from a tap on the empty
     * record list.
     */
    private Handler handler;
    private int counter = 0;

    private EditText inputFirst, inputSecond;
    private TextView infoTextOne, infoTextTwo, infoTextThree,
            infoTextFour, infoTextFive, infoTextSix;
    private ImageButton backButton;
    private RadioButton maleRadio, femaleRadio;
    private RadioGroup sexGroup;

    public NewHomeMineFragment() {
    }

    /**
     * Only this constructor sets the handler; a fragment made with the no-argument constructor, as
     * the system recreates it, takes a page switcher of its Home in onCreateView.
     */
    public NewHomeMineFragment(Handler handler) {
        this.handler = handler;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The fallback is a PageSwitchHandler created as an inner instance of the host
        // HomeActivity. The cast throws ClassCastException if the fragment is attached to any
        // other activity.
        if (handler == null) {
            handler = ((HomeActivity) getActivity()).new PageSwitchHandler();
        }
        // attachToRoot is false because the fragment manager adds the returned view itself.
        // rootView is kept so that onResume can run initViews on it again.
        rootView = inflater.inflate(R.layout.fragment_mine, container, false);
        initViews(rootView);
        return rootView;
    }

    /**
     * Finds every view, binds the lists and sets every listener. It runs from onCreateView and
     * again on each onResume; because setAdapter and the set...Listener calls replace what was
     * there before, repeated calls do not stack handlers.
     */
    @SuppressLint("SetTextI18n")
    public void initViews(final View rootView) {
        // loadData must run first: the adapters, the list-height checks and the summary below all
        // read recordPersons, collectPersons and the birth fields that it sets.
        loadData();
        // The converter is used only when a birth date exists, to fill the two character lists.
        LunarConverter lunarConverter = new LunarConverter();

        otherHeader = rootView.findViewById(R.id.new_mine_other);
        otherContent = rootView.findViewById(R.id.new_mine_other_layout);
        shareLayout = rootView.findViewById(R.id.new_mine_share);
        aboutUsLayout = rootView.findViewById(R.id.new_mine_aboutus);
        aboutUsText = rootView.findViewById(R.id.new_mine_aboutus_tv);
        otherIcon = rootView.findViewById(R.id.new_mine_other_iv);
        otherHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the section opens, resetTabs collapses all four sections first, then this
                // one shows its content with the highlighted icon and a transparent header. When
                // it closes, only this header's default icon and background are restored.
                if (otherContent.getVisibility() == View.GONE) {
                    resetTabs();
                    otherContent.setVisibility(View.VISIBLE);
                    otherIcon.setImageResource(R.mipmap.new_other1);
                    otherHeader.setBackgroundResource(R.color.colorTransparent1);
                } else {
                    otherIcon.setImageResource(R.mipmap.new_other);
                    otherContent.setVisibility(View.GONE);
                    otherHeader.setBackgroundResource(R.mipmap.new_mine_layout_bg2);
                }
            }
        });

        try {
            // The version name of this app's own package is appended directly after the app name,
            // with no separator between them.
            String version = getActivity().getPackageManager()
                    .getPackageInfo(getActivity().getPackageName(), 0).versionName;
            aboutUsText.setText(getString(R.string.app_name) + version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap decodes the bundled share image and writes it as a JPEG into a
                // "GiveMeName" folder at the root of external storage. The file is named after the
                // current time in milliseconds, so every tap creates a new file.
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.new_share_iv);
                File file = new File(Environment.getExternalStorageDirectory(), "GiveMeName");
                if (!file.exists()) {
                    // The result of mkdir is not checked. If the folder is missing after this
                    // call, opening the stream throws FileNotFoundException and the click ends
                    // without sharing.
                    file.mkdir();
                }
                String fileName = System.currentTimeMillis() + ".jpg";
                File newFile = new File(file, fileName);
                try {
                    FileOutputStream fos = new FileOutputStream(newFile);
                    // 100 is the highest JPEG quality. The stream is flushed and closed before the
                    // path is handed on, so the receiving app reads a complete file.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.flush();
                    fos.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    return;
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
                // The path is passed on only when the write above succeeded.
                shareImage(newFile.getAbsolutePath());
            }
        });

        aboutUsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), AboutUsActivity.class));
            }
        });
        collectHeader = rootView.findViewById(R.id.new_mine_collect);
        collectContent = rootView.findViewById(R.id.new_mine_collect_layout);
        collectList = rootView.findViewById(R.id.new_mine_collect_lv);
        collectIcon = rootView.findViewById(R.id.new_mine_collect_iv);
        collectHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (collectContent.getVisibility() == View.GONE) {
                    resetTabs();
                    collectContent.setVisibility(View.VISIBLE);
                    collectIcon.setImageResource(R.mipmap.new_collect1);
                    collectHeader.setBackgroundResource(R.color.colorTransparent1);
                } else {
                    collectIcon.setImageResource(R.mipmap.new_collect);
                    collectContent.setVisibility(View.GONE);
                    collectHeader.setBackgroundResource(R.mipmap.new_mine_layout_bg2);
                }
            }
        });
        // Every field of the tapped collect is sent as an extra under short keys such as "ffname"
        // and "min". The record list below uses the same keys, so a field added here must also be
        // added there.
        collectList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ExPerson person = collectPersons.get(position);
                LogUtils.error(person.toString());
                Intent intent = new Intent(getActivity(), ExNameDetailActivity.class);
                intent.putExtra("isBoy", person.isExisBoy());
                intent.putExtra("ffname",person.getExffname() );
                intent.putExtra("flname", person.getExflname());
                intent.putExtra("mfname", person.getExmfname());
                intent.putExtra("mlname", person.getExmlname());
                intent.putExtra("fname", person.getExfname());
                intent.putExtra("lname", person.getExlname());
                intent.putExtra("year", person.getExyear());
                intent.putExtra("month", person.getExmonth());
                intent.putExtra("day", person.getExday());
                intent.putExtra("hour", person.getExhour());
                intent.putExtra("min", person.getExmin());
                intent.putExtra("blood", person.getExblood());

                startActivity(intent);
            }
        });
        // The real adapter is bound before the size check. For an empty list, both the adapter and
        // the item listener are replaced below.
        RecordAdapter adapter = new RecordAdapter(getContext(), collectPersons);
        collectList.setAdapter(adapter);

        if (collectPersons.size() != 0) {
            // getView with a null convertView builds a fresh first row. measure(0, 0) passes
            // UNSPECIFIED specs, so the measured height is the row's natural height. For example,
            // rows of 120 px and 12 collects give a list of 960 px; with eight or fewer collects
            // the layout's own height is kept.
            View listItem = adapter.getView(0, null, collectList);
            listItem.measure(0, 0);
            int itemHeight = listItem.getMeasuredHeight();
            // Cap the list at eight rows
            if (collectPersons.size() > 8) {
                collectList.getLayoutParams().height = itemHeight * 8;
            }
        } else {
            // The empty adapter gets 1 here and 0 for the record list. The new item listener
            // replaces the detail listener above, which would index into the empty collectPersons.
            collectList.setAdapter(new EmptyRecordAdapter(getContext(), 1));
            collectList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Collects send 202 and records send 201, so the host handler can tell which
                    // empty list was tapped.
                    handler.sendEmptyMessage(202);
                }
            });
        }

        recordHeader = rootView.findViewById(R.id.new_mine_record);
        recordContent = rootView.findViewById(R.id.new_mine_record_layout);
        recordList = rootView.findViewById(R.id.new_mine_record_lv);
        recordIcon = rootView.findViewById(R.id.new_mine_record_iv);
        recordHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (recordContent.getVisibility() == View.GONE) {
                    resetTabs();
                    recordContent.setVisibility(View.VISIBLE);
                    recordIcon.setImageResource(R.mipmap.new_record1);
                    recordHeader.setBackgroundResource(R.color.colorTransparent1);
                } else {
                    recordContent.setVisibility(View.GONE);
                    recordIcon.setImageResource(R.mipmap.new_record);
                    recordHeader.setBackgroundResource(R.mipmap.new_mine_layout_bg2);
                }
            }
        });

        // This mirrors the collect list click but reads recordPersons, so positions refer to the
        // record list.
        recordList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ExPerson person = recordPersons.get(position);
                LogUtils.error(person.toString());
                Intent intent = new Intent(getActivity(), ExNameDetailActivity.class);
                intent.putExtra("isBoy", person.isExisBoy());
                intent.putExtra("ffname", person.getExffname());
                intent.putExtra("flname", person.getExflname());
                intent.putExtra("mfname", person.getExmfname());
                intent.putExtra("mlname", person.getExmlname());
                intent.putExtra("fname", person.getExfname());
                intent.putExtra("lname", person.getExlname());
                intent.putExtra("year", person.getExyear());
                intent.putExtra("month", person.getExmonth());
                intent.putExtra("day", person.getExday());
                intent.putExtra("hour", person.getExhour());
                intent.putExtra("min", person.getExmin());
                intent.putExtra("blood", person.getExblood());

                startActivity(intent);
            }
        });

        RecordAdapter recordAdapter = new RecordAdapter(getContext(), recordPersons);
        recordList.setAdapter(recordAdapter);

        if (recordPersons.size() > 0) {
            // The record list's row height is measured the same way as the collect list's, with
            // the same eight-row cap.
            View listItem = recordAdapter.getView(0, null, recordList);
            listItem.measure(0, 0);
            int itemHeight = listItem.getMeasuredHeight();
            // Cap the list at eight rows
            if (recordPersons.size() > 8) {
                recordList.getLayoutParams().height = itemHeight * 8;
            }
        } else {
            // With no records, the placeholder adapter and a listener that only messages the
            // handler take the place of the detail listener.
            recordList.setAdapter(new EmptyRecordAdapter(getContext(), 0));
            recordList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    handler.sendEmptyMessage(201);
                }
            });
        }

        recentHeader = rootView.findViewById(R.id.new_mine_recent);
        recentContent = rootView.findViewById(R.id.new_mine_recent_layout);
        recentIcon = rootView.findViewById(R.id.new_mine_recent_iv);
        recentHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the other three headers, this one tests for VISIBLE, so a content view in
                // any other state is treated as closed and gets opened.
                if (recentContent.getVisibility() == View.VISIBLE) {
                    recentContent.setVisibility(View.GONE);
                    recentIcon.setImageResource(R.mipmap.new_recent);
                    recentHeader.setBackgroundResource(R.mipmap.new_mine_layout_bg2);
                } else {
                    resetTabs();
                    recentIcon.setImageResource(R.mipmap.new_recent1);
                    recentContent.setVisibility(View.VISIBLE);
                    recentHeader.setBackgroundResource(R.color.colorTransparent1);
                }
            }
        });

        nameText = rootView.findViewById(R.id.mine_name_tv);
        birthText = rootView.findViewById(R.id.mine_birth_tv);
        sexText = rootView.findViewById(R.id.mine_sex_tv);
        collectEntry = rootView.findViewById(R.id.mine_collect_layout);
        recordEntry = rootView.findViewById(R.id.mine_record_layout);
        emptyLayout = rootView.findViewById(R.id.mine_nothing_layout);
        dataLayout = rootView.findViewById(R.id.mine_data_layout);
        aboutUsEntry = rootView.findViewById(R.id.mine_us_layout);

        goExText = rootView.findViewById(R.id.mine_go_ex);
        goExText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // A zero year or month can only come from the empty-store branch of loadData, unless a
        // stored record itself has a zero there.
        if (birthYear == 0 || birthMonth == 0) {
            nameText.setText("暂无数据");
            sexText.setText("暂无数据");
            birthText.setText("暂无数据");
            emptyLayout.setVisibility(View.GONE);
        } else {
            // The two character lists are computed from the birth year and month only, and only
            // when a date exists.
            nameCharsOne = lunarConverter.getCharsOne(birthYear, birthMonth);
            nameCharsTwo = lunarConverter.getCharsTwo(birthYear, birthMonth);

            emptyLayout.setVisibility(View.GONE);
            // The shown name is firstName followed directly by lastName, with no space between
            // them.
            nameText.setText(firstName + lastName);
            if (isBoy) {
                sexText.setText("男");
            } else {
                sexText.setText("女");
            }
            // The date reads as birthYear, birthMonth and birthDay, each followed by a spaced 年, 月
            // or 日 marker. birthHour and birthMinute are not shown.
            birthText.setText(birthYear + " 年 " + birthMonth + " 月 " + birthDay + " 日");
            birthText.setVisibility(View.VISIBLE);
        }

        // The entry rows open the full record, collect and about screens. Both aboutUsEntry and
        // aboutUsLayout lead to AboutUsActivity.
        recordEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getContext(), RecordActivity.class);
                startActivity(intent);
            }
        });

        collectEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getContext(), CollectActivity.class);
                startActivity(intent);
            }
        });

        aboutUsEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getContext(), AboutUsActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Reads the PersonStore singleton. The record at index 0 supplies the summary fields, and the
     * full record and collect lists are kept for the adapters. On resume it runs twice, once from
     * onResume and once inside initViews.
     */
    public void loadData() {
        PersonStore personStore = PersonStore.getInstance();
        personStore.setRecordCount(personStore.getRecordCount());
        List<ExPerson> personList = personStore.getRecords();
        ExPerson person;
        // With an empty store, the else branch sets empty strings and zeros. Those zeros are the
        // values initViews checks to show the no-data summary.
        if (personList.size() != 0) {
            person = personList.get(0);
            LogUtils.error(personList.size() + person.toString());
            // Both null and the empty string fall back to "A", the same value used when there is
            // no record.
            if (person.getExblood() == null || person.getExblood().equals("")) {
                bloodType = "A";
            } else {
                bloodType = person.getExblood();
            }
            isBoy = person.isExisBoy();
            fatherFirstName = person.getExffname();
            fatherLastName = person.getExflname();
            motherFirstName = person.getExmfname();
            motherLastName = person.getExmlname();
            firstName = person.getExfname();
            lastName = person.getExlname();
            birthYear = person.getExyear();
            birthMonth = person.getExmonth();
            birthDay = person.getExday();
            birthHour = person.getExhour();
            birthMinute = person.getExmin();
        } else {
            bloodType = "A";
            isBoy = true;
            fatherFirstName = "";
            fatherLastName = "";
            motherFirstName = "";
            motherLastName = "";
            firstName = "";
            lastName = "";
            birthYear = 0;
            birthMonth = 0;
            birthDay = 0;
            birthHour = 0;
            birthMinute = 0;
        }
        // The record count is written back with its own value before recordPersons is read, and
        // the same is done for the collect count below.
        personStore.setRecordCount(personStore.getRecordCount());
        recordPersons = personStore.getRecords();

        personStore.setCollectCount(personStore.getCollectCount());
        collectPersons = personStore.getCollects();
    }

    /**
     * Closes all four sections and restores each header's default icon and background. It relies
     * on initViews having found all twelve views, so it must not run before initViews.
     */
    public void resetTabs() {
        collectContent.setVisibility(View.GONE);
        recentContent.setVisibility(View.GONE);
        recordContent.setVisibility(View.GONE);
        otherContent.setVisibility(View.GONE);
        collectIcon.setImageResource(R.mipmap.new_collect);
        collectHeader.setBackgroundResource(R.mipmap.new_mine_layout_bg2);
        recentIcon.setImageResource(R.mipmap.new_recent);
        recentHeader.setBackgroundResource(R.mipmap.new_mine_layout_bg2);
        recordIcon.setImageResource(R.mipmap.new_record);
        recordHeader.setBackgroundResource(R.mipmap.new_mine_layout_bg2);
        otherIcon.setImageResource(R.mipmap.new_other);
        otherHeader.setBackgroundResource(R.mipmap.new_mine_layout_bg2);
    }

    private void shareImage(String path) {
        LogUtils.error(path);
        LogUtils.error(path);
        Uri uri = Uri.fromFile(new File(path));
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.setType("image/*");
        startActivity(Intent.createChooser(shareIntent, "分享到"));
    }

    /**
     * onResume also follows the first onCreateView, so the views are bound twice on first display.
     * The null check skips rebinding while no view has been inflated.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadData();
        if (rootView != null)
            initViews(rootView);
    }
}
