/*
 * Lists the products of one category, given as the cId extra, in a grid with pull-to-refresh.
 * onCreate builds the views and requests the category only when cId is non-empty. Otherwise the
 * grid stays empty and no spinner starts. Each request sends cId with the stored shop and factory
 * ids, and the response handler replaces the contents of the list shared with HomeSellHotAdapter.
 * Tapping a product opens ProductDetailActivity with its id.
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
import com.mall.jsd.view.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SortDetailActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    private ImageView mIvBack;
    private TextView mTvTitle;
    private SwipeRefreshLayout mSfData;
    private RecyclerView mRvHomeHot;
    private FullyGridLayoutManager manager;
    private HomeSellHotAdapter adapter;
    /**
     * Passed to the adapter in initView and refilled in place, so the adapter and this activity
     * always refer to the same list object.
     */
    private List<HomeSellVo> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sort_detail_layout);
        initView();
        String cId = getIntent().getStringExtra("cId");
        // Without a cId nothing is requested, and the spinner is never turned on.
        if (!TextUtils.isEmpty(cId)) {
            initData(cId);
        }
    }

    /**
     * Requests the products of category cId. The spinner is turned on unless a pull has already
     * turned it on, and it is turned off in both callbacks. Missing shop_id or factory_id values
     * are sent as empty strings.
     */
    private void initData(String cId) {
        if (mSfData != null) {
            if (!mSfData.isRefreshing()) {
                mSfData.setRefreshing(true);
            }
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("cId", cId);
        String sId = PerferencesUtils.getIns().getString("shop_id", "");
        params.put("sId", sId);
        String fId = PerferencesUtils.getIns().getString("factory_id", "");
        // The factory id goes under the lowercase key fid in this request.
        params.put("fid", fId);
        OkHttpUtils.get().url("http://api.shop.example/member/searchCategoryProduct").params(params).build().execute(new StringCallback() {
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

                    if (mSfData != null) {
                        if (mSfData.isRefreshing()) {
                            mSfData.setRefreshing(false);
                        }
                    }
                    if (error == 0) {
                        // The list is cleared only when error is 0, right before it is refilled
                        // from data.
                        if (list != null) {
                            list.clear();
                        }
                        JSONArray data = jsonObject.getJSONArray("data");
                        // Each item must hold id, goods_name, goods_stock, price_range and
                        // goods_img. A missing key throws JSONException and skips addData for the
                        // whole response.
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject object = data.getJSONObject(i);
                            HomeSellVo vo = new HomeSellVo();
                            String id_ = object.getString("id");
                            String goods_name = object.getString("goods_name");
                            String goods_stock = object.getString("goods_stock");
                            String price_range = object.getString("price_range");
                            String goods_img = object.getString("goods_img");
                            vo.setId(id_);
                            vo.setGoods_name(goods_name);
                            vo.setGoods_stock(goods_stock);
                            vo.setPrice_range(price_range);
                            vo.setGoods_img(goods_img);
                            list.add(vo);
                        }
                        adapter.addData(list);
                        adapter.notifyDataSetChanged();
                    } else {
                        // A non-zero error puts the adapter into its empty state but leaves list
                        // unchanged.
                        adapter.setEmpty();
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    // Parse failures are only printed to the log; the screen shows no message.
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
        mTvTitle.setText("分类详情");
        mSfData = (SwipeRefreshLayout) findViewById(R.id.sf_data);
        mSfData.setOnRefreshListener(this);
        manager = new FullyGridLayoutManager(this, 2);
        adapter = new HomeSellHotAdapter(this, list);
        mRvHomeHot = (RecyclerView) findViewById(R.id.rv_data);
        mRvHomeHot.setLayoutManager(manager);
        mRvHomeHot.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setOnItemClickListener(new HomeSellHotAdapter.onItemClickListener() {
            @Override
            public void onItemClick(HomeSellVo vo) {
                Intent intent = new Intent(SortDetailActivity.this, ProductDetailActivity.class);
                // gId carries the item's id string exactly as read from the response.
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
        // The extra is re-read on every refresh rather than stored. With an empty cId, no request
        // is sent and the spinner stops at once.
        String cId = getIntent().getStringExtra("cId");
        if (!TextUtils.isEmpty(cId)) {
            initData(cId);
        } else {
            mSfData.setRefreshing(false);
        }
    }
}
