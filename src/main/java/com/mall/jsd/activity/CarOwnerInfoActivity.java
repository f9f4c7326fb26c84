/*
 * Shows one car owner's profile on two switchable panels: a consumption history list and a list of
 * the owner's cars. onCreate runs initView, which binds the views and attaches each RecyclerView
 * to an adapter over an initially empty list. It then runs initData, which makes one request keyed
 * by the stored factory id and the car number from the launching Intent. The response fills the
 * header, both lists and both adapters. onClick switches panels by swapping colours and
 * visibility, and dials the number that initData kept in tel; onRefresh runs the same request
 * again.
 */
package com.mall.jsd.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mall.jsd.R;
import com.mall.jsd.adapter.CarInfoAdapter;
import com.mall.jsd.adapter.CarPayHistoryAdapter;
import com.mall.jsd.bean.CarInfoModel;
import com.mall.jsd.bean.CarPayHistoryModel;
import com.mall.jsd.manager.FullyLinearLayoutManager;
import com.mall.jsd.okhttp.OkHttpUtils;
import com.mall.jsd.okhttp.callback.StringCallback;
import com.mall.jsd.util.DateUtils;
import com.mall.jsd.util.PerferencesUtils;
import com.mall.jsd.util.ToastUtil;
import com.mall.jsd.view.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车主信息
 */
public class CarOwnerInfoActivity extends BaseFragmentActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Header, tab and panel views, all bound in initView; the Xf tab goes with mRvHistory and the
     * Xx tab with the mRlXx container.
     */
    private TextView mTvTitle;
    private ImageView mIvBack;
    private ImageView mIvTel;
    private TextView mTvName;
    private TextView mTvTel;
    private TextView mTvLastTime;
    private TextView mTvPriceCount;
    private TextView mTvXf;
    private TextView mTvXx;
    private View mVXf;
    private View mVXx;
    private RecyclerView mRvHistory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_owner_layout);
        initView();
        initData();
    }

    /**
     * Layout manager and adapter for the history panel; the adapter is built over the list field
     * below, so that list must exist before the adapter is created.
     */
    private FullyLinearLayoutManager manager;
    private CarPayHistoryAdapter adapter;

    /**
     * Backing rows for the history adapter, created in initView and cleared and refilled on each
     * successful response.
     */
    private List<CarPayHistoryModel> list;

    /**
     * Backing rows for the car adapter, created in initView and appended to on each successful
     * response.
     */
    private List<CarInfoModel> infoList;

    private LinearLayout mLlXx;
    /**
     * Container of the car panel, shown in place of mRvHistory when the ll_xx tab is tapped.
     */
    private LinearLayout mRlXx;
    private RecyclerView mRvInfo;

    private CarInfoAdapter infoAdapter;

    private FullyLinearLayoutManager infoManager;

    /**
     * Shows the member's addTime from the response, formatted with the year.
     */
    private TextView mTvInfoTime;

    private ImageView mIvHead;

    private LinearLayout mLlXf;

    private void initView() {
        // Both lists are created before the adapters, so each adapter holds the same instance that
        // initData later fills.
        list = new ArrayList<>();
        infoList = new ArrayList<>();
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvTitle.setText("车主资料");
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvBack.setVisibility(View.VISIBLE);
        mIvBack.setOnClickListener(this);
        mIvTel = (ImageView) findViewById(R.id.iv_call_user);
        mIvTel.setOnClickListener(this);
        mIvHead = (ImageView) findViewById(R.id.iv_head);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvTel = (TextView) findViewById(R.id.tv_tel);
        mTvLastTime = (TextView) findViewById(R.id.tv_last_time);
        mTvPriceCount = (TextView) findViewById(R.id.tv_price_count);
        mLlXf = (LinearLayout) findViewById(R.id.ll_xf);
        mLlXf.setOnClickListener(this);
        mLlXx = (LinearLayout) findViewById(R.id.ll_xx);
        mLlXx.setOnClickListener(this);
        mTvXf = (TextView) findViewById(R.id.tv_xf);
        mTvXx = (TextView) findViewById(R.id.tv_xx);
        mVXf = (View) findViewById(R.id.v_xf);
        mVXx = (View) findViewById(R.id.v_xx);
        mRlXx = (LinearLayout) findViewById(R.id.rl_xx);
        mTvInfoTime = (TextView) findViewById(R.id.tv_info_time);
        manager = new FullyLinearLayoutManager(this);
        mRvHistory = (RecyclerView) findViewById(R.id.rv_history);
        mRvHistory.setLayoutManager(manager);

        adapter = new CarPayHistoryAdapter(this, list);
        mRvHistory.setAdapter(adapter);
        adapter.notifyDataSetChanged();


        // Tapping a history row opens its detail screen with the row's orderId, the extra that
        // CarPayDetailActivity reads for its own request.
        adapter.setListener(new CarPayHistoryAdapter.onItemClickListener() {
            @Override
            public void onItemClick(CarPayHistoryModel payHistoryModel) {
                Intent it = new Intent(CarOwnerInfoActivity.this, CarPayDetailActivity.class);
                it.putExtra("orderId", payHistoryModel.getOrderId());
                startActivity(it);
            }
        });

        infoManager = new FullyLinearLayoutManager(this);
        mRvInfo = (RecyclerView) findViewById(R.id.rv_info);
        mRvInfo.setLayoutManager(infoManager);

        infoAdapter = new CarInfoAdapter(this, infoList);
        mRvInfo.setAdapter(infoAdapter);
        infoAdapter.notifyDataSetChanged();

        // Tapping a car opens its detail screen with that car's number under the same car_number
        // key this screen was started with.
        infoAdapter.setOnItemClickListener(new CarInfoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(CarInfoModel carInfoModel) {
                Intent it = new Intent(CarOwnerInfoActivity.this, CarInfoDetailActivity.class);
                it.putExtra("car_number", carInfoModel.getCar_number());
                startActivity(it);
            }
        });

        // The screen starts on the history tab: its label and underline are green and the other
        // tab is grey with a hidden underline, the same state the ll_xf branch of onClick sets.
        mTvXf.setTextColor(getResources().getColor(R.color.main_green));
        mVXf.setBackgroundColor(getResources().getColor(R.color.main_green));
        mTvXx.setTextColor(getResources().getColor(R.color.gray_dark));
        mVXx.setBackgroundColor(getResources().getColor(R.color.gray_dark));
        mRvHistory.setVisibility(View.VISIBLE);
        mRlXx.setVisibility(View.GONE);
        mVXf.setVisibility(View.VISIBLE);
        mVXx.setVisibility(View.GONE);

    }

    private void initData() {
        HashMap<String, String> params = new HashMap<>();
        // If no factory_id is stored, an empty string is sent instead of leaving the parameter
        // out.
        params.put("factoryId", PerferencesUtils.getIns().getString("factory_id", ""));
        params.put("carNumber", getIntent().getStringExtra("car_number"));
        params.put("type", "all");
        OkHttpUtils.get()
                .url("https://api.shop.example/member/getOrderList")
                .params(params)
                .build()
                .execute(new StringCallback() {
                    // A failed request is ignored, so the views keep whatever they already show.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String content, int id) {
                        Log.i("hxx", "content---" + content);
                        try {
                            JSONObject j = new JSONObject(content);
                            // error 0 means success; any other value only shows msg as a toast.
                            int error = j.getInt("error");
                            String msg = j.getString("msg");
                            if (error == 0) {
                                // The history list is cleared first, so a refresh replaces rows
                                // instead of adding to them.
                                if (list != null) {
                                    list.clear();
                                }
                                JSONObject data = j.getJSONObject("data");
                                String factory_tel = data.getString("factoryTel");
                                String carBrandImg = data.getString("carBrandImg");

                                String countPrice = data.getString("countPrice");

                                String memberName = data.getString("memberName");
                                long lastTime = data.getLong("lastTime");

                                mTvName.setText(memberName);
                                mTvTel.setText("车主电话:"+factory_tel);
                                // Kept for the call icon; until a successful response it stays
                                // empty, so tapping the icon before then does nothing.
                                tel = factory_tel;
                                mTvPriceCount.setText("￥" + countPrice);
                                // lastTime is in seconds and the formatter takes milliseconds; for
                                // example, 90 becomes 90000.
                                mTvLastTime.setText(DateUtils.formatCarDateTime(lastTime * 1000L));

                                // Each order becomes one history row. A missing key in any order
                                // throws JSONException, which stops parsing, so the car panel
                                // below is not filled either.
                                JSONArray orderList = data.getJSONArray("orderList");
                                for (int i = 0; i < orderList.length(); i++) {
                                    JSONObject jsonOrder = orderList.getJSONObject(i);
                                    CarPayHistoryModel carPayHistoryModel = new CarPayHistoryModel();

                                    String orderId = jsonOrder.getString("orderId");
                                    String car_number = jsonOrder.getString("car_number");

                                    long add_time = jsonOrder.getLong("add_time");
                                    String discount_price = jsonOrder.getString("discount_price");
                                    String car_brand_img = jsonOrder.getString("car_brand_img");
                                    String comboNames = jsonOrder.getString("comboNames");

                                    carPayHistoryModel.setOrderId(orderId);
                                    carPayHistoryModel.setCar_number(car_number);
                                    carPayHistoryModel.setAdd_time(add_time);
                                    carPayHistoryModel.setDiscount_price(discount_price);
                                    carPayHistoryModel.setCar_brand_img(car_brand_img);
                                    carPayHistoryModel.setComboNames(comboNames);

                                    list.add(carPayHistoryModel);
                                }
                                // The filled list goes to the adapter; when no orders came back,
                                // the adapter is switched to its empty state before the redraw.
                                adapter.addData(list);
                                if (list.size() <= 0) {
                                    adapter.setEmpty();
                                }
                                adapter.notifyDataSetChanged();


                                // The car panel data sits in a nested carMemberInfo object and is
                                // read only after the history part parsed without error.
                                JSONObject carMemberInfo = data.getJSONObject("carMemberInfo");

                                long addTime = carMemberInfo.getLong("addTime");

                                // addTime is also in seconds, so it is multiplied by 1000 before
                                // formatting.
                                mTvInfoTime.setText(DateUtils.formatYearDateTime(addTime * 1000L));

                                JSONArray carList = carMemberInfo.getJSONArray("carList");

                                for (int j2 = 0; j2 < carList.length(); j2++) {
                                    JSONObject jsonCar = carList.getJSONObject(j2);
                                    CarInfoModel carInfoModel = new CarInfoModel();

                                    String carNumber = jsonCar.getString("car_number");
                                    String carImg = jsonCar.getString("car_brand_img");
                                    String carType = jsonCar.getString("car_type");

                                    carInfoModel.setCar_number(carNumber);
                                    carInfoModel.setCar_brand_img(carImg);
                                    carInfoModel.setCar_type(carType);
                                    infoList.add(carInfoModel);
                                }
                                // As with the history panel, an empty car list puts the adapter
                                // into its empty state before the redraw.
                                infoAdapter.addData(infoList);
                                if (infoList.size() <= 0) {
                                    infoAdapter.setEmpty();
                                }
                                infoAdapter.notifyDataSetChanged();

                            } else {
                                ToastUtil.showToast(CarOwnerInfoActivity.this, msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Number dialled by the call icon; it stays an empty string until initData stores factoryTel,
     * which is what the isEmpty check in onClick tests.
     */
    private String tel = "";

    /**
     * Each tab branch sets both labels, both underlines and both panels, so either tab gives the
     * same state whichever one was shown before.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_xf:
                mTvXf.setTextColor(getResources().getColor(R.color.main_green));
                mVXf.setBackgroundColor(getResources().getColor(R.color.main_green));
                mTvXx.setTextColor(getResources().getColor(R.color.gray_dark));
                mVXx.setBackgroundColor(getResources().getColor(R.color.gray_dark));
                mVXf.setVisibility(View.VISIBLE);
                mVXx.setVisibility(View.GONE);
                mRvHistory.setVisibility(View.VISIBLE);
                mRlXx.setVisibility(View.GONE);
                break;
            case R.id.ll_xx:
                mTvXf.setTextColor(getResources().getColor(R.color.gray_dark));
                mVXf.setBackgroundColor(getResources().getColor(R.color.gray_dark));
                mTvXx.setTextColor(getResources().getColor(R.color.main_green));
                mVXx.setBackgroundColor(getResources().getColor(R.color.main_green));
                mRvHistory.setVisibility(View.GONE);
                mVXf.setVisibility(View.GONE);
                mRlXx.setVisibility(View.VISIBLE);
                mVXx.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_call_user:
                // Dials only once initData has stored a number.
                if (!TextUtils.isEmpty(tel)) {
                    phoneHandler(tel);
                }

                break;
        }
    }

    @Override
    public void onRefresh() {
        initData();
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in and leaves placing the call to the
     * user.
     */
    private void phoneHandler(String tel) {
        Intent it = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + tel);
        it.setData(data);
        startActivity(it);
    }
}
