/*
 * Shows the stored records from the PersonStore singleton in a list and opens ExNameDetailActivity
 * for a tapped record. onCreate sets up the shared title bar with its share button hidden and
 * loads the records once. It then shows either an empty-state image or the list, and gives
 * RecordAdapter the same list object that the click handler indexes by position.
 */
package com.zalvorix.yuanli.givemenamebmf.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zalvorix.yuanli.givemenamebmf.R;
import com.zalvorix.yuanli.givemenamebmf.Utils.LogUtils;
import com.zalvorix.yuanli.givemenamebmf.Utils.PersonStore;
import com.zalvorix.yuanli.givemenamebmf.adapter.RecordAdapter;
import com.zalvorix.yuanli.givemenamebmf.base.BaseActivity;
import com.zalvorix.yuanli.givemenamebmf.bean.ExPerson;

import java.util.List;

public class RecordActivity extends BaseActivity {

    private LinearLayout backBtn;
    private TextView titleTv;
    private View shareBtn;

    private ListView listView;
    private ImageView nothingIv;

    /**
     * Loaded once in onCreate and shared by the adapter and the click handler, so a list position
     * maps straight to an index here.
     */
    private List<ExPerson> records;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_record);
        listView = findViewById(R.id.record_lv);
        nothingIv = findViewById(R.id.record_nothing);
        shareBtn = findViewById(R.id.btn_share);

        // INVISIBLE rather than GONE keeps the button's space, so the title bar layout keeps its
        // shape.
        shareBtn.setVisibility(View.INVISIBLE);
        titleTv = findViewById(R.id.label_title);
        titleTv.setText("解 名 记 录");
        backBtn = findViewById(R.id.back);

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        /**
         * 通过PersonStore来获取记录
         */
        PersonStore personStore = PersonStore.getInstance();
        personStore.setRecordCount(personStore.getRecordCount());
        // getRecords must not return null, since size() is called on the result next.
        records = personStore.getRecords();

        // An empty list shows only the placeholder image; otherwise only the list is shown.
        if (records.size() == 0) {
            nothingIv.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            nothingIv.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // position indexes records directly, which holds as long as the adapter shows them
                // in the same order with no header rows.
                ExPerson person = records.get(position);

                LogUtils.error(person.toString());

                // Each stored field goes as a separate extra, and the key names must match the
                // ones ExNameDetailActivity reads; the minute uses the key "min", as in
                // MoreActivity's result.
                Intent intent = new Intent(RecordActivity.this, ExNameDetailActivity.class);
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
        RecordAdapter adapter = new RecordAdapter(this, records);
        listView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and end are reported under the same page name in onResume and onPause, so
        // each visit is timed as a pair.
        MobclickAgent.onPageStart("RecordActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("RecordActivity");
        MobclickAgent.onPause(this);
    }
}
