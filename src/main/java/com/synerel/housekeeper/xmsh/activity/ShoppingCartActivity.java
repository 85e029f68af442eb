/*
 * Shows the shopping cart in a ListView, filled from the "getcart_list" endpoint when loadData
 * runs. parserData turns the JSON reply into two shared fields: goodsinfo, a map of the root
 * object that supplies the totals, and dataInfo, one map per element of the "goods" array.
 * initData then binds both to a fresh ShoppCartAdapter. Each plus/minus tap sends the row's cart
 * id to "delcart_list" or "addcar_list". A successful reply goes back through parserData, so the
 * whole list, adapter and totals are rebuilt from what the server returns. The checkout button
 * opens ConfirmationOrderActivity with type 2.
 */
package com.synerel.housekeeper.xmsh.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.synerel.housekeeper.xmsh.BaseActivity;
import com.synerel.housekeeper.xmsh.MyApplication;
import com.synerel.housekeeper.xmsh.R;
import com.synerel.housekeeper.xmsh.adapter.ShoppCartAdapter;
import com.synerel.housekeeper.xmsh.bean.URLData;
import com.synerel.housekeeper.xmsh.callback.OnClickAddCloseListenter;
import com.synerel.housekeeper.xmsh.utils.HelpClass;
import com.synerel.housekeeper.xmsh.utils.HelpInfo;
import com.synerel.housekeeper.xmsh.utils.PreferencesUtils;
import com.synerel.housekeeper.xmsh.utils.ToastUtil;
import com.synerel.housekeeper.xmsh.utils.okhttp.HttpUtilNew;
import com.synerel.housekeeper.xmsh.utils.okhttp.RequestCallBack;
import com.synerel.housekeeper.xmsh.utils.okhttp.RequestParams;
import com.synerel.housekeeper.xmsh.utils.okhttp.UrlConfigManager;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**购物车页面
 */

public class ShoppingCartActivity extends BaseActivity {
    private ListView listview_shoppcart;
    private TextView cart_num, cart_money;
    private Button cart_shopp_moular;
    private ShoppCartAdapter shoppCartAdapter;
    private LinearLayout li1, li_nodata;
    /**
     * Root-level fields of the last parsed cart reply, built by HelpClass.getMap; initData reads
     * "sumprice" and "cartnums" from it.
     */
    private HashMap<String, String> goodsinfo = new HashMap<String, String>();
    /**
     * Rows of the last parsed "goods" array, where row i backs list position i; the click listener
     * resolves a tapped position against this field.
     */
    private ArrayList<HashMap<String, String>> dataInfo = new ArrayList<HashMap<String, String>>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers with the application-wide activity list; onDestroy removes it, so the two
        // calls must stay paired.
        MyApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_shopping_cart);
        setTitleShow("购物车");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        listview_shoppcart = findViewById(R.id.listview_shoppcart);
        cart_num = findViewById(R.id.cart_num);
        cart_money = findViewById(R.id.cart_money);
        cart_shopp_moular = findViewById(R.id.cart_shopp_moular);
        li1 = findViewById(R.id.li1);
        li_nodata = findViewById(R.id.li_nodata);
        cart_shopp_moular.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        super.loadData();
        // The second argument is a config key resolved by UrlConfigManager, not a literal URL; the
        // request carries no parameters.
        HttpUtilNew.send(ShoppingCartActivity.this, UrlConfigManager.getURLData(ShoppingCartActivity.this, "getcart_list"), new RequestParams(), new RequestCallBack<String>() {
            @Override
            public void onFailure(Exception e, String msg) {
                ToastUtil.showShort(ShoppingCartActivity.this, "网络异常，请稍后尝试");
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    // optInt yields 0 when "result" is missing or not numeric, so such a reply is
                    // treated as success and parsed.
                    if (object.optInt("result") == 0) {
                        parserData(response);
                    } else if (object.optInt("result") == 97) {
                        // On result 97 the stored card number and password (empty strings if never
                        // saved) are passed to HelpInfo.tosumbitData with mode 2.
                        String cardno = PreferencesUtils.getString(ShoppingCartActivity.this, "cardno", "");
                        String cardpwd = PreferencesUtils.getString(ShoppingCartActivity.this, "cardpwd", "");
                        HelpInfo.tosumbitData(ShoppingCartActivity.this, 2, cardno, cardpwd);
                    } else {
                        // getString throws if "msg" is absent, so the catch below swallows it and
                        // no toast appears.
                        ToastUtil.showShort(ShoppingCartActivity.this, object.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void parserData(String response) {
        try {
            // A new list replaces the old one instead of clearing it; the listener reads the field
            // when tapped, so it always indexes the latest rows.
            dataInfo = new ArrayList<HashMap<String, String>>();
        JSONObject cart = new JSONObject(response);
        // goodsinfo is replaced before "goods" is read, so if that array is missing the totals map
        // changes but the list and views keep their old state.
        goodsinfo = HelpClass.getMap(cart);
        JSONArray dataArray = cart.getJSONArray("goods");
        for (int i = 0; i < dataArray.length(); i++) {
            JSONObject goodsObject = dataArray.getJSONObject(i);
            dataInfo.add(HelpClass.getMap(goodsObject));
        }
        // Runs only when the whole array parsed; any JSONException above skips the UI update.
        initData();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initData() {
        // An empty cart hides the list container li1 and shows li_nodata instead.
        if (dataInfo.size() > 0) {
        li1.setVisibility(View.VISIBLE);
        li_nodata.setVisibility(View.GONE);
        // A new adapter and listener are made on every parse, including after each add or remove.
        shoppCartAdapter = new ShoppCartAdapter();
        shoppCartAdapter.setData(dataInfo, ShoppingCartActivity.this);
        listview_shoppcart.setAdapter(shoppCartAdapter);
        // For example, sumprice "25.00" and cartnums "3" show as "￥25.00" and "共3件商品".
        cart_money.setText("￥" + goodsinfo.get("sumprice"));
        cart_num.setText("共" + goodsinfo.get("cartnums") + "件商品");
        shoppCartAdapter.setOnClickAddCloseListenter(new OnClickAddCloseListenter() {
            @Override
            public void onItemClick(View v, int type, int position,
                                    int position_num) {
                // Type 1 removes one unit via "delcart_list"; every other type adds via
                // "addcar_list". Both send the row's "id" as cartid.
                if (type == 1) {
                    addANDdelect_shoppcart(dataInfo.get(position).get("id"), "delcart_list");
                } else {
                    addANDdelect_shoppcart(dataInfo.get(position).get("id"), "addcar_list");
                }
            }
        });
        } else {
            li1.setVisibility(View.GONE);
            li_nodata.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 增减购物车商品数量
     */
    private void addANDdelect_shoppcart(String id, String url) {
        // url is a config key such as "delcart_list" or "addcar_list", turned into request data by
        // UrlConfigManager.
        URLData urlData = UrlConfigManager.getURLData(ShoppingCartActivity.this, url);
        RequestParams params = new RequestParams();
        params.addBodyParameter("cartid", id);
        HttpUtilNew.send(ShoppingCartActivity.this, urlData, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(Exception e, String msg) {
                ToastUtil.showShort(ShoppingCartActivity.this, "网络异常，请稍后尝试");
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.optInt("result") == 0) {
                        // The add/remove reply is parsed as a full cart, so it must carry "goods"
                        // and the totals for the screen to refresh.
                        parserData(response);
                    } else if (object.optInt("result") == 97) {
                        String cardno = PreferencesUtils.getString(ShoppingCartActivity.this, "cardno", "");
                        String cardpwd = PreferencesUtils.getString(ShoppingCartActivity.this, "cardpwd", "");
                        HelpInfo.tosumbitData(ShoppingCartActivity.this, 2, cardno, cardpwd);
                    } else {
                        ToastUtil.showShort(ShoppingCartActivity.this, object.getString("msg"));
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
        switch (v.getId()) {
            // Only the checkout button is handled here; super.onClick has already seen every
            // click.
            case R.id.cart_shopp_moular:
                Intent intent = new Intent(ShoppingCartActivity.this, ConfirmationOrderActivity.class);
                intent.putExtra("type", 2);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getInstance().removeActivity(this);
    }


}
