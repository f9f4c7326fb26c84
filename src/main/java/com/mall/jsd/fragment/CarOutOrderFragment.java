/*
 * Shows a pull-to-refresh list of unpaid orders for the factory saved in preferences. Tapping a
 * row opens CarPayDetailActivity with that row's id. initView runs once in onActivityCreated and
 * builds the list, adapter and item click handler. initData then reloads there, on every onResume
 * and on every swipe refresh. The request sends only the factory id, with no keyword. Unlike the
 * history page, no count event is posted, and a response with a non-zero error code still
 * refreshes the empty state. initView must run before initData, because the response handler uses
 * list and adapter without null checks.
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
import com.mall.jsd.activity.CarPayDetailActivity;
import com.mall.jsd.adapter.CarOutOrderAdapter;
import com.mall.jsd.bean.CarShopHistoryModel;
import com.mall.jsd.manager.FullyLinearLayoutManager;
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

public class CarOutOrderFragment extends Fragment implements View.OnClickListener,SwipeRefreshLayout.OnRefreshListener {
    View mRootView;
    private RecyclerView mRvHistory;
    public static final String TAG = "CarOutOrderFragment";
    private SwipeRefreshLayout mSfData;
    /**
     * Shared by reference with the adapter created in initView, and cleared and refilled in place
     * by each successful load.
     */
    private List<CarShopHistoryModel> list;
    private FullyLinearLayoutManager manager;
    private CarOutOrderAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_car_out_order_layout, container, false);
        return mRootView;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        initData();
    }

    /**
     * The spinner is switched on only if it is not already running, which is the case when
     * onRefresh or initView has started it.
     */
    private void initData() {
        if (mSfData != null && !mSfData.isRefreshing())
            mSfData.setRefreshing(true);
        HashMap<String, String> map = new HashMap<>();
        // fId is the only query parameter; an empty string is sent when nothing is stored under
        // factory_id.
        map.put("fId", PerferencesUtils.getIns().getString("factory_id", ""));

        OkHttpUtils
                .get()
                .url("http://api.garage.example/member/getUnpaidList")
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed request only stops the spinner; the rows from the previous load
                        // stay on screen.
                        if (mSfData != null && mSfData.isRefreshing())
                            mSfData.setRefreshing(false);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("hxx", "content---" + response);
                        try {
                            // The spinner is stopped before parsing, so it also stops when the
                            // body is not valid JSON.
                            if (mSfData != null && mSfData.isRefreshing())
                                mSfData.setRefreshing(false);
                            JSONObject obj = new JSONObject(response);
                            int error = obj.getInt("error");
                            String msg = obj.getString("msg");
                            if (error == 0) {
                                // Clearing before refilling makes each load replace the rows
                                // rather than append to them.
                                if (list != null) {
                                    list.clear();
                                }
                                JSONArray array = obj.getJSONArray("data");
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject jsonObject = array.getJSONObject(i);
                                    CarShopHistoryModel model = new CarShopHistoryModel();
                                    String itemId = jsonObject.getString("id");
                                    String car_number = jsonObject.getString("car_number");
                                    // Every field is required: a missing key or a non-numeric
                                    // fetch_car_time throws JSONException. The catch then leaves
                                    // the rows added so far in the list and skips
                                    // notifyDataSetChanged.
                                    long fetch_car_time = jsonObject.getLong("fetch_car_time");
                                    String discount_price = jsonObject.getString("discount_price");
                                    String car_brand_img = jsonObject.getString("car_brand_img");
                                    String order_num = jsonObject.getString("order_num");
                                    model.setId(itemId);
                                    model.setOrderId(order_num);
                                    model.setCar_number(car_number);
                                    model.setFetch_car_time(fetch_car_time);
                                    model.setDiscount_price(discount_price);
                                    model.setCar_brand_img(car_brand_img);
                                    list.add(model);

                                }


                                // The list passed here is the same instance the adapter already
                                // holds.
                                adapter.addData(list);

                                // An empty data array switches the adapter into its empty state
                                // before the refresh.
                                if (list.size() <= 0)
                                    adapter.setEmpty();
                                adapter.notifyDataSetChanged();

                            }else {
                                // With a non-zero error code the old rows are kept. If there were
                                // none, as on a first load, the empty state is shown instead of a
                                // blank list.
                                if (list.size() <= 0)
                                    adapter.setEmpty();
                                adapter.notifyDataSetChanged();
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    private void initView() {
        // The list is created before the adapter so that both hold the same instance.
        list = new ArrayList<>();
        mSfData = (SwipeRefreshLayout) mRootView.findViewById(R.id.sf_data);
        mSfData.setOnRefreshListener(this);
        // The spinner starts here, so the initData call right after does not switch it on again.
        mSfData.setRefreshing(true);
        manager = new FullyLinearLayoutManager(getActivity());

        mRvHistory = (RecyclerView) mRootView.findViewById(R.id.rv_out_order);
        mRvHistory.setLayoutManager(manager);
        adapter = new CarOutOrderAdapter(getActivity(), list);
        mRvHistory.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setOnItemClickListener(new CarOutOrderAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(CarShopHistoryModel model) {
                 Intent intent = new Intent(getActivity(),CarPayDetailActivity.class);
                // The extra carries the row's "id" field, not its order_num.
                intent.putExtra("orderId",model.getId());
                startActivity(intent);
            }
        });

    }

    /**
     * Creates the fragment with an empty argument bundle; no argument is read in this class.
     */
    public static CarOutOrderFragment newInstance() {
        Bundle args = new Bundle();
        CarOutOrderFragment fragment = new CarOutOrderFragment();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onResume() {
        super.onResume();
        // The first display calls initData from both onActivityCreated and here, so two requests
        // are sent. Returning to the screen reloads the list each time.
        initData();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        // Swipe refresh repeats the same request; there are no filters to keep.
        initData();
    }
}
