/*
 * Builds the naming input form: it fills its widgets from values saved in PersonStore, or from the
 * current date and time where none are saved, lets the user pick year, month, day and hour from
 * popup lists, and on the confirm button validates the input, saves it back to PersonStore and
 * opens GiveNameDetailActivity with the same values as Intent extras. initView calls initData
 * first, because every widget default and pick list comes from the fields initData sets. The pick
 * lists write their choice straight into the date TextViews, and the confirm handler parses the
 * date back from that text rather than from the year, month and day fields. DateHandler, handed to
 * the LoadingDialog, takes a date from a message, overwrites those fields and rewrites the date
 * line.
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

import com.zalvorix.yuanli.givemenamebmf.R;
import com.zalvorix.yuanli.givemenamebmf.Utils.LoadingDialog;
import com.zalvorix.yuanli.givemenamebmf.Utils.LunarConverter;
import com.zalvorix.yuanli.givemenamebmf.Utils.PersonStore;
import com.zalvorix.yuanli.givemenamebmf.Utils.ToastUtils;
import com.zalvorix.yuanli.givemenamebmf.activity.GiveNameDetailActivity;
import com.zalvorix.yuanli.givemenamebmf.adapter.PopWindowAdapter;

import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NewHomeGiveFragment extends Fragment{
    private Dialog dialog;

    /**
     * Labels for the dialog's hour picker, one per picker value 0 to 23, so value i reads as hour
     * i.
     */
    private static final String[] HOUR_LABELS = {
            "0  点", "1  点", "2  点", "3  点", "4  点", "5  点", "6  点", "7  点", "8  点", "9  点", "10  点", "11  点", "12  点"
            , "13  点", "14  点", "15  点", "16  点", "17  点", "18  点", "19  点", "20  点", "21  点", "22  点", "23  点"};

    private ImageButton sureBtn;
    private LinearLayout timeLayout;
    private RadioGroup singleDoubleRg;

    private EditText nameEt;
    private RadioGroup sexRg;
    private TextView bloodTypeTv;
    private TextView hourTv;
    private RadioButton boyBtn;
    private RadioButton girlBtn;

    /**
     * Kept in step with sexRg by the listener set in initView; it starts from the saved choice,
     * which also sets the initial check.
     */
    private boolean isBoy;
    /**
     * Seeds singleDoubleRg and is read back from it only once confirm passes validation; it goes
     * out under the key isOne.
     */
    private boolean isSingle;

    /**
     * Saved values, or today's where the saved one is zero (see initData); year, month and day
     * seed the date pick texts.
     */
    private int year;
    private int month;
    private int day;
    private int hour;
    /**
     * Only ever the saved minute; no widget here changes it, and it goes out and is saved back
     * unchanged.
     */
    private int minute;

    /**
     * Parent name parts are only loaded from PersonStore and written back; null becomes empty on
     * submit before they are sent.
     */
    private String fatherFirstName;
    private String fatherLastName;
    private String motherFirstName;
    private String motherLastName;
    private String surname;

    private TextView moreTv;
    private TextView timeTv;
    /**
     * Pick-list contents built by initData; dayOptions always holds 1 to 31 and is cut to the
     * picked month's length each time it is shown.
     */
    private String[] yearOptions;
    private String[] monthOptions;
    private String[] dayOptions;
    private TextView yearTv;
    private TextView monthTv;
    private TextView dayTv;
    private TextView hourPickTv;
    private String[] hourOptions;
    /**
     * Shows the lunar hour name for the hour last picked from the hour list.
     */
    private TextView zwTimeTv;
    private RadioGroup bloodTypeRg;

    /**
     * The most recently opened pick list; each showSpinner call replaces it, and a click on a list
     * item dismisses it.
     */
    private PopupWindow popupWindow;
    /**
     * "A" when nothing is saved; on submit it becomes O, A, B or AB from the checked blood button.
     */
    public String bloodType;
    private LoadingDialog loadingDialog;
    private PersonStore settings = PersonStore.getInstance();
    private LunarConverter lunarConverter = new LunarConverter();
    private TextView bloodLabelTv;
    private TextView hourLabelTv;
    /**
     * Hour that seeds the dialog's picker and the lunar hour label; set from hour in initView.
     */
    private int hourIndex = 0;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; attaching it here as well would give the view two parents.
        View rootView = inflater.inflate(R.layout.fragment_givename, container, false);
        initView(rootView);
        return rootView;
    }

    public void initView(View rootView) {
            // Must run before anything below, since the texts, checks and pick lists all read
            // fields that initData fills.
            initData();
            timeTv = rootView.findViewById(R.id.givename_time_tv);
            singleDoubleRg = rootView.findViewById(R.id.givename_name_rg);
            moreTv = rootView.findViewById(R.id.givename_more);
            sureBtn = rootView.findViewById(R.id.givename_sure_btn);
            timeLayout = rootView.findViewById(R.id.givename_time_layout);
            nameEt = rootView.findViewById(R.id.givename_fname_et);
            sexRg = rootView.findViewById(R.id.givename_sexy_rg);
            boyBtn = rootView.findViewById(R.id.givename_boy_btn);
            girlBtn = rootView.findViewById(R.id.givename_girl_btn);
            bloodLabelTv = rootView.findViewById(R.id.givename_blood);
            bloodTypeTv = rootView.findViewById(R.id.givename_blood_tv);
            hourLabelTv = rootView.findViewById(R.id.givename_hour);
            hourTv = rootView.findViewById(R.id.givename_hour_tv);

            yearTv = rootView.findViewById(R.id.new_give_sp_year);
            monthTv = rootView.findViewById(R.id.new_give_sp_month);
            dayTv = rootView.findViewById(R.id.new_give_sp_day);
            hourPickTv = rootView.findViewById(R.id.new_give_sp_hour);
            zwTimeTv= rootView.findViewById(R.id.new_give_zw_time);
            bloodTypeRg = rootView.findViewById(R.id.new_blood_rg);
            // Shows for example "B 型"; the text is replaced by a prompt at the end of this method
            // when no surname is saved.
            bloodTypeTv.setText(bloodType + " 型");
            hourIndex = hour;

            ((RadioButton) rootView.findViewById(R.id.givename_boy_btn)).setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fanti.ttf"));
            ((RadioButton) rootView.findViewById(R.id.givename_girl_btn)).setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fanti.ttf"));
            ((RadioButton) rootView.findViewById(R.id.givename_single_btn)).setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fanti.ttf"));
            ((RadioButton) rootView.findViewById(R.id.givename_double_btn)).setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fanti.ttf"));
            ((RadioButton) rootView.findViewById(R.id.new_blood_rb1)).setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fanti.ttf"));
            ((RadioButton) rootView.findViewById(R.id.new_blood_rb2)).setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fanti.ttf"));
            ((RadioButton) rootView.findViewById(R.id.new_blood_rb3)).setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fanti.ttf"));
            ((RadioButton) rootView.findViewById(R.id.new_blood_rb4)).setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fanti.ttf"));

            yearTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSpinner(yearTv, yearOptions);
                }
            });
        monthTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSpinner(monthTv, monthOptions);
            }
        });
        dayTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offers only the first pickedMonthDays() entries, e.g. 30 for April, so a day the
                // picked month lacks cannot be chosen.
                showSpinner(dayTv, Arrays.copyOf(dayOptions, pickedMonthDays()));
            }
        });
        hourPickTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showSpinner(hourPickTv, hourOptions);
            }
        });
        // Seeds the pick texts; showSpinner, pickedMonthDays and the confirm handler parse them
        // back with Integer.parseInt, so they must stay plain digits, apart from the hour's
        // trailing 点, which is stripped first.
        yearTv.setText(year + "");
        monthTv.setText(month + "");
        dayTv.setText(day + "");
        hourPickTv.setText(hour + "点");

        if (isSingle) {
            singleDoubleRg.check(R.id.givename_single_btn);
        } else {
            singleDoubleRg.check(R.id.givename_double_btn);
        }

        if (isBoy) {
            sexRg.check(R.id.givename_boy_btn);
        } else {
            sexRg.check(R.id.givename_girl_btn);
        }
        // Maps the saved type to its button; anything other than A, B or AB checks rb1, which the
        // confirm handler turns into O.
        if (bloodType.equals("A")) {
            bloodTypeRg.check(R.id.new_blood_rb2);
        } else if (bloodType.equals("B")) {
            bloodTypeRg.check(R.id.new_blood_rb3);
        } else if (bloodType.equals("AB")) {
            bloodTypeRg.check(R.id.new_blood_rb4);
        } else {
            bloodTypeRg.check(R.id.new_blood_rb1);
        }
        dialog = new Dialog(getContext(), R.style.CustomDialog);
        dialog.setContentView(R.layout.dialog_nltime);
        NumberPickerView hourPicker = dialog.findViewById(R.id.dialog_hour);

        final TextView nlTextView = dialog.findViewById(R.id.dialog_nl);
        // (hourIndex + 1) / 2 - 1 pairs hours with integer division: hours 1 and 2 give 0, 3 and 4
        // give 1, and so on up to 23, which gives 11.
        nlTextView.setText("" + LunarConverter.getHourName((hourIndex + 1) / 2 - 1));
        // For example hour 14 reads "14  点   （" followed by the lunar hour name and "）".
        hourTv.setText(hourIndex + "  点   （" + nlTextView.getText().toString() + "）");
        TextView cancelTv = dialog.findViewById(R.id.dialog_timecancel);
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView hourSureTv = dialog.findViewById(R.id.dialog_timesure);
        hourSureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // The picker's values 0 to 23 index HOUR_LABELS, and it opens on hourIndex.
        hourPicker.setDisplayedValues(HOUR_LABELS);
        hourPicker.setMinValue(0);
        hourPicker.setMaxValue(23);
        hourPicker.setValue(hourIndex);
        hourPicker.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
            }
        });

        bloodLabelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        hourLabelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        if (isSingle) {
            singleDoubleRg.check(R.id.givename_single_btn);
        } else {
            singleDoubleRg.check(R.id.givename_double_btn);
        }
        // Prefills the surname only when a non-empty one was saved.
        if (surname != null && !surname.equals("")) {
            nameEt.setText(surname);
        }
        if (year!=0&&month!=0&&day!=0){
            timeTv.setText(year+" 年 "+month+" 月 "+day+" 日");
        }
        // Keeps isBoy current, so the confirm handler can send it without reading sexRg again.
        sexRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                if (checkedId == R.id.givename_boy_btn) {
                    isBoy = true;
                } else {
                    isBoy = false;
                }
            }
        });

        timeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        moreTv.setClickable(true);
        moreTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only "", one space and two spaces are rejected here; for example three spaces
                // pass this check but then fail isChineseName, since a space is not in its range.
                if (nameEt.getText().toString() == null||nameEt.getText().toString().equals("")||nameEt.getText().toString().equals(" ")||nameEt.getText().toString().equals("  ")) {
                    ToastUtils.showToast(getContext(), "姓不能为空");
                } else {

                    // The date is read from the pick texts, so the year, month and day fields play
                    // no part in what is sent.
                    String yearText = yearTv.getText().toString();
                    String monthText = monthTv.getText().toString();
                    String dayText = dayTv.getText().toString();
                    String hourText = hourPickTv.getText().toString();
                    if (yearText == null || yearText.equals("") ||monthText == null || monthText.equals("") ||dayText == null ||dayText.equals("") ||hourText ==null||hourText.equals("")) {
                        ToastUtils.showToast(getContext(), "时间不能为空");
                    } else {
                        // The field takes the typed text before the Chinese check, so a rejected
                        // entry still replaces the prefilled surname in memory, though nothing is
                        // saved.
                        surname = nameEt.getText().toString();
                        if (!isChineseName(surname)) {
                            ToastUtils.showToast(getContext(), "姓必须为中文");
                        }else {


                        // Null becomes "" so both the extras and PersonStore receive empty strings
                        // instead of null.
                        fatherFirstName = fatherFirstName == null ? "" : fatherFirstName;
                        fatherLastName = fatherLastName == null ? "" : fatherLastName;
                        motherFirstName = motherFirstName == null ? "" : motherFirstName;
                        motherLastName = motherLastName == null ? "" : motherLastName;
                        if (singleDoubleRg.getCheckedRadioButtonId() == R.id.givename_single_btn) {
                            isSingle = true;
                        } else {
                            isSingle = false;
                        }

                        // The hour that is sent and saved is parsed from the hour pick text below,
                        // not taken from this field.
                        hour = hourIndex;
                        // getCheckedRadioButtonId gives -1 when no button is checked, which falls
                        // to the default and yields "A".
                        switch (bloodTypeRg.getCheckedRadioButtonId()) {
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

                        Intent intent = new Intent(getContext(), GiveNameDetailActivity.class);
                        //去掉小时文字末尾的“点”
                        StringBuffer hourDigits = new StringBuffer(hourText);
                        // Removes the last character, turning "14点" into "14"; this relies on
                        // every hour text ending in 点, as set in initView and showSpinner.
                        hourDigits.deleteCharAt(hourDigits.length() - 1);
                        // The extras and the saved settings below carry the same values, so a
                        // later initData prefills the form with what was just sent.
                        intent.putExtra("isBoy", isBoy);
                        intent.putExtra("isOne", isSingle);
                        intent.putExtra("ffname", fatherFirstName);
                        intent.putExtra("flname", fatherLastName);
                        intent.putExtra("mfname", motherFirstName);
                        intent.putExtra("mlname", motherLastName);
                        intent.putExtra("fname", surname);
                        intent.putExtra("year", Integer.parseInt(yearText));
                        intent.putExtra("month", Integer.parseInt(monthText));
                        intent.putExtra("day", Integer.parseInt(dayText));
                        intent.putExtra("hour", Integer.parseInt(hourDigits.toString()));
                        intent.putExtra("min", minute);
                        intent.putExtra("blood", bloodType);


                        // Saved before startActivity, so the values persist once the detail screen
                        // opens.
                        settings.setGiveBlood(bloodType);
                        settings.setGiveBoy(isBoy);
                        settings.setGiveOne(isSingle);
                        settings.setGiveFamilyFirstName(fatherFirstName);
                        settings.setGiveFamilyLastName(fatherLastName);
                        settings.setGiveMotherFirstName(motherFirstName);
                        settings.setGiveMotherLastName(motherLastName);
                        settings.setGiveFirstName(surname);
                        settings.setGiveYear(Integer.parseInt(yearText));
                        settings.setGiveMonth(Integer.parseInt(monthText));
                        settings.setGiveDay(Integer.parseInt(dayText));
                        settings.setGiveHour(Integer.parseInt(hourDigits.toString()));
                        settings.setGiveMinute(minute);
                        startActivity(intent);

                        }
                    }

                }
            }
        });
            // With no saved surname, both labels are set back to the prompt, replacing the hour
            // and blood texts set earlier in this method.
            if (surname==""||surname.equals("")){
                hourTv.setText("请选择");
                bloodTypeTv.setText("请选择");
            }
    }

    public void initData() {
        // Current date and time, used only where a saved value is zero, and for the year list.
        Calendar ca = Calendar.getInstance();
        int year = ca.get(Calendar.YEAR);
        int month = ca.get(Calendar.MONTH) + 1;
        int day = ca.get(Calendar.DAY_OF_MONTH);
        int hour = ca.get(Calendar.HOUR_OF_DAY);
        // An empty saved blood type falls back to "A".
        bloodType = settings.getGiveBlood().equals("")?"A":settings.getGiveBlood();

        isBoy = settings.isGiveBoy();
        isSingle = settings.isGiveOne();
        fatherFirstName = settings.getGiveFamilyFirstName();
        fatherLastName = settings.getGiveFamilyLastName();
        motherFirstName = settings.getGiveMotherFirstName();
        motherLastName = settings.getGiveMotherLastName();
        surname = settings.getGiveFirstName();
        // A stored 0 means "unset", and the current date and time are used instead. The hour goes
        // by the stored year, because a stored hour of 0 is midnight.
        this.year = settings.getGiveYear()==0?year:settings.getGiveYear();
        this.month = settings.getGiveMonth()==0?month:settings.getGiveMonth();
        this.day = settings.getGiveDay()==0?day:settings.getGiveDay();
        this.hour = settings.getGiveYear()==0?hour:settings.getGiveHour();
        this.minute = settings.getGiveMinute();

        // 103 years counting down from three years ahead; for 2024 that is 2027 down to 1925. It
        // uses the current year, not the saved one.
        yearOptions = new String[103];
        for (int i = 0, j = year + 3; i < 103; i++, j--) {
            yearOptions[i] = j + "";
        }
        // Month numbers 1 to 12, matching the 1-based month that pickedMonthDays turns back into a
        // 0-based one.
        monthOptions = new String[12];
        for (int i = 0, j = 1; j < 13; i++, j++) {
            monthOptions[i] = j + "";
        }
        // Every day a month can have, 1 to 31. The day list shows as many of them as the picked
        // year and month hold, for example 28 in a non-leap February or 31 in March.
        int maxDay = Calendar.getInstance(Locale.CHINA).getMaximum(Calendar.DAY_OF_MONTH);
        dayOptions = new String[maxDay];
        for (int i = 0, j = 1; j < maxDay + 1; i++, j++) {
            dayOptions[i] = j + "";
        }
        // Plain digits 0 to 23; showSpinner appends 点 when one is picked.
        hourOptions = new String[24];
        for (int i = 0, j = 0; j < 24; i++, j++) {
            hourOptions[i] = j + "";
        }

    }

    public void showSpinner(final TextView tv, final String[] options) {
        // Inflated without a parent because the PopupWindow, not a view group, hosts the content.
        View contentView = getActivity().getLayoutInflater().inflate(R.layout.pop_spinner, null);

        //设置PopupWindow的宽、高
        if (tv.getId()==R.id.new_give_sp_hour){
            // The hour list uses the kuande image and every other list changde; the popup takes
            // the image's height and 0.752 of its width, e.g. a 400 px wide image gives (int)
            // 300.8 = 300 px.
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.kuande);
            int height =bitmap.getHeight();
            int width = bitmap.getWidth();
            popupWindow = new PopupWindow(contentView, (int)(width*0.752), height,
                    true);
            popupWindow.setBackgroundDrawable(getResources().getDrawable(R.mipmap.kuande));
        }else {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.changde);
            int height =bitmap.getHeight();
            int width = bitmap.getWidth();
            popupWindow = new PopupWindow(contentView, (int)(width*0.752), height,
                    true);
            popupWindow.setBackgroundDrawable(getResources().getDrawable(R.mipmap.changde));
        }
        // A focusable popup takes key and touch input, so its list can be scrolled and clicked.
        popupWindow.setFocusable(true);
//显示PopupWindow
        popupWindow.showAsDropDown(tv);

        ListView listView = contentView.findViewById(R.id.spinner_lv);
        // The list shows options in order, so position indexes options directly in the click
        // listener.
        listView.setAdapter(new PopWindowAdapter(getActivity(), options));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the hour text gets the 点 suffix that the confirm handler strips again.
                if (tv.getId()==R.id.new_give_sp_hour){
                    tv.setText(options[position]+"点");
                }else {
                    tv.setText(options[position]);
                }
                // A day past the end of a newly picked year and month moves to its last day.
                if ((tv == yearTv || tv == monthTv) && Integer.parseInt(dayTv.getText().toString()) > pickedMonthDays()) {
                    // For example day 31 with the month changed to 4 becomes 30; pickedMonthDays
                    // reads the text set just above, so setting the year or month first is what
                    // makes this see the new choice.
                    dayTv.setText(pickedMonthDays() + "");
                }
                if (tv==hourPickTv){
                    // Same pairing as in initView: picked hour 5 gives index 2.
                    zwTimeTv.setText(""+LunarConverter.getHourName((Integer.parseInt(options[position])+1) /2 - 1));
                }
                // Closes the popup once an item is picked.
                if (popupWindow!=null){
                    popupWindow.dismiss();
                }

            }
        });
    }

    /**
     * Days in the year and month the pick lists show, e.g. 29 for February 2024.
     */
    private int pickedMonthDays() {
        // Calendar months are 0-based, hence the -1; the first of the month anchors the date, and
        // getActualMaximum returns its real length. Integer.parseInt throws NumberFormatException
        // if either text is not plain digits.
        return new GregorianCalendar(Integer.parseInt(yearTv.getText().toString()),
                Integer.parseInt(monthTv.getText().toString()) - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private void toggleLoadingDialog() {
        // Created on first use and handed dateHandler, through which the dialog's results come
        // back.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getContext(), dateHandler);
        }

        // Each call flips visibility: a showing dialog is dismissed; otherwise it is made closable
        // by back or an outside touch, shown, and then asked to load its data.
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        } else {
            loadingDialog.setCancelable(true);
            loadingDialog.setCanceledOnTouchOutside(true);
            loadingDialog.show();
            loadingDialog.loadData();
        }
    }

    /**
     * Handler() binds to the Looper of the thread that constructs the fragment, so handleMessage
     * runs there.
     */
    DateHandler dateHandler = new DateHandler();

    /**
     * Returns true only when every char lies in the range below; the empty string also returns
     * true because the loop never runs, and the confirm handler rejects it beforehand.
     */
    private boolean isChineseName (String name){
        boolean allChinese = true;

        char[] nameChar = name.toCharArray();
        for(int i=0;i<nameChar.length;i++){
            String s = String.valueOf(nameChar[i]) ;
            // U+4E00 to U+9FA5 is a block of common CJK ideographs; a char outside the Basic
            // Multilingual Plane arrives as two surrogate chars, and neither matches.
            Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
            Matcher m = p.matcher(s);
            if (m.matches()) {
                allChinese = true;
            }else {
                allChinese = false;
                // One failing char decides the result, so the loop stops there.
                break;
            }

        }
        return allChinese;
    }

    /**
     * Receives a date chosen through the LoadingDialog and writes it into the fragment's year,
     * month and day fields and the date line.
     */
    public class DateHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each key must hold an Integer; a missing key gives null, and the cast to int then
            // throws NullPointerException.
            year = (int) msg.getData().get("year");
            month = (int) msg.getData().get("month");
            day = (int) msg.getData().get("day");
            // what 0 shows the date as year, month and day; any other value shows the sexagenary
            // year name and zodiac that LunarConverter derives from the same date.
            if (msg.what == 0) {
                timeTv.setText(year + " 年 " + month + " 月 " + day + " 日");
            } else {
                timeTv.setText(lunarConverter.getGanZhiYear(year, month, day) + " 年 " + lunarConverter.getZodiac(year, month, day));
            }
            // The dialog is closed once the date line is updated.
            loadingDialog.dismiss();
        }
    }


}
