/*
 * Shows a two-column grid of products for one category passed in the launching intent, with the
 * intent's "keys" extra as the title. onCreate must run initView before initData, because initView
 * creates the shared list and the adapter that the network callback clears, fills and notifies.
 * Each load, whether at start-up or from a pull-to-refresh, sends a GET request with the category,
 * shop and factory ids. It then rebuilds the list from the JSON reply, while the refresh spinner
 * marks a request in flight. Tapping a product opens its detail screen.
 */
package com.mall.jsd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.mall.jsd.util.ToastUtil;
import com.mall.jsd.view.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SortSearchActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    private ImageView mIvBack;
    private TextView mTvTitle;
    private RecyclerView mRvHomeHot;
    private HomeSellHotAdapter adapter;
    private FullyGridLayoutManager manager;
    private List<HomeSellVo> list;
    private SwipeRefreshLayout mSfData;

    /**
     * Category id read once from the intent extra "cateId", and kept so onRefresh can repeat the
     * same query.
     */
    private String cateId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sort_search_layout);

        initView();
        cateId = getIntent().getStringExtra("cateId");
        // With no category the first load is skipped, and the grid stays empty until the user
        // pulls to refresh.
        if (!TextUtils.isEmpty(cateId)) {
            initData(cateId);
        }
    }

    /**
     * Builds the request from cateId plus the shop and factory ids stored in preferences, which
     * default to empty strings when unset. The spinner is switched on only if it isn't already, so
     * a pull-to-refresh, which already shows it, doesn't restart it.
     */
    private void initData(String cateId) {
        if (mSfData != null) {
            if (!mSfData.isRefreshing()) {
                mSfData.setRefreshing(true);
            }
        }
        Map<String, String> params = new HashMap<>();
        params.put("cateId", cateId);
        params.put("shopId", PerferencesUtils.getString("shop_id", ""));
        params.put("fId", PerferencesUtils.getString("factory_id", ""));
        OkHttpUtils.get().
                url("http://api.shop.example/member/getProductForMenu").
                params(params).build().
                execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed request only hides the spinner, and the items already shown
                        // stay as they were.
                        if (mSfData != null) {
                            if (mSfData.isRefreshing()) {
                                mSfData.setRefreshing(false);
                            }
                        }
                    }

                    @Override
                    public void onResponse(String content, int id) {
                        Log.i("hxx", "content---" + content);

                        int errorCode;
                        String msg;
                        try {
                            // The reply is expected to carry an integer "error", a string "msg"
                            // and, when error is 0, a "data" array of products; a missing key
                            // throws JSONException and lands in the catch below, which shows the
                            // exception message as a toast.
                            JSONObject json = new JSONObject(content);
                            errorCode = json.getInt("error");
                            msg = json.getString("msg");
                            if (mSfData != null) {
                                if (mSfData.isRefreshing()) {
                                    mSfData.setRefreshing(false);
                                }
                            }
                            // Clearing before the branch makes every reply replace the old items
                            // instead of appending to them.
                            if (list != null) {
                                list.clear();
                            }

                            if (errorCode == 0) {
                                JSONArray dataArr = json.getJSONArray("data");
                                // Each element must have id, goods_name, goods_stock, price_range
                                // and goods_img; if any field is absent, getString throws and the
                                // rest of the parse is abandoned for the catch block.
                                for (int i = 0; i < dataArr.length(); i++) {
                                    JSONObject obj = dataArr.getJSONObject(i);
                                    HomeSellVo vo = new HomeSellVo();
                                    String goodsId = obj.getString("id");
                                    String goods_name = obj.getString("goods_name");
                                    String goods_stock = obj.getString("goods_stock");
                                    String price_range = obj.getString("price_range");
                                    String goods_img = obj.getString("goods_img");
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
                                if (list != null) {
                                    list.clear();
                                }
                                adapter.setEmpty();
                                adapter.notifyDataSetChanged();
                            }
                        } catch (JSONException e) {
                            ToastUtil.showToast(SortSearchActivity.this, String.valueOf(e.getMessage()));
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
        mTvTitle.setText(getIntent().getStringExtra("keys"));
        mSfData = (SwipeRefreshLayout) findViewById(R.id.sf_data);
        mSfData.setOnRefreshListener(this);
        // Grid layout with 2 columns, so products fill the grid two per row.
        manager = new FullyGridLayoutManager(this, 2);
        adapter = new HomeSellHotAdapter(this, list);
        mRvHomeHot = (RecyclerView) findViewById(R.id.rv_data);
        mRvHomeHot.setLayoutManager(manager);
        mRvHomeHot.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // The adapter hands back the tapped item, and its id goes to the product detail screen as
        // the "gId" extra.
        adapter.setOnItemClickListener(new HomeSellHotAdapter.onItemClickListener() {
            @Override
            public void onItemClick(HomeSellVo data) {
                Intent intent = new Intent(SortSearchActivity.this, ProductDetailActivity.class);
                intent.putExtra("gId", data.getId());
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
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        initData(cateId);
    }
}
