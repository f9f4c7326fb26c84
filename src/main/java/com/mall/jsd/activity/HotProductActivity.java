/*
 * Shows a two-column grid of hot products for the stored shop and factory, loaded once when the
 * screen opens. initView must run first because it creates the list and adapter that the response
 * callback fills. The callback parses the reply into HomeSellVo items, clears and refills the
 * list, and notifies the adapter.
 */
package com.mall.jsd.activity;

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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HotProductActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTvTitle;
    private List<HomeSellVo> list;
    private RecyclerView mRvHot;
    private FullyGridLayoutManager manager;
    private HomeSellHotAdapter adapter;
    private ImageView mIvBack;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_pro_layout);
        initView();
        initData();

    }

    private void initData() {
        Map<String, String> params = new HashMap<>();
        // Both ids come from saved preferences, and an empty string is sent when either was never
        // stored.
        params.put("shopId", PerferencesUtils.getString("shop_id", ""));
        params.put("fId", PerferencesUtils.getString("factory_id", ""));
        OkHttpUtils
                .get()
                .url("http://api.store.example/member/getHotProduct")
                .params(params)
                .build()
                .execute(new StringCallback() {
                    // A failed request is ignored, and the grid stays as it was.
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String content, int id) {
                        Log.i("hxx", "content---" + content);
                        try {
                            JSONObject root = new JSONObject(content);
                            int code = root.getInt("error");
                            // The value is not used, but a reply without msg throws JSONException
                            // here and skips the list update.
                            root.getString("msg");
                            // A non-zero error code leaves the list untouched.
                            if (code == 0) {
                                if (null != list) {
                                    list.clear();
                                }
                                JSONArray data = root.getJSONArray("data");
                                // Each element is read with getString for all four fields; one
                                // missing field throws JSONException, which the catch only logs.
                                for (int i = 0; i < data.length(); i++) {
                                    JSONObject single = data.getJSONObject(i);
                                    HomeSellVo hsv = new HomeSellVo();

                                    String goods_name = single.getString("goods_name");
                                    String goods_stock = single.getString("goods_stock");
                                    String price_range = single.getString("price_range");
                                    String goodsImg = single.getString("goods_img");

                                    hsv.setGoods_name(goods_name);
                                    hsv.setGoods_stock(goods_stock);
                                    hsv.setPrice_range(price_range);
                                    hsv.setGoods_img(goodsImg);

                                    list.add(hsv);
                                }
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
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvTitle.setText("商品列表");
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvBack.setVisibility(View.VISIBLE);
        mIvBack.setOnClickListener(this);
        // Two items per row.
        manager = new FullyGridLayoutManager(this, 2);
        adapter = new HomeSellHotAdapter(this, list);
        mRvHot = (RecyclerView) findViewById(R.id.rv_data);
        mRvHot.setLayoutManager(manager);
        mRvHot.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow is registered with this listener.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
