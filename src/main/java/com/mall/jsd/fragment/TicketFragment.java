/*
 * Lists coupons for one tab value in a pull-to-refresh list and opens TicketDetailActivity for a
 * chosen coupon. newInstance stores the tab, and both onActivityCreated and onRefresh call
 * initData with it. initData sends the shop id, the factory id and the tab as "type", then
 * replaces mList and pushes it to TicketAdapter. The two item callbacks differ in which order id
 * they pass and in the "type" extra, 1 or 2.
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
import com.mall.jsd.activity.TicketDetailActivity;
import com.mall.jsd.adapter.TicketAdapter;
import com.mall.jsd.bean.TicketModel;
import com.mall.jsd.manager.FullyLinearLayoutManager;
import com.mall.jsd.okhttp.OkHttpUtils;
import com.mall.jsd.okhttp.callback.StringCallback;
import com.mall.jsd.util.PerferencesUtils;
import com.mall.jsd.util.ToastUtil;
import com.mall.jsd.view.SwipeRefreshLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TicketFragment extends
        Fragment implements View.OnClickListener ,SwipeRefreshLayout.OnRefreshListener{
    public static final String TAG = "ProductOrderFragment";
    private View mRootView;
    private SwipeRefreshLayout mSfData;
    private RecyclerView mRvData;
    private FullyLinearLayoutManager manager;
    private TicketAdapter adapter;
    private List<TicketModel> mList;


    /**
     * The tab string is used twice, as the adapter's mode in initView and as the "type" request
     * parameter in initData.
     */
    public static TicketFragment newInstance(String tab) {
        Bundle args = new Bundle();
        TicketFragment fragment = new TicketFragment();
        args.putString("tab", tab);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_ticket_layout, container, false);
        return mRootView;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        // initView must run first because the initData callbacks use mSfData, mList and adapter,
        // and it expects arguments set through newInstance.
        initData(getArguments().getString("tab"));
    }


    private void initView() {

        mList = new ArrayList<TicketModel>();

        mSfData = (SwipeRefreshLayout) mRootView.findViewById(R.id.sf_data);
        mSfData.setOnRefreshListener(this);
        // Starting the spinner here means initData's check finds it already refreshing.
        mSfData.setRefreshing(true);


        mRvData = (RecyclerView) mRootView.findViewById(R.id.rv_data);
        manager = new FullyLinearLayoutManager(getActivity());
        // The adapter is built around mList, which initData later clears and refills in place.
        adapter = new TicketAdapter(getActivity(),mList , getArguments().getString("tab"));
        mRvData.setLayoutManager(manager);
        mRvData.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        adapter.setOnItemClickListener(new TicketAdapter.onItemClickListener() {
            @Override
            public void onItemClick(TicketModel vo) {
                // A plain item tap opens the order the coupon came from (order_id) with type 1.
                // The detail tap below uses useorder_id with type 2, and both pass sum as "num".
                Intent intent = new Intent(getActivity() , TicketDetailActivity.class);
                intent.putExtra("id" , vo.getOrder_id());
                intent.putExtra("num" , vo.getSum());
                intent.putExtra("type" , 1);
                startActivity(intent);
            }

            @Override
            public void onItemDetailClick(TicketModel vo) {
                Intent intent = new Intent(getActivity() , TicketDetailActivity.class);
                intent.putExtra("id" , vo.getUseorder_id());
                intent.putExtra("num" , vo.getSum());
                intent.putExtra("type" , 2);
                startActivity(intent);
            }
        });


    }




    /**
     * Turns the spinner on if it is not already running, then requests coupons for the given tab
     * with the stored shop and factory ids.
     */
    private void initData(String tab) {
        if (mSfData != null) {
            if (!mSfData.isRefreshing()) {
                mSfData.setRefreshing(true);
            }
        }

        HashMap<String, String> params = new HashMap<>();

        params.put("sId", PerferencesUtils.getString("shop_id",""));
        params.put("fId", PerferencesUtils.getString("factory_id",""));
        params.put("type", tab);


        OkHttpUtils.get()
                .url("http://api.shop.example/member/getCouponList")
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (mSfData != null){
                            if (mSfData.isRefreshing()){
                                mSfData.setRefreshing(false);
                            }
                        }
                    }

                    @Override
                    public void onResponse(String content, int id) {
                        Log.i("hxx", "content---" + content);
                        try {
                            JSONObject obj = new JSONObject(content);
                            int error = obj.getInt("error");
                            String msg = obj.getString("msg");
                            // The spinner stops only after the body has parsed, before error is
                            // checked. A JSONException from the constructor skips this step.
                            if (mSfData != null){
                                if (mSfData.isRefreshing()){
                                    mSfData.setRefreshing(false);
                                }
                            }

                            if (error == 0) {
                                if (mList != null){
                                    // Clearing first makes each refresh replace the list rather
                                    // than append to it.
                                    mList.clear();
                                }

                                JSONArray array = obj.getJSONArray("data");
                                for (int i = 0;i < array.length();i++){
                                    JSONObject object = array.getJSONObject(i);
                                    // Every key is required. A missing one throws JSONException,
                                    // which abandons the loop with mList partly filled and skips
                                    // the adapter update.
                                    String ticketId = object.getString("id");
                                    String sum = object.getString("sum");
                                    String order_id = object.getString("order_id");
                                    String addTime = object.getString("addTime");
                                    String endTime = object.getString("endTime");
                                    String useorder_id = object.getString("useorder_id");
                                    String coupon_token = object.getString("coupon_token");
                                    String useTime = object.getString("useTime");


                                    TicketModel model = new TicketModel();
                                    model.setId(ticketId);
                                    model.setOrder_id(order_id);
                                    model.setSum(sum);
                                    model.setAddTime(addTime);
                                    model.setEndTime(endTime);
                                    model.setUseorder_id(useorder_id);
                                    model.setUseTime(useTime);
                                    model.setCoupon_token(coupon_token);
                                    mList.add(model);
                                }

                                adapter.addData(mList);
                                adapter.notifyDataSetChanged();

                            } else {

                                // On a server error the adapter is emptied and msg is shown, while
                                // mList keeps whatever it held before.
                                adapter.setEmpty();
                                adapter.notifyDataSetChanged();
                                ToastUtil.showToast(getActivity(), msg);

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                });

    }



    @Override
    public void onClick(View v) {
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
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
        // Refresh repeats the same request with the stored tab.
        initData(getArguments().getString("tab"));
    }
}
