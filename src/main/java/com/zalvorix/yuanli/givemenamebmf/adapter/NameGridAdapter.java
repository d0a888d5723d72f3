/*
 * Adapts the GName list of a NameList to a list view. Each row reads the bean at its position on
 * every call, so the rows follow the list's current contents. The row text is the surname joined
 * directly to the given name: 张 and 轩 give 张轩.
 */
package com.zalvorix.yuanli.givemenamebmf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvorix.yuanli.givemenamebmf.bean.NameList;

/**
 * One row per recommended name, shown with the surname in front.
 */
public class NameGridAdapter extends BaseAdapter {
    private Context context;
    private NameList nameList;
    private String surname;

    public NameGridAdapter(Context context, NameList nameList, String surname) {
        this.context = context;
        this.nameList = nameList;
        this.surname = surname;
    }

    @Override
    public int getCount() {
        // The count reads the list afresh each time, so nameList and its GName list must be
        // non-null before the view asks for rows.
        return nameList.getGName().size();
    }

    @Override
    public Object getItem(int position) {
        return nameList.getGName().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The platform layout's root is a TextView, which the cast below relies on.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(surname + nameList.getGName().get(position).getName());
        return convertView;
    }
}
