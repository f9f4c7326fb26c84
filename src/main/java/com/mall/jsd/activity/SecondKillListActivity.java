/*
 * Loads the product list for the stored shop and shows it in a grid with pull-to-refresh; each
 * product has a price, a discount price, and start and end times. onCreate builds the views and
 * requests the list at once. Every pull repeats the same request, because its only parameter is
 * the shop id read from preferences. The response handler replaces the contents of the list shared
 * with SecondKillAdapter and stamps each item with the server time from the response. Tapping buy
 * on an item opens SecondKillDetailActivity for that item's goods_typelist_id.
 */
package com.mall.jsd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mall.jsd.R;
import com.mall.jsd.adapter.SecondKillAdapter;
import com.mall.jsd.bean.SecondKillVo;
import com.mall.jsd.manager.FullyGridLayoutManager;
import com.mall.jsd.okhttp.OkHttpUtils;
import com.mall.jsd.okhttp.callback.StringCallback;
import com.mall.jsd.util.PerferencesUtils;
import com.mall.jsd.view.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 爆款产品列表
 */
public class SecondKillListActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    private ImageView mIvBack;
    private TextView mTvTitle;
    private SwipeRefreshLayout mSfData;
    private RecyclerView mRvHomeHot;
    private FullyGridLayoutManager manager;
    private SecondKillAdapter adapter;
    /**
     * The same instance is passed to the adapter in initView and cleared and refilled in place by
     * the response handler.
     */
    private List<SecondKillVo> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the same layout as SortDetailActivity; both look up iv_back, tv_title, sf_data and
        // rv_data in it.
        setContentView(R.layout.activity_sort_detail_layout);
        initView();
        initData();
    }


    /**
     * Sends the list request and controls the spinner. It is turned on only if a pull has not
     * already turned it on, and it is turned off on both error and response. A missing shop_id is
     * sent as an empty string.
     */
    private void initData() {
        if (mSfData != null) {
            if (!mSfData.isRefreshing()) {
                mSfData.setRefreshing(true);
            }
        }
        HashMap<String, String> params = new HashMap<>();
        String sId = PerferencesUtils.getIns().getString("shop_id", "");
        params.put("sId", sId);
        OkHttpUtils.get().url("http://api.shop.example/member/getSeckillList").params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (mSfData != null) {
                    if (mSfData.isRefreshing()) {
                        mSfData.setRefreshing(false);
                    }
                }
            }

            @Override
            public void onResponse(String content, int id) {
                Log.i("hxx", "content---" + content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    int error = jsonObject.getInt("error");
                    String msg = jsonObject.getString("msg");
                    // systemTime is read once from the response root and copied into every item
                    // below. Every item therefore carries the same server timestamp next to its
                    // own start_time and end_time.
                    long systemTime = jsonObject.getLong("systemTime");

                    if (mSfData != null) {
                        if (mSfData.isRefreshing()) {
                            mSfData.setRefreshing(false);
                        }
                    }
                    if (error == 0) {
                        // The list is cleared only on success. A non-zero error calls setEmpty and
                        // leaves the list's contents in place.
                        if (list != null) {
                            list.clear();
                        }
                        JSONArray data = jsonObject.getJSONArray("data");
                        // Each item needs all nine keys. goods_typelist_id must convert to an int
                        // and the two times to a long, or JSONException ends the loop before
                        // addData runs.
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject object = data.getJSONObject(i);
                            SecondKillVo vo = new SecondKillVo();
                            int goods_typelist_id = object.getInt("goods_typelist_id");
                            String goods_name = object.getString("goods_name");
                            String price = object.getString("price");
                            String discount_price = object.getString("discount_price");
                            String img = object.getString("img");
                            long start_time = object.getLong("start_time");
                            long end_time = object.getLong("end_time");
                            String type = object.getString("type");
                            String unit = object.getString("unit");
                            vo.setGoods_typelist_id(goods_typelist_id);
                            vo.setGoods_name(goods_name);
                            vo.setPrice(price);
                            vo.setDiscount_price(discount_price);
                            vo.setImg(img);
                            vo.setStart_time(start_time);
                            vo.setEnd_time(end_time);
                            vo.setSys_time(systemTime);
                            vo.setType(type);
                            vo.setUnit(unit);
                            list.add(vo);
                        }
                        adapter.addData(list);
                        adapter.notifyDataSetChanged();
                    } else {
                        adapter.setEmpty();
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    // A parse failure is only printed to the log, with no toast, unlike the search
                    // screen.
                    e.printStackTrace();
                }
            }
        });
    }


    private void initView() {
        list = new ArrayList<>();
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvBack.setVisibility(View.VISIBLE);
        mIvBack.setOnClickListener(this);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvTitle.setText("爆款产品");
        mSfData = (SwipeRefreshLayout) findViewById(R.id.sf_data);
        mSfData.setOnRefreshListener(this);
        manager = new FullyGridLayoutManager(this, 2);
        adapter = new SecondKillAdapter(this, list);
        mRvHomeHot = (RecyclerView) findViewById(R.id.rv_data);
        mRvHomeHot.setLayoutManager(manager);
        mRvHomeHot.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setOnItemClickListener(new SecondKillAdapter.onItemClickListener() {
            @Override
            public void onItemBuyClick(SecondKillVo vo) {
                Intent detail = new Intent(SecondKillListActivity.this, SecondKillDetailActivity.class);
                // The int id is sent as a String extra, so 42 becomes "42"; it is not an int
                // extra.
                detail.putExtra("gtId", "" + vo.getGoods_typelist_id());
                startActivity(detail);
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public void onRefresh() {
        // A pull sends the same shop-id request again; it needs no state kept from the last load.
        initData();
    }
}
