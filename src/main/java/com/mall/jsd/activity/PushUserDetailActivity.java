/*
 * Shows the per-item commission breakdown of one order. It sends the Intent's orderId to the
 * server, puts the car number and total commission in the header, and lists each item's name,
 * discount price and commission. onCreate runs initView before initData, because initData uses the
 * views, list and adapter that initView creates. Pull-to-refresh calls initData again, which
 * clears and refills the list that the adapter shares.
 */
package com.mall.jsd.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mall.jsd.R;
import com.mall.jsd.adapter.PushDetailAdapter;
import com.mall.jsd.bean.PushDetailModel;
import com.mall.jsd.manager.FullyLinearLayoutManager;
import com.mall.jsd.okhttp.OkHttpUtils;
import com.mall.jsd.okhttp.callback.StringCallback;
import com.mall.jsd.view.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提成明细详情
 */
public class PushUserDetailActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    private ImageView mIvBack; //返回
    private TextView mTvTitle; //标题
    private TextView mTvCarNum;
    private TextView mTvPushPrice;

    private SwipeRefreshLayout mSfData;
    private RecyclerView mRvData;
    private FullyLinearLayoutManager manager;
    /**
     * The same instance is passed to the adapter, so clearing and refilling it in initData changes
     * what the adapter shows.
     */
    private List<PushDetailModel> mList;
    private PushDetailAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actiivty_push_detail_layout);
        initView();
        initData();
    }

    private void initView() {
        mIvBack = findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(this);
        mIvBack.setVisibility(View.VISIBLE);
        mTvTitle = findViewById(R.id.tv_title);
        mTvTitle.setText("提成明细");
        mTvCarNum = findViewById(R.id.tv_car_num);
        mTvPushPrice = findViewById(R.id.tv_push_price);
        mList = new ArrayList<>();
        mSfData = findViewById(R.id.sf_data);
        mSfData.setOnRefreshListener(this);
        // Starts the spinner before the first load; initData only turns it on when it is not
        // already running.
        mSfData.setRefreshing(true);
        mRvData = findViewById(R.id.rv_data);
        manager = new FullyLinearLayoutManager(this);
        adapter = new PushDetailAdapter(this, mList);
        mRvData.setLayoutManager(manager);
        mRvData.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // The item callback has an empty body, so tapping a row does nothing.
        adapter.setListener(new PushDetailAdapter.onItemClickListener() {
            @Override
            public void toCarOrder(PushDetailModel model) {
            }
        });
    }

    /**
     * 获取列表数据
     */
    private void initData() {
        if (mSfData != null && !mSfData.isRefreshing()) {
            mSfData.setRefreshing(true);
        }
        Map<String, String> params = new HashMap<>();
        // orderId is the extra that PushUserActivity puts in when one of its rows is tapped.
        params.put("orderId", getIntent().getStringExtra("orderId"));
        OkHttpUtils.get()
                .url("https://api.shop.example/member/getWorkerPushMoneyInfo")
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a network failure only the spinner is stopped; the header and list
                        // keep their previous contents.
                        if (mSfData != null && mSfData.isRefreshing()) {
                            mSfData.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("hxx", "content---" + response);
                        try {
                            // The spinner is stopped before parsing, so it is also off when the
                            // JSON below throws.
                            if (mSfData != null && mSfData.isRefreshing()) {
                                mSfData.setRefreshing(false);
                            }
                            JSONObject object = new JSONObject(response);
                            int error = object.getInt("error");
                            // An error value of 0 means success; any other value empties the
                            // adapter but leaves the car number and total from an earlier load on
                            // screen.
                            if (error == 0) {
                                if (mList != null) {
                                    mList.clear();
                                }
                                JSONObject dataObj = object.getJSONObject("data");
                                String car_number = dataObj.getString("car_number");
                                mTvCarNum.setText(car_number);
                                String pushPrice = dataObj.getString("pushPrice");
                                // The total is shown with the "元" suffix, so a pushPrice of "12.5"
                                // displays as "12.5元".
                                mTvPushPrice.setText(pushPrice + "元");
                                // Each "list" entry becomes a PushDetailModel with name,
                                // discount_price and pushPrice; a missing key throws
                                // JSONException, which is caught below without notifying the
                                // adapter.
                                JSONArray orderArray = dataObj.getJSONArray("list");
                                for (int i = 0; i < orderArray.length(); i++) {
                                    JSONObject orderObj = orderArray.getJSONObject(i);
                                    String name = orderObj.getString("name");
                                    String discountPrice = orderObj.getString("discount_price");
                                    String pushPrice1 = orderObj.getString("pushPrice");
                                    PushDetailModel model = new PushDetailModel();
                                    model.setName(name);
                                    model.setDiscount_price(discountPrice);
                                    model.setPushPrice(pushPrice1);
                                    mList.add(model);
                                }
                                adapter.addData(mList);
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
        // Pull-to-refresh repeats the same request for the same orderId.
        initData();
    }
}
