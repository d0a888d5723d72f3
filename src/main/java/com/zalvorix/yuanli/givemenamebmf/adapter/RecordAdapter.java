/*
 * Binds each ExPerson to an item_record row showing the surname plus the given name, 男 or 女 from
 * the boy flag, and the birth date. The list is held by reference, so the caller's changes appear
 * after the view redraws. getItem hands back the same ExPerson that sits at a clicked position.
 */
package com.zalvorix.yuanli.givemenamebmf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvorix.yuanli.givemenamebmf.R;
import com.zalvorix.yuanli.givemenamebmf.bean.ExPerson;

import java.util.List;

/**
 * One row per person: full name, sex and birth date. Row position is the list index.
 */
public class RecordAdapter extends BaseAdapter {
    private Context context;
    private List<ExPerson> persons;

    public RecordAdapter(Context context, List<ExPerson> persons) {
        this.context = context;
        this.persons = persons;
    }

    @Override
    public int getCount() {
        return persons.size();
    }

    @Override
    public Object getItem(int position) {
        return persons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_record, parent, false);
        }
        // All three texts are written on every call because rows are recycled and would otherwise
        // keep a previous person's text. The date is built from plain ints with no padding, so
        // year 2020, month 5, day 3 reads 2020年5月3日.
        ExPerson person = persons.get(position);
        ((TextView) convertView.findViewById(R.id.record_name_tv)).setText(person.getExfname() + person.getExlname());
        ((TextView) convertView.findViewById(R.id.record_sex_tv)).setText(person.isExisBoy() ? "男" : "女");
        ((TextView) convertView.findViewById(R.id.record_birth_tv)).setText(
                person.getExyear() + "年" + person.getExmonth() + "月" + person.getExday() + "日");
        return convertView;
    }
}
