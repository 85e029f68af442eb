/*
 * Shows a paged two-column grid of items from the "ditan" endpoint, parsed with Gson into
 * SuppliesEntity. The rows come from its hot list. pageNum and isRefresh are shared by the
 * pull-to-refresh listener, the load-more listener, the request callback and setData. Refresh
 * resets to page 1 and replaces the data; load-more appends the page pageNum already points to.
 * setData advances pageNum after each successful reply and ends paging when a page has fewer than
 * pageSize items. Tapping an item opens GoodsDetailActivity with its goods id.
 */
package com.synerel.housekeeper.xmsh.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.synerel.housekeeper.xmsh.BaseActivity;
import com.synerel.housekeeper.xmsh.R;
import com.synerel.housekeeper.xmsh.adapter.SuppliesHotRvAdapter;
import com.synerel.housekeeper.xmsh.bean.SuppliesEntity;
import com.synerel.housekeeper.xmsh.bean.URLData;
import com.synerel.housekeeper.xmsh.utils.ToastUtil;
import com.synerel.housekeeper.xmsh.utils.okhttp.HttpUtilNew;
import com.synerel.housekeeper.xmsh.utils.okhttp.RequestCallBack;
import com.synerel.housekeeper.xmsh.utils.okhttp.RequestParams;
import com.synerel.housekeeper.xmsh.utils.okhttp.UrlConfigManager;
import com.synerel.housekeeper.xmsh.widgets.GridDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**地推物料
 */

public class SuppliesActivity extends BaseActivity {
    private TextView mNameTxt;
    private RecyclerView mHotRv;
    private List<SuppliesEntity.HotBean.ListBean> hotInfos;
    private SuppliesHotRvAdapter hotRvAdapter;
    private SwipeRefreshLayout refreshLayout;
    /**
     * True for the first load and pull-to-refresh, which replace the data; false for load-more,
     * which appends. Failure paths call loadMoreFail only when it is false.
     */
    private boolean isRefresh=true;
    /**
     * Next page to request. It starts at 1, is reset to 1 on refresh and advances by one in
     * setData on every result-0 reply.
     */
    private int pageNum=1;
    /**
     * Never sent to the server; it is only the threshold for deciding the last page.
     */
    private int pageSize=10;
    protected View emptyview;
    private ImageView image_nodata;
    private TextView text_nodata;
    private Button button_nodata;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supplies);
        setTitleShow("地推物料");
    }

    @Override
    protected void initVariables() {
        super.initVariables();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        mNameTxt=findViewById(R.id.name_txt);
        mHotRv=findViewById(R.id.hot_rv);
        refreshLayout=findViewById(R.id.refresh_layout);
        // Inflated with no parent and attached through setEmptyView only when a refresh returns an
        // empty list.
        emptyview = getLayoutInflater().inflate(R.layout.layout_empty_list, null, false);
        image_nodata = emptyview.findViewById(R.id.image_nodata);
        text_nodata = emptyview.findViewById(R.id.text_nodata);
        button_nodata = emptyview.findViewById(R.id.button_nodata);
        loading_iv=findViewById(R.id.loading_iv);
        image_nodata.setImageResource(R.mipmap.img_order_nodata);
        text_nodata.setText("暂无数据");
        button_nodata.setVisibility(View.GONE);
        // initData must run first: it creates hotRvAdapter and the listeners that the request
        // callback relies on.
        initData();
        loadDataList();

    }

    private void initData() {
        hotInfos=new ArrayList<>();
        hotRvAdapter=new SuppliesHotRvAdapter(SuppliesActivity.this,hotInfos);
        GridLayoutManager layoutManager=new GridLayoutManager(SuppliesActivity.this,2);
        mHotRv.setLayoutManager(layoutManager);
        GridDividerItemDecoration divider = new GridDividerItemDecoration.Builder(SuppliesActivity.this)
                .setColorResource(R.color.white_2)
                .setVerticalSpan(R.dimen.MY_DP_11)
                .setHorizontalSpan(R.dimen.MY_DP_11)
                .setShowLastLine(true)
                .setShowFirstVerticalLine(true)
                .setShowLastVerticalLine(true)
                .build();
        mHotRv.addItemDecoration(divider);
        mHotRv.setAdapter(hotRvAdapter);
        hotRvAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent=new Intent(SuppliesActivity.this,GoodsDetailActivity.class);
                // Reads from adapter.getData() so the position matches the list installed by the
                // latest setNewData or addData.
                intent.putExtra("goodsid",hotRvAdapter.getData().get(position).getGoodsid());
                startActivity(intent);
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isRefresh=true;
                // Refresh always restarts at page 1, discarding whatever pages were loaded.
                pageNum=1;
                refreshLayout.setRefreshing(true);
                loadDataList();
            }
        });
        hotRvAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Load-more does not touch pageNum; setData already advanced it past the last page
                // received.
                isRefresh=false;
                loadDataList();
            }
        },mHotRv);
    }

    /**
     * 加载地推物料列表
     */
    private void loadDataList(){
        URLData urlData= UrlConfigManager.getURLData(SuppliesActivity.this,"ditan");
        RequestParams params=new RequestParams();
        // Only the page number is sent, as a string, e.g. "2" for the second page.
        params.addBodyParameter("page",""+pageNum);
        HttpUtilNew.send(this, urlData,params, new RequestCallBack<String>() {
            @Override
            public void onFailure(Exception e, String msg) {
                ToastUtil.showShort(SuppliesActivity.this,"网络异常，请稍后尝试");
                refreshLayout.setRefreshing(false);
                if(!isRefresh) hotRvAdapter.loadMoreFail();
            }

            @Override
            public void onResponse(String response) {
                // Gson returns null for an empty body, which takes the else branch below.
                SuppliesEntity entity = new Gson().fromJson(response,SuppliesEntity.class);
                if(entity!=null){
                    if(entity.getResult()==0){
                        setData(entity);
                    }else {
                        ToastUtil.showShort(SuppliesActivity.this,entity.getMsg());
                        if(!isRefresh) hotRvAdapter.loadMoreFail();
                    }
                }else {
                    ToastUtil.showShort(SuppliesActivity.this,"网络异常，请稍后尝试");
                    if(!isRefresh) hotRvAdapter.loadMoreFail();
                }
                // Clears the refresh spinner after every response, success or not.
                refreshLayout.setRefreshing(false);
            }
        });
    }

    protected void setData(SuppliesEntity entity){
        // Advances even when hot is null or its list is empty, so a later load-more asks for the
        // next page.
        pageNum++;
        // With no hot section, paging ends. loadMoreEnd(true) hides the footer after a refresh;
        // false shows the end state after load-more.
        if(entity.getHot()==null){ hotRvAdapter.loadMoreEnd(isRefresh); return;}
        // lenth is 0 when the list is null, so only a present list is counted.
        int lenth=entity.getHot() .getList()==null?0:entity.getHot().getList().size();
        if(entity.getHot() .getList()!=null) {
            if (isRefresh) {
                // An empty first page installs the empty view; setNewData still runs so old rows
                // are cleared.
                if (lenth == 0) hotRvAdapter.setEmptyView(emptyview);
                hotRvAdapter.setNewData(entity.getHot().getList());
            } else {
                // Appends only non-empty pages to the adapter's current data.
                if(entity.getHot() .getList().size() >0) hotRvAdapter.addData(entity.getHot().getList());
            }
            // With pageSize 10, a 7-item page ends paging, while a 10-item page calls
            // loadMoreComplete and allows another request.
            if (lenth < pageSize) {
                hotRvAdapter.loadMoreEnd(isRefresh);
            } else {
                hotRvAdapter.loadMoreComplete();
            }
        }
    }
}
