/*
 * Shows one car's payment and order history in a pull-to-refresh list. The car number comes from
 * the fragment arguments that newInstance sets. initView runs once, from onActivityCreated, and
 * builds the list, adapter and refresh layout. initData then sends a GET request and refills that
 * same list from the JSON reply. onResume and the swipe gesture also call initData, so on first
 * display two requests go out: one from onActivityCreated and one from onResume.
 */
package com.mall.jsd.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车辆缴费历史记录 Fragment
 */
public class CarPayHistoryFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    View mRootView;
    public static final String TAG = "CarPayHistoryFragment";

    private RecyclerView mRvHistory;
    private SwipeRefreshLayout mSfData;
    /**
     * The adapter is built with this same instance, and each response clears and refills it in
     * place.
     */
    private List<CarPayHistoryModel> list;
    private CarPayHistoryAdapter adapter;
    private FullyLinearLayoutManager manager;

    public CarPayHistoryFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_car_pay_history_layout, container, false);
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        initData();
    }

    /**
     * Fragment的静态方法，方便传递数据
     *
     * @param carNumber 车牌号
     */
    public static CarPayHistoryFragment newInstance(String carNumber) {
        // initData reads "car_number" from the arguments, so the fragment must be created through
        // this method; otherwise getArguments() returns null when the request is built.
        Bundle args = new Bundle();
        args.putString("car_number", carNumber);
        CarPayHistoryFragment fragment = new CarPayHistoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 从服务器获取数据
     */
    private void initData() {
        // The spinner is turned on only if it is not already showing, so calls that overlap do not
        // toggle it.
        if (null != mSfData) {
            if (!mSfData.isRefreshing()) {
                mSfData.setRefreshing(true);
            }
        }

        HashMap<String, String> params = new HashMap<>();
        // If no factory id is stored, an empty string is sent.
        params.put("factoryId", PerferencesUtils.getIns().getString("factory_id", ""));
        params.put("carNumber", getArguments().getString("car_number"));
        params.put("type", "all");
        OkHttpUtils.get()
                .url("https://api.carshop.example/member/getOrderList")
                .params(params)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed request only stops the spinner, and the list keeps whatever it showed
                // before.
                if (null != mSfData) {
                    if (mSfData.isRefreshing()) {
                        mSfData.setRefreshing(false);
                    }
                }
            }

            @Override
            public void onResponse(String json, int id) {
                Log.i("hxx", "content---" + json);
                try {
                    // The spinner is stopped before parsing, so it still ends if the JSON below
                    // throws.
                    if (null != mSfData) {
                        if (mSfData.isRefreshing()) {
                            mSfData.setRefreshing(false);
                        }
                    }
                    JSONObject object = new JSONObject(json);
                    // An error value of 0 means success; any other value shows msg as a toast and
                    // leaves the list untouched.
                    int error = object.getInt("error");
                    String msg = object.getString("msg");
                    if (0 == error) {
                        // Clearing first keeps repeated refreshes from stacking duplicate rows.
                        if (null != list) {
                            list.clear();
                        }
                        JSONObject data = object.getJSONObject("data");
                        data.getString("factoryTel");
                        data.getString("carBrandImg");
                        data.getString("carNumber");
                        data.getString("countPrice");
                        // Each orderList entry becomes one model. A missing key throws
                        // JSONException and stops the loop; entries parsed before it stay in list,
                        // but the adapter is not notified.
                        JSONArray orderList = data.getJSONArray("orderList");
                        for (int i=0;i<orderList.length();i++) {
                            JSONObject item = orderList.getJSONObject(i);
                            CarPayHistoryModel model = new CarPayHistoryModel();
                            String orderId = item.getString("orderId");
                            String car_number = item.getString("car_number");
                            long add_time = item.getLong("add_time");
                            String discount_price = item.getString("discount_price");
                            String car_brand_img = item.getString("car_brand_img");
                            String comboNames = item.getString("comboNames");

                            model.setOrderId(orderId);
                            model.setCar_number(car_number);
                            model.setAdd_time(add_time);
                            model.setDiscount_price(discount_price);
                            model.setCar_brand_img(car_brand_img);
                            model.setComboNames(comboNames);
                            list.add(model);
                        }

                        adapter.addData(list);
                        // Zero parsed orders switch the adapter to its empty state before the
                        // redraw.
                        if (list.size() <= 0) {
                            adapter.setEmpty();
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        ToastUtil.showToast(getActivity(), msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initView() {
        // The list is created here, before the adapter, which keeps this reference for as long as
        // the fragment lives.
        list = new ArrayList<>();
        mSfData = (SwipeRefreshLayout) mRootView.findViewById(R.id.sf_data);
        mSfData.setOnRefreshListener(this);
        // The spinner is set here, so the check in initData finds it already refreshing.
        mSfData.setRefreshing(true);
        manager = new FullyLinearLayoutManager(getActivity());

        mRvHistory = (RecyclerView) mRootView.findViewById(R.id.rv_history);
        mRvHistory.setLayoutManager(manager);
        adapter = new CarPayHistoryAdapter(getActivity(), list);
        mRvHistory.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, including the first one right after onActivityCreated.
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        // A pull-down gesture reloads the whole history through the same request path.
        initData();
    }
}
