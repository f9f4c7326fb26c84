/*
 * Shows the cars now in the shop as groups, each a named section holding its cars, with
 * pull-to-refresh. onActivityCreated builds the views through initView and then calls initData,
 * and onResume and swipe refresh call it again. initData requests the groups for the stored
 * factory id and, when the error code is zero, rebuilds mList in place with one CarInShopTitleVo
 * per group. Each group has a name, its car count as a string and its list of CarInShopVo. Tapping
 * a car opens a screen chosen by the car's status.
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
import com.mall.jsd.activity.CarDetailActivity;
import com.mall.jsd.activity.TakeCarActivity;
import com.mall.jsd.adapter.CarInShopTitleAdapter;
import com.mall.jsd.bean.CarInShopTitleVo;
import com.mall.jsd.bean.CarInShopVo;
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

public class CarInShopFragment extends Fragment implements View.OnClickListener,SwipeRefreshLayout.OnRefreshListener{
    public static final String TAG = "CarInShopFragment";
    View mRootView;
    private CarInShopTitleAdapter adapter;
    private FullyLinearLayoutManager manager;
    private RecyclerView mRvCar;
    /**
     * This list is also handed to the adapter, so initData's clear-and-refill changes what the
     * adapter holds.
     */
    private List<CarInShopTitleVo> mList;
    private SwipeRefreshLayout mSfData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mRootView =inflater.inflate(R.layout.fragment_car_in_shop_layout,container,false);

        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        initData();
    }

    /**
     * This must run before any response arrives, because onResponse uses adapter and mList without
     * null checks.
     */
    private void initView() {
        mList = new ArrayList<>();
        mSfData =(SwipeRefreshLayout)mRootView.findViewById(R.id.sf_data);
        mSfData.setOnRefreshListener(this);
        // Starting the spinner here makes initData's first call skip its own setRefreshing.
        mSfData.setRefreshing(true);
        mRvCar =(RecyclerView) mRootView.findViewById(R.id.rv_car);
        manager = new FullyLinearLayoutManager(getActivity());
        mRvCar.setLayoutManager(manager);
        adapter = new CarInShopTitleAdapter(getActivity(),mList);
        mRvCar.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setOnItemClickListener(new CarInShopTitleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(CarInShopVo item) {
                // Status 1 opens CarDetailActivity with the plate and order id. Status 2 opens
                // TakeCarActivity with the order id. Any other status does nothing on tap.
                if(item.getStatus()==1){
                    Intent intent = new Intent(getActivity(), CarDetailActivity.class);
                    intent.putExtra("car_num",item.getCar_number());
                    intent.putExtra("car_orderId",item.getOrderId());
                    startActivity(intent);
                }else if(item.getStatus()==2){
                    Intent intent = new Intent(getActivity(), TakeCarActivity.class);
                    intent.putExtra("orderId",item.getOrderId());
                    startActivity(intent);
                }
            }
        });
    }

    private void initData() {
        // The spinner is only switched on if it is not already running.
        if(mSfData!=null&&!mSfData.isRefreshing()){
            mSfData.setRefreshing(true);
        }
        HashMap<String,String> params = new HashMap<>();
        // Only the factory id is sent; an absent preference goes as an empty string.
        params.put("fId", PerferencesUtils.getIns().getString("factory_id",""));
        OkHttpUtils.get().url("https://api.autoservice.example/member/inShopCarList")
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On failure only the spinner stops, and the previous groups stay shown.
                        if(mSfData!=null&&mSfData.isRefreshing()){
                            mSfData.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("hxx","content---"+response);
                        try {
                            // The spinner is stopped before parsing, so a parse error still leaves
                            // it off.
                            if(mSfData!=null&&mSfData.isRefreshing()){
                                mSfData.setRefreshing(false);
                            }
                            JSONObject jsonObject = new JSONObject(response);
                            int code = jsonObject.getInt("error");
                            // The message is discarded, but a missing key throws before mList is
                            // cleared.
                            jsonObject.getString("msg");
                            if(code==0){
                                // Any nonzero code leaves mList and the adapter as they were.
                                if(mList!=null){
                                    mList.clear();
                                }
                                JSONArray array = jsonObject.getJSONArray("data");
                                for(int i=0;i<array.length();i++){
                                    JSONObject jsonObject1 = array.getJSONObject(i);
                                    CarInShopTitleVo carInShopTitleVo = new CarInShopTitleVo();
                                    String name = jsonObject1.getString("name");
                                    // Each group gets its own new list, filled from its submenu
                                    // array.
                                    JSONArray submenu = jsonObject1.getJSONArray("submenu");
                                    List<CarInShopVo> list =new ArrayList<>();
                                    for(int j=0;j<submenu.length();j++){
                                        CarInShopVo carInShopVo = new CarInShopVo();
                                        JSONObject carJson = submenu.getJSONObject(j);
                                        String orderId = carJson.getString("orderId");
                                        int status = carJson.getInt("status");
                                        String car_number = carJson.getString("car_number");

                                        // menuId is not kept, but a missing key throws and aborts
                                        // the whole parse.
                                        carJson.getString("menuId");
                                        String menu_name = carJson.getString("menu_name");
                                        String car_brand_img = carJson.getString("car_brand_img");
                                        carInShopVo.setOrderId(orderId);
                                        carInShopVo.setStatus(status);
                                        carInShopVo.setCar_number(car_number);
                                        carInShopVo.setMenu_name(menu_name);
                                        carInShopVo.setCar_brand_img(car_brand_img);

                                        list.add(carInShopVo);
                                    }
                                    // The size is set only after every entry in submenu parsed, so
                                    // it equals list.size(). For example, four cars give "4".
                                    carInShopTitleVo.setSize(String.valueOf(submenu.length()));
                                    carInShopTitleVo.setName(name);
                                    carInShopTitleVo.setList(list);
                                    mList.add(carInShopTitleVo);
                                }
                                adapter.addData(mList);
                                // The empty state is used only when there are no groups at all; a
                                // group with zero cars still counts as a group.
                                if(mList.size()<=0){
                                    adapter.setEmpty();
                                }
                                adapter.notifyDataSetChanged();

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    public static CarInShopFragment newInstance(){
        Bundle bundle = new Bundle();
        CarInShopFragment fragment = new CarInShopFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // On first display this follows the load in onActivityCreated, so the list is requested
        // twice.
        initData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
        // The tv_search case is matched but does nothing.
        case R.id.tv_search:
            break;

    }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh repeats the same unfiltered request.
        initData();
    }
}
