/*
 * Shows a car's consumption history. onCreate builds the views and an adapter over one shared
 * list. Every onResume and every pull-to-refresh calls initData, which requests the order list for
 * the stored factory id and the "car_number" intent extra. On success it refills the shared list,
 * fills the header (plate, total price, phone, brand logo) and tells the adapter to redraw.
 * Tapping a row opens CarPayDetailActivity with that order's id, and returning from it reloads the
 * data through onResume.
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
import com.mall.jsd.adapter.CarPayHistoryAdapter;
import com.mall.jsd.bean.CarPayHistoryModel;
import com.mall.jsd.manager.FullyLinearLayoutManager;
import com.mall.jsd.okhttp.OkHttpUtils;
import com.mall.jsd.okhttp.callback.StringCallback;
import com.mall.jsd.util.PerferencesUtils;
import com.mall.jsd.util.ToastUtil;
import com.mall.jsd.view.SwipeRefreshLayout;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//车辆消费记录列表
public class CarPayHistoryActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {


    private ImageView mIvBack;
    private TextView mTvTitle;

    private TextView mTvTel;
    private TextView mTvPrice;
    private ImageView mIvLogo;
    private RecyclerView mRvHistory;

    /**
     * Created once in initView and handed to the adapter's constructor; initData clears and
     * refills this same object instead of replacing it.
     */
    private List<CarPayHistoryModel> list;
    private TextView mTvNumber;
    private FullyLinearLayoutManager manager;
    private CarPayHistoryAdapter adapter;
    private SwipeRefreshLayout mSfData;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_pay_history_layout);
        initView();
    }

    /**
     * Called from onResume and onRefresh. It turns the spinner on only if it is not already
     * showing, and both callbacks turn it off again.
     */
    private void initData() {
        if(mSfData != null && !mSfData.isRefreshing()){
          mSfData.setRefreshing(true);
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("factoryId", PerferencesUtils.getString("factory_id", ""));
        // Read from the intent that launched this screen; if the extra is absent, getStringExtra
        // gives null and that is what goes into the request parameters.
        params.put("carNumber", getIntent().getStringExtra("car_number"));
        params.put("type", "all");//all全部
        OkHttpUtils.get().url("http://api.carwash.example/member/getOrderList")
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (mSfData != null && mSfData.isRefreshing()) {
                            mSfData.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onResponse(String content, int id) {
                        Log.i("hxx", "content---" + content);
                        try {
                            // The spinner is stopped before parsing, so a JSONException thrown
                            // below still leaves it off.
                            if (mSfData != null && mSfData.isRefreshing()) {
                                mSfData.setRefreshing(false);
                            }
                            JSONObject jsonObject = new JSONObject(content);
                            int error = jsonObject.getInt("error");
                            String msg = jsonObject.getString("msg");
                            if (error == 0) {
                                // Cleared only on success, so repeated loads do not duplicate
                                // rows. If a later key is missing, the JSONException leaves the
                                // list partly refilled and the adapter is not notified.
                                if(list != null){
                                    list.clear();
                                }
                                JSONObject data = jsonObject.getJSONObject("data");
                                String factoryTel = data.getString("factoryTel");
                                String carBrandImg = data.getString("carBrandImg");
                                String carNumber = data.getString("carNumber");
                                String countPrice = data.getString("countPrice");
                                JSONArray orderList = data.getJSONArray("orderList");
                                // Each orderList element becomes one CarPayHistoryModel. A missing
                                // key throws before the header lines below run, so the header
                                // keeps its previous values.
                                for (int i = 0; i < orderList.length(); i++) {
                                    JSONObject object = orderList.getJSONObject(i);
                                    CarPayHistoryModel model = new CarPayHistoryModel();
                                    String orderId = object.getString("orderId");
                                    String car_number = object.getString("car_number");
                                    long add_time = object.getLong("add_time");
                                    String discount_price = object.getString("discount_price");
                                    String car_brand_img = object.getString("car_brand_img");
                                    String comboNames = object.getString("comboNames");
                                    model.setOrderId(orderId);
                                    model.setCar_number(car_number);
                                    model.setAdd_time(add_time);
                                    model.setDiscount_price(discount_price);
                                    model.setCar_brand_img(car_brand_img);
                                    model.setComboNames(comboNames);
                                    list.add(model);
                                }
                                mTvNumber.setText(carNumber);
                                // The total is shown as returned with the unit appended, for
                                // example "128.00" becomes "128.00元".
                                mTvPrice.setText(countPrice+"元");
                                mTvTel.setText(factoryTel);
                                ImageLoader.getInstance().displayImage(carBrandImg, mIvLogo);
                                adapter.addData(list);
                                // An empty orderList switches the adapter to its empty state
                                // before the redraw.
                                if (list.size() <= 0) {
                                    adapter.setEmpty();
                                }
                                adapter.notifyDataSetChanged();

                            }else{
                                // A non-zero error shows the server's msg, and the rows from the
                                // previous load stay on screen because the list was not cleared.
                                ToastUtil.showToast(CarPayHistoryActivity.this,msg);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    private void initView() {
        list = new ArrayList<>();

        mTvTitle = findViewById(R.id.tv_title);
        mTvTitle.setText("消费记录");
        mIvBack = findViewById(R.id.iv_back);
        mIvBack.setVisibility(View.VISIBLE);
        mIvBack.setOnClickListener(this);

        mTvNumber = findViewById(R.id.tv_factory);
        mTvTel = findViewById(R.id.tv_tel);
        mTvPrice = findViewById(R.id.tv_all_price);
        mIvLogo = findViewById(R.id.iv_logo);
        mSfData = findViewById(R.id.sf_data);
        mSfData.setOnRefreshListener(this);

        // The spinner is already showing when onResume calls initData, so initData's isRefreshing
        // check skips turning it on a second time.
        mSfData.setRefreshing(true);

        manager = new FullyLinearLayoutManager(this);
        mRvHistory = findViewById(R.id.rv_history);
        mRvHistory.setLayoutManager(manager);
        adapter = new CarPayHistoryAdapter(this, list);
        mRvHistory.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // Row taps pass the tapped model, and only its order id is forwarded to the detail screen.
        adapter.setListener(new CarPayHistoryAdapter.onItemClickListener() {
            @Override
            public void onItemClick(CarPayHistoryModel payHistoryModel) {
                Intent intent = new Intent(CarPayHistoryActivity.this,CarPayDetailActivity.class);
                intent.putExtra("orderId",payHistoryModel.getOrderId());
                startActivity(intent);
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here refreshes the list both on first show and after coming back from the
        // detail screen.
        initData();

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
    public void onDestroy() {
        super.onDestroy();


    }

    @Override
    public void onRefresh() {
        initData();
    }
}
