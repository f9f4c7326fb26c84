/*
 * Shows the products the user has collected, for the factory id stored in preferences, in a
 * two-column grid that reloads on pull-to-refresh. initView creates the list, the adapter and the
 * views. initData sends the request; a response with error 0 clears and refills the list and
 * passes it to the adapter, while any other value puts the adapter into its empty state. Tapping a
 * product opens ProductDetailActivity with the product id in the extra "gId".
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
import com.mall.jsd.adapter.HomeSellHotAdapter;
import com.mall.jsd.bean.HomeSellVo;
import com.mall.jsd.manager.FullyGridLayoutManager;
import com.mall.jsd.okhttp.OkHttpUtils;
import com.mall.jsd.okhttp.callback.StringCallback;
import com.mall.jsd.util.PerferencesUtils;
import com.mall.jsd.view.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CollectListActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    private RecyclerView mRvHomeHot;
    private FullyGridLayoutManager manager;
    private HomeSellHotAdapter adapter;
    /**
     * Shared with the adapter from construction and cleared and refilled on each successful load.
     */
    private List<HomeSellVo> list;
    private SwipeRefreshLayout mSfData;
    private ImageView mIvBack;
    private TextView mTvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect_list_layout);
        // initView must run first, because initData touches mSfData, list and adapter.
        initView();
        initData();
    }

    private void initData() {
        // Shows the spinner unless it is already running, as it is during a pull-to-refresh.
        if (mSfData != null && !mSfData.isRefreshing()) {
            mSfData.setRefreshing(true);
        }

        Map<String, String> map = new HashMap<>();
        // The factory id defaults to an empty string when none is stored.
        map.put("fId", PerferencesUtils.getIns().getString("factory_id", ""));
        OkHttpUtils
                .get()
                .url("http://api.store.example/member/getCollectProduct")
                .params(map)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network failure only stops the spinner and leaves the grid as it was.
                        if (mSfData != null && mSfData.isRefreshing()) {
                            mSfData.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("hxx", "content---" + response);
                        try {

                            JSONObject jsonObject = new JSONObject(response);
                            int error = jsonObject.getInt("error");
                            jsonObject.getString("msg");

                            // The spinner is stopped once the body parses, before the error code
                            // is checked, so it stops on both branches.
                            if (mSfData != null && mSfData.isRefreshing()) {
                                mSfData.setRefreshing(false);
                            }

                            if (error == 0) {
                                // Clearing first means a refresh replaces the grid instead of
                                // appending to it.
                                if (list != null) {
                                    list.clear();
                                }
                                JSONArray data = jsonObject.getJSONArray("data");
                                for (int i = 0; i < data.length(); i++) {
                                    JSONObject object = data.getJSONObject(i);
                                    HomeSellVo vo = new HomeSellVo();
                                    // Any missing key makes getString throw JSONException, which
                                    // is caught below, so the adapter is not updated for that
                                    // response.
                                    String goodsId = object.getString("id");
                                    String goods_name = object.getString("goods_name");
                                    String goods_stock = object.getString("goods_stock");
                                    String price_range = object.getString("price_range");
                                    String goods_img = object.getString("goods_img");
                                    vo.setId(goodsId);
                                    vo.setGoods_name(goods_name);
                                    vo.setGoods_stock(goods_stock);
                                    vo.setPrice_range(price_range);
                                    vo.setGoods_img(goods_img);
                                    list.add(vo);
                                }
                                adapter.addData(list);
                                adapter.notifyDataSetChanged();

                            } else {
                                // Any non-zero error puts the adapter into its empty state without
                                // a message to the user.
                                adapter.setEmpty();
                                adapter.notifyDataSetChanged();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void initView() {
        list = new ArrayList<>();
        mIvBack = findViewById(R.id.iv_back);
        mIvBack.setVisibility(View.VISIBLE);
        mIvBack.setOnClickListener(this);
        mTvTitle = findViewById(R.id.tv_title);
        mTvTitle.setText("我的收藏");
        mSfData = findViewById(R.id.sf_data);
        mSfData.setOnRefreshListener(this);

        // Two columns per row.
        manager = new FullyGridLayoutManager(this, 2);
        adapter = new HomeSellHotAdapter(CollectListActivity.this, list);
        mRvHomeHot = findViewById(R.id.rv_data);
        mRvHomeHot.setLayoutManager(manager);
        mRvHomeHot.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        adapter.setOnItemClickListener(new HomeSellHotAdapter.onItemClickListener() {
            @Override
            public void onItemClick(HomeSellVo vo) {
                Intent intent = new Intent(CollectListActivity.this, ProductDetailActivity.class);
                // The detail screen receives the product id under the key "gId".
                intent.putExtra("gId", vo.getId());
                startActivity(intent);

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
        // A pull-to-refresh reruns the same load; the spinner is already on, so initData does not
        // set it again.
        initData();
    }

}
