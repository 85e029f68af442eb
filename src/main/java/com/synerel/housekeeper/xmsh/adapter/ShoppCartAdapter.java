/*
 * Shows cart rows in a ListView from string maps with the keys name, price and num, and reports
 * each row's minus and plus taps to one listener with a type code, the position and the count
 * drawn.
 */
package com.synerel.housekeeper.xmsh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synerel.housekeeper.xmsh.R;
import com.synerel.housekeeper.xmsh.callback.OnClickAddCloseListenter;

import java.util.ArrayList;
import java.util.HashMap;

public class ShoppCartAdapter extends BaseAdapter {
    private ArrayList<HashMap<String, String>> data = new ArrayList<>();
    private Context context;
    private OnClickAddCloseListenter listenter;

    /**
     * The list is kept by reference, not copied, so later edits show after notifyDataSetChanged;
     * the context is what rows are inflated with.
     */
    public void setData(ArrayList<HashMap<String, String>> data, Context context) {
        this.data = data;
        this.context = context;
    }

    public void setOnClickAddCloseListenter(OnClickAddCloseListenter listenter) { this.listenter = listenter; }

    @Override
    public int getCount() { return data.size(); }

    @Override
    public Object getItem(int position) { return data.get(position); }

    @Override
    public long getItemId(int position) { return position; }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.item_shopp_cart, parent, false);
        HashMap<String, String> map = data.get(position);
        // num must hold a whole number; a missing or non-numeric value throws
        // NumberFormatException.
        int num = Integer.parseInt(map.get("num"));
        ((TextView) view.findViewById(R.id.goods_name)).setText(map.get("name"));
        ((TextView) view.findViewById(R.id.goods_price)).setText("￥" + map.get("price"));
        ((TextView) view.findViewById(R.id.goods_num)).setText(map.get("num"));
        // Type 1 is minus and 2 is plus, and num is the count read when the row was last drawn;
        // the listener must be set before any tap.
        view.findViewById(R.id.btn_close).setOnClickListener(v -> listenter.onItemClick(v, 1, position, num));
        view.findViewById(R.id.btn_add).setOnClickListener(v -> listenter.onItemClick(v, 2, position, num));
        return view;
    }
}
