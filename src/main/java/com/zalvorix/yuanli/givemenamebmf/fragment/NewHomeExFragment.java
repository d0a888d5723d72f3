/*
 * Collects a person's surname, given name, sex, blood type and birth date and hour, then opens a
 * detail screen for them, starting from the first saved record or, if there is none, from the
 * current date and hour. loadData fills the fields and pick lists before initViews binds them to
 * the views, so it has to run first. Tapping a year, month, day or hour field opens showPicker's
 * dropdown list, which writes the choice back into that text view, keeps the day within the picked
 * month and shows the hour's traditional name. The confirm button checks the inputs, saves every
 * value in the PersonStore singleton and sends the same values as Intent extras to
 * ExNameDetailActivity. A separate hour dialog fills hourTv, and DateHandler, driven by a
 * LoadingDialog, fills timeTv.
 */
package com.zalvorix.yuanli.givemenamebmf.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.zalvorix.yuanli.givemenamebmf.FantiTv;
import com.zalvorix.yuanli.givemenamebmf.R;
import com.zalvorix.yuanli.givemenamebmf.Utils.LoadingDialog;
import com.zalvorix.yuanli.givemenamebmf.Utils.LogUtils;
import com.zalvorix.yuanli.givemenamebmf.Utils.LunarConverter;
import com.zalvorix.yuanli.givemenamebmf.Utils.PersonStore;
import com.zalvorix.yuanli.givemenamebmf.Utils.ToastUtils;
import com.zalvorix.yuanli.givemenamebmf.activity.ExNameDetailActivity;
import com.zalvorix.yuanli.givemenamebmf.adapter.PopWindowAdapter;
import com.zalvorix.yuanli.givemenamebmf.bean.ExPerson;

import org.greenrobot.eventbus.EventBus;

import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NewHomeExFragment extends Fragment {
    /**
     * Birth date and time from the saved record or the current clock; DateHandler later overwrites
     * year, month and day, and the confirm button overwrites hour.
     */
    private int year, month, day, hour, minute;
    /**
     * Hour chosen in the hour dialog's picker, 0 to 23; it starts equal to hour and is copied into
     * hour on confirm.
     */
    private int pickedHour = 0;


    private PopupWindow popupWindow;
    /**
     * Option strings for the dropdowns, built once in loadData; the day list is cut to the picked
     * month's length each time it opens.
     */
    private String[] yearOptions, monthOptions, dayOptions, hourOptions;
    private FantiTv zwTimeTv;
    private FantiTv bloodTv;
    private FantiTv yearTv, monthTv, dayTv, hourSpinnerTv;

    private Dialog timeDialog;
    private FantiTv moreBtn, bloodBtn, hourBtn;
    private ImageButton sureBtn;
    private LinearLayout timeLayout;
    //填名显示控件
    private EditText surnameEt, givenNameEt;
    private FantiTv timeTv, hourTv;
    private RadioGroup sexGroup, bloodGroup;
    private boolean isBoy;
    /**
     * Holds one of "O", "A", "B" or "AB", using the same mapping to radio buttons in initViews and
     * in the confirm handler.
     */
    public String bloodType;
    /**
     * ffname, flname, mfname and mlname come only from the saved record and are passed on
     * unchanged; fname and lname are replaced by the edit text contents on confirm.
     */
    private String fname, lname, ffname, flname, mfname, mlname;
    private LoadingDialog loadingDialog;
    private Typeface typeface;
    private LunarConverter lunarConverter = new LunarConverter();
    private PersonStore personStore = PersonStore.getInstance();
    DateHandler handler = new DateHandler();
    /**
     * Index i holds the label for hour i, so picker values 0 to 23 line up with these labels.
     */
    private static final String[] HOUR_LABELS = {
            "0  点", "1  点", "2  点", "3  点", "4  点", "5  点",
            "6  点", "7  点", "8  点", "9  点", "10  点", "11  点",
            "12  点", "13  点", "14  点", "15  点",
            "16  点", "17  点", "18  点", "19  点",
            "20  点", "21  点", "22  点", "23  点"};


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_exname, container, false);

        initViews(view);

        return view;
    }



    /**
     * Builds the hour dialog, binds every view to the state that loadData filled, and installs the
     * click handlers; it reads year, month, day, hour, bloodType and the names, so loadData must
     * come first.
     */
    public void initViews(View view) {
        loadData();

        // The dialog's picker starts at the loaded hour.
        pickedHour = hour;

        timeDialog = new Dialog(getContext(), R.style.CustomDialog);
        timeDialog.setContentView(R.layout.dialog_nltime);
        TextView nlTextView = timeDialog.findViewById(R.id.dialog_nl);

        NumberPickerView hourPicker = timeDialog.findViewById(R.id.dialog_hour);

        TextView cancelTv = timeDialog.findViewById(R.id.dialog_timecancel);


        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timeDialog.dismiss();
            }
        });
        TextView hourSureTv = timeDialog.findViewById(R.id.dialog_timesure);
        hourSureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Writes the hour and the traditional name shown in the dialog into hourTv;
                // cancelling leaves hourTv as it was, although pickedHour keeps the last value
                // scrolled to.
                hourTv.setText(pickedHour + "  点   （" + nlTextView.getText().toString() + "）");
                timeDialog.dismiss();
            }
        });
        hourPicker.setDisplayedValues(HOUR_LABELS);
        hourPicker.setMinValue(0);
        hourPicker.setMaxValue(23);
        // Maps a 24-hour value to a two-hour period index: hour 1 or 2 gives (2 or 3)/2 - 1 = 0,
        // hour 3 gives 1, hour 23 gives 11, and hour 0 gives (1)/2 - 1 = -1.
        nlTextView.setText("" + LunarConverter.getHourName((pickedHour + 1) / 2 - 1));
        hourPicker.setValue(pickedHour);
        hourPicker.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                // Keeps the name label and pickedHour in step with every scroll of the picker.
                nlTextView.setText(LunarConverter.getHourName((newVal + 1) / 2 - 1));

                pickedHour = newVal;

            }
        });
        hourPicker.setValue(hour);

        timeLayout = view.findViewById(R.id.exname_time_layout);
        timeTv = view.findViewById(R.id.exname_time_tv);
        sexGroup = view.findViewById(R.id.exname_sexy_rg);
        moreBtn = view.findViewById(R.id.exname_more);
        yearTv = view.findViewById(R.id.new_ex_sp_year);
        monthTv = view.findViewById(R.id.new_ex_sp_month);
        dayTv = view.findViewById(R.id.new_ex_sp_day);
        hourSpinnerTv = view.findViewById(R.id.new_ex_sp_hour);
        zwTimeTv = view.findViewById(R.id.new_ex_zw_time);
        bloodGroup = view.findViewById(R.id.new_blood_rg);
        bloodBtn = view.findViewById(R.id.exname_blood);
        bloodTv = view.findViewById(R.id.exname_blood_tv);
        RadioButton boyBtn = view.findViewById(R.id.exname_boy_btn);
        // Each radio button loads the same asset font separately, unlike the typeface field that
        // loadData fills.
        boyBtn.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fanti.ttf"));
        RadioButton girlBtn = view.findViewById(R.id.exname_girl_btn);
        girlBtn.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fanti.ttf"));

        RadioButton bloodRb1 = view.findViewById(R.id.new_blood_rb1);
        bloodRb1.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fanti.ttf"));
        RadioButton bloodRb2 = view.findViewById(R.id.new_blood_rb2);
        bloodRb2.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fanti.ttf"));
        RadioButton bloodRb3 = view.findViewById(R.id.new_blood_rb3);
        bloodRb3.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fanti.ttf"));
        RadioButton bloodRb4 = view.findViewById(R.id.new_blood_rb4);
        bloodRb4.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fanti.ttf"));

        yearTv.setText(year+"");
        monthTv.setText(month+"");
        dayTv.setText(day+"");
        hourSpinnerTv.setText(hour+"点");

        if (isBoy) {//设置性别显示
            sexGroup.check(R.id.exname_boy_btn);
        } else {
            sexGroup.check(R.id.exname_girl_btn);
        }

        // bloodType is never null here, because loadData replaces a null or empty saved value with
        // "A"; any value other than A, B or AB checks the O button.
        if (bloodType.equals("A")) {
            bloodGroup.check(R.id.new_blood_rb2);
        } else if (bloodType.equals("B")) {
            bloodGroup.check(R.id.new_blood_rb3);
        } else if (bloodType.equals("AB")) {
            bloodGroup.check(R.id.new_blood_rb4);
        } else {
            bloodGroup.check(R.id.new_blood_rb1);
        }

        yearTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPicker(yearTv,yearOptions);
            }
        });
        monthTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPicker(monthTv,monthOptions);
            }
        });
        dayTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offers only the days of the year and month now shown, e.g. 30 days gives
                // Arrays.copyOf(dayOptions, 30), the strings "1" to "30".
                showPicker(dayTv, Arrays.copyOf(dayOptions, pickedMonthDays()));
            }
        });
        hourSpinnerTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPicker(hourSpinnerTv,hourOptions);
            }
        });
        bloodTv.setText(bloodType+" 型");
        bloodBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        hourBtn = view.findViewById(R.id.exname_hour);
        hourTv = view.findViewById(R.id.exname_hour_tv);

        // Same format as the dialog's confirm handler, so the text looks the same before and after
        // a pick.
        hourTv.setText(pickedHour + "  点   （" + nlTextView.getText().toString() + "）");
        hourBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        sureBtn = view.findViewById(R.id.exname_sure_btn1);
        surnameEt = view.findViewById(R.id.exname_fname_et);
        givenNameEt = view.findViewById(R.id.exname_lname_et);

        surnameEt.setText(fname);
        givenNameEt.setText(lname);

        // A zero in any date part leaves timeTv with its layout text.
        if (year != 0 && month != 0 && day != 0) {
            timeTv.setText(year + " 年 " + month + " 月 " + day + " 日");
        }
        timeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        moreBtn.setClickable(true);
        moreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


        sexGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                if (checkedId == R.id.exname_boy_btn) {
                    isBoy = true;

                } else {
                    isBoy = false;

                }

            }
        });

        // Checks run in order: surname empty, given name empty, any date or hour field empty, then
        // surname not Chinese, then given name not Chinese; the first failure shows a toast and
        // nothing is saved or opened.
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (surnameEt.getText().toString() != null && !surnameEt.getText().toString().equals("")) {
                    if (givenNameEt.getText().toString() != null && !givenNameEt.getText().toString().equals("")) {
                        String yearText = yearTv.getText().toString();
                        String monthText =  monthTv.getText().toString();
                        String dayText =  dayTv.getText().toString();
                        String hourText =  hourSpinnerTv.getText().toString();
                        if (yearText != null && !yearText.equals("") && monthText != null && !monthText.equals("") && dayText != null && !dayText.equals("") && hourText != null && !hourText.equals("")) {
                            fname = surnameEt.getText().toString();
                            lname = givenNameEt.getText().toString();

                            if (!isChinese(fname)) {
                                ToastUtils.showToast(getContext(), "姓必须为中文");
                            } else if (!isChinese(lname)) {
                                ToastUtils.showToast(getContext(), "名必须为中文");
                            } else {
                                // Reads the blood type from the radio group, not from the field,
                                // so the user's current choice is what gets saved; with no button
                                // checked it falls back to "A".
                                switch (bloodGroup.getCheckedRadioButtonId()) {
                                    case R.id.new_blood_rb1:
                                        bloodType = "O";
                                        break;
                                    case R.id.new_blood_rb2:
                                        bloodType = "A";
                                        break;
                                    case R.id.new_blood_rb3:
                                        bloodType = "B";
                                        break;
                                    case R.id.new_blood_rb4:
                                        bloodType = "AB";
                                        break;
                                    default:
                                        bloodType = "A";
                                        break;
                                }
                                // strip the trailing "点" from the hour text
                                StringBuffer hourStr = new StringBuffer(hourText);
                                hourStr.deleteCharAt(hourStr.length()-1);
                                // The stored and passed hour comes from the dropdown text, e.g.
                                // "7点" becomes "7" and then 7; pickedHour from the dialog is kept
                                // only in this field.
                                NewHomeExFragment.this.hour = pickedHour;
                                personStore.setRecordCount(personStore.getRecordCount());

                                // Saves the same values that go into the Intent below; minute is
                                // never edited on this screen, so it is the loaded value, or 0
                                // when there was no record.
                                personStore.setExBlood(bloodType);
                                personStore.setExBoy(isBoy);
                                personStore.setExFamilyFirstName(ffname);
                                personStore.setExFamilyLastName(flname);
                                personStore.setExMotherFirstName(mfname);
                                personStore.setExMotherLastName(mlname);
                                personStore.setExFirstName(fname);
                                personStore.setExLastName(lname);
                                personStore.setExYear(Integer.parseInt(yearText));
                                personStore.setExMonth(Integer.parseInt(monthText));
                                personStore.setExDay(Integer.parseInt(dayText));
                                personStore.setExHour(Integer.parseInt(hourStr.toString()));
                                personStore.setExMinute(minute);


                                Intent intent = new Intent(getActivity(), ExNameDetailActivity.class);
                                intent.putExtra("isBoy", isBoy);
                                intent.putExtra("ffname", ffname);
                                intent.putExtra("flname", flname);
                                intent.putExtra("mfname", mfname);
                                intent.putExtra("mlname", mlname);
                                intent.putExtra("fname", fname);
                                intent.putExtra("lname", lname);
                                intent.putExtra("year", Integer.parseInt(yearText));
                                intent.putExtra("month", Integer.parseInt(monthText));
                                intent.putExtra("day", Integer.parseInt(dayText));
                                intent.putExtra("hour", Integer.parseInt(hourStr.toString()));
                                intent.putExtra("min", minute);
                                intent.putExtra("blood", bloodType);
                                LogUtils.errorWithTag("TAG","380");

                                startActivity(intent);

                            }
                        } else {
                            ToastUtils.showToast(getContext(), "时间不能为空");
                        }
                    } else {
                        ToastUtils.showToast(getContext(), "名不能为空");
                    }
                } else {
                    ToastUtils.showToast(getContext(), "姓不能为空");
                }


            }
        });
        // Runs after hourTv and bloodTv were filled above, so with no saved surname both show the
        // placeholder instead of the default hour and blood type.
        if (fname == "" || fname.equals("")) {
            hourTv.setText("请选择");
            bloodTv.setText("请选择");
        }
    }

    /**
     * Shows options in a dropdown under tv and writes the tapped option back into tv. The hour
     * field uses one background image and every other field another; the window is 0.752 of that
     * image's width and its full height, and it is created focusable.
     */
    public void showPicker(final TextView tv, String[] options){


        View root = getActivity().getLayoutInflater().inflate(R.layout.pop_spinner, null);
        if (tv.getId() == R.id.new_ex_sp_hour) {
            Bitmap bitmap= BitmapFactory.decodeResource(getResources(), R.mipmap.kuande);
            int height = bitmap.getHeight();
            int width= bitmap.getWidth();
            popupWindow = new PopupWindow(root, (int)(width*0.752), height,true);
            popupWindow.setBackgroundDrawable(getResources().getDrawable(R.mipmap.kuande));
        } else {
            Bitmap bitmap= BitmapFactory.decodeResource(getResources(), R.mipmap.changde);
            int height = bitmap.getHeight();
            int width= bitmap.getWidth();
            popupWindow = new PopupWindow(root, (int)(width*0.752), height,true);
            popupWindow.setBackgroundDrawable(getResources().getDrawable(R.mipmap.changde));
        }

        popupWindow.setFocusable(true);
        popupWindow.showAsDropDown(tv);

        ListView listView = root.findViewById(R.id.spinner_lv);

        listView.setAdapter(new PopWindowAdapter(getActivity(),options));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Hour options are bare numbers, so the suffix is added here and removed again in
                // the confirm handler.
                if (tv.getId() == R.id.new_ex_sp_hour) {
                    tv.setText(options[i]+"点");

                } else {
                    tv.setText(options[i]);
                }
                // A day past the end of a newly picked year and month moves to its last day.
                if ((tv == yearTv || tv == monthTv) && Integer.parseInt(dayTv.getText().toString()) > pickedMonthDays()) {
                    dayTv.setText(pickedMonthDays() + "");
                }
                if (tv == hourSpinnerTv) {
                    // Uses the same period index formula as the hour dialog, e.g. option "13"
                    // gives (14)/2 - 1 = 6.
                    zwTimeTv.setText(LunarConverter.getHourName((Integer.parseInt(options[i] ) + 1) / 2 - 1)+"");
                }

                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Takes the first record from PersonStore if there is one, else uses defaults: blood A, boy,
     * empty names, today's date, the current hour and minute 0. A saved blood type that is null or
     * empty becomes "A". It then builds the year, month, day and hour option lists.
     */
    public void loadData() {
        this.typeface = Typeface.createFromAsset(getActivity().getAssets(), "fanti.ttf");
        PersonStore personStore = PersonStore.getInstance();
        personStore.setRecordCount(personStore.getRecordCount());
        List<ExPerson> list = personStore.getRecords();

        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH counts from 0, hence the +1 to get 1 to 12.
        int defYear = calendar.get(Calendar.YEAR);
        int defMonth = calendar.get(Calendar.MONTH) + 1;
        int defDay = calendar.get(Calendar.DAY_OF_MONTH);
        int defHour = calendar.get(Calendar.HOUR_OF_DAY);
        if (list.size() == 0) {
            this.bloodType = "A";
            this.isBoy = true;
            ffname = "";
            flname = "";
            mfname = "";
            mlname = "";
            fname = "";
            lname = "";
            year = defYear;
            month = defMonth;
            day = defDay;
            hour = defHour;
            minute = 0;
        } else {
            ExPerson person = list.get(0);
            LogUtils.error(list.size()+person.toString());
            if (person.getExblood() == null || person.getExblood().equals("")) this.bloodType = "A";
            else this.bloodType = person.getExblood();
            this.isBoy = person.isExisBoy();
            ffname = person.getExffname();
            flname = person.getExflname();
            mfname = person.getExmfname();
            mlname = person.getExmlname();
            fname = person.getExfname();
            lname = person.getExlname();
            year = person.getExyear();
            month = person.getExmonth();
            day = person.getExday();
            hour = person.getExhour();
            minute = person.getExmin();
        }

        // 103 years in descending order, from the current year plus 3 down to the current year
        // minus 99.
        yearOptions = new String[23+80];
        int minYear = defYear +3;
        for (int i =0; i<23+80; i++) {
            yearOptions[i] = minYear+"";
            minYear--;
        }

        monthOptions = new String[12];
        // Entries "1" to "12"; i and y advance together, so i is always y - 1.
        for (int i = 0,y = 1; y < 13; i++,y++) {
            monthOptions[i] = y+"";
        }

        // Every day a month can have, 1–31; the day list shows as many of them as the picked year
        // and month hold.
        Calendar instance = Calendar.getInstance(Locale.CHINA);
        int maxDay =  instance.getMaximum(Calendar.DAY_OF_MONTH);
        //获取天数
        dayOptions = new String[maxDay];
        for (int i = 0,d = 1; d < maxDay+1; i++,d++) {
            dayOptions[i] = d+"";
        }

        hourOptions = new String[24];
        // Entries "0" to "23", matching what the hour dropdown and its period formula expect.
        for (int i =0,t = 0; t < 24; i++,t++) {
            hourOptions[i] = t+"";
        }
    }


    /**
     * Days in the year and month the pick lists show, e.g. 29 for February 2024.
     */
    private int pickedMonthDays() {
        // Parses the year and month text views, so both must hold plain numbers; the month text is
        // 1-based and GregorianCalendar wants 0-based, hence the -1.
        return new GregorianCalendar(Integer.parseInt(yearTv.getText().toString()),
                Integer.parseInt(monthTv.getText().toString()) - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * Receives the date picked through LoadingDialog, which is given this handler in
     * toggleLoadingDialog. The message's Bundle must carry int values under "year", "month" and
     * "day". A what of 0 shows the date as Gregorian and any other value shows it as lunar. It
     * then dismisses loadingDialog, which exists only once toggleLoadingDialog has run.
     */
    public class DateHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            NewHomeExFragment.this.year = (int) msg.getData().get("year");
            NewHomeExFragment.this.month = (int) msg.getData().get("month");
            NewHomeExFragment.this.day = (int) msg.getData().get("day");
            if (msg.what == 0) {
                timeTv.setText(year + " 年 " + month + " 月 " + day + " 日");
            } else {
                timeTv.setText(lunarConverter.getLunarYear(year, month, day) + " 年 " + lunarConverter.getLunarMonthDay(year, month, day));
            }

            loadingDialog.dismiss();
        }
    }

    /**
     * Creates the dialog on first use with this fragment's handler, then hides it if it is
     * showing, or else shows it and calls startLoading.
     */
    private void toggleLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getContext(), handler);
        }
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        } else {
            loadingDialog.setCancelable(true);  //设置返回为真
            loadingDialog.setCanceledOnTouchOutside(true);
            loadingDialog.show();
            loadingDialog.startLoading();
        }
    }

    /**
     * 判断str是否为中文
     *
     * @param str 输入的字符
     * @return 是：true、否：false
     */
    private boolean isChinese(String str) {
        // The loop stops at the first character outside U+4E00 to U+9FA5; an empty string returns
        // true because the loop never runs, though the confirm handler rejects empty names first.
        boolean allChinese = true;
        char[] ch = str.toCharArray();
        for (int i = 0; i < ch.length; i++) {
            // Each char is tested alone, so a character outside the Basic Multilingual Plane,
            // stored as two surrogate chars, fails the check.
            String hz = String.valueOf(ch[i]);
            Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
            Matcher m = p.matcher(hz);
            if (m.matches()) {

            } else {
                allChinese = false;
                break;
            }
        }
        return allChinese;
    }

}
