/*
 * Collects optional extra details for a naming request (four name text fields, a blood type and a
 * time of day) and hands them back to the calling screen as a result Intent. The caller passes
 * "from" to say which request it made and "hour" as a starting hour. The time picker can overwrite
 * hour and minute. The confirm button reads every input at once, packs the values as extras and
 * finishes, with a result code that mirrors the request code so the caller can tell which of its
 * two flows the data belongs to.
 */
package com.zalvorix.yuanli.givemenamebmf.activity;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;

import com.umeng.analytics.MobclickAgent;
import com.zalvorix.yuanli.givemenamebmf.R;
import com.zalvorix.yuanli.givemenamebmf.ApiUrls;
import com.zalvorix.yuanli.givemenamebmf.base.BaseActivity;

import java.util.Calendar;

public class MoreActivity extends BaseActivity {

    private Button sureBtn;
    private TextView timePickerTv;
    private TimePicker timePicker;
    private EditText ffnameEt, flnameEt, mfnameEt, mlnameEt;
    private RadioGroup bloodRg;

    private String ffname, flname, mfname, mlname;

    private Calendar calendar;
    /**
     * Starts from the caller's "hour" extra (0 if absent) and is replaced only when the user
     * confirms a time in the picker.
     */
    private int hour;
    /**
     * No extra seeds the minute, so it stays 0 until a time is picked; e.g. caller hour 8 and no
     * picking sends back hour 8, min 0.
     */
    private int minute;
    private String blood;
    /**
     * Request code supplied by the caller; on confirm it decides which result code, if any, is
     * set.
     */
    private int from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more);

        from = getIntent().getIntExtra("from", 0);
        hour = getIntent().getIntExtra("hour", 0);

        sureBtn = findViewById(R.id.more_sure_btn);
        timePickerTv = findViewById(R.id.timepicker_tv);
        ffnameEt = findViewById(R.id.more_ffname_et);
        flnameEt = findViewById(R.id.more_flname_et);
        mfnameEt = findViewById(R.id.more_mfname_et);
        mlnameEt = findViewById(R.id.more_mlname_et);
        bloodRg = findViewById(R.id.more_blood_rg);

        // Makes the text view respond to taps, which open the time picker dialog.
        timePickerTv.setEnabled(true);
        timePickerTv.setClickable(true);
        timePickerTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A fresh Calendar on each tap seeds the dialog with the current clock time rather
                // than the previously chosen one; the listener then writes the choice back into
                // this same instance.
                calendar = Calendar.getInstance();
                TimePickerDialog timePickerDialog = new TimePickerDialog(MoreActivity.this, android.R.style.Theme_DeviceDefault_Light_Dialog,
                        new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker view, int hourOfDay, int selectedMinute) {

                                //设置选择的时间
                                calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                                calendar.set(Calendar.MINUTE, selectedMinute);

                                // Only these two fields travel back in the result; the calendar
                                // serves just to seed the dialog.
                                hour = hourOfDay;
                                minute = selectedMinute;


                            }

                        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
                //true表示采用24小时制
                timePickerDialog.show();
            }
        });

        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent();

                // Inputs are read at tap time, so an untouched field is sent as an empty string,
                // not null.
                ffname = ffnameEt.getText().toString();
                flname = flnameEt.getText().toString();
                mfname = mfnameEt.getText().toString();
                mlname = mlnameEt.getText().toString();

                // With no radio button checked, getCheckedRadioButtonId returns -1 and the default
                // branch applies.
                switch (bloodRg.getCheckedRadioButtonId()) {
                    case R.id.more_blood_rb1:
                        /**
                         * 如果 选中则 为O
                         */
                        blood = "O";
                        break;
                    case R.id.more_blood_rb2:
                        /**
                         * 如果 选中则 为A
                         */
                        blood = "A";
                        break;
                    case R.id.more_blood_rb3:
                        /**
                         * 如果 选中则 为B
                         */
                        blood = "B";
                        break;
                    case R.id.more_blood_rb4:
                        /**
                         * 如果 选中则 为AB
                         */
                        blood = "AB";
                        break;
                    default:
                        /**
                        * 如果为无，也就是默认为O
                        * */
                        blood = "O";
                        break;
                }


                intent.putExtra("ffname", ffname);
                intent.putExtra("flname", flname);
                intent.putExtra("mfname", mfname);
                intent.putExtra("mlname", mlname);

                intent.putExtra("blood", blood);

                // The minute goes out under the key "min", so the receiving screen must read that
                // key.
                intent.putExtra("hour", hour);
                intent.putExtra("min", minute);

                // If from matches neither request code, no result is set and the caller receives
                // RESULT_CANCELED with no data.
                if (from == ApiUrls.EX_MORE_REQUEST) {
                    setResult(ApiUrls.EX_MORE_RESULT, intent);
                }
                if (from == ApiUrls.GIVE_MORE_REQUEST) {
                    setResult(ApiUrls.GIVE_MORE_RESULT, intent);
                }

                finish();
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // Page start and end calls are paired in onResume and onPause under the same page name so
        // the analytics library can time the visit.
        MobclickAgent.onPageStart("MoreActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MoreActivity");
        MobclickAgent.onPause(this);
    }
}
