/*
 * Lists points-redeemable goods in a two-column grid and filters them by category. onCreate sets
 * up the lists and adapter, loads goods for category 0, and loads the category list. The
 * categories fill sortList behind a leading "全部" entry with id 0, and the popup menu uses each
 * category id as its item id, so a pick calls initData with that id. Each goods response clears
 * and refills the list the adapter shows. The points balance is read from preferences at creation
 * and on each resume.
 */
package com.mall.jsd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mall.jsd.R;
import com.mall.jsd.adapter.PointsAdapter;
import com.mall.jsd.bean.PointsSortVo;
import com.mall.jsd.bean.PointsVo;
import com.mall.jsd.manager.FullyGridLayoutManager;
import com.mall.jsd.okhttp.OkHttpUtils;
import com.mall.jsd.okhttp.callback.StringCallback;
import com.mall.jsd.util.PerferencesUtils;
import com.mall.jsd.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 积分商城
 * 
 *
 */
public class PointsMallActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mIvBack;
    private TextView mTvPoints;
    private TextView mTvGoodsSort;

    private RecyclerView mRvPoints;
    private TextView mTvPointsOrder;

    private PointsAdapter adapter;
    /**
     * The adapter holds this same list, so responses replace its contents rather than the
     * reference.
     */
    private List<PointsVo> list;
    private FullyGridLayoutManager manager;

    /**
     * Source of the popup menu; it stays empty until the category response arrives, so an earlier
     * tap shows no items.
     */
    private List<PointsSortVo> sortList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_points_mall_layout);

        initView();
        // 0 requests all goods, matching the id of the synthetic "全部" category.
        initData(0);
        initSortData();

    }

    private void initSortData() {
        Map<String, String> params = new HashMap<>();
        // Shop id comes from preferences, with an empty default.
        params.put("sId", PerferencesUtils.getIns().getString("shop_id", ""));

        OkHttpUtils.get().url("http://api.pointsmall.example/member/getScoreGoodsCateList")
                .params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {

                Log.i("hxx", "content---" + response);
                try {
                    JSONObject obj = new JSONObject(response);
                    int error = obj.getInt("error");
                    String msg = obj.getString("msg");
                    if (error == 0) {
                        // Cleared before refilling so repeated loads do not duplicate entries.
                        if (sortList != null) {
                            sortList.clear();
                        }
                        JSONArray array = obj.getJSONArray("data");
                        // Synthetic first entry with id 0, so the menu always starts with an
                        // unfiltered option. Example: categories 5 and 7 from the server give
                        // sortList [0 全部, 5, 7].
                        PointsSortVo vo0 = new PointsSortVo();
                        vo0.setId(0);
                        vo0.setCate_name("全部");
                        sortList.add(vo0);

                        for (int i = 0; i < array.length(); i++) {
                            JSONObject obj2 = array.getJSONObject(i);

                            PointsSortVo vo = new PointsSortVo();
                            int id1 = obj2.getInt("id");
                            String cate_name = obj2.getString("cate_name");

                            vo.setId(id1);
                            vo.setCate_name(cate_name);

                            sortList.add(vo);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initData(int cateId) {
        Map<String, String> params = new HashMap<>();
        params.put("sId", PerferencesUtils.getIns().getString("shop_id", ""));
        // The category id is sent as a decimal string.
        params.put("cateId", String.valueOf(cateId));

        OkHttpUtils.get().url("http://api.pointsmall.example/member/getScoreGoods")
                .params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {

                Log.i("hxx", "content---" + response);
                try {
                    JSONObject obj = new JSONObject(response);
                    int error = obj.getInt("error");
                    String msg = obj.getString("msg");
                    if (error == 0) {
                        // Clear-then-append means a new category replaces the grid contents. A
                        // non-zero error code leaves the previous items showing.
                        if (list != null) {
                            list.clear();
                        }
                        JSONArray array = obj.getJSONArray("data");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject obj2 = array.getJSONObject(i);
                            PointsVo vo = new PointsVo();
                            String id0 = obj2.getString("id");
                            String goods_name = obj2.getString("goods_name");
                            String goods_stock = obj2.getString("goods_stock");
                            String score_num = obj2.getString("score_num");
                            String goods_img = obj2.getString("goods_img");

                            vo.setId(id0);
                            vo.setGoods_name(goods_name);
                            vo.setGoods_stock(goods_stock);
                            vo.setScore_num(score_num);
                            vo.setGoods_img(goods_img);

                            list.add(vo);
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
        sortList = new ArrayList<>();

        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(this);

        mTvPoints = (TextView) findViewById(R.id.tv_points);
        // The displayed balance uses the same preference key the detail screen checks before
        // redemption.
        String factory_points = PerferencesUtils.getString("factory_points", "0");//我的积分
        mTvPoints.setText(factory_points);

        // Two columns.
        manager = new FullyGridLayoutManager(PointsMallActivity.this, 2);
        adapter = new PointsAdapter(PointsMallActivity.this, list);

        mTvGoodsSort = (TextView) findViewById(R.id.tv_goods_sort);
        mTvGoodsSort.setOnClickListener(this);

        mTvPointsOrder = (TextView) findViewById(R.id.tv_points_history);
        mTvPointsOrder.setOnClickListener(this);

        mRvPoints = (RecyclerView) findViewById(R.id.rv_points);
        mRvPoints.setLayoutManager(manager);
        mRvPoints.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        adapter.setOnItemClickListener(new PointsAdapter.onItemClickListener() {
            @Override
            public void onItemClick(PointsVo vo) {

                // Stock is compared as the string "0": a sold-out item shows a toast, while any
                // other value, e.g. "12", opens the detail screen with the item id as "sgid".
                if (!vo.getGoods_stock().equals("0")) {
                    Intent intent = new Intent(PointsMallActivity.this,
                            PointsDetailActivity.class);
                    intent.putExtra("sgid", vo.getId());
                    startActivity(intent);
                } else {
                    ToastUtil.showToast(PointsMallActivity.this, "该商品已兑换完");
                }

            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_goods_sort:
                showPopMenu(mTvGoodsSort);
                break;
            case R.id.tv_points_history:
                startActivity(new Intent(PointsMallActivity.this, PointsOrderActivity.class));
                break;
        }
    }

    void showPopMenu(View v) {
        PopupMenu popupMenu = new PopupMenu(PointsMallActivity.this, v);
        Menu menu = popupMenu.getMenu();
        int size = sortList.size();
        for (int i = 0; i < size; i++) {
            // Item id is the category id and order is the list index, so the menu order follows
            // sortList and the click handler gets the id back.
            menu.add(0, sortList.get(i).getId(), i, sortList.get(i).getCate_name());
        }

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                int itemId = item.getItemId();
                // The label shows the chosen category's title before its goods are reloaded.
                mTvGoodsSort.setText(item.getTitle());
                initData(itemId);
                // Returning true marks the click as handled.
                return true;
            }
        });

        popupMenu.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reread on every resume so a balance changed in preferences while another screen was in
        // front is shown.
        String factory_points = PerferencesUtils.getString("factory_points", "0");
        mTvPoints.setText(factory_points);
    }
}
