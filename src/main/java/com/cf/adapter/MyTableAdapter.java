/*
 * Shows one table row per PerBaseForTable entry. The row is inflated from table_baseinfo, its five
 * cell containers all get the width passed to the constructor, and the row gets a light grey
 * background.
 */
package com.cf.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.cf.entity.PerBaseForTable;
import com.calvivan.R;

import java.util.ArrayList;

public class MyTableAdapter extends BaseAdapter {
    private ArrayList<PerBaseForTable> perBaseForTableList;
    private Context context;
    /**
     * Width applied to each of the five cells; their height wraps content.
     */
    private int cellWidth;

    public MyTableAdapter(Context context, ArrayList<PerBaseForTable> perBaseForTableList, int cellWidth) {
        this.context = context;
        this.perBaseForTableList = perBaseForTableList;
        this.cellWidth = cellWidth;
    }

    @Override
    public int getCount() {
        // Row count is read from the list each time, so changes to the list show after the adapter
        // is notified.
        return perBaseForTableList.size();
    }

    @Override
    public Object getItem(int position) {
        return perBaseForTableList.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        PerBaseForTable table = perBaseForTableList.get(i);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new view is inflated on every call and convertView is ignored.
        View v = inflater.inflate(R.layout.table_baseinfo, null);
        // One LayoutParams instance is shared by all five cells, giving each the same cellWidth
        // and a wrapped height.
        LinearLayout.LayoutParams cellViewLayoutParams =
                new LinearLayout.LayoutParams(cellWidth,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout partcode = (LinearLayout) v.findViewById(R.id.partcodeOut);
        partcode.setLayoutParams(cellViewLayoutParams);
        LinearLayout partname = (LinearLayout) v.findViewById(R.id.partnameOut);
        partname.setLayoutParams(cellViewLayoutParams);
        LinearLayout needquantity = (LinearLayout) v.findViewById(R.id.needquantityOut);
        needquantity.setLayoutParams(cellViewLayoutParams);
        LinearLayout historyquantity = (LinearLayout) v.findViewById(R.id.historyquantityOut);
        historyquantity.setLayoutParams(cellViewLayoutParams);
        LinearLayout totalquantity = (LinearLayout) v.findViewById(R.id.totalquantityOut);
        totalquantity.setLayoutParams(cellViewLayoutParams);
        // The grey is set on the whole row, so it shows wherever the cells leave the background
        // uncovered.
        v.setBackgroundColor(Color.LTGRAY);
        return v;
    }
}
