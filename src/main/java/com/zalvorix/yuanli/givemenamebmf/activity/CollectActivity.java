/*
 * Lists the names the user has collected, reading them from the PersonStore singleton once when
 * the screen is created. If the list is empty, a placeholder image replaces the list view. Tapping
 * an entry copies that person's fields into an Intent and opens the name detail screen. Back
 * closes the screen, the share button is hidden, and Umeng page statistics are recorded between
 * onResume and onPause.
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
import com.zalvorix.yuanli.givemenamebmf.Utils.PersonStore;
import com.zalvorix.yuanli.givemenamebmf.adapter.RecordAdapter;
import com.zalvorix.yuanli.givemenamebmf.base.BaseActivity;
import com.zalvorix.yuanli.givemenamebmf.bean.ExPerson;

import java.util.List;

/**
 * 名字收藏列表
 */

public class CollectActivity extends BaseActivity {

    private ListView collectList;
    private List<ExPerson> collectData;
    private ImageView emptyImage;
    private LinearLayout back;
    private TextView labelTitle;
    private View btnShare;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect);
        collectList = findViewById(R.id.mine_collect_lv);
        emptyImage = findViewById(R.id.collect_nothing);
        btnShare = findViewById(R.id.btn_share);
        // INVISIBLE keeps the button's space in the title bar instead of collapsing it.
        btnShare.setVisibility(View.INVISIBLE);
        labelTitle = findViewById(R.id.label_title);
        labelTitle.setText("名 字 收 藏");
        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });


        PersonStore personStore = PersonStore.getInstance();
        personStore.setCollectCount(personStore.getCollectCount());
        // The same list instance backs both the adapter and the click listener, so a row's
        // position indexes straight into it.
        collectData = personStore.getCollects();
        // The data is read only here; onResume does not reload it, and this empty-or-list choice
        // is not revisited later.
        if (collectData.size() == 0) {
            emptyImage.setVisibility(View.VISIBLE);
            collectList.setVisibility(View.GONE);
        } else {
            emptyImage.setVisibility(View.GONE);
            collectList.setVisibility(View.VISIBLE);
        }

        collectList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The position is the ListView row index, and no header views are added, so it
                // maps directly onto collectData.
                ExPerson person = collectData.get(position);// 获取到对应条目数据
                Intent intent = new Intent(CollectActivity.this,
                        ExNameDetailActivity.class);// 进入名字详情页面
                // An extra read under a key that is not put here comes back as the getter's
                // default, so these key strings must match the ones the detail screen reads.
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
                startActivity(intent);// 传递信息给名字详情
            }
        });

        RecordAdapter adapter = new RecordAdapter(CollectActivity.this,
                collectData);
        collectList.setAdapter(adapter);

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("CollectActivity"); //统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("CollectActivity");// 保证 onPageEnd 在onPause 之前调用
        MobclickAgent.onPause(this);
    }
}
