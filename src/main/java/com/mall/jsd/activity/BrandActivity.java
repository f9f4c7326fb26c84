/*
 * Shows the shop's brands two per row and opens a product list for a tapped brand. initView must
 * run before initData, because the request callback fills the list and calls the adapter that
 * initView creates. The reply is a JSON object with error, msg and data fields. Error 0 refills
 * the list and hands it to the adapter; any other value tells the adapter to show its empty state.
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
import com.mall.jsd.adapter.BrandAdapter;
import com.mall.jsd.bean.BrandVo;
import com.mall.jsd.manager.FullyGridLayoutManager;
import com.mall.jsd.okhttp.OkHttpUtils;
import com.mall.jsd.okhttp.callback.StringCallback;
import com.mall.jsd.util.PerferencesUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 热门品牌：品牌网格，点击品牌进入该品牌的商品列表
 */
public class BrandActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mIvBack;
    private TextView mTvTitle;
    private RecyclerView mRvData;
    private FullyGridLayoutManager manager;
    private BrandAdapter adapter;
    /**
     * The same instance is given to the adapter's constructor and to addData, and initData clears
     * and refills it.
     */
    private List<BrandVo> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand_layout);
        initView();
        initData();
    }

    private void initData() {
        Map<String, String> map = new HashMap<>();
        // Sends an empty string when no shop_id has been stored.
        map.put("shopId", PerferencesUtils.getIns().getString("shop_id", ""));
        OkHttpUtils.get().url("http://api.store.example/member/getBrandList").params(map).build().execute(new StringCallback() {
            // Network failures are silent, and the grid stays as it was.
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                Log.i("hxx", "content---" + response);
                try {
                    JSONObject object = new JSONObject(response);
                    int error = object.getInt("error");
                    // Read only so that a reply without msg throws and is handled like any
                    // malformed reply.
                    object.getString("msg");
                    if (error == 0) {
                        if (list != null) {
                            list.clear();
                        }
                        // Each element needs id, brand_name and brand_img strings. A missing field
                        // throws JSONException, which stops the loop and skips addData and the
                        // refresh below.
                        JSONArray array = object.getJSONArray("data");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jsonObject = array.getJSONObject(i);
                            BrandVo vo = new BrandVo();
                            vo.setId(jsonObject.getString("id"));
                            vo.setBrand_name(jsonObject.getString("brand_name"));
                            vo.setBrand_img(jsonObject.getString("brand_img"));
                            list.add(vo);
                        }
                        adapter.addData(list);
                        adapter.notifyDataSetChanged();
                    } else {
                        // Any non-zero error code switches the adapter to its empty state.
                        adapter.setEmpty();
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    // Malformed JSON is only logged, and the screen is left unchanged.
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
        mTvTitle.setText("热门品牌");

        // Two brands per row: BrandAdapter gives each brand half of the span count.
        manager = new FullyGridLayoutManager(this, 2);
        adapter = new BrandAdapter(this, list);
        mRvData = findViewById(R.id.rv_data);
        mRvData.setLayoutManager(manager);
        mRvData.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setOnItemClickListener(new BrandAdapter.onItemClickListener() {
            @Override
            public void onItemClick(BrandVo vo) {
                // Same extras as a sub-category: the name is the page title, the id selects the products.
                Intent intent = new Intent(BrandActivity.this, SortSearchActivity.class);
                intent.putExtra("keys", vo.getBrand_name());
                intent.putExtra("cateId", vo.getId());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the back arrow is registered with this listener.
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
