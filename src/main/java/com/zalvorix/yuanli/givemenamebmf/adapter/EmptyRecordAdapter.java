/*
 * Fills a list with exactly one row whatever the data, so an empty record or collect list still
 * shows a prompt. The row reuses the platform simple_list_item_1 layout, whose root is a single
 * TextView, which is what the cast in getView relies on.
 */
package com.zalvorix.yuanli.givemenamebmf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * A single placeholder row for an empty list: kind 0 for records, 1 for collects.
 */
public class EmptyRecordAdapter extends BaseAdapter {
    private Context context;
    private int kind;

    public EmptyRecordAdapter(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public Object getItem(int position) {
        // No data backs the row, so any caller of getItem gets null.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // kind 0 gets the record prompt; any other value, not only 1, gets the collect prompt.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(kind == 0 ? "暂无解名记录，点此去解名" : "暂无收藏，点此去起名");
        return convertView;
    }
}
