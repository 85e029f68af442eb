/*
 * Fills each hot supplies tile from item_supplies_hot with the goods name and its price after a ￥
 * sign.
 */
package com.synerel.housekeeper.xmsh.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.synerel.housekeeper.xmsh.R;
import com.synerel.housekeeper.xmsh.bean.SuppliesEntity;

import java.util.List;

public class SuppliesHotRvAdapter extends BaseQuickAdapter<SuppliesEntity.HotBean.ListBean, BaseViewHolder> {
    public SuppliesHotRvAdapter(Context context, List<SuppliesEntity.HotBean.ListBean> data) { super(R.layout.item_supplies_hot, data); }

    @Override
    protected void convert(BaseViewHolder helper, SuppliesEntity.HotBean.ListBean item) { helper.setText(R.id.goods_name, item.getName()).setText(R.id.goods_price, "￥" + item.getPrice()); }
}
