/*
 * Backs a list view with the given names held in a NameList. The count, the items and every row
 * all read nameList.getGName(), so that object is the shared state; setNameList swaps it and asks
 * the view to redraw. Each row shows the name and the tier label fixed at construction. A chosen
 * bean adds a prefix to the label and a highlight background.
 */
package com.zalvorix.yuanli.givemenamebmf.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvorix.yuanli.givemenamebmf.R;
import com.zalvorix.yuanli.givemenamebmf.bean.NameList;

/**
 * One row per given name with the tier it came from; the chosen name's row is highlighted.
 */
public class NameListAdapter extends BaseAdapter {
    private Context context;
    private NameList nameList;
    private String nameType;

    public NameListAdapter(Context context, NameList nameList, String nameType) {
        this.context = context;
        this.nameList = nameList;
        this.nameType = nameType;
    }

    /**
     * The list object is stored as passed, not copied. Without notifyDataSetChanged the view would
     * keep drawing rows from the old list's count and items.
     */
    public void setNameList(NameList nameList) {
        this.nameList = nameList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return nameList.getGName().size();
    }

    @Override
    public Object getItem(int position) {
        return nameList.getGName().get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id names a row only until the next setNameList.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_name, parent, false);
        }
        NameList.GNameBean bean = nameList.getGName().get(position);
        ((TextView) convertView.findViewById(R.id.item_name_tv)).setText(bean.getName());
        ((TextView) convertView.findViewById(R.id.item_name_type_tv)).setText(bean.isChoose() ? "已选 · " + nameType : nameType);
        // Rows are recycled, so the background is set on every call. If unchosen rows skipped
        // this, a reused view would keep a previous row's highlight.
        convertView.setBackgroundColor(bean.isChoose() ? 0xFFF6D7A7 : Color.WHITE);
        return convertView;
    }
}
