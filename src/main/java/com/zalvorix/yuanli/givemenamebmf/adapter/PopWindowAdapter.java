/*
 * Shows a string array as a plain list, one row per element in array order. getItem returns the
 * string itself and the item id is its index. A click listener can therefore read the picked text
 * or index straight back from the adapter.
 */
package com.zalvorix.yuanli.givemenamebmf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * One row per option of a pick list.
 */
public class PopWindowAdapter extends BaseAdapter {
    private Context context;
    private String[] options;

    public PopWindowAdapter(Context context, String[] options) {
        this.context = context;
        this.options = options;
    }

    @Override
    public int getCount() {
        // The array is kept by reference, so changes to it show once the list redraws, and a null
        // array fails here.
        return options.length;
    }

    @Override
    public Object getItem(int position) {
        return options[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(options[position]);
        return convertView;
    }
}
