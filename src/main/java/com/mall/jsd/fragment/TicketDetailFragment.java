/*
 * Shows one order and the coupons tied to it, in two lists inside a pull-to-refresh layout.
 * newInstance stores the order id, "num" and "type" as fragment arguments, and every load reads
 * them back. onActivityCreated builds the views and then calls initData, which fetches the order,
 * refills mList for TicketOrderAdapter and, unless type is 1, goes on to initTicket with the last
 * coupon_id it read. Pay, cancel and confirm-receipt actions come back through the adapter's
 * listener, and cancel and confirm reload the order through initData when the server reports error
 * 0. Each request turns the refresh spinner on, and each callback turns it off.
 */
package com.mall.jsd.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.mall.jsd.R;
import com.mall.jsd.activity.PayScanActivity;
import com.mall.jsd.adapter.TicketAdapter;
import com.mall.jsd.adapter.TicketOrderAdapter;
import com.mall.jsd.bean.MyOrderVo;
import com.mall.jsd.bean.OrderVo;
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

public class TicketDetailFragment extends
        Fragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    public static final String TAG = "ProductOrderFragment";
    private View mRootView;
    private SwipeRefreshLayout mSfData;
    /**
     * mRvData holds the order rows from initData, and mRvTicket holds the coupon rows from
     * initTicket.
     */
    private RecyclerView mRvData,mRvTicket;
    /**
     * One field is reused for both lists, but initView creates a new instance before each
     * setLayoutManager call, so the two RecyclerViews never share a layout manager.
     */
    private FullyLinearLayoutManager manager;
    private TicketOrderAdapter adapter;
    /**
     * This is the same list object handed to TicketOrderAdapter in initView; initData clears and
     * refills it in place instead of replacing it.
     */
    private List<MyOrderVo> mList;
    private List<TicketModel> mTicketList;
    private TicketAdapter mTicketAdapter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Only the root is kept here; child views are looked up later in initView, which depends
        // on mRootView already being set.
        mRootView = inflater.inflate(R.layout.fragment_product_order_layout, container, false);
        return mRootView;
    }

    /**
     * The id is stored under "oId", which initData sends to the server. "num" and "type" go
     * straight to TicketOrderAdapter, and type 1 also hides the coupon list after each load.
     */
    public static TicketDetailFragment newInstance(String id , String num, int type) {
        Bundle args = new Bundle();
        TicketDetailFragment fragment = new TicketDetailFragment();
        args.putString("num", num);
        args.putString("oId", id);
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        // initView must run first because the initData callbacks use mSfData, mList, adapter and
        // mRvTicket. Without arguments set through newInstance, getArguments() returns null and
        // this line throws.
        initData(getArguments().getString("oId"));
    }


    private void initView() {

        mList = new ArrayList<MyOrderVo>();
        mTicketList = new ArrayList<TicketModel>();
        mSfData = (SwipeRefreshLayout) mRootView.findViewById(R.id.sf_data);
        mSfData.setOnRefreshListener(this);
        // Starting the spinner here means the first initData call finds it already refreshing and
        // leaves it as is.
        mSfData.setRefreshing(true);


        mRvData = (RecyclerView) mRootView.findViewById(R.id.rv_data);
        manager = new FullyLinearLayoutManager(getActivity());
        // The adapter gets "num" and "type" at construction, so a change to those arguments would
        // need a new adapter.
        adapter = new TicketOrderAdapter(getActivity(), mList, getArguments().getString("num") , getArguments().getInt("type"));
        mRvData.setLayoutManager(manager);
        mRvData.setAdapter(adapter);
        adapter.notifyDataSetChanged();


        mRvTicket = (RecyclerView) mRootView.findViewById(R.id.rv_ticket);
        manager = new FullyLinearLayoutManager(getActivity());
        // The literal "2" passed to the adapter matches the "type" value that initTicket sends to
        // the coupon endpoint.
        mTicketAdapter = new TicketAdapter(getActivity(), mTicketList , "2");
        mRvTicket.setLayoutManager(manager);
        mRvTicket.setAdapter(mTicketAdapter);
        mTicketAdapter.notifyDataSetChanged();


        adapter.setListener(new TicketOrderAdapter.onItemClickListener() {
            @Override
            public void toPay(MyOrderVo vo) {
                // Only the price and order number go to PayScanActivity, and nothing here reloads
                // the order when that screen closes.
                Intent intent = new Intent(getActivity(), PayScanActivity.class);
                intent.putExtra("orderPrice", vo.getOrder_price());
                intent.putExtra("orderNum", vo.getOrder_num());
                startActivity(intent);
            }

            @Override
            public void toCancel(MyOrderVo vo) {
                // Cancel sends its request at once, while toFinish below asks for confirmation
                // first.
                cancelPay(vo.getOrder_num());
            }

            @Override
            public void toFinish(final MyOrderVo vo) {
                // vo is final so the dialog's click listener can read it. The negative button has
                // no listener, so it only dismisses the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("确定要收货吗？");
                builder.setCancelable(true);
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finishPay(vo.getOrder_num());
                    }
                }).setNegativeButton("取消", null).show();

            }
        });
    }

    /**
     * Sends the stored factory id and the order number. On error 0 it reloads the order through
     * initData, and it shows the server's msg in both outcomes. A network failure only stops the
     * spinner and shows no message.
     */
    private void finishPay(String orderNum) {
        HashMap<String, String> params = new HashMap<>();
        params.put("factoryId", PerferencesUtils.getString("factory_id", ""));
        params.put("orderNum", orderNum);

        OkHttpUtils.get()
                .url("http://api.shop.example/member/confirmGoodsReceipt")
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // This request never turned the spinner on, so this only stops a refresh
                        // that was already running.
                        if (mSfData != null) {
                            if (mSfData.isRefreshing()) {
                                mSfData.setRefreshing(false);
                            }
                        }
                    }

                    @Override
                    public void onResponse(String content, int id) {
                        Log.i("hxx", "content---" + content);
                        try {
                            JSONObject obj = new JSONObject(content);
                            // A missing "error" or "msg" key throws JSONException, which skips
                            // both the reload and the toast.
                            int error = obj.getInt("error");
                            String msg = obj.getString("msg");

                            if (error == 0) {
                                initData(getArguments().getString("oId"));

                            }

                            ToastUtil.showToast(getActivity(), msg);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    /**
     * Takes the same parameters as finishPay but calls a different endpoint. Unlike finishPay, the
     * server's msg is shown only when error is nonzero, and success reloads silently.
     */
    private void cancelPay(String orderNum) {

        HashMap<String, String> params = new HashMap<>();
        params.put("factoryId", PerferencesUtils.getString("factory_id", ""));
        params.put("orderNum", orderNum);

        OkHttpUtils.get()
                .url("http://api.shop.example/member/delShopOrder")
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (mSfData != null) {
                            if (mSfData.isRefreshing()) {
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

                            if (error == 0) {
                                initData(getArguments().getString("oId"));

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
     * Sends the factory id, a fixed tab "0" and the order id. The response replaces mList, and
     * then coupons are either hidden or loaded depending on the "type" argument.
     */
    private void initData(String oId) {

        if (mSfData != null) {
            if (!mSfData.isRefreshing()) {
                mSfData.setRefreshing(true);
            }
        }
        HashMap<String, String> params = new HashMap<>();

        params.put("fId", PerferencesUtils.getString("factory_id", ""));
        params.put("tab", "0");
        params.put("oId", oId);

        OkHttpUtils.get()
                .url("http://api.shop.example/member/getOrdersList")
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (mSfData != null) {
                            if (mSfData.isRefreshing()) {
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

                            // The spinner stops once the body has parsed, before error is checked.
                            // If the JSONObject constructor throws, this step is skipped and the
                            // spinner keeps running.
                            if (mSfData != null) {
                                if (mSfData.isRefreshing()) {
                                    mSfData.setRefreshing(false);
                                }
                            }

                            if (error == 0) {
                                if (mList != null) {
                                    // Clearing first makes a refresh replace the rows instead of
                                    // appending to them.
                                    mList.clear();
                                }

                                // This is declared outside the loop and overwritten by each order,
                                // so it ends up holding the last order's value. For example,
                                // orders with coupon_id "7" and "9" lead to initTicket("9").
                                String coupon_id = "";
                                JSONArray array = obj.getJSONArray("data");
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject object = array.getJSONObject(i);

                                    // Every key below is required. A missing one throws
                                    // JSONException, which abandons the loop with mList only
                                    // partly filled and skips the adapter update.
                                    String order_num = object.getString("order_num");
                                    String take_name = object.getString("take_name");
                                    String take_tel = object.getString("take_tel");
                                    String take_address = object.getString("take_address");
                                    String message = object.getString("message");
                                    String order_old_price = object.getString("order_old_price");
                                    coupon_id = object.getString("coupon_id");
                                    String order_price = object.getString("order_price");
                                    String status = object.getString("status");
                                    String addTime = object.getString("addTime");
                                    // use_points and points_rate are read as numbers, so a
                                    // non-numeric value throws JSONException here as well.
                                    int use_points = object.getInt("use_points");
                                    double points_rate = object.getDouble("points_rate");
                                    String use_coupon = object.getString("use_coupon");
                                    String gainPoint = object.getString("gainPoint");


                                    MyOrderVo vo = new MyOrderVo();
                                    vo.setOrder_num(order_num);
                                    vo.setTake_name(take_name);
                                    vo.setTake_tel(take_tel);
                                    vo.setTake_address(take_address);
                                    vo.setMessage(message);
                                    vo.setStatus(status);
                                    vo.setOrder_old_price(order_old_price);
                                    vo.setOrder_price(order_price);
                                    vo.setAddTime(addTime);
                                    vo.setUse_points(use_points);
                                    vo.setPoints_rate(points_rate);
                                    vo.setUse_coupon(use_coupon);
                                    vo.setGainPoint(gainPoint);


                                    List<OrderVo> goodsList = new ArrayList<>();
                                    // Each order carries its own goods_info array, which becomes a
                                    // fresh OrderVo list attached to that order.
                                    JSONArray goodsInfo = object.getJSONArray("goods_info");
                                    for (int j = 0; j < goodsInfo.length(); j++) {
                                        JSONObject goods = goodsInfo.getJSONObject(j);
                                        String goods_id = goods.getString("goods_id");
                                        String goods_name = goods.getString("goods_name");
                                        String goods_img = goods.getString("goods_img");
                                        String discount_price = goods.getString("discount_price");
                                        String price = goods.getString("price");
                                        String goods_num = goods.getString("goods_num");
                                        String goods_list_type = goods.getString("goods_list_type");
                                        String goods_list_unit = goods.getString("goods_list_unit");


                                        OrderVo goodsVo = new OrderVo();
                                        goodsVo.setGoods_id(goods_id);
                                        goodsVo.setGoods_name(goods_name);
                                        goodsVo.setGoods_img(goods_img);
                                        // The server's discount_price is stored through
                                        // setPrice_discounts, so the two names differ between the
                                        // JSON and the bean.
                                        goodsVo.setPrice_discounts(discount_price);
                                        goodsVo.setPrice(price);
                                        goodsVo.setGoods_list_type(goods_list_type);
                                        goodsVo.setGoods_list_unit(goods_list_unit);
                                        // goods_num arrives as a string and is parsed here. A
                                        // non-numeric value throws NumberFormatException, which
                                        // the JSONException catch below does not cover.
                                        goodsVo.setGoods_num(Integer.parseInt(goods_num));

                                        goodsList.add(goodsVo);
                                    }
                                    vo.setList(goodsList);


                                    mList.add(vo);
                                }

                                // The refilled list goes to the adapter, followed by a full notify
                                // rather than per-item updates.
                                adapter.addData(mList);
                                adapter.notifyDataSetChanged();

                                // Type 1 always hides the coupon list. Any other type loads
                                // coupons only when the last coupon_id is non-empty, and otherwise
                                // leaves mRvTicket as it was.
                                if (getArguments().getInt("type")==1){
                                    mRvTicket.setVisibility(View.GONE);
                                }else {
                                    if (!TextUtils.isEmpty(coupon_id)) {
                                        initTicket(coupon_id);
                                    }
                                }

                            } else {
                                // On a server error the adapter is emptied and msg is shown, but
                                // mList itself is not cleared on this path.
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


    /**
     * Queries the same coupon endpoint TicketFragment uses, with the shop and factory ids, a fixed
     * type "2" and the coupon id, and fills mTicketList for mTicketAdapter.
     */
    private void initTicket(String id) {
        if (mSfData != null) {
            if (!mSfData.isRefreshing()) {
                mSfData.setRefreshing(true);
            }
        }

        HashMap<String, String> params = new HashMap<>();

        params.put("sId", PerferencesUtils.getString("shop_id", ""));
        params.put("fId", PerferencesUtils.getString("factory_id", ""));
        params.put("type", "2");
        params.put("id", id);


        OkHttpUtils.get()
                .url("http://api.shop.example/member/getCouponList")
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (mSfData != null) {
                            if (mSfData.isRefreshing()) {
                                mSfData.setRefreshing(false);
                            }
                        }
                    }

                    @Override
                    public void onResponse(String content, int id) {
                        Log.i("hxx", "content---" + content);
                        try {


                            // Here the spinner stops before parsing, so a malformed body still
                            // ends the refresh, unlike in initData.
                            if (mSfData != null) {
                                if (mSfData.isRefreshing()) {
                                    mSfData.setRefreshing(false);
                                }
                            }
                            JSONObject obj = new JSONObject(content);
                            int error = obj.getInt("error");
                            String msg = obj.getString("msg");

                            if (error == 0) {
                                if (mTicketList != null) {
                                    mTicketList.clear();
                                }
                                // The list is made visible first and hidden again only for an
                                // empty array, so a list hidden by an earlier load reappears
                                // whenever coupons come back.
                                mRvTicket.setVisibility(View.VISIBLE);
                                JSONArray array = obj.getJSONArray("data");
                                if (array.length()<=0){
                                    mRvTicket.setVisibility(View.GONE);

                                }

                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject object = array.getJSONObject(i);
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
                                    mTicketList.add(model);
                                }
                                mTicketAdapter.addData(mTicketList);
                                mTicketAdapter.notifyDataSetChanged();

                            } else {

                                // A server error hides the coupon list and empties its adapter
                                // before showing msg.
                                mRvTicket.setVisibility(View.GONE);
                                mTicketAdapter.setEmpty();
                                mTicketAdapter.notifyDataSetChanged();
                                ToastUtil.showToast(getActivity(), msg);

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                });

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onRefresh() {
        // Pull-to-refresh repeats the full load with the stored order id, and coupons are reloaded
        // only through the chain in initData.
        initData(getArguments().getString("oId"));
    }
}
