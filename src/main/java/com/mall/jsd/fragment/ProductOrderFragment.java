/*
 * Shows a list of product orders for one tab value and lets the user pay, cancel or confirm
 * receipt of an order. newInstance stores the tab in the fragment arguments. onActivityCreated
 * builds the views in initView and then loads data in initData, which relies on the swipe layout
 * and adapter that initView creates. initData fetches the order list for the stored factory id and
 * the tab, rebuilds mList from the JSON and redraws the adapter. Cancelling an order and
 * confirming receipt each send one request and, on success, call initData again for the same tab.
 */
package com.mall.jsd.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.mall.jsd.R;
import com.mall.jsd.activity.PayScanActivity;
import com.mall.jsd.adapter.ProductOrderAdapter;
import com.mall.jsd.bean.MyOrderVo;
import com.mall.jsd.bean.OrderVo;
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
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hosts one order list. It is also the swipe layout's refresh listener, so pulling down reloads
 * the tab.
 */
public class ProductOrderFragment extends Fragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    public static final String TAG = "ProductOrderFragment";

    private View mRootView;

    private SwipeRefreshLayout mSfData;

    private RecyclerView mRvData;

    private FullyLinearLayoutManager manager;

    private ProductOrderAdapter adapter;

    /**
     * Orders parsed from the last successful list response. Created in initView and handed to the
     * adapter, then cleared and refilled by each successful initData.
     */
    private List<MyOrderVo> mList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_product_order_layout, container, false);
        return mRootView;
    }

    /**
     * This is where the "tab" argument is set. onActivityCreated, onRefresh and the cancel and
     * confirm success handlers all read "tab" back from getArguments, so they depend on a fragment
     * built through this factory.
     */
    public static ProductOrderFragment newInstance(String tab) {
        Bundle args = new Bundle();
        ProductOrderFragment fragment = new ProductOrderFragment();
        args.putString("tab", tab);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initView();

        String tab = getArguments().getString("tab");

        initData(tab);
    }

    private void initView() {

        mList = new ArrayList<>();

        mSfData = (SwipeRefreshLayout) mRootView.findViewById(R.id.sf_data);
        mSfData.setOnRefreshListener(this);
        // The indicator is switched on before the first load. initData only turns it on when it is
        // off, so the two do not clash, and the list response handler turns it off.
        mSfData.setRefreshing(true);

        mRvData = (RecyclerView) mRootView.findViewById(R.id.rv_data);

        manager = new FullyLinearLayoutManager(getActivity());

        adapter = new ProductOrderAdapter(getActivity(), mList);

        mRvData.setLayoutManager(manager);

        mRvData.setAdapter(adapter);

        adapter.notifyDataSetChanged();

        // Adapter callbacks for each order row. Pay opens the scan payment screen, cancel sends
        // the cancel request at once, and finish asks for confirmation first.
        adapter.setListener(new ProductOrderAdapter.onItemClickListener() {
            @Override
            public void toPay(MyOrderVo vo) {
                // 支付

                Intent intent = new Intent(getActivity(), PayScanActivity.class);
                // The payment screen receives the order's price and number under the keys
                // orderPrice and orderNum.
                intent.putExtra("orderPrice",vo.getOrder_price());
                intent.putExtra("orderNum",vo.getOrder_num());
                startActivity(intent);
            }

            @Override
            public void toCancel(MyOrderVo vo) {
                // 取消

                cancelPay(vo.getOrder_num());

            }

            @Override
            public void toFinish(MyOrderVo vo) {
                // 完成
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("确定要收货吗？");
                builder.setCancelable(true);
                // Receipt is confirmed only when the positive button is tapped. The negative
                // button has no listener, so tapping it just closes the dialog.
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finishPay(vo.getOrder_num());
                    }
                }).setNegativeButton("取消",null).show();
            }

        });
    }

    /**
     * Sends the order number, with the stored factory id (empty string when none is saved), to
     * confirm receipt. On success it reloads the current tab, and the server message is toasted
     * whether or not error is 0.
     */
    private void finishPay(String orderNum) {
        Map<String, String> params = new HashMap<>();
        params.put("factoryId", PerferencesUtils.getString("factory_id", ""));
        params.put("orderNum", orderNum);
        OkHttpUtils.get().url("http://api.store.example/member/confirmGoodsReceipt").params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Only clears a spinner that is already showing. A failed request leaves the list
                // as it was.
                if (mSfData != null && mSfData.isRefreshing()) {
                    mSfData.setRefreshing(false);
                }
            }

            @Override
            public void onResponse(String response, int id) {
                Log.i("hxx", "content---" + response);
                try {
                    JSONObject json = new JSONObject(response);
                    // An error value of 0 means success. A missing error or msg key throws
                    // JSONException, which is logged, and then there is neither a reload nor a
                    // toast.
                    int error = json.getInt("error");
                    String msg = json.getString("msg");
                    if (error == 0) {

                        String tab = getArguments().getString("tab");

                        initData(tab);
                    }
                    ToastUtil.showToast(getActivity(), msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * Builds the same request as finishPay but for deleting the order. Unlike finishPay, a
     * successful cancel only reloads the list, and the message is toasted only when error is
     * non-zero.
     */
    private void cancelPay(String orderNum) {

        Map<String, String> params = new HashMap<>();
        params.put("factoryId", PerferencesUtils.getString("factory_id", ""));
        params.put("orderNum", orderNum);
        OkHttpUtils.get().url("http://api.store.example/member/delShopOrder").params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (mSfData != null && mSfData.isRefreshing()) {
                    mSfData.setRefreshing(false);
                }
            }

            @Override
            public void onResponse(String response, int id) {
                Log.i("hxx", "content---" + response);
                try {
                    JSONObject json = new JSONObject(response);
                    int error = json.getInt("error");
                    String msg = json.getString("msg");
                    if (error == 0) {

                        String tab = getArguments().getString("tab");

                        initData(tab);
                    } else {

                        ToastUtil.showToast(getActivity(), msg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * Loads the orders for tab and the stored factory id, which is sent as fId here but as
     * factoryId in the cancel and confirm requests. Called from onActivityCreated, onRefresh and
     * after a successful cancel or confirm.
     */
    private void initData(String tab) {

        // Turns the indicator on only if it is off, so a pull-to-refresh that is already showing
        // it is not restarted.
        if (mSfData != null && !mSfData.isRefreshing()) {
            mSfData.setRefreshing(true);
        }

        Map<String, String> params = new HashMap<>();
        params.put("fId", PerferencesUtils.getString("factory_id", ""));
        params.put("tab", tab);
        OkHttpUtils.get().url("http://api.store.example/member/getOrdersList").params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (mSfData != null && mSfData.isRefreshing()) {
                    mSfData.setRefreshing(false);
                }
            }

            @Override
            public void onResponse(String response, int id) {
                Log.i("hxx", "content---" + response);
                try {
                    JSONObject json = new JSONObject(response);
                    int error = json.getInt("error");
                    String msg = json.getString("msg");

                    // The indicator stops once error and msg are read, before the branch below, so
                    // both success and a server error end the spinner.
                    if (mSfData != null && mSfData.isRefreshing()) {
                        mSfData.setRefreshing(false);
                    }

                    if (error == 0) {
                        // Clearing first means each successful response replaces the list instead
                        // of adding to it. A response whose data array is empty leaves mList
                        // empty.
                        if (mList != null) {
                            mList.clear();
                        }

                        JSONArray array = json.getJSONArray("data");

                        // Every field is read with getString, getInt or getDouble, so one order
                        // with a missing key throws and stops the loop. Orders already added stay
                        // in mList, but addData and the notify call below are skipped.
                        for (int i = 0; i < array.length(); i++) {

                            JSONObject item = array.getJSONObject(i);

                            String orderNum = item.getString("order_num");
                            String takeName = item.getString("take_name");
                            String takeTel = item.getString("take_tel");
                            String takeAddress = item.getString("take_address");
                            String message = item.getString("message");

                            String orderOldPrice = item.getString("order_old_price");
                            String orderPrice = item.getString("order_price");
                            String status = item.getString("status");
                            String addTime = item.getString("addTime");
                            int usePoints = item.getInt("use_points");

                            String useCoupon = item.getString("use_coupon");

                            double pointsRate = item.getDouble("points_rate");

                            MyOrderVo vo = new MyOrderVo();
                            vo.setOrder_num(orderNum);
                            vo.setTake_name(takeName);
                            vo.setTake_tel(takeTel);
                            vo.setTake_address(takeAddress);
                            vo.setMessage(message);
                            vo.setStatus(status);
                            vo.setOrder_old_price(orderOldPrice);
                            vo.setOrder_price(orderPrice);
                            vo.setAddTime(addTime);
                            vo.setUse_points(usePoints);
                            vo.setPoints_rate(pointsRate);
                            vo.setUse_coupon(useCoupon);

                            // Each order carries its own goods list, built from goods_info with
                            // one OrderVo per element.
                            List<OrderVo> list = new ArrayList<>();

                            JSONArray goodsInfo = item.getJSONArray("goods_info");

                            for (int j = 0; j < goodsInfo.length(); j++) {

                                JSONObject goods = goodsInfo.getJSONObject(j);

                                String goodsId = goods.getString("goods_id");
                                String goodsName = goods.getString("goods_name");
                                String goodsImg = goods.getString("goods_img");
                                String discountPrice = goods.getString("discount_price");
                                String price = goods.getString("price");
                                String goodsNum = goods.getString("goods_num");

                                String goodsListType = goods.getString("goods_list_type");
                                String goodsListUnit = goods.getString("goods_list_unit");

                                OrderVo goodsVo = new OrderVo();

                                goodsVo.setGoods_id(goodsId);
                                goodsVo.setGoods_name(goodsName);
                                goodsVo.setGoods_img(goodsImg);
                                // discount_price is stored through setPrice_discounts. It is the
                                // only goods field whose setter name differs from its JSON key.
                                goodsVo.setPrice_discounts(discountPrice);
                                goodsVo.setPrice(price);
                                goodsVo.setGoods_list_type(goodsListType);
                                goodsVo.setGoods_list_unit(goodsListUnit);

                                // goods_num arrives as a string and is converted here; for example
                                // "2" becomes 2.
                                goodsVo.setGoods_num(Integer.parseInt(goodsNum));

                                list.add(goodsVo);
                            }
                            vo.setList(list);

                            mList.add(vo);
                        }

                        // The refilled list is passed to the adapter and the whole view is
                        // redrawn.
                        adapter.addData(mList);
                        adapter.notifyDataSetChanged();
                    } else {

                        // On a server error the adapter is put into its empty state and the server
                        // message is shown.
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

        // Pull-to-refresh reloads the same tab the fragment was created with.
        String tab = getArguments().getString("tab");

        initData(tab);
    }

}
