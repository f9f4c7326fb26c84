/*
 * Loads the shop's hot products with a GET keyed by shop_id and factory_id from preferences and
 * shows them in a two-column grid; tapping one opens ProductDetailActivity with its id as gId.
 * onActivityCreated runs initView before initData, because the response callback writes into the
 * list and adapter that initView creates. FullyGridLayoutManager lets the grid lay out every row
 * when placed inside a scrolling parent.
 */
package com.mall.jsd.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.mall.jsd.R;
import com.mall.jsd.activity.ProductDetailActivity;
import com.mall.jsd.adapter.HomeSellHotAdapter;
import com.mall.jsd.bean.HomeSellVo;
import com.mall.jsd.manager.FullyGridLayoutManager;
import com.mall.jsd.okhttp.OkHttpUtils;
import com.mall.jsd.okhttp.callback.StringCallback;
import com.mall.jsd.util.PerferencesUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品详情页的“推荐”页：本店热销商品
 */
public class DetailRecomFragment extends Fragment {
    public static final String TAG = "DetailRecomFragment";
    private View mRootView;
    private RecyclerView mRvData;
    private FullyGridLayoutManager manager;
    private HomeSellHotAdapter adapter;
    /**
     * The adapter receives this same list at construction, and onResponse clears and refills it
     * before passing it to addData.
     */
    private List<HomeSellVo> list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_detail_recom_layout, container, false);
        return mRootView;
    }

    /**
     * The detail screens pass null: the recommendations do not depend on the product shown.
     */
    public static DetailRecomFragment newInstance(Bundle args) {
        DetailRecomFragment fragment = new DetailRecomFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        initData();
    }

    private void initView() {
        list = new ArrayList<>();
        // Span count 2 fills rows of two, so 5 products take 3 rows.
        manager = new FullyGridLayoutManager(getActivity(), 2);
        adapter = new HomeSellHotAdapter(getActivity(), list);
        mRvData = mRootView.findViewById(R.id.rv_data);
        mRvData.setLayoutManager(manager);
        mRvData.setAdapter(adapter);
        // The list is still empty here; the grid fills when the request returns.
        adapter.notifyDataSetChanged();
        adapter.setOnItemClickListener(new HomeSellHotAdapter.onItemClickListener() {
            @Override
            public void onItemClick(HomeSellVo vo) {
                Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
                intent.putExtra("gId", vo.getId());
                startActivity(intent);
            }
        });
    }

    private void initData() {
        HashMap<String, String> params = new HashMap<>();
        // Missing preferences are sent as empty shopId and fId strings.
        params.put("shopId", PerferencesUtils.getIns().getString("shop_id", ""));
        params.put("fId", PerferencesUtils.getIns().getString("factory_id", ""));
        OkHttpUtils.get()
                .url("http://api.mall.example/member/getHotProduct")
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("hxx", "content---" + response);
                        try {
                            JSONObject object = new JSONObject(response);
                            int error = object.getInt("error");
                            // msg is read but its value is dropped; a missing msg key still throws
                            // and ends parsing.
                            object.getString("msg");
                            if (error == 0) {
                                // Clearing first keeps a repeated load from appending duplicates
                                // to the shared list.
                                if (list != null) {
                                    list.clear();
                                }
                                // An item missing any of the five keys throws, and the items
                                // already added stay in the list without addData or a refresh
                                // being called.
                                JSONArray jArr = object.getJSONArray("data");
                                for (int i = 0; i < jArr.length(); i++) {
                                    JSONObject jObj = jArr.getJSONObject(i);
                                    HomeSellVo vo = new HomeSellVo();
                                    vo.setId(jObj.getString("id"));
                                    vo.setGoods_name(jObj.getString("goods_name"));
                                    vo.setGoods_stock(jObj.getString("goods_stock"));
                                    vo.setPrice_range(jObj.getString("price_range"));
                                    vo.setGoods_img(jObj.getString("goods_img"));
                                    list.add(vo);
                                }
                                // An empty data array still takes this path, so setEmpty is
                                // reached only when error is non-zero.
                                adapter.addData(list);
                                adapter.notifyDataSetChanged();
                            } else {
                                adapter.setEmpty();
                                adapter.notifyDataSetChanged();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
