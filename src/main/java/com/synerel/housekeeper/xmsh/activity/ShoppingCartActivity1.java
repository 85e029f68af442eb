/*
 * Shows a cart screen with its own title bar, a RecyclerView backed by ShoppCartAdapter1 and a
 * bottom bar. The "管理" text toggles that bar between checkout mode and delete mode. editTag holds
 * the current mode, and only the mannger_tv branch of onClick reads or changes it. The adapter
 * starts from a local list of five default-constructed MallDetailEntity.SizeBean items. loadData
 * requests "getcart_list" and toasts on network failure. addANDdelect_shoppcart posts a cart id to
 * a configurable endpoint and reports a non-zero result with the server's message.
 */
package com.synerel.housekeeper.xmsh.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.synerel.housekeeper.xmsh.BaseActivity;
import com.synerel.housekeeper.xmsh.MyApplication;
import com.synerel.housekeeper.xmsh.R;
import com.synerel.housekeeper.xmsh.adapter.ShoppCartAdapter1;
import com.synerel.housekeeper.xmsh.bean.MallDetailEntity;
import com.synerel.housekeeper.xmsh.bean.URLData;
import com.synerel.housekeeper.xmsh.utils.ToastUtil;
import com.synerel.housekeeper.xmsh.utils.okhttp.HttpUtilNew;
import com.synerel.housekeeper.xmsh.utils.okhttp.RequestCallBack;
import com.synerel.housekeeper.xmsh.utils.okhttp.RequestParams;
import com.synerel.housekeeper.xmsh.utils.okhttp.UrlConfigManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**购物车页面
 */

public class ShoppingCartActivity1 extends BaseActivity {
    private RecyclerView mShopCarRv;
    private TextView mCartMoney,mCartPoint,mTitleTv,mManngerTv;
    private Button mCartShoppMoular,mDelBtn;
    private ShoppCartAdapter1 shoppCartAdapter;
    private LinearLayout mLi1;
    private CheckBox mAllCheckBox;
    private SwipeRefreshLayout refreshLayout;
    /**
     * The list handed to ShoppCartAdapter1; it holds the rows the RecyclerView draws.
     */
    private List<MallDetailEntity.SizeBean> infos;
    private int editTag=1;//1为非编辑状态，2为编辑中
    private TextView mBackBtn;
    private TextView hintTxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with removeActivity in onDestroy to keep the application's activity list
        // balanced.
        MyApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_shopping_cart1);
        // The base header is hidden; this layout supplies back_btn, title_tv and mannger_tv
        // itself.
        ll_head.setVisibility(View.GONE);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        refreshLayout=findViewById(R.id.refresh_layout);
        mBackBtn=findViewById(R.id.back_btn);
        mTitleTv=findViewById(R.id.title_tv);
        mManngerTv=findViewById(R.id.mannger_tv);
        mLi1 = findViewById(R.id.li1);
        mShopCarRv=findViewById(R.id.shop_car_Rv);
        mAllCheckBox=findViewById(R.id.all_check_box);
        mCartMoney =  findViewById(R.id.cart_money);
        mCartPoint=findViewById(R.id.cart_point);
        mCartShoppMoular =  findViewById(R.id.cart_shopp_moular);
        mDelBtn=findViewById(R.id.del_btn);
        hintTxt=findViewById(R.id.text_hint);

        mCartShoppMoular.setOnClickListener(this);
        mBackBtn.setOnClickListener(this);
        mManngerTv.setOnClickListener(this);
        mDelBtn.setOnClickListener(this);
        mAllCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

            }
        });

        // Five default-constructed SizeBean entries, so the list shows five rows before any server
        // data.
        infos=new ArrayList<>();
        infos.add(new MallDetailEntity.SizeBean());
        infos.add(new MallDetailEntity.SizeBean());
        infos.add(new MallDetailEntity.SizeBean());
        infos.add(new MallDetailEntity.SizeBean());
        infos.add(new MallDetailEntity.SizeBean());
        shoppCartAdapter = new ShoppCartAdapter1(this,infos);
        // The layout manager is set before the adapter so the RecyclerView can lay out rows as
        // soon as it has data.
        LinearLayoutManager manager=new LinearLayoutManager(this);
        mShopCarRv.setLayoutManager(manager);
        mShopCarRv.setAdapter(shoppCartAdapter);
        shoppCartAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });
    }

    @Override
    protected void loadData() {
        super.loadData();
        // An empty RequestParams sends the cart request with no body fields.
        HttpUtilNew.send(ShoppingCartActivity1.this, UrlConfigManager.getURLData(ShoppingCartActivity1.this, "getcart_list"), new RequestParams(), new RequestCallBack<String>() {
            @Override
            public void onFailure(Exception e, String msg) {
                ToastUtil.showShort(ShoppingCartActivity1.this, "网络异常，请稍后尝试");
            }

            @Override
            public void onResponse(String response) {

            }
        });
    }

    private void addANDdelect_shoppcart(String id, String url) {
        // url is a config key resolved by UrlConfigManager; only "cartid" is sent.
        URLData urlData = UrlConfigManager.getURLData(ShoppingCartActivity1.this, url);
        RequestParams params = new RequestParams();
        params.addBodyParameter("cartid", id);
        HttpUtilNew.send(ShoppingCartActivity1.this, urlData, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(Exception e, String msg) {
                ToastUtil.showShort(ShoppingCartActivity1.this, "网络异常，请稍后尝试");
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    // A result of 0 produces no feedback and no list change; any other value
                    // toasts "msg", and a missing "msg" is swallowed by the catch.
                    if (object.optInt("result") != 0) {
                        ToastUtil.showShort(ShoppingCartActivity1.this, object.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The id is compared in an if-else chain; each branch handles one button after
        // super.onClick has run.
        int i = v.getId();
        if (i == R.id.cart_shopp_moular) {
            Intent intent = new Intent(ShoppingCartActivity1.this, ConfirmationOrderActivity.class);
            // Passes type 2 to ConfirmationOrderActivity, the same extra the ListView cart screen
            // sends.
            intent.putExtra("type", 2);
            startActivity(intent);
        } else if (i == R.id.del_btn) {
        } else if (i == R.id.mannger_tv) {
            // Entering edit mode hides the hint, total and checkout button and shows delete.
            // cart_point goes INVISIBLE rather than GONE, so it keeps its space in the bar.
            if (editTag==1){
                mManngerTv.setText("完成");
                editTag=2;
                hintTxt.setVisibility(View.GONE);
                mCartMoney.setVisibility(View.GONE);
                mCartPoint.setVisibility(View.INVISIBLE);
                mCartShoppMoular.setVisibility(View.GONE);
                mDelBtn.setVisibility(View.VISIBLE);
            }else {
                mManngerTv.setText("管理");
                hintTxt.setVisibility(View.VISIBLE);
                mCartMoney.setVisibility(View.VISIBLE);
                mCartPoint.setVisibility(View.VISIBLE);
                mCartShoppMoular.setVisibility(View.VISIBLE);
                mDelBtn.setVisibility(View.GONE);
                editTag=1;
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getInstance().removeActivity(this);
    }


}
