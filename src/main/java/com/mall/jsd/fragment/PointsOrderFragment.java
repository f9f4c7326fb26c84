/*
 * Shows the points orders for one tab in a pull-to-refresh list and lets the user confirm that an
 * order was received. The tab string is stored in the arguments by newInstance and read again for
 * every load: first display, pull-to-refresh and reload after a confirmation. initData fetches the
 * orders, rebuilds `mList` and hands it to the adapter. The adapter's toSure callback opens a
 * confirmation dialog that leads to finishPay, which reloads the list when it succeeds.
 */
package com.mall.jsd.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.mall.jsd.R;
import com.mall.jsd.adapter.PointsOrderAdapter;
import com.mall.jsd.bean.PointsOrderVo;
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

/**
 * 订单列表
 */
public class PointsOrderFragment extends Fragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    public static final String TAG = "ProductOrderFragment";

    private View mRootView;
    private SwipeRefreshLayout mSfData;
    private RecyclerView mRvData;
    private PointsOrderAdapter adapter;
    private FullyLinearLayoutManager manager;
    /**
     * Shared with the adapter from construction, so clearing and refilling it changes what the
     * list shows once notified.
     */
    private List<PointsOrderVo> mList;//订单列表

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_points_order_layout, container, false);
        return mRootView;
    }

    /**
     * The state value is stored under "tab" and becomes the tab query parameter on every load.
     */
    public static PointsOrderFragment newInstance(String state) {
        Bundle args = new Bundle();
        PointsOrderFragment fragment = new PointsOrderFragment();
        args.putString("tab", state);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        // getArguments() is assumed non-null, which holds when the fragment was built through
        // newInstance.
        initData(getArguments().getString("tab"));
    }

    /*
     * 初始化控件和点击事件
     * */
    private void initView() {
        mList = new ArrayList<>();
        mSfData = mRootView.findViewById(R.id.sf_data);
        mSfData.setOnRefreshListener(this);
        // The spinner starts on before the first request, and initData's callbacks turn it off.
        mSfData.setRefreshing(true);

        mRvData = mRootView.findViewById(R.id.rv_data);
        manager = new FullyLinearLayoutManager(getActivity());
        adapter = new PointsOrderAdapter(getActivity(), mList);

        mRvData.setLayoutManager(manager);
        mRvData.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setListener(new PointsOrderAdapter.onItemClickListener() {
            @Override
            public void toSure(final PointsOrderVo vo) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

                builder.setTitle("确定要收货吗？");

                builder.setCancelable(true);
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finishPay(vo.getOrder_num());
                    }
                }).setNegativeButton("取消", null).show();
            }
        });
    }

    /**
     * Confirms receipt of one order with a GET carrying the factory id and the order number. On
     * error code 0 the current tab is reloaded so the order's new status appears. The server's msg
     * is toasted for every parsed reply.
     */
    private void finishPay(String orderNum) {
        HashMap<String, String> map = new HashMap<>();
        map.put("factoryId", PerferencesUtils.getIns().getString("factory_id", ""));
        map.put("orderNum", orderNum);
        OkHttpUtils
                .get()//
                .url("http://api.shop.example/member/confirmScoreReceipt")
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network failure only stops the refresh spinner, and the list stays as
                        // it was.
                        if ((mSfData != null) && mSfData.isRefreshing()) {
                            mSfData.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onResponse(final String content, final int id) {
                        Log.i("hxx", "content---" + content);
                        try {
                            JSONObject jsonObject = new JSONObject(content);
                            int code = jsonObject.getInt("error");
                            String msg = jsonObject.getString("msg");
                            if (code == 0) {
                                initData(getArguments().getString("tab"));
                            }

                            ToastUtil.showToast(getActivity(), msg);
                        } catch (JSONException e) {
                            // A malformed reply is only logged, with no toast and no reload.
                            e.printStackTrace();
                        }

                    }
                });

    }

    private void initData(String tab) {
        // Turns the spinner on for loads not started by a pull, so every request shows progress.
        if (((mSfData != null) && !mSfData.isRefreshing())) {
            mSfData.setRefreshing(true);
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("fId", PerferencesUtils.getIns().getString("factory_id", ""));
        map.put("tab", tab);
        OkHttpUtils
                .get()//
                .url("http://api.shop.example/member/getScoreOrdersList")
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if ((mSfData != null) && mSfData.isRefreshing()) {
                            mSfData.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onResponse(final String content, final int id) {
                        Log.i("hxx", "content---" + content);
                        try {
                            JSONObject jsonObject = new JSONObject(content);
                            int code = jsonObject.getInt("error");
                            String msg = jsonObject.getString("msg");
                            // The spinner stops as soon as the reply parses, whatever the error
                            // code.
                            if ((mSfData != null) && mSfData.isRefreshing()) {
                                mSfData.setRefreshing(false);
                            }
                            if (code == 0) {
                                // The list is cleared before rebuilding, so each load replaces
                                // earlier results. An empty data array leaves an empty list.
                                if (mList != null) {
                                    mList.clear();
                                }
                                JSONArray array = jsonObject.getJSONArray("data");
                                for (int i = 0; i < array.length(); i++) {
                                    // Every key read here must be present. A missing one throws
                                    // JSONException part way through, and the catch below only
                                    // logs it, so the adapter is not notified for that reply.
                                    JSONObject obj = array.getJSONObject(i);
                                    String order_num = obj.getString("order_num");
                                    String take_name = obj.getString("take_name");
                                    String take_tel = obj.getString("take_tel");
                                    String take_address = obj.getString("take_address");
                                    String message = obj.getString("message");
                                    String status = obj.getString("status");
                                    String use_points = obj.getString("use_points");
                                    String goods_num = obj.getString("goods_num");
                                    String goods_img = obj.getString("goods_img");
                                    String goods_name = obj.getString("goods_name");
                                    String goods_label = obj.getString("goods_label");
                                    String addTime = obj.getString("addTime");
                                    PointsOrderVo vo = new PointsOrderVo();
                                    vo.setOrder_num(order_num);
                                    vo.setTake_name(take_name);
                                    vo.setTake_tel(take_tel);
                                    vo.setTake_address(take_address);
                                    vo.setMessage(message);
                                    vo.setStatus(status);
                                    vo.setUse_points(use_points);
                                    vo.setGoods_num(goods_num);
                                    vo.setGoods_img(goods_img);
                                    vo.setGoods_name(goods_name);
                                    vo.setAddTime(addTime);
                                    mList.add(vo);
                                }
                                // Gives the adapter the same list instance it already holds, then
                                // redraws it.
                                adapter.addData(mList);
                                adapter.notifyDataSetChanged();

                            } else {
                                // A non-zero code switches the adapter to its empty state and
                                // toasts the server's msg.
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
        DecimalFormat df = new DecimalFormat("0.00");
        switch (v.getId()) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads the same tab that was passed to newInstance.
        initData(getArguments().getString("tab"));
    }
}
