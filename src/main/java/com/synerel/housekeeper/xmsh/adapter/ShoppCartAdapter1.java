/*
 * Binds each size option's name and price into an item_shopp_cart1 row through the quick adapter
 * base, which inflates the layout and calls convert for each row.
 */
package com.synerel.housekeeper.xmsh.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.synerel.housekeeper.xmsh.R;
import com.synerel.housekeeper.xmsh.bean.MallDetailEntity;

import java.util.List;

public class ShoppCartAdapter1 extends BaseQuickAdapter<MallDetailEntity.SizeBean, BaseViewHolder> {
    public ShoppCartAdapter1(Context context, List<MallDetailEntity.SizeBean> data) { super(R.layout.item_shopp_cart1, data); }

    @Override
    protected void convert(BaseViewHolder helper, MallDetailEntity.SizeBean item) { helper.setText(R.id.goods_name, item.getName()).setText(R.id.goods_price, item.getPrice()); }
}
